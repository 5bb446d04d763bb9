/*
 * Shows a per-section score table for one test paper by making two chained background requests.
 * get_subject shows a progress dialog, loads section names and adds a "Total" entry, then starts
 * get_score. get_score sums the score posts, closes the dialog, adds the totals and calls
 * load_data. load_data turns the parallel lists into table rows. The user ID from preferences and
 * the paper code from the intent must be set in initialize() before the first task is created.
 */
package com.branolin.tcc;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup.LayoutParams;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class Real_Score_After_Submit_Test extends Activity {
	TableLayout table_heading_for_review;
	/**
	 * Parallel lists where index i across all of them is one table row. list_paper_name holds the
	 * section names from the first request plus "Total". The other lists hold per-post values from
	 * the second request plus the summed totals. The section order in one response must therefore
	 * match the post order in the other.
	 */
	ArrayList<String> list_paper_name = new ArrayList<String>();
	ArrayList<String> list_marks = new ArrayList<String>();
	ArrayList<String> list_corrects = new ArrayList<String>();
	ArrayList<String> list_incorrects = new ArrayList<String>();
	ArrayList<String> list_attempted = new ArrayList<String>();
	ArrayList<String> list_total_question = new ArrayList<String>();
	public AlertDialog mAlertDialog2;
	String userid = "", username = "", paperCode = "", total_marks = "",
			total_corrects = "", total_incorrects = "",
			total_attempted = "0", total_question_appeared = "0";
	/**
	 * Numeric running sums behind the string totals. MARKS is a double because marks are parsed
	 * with Double.parseDouble, so 12.5 plus 3 sums to 15.5.
	 */
	int TOTAL_ATTEMPTED = 0, TOTAL_QUESTION = 0, INCORRECTS = 0,
			CORRECTS = 0;
	double MARKS = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.real_score_after_submit_test);
		initialize();
		// Only get_subject is started here; it starts get_score from its onPostExecute, so section
		// names are present before scores arrive and the table is built.
		new get_subject().execute();
	}

	private void initialize() {
		table_heading_for_review = (TableLayout) findViewById(R.id.table_heading);
		// The user ID comes from default shared preferences under "MEM3" and is empty when absent.
		// Both tasks capture it in their URL field when they are constructed.
		userid = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("MEM3", "");
		paperCode = getIntent().getStringExtra("paper_code");
	}

	/**
	 * Downloads the score posts for the paper, accumulates the totals off the UI thread, then adds
	 * the totals row and builds the table on the UI thread.
	 */
	public class get_score extends AsyncTask<Void, Void, Void> {
		/**
		 * paper_code and url are field initializers evaluated when the task object is created, so
		 * later changes to userid or paperCode do not reach a task already made.
		 */
		private String paper_code = paperCode;

		// URL to get XML response
		String url = "http://www.exam-platform.example/AndroidTestPlatform/AndroidRealCAT.aspx?type=ReviewUserScore&UserID="
				+ userid + "&paperCode=" + paper_code;
		private static final String TAG_POSTS = "Posts";
		private static final String TAG_SUB_ID = "SubID";
		private static final String TAG_EXAM_SUBMISSION_DATE = "ExamDate";
		private static final String TAG_MARKS = "Marks";
		private static final String TAG_CORRECT = "correct";
		private static final String TAG_INCORRECT = "incorrect";
		private static final String TAG_NOT_ATTEMPTED = "NotAttam";

		HashMap<String, String> map = new HashMap<String, String>();
		String bluff = "";

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			try {
				// The progress dialog opened by get_subject stays up across both requests and is
				// closed only here.
				if (mAlertDialog2.isShowing())
					mAlertDialog2.dismiss();

				// An empty list_marks means no score post was parsed; then no totals are added,
				// load_data is not called and only a toast appears.
				if (list_marks.size() > 0) {
					// Totals are appended after all per-post entries, so they land at the last
					// index, level with the "Total" name that get_subject appended.
					list_marks.add(total_marks);
					list_corrects.add(total_corrects);
					list_incorrects.add(total_incorrects);
					list_attempted.add(total_attempted);
					list_total_question.add(total_question_appeared);
					load_data();
				} else
					Toast.makeText(getApplicationContext(),
							"No Records Available", Toast.LENGTH_SHORT).show();

			} catch (Exception e) {
				Log.v("Error in onprogress :", e.toString());
			}
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				// Getting XML string from URL
				XMLParser parser = new XMLParser();
				String xml = parser.getXmlFromUrl(url);
				Document doc = parser.getDomElement(xml);

				NodeList nl = doc.getElementsByTagName(TAG_POSTS);

				for (int i = 0; i < nl.getLength(); i++) {
					Element e = (Element) nl.item(i);

					String marks = parser.getValue(e, TAG_MARKS).toString();
					// Each running sum is turned back into text after every post, so the string
					// totals always reflect the posts read so far.
					MARKS = MARKS + Double.parseDouble(marks);
					total_marks = String.valueOf(MARKS);

					String corrects = parser.getValue(e, TAG_CORRECT).toString();
					CORRECTS = CORRECTS + Integer.parseInt(corrects);
					total_corrects = String.valueOf(CORRECTS);

					String incorrects = parser.getValue(e, TAG_INCORRECT)
							.toString();
					INCORRECTS = INCORRECTS + Integer.parseInt(incorrects);
					total_incorrects = String.valueOf(INCORRECTS);

					String not_attempted = parser.getValue(e, TAG_NOT_ATTEMPTED)
							.toString();

					// Attempted is correct plus incorrect, and questions adds the not-attempted
					// count. For example, correct 7, incorrect 3 and NotAttam 5 gives attempted 10
					// and questions 15, and both go into the running totals.
					int ATTEMPTED = Integer.parseInt(corrects)
							+ Integer.parseInt(incorrects);
					String attempted = String.valueOf(ATTEMPTED);
					TOTAL_ATTEMPTED = TOTAL_ATTEMPTED + ATTEMPTED;

					total_attempted = String.valueOf(TOTAL_ATTEMPTED);

					String question = String.valueOf(Integer
							.parseInt(not_attempted) + Integer.parseInt(corrects)
							+ Integer.parseInt(incorrects));
					TOTAL_QUESTION = TOTAL_QUESTION + Integer.parseInt(question);
					total_question_appeared = String.valueOf(TOTAL_QUESTION);
				
					// Per-post values are stored as received text, while totals are formatted from
					// numbers, so rows of "12" and "8" give a total of "20.0".
					list_marks.add(marks);
					list_corrects.add(corrects);
					list_incorrects.add(incorrects);
					list_attempted.add(attempted);
					list_total_question.add(question);
				}
			} catch (Exception e) {
				Log.v("Error in doInBackground :", e.toString());
			}
			return null;
		}

	}

	/**
	 * Builds one TableRow per index of list_total_question. Cells are bold text views 150 wide
	 * (350 for the section), separated by 2-wide coloured text views that serve as vertical
	 * dividers.
	 */
	public void load_data() {
		for (int i = 0; i < list_total_question.size(); i++) {
			// The header row is created inside the loop on the first pass, so it appears only when
			// there is at least one data row.
			if (i == 0) {
				// initialize table_row
				TableRow tr_head_row = new TableRow(this);
				tr_head_row.setBackgroundColor(Color.parseColor("#2B60DE"));
				tr_head_row.setLayoutParams(new LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

				// initialize header textview sno
				TextView header1 = new TextView(this);
				header1.setGravity(Gravity.CENTER);
				header1.setText("Serial No");
				header1.setTextColor(Color.WHITE);
				header1.setWidth(150);
				header1.setHeight(80);
				header1.setTypeface(Typeface.DEFAULT_BOLD);

				// initialize line
				TextView line1 = new TextView(this);
				line1.setGravity(Gravity.CENTER);
				line1.setBackgroundColor(Color.WHITE);
				line1.setWidth(2);
				line1.setHeight(80);

				// initialize header textview section
				TextView header2 = new TextView(this);
				header2.setGravity(Gravity.CENTER);
				header2.setText("Section");
				header2.setTextColor(Color.WHITE);
				header2.setWidth(350);
				header2.setHeight(80);
				header2.setTypeface(Typeface.DEFAULT_BOLD);

				// initialize line
				TextView line2 = new TextView(this);
				line2.setGravity(Gravity.CENTER);
				line2.setBackgroundColor(Color.WHITE);
				line2.setWidth(2);
				line2.setHeight(80);

				// initialize header textview questions
				TextView header3 = new TextView(this);
				header3.setGravity(Gravity.CENTER);
				header3.setText("Questions");
				header3.setTextColor(Color.WHITE);
				header3.setWidth(150);
				header3.setHeight(80);
				header3.setTypeface(Typeface.DEFAULT_BOLD);

				// initialize line
				TextView line3 = new TextView(this);
				line3.setGravity(Gravity.CENTER);
				line3.setBackgroundColor(Color.WHITE);
				line3.setWidth(2);
				line3.setHeight(80);

				// initialize header textview attempts
				TextView header4 = new TextView(this);
				header4.setGravity(Gravity.CENTER);
				header4.setText("Attempts");
				header4.setTextColor(Color.WHITE);
				header4.setWidth(150);
				header4.setHeight(80);
				header4.setTypeface(Typeface.DEFAULT_BOLD);

				// initialize line
				TextView line4 = new TextView(this);
				line4.setGravity(Gravity.CENTER);
				line4.setBackgroundColor(Color.WHITE);
				line4.setWidth(2);
				line4.setHeight(80);

				// initialize header textview corrects
				TextView header5 = new TextView(this);
				header5.setGravity(Gravity.CENTER);
				header5.setText("Corrects");
				header5.setTextColor(Color.WHITE);
				header5.setWidth(150);
				header5.setHeight(80);
				header5.setTypeface(Typeface.DEFAULT_BOLD);

				// initialize line
				TextView line5 = new TextView(this);
				line5.setGravity(Gravity.CENTER);
				line5.setBackgroundColor(Color.WHITE);
				line5.setWidth(2);
				line5.setHeight(80);

				// initialize header textview incorrects
				TextView header6 = new TextView(this);
				header6.setGravity(Gravity.CENTER);
				header6.setText("Incorrects");
				header6.setTextColor(Color.WHITE);
				header6.setWidth(150);
				header6.setHeight(80);
				header6.setTypeface(Typeface.DEFAULT_BOLD);

				// initialize line
				TextView line6 = new TextView(this);
				line6.setGravity(Gravity.CENTER);
				line6.setBackgroundColor(Color.WHITE);
				line6.setWidth(2);
				line6.setHeight(80);

				// initialize header textview net score
				TextView header7 = new TextView(this);
				header7.setGravity(Gravity.CENTER);
				header7.setText("Net Score");
				header7.setTextColor(Color.WHITE);
				header7.setWidth(150);
				header7.setHeight(80);
				header7.setTypeface(Typeface.DEFAULT_BOLD);

				// add textview to table_row
				tr_head_row.addView(header1);
				tr_head_row.addView(line1);
				tr_head_row.addView(header2);
				tr_head_row.addView(line2);
				tr_head_row.addView(header3);
				tr_head_row.addView(line3);
				tr_head_row.addView(header4);
				tr_head_row.addView(line4);
				tr_head_row.addView(header5);
				tr_head_row.addView(line5);
				tr_head_row.addView(header6);
				tr_head_row.addView(line6);
				tr_head_row.addView(header7);

				// add table_row to table
				table_heading_for_review.addView(tr_head_row,
						new TableLayout.LayoutParams(
								LayoutParams.MATCH_PARENT,
								LayoutParams.WRAP_CONTENT));

			}

			TableRow tr_head_row = new TableRow(this);
			// The last index holds the totals and gets a darker blue background; every other row
			// is light grey.
			if (i == list_total_question.size() - 1)
				tr_head_row.setBackgroundColor(Color.parseColor("#638DDB"));
			else
				tr_head_row.setBackgroundColor(Color.parseColor("#F2F2F2"));
			tr_head_row.setLayoutParams(new LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

			TextView header1 = new TextView(this);
			header1.setGravity(Gravity.CENTER);
			// The serial column shows the zero-based index, so the first section is numbered 0.
			header1.setText(String.valueOf(i));
			header1.setTextColor(Color.BLACK);
			header1.setWidth(150);
			header1.setHeight(60);
			header1.setTypeface(Typeface.DEFAULT_BOLD);

			// initialize line
			TextView line1 = new TextView(this);
			line1.setGravity(Gravity.CENTER);
			line1.setBackgroundColor(Color.BLACK);
			line1.setWidth(2);
			line1.setHeight(60);

			TextView header2 = new TextView(this);
			header2.setGravity(Gravity.CENTER);
			// list_paper_name is read at the same index, so it needs at least as many entries as
			// list_total_question or get throws IndexOutOfBoundsException.
			header2.setText(list_paper_name.get(i));
			header2.setTextColor(Color.BLACK);
			header2.setWidth(350);
			header2.setHeight(60);
			header2.setTypeface(Typeface.DEFAULT_BOLD);

			// initialize line
			TextView line2 = new TextView(this);
			line2.setGravity(Gravity.CENTER);
			line2.setBackgroundColor(Color.BLACK);
			line2.setWidth(2);
			line2.setHeight(60);

			TextView header3 = new TextView(this);
			header3.setGravity(Gravity.CENTER);
			header3.setText(list_total_question.get(i));
			header3.setTextColor(Color.BLACK);
			header3.setWidth(150);
			header3.setHeight(60);
			header3.setTypeface(Typeface.DEFAULT_BOLD);

			// initialize line
			TextView line3 = new TextView(this);
			line3.setGravity(Gravity.CENTER);
			line3.setBackgroundColor(Color.BLACK);
			line3.setWidth(2);
			line3.setHeight(60);

			TextView header4 = new TextView(this);
			header4.setGravity(Gravity.CENTER);
			header4.setText(list_attempted.get(i));
			header4.setTextColor(Color.BLACK);
			header4.setWidth(150);
			header4.setHeight(60);
			header4.setTypeface(Typeface.DEFAULT_BOLD);

			// initialize line
			TextView line4 = new TextView(this);
			line4.setGravity(Gravity.CENTER);
			line4.setBackgroundColor(Color.BLACK);
			line4.setWidth(2);
			line4.setHeight(60);

			TextView header5 = new TextView(this);
			header5.setGravity(Gravity.CENTER);
			header5.setText(list_corrects.get(i));
			header5.setTextColor(Color.BLACK);
			header5.setWidth(150);
			header5.setHeight(60);
			header5.setTypeface(Typeface.DEFAULT_BOLD);

			// initialize line
			TextView line5 = new TextView(this);
			line5.setGravity(Gravity.CENTER);
			line5.setBackgroundColor(Color.BLACK);
			line5.setWidth(2);
			line5.setHeight(60);

			TextView header6 = new TextView(this);
			header6.setGravity(Gravity.CENTER);
			header6.setText(list_incorrects.get(i));
			header6.setTextColor(Color.BLACK);
			header6.setWidth(150);
			header6.setHeight(60);
			header6.setTypeface(Typeface.DEFAULT_BOLD);

			// initialize line
			TextView line6 = new TextView(this);
			line6.setGravity(Gravity.CENTER);
			line6.setBackgroundColor(Color.BLACK);
			line6.setWidth(2);
			line6.setHeight(60);

			TextView header7 = new TextView(this);
			header7.setGravity(Gravity.CENTER);
			// Net Score shows the marks value: raw per-post text in data rows and the summed
			// double in the totals row.
			header7.setText(list_marks.get(i));
			header7.setTextColor(Color.BLACK);
			header7.setWidth(150);
			header7.setHeight(60);
			header7.setTypeface(Typeface.DEFAULT_BOLD);

			tr_head_row.addView(header1);
			tr_head_row.addView(line1);
			tr_head_row.addView(header2);
			tr_head_row.addView(line2);
			tr_head_row.addView(header3);
			tr_head_row.addView(line3);
			tr_head_row.addView(header4);
			tr_head_row.addView(line4);
			tr_head_row.addView(header5);
			tr_head_row.addView(line5);
			tr_head_row.addView(header6);
			tr_head_row.addView(line6);
			tr_head_row.addView(header7);

			table_heading_for_review.addView(tr_head_row,
					new TableLayout.LayoutParams(LayoutParams.MATCH_PARENT,
							LayoutParams.WRAP_CONTENT));
		}
	}

	/**
	 * First task in the chain: it opens the shared progress dialog, downloads the section names
	 * for the paper and then hands over to get_score.
	 */
	public class get_subject extends AsyncTask<Void, Void, Void> {
		private String paper_code = paperCode;

		// URL to get XML response
		String url = "http://www.exam-platform.example/AndroidTestPlatform/AndroidRealCAT.aspx?type=ReviewSubject&UserID="
				+ userid + "&PaperCode=" + paper_code;
		private static final String TAG_POSTS = "Posts";
		private static final String TAG_SUBJECT_NAME = "SubjectName";

		HashMap<String, String> map = new HashMap<String, String>();
		String bluff = "";

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			try {
				// The dialog is kept in the activity field so get_score can close it. Back can
				// cancel it, but a touch outside cannot.
				mAlertDialog2 = new ProgressDialog(
						Real_Score_After_Submit_Test.this);
				mAlertDialog2.setCancelable(true);
				mAlertDialog2.setMessage("Loading review...");
				mAlertDialog2.show();
				mAlertDialog2.setCanceledOnTouchOutside(false);
			} catch (Exception e) {
			}
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			try {
				// "Total" is added even when no section names were fetched, so it always pairs
				// with the totals get_score appends last.
				list_paper_name.add("Total");
				new get_score().execute();
			} catch (Exception e) {
				Log.v("Error in onprogress :", e.toString());
			}
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				// Getting XML string from URL
				XMLParser parser = new XMLParser();
				String xml = parser.getXmlFromUrl(url);
				Document doc = parser.getDomElement(xml);

				NodeList nl = doc.getElementsByTagName(TAG_POSTS);

				for (int i = 0; i < nl.getLength(); i++) {
					Element e = (Element) nl.item(i);

					String subject_name = parser.getValue(e, TAG_SUBJECT_NAME)
							.toString();
					// Section names are added in response order; this order decides which score
					// row each name is shown beside.
					list_paper_name.add(subject_name);

				}
			} catch (Exception e) {
				Log.v("Error in doInBackground :", e.toString());
			}
			return null;
		}

	}

}
