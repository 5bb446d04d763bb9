/*
 * Shows a grid of numbered question buttons for reviewing a user's answers on one archived paper.
 * onCreate takes the paper code from the intent extras and the user id from default shared
 * preferences under MEM3, then starts get_answer_review. That task downloads an XML answer list in
 * the background and fills four parallel lists, one entry per Posts element. When it finishes,
 * ImageAdapter turns each entry into a coloured button that opens the single-question review
 * screen. Back returns to the review table screen.
 */
package com.branolin.tcc;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class Archive_Review_Grid extends Activity {

	public Context context;
	Typeface type2;
	GridView grid_view;
	/**
	 * These four lists run in parallel: index i of each holds one field of the i-th Posts element.
	 */
	ArrayList<String> list_question_no = new ArrayList<String>();
	ArrayList<String> list_subject_id = new ArrayList<String>();
	ArrayList<String> list_option_no = new ArrayList<String>();
	ArrayList<String> list_correct_answer = new ArrayList<String>();

	String paper_code = "", userid = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.archive_review_grid);

		// grid_view must be looked up before the task's onPostExecute sets its adapter.
		initialize();
		Bundle getBundle = this.getIntent().getExtras();
		paper_code = getBundle.getString("paper_code");

		// Falls back to an empty string when nothing is stored under MEM3.
		userid = PreferenceManager.getDefaultSharedPreferences(
				getApplicationContext()).getString("MEM3", "");

		// Loaded before the task starts so getView can apply it to every button.
		type2 = Typeface.createFromAsset(getAssets(), "MAFW.TTF");
		// The task builds its url in a field initializer, so both paper_code and userid must be
		// assigned before this construction.
		new get_answer_review().execute();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// With a connection, Back opens the review table for the same paper code and closes
			// this screen. Without one, it closes and shows a toast. In both cases the key then
			// reaches the superclass.
			if (CFabUtils.isNetworkConnected(Archive_Review_Grid.this)) {
				Intent Archive_Cat_Lab_Test_Review_Table1 = new Intent(
						getApplicationContext(),
						Archive_Cat_Lab_Test_Review_Table.class);
				Bundle b1 = new Bundle();

				b1.putString("paper_code", paper_code);
				Archive_Cat_Lab_Test_Review_Table1.putExtras(b1);
				startActivity(Archive_Cat_Lab_Test_Review_Table1);
				finish();

			} else {
				finish();
				Toast.makeText(getApplicationContext(),
						"Check Internet Connectivity", Toast.LENGTH_LONG)
						.show();
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	private void initialize() {
		grid_view = (GridView) findViewById(R.id.grid_view);
	}

	/**
	 * String.valueOf turns null into the text "null" before encoding; for example "A B&C" becomes
	 * "A+B%26C". If the encoding is rejected, the raw text is used instead.
	 */
	private static String encodeParam(String value) {
		String text = String.valueOf(value);
		try {
			return URLEncoder.encode(text, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return text;
		}
	}

	public class get_answer_review extends AsyncTask<Void, Void, Void> {

		public AlertDialog mAlertDialog;

		/**
		 * The query string is fixed when the task object is constructed, using the field values at
		 * that moment.
		 */
		String url = "http://www.testplatform.example/AndroidTestPlatform/AndroidCATArchive.aspx?type=ReviewUserAnswer&UserID="
				+ encodeParam(userid) + "&PaperCode=" + encodeParam(paper_code);

		private static final String TAG_POSTS = "Posts";
		private static final String TAG_QUESTION_NO = "QuestionNo";
		private static final String TAG_SUBJECT_ID = "SubjectID";
		private static final String TAG_OPTION_NAME = "OptionName";
		private static final String TAG_CORRECT_ANSWER = "correctAns";

		HashMap<String, String> map = new HashMap<String, String>();
		String bluff = "";

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Any failure while building or showing the dialog is swallowed, so loading still
			// proceeds.
			try {
				mAlertDialog = new ProgressDialog(Archive_Review_Grid.this);
				mAlertDialog.setCancelable(true);
				mAlertDialog.setMessage("Loading....");
				mAlertDialog.show();
				mAlertDialog.setCanceledOnTouchOutside(false);

			} catch (Exception e) {
			}
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			try {
				if (mAlertDialog.isShowing()) {
					mAlertDialog.dismiss();
				}

				// An empty result, including one caused by a failed download, gives a toast
				// instead of a grid.
				if (list_question_no.size() > 0) {
					ImageAdapter adapter = new ImageAdapter(
							Archive_Review_Grid.this, list_question_no);
					grid_view.setAdapter(adapter);
					grid_view.setVerticalScrollBarEnabled(false);

				} else {
					Toast.makeText(getApplicationContext(),
							"No Records Available", Toast.LENGTH_SHORT).show();
				}

			} catch (Exception e) {
				Log.v("Error in onprogress :", e.toString());
			}
		}

		@Override
		protected Void doInBackground(Void... arg0) {
			// Any exception from fetching, parsing or a single element stops the loop. Rows
			// already added stay in the lists, and the error toast is posted to the UI thread
			// because this method runs off it.
			try {
				XMLParser parser = new XMLParser();
				String xml = parser.getXmlFromUrl(url);
				Document doc = parser.getDomElement(xml);
				NodeList nl = doc.getElementsByTagName(TAG_POSTS);
				for (int i = 0; i < nl.getLength(); i++) {
					Element e = (Element) nl.item(i);

					String question_no = parser.getValue(e, TAG_QUESTION_NO)
							.toString();
					String subject_id = parser.getValue(e, TAG_SUBJECT_ID)
							.toString();
					String option_name = parser.getValue(e, TAG_OPTION_NAME)
							.toString();
					String correct_answer = parser.getValue(e,
							TAG_CORRECT_ANSWER).toString();

					// All four values are read before any list is extended, so one failing field
					// never leaves the lists at different lengths.
					list_question_no.add(question_no);
					list_subject_id.add(subject_id);
					list_option_no.add(option_name);
					list_correct_answer.add(correct_answer);

				}
			} catch (Exception e) {
				runOnUiThread(new Runnable() {
					public void run() {
						Toast
								.makeText(getApplicationContext(),
										"Network Error", Toast.LENGTH_LONG)
								.show();
					}
				});
			}
			return null;
		}

	}

	/**
	 * Counts and positions follow list_question_no. getView reads the other three lists at the
	 * same index, which depends on them staying aligned.
	 */
	public class ImageAdapter extends BaseAdapter {

		Activity activity;
		public ArrayList<String> list;

		public ImageAdapter(Activity activity, ArrayList<String> list) {
			this.activity = activity;
			this.list = list;
		}

		public int getCount() {
			return list.size();
		}

		public Object getItem(int position) {
			return list.get(position);
		}

		public long getItemId(int position) {
			// Every item reports id 0.
			return 0;
		}

		@SuppressWarnings("deprecation")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Builds a new button on every call instead of reusing convertView.
			final Button btn = new Button(activity);

			// The question number doubles as the view id, so it must parse as an int; the click
			// handler recovers it later as a zero-based counter. For question "7", the counter is
			// 6.
			btn.setId(Integer.parseInt(list_question_no.get(position)));
			btn.setTypeface(type2);
			btn.setText(list_question_no.get(position));
			btn.setTextColor(Color.WHITE);
			btn.setTextSize(15);

			// Fixed size of 80 by 80 pixels.
			btn.setLayoutParams(new AbsListView.LayoutParams(80, 80));
			// Checked in order: a match with the correct answer gives green, even if both values
			// are "0". Otherwise an option of "0" gives blue, and anything else gives red.
			if (list_option_no.get(position).equals(
					list_correct_answer.get(position))) {
				btn.setBackgroundResource(R.drawable.green_design);
			} else if (list_option_no.get(position).equals("0")) {
				btn.setBackgroundResource(R.drawable.blue_design);
			} else {
				btn.setBackgroundResource(R.drawable.red_design);
			}

			btn.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if (CFabUtils.isNetworkConnected(Archive_Review_Grid.this)) {
						Intent Archive_Cat_Labortory_Test_Review1 = new Intent(
								getApplicationContext(),
								Archive_Cat_Labortory_Test_Review.class);
						Bundle b = new Bundle();
						b.putInt("counter", btn.getId() - 1);
						b.putString("paper_code", paper_code);
						// The whole option list goes along with the counter, so the next screen
						// can index into it.
						b.putStringArrayList("list_option_no", list_option_no);
						Archive_Cat_Labortory_Test_Review1.putExtras(b);
						startActivity(Archive_Cat_Labortory_Test_Review1);
					} else {
						Toast.makeText(getApplicationContext(),
								"Check Internet Connectivity", Toast.LENGTH_LONG)
								.show();
					}

				}

			});
			return btn;
		}
	}
}
