/*
 * Shows a per-section score table for one paper and one user. onCreate reads the paper code and
 * user id from the intent and starts get_data, which requests the same query string as
 * Archive_Pa_Rank_And_Percentile but reads seven fields from each Posts element into a map in the
 * shared list. When the task finishes on the UI thread, a non-empty list goes to load_data and an
 * empty one gets a message. load_data draws a blue header and one row per entry, all into
 * table_heading, leaving out the last entry and highlighting the one before it. paper_code and
 * userid must be set before get_data is constructed, because its url is built then.
 */
package com.branolin.tcc;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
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

public class Archive_Pa_Score_Table extends Activity {
		
	// XML node keys
	private static final String TAG_SERIAL_NUMBER = "S.N.";
	/**
	 * Each tag must match the response element name exactly, because getValue looks children up by
	 * these strings; the same strings are the map keys read by load_data.
	 */
	private static final String TAG_SECTION = "Section";
	private static final String TAG_QUESTION = "Questions";
	private static final String TAG_ATTEMPTS = "Attempts";
	private static final String TAG_CORRECTS = "Corrects";
	private static final String TAG_INCORRECTS = "Incorrects";
	/**
	 * The hyphen is part of the element name and of the map key, so the spelling here must match
	 * both.
	 */
	private static final String TAG_NET_SCORE = "Net-Score";
	
	//defining the tables
	TableLayout table_heading;
	
	//list to hold all the data
	ArrayList<HashMap<String, String>> list=new ArrayList<HashMap<String, String>>();
	
	//Declaring the intent variabless
	String paper_code ="",userid ="";
	
	//the task that loads the data
	get_data data_task;
	
	/**
	 * The extras must be read before get_data is created, because its url field is concatenated
	 * from paper_code and userid at construction, and initialize must set table_heading before
	 * load_data runs.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This is the same layout resource the rank screen uses; only table_heading is looked up
		// from it.
		setContentView(R.layout.archive_pa_score_table);
		
		// If the bundle lacks a key, getString returns null, which replaces the empty-string
		// default.
		Bundle bundle=getIntent().getExtras();
		//the previous activity passes the paper code and the user id
		paper_code=bundle.getString("paper_code");
		Log.v("userid", paper_code); // printing the data for checking
		
		userid =bundle.getString("userid");
		Log.v("cate_id", userid);
		
		//calling the method to initialize all the items
		initialize();
		
		//calling the asynctask to load the data
		data_task=new get_data();
		// execute runs onPreExecute immediately on this thread and doInBackground on a worker
		// thread.
		data_task.execute();
	}

	@Override
	protected void onDestroy() {
		// Dismissing the dialog here keeps it from staying up over a window that is being
		// destroyed while the download is still running.
		if(data_task!=null && data_task.mAlertDialog!=null && data_task.mAlertDialog.isShowing())
			data_task.mAlertDialog.dismiss();
		super.onDestroy();
	}

	//declaring the content view items
	private void initialize() {
		
		//initialising the tables
		table_heading=(TableLayout)findViewById(R.id.table_heading);
		
	}
	
	//the last entry is not shown; the one before it is highlighted
	public void load_data(ArrayList<HashMap<String, String>> list) {

		// With five entries, indices 0 to 3 are drawn and index 4 is skipped, and index 3 equals
		// size-2, so it gets the highlight below. With one entry nothing is drawn, not even the
		// header, yet onPostExecute sees a non-empty list and shows no message.
		for (int i = 0; i < list.size()-1; i++) {

			// The header is built just before the first data row, so it appears only when at least
			// one row is drawn.
			if(i==0)
			{

				TableRow tr_head_row = new TableRow(this);
				// setting the background color of the table heading
				tr_head_row.setBackgroundColor(Color.parseColor("#2B60DE"));
				tr_head_row.setLayoutParams(new LayoutParams(
						LayoutParams.FILL_PARENT,
						LayoutParams.WRAP_CONTENT));



				//creating the header columns
				TextView textview_company_header = new TextView(this);
				textview_company_header.setGravity(Gravity.CENTER);
				textview_company_header.setText("Serial Number");
				textview_company_header.setTextColor(Color
						.WHITE);
				// Header widths 150, 2, 250, 2, then 150 with a 2 divider for each remaining
				// column, are repeated in the body rows so the columns line up; change them in
				// both places together.
				textview_company_header.setWidth(150);
				textview_company_header.setHeight(60);
				textview_company_header.setTypeface(Typeface.DEFAULT_BOLD);


				//creating the line between the 2 columns
				TextView textview_company_line = new TextView(this);
				textview_company_line.setGravity(Gravity.CENTER);
				textview_company_line.setBackgroundColor(Color.WHITE);

				// An empty two-pixel TextView with a white background serves as a vertical divider
				// between header cells.
				textview_company_line.setWidth(2);
				textview_company_line.setHeight(60);


				//creating the header columns
				TextView textview_user_balance_header = new TextView(this);
				textview_user_balance_header.setGravity(Gravity.CENTER);
				textview_user_balance_header.setText("Section");
				textview_user_balance_header.setTextColor(Color
						.WHITE);
				textview_user_balance_header.setWidth(250);
				textview_user_balance_header.setHeight(60);
				textview_user_balance_header.setTypeface(Typeface.DEFAULT_BOLD);



				//creating the line between the 2 columns
				TextView textview_company_line1 = new TextView(this);
				textview_company_line1.setGravity(Gravity.CENTER);
				textview_company_line1.setBackgroundColor(Color.WHITE);

				textview_company_line1.setWidth(2);
				textview_company_line1.setHeight(60);



				//creating the header columns
				TextView textview_company_header1 = new TextView(this);
				textview_company_header1.setGravity(Gravity.CENTER);
				textview_company_header1.setText("Questions");
				textview_company_header1.setTextColor(Color
						.WHITE);
				textview_company_header1.setWidth(150);
				textview_company_header1.setHeight(60);
				textview_company_header1.setTypeface(Typeface.DEFAULT_BOLD);

				
				//creating the line between the 2 columns
				TextView textview_company_line11 = new TextView(this);
				textview_company_line11.setGravity(Gravity.CENTER);
				textview_company_line11.setBackgroundColor(Color.WHITE);

				textview_company_line11.setWidth(2);
				textview_company_line11.setHeight(60);
				
				
				


				//creating the header columns
				TextView textview_company_header11 = new TextView(this);
				textview_company_header11.setGravity(Gravity.CENTER);
				textview_company_header11.setText("Attempts");
				textview_company_header11.setTextColor(Color
						.WHITE);
				textview_company_header11.setWidth(150);
				textview_company_header11.setHeight(60);
				textview_company_header11.setTypeface(Typeface.DEFAULT_BOLD);

				
				
				
				//creating the line between the 2 columns
				TextView textview_company_line111 = new TextView(this);
				textview_company_line111.setGravity(Gravity.CENTER);
				textview_company_line111.setBackgroundColor(Color.WHITE);

				textview_company_line111.setWidth(2);
				textview_company_line111.setHeight(60);
				
				



				//creating the header columns
				TextView textview_company_header111 = new TextView(this);
				textview_company_header111.setGravity(Gravity.CENTER);
				textview_company_header111.setText("Corrects");
				textview_company_header111.setTextColor(Color
						.WHITE);
				textview_company_header111.setWidth(150);
				textview_company_header111.setHeight(60);
				textview_company_header111.setTypeface(Typeface.DEFAULT_BOLD);


				//creating the line between the 2 columns
				TextView textview_company_line1111 = new TextView(this);
				textview_company_line1111.setGravity(Gravity.CENTER);
				textview_company_line1111.setBackgroundColor(Color.WHITE);

				textview_company_line1111.setWidth(2);
				textview_company_line1111.setHeight(60);
				
				

				//creating the header columns
				TextView textview_company_header1111 = new TextView(this);
				textview_company_header1111.setGravity(Gravity.CENTER);
				textview_company_header1111.setText("Incorrects");
				textview_company_header1111.setTextColor(Color
						.WHITE);
				textview_company_header1111.setWidth(150);
				textview_company_header1111.setHeight(60);
				textview_company_header1111.setTypeface(Typeface.DEFAULT_BOLD);
				
				
				//creating the line between the 2 columns
				TextView textview_company_line11111 = new TextView(this);
				textview_company_line11111.setGravity(Gravity.CENTER);
				textview_company_line11111.setBackgroundColor(Color.WHITE);

				textview_company_line11111.setWidth(2);
				textview_company_line11111.setHeight(60);
				
				
				

				//creating the header columns
				TextView textview_company_header11111 = new TextView(this);
				textview_company_header11111.setGravity(Gravity.CENTER);
				textview_company_header11111.setText("Net-Score");
				textview_company_header11111.setTextColor(Color
						.WHITE);
				textview_company_header11111.setWidth(150);
				textview_company_header11111.setHeight(60);
				textview_company_header11111.setTypeface(Typeface.DEFAULT_BOLD);

				//adding all the details in to the row
				tr_head_row.addView(textview_company_header);
				// Views are added as seven labelled cells alternating with six dividers, thirteen
				// in all, in the same order the body rows use.
				tr_head_row.addView(textview_company_line);
				tr_head_row.addView(textview_user_balance_header);
				tr_head_row.addView(textview_company_line1);
				tr_head_row.addView(textview_company_header1);
				tr_head_row.addView(textview_company_line11);
				tr_head_row.addView(textview_company_header11);
				tr_head_row.addView(textview_company_line111);
				tr_head_row.addView(textview_company_header111);
				tr_head_row.addView(textview_company_line1111);
				tr_head_row.addView(textview_company_header1111);
				tr_head_row.addView(textview_company_line11111);
				tr_head_row.addView(textview_company_header11111);

				//making the row content visible
				table_heading.addView(tr_head_row, new TableLayout.LayoutParams(LayoutParams.FILL_PARENT,
						LayoutParams.WRAP_CONTENT));


				
			}

			HashMap<String, String> map=new HashMap<String, String>();
			// Each entry holds the seven values that doInBackground put under the tag keys.
			map=list.get(i);

			//creating the table for the body
			TableRow tr_head_row = new TableRow(this);
			// setting the background color of the row
			
			if(i==list.size()-2){
				// i equals size-2 only on the final pass of the loop, so the last drawn row gets
				// the darker blue, the same colour as the percentile row on the rank screen; every
				// other row is light grey.
				tr_head_row.setBackgroundColor(Color.parseColor("#638DDB"));
			}
			else{
				tr_head_row.setBackgroundColor(Color.parseColor("#F2F2F2"));
			}
			
			tr_head_row.setLayoutParams(new LayoutParams(
					LayoutParams.FILL_PARENT,
					LayoutParams.WRAP_CONTENT));



			//creating the columns
			TextView textview_company_header = new TextView(this);
			textview_company_header.setGravity(Gravity.CENTER);
			// doInBackground puts all seven keys into every entry, so each lookup here finds a
			// value.
			textview_company_header.setText(map.get(TAG_SERIAL_NUMBER));
			textview_company_header.setTextColor(Color
					.BLACK);
			// These body widths must stay equal to the header widths above, or the cells drift out
			// of their columns.
			textview_company_header.setWidth(150);
			textview_company_header.setHeight(80);
			textview_company_header.setTypeface(Typeface.DEFAULT_BOLD);


			//creating the line between the 2 columns
			TextView textview_company_line = new TextView(this);
			textview_company_line.setGravity(Gravity.CENTER);
			// Body dividers are black on the light grey rows, where the header uses white dividers
			// on blue.
			textview_company_line.setBackgroundColor(Color.BLACK);

			textview_company_line.setWidth(2);
			textview_company_line.setHeight(60);


			//creating the columns
			TextView textview_user_balance_header = new TextView(this);
			textview_user_balance_header.setGravity(Gravity.CENTER);
			textview_user_balance_header.setText(map.get(TAG_SECTION));
			textview_user_balance_header.setTextColor(Color
					.BLACK);
			textview_user_balance_header.setWidth(250);
			textview_user_balance_header.setHeight(80);
			textview_user_balance_header.setTypeface(Typeface.DEFAULT_BOLD);



			//creating the line between the 2 columns
			TextView textview_company_line1 = new TextView(this);
			textview_company_line1.setGravity(Gravity.CENTER);
			textview_company_line1.setBackgroundColor(Color.BLACK);

			textview_company_line1.setWidth(2);
			textview_company_line1.setHeight(60);



			//creating the columns
			TextView textview_company_header1 = new TextView(this);
			textview_company_header1.setGravity(Gravity.CENTER);
			// Each column reads its value by the same constant that doInBackground used as the map
			// key, so renaming a constant changes both the XML lookup and the display.
			textview_company_header1.setText(map.get(TAG_QUESTION));
			textview_company_header1.setTextColor(Color
					.BLACK);
			textview_company_header1.setWidth(150);
			textview_company_header1.setHeight(80);
			textview_company_header1.setTypeface(Typeface.DEFAULT_BOLD);
			
			
			

			//creating the line between the 2 columns
			TextView textview_company_line11 = new TextView(this);
			textview_company_line11.setGravity(Gravity.CENTER);
			textview_company_line11.setBackgroundColor(Color.BLACK);

			textview_company_line11.setWidth(2);
			textview_company_line11.setHeight(60);



			
			//creating the columns
			TextView textview_company_header11 = new TextView(this);
			textview_company_header11.setGravity(Gravity.CENTER);
			textview_company_header11.setText(map.get(TAG_ATTEMPTS));
			textview_company_header11.setTextColor(Color
					.BLACK);
			textview_company_header11.setWidth(150);
			textview_company_header11.setHeight(80);
			textview_company_header11.setTypeface(Typeface.DEFAULT_BOLD);
			

			//creating the line between the 2 columns
			TextView textview_company_line111 = new TextView(this);
			textview_company_line111.setGravity(Gravity.CENTER);
			textview_company_line111.setBackgroundColor(Color.BLACK);

			textview_company_line111.setWidth(2);
			textview_company_line111.setHeight(60);
			
			
			


			//creating the columns
			TextView textview_company_header111 = new TextView(this);
			textview_company_header111.setGravity(Gravity.CENTER);
			textview_company_header111.setText(map.get(TAG_CORRECTS));
			textview_company_header111.setTextColor(Color
					.BLACK);
			textview_company_header111.setWidth(150);
			textview_company_header111.setHeight(80);
			textview_company_header111.setTypeface(Typeface.DEFAULT_BOLD);


			//creating the line between the 2 columns
			TextView textview_company_line1111 = new TextView(this);
			textview_company_line1111.setGravity(Gravity.CENTER);
			textview_company_line1111.setBackgroundColor(Color.BLACK);

			textview_company_line1111.setWidth(2);
			textview_company_line1111.setHeight(60);
			
			



			//creating the columns
			TextView textview_company_header1111 = new TextView(this);
			textview_company_header1111.setGravity(Gravity.CENTER);
			textview_company_header1111.setText(map.get(TAG_INCORRECTS));
			textview_company_header1111.setTextColor(Color
					.BLACK);
			textview_company_header1111.setWidth(150);
			textview_company_header1111.setHeight(80);
			textview_company_header1111.setTypeface(Typeface.DEFAULT_BOLD);
			

			//creating the line between the 2 columns
			TextView textview_company_line11111 = new TextView(this);
			textview_company_line11111.setGravity(Gravity.CENTER);
			textview_company_line11111.setBackgroundColor(Color.BLACK);

			textview_company_line11111.setWidth(2);
			textview_company_line11111.setHeight(60);
			
			


			//creating the columns
			TextView textview_company_header11111 = new TextView(this);
			textview_company_header11111.setGravity(Gravity.CENTER);
			// Net-Score is the rightmost column; its value is shown exactly as the response gives
			// it, with nothing computed on this side.
			textview_company_header11111.setText(map.get(TAG_NET_SCORE));
			textview_company_header11111.setTextColor(Color
					.BLACK);
			textview_company_header11111.setWidth(150);
			textview_company_header11111.setHeight(80);
			textview_company_header11111.setTypeface(Typeface.DEFAULT_BOLD);


			//adding all the details in to the row
			tr_head_row.addView(textview_company_header);
			// The add order must match the header row's, so that each value sits under its
			// heading.
			tr_head_row.addView(textview_company_line);
			tr_head_row.addView(textview_user_balance_header);
			tr_head_row.addView(textview_company_line1);
			tr_head_row.addView(textview_company_header1);
			tr_head_row.addView(textview_company_line11);
			tr_head_row.addView(textview_company_header11);
			tr_head_row.addView(textview_company_line111);
			tr_head_row.addView(textview_company_header111);
			tr_head_row.addView(textview_company_line1111);
			tr_head_row.addView(textview_company_header1111);
			tr_head_row.addView(textview_company_line11111);
			tr_head_row.addView(textview_company_header11111);

			//making the row content visible
			table_heading.addView(tr_head_row, new TableLayout.LayoutParams(LayoutParams.FILL_PARENT,
					LayoutParams.WRAP_CONTENT));

		}
		

	}
	
	//ASYNC TASK TO LOAD THE DATA INTO THE LIST
	public class get_data extends AsyncTask<Void, Void, Void> 
	{
		
		/**
		 * The query string is fixed when the task is constructed, from paper_code and userid at
		 * that moment, and is identical to the one the rank screen sends.
		 */
		String url="http://testportal.example/AndroidTestPlatform/AndroidCATArchive.aspx?type=TestWiseAnalysis&PaperCode="+paper_code+"&UserID="+userid;
		/**
		 * Every element with this tag in the response becomes one entry in list.
		 */
		private static final String TAG_POSTS = "Posts";
		/**
		 * Public so the activity's onDestroy can dismiss it.
		 */
		public AlertDialog mAlertDialog;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			try
			{

				mAlertDialog=new ProgressDialog(Archive_Pa_Score_Table.this);
				// The back button closes the dialog but touching outside does not; without a
				// cancel listener, closing it does not stop the download.
				mAlertDialog.setCancelable(true);
				mAlertDialog.setMessage("Loading...");
				mAlertDialog.show();
				mAlertDialog.setCanceledOnTouchOutside(false);
			}
			catch(Exception e){}

		}



		@Override
		protected void onPostExecute(Void result) 
		{
			super.onPostExecute(result);
			// This runs on the UI thread once doInBackground returns, even after an error;
			// isShowing covers a dialog already closed by the back button or by onDestroy.
			if(mAlertDialog.isShowing())
				mAlertDialog.dismiss();

			//validating the the aray size to check if it has data or not
			if(list.size()>0)
			{
				// A non-empty list means at least one Posts element was parsed; entries read
				// before an exception remain and are drawn.
				load_data(list);
			}

			else
			{
				// An empty list, from a response without Posts elements or a failure before the
				// first one, gets this message; after a network failure it shows after the Network
				// Error toast.
				Toast.makeText(getApplicationContext(), "You are not authorised to view the performance analysis now", Toast.LENGTH_LONG).show();
			}
		}



		@Override
		protected Void doInBackground(Void... params) 
		{

			try
			{
				// This runs on a worker thread, so it only fills list; views are built later in
				// onPostExecute.
				XMLParser parser = new XMLParser();
				String xml = parser.getXmlFromUrl(url); // getting XML

				Document doc = parser.getDomElement(xml); // getting DOM element

				// getElementsByTagName returns matching elements from the whole document in
				// document order, which fixes the row order and decides which entry is dropped as
				// last.
				NodeList nl = doc.getElementsByTagName(TAG_POSTS);


				// looping through all post nodes
				for (int i = 0; i < nl.getLength(); i++) 
				{
					// The cast holds because getElementsByTagName only returns element nodes.
					Element e = (Element) nl.item(i);

					// creating new HashMap
					HashMap<String, String> map = new HashMap<String, String>();

					// adding each child node to HashMap key => value
					String serial_number = parser.getValue(e, TAG_SERIAL_NUMBER).toString();
					// All seven values are read before anything is put into the map, so an
					// exception on any field leaves that entry out of list entirely.
					String section = parser.getValue(e, TAG_SECTION).toString();
					String question = parser.getValue(e, TAG_QUESTION).toString();
					String  attempts= parser.getValue(e, TAG_ATTEMPTS).toString();
					String  corrects= parser.getValue(e, TAG_CORRECTS).toString();
					String  incorrects= parser.getValue(e, TAG_INCORRECTS).toString();
					String  net_score= parser.getValue(e, TAG_NET_SCORE).toString();


					// Every key is put for every entry, so load_data needs no missing-key checks.
					map.put(TAG_SERIAL_NUMBER, serial_number);
					map.put(TAG_SECTION, section);
					map.put(TAG_QUESTION, question);
					map.put(TAG_ATTEMPTS, attempts);
					map.put(TAG_CORRECTS, corrects);
					map.put(TAG_INCORRECTS, incorrects);
					map.put(TAG_NET_SCORE, net_score);

					// adding HashList to ArrayList
					list.add(map);
				}
			}



			catch(Exception e)
			{

				// Any exception from fetching, parsing or reading a field stops the loop; the
				// toast is posted to the UI thread because this method runs in the background.
				runOnUiThread(new Runnable() {
					public void run() {
						Toast.makeText(getApplicationContext(), "Network Error" ,Toast.LENGTH_LONG).show();
					}
				});

			}


			// The Void result carries nothing; onPostExecute judges success by the size of list.
			return null;

		}

	}

}
