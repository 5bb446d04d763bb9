/*
 * Shows a per-section score table for a submitted test. On creation it reads the user id from
 * default shared preferences and two paper codes from the launching intent. It then runs two
 * background tasks in sequence. The first fetches section names and appends a "Total" label, and
 * its completion starts the second, which fetches per-section scores into five parallel lists
 * while keeping running totals. When the second finishes it appends the totals as a final row and
 * builds the table in code; the progress dialog opened by the first task is closed only by the
 * second.
 */
package com.branolin.tcc;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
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

public class Subject_Score_After_Submit_Test extends Activity 
{	
	/**
	 * Target table: load_data adds one header row and then one data row per list index to it.
	 */
	TableLayout table_heading_for_review;
	/**
	 * Section names from get_subject, then a trailing "Total". load_data reads this list by the
	 * same index as the score lists, so it must hold at least as many entries as
	 * list_total_question.
	 */
	ArrayList<String> list_paper_name=new ArrayList<String>();
	/**
	 * The five score lists are parallel: get_score appends one entry to each per server record,
	 * then one total entry to each, so index i in every list describes the same table row.
	 */
	ArrayList<String> list_marks=new ArrayList<String>();
	ArrayList<String> list_corrects=new ArrayList<String>();
	ArrayList<String> list_incorrects=new ArrayList<String>();
	ArrayList<String> list_attempted=new ArrayList<String>();
	ArrayList<String> list_total_question=new ArrayList<String>();
	
	/**
	 * Progress dialog created in get_subject.onPreExecute and dismissed in
	 * get_score.onPostExecute, so it stays up across both requests.
	 */
	public AlertDialog mAlertDialog2;
	
	String userid="";
	String username="";
	String paperCode="";
	/**
	 * Running totals as text, rewritten after each parsed record and shown as the last table row.
	 * Total marks come from a double, so a sum of 8 shows as "8.0".
	 */
	String total_marks="";
	String total_corrects="";
	String total_incorrects="";
	String total_attempted="0";
	String total_question_appeared="0";
	
	/**
	 * Numeric accumulators behind the total strings. They start at zero and are only ever added
	 * to, so each get_score run adds to whatever an earlier run left.
	 */
	int TOTAL_ATTEMPTED=0;
	int TOTAL_QUESTION=0;
	int INCORRECTS=0;
	int CORRECTS=0;
	double MARKS=0;
	
	/**
	 * Paper code handed back to Subject_Test_Exam_Name when the user presses back while online.
	 */
	String subject_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.subject_score_after_submit_test);
		
		initialize();
		
		// Read from the same extras bundle as "paper_code" in initialize; getExtras() must not be
		// null here.
		subject_id=getIntent().getExtras().getString("paper_code_sub");
		
		// Only get_subject starts here. get_score is chained from its onPostExecute, so section
		// names are in place before scores arrive.
		new get_subject().execute();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
	    if (keyCode == KeyEvent.KEYCODE_BACK)
	    {
	    	// when online, back returns to the subject's test list
	    	if(CFabUtils.isNetworkConnected(this))
	    	{
	    		Intent Subject_Cat_Lab_Test_Review_Table = new Intent(getApplicationContext(), Subject_Test_Exam_Name.class);
				Bundle bundle = new Bundle();
				
				bundle.putString("paper_code_sub", subject_id);
				Subject_Cat_Lab_Test_Review_Table.putExtras(bundle);
				
				startActivity(Subject_Cat_Lab_Test_Review_Table);
				finish();
	    	}
	    	else
	    	{
	    		// Offline, the activity just closes and a long toast asks the user to check
	    		// connectivity.
	    		finish();
	    		Toast.makeText(getApplicationContext(), "Check Internet Connectivity", Toast.LENGTH_LONG).show();
	    	}
	    }
	    // Every key, including back after the branches above, is still passed to the default
	    // handler.
	    return super.onKeyDown(keyCode, event);
    }
	private void initialize()
	{
		table_heading_for_review=(TableLayout) findViewById(R.id.table_heading);
		// User id stored under key "MEM3", or an empty string if absent. Either way it is placed
		// as is into both request URLs.
		userid=PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("MEM3", "");
		paperCode=getIntent().getExtras().getString("paper_code");
	}
	
	/**
	 * Builds the table from the parallel lists. A bold header row is added once, just before row
	 * 0, with 2-pixel white spacer views between columns. Each index then gets a data row with
	 * black spacers. The column order is serial, section, questions, attempts, corrects,
	 * incorrects, net score. Nothing is removed from the table first, so a second call appends
	 * another full set of rows.
	 */
	public void load_data()
	{
		for(int i=0;i<list_total_question.size();i++)
		{
			if(i==0)
			{
				TableRow tr_head_row = new TableRow(this);
				tr_head_row.setBackgroundColor(Color.parseColor("#2B60DE"));
				tr_head_row.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT));
				
				TextView n0 = new TextView(this);
				n0.setGravity(Gravity.CENTER);
				n0.setText("Serial No");
				n0.setTextColor(Color.WHITE);
				n0.setWidth(150);
				n0.setHeight(80);
				n0.setTypeface(Typeface.DEFAULT_BOLD);
				
				TextView line0 = new TextView(this);
				line0.setGravity(Gravity.CENTER);
				line0.setBackgroundColor(Color.WHITE);
				line0.setWidth(2);
				line0.setHeight(80);
				
				TextView n1 = new TextView(this);
				n1.setGravity(Gravity.CENTER);
				n1.setText("Section");
				n1.setTextColor(Color.WHITE);
				n1.setWidth(350);
				n1.setHeight(80);
				n1.setTypeface(Typeface.DEFAULT_BOLD);
				
				TextView line1 = new TextView(this);
				line1.setGravity(Gravity.CENTER);
				line1.setBackgroundColor(Color.WHITE);
				line1.setWidth(2);
				line1.setHeight(80);
				
				TextView n2 = new TextView(this);
				n2.setGravity(Gravity.CENTER);
				n2.setText("Questions");
				n2.setTextColor(Color.WHITE);
				n2.setWidth(150);
				n2.setHeight(80);
				n2.setTypeface(Typeface.DEFAULT_BOLD);
				
				TextView line2 = new TextView(this);
				line2.setGravity(Gravity.CENTER);
				line2.setBackgroundColor(Color.WHITE);
				line2.setWidth(2);
				line2.setHeight(80);
				
				TextView n3 = new TextView(this);
				n3.setGravity(Gravity.CENTER);
				n3.setText("Attempts");
				n3.setTextColor(Color.WHITE);
				n3.setWidth(150);
				n3.setHeight(80);
				n3.setTypeface(Typeface.DEFAULT_BOLD);
				
				TextView line3 = new TextView(this);
				line3.setGravity(Gravity.CENTER);
				line3.setBackgroundColor(Color.WHITE);
				line3.setWidth(2);
				line3.setHeight(80);
				
				TextView n4 = new TextView(this);
				n4.setGravity(Gravity.CENTER);
				n4.setText("Corrects");
				n4.setTextColor(Color.WHITE);
				n4.setWidth(150);
				n4.setHeight(80);
				n4.setTypeface(Typeface.DEFAULT_BOLD);
				
				TextView line4 = new TextView(this);
				line4.setGravity(Gravity.CENTER);
				line4.setBackgroundColor(Color.WHITE);
				line4.setWidth(2);
				line4.setHeight(80);
				
				TextView n5 = new TextView(this);
				n5.setGravity(Gravity.CENTER);
				n5.setText("Incorrects");
				n5.setTextColor(Color.WHITE);
				n5.setWidth(150);
				n5.setHeight(80);
				n5.setTypeface(Typeface.DEFAULT_BOLD);
				
				TextView line5 = new TextView(this);
				line5.setGravity(Gravity.CENTER);
				line5.setBackgroundColor(Color.WHITE);
				line5.setWidth(2);
				line5.setHeight(80);
				
				TextView n6 = new TextView(this);
				n6.setGravity(Gravity.CENTER);
				n6.setText("Net Score");
				n6.setTextColor(Color.WHITE);
				n6.setWidth(150);
				n6.setHeight(80);
				n6.setTypeface(Typeface.DEFAULT_BOLD);
				
				
				
				tr_head_row.addView(n0);
				tr_head_row.addView(line0);
				tr_head_row.addView(n1);
				tr_head_row.addView(line1);
				tr_head_row.addView(n2);
				tr_head_row.addView(line2);
				tr_head_row.addView(n3);
				tr_head_row.addView(line3);
				tr_head_row.addView(n4);
				tr_head_row.addView(line4);
				tr_head_row.addView(n5);
				tr_head_row.addView(line5);
				tr_head_row.addView(n6);
				
				table_heading_for_review.addView(tr_head_row, new TableLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT));
			}
			
			TableRow tr_head_row = new TableRow(this);
			
			// The last index is the totals row added in get_score.onPostExecute, so it gets the
			// darker blue background; every other row is light grey.
			if(i==list_total_question.size()-1)
			{
				tr_head_row.setBackgroundColor(Color.parseColor("#638DDB"));
			}
			else
			{
				tr_head_row.setBackgroundColor(Color.parseColor("#F2F2F2"));
			}
			tr_head_row.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT));
			
			TextView n0 = new TextView(this);
			n0.setGravity(Gravity.CENTER);
			// Serial numbers come straight from the loop index, so they start at 0.
			n0.setText(String.valueOf(i));
			n0.setTextColor(Color.BLACK);
			n0.setWidth(150);
			n0.setHeight(60);
			n0.setTypeface(Typeface.DEFAULT_BOLD);
			
			TextView line0 = new TextView(this);
			line0.setGravity(Gravity.CENTER);
			line0.setBackgroundColor(Color.BLACK);
			line0.setWidth(2);
			line0.setHeight(60);
			
			TextView n1 = new TextView(this);
			n1.setGravity(Gravity.CENTER);
			// With three sections, list_paper_name is [A, B, C, Total] and each score list has
			// four entries, so index 3 pairs "Total" with the totals.
			n1.setText(list_paper_name.get(i));
			n1.setTextColor(Color.BLACK);
			n1.setWidth(350);
			n1.setHeight(60);
			n1.setTypeface(Typeface.DEFAULT_BOLD);
			
			TextView line1 = new TextView(this);
			line1.setGravity(Gravity.CENTER);
			line1.setBackgroundColor(Color.BLACK);
			line1.setWidth(2);
			line1.setHeight(60);
			
			TextView n2 = new TextView(this);
			n2.setGravity(Gravity.CENTER);
			n2.setText(list_total_question.get(i));
			n2.setTextColor(Color.BLACK);
			n2.setWidth(150);
			n2.setHeight(60);
			n2.setTypeface(Typeface.DEFAULT_BOLD);
			
			TextView line2 = new TextView(this);
			line2.setGravity(Gravity.CENTER);
			line2.setBackgroundColor(Color.BLACK);
			line2.setWidth(2);
			line2.setHeight(60);
			
			TextView n3 = new TextView(this);
			n3.setGravity(Gravity.CENTER);
			n3.setText(list_attempted.get(i));
			n3.setTextColor(Color.BLACK);
			n3.setWidth(150);
			n3.setHeight(60);
			n3.setTypeface(Typeface.DEFAULT_BOLD);
			
			TextView line3 = new TextView(this);
			line3.setGravity(Gravity.CENTER);
			line3.setBackgroundColor(Color.BLACK);
			line3.setWidth(2);
			line3.setHeight(60);
			
			TextView n4 = new TextView(this);
			n4.setGravity(Gravity.CENTER);
			n4.setText(list_corrects.get(i));
			n4.setTextColor(Color.BLACK);
			n4.setWidth(150);
			n4.setHeight(60);
			n4.setTypeface(Typeface.DEFAULT_BOLD);
			
			TextView line4 = new TextView(this);
			line4.setGravity(Gravity.CENTER);
			line4.setBackgroundColor(Color.BLACK);
			line4.setWidth(2);
			line4.setHeight(60);
			
			TextView n5 = new TextView(this);
			n5.setGravity(Gravity.CENTER);
			n5.setText(list_incorrects.get(i));
			n5.setTextColor(Color.BLACK);
			n5.setWidth(150);
			n5.setHeight(60);
			n5.setTypeface(Typeface.DEFAULT_BOLD);
			
			TextView line5 = new TextView(this);
			line5.setGravity(Gravity.CENTER);
			line5.setBackgroundColor(Color.BLACK);
			line5.setWidth(2);
			line5.setHeight(60);
			
			TextView n6 = new TextView(this);
			n6.setGravity(Gravity.CENTER);
			n6.setText(list_marks.get(i));
			n6.setTextColor(Color.BLACK);
			n6.setWidth(150);
			n6.setHeight(60);
			n6.setTypeface(Typeface.DEFAULT_BOLD);
			
			
			
			tr_head_row.addView(n0);
			tr_head_row.addView(line0);
			tr_head_row.addView(n1);
			tr_head_row.addView(line1);
			tr_head_row.addView(n2);
			tr_head_row.addView(line2);
			tr_head_row.addView(n3);
			tr_head_row.addView(line3);
			tr_head_row.addView(n4);
			tr_head_row.addView(line4);
			tr_head_row.addView(n5);
			tr_head_row.addView(line5);
			tr_head_row.addView(n6);
			
			
			
			
			table_heading_for_review.addView(tr_head_row, new TableLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT));
		}
		
	}
	
	/**
	 * Fetches the user's score records for the paper in the background, filling the parallel lists
	 * and running totals. Then, on the UI thread, it appends the totals row and draws the table.
	 */
	public class get_score extends AsyncTask<Void, Void, Void>
	{
		/**
		 * paperCode and userid are copied into the URL when the task is constructed, which happens
		 * on the UI thread after initialize has set them.
		 */
		private String paper_code = paperCode;
		
		String url="http://www.exam-service.example/androidtestplatform/AndroidSubjectTest.aspx?type=ReviewUserScore&UserID="+userid+"&paperCode="+paper_code;
		
		HashMap<String, String> map;
		
				
		String bluff="";
		
		
		private static final String TAG_POSTS = "Posts";

		private static final String TAG_MARKS="Marks";
		
		private static final String TAG_CORRECT="correct";
		
		private static final String TAG_INCORRECT="incorrect";
		
		private static final String TAG_NOT_ATTEMPTED="NotAttam";
		
		private static final String TAG_SUB_ID="SubID";
		
		private static final String TAG_EXAM_SUBMISSION_DATE="ExamDate";
		
		
		
		public get_score()
		{
			 map = new HashMap<String, String>();
		}
		
		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(Void result)
		{
			super.onPostExecute(result);
			
			try
			{
				
				// Relies on mAlertDialog2 having been set by get_subject. If it is null, the
				// exception is caught and logged, and no table is drawn.
				if(mAlertDialog2.isShowing())
				{
					mAlertDialog2.dismiss();
				}
				
				// An empty marks list means no record was parsed, so no totals are appended and a
				// toast is shown instead.
				if(list_marks.size()>0)
				{
					list_marks.add(total_marks);
					list_corrects.add(total_corrects);
					list_incorrects.add(total_incorrects);
					list_attempted.add(total_attempted);
					list_total_question.add(total_question_appeared);
					
					//adding total row at the end
					
					load_data();
				}
				else
				{
					Toast.makeText(getApplicationContext(), "No Records Available", Toast.LENGTH_SHORT).show();
				}
				
			}
			catch(Exception e)
			{
				Log.v("Error in onprogress :", e.toString());
				
			}
			
		}
		
		@Override
		protected Void doInBackground(Void... arg0)
		{
			try
			{
				XMLParser parser=new XMLParser();
			
				String xml=parser.getXmlFromUrl(url);
			
				Document doc=parser.getDomElement(xml);
			
				// Each "Posts" element is one section record.
				NodeList node=doc.getElementsByTagName(TAG_POSTS);
			
				for(int i=0; i<node.getLength();i++)
				{
					Element e = (Element)node.item(i);
				
					//get exam marks
					String marks=parser.getValue(e, TAG_MARKS).toString();
					// Marks are parsed as double and summed. For example, records with 2.5 and 4
					// give MARKS 6.5 and total_marks "6.5".
					MARKS=MARKS+Double.parseDouble(marks);
					total_marks=String.valueOf(MARKS);
				
					//get corrects
					String corrects=parser.getValue(e, TAG_CORRECT).toString();
					CORRECTS=CORRECTS+Integer.parseInt(corrects);
					total_corrects=String.valueOf(CORRECTS);
				
					String incorrects=parser.getValue(e, TAG_INCORRECT).toString();
					INCORRECTS=INCORRECTS+Integer.parseInt(incorrects);
					total_incorrects=String.valueOf(INCORRECTS);
				
					String not_attempted=parser.getValue(e, TAG_NOT_ATTEMPTED).toString();
				
				
					//calculating total_question
				
					int ATTEMPTED=Integer.parseInt(corrects)+Integer.parseInt(incorrects);
					String attempted= String.valueOf(ATTEMPTED);
				
					// Attempts count only corrects plus incorrects. With correct 4, incorrect 2
					// and NotAttam 3, the row shows 6 attempts and 9 questions.
					TOTAL_ATTEMPTED=TOTAL_ATTEMPTED+ATTEMPTED;
					total_attempted=String.valueOf(TOTAL_ATTEMPTED);
				
				
					// The question count is rebuilt as not-attempted plus correct plus incorrect
					// rather than read from the record.
					String question=String.valueOf((Integer.parseInt(not_attempted)+Integer.parseInt(corrects)+Integer.parseInt(incorrects)));
				
					TOTAL_QUESTION=TOTAL_QUESTION+Integer.parseInt(question);
					total_question_appeared=String.valueOf(TOTAL_QUESTION);
				
				
				
				
					// A row enters the lists only after all its fields parse, so the five lists
					// stay equal in length. A parse failure ends the loop through the catch below.
					list_marks.add(marks);
					list_corrects.add(corrects);
					list_incorrects.add(incorrects);
					list_attempted.add(attempted);
					list_total_question.add(question);
				}
			
			}
			catch (Exception e)
			{
				// Network and parse errors are only logged. Rows added before the error are still
				// shown.
				Log.v("Error in doInBackground :", e.toString());
			}
			return null;
		}
	
	}
	
	
	/**
	 * Shows the progress dialog, fetches the paper's section names, and then starts get_score.
	 */
	public class get_subject extends AsyncTask<Void, Void, Void>
	{
		private String paper_code = paperCode;
		
		String url="http://www.exam-service.example/androidtestplatform/AndroidSubjectTest.aspx?type=ReviewSubject&UserID="+userid+"&PaperCode="+paper_code;
		
		HashMap<String, String> map;
				
		String bluff="";
		
		private static final String TAG_POSTS = "Posts";

		private static final String TAG_SUBJECT_NAME ="SubjectName";
		
		public get_subject()
		{
			 map = new HashMap<String, String>();
		}
		
		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			
			try
			{
				// The dialog can be cancelled with back but not by touching outside it. Any
				// failure while creating it is silently ignored.
				mAlertDialog2=new ProgressDialog(Subject_Score_After_Submit_Test.this);
				mAlertDialog2.setCancelable(true);
				mAlertDialog2.setMessage("Loading review...");
				mAlertDialog2.show();
				mAlertDialog2.setCanceledOnTouchOutside(false);
			}
			catch(Exception e)
			{
				
			}
		}

		@Override
		protected void onPostExecute(Void result)
		{
			super.onPostExecute(result);
			
			try
			{
				// Label for the totals row. It is added even when no names were fetched, and it
				// follows the fetched names, so it lines up with the totals only when both
				// responses have the same number of records.
				list_paper_name.add("Total");
				// Started here so that scores load only after the names are in list_paper_name.
				new get_score().execute();
			}
			catch(Exception e)
			{
				Log.v("Error in onprogress :", e.toString());
				
			}
			
		}
		
		@Override
		protected Void doInBackground(Void... arg0)
		{
			try
			{
				XMLParser parser=new XMLParser();
			
				String xml=parser.getXmlFromUrl(url);
			
				Document doc=parser.getDomElement(xml);
			
				NodeList node=doc.getElementsByTagName(TAG_POSTS);
			
				for(int i=0; i<node.getLength();i++)
				{
					Element e = (Element)node.item(i);
				
					// Each "Posts" element contributes one SubjectName, in document order. It
					// becomes the section column for the same index in the score lists.
					String subject_name=parser.getValue(e, TAG_SUBJECT_NAME).toString();
				
					list_paper_name.add(subject_name);
				}
			}
			catch (Exception e)
			{
				// On failure, only the names parsed so far stay in the list, and "Total" is still
				// appended in onPostExecute.
				Log.v("Error in doInBackground :", e.toString());
			}
			return null;
		}
	}
}
