/*
 * Shows a finished test one question at a time for review, marking the correct option and the
 * option the user chose. onCreate binds the layout's views and reads the paper code, start index
 * and chosen options from the Intent. When a network is reported, get_data copies every stored
 * question row into parallel lists. load() then fills the screen for the index in counter,
 * building fresh views for text and images. The Previous and Next buttons clear those views, reset
 * the option badges and move counter before calling load() again. Double-tapping any image opens a
 * full-screen dialog showing that image in a TouchImageView, with rotate and close buttons.
 */
package com.branolin.tcc;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Activity that keeps all review state in fields. These are the parallel question lists that
 * get_data fills once, the current index counter that load(), both navigation buttons and every
 * zoom dialog share, and the view fields that each createNew method overwrites with the view it
 * has just built. Every list read goes through counter, so counter must lie between 0 and
 * no_of_question_int - 1 whenever load() or a zoom dialog runs.
 */
public class Cat_Labortory_Test_Review extends Activity {
	
	/**
	 * Keys into each row map returned by DBAdapter. The image keys (Qimg1-3, QTIMG, OptionNImg,
	 * AnswerExpImg1-2) are read from the byte rows of getRecords2. All the other keys are read as
	 * strings from the text rows of getRecords.
	 */
	static final String KEY_ANSWER_EXPLAIN = "AnswerExplan";
	static final String KEY_ANSWER_EXP_IMG1 = "AnswerExpImg1";
	static final String KEY_ANSWER_EXP_IMG2 = "AnswerExpImg2";
	static final String KEY_CORRECT_ANSWER = "CorrectAnswer";
	static final String KEY_ENABLE_OPTION5 = "EnableOption5";
	static final String KEY_ENABLE_OPTION6 = "EnableOption6";
	static final String KEY_HAS_ANSWER_IMG1 = "HasAnswerImg1";
	static final String KEY_HAS_ANSWER_IMG2 = "HasAnswerImg2";
	static final String KEY_HAS_OPTION_IMAGE1 = "HasOptionImg1";
	static final String KEY_HAS_OPTION_IMAGE2 = "HasOptionImg2";
	static final String KEY_HAS_OPTION_IMAGE3 = "HasOptionImg3";
	static final String KEY_HAS_OPTION_IMAGE4 = "HasOptionImg4";
	static final String KEY_HAS_OPTION_IMAGE5 = "HasOptionImg5";
	static final String KEY_HAS_OPTION_IMAGE6 = "HasOptionImg6";
	static final String KEY_HAS_QTIMG = "HasQTIMG";
	static final String KEY_HAS_QUESTION_IMAGE1 = "HasQuestionImage1";
	static final String KEY_HAS_QUESTION_IMAGE2 = "HasQuestionImage2";
	static final String KEY_HAS_QUESTION_IMAGE3 = "HasQuestionImage3";
	static final String KEY_HAS_QUESTION_TEXT = "HasQuestionText";
	static final String KEY_MARKS = "Marks";
	static final String KEY_N_MARKS = "NMark";
	static final String KEY_OPTION1 = "Option1";
	static final String KEY_OPTION1_IMAGE = "Option1Img";
	static final String KEY_OPTION2 = "Option2";
	static final String KEY_OPTION2_IMAGE = "Option2Img";
	static final String KEY_OPTION3 = "Option3";
	static final String KEY_OPTION3_IMAGE = "Option3Img";
	static final String KEY_OPTION4 = "Option4";
	static final String KEY_OPTION4_IMAGE = "Option4Img";
	static final String KEY_OPTION5 = "Option5";
	static final String KEY_OPTION5_IMAGE = "Option5Img";
	static final String KEY_OPTION6 = "Option6";
	static final String KEY_OPTION6_IMAGE = "Option6Img";
	static final String KEY_QIMG1 = "Qimg1";
	static final String KEY_QIMG2 = "Qimg2";
	static final String KEY_QIMG3 = "Qimg3";
	static final String KEY_QTIMG = "QTIMG";
	static final String KEY_QUESTION = "Question";
	static final String KEY_QUESTION_ID = "QuestionID";
	static final String KEY_QUESTION_TEXT = "QuestionText";
	static final String KEY_SUBJECT_ID = "SubjectID";
	
	/**
	 * Containers that load() appends to. Previous and Next empty ll_question, ll_question2,
	 * ll_question3, ll_answer1 to ll_answer6 and ll_explain_answer before each load(), because
	 * load() only adds views and would otherwise stack the old question's views under the new
	 * ones.
	 */
	LinearLayout ll_question;
	LinearLayout ll_question2;
	LinearLayout ll_question3;
	LinearLayout ll_answer;
	LinearLayout ll_answer1;
	LinearLayout ll_answer2;
	LinearLayout ll_answer3;
	LinearLayout ll_answer4;
	LinearLayout ll_answer5_main;
	LinearLayout ll_answer5;
	LinearLayout ll_answer6_main;
	LinearLayout ll_answer6;
	LinearLayout ll_explain_answer;
	
	/**
	 * Numbered option badges. Navigation resets them to the "nc" drawables, and load() then
	 * repaints only the correct and chosen options.
	 */
	ImageView imv_option1;
	ImageView imv_option2;
	ImageView imv_option3;
	ImageView imv_option4;
	ImageView imv_option5;
	ImageView imv_option6;
	
	/**
	 * Sign images beside each option. Navigation clears them, and load() sets "write" or "wrong"
	 * only on the chosen option.
	 */
	ImageView imv_option1_sign;
	ImageView imv_option2_sign;
	ImageView imv_option3_sign;
	ImageView imv_option4_sign;
	ImageView imv_option5_sign;
	ImageView imv_option6_sign;
	
	Button btn_prev;
	Button btn_next;
	ImageButton rotate;
	
	Dialog dialog3;
	
	TextView tv_testname;
	TextView tv_question_number;
	TextView tv_question_number2;
	TextView tv_total_question;
	
	/**
	 * Created in onCreate. get_data opens it, reads both review tables and closes it again.
	 */
	DBAdapter db;
	
	long id;
	byte[] logoImage;
	ArrayList<String> table_body_array;
	ArrayList<String> table_heading_array;
	String total_question = "";
	int no_of_question_int;
	/**
	 * Parallel lists, one entry per question, all filled in the same loop so a single index
	 * addresses the same question in every list. Flags such as the HasX lists hold the text "true"
	 * when the matching image or text applies.
	 */
	ArrayList<String> list_QuestionID = new ArrayList<String>();
	ArrayList<String> list_HasQuestionText= new ArrayList<String>();
	ArrayList<String> list_QuestionText= new ArrayList<String>();
	ArrayList<String> list_Question= new ArrayList<String>();
	ArrayList<String> list_HasQuestionImage1= new ArrayList<String>();
	/**
	 * Byte lists hold whatever the byte row had under the key, so an entry can be null. load()
	 * decodes an entry only when its flag is "true".
	 */
	ArrayList<byte[]> list_Qimg1= new ArrayList<byte[]>();
	ArrayList<String> list_HasQuestionImage2= new ArrayList<String>();
	ArrayList<byte[]> list_Qimg2= new ArrayList<byte[]>();
	ArrayList<String> list_HasQuestionImage3= new ArrayList<String>();
	ArrayList<byte[]> list_Qimg3= new ArrayList<byte[]>();
	ArrayList<String> list_HasQTIMG= new ArrayList<String>();
	ArrayList<byte[]> list_QTIMG= new ArrayList<byte[]>();
	ArrayList<String> list_HasOptionImg1= new ArrayList<String>();
	ArrayList<byte[]> list_Option1Img= new ArrayList<byte[]>();
	ArrayList<String> list_Option1= new ArrayList<String>();
	ArrayList<String> list_HasOptionImg2= new ArrayList<String>();
	ArrayList<byte[]> list_Option2Img= new ArrayList<byte[]>();
	ArrayList<String> list_Option2= new ArrayList<String>();
	ArrayList<String> list_HasOptionImg3= new ArrayList<String>();
	ArrayList<byte[]> list_Option3Img= new ArrayList<byte[]>();
	ArrayList<String> list_Option3= new ArrayList<String>();
	ArrayList<String> list_HasOptionImg4= new ArrayList<String>();
	ArrayList<byte[]> list_Option4Img= new ArrayList<byte[]>();
	ArrayList<String> list_Option4= new ArrayList<String>();
	ArrayList<String> list_EnableOption5= new ArrayList<String>();
	ArrayList<String> list_HasOption5Img= new ArrayList<String>();
	ArrayList<byte[]> list_Option5Img= new ArrayList<byte[]>();
	ArrayList<String> list_Option5= new ArrayList<String>();
	ArrayList<String> list_EnableOption6= new ArrayList<String>();
	ArrayList<String> list_HasOption6Img= new ArrayList<String>();
	ArrayList<byte[]> list_Option6Img= new ArrayList<byte[]>();
	ArrayList<String> list_Option6= new ArrayList<String>();
	ArrayList<String> list_CorrectAnswer= new ArrayList<String>();
	ArrayList<String> list_Marks= new ArrayList<String>();
	ArrayList<String> list_NMark= new ArrayList<String>();
	ArrayList<String> list_SubjectID= new ArrayList<String>();
	ArrayList<String> list_AnswerExplan= new ArrayList<String>();
	
	ArrayList<String> list_HasAnswerImg1= new ArrayList<String>();
	/**
	 * Explanation image bytes, decoded in load() only when list_HasAnswerImg1 or
	 * list_HasAnswerImg2 holds "true" at the same index.
	 */
	ArrayList<byte[]> list_AnswerExpImg1_byte= new ArrayList<byte[]>();
	ArrayList<String> list_HasAnswerImg2= new ArrayList<String>();
	ArrayList<byte[]> list_AnswerExpImg2_byte= new ArrayList<byte[]>();
	
	ArrayList<String> list_parent = new ArrayList<String>();

	ArrayList<String> list_exam_time = new ArrayList<String>();
	ArrayList<String> list_subject_name = new ArrayList<String>();
	ArrayList<String> list_q_count = new ArrayList<String>();

	
	/**
	 * The option number chosen for each question, taken from the Intent. It is indexed with the
	 * same counter as the question lists and compared as a string against list_CorrectAnswer.
	 */
	ArrayList<String> list_option_no = new ArrayList<String>();
    ArrayList<byte[]> images = new ArrayList<byte[]>();
	
			
	/**
	 * Index of the question on screen. onCreate replaces the initial value with the "counter"
	 * extra, and Previous and Next move it by one.
	 */
	int counter =1;
	String userid = "";
	String username = "";
	String password = "";
	/**
	 * Part of both review table names. onCreate replaces the initial value with the "paper_code"
	 * extra.
	 */
	String paper_code = "87";
	String test_name = "";
	String CurrentDate = "";
	String CurrentDate2 = "";
	
	/**
	 * The Activity itself, kept for constructing the zoom dialogs from inside the anonymous
	 * listeners.
	 */
	final Context context = this;
	public AlertDialog pgdialog;
	/**
	 * Tracks the orientation last requested from the zoom dialog: 0 after a portrait request or
	 * close, 1 after a landscape request. Rotate reads it to choose the next request.
	 */
	int screen_orientation = 0;
	
	Dialog dialog2;
	
	/**
	 * zoomer_layout_visibility_counter counts "got it" taps in this Activity instance and is
	 * written to MEM_ZOOMER_LAYOUT_VISIBILITY. The pref copy is read back each time a zoom dialog
	 * opens.
	 */
	int zoomer_layout_visibility_counter = 0;
	int pref_zoomer_layout_visibility_counter = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before initialize(), since findViewById searches the content view that this
		// call installs.
		setContentView(R.layout.cat_labortory_test_review);
		
		initialize();
		// The launching Intent must carry extras. getExtras() returns null without them, and the
		// next line would then throw.
		Bundle bundle = getIntent().getExtras();
		paper_code = bundle.getString("paper_code");
		// getInt yields 0 when the key is absent, which makes the first question in list order the
		// start.
		counter = bundle.getInt("counter");
		Log.v("counter", Integer.toString(counter));
		// Must have at least as many entries as there are questions, in the same order as the
		// reversed lists get_data builds, or load() fails on get(counter).
		list_option_no = bundle.getStringArrayList("list_option_no");
		
		
		SharedPreferences uservalues = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		// The stored member id, or an empty string when none is saved. With an empty id the table
		// names become "table_clt_<paper>__text_review" and its byte twin.
		userid = uservalues.getString("MEM3", "");
		
		db = new DBAdapter(this);
		// Questions are loaded only when CFabUtils reports a connection. Otherwise every list
		// stays empty, no_of_question_int stays 0 and nothing is drawn, and both buttons then only
		// show their toasts.
		if (CFabUtils.isNetworkConnected(this)) {get_data();} else {CFabUtils.showNoInternet(this);Log.v("internet is not connected","internet is not connected");}
		
		btn_prev.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				
				// Allows a step back only from an index above 0 and only when questions were
				// loaded. For example, at counter 0 the else branch runs instead of moving to -1.
				if(counter != 0 && no_of_question_int > 0){
				// Empties every container that load() fills, so the next question starts from bare
				// layouts.
				ll_question.removeAllViews();
				ll_question2.removeAllViews();
				ll_question3.removeAllViews();
				ll_answer1.removeAllViews();
				ll_answer2.removeAllViews();
				ll_answer3.removeAllViews();
				ll_answer4.removeAllViews();
				ll_answer5.removeAllViews();
				ll_answer6.removeAllViews();
				ll_explain_answer.removeAllViews();
				// Returns all six badges to their neutral drawables. load() sets only the correct
				// and chosen ones, so without this the previous question's colours would stay on
				// the other options.
				imv_option1.setBackgroundResource(R.drawable.onenc);
				imv_option2.setBackgroundResource(R.drawable.twonc);
				imv_option3.setBackgroundResource(R.drawable.threenc);
				imv_option4.setBackgroundResource(R.drawable.fournc);
				imv_option5.setBackgroundResource(R.drawable.fivenc);
				imv_option6.setBackgroundResource(R.drawable.sixnc);
				// Clears every sign, since load() sets a sign only on the chosen option.
				imv_option1_sign.setBackgroundDrawable(null);
				imv_option2_sign.setBackgroundDrawable(null);
				imv_option3_sign.setBackgroundDrawable(null);
				imv_option4_sign.setBackgroundDrawable(null);
				imv_option5_sign.setBackgroundDrawable(null);
				imv_option6_sign.setBackgroundDrawable(null);
				// The index changes only after the views are reset, and load() then reads every
				// list at the new index.
				counter--;
				load();
				}
				else{
					
					// At the first question, or with nothing loaded, starts VibrateService and
					// shows a short toast instead of moving.
					Intent intentVibrate = new Intent(getApplicationContext(), VibrateService.class);
					startService(intentVibrate);
					Toast.makeText(getApplicationContext(), "No Previous Questions", Toast.LENGTH_SHORT).show();
				}
				
				
			}
	    });
		
		btn_next.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				
				// The last valid index is no_of_question_int - 1. With 10 questions, Next works
				// while counter is 0 to 8, and at 9 it falls to the toast. With no questions the
				// bound is -1, so Next never moves.
				if(counter <(no_of_question_int -1)){
				// Same reset as Previous: clear the containers, neutral badges, no signs, then
				// change the index and redraw.
				ll_question.removeAllViews();
				ll_question2.removeAllViews();
				ll_question3.removeAllViews();
				ll_answer1.removeAllViews();
				ll_answer2.removeAllViews();
				ll_answer3.removeAllViews();
				ll_answer4.removeAllViews();
				ll_answer5.removeAllViews();
				ll_answer6.removeAllViews();
				ll_explain_answer.removeAllViews();
				imv_option1.setBackgroundResource(R.drawable.onenc);
				imv_option2.setBackgroundResource(R.drawable.twonc);
				imv_option3.setBackgroundResource(R.drawable.threenc);
				imv_option4.setBackgroundResource(R.drawable.fournc);
				imv_option5.setBackgroundResource(R.drawable.fivenc);
				imv_option6.setBackgroundResource(R.drawable.sixnc);
				imv_option1_sign.setBackgroundDrawable(null);
				imv_option2_sign.setBackgroundDrawable(null);
				imv_option3_sign.setBackgroundDrawable(null);
				imv_option4_sign.setBackgroundDrawable(null);
				imv_option5_sign.setBackgroundDrawable(null);
				imv_option6_sign.setBackgroundDrawable(null);
				// Moves forward one question after the reset, then load() draws it.
				counter++;
				load();
				}
				else{
					
					// At the last question, starts VibrateService and shows a toast rather than
					// going past the end.
					Intent intentVibrate = new Intent(getApplicationContext(), VibrateService.class);
					startService(intentVibrate);
					Toast.makeText(getApplicationContext(), "No More Questions", Toast.LENGTH_SHORT).show();
				}
				
			}
	    });	
	}
		
	/**
	 * Loads both review tables for this paper and user into the parallel lists, then draws the
	 * first screen. It must run after db is created and after paper_code and userid are set,
	 * because both go into the table names.
	 */
	private void get_data() {
		
		SharedPreferences uservalues = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
	    SharedPreferences.Editor edit = uservalues.edit();
	    
	    // Read from prefs under a key that combines paper code and user id, for example
	    // "MEM_TOTAL_QUESTION" + "87" + "12". It defaults to "0". The count shown on screen comes
	    // from the rows instead.
	    total_question = uservalues.getString("MEM_TOTAL_QUESTION"+paper_code+userid, "0");
	    
		// The adapter stays open through the loop and the first load(), and closes at the end of
		// this method.
		db.open();
		
		// Text columns of the review table, for example paper "87" and user "12" give
		// "table_clt_87_12_text_review". The byte columns come from the matching "_byte_review"
		// table.
		listItems = db.getRecords("table_clt_"+paper_code+"_"+userid+"_"+"text"+"_review");
        listItems2 = db.getRecords2("table_clt_"+paper_code+"_"+userid+"_"+"byte"+"_review");
		// The question count comes from the text rows only. Each byte row is fetched at the same
		// index, so the byte table must have at least this many rows in matching order.
		no_of_question_int = listItems.size();
    	
	    // Walks the rows from last to first, so the lists end up reversed. With 3 rows, list index
	    // 0 holds row 2 and index 2 holds row 0, and counter and list_option_no use this reversed
	    // order.
	    for(int i =(no_of_question_int-1);i >=0 ;i--){
	    	
	    	// Both maps are replaced on the next lines by the rows at index i.
	    	HashMap<String,String> hm = new HashMap<String,String>();
		    	
	    	HashMap<String,byte[]> hm2 = new HashMap<String,byte[]>();
	    	
	    	// The text row and byte row at the same index are taken as the same question.
	    	hm = listItems.get(i);
	    	hm2 = listItems2.get(i);
	    	// Every text key must be present in every text row, because toString() on a missing
	    	// key's null value throws and stops the load.
	    	list_QuestionID.add(hm.get(KEY_QUESTION_ID).toString());
		    list_HasQuestionText.add(hm.get(KEY_HAS_QUESTION_TEXT).toString());
		    list_QuestionText.add(hm.get(KEY_QUESTION_TEXT).toString());
		    list_Question.add(hm.get(KEY_QUESTION).toString());
		    list_HasQuestionImage1.add(hm.get(KEY_HAS_QUESTION_IMAGE1).toString());
		    // Byte values are stored unchanged, with no check, so a missing image key stores null
		    // at this question's index.
		    list_Qimg1.add(hm2.get(KEY_QIMG1));
		    list_HasQuestionImage2.add(hm.get(KEY_HAS_QUESTION_IMAGE2).toString());
		    list_Qimg2.add(hm2.get(KEY_QIMG2));
		    list_HasQuestionImage3.add(hm.get(KEY_HAS_QUESTION_IMAGE3).toString());
		    list_Qimg3.add(hm2.get(KEY_QIMG3));
		    list_HasQTIMG.add(hm.get(KEY_HAS_QTIMG).toString());
		    list_QTIMG.add(hm2.get(KEY_QTIMG));
		    list_HasOptionImg1.add(hm.get(KEY_HAS_OPTION_IMAGE1).toString());
		    list_Option1Img.add(hm2.get(KEY_OPTION1_IMAGE));
		    list_Option1.add(hm.get(KEY_OPTION1).toString());
		    list_HasOptionImg2.add(hm.get(KEY_HAS_OPTION_IMAGE2).toString());
		    list_Option2Img.add(hm2.get(KEY_OPTION2_IMAGE));
		    list_Option2.add(hm.get(KEY_OPTION2).toString());
		    list_HasOptionImg3.add(hm.get(KEY_HAS_OPTION_IMAGE3).toString());
		    list_Option3Img.add(hm2.get(KEY_OPTION3_IMAGE));
		    list_Option3.add(hm.get(KEY_OPTION3).toString());
		    list_HasOptionImg4.add(hm.get(KEY_HAS_OPTION_IMAGE4).toString());
		    list_Option4Img.add(hm2.get(KEY_OPTION4_IMAGE));
		    list_Option4.add(hm.get(KEY_OPTION4).toString());
		    list_EnableOption5.add(hm.get(KEY_ENABLE_OPTION5).toString());
		    list_HasOption5Img.add(hm.get(KEY_HAS_OPTION_IMAGE5).toString());
		    list_Option5Img.add(hm2.get(KEY_OPTION5_IMAGE));
		    list_Option5.add(hm.get(KEY_OPTION5).toString());
		    list_EnableOption6.add(hm.get(KEY_ENABLE_OPTION6).toString());
		    list_HasOption6Img.add(hm.get(KEY_HAS_OPTION_IMAGE6).toString());
		    list_Option6Img.add(hm2.get(KEY_OPTION6_IMAGE));
		    list_Option6.add(hm.get(KEY_OPTION6).toString());
		    list_CorrectAnswer.add(hm.get(KEY_CORRECT_ANSWER).toString());
		    list_Marks.add(hm.get(KEY_MARKS).toString());
		    list_NMark.add(hm.get(KEY_N_MARKS).toString());
		    list_SubjectID.add(hm.get(KEY_SUBJECT_ID).toString());
		    list_AnswerExplan.add(hm.get(KEY_ANSWER_EXPLAIN).toString());
		    
		    list_HasAnswerImg1.add(hm.get(KEY_HAS_ANSWER_IMG1).toString());
		    list_AnswerExpImg1_byte.add(hm2.get(KEY_ANSWER_EXP_IMG1));
		    list_HasAnswerImg2.add(hm.get(KEY_HAS_ANSWER_IMG2).toString());
		    list_AnswerExpImg2_byte.add(hm2.get(KEY_ANSWER_EXP_IMG2));
	    	
	    }
	    	      
		// First render, using the counter from the Intent. It runs while the database is still
		// open and before the total is shown.
		load();
		// Shows the number of rows read, not the MEM_TOTAL_QUESTION pref value.
		tv_total_question.setText(Integer.toString(no_of_question_int));
		
		// Closes the adapter opened at the top. All data needed afterwards is already in the
		// lists.
		db.close();
		
	}
	

	/**
	 * Draws the question at counter into containers that are expected to be empty, and colours
	 * badges assumed to be neutral. Both are left that way by the navigation handlers or by the
	 * fresh layout on first call. It paints badges first, then question number, question image,
	 * text and images, options 1 to 6, and finally the explanation. Each view is built by a
	 * createNew method, added to its container, then filled through the field that method just
	 * set.
	 */
	protected void load() {
		
		// Highlight the correct option and mark the chosen option as right or wrong
		if(list_CorrectAnswer.get(counter).equals(list_option_no.get(counter))){
			// Chosen equals correct. For example, both "2" gives option 2 the "twor" badge and the
			// "write" sign. A value outside "1" to "6" matches no branch and paints nothing.
			if(list_CorrectAnswer.get(counter).equals("1")){
				imv_option1.setBackgroundResource(R.drawable.oner);
				imv_option1_sign.setBackgroundResource(R.drawable.write);
				
			}
			else if(list_CorrectAnswer.get(counter).equals("2")){
				imv_option2.setBackgroundResource(R.drawable.twor);
				imv_option2_sign.setBackgroundResource(R.drawable.write);
				
			}
			else if(list_CorrectAnswer.get(counter).equals("3")){
				imv_option3.setBackgroundResource(R.drawable.threer);
				imv_option3_sign.setBackgroundResource(R.drawable.write);
				
			}
			else if(list_CorrectAnswer.get(counter).equals("4")){
				imv_option4.setBackgroundResource(R.drawable.fourr);
				imv_option4_sign.setBackgroundResource(R.drawable.write);
				
			}
			else if(list_CorrectAnswer.get(counter).equals("5")){
				imv_option5.setBackgroundResource(R.drawable.fiver);
				imv_option5_sign.setBackgroundResource(R.drawable.write);
				
			}
			else if(list_CorrectAnswer.get(counter).equals("6")){
				imv_option6.setBackgroundResource(R.drawable.sixr);
				imv_option6_sign.setBackgroundResource(R.drawable.write);
				
			}
		}
		else{
			// Chosen differs from correct, so the correct option's "r" badge is painted first. For
			// example, correct "3" gives option 3 "threer".
			if(list_CorrectAnswer.get(counter).equals("1")){
				imv_option1.setBackgroundResource(R.drawable.oner);
				
			}
			else if(list_CorrectAnswer.get(counter).equals("2")){
				imv_option2.setBackgroundResource(R.drawable.twor);
				
			}
			else if(list_CorrectAnswer.get(counter).equals("3")){
				imv_option3.setBackgroundResource(R.drawable.threer);
				
			}
			else if(list_CorrectAnswer.get(counter).equals("4")){
				imv_option4.setBackgroundResource(R.drawable.fourr);
				
			}
			else if(list_CorrectAnswer.get(counter).equals("5")){
				imv_option5.setBackgroundResource(R.drawable.fiver);
				
			}
			else if(list_CorrectAnswer.get(counter).equals("6")){
				imv_option6.setBackgroundResource(R.drawable.sixr);
				
			}
			
			// Then the chosen option gets its "w" badge and the "wrong" sign. For example, chosen
			// "5" gives option 5 "fivew". A chosen value outside "1" to "6", such as an empty
			// string, marks nothing, and only the correct option is highlighted.
			if(list_option_no.get(counter).equals("1")){
				imv_option1.setBackgroundResource(R.drawable.onew);
				imv_option1_sign.setBackgroundResource(R.drawable.wrong);
			}
			else if(list_option_no.get(counter).equals("2")){
				imv_option2.setBackgroundResource(R.drawable.twow);
				imv_option2_sign.setBackgroundResource(R.drawable.wrong);
			}
			else if(list_option_no.get(counter).equals("3")){
				imv_option3.setBackgroundResource(R.drawable.threew);
				imv_option3_sign.setBackgroundResource(R.drawable.wrong);
			}
			else if(list_option_no.get(counter).equals("4")){
				imv_option4.setBackgroundResource(R.drawable.fourw);
				imv_option4_sign.setBackgroundResource(R.drawable.wrong);
			}
			else if(list_option_no.get(counter).equals("5")){
				imv_option5.setBackgroundResource(R.drawable.fivew);
				imv_option5_sign.setBackgroundResource(R.drawable.wrong);
			}
			else if(list_option_no.get(counter).equals("6")){
				imv_option6.setBackgroundResource(R.drawable.sixw);
				imv_option6_sign.setBackgroundResource(R.drawable.wrong);
			}
			
		}
		
		Log.v("counter", Integer.toString(counter));
		// Both number views show the row's QuestionID, not counter + 1, and the second one adds a
		// trailing dot.
		tv_question_number.setText(list_QuestionID.get(counter));
		tv_question_number2.setText(list_QuestionID.get(counter) + ".");

		
		// The QTIMG image is the only view placed in ll_question. Its bytes must not be null when
		// the flag is "true", because the stream wraps them directly.
		if (list_HasQTIMG.get(counter).equals("true")) {
			ll_question.addView(createNewQuestionQTIMGImageview());
			
			ByteArrayInputStream imageStream = new ByteArrayInputStream(list_QTIMG.get(counter));
			// decodeStream returns null for bytes it cannot decode, and the view then shows no
			// image.
			Bitmap theImage = BitmapFactory.decodeStream(imageStream);		
			QTIMGimv.setImageBitmap(theImage);
		}

		// The separate question text goes alone into ll_question2, shown only when its flag is
		// "true".
		if (list_HasQuestionText.get(counter).equals("true")) {
			ll_question2.addView(createNewQuestionTextview2());
			tv_question2.setText(list_QuestionText.get(counter));
		}
		
		// Only text longer than one character is shown. An empty string or a single character such
		// as "A" adds nothing to ll_question3.
		if (list_Question.get(counter).length() > 1) {
			ll_question3.addView(createNewQuestionTextview());
			tv_question.setText(list_Question.get(counter));
		}
		
		// Question images 1, 2 and 3 go into ll_question3 after the question text in that order,
		// each only when its own flag is "true".
		if (list_HasQuestionImage1.get(counter).equals("true")) {
			ll_question3.addView(createNewQuestionImageview());
			
			ByteArrayInputStream imageStream = new ByteArrayInputStream(list_Qimg1.get(counter));
			Bitmap theImage = BitmapFactory.decodeStream(imageStream);		
			imv_question.setImageBitmap(theImage);
		}
		
		if (list_HasQuestionImage2.get(counter).equals("true")) {
			ll_question3.addView(createNewQuestionImageview2());
			
			ByteArrayInputStream imageStream = new ByteArrayInputStream(list_Qimg2.get(counter));
			Bitmap theImage = BitmapFactory.decodeStream(imageStream);		
			imv_question2.setImageBitmap(theImage);
		}
		
		if (list_HasQuestionImage3.get(counter).equals("true")) {
			ll_question3.addView(createNewQuestionImageview3());
			
			ByteArrayInputStream imageStream = new ByteArrayInputStream(list_Qimg3.get(counter));
			Bitmap theImage = BitmapFactory.decodeStream(imageStream);		
			imv_question3.setImageBitmap(theImage);
		}
		
		// Each of options 1 to 4 shows either its image, when its flag is "true", or its text.
		// Exactly one view is always added to each of ll_answer1 to ll_answer4.
		if (list_HasOptionImg1.get(counter).equals("true")) {
			ll_answer1.addView(createNewOption1Imageview());
			
			ByteArrayInputStream imageStream = new ByteArrayInputStream(list_Option1Img.get(counter));
			Bitmap theImage = BitmapFactory.decodeStream(imageStream);		
			option1imv.setImageBitmap(theImage);
		}
		else{
			ll_answer1.addView(createNewOption1Textview());
			option1tv.setText(list_Option1.get(counter));
		}
		// Same rule for option 2: image when its flag is "true", otherwise option text.
		if (list_HasOptionImg2.get(counter).equals("true")) {
			ll_answer2.addView(createNewOption2Imageview());
			
			ByteArrayInputStream imageStream = new ByteArrayInputStream(list_Option2Img.get(counter));
			Bitmap theImage = BitmapFactory.decodeStream(imageStream);		
			option2imv.setImageBitmap(theImage);
		}
		else{
			ll_answer2.addView(createNewOption2Textview());
			option2tv.setText(list_Option2.get(counter));
		}
		if (list_HasOptionImg3.get(counter).equals("true")) {
			ll_answer3.addView(createNewOption3Imageview());
			
			ByteArrayInputStream imageStream = new ByteArrayInputStream(list_Option3Img.get(counter));
			Bitmap theImage = BitmapFactory.decodeStream(imageStream);		
			option3imv.setImageBitmap(theImage);
		}
		else{
			ll_answer3.addView(createNewOption3Textview());
			option3tv.setText(list_Option3.get(counter));
		}
		if (list_HasOptionImg4.get(counter).equals("true")) {
			ll_answer4.addView(createNewOption4Imageview());
			
			ByteArrayInputStream imageStream = new ByteArrayInputStream(list_Option4Img.get(counter));
			Bitmap theImage = BitmapFactory.decodeStream(imageStream);		
			option4imv.setImageBitmap(theImage);
		}
		else{
			ll_answer4.addView(createNewOption4Textview());
			option4tv.setText(list_Option4.get(counter));
		}
		// Options 5 and 6 only appear when their enable flag is "true". Otherwise the outer row
		// is hidden again.
		if (list_EnableOption5.get(counter).equals("true")) {
			// The outer row is made visible again here, because a previous question may have set
			// it to GONE and the navigation reset does not restore it.
			ll_answer5_main.setVisibility(View.VISIBLE);
			// Inside an enabled row, the image-or-text choice works the same way as for options 1
			// to 4.
			if (list_HasOption5Img.get(counter).equals("true")) {
				ll_answer5.addView(createNewOption5Imageview());
				
				ByteArrayInputStream imageStream = new ByteArrayInputStream(list_Option5Img.get(counter));
				Bitmap theImage = BitmapFactory.decodeStream(imageStream);		
				option5imv.setImageBitmap(theImage);
			}
			else{
				ll_answer5.addView(createNewOption5Textview());
				option5tv.setText(list_Option5.get(counter));
			}
		}
		else{
			ll_answer5_main.setVisibility(View.GONE);
		}
		// Option 6 follows the same enable, image and text rules as option 5, using
		// ll_answer6_main and ll_answer6.
		if (list_EnableOption6.get(counter).equals("true")) {
			ll_answer6_main.setVisibility(View.VISIBLE);
			if (list_HasOption6Img.get(counter).equals("true")) {
				ll_answer6.addView(createNewOption6Imageview());
				
				ByteArrayInputStream imageStream = new ByteArrayInputStream(list_Option6Img.get(counter));
				Bitmap theImage = BitmapFactory.decodeStream(imageStream);		
				option6imv.setImageBitmap(theImage);
			}
			else{
				ll_answer6.addView(createNewOption6Textview());
				option6tv.setText(list_Option6.get(counter));
			}
		}
		else{
			ll_answer6_main.setVisibility(View.GONE);
		}
		
		// Explanation text must be longer than one character to appear. The explanation images
		// below are added to the same ll_explain_answer after it.
		if(list_AnswerExplan.get(counter).length() > 1){
			ll_explain_answer.addView(createNewAnswerTextview());
			tv_answer_explain.setText(list_AnswerExplan.get(counter));
		}
		
		// Explanation image 1, then image 2, each added only when its own flag is "true" and
		// decoded from the byte list at counter.
		if (list_HasAnswerImg1.get(counter).equals("true")) {
			ll_explain_answer.addView(createNewAnswer1Imageview());
			
			ByteArrayInputStream imageStream = new ByteArrayInputStream(list_AnswerExpImg1_byte.get(counter));
			Bitmap theImage = BitmapFactory.decodeStream(imageStream);		
			imv_answer_explain1.setImageBitmap(theImage);
		}
		if (list_HasAnswerImg2.get(counter).equals("true")) {
			ll_explain_answer.addView(createNewAnswer2Imageview());
			
			ByteArrayInputStream imageStream = new ByteArrayInputStream(list_AnswerExpImg2_byte.get(counter));
			Bitmap theImage = BitmapFactory.decodeStream(imageStream);		
			imv_answer_explain2.setImageBitmap(theImage);
		}
		
	}


	/**
	 * Binds every fixed view from the layout into its field. It must run after setContentView and
	 * before any listener or load() touches these fields.
	 */
	private void initialize() {
		
		ll_question = (LinearLayout)findViewById(R.id.ll_question);
		ll_question2 = (LinearLayout)findViewById(R.id.ll_question2);
		ll_question3 = (LinearLayout)findViewById(R.id.ll_question3);
		ll_answer = (LinearLayout)findViewById(R.id.ll_answer);
		ll_answer1 = (LinearLayout)findViewById(R.id.ll_answer1);
		ll_answer2 = (LinearLayout)findViewById(R.id.ll_answer2);
		ll_answer3 = (LinearLayout)findViewById(R.id.ll_answer3);
		ll_answer4 = (LinearLayout)findViewById(R.id.ll_answer4);
		// Options 5 and 6 each have an outer row, which load() shows or hides, and an inner
		// container, which load() fills and navigation empties.
		ll_answer5_main = (LinearLayout)findViewById(R.id.ll_answer5_main);
		ll_answer5 = (LinearLayout)findViewById(R.id.ll_answer5);
		ll_answer6_main = (LinearLayout)findViewById(R.id.ll_answer6_main);
		ll_answer6 = (LinearLayout)findViewById(R.id.ll_answer6);
		ll_explain_answer = (LinearLayout)findViewById(R.id.ll_explain_answer);
		
		// Badge images whose drawables load() and the navigation handlers swap.
		imv_option1 = (ImageView)findViewById(R.id.imv_option1);
		imv_option2 = (ImageView)findViewById(R.id.imv_option2);
		imv_option3 = (ImageView)findViewById(R.id.imv_option3);
		imv_option4 = (ImageView)findViewById(R.id.imv_option4);
		imv_option5 = (ImageView)findViewById(R.id.imv_option5);
		imv_option6 = (ImageView)findViewById(R.id.imv_option6);
		
		imv_option1_sign = (ImageView)findViewById(R.id.imv_option1_sign);
		imv_option2_sign = (ImageView)findViewById(R.id.imv_option2_sign);
		imv_option3_sign = (ImageView)findViewById(R.id.imv_option3_sign);
		imv_option4_sign = (ImageView)findViewById(R.id.imv_option4_sign);
		imv_option5_sign = (ImageView)findViewById(R.id.imv_option5_sign);
		imv_option6_sign = (ImageView)findViewById(R.id.imv_option6_sign);
		
		// Previous and Next get their listeners in onCreate after this binding.
		btn_prev = (Button)findViewById(R.id.btn_prev);
		btn_next = (Button)findViewById(R.id.btn_next);
		
		tv_question_number = (TextView)findViewById(R.id.tv_question_number);
		tv_total_question= (TextView)findViewById(R.id.tv_total_question);
		tv_question_number2 = (TextView)findViewById(R.id.tv_question_number2);
	}
	
	/**
	 * Fields shared by every zoom dialog. Each double-tap overwrites them with the new dialog's
	 * views, and the dialog's own listeners read these fields back, so they always refer to the
	 * most recently opened dialog.
	 */
	TouchImageView Timv;
	ImageButton close;
	Dialog dialog;
	LinearLayout ll;
	Button btn_zoom_gotit;
	ImageView imv_zoom_outer_layer;	
	/**
	 * Builds the full-size TouchImageView for a zoom dialog and stores it in Timv. The double-tap
	 * handler adds it to the dialog's ll and then sets its bitmap through Timv.
	 */
	private TouchImageView createNewDialogImageView() {
	    LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
	    lparams.gravity = Gravity.CENTER;
	    Timv = new TouchImageView(this);
	    Timv.setLayoutParams(lparams);
	  return Timv;
	}
	
	
	 /**
	  * Field that load() fills with list_Question after adding the view. It always refers to the
	  * most recent TextView from createNewQuestionTextview.
	  */
	 TextView tv_question;
	/**
	 * Full-width black 14sp TextView for the main question text in ll_question3.
	 */
	private TextView createNewQuestionTextview() {
	    ViewGroup.LayoutParams lparams = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	    tv_question = new TextView(this);
	    tv_question.setLayoutParams(lparams);
	    tv_question.setTextColor(Color.BLACK);
	    tv_question.setTextSize(14);
	  return tv_question;
	}
	
	/**
	 * Set by createNewQuestionTextview2 and filled by load() with list_QuestionText.
	 */
	TextView tv_question2;
	private TextView createNewQuestionTextview2() {
	    ViewGroup.LayoutParams lparams = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	    tv_question2 = new TextView(this);
	    tv_question2.setLayoutParams(lparams);
	    // Same size as the main question text, in a grey parsed from the hex string, for the
	    // separate text shown in ll_question2.
	    tv_question2.setTextColor(Color.parseColor("#424242"));
	    tv_question2.setTextSize(14);
	  return tv_question2;
	}
	
	
	/**
	 * The QTIMG image view currently in ll_question. load() sets its bitmap, and a double-tap
	 * reopens the same bytes in a dialog.
	 */
	ImageView QTIMGimv;
	/**
	 * Full-width image view for the QTIMG picture. A double-tap on it opens the zoom dialog for
	 * list_QTIMG at counter.
	 */
	private ImageView createNewQuestionQTIMGImageview() {
	    ViewGroup.LayoutParams lparams = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	    QTIMGimv = new ImageView(this);
	    QTIMGimv.setLayoutParams(lparams);
	    // FIT_XY stretches the bitmap to fill the view's bounds without keeping its aspect ratio.
	    QTIMGimv.setScaleType(ImageView.ScaleType.FIT_XY);
	    QTIMGimv.setOnClickListener(new DoubleClickListener() {
			
			// Single taps are ignored. Only onDoubleClick acts.
			@Override
			public void onSingleClick(View v) {
				
			}
			
			// Builds a new title-less dialog from image_zoomer each time, wires its "got it",
			// rotate and close buttons, and shows the tapped image full screen. The dialog's views
			// are kept in the shared fields, so the listeners created here act on this dialog.
			@Override
			public void onDoubleClick(View v) {

				dialog = new Dialog(context);
				// The title feature must be requested before setContentView, which the next line
				// calls.
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.image_zoomer);
				ll = (LinearLayout)dialog.findViewById(R.id.ll);
				close = (ImageButton)dialog.findViewById(R.id.close);
				rotate = (ImageButton)dialog.findViewById(R.id.rotate);
				imv_zoom_outer_layer = (ImageView)dialog.findViewById(R.id.imv_zoom_outer_layer);
				btn_zoom_gotit  = (Button)dialog.findViewById(R.id.btn_zoom_gotit);
				
				SharedPreferences uservalues = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
			    // Number of "got it" taps saved earlier. It defaults to 0, so the overlay shows
			    // until more than 2 have been stored.
			    pref_zoomer_layout_visibility_counter = uservalues.getInt("MEM_ZOOMER_LAYOUT_VISIBILITY", 0);
				// Once the stored count is 3 or more, the overlay image and its button are hidden
				// before the dialog appears.
				if(pref_zoomer_layout_visibility_counter > 2){
					imv_zoom_outer_layer.setVisibility(View.GONE);
					btn_zoom_gotit.setVisibility(View.GONE);
				}
				// "Got it" hides the overlay for this dialog and saves the tap count, so later
				// dialogs can skip the overlay.
				btn_zoom_gotit.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
				        // The counter is a field that starts at 0 in each Activity instance. After
				        // three taps in one screen, 3 is stored, and dialogs opened afterwards
				        // start without the overlay.
				        zoomer_layout_visibility_counter++;
						
						SharedPreferences uservalues = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
					    SharedPreferences.Editor edit = uservalues.edit();
					    // commit() writes synchronously, so the count is saved before the handler
					    // returns.
					    edit.putInt("MEM_ZOOMER_LAYOUT_VISIBILITY", zoomer_layout_visibility_counter);
						edit.commit();
						
						
						imv_zoom_outer_layer.setVisibility(View.GONE);
						btn_zoom_gotit.setVisibility(View.GONE);
						
					}
				});
				
				// Toggles between landscape and portrait requests on each tap and swaps the rotate
				// icon to match. screen_orientation records which request was made last.
				rotate.setOnClickListener(new OnClickListener() {
					  @Override
						public void onClick(View v) {
						  
						  // State 0 means portrait was last requested, so this tap asks for
						  // landscape and moves the state to 1.
						  if(screen_orientation == 0){
							  setRequestedOrientation(0); //Landscape
							  screen_orientation = 1;
							  rotate.setBackgroundResource(R.drawable.ic_action_rotate_left);
						  }
						  else{
							  setRequestedOrientation(1); //Portrait
							  screen_orientation = 0;
							  rotate.setBackgroundResource(R.drawable.ic_action_rotate_right);
						  }

					  	}
					  
				});	
				
				
				// Closing always returns to a portrait request and state 0 before dismissing, so
				// the next dialog's first rotate tap asks for landscape again.
				close.setOnClickListener(new OnClickListener() {
					  @Override
						public void onClick(View v) {
						  setRequestedOrientation(1); //Portrait
						  screen_orientation = 0;
			              rotate.setBackgroundResource(R.drawable.ic_action_rotate_right);
						  // Dismisses the dialog held in the shared field, which is the one this
						  // close button belongs to unless another dialog has been opened since.
						  dialog.dismiss();
					  	}
					  
				});
				
				// The TouchImageView is created and added first, because the next lines set the
				// bitmap through Timv, which this call has just assigned.
				ll.addView(createNewDialogImageView());
				// Decodes the QTIMG bytes of the question at counter again, rather than reusing
				// the bitmap already on screen.
				ByteArrayInputStream imageStream = new ByteArrayInputStream(list_QTIMG.get(counter));
				Bitmap theImage = BitmapFactory.decodeStream(imageStream);		
				Timv.setImageBitmap(theImage);
				// The window is sized to fill the screen on the next lines, after the dialog has
				// been shown.
				dialog.show();
				
				Window window = dialog.getWindow();
				window.setLayout(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
			}
		  });

	  return QTIMGimv;
	}
	
	/**
	 * The view for question image 1, created by createNewQuestionImageview and filled by load()
	 * from list_Qimg1.
	 */
	ImageView imv_question;
	/**
	 * Stretched full-width view for question image 1. A double-tap opens list_Qimg1 at counter in
	 * the zoom dialog.
	 */
	private ImageView createNewQuestionImageview() {
	    ViewGroup.LayoutParams lparams = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	    imv_question = new ImageView(this);
	    imv_question.setLayoutParams(lparams);
	    imv_question.setScaleType(ImageView.ScaleType.FIT_XY);
	    imv_question.setOnClickListener(new DoubleClickListener() {
			
			@Override
			public void onSingleClick(View v) {
				
			}
			
			@Override
			public void onDoubleClick(View v) {

				// A new dialog is built for each double-tap. The shared dialog fields now point at
				// this one.
				dialog = new Dialog(context);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.image_zoomer);
				ll = (LinearLayout)dialog.findViewById(R.id.ll);
				close = (ImageButton)dialog.findViewById(R.id.close);
				rotate = (ImageButton)dialog.findViewById(R.id.rotate);
				imv_zoom_outer_layer = (ImageView)dialog.findViewById(R.id.imv_zoom_outer_layer);
				btn_zoom_gotit  = (Button)dialog.findViewById(R.id.btn_zoom_gotit);
				
				SharedPreferences uservalues = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
			    pref_zoomer_layout_visibility_counter = uservalues.getInt("MEM_ZOOMER_LAYOUT_VISIBILITY", 0);
				// The same overlay rule applies in every zoom dialog: it is hidden once the stored
				// count exceeds 2.
				if(pref_zoomer_layout_visibility_counter > 2){
					imv_zoom_outer_layer.setVisibility(View.GONE);
					btn_zoom_gotit.setVisibility(View.GONE);
				}
				btn_zoom_gotit.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
				        // This dialog's "got it" also adds to the shared per-Activity counter and
				        // stores it under MEM_ZOOMER_LAYOUT_VISIBILITY.
				        zoomer_layout_visibility_counter++;
						
						SharedPreferences uservalues = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
					    SharedPreferences.Editor edit = uservalues.edit();
					    edit.putInt("MEM_ZOOMER_LAYOUT_VISIBILITY", zoomer_layout_visibility_counter);
						edit.commit();
						
						
						imv_zoom_outer_layer.setVisibility(View.GONE);
						btn_zoom_gotit.setVisibility(View.GONE);
						
					}
				});
				
				// Rotate toggles the shared screen_orientation state, so a landscape request made
				// from any zoom dialog carries over to the next one until close resets it.
				rotate.setOnClickListener(new OnClickListener() {
					  @Override
						public void onClick(View v) {
						  
						  if(screen_orientation == 0){
							  setRequestedOrientation(0); //Landscape
							  screen_orientation = 1;
							  rotate.setBackgroundResource(R.drawable.ic_action_rotate_left);
						  }
						  else{
							  setRequestedOrientation(1); //Portrait
							  screen_orientation = 0;
							  rotate.setBackgroundResource(R.drawable.ic_action_rotate_right);
						  }

					  	}
					  
				});	
				
				
				// Close resets to portrait and state 0, then dismisses this dialog.
				close.setOnClickListener(new OnClickListener() {
					  @Override
						public void onClick(View v) {
						  setRequestedOrientation(1); //Portrait
						  screen_orientation = 0;
			              rotate.setBackgroundResource(R.drawable.ic_action_rotate_right);
						  dialog.dismiss();
					  	}
					  
				});
				
				ll.addView(createNewDialogImageView());
				// Reads question image 1 bytes at counter.
				ByteArrayInputStream imageStream = new ByteArrayInputStream(list_Qimg1.get(counter));
				Bitmap theImage = BitmapFactory.decodeStream(imageStream);		
				Timv.setImageBitmap(theImage);
				dialog.show();
				
				Window window = dialog.getWindow();
				window.setLayout(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
			}
		  });

	  return imv_question;
	}
	
	/**
	 * The view for question image 2, set by createNewQuestionImageview2 and filled by load() from
	 * list_Qimg2.
	 */
	ImageView imv_question2;
	/**
	 * Stretched full-width view for question image 2. Its double-tap dialog shows list_Qimg2 at
	 * counter.
	 */
	private ImageView createNewQuestionImageview2() {
	    ViewGroup.LayoutParams lparams = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	    imv_question2 = new ImageView(this);
	    imv_question2.setLayoutParams(lparams);
	    imv_question2.setScaleType(ImageView.ScaleType.FIT_XY);
	    imv_question2.setOnClickListener(new DoubleClickListener() {
			
			@Override
			public void onSingleClick(View v) {
				
			}
			
			@Override
			public void onDoubleClick(View v) {

				// Opens the zoom dialog for question image 2, wired the same way as the other
				// image dialogs.
				dialog = new Dialog(context);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.image_zoomer);
				ll = (LinearLayout)dialog.findViewById(R.id.ll);
				close = (ImageButton)dialog.findViewById(R.id.close);
				rotate = (ImageButton)dialog.findViewById(R.id.rotate);
				imv_zoom_outer_layer = (ImageView)dialog.findViewById(R.id.imv_zoom_outer_layer);
				btn_zoom_gotit  = (Button)dialog.findViewById(R.id.btn_zoom_gotit);
				
				SharedPreferences uservalues = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
			    pref_zoomer_layout_visibility_counter = uservalues.getInt("MEM_ZOOMER_LAYOUT_VISIBILITY", 0);
				// The overlay stays hidden when more than two "got it" taps are stored.
				if(pref_zoomer_layout_visibility_counter > 2){
					imv_zoom_outer_layer.setVisibility(View.GONE);
					btn_zoom_gotit.setVisibility(View.GONE);
				}
				btn_zoom_gotit.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
				        zoomer_layout_visibility_counter++;
						
						SharedPreferences uservalues = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
					    SharedPreferences.Editor edit = uservalues.edit();
					    edit.putInt("MEM_ZOOMER_LAYOUT_VISIBILITY", zoomer_layout_visibility_counter);
						edit.commit();
						
						
						imv_zoom_outer_layer.setVisibility(View.GONE);
						btn_zoom_gotit.setVisibility(View.GONE);
						
					}
				});
				
				// Landscape request when state is 0, portrait request otherwise, updating the icon
				// to match.
				rotate.setOnClickListener(new OnClickListener() {
					  @Override
						public void onClick(View v) {
						  
						  if(screen_orientation == 0){
							  setRequestedOrientation(0); //Landscape
							  screen_orientation = 1;
							  rotate.setBackgroundResource(R.drawable.ic_action_rotate_left);
						  }
						  else{
							  setRequestedOrientation(1); //Portrait
							  screen_orientation = 0;
							  rotate.setBackgroundResource(R.drawable.ic_action_rotate_right);
						  }

					  	}
					  
				});	
				
				
				close.setOnClickListener(new OnClickListener() {
					  @Override
						public void onClick(View v) {
						  setRequestedOrientation(1); //Portrait
						  screen_orientation = 0;
			              rotate.setBackgroundResource(R.drawable.ic_action_rotate_right);
						  dialog.dismiss();
					  	}
					  
				});
				
				ll.addView(createNewDialogImageView());
				// Bytes come from list_Qimg2 at counter. A null entry here cannot be wrapped by
				// the stream.
				ByteArrayInputStream imageStream = new ByteArrayInputStream(list_Qimg2.get(counter));
				Bitmap theImage = BitmapFactory.decodeStream(imageStream);		
				Timv.setImageBitmap(theImage);
				dialog.show();
				
				Window window = dialog.getWindow();
				window.setLayout(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
			}
		  });

	  return imv_question2;
	}
	
	/**
	 * The view for question image 3, set by createNewQuestionImageview3 and filled by load() from
	 * list_Qimg3.
	 */
	ImageView imv_question3;
	/**
	 * Stretched full-width view for question image 3. Its double-tap dialog shows list_Qimg3 at
	 * counter.
	 */
	private ImageView createNewQuestionImageview3() {
	    ViewGroup.LayoutParams lparams = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	    imv_question3 = new ImageView(this);
	    imv_question3.setLayoutParams(lparams);
	    imv_question3.setScaleType(ImageView.ScaleType.FIT_XY);
	    imv_question3.setOnClickListener(new DoubleClickListener() {
			
			@Override
			public void onSingleClick(View v) {
				
			}
			
			@Override
			public void onDoubleClick(View v) {

				// Opens the zoom dialog for question image 3.
				dialog = new Dialog(context);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.image_zoomer);
				ll = (LinearLayout)dialog.findViewById(R.id.ll);
				close = (ImageButton)dialog.findViewById(R.id.close);
				rotate = (ImageButton)dialog.findViewById(R.id.rotate);
				imv_zoom_outer_layer = (ImageView)dialog.findViewById(R.id.imv_zoom_outer_layer);
				btn_zoom_gotit  = (Button)dialog.findViewById(R.id.btn_zoom_gotit);
				
				SharedPreferences uservalues = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
			    pref_zoomer_layout_visibility_counter = uservalues.getInt("MEM_ZOOMER_LAYOUT_VISIBILITY", 0);
				if(pref_zoomer_layout_visibility_counter > 2){
					imv_zoom_outer_layer.setVisibility(View.GONE);
					btn_zoom_gotit.setVisibility(View.GONE);
				}
				btn_zoom_gotit.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
				        zoomer_layout_visibility_counter++;
						
						SharedPreferences uservalues = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
					    SharedPreferences.Editor edit = uservalues.edit();
					    edit.putInt("MEM_ZOOMER_LAYOUT_VISIBILITY", zoomer_layout_visibility_counter);
						edit.commit();
						
						
						imv_zoom_outer_layer.setVisibility(View.GONE);
						btn_zoom_gotit.setVisibility(View.GONE);
						
					}
				});
				
				// Shares screen_orientation with every other zoom dialog's rotate button.
				rotate.setOnClickListener(new OnClickListener() {
					  @Override
						public void onClick(View v) {
						  
						  if(screen_orientation == 0){
							  setRequestedOrientation(0); //Landscape
							  screen_orientation = 1;
							  rotate.setBackgroundResource(R.drawable.ic_action_rotate_left);
						  }
						  else{
							  setRequestedOrientation(1); //Portrait
							  screen_orientation = 0;
							  rotate.setBackgroundResource(R.drawable.ic_action_rotate_right);
						  }

					  	}
					  
				});	
				
				
				close.setOnClickListener(new OnClickListener() {
					  @Override
						public void onClick(View v) {
						  setRequestedOrientation(1); //Portrait
						  screen_orientation = 0;
			              rotate.setBackgroundResource(R.drawable.ic_action_rotate_right);
						  dialog.dismiss();
					  	}
					  
				});
				
				ll.addView(createNewDialogImageView());
				// Decodes list_Qimg3 at counter for the zoomed view.
				ByteArrayInputStream imageStream = new ByteArrayInputStream(list_Qimg3.get(counter));
				Bitmap theImage = BitmapFactory.decodeStream(imageStream);		
				Timv.setImageBitmap(theImage);
				dialog.show();
				
				Window window = dialog.getWindow();
				window.setLayout(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
			}
		  });

	  return imv_question3;
	}
	
	
	/**
	 * The option 1 text view, filled by load() with list_Option1 when option 1 has no image.
	 */
	TextView option1tv;
	/**
	 * Wrap-content black TextView for option 1 text. Options 2 to 6 use matching builders that
	 * differ only in the field they set.
	 */
	private TextView createNewOption1Textview() {
	    ViewGroup.LayoutParams lparams = new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	    option1tv = new TextView(this);
	    option1tv.setLayoutParams(lparams);
	    option1tv.setTextColor(Color.BLACK);
	  return option1tv;
	}
	
	/**
	 * Set by createNewOption2Textview, filled with list_Option2.
	 */
	TextView option2tv;
	private TextView createNewOption2Textview() {
	    ViewGroup.LayoutParams lparams = new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	    option2tv = new TextView(this);
	    option2tv.setLayoutParams(lparams);
	    option2tv.setTextColor(Color.BLACK);
	  return option2tv;
	}
	
	/**
	 * Set by createNewOption3Textview, filled with list_Option3.
	 */
	TextView option3tv;
	private TextView createNewOption3Textview() {
	    ViewGroup.LayoutParams lparams = new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	    option3tv = new TextView(this);
	    option3tv.setLayoutParams(lparams);
	    option3tv.setTextColor(Color.BLACK);
	  return option3tv;
	}
	
	
	/**
	 * Set by createNewOption4Textview, filled with list_Option4.
	 */
	TextView option4tv;
	private TextView createNewOption4Textview() {
	    ViewGroup.LayoutParams lparams = new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	    option4tv = new TextView(this);
	    option4tv.setLayoutParams(lparams);
	    option4tv.setTextColor(Color.BLACK);
	  return option4tv;
	}
	
	/**
	 * Set by createNewOption5Textview, filled with list_Option5, and only added while option 5 is
	 * enabled.
	 */
	TextView option5tv;
	private TextView createNewOption5Textview() {
	    ViewGroup.LayoutParams lparams = new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	    option5tv = new TextView(this);
	    option5tv.setLayoutParams(lparams);
	    option5tv.setTextColor(Color.BLACK);
	  return option5tv;
	}
	
	/**
	 * Set by createNewOption6Textview, filled with list_Option6, and only added while option 6 is
	 * enabled.
	 */
	TextView option6tv;
	private TextView createNewOption6Textview() {
	    ViewGroup.LayoutParams lparams = new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	    option6tv = new TextView(this);
	    option6tv.setLayoutParams(lparams);
	    option6tv.setTextColor(Color.BLACK);
	  return option6tv;
	}
	
	
	
	/**
	 * The option 1 image view, filled by load() from list_Option1Img.
	 */
	ImageView option1imv;
	/**
	 * Full-width option image centred vertically in its row. Unlike the question images it keeps
	 * the default scale type, so it is not stretched. A double-tap opens list_Option1Img at
	 * counter.
	 */
	private ImageView createNewOption1Imageview() {
	    LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	    lparams.gravity = Gravity.CENTER_VERTICAL;
	    option1imv = new ImageView(this);
	    option1imv.setLayoutParams(lparams);
	    option1imv.setOnClickListener(new DoubleClickListener() {
			
			@Override
			public void onSingleClick(View v) {
				
			}
			
			@Override
			public void onDoubleClick(View v) {

				// Builds the zoom dialog for option 1's image, with the same overlay, rotate and
				// close wiring as the question images.
				dialog = new Dialog(context);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.image_zoomer);
				ll = (LinearLayout)dialog.findViewById(R.id.ll);
				close = (ImageButton)dialog.findViewById(R.id.close);
				rotate = (ImageButton)dialog.findViewById(R.id.rotate);
				imv_zoom_outer_layer = (ImageView)dialog.findViewById(R.id.imv_zoom_outer_layer);
				btn_zoom_gotit  = (Button)dialog.findViewById(R.id.btn_zoom_gotit);
				
				SharedPreferences uservalues = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
			    pref_zoomer_layout_visibility_counter = uservalues.getInt("MEM_ZOOMER_LAYOUT_VISIBILITY", 0);
				if(pref_zoomer_layout_visibility_counter > 2){
					imv_zoom_outer_layer.setVisibility(View.GONE);
					btn_zoom_gotit.setVisibility(View.GONE);
				}
				btn_zoom_gotit.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
				        zoomer_layout_visibility_counter++;
						
						SharedPreferences uservalues = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
					    SharedPreferences.Editor edit = uservalues.edit();
					    edit.putInt("MEM_ZOOMER_LAYOUT_VISIBILITY", zoomer_layout_visibility_counter);
						edit.commit();
						
						
						imv_zoom_outer_layer.setVisibility(View.GONE);
						btn_zoom_gotit.setVisibility(View.GONE);
						
					}
				});
				
				rotate.setOnClickListener(new OnClickListener() {
					  @Override
						public void onClick(View v) {
						  
						  if(screen_orientation == 0){
							  setRequestedOrientation(0); //Landscape
							  screen_orientation = 1;
							  rotate.setBackgroundResource(R.drawable.ic_action_rotate_left);
						  }
						  else{
							  setRequestedOrientation(1); //Portrait
							  screen_orientation = 0;
							  rotate.setBackgroundResource(R.drawable.ic_action_rotate_right);
						  }

					  	}
					  
				});	
				
				
				close.setOnClickListener(new OnClickListener() {
					  @Override
						public void onClick(View v) {
						  setRequestedOrientation(1); //Portrait
						  screen_orientation = 0;
			              rotate.setBackgroundResource(R.drawable.ic_action_rotate_right);
						  dialog.dismiss();
					  	}
					  
				});
				
				ll.addView(createNewDialogImageView());
				// Decodes option 1's image bytes at counter.
				ByteArrayInputStream imageStream = new ByteArrayInputStream(list_Option1Img.get(counter));
				Bitmap theImage = BitmapFactory.decodeStream(imageStream);		
				Timv.setImageBitmap(theImage);
				dialog.show();
				
				Window window = dialog.getWindow();
				window.setLayout(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
			}
		  });

	  return option1imv; 
	}
	
	/**
	 * The option 2 image view, filled by load() from list_Option2Img.
	 */
	ImageView option2imv;
	/**
	 * Vertically centred full-width image for option 2. Its double-tap dialog shows
	 * list_Option2Img at counter.
	 */
	private ImageView createNewOption2Imageview() {
	    LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	    lparams.gravity = Gravity.CENTER_VERTICAL;
	    option2imv = new ImageView(this);
	    option2imv.setLayoutParams(lparams);
	    option2imv.setOnClickListener(new DoubleClickListener() {
			
			@Override
			public void onSingleClick(View v) {
				
			}
			
			@Override
			public void onDoubleClick(View v) {

				dialog = new Dialog(context);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.image_zoomer);
				ll = (LinearLayout)dialog.findViewById(R.id.ll);
				close = (ImageButton)dialog.findViewById(R.id.close);
				rotate = (ImageButton)dialog.findViewById(R.id.rotate);
				imv_zoom_outer_layer = (ImageView)dialog.findViewById(R.id.imv_zoom_outer_layer);
				btn_zoom_gotit  = (Button)dialog.findViewById(R.id.btn_zoom_gotit);
				
				SharedPreferences uservalues = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
			    pref_zoomer_layout_visibility_counter = uservalues.getInt("MEM_ZOOMER_LAYOUT_VISIBILITY", 0);
				if(pref_zoomer_layout_visibility_counter > 2){
					imv_zoom_outer_layer.setVisibility(View.GONE);
					btn_zoom_gotit.setVisibility(View.GONE);
				}
				btn_zoom_gotit.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
				        zoomer_layout_visibility_counter++;
						
						SharedPreferences uservalues = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
					    SharedPreferences.Editor edit = uservalues.edit();
					    edit.putInt("MEM_ZOOMER_LAYOUT_VISIBILITY", zoomer_layout_visibility_counter);
						edit.commit();
						
						
						imv_zoom_outer_layer.setVisibility(View.GONE);
						btn_zoom_gotit.setVisibility(View.GONE);
						
					}
				});
				
				rotate.setOnClickListener(new OnClickListener() {
					  @Override
						public void onClick(View v) {
						  
						  if(screen_orientation == 0){
							  setRequestedOrientation(0); //Landscape
							  screen_orientation = 1;
							  rotate.setBackgroundResource(R.drawable.ic_action_rotate_left);
						  }
						  else{
							  setRequestedOrientation(1); //Portrait
							  screen_orientation = 0;
							  rotate.setBackgroundResource(R.drawable.ic_action_rotate_right);
						  }

					  	}
					  
				});	
				
				
				close.setOnClickListener(new OnClickListener() {
					  @Override
						public void onClick(View v) {
						  setRequestedOrientation(1); //Portrait
						  screen_orientation = 0;
			              rotate.setBackgroundResource(R.drawable.ic_action_rotate_right);
						  dialog.dismiss();
					  	}
					  
				});
				
				ll.addView(createNewDialogImageView());
				// Decodes option 2's image bytes at counter.
				ByteArrayInputStream imageStream = new ByteArrayInputStream(list_Option2Img.get(counter));
				Bitmap theImage = BitmapFactory.decodeStream(imageStream);		
				Timv.setImageBitmap(theImage);
				dialog.show();
				
				Window window = dialog.getWindow();
				window.setLayout(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
			}
		  });

	  return option2imv; 
	}
	
	/**
	 * The option 3 image view, filled by load() from list_Option3Img.
	 */
	ImageView option3imv;
	/**
	 * Vertically centred full-width image for option 3. Its double-tap dialog shows
	 * list_Option3Img at counter.
	 */
	private ImageView createNewOption3Imageview() {
	    LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	    lparams.gravity = Gravity.CENTER_VERTICAL;
	    option3imv = new ImageView(this);
	    option3imv.setLayoutParams(lparams);
	    option3imv.setOnClickListener(new DoubleClickListener() {
			
			@Override
			public void onSingleClick(View v) {
				
			}
			
			@Override
			public void onDoubleClick(View v) {

				dialog = new Dialog(context);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.image_zoomer);
				ll = (LinearLayout)dialog.findViewById(R.id.ll);
				close = (ImageButton)dialog.findViewById(R.id.close);
				rotate = (ImageButton)dialog.findViewById(R.id.rotate);
				imv_zoom_outer_layer = (ImageView)dialog.findViewById(R.id.imv_zoom_outer_layer);
				btn_zoom_gotit  = (Button)dialog.findViewById(R.id.btn_zoom_gotit);
				
				SharedPreferences uservalues = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
			    pref_zoomer_layout_visibility_counter = uservalues.getInt("MEM_ZOOMER_LAYOUT_VISIBILITY", 0);
				if(pref_zoomer_layout_visibility_counter > 2){
					imv_zoom_outer_layer.setVisibility(View.GONE);
					btn_zoom_gotit.setVisibility(View.GONE);
				}
				btn_zoom_gotit.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
				        zoomer_layout_visibility_counter++;
						
						SharedPreferences uservalues = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
					    SharedPreferences.Editor edit = uservalues.edit();
					    edit.putInt("MEM_ZOOMER_LAYOUT_VISIBILITY", zoomer_layout_visibility_counter);
						edit.commit();
						
						
						imv_zoom_outer_layer.setVisibility(View.GONE);
						btn_zoom_gotit.setVisibility(View.GONE);
						
					}
				});
				
				rotate.setOnClickListener(new OnClickListener() {
					  @Override
						public void onClick(View v) {
						  
						  if(screen_orientation == 0){
							  setRequestedOrientation(0); //Landscape
							  screen_orientation = 1;
							  rotate.setBackgroundResource(R.drawable.ic_action_rotate_left);
						  }
						  else{
							  setRequestedOrientation(1); //Portrait
							  screen_orientation = 0;
							  rotate.setBackgroundResource(R.drawable.ic_action_rotate_right);
						  }

					  	}
					  
				});	
				
				
				close.setOnClickListener(new OnClickListener() {
					  @Override
						public void onClick(View v) {
						  setRequestedOrientation(1); //Portrait
						  screen_orientation = 0;
			              rotate.setBackgroundResource(R.drawable.ic_action_rotate_right);
						  dialog.dismiss();
					  	}
					  
				});
				
				ll.addView(createNewDialogImageView());
				// Decodes option 3's image bytes at counter.
				ByteArrayInputStream imageStream = new ByteArrayInputStream(list_Option3Img.get(counter));
				Bitmap theImage = BitmapFactory.decodeStream(imageStream);		
				Timv.setImageBitmap(theImage);
				dialog.show();
				
				Window window = dialog.getWindow();
				window.setLayout(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
			}
		  });

	  return option3imv; 
	}
	
	/**
	 * The option 4 image view, filled by load() from list_Option4Img.
	 */
	ImageView option4imv;
	/**
	 * Vertically centred full-width image for option 4. Its double-tap dialog shows
	 * list_Option4Img at counter.
	 */
	private ImageView createNewOption4Imageview() {
	    LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	    lparams.gravity = Gravity.CENTER_VERTICAL;
	    option4imv = new ImageView(this);
	    option4imv.setLayoutParams(lparams);
	    option4imv.setOnClickListener(new DoubleClickListener() {
			
			@Override
			public void onSingleClick(View v) {
				
			}
			
			@Override
			public void onDoubleClick(View v) {

				dialog = new Dialog(context);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.image_zoomer);
				ll = (LinearLayout)dialog.findViewById(R.id.ll);
				close = (ImageButton)dialog.findViewById(R.id.close);
				rotate = (ImageButton)dialog.findViewById(R.id.rotate);
				imv_zoom_outer_layer = (ImageView)dialog.findViewById(R.id.imv_zoom_outer_layer);
				btn_zoom_gotit  = (Button)dialog.findViewById(R.id.btn_zoom_gotit);
				
				SharedPreferences uservalues = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
			    pref_zoomer_layout_visibility_counter = uservalues.getInt("MEM_ZOOMER_LAYOUT_VISIBILITY", 0);
				if(pref_zoomer_layout_visibility_counter > 2){
					imv_zoom_outer_layer.setVisibility(View.GONE);
					btn_zoom_gotit.setVisibility(View.GONE);
				}
				btn_zoom_gotit.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
				        zoomer_layout_visibility_counter++;
						
						SharedPreferences uservalues = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
					    SharedPreferences.Editor edit = uservalues.edit();
					    edit.putInt("MEM_ZOOMER_LAYOUT_VISIBILITY", zoomer_layout_visibility_counter);
						edit.commit();
						
						
						imv_zoom_outer_layer.setVisibility(View.GONE);
						btn_zoom_gotit.setVisibility(View.GONE);
						
					}
				});
				
				rotate.setOnClickListener(new OnClickListener() {
					  @Override
						public void onClick(View v) {
						  
						  if(screen_orientation == 0){
							  setRequestedOrientation(0); //Landscape
							  screen_orientation = 1;
							  rotate.setBackgroundResource(R.drawable.ic_action_rotate_left);
						  }
						  else{
							  setRequestedOrientation(1); //Portrait
							  screen_orientation = 0;
							  rotate.setBackgroundResource(R.drawable.ic_action_rotate_right);
						  }

					  	}
					  
				});	
				
				
				close.setOnClickListener(new OnClickListener() {
					  @Override
						public void onClick(View v) {
						  setRequestedOrientation(1); //Portrait
						  screen_orientation = 0;
			              rotate.setBackgroundResource(R.drawable.ic_action_rotate_right);
						  dialog.dismiss();
					  	}
					  
				});
				
				ll.addView(createNewDialogImageView());
				// Decodes option 4's image bytes at counter.
				ByteArrayInputStream imageStream = new ByteArrayInputStream(list_Option4Img.get(counter));
				Bitmap theImage = BitmapFactory.decodeStream(imageStream);		
				Timv.setImageBitmap(theImage);
				dialog.show();
				
				Window window = dialog.getWindow();
				window.setLayout(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
			}
		  });

	  return option4imv; 
	}
	
	/**
	 * The option 5 image view. It is only created while option 5 is enabled and its image flag is
	 * "true".
	 */
	ImageView option5imv;
	/**
	 * Vertically centred full-width image for option 5. Its double-tap dialog shows
	 * list_Option5Img at counter.
	 */
	private ImageView createNewOption5Imageview() {
	    LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	    lparams.gravity = Gravity.CENTER_VERTICAL;
	    option5imv = new ImageView(this);
	    option5imv.setLayoutParams(lparams);
	    option5imv.setOnClickListener(new DoubleClickListener() {
			
			@Override
			public void onSingleClick(View v) {
				
			}
			
			@Override
			public void onDoubleClick(View v) {

				dialog = new Dialog(context);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.image_zoomer);
				ll = (LinearLayout)dialog.findViewById(R.id.ll);
				close = (ImageButton)dialog.findViewById(R.id.close);
				rotate = (ImageButton)dialog.findViewById(R.id.rotate);
				imv_zoom_outer_layer = (ImageView)dialog.findViewById(R.id.imv_zoom_outer_layer);
				btn_zoom_gotit  = (Button)dialog.findViewById(R.id.btn_zoom_gotit);
				
				SharedPreferences uservalues = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
			    pref_zoomer_layout_visibility_counter = uservalues.getInt("MEM_ZOOMER_LAYOUT_VISIBILITY", 0);
				if(pref_zoomer_layout_visibility_counter > 2){
					imv_zoom_outer_layer.setVisibility(View.GONE);
					btn_zoom_gotit.setVisibility(View.GONE);
				}
				btn_zoom_gotit.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
				        zoomer_layout_visibility_counter++;
						
						SharedPreferences uservalues = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
					    SharedPreferences.Editor edit = uservalues.edit();
					    edit.putInt("MEM_ZOOMER_LAYOUT_VISIBILITY", zoomer_layout_visibility_counter);
						edit.commit();
						
						
						imv_zoom_outer_layer.setVisibility(View.GONE);
						btn_zoom_gotit.setVisibility(View.GONE);
						
					}
				});
				
				rotate.setOnClickListener(new OnClickListener() {
					  @Override
						public void onClick(View v) {
						  
						  if(screen_orientation == 0){
							  setRequestedOrientation(0); //Landscape
							  screen_orientation = 1;
							  rotate.setBackgroundResource(R.drawable.ic_action_rotate_left);
						  }
						  else{
							  setRequestedOrientation(1); //Portrait
							  screen_orientation = 0;
							  rotate.setBackgroundResource(R.drawable.ic_action_rotate_right);
						  }

					  	}
					  
				});	
				
				
				close.setOnClickListener(new OnClickListener() {
					  @Override
						public void onClick(View v) {
						  setRequestedOrientation(1); //Portrait
						  screen_orientation = 0;
			              rotate.setBackgroundResource(R.drawable.ic_action_rotate_right);
						  dialog.dismiss();
					  	}
					  
				});

				ll.addView(createNewDialogImageView());
				// Decodes option 5's image bytes at counter.
				ByteArrayInputStream imageStream = new ByteArrayInputStream(list_Option5Img.get(counter));
				Bitmap theImage = BitmapFactory.decodeStream(imageStream);		
				Timv.setImageBitmap(theImage);
				dialog.show();
				
				Window window = dialog.getWindow();
				window.setLayout(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
			}
		  });

	  return option5imv; 
	}
	
	
	/**
	 * The option 6 image view. It is only created while option 6 is enabled and its image flag is
	 * "true".
	 */
	ImageView option6imv;
	/**
	 * Vertically centred full-width image for option 6. Its double-tap dialog shows
	 * list_Option6Img at counter.
	 */
	private ImageView createNewOption6Imageview() {
	    LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	    lparams.gravity = Gravity.CENTER_VERTICAL;
	    option6imv = new ImageView(this);
	    option6imv.setLayoutParams(lparams);
	    option6imv.setOnClickListener(new DoubleClickListener() {
			
			@Override
			public void onSingleClick(View v) {
				
			}
			
			@Override
			public void onDoubleClick(View v) {

				dialog = new Dialog(context);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.image_zoomer);
				ll = (LinearLayout)dialog.findViewById(R.id.ll);
				close = (ImageButton)dialog.findViewById(R.id.close);
				rotate = (ImageButton)dialog.findViewById(R.id.rotate);
				imv_zoom_outer_layer = (ImageView)dialog.findViewById(R.id.imv_zoom_outer_layer);
				btn_zoom_gotit  = (Button)dialog.findViewById(R.id.btn_zoom_gotit);
				
				SharedPreferences uservalues = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
			    pref_zoomer_layout_visibility_counter = uservalues.getInt("MEM_ZOOMER_LAYOUT_VISIBILITY", 0);
				if(pref_zoomer_layout_visibility_counter > 2){
					imv_zoom_outer_layer.setVisibility(View.GONE);
					btn_zoom_gotit.setVisibility(View.GONE);
				}
				btn_zoom_gotit.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
				        zoomer_layout_visibility_counter++;
						
						SharedPreferences uservalues = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
					    SharedPreferences.Editor edit = uservalues.edit();
					    edit.putInt("MEM_ZOOMER_LAYOUT_VISIBILITY", zoomer_layout_visibility_counter);
						edit.commit();
						
						
						imv_zoom_outer_layer.setVisibility(View.GONE);
						btn_zoom_gotit.setVisibility(View.GONE);
						
					}
				});
				
				rotate.setOnClickListener(new OnClickListener() {
					  @Override
						public void onClick(View v) {
						  
						  if(screen_orientation == 0){
							  setRequestedOrientation(0); //Landscape
							  screen_orientation = 1;
							  rotate.setBackgroundResource(R.drawable.ic_action_rotate_left);
						  }
						  else{
							  setRequestedOrientation(1); //Portrait
							  screen_orientation = 0;
							  rotate.setBackgroundResource(R.drawable.ic_action_rotate_right);
						  }

					  	}
					  
				});	
				
				
				close.setOnClickListener(new OnClickListener() {
					  @Override
						public void onClick(View v) {
						  setRequestedOrientation(1); //Portrait
						  screen_orientation = 0;
			              rotate.setBackgroundResource(R.drawable.ic_action_rotate_right);
						  dialog.dismiss();
					  	}
					  
				});

				ll.addView(createNewDialogImageView());
				// Decodes option 6's image bytes at counter.
				ByteArrayInputStream imageStream = new ByteArrayInputStream(list_Option6Img.get(counter));
				Bitmap theImage = BitmapFactory.decodeStream(imageStream);		
				Timv.setImageBitmap(theImage);
				dialog.show();
				
				Window window = dialog.getWindow();
				window.setLayout(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
			}
		  });

	  return option6imv; 
	}
	
	/**
	 * The explanation text view, filled by load() with list_AnswerExplan when that text is longer
	 * than one character.
	 */
	TextView tv_answer_explain;
	
	
	
	/**
	 * Full-width black 14sp TextView placed first in ll_explain_answer.
	 */
	private TextView createNewAnswerTextview() {
		
	    ViewGroup.LayoutParams lparams = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	    tv_answer_explain = new TextView(this);
	    tv_answer_explain.setLayoutParams(lparams);
	    tv_answer_explain.setTextColor(Color.BLACK);
	    tv_answer_explain.setTextSize(14);
		return tv_answer_explain;
	}
	
	
	/**
	 * The first explanation image view, filled by load() from list_AnswerExpImg1_byte.
	 */
	ImageView imv_answer_explain1;
	
	/**
	 * Vertically centred full-width view for explanation image 1. Its double-tap dialog shows the
	 * same bytes at counter.
	 */
	private ImageView createNewAnswer1Imageview() {
		
		LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	    lparams.gravity = Gravity.CENTER_VERTICAL;
	    imv_answer_explain1 = new ImageView(this);
	    imv_answer_explain1.setLayoutParams(lparams);
	    imv_answer_explain1.setOnClickListener(new DoubleClickListener() {
			
			@Override
			public void onSingleClick(View v) {
				
			}
			
			@Override
			public void onDoubleClick(View v) {

				// Opens the zoom dialog for explanation image 1.
				dialog = new Dialog(context);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.image_zoomer);
				ll = (LinearLayout)dialog.findViewById(R.id.ll);
				close = (ImageButton)dialog.findViewById(R.id.close);
				rotate = (ImageButton)dialog.findViewById(R.id.rotate);
				imv_zoom_outer_layer = (ImageView)dialog.findViewById(R.id.imv_zoom_outer_layer);
				btn_zoom_gotit  = (Button)dialog.findViewById(R.id.btn_zoom_gotit);
				
				SharedPreferences uservalues = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
			    pref_zoomer_layout_visibility_counter = uservalues.getInt("MEM_ZOOMER_LAYOUT_VISIBILITY", 0);
				if(pref_zoomer_layout_visibility_counter > 2){
					imv_zoom_outer_layer.setVisibility(View.GONE);
					btn_zoom_gotit.setVisibility(View.GONE);
				}
				btn_zoom_gotit.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
				        zoomer_layout_visibility_counter++;
						
						SharedPreferences uservalues = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
					    SharedPreferences.Editor edit = uservalues.edit();
					    edit.putInt("MEM_ZOOMER_LAYOUT_VISIBILITY", zoomer_layout_visibility_counter);
						edit.commit();
						
						
						imv_zoom_outer_layer.setVisibility(View.GONE);
						btn_zoom_gotit.setVisibility(View.GONE);
						
					}
				});
				
				rotate.setOnClickListener(new OnClickListener() {
					  @Override
						public void onClick(View v) {
						  
						  if(screen_orientation == 0){
							  setRequestedOrientation(0); //Landscape
							  screen_orientation = 1;
							  rotate.setBackgroundResource(R.drawable.ic_action_rotate_left);
						  }
						  else{
							  setRequestedOrientation(1); //Portrait
							  screen_orientation = 0;
							  rotate.setBackgroundResource(R.drawable.ic_action_rotate_right);
						  }

					  	}
					  
				});	
				
				
				close.setOnClickListener(new OnClickListener() {
					  @Override
						public void onClick(View v) {
						  setRequestedOrientation(1); //Portrait
						  screen_orientation = 0;
			              rotate.setBackgroundResource(R.drawable.ic_action_rotate_right);
						  dialog.dismiss();
					  	}
					  
				});
				
				ll.addView(createNewDialogImageView());
				// Decodes explanation image 1 bytes at counter.
				ByteArrayInputStream imageStream = new ByteArrayInputStream(list_AnswerExpImg1_byte.get(counter));
				Bitmap theImage = BitmapFactory.decodeStream(imageStream);		
				Timv.setImageBitmap(theImage);
				dialog.show();
				
				Window window = dialog.getWindow();
				window.setLayout(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
			}
		  });

	  return imv_answer_explain1;
	}
	
	/**
	 * The second explanation image view, filled by load() from list_AnswerExpImg2_byte.
	 */
	ImageView imv_answer_explain2;
	/**
	 * Vertically centred full-width view for explanation image 2, added after image 1. Its
	 * double-tap dialog shows the same bytes at counter.
	 */
	private ImageView createNewAnswer2Imageview() {
		
		LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	    lparams.gravity = Gravity.CENTER_VERTICAL;
	    imv_answer_explain2 = new ImageView(this);
	    imv_answer_explain2.setLayoutParams(lparams);
	    imv_answer_explain2.setOnClickListener(new DoubleClickListener() {
			
			@Override
			public void onSingleClick(View v) {
				
			}
			
			@Override
			public void onDoubleClick(View v) {

				dialog = new Dialog(context);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.image_zoomer);
				ll = (LinearLayout)dialog.findViewById(R.id.ll);
				close = (ImageButton)dialog.findViewById(R.id.close);
				rotate = (ImageButton)dialog.findViewById(R.id.rotate);
				imv_zoom_outer_layer = (ImageView)dialog.findViewById(R.id.imv_zoom_outer_layer);
				btn_zoom_gotit  = (Button)dialog.findViewById(R.id.btn_zoom_gotit);
				
				SharedPreferences uservalues = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
			    pref_zoomer_layout_visibility_counter = uservalues.getInt("MEM_ZOOMER_LAYOUT_VISIBILITY", 0);
				if(pref_zoomer_layout_visibility_counter > 2){
					imv_zoom_outer_layer.setVisibility(View.GONE);
					btn_zoom_gotit.setVisibility(View.GONE);
				}
				btn_zoom_gotit.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
				        zoomer_layout_visibility_counter++;
						
						SharedPreferences uservalues = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
					    SharedPreferences.Editor edit = uservalues.edit();
					    edit.putInt("MEM_ZOOMER_LAYOUT_VISIBILITY", zoomer_layout_visibility_counter);
						edit.commit();
						
						
						imv_zoom_outer_layer.setVisibility(View.GONE);
						btn_zoom_gotit.setVisibility(View.GONE);
						
					}
				});
				
				rotate.setOnClickListener(new OnClickListener() {
					  @Override
						public void onClick(View v) {
						  
						  if(screen_orientation == 0){
							  setRequestedOrientation(0); //Landscape
							  screen_orientation = 1;
							  rotate.setBackgroundResource(R.drawable.ic_action_rotate_left);
						  }
						  else{
							  setRequestedOrientation(1); //Portrait
							  screen_orientation = 0;
							  rotate.setBackgroundResource(R.drawable.ic_action_rotate_right);
						  }

					  	}
					  
				});	
				
				
				close.setOnClickListener(new OnClickListener() {
					  @Override
						public void onClick(View v) {
						  setRequestedOrientation(1); //Portrait
						  screen_orientation = 0;
			              rotate.setBackgroundResource(R.drawable.ic_action_rotate_right);
						  dialog.dismiss();
					  	}
					  
				});
				
				ll.addView(createNewDialogImageView());
				// Decodes explanation image 2 bytes at counter.
				ByteArrayInputStream imageStream = new ByteArrayInputStream(list_AnswerExpImg2_byte.get(counter));
				Bitmap theImage = BitmapFactory.decodeStream(imageStream);		
				Timv.setImageBitmap(theImage);
				dialog.show();
				
				Window window = dialog.getWindow();
				window.setLayout(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
			}
		  });

	  return imv_answer_explain2;
	}
	
	/**
	 * Text rows from getRecords, replaced in get_data. Its size sets no_of_question_int.
	 */
	ArrayList<HashMap<String, String>> listItems = new ArrayList<HashMap<String,String>>();
    /**
     * Byte rows from getRecords2, paired with listItems by index in get_data.
     */
    ArrayList<HashMap<String,byte[]>> listItems2 = new ArrayList<HashMap<String,byte[]>>();
	

}
