/*
 * Shows a per-section score table for one archived test paper, built from two XML requests that
 * run one after the other. onCreate reads the user id and paper code, then starts get_subject. Its
 * background step collects section names; its UI-thread finish appends "Total" and starts
 * get_score. get_score collects per-section marks and counts into parallel lists while summing
 * them in activity fields. On the UI thread it then closes the loading dialog opened by
 * get_subject, appends the totals as a final entry and calls load_data. load_data reads all six
 * lists at the same index for each row, so they must line up entry for entry, with the totals
 * last.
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
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class Archive_Score_After_Submit_Test extends Activity {

	/**
	 * Table that load_data fills: one header row, then one row per entry of list_total_question.
	 */
	TableLayout table_heading_for_review;
	/**
	 * Section names from get_subject, followed by "Total" appended in its onPostExecute; row i of
	 * the table takes its Section text from index i.
	 */
	ArrayList<String> list_paper_name = new ArrayList<String>();
	/**
	 * Per-section values kept as the raw text of each XML row; get_score's onPostExecute appends
	 * the matching total as the last element of each of these lists.
	 */
	ArrayList<String> list_marks = new ArrayList<String>();
	ArrayList<String> list_corrects = new ArrayList<String>();
	ArrayList<String> list_incorrects = new ArrayList<String>();
	ArrayList<String> list_attempted = new ArrayList<String>();
	ArrayList<String> list_total_question = new ArrayList<String>();
	/**
	 * initialize() sets userid and paperCode, and each task's url field reads them when the task
	 * object is created, so initialize() must run before either task is constructed.
	 */
	String userid = ""; String username="";
	String paperCode = "";
	/**
	 * Running totals as text, rewritten after each parsed row; total_attempted and
	 * total_question_appeared start at "0", the others at an empty string.
	 */
	String total_marks = "";
	String total_corrects = "";
	String total_incorrects = "";
	String total_attempted = "0";
	String total_question_appeared = "0";
	/**
	 * Created in get_subject.onPreExecute and dismissed in get_score.onPostExecute, so it stays
	 * open across both requests.
	 */
	public AlertDialog mAlertDialog2;
	/**
	 * Numeric sums behind the total_* strings; they start at zero once per activity instance and
	 * each parsed row adds onto them.
	 */
	int TOTAL_ATTEMPTED=0;
	int TOTAL_QUESTION=0;
	int INCORRECTS=0;
	int CORRECTS=0;
	double MARKS=0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.archive_score_after_submit_test);
		// Must come first: get_subject's url field concatenates userid and paperCode as soon as
		// the task object is constructed on the next line.
		initialize();
		new get_subject().execute();
	}

	/**
	 * Fetches the section names for the paper, then hands off to get_score; chaining the two tasks
	 * means the names are in list_paper_name before any score row is rendered.
	 */
	public class get_subject extends AsyncTask <Void,Void,Void>{

		/**
		 * Copied from paperCode when the task is constructed, so later changes to paperCode do not
		 * affect this request.
		 */
		private String paper_code = paperCode;
		String url ="http://www.exam-portal.example/AndroidTestPlatform/AndroidCATArchive.aspx?type=ReviewSubject&UserID="+userid+"&PaperCode="+paper_code;
		HashMap<String,String> map = new HashMap<String, String>();
		String bluff="";
		private static final String TAG_POSTS = "Posts";
		private static final String TAG_SUBJECT_NAME = "SubjectName";

		@Override
		protected void onPreExecute() {
			super.onPreExecute();            
			try {
				// A ProgressDialog is stored in the AlertDialog-typed field; any failure while
				// creating or showing it is swallowed so the request still runs.
				mAlertDialog2 = new ProgressDialog(Archive_Score_After_Submit_Test.this);
				mAlertDialog2.setCancelable(true);
				mAlertDialog2.setMessage("Loading review...");
				mAlertDialog2.show();
				mAlertDialog2.setCanceledOnTouchOutside(false);
			}catch (Exception e) {}
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			try{		
				// Appended after all section names, so "Total" sits at the index where get_score's
				// totals will land, provided both responses list the same sections in the same
				// order.
				list_paper_name.add("Total");
				// Starting get_score here rather than in onCreate orders the two requests: scores
				// are fetched only after the section names are in place.
				new get_score().execute();
			}catch (Exception e) {
				Log.v("Error in onprogress :", e.toString());
			}
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				XMLParser parser = new XMLParser();
				String xml = parser.getXmlFromUrl(url);
				Document doc = parser.getDomElement(xml);
				// Each Posts element yields one SubjectName, added in document order; an exception
				// at any point stops the loop and keeps the names read so far.
				NodeList nl = doc.getElementsByTagName(TAG_POSTS);
				for (int i = 0; i < nl.getLength(); i++) {
					Element e = (Element) nl.item(i);
					String subject_name = parser.getValue(e, TAG_SUBJECT_NAME).toString();
					list_paper_name.add(subject_name);
				}
			} catch (Exception e) {
				Log.v("Error in doInBackground :", e.toString());
			}
			return null;
		}
	}

	/**
	 * Fetches per-section scores and fills the five value lists and the running sums in the
	 * background, then renders the table on the UI thread.
	 */
	public class get_score extends AsyncTask <Void,Void,Void>{

		private String paper_code = paperCode;
		String url ="http://www.exam-portal.example/AndroidTestPlatform/AndroidCATArchive.aspx?type=ReviewUserScore&UserID="+userid+"&paperCode="+paper_code;
		HashMap<String,String> map = new HashMap<String, String>();
		String bluff="";
		private static final String TAG_POSTS = "Posts";
		private static final String TAG_CORRECT = "correct";
		private static final String TAG_INCORRECT = "incorrect";
		private static final String TAG_NOT_ATTEMPTED = "NotAttam";
		private static final String TAG_MARKS= "Marks";
		private static final String TAG_SUB_ID = "SubID";
		private static final String TAG_EXAM_SUBMISSION_DATE = "ExamDate";

		@Override
		protected void onPreExecute() {
			super.onPreExecute();            
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			try{
				// The dialog shown by get_subject is closed here whether or not any rows arrived.
				if(mAlertDialog2.isShowing()){
					mAlertDialog2.dismiss();
				}
				// list_marks gets an entry only after every field of a row has parsed, so a
				// non-empty list means each total string below has been set at least once.
				if(list_marks.size()>0){
					// Totals go last in each list, matching "Total" at the end of list_paper_name
					// and the distinct colour load_data gives the final row.
					list_marks.add(total_marks);
					list_corrects.add(total_corrects);
					list_incorrects.add(total_incorrects);
					list_attempted.add(total_attempted);
					list_total_question.add(total_question_appeared);	
					load_data();
				}else{
					// With no parsed rows the table stays empty and only this toast is shown.
					Toast.makeText(getApplicationContext(), "No Records Available", Toast.LENGTH_SHORT).show();
				}
			}catch (Exception e) {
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
				// The MARKS, CORRECTS, INCORRECTS, TOTAL_ATTEMPTED and TOTAL_QUESTION sums are
				// activity fields and keep adding across rows. Non-numeric text makes a parse throw,
				// which ends the loop in the catch below.
				for (int i = 0; i < nl.getLength(); i++) {
					Element e = (Element) nl.item(i);
					String marks = parser.getValue(e, TAG_MARKS).toString();
					// Marks are summed as a double, so String.valueOf writes the total with a
					// decimal part: rows of "30" and "12.5" give total_marks "42.5", and a single
					// row of "30" gives "30.0".
					MARKS = MARKS + Double.parseDouble(marks);
					total_marks = String.valueOf(MARKS);
					String corrects = parser.getValue(e, TAG_CORRECT).toString();
					CORRECTS = CORRECTS + Integer.parseInt(corrects);
					total_corrects = String.valueOf(CORRECTS);
					String incorrects = parser.getValue(e, TAG_INCORRECT).toString();
					INCORRECTS = INCORRECTS + Integer.parseInt(incorrects);
					total_incorrects = String.valueOf(INCORRECTS);
					String not_attempted = parser.getValue(e, TAG_NOT_ATTEMPTED).toString();
					// Attempted is derived, not read: correct 12 and incorrect 5 give "17". The
					// NotAttam value only feeds the question count below.
					int ATTEMPTED = Integer.parseInt(corrects)+Integer.parseInt(incorrects);
					String attempted = String.valueOf(ATTEMPTED);
					TOTAL_ATTEMPTED = TOTAL_ATTEMPTED+ATTEMPTED;
					total_attempted = String.valueOf(TOTAL_ATTEMPTED);
					// Questions per section are NotAttam + correct + incorrect, e.g. 3 + 12 + 5 =
					// "20", and that number is also added to TOTAL_QUESTION.
					String question = String.valueOf(Integer.parseInt(not_attempted)+Integer.parseInt(corrects)+Integer.parseInt(incorrects));
					TOTAL_QUESTION=TOTAL_QUESTION+Integer.parseInt(question);
					total_question_appeared = String.valueOf(TOTAL_QUESTION);
					// The five list adds come after every parse in the row, so a row that throws
					// part way adds nothing to the lists, though sums updated earlier in that row
					// keep their new values.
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
	 * Reads the table view, the user id from default shared preferences under "MEM3" (empty string
	 * if absent) and the paper code from the "paper_code" intent extra.
	 */
	private void initialize() {

		table_heading_for_review = (TableLayout) findViewById(R.id.table_heading);	
		userid = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("MEM3", "");
		paperCode = getIntent().getStringExtra("paper_code");
	}

	/**
	 * Builds the table on the UI thread: a header row before index 0, then one row per list entry.
	 * Each row holds seven text cells separated by 2-pixel-wide filled views, white in the header
	 * and black in data rows.
	 */
	public void load_data(){
		for(int i=0;i<list_total_question.size();i++){
			// The header is added only once, just before the first data row; with empty lists
			// nothing at all, not even the header, is added.
			if(i==0){
				TableRow tr_head_row = new TableRow(this);
				tr_head_row.setBackgroundColor(Color.parseColor("#2B60DE"));
				tr_head_row.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));

				TextView label_sl_no = new TextView(this);
				label_sl_no.setGravity(Gravity.CENTER);
				label_sl_no.setText("Serial No");
				label_sl_no.setTextColor(Color.WHITE);
				// Widths and heights are pixel values passed to TextView; the Section column is
				// 350 wide and the other cells 150.
				label_sl_no.setWidth(150);
				label_sl_no.setHeight(80);
				label_sl_no.setTypeface(Typeface.DEFAULT_BOLD);

				TextView line1 = new TextView(this);
				line1.setGravity(Gravity.CENTER);
				line1.setBackgroundColor(Color.WHITE);
				line1.setWidth(2);
				line1.setHeight(80);

				TextView label_section = new TextView(this);
				label_section.setGravity(Gravity.CENTER);
				label_section.setText("Section");
				label_section.setTextColor(Color.WHITE);
				label_section.setWidth(350);
				label_section.setHeight(80);
				label_section.setTypeface(Typeface.DEFAULT_BOLD);

				TextView line2 = new TextView(this);
				line2.setGravity(Gravity.CENTER);
				line2.setBackgroundColor(Color.WHITE);
				line2.setWidth(2);
				line2.setHeight(80);

				TextView label_question = new TextView(this);
				label_question.setGravity(Gravity.CENTER);
				label_question.setText("Questions");
				label_question.setTextColor(Color.WHITE);
				label_question.setWidth(150);
				label_question.setHeight(80);
				label_question.setTypeface(Typeface.DEFAULT_BOLD);  

				TextView line3 = new TextView(this);
				line3.setGravity(Gravity.CENTER);
				line3.setBackgroundColor(Color.WHITE);
				line3.setWidth(2);
				line3.setHeight(80);

				TextView label_attemps = new TextView(this);
				label_attemps.setGravity(Gravity.CENTER);
				label_attemps.setText("Attempts");
				label_attemps.setTextColor(Color.WHITE);
				label_attemps.setWidth(150);
				label_attemps.setHeight(80);
				label_attemps.setTypeface(Typeface.DEFAULT_BOLD);

				TextView line4 = new TextView(this);
				line4.setGravity(Gravity.CENTER);
				line4.setBackgroundColor(Color.WHITE);
				line4.setWidth(2);
				line4.setHeight(80);

				TextView label_corrects = new TextView(this);
				label_corrects.setGravity(Gravity.CENTER);
				label_corrects.setText("Corrects");
				label_corrects.setTextColor(Color.WHITE);
				label_corrects.setWidth(150);
				label_corrects.setHeight(80);
				label_corrects.setTypeface(Typeface.DEFAULT_BOLD);

				TextView line5 = new TextView(this);
				line5.setGravity(Gravity.CENTER);
				line5.setBackgroundColor(Color.WHITE);
				line5.setWidth(2);
				line5.setHeight(80);

				TextView label_incorrects = new TextView(this);
				label_incorrects.setGravity(Gravity.CENTER);
				label_incorrects.setText("Incorrects");
				label_incorrects.setTextColor(Color.WHITE);
				label_incorrects.setWidth(150);
				label_incorrects.setHeight(80);
				label_incorrects.setTypeface(Typeface.DEFAULT_BOLD);

				TextView line6 = new TextView(this);
				line6.setGravity(Gravity.CENTER);
				line6.setBackgroundColor(Color.WHITE);
				line6.setWidth(2);
				line6.setHeight(80);

				TextView label_net = new TextView(this);
				label_net.setGravity(Gravity.CENTER);
				label_net.setText("Net Score");
				label_net.setTextColor(Color.WHITE);
				label_net.setWidth(150);
				label_net.setHeight(80);
				label_net.setTypeface(Typeface.DEFAULT_BOLD);

				tr_head_row.addView(label_sl_no);
				tr_head_row.addView(line1);
				tr_head_row.addView(label_section);
				tr_head_row.addView(line2);
				tr_head_row.addView(label_question);
				tr_head_row.addView(line3);
				tr_head_row.addView(label_attemps);
				tr_head_row.addView(line4);
				tr_head_row.addView(label_corrects);
				tr_head_row.addView(line5);
				tr_head_row.addView(label_incorrects);
				tr_head_row.addView(line6);
				tr_head_row.addView(label_net);

				table_heading_for_review.addView(tr_head_row, new TableLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
			}
			// Serial numbers come straight from the loop index, so the first section shows 0 and
			// the totals row shows the number of sections.
			List<String> SL_NO = new ArrayList<String>();
			SL_NO.add(String.valueOf(i));

			TableRow tr_head_row = new TableRow(this);

			// the last row holds the totals
			if(i==list_total_question.size()-1){
				tr_head_row.setBackgroundColor(Color.parseColor("#638DDB"));
			}else{
				tr_head_row.setBackgroundColor(Color.parseColor("#F2F2F2"));
			}

			tr_head_row.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));

			TextView label_sl_no = new TextView(this);
			label_sl_no.setGravity(Gravity.CENTER);
			label_sl_no.setText(SL_NO.get(0));
			label_sl_no.setTextColor(Color.BLACK);
			label_sl_no.setWidth(150);
			label_sl_no.setHeight(60);
			label_sl_no.setTypeface(Typeface.DEFAULT_BOLD);

			TextView line1 = new TextView(this);
			line1.setGravity(Gravity.CENTER);
			line1.setBackgroundColor(Color.BLACK);
			line1.setWidth(2);
			line1.setHeight(60);

			TextView label_section = new TextView(this);
			label_section.setGravity(Gravity.CENTER);
			// Reading list_paper_name at i assumes it has at least as many entries as
			// list_total_question.
			label_section.setText(list_paper_name.get(i));
			label_section.setTextColor(Color.BLACK);
			label_section.setWidth(350);
			label_section.setHeight(60);
			label_section.setTypeface(Typeface.DEFAULT_BOLD);

			TextView line2 = new TextView(this);
			line2.setGravity(Gravity.CENTER);
			line2.setBackgroundColor(Color.BLACK);
			line2.setWidth(2);
			line2.setHeight(60);

			TextView label_question = new TextView(this);
			label_question.setGravity(Gravity.CENTER);
			label_question.setText(list_total_question.get(i));
			label_question.setTextColor(Color.BLACK);
			label_question.setWidth(150);
			label_question.setHeight(60);
			label_question.setTypeface(Typeface.DEFAULT_BOLD);  

			TextView line3 = new TextView(this);
			line3.setGravity(Gravity.CENTER);
			line3.setBackgroundColor(Color.BLACK);
			line3.setWidth(2);
			line3.setHeight(60);

			TextView label_attemps = new TextView(this);
			label_attemps.setGravity(Gravity.CENTER);
			label_attemps.setText(list_attempted.get(i));
			label_attemps.setTextColor(Color.BLACK);
			label_attemps.setWidth(150);
			label_attemps.setHeight(60);
			label_attemps.setTypeface(Typeface.DEFAULT_BOLD);

			TextView line4 = new TextView(this);
			line4.setGravity(Gravity.CENTER);
			line4.setBackgroundColor(Color.BLACK);
			line4.setWidth(2);
			line4.setHeight(60);

			TextView label_corrects = new TextView(this);
			label_corrects.setGravity(Gravity.CENTER);
			label_corrects.setText(list_corrects.get(i));
			label_corrects.setTextColor(Color.BLACK);
			label_corrects.setWidth(150);
			label_corrects.setHeight(60);
			label_corrects.setTypeface(Typeface.DEFAULT_BOLD);

			TextView line5 = new TextView(this);
			line5.setGravity(Gravity.CENTER);
			line5.setBackgroundColor(Color.BLACK);
			line5.setWidth(2);
			line5.setHeight(60);

			TextView label_incorrects = new TextView(this);
			label_incorrects.setGravity(Gravity.CENTER);
			label_incorrects.setText(list_incorrects.get(i));
			label_incorrects.setTextColor(Color.BLACK);
			label_incorrects.setWidth(150);
			label_incorrects.setHeight(60);
			label_incorrects.setTypeface(Typeface.DEFAULT_BOLD);

			TextView line6 = new TextView(this);
			line6.setGravity(Gravity.CENTER);
			line6.setBackgroundColor(Color.BLACK);
			line6.setWidth(2);
			line6.setHeight(60);

			TextView label_net = new TextView(this);
			label_net.setGravity(Gravity.CENTER);
			// Net Score shows the marks text as received for sections and the double-formatted sum
			// on the totals row.
			label_net.setText(list_marks.get(i));
			label_net.setTextColor(Color.BLACK);
			label_net.setWidth(150);
			label_net.setHeight(60);
			label_net.setTypeface(Typeface.DEFAULT_BOLD);

			tr_head_row.addView(label_sl_no);
			tr_head_row.addView(line1);
			tr_head_row.addView(label_section);
			tr_head_row.addView(line2);
			tr_head_row.addView(label_question);
			tr_head_row.addView(line3);
			tr_head_row.addView(label_attemps);
			tr_head_row.addView(line4);
			tr_head_row.addView(label_corrects);
			tr_head_row.addView(line5);
			tr_head_row.addView(label_incorrects);
			tr_head_row.addView(line6);
			tr_head_row.addView(label_net);

			table_heading_for_review.addView(tr_head_row, new TableLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		}
	}
}
