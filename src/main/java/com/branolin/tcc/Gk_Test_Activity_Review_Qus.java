/*
 * Shows the questions of one finished test for review, one at a time, colouring each option by
 * whether it was chosen and whether it is correct, and lets the user bookmark or unbookmark each
 * question. onCreate reads the stored login values and the "Day_Id" extra, then starts two
 * background downloads. The first stores the test's summary in preferences and shows its date. The
 * second fills eleven parallel lists, one entry per question, then renders the entry at counter.
 * Next and previous buttons and horizontal flings on the web view move counter and resync the
 * bookmark button from list_bookmark. The bookmark tasks send the current question's ids, and a
 * "1" reply updates list_bookmark and the button.
 */
package com.branolin.tcc;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Everything below shares the activity's fields. The AsyncTask inner classes write the lists,
 * summary values and responce from a background thread, and the UI-thread handlers read them only
 * after onPostExecute or after a bounds check.
 */
public class Gk_Test_Activity_Review_Qus extends Activity
{	
   
	LinearLayout layout_button;
    ImageView imv;
    ScrollView scrollView1;
    //Flag: 1 when the current question is bookmarked, 0 otherwise
    int bookmark_notifier = 0;

    ImageButton ib_menu,ib_cross;
    //TextView
    TextView tv_qus_name,tv_qus_no;
    TextView tv_user_first_name,txt_date_review;
    TextView tv_descriptionA,tv_descriptionB,tv_descriptionC,tv_descriptionD,tv_des_ans,tv_des_given_ans;;
    TextView tv_long_descriptio;
    Button btn_previous,btn_next,btn_bookmark;
 
    //Slide
    private Animation filter_slide_in;
    private Animation filter_slide_out;
    final Context context = this;

    Dialog dialog;
    Button planetk;
    Button economydata;
    Button whoswho;
    Button logout,contact;

    Button newsletters;
    Button topstories;
    Button glossary;
    Button questionbank;
    Button famousprofile;

    Button noticeboard;
    Button newbatches;
    Button schedule;
    Button announcement,cat_lab_test;
    Button btn_readingtest;
    
    /**
     * Index of the question on screen, shared by all the question lists. It starts at 0, and the
     * navigation code keeps it within 0 to size-1 once the lists are filled.
     */
    int counter = 0;
    int counter_one = 0;
    
    //String
    String category_id = "",category_name = "",bundel_gk_id ="",category_id_day,bundel_gk_id_dataId = "";
    /**
     * The two bookmark_* values are copied from the current question just before a bookmark task
     * is created, because each task builds its request from them when it is constructed. responce
     * is written by a bookmark task's background thread and read in its onPostExecute.
     */
    String bookmark_dataid_selected = "",bookmark_id_selected = "", id_for_url ="",responce = "";

    String user_id = "";
    String short_description = "";
    String long_description = "";
    String first_name = "";
    String batch_id = "";
    String user_name = "";
    String imgurl = "",bookmark = "";  
  

	String password ="",userid ="";
	
	//ArrayList
	ArrayList<String> list_id = new ArrayList<String>();
	ArrayList<String> list_qusid = new ArrayList<String>();
	ArrayList<String> list_dataId = new ArrayList<String>();
	ArrayList<String> list_Question = new ArrayList<String>();
	ArrayList<String> list_optionA = new ArrayList<String>();
	ArrayList<String> list_optionB = new ArrayList<String>();
	ArrayList<String> list_optionC = new ArrayList<String>();
	ArrayList<String> list_optionD = new ArrayList<String>();
	ArrayList<String> list_answer = new ArrayList<String>();
	ArrayList<String> list_GivenAnswer = new ArrayList<String>();
	ArrayList<String> list_bookmark = new ArrayList<String>();
	
	//String for slide
	String no_id;
	String qus_id;
	String optionA;
	String optionB;
	String optionC;
	String optionD;
	String answer;
	String question;
	String givenAnswer;
	String dataId;
	String qusbookmark;
	
	//String
	String id;
	String date;
	String testtime;
	String positivemarks;
	String negetivemarks;
	String no_of_qus;
	
	//Value retrived from preference
	String t_id;
	String t_date;
	String t_testtime;
	String t_positivemarks;
	String t_negetivemarks;
	String t_noOfQuestions;
	
	/**
	 * Created by newwebview and added to ll_slide. Its touch handling turns horizontal flings into
	 * next/previous navigation.
	 */
	MyWebView wbv;

    @Override
    protected void onCreate(Bundle icicle)
    {
        super.onCreate(icicle);
        setContentView(R.layout.gk_test_activity_review_qus);
        // Must run before any view field is used. The greeting text set a few lines below would
        // otherwise hit a null view.
        initialize();
        //---------------------RETRIVE VALUE FROM PREFERENCE---------------------
        SharedPreferences prefs3;
        // Reads the login values that the logout button later blanks. A missing key yields an
        // empty string, so the request parameters built from userid are empty rather than null.
        prefs3 = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        user_name = prefs3.getString("MEM1", "");
        password = prefs3.getString("MEM2", "");
       	userid = prefs3.getString("MEM3", "");
       	first_name = prefs3.getString("MEM_FIRST_NAME", "");
       	batch_id =prefs3.getString("MEM_BATCH_ID", "");
        
        Log.v("pre_user_name", user_name);
        Log.v("pre_first_name", first_name);
        Log.v("pre_batch_id", batch_id);
        Log.v("pre_user_id", userid);
       
        // The launching intent must carry extras with "Day_Id". The value is read before any task
        // is created, because both download tasks use it when their request string is initialised
        // at construction.
        category_id_day = getIntent().getExtras().getString("Day_Id");
        Log.v("category_id_day", category_id_day);
        
        
        tv_user_first_name.setText(Html.fromHtml("<b>Welcome</b> <i>"+first_name+"</i>"));
        
        // Runs without a network check, unlike the question download at the end of this method. On
        // failure its background step only shows a "Network Error" toast.
        new get_gk_testreview_details().execute();
        
        filter_slide_in = AnimationUtils.loadAnimation(this,R.anim.filter_slide_in);
        filter_slide_out = AnimationUtils.loadAnimation(this,R.anim.filter_slide_out);
    	
    	// newwebview also assigns wbv, so this call must come before wbv's settings are touched on
    	// the next line.
    	ll_slide.addView(newwebview());
        WebSettings settings = wbv.getSettings();
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        wbv.getSettings().setSupportZoom(true);  
        wbv.getSettings().setBuiltInZoomControls(true); 

        btn_bookmark.setOnClickListener(new OnClickListener()
        {
             @Override
             public void onClick(View v) 
             {
            	 // While the question lists are still empty, or if counter is past the end, the
            	 // tap does nothing rather than reading an index that does not exist.
            	 if(counter >= list_qusid.size())
            	 {
            		 return;
            	 }
            	 if(bookmark_notifier == 0) 
            	 { 
            		 // Copied before the task is created because add_bookmark builds its request
            		 // string from these fields in its field initialiser. Setting them after the
            		 // constructor call would send the previous question's ids.
            		 bookmark_id_selected = list_qusid.get(counter);
            		 bookmark_dataid_selected = list_dataId.get(counter);
   
            		 Log.v("Remove_bookmark_id_selected", bookmark_id_selected);
            		 Log.v("Remove_bookmark_dataid_selected", bookmark_dataid_selected);
            		 if (NetUtils.isNetworkConnected(Gk_Test_Activity_Review_Qus.this)) 
     			 	 {
            			 Log.v("bookmarking_userid", userid);
            			 Log.v("bookmarking_category_id", category_id);
            			 Log.v("bookmarking_subcategory_id", bookmark_id_selected);
            			 Log.v("bookmarking_subcategory_dataid", bookmark_dataid_selected);
            			 new add_bookmark().execute();	            	
            	     }
                	 else
                	 {
                		NetUtils.showNoInternet(Gk_Test_Activity_Review_Qus.this);
                	 }
            	 } 
            	 else
            	 {
            		 // Same ordering as the add branch. The ids must be in place before
            		 // remove_bookmark is constructed.
            		 bookmark_id_selected = list_qusid.get(counter);
            		 bookmark_dataid_selected = list_dataId.get(counter);
            		 Log.v("Remove_bookmark_id_selected", bookmark_id_selected);
            		 Log.v("Remove_bookmark_dataid_selected", bookmark_dataid_selected);
            		 if (NetUtils.isNetworkConnected(Gk_Test_Activity_Review_Qus.this)) 
           			 {
            			 Log.v("Remove_bookmarking_userid", userid);
            			 Log.v("Remove_bookmarking_category_id", category_id);
            			 Log.v("Remove_bookmarking_subcategory_id", bookmark_id_selected);
            			 Log.v("Remove_bookmarking_subcategory_dataid", bookmark_dataid_selected);
            			 new remove_bookmark().execute();	            	
            		 }
                	 else
                	 {
                		 NetUtils.showNoInternet(Gk_Test_Activity_Review_Qus.this);
                	 }
            	};     
            }    
        });
        
        
        btn_next.setOnClickListener(new OnClickListener() 
        {
            @Override
            public void onClick(View v) 
            {
           	 // Moves forward only if another question exists. For example, with 5 questions the
           	 // last index is 4, so a tap at counter 4 only shows the toast.
           	 if(counter < list_qusid.size() - 1) 
          	 {
          		 counter++;
          		 load_data();  
          		 
          		// After the new question is drawn, the button label and bookmark_notifier are
          		// taken from the stored flag, so the next bookmark tap chooses add or remove
          		// correctly for this question.
          		if (list_bookmark.get(counter).equals("1")) 
          		 { 
          			 btn_bookmark.setText("Remove Bookmark"); 
                	 bookmark_notifier = 1;
          		 } 
          		else 
          		 {
          			btn_bookmark.setText("Bookmark");
          			bookmark_notifier = 0;
          		 };
          		 
          	 }
          	 else
          	 {
          		Toast.makeText(getApplicationContext(),"No More Question",Toast.LENGTH_SHORT).show();     
          	 };

          }});
        
        
        btn_previous.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v) 
            {
           	 // Index 0 is the first question, so a tap there only shows the toast. Otherwise this
           	 // mirrors the next button, including the bookmark resync.
           	 if(counter != 0) 
           	 {
           		counter--;
                load_data();  
                
                if (list_bookmark.get(counter).equals("1")) 
                {
                	btn_bookmark.setText("Remove Bookmark");
                	bookmark_notifier = 1;
                } 
                else 
                {
                	btn_bookmark.setText("Bookmark");
                	bookmark_notifier = 0;
                }
			 }
			 else
			 {
			  Toast.makeText(getApplicationContext(),"No Previous Question",Toast.LENGTH_SHORT).show();	
			 };
             }});
        
        
        ib_menu.setOnClickListener(new OnClickListener() 
        {
            @Override
            public void onClick(View v) 
            {
            	// Each tap starts the vibration service and builds a fresh dialog. The menu button
            	// fields are reassigned every time from the new dialog's views.
            	Intent intentVibrate = new Intent(getApplicationContext(),VibrateService.class);
        		startService(intentVibrate); 
                dialog = new Dialog(context);
                dialog.requestWindowFeature(dialog.getWindow().FEATURE_NO_TITLE);
                WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
                // The animation style is written into the window attributes before the content
                // view is set. The no-title feature is requested first because window features
                // have to be requested before content is added.
                lp.windowAnimations = R.style.MyAnimation_Window;
                dialog.setContentView(R.layout.nevigation_dialog);
                
                planetk = (Button)dialog.findViewById(R.id.planetk);
                economydata = (Button)dialog.findViewById(R.id.economydata);
                whoswho = (Button)dialog.findViewById(R.id.whoswho);
                logout = (Button)dialog.findViewById(R.id.logout);
                ib_cross = (ImageButton)dialog.findViewById(R.id.ib_cross);

                newsletters = (Button)dialog.findViewById(R.id.newsletters);
                topstories = (Button)dialog.findViewById(R.id.topstories);
                famousprofile = (Button)dialog.findViewById(R.id.famousprofile);
                questionbank = (Button)dialog.findViewById(R.id.questionbank);
                glossary = (Button)dialog.findViewById(R.id.glossary);

                noticeboard = (Button)dialog.findViewById(R.id.notice_board);
                newbatches= (Button)dialog.findViewById(R.id.newbatches);
                schedule = (Button)dialog.findViewById(R.id.shedule);
                announcement = (Button)dialog.findViewById(R.id.announcement);
                contact = (Button)dialog.findViewById(R.id.contact);
                
                btn_readingtest = (Button)dialog.findViewById(R.id.btn_readingtest); 
                
                Button btn_archivetest = (Button)dialog.findViewById(R.id.btn_archivetest); 
                btn_archivetest.setOnClickListener(new OnClickListener()
                {
                    @Override
                    public void onClick(View v) 
                    {
                    	Intent in = new Intent(getApplicationContext(), Archive_Exam_Name.class);
                        // FLAG_ACTIVITY_CLEAR_TOP removes the activities above an existing
                        // instance of the target in the task. finish() then also removes this
                        // review screen, so back does not return here.
                        in.setFlags(Intent. FLAG_ACTIVITY_CLEAR_TOP); 
                        startActivity(in);
                        finish();
                    }});
                
                Button btn_gktest = (Button)dialog.findViewById(R.id.btn_gktest); 
                btn_gktest.setOnClickListener(new OnClickListener()
                {
                    @Override
                    public void onClick(View v) 
                    {
                    	Intent in = new Intent(getApplicationContext(), Gk_Test_Menu_Activity.class);	                
                		in.setFlags(Intent. FLAG_ACTIVITY_CLEAR_TOP);
                		startActivity(in);
                		finish();
                		
                    }});
                
                btn_readingtest.setOnClickListener(new OnClickListener()
                {
                    @Override
                    public void onClick(View v) 
                    {
                    	Intent in = new Intent(getApplicationContext(), Reading_Test_Main.class);
                        in.setFlags(Intent. FLAG_ACTIVITY_CLEAR_TOP); 
                        startActivity(in);
                        finish();
                    }});
                
                Button btn_remotetest = (Button)dialog.findViewById(R.id.btn_remotetest); 
                btn_remotetest.setOnClickListener(new OnClickListener()
                {
                    @Override
                    public void onClick(View v) 
                    {
                    	Intent in = new Intent(getApplicationContext(), Real_Exam_Name.class);
                        in.setFlags(Intent. FLAG_ACTIVITY_CLEAR_TOP); 
                        startActivity(in);
                        finish();
                    }});
                
                Button btn_subjecttest = (Button)dialog.findViewById(R.id.btn_subjecttest); 
                btn_subjecttest.setOnClickListener(new OnClickListener()
                {
                    @Override
                    public void onClick(View v) 
                    {
                    	Intent in = new Intent(getApplicationContext(), Subject_Select_Test.class);
                        in.setFlags(Intent. FLAG_ACTIVITY_CLEAR_TOP); 
                        startActivity(in);
                        finish();
                    }});
                
                cat_lab_test = (Button)dialog.findViewById(R.id.cat_lab_test);
                cat_lab_test.setOnClickListener(new OnClickListener()
                {
                    @Override
                    public void onClick(View v) 
                    {
                    	Intent in = new Intent(getApplicationContext(), Menu_Test_Platform.class);
                        in.setFlags(Intent. FLAG_ACTIVITY_CLEAR_TOP); 
                        startActivity(in);
                        finish();
                    }});

                
                contact.setOnClickListener(new OnClickListener()
                {
                    @Override
                    public void onClick(View v) 
                    {
                    	// The contact screen is opened only with a network connection. Otherwise
                    	// the shared no-internet message is shown and the dialog stays open.
                    	if (NetUtils.isNetworkConnected(Gk_Test_Activity_Review_Qus.this)) 
                    	 {
                    		Intent in = new Intent(getApplicationContext(), Contact.class);
                             in.setFlags(Intent. FLAG_ACTIVITY_CLEAR_TOP); 
                             startActivity(in);
                             finish();
                    	 }
                    	 else
                    	 {
                    		 NetUtils.showNoInternet(Gk_Test_Activity_Review_Qus.this);
                    	 }
                    }});
                
                
                planetk.setOnClickListener(new OnClickListener()
                {
                    @Override
                    public void onClick(View v) 
                    {
                    	// Unlike the test menu entries, this one starts its target without
                    	// CLEAR_TOP, so only this screen is finished.
                    	Intent in = new Intent(getApplicationContext(), Tcc_Menu.class);
                        startActivity(in);
                        finish();
                    }});
                
                
                economydata.setOnClickListener(new OnClickListener()
                {
                    @Override
                    public void onClick(View v) 
                    {
                    	Intent in = new Intent(getApplicationContext(), Category_Menu.class);
                        startActivity(in);
                        finish();
                    }});
                
                whoswho.setOnClickListener(new OnClickListener()
                {
                    @Override
                    public void onClick(View v) 
                    {
                    	Intent in = new Intent(getApplicationContext(), Who_Category_Menu.class);
                        startActivity(in);
                        finish();
                    }});
                
                // Blanks the same five preference keys that onCreate reads. commit() writes them
                // synchronously, so the values are already cleared when the next screen starts.
                logout.setOnClickListener(new OnClickListener()
                {
                    @Override
                    public void onClick(View v) 
                    {
                    	//Preference Clear
                        SharedPreferences prefs;
                        prefs = PreferenceManager.getDefaultSharedPreferences(Gk_Test_Activity_Review_Qus.this);
                        SharedPreferences.Editor e = prefs.edit();
                        e.putString("MEM1", "");
                        e.putString("MEM2", "");
                        e.putString("MEM3", "");
                        e.putString("MEM_BATCH_ID", "");
                        e.putString("MEM_FIRST_NAME", "");
                        e.commit();
                    	
                    	Intent in = new Intent(getApplicationContext(), Tcc_Menu.class);
                        startActivity(in);
                        finish();
                        dialog.dismiss();  
                    }});
                
                ib_cross.setOnClickListener(new OnClickListener()
                {
                    @Override
                    public void onClick(View v) 
                    {
                    	Intent intentVibrate = new Intent(getApplicationContext(),VibrateService.class);
                		startService(intentVibrate); 
                    	dialog.dismiss();  
                    }});
                
                
                newsletters.setOnClickListener(new OnClickListener()
                {
                    @Override
                    public void onClick(View v) 
                    {
                    	Intent in = new Intent(getApplicationContext(), Newsletter_First.class);
                        startActivity(in);
                        finish();
                    }});
               
                // The only entry that leaves the user on this screen. It just closes the dialog.
                glossary.setOnClickListener(new OnClickListener()
                {
                    @Override
                    public void onClick(View v) 
                    {
                    	dialog.dismiss();
                    }});
                
                topstories.setOnClickListener(new OnClickListener()
                {
                    @Override
                    public void onClick(View v) 
                    {
                    	Intent in = new Intent(getApplicationContext(), Topstories_First.class);
                        startActivity(in);
                        finish();
                    }});
                
                questionbank.setOnClickListener(new OnClickListener()
                {
                    @Override
                    public void onClick(View v) 
                    {
                    	Intent in = new Intent(getApplicationContext(), Question_Bank_First.class);
                        startActivity(in);
                        finish();
                    }});
                
                famousprofile.setOnClickListener(new OnClickListener()
                {
                    @Override
                    public void onClick(View v) 
                    {
                    	Intent in = new Intent(getApplicationContext(), Famous_Profile_First.class);
                        startActivity(in);
                        finish();
                    }});
                
                
                noticeboard.setOnClickListener(new OnClickListener()
                {
                    @Override
                    public void onClick(View v) 
                    {
                    	Intent in = new Intent(getApplicationContext(), Notice_Board_Menu.class);
                        startActivity(in);
                        finish();
                    }});

                newbatches.setOnClickListener(new OnClickListener()
                {
                    @Override
                    public void onClick(View v) 
                    {
                    	Intent in = new Intent(getApplicationContext(), Notice_Board_New_Batches_First.class);
                        startActivity(in);
                        finish();
                    }});            
                
                schedule.setOnClickListener(new OnClickListener()
                {
                    @Override
                    public void onClick(View v) 
                    {
                    	Intent in = new Intent(getApplicationContext(), Notice_Board_Schedule_First.class);
                        startActivity(in);
                        finish();
                    }});
             
                announcement.setOnClickListener(new OnClickListener()
                {
                    @Override
                    public void onClick(View v) 
                    {
                    	Intent in = new Intent(getApplicationContext(), Notice_Board_Announcement_First_ViewAll.class);
                        startActivity(in);
                        finish();
                    }});
                
                dialog.show(); 
            }

			
          });
             // The question download runs only when a network is available. Without one the lists
             // stay empty, and the guards in the button handlers keep taps from indexing into
             // them.
             if (NetUtils.isNetworkConnected(this)) 
        	 {
        		 new get_bookmark_gk_details().execute();	            		 
        	 }
        	 else
        	 {
        		NetUtils.showNoInternet(this);
           	 }  
    }  
    
    private MyWebView newwebview()
    {
    	// The web view fills its parent and is kept in wbv so onCreate can configure it after it
    	// is added to ll_slide.
    	wbv = new MyWebView(this);
		LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.FILL_PARENT);
		lparams.gravity=Gravity.CENTER_VERTICAL;
		wbv.setLayoutParams(lparams);
		return wbv;
    }
    
    LinearLayout ll_slide;
    private void initialize()
    {
    	// ll_slide must be found here before onCreate adds the web view to it.
    	ll_slide = (LinearLayout) findViewById(R.id.ll_slide);
    	layout_button = (LinearLayout)findViewById(R.id.layout_button);
    	
    	ib_menu = (ImageButton)findViewById(R.id.ib_menu);
        
        tv_qus_name = (TextView)findViewById(R.id.tv_qus_name);
        tv_descriptionA = (TextView)findViewById(R.id.tv_descriptionA);
        tv_descriptionB = (TextView)findViewById(R.id.tv_descriptionB);
        tv_descriptionC = (TextView)findViewById(R.id.tv_descriptionC);
        tv_descriptionD = (TextView)findViewById(R.id.tv_descriptionD);

        tv_des_ans = (TextView)findViewById(R.id.tv_des_ans);
        tv_des_given_ans = (TextView)findViewById(R.id.tv_des_given_ans);
        tv_qus_no = (TextView)findViewById(R.id.tv_qus_no);
        tv_user_first_name = (TextView)findViewById(R.id.user_name);
        
        btn_previous = (Button)findViewById(R.id.btn_previous);
        btn_next = (Button)findViewById(R.id.btn_next);
        btn_bookmark = (Button)findViewById(R.id.btn_bookmark);
        
        txt_date_review = (TextView)findViewById(R.id.txt_date_review);
        // This looks up a close button in the activity's own layout. The menu handler later
        // replaces the field with the one inside the dialog.
        ib_cross = (ImageButton)findViewById(R.id.ib_cross);
    }
    
    //Option colours: blue = given and correct, red = given but wrong, green = correct but not given
    public void load_data()
    {
		// Reads every list at counter, so each list needs more than counter entries. Callers only
		// reach it after the download has finished or after a bounds check on list_qusid.
		tv_qus_name.setText(list_Question.get(counter));
	    
	    //TextViewA
	    if((list_optionA.get(counter).equals(list_GivenAnswer.get(counter))) && (list_optionA.get(counter).equals(list_answer.get(counter))))
	    {
	    	// Each option is coloured on its own by comparing its text with the given and correct
	    	// answers. A right answer gives one blue option. For example, with given text "B" and
	    	// answer text "C", option B turns red and option C turns green, and the rest stay
	    	// black.
	    	tv_descriptionA.setTextColor(getResources().getColor(R.color.blue));
	    	Log.v("Option", (list_optionA.get(counter)));
	    	Log.v("Answer",(list_GivenAnswer.get(counter)));
	    }
	    else if((list_optionA.get(counter).equals(list_GivenAnswer.get(counter)))&&  (list_optionA.get(counter) != list_answer.get(counter)))
	    {
	    	// Red marks the option the user chose when its text differs from the correct answer.
	    	tv_descriptionA.setTextColor(getResources().getColor(R.color.red));
	    }
	    else if((list_optionA.get(counter)!= list_GivenAnswer.get(counter)) &&  (list_optionA.get(counter).equals(list_answer.get(counter))))
	    {
	    	// Green marks the correct option when the user chose something else, so a wrong answer
	    	// shows both the red choice and the green solution.
	    	tv_descriptionA.setTextColor(getResources().getColor(R.color.green));
	    }
	    else
	    {
	    	// Black covers options that are neither chosen nor correct. The colour is reset on
	    	// every call, so no colour carries over from the previous question shown in the same
	    	// view.
	    	tv_descriptionA.setTextColor(getResources().getColor(R.color.black));
	    }
	    //TextViewB
	    if((list_optionB.get(counter).equals(list_GivenAnswer.get(counter))) && (list_optionB.get(counter).equals(list_answer.get(counter))))
	    {
	    	tv_descriptionB.setTextColor(getResources().getColor(R.color.blue));
	    }
	    else if((list_optionB.get(counter).equals(list_GivenAnswer.get(counter)))&&  (list_optionB.get(counter) != list_answer.get(counter)))
	    {
	    	tv_descriptionB.setTextColor(getResources().getColor(R.color.red));
	    }
	    else if((list_optionB.get(counter)!= list_GivenAnswer.get(counter)) &&  (list_optionB.get(counter).equals(list_answer.get(counter))))
	    {
	    	tv_descriptionB.setTextColor(getResources().getColor(R.color.green));
	    }
	    else
	    {
	    	tv_descriptionB.setTextColor(getResources().getColor(R.color.black));
	    }
	    
	    //TextViewC
	    if((list_optionC.get(counter).equals(list_GivenAnswer.get(counter))) && (list_optionC.get(counter).equals(list_answer.get(counter))))
	    {
	    	tv_descriptionC.setTextColor(getResources().getColor(R.color.blue));
	    }
	    else if((list_optionC.get(counter).equals(list_GivenAnswer.get(counter)))&&  (list_optionC.get(counter) != list_answer.get(counter)))
	    {
	    	tv_descriptionC.setTextColor(getResources().getColor(R.color.red));
	    }
	    else if((list_optionC.get(counter)!= list_GivenAnswer.get(counter)) &&  (list_optionC.get(counter).equals(list_answer.get(counter))))
	    {
	    	tv_descriptionC.setTextColor(getResources().getColor(R.color.green));
	    }
	    else
	    {
	    	tv_descriptionC.setTextColor(getResources().getColor(R.color.black));
	    }
	    
	    //TextViewD
	    if((list_optionD.get(counter).equals(list_GivenAnswer.get(counter))) && (list_optionD.get(counter).equals(list_answer.get(counter))))
	    {
	    	tv_descriptionD.setTextColor(getResources().getColor(R.color.blue));
	    }
	    else if((list_optionD.get(counter).equals(list_GivenAnswer.get(counter)))&&  (list_optionD.get(counter) != list_answer.get(counter)))
	    {
	    	tv_descriptionD.setTextColor(getResources().getColor(R.color.red));
	    }
	    else if((list_optionD.get(counter)!= list_GivenAnswer.get(counter)) &&  (list_optionD.get(counter).equals(list_answer.get(counter))))
	    {
	    	tv_descriptionD.setTextColor(getResources().getColor(R.color.green));
	    }
	    else
	    {
	    	tv_descriptionD.setTextColor(getResources().getColor(R.color.black));
	    }
	    
	    // Colouring compares whole option texts. The answer and given-answer fields therefore have
	    // to contain the same text as an option, not a letter, for any option to turn blue, red or
	    // green.
	    tv_descriptionA.setText(list_optionA.get(counter));
	    tv_descriptionB.setText(list_optionB.get(counter));
	    tv_descriptionC.setText(list_optionC.get(counter));
	    tv_descriptionD.setText(list_optionD.get(counter));
	    
	    tv_des_ans.setText(list_answer.get(counter));
	    tv_des_given_ans.setText(list_GivenAnswer.get(counter));
	    
	    // The question number from the server is shown with a trailing dot, so "3" becomes "3.".
	    tv_qus_no.setText(list_id.get(counter)+".");
    }
      
    
    //-------Android hardware back button-------------------------
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent)
    {
    	 // Back opens the test menu and finishes this screen. The event is still passed to the
    	 // superclass afterwards.
    	 if(keyCode == KeyEvent.KEYCODE_BACK)
         {
 			 Intent First_Page = new Intent(getApplicationContext(), Gk_Test_Menu_Activity.class);
             startActivity(First_Page);
             finish();
         }      
		return super.onKeyDown(keyCode, keyEvent);     
    }  
    
    /**
     * A web view that hands touch events to a gesture detector first, so a horizontal fling
     * changes the question on screen.
     */
    class MyWebView extends WebView
    {
    Context context;
    public MyWebView(Context c)
    {
    super(c);
    context = c;
    // sogl is a field initialiser and is already set when the constructor body runs, so the
    // detector gets a non-null listener.
    gd = new GestureDetector(c,sogl);
    }
    
    GestureDetector.SimpleOnGestureListener sogl = new GestureDetector.SimpleOnGestureListener()
    {
    @Override
    public boolean onDown(MotionEvent event) 
    {
    // Returning false from the down event lets onTouchEvent pass the gesture to the normal web
    // view handling, so scrolling still works. The detector keeps tracking the gesture and still
    // reports flings.
    return false;
    }
    @Override
    public boolean onFling(MotionEvent event1, MotionEvent event2, float velocityX, float velocityY)
    {
    	  // A fling ending to the left of where it started, with under 100 pixels of vertical
    	  // drift, moves to the next question. For example, a fling from (500,300) to (200,340)
    	  // drifts 40 pixels and goes forward.
    	  if(event1.getRawX() > event2.getRawX() && StrictMath.abs(event1.getRawY() - event2.getRawY()) < 100 )   
    	  { 
    		 if(counter < list_qusid.size() - 1) 
	       	 {
	       		 counter++;
	       		 load_data();  
	       		if (list_bookmark.get(counter).equals("1")) 
	       		 { 
	       			 btn_bookmark.setText("Remove Bookmark"); 
	             	 bookmark_notifier = 1;
	       		 } 
	       		else 
	       		 {
	       			btn_bookmark.setText("Bookmark");
	       			bookmark_notifier = 0;
	       		 };
	       		 
	       	 }
	       	 else
	       	 {
	       		Toast.makeText(getApplicationContext(),"No More Question",Toast.LENGTH_SHORT).show();     
	       	 };
          }
          else if(event1.getRawX() < event2.getRawX() && StrictMath.abs(event1.getRawY() - event2.getRawY()) < 100 )  
          { 
        	  if(counter != 0) 
          	 {
          		counter--;
               load_data();  
               
               if (list_bookmark.get(counter).equals("1")) 
               {
               	btn_bookmark.setText("Remove Bookmark");
               	bookmark_notifier = 1;
               } 
               else 
               {
               	btn_bookmark.setText("Bookmark");
               	bookmark_notifier = 0;
               }
			 }
			 else
			 {
			  Toast.makeText(getApplicationContext(),"No Previous Question",Toast.LENGTH_SHORT).show();	
			 };
           }
    
    	
         // Every fling is reported as handled, including ones that matched neither direction.
         return true;
      }	 
    };
    GestureDetector gd;
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
    	// When the detector consumes the event the web view's own handling is skipped. Otherwise
    	// the default web view behaviour applies.
    	return (gd.onTouchEvent(event)) ? true : super.onTouchEvent(event);
    }
    void show_toast(String text)
    {
    // Uses the context given to the constructor, which is the activity that created this view.
    Toast t = Toast.makeText(context, text, Toast.LENGTH_SHORT);
    t.show();
    }
    }
    
    //GetData from server ------------------------
    public class get_gk_testreview_details extends AsyncTask<Void, Void, Void> 
	{   
	 	        
		/**
		 * The request string is fixed when the task is constructed, using the user id and day id
		 * in place at that moment.
		 */
		String url = "http://exam-portal.example/gktests/AndroidPage.aspx?type=SelectReviewTestDetails&UserID="+userid+"&ID="+category_id_day;
        HashMap<String, String> map = new HashMap<String, String>();
        String bluff ="";
        public AlertDialog mAlertDialog;
        
		/**
		 * Each POSTS element in the reply holds one summary record. The other tags name its child
		 * elements.
		 */
		private static final String TAG_POSTS = "POSTS";
	   
	    private static final String TAG_ID = "ID";
	    private static final String TAG_Date = "date";
	    private static final String TAG_TestTime = "TestTime";
	    private static final String TAG_PositiveMarks = "positiveMarks";
	    private static final String TAG_NegetiveMarks = "negetiveMarks";
	    private static final String TAG_NoOfQuestions = "NoOfQuestions";
	   	    	    
	     @Override
	     protected void onPreExecute() 
	     {
	    	 super.onPreExecute();
	    	 Log.v("get_gk_test_year url", url);
    		
	    	 try {
	    		 // The progress dialog can be cancelled with back but not by touching outside it.
	    		 // Any exception while showing it is ignored.
	    		 mAlertDialog = new ProgressDialog(Gk_Test_Activity_Review_Qus.this);
	    		 mAlertDialog.setCancelable(true);
	    		 mAlertDialog.setMessage("Loading...");
	    		 mAlertDialog.show();
	    		 mAlertDialog.setCanceledOnTouchOutside(false);
		         
	    	 } catch (Exception e) {}
	     }
	     
	    
	     @Override
	     protected void onPostExecute(Void result) 
	     {
	         super.onPostExecute(result);
	         
	         try 
	         {
		         // Dismissed before the results are used. Any exception in this block is only
		         // logged, so the date view keeps its previous text.
		         if (mAlertDialog.isShowing()) { mAlertDialog.dismiss(); }
		         
		     	SharedPreferences prefs5;
	          	prefs5 = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
	          	SharedPreferences.Editor e5 = prefs5.edit();
	          	
	          	// These fields were written by doInBackground. If the reply had no POSTS element
	          	// they keep their earlier values, which start as null.
	          	e5.putString("T_id", id);
	          	e5.putString("T_date", date);
	          	e5.putString("T_testtime", testtime);
	          	e5.putString("T_positivemarks", positivemarks);
	          	e5.putString("T_negetivemarks", negetivemarks);
	          	e5.putString("T_NoOfQuestions", no_of_qus);
	          	e5.commit();

	          	 // The values are read back from preferences right after commit(). The key names
	          	 // are the ones other screens would read, and t_date is the one shown here.
	          	 t_id = prefs5.getString("T_id", "");
	              Log.v("t_id", t_id);
	              t_date = prefs5.getString("T_date", "");
	              Log.v("t_date", t_date);
	              t_testtime = prefs5.getString("T_testtime", "");
	              Log.v("t_testtime", t_testtime);
	              t_positivemarks = prefs5.getString("T_positivemarks", "");
	              Log.v("t_positivemarks", t_positivemarks);
	              t_negetivemarks = prefs5.getString("T_negetivemarks", "");
	              Log.v("t_negetivemarks", t_negetivemarks);
	              t_noOfQuestions = prefs5.getString("T_NoOfQuestions", "");
	              Log.v("t_noOfQuestions", t_noOfQuestions);
	         
	              txt_date_review.setText(t_date);
	         } 
	         catch (Exception e) 
	         {   Log.v("Error in onprogress :", e.toString());}
	         
	     }
	    
	     @Override
	     protected Void doInBackground(Void... params)
	     {
	        try
	        {   
	       	 	final XMLParser parser_posts = new XMLParser();
				String xml_posts = parser_posts.getXmlFromUrl(url);
				Document doc_posts = parser_posts.getDomElement(xml_posts);
				NodeList nl_posts = doc_posts.getElementsByTagName(TAG_POSTS);
				
				// Each POSTS element overwrites the same fields, so after the loop the fields hold
				// the last element's values.
				for (int i = 0; i < nl_posts.getLength(); i++)
				{
				    HashMap<String, String> map = new HashMap<String, String>();
				    Element e = (Element) nl_posts.item(i);
				    
				    
				    id = parser_posts.getValue(e, TAG_ID).toString();
				    date = parser_posts.getValue(e, TAG_Date).toString();
				    testtime = parser_posts.getValue(e, TAG_TestTime).toString();
				    positivemarks = parser_posts.getValue(e, TAG_PositiveMarks).toString();
				    negetivemarks = parser_posts.getValue(e, TAG_NegetiveMarks).toString();
				    no_of_qus = parser_posts.getValue(e, TAG_NoOfQuestions).toString();
		           			    		
				    map.put(TAG_ID, id);
				    map.put(TAG_Date, date);
				    map.put(TAG_TestTime, testtime);
				    map.put(TAG_PositiveMarks, positivemarks);
				    map.put(TAG_NegetiveMarks, negetivemarks);
				    map.put(TAG_NoOfQuestions, no_of_qus);
	            }
	        }
	        catch (Exception e)
	        {
	        // doInBackground runs off the main thread, so the toast is posted to the UI thread.
	        // The task still completes normally and onPostExecute runs.
	        runOnUiThread(new Runnable()
	        {
	         public void run() 
	              {
	             Toast.makeText(getApplicationContext(),"Network Error", Toast.LENGTH_LONG).show();
	                  }
	             });
	        }
	         return null;
	     }
    }
	 //--------end getdata from server---------------------
    
   
	//GetData from server ------------------------
    public class get_bookmark_gk_details extends AsyncTask<Void, Void, Void> 
	{   
	 	    
		/**
		 * Built once at construction from userid and category_id_day, which onCreate sets before
		 * starting this task.
		 */
		String url = "http://exam-portal.example/gktests/AndroidPage.aspx?type=SelectReviewTestQuestions&UserID="+userid+"&ID="+category_id_day;

	    HashMap<String, String> map = new HashMap<String, String>();
        String bluff ="";
        public AlertDialog mAlertDialog;
        
		private static final String TAG_POSTS = "POSTS";
	    private static final String TAG_ID = "ID";
	    private static final String TAG_No = "No";
	    private static final String TAG_DataId = "DataId";
	    private static final String TAG_Question = "Question";
	    private static final String TAG_optionA = "optionA";
	    private static final String TAG_optionB = "optionB";
	    private static final String TAG_optionC = "optionC";
	    private static final String TAG_optionD = "optionD";
	    private static final String TAG_answer = "answer";
	    private static final String TAG_GivenAnswer = "GivenAnswer";
	    private static final String TAG_bookmark = "bookmark";
	     
	    	    	    
	     @Override
	     protected void onPreExecute() 
	     {
	    	 super.onPreExecute();
    		
	    	 try 
	    	 {
	    		 mAlertDialog = new ProgressDialog(Gk_Test_Activity_Review_Qus.this);
	    		 mAlertDialog.setCancelable(true);
	    		 mAlertDialog.setMessage("Loading...");
	    		 mAlertDialog.show();
	    		 mAlertDialog.setCanceledOnTouchOutside(false);
		         
	    	 } catch (Exception e) {}
	     }
	     
	    
	     @Override
	     protected void onPostExecute(Void result) 
	     {
	         super.onPostExecute(result);
	         
	         try 
	         {
		         if (mAlertDialog.isShowing()) { mAlertDialog.dismiss(); }
		         
		         // Runs on the UI thread after the lists are complete. With an empty reply,
		         // load_data throws on index 0, and the catch below only logs it, leaving the
		         // views unfilled.
		         load_data();
		         
		         
		         // The button state is taken from the first entry's flag. When it is not "1",
		         // bookmark_notifier is cleared and the button keeps its layout text.
		         if (list_bookmark.get(0).equals("1")) 
		         {
		        	 btn_bookmark.setText("Remove Bookmark");
		        	 bookmark_notifier = 1;
		         } 
		         else 
		         {
		        	 bookmark_notifier = 0;
		         };
	         } 
	         catch (Exception e) 
	         {   Log.v("Error in onprogress :", e.toString());}
	         
	     }
	    
	     @Override
	     protected Void doInBackground(Void... params)
	     {
	        try
	        {   
	       	 	final XMLParser parser_posts = new XMLParser();
				String xml_posts = parser_posts.getXmlFromUrl(url);
				Document doc_posts = parser_posts.getDomElement(xml_posts);
				NodeList nl_posts = doc_posts.getElementsByTagName(TAG_POSTS);
				
				// Each POSTS element becomes one entry appended to every list in the same order,
				// which keeps the lists parallel. If a child element is missing and parsing
				// throws, the entries appended so far stay in place.
				for (int i = 0; i < nl_posts.getLength(); i++)
				{
				    Element e = (Element) nl_posts.item(i);
				    
				    no_id = parser_posts.getValue(e,TAG_No).toString();
				    qus_id = parser_posts.getValue(e,TAG_ID).toString();
				    dataId = parser_posts.getValue(e,TAG_DataId).toString();
				    question = parser_posts.getValue(e,TAG_Question).toString();
	
		            optionA = parser_posts.getValue(e,TAG_optionA).toString();
		            optionB = parser_posts.getValue(e,TAG_optionB).toString();
		            optionC = parser_posts.getValue(e,TAG_optionC).toString();
		            optionD = parser_posts.getValue(e,TAG_optionD).toString();
		            
		            answer = parser_posts.getValue(e,TAG_answer).toString();
		            givenAnswer = parser_posts.getValue(e,TAG_GivenAnswer).toString();
		            qusbookmark = parser_posts.getValue(e,TAG_bookmark).toString();
		            
		            list_id.add(no_id);
		            list_qusid.add(qus_id);
		            list_dataId.add(dataId);
		            list_Question.add(question);
		            list_optionA.add(optionA);
		            list_optionB.add(optionB);
		            list_optionC.add(optionC);
		            list_optionD.add(optionD);
		            list_answer.add(answer);
		            list_GivenAnswer.add(givenAnswer);
		            list_bookmark.add(qusbookmark);
		            
		            // When a row's ID equals bundel_gk_id, counter is set to that row so it is
		            // shown first. If several rows match, the last one wins.
		            if (qus_id.equals(bundel_gk_id)) 
		            { 
		            	 counter = i;
		            }
	            }
	        }
	        catch (Exception e)
	        {
	        runOnUiThread(new Runnable()
	        {
	         public void run() 
	              {
	             Toast.makeText(getApplicationContext(),"Network Error", Toast.LENGTH_LONG).show();
	                  }
	             });
	        }
	         return null;
	     }
    }
	 //--------end getdata from server---------------------
    
	//Add a bookmark for the current question
    public class add_bookmark extends AsyncTask<Void, Void, Void> 
	{   
	        	        
	   
	    /**
	     * Built when the task is created, from the ids the bookmark click handler copied just
	     * before constructing it.
	     */
	    String url = "http://exam-portal.example/gktests/AndroidPage.aspx?type=AddBookMark&UserID="+userid+"&DataId="+bookmark_dataid_selected+"&QuestionId="+bookmark_id_selected;
	     
	    public AlertDialog mAlertDialog;
	        
	    private static final String TAG_POSTS = "POSTS";
	    private static final String TAG_RESPONCE = "Response";  	    	    
	     
	    @Override
	    protected void onPreExecute() 
	    {
	     super.onPreExecute();
	     Log.v("add_bookmark url", url);
	    
	     try 
	     {
	      mAlertDialog = new ProgressDialog(Gk_Test_Activity_Review_Qus.this);
	      // Same progress dialog pattern as the download tasks: it can be cancelled with back but
	      // not by an outside tap.
	      mAlertDialog.setCancelable(true);
	      mAlertDialog.setMessage("Creating Bookmark...");
	      mAlertDialog.show();
	      mAlertDialog.setCanceledOnTouchOutside(false);
	         
	     } 
	     catch (Exception e) {}
	     }
	     
	    
	     @Override
	     protected void onPostExecute(Void result) 
	     {
	            super.onPostExecute(result);
	            
	            try 
	            {
	             if (mAlertDialog.isShowing()) { mAlertDialog.dismiss(); }
	             
	             // A reply of "1" means success. The flag is also saved in list_bookmark, so
	             // moving away and back shows "Remove Bookmark" for this question. Any other reply
	             // only shows a toast and leaves the state unchanged.
	             if(responce.equals("1"))     
	             {
	            	  list_bookmark.set(counter, "1");
	            	  btn_bookmark.setText("Remove Bookmark");
	            	  bookmark_notifier = 1;
	             }	
	             else
	             {
	            	 Toast.makeText(getApplicationContext(),"Bookmark Error, Try again",Toast.LENGTH_SHORT).show(); 
	             }
	                          
	            } 
	            catch (Exception e) 
	            {   Log.v("Error in onprogress :", e.toString());}
	        
	     }
	    
	     @Override
	     protected Void doInBackground(Void... params)
	     {
	        try
	        {   
	       	 	XMLParser parser_posts = new XMLParser();
				String xml_posts = parser_posts.getXmlFromUrl(url);
				Document doc_posts = parser_posts.getDomElement(xml_posts);
				NodeList nl_posts = doc_posts.getElementsByTagName(TAG_POSTS);
				 // responce is a shared field. It takes the last POSTS element's Response value
				 // and keeps its earlier value when the reply contains no POSTS element.
				 for (int i = 0; i < nl_posts.getLength(); i++)
		            {
		               Element e = (Element) nl_posts.item(i);
		               responce = (parser_posts.getValue(e,TAG_RESPONCE)).toString();
		            }
	        }
	        catch (Exception e)
	        {
	        runOnUiThread(new Runnable()
	        {
	         public void run() 
	              {
	             Toast.makeText(getApplicationContext(),"Network Error", Toast.LENGTH_LONG).show();
	                  }
	             });
	        }
	         return null;
	     }
    }
    
    
    //Remove the bookmark of the current question
    public class remove_bookmark extends AsyncTask<Void, Void, Void> 
	{   
	        	        
	    
	    /**
	     * Same construction-time rule as add_bookmark. The ids are the ones copied by the click
	     * handler just before this task was created.
	     */
	    String url = "http://exam-portal.example/gktests/AndroidPage.aspx?type=RemoveBookMark&UserID="+userid+"&DataId="+bookmark_dataid_selected+"&QuestionId="+bookmark_id_selected;
	    
	
	    public AlertDialog mAlertDialog;
	        
	    private static final String TAG_POSTS = "POSTS";
	    private static final String TAG_RESPONCE = "Response";  	    	    
	     
	    @Override
	    protected void onPreExecute() 
	    {
	     super.onPreExecute();
	     Log.v("remove_bookmark url", url);
	     
	     try 
	     {
	      mAlertDialog = new ProgressDialog(Gk_Test_Activity_Review_Qus.this);
	      mAlertDialog.setCancelable(true);
	      mAlertDialog.setMessage("Removing Bookmark...");
	      mAlertDialog.show();
	      mAlertDialog.setCanceledOnTouchOutside(false);
	         
	     } 
	     catch (Exception e) {}
	     }
	     
	    
	     @Override
	     protected void onPostExecute(Void result) 
	     {
	            super.onPostExecute(result);
	            
	            try 
	            {
	             if (mAlertDialog.isShowing()) { mAlertDialog.dismiss(); }
	             
	             // On "1", the question's flag is cleared in list_bookmark and the button switches
	             // back to adding a bookmark. bookmark_notifier is set to 0 so the next tap starts
	             // add_bookmark.
	             if(responce.equals("1"))     
	             {
	            	  list_bookmark.set(counter, "0");
	            	  btn_bookmark.setText("Bookmark"); 
	            	  bookmark_notifier = 0;
	             }	
	             else
	             { 
	            	 Toast.makeText(getApplicationContext(),"Already Bookmarked",Toast.LENGTH_SHORT).show(); 
	             }
	                
	           } 
	            catch (Exception e) 
	            {   Log.v("Error in onprogress :", e.toString());}
	        
	     }
	    
	     @Override
	     protected Void doInBackground(Void... params)
	     {
	        try
	        {   
	       	 	XMLParser parser_posts = new XMLParser();
				String xml_posts = parser_posts.getXmlFromUrl(url);
				Document doc_posts = parser_posts.getDomElement(xml_posts);
				NodeList nl_posts = doc_posts.getElementsByTagName(TAG_POSTS);
				 for (int i = 0; i < nl_posts.getLength(); i++)
		            {
		               Element e = (Element) nl_posts.item(i);
		               // Reads the same shared responce field as add_bookmark. The last POSTS
		               // element in the reply decides the outcome in onPostExecute.
		               responce = (parser_posts.getValue(e,TAG_RESPONCE)).toString();
		            }
	        }
	        catch (Exception e)
	        {
	        runOnUiThread(new Runnable()
	        {
	         public void run() 
	              {
	             Toast.makeText(getApplicationContext(),"Network Error", Toast.LENGTH_LONG).show();
	                  }
	             });
	        }
	         return null;
	     }
   }
}
