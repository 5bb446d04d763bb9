/*
 * Fetches a test-wise analysis XML feed for one paper and user on a background thread, and shows
 * it as a rank table built entirely in code. onCreate reads paper_code and userid from the intent
 * extras and then starts get_data, whose url field is built from those two fields when the task
 * object is created. doInBackground appends one map per Posts element to the shared list.
 * onPostExecute runs on the UI thread and either hands the list to load_data or shows a toast when
 * nothing was parsed. load_data draws every entry but the last as a rank row and uses the last
 * entry for an estimated percentile row.
 */
package com.branolin.tcc;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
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

public class Pa_Rank_And_Percentile extends Activity{
	/**
	 * These constants are used both as XML child element names and as keys of the row maps.
	 * load_data looks the same strings up as literals, so renaming a constant means changing the
	 * matching literal too.
	 */
	private static final String TAG_SERIAL_NUMBER = "S.N.";
	private static final String TAG_SECTION = "Section";
	private static final String TAG_RANK = "Rank";
	private static final String TAG_NON_IIM_CUTOFF = "Non-IIM_x0020_Cut-off";
	
	   /**
	    * Written by doInBackground on the worker thread and read by load_data only from
	    * onPostExecute. AsyncTask runs onPostExecute after doInBackground returns, so the list is
	    * complete when it is read. Each task run appends to the list, and onCreate starts exactly
	    * one run.
	    */
	   ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
	   TableLayout table_body,table_heading;
	   String paper_code = "",userid="";
	   get_data data_task;
	   @Override
	   protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.real_pa_score_table);  
			
			Bundle bundle = getIntent().getExtras();
			
			// Both extras must be read before get_data is constructed, because its url field
			// captures paper_code and userid when the task object is created.
			paper_code = bundle.getString("paper_code");
			Log.v("userid", paper_code);
			
			userid = bundle.getString("userid");
			Log.v("cate_id", userid);
			
			initialize();
			
			// The task is kept in a field so that onDestroy can reach its progress dialog.
			data_task = new get_data();
			data_task.execute();
	   }

	   @Override
	   protected void onDestroy() {
			// Closes a progress dialog that is still showing when the activity is destroyed, so
			// the dialog does not outlive the window it is attached to.
			if(data_task!=null && data_task.mAlertDialog!=null && data_task.mAlertDialog.isShowing())
			{
				data_task.mAlertDialog.dismiss();
			}
			super.onDestroy();
	   }
	   
	   /**
	    * Both tables come from the layout, but load_data adds every row, including the heading, to
	    * table_heading only.
	    */
	   private void initialize() {
		   
		   table_heading = (TableLayout) findViewById(R.id.table_heading);
		   table_body = (TableLayout) findViewById(R.id.table_body);
	}

	/**
	 * The AsyncTask takes no parameters, publishes no progress and returns no value. Results
	 * travel through the outer list instead.
	 */
	public class get_data extends AsyncTask<Void, Void, Void>
	   	{
			/**
			 * Each element with this tag in the response becomes one entry in list.
			 */
			private static final String TAG_POSTS = "Posts"; 
			public AlertDialog mAlertDialog;
			/**
			 * Built once when the task object is constructed. Both values go through Uri.encode,
			 * so characters such as & or spaces cannot split the query string.
			 */
			String url = "http://exam-service.example/AndroidTestPlatform/AndroidTest.aspx?type=TestWiseAnalysis&PaperCode="+Uri.encode(paper_code)+"&UserID="+Uri.encode(userid);
			
			@Override
			protected void onPreExecute() {
				super.onPreExecute();      
				try 
			     { 
					    // The back key can close the dialog, but no cancel listener is set, so
					    // closing it does not stop the fetch. Touches outside the dialog are
					    // ignored.
					    mAlertDialog = new ProgressDialog(Pa_Rank_And_Percentile.this);
					    mAlertDialog.setCancelable(true);
					    mAlertDialog.setMessage("Loading...");
					    mAlertDialog.show();
					  
					    mAlertDialog.setCanceledOnTouchOutside(false);         
			        
			     } 
			    catch(Exception e)
			    {
			    	
			    }
			}
			
			@Override
			protected void onPostExecute(Void result) {
				
				super.onPostExecute(result);
				
				// By this point doInBackground has finished, so list holds every entry that was
				// parsed.
				if(mAlertDialog.isShowing())
		        {
		            mAlertDialog.dismiss();
		        }
			     
				// The list can be empty because the feed had no Posts elements or because the
				// fetch threw before anything was added. In the second case the user sees the
				// network error toast as well as this message.
				if(list.size()>0)
			   		{
					  load_data(list);
			   		} 
				else
			   	{
			   	  Toast.makeText(Pa_Rank_And_Percentile.this.getApplicationContext(), "You are not authorised to view the performance analysis now", Toast.LENGTH_LONG).show();
			   	}
			}
			
			@Override
			protected Void doInBackground(Void... arg0) {
				
				 try 
				   	{
					 	// Any exception from fetching, parsing or reading a value ends the loop
					 	// and jumps to the catch below.
					 	XMLParser parser = new XMLParser();
				        String xml = parser.getXmlFromUrl(url); 
				        Document doc = parser.getDomElement(xml); 
				        NodeList nl = doc.getElementsByTagName(TAG_POSTS);
						
					    for (int i = 0; i < nl.getLength(); i++) 
						     {
					        	// One map per Posts element, added in document order. load_data
					        	// relies on this order when it treats the last entry as the
					        	// percentile summary.
					        	Element e = (Element) nl.item(i);
								HashMap<String, String> map = new HashMap<String, String>();
								
								String serial_number = parser.getValue(e, TAG_SERIAL_NUMBER).toString(); 
								String section = parser.getValue(e, TAG_SECTION).toString(); 
								String rank = parser.getValue(e, TAG_RANK).toString(); 
								String cat_percentile = parser.getValue(e, TAG_NON_IIM_CUTOFF).toString(); 
							    
								map.put(TAG_SERIAL_NUMBER,serial_number);
								map.put(TAG_SECTION,section);
								map.put(TAG_RANK,rank);
								map.put(TAG_NON_IIM_CUTOFF,cat_percentile);
								
							    list.add(map);
							}
				   	} 
				   	catch (Exception e) 
				   	{
				   	   	// A toast has to be shown on the UI thread, so it is posted from the
				   	   	// worker through runOnUiThread. Any maps added before the exception stay
				   	   	// in list and are still rendered.
				   	   	Pa_Rank_And_Percentile.this.runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								Toast.makeText(Pa_Rank_And_Percentile.this.getApplicationContext(), "Network Error", Toast.LENGTH_LONG).show();
							}
						});
				   	}
					
				return null;
				
			}
		}
	   
	   /**
	    * The loop stops one short of the end so that the last entry is kept for the summary row.
	    * For example, with 4 entries, indices 0 to 2 become rank rows and index 3 becomes the
	    * percentile row. With 1 entry the loop never runs, so no heading is drawn and only the
	    * percentile row appears. The caller only calls this with a non-empty list, which the
	    * list.get call at the end depends on.
	    */
	   public void load_data(ArrayList<HashMap<String, String>> list)
	   {
		   for(int i=0;i<list.size()-1;i++)
		   {
			   // The heading is added once, just before the first data row, and only if there is
			   // at least one rank row.
			   if(i==0)
			   {
				   //================= Heading =========================
				   TableRow tr_head_row = new TableRow(Pa_Rank_And_Percentile.this);
				   tr_head_row.setBackgroundColor(Color.parseColor("#2B60DE"));
				   tr_head_row.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
				   
				    TextView header1 = new TextView(Pa_Rank_And_Percentile.this);
				    header1.setGravity(Gravity.CENTER);
					header1.setText("Serial Number");
					header1.setTextColor(Color.WHITE);
					// The pixel widths 250, 350 and 200 match the data-row cells below, which
					// keeps the columns aligned. The 2-pixel views between cells act as vertical
					// dividers.
					header1.setWidth(250);
					header1.setHeight(60);
					header1.setTypeface(Typeface.DEFAULT_BOLD);
					
					TextView line1 = new TextView(Pa_Rank_And_Percentile.this);
					line1.setGravity(Gravity.CENTER);
					line1.setBackgroundColor(Color.WHITE);
					line1.setWidth(2);
					line1.setHeight(60);
					
					TextView header2 = new TextView(Pa_Rank_And_Percentile.this);
					header2.setGravity(Gravity.CENTER);
					header2.setText("Section");
					header2.setTextColor(Color.WHITE);
					header2.setWidth(350);
					header2.setHeight(60);
					header2.setTypeface(Typeface.DEFAULT_BOLD);
					
					TextView line2 = new TextView(Pa_Rank_And_Percentile.this);
					line2.setGravity(Gravity.CENTER);
					line2.setBackgroundColor(Color.WHITE);
					line2.setWidth(2);
					line2.setHeight(60);
					
					TextView header3 = new TextView(Pa_Rank_And_Percentile.this);
					header3.setGravity(Gravity.CENTER);
					header3.setText("Rank");
					header3.setTextColor(Color.WHITE);
					header3.setWidth(200);
					header3.setHeight(60);
					header3.setTypeface(Typeface.DEFAULT_BOLD);
					
					tr_head_row.addView(header1);
					tr_head_row.addView(line1);
					tr_head_row.addView(header2);
					tr_head_row.addView(line2);
					tr_head_row.addView(header3);
					
					// The heading and all data rows go into the same table_heading, so they are
					// laid out as one table.
					table_heading.addView(tr_head_row,new TableLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
			   }
			   //================= Content =========================
			   HashMap<String, String> map = new HashMap<String, String>();
			   // The map created on the line above is replaced at once by the list entry.
			   map = list.get(i);
			   
			   TableRow tr_head_row = new TableRow(Pa_Rank_And_Percentile.this);
			   tr_head_row.setBackgroundColor(Color.parseColor("#F2F2F2"));
			   tr_head_row.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
			   
			    TextView header1 = new TextView(Pa_Rank_And_Percentile.this);
			    header1.setGravity(Gravity.CENTER);
				// These keys must equal the TAG constants that doInBackground used as map keys. A
				// key that does not match returns null from the map.
				header1.setText(map.get("S.N."));
				header1.setTextColor(Color.BLACK);
				header1.setWidth(250);
				header1.setHeight(80);
				header1.setTypeface(Typeface.DEFAULT_BOLD);
				
				TextView line1 = new TextView(Pa_Rank_And_Percentile.this);
				line1.setGravity(Gravity.CENTER);
				line1.setBackgroundColor(Color.BLACK);
				line1.setWidth(2);
				line1.setHeight(60);
				
				TextView header2 = new TextView(Pa_Rank_And_Percentile.this);
				header2.setGravity(Gravity.CENTER);
				header2.setText(map.get("Section"));
				header2.setTextColor(Color.BLACK);
				header2.setWidth(350);
				header2.setHeight(80);
				header2.setTypeface(Typeface.DEFAULT_BOLD);
				
				TextView line2 = new TextView(Pa_Rank_And_Percentile.this);
				line2.setGravity(Gravity.CENTER);
				line2.setBackgroundColor(Color.BLACK);
				line2.setWidth(2);
				line2.setHeight(60);
				
				TextView header3 = new TextView(Pa_Rank_And_Percentile.this);
				header3.setGravity(Gravity.CENTER);
				header3.setText(map.get("Rank"));
				header3.setTextColor(Color.BLACK);
				header3.setWidth(200);
				header3.setHeight(80);
				header3.setTypeface(Typeface.DEFAULT_BOLD);
			
				tr_head_row.addView(header1);
				tr_head_row.addView(line1);
				tr_head_row.addView(header2);
				tr_head_row.addView(line2);
				tr_head_row.addView(header3);
				
				table_heading.addView(tr_head_row,new TableLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
		   }
		   
		   //================= Estimated CAT Percentile =========================
		   HashMap<String, String> map = new HashMap<String, String>();
		   // Only the last entry's Non-IIM cut-off value is shown, next to a fixed label. Its
		   // other fields are not displayed.
		   map = list.get(list.size()-1);
		   
		   TableRow tr_head_row = new TableRow(Pa_Rank_And_Percentile.this);
		   tr_head_row.setBackgroundColor(Color.parseColor("#638DDB"));
		   tr_head_row.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
		   
		    TextView header1 = new TextView(Pa_Rank_And_Percentile.this);
		    header1.setGravity(Gravity.CENTER);
			header1.setText("Estimated CAT Percentile");
			header1.setTextColor(Color.BLACK);
			header1.setWidth(250);
			header1.setHeight(80);
			header1.setTypeface(Typeface.DEFAULT_BOLD);
			
			TextView line1 = new TextView(Pa_Rank_And_Percentile.this);
			line1.setGravity(Gravity.CENTER);
			line1.setBackgroundColor(Color.BLACK);
			line1.setWidth(2);
			line1.setHeight(60);
			
			TextView header2 = new TextView(Pa_Rank_And_Percentile.this);
			// This row has only two cells and one divider. The value cell is 300 wide and
			// right-aligned, unlike the 350-wide centred Section column above it.
			header2.setGravity(Gravity.RIGHT);
			header2.setText(map.get("Non-IIM_x0020_Cut-off"));
			header2.setTextColor(Color.BLACK);
			header2.setWidth(300);
			header2.setHeight(80);
			header2.setTypeface(Typeface.DEFAULT_BOLD);
			
			tr_head_row.addView(header1);
			tr_head_row.addView(line1);
			tr_head_row.addView(header2);
			
			table_heading.addView(tr_head_row,new TableLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
	   }

}
