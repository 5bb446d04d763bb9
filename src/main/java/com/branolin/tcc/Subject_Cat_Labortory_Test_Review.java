/*
 * Shows a finished test one question at a time for review, marking the correct option and, when
 * the user's choice differs, marking that choice as wrong. onCreate reads the paper code, the
 * starting index and the user's chosen option numbers from the intent. get_data then copies rows
 * from two local database tables, one of text fields and one of image bytes, into parallel lists
 * in reverse row order. load() builds the views for the question at counter from those lists, and
 * the previous and next buttons clear the containers and badges, move counter by one and call
 * load() again. Double-tapping any image opens a full-screen dialog that decodes the same bytes
 * again from the lists at counter; its rotate and close buttons share the screen_orientation
 * field, and its hint overlay is hidden once a count kept in shared preferences passes 2.
 */
package com.branolin.tcc;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.HashMap;

public class Subject_Cat_Labortory_Test_Review extends Activity
{
	// Declaration of UI Elements
	LinearLayout ll,ll_question, ll_question2,ll_question3, ll_answer,ll_answer1,ll_answer2,ll_answer3,ll_answer4,ll_answer5,ll_answer5_main,ll_answer6_main,ll_answer6, ll_explain_answer;
	/**
	 * Image view inside the most recently opened zoom dialog. createNewDialogImageView() assigns
	 * it and the double-tap handler sets its bitmap right after, so those two steps must stay in
	 * that order.
	 */
	TouchImageView Timv;
	/**
	 * Question image views. As with the other view fields below, each factory method replaces the
	 * field with a brand new view, and load() writes content through the field right after adding
	 * that view, so the field points at the view of the question currently on screen.
	 */
	ImageView imv_question,imv_question2,imv_question3;
	/**
	 * Header image shown in ll_question, above the question text, when the question's HasQTIMG
	 * flag is "true".
	 */
	ImageView QTIMGimv;
	/**
	 * tv_question shows list_Question in ll_question3; tv_question2 shows list_QuestionText in
	 * ll_question2.
	 */
	TextView tv_question, tv_question2;
	/**
	 * Option image views, used for options whose HasOptionImg flag is "true"; the matching option
	 * text view is used otherwise, so each shown option has exactly one of the two.
	 */
	ImageView option1imv;
	ImageView option2imv;
	ImageView option3imv;
	ImageView option4imv;
	ImageView option5imv;
	ImageView option6imv;
	TextView option1tv;
	TextView option2tv;
	TextView option3tv;
	TextView option4tv;
	TextView option5tv;
	TextView option6tv;
	/**
	 * btn_zoom_gotit belongs to the zoom dialog layout, not the activity layout, and is looked up
	 * again each time a dialog is built.
	 */
	Button btn_prev, btn_next, btn_zoom_gotit;
	/**
	 * Numbered option badges from the activity layout. load() swaps in the correct ("r") or wrong
	 * ("w") drawables, and the navigation buttons reset them to the neutral ("nc") drawables
	 * first.
	 */
	ImageView imv_option1;
	ImageView imv_option2;
	ImageView imv_option3;
	ImageView imv_option4;
	ImageView imv_option5;
	ImageView imv_option6;
	/**
	 * Sign views beside each badge: load() puts the "write" or "wrong" drawable on at most one of
	 * them, and navigation clears all six by setting a null background.
	 */
	ImageView imv_option1_sign;
	ImageView imv_option2_sign;
	ImageView imv_option3_sign;
	ImageView imv_option4_sign;
	ImageView imv_option5_sign;
	ImageView imv_option6_sign;
	/**
	 * tv_total_question shows the number of loaded questions; the two question number views both
	 * show the question's ID, the second with a trailing dot.
	 */
	TextView tv_total_question, tv_question_number, tv_question_number2;
	ImageView imv_answer_explain1, imv_answer_explain2;
	TextView tv_answer_explain;
	/**
	 * Bound again for every zoom dialog; their listeners read these fields at click time, so they
	 * act on the views of the dialog opened last.
	 */
	ImageButton close, rotate;
	/**
	 * Hint overlay in the zoom dialog, hidden together with btn_zoom_gotit.
	 */
	ImageView imv_zoom_outer_layer;
	
	// Declaration
	int no_of_question_int;
	/**
	 * Read from preferences in get_data with default "0".
	 */
	String total_question = "";
	/**
	 * Created in onCreate but opened and closed only inside get_data, around the two record reads.
	 */
	DBAdapter db;
	/**
	 * Column keys used for both record maps: flags and strings are read from the text map, image
	 * blobs from the byte map. Flags are compared with the exact string "true" in load().
	 */
	static final String KEY_QUESTION_ID = "QuestionID";
	static final String KEY_HAS_QUESTION_TEXT = "HasQuestionText";
	static final String KEY_QUESTION_TEXT = "QuestionText";
	static final String KEY_QUESTION = "Question";
	static final String KEY_HAS_QUESTION_IMAGE1 = "HasQuestionImage1";
	static final String KEY_QIMG1 = "Qimg1";
	static final String KEY_HAS_QUESTION_IMAGE2 = "HasQuestionImage2";
	static final String KEY_QIMG2 = "Qimg2";
	static final String KEY_HAS_QUESTION_IMAGE3 = "HasQuestionImage3";
	static final String KEY_QIMG3 = "Qimg3";
	static final String KEY_HAS_QTIMG = "HasQTIMG";
	static final String KEY_QTIMG = "QTIMG";
	static final String KEY_HAS_OPTION_IMAGE1 = "HasOptionImg1";
	static final String KEY_OPTION1_IMAGE = "Option1Img";
	static final String KEY_OPTION1 = "Option1";
	static final String KEY_HAS_OPTION_IMAGE2 = "HasOptionImg2";
	static final String KEY_OPTION2_IMAGE = "Option2Img";
	static final String KEY_OPTION2 = "Option2";
	static final String KEY_HAS_OPTION_IMAGE3 = "HasOptionImg3";
	static final String KEY_OPTION3_IMAGE = "Option3Img";
	static final String KEY_OPTION3 = "Option3";
	static final String KEY_HAS_OPTION_IMAGE4 = "HasOptionImg4";
	static final String KEY_OPTION4_IMAGE = "Option4Img";
	static final String KEY_OPTION4 = "Option4";
	static final String KEY_ENABLE_OPTION5 = "EnableOption5";
	static final String KEY_HAS_OPTION_IMAGE5 = "HasOptionImg5";
	static final String KEY_OPTION5_IMAGE = "Option5Img";
	static final String KEY_OPTION5 = "Option5";
	static final String KEY_ENABLE_OPTION6 = "EnableOption6";
	static final String KEY_HAS_OPTION_IMAGE6 = "HasOptionImg6";
	static final String KEY_OPTION6_IMAGE = "Option6Img";
	static final String KEY_OPTION6 = "Option6";
	/**
	 * Holds an option number "1" to "6" as a string; load() compares it exactly with the user's
	 * entry in list_option_no at the same index.
	 */
	static final String KEY_CORRECT_ANSWER = "CorrectAnswer";
	static final String KEY_MARKS = "Marks";
	static final String KEY_N_MARKS = "NMark";
	static final String KEY_SUBJECT_ID = "SubjectID";
	static final String KEY_ANSWER_EXPLAIN = "AnswerExplan";
	static final String KEY_HAS_ANSWER_IMG1 = "HasAnswerImg1";
	static final String KEY_ANSWER_EXP_IMG1 = "AnswerExpImg1";
	static final String KEY_HAS_ANSWER_IMG2 = "HasAnswerImg2";
	static final String KEY_ANSWER_EXP_IMG2 = "AnswerExpImg2";
	ArrayList<String> table_heading_array;
	ArrayList<String> table_body_array;
	/**
	 * Parallel lists: index i of every list describes the same question. get_data appends to all
	 * of them in a single loop pass, so they always have equal sizes.
	 */
	ArrayList<String>list_QuestionID = new ArrayList<String>();
	ArrayList<String>list_HasQuestionText = new ArrayList<String>();
	ArrayList<String>list_QuestionText = new ArrayList<String>();
	ArrayList<String>list_Question = new ArrayList<String>();
	ArrayList<String>list_HasQuestionImage1 = new ArrayList<String>();
	/**
	 * Byte lists store whatever the byte map holds for the key, which may be null; load() decodes
	 * an entry only when the matching flag is "true".
	 */
	ArrayList<byte[]>list_Qimg1 = new ArrayList<byte[]>();
	ArrayList<String>list_HasQuestionImage2 = new ArrayList<String>();
	ArrayList<byte[]>list_Qimg2 = new ArrayList<byte[]>();
	ArrayList<String>list_HasQuestionImage3 = new ArrayList<String>();
	ArrayList<byte[]>list_Qimg3 = new ArrayList<byte[]>();
	ArrayList<String>list_HasQTIMG = new ArrayList<String>();
	ArrayList<byte[]>list_QTIMG = new ArrayList<byte[]>();
	ArrayList<String>list_HasOptionImg1 = new ArrayList<String>();
	ArrayList<byte[]>list_Option1Img = new ArrayList<byte[]>();
	ArrayList<String>list_Option1 = new ArrayList<String>();
	ArrayList<String>list_HasOptionImg2 = new ArrayList<String>();
	ArrayList<byte[]>list_Option2Img = new ArrayList<byte[]>();
	ArrayList<String>list_Option2 = new ArrayList<String>();
	ArrayList<String>list_HasOptionImg3 = new ArrayList<String>();
	ArrayList<byte[]>list_Option3Img = new ArrayList<byte[]>();
	ArrayList<String>list_Option3 = new ArrayList<String>();
	ArrayList<String>list_HasOptionImg4 = new ArrayList<String>();
	ArrayList<byte[]>list_Option4Img = new ArrayList<byte[]>();
	ArrayList<String>list_Option4 = new ArrayList<String>();
	ArrayList<String>list_EnableOption5 = new ArrayList<String>();
	ArrayList<String>list_HasOption5Img = new ArrayList<String>();
	ArrayList<byte[]>list_Option5Img = new ArrayList<byte[]>();
	ArrayList<String>list_Option5 = new ArrayList<String>();
	ArrayList<String>list_EnableOption6 = new ArrayList<String>();
	ArrayList<String>list_HasOption6Img = new ArrayList<String>();
	ArrayList<byte[]>list_Option6Img = new ArrayList<byte[]>();
	ArrayList<String>list_Option6 = new ArrayList<String>();
	ArrayList<String>list_CorrectAnswer = new ArrayList<String>();
	ArrayList<String>list_Marks = new ArrayList<String>();
	ArrayList<String>list_NMark = new ArrayList<String>();
	ArrayList<String>list_SubjectID = new ArrayList<String>();
	ArrayList<String>list_AnswerExplan = new ArrayList<String>();
	ArrayList<String>list_HasAnswerImg1 = new ArrayList<String>();
	ArrayList<byte[]>list_AnswerExpImg1_byte = new ArrayList<byte[]>();
	ArrayList<String>list_HasAnswerImg2 = new ArrayList<String>();
	ArrayList<byte[]>list_AnswerExpImg2_byte = new ArrayList<byte[]>();
	ArrayList<String>list_parent = new ArrayList<String>();
	ArrayList<String>list_exam_time = new ArrayList<String>();
	ArrayList<String>list_subject_name = new ArrayList<String>();
	ArrayList<String>list_q_count = new ArrayList<String>();
	/**
	 * Replaced in onCreate by the intent's list. Entry i is the option number the user chose for
	 * the question at list index i, so it must follow the same reversed order that get_data
	 * builds.
	 */
	ArrayList<String>list_option_no = new ArrayList<String>();
	ArrayList<byte[]> images = new ArrayList<byte[]>();
	byte[] logoImage;
	/**
	 * Index into the parallel lists of the question on screen. The initial 1 is overwritten in
	 * onCreate, and Bundle.getInt yields 0 when the extra is absent.
	 */
	int counter = 1;	
	String subject_id;
	/**
	 * Stored user id, read from preference MEM3; it is part of the table names and of the
	 * total-question preference key.
	 */
	String userid ="";
	long id;	
	String username = "";
	String password = "";
	/**
	 * Overwritten from the intent in onCreate; used in the table names and passed back on the back
	 * key.
	 */
	String paper_code = "87";
	String test_name = "";
	String CurrentDate = "";
	String CurrentDate2 = "";
	public AlertDialog pgdialog;
	/**
	 * Holds only the most recently built zoom dialog; the close button dismisses whatever this
	 * field holds when it is tapped.
	 */
	Dialog dialog, dialog2, dialog3;
	/**
	 * Lets the anonymous listeners build dialogs, since inside them this refers to the listener
	 * rather than the activity.
	 */
	final Context context = this;
	/**
	 * 0 while portrait is requested, 1 while landscape is requested. Every zoom dialog's rotate
	 * and close buttons share it.
	 */
	int screen_orientation = 0;
	/**
	 * In-memory count of "got it" taps since this activity was created; it starts at 0 for each
	 * new activity, and that count is what gets written to preferences.
	 */
	int zoomer_layout_visibility_counter = 0;
	/**
	 * Last value read from MEM_ZOOMER_LAYOUT_VISIBILITY; a value above 2 hides the hint overlay
	 * when a dialog opens.
	 */
	int pref_zoomer_layout_visibility_counter = 0;
	/**
	 * Raw rows from the text table and the byte table. get_data reads them by the same index, so
	 * the byte list must have at least as many rows as the text list.
	 */
	ArrayList<HashMap<String, String>> listItems = new ArrayList<HashMap<String, String>>();
	ArrayList<HashMap<String, byte[]>> listItems2 = new ArrayList<HashMap<String, byte[]>>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// initialize() must follow setContentView, because findViewById finds nothing before a
		// layout is set and every later view call would fail.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.subject_cat_labortory_test_review);
		initialize();
		
		// The activity depends on these extras: paper_code and paper_code_sub feed the table names
		// and the back-key intent.
		Bundle bundle = getIntent().getExtras();
		subject_id = bundle.getString("paper_code_sub");
		paper_code = bundle.getString("paper_code");
		// Starting list index, counted in the reversed order built by get_data, so 0 is the last
		// database row.
		counter = bundle.getInt("counter");
		
		Log.v("counter",Integer.toString(counter));
		// Bundle.getStringArrayList gives null when the extra is missing, and load() would then
		// fail on its first read.
		list_option_no = bundle.getStringArrayList("list_option_no");
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		userid = prefs.getString("MEM3", "");	
		
		// The adapter is only created here; get_data opens it.
		db = new DBAdapter(Subject_Cat_Labortory_Test_Review.this);
		
		// The lists are filled only when the network check passes. Otherwise no_of_question_int
		// stays 0: prev then needs counter != 0 and counter <= 0, and next needs counter < -1, so
		// any non-negative counter lands in the toast branch of both buttons.
		if(CFabUtils.isNetworkConnected(Subject_Cat_Labortory_Test_Review.this))
		{
			get_data();
		}
		else
		{				
			CFabUtils.showNoInternet(Subject_Cat_Labortory_Test_Review.this);
			Log.v("internet is not connected", "internet is not connected");
		}
		
		
		// Worked example with 5 questions: counter 4 becomes 3 and question 3 is drawn; counter 0
		// gets the toast. counter == no_of_question_int also passes, so a start index of 5 (where
		// nothing was drawn) steps back to the last question, index 4.
		btn_prev.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// At index 0, or when no question before the index is loaded, there is nothing to
				// show, so the user gets a vibration and a toast instead.
				if(counter != 0 && counter <= no_of_question_int)
				{	
					// load() only adds views, so the old question's views must be removed first or
					// they would stay beside the new ones.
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
					// load() changes only the correct and chosen badges, so all six are reset to
					// neutral here; otherwise marks from the previous question would remain.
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
					// The index must change before load(), which reads counter for every list and
					// view.
					counter--;
					load();
				}
				else 
				{
					// Out of range, the user gets a vibration from VibrateService plus a toast,
					// and counter is left unchanged.
					Intent i = new Intent(getApplicationContext(),VibrateService.class);
					startService(i);
					Toast.makeText(getApplicationContext(), "No Previous Questions", Toast.LENGTH_SHORT).show();
				}
				
			}
		});
		
		// The last valid index is no_of_question_int - 1. With 10 questions, counter 8 moves to 9;
		// at 9 the test 9 < 9 fails and the toast is shown.
		btn_next.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{			
				if(counter < no_of_question_int-1)
				{
				    // Same clearing and badge reset as the previous button; both must stay in step
				    // with what load() adds.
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
					// Incremented before load(), which reads the new index.
					counter++;
					load();
				}
				else
				{
					Intent i = new Intent(getApplicationContext(),VibrateService.class);
					startService(i);
					Toast.makeText(getApplicationContext(), "No More Questions", Toast.LENGTH_SHORT).show();
				}
				
			}
		});
	}
	
	private void get_data()
	{
		// total_question comes from the key "MEM_TOTAL_QUESTION" + paper_code + userid; for
		// example paper 87 and user u1 give "MEM_TOTAL_QUESTION87u1".
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		prefs.edit();
		total_question = prefs.getString("MEM_TOTAL_QUESTION"+paper_code+userid, "0");
		// The adapter must be open before the two record reads below.
		db.open();

		// Table names are built from paper_code and userid; paper 87 and user u1 give
		// "table_clt_87_u1_text_review" and "table_clt_87_u1_byte_review".
		listItems = db.getRecords("table_clt_"+paper_code+"_"+userid+"_text_review");
		listItems2 = db.getRecords2("table_clt_"+paper_code+"_"+userid+"_byte_review");
		
		// The count comes from the text rows only, and it bounds both the loop and the navigation
		// buttons.
		no_of_question_int = listItems.size();
		
		// Walks the rows from last to first, so the lists come out reversed. With rows r0, r1 and
		// r2, list index 0 holds r2, index 1 holds r1 and index 2 holds r0. Both counter and
		// list_option_no use this order.
		for(int i = no_of_question_int-1 ; i >=0 ; i--)
		{
		
			
			HashMap<String, String> map = new HashMap<String, String>();
			HashMap<String, byte[]> map2 = new HashMap<String, byte[]>();
			map = listItems.get(i);
			map2 = listItems2.get(i);
			
			// toString() on a missing text key throws a NullPointerException, so every text row
			// must carry every key read here.
			list_QuestionID.add(map.get(KEY_QUESTION_ID).toString());
			list_HasQuestionText.add(map.get(KEY_HAS_QUESTION_TEXT).toString());
			list_QuestionText.add(map.get(KEY_QUESTION_TEXT).toString());
			list_Question.add(map.get(KEY_QUESTION).toString());
			list_HasQuestionImage1.add(map.get(KEY_HAS_QUESTION_IMAGE1).toString());
			// Image bytes are stored unchanged, including null when the byte row lacks the key.
			list_Qimg1.add(map2.get(KEY_QIMG1));
			list_HasQuestionImage2.add(map.get(KEY_HAS_QUESTION_IMAGE2).toString());
			list_Qimg2.add(map2.get(KEY_QIMG2));
			list_HasQuestionImage3.add(map.get(KEY_HAS_QUESTION_IMAGE3).toString());
			list_Qimg3.add(map2.get(KEY_QIMG3));
			list_HasQTIMG.add(map.get(KEY_HAS_QTIMG).toString());
			list_QTIMG.add(map2.get(KEY_QTIMG));
			list_HasOptionImg1.add(map.get(KEY_HAS_OPTION_IMAGE1).toString());
			list_Option1Img.add(map2.get(KEY_OPTION1_IMAGE));
			list_Option1.add(map.get(KEY_OPTION1).toString());
			list_HasOptionImg2.add(map.get(KEY_HAS_OPTION_IMAGE2).toString());
			list_Option2Img.add(map2.get(KEY_OPTION2_IMAGE));
			list_Option2.add(map.get(KEY_OPTION2).toString());
			list_HasOptionImg3.add(map.get(KEY_HAS_OPTION_IMAGE3).toString());
			list_Option3Img.add(map2.get(KEY_OPTION3_IMAGE));
			list_Option3.add(map.get(KEY_OPTION3).toString());
			list_HasOptionImg4.add(map.get(KEY_HAS_OPTION_IMAGE4).toString());
			list_Option4Img.add(map2.get(KEY_OPTION4_IMAGE));
			list_Option4.add(map.get(KEY_OPTION4).toString());
			list_EnableOption5.add(map.get(KEY_ENABLE_OPTION5).toString());
			list_HasOption5Img.add(map.get(KEY_HAS_OPTION_IMAGE5).toString());
			list_Option5Img.add(map2.get(KEY_OPTION5_IMAGE));
			list_Option5.add(map.get(KEY_OPTION5).toString());
			list_EnableOption6.add(map.get(KEY_ENABLE_OPTION6).toString());
			list_HasOption6Img.add(map.get(KEY_HAS_OPTION_IMAGE6).toString());
			list_Option6Img.add(map2.get(KEY_OPTION6_IMAGE));
			list_Option6.add(map.get(KEY_OPTION6).toString());
			list_CorrectAnswer.add(map.get(KEY_CORRECT_ANSWER).toString());
			list_Marks.add(map.get(KEY_MARKS).toString());
			list_NMark.add(map.get(KEY_N_MARKS).toString());
			list_SubjectID.add(map.get(KEY_SUBJECT_ID).toString());
			list_AnswerExplan.add(map.get(KEY_ANSWER_EXPLAIN).toString());
			list_HasAnswerImg1.add(map.get(KEY_HAS_ANSWER_IMG1).toString());
			list_AnswerExpImg1_byte.add(map2.get(KEY_ANSWER_EXP_IMG1));
			list_HasAnswerImg2.add(map.get(KEY_HAS_ANSWER_IMG2).toString());
			list_AnswerExpImg2_byte.add(map2.get(KEY_ANSWER_EXP_IMG2));
		}
		
		// The first question is drawn before the total is shown and before the database is closed.
		// load() reads only the lists, not the database. Nothing is drawn when counter is not a
		// loaded index.
		if(counter < no_of_question_int)
			load();
		// Shows the count of loaded rows, not the total_question preference.
		tv_total_question.setText(Integer.toString(no_of_question_int));
		// Safe to close here because load() and the zoom dialogs read only the lists.
		db.close();		
	}

	/**
	 * Draws the question at counter from the parallel lists. It marks the badges first, then adds
	 * question, option and explanation views into their containers. It only adds views and sets
	 * drawables, so the caller must clear the containers and reset the badges beforehand; only the
	 * first call, on a freshly inflated layout, skips that.
	 */
	protected void load()
	{
		// Exact string comparison: "3" matches "3" but not "3 " or "03", and any mismatch takes
		// the wrong-answer branch.
		if(list_CorrectAnswer.get(counter).equals(list_option_no.get(counter)))
		{
			// Matching case, for example correct "2" and chosen "2": badge two gets the "r"
			// drawable and its sign gets the "write" tick. A value outside "1" to "6" marks
			// nothing.
			if(list_CorrectAnswer.get(counter).equals("1"))
			{
				imv_option1.setBackgroundResource(R.drawable.oner);
				imv_option1_sign.setBackgroundResource(R.drawable.write);
			}
			else if(list_CorrectAnswer.get(counter).equals("2"))
			{
				imv_option2.setBackgroundResource(R.drawable.twor);
				imv_option2_sign.setBackgroundResource(R.drawable.write);
			}
			else if(list_CorrectAnswer.get(counter).equals("3"))
			{
				imv_option3.setBackgroundResource(R.drawable.threer);
				imv_option3_sign.setBackgroundResource(R.drawable.write);
			}
			else if(list_CorrectAnswer.get(counter).equals("4"))
			{
				imv_option4.setBackgroundResource(R.drawable.fourr);
				imv_option4_sign.setBackgroundResource(R.drawable.write);
			}
			else if(list_CorrectAnswer.get(counter).equals("5"))
			{
				imv_option5.setBackgroundResource(R.drawable.fiver);
				imv_option5_sign.setBackgroundResource(R.drawable.write);
			}
			else if(list_CorrectAnswer.get(counter).equals("6"))
			{
				imv_option6.setBackgroundResource(R.drawable.sixr);
				imv_option6_sign.setBackgroundResource(R.drawable.write);
			}
		}
		else 
		{
			// Mismatch case, first marking the correct option: with correct "3" and chosen "5",
			// badge three gets the "r" drawable with no sign.
			if(list_CorrectAnswer.get(counter).equals("1"))
			{
				imv_option1.setBackgroundResource(R.drawable.oner);
			}
			else if(list_CorrectAnswer.get(counter).equals("2"))
			{
				imv_option2.setBackgroundResource(R.drawable.twor);
			}
			else if(list_CorrectAnswer.get(counter).equals("3"))
			{
				imv_option3.setBackgroundResource(R.drawable.threer);
			}
			else if(list_CorrectAnswer.get(counter).equals("4"))
			{
				imv_option4.setBackgroundResource(R.drawable.fourr);
			}
			else if(list_CorrectAnswer.get(counter).equals("5"))
			{
				imv_option5.setBackgroundResource(R.drawable.fiver);
			}
			else if(list_CorrectAnswer.get(counter).equals("6"))
			{
				imv_option6.setBackgroundResource(R.drawable.sixr);
			}	
			
			// Then the chosen option is marked: in the same example, badge five gets the "w"
			// drawable and the "wrong" sign. A chosen value outside "1" to "6", such as an
			// unanswered entry, leaves only the correct badge marked.
			if(list_option_no.get(counter).equals("1"))
			{
				imv_option1.setBackgroundResource(R.drawable.onew);
				imv_option1_sign.setBackgroundResource(R.drawable.wrong);
			}
			else if(list_option_no.get(counter).equals("2"))
			{
				imv_option2.setBackgroundResource(R.drawable.twow);
				imv_option2_sign.setBackgroundResource(R.drawable.wrong);
			}
			else if(list_option_no.get(counter).equals("3"))
			{
				imv_option3.setBackgroundResource(R.drawable.threew);
				imv_option3_sign.setBackgroundResource(R.drawable.wrong);
			}
			else if(list_option_no.get(counter).equals("4"))
			{
				imv_option4.setBackgroundResource(R.drawable.fourw);
				imv_option4_sign.setBackgroundResource(R.drawable.wrong);
			}
			else if(list_option_no.get(counter).equals("5"))
			{
				imv_option5.setBackgroundResource(R.drawable.fivew);
				imv_option5_sign.setBackgroundResource(R.drawable.wrong);
			}
			else if(list_option_no.get(counter).equals("6"))
			{
				imv_option6.setBackgroundResource(R.drawable.sixw);
				imv_option6_sign.setBackgroundResource(R.drawable.wrong);
			}
		}
		
		Log.v("counter",Integer.toString(counter));
		// Shows the stored question ID rather than counter + 1, so numbering follows the data, not
		// the position in the list.
		tv_question_number.setText(list_QuestionID.get(counter));
		tv_question_number2.setText(list_QuestionID.get(counter) + ".");
		
		// Flags must be exactly "true"; any other value, such as "True" or "1", counts as false.
		if(list_HasQTIMG.get(counter).equals("true"))
		{
			// The factory creates QTIMGimv and the bitmap is set through that field right after,
			// so the add must come first.
			ll_question.addView(createNewQuestionQTIMGImageview());
			ByteArrayInputStream imageStream = new ByteArrayInputStream(list_QTIMG.get(counter));
			// BitmapFactory.decodeStream returns null for bytes it cannot decode, leaving the view
			// empty; null bytes make the ByteArrayInputStream constructor throw.
			Bitmap theImage = BitmapFactory.decodeStream(imageStream);
			QTIMGimv.setImageBitmap(theImage);
		}

		// Question text goes into its own container, ll_question2, separate from the main question
		// body.
		if(list_HasQuestionText.get(counter).equals("true"))
		{	
			ll_question2.addView(createNewQuestionTextview2());
			tv_question2.setText(list_QuestionText.get(counter));
		}
		
		// Requires more than one character, so empty or single-character question strings add no
		// view.
		if(list_Question.get(counter).length() > 1)
		{
			ll_question3.addView(createNewQuestionTextview());
			tv_question.setText(list_Question.get(counter));
		}
		
		// Images are appended to ll_question3 after the question text, in the order image 1, image
		// 2, image 3.
		if(list_HasQuestionImage1.get(counter).equals("true"))
		{
			ll_question3.addView(createNewQuestionImageview());
			ByteArrayInputStream imageStream = new ByteArrayInputStream(list_Qimg1.get(counter));
			Bitmap theImage = BitmapFactory.decodeStream(imageStream);
			imv_question.setImageBitmap(theImage);
		}
		
		if(list_HasQuestionImage2.get(counter).equals("true"))
		{
			ll_question3.addView(createNewQuestionImageview2());
			ByteArrayInputStream imageStream = new ByteArrayInputStream(list_Qimg2.get(counter));
    		Bitmap theImage = BitmapFactory.decodeStream(imageStream);
			imv_question2.setImageBitmap(theImage);
		}
		
		if(list_HasQuestionImage3.get(counter).equals("true"))
		{
			ll_question3.addView(createNewQuestionImageview3());
			ByteArrayInputStream imageStream = new ByteArrayInputStream(list_Qimg3.get(counter));
			Bitmap theImage = BitmapFactory.decodeStream(imageStream);
			imv_question3.setImageBitmap(theImage);	
		}
		
		// Options 1 to 4 are always shown: each row gets the image when its flag is "true",
		// otherwise the text.
		if(list_HasOptionImg1.get(counter).equals("true"))
		{
			ll_answer1.addView(createNewOption1Imageview());
			ByteArrayInputStream imageStream = new ByteArrayInputStream(list_Option1Img.get(counter));
    		Bitmap theImage = BitmapFactory.decodeStream(imageStream);
			option1imv.setImageBitmap(theImage);
		}
		else
		{
			ll_answer1.addView(createNewOption1Textview());
			option1tv.setText(list_Option1.get(counter));
		}
		if(list_HasOptionImg2.get(counter).equals("true"))
		{
			ll_answer2.addView(createNewOption2Imageview());
			ByteArrayInputStream imageStream = new ByteArrayInputStream(list_Option2Img.get(counter));
    		Bitmap theImage = BitmapFactory.decodeStream(imageStream);
			option2imv.setImageBitmap(theImage);
		}
		else
		{
			ll_answer2.addView(createNewOption2Textview());
			option2tv.setText(list_Option2.get(counter));
		}
		if(list_HasOptionImg3.get(counter).equals("true"))
		{
			ll_answer3.addView(createNewOption3Imageview());
			ByteArrayInputStream imageStream = new ByteArrayInputStream(list_Option3Img.get(counter));
    		Bitmap theImage = BitmapFactory.decodeStream(imageStream);
			option3imv.setImageBitmap(theImage);
		}
		else
		{
			ll_answer3.addView(createNewOption3Textview());
			option3tv.setText(list_Option3.get(counter));
		}
		if(list_HasOptionImg4.get(counter).equals("true"))
		{
			ll_answer4.addView(createNewOption4Imageview());
			ByteArrayInputStream imageStream = new ByteArrayInputStream(list_Option4Img.get(counter));
    		Bitmap theImage = BitmapFactory.decodeStream(imageStream);
			option4imv.setImageBitmap(theImage);
		}
		else
		{
			ll_answer4.addView(createNewOption4Textview());
			option4tv.setText(list_Option4.get(counter));
		}
		// Options 5 and 6 appear only when enabled. Their outer row is made visible here, and hidden
		// otherwise; the inner view follows the same image-or-text rule as options 1 to 4.
		if(list_EnableOption5.get(counter).equals("true"))
		{
			// The outer row must be set back to VISIBLE here, because a previous question may have
			// hidden it.
			ll_answer5_main.setVisibility(View.VISIBLE);
			if(list_HasOption5Img.get(counter).equals("true"))
			{
				ll_answer5.addView(createNewOption5Imageview());
				ByteArrayInputStream imageStream = new ByteArrayInputStream(list_Option5Img.get(counter));
	    		Bitmap theImage = BitmapFactory.decodeStream(imageStream);
				option5imv.setImageBitmap(theImage);
			}
			else
			{
				ll_answer5.addView(createNewOption5Textview());
				option5tv.setText(list_Option5.get(counter));
			}
		}
		else
		{
			ll_answer5_main.setVisibility(View.GONE);
		}
		if(list_EnableOption6.get(counter).equals("true"))
		{
			ll_answer6_main.setVisibility(View.VISIBLE);
			if(list_HasOption6Img.get(counter).equals("true"))
			{
				ll_answer6.addView(createNewOption6Imageview());
				ByteArrayInputStream imageStream = new ByteArrayInputStream(list_Option6Img.get(counter));
	    		Bitmap theImage = BitmapFactory.decodeStream(imageStream);
				option6imv.setImageBitmap(theImage);
			}
			else
			{
				ll_answer6.addView(createNewOption6Textview());
				option6tv.setText(list_Option6.get(counter));
			}
		}
		else
		{
			ll_answer6_main.setVisibility(View.GONE);
		}
		
		// Same more-than-one-character rule as the question body: the explanation text view is
		// added only for longer strings.
		if(list_AnswerExplan.get(counter).length() > 1)
		{
			ll_explain_answer.addView(createNewAnswerTextview());
			tv_answer_explain.setText(list_AnswerExplan.get(counter));
		}
			
		// Explanation images are appended after the explanation text, image 1 before image 2.
		if(list_HasAnswerImg1.get(counter).equals("true"))
		{
			ll_explain_answer.addView(createNewAnswer1Imageview());
			ByteArrayInputStream imageStream = new ByteArrayInputStream(list_AnswerExpImg1_byte.get(counter));
			Bitmap theImage = BitmapFactory.decodeStream(imageStream);
			imv_answer_explain1.setImageBitmap(theImage);
		}

		if(list_HasAnswerImg2.get(counter).equals("true"))
		{
			ll_explain_answer.addView(createNewAnswer2Imageview());
			ByteArrayInputStream imageStream = new ByteArrayInputStream(list_AnswerExpImg2_byte.get(counter));
			Bitmap theImage = BitmapFactory.decodeStream(imageStream);
			imv_answer_explain2.setImageBitmap(theImage);	
		}
	}
	
	// Initialization
	private void initialize()
	{
		// Every id looked up here must exist in subject_cat_labortory_test_review; the view fields
		// stay null otherwise.
		ll_question = (LinearLayout) findViewById(R.id.ll_question);
		ll_question2= (LinearLayout) findViewById(R.id.ll_question2);
		ll_question3= (LinearLayout) findViewById(R.id.ll_question3);
		ll_answer=(LinearLayout) findViewById(R.id.ll_answer);
		ll_answer1=(LinearLayout) findViewById(R.id.ll_answer1);
		ll_answer2=(LinearLayout) findViewById(R.id.ll_answer2);
		ll_answer3=(LinearLayout) findViewById(R.id.ll_answer3);
		ll_answer4=(LinearLayout) findViewById(R.id.ll_answer4);
		ll_answer5_main=(LinearLayout) findViewById(R.id.ll_answer5_main);
		ll_answer5=(LinearLayout) findViewById(R.id.ll_answer5);
		ll_answer6_main=(LinearLayout) findViewById(R.id.ll_answer6_main);
		ll_answer6=(LinearLayout) findViewById(R.id.ll_answer6);
		ll_explain_answer=(LinearLayout) findViewById(R.id.ll_explain_answer);
		
		// The badge views are bound once here; load() and the buttons only change their
		// backgrounds.
		imv_option1= (ImageView) findViewById(R.id.imv_option1);
		imv_option2= (ImageView) findViewById(R.id.imv_option2);
		imv_option3= (ImageView) findViewById(R.id.imv_option3);
		imv_option4= (ImageView) findViewById(R.id.imv_option4);
		imv_option5= (ImageView) findViewById(R.id.imv_option5);
		imv_option6= (ImageView) findViewById(R.id.imv_option6);
		
		imv_option1_sign= (ImageView) findViewById(R.id.imv_option1_sign);
		imv_option2_sign= (ImageView) findViewById(R.id.imv_option2_sign);
		imv_option3_sign= (ImageView) findViewById(R.id.imv_option3_sign);
		imv_option4_sign= (ImageView) findViewById(R.id.imv_option4_sign);
		imv_option5_sign= (ImageView) findViewById(R.id.imv_option5_sign);
		imv_option6_sign= (ImageView) findViewById(R.id.imv_option6_sign);
		
		// The buttons must be bound before onCreate attaches their click listeners.
		btn_prev = (Button) findViewById(R.id.btn_prev);
		btn_next = (Button) findViewById(R.id.btn_next);
		
		// These views are bound here and filled by get_data and load().
		tv_question_number = (TextView) findViewById(R.id.tv_question_number);
		tv_total_question = (TextView) findViewById(R.id.tv_total_question);
		tv_question_number2 = (TextView) findViewById(R.id.tv_question_number2);
	}
	
	/**
	 * Back key: returns to Subject_Start_Test with the paper and subject codes when the network
	 * check passes.
	 */
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			// Leaving requires the same network check that onCreate uses before loading data.
			if(CFabUtils.isNetworkConnected(Subject_Cat_Labortory_Test_Review.this))
			{
				// Passes paper_code, test_name and paper_code_sub on to the start screen.
				Intent in = new Intent(getApplicationContext(), Subject_Start_Test.class);
				Bundle b = new Bundle();
		 		b.putString("paper_code", paper_code);
		 		b.putString("test_name", test_name);
		 		b.putString("paper_code_sub", subject_id);
		 		//Add the set of extras to the intent
		 		in.putExtras(b);
		 		startActivity(in);	
		 		// Finishes this review so it is not left on the back stack under the start screen.
		 		finish();
			}
			else
			{				
				// No network: only a toast is shown here. Default back handling still runs,
				// because super.onKeyDown is called in both branches.
				Toast.makeText(getApplicationContext(), "Check Internet Connectivity", Toast.LENGTH_LONG).show();
			}
		}
		// Every key, including back, is also passed to the default Activity handling.
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * Builds a new image view for the zoom dialog, filling and centered in its parent; each call
	 * replaces Timv, which the caller then fills with the decoded bitmap.
	 */
	private TouchImageView createNewDialogImageView()	{		
    	LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(
    			LinearLayout.LayoutParams.FILL_PARENT,
    			LinearLayout.LayoutParams.FILL_PARENT
    			);
    	lparams.gravity = Gravity.CENTER;     	
    	Timv = new TouchImageView(this);
    	Timv.setLayoutParams(lparams);
		return Timv;
    }
	
	 
	// Question
	private TextView createNewQuestionTextview()
	{
	    // Full width and wrap height, with no gravity; the view goes into ll_question3 ahead of
	    // any question images.
	    ViewGroup.LayoutParams lparams = new ViewGroup.LayoutParams(
	    		ViewGroup.LayoutParams.FILL_PARENT,
	    		ViewGroup.LayoutParams.WRAP_CONTENT
	            );
	    // The field must be assigned because load() sets the text through tv_question after adding
	    // the view.
	    tv_question = new TextView(this);
	    tv_question.setLayoutParams(lparams);
	    tv_question.setTextColor(Color.BLACK);
	    tv_question.setTextSize(14);
	    return tv_question;
	}
	
	private TextView createNewQuestionTextview2()
	{
	    // Same layout as the main question text, but set in a dark gray (#424242) instead of
	    // black.
	    ViewGroup.LayoutParams lparams = new ViewGroup.LayoutParams(
	    		ViewGroup.LayoutParams.FILL_PARENT,
	    		ViewGroup.LayoutParams.WRAP_CONTENT
	            );
	    tv_question2 = new TextView(this);
	    tv_question2.setLayoutParams(lparams);
	    tv_question2.setTextColor(Color.parseColor("#424242"));
	    tv_question2.setTextSize(14);
	    return tv_question2;
	}
	
	/**
	 * Header image factory; a double tap opens the zoom dialog on list_QTIMG at the current
	 * counter.
	 */
	private ImageView createNewQuestionQTIMGImageview()
	{
	    ViewGroup.LayoutParams lparams = new ViewGroup.LayoutParams(
	    		ViewGroup.LayoutParams.FILL_PARENT,
	    		ViewGroup.LayoutParams.WRAP_CONTENT
	            );
	    QTIMGimv = new ImageView(this);
	    QTIMGimv.setLayoutParams(lparams);
	    // FIT_XY stretches the bitmap to the view's bounds without keeping its aspect ratio.
	    QTIMGimv.setScaleType(ScaleType.FIT_XY);
	    // The single-tap callback is left empty, so only onDoubleClick does anything.
	    QTIMGimv.setOnClickListener(new DoubleClickListener()
		{
			@Override
			public void onSingleClick(View v)
			{
			}

			@Override
			public void onDoubleClick(View v)
			{
				// custom dialog
				dialog = new Dialog(context);
				// A window feature must be requested before setContentView on the dialog; Android
				// rejects feature requests after content is added.
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.image_zoomer);
				// The shared fields are rebound to this dialog's views, so the listeners below act
				// on them.
				ll = (LinearLayout)dialog.findViewById(R.id.ll);
				close = (ImageButton) dialog.findViewById(R.id.close); 
				rotate = (ImageButton) dialog.findViewById(R.id.rotate);
				imv_zoom_outer_layer = (ImageView) dialog.findViewById(R.id.imv_zoom_outer_layer);
				btn_zoom_gotit = (Button) dialog.findViewById(R.id.btn_zoom_gotit);
				SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
				// The preference is re-read each time a dialog opens, so a value written by "got
				// it" in an earlier dialog takes effect here.
				pref_zoomer_layout_visibility_counter = prefs.getInt("MEM_ZOOMER_LAYOUT_VISIBILITY",0);
				// Worked trace: a "got it" tap in each of three dialogs, within one activity,
				// stores 1, 2 and 3. The fourth dialog reads 3, which is above 2, so the overlay
				// and button start hidden.
				if(pref_zoomer_layout_visibility_counter > 2)
				{
					imv_zoom_outer_layer.setVisibility(View.GONE);
					btn_zoom_gotit.setVisibility(View.GONE);
				}
				btn_zoom_gotit.setOnClickListener(new OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						// Counts from this activity's in-memory field, not from the stored value;
						// a new activity starts again from 0 and overwrites a higher stored count.
						zoomer_layout_visibility_counter = zoomer_layout_visibility_counter + 1;
						SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
						SharedPreferences.Editor e = prefs.edit();
						e.putInt("MEM_ZOOMER_LAYOUT_VISIBILITY",zoomer_layout_visibility_counter);
						// commit() writes synchronously, so the new count is stored before the
						// next dialog reads it.
						e.commit();
						imv_zoom_outer_layer.setVisibility(View.GONE);
						btn_zoom_gotit.setVisibility(View.GONE);
					}
				});
				// Toggles the requested orientation with the shared screen_orientation field: 0
				// requests landscape and becomes 1, 1 requests portrait and becomes 0. The icon is
				// switched to show the next direction.
				rotate.setOnClickListener(new OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						if(screen_orientation == 0)
			    		{
			    			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			    			screen_orientation = 1;
			    			rotate.setBackgroundResource(R.drawable.ic_action_rotate_left);
			    		}
			    		else
			    		{
			    			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			    			screen_orientation = 0;
			    			rotate.setBackgroundResource(R.drawable.ic_action_rotate_right);
			    		}
					}
				});	
				close.setOnClickListener(new OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						// Closing always requests portrait and resets the state, so the next
						// dialog's rotate button starts by requesting landscape.
						setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		    			screen_orientation = 0;
		    			rotate.setBackgroundResource(R.drawable.ic_action_rotate_right);
						dialog.dismiss();
					}
				});	
				// createNewDialogImageView() must run before the bitmap is set, because it is what
				// assigns Timv.
				ll.addView(createNewDialogImageView());
				// Uses counter at tap time. Navigation rebuilds the views, so it matches the
				// question on screen.
				ByteArrayInputStream imageStream = new ByteArrayInputStream(list_QTIMG.get(counter));
	    		Bitmap theImage = BitmapFactory.decodeStream(imageStream);
				Timv.setImageBitmap(theImage);
				dialog.show();
				Window window = dialog.getWindow();
				// The window is resized after show() so that the dialog fills the screen.
				window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			}
		});
		return QTIMGimv;
	}
	
	private ImageView createNewQuestionImageview()
	{
	    ViewGroup.LayoutParams lparams = new ViewGroup.LayoutParams(
	    		ViewGroup.LayoutParams.FILL_PARENT,
	    		ViewGroup.LayoutParams.WRAP_CONTENT
	            );
	    // First question image; its double tap decodes list_Qimg1 at counter for the zoom dialog.
	    imv_question = new ImageView(this);
	    imv_question.setLayoutParams(lparams);
	    // FIT_XY, as for the header image, so the bitmap fills the full-width view.
	    imv_question.setScaleType(ScaleType.FIT_XY);
	    imv_question.setOnClickListener(new DoubleClickListener()
		{
			@Override
			public void onSingleClick(View v)
			{
			}

			@Override
			public void onDoubleClick(View v)
			{
				// custom dialog
				dialog = new Dialog(context);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.image_zoomer);
				ll = (LinearLayout)dialog.findViewById(R.id.ll);
				close = (ImageButton) dialog.findViewById(R.id.close); 
				rotate = (ImageButton) dialog.findViewById(R.id.rotate);
				imv_zoom_outer_layer = (ImageView) dialog.findViewById(R.id.imv_zoom_outer_layer);
				btn_zoom_gotit = (Button) dialog.findViewById(R.id.btn_zoom_gotit);
				SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
				// Same hint rule as the other zoom dialogs: a stored count above 2 hides the
				// overlay.
				pref_zoomer_layout_visibility_counter = prefs.getInt("MEM_ZOOMER_LAYOUT_VISIBILITY",0);
				if(pref_zoomer_layout_visibility_counter > 2)
				{
					imv_zoom_outer_layer.setVisibility(View.GONE);
					btn_zoom_gotit.setVisibility(View.GONE);
				}
				btn_zoom_gotit.setOnClickListener(new OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						// Same counting as the other "got it" buttons, all sharing one field and
						// one preference key, so taps in any zoom dialog add up together.
						zoomer_layout_visibility_counter = zoomer_layout_visibility_counter + 1;
						SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
						SharedPreferences.Editor e = prefs.edit();
						e.putInt("MEM_ZOOMER_LAYOUT_VISIBILITY",zoomer_layout_visibility_counter);
						e.commit();
						imv_zoom_outer_layer.setVisibility(View.GONE);
						btn_zoom_gotit.setVisibility(View.GONE);
					}
				});
				rotate.setOnClickListener(new OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						// Shares screen_orientation with every other zoom dialog, so a rotation in
						// one dialog changes which direction the next tap requests in any later
						// one.
						if(screen_orientation == 0)
			    		{
			    			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			    			screen_orientation = 1;
			    			rotate.setBackgroundResource(R.drawable.ic_action_rotate_left);
			    		}
			    		else
			    		{
			    			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			    			screen_orientation = 0;
			    			rotate.setBackgroundResource(R.drawable.ic_action_rotate_right);
			    		}
					}
				});	
				close.setOnClickListener(new OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						// Portrait is requested even when the dialog was already portrait, and the
						// rotate icon is reset to match.
						setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		    			screen_orientation = 0;
		    			rotate.setBackgroundResource(R.drawable.ic_action_rotate_right);
						dialog.dismiss();
					}
				});	
				ll.addView(createNewDialogImageView());
				// Zooms the first question image, read again from list_Qimg1 rather than taken
				// from the view on screen.
				ByteArrayInputStream imageStream = new ByteArrayInputStream(list_Qimg1.get(counter));
	    		Bitmap theImage = BitmapFactory.decodeStream(imageStream);
				Timv.setImageBitmap(theImage);
				dialog.show();
				Window window = dialog.getWindow();
				window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			}
		});
	    return imv_question;
	}
	
	private ImageView createNewQuestionImageview2()
	{
	    ViewGroup.LayoutParams lparams = new ViewGroup.LayoutParams(
	    		ViewGroup.LayoutParams.FILL_PARENT,
	    		ViewGroup.LayoutParams.WRAP_CONTENT
	            );
	    // Second question image; its double tap zooms list_Qimg2 at counter.
	    imv_question2 = new ImageView(this);
	    imv_question2.setLayoutParams(lparams);
	    imv_question2.setScaleType(ScaleType.FIT_XY);
	    imv_question2.setOnClickListener(new DoubleClickListener()
		{
			@Override
			public void onSingleClick(View v)
			{
			}

			@Override
			public void onDoubleClick(View v)
			{
				// custom dialog
				dialog = new Dialog(context);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.image_zoomer);
				ll = (LinearLayout)dialog.findViewById(R.id.ll);
				close = (ImageButton) dialog.findViewById(R.id.close); 
				rotate = (ImageButton) dialog.findViewById(R.id.rotate);
				imv_zoom_outer_layer = (ImageView) dialog.findViewById(R.id.imv_zoom_outer_layer);
				btn_zoom_gotit = (Button) dialog.findViewById(R.id.btn_zoom_gotit);
				SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
				pref_zoomer_layout_visibility_counter = prefs.getInt("MEM_ZOOMER_LAYOUT_VISIBILITY",0);
				// The hint check repeats for each dialog, since each dialog inflates a fresh
				// image_zoomer layout with the overlay visible.
				if(pref_zoomer_layout_visibility_counter > 2)
				{
					imv_zoom_outer_layer.setVisibility(View.GONE);
					btn_zoom_gotit.setVisibility(View.GONE);
				}
				btn_zoom_gotit.setOnClickListener(new OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						// Increments the shared in-memory count and stores it, then hides the hint
						// in this dialog only.
						zoomer_layout_visibility_counter = zoomer_layout_visibility_counter + 1;
						SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
						SharedPreferences.Editor e = prefs.edit();
						e.putInt("MEM_ZOOMER_LAYOUT_VISIBILITY",zoomer_layout_visibility_counter);
						e.commit();
						imv_zoom_outer_layer.setVisibility(View.GONE);
						btn_zoom_gotit.setVisibility(View.GONE);
					}
				});
				rotate.setOnClickListener(new OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						// Same orientation toggle, through the shared field and this dialog's
						// rotate button.
						if(screen_orientation == 0)
			    		{
			    			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			    			screen_orientation = 1;
			    			rotate.setBackgroundResource(R.drawable.ic_action_rotate_left);
			    		}
			    		else
			    		{
			    			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			    			screen_orientation = 0;
			    			rotate.setBackgroundResource(R.drawable.ic_action_rotate_right);
			    		}
					}
				});	
				close.setOnClickListener(new OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		    			screen_orientation = 0;
		    			rotate.setBackgroundResource(R.drawable.ic_action_rotate_right);
						dialog.dismiss();
					}
				});	
				ll.addView(createNewDialogImageView());
				// Decodes list_Qimg2 at tap time; bytes that cannot be decoded give a null bitmap
				// and an empty zoom view.
				ByteArrayInputStream imageStream = new ByteArrayInputStream(list_Qimg2.get(counter));
	    		Bitmap theImage = BitmapFactory.decodeStream(imageStream);
				Timv.setImageBitmap(theImage);
				dialog.show();
				Window window = dialog.getWindow();
				window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			}
		});
	    return imv_question2;
	}
	
	private ImageView createNewQuestionImageview3()
	{
	    // MATCH_PARENT has the same value as the FILL_PARENT used by the other factories, so the
	    // layout is identical.
	    ViewGroup.LayoutParams lparams = new ViewGroup.LayoutParams(
	    		ViewGroup.LayoutParams.MATCH_PARENT,
	    		ViewGroup.LayoutParams.WRAP_CONTENT
	            );
	    // Third question image; its double tap zooms list_Qimg3 at counter.
	    imv_question3 = new ImageView(this);
	    imv_question3.setLayoutParams(lparams);
	    imv_question3.setScaleType(ScaleType.FIT_XY);
	    imv_question3.setOnClickListener(new DoubleClickListener()
		{
			@Override
			public void onSingleClick(View v)
			{
			}

			@Override
			public void onDoubleClick(View v)
			{
				// custom dialog
				dialog = new Dialog(context);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.image_zoomer);
				ll = (LinearLayout)dialog.findViewById(R.id.ll);
				close = (ImageButton) dialog.findViewById(R.id.close); 
				rotate = (ImageButton) dialog.findViewById(R.id.rotate);
				imv_zoom_outer_layer = (ImageView) dialog.findViewById(R.id.imv_zoom_outer_layer);
				btn_zoom_gotit = (Button) dialog.findViewById(R.id.btn_zoom_gotit);
				SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
				pref_zoomer_layout_visibility_counter = prefs.getInt("MEM_ZOOMER_LAYOUT_VISIBILITY",0);
				// Hidden only when the stored count is above 2, so counts 0 to 2 still show the
				// hint.
				if(pref_zoomer_layout_visibility_counter > 2)
				{
					imv_zoom_outer_layer.setVisibility(View.GONE);
					btn_zoom_gotit.setVisibility(View.GONE);
				}
				btn_zoom_gotit.setOnClickListener(new OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						// Updates the shared in-memory count, so got-it taps in any zoom dialog
						// all add to one stored value.
						zoomer_layout_visibility_counter = zoomer_layout_visibility_counter + 1;
						SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
						SharedPreferences.Editor e = prefs.edit();
						e.putInt("MEM_ZOOMER_LAYOUT_VISIBILITY",zoomer_layout_visibility_counter);
						e.commit();
						imv_zoom_outer_layer.setVisibility(View.GONE);
						btn_zoom_gotit.setVisibility(View.GONE);
					}
				});
				rotate.setOnClickListener(new OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						// Same two-state toggle; the stored state decides the direction, not the
						// device's actual orientation.
						if(screen_orientation == 0)
			    		{
			    			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			    			screen_orientation = 1;
			    			rotate.setBackgroundResource(R.drawable.ic_action_rotate_left);
			    		}
			    		else
			    		{
			    			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			    			screen_orientation = 0;
			    			rotate.setBackgroundResource(R.drawable.ic_action_rotate_right);
			    		}
					}
				});	
				close.setOnClickListener(new OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		    			screen_orientation = 0;
		    			rotate.setBackgroundResource(R.drawable.ic_action_rotate_right);
						dialog.dismiss();
					}
				});	
				ll.addView(createNewDialogImageView());
				// Decodes list_Qimg3 at the current counter for the zoom view.
				ByteArrayInputStream imageStream = new ByteArrayInputStream(list_Qimg3.get(counter));
	    		Bitmap theImage = BitmapFactory.decodeStream(imageStream);
				Timv.setImageBitmap(theImage);
				dialog.show();
				Window window = dialog.getWindow();
				window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			}
		});
	    return imv_question3;
	}
	
	// Option
	private TextView createNewOption1Textview()
	{
		// Option text views wrap their content and use the default text size, unlike the 14 used
		// for question and explanation text.
		ViewGroup.LayoutParams lparams = new ViewGroup.LayoutParams(
	    		ViewGroup.LayoutParams.WRAP_CONTENT,
	    		ViewGroup.LayoutParams.WRAP_CONTENT
	            );
	    // load() sets the option 1 text through this field right after adding the view.
	    option1tv = new TextView(this);
	    option1tv.setLayoutParams(lparams);
	    option1tv.setTextColor(Color.BLACK);
	    return option1tv;
	}
	
	private TextView createNewOption2Textview()
	{
		ViewGroup.LayoutParams lparams = new ViewGroup.LayoutParams(
	    		ViewGroup.LayoutParams.WRAP_CONTENT,
	    		ViewGroup.LayoutParams.WRAP_CONTENT
	            );
    	// Same as option 1, for the option 2 row.
    	option2tv = new TextView(this);
    	option2tv.setLayoutParams(lparams);
    	option2tv.setTextColor(Color.BLACK);
	    return option2tv;
	}
	
	private TextView createNewOption3Textview()
	{
		ViewGroup.LayoutParams lparams = new ViewGroup.LayoutParams(
	    		ViewGroup.LayoutParams.WRAP_CONTENT,
	    		ViewGroup.LayoutParams.WRAP_CONTENT
	            );
    	// Same as option 1, for the option 3 row.
    	option3tv = new TextView(this);
    	option3tv.setLayoutParams(lparams);
    	option3tv.setTextColor(Color.BLACK);
	    return option3tv;
	}
	
	private TextView createNewOption4Textview()
	{
		ViewGroup.LayoutParams lparams = new ViewGroup.LayoutParams(
	    		ViewGroup.LayoutParams.WRAP_CONTENT,
	    		ViewGroup.LayoutParams.WRAP_CONTENT
	            );
    	// Same as option 1, for the option 4 row.
    	option4tv = new TextView(this);
    	option4tv.setLayoutParams(lparams);
    	option4tv.setTextColor(Color.BLACK);
	    return option4tv;
	}
	
	private TextView createNewOption5Textview()
	{
		ViewGroup.LayoutParams lparams = new ViewGroup.LayoutParams(
	    		ViewGroup.LayoutParams.WRAP_CONTENT,
	    		ViewGroup.LayoutParams.WRAP_CONTENT
	            );
    	// Used only when option 5 is enabled and has no image.
    	option5tv = new TextView(this);
    	option5tv.setLayoutParams(lparams);
    	option5tv.setTextColor(Color.BLACK);
	    return option5tv;
	}
	
	private TextView createNewOption6Textview()
	{
		ViewGroup.LayoutParams lparams = new ViewGroup.LayoutParams(
	    		ViewGroup.LayoutParams.WRAP_CONTENT,
	    		ViewGroup.LayoutParams.WRAP_CONTENT
	            );
    	// Used only when option 6 is enabled and has no image.
    	option6tv = new TextView(this);
    	option6tv.setLayoutParams(lparams);
    	option6tv.setTextColor(Color.BLACK);
	    return option6tv;
	}
	
	
	private ImageView createNewOption1Imageview()
    {
		// Option images fill the row width, are centered vertically and keep the default scale
		// type, unlike the FIT_XY question images.
		LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(
	    		LinearLayout.LayoutParams.MATCH_PARENT,
	    		LinearLayout.LayoutParams.WRAP_CONTENT
	            );
    	lparams.gravity = Gravity.CENTER_VERTICAL;
    	// Option 1 image; its double tap zooms list_Option1Img at counter.
    	option1imv = new ImageView(this);
    	option1imv.setLayoutParams(lparams);
    	option1imv.setOnClickListener(new DoubleClickListener()
		{
			@Override
			public void onSingleClick(View v)
			{
			}

			@Override
			public void onDoubleClick(View v)
			{
				// custom dialog
				dialog = new Dialog(context);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.image_zoomer);
				ll = (LinearLayout)dialog.findViewById(R.id.ll);
				close = (ImageButton) dialog.findViewById(R.id.close); 
				rotate = (ImageButton) dialog.findViewById(R.id.rotate);
				imv_zoom_outer_layer = (ImageView) dialog.findViewById(R.id.imv_zoom_outer_layer);
				btn_zoom_gotit = (Button) dialog.findViewById(R.id.btn_zoom_gotit);
				SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
				pref_zoomer_layout_visibility_counter = prefs.getInt("MEM_ZOOMER_LAYOUT_VISIBILITY",0);
				// Same preference check as the question image dialogs; all of them share the key
				// MEM_ZOOMER_LAYOUT_VISIBILITY.
				if(pref_zoomer_layout_visibility_counter > 2)
				{
					imv_zoom_outer_layer.setVisibility(View.GONE);
					btn_zoom_gotit.setVisibility(View.GONE);
				}
				btn_zoom_gotit.setOnClickListener(new OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						// Same shared in-memory count, written to the same preference key.
						zoomer_layout_visibility_counter = zoomer_layout_visibility_counter + 1;
						SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
						SharedPreferences.Editor e = prefs.edit();
						e.putInt("MEM_ZOOMER_LAYOUT_VISIBILITY",zoomer_layout_visibility_counter);
						e.commit();
						imv_zoom_outer_layer.setVisibility(View.GONE);
						btn_zoom_gotit.setVisibility(View.GONE);
					}
				});
				
				rotate.setOnClickListener(new OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						// Orientation toggle shared with every other zoom dialog.
						if(screen_orientation == 0)
			    		{
			    			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			    			screen_orientation = 1;
			    			rotate.setBackgroundResource(R.drawable.ic_action_rotate_left);
			    		}
			    		else
			    		{
			    			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			    			screen_orientation = 0;
			    			rotate.setBackgroundResource(R.drawable.ic_action_rotate_right);
			    		}
					}
				});	
				close.setOnClickListener(new OnClickListener()
				{
					@Override
					public void onClick(View v)
					{		
						setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		    			screen_orientation = 0;
		    			rotate.setBackgroundResource(R.drawable.ic_action_rotate_right);
						dialog.dismiss();
					}
				});	
				ll.addView(createNewDialogImageView());
				// Zooms the bytes for option 1 of the question at the current counter.
				ByteArrayInputStream imageStream = new ByteArrayInputStream(list_Option1Img.get(counter));
	    		Bitmap theImage = BitmapFactory.decodeStream(imageStream);
				Timv.setImageBitmap(theImage);
				dialog.show();
				Window window = dialog.getWindow();
				window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			}
		});
    	return option1imv;
    }
	
	private ImageView createNewOption2Imageview()
    {
		LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(
	    		LinearLayout.LayoutParams.FILL_PARENT,
	    		LinearLayout.LayoutParams.WRAP_CONTENT
	            );
    	lparams.gravity = Gravity.CENTER_VERTICAL;
    	// Option 2 image; its double tap zooms list_Option2Img at counter.
    	option2imv = new ImageView(this);
    	option2imv.setLayoutParams(lparams);
    	option2imv.setOnClickListener(new DoubleClickListener()
		{
			@Override
			public void onSingleClick(View v)
			{
			}

			@Override
			public void onDoubleClick(View v)
			{
				// custom dialog
				dialog = new Dialog(context);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.image_zoomer);
				ll = (LinearLayout)dialog.findViewById(R.id.ll);
				close = (ImageButton) dialog.findViewById(R.id.close); 
				rotate = (ImageButton) dialog.findViewById(R.id.rotate);
				imv_zoom_outer_layer = (ImageView) dialog.findViewById(R.id.imv_zoom_outer_layer);
				btn_zoom_gotit = (Button) dialog.findViewById(R.id.btn_zoom_gotit);
				SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
				// Re-reads the shared hint count each time the dialog opens.
				pref_zoomer_layout_visibility_counter = prefs.getInt("MEM_ZOOMER_LAYOUT_VISIBILITY",0);
				if(pref_zoomer_layout_visibility_counter > 2)
				{
					imv_zoom_outer_layer.setVisibility(View.GONE);
					btn_zoom_gotit.setVisibility(View.GONE);
				}
				btn_zoom_gotit.setOnClickListener(new OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						// Shared got-it count, as in every other zoom dialog.
						zoomer_layout_visibility_counter = zoomer_layout_visibility_counter + 1;
						SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
						SharedPreferences.Editor e = prefs.edit();
						e.putInt("MEM_ZOOMER_LAYOUT_VISIBILITY",zoomer_layout_visibility_counter);
						e.commit();
						imv_zoom_outer_layer.setVisibility(View.GONE);
						btn_zoom_gotit.setVisibility(View.GONE);
					}
				});
				rotate.setOnClickListener(new OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						// Same orientation toggle on the shared field.
						if(screen_orientation == 0)
			    		{
			    			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			    			screen_orientation = 1;
			    			rotate.setBackgroundResource(R.drawable.ic_action_rotate_left);
			    		}
			    		else
			    		{
			    			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			    			screen_orientation = 0;
			    			rotate.setBackgroundResource(R.drawable.ic_action_rotate_right);
			    		}
					}
				});	
				close.setOnClickListener(new OnClickListener()
				{
					@Override
					public void onClick(View v)
					{		
						setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		    			screen_orientation = 0;
		    			rotate.setBackgroundResource(R.drawable.ic_action_rotate_right);
						dialog.dismiss();
					}
				});	
				ll.addView(createNewDialogImageView());
				// Zooms the bytes for option 2 at the current counter.
				ByteArrayInputStream imageStream = new ByteArrayInputStream(list_Option2Img.get(counter));
	    		Bitmap theImage = BitmapFactory.decodeStream(imageStream);
				Timv.setImageBitmap(theImage);
				dialog.show();
				Window window = dialog.getWindow();
				window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			}
		});
    	return option2imv;
    }
	
	private ImageView createNewOption3Imageview()
    {
		LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(
	    		LinearLayout.LayoutParams.FILL_PARENT,
	    		LinearLayout.LayoutParams.WRAP_CONTENT
	            );
    	lparams.gravity = Gravity.CENTER_VERTICAL;
    	// Option 3 image; its double tap zooms list_Option3Img at counter.
    	option3imv = new ImageView(this);
    	option3imv.setLayoutParams(lparams);
    	option3imv.setOnClickListener(new DoubleClickListener()
		{
			@Override
			public void onSingleClick(View v)
			{
			}

			@Override
			public void onDoubleClick(View v)
			{
				// custom dialog
				dialog = new Dialog(context);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.image_zoomer);
				ll = (LinearLayout)dialog.findViewById(R.id.ll);
				close = (ImageButton) dialog.findViewById(R.id.close); 
				rotate = (ImageButton) dialog.findViewById(R.id.rotate);
				imv_zoom_outer_layer = (ImageView) dialog.findViewById(R.id.imv_zoom_outer_layer);
				btn_zoom_gotit = (Button) dialog.findViewById(R.id.btn_zoom_gotit);
				SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
				// Same shared hint count and threshold of 2.
				pref_zoomer_layout_visibility_counter = prefs.getInt("MEM_ZOOMER_LAYOUT_VISIBILITY",0);
				if(pref_zoomer_layout_visibility_counter > 2)
				{
					imv_zoom_outer_layer.setVisibility(View.GONE);
					btn_zoom_gotit.setVisibility(View.GONE);
				}
				btn_zoom_gotit.setOnClickListener(new OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						// Adds to the shared in-memory count and stores it.
						zoomer_layout_visibility_counter = zoomer_layout_visibility_counter + 1;
						SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
						SharedPreferences.Editor e = prefs.edit();
						e.putInt("MEM_ZOOMER_LAYOUT_VISIBILITY",zoomer_layout_visibility_counter);
						e.commit();
						imv_zoom_outer_layer.setVisibility(View.GONE);
						btn_zoom_gotit.setVisibility(View.GONE);
					}
				});
				rotate.setOnClickListener(new OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						// Same orientation toggle on the shared field.
						if(screen_orientation == 0)
			    		{
			    			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			    			screen_orientation = 1;
			    			rotate.setBackgroundResource(R.drawable.ic_action_rotate_left);
			    		}
			    		else
			    		{
			    			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			    			screen_orientation = 0;
			    			rotate.setBackgroundResource(R.drawable.ic_action_rotate_right);
			    		}
					}
				});	
				close.setOnClickListener(new OnClickListener()
				{
					@Override
					public void onClick(View v)
					{		
						setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		    			screen_orientation = 0;
		    			rotate.setBackgroundResource(R.drawable.ic_action_rotate_right);
						dialog.dismiss();
					}
				});	
				ll.addView(createNewDialogImageView());
				// Zooms the bytes for option 3 at the current counter.
				ByteArrayInputStream imageStream = new ByteArrayInputStream(list_Option3Img.get(counter));
	    		Bitmap theImage = BitmapFactory.decodeStream(imageStream);
				Timv.setImageBitmap(theImage);
				dialog.show();
				Window window = dialog.getWindow();
				window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			}
		});
    	return option3imv;
    }
	
	private ImageView createNewOption4Imageview()
    {
		LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(
	    		LinearLayout.LayoutParams.FILL_PARENT,
	    		LinearLayout.LayoutParams.WRAP_CONTENT
	            );
    	lparams.gravity = Gravity.CENTER_VERTICAL;
    	// Option 4 image; its double tap zooms list_Option4Img at counter.
    	option4imv = new ImageView(this);
    	option4imv.setLayoutParams(lparams);
    	option4imv.setOnClickListener(new DoubleClickListener()
		{
			@Override
			public void onSingleClick(View v)
			{
			}

			@Override
			public void onDoubleClick(View v)
			{
				// custom dialog
				dialog = new Dialog(context);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.image_zoomer);
				ll = (LinearLayout)dialog.findViewById(R.id.ll);
				close = (ImageButton) dialog.findViewById(R.id.close); 
				rotate = (ImageButton) dialog.findViewById(R.id.rotate);
				imv_zoom_outer_layer = (ImageView) dialog.findViewById(R.id.imv_zoom_outer_layer);
				btn_zoom_gotit = (Button) dialog.findViewById(R.id.btn_zoom_gotit);
				SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
				// Same shared hint count and threshold of 2.
				pref_zoomer_layout_visibility_counter = prefs.getInt("MEM_ZOOMER_LAYOUT_VISIBILITY",0);
				if(pref_zoomer_layout_visibility_counter > 2)
				{
					imv_zoom_outer_layer.setVisibility(View.GONE);
					btn_zoom_gotit.setVisibility(View.GONE);
				}
				btn_zoom_gotit.setOnClickListener(new OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						// Adds to the shared in-memory count and stores it.
						zoomer_layout_visibility_counter = zoomer_layout_visibility_counter + 1;
						SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
						SharedPreferences.Editor e = prefs.edit();
						e.putInt("MEM_ZOOMER_LAYOUT_VISIBILITY",zoomer_layout_visibility_counter);
						e.commit();
						imv_zoom_outer_layer.setVisibility(View.GONE);
						btn_zoom_gotit.setVisibility(View.GONE);
					}
				});
				rotate.setOnClickListener(new OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						// Same orientation toggle on the shared field.
						if(screen_orientation == 0)
			    		{
			    			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			    			screen_orientation = 1;
			    			rotate.setBackgroundResource(R.drawable.ic_action_rotate_left);
			    		}
			    		else
			    		{
			    			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			    			screen_orientation = 0;
			    			rotate.setBackgroundResource(R.drawable.ic_action_rotate_right);
			    		}
					}
				});	
				close.setOnClickListener(new OnClickListener()
				{
					@Override
					public void onClick(View v)
					{		
						setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		    			screen_orientation = 0;
		    			rotate.setBackgroundResource(R.drawable.ic_action_rotate_right);
						dialog.dismiss();
					}
				});	
				ll.addView(createNewDialogImageView());
				// Zooms the bytes for option 4 at the current counter.
				ByteArrayInputStream imageStream = new ByteArrayInputStream(list_Option4Img.get(counter));
	    		Bitmap theImage = BitmapFactory.decodeStream(imageStream);
				Timv.setImageBitmap(theImage);
				dialog.show();
				Window window = dialog.getWindow();
				window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			}
		});
    	return option4imv;
    }
	
	private ImageView createNewOption5Imageview()
    {
		LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(
	    		LinearLayout.LayoutParams.FILL_PARENT,
	    		LinearLayout.LayoutParams.WRAP_CONTENT
	            );
    	lparams.gravity = Gravity.CENTER_VERTICAL;
    	// Option 5 image; created only when option 5 is enabled and its image flag is "true".
    	option5imv = new ImageView(this);
    	option5imv.setLayoutParams(lparams);
    	option5imv.setOnClickListener(new DoubleClickListener()
		{
			@Override
			public void onSingleClick(View v)
			{
			}

			@Override
			public void onDoubleClick(View v)
			{
				// custom dialog
				dialog = new Dialog(context);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.image_zoomer);
				ll = (LinearLayout)dialog.findViewById(R.id.ll);
				close = (ImageButton) dialog.findViewById(R.id.close); 
				rotate = (ImageButton) dialog.findViewById(R.id.rotate);
				imv_zoom_outer_layer = (ImageView) dialog.findViewById(R.id.imv_zoom_outer_layer);
				btn_zoom_gotit = (Button) dialog.findViewById(R.id.btn_zoom_gotit);
				SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
				// Same shared hint count and threshold of 2.
				pref_zoomer_layout_visibility_counter = prefs.getInt("MEM_ZOOMER_LAYOUT_VISIBILITY",0);
				if(pref_zoomer_layout_visibility_counter > 2)
				{
					imv_zoom_outer_layer.setVisibility(View.GONE);
					btn_zoom_gotit.setVisibility(View.GONE);
				}
				btn_zoom_gotit.setOnClickListener(new OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						// Adds to the shared in-memory count and stores it.
						zoomer_layout_visibility_counter = zoomer_layout_visibility_counter + 1;
						SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
						SharedPreferences.Editor e = prefs.edit();
						e.putInt("MEM_ZOOMER_LAYOUT_VISIBILITY",zoomer_layout_visibility_counter);
						e.commit();
						imv_zoom_outer_layer.setVisibility(View.GONE);
						btn_zoom_gotit.setVisibility(View.GONE);
					}
				});
				rotate.setOnClickListener(new OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						// Same orientation toggle on the shared field.
						if(screen_orientation == 0)
			    		{
			    			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			    			screen_orientation = 1;
			    			rotate.setBackgroundResource(R.drawable.ic_action_rotate_left);
			    		}
			    		else
			    		{
			    			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			    			screen_orientation = 0;
			    			rotate.setBackgroundResource(R.drawable.ic_action_rotate_right);
			    		}
					}
				});	
				close.setOnClickListener(new OnClickListener()
				{
					@Override
					public void onClick(View v)
					{		
						setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		    			screen_orientation = 0;
		    			rotate.setBackgroundResource(R.drawable.ic_action_rotate_right);
						dialog.dismiss();
					}
				});	
				ll.addView(createNewDialogImageView());
				// Zooms list_Option5Img at counter; the view only exists when that entry's flag
				// was "true".
				ByteArrayInputStream imageStream = new ByteArrayInputStream(list_Option5Img.get(counter));
	    		Bitmap theImage = BitmapFactory.decodeStream(imageStream);
				Timv.setImageBitmap(theImage);
				dialog.show();
				Window window = dialog.getWindow();
				window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			}
		});
    	return option5imv;
    }
	
	private ImageView createNewOption6Imageview()
    {
		LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(
	    		LinearLayout.LayoutParams.FILL_PARENT,
	    		LinearLayout.LayoutParams.WRAP_CONTENT
	            );
    	lparams.gravity = Gravity.CENTER_VERTICAL;
    	// Option 6 image; created only when option 6 is enabled and its image flag is "true".
    	option6imv = new ImageView(this);
    	option6imv.setLayoutParams(lparams);
    	option6imv.setOnClickListener(new DoubleClickListener()
		{
			@Override
			public void onSingleClick(View v)
			{
			}

			@Override
			public void onDoubleClick(View v)
			{
				// custom dialog
				dialog = new Dialog(context);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.image_zoomer);
				ll = (LinearLayout)dialog.findViewById(R.id.ll);
				close = (ImageButton) dialog.findViewById(R.id.close); 
				rotate = (ImageButton) dialog.findViewById(R.id.rotate);
				imv_zoom_outer_layer = (ImageView) dialog.findViewById(R.id.imv_zoom_outer_layer);
				btn_zoom_gotit = (Button) dialog.findViewById(R.id.btn_zoom_gotit);
				SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
				// Same shared hint count and threshold of 2.
				pref_zoomer_layout_visibility_counter = prefs.getInt("MEM_ZOOMER_LAYOUT_VISIBILITY",0);
				if(pref_zoomer_layout_visibility_counter > 2)
				{
					imv_zoom_outer_layer.setVisibility(View.GONE);
					btn_zoom_gotit.setVisibility(View.GONE);
				}
				btn_zoom_gotit.setOnClickListener(new OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						// Adds to the shared in-memory count and stores it.
						zoomer_layout_visibility_counter = zoomer_layout_visibility_counter + 1;
						SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
						SharedPreferences.Editor e = prefs.edit();
						e.putInt("MEM_ZOOMER_LAYOUT_VISIBILITY",zoomer_layout_visibility_counter);
						e.commit();
						imv_zoom_outer_layer.setVisibility(View.GONE);
						btn_zoom_gotit.setVisibility(View.GONE);
					}
				});
				rotate.setOnClickListener(new OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
			    		// Same orientation toggle on the shared field.
			    		if(screen_orientation == 0)
			    		{
			    			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			    			screen_orientation = 1;
			    			rotate.setBackgroundResource(R.drawable.ic_action_rotate_left);
			    		}
			    		else
			    		{
			    			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			    			screen_orientation = 0;
			    			rotate.setBackgroundResource(R.drawable.ic_action_rotate_right);
			    		}
					}
				});	
				close.setOnClickListener(new OnClickListener()
				{
					@Override
					public void onClick(View v)
					{		
						setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		    			screen_orientation = 0;
		    			rotate.setBackgroundResource(R.drawable.ic_action_rotate_right);
						dialog.dismiss();
					}
				});	
				ll.addView(createNewDialogImageView());
				// Zooms list_Option6Img at counter, under the same enabled-and-flag condition as
				// the view.
				ByteArrayInputStream imageStream = new ByteArrayInputStream(list_Option6Img.get(counter));
	    		Bitmap theImage = BitmapFactory.decodeStream(imageStream);
				Timv.setImageBitmap(theImage);
				dialog.show();
				Window window = dialog.getWindow();
				window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			}
		});
    	return option6imv;
    }
	
	// Answer Explain
	private TextView createNewAnswerTextview()
	{
	    // The explanation text uses full width with black 14 text, like the main question text;
	    // load() adds it only for strings longer than one character.
	    ViewGroup.LayoutParams lparams = new ViewGroup.LayoutParams(
	    		ViewGroup.LayoutParams.FILL_PARENT,
	    		ViewGroup.LayoutParams.WRAP_CONTENT
	            );
	    tv_answer_explain = new TextView(this);
	    tv_answer_explain.setLayoutParams(lparams);
	    tv_answer_explain.setTextColor(Color.BLACK);
	    tv_answer_explain.setTextSize(14);
	    return tv_answer_explain;
	}
	
	private ImageView createNewAnswer1Imageview()
	{
	    LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(
	    		LinearLayout.LayoutParams.FILL_PARENT,
	    		LinearLayout.LayoutParams.WRAP_CONTENT
	            );
	    lparams.gravity = Gravity.CENTER_VERTICAL;
	    // First explanation image; its double tap zooms list_AnswerExpImg1_byte at counter.
	    imv_answer_explain1 = new ImageView(this);
	    imv_answer_explain1.setLayoutParams(lparams);
	    imv_answer_explain1.setOnClickListener(new DoubleClickListener()
		{
			@Override
			public void onSingleClick(View v)
			{
			}

			@Override
			public void onDoubleClick(View v)
			{
				// custom dialog
				dialog = new Dialog(context);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.image_zoomer);
				ll = (LinearLayout)dialog.findViewById(R.id.ll);
				close = (ImageButton) dialog.findViewById(R.id.close); 
				rotate = (ImageButton) dialog.findViewById(R.id.rotate);
				imv_zoom_outer_layer = (ImageView) dialog.findViewById(R.id.imv_zoom_outer_layer);
				btn_zoom_gotit = (Button) dialog.findViewById(R.id.btn_zoom_gotit);
				SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
				// Same shared hint count and threshold of 2.
				pref_zoomer_layout_visibility_counter = prefs.getInt("MEM_ZOOMER_LAYOUT_VISIBILITY",0);
				if(pref_zoomer_layout_visibility_counter > 2)
				{
					imv_zoom_outer_layer.setVisibility(View.GONE);
					btn_zoom_gotit.setVisibility(View.GONE);
				}
				btn_zoom_gotit.setOnClickListener(new OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						// Adds to the shared in-memory count and stores it.
						zoomer_layout_visibility_counter = zoomer_layout_visibility_counter + 1;
						SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
						SharedPreferences.Editor e = prefs.edit();
						e.putInt("MEM_ZOOMER_LAYOUT_VISIBILITY",zoomer_layout_visibility_counter);
						e.commit();
						imv_zoom_outer_layer.setVisibility(View.GONE);
						btn_zoom_gotit.setVisibility(View.GONE);
					}
				});
				rotate.setOnClickListener(new OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						// Same orientation toggle on the shared field.
						if(screen_orientation == 0)
			    		{
			    			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			    			screen_orientation = 1;
			    			rotate.setBackgroundResource(R.drawable.ic_action_rotate_left);
			    		}
			    		else
			    		{
			    			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			    			screen_orientation = 0;
			    			rotate.setBackgroundResource(R.drawable.ic_action_rotate_right);
			    		}
					}
				});	
				close.setOnClickListener(new OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		    			screen_orientation = 0;
		    			rotate.setBackgroundResource(R.drawable.ic_action_rotate_right);
						dialog.dismiss();
					}
				});	
				ll.addView(createNewDialogImageView());
				// Zooms the first explanation image of the question at the current counter.
				ByteArrayInputStream imageStream = new ByteArrayInputStream(list_AnswerExpImg1_byte.get(counter));
	    		Bitmap theImage = BitmapFactory.decodeStream(imageStream);
				Timv.setImageBitmap(theImage);
				dialog.show();
				Window window = dialog.getWindow();
				window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			}
		});
	    return imv_answer_explain1;
	}
	
	private ImageView createNewAnswer2Imageview()
	{
	    LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(
	    		LinearLayout.LayoutParams.FILL_PARENT,
	    		LinearLayout.LayoutParams.WRAP_CONTENT
	            );
	    lparams.gravity = Gravity.CENTER_VERTICAL;
	    // Second explanation image; its double tap zooms list_AnswerExpImg2_byte at counter.
	    imv_answer_explain2 = new ImageView(this);
	    imv_answer_explain2.setLayoutParams(lparams);
	    imv_answer_explain2.setOnClickListener(new DoubleClickListener()
		{
			@Override
			public void onSingleClick(View v)
			{
			}

			@Override
			public void onDoubleClick(View v)
			{
				// custom dialog
				dialog = new Dialog(context);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.image_zoomer);
				ll = (LinearLayout)dialog.findViewById(R.id.ll);
				close = (ImageButton) dialog.findViewById(R.id.close); 
				rotate = (ImageButton) dialog.findViewById(R.id.rotate);
				imv_zoom_outer_layer = (ImageView) dialog.findViewById(R.id.imv_zoom_outer_layer);
				btn_zoom_gotit = (Button) dialog.findViewById(R.id.btn_zoom_gotit);
				SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
				// Same shared hint count and threshold of 2.
				pref_zoomer_layout_visibility_counter = prefs.getInt("MEM_ZOOMER_LAYOUT_VISIBILITY",0);
				if(pref_zoomer_layout_visibility_counter > 2)
				{
					imv_zoom_outer_layer.setVisibility(View.GONE);
					btn_zoom_gotit.setVisibility(View.GONE);
				}
				btn_zoom_gotit.setOnClickListener(new OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						// Adds to the shared in-memory count and stores it.
						zoomer_layout_visibility_counter = zoomer_layout_visibility_counter + 1;
						SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
						SharedPreferences.Editor e = prefs.edit();
						e.putInt("MEM_ZOOMER_LAYOUT_VISIBILITY",zoomer_layout_visibility_counter);
						e.commit();
						imv_zoom_outer_layer.setVisibility(View.GONE);
						btn_zoom_gotit.setVisibility(View.GONE);
					}
				});
				rotate.setOnClickListener(new OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						// Same orientation toggle on the shared field.
						if(screen_orientation == 0)
			    		{
			    			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			    			screen_orientation = 1;
			    			rotate.setBackgroundResource(R.drawable.ic_action_rotate_left);
			    		}
			    		else
			    		{
			    			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			    			screen_orientation = 0;
			    			rotate.setBackgroundResource(R.drawable.ic_action_rotate_right);
			    		}
					}
				});	
				close.setOnClickListener(new OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		    			screen_orientation = 0;
		    			rotate.setBackgroundResource(R.drawable.ic_action_rotate_right);
						dialog.dismiss();
					}
				});	
				ll.addView(createNewDialogImageView());
				// Zooms the second explanation image at the current counter; as in every zoom
				// handler, null bytes make the stream constructor throw.
				ByteArrayInputStream imageStream = new ByteArrayInputStream(list_AnswerExpImg2_byte.get(counter));
	    		Bitmap theImage = BitmapFactory.decodeStream(imageStream);
				Timv.setImageBitmap(theImage);
				dialog.show();
				Window window = dialog.getWindow();
				window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);	
			}
		});
	    return imv_answer_explain2;
	}	
}
