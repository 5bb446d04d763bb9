/*
 * Fetches a user's per-section results for one paper from two server endpoints and shows them as a
 * table with a totals row. onCreate reads the user id and paper code, then starts get_subject.
 * That task shows a progress dialog and collects section names into list_paper_name. When it
 * finishes, it appends "Total" and starts get_score. get_score parses each section's marks and
 * answer counts into parallel lists while keeping running totals. It then dismisses the dialog,
 * appends the totals as the last entry of each list and calls load_data to build the rows.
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

public class Score_After_Submit_Test extends Activity {

	/**
	 * Container from layout id table_heading; load_data only appends rows to it and never removes
	 * any.
	 */
	TableLayout table_heading_for_review;
	/**
	 * Created in get_subject.onPreExecute and dismissed in get_score.onPostExecute, so it stays
	 * visible across both requests; if creating it failed, the field stays null, and the exception
	 * from isShowing is caught in get_score.onPostExecute before the table is built.
	 */
	public AlertDialog mAlertDialog2;

	/**
	 * The six lists are read by index together, so entry i of each describes table row i; the last
	 * entry of each is the totals row. list_paper_name is filled by get_subject, the others by
	 * get_score.
	 */
	ArrayList<String> list_paper_name= new ArrayList<String>();
	ArrayList<String> list_marks = new ArrayList<String>();	
	ArrayList<String> list_corrects = new ArrayList<String>();	
	ArrayList<String> list_incorrects = new ArrayList<String>();	
	ArrayList<String> list_attempted = new ArrayList<String>();
	ArrayList<String> list_total_question = new ArrayList<String>();	

	/**
	 * Text of the totals row; the defaults are never displayed, because the totals row is only
	 * added when at least one score row was parsed.
	 */
	String total_marks = "", total_corrects = "", total_incorrects = "",	total_attempted = "0", total_question_appeared = "0";
	/**
	 * Running sums behind the total_* strings; they are instance fields that are never reset, so
	 * each get_score run adds onto them.
	 */
	int TOTAL_ATTEMPTED = 0,TOTAL_QUESTION=0,INCORRECTS=0,CORRECTS=0;
	double MARKS=0;
	String userid = "", paper_code = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.score_after_submit_test);
		
		// Must run before the task below is constructed, because get_subject builds its url field
		// from userid and paper_code at construction time.
		initialize();
		
		new get_subject().execute();
	}
	
	private void initialize() {
		table_heading_for_review = (TableLayout) findViewById(R.id.table_heading);
		// An empty string when preference key MEM3 was never stored.
		userid = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("MEM3", "");
		// Null if the launching intent lacks the extra; string concatenation then puts the text
		// "null" into both request URLs.
		paper_code = getIntent().getStringExtra("paper_code");
	};
	
	/**
	 * Runs on the UI thread from get_score.onPostExecute. It loops over list_total_question and
	 * reads the other five lists at the same index, so each needs at least that many entries;
	 * otherwise get() throws, and the caller's catch stops the build partway.
	 */
	public void load_data() {
		
		for (int i = 0; i < list_total_question.size(); i++) {
			
			// The header row is added once, inside the loop just before the first data row, so an
			// empty list produces no header either.
			if (i == 0) {
				TableRow tr_head_row = new TableRow(Score_After_Submit_Test.this);
				tr_head_row.setBackgroundColor(Color.parseColor("#2B60DE"));
				tr_head_row.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT));

				// Serial no
				TextView header1 = new TextView(Score_After_Submit_Test.this);
				header1.setGravity(Gravity.CENTER);
				header1.setText("Serial No");
				header1.setTextColor(Color.WHITE);
				header1.setWidth(150);
				header1.setHeight(80);
				header1.setTypeface(Typeface.DEFAULT_BOLD);

				// Each narrow 2-pixel TextView with a solid background acts as a vertical divider
				// between two columns.
				TextView header1_line = new TextView(Score_After_Submit_Test.this);
				header1_line.setGravity(Gravity.CENTER);
				header1_line.setBackgroundColor(Color.WHITE);
				header1_line.setWidth(2);
				header1_line.setHeight(80);

				// Section

				TextView header2 = new TextView(Score_After_Submit_Test.this);
				header2.setGravity(Gravity.CENTER);
				header2.setText("Section");
				header2.setTextColor(Color.WHITE);
				header2.setWidth(350);
				header2.setHeight(80);
				header2.setTypeface(Typeface.DEFAULT_BOLD);

				TextView header2_line = new TextView(Score_After_Submit_Test.this);
				header2_line.setGravity(Gravity.CENTER);
				header2_line.setBackgroundColor(Color.WHITE);
				header2_line.setWidth(2);
				header2_line.setHeight(80);

				// Questions

				TextView header3 = new TextView(Score_After_Submit_Test.this);
				header3.setGravity(Gravity.CENTER);
				header3.setText("Questions");
				header3.setTextColor(Color.WHITE);
				header3.setWidth(150);
				header3.setHeight(80);
				header3.setTypeface(Typeface.DEFAULT_BOLD);

				TextView header3_line = new TextView(Score_After_Submit_Test.this);
				header3_line.setGravity(Gravity.CENTER);
				header3_line.setBackgroundColor(Color.WHITE);
				header3_line.setWidth(2);
				header3_line.setHeight(80);

				// Attempts

				TextView header4 = new TextView(Score_After_Submit_Test.this);
				header4.setGravity(Gravity.CENTER);
				header4.setText("Attempts");
				header4.setTextColor(Color.WHITE);
				header4.setWidth(150);
				header4.setHeight(80);
				header4.setTypeface(Typeface.DEFAULT_BOLD);

				TextView header4_line = new TextView(Score_After_Submit_Test.this);
				header4_line.setGravity(Gravity.CENTER);
				header4_line.setBackgroundColor(Color.WHITE);
				header4_line.setWidth(2);
				header4_line.setHeight(80);

				// Corrects


				TextView header5 = new TextView(Score_After_Submit_Test.this);
				header5.setGravity(Gravity.CENTER);
				header5.setText("Corrects");
				header5.setTextColor(Color.WHITE);
				header5.setWidth(150);
				header5.setHeight(80);
				header5.setTypeface(Typeface.DEFAULT_BOLD);

				TextView header5_line = new TextView(Score_After_Submit_Test.this);
				header5_line.setGravity(Gravity.CENTER);
				header5_line.setBackgroundColor(Color.WHITE);
				header5_line.setWidth(2);
				header5_line.setHeight(80);

				// Incorrects


				TextView header6 = new TextView(Score_After_Submit_Test.this);
				header6.setGravity(Gravity.CENTER);
				header6.setText("Incorrects");
				header6.setTextColor(Color.WHITE);
				header6.setWidth(150);
				header6.setHeight(80);
				header6.setTypeface(Typeface.DEFAULT_BOLD);

				TextView header6_line = new TextView(Score_After_Submit_Test.this);
				header6_line.setGravity(Gravity.CENTER);
				header6_line.setBackgroundColor(Color.WHITE);
				header6_line.setWidth(2);
				header6_line.setHeight(80);

				// Net score

				TextView header7 = new TextView(Score_After_Submit_Test.this);
				header7.setGravity(Gravity.CENTER);
				header7.setText("Net Score");
				header7.setTextColor(Color.WHITE);
				header7.setWidth(150);
				header7.setHeight(80);
				header7.setTypeface(Typeface.DEFAULT_BOLD);

				tr_head_row.addView(header1);
				tr_head_row.addView(header1_line);
				tr_head_row.addView(header2);
				tr_head_row.addView(header2_line);
				tr_head_row.addView(header3);
				tr_head_row.addView(header3_line);
				tr_head_row.addView(header4);
				tr_head_row.addView(header4_line);
				tr_head_row.addView(header5);
				tr_head_row.addView(header5_line);
				tr_head_row.addView(header6);
				tr_head_row.addView(header6_line);
				tr_head_row.addView(header7);

				table_heading_for_review.addView(tr_head_row, new TableLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT));

			}

			TableRow tr_head_row = new TableRow(Score_After_Submit_Test.this);
			// The last index holds the totals appended in get_score.onPostExecute, so that row
			// gets the darker blue background.
			if (i == list_total_question.size() - 1) {
				tr_head_row.setBackgroundColor(Color.parseColor("#638DDB"));
			} else {
				tr_head_row.setBackgroundColor(Color.parseColor("#F2F2F2"));
			}
			tr_head_row.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT));

			// Serial no
			TextView header1 = new TextView(Score_After_Submit_Test.this);
			header1.setGravity(Gravity.CENTER);
			// Shows the zero-based index: with three sections, the rows read 0, 1, 2, and the
			// totals row reads 3.
			header1.setText(String.valueOf(i));
			header1.setTextColor(Color.BLACK);
			header1.setWidth(150);
			header1.setHeight(60);
			header1.setTypeface(Typeface.DEFAULT_BOLD);

			TextView header1_line = new TextView(Score_After_Submit_Test.this);
			header1_line.setGravity(Gravity.CENTER);
			header1_line.setBackgroundColor(Color.BLACK);
			header1_line.setWidth(2);
			header1_line.setHeight(60);

			// Section

			TextView header2 = new TextView(Score_After_Submit_Test.this);
			header2.setGravity(Gravity.CENTER);
			// Names come from get_subject with "Total" appended last. With sections A, B and C the
			// names are [A, B, C, Total], which line up with [row0, row1, row2, totals] only if
			// the score request returns the same sections in the same order.
			header2.setText(list_paper_name.get(i));
			header2.setTextColor(Color.BLACK);
			header2.setWidth(350);
			header2.setHeight(60);
			header2.setTypeface(Typeface.DEFAULT_BOLD);

			TextView header2_line = new TextView(Score_After_Submit_Test.this);
			header2_line.setGravity(Gravity.CENTER);
			header2_line.setBackgroundColor(Color.BLACK);
			header2_line.setWidth(2);
			header2_line.setHeight(60);

			// Questions

			TextView header3 = new TextView(Score_After_Submit_Test.this);
			header3.setGravity(Gravity.CENTER);
			header3.setText(list_total_question.get(i));
			header3.setTextColor(Color.BLACK);
			header3.setWidth(150);
			header3.setHeight(60);
			header3.setTypeface(Typeface.DEFAULT_BOLD);

			TextView header3_line = new TextView(Score_After_Submit_Test.this);
			header3_line.setGravity(Gravity.CENTER);
			header3_line.setBackgroundColor(Color.BLACK);
			header3_line.setWidth(2);
			header3_line.setHeight(60);

			// Attempts

			TextView header4 = new TextView(Score_After_Submit_Test.this);
			header4.setGravity(Gravity.CENTER);
			header4.setText(list_attempted.get(i));
			header4.setTextColor(Color.BLACK);
			header4.setWidth(150);
			header4.setHeight(60);
			header4.setTypeface(Typeface.DEFAULT_BOLD);

			TextView header4_line = new TextView(Score_After_Submit_Test.this);
			header4_line.setGravity(Gravity.CENTER);
			header4_line.setBackgroundColor(Color.BLACK);
			header4_line.setWidth(2);
			header4_line.setHeight(60);

			// Corrects

			TextView header5 = new TextView(Score_After_Submit_Test.this);
			header5.setGravity(Gravity.CENTER);
			header5.setText(list_corrects.get(i));
			header5.setTextColor(Color.BLACK);
			header5.setWidth(150);
			header5.setHeight(60);
			header5.setTypeface(Typeface.DEFAULT_BOLD);

			TextView header5_line = new TextView(Score_After_Submit_Test.this);
			header5_line.setGravity(Gravity.CENTER);
			header5_line.setBackgroundColor(Color.BLACK);
			header5_line.setWidth(2);
			header5_line.setHeight(60);

			// Incorrects

			TextView header6 = new TextView(Score_After_Submit_Test.this);
			header6.setGravity(Gravity.CENTER);
			header6.setText(list_incorrects.get(i));
			header6.setTextColor(Color.BLACK);
			header6.setWidth(150);
			header6.setHeight(60);
			header6.setTypeface(Typeface.DEFAULT_BOLD);

			TextView header6_line = new TextView(Score_After_Submit_Test.this);
			header6_line.setGravity(Gravity.CENTER);
			header6_line.setBackgroundColor(Color.BLACK);
			header6_line.setWidth(2);
			header6_line.setHeight(60);

			// Net score
			TextView header7 = new TextView(Score_After_Submit_Test.this);
			header7.setGravity(Gravity.CENTER);
			// Per-section rows show the Marks text exactly as received; the totals row shows
			// String.valueOf of a double sum, so 4 + 3.5 appears as 7.5 and 5 + 7 as 12.0.
			header7.setText(list_marks.get(i));
			header7.setTextColor(Color.BLACK);
			header7.setWidth(150);
			header7.setHeight(60);
			header7.setTypeface(Typeface.DEFAULT_BOLD);

			tr_head_row.addView(header1);
			tr_head_row.addView(header1_line);
			tr_head_row.addView(header2);
			tr_head_row.addView(header2_line);
			tr_head_row.addView(header3);
			tr_head_row.addView(header3_line);
			tr_head_row.addView(header4);
			tr_head_row.addView(header4_line);
			tr_head_row.addView(header5);
			tr_head_row.addView(header5_line);
			tr_head_row.addView(header6);
			tr_head_row.addView(header6_line);
			tr_head_row.addView(header7);

			table_heading_for_review.addView(tr_head_row,new TableLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
			
		
			
		}
	}
	
	/**
	 * First of two chained tasks; it loads only section names, and its onPostExecute starts
	 * get_score.
	 */
	public class get_subject extends AsyncTask<Void, Void, Void> {
		private static final String TAG_POSTS = "Posts";
		private static final String TAG_SUBJECT_NAME = "SubjectName";

		/**
		 * Built when the task object is constructed; userid and paper_code are concatenated
		 * without URL encoding.
		 */
		String url= "http://www.exam-portal.example/AndroidTestPlatform/AndroidTest.aspx?type=ReviewSubject&UserID=" + userid + "&PaperCode=" + paper_code;
		
		HashMap<String, String> map = new HashMap<String, String>();
		String bluff = "";
		
		public get_subject() {
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			try {
				
				// ProgressDialog is a subclass of AlertDialog, so it fits the shared field. Back
				// can cancel it, but touching outside cannot; cancelling only hides it and does
				// not stop either task.
				mAlertDialog2 = new ProgressDialog(Score_After_Submit_Test.this);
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
				// Appended on the UI thread after every section name is in, so "Total" takes the
				// index the totals row will have, as long as no fetch error cut the name list
				// short.
				list_paper_name.add("Total");
				// Starting the score request here makes the two requests run one after the other,
				// so the names exist before any row is built.
				new get_score().execute();
			} catch (Exception e) {
				Log.v("Error in onprogress :", e.toString());
			}
		}
		
		@Override
		protected Void doInBackground(Void... params) {
			try {
				// creating new parser object
				XMLParser parser = new XMLParser();
				// Getting the XML from URL

				String xml = parser.getXmlFromUrl(url);

				// DOM Element
				Document doc = parser.getDomElement(xml);
				// Each Posts element is one section; its SubjectName child supplies the name.
				NodeList nl = doc.getElementsByTagName(TAG_POSTS);

				for (int i = 0; i < nl.getLength(); i++) {
					Element e = (Element) nl.item(i);
					String subject_name = parser.getValue(e, TAG_SUBJECT_NAME).toString();
					list_paper_name.add(subject_name);		
				
			
				}
			} catch (Exception e) {
				// Any failure keeps the names added so far, and onPostExecute still runs and
				// starts get_score.
				Log.v("Error in doInBackground :", e.toString());
			}
			return null;
		}		
	}
	
	/**
	 * Second task: parses per-section scores, accumulates totals, then hands off to load_data on
	 * the UI thread.
	 */
	public class get_score extends AsyncTask<Void, Void, Void> {
		private static final String TAG_POSTS = "Posts";
		private static final String TAG_SUB_ID = "SubID";
		private static final String TAG_CORRECT = "correct";
		private static final String TAG_INCORRECT = "incorrect";
		private static final String TAG_MARKS = "Marks";
		private static final String TAG_NOT_ATTEMPTED = "NotAttam";
		private static final String TAG_EXAM_SUBMISSION_DATE = "ExamDate";
		
		String url= "http://www.exam-portal.example/AndroidTestPlatform/AndroidTest.aspx?type=ReviewUserScore&UserID=" + userid + "&PaperCode=" + paper_code;
		
		HashMap<String, String> map = new HashMap<String, String>();
		String bluff = "";
		
		public get_score() {
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}	
		
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			
			try {
				// The dialog is dismissed whether or not records were found.
				if (mAlertDialog2.isShowing()) {
					mAlertDialog2.dismiss();
				}
				
				// list_marks grows only at the end of a fully parsed post, so zero here means no
				// usable section came back, and only a toast is shown.
				if (list_marks.size() > 0) {
									
			 		//total
					list_marks.add(total_marks);
					list_corrects.add(total_corrects);
					list_incorrects.add(total_incorrects);
					list_attempted.add(total_attempted);
					list_total_question.add(total_question_appeared);
					
			 		load_data();
			
				} else {
					Toast.makeText(getApplicationContext(), "No Records Available",Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				Log.v("Error in onprogress :", e.toString());
			}

		}
		
		@Override
		protected Void doInBackground(Void... params) {
			try {
				// creating new parser object
				XMLParser parser = new XMLParser();
				// Getting the XML from URL

				String xml = parser.getXmlFromUrl(url);

				// DOM Element
				Document doc = parser.getDomElement(xml);
				// Each Posts element is one section's score record.
				NodeList nl = doc.getElementsByTagName(TAG_POSTS);

				for (int i = 0; i < nl.getLength(); i++) {
					Element e = (Element) nl.item(i);
				
					// Per-section values, with running totals for the summary row
					String marks = parser.getValue(e, TAG_MARKS).toString();
					// Marks is parsed as a double and the counts as ints; a non-numeric value
					// throws NumberFormatException, which ends the loop in the catch below.
					MARKS+=Double.parseDouble(marks);
					total_marks = String.valueOf(MARKS);
				
					String corrects = parser.getValue(e, TAG_CORRECT).toString();
					CORRECTS+=Integer.parseInt(corrects);
					total_corrects = String.valueOf(CORRECTS);
				
					String incorrects = parser.getValue(e, TAG_INCORRECT).toString();
					INCORRECTS+=Integer.parseInt(incorrects);
					total_incorrects = String.valueOf(INCORRECTS);
				
					String not_attempted = parser.getValue(e, TAG_NOT_ATTEMPTED).toString();
				
					// Attempted counts correct plus incorrect answers only: 8 correct and 3
					// incorrect give 11.
					int ATTEMPTED = Integer.parseInt(corrects)+Integer.parseInt(incorrects);
					String attempted = String.valueOf(ATTEMPTED);
				
					TOTAL_ATTEMPTED+=ATTEMPTED;
					total_attempted = String.valueOf(TOTAL_ATTEMPTED);
								
					// Questions in a section are not-attempted plus correct plus incorrect: 4 + 8
					// + 3 gives 15.
					String question = String.valueOf(Integer.parseInt(not_attempted)+Integer.parseInt(corrects)+Integer.parseInt(incorrects));
					TOTAL_QUESTION+=Integer.parseInt(question);
					total_question_appeared = String.valueOf(TOTAL_QUESTION);
				
					// All five lists are appended together at the end of the iteration, so they
					// keep equal lengths, and a post that fails to parse adds no row.
					list_marks.add(marks);
					list_corrects.add(corrects);
					list_incorrects.add(incorrects);
					list_attempted.add(attempted);
					list_total_question.add(question);
				}
		
			} catch (Exception e) {
				// The rows parsed before the failure are kept, and onPostExecute still runs and
				// builds the table from them.
				Log.v("Error in doInBackground :", e.toString());
			}
			return null;
		}		
	}
	
}
