/*
 * Fetches a test-wise analysis XML feed for one paper and user and shows its section scores as a
 * seven-column table built in code. onCreate reads paper_code and userid from the intent extras
 * and then starts get_data, whose url field is fixed from those values when the task is created.
 * doInBackground turns each Posts element into a map of seven strings and appends it to the shared
 * list. onPostExecute closes the progress dialog and either calls load_data or shows a toast when
 * nothing was parsed. load_data draws a heading and one row per entry except the last, and
 * highlights the last row it draws.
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

public class Pa_Score_Table extends Activity{
	/**
	 * These constants are used both as XML element names and as map keys. load_data reads the same
	 * strings as literals, so the two must stay identical.
	 */
	private static final String TAG_SERIAL_NUMBER = "S.N.";
	private static final String TAG_SECTION = "Section";
	private static final String TAG_QUESTION = "Questions";
	private static final String TAG_ATTEMPTS = "Attempts";
	private static final String TAG_CORRECTS = "Corrects";
	private static final String TAG_INCORRECTS = "Incorrects";
	private static final String TAG_NET_SCORE = "Net-Score";
	
	   /**
	    * Filled on the worker thread and read only from onPostExecute, after doInBackground has
	    * returned.
	    */
	   ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
	   TableLayout table_heading;
	   String paper_code = "",userid="";
	   get_data task;
	   @Override
	   protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.pa_score_table);  
			
			Bundle bundle = getIntent().getExtras();
			
			// Must be read before get_data is constructed, because its url field uses paper_code
			// and userid when the task object is created.
			paper_code = bundle.getString("paper_code");
			Log.v("userid", paper_code);
			
			userid = bundle.getString("userid");
			Log.v("cate_id", userid);
			
			initialize();
			
			// Kept in a field so that onDestroy can cancel the task and close its dialog.
			task = new get_data();
			task.execute();
	   }
	   
	   private void initialize() {

		   // Every row, including the heading, is added to this one table.
		   table_heading = (TableLayout) findViewById(R.id.table_heading);
	   }

	   @Override
	   protected void onDestroy() {
		   // Cancelling means AsyncTask calls onCancelled instead of onPostExecute, so load_data
		   // never builds rows for an activity that has been destroyed. Passing true also lets the
		   // worker thread be interrupted while the download is running.
		   if(task != null)
		   {
			   task.cancel(true);
			   if(task.mAlertDialog != null && task.mAlertDialog.isShowing())
			   {
				   task.mAlertDialog.dismiss();
			   }
		   }
		   super.onDestroy();
	   }

	public class get_data extends AsyncTask<Void, Void, Void>
	   	{
			/**
			 * Each element with this tag in the response becomes one row map.
			 */
			private static final String TAG_POSTS = "Posts"; 
			public AlertDialog mAlertDialog;
			/**
			 * Built when the task object is created. Both values go through Uri.encode, so
			 * characters such as & cannot break the query string.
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
					    mAlertDialog = new ProgressDialog(Pa_Score_Table.this);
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
				
				// Runs on the UI thread after the fetch has finished, or after it has failed.
				if(mAlertDialog.isShowing())
		        {
		            mAlertDialog.dismiss();
		        }
			     
				// An empty list covers both a feed with no Posts elements and a fetch that threw
				// before adding anything. In the second case the network error toast also appears.
				if(list.size()>0)
			   		{
					  load_data(list);
			   		} 
				else
			   	{
			   	  Toast.makeText(Pa_Score_Table.this.getApplicationContext(), "You are not authorised to view the performance analysis now", Toast.LENGTH_LONG).show();
			   	}
			}
			
			@Override
			protected Void doInBackground(Void... arg0) {
				
				 try 
				   	{
					 	// Fetching, DOM parsing and value extraction all sit in one try block. Any
					 	// failure stops the loop, and entries already added are kept.
					 	XMLParser parser = new XMLParser();
				        String xml = parser.getXmlFromUrl(url); 
				        Document doc = parser.getDomElement(xml); 
				        NodeList nl = doc.getElementsByTagName(TAG_POSTS);
						
					    for (int i = 0; i < nl.getLength(); i++) 
						     {
					        	Element e = (Element) nl.item(i);
								HashMap<String, String> map = new HashMap<String, String>();
								
								// All seven fields are read before the map is added. If reading
								// any one of them throws, that element and every later one are
								// left out.
								String serial_number = parser.getValue(e, TAG_SERIAL_NUMBER).toString(); 
								String section = parser.getValue(e, TAG_SECTION).toString(); 
								String question = parser.getValue(e, TAG_QUESTION).toString(); 
								String attempts = parser.getValue(e, TAG_ATTEMPTS).toString(); 
								String corrects = parser.getValue(e, TAG_CORRECTS).toString(); 
								String incorrects = parser.getValue(e, TAG_INCORRECTS).toString(); 
								String net_score = parser.getValue(e, TAG_NET_SCORE).toString(); 
							    
								map.put(TAG_SERIAL_NUMBER,serial_number);
								map.put(TAG_SECTION,section);
								map.put(TAG_QUESTION,question);
								map.put(TAG_ATTEMPTS,attempts);
								map.put(TAG_CORRECTS,corrects);
								map.put(TAG_INCORRECTS,incorrects);
								map.put(TAG_NET_SCORE,net_score);
								
							    // Entries keep document order. load_data treats the last entry as
							    // one it does not show and the second-to-last as the highlighted
							    // row.
							    list.add(map);
							}
				   	} 
				   	catch (Exception e) 
				   	{
				   	   	// A toast must be shown on the UI thread, so it is posted from the worker
				   	   	// through runOnUiThread.
				   	   	Pa_Score_Table.this.runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								Toast.makeText(Pa_Score_Table.this.getApplicationContext(), "Network Error", Toast.LENGTH_LONG).show();
							}
						});
				   	}
					
				return null;
				
			}
		}
	   
	   /**
	    * The loop runs from 0 to size-2. For example, with 5 entries, rows 0 to 3 are drawn and
	    * row 3 is highlighted. With 2 entries, the one drawn row is also the highlighted one. With
	    * 1 entry nothing is drawn at all, not even the heading, even though onPostExecute passes
	    * the list through because it is non-empty.
	    */
	   public void load_data(ArrayList<HashMap<String, String>> list)
	   {
		   // the last entry is not shown in this table
		   for(int i=0;i<list.size()-1;i++)
		   {
			   // The heading row is added once, before the first data row, and only when there is
			   // at least one row to draw.
			   if(i==0)
			   {
				   //================= Heading =========================
				   TableRow tr_head_row = new TableRow(Pa_Score_Table.this);
				   tr_head_row.setBackgroundColor(Color.parseColor("#2B60DE"));
				   tr_head_row.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
				   
				    TextView header1 = new TextView(Pa_Score_Table.this);
				    header1.setGravity(Gravity.CENTER);
					header1.setText("Serial Number");
					header1.setTextColor(Color.WHITE);
					// Every column is 150 pixels wide except Section at 250. The data rows use the
					// same widths so that cells line up under their headings. The 2-pixel views
					// between cells act as dividers.
					header1.setWidth(150);
					header1.setHeight(60);
					header1.setTypeface(Typeface.DEFAULT_BOLD);
					
					TextView line1 = new TextView(Pa_Score_Table.this);
					line1.setGravity(Gravity.CENTER);
					line1.setBackgroundColor(Color.WHITE);
					line1.setWidth(2);
					line1.setHeight(60);
					
					TextView header2 = new TextView(Pa_Score_Table.this);
					header2.setGravity(Gravity.CENTER);
					header2.setText("Section");
					header2.setTextColor(Color.WHITE);
					header2.setWidth(250);
					header2.setHeight(60);
					header2.setTypeface(Typeface.DEFAULT_BOLD);
					
					TextView line2 = new TextView(Pa_Score_Table.this);
					line2.setGravity(Gravity.CENTER);
					line2.setBackgroundColor(Color.WHITE);
					line2.setWidth(2);
					line2.setHeight(60);
					
					TextView header3 = new TextView(Pa_Score_Table.this);
					header3.setGravity(Gravity.CENTER);
					header3.setText("Questions");
					header3.setTextColor(Color.WHITE);
					header3.setWidth(150);
					header3.setHeight(60);
					header3.setTypeface(Typeface.DEFAULT_BOLD);
					
					TextView line3 = new TextView(Pa_Score_Table.this);
					line3.setGravity(Gravity.CENTER);
					line3.setBackgroundColor(Color.WHITE);
					line3.setWidth(2);
					line3.setHeight(60);
					
					TextView header4 = new TextView(Pa_Score_Table.this);
					header4.setGravity(Gravity.CENTER);
					header4.setText("Attempts");
					header4.setTextColor(Color.WHITE);
					header4.setWidth(150);
					header4.setHeight(60);
					header4.setTypeface(Typeface.DEFAULT_BOLD);
					
					TextView line4 = new TextView(Pa_Score_Table.this);
					line4.setGravity(Gravity.CENTER);
					line4.setBackgroundColor(Color.WHITE);
					line4.setWidth(2);
					line4.setHeight(60);
					
					TextView header5 = new TextView(Pa_Score_Table.this);
					header5.setGravity(Gravity.CENTER);
					header5.setText("Corrects");
					header5.setTextColor(Color.WHITE);
					header5.setWidth(150);
					header5.setHeight(60);
					header5.setTypeface(Typeface.DEFAULT_BOLD);
					
					TextView line5 = new TextView(Pa_Score_Table.this);
					line5.setGravity(Gravity.CENTER);
					line5.setBackgroundColor(Color.WHITE);
					line5.setWidth(2);
					line5.setHeight(60);
					
					TextView header6 = new TextView(Pa_Score_Table.this);
					header6.setGravity(Gravity.CENTER);
					header6.setText("Incorrects");
					header6.setTextColor(Color.WHITE);
					header6.setWidth(150);
					header6.setHeight(60);
					header6.setTypeface(Typeface.DEFAULT_BOLD);
					
					TextView line6 = new TextView(Pa_Score_Table.this);
					line6.setGravity(Gravity.CENTER);
					line6.setBackgroundColor(Color.WHITE);
					line6.setWidth(2);
					line6.setHeight(60);
					
					TextView header7 = new TextView(Pa_Score_Table.this);
					header7.setGravity(Gravity.CENTER);
					header7.setText("Net-Score");
					header7.setTextColor(Color.WHITE);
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
					
					// Rows are appended in order, so the heading always ends up above the data
					// rows.
					table_heading.addView(tr_head_row,new TableLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
			   }
			   
			   //================= Content =========================
			   HashMap<String, String> map = new HashMap<String, String>();
			   // The map created on the line above is replaced by the list entry straight away.
			   map = list.get(i);
			   
			   // The highlight test compares i with list.size()-2, the last index the loop
			   // reaches. This ties the highlighted row to the loop bound above, so changing one
			   // means changing the other.
			   TableRow tr_head_row = new TableRow(Pa_Score_Table.this);
			   
			   // the last shown row is highlighted
			   if(i==list.size()-2)
			   {
				   tr_head_row.setBackgroundColor(Color.parseColor("#638DDB"));
			   }
			   else
			   {
				   tr_head_row.setBackgroundColor(Color.parseColor("#F2F2F2"));
			   }
			   
			   tr_head_row.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
			   
			    TextView header1 = new TextView(Pa_Score_Table.this);
			    header1.setGravity(Gravity.CENTER);
				// These literal keys must match the TAG constants used as keys in doInBackground.
				// A key that does not match returns null from the map.
				header1.setText(map.get("S.N."));
				header1.setTextColor(Color.BLACK);
				header1.setWidth(150);
				header1.setHeight(80);
				header1.setTypeface(Typeface.DEFAULT_BOLD);
				
				TextView line1 = new TextView(Pa_Score_Table.this);
				line1.setGravity(Gravity.CENTER);
				line1.setBackgroundColor(Color.BLACK);
				line1.setWidth(2);
				line1.setHeight(60);
				
				TextView header2 = new TextView(Pa_Score_Table.this);
				header2.setGravity(Gravity.CENTER);
				header2.setText(map.get("Section"));
				header2.setTextColor(Color.BLACK);
				header2.setWidth(250);
				header2.setHeight(80);
				header2.setTypeface(Typeface.DEFAULT_BOLD);
				
				TextView line2 = new TextView(Pa_Score_Table.this);
				line2.setGravity(Gravity.CENTER);
				line2.setBackgroundColor(Color.BLACK);
				line2.setWidth(2);
				line2.setHeight(60);
				
				TextView header3 = new TextView(Pa_Score_Table.this);
				header3.setGravity(Gravity.CENTER);
				header3.setText(map.get("Questions"));
				header3.setTextColor(Color.BLACK);
				header3.setWidth(150);
				header3.setHeight(80);
				header3.setTypeface(Typeface.DEFAULT_BOLD);
				
				TextView line3 = new TextView(Pa_Score_Table.this);
				line3.setGravity(Gravity.CENTER);
				line3.setBackgroundColor(Color.BLACK);
				line3.setWidth(2);
				line3.setHeight(60);
				
				TextView header4 = new TextView(Pa_Score_Table.this);
				header4.setGravity(Gravity.CENTER);
				header4.setText(map.get("Attempts"));
				header4.setTextColor(Color.BLACK);
				header4.setWidth(150);
				header4.setHeight(80);
				header4.setTypeface(Typeface.DEFAULT_BOLD);
				
				TextView line4 = new TextView(Pa_Score_Table.this);
				line4.setGravity(Gravity.CENTER);
				line4.setBackgroundColor(Color.BLACK);
				line4.setWidth(2);
				line4.setHeight(60);
				
				TextView header5 = new TextView(Pa_Score_Table.this);
				header5.setGravity(Gravity.CENTER);
				header5.setText(map.get("Corrects"));
				header5.setTextColor(Color.BLACK);
				header5.setWidth(150);
				header5.setHeight(80);
				header5.setTypeface(Typeface.DEFAULT_BOLD);
				
				TextView line5 = new TextView(Pa_Score_Table.this);
				line5.setGravity(Gravity.CENTER);
				line5.setBackgroundColor(Color.BLACK);
				line5.setWidth(2);
				line5.setHeight(60);
				
				TextView header6 = new TextView(Pa_Score_Table.this);
				header6.setGravity(Gravity.CENTER);
				header6.setText(map.get("Incorrects"));
				header6.setTextColor(Color.BLACK);
				header6.setWidth(150);
				header6.setHeight(80);
				header6.setTypeface(Typeface.DEFAULT_BOLD);
				
				TextView line6 = new TextView(Pa_Score_Table.this);
				line6.setGravity(Gravity.CENTER);
				line6.setBackgroundColor(Color.BLACK);
				line6.setWidth(2);
				line6.setHeight(60);
				
				TextView header7 = new TextView(Pa_Score_Table.this);
				header7.setGravity(Gravity.CENTER);
				header7.setText(map.get("Net-Score"));
				header7.setTextColor(Color.BLACK);
				header7.setWidth(150);
				header7.setHeight(80);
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
				
				// Data rows go into the same table as the heading, directly below it.
				table_heading.addView(tr_head_row,new TableLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
		   }
	   }

}
