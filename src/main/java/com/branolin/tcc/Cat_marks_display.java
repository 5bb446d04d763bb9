/*
 * Shows the result of one test paper: a summary of totals and a per-subject review list. onCreate
 * reads the user from default SharedPreferences and the totals from Intent extras, then starts
 * get_subject, which fetches the paper's subjects into four parallel lists. Only when that
 * finishes does get_subject start get_score, which fetches per-subject scores and joins each row
 * by position with those lists into menuItems for a SimpleAdapter. The progress dialog is opened
 * by get_subject and closed by get_score, so it spans both requests.
 */
package com.branolin.tcc;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class Cat_marks_display extends Activity{
	String total_marks,total_corrects,total_incorrects,total_attempted,total_question_appeared,test_name="",paper_code="";
	TextView tv1_real,tv2_real,tv3_real,tv4_real,tv5_real,tv6_real,tv_user_first_name,tv_test_name;
	TextView tv_English_Logical_Reasoning,tv_Mathematics_Data_Interpretation,tv_category,tv_correct,tv_exam_date,tv_incorrect,tv_marks_obtained,tv_not_attempted,tv_total_marks;
    /**
     * Shared by both tasks: get_subject creates and shows it, and get_score dismisses it once the
     * list is ready.
     */
    public AlertDialog mAlertDialog;
    /**
     * These four lists are parallel: index i in each describes the same subject, in the order its
     * Posts element appeared in the subject response. get_subject fills them and get_score reads
     * them by the same index.
     */
    ArrayList<String> list_id = new ArrayList<String>();
	ArrayList<String> list_subject_name = new ArrayList<String>();
	ArrayList<String> list_sub_total_marks = new ArrayList<String>();
	ArrayList<String> list_sub_total_question = new ArrayList<String>();
	/**
	 * Holds one map per score row. Its keys are the strings named in the SimpleAdapter's
	 * from-array, so a renamed key would leave its view blank.
	 */
	ArrayList<HashMap<String, String>> menuItems = new ArrayList<HashMap<String,String>>();
	ListView lv_test_review;
	String userid,total_question;
	 ListAdapter adapter1;
	 private static final String TAG_ID = "id";
		private static final String TAG_SUBJECT_NAME = "SubjectName";
		private static final String TAG_SUB_TOTAL_MARKS = "SubTotalMarks";
		private static final String TAG_SUB_TOTAL_QUESTION = "NoOfQ";
		int ATTEMPTED;
		String attempted;
		String first_name="";
		String batch_id,user_password;
		final Context context = this;
	
  @Override
protected void onCreate(Bundle savedInstanceState) {
  	super.onCreate(savedInstanceState); 
  	setContentView(R.layout.cat_marks_display);
  	
  	tv5_real = (TextView) findViewById(R.id.tv5_cat);
  	tv4_real = (TextView) findViewById(R.id.tv4_cat);
  	tv3_real = (TextView) findViewById(R.id.tv3_cat);
  	tv2_real=(TextView) findViewById(R.id.tv2_cat);
  	tv1_real=(TextView) findViewById(R.id.tv1_cat);
  	tv_user_first_name=(TextView) findViewById(R.id.user_name_cat);
  	tv_test_name=(TextView) findViewById(R.id.tv_test_name_cat);
  	lv_test_review=(ListView) findViewById(R.id.lv_test_review);
  	Bundle extras=getIntent().getExtras();
  	SharedPreferences prefs3 = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
	first_name = prefs3.getString("MEM_FIRST_NAME", "");
	userid= prefs3.getString("MEM3", "");
	batch_id= prefs3.getString("MEM_BATCH_ID", "");
	user_password= prefs3.getString("MEM2", "");
	
	// The name is HTML-encoded before it goes into the markup, so characters such as < or & show
	// as text and are not read as tags.
	if (!first_name.equals("")) {
 		tv_user_first_name.setText((Html.fromHtml("<b>Welcome</b> <i>"+TextUtils.htmlEncode(first_name)+ "</i>")));
 	}
  	// Each total arrives as a string under a fixed extras key and is shown unchanged. No
  	// arithmetic is done on these summary values.
  	total_marks=extras.getString("total_marks_cat");
  	total_corrects=extras.getString("total_corrects_cat");
  	total_incorrects=extras.getString("total_incorrects_cat");
  	total_attempted=extras.getString("total_attempted_cat");
  	total_question_appeared=extras.getString("total_question_appeared_cat");
  	test_name=extras.getString("test_name_cat");
  	paper_code=extras.getString("paper_code_cat");
  	tv1_real.setText(total_marks);
  	tv2_real.setText(total_corrects);   
  	tv3_real.setText(total_incorrects);
  	tv4_real.setText(total_attempted);
  	tv5_real.setText(total_question_appeared);
  	tv_test_name.setText(test_name);
	// Only the first task is started here. get_score depends on the subject lists, so it is
	// chained from get_subject's onPostExecute.
	new get_subject().execute();
  }
  
  @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back opens Menu_Test_Platform and finishes this activity. The event still goes to the
		// default handling afterwards, and every other key goes straight there.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			Intent Menu_Test_Platform = new Intent(getApplicationContext(),Menu_Test_Platform.class);
			startActivity(Menu_Test_Platform);
			finish();				

			break;
		}
		return super.onKeyDown(keyCode, event);
	
		
   }
  // Loads the subjects of the paper, then starts get_score
  public class get_subject extends AsyncTask<Void, Void, Void> {
        
      
        /**
         * The URL is built when the task object is created, from userid and paper_code as they
         * stand. The task must therefore be constructed after onCreate has set both, and the
         * values are concatenated as they are.
         */
        String url="http://www.testportal.example/AndroidTestPlatform/AndroidTest.aspx?type=ReviewSubject&UserID="+userid+"&PaperCode="+paper_code;

		private static final String TAG_POSTS = "Posts";
       
        HashMap<String, String> map = new HashMap<String, String>();
		
        String bluff="";
        @Override
        protected void onPreExecute() {
        	super.onPreExecute();
        	try{
        		Log.v("get_subject",url);
        		// The back key can cancel the dialog, but a touch outside it cannot. Cancelling
        		// only hides the dialog; the request keeps running and get_score still follows.
        		mAlertDialog = new ProgressDialog(Cat_marks_display.this);
				mAlertDialog.setCancelable(true);
		          mAlertDialog.setMessage("Loading review...");
		          mAlertDialog.show();
		          mAlertDialog.setCanceledOnTouchOutside(false);
        	}catch(Exception e){}
        }

        @Override	
        protected void onPostExecute(Void args) {
        	
        	super.onPostExecute(args);
            try {
            	// get_score starts here, after the subject lists are complete, so its index-based
            	// join sees every subject. It also starts when the subject request failed, and
            	// then it finds the lists empty.
            	new get_score().execute();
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

                // Each Posts element is one subject. They are read in document order, which is the
                // order get_score relies on when pairing rows.
                NodeList nl = doc.getElementsByTagName(TAG_POSTS);
                        
                for (int i = 0; i < nl.getLength(); i++) {

                    Element e = (Element) nl.item(i);
                    
           
                    String id = parser.getValue(e, TAG_ID).toString();
      	        	Log.v("id",id);
      	        	
                    String subject_name = parser.getValue(e, TAG_SUBJECT_NAME).toString();
						
						String sub_total_marks = parser.getValue(e, TAG_SUB_TOTAL_MARKS).toString();
						 // This assigns the outer total_question field, not a local. It is
						 // overwritten on every pass, so after the loop it holds the last
						 // subject's count.
						 total_question = parser.getValue(e, TAG_SUB_TOTAL_QUESTION).toString();
					
					list_id.add(id);
                	list_subject_name.add(subject_name);
                	list_sub_total_marks.add(sub_total_marks);
                	list_sub_total_question.add(total_question);
                	
                }
                
            } catch (Exception e) {
            
                // The exception is caught on the background thread, while a Toast must be shown on
                // the UI thread. Any rows added before the failure stay in the lists.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    	Toast.makeText(getApplicationContext(), "Network Error", Toast.LENGTH_LONG).show();
                    }
                });
            }
            return null;
        }
    }

  // Loads the per-subject scores and fills the review list
  public class get_score extends AsyncTask<Void, Void, Void> {
      
      
      /**
       * Uses the same userid and paper_code as get_subject, so both responses describe the same
       * paper.
       */
      String url="http://www.testportal.example/AndroidTestPlatform/AndroidTest.aspx?type=ReviewUserScore&UserID="+userid+"&PaperCode="+paper_code;
  	private static final String TAG_ATTEMPTED = "Attam";
  	private static final String TAG_CORRECT = "correct";
  	private static final String TAG_EXAM_SUBMISSION_DATE = "ExamDate";
  	private static final String TAG_INCORRECT = "incorrect";
  	private static final String TAG_MARKS = "Marks";
  	private static final String TAG_NOT_ATTEMPTED = "NotAttam";
  	private static final String TAG_POSTS = "Posts";
  	private static final String TAG_SUB_ID = "SubID";
     
      HashMap<String, String> map = new HashMap<String, String>();
		
      String bluff="";
      @Override
      protected void onPreExecute() {
      	super.onPreExecute();
      	try{
      		Log.v("get_score",url);
      	}catch(Exception e){}
      }

      @Override	
      protected void onPostExecute(Void args) {
      	super.onPostExecute(args);
          try {
        	  // Closes the dialog opened by get_subject, because the review is only complete after
        	  // both requests.
        	  if (mAlertDialog.isShowing()) {
  				 
  				mAlertDialog.dismiss();
  					}
        	  // When no score rows were parsed, including after a network or parse failure, only a
        	  // toast is shown and the list keeps no adapter.
        	  if(menuItems.size()>0){
          	// The from-keys and to-ids pair by position: SubjectName goes to tv_category, ExamDate
          	// to tv_exam_date, SubTotalMarks to tv_total_marks, and so on, ending with Attam to
          	// tv_attempted.
          	adapter1 = new SimpleAdapter(Cat_marks_display.this,menuItems,
     				R.layout.cat_indivitual_question, new String[] { TAG_SUBJECT_NAME,
     						"ExamDate", TAG_SUB_TOTAL_MARKS,"Marks","correct","incorrect","NotAttam","NoOfQ","Attam" }, new int[] { R.id.tv_category,
     						R.id.tv_exam_date, R.id.tv_total_marks, R.id.tv_marks_obtained, R.id.tv_correct,R.id.tv_incorrect,R.id.tv_not_attempted,R.id.tv_total_question,R.id.tv_attempted });

     			lv_test_review.setAdapter(adapter1);
        	  }else{
        		  Toast.makeText(getApplicationContext(),
     					"No Records Available", Toast.LENGTH_SHORT).show();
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
                      
              for (int i = 0; i < nl.getLength(); i++) {
              	
                  // A new map is made for each row, hiding the field of the same name, so that
                  // each menuItems entry is a separate object.
                  HashMap<String, String> map = new HashMap<String, String>();

                  Element e = (Element) nl.item(i);
                  
                  String sub_id = parser.getValue(e, TAG_SUB_ID).toString();
      	        	Log.v("sub_id",sub_id);
      	        	
                  String marks = parser.getValue(e, TAG_MARKS).toString();
      	        	Log.v("sub_id",sub_id);
                  String corrects = parser.getValue(e, TAG_CORRECT).toString();
  	        	Log.v("corrects",corrects);
                  String incorrects = parser.getValue(e, TAG_INCORRECT).toString();
  	        	Log.v("incorrects",incorrects);
  	        	String not_attempted = parser.getValue(e, TAG_NOT_ATTEMPTED).toString();
  	        	Log.v("not_attempted",not_attempted);
  	        	parser.getValue(e, TAG_ATTEMPTED).toString();
  	        	String exam_submission_date= parser.getValue(e, TAG_EXAM_SUBMISSION_DATE).toString();
  	        	
  	        	Log.v("exam_submission_date",exam_submission_date);
  	        	// attempted count is derived from correct + incorrect answers
  	        	int ATTEMPTED=(Integer.parseInt(corrects)+Integer.parseInt(incorrects));
				String attempted = String.valueOf(ATTEMPTED);
				Log.v("attempted",attempted);
				map.put(TAG_ATTEMPTED, attempted);
 	        	// Subject data is joined to score row i purely by position. If the score response
 	        	// has more Posts than the subject response, get(i) throws, and the loop stops with
 	        	// the rows built so far.
 	        	map.put(TAG_ID, list_id.get(i));
					map.put(TAG_SUBJECT_NAME, list_subject_name.get(i));
					map.put(TAG_SUB_TOTAL_QUESTION, list_sub_total_question.get(i));
					map.put(TAG_SUB_ID, sub_id);
	                map.put(TAG_SUB_TOTAL_MARKS, list_sub_total_marks.get(i));
					map.put(TAG_MARKS, marks);
					map.put(TAG_CORRECT, corrects);
					map.put(TAG_INCORRECT, incorrects);
					map.put(TAG_NOT_ATTEMPTED, not_attempted);
					map.put(TAG_EXAM_SUBMISSION_DATE, exam_submission_date);
					menuItems.add(map);
                  
              }
              
          } catch (Exception e) {
          
              runOnUiThread(new Runnable() {
                  @Override
                  public void run() {
                  }
              });
          }
          // The return value is unused. Results reach onPostExecute through menuItems.
          return null;
      }
  }
  
 
}
