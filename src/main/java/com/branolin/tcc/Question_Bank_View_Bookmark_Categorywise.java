/*
 * Shows one category's bookmarked questions for a user and lets them delete bookmarks or switch to
 * the main bookmark view. onCreate reads the user and category from the intent extras and starts
 * get_TableData, which downloads the bookmark XML in the background. Its onPostExecute then builds
 * three table rows per bookmark: the question with a checkbox, a hidden answer, and a show/hide
 * button. The delete button starts one delete_bookmark task per checked box. The shared field s1
 * hands each question ID to that task's URL, and chq and no_of_row link the loaded table to the
 * delete handler.
 */
package com.branolin.tcc;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class Question_Bank_View_Bookmark_Categorywise extends Activity {
	Dialog dialog2;
	
	Button btn_ok_bookmark, btn_delete_bookmark, btn_view_bookmark;

	String userid = "", category_id = "", category_name = "";
	int no_of_row = 0, element_number = 0;

	final Context context = this;
	TextView tv_category;
	int table_body_number_array_size = 0;

	TableLayout table_body;
	TableRow[] tr_body_row, tr_body_row2, tr_body_row3;

	/**
	 * Filled in pairs, so index 2k holds the question of row k and 2k+1 its answer; size is always
	 * twice that of table_body_number_array.
	 */
	ArrayList<String> table_body_array; // Questions and answers, alternating
	ArrayList<String> table_body_number_array; // Bookmarked question IDs
	int count = 0, count2 = 0, ii = 0, i, count3 = 0, question_count = 1;

	/**
	 * Holds one checkbox per loaded row, at the same index as the row; each checkbox's view id is
	 * set to that row's question ID.
	 */
	CheckBox[] chq;

	int counter = 0, countqq;
	String s1;

	String response = "", first_name = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.question_bank_view_bookmark_categorywise);

		initialize();

		first_name = PreferenceManager.getDefaultSharedPreferences(
				getApplicationContext()).getString("MEM_FIRST_NAME", "");
		// The caller must supply all three extras, since userid and category_id are logged
		// directly and get_TableData builds its URL from them.
		Bundle bundle = getIntent().getExtras();
		userid = bundle.getString("userid");
		category_id = bundle.getString("category_id");
		category_name = bundle.getString("category_name");
		Log.v("useridcat", userid);
		Log.v("cate_idcat", category_id);

		// The task must be created only after the extras are read, because its URL field is built
		// when the task object is constructed.
		if (NetUtils.isNetworkConnected(this)) {
			new get_TableData().execute();
		} else {
			NetUtils.showNoInternet(this);
		}
		//////////// DELETE BOOKMARKED DATA/////////////////////////
		btn_delete_bookmark.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The first pass only counts checked boxes, to choose between deleting and showing
				// the "select a checkbox" dialog.
				counter = 0;
				for (int ii = 0; ii < no_of_row; ii++) {

					if (chq[ii].isChecked()) {
						counter++;
					}

				}
				if (counter != 0) {
					// no_of_row is set by get_TableData's background work, so these loops cover
					// every row built in onPostExecute.
					for (int qqq = 0; qqq < no_of_row; qqq++) {

						if (chq[qqq].isChecked()) {
							// s1 is overwritten on each checked box, but each new delete_bookmark
							// copies it into its URL at construction. With boxes for IDs 12 and 40
							// checked, two tasks start, one for 12 and one for 40.
							s1 = Integer.toString(chq[qqq].getId());
							Log.v("BOOKMARK_ID", s1);

							if (NetUtils.isNetworkConnected(Question_Bank_View_Bookmark_Categorywise.this)) {
								new delete_bookmark().execute();
							} else {
								NetUtils.showNoInternet(Question_Bank_View_Bookmark_Categorywise.this);
							}
						}
					}

					// Hiding the checkboxes happens right away, without waiting for the delete
					// tasks to report back.
					for (int ee = 0; ee < no_of_row; ee++) {
						if (chq[ee].isChecked()) {
							chq[ee].setVisibility(View.INVISIBLE);

						}
					}
				} else {
					// Reached only when counter is 0, i.e. no checkbox is checked.
					dialog2 = new Dialog(context);
					dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog2.getWindow().setBackgroundDrawable(
							new ColorDrawable(Color.TRANSPARENT));
					dialog2.setContentView(R.layout.dialog_selecting_checkbox);
					btn_ok_bookmark = (Button) dialog2
							.findViewById(R.id.btn_ok_bookmark);
					btn_ok_bookmark.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {

							Intent intentVibrate5 = new Intent(
									getApplicationContext(),
									VibrateService.class);

							startService(intentVibrate5);
							dialog2.cancel();
						}
					});
					dialog2.show();
				}
			}
		});

		btn_view_bookmark.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intentVibrate = new Intent(getApplicationContext(),
						VibrateService.class);

				startService(intentVibrate);

				Intent Question_Bank_View_Bookmark_Main1 = new Intent(
						getApplicationContext(),
						Question_Bank_View_Bookmark_Main.class);
				// Puts "2" under TAG_PARAM for the main bookmark screen, then finish() removes
				// this screen from the back stack.
				Question_Bank_View_Bookmark_Main1.putExtra("TAG_PARAM", "2");
				startActivity(Question_Bank_View_Bookmark_Main1);
				finish();
			}
		});

	}// END ON CREATE
	private void initialize() {

		table_body = (TableLayout) findViewById(R.id.table_body);
		btn_delete_bookmark = (Button) findViewById(R.id.btn_delete_bookmark);
		btn_view_bookmark = (Button) findViewById(R.id.btn_view_bookmark);
		tv_category = (TextView) findViewById(R.id.tv_category);

	}

	// //////////////////// ON BACK KEY PRESSED//////////////
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back goes to Question_Bank_Detail with the same category extras and closes this
			// screen, rather than returning to whatever screen opened it.
			Intent i = new Intent(getApplicationContext(),
					Question_Bank_Detail.class);
			i.putExtra("category_id", category_id);
			i.putExtra("category_name", category_name);
			startActivity(i);
			finish();
		}

		// Still passes the event on to the default handling after the explicit navigation above.
		return super.onKeyDown(keyCode, event);

	}
	// ////////////// FOR GET TABLE DATA/////////////
	
	public class get_TableData extends AsyncTask<Void, Void, Void> {

		/**
		 * Shown in onPreExecute and dismissed in onPostExecute; the back key can cancel it, but
		 * touches outside cannot.
		 */
		public AlertDialog mAlertDialog;

		// XML node keys
		private static final String TAG_POSTS = "POSTS";
		private static final String TAG_ID = "ID";
		private static final String TAG_QUESTION = "Question";
		private static final String TAG_ANSWER = "Answer";

		// url to make request
		String url = "http://quizserver.example/questionbank/AnroidQuestionBank.aspx?type="
				+ "ViewCategoryBookmarked" 
				+ "&UserId=" + userid 
				+ "&CategoryId=" + category_id;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			Log.v("url for get table data", url);
			try {
				mAlertDialog = new ProgressDialog(
						Question_Bank_View_Bookmark_Categorywise.this);
				mAlertDialog.setCancelable(true);
				mAlertDialog.setMessage("Loading...");
				mAlertDialog.show();
				mAlertDialog.setCanceledOnTouchOutside(false);
			} catch (Exception e) {

			}
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			if (mAlertDialog.isShowing()) {
				mAlertDialog.dismiss();
			}

			tv_category.setText(category_name);
			// Fixed size of 1000, so the table holds at most that many bookmarks before chq
			// indexing runs out of range.
			chq = new CheckBox[1000];// for delete

			// Also empty when the download failed, because doInBackground creates the lists before
			// any network call; that case shows "Nothing Bookmarked" after the network-error
			// toast.
			if (table_body_array.size() > 0) {
				btn_delete_bookmark.setVisibility(View.VISIBLE);

				// One pass per bookmark, since each pass takes two entries. Example: 3 POSTS give
				// 6 entries and 3 passes; element_number reads questions at 0, 2, 4 and answers at
				// 1, 3, 5.
				for (i = 0; i < table_body_array.size() / 2; i++) {

					TableRow tr_body_row = new TableRow(
							Question_Bank_View_Bookmark_Categorywise.this);
					tr_body_row.setBackgroundColor(Color.parseColor("#ffffff"));
					tr_body_row.setLayoutParams(new ViewGroup.LayoutParams(
							ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
					
					TextView col_type = new TextView(
							Question_Bank_View_Bookmark_Categorywise.this);
					col_type.setWidth(55);
					TableRow.LayoutParams params3 = new TableRow.LayoutParams();
					params3.gravity = Gravity.CENTER_VERTICAL;

					col_type.setTextColor(Color.parseColor("#0000A0"));
					col_type.setGravity(Gravity.FILL);
					// question_count starts at 1, so rows are numbered from 1.
					col_type.setText(question_count + ": ");

					TextView col_body = new TextView(
							Question_Bank_View_Bookmark_Categorywise.this);
					col_body.setWidth(390);
					TableRow.LayoutParams params2 = new TableRow.LayoutParams();
					params2.gravity = Gravity.CENTER_VERTICAL;
					col_body.setGravity(Gravity.NO_GRAVITY | 3);
					col_body.setText(table_body_array.get(element_number));
					col_body.setTextColor(Color.parseColor("#0000A0"));
					col_body.setPadding(0, 0, 0, 0);

					// count3, ii and i advance together in this loop, so all three index the same
					// bookmark on each pass.
					chq[count3] = new CheckBox(
							Question_Bank_View_Bookmark_Categorywise.this);
					// The question ID must parse as an int, otherwise parseInt throws here on the
					// UI thread; the delete handler later reads this id back as the question to
					// remove.
					chq[count3].setId(Integer
							.parseInt(table_body_number_array.get(count3)));
					chq[count3].setButtonDrawable(R.drawable.custom_checkbox_design);

					tr_body_row.addView(col_type, params3);
					tr_body_row.addView(col_body, params2);
					tr_body_row.addView(chq[count3]);

					table_body.addView(tr_body_row, new TableLayout.LayoutParams(
	                        android.view.ViewGroup.LayoutParams.FILL_PARENT,
	                        android.view.ViewGroup.LayoutParams.FILL_PARENT));
					
					question_count++;
					element_number++;
					count3++;

					// 2nd row of table (answer, hidden until shown)

					final TableRow tr_body_row2 = new TableRow(
							Question_Bank_View_Bookmark_Categorywise.this);

					tr_body_row2.setBackgroundColor(Color.parseColor("#ffffff"));
					tr_body_row2.setLayoutParams(new ViewGroup.LayoutParams(
							ViewGroup.LayoutParams.FILL_PARENT,
							ViewGroup.LayoutParams.WRAP_CONTENT));
					// GONE rather than INVISIBLE, so the hidden answer takes no space until
					// btn_show reveals it.
					tr_body_row2.setVisibility(View.GONE);	

					TextView col_body21 = new TextView(
							Question_Bank_View_Bookmark_Categorywise.this);
					col_body21.setWidth(55);
					// An invisible placeholder with the same width as the number column, so the
					// answer lines up under the question text.
					col_body21.setVisibility(View.INVISIBLE);
					col_body21.setGravity(Gravity.CENTER_VERTICAL);

					TextView col_body2 = new TextView(
							Question_Bank_View_Bookmark_Categorywise.this);
					col_body2.setWidth(280);
					col_body2.setGravity(Gravity.CENTER_VERTICAL);

					TableRow.LayoutParams params = new TableRow.LayoutParams();
					params.gravity = Gravity.CENTER_VERTICAL;

					col_body2.setText("  " + table_body_array.get(element_number));
					col_body2.setTextColor(Color.parseColor("#7D1B7E"));
					col_body2.setTextSize(12);

					col_body2.setPadding(2, 0, 0, 0);
					col_body2.setId(Integer.parseInt((table_body_number_array
							.get(ii))));

					table_body_number_array_size = table_body_number_array
							.size();

					
					tr_body_row2.addView(col_body21, params);
					tr_body_row2.addView(col_body2, params);

					element_number++;

					table_body.addView(tr_body_row2, new TableLayout.LayoutParams(
	                        android.view.ViewGroup.LayoutParams.FILL_PARENT,
	                        android.view.ViewGroup.LayoutParams.FILL_PARENT));
					
					TableRow tr_body_row3 = new TableRow(
							Question_Bank_View_Bookmark_Categorywise.this);

					tr_body_row3.setBackgroundColor(Color.parseColor("#ffffff"));
					tr_body_row3.setLayoutParams(new ViewGroup.LayoutParams(
							ViewGroup.LayoutParams.FILL_PARENT,
							ViewGroup.LayoutParams.WRAP_CONTENT));

					// ////////extra view for table to make proper space//////

					TextView col_body22 = new TextView(
							Question_Bank_View_Bookmark_Categorywise.this);
					col_body22.setWidth(55);
					col_body22.setVisibility(View.INVISIBLE);
					col_body22.setGravity(Gravity.CENTER_VERTICAL);

					final Button btn_show = new Button(
							Question_Bank_View_Bookmark_Categorywise.this);
					btn_show.setWidth(390);
					btn_show.setHeight(70);
					btn_show.setText("Show Answer");
					btn_show.setTextSize(10);
					btn_show.setBackgroundColor(android.R.color.transparent);
					btn_show.setTextColor(Color.parseColor("#0b0b61"));
					btn_show.setId(Integer.parseInt(table_body_number_array.get(ii)));

					btn_show.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// isShown is false while the row is GONE, so each click flips both the
							// row's visibility and the button label.
							if (!tr_body_row2.isShown()) {
								btn_show.setText("Hide Answer");
								tr_body_row2.setVisibility(View.VISIBLE);
							} else {
								btn_show.setText("Show Answer");
								tr_body_row2.setVisibility(View.GONE);
							}

						}
					});

					tr_body_row3.addView(col_body22);
					tr_body_row3.addView(btn_show);

					table_body.addView(tr_body_row3, new TableLayout.LayoutParams(
	                        android.view.ViewGroup.LayoutParams.FILL_PARENT,
	                        android.view.ViewGroup.LayoutParams.FILL_PARENT));
					ii++;
					// Odd passes get a second background on all three rows, so bookmarks alternate
					// in shade in groups of three rows.
					if (i % 2 != 0) // even table row
					{
						tr_body_row.setBackgroundColor(Color
								.parseColor("#CBC6F2"));
						tr_body_row2.setBackgroundColor(Color
								.parseColor("#CBC6F2"));
						tr_body_row3.setBackgroundColor(Color
								.parseColor("#CBC6F2"));

					}
				}

			} else {
				Toast.makeText(getApplicationContext(), "Nothing Bookmarked",
						Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		protected Void doInBackground(Void... params) {

			try {
				// New lists are created on every run, before the request, so onPostExecute never
				// sees null lists even when the fetch throws.
				table_body_array = new ArrayList<String>();
				table_body_number_array = new ArrayList<String>();

				XMLParser parser = new XMLParser();
				String xml = parser.getXmlFromUrl(url);
				Document doc = parser.getDomElement(xml);
				NodeList nl = doc.getElementsByTagName(TAG_POSTS);

				// looping through all POSTS nodes
				no_of_row = nl.getLength();//No of rows in table
				for (int i = 0; i < nl.getLength(); i++) {
					Element e = (Element) nl.item(i);
					// Each POSTS node adds one ID and two body entries, in question-then-answer
					// order, which the rendering loop relies on.
					table_body_number_array.add(parser.getValue(e, TAG_ID));
					table_body_array.add(parser.getValue(e, TAG_QUESTION));
					table_body_array.add(parser.getValue(e, TAG_ANSWER));

				}

			} catch (Exception e) {
				// Toasts must be shown on the UI thread, so the error is posted there; afterwards
				// onPostExecute still runs with whatever was parsed.
				Question_Bank_View_Bookmark_Categorywise.this
						.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								Toast.makeText(getApplicationContext(),
										"Network Error", Toast.LENGTH_LONG)
										.show();
							}
						});
			}
			return null;
		}

	}
	// ////////DELETE BOOKMARKED DATA//////////////
	
	public class delete_bookmark extends AsyncTask<Void, Void, Void> {

		public AlertDialog mAlertDialog;
		private static final String TAG_POSTS = "POSTS";
		private static final String TAG_RESPONSE = "response";

		/**
		 * Left null when the response has no POSTS node. The !flag check in onPostExecute then
		 * throws, and the catch there logs the exception.
		 */
		public Boolean flag;
		// url to make request
		String url = "http://quizserver.example/questionbank/AnroidQuestionBank.aspx?type="
				+ "RemoveBookMark" 
				+ "&CategoryId=" + category_id
				+ "&QuestionId=" + s1
				+ "&UserId=" + userid;

		
		HashMap<String, String> map = new HashMap<String, String>();
		boolean done = false;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			Log.v("url for bookmark", url);
			try {
				mAlertDialog = new ProgressDialog(
						Question_Bank_View_Bookmark_Categorywise.this);
				mAlertDialog.setCancelable(true);
				mAlertDialog.setMessage("Removing Bookmark  ....");
				mAlertDialog.show();
				// The second setCancelable call wins, so this dialog cannot be dismissed by the
				// user while the removal runs.
				mAlertDialog.setCancelable(false);
				mAlertDialog.setCanceledOnTouchOutside(false);

				Log.v("url", url);

			} catch (Exception e) {
			}
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			mAlertDialog.dismiss();
			try {
				// flag is false only when a POSTS node had a null response value. In that case an
				// "Invalid Entry" error dialog is shown, and its OK button only closes it.
				if (!flag) {
					AlertDialog alertDialog = new AlertDialog.Builder(
							Question_Bank_View_Bookmark_Categorywise.this)
							.create();

					// Setting Dialog Title
					alertDialog.setTitle("Bookmark Error !");

					// Setting Dialog Message
					alertDialog.setMessage("Invalid Entry");

					// Setting Icon to Dialog
					alertDialog.setIcon(R.drawable.cross);

					// Setting OK Button
					alertDialog.setButton("OK",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {

								}

							});

					// Showing Alert Message
					alertDialog.show();

				}

				// Both branches dismiss the same progress dialog that was already dismissed above.
				if (done) {
					mAlertDialog.dismiss();
				} else {
					mAlertDialog.dismiss();
				}

			} catch (Exception e) {
				Log.v("Error in onprogress :", e.toString());
			}

		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				XMLParser parser = new XMLParser();
				String xml = parser.getXmlFromUrl(url);
				Document doc = parser.getDomElement(xml);
				NodeList nl = doc.getElementsByTagName(TAG_POSTS);

				// looping through all POSTS nodes
				for (int i = 0; i < nl.getLength(); i++) {

					Element e = (Element) nl.item(i);
					response = parser.getValue(e, TAG_RESPONSE).toString();
					// The first POSTS node with a non-null response counts as success and ends the
					// loop at once. Later nodes are read only while responses are null.
					if (response != null) {
						flag = true;
						return null;
					} else {
						flag = false;
						done = true;
						Log.v("Error.......", "Wrong Data");
					}

				}
			} catch (Exception e) {
				// Network or parse failures reach here, leaving flag as it was and showing a
				// "Network Error" toast on the UI thread.
				Question_Bank_View_Bookmark_Categorywise.this
						.runOnUiThread(new Runnable() {

							@Override
							public void run() {
								Toast.makeText(getApplicationContext(),
										"Network Error", Toast.LENGTH_LONG)
										.show();
							}

						});

			}

			return null;
		}

	}

}
