/*
 * Fetches the signed-in user's answers for one paper and shows one coloured button per question in
 * a grid; tapping a button opens the review screen for that question. onCreate reads the paper
 * code from the launching intent and the user id from default preferences, then starts
 * get_answer_review. Its background step parses the returned XML into four parallel lists, which
 * ImageAdapter later reads by position on the UI thread. The back key leaves for the review table
 * when a network is available, or simply closes otherwise.
 */
package com.branolin.tcc;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class Review_Grid extends Activity {
	
	Typeface type2;
	GridView grid_view;
	/**
	 * Four parallel lists filled in the same order by the background task, so index i in each one
	 * describes the same question; the adapter depends on their sizes matching.
	 */
	ArrayList<String> list_question_no = new ArrayList<String>();
	ArrayList<String> list_subject_id = new ArrayList<String>();
	ArrayList<String> list_option_no = new ArrayList<String>();
	ArrayList<String> list_correct_answer = new ArrayList<String>();
	
	public Context context;
	String paper_code = "";
	String userid="";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.review_grid);
		
		initialize();
		Bundle b=getIntent().getExtras();
		paper_code=b.getString("paper_code");
	    SharedPreferences sp=PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		// An empty string is used when key "MEM3" is absent.
		userid=sp.getString("MEM3","");
		
		type2 = Typeface.createFromAsset(getAssets(), "MAFW.TTF");
		// The task's url field joins userid and paper_code when the task object is constructed, so
		// both must be assigned before this line; changing them afterwards does not alter the
		// request.
		new get_answer_review().execute();
		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			
			if (CFabUtils.isNetworkConnected(Review_Grid.this)) {
				Intent i = new Intent(getApplicationContext(),Cat_Lab_Test_Review_Table.class);
				
				Bundle b=new Bundle();
				b.putString("paper_code",paper_code);
				i.putExtras(b);
				startActivity(i);
				finish();
				
			} else {
				finish();
				Toast.makeText(getApplicationContext(), "Check Internet Connectivity",Toast.LENGTH_LONG).show();
			}

			
			break;

		}

		return super.onKeyDown(keyCode, event);
	}
	
	
	private void initialize() { 
		grid_view = (GridView) findViewById(R.id.grid_view);
	}
	
	/**
	 * The list passed in only sets the item count and getItem; getView reads the outer activity's
	 * lists by position instead.
	 */
	public class ImageAdapter extends BaseAdapter {
		  Activity activity;
		  public ArrayList<String> list;
		  
		  public ImageAdapter(Activity activity,
				ArrayList<String> list) {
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

		  // Returns a button for each question within the gridview, coloured by answer state.

		  public View getView(final int position, View convertView, ViewGroup parent) {
		   // A fresh Button is built on every call; convertView is not reused.
		   final Button btn = new Button(activity);
		   // The view id is the question number parsed as an int, so a non-numeric value throws
		   // here; the click handler later derives the question index from this id.
		   btn.setId(Integer.parseInt(list_question_no.get(position)));
		   btn.setTypeface(type2);
		   btn.setText(list_question_no.get(position));
		   btn.setTextColor(Color.WHITE);
		   btn.setTextSize(15);
		   btn.setLayoutParams(new GridView.LayoutParams(80,80));
		   
		   // The equality test runs first, so a chosen option equal to the correct answer is green
		   // even when both are "0"; otherwise "0" gives blue and any other value gives red.
		   if(list_option_no.get(position).equals(list_correct_answer.get(position))){	
	    		btn.setBackgroundResource(R.drawable.green_design);	   
		   }else if(list_option_no.get(position).equals("0")){
	    		btn.setBackgroundResource(R.drawable.blue_design);
		   }else{
	    		btn.setBackgroundResource(R.drawable.red_design);
		   }
		   
		   
		   btn.setOnClickListener(new View.OnClickListener() {  
	          public void onClick(View v) {
	        	    if (CFabUtils.isNetworkConnected(Review_Grid.this)) {
	        	    	Intent i = new Intent(getApplicationContext(),Cat_Labortory_Test_Review.class);
	        	    	
	    				Bundle b = new Bundle();
	    				// Question "12" gives counter 11, a zero-based index; the whole list of
	    				// chosen options is passed along with it.
	    				b.putInt("counter",btn.getId()-1);
	    				b.putString("paper_code", paper_code);
	    				b.putStringArrayList("list_option_no", list_option_no);
	    				i.putExtras(b);
	    				startActivity(i);
	    				
	    			} else {
	    				Toast.makeText(getApplicationContext(),"Check Internet Connectivity", Toast.LENGTH_LONG).show();
	    			}
	    			
	          }		  
		   });
		   
		   return btn;
		  }
	}
	
	public class get_answer_review extends AsyncTask<Void, Void, Void> {

		private static final String TAG_POSTS = "Posts";
		private static final String TAG_QUESTION_NO = "QuestionNo";
		private static final String TAG_SUBJECT_ID = "SubjectID";
		private static final String TAG_OPTION_NAME = "OptionName";
		private static final String TAG_CORRECT_ANSWER = "correctAns";

		public AlertDialog mAlertDialog;
		String url= "http://www.exam-portal.example/AndroidTestPlatform/AndroidTest.aspx?type=ReviewUserAnswer&UserID="+ userid + "&PaperCode="+ paper_code;
		HashMap<String, String> map = new HashMap<String, String>();
		String bluff = "";

		public get_answer_review() {

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			try {
				// The dialog can be dismissed with back but not by touching outside it; any
				// exception while building it is ignored.
				mAlertDialog = new ProgressDialog(Review_Grid.this);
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
				// Runs on the UI thread after parsing; the adapter is attached only when at least
				// one question was parsed.
				if (mAlertDialog.isShowing()) {
					mAlertDialog.dismiss();
				}

				if (list_question_no.size() > 0) {
					ImageAdapter aa = new ImageAdapter(Review_Grid.this,list_question_no);
					grid_view.setAdapter(aa);
					grid_view.setVerticalScrollBarEnabled(false);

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
				// Each "Posts" element contributes exactly one entry to every list.
				NodeList nl = doc.getElementsByTagName("Posts");

				for (int i = 0; i < nl.getLength(); i++) {
					Element e = (Element) nl.item(i);
					String question_no = parser.getValue(e, TAG_QUESTION_NO).toString();
					String subject_id = parser.getValue(e, TAG_SUBJECT_ID).toString();
					String option_name = parser.getValue(e, TAG_OPTION_NAME).toString();
					String correct_answer = parser.getValue(e, TAG_CORRECT_ANSWER).toString(); 

					list_question_no.add(question_no);
					list_subject_id.add(subject_id);
					list_option_no.add(option_name);
					list_correct_answer.add(correct_answer);
				}

			} catch (Exception e) {
				// doInBackground runs off the UI thread, so the toast is posted through
				// runOnUiThread; entries appended before the failure stay and are still shown.
				runOnUiThread(new Runnable() {

					public void run() {
						Toast.makeText(getApplicationContext(),"Network Error", Toast.LENGTH_LONG).show();
					}
				});

			}

			return null;
		}

	}

}
