/*
 * Shows a read-only review of one finished test, one question at a time, with the correct option
 * and the user's chosen option marked on fixed badge views. onCreate binds the layout views and
 * reads the paper code, the starting position and the chosen options from the launching Intent.
 * Only when a network is reported, get_data reads a text table and a byte table for that paper and
 * user, copies their rows in reverse order into parallel lists, and calls load. load renders the
 * question at index counter by appending freshly built views to empty containers and setting badge
 * backgrounds; the previous and next buttons clear those containers, reset the badges, step
 * counter and call load again. Each image view built for a question opens a full-screen zoom
 * dialog on a double tap, which decodes the stored bytes again, toggles the requested orientation,
 * and counts dismissals of a hint overlay in shared preferences.
 */
package com.branolin.tcc;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.ActivityInfo;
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
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * One activity instance reviews one paper for one user; all per-question data lives in the
 * parallel lists below, and the shared counter field selects which position every list is read at.
 */
public class Archive_Cat_Labortory_Test_Review extends Activity {
	/* Variables for SQLite Database */
	static final String KEY_QUESTION_ID = "QuestionID";
	/**
	 * Keys into the row maps returned by DBAdapter: flag and text keys are read from the
	 * text-table maps, image keys from the byte-table maps, so each string must match the stored
	 * key exactly.
	 */
	static final String KEY_HAS_QUESTION_TEXT = "HasQuestionText";
	static final String KEY_QUESTION_TEXT = "QuestionText";
	static final String KEY_QUESTION = "Question";
	static final String KEY_HAS_QUESTION_IMAGE1 = "HasQuestionImage1";
	/**
	 * Image keys such as this one are looked up only in the byte-table map, paired with a flag key
	 * that is read from the text-table map.
	 */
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
	/**
	 * Options 5 and 6 carry an extra enable flag; when it is not "true" load hides the whole
	 * option row instead of showing text or an image.
	 */
	static final String KEY_ENABLE_OPTION5 = "EnableOption5";
	static final String KEY_HAS_OPTION_IMAGE5 = "HasOptionImg5";
	static final String KEY_OPTION5_IMAGE = "Option5Img";
	static final String KEY_OPTION5 = "Option5";
	static final String KEY_ENABLE_OPTION6 = "EnableOption6";
	static final String KEY_HAS_OPTION_IMAGE6 = "HasOptionImg6";
	static final String KEY_OPTION6_IMAGE = "Option6Img";
	static final String KEY_OPTION6 = "Option6";
	/**
	 * Compared as a string with the chosen option passed in the Intent; load recognises only the
	 * values "1" to "6".
	 */
	static final String KEY_CORRECT_ANSWER = "CorrectAnswer";
	static final String KEY_MARKS = "Marks";
	static final String KEY_N_MARKS = "NMark";
	static final String KEY_SUBJECT_ID = "SubjectID";
	static final String KEY_HAS_ANSWER_IMG1 = "HasAnswerImg1";
	static final String KEY_ANSWER_EXP_IMG1 = "AnswerExpImg1";
	static final String KEY_HAS_ANSWER_IMG2 = "HasAnswerImg2";
	static final String KEY_ANSWER_EXP_IMG2 = "AnswerExpImg2";
	static final String KEY_ANSWER_EXPLAIN = "AnswerExplan";

	/* Variable for Allocation Of Memory To Views Which Are Created Dynamically */
	TextView option1tv, option2tv, option3tv, option4tv, option5tv, option6tv,
			tv_answer_explain, tv_question, tv_question2;
	/**
	 * Containers from the layout; load appends views into ll_question, ll_question2, ll_question3,
	 * ll_answer1 to ll_answer6 and ll_explain_answer, so these must be emptied before every load
	 * after the first. ll_answer5_main and ll_answer6_main wrap options 5 and 6 and are shown or
	 * hidden as whole rows.
	 */
	LinearLayout ll_question, ll_question2, ll_question3, ll_answer,
			ll_answer1, ll_answer2, ll_answer3, ll_answer4, ll_answer5,
			ll_answer5_main, ll_answer6, ll_answer6_main, ll_explain_answer;
	/**
	 * Each field holds the image view most recently returned by its create method; load writes the
	 * decoded bitmap through the field right after adding the view, so the create call must come
	 * before setImageBitmap.
	 */
	ImageView QTIMGimv, imv_question, imv_question2, imv_question3,
			option1imv, option2imv, option3imv, option4imv, option5imv,
			option6imv, imv_answer_explain1, imv_answer_explain2;

	String total_question = "";
	Button btn_next, btn_prev, btn_zoom_gotit;
	/**
	 * Opened and closed inside get_data only; it is not held open while the user moves between
	 * questions.
	 */
	DBAdapter db;
	long id;
	TextView tv_testname, tv_total_question, tv_question_number,
			tv_question_number2;
	/**
	 * Option badges and sign marks fixed in the layout and never rebuilt; their backgrounds carry
	 * over from one load to the next unless reset, which is why both navigation handlers reset all
	 * twelve first.
	 */
	ImageView imv_option1, imv_option2, imv_option3, imv_option4, imv_option5,
			imv_option6, imv_option1_sign, imv_option2_sign, imv_option3_sign,
			imv_option4_sign, imv_option5_sign, imv_option6_sign,imv_zoom_outer_layer;

	/* Variables for Handling Of Arrays Storing Fetched Data */
	ArrayList<String> list_QuestionID = new ArrayList<String>();
	/**
	 * Parallel lists: after get_data, position i in every list describes the same question, so
	 * each must be appended in the same loop iteration. Flag lists hold strings, and load treats
	 * only the exact text "true" as set, so "True" or "1" counts as unset.
	 */
	ArrayList<String> list_HasQuestionText = new ArrayList<String>();
	ArrayList<String> list_QuestionText = new ArrayList<String>();
	ArrayList<String> list_Question = new ArrayList<String>();
	ArrayList<String> list_HasQuestionImage1 = new ArrayList<String>();
	/**
	 * Byte lists keep whatever the byte map returns for a key; load reads an entry only when the
	 * matching flag is "true".
	 */
	ArrayList<byte[]> list_Qimg1 = new ArrayList<byte[]>();
	ArrayList<String> list_HasQuestionImage2 = new ArrayList<String>();
	ArrayList<byte[]> list_Qimg2 = new ArrayList<byte[]>();
	ArrayList<String> list_HasQuestionImage3 = new ArrayList<String>();
	ArrayList<byte[]> list_Qimg3 = new ArrayList<byte[]>();
	ArrayList<String> list_HasQTIMG = new ArrayList<String>();
	ArrayList<byte[]> list_QTIMG = new ArrayList<byte[]>();
	ArrayList<String> list_HasOptionImg1 = new ArrayList<String>();
	ArrayList<byte[]> list_Option1Img = new ArrayList<byte[]>();
	ArrayList<String> list_Option1 = new ArrayList<String>();
	ArrayList<String> list_HasOptionImg2 = new ArrayList<String>();
	ArrayList<byte[]> list_Option2Img = new ArrayList<byte[]>();
	ArrayList<String> list_Option2 = new ArrayList<String>();
	ArrayList<String> list_HasOptionImg3 = new ArrayList<String>();
	ArrayList<byte[]> list_Option3Img = new ArrayList<byte[]>();
	ArrayList<String> list_Option3 = new ArrayList<String>();
	ArrayList<String> list_HasOptionImg4 = new ArrayList<String>();
	ArrayList<byte[]> list_Option4Img = new ArrayList<byte[]>();
	ArrayList<String> list_Option4 = new ArrayList<String>();
	/**
	 * Enable flags for the optional fifth and sixth options, read alongside their own image flags.
	 */
	ArrayList<String> list_EnableOption5 = new ArrayList<String>();
	ArrayList<String> list_HasOption5Img = new ArrayList<String>();
	ArrayList<byte[]> list_Option5Img = new ArrayList<byte[]>();
	ArrayList<String> list_Option5 = new ArrayList<String>();
	ArrayList<String> list_EnableOption6 = new ArrayList<String>();
	ArrayList<String> list_HasOption6Img = new ArrayList<String>();
	ArrayList<byte[]> list_Option6Img = new ArrayList<byte[]>();
	ArrayList<String> list_Option6 = new ArrayList<String>();
	ArrayList<String> list_CorrectAnswer = new ArrayList<String>();
	ArrayList<String> list_Marks = new ArrayList<String>();
	ArrayList<String> list_NMark = new ArrayList<String>();
	ArrayList<String> list_SubjectID = new ArrayList<String>();
	ArrayList<String> list_AnswerExplan = new ArrayList<String>();
	ArrayList<String> list_HasAnswerImg1 = new ArrayList<String>();
	ArrayList<byte[]> list_AnswerExpImg1_byte = new ArrayList<byte[]>();
	ArrayList<String> list_HasAnswerImg2 = new ArrayList<String>();
	ArrayList<byte[]> list_AnswerExpImg2_byte = new ArrayList<byte[]>();

	ArrayList<String> list_parent = new ArrayList<String>();
	ArrayList<String> list_exam_time = new ArrayList<String>();
	ArrayList<String> list_subject_name = new ArrayList<String>();
	ArrayList<String> list_q_count = new ArrayList<String>();

	/**
	 * Replaced in onCreate by the list passed in the Intent; it is indexed with the same counter
	 * as the question lists, so it needs an entry for each position, in the same reversed order
	 * that get_data produces.
	 */
	ArrayList<String> list_option_no = new ArrayList<String>();
	ArrayList<byte[]> images = new ArrayList<byte[]>();
	byte[] logoImage;
	ArrayList<String> table_heading_array;
	ArrayList<String> table_body_array;
	/**
	 * Zero-based index of the question on screen into every parallel list; overwritten from the
	 * Intent in onCreate, stepped by the buttons, and read by load and by each zoom dialog at the
	 * moment of the tap.
	 */
	int counter = 1;

	/* Variables For Storing Info From SP */
	String userid = "";
	String username = "";
	String password = "";
	/**
	 * This initial value is replaced in onCreate by the Intent extra before any table name or
	 * preference key is built from it.
	 */
	String paper_code = "87";
	String test_name = "";
	String CurrentDate = "";
	String CurrentDate2 = "";
	public AlertDialog pgdialog;
	/**
	 * Set to the text table's row count in get_data; it stays 0 when get_data is skipped, which
	 * sends both navigation buttons into their toast branch.
	 */
	int no_of_question_int;

	/* Misc */
	final Context context = this;
	/**
	 * Shared by every zoom dialog; each double tap overwrites the field, and a close button
	 * dismisses whichever dialog the field refers to when pressed.
	 */
	Dialog dialog, dialog2, dialog3;
	/**
	 * Assigned by createNewDialogImageView, so it always refers to the view of the most recently
	 * built zoom dialog.
	 */
	TouchImageView Timv;
	LinearLayout ll;
	/**
	 * Reassigned from each new zoom dialog's content; the rotate listener reads the field to
	 * change its own icon.
	 */
	ImageButton close,rotate;
	/**
	 * 0 means portrait was last requested or nothing has been requested yet, 1 means landscape;
	 * toggled by the rotate button and reset to 0 by close.
	 */
	int screen_orientation = 0;
	/**
	 * Counts hint-button presses in this activity instance, starting at 0, and is what gets
	 * written to MEM_ZOOMER_LAYOUT_VISIBILITY, replacing the stored value. Example: with 5 stored,
	 * the first press in a new instance writes 1.
	 */
	int zoomer_layout_visibility_counter = 0;
	/**
	 * Last value read from MEM_ZOOMER_LAYOUT_VISIBILITY when a zoom dialog opens; a value above 2
	 * hides the hint overlay and its button.
	 */
	int pref_zoomer_layout_visibility_counter = 0;
	/**
	 * Raw rows from the text table and the byte table; get_data pairs them by index, so both must
	 * return rows in matching order and listItems2 needs at least as many rows as listItems.
	 */
	ArrayList<HashMap<String, String>> listItems = new ArrayList<HashMap<String, String>>();
	ArrayList<HashMap<String, byte[]>> listItems2 = new ArrayList<HashMap<String, byte[]>>();

	/**
	 * Order matters here: initialize must bind the views before get_data calls load, and
	 * paper_code, counter and list_option_no must be read from the extras before get_data builds
	 * table names and indexes lists. The listeners are attached whether or not loading ran.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.archive_cat_labortory_test_review);
		initialize();
		Bundle bundle = this.getIntent().getExtras();
		// The paper code forms part of both table names and of the preference key read in
		// get_data.
		paper_code = bundle.getString("paper_code");

		// Bundle.getInt yields 0 when the key is absent, so the review then starts at list
		// position 0.
		counter = bundle.getInt("counter");
		Log.v("counter", Integer.toString(counter));
		// Chosen option numbers as strings, one per question position; load compares each with the
		// stored correct answer.
		list_option_no = bundle.getStringArrayList("list_option_no");
		// User id stored under MEM3 with an empty default; it forms the last part of both table
		// names.
		userid = PreferenceManager.getDefaultSharedPreferences(
				getApplicationContext()).getString("MEM3", "");
		db = new DBAdapter(this);

		// Data is read only when CFabUtils.isNetworkConnected returns true; otherwise the lists
		// stay empty and no question is rendered.
		if (CFabUtils.isNetworkConnected(this)) {
			get_data();
		} else {
			CFabUtils.showNoInternet(this);
			Log.v("internet is not connected", "internet is not connected");
		}
		
		// Moves back one position. The guard rejects position 0 and an empty set; with 10
		// questions and counter 4, the handler clears the containers, resets all six badges and
		// signs, sets counter to 3 and reloads.
		btn_prev.setOnClickListener(new OnClickListener() {

			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View arg0) {
				if (counter != 0 && no_of_question_int > 0) {
					// Every container that load appends to is emptied; without this the previous
					// question's views would remain above the new ones.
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

					// Each badge goes back to its plain drawable because load changes only the one
					// or two badges for the correct and chosen options and would otherwise leave
					// the previous question's marks.
					imv_option1.setBackgroundResource(R.drawable.onenc);
					imv_option2.setBackgroundResource(R.drawable.twonc);
					imv_option3.setBackgroundResource(R.drawable.threenc);
					imv_option4.setBackgroundResource(R.drawable.fournc);
					imv_option5.setBackgroundResource(R.drawable.fivenc);
					imv_option6.setBackgroundResource(R.drawable.sixnc);

					// Sign marks are cleared for the same reason; setBackgroundDrawable is
					// deprecated, hence the suppression on onClick.
					imv_option1_sign.setBackgroundDrawable(null);
					imv_option2_sign.setBackgroundDrawable(null);
					imv_option3_sign.setBackgroundDrawable(null);
					imv_option4_sign.setBackgroundDrawable(null);
					imv_option5_sign.setBackgroundDrawable(null);
					imv_option6_sign.setBackgroundDrawable(null);
					// Decremented before load so load reads the new position.
					counter--;
					load();

				} else {
					// At position 0, or when nothing was loaded, the tap starts VibrateService and
					// shows a toast instead of moving.
					Intent intentVibrate = new Intent(
							getApplicationContext(), VibrateService.class);
					startService(intentVibrate);
					Toast.makeText(getApplicationContext(), "No Previous Questions",
							Toast.LENGTH_SHORT).show();
				}
			}
		});
		// Moves forward while a later position exists: with 10 questions, counter 8 becomes 9, and
		// at 9, the last index, the else branch runs. With no questions the bound is -1, so every
		// counter value lands in the else branch.
		btn_next.setOnClickListener(new OnClickListener() {

			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View arg0) {

				if (counter < (no_of_question_int - 1)) {
					// Same clearing and badge reset as the previous button, done before counter
					// changes and load runs.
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

					// Incremented before load so load renders the next position.
					counter++;
					load();
				} else {
					// Past the last position the handler only starts VibrateService and shows a
					// toast; counter is unchanged.
					Intent intentVibrate = new Intent(
							getApplicationContext(), VibrateService.class);
					startService(intentVibrate);
					Toast.makeText(getApplicationContext(), "No More Questions",
							Toast.LENGTH_SHORT).show();
				}
			}
		});

	}

	/**
	 * Reads the review data for the current paper and user and shows the question at counter. Both
	 * tables are named from paper_code and userid, with a _text_review or _byte_review suffix.
	 * Rows are copied from last to first, so list position 0 holds the final row: with 3 rows,
	 * positions 0, 1 and 2 hold rows 2, 1 and 0.
	 */
	private void get_data() {
		SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());
		sp.edit();
		total_question = sp.getString("MEM_TOTAL_QUESTION" + paper_code + userid, "0");

		// The adapter is opened before reading and closed at the end of this method, after load
		// has consumed the lists.
		db.open();
		listItems = db.getRecords("table_clt_" + paper_code + "_" + userid + "_text_review");
		listItems2 = db.getRecords2("table_clt_" + paper_code + "_" + userid + "_byte_review");

		// The question count comes from the text table only; the byte table is read with the same
		// indices.
		no_of_question_int = listItems.size();
		
		// Iterates downward so the lists are filled in reverse row order; with no rows the body
		// does not run.
		for(int i = no_of_question_int-1;i>=0;i--)
		{
			
			// These fresh maps are replaced on the next two lines by the stored row maps, so only
			// the stored rows are read.
			HashMap<String, String> map = new HashMap<String, String>();
			HashMap<String, byte[]> map2 = new HashMap<String, byte[]>();
			
			 // Text and byte maps for one question are taken at the same index i, which pairs the
			 // two tables by position.
			 map = listItems.get(i);
			 map2 = listItems2.get(i);
			 
			
			/* Copying the content of the HashMap Array into the ArrayLists */
			list_QuestionID.add(map.get(KEY_QUESTION_ID).toString());
			// Every text value must be present, since toString() is called on it; a missing key
			// throws NullPointerException and ends the copy.
			list_HasQuestionText.add(map.get(KEY_HAS_QUESTION_TEXT).toString());
			list_QuestionText.add(map.get(KEY_QUESTION_TEXT).toString());
			list_Question.add(map.get(KEY_QUESTION).toString());
			list_HasQuestionImage1.add(map.get(KEY_HAS_QUESTION_IMAGE1).toString());
			// Byte values are added as returned, without toString(), so a null image entry is
			// stored as null.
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
			// Options 5 and 6 also record the enable flag that decides whether their rows appear
			// at all.
			list_EnableOption5.add(map.get(KEY_ENABLE_OPTION5).toString());
			list_HasOption5Img.add(map.get(KEY_HAS_OPTION_IMAGE5).toString());
			list_Option5Img.add(map2.get(KEY_OPTION5_IMAGE));
			list_Option5.add(map.get(KEY_OPTION5).toString());
			list_EnableOption6.add(map.get(KEY_ENABLE_OPTION6).toString());
			list_HasOption6Img.add(map.get(KEY_HAS_OPTION_IMAGE6).toString());			
			list_Option6Img.add(map2.get(KEY_OPTION6_IMAGE));
			list_Option6.add(map.get(KEY_OPTION6).toString());
			// Kept as text so load can compare it directly with the chosen option string from the
			// Intent.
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
		// load runs once the lists are fully built, using the counter taken from the Intent.
		load();
		// The total shown is the text table's row count.
		tv_total_question.setText(Integer.toString(no_of_question_int));
		// Closed only after load, since load reads the lists rather than the database.
		db.close();
	
	}

	/* Function To Load Data */
	@SuppressWarnings("deprecation")
	protected void load() {
		// Renders the question at counter into the containers and marks the option badges. It
		// expects counter within 0 to no_of_question_int - 1 and the containers already empty,
		// because views are appended. Each flagged image is decoded with BitmapFactory, which
		// yields null for bytes it cannot decode, leaving that view without an image.
		ByteArrayInputStream bais;
		Bitmap Qbmp, option1bmp, option2bmp, option3bmp, option4bmp, option5bmp, option6bmp, exp1bmp, exp2bmp, timg;

		/* Changing Images Based On Correct Option And User Selected Option */
		if (list_CorrectAnswer.get(counter).equals(list_option_no.get(counter))) {

			// Chosen equals correct: only that option gets the r badge and the write sign.
			// Example: correct "2" and chosen "2" set imv_option2 to twor and imv_option2_sign to
			// write.
			if (list_CorrectAnswer.get(counter).equals("1")) {
				imv_option1.setBackgroundResource(R.drawable.oner);
				imv_option1_sign.setBackgroundResource(R.drawable.write);
			} else if (list_CorrectAnswer.get(counter).equals("2")) {
				imv_option2.setBackgroundResource(R.drawable.twor);
				imv_option2_sign.setBackgroundResource(R.drawable.write);
			} else if (list_CorrectAnswer.get(counter).equals("3")) {
				imv_option3.setBackgroundResource(R.drawable.threer);
				imv_option3_sign.setBackgroundResource(R.drawable.write);
			} else if (list_CorrectAnswer.get(counter).equals("4")) {
				imv_option4.setBackgroundResource(R.drawable.fourr);
				imv_option4_sign.setBackgroundResource(R.drawable.write);
			} else if (list_CorrectAnswer.get(counter).equals("5")) {
				imv_option5.setBackgroundResource(R.drawable.fiver);
				imv_option5_sign.setBackgroundResource(R.drawable.write);
			} else if (list_CorrectAnswer.get(counter).equals("6")) {
				imv_option6.setBackgroundResource(R.drawable.sixr);
				imv_option6_sign.setBackgroundResource(R.drawable.write);
			}

		} else {

			// Chosen differs: the correct option gets its r badge first, then the chosen option
			// gets a w badge and the wrong sign. Example: correct "3" and chosen "1" mark option 3
			// with threer and option 1 with onew plus wrong. A chosen value outside "1" to "6"
			// marks only the correct option.
			if (list_CorrectAnswer.get(counter).equals("1")) {
				imv_option1.setBackgroundResource(R.drawable.oner);
			} else if (list_CorrectAnswer.get(counter).equals("2")) {
				imv_option2.setBackgroundResource(R.drawable.twor);
			} else if (list_CorrectAnswer.get(counter).equals("3")) {
				imv_option3.setBackgroundResource(R.drawable.threer);
			} else if (list_CorrectAnswer.get(counter).equals("4")) {
				imv_option4.setBackgroundResource(R.drawable.fourr);
			} else if (list_CorrectAnswer.get(counter).equals("5")) {
				imv_option5.setBackgroundResource(R.drawable.fiver);
			} else if (list_CorrectAnswer.get(counter).equals("6")) {
				imv_option6.setBackgroundResource(R.drawable.sixr);
			}

			// This runs after the correct-option branch, so a w badge would win on a shared
			// option; equal values never reach here because they take the first branch.
			if (list_option_no.get(counter).equals("1")) {
				imv_option1.setBackgroundResource(R.drawable.onew);
				imv_option1_sign.setBackgroundResource(R.drawable.wrong);
			} else if (list_option_no.get(counter).equals("2")) {
				imv_option2.setBackgroundResource(R.drawable.twow);
				imv_option2_sign.setBackgroundResource(R.drawable.wrong);
			} else if (list_option_no.get(counter).equals("3")) {
				imv_option3.setBackgroundResource(R.drawable.threew);
				imv_option3_sign.setBackgroundResource(R.drawable.wrong);
			} else if (list_option_no.get(counter).equals("4")) {
				imv_option4.setBackgroundResource(R.drawable.fourw);
				imv_option4_sign.setBackgroundResource(R.drawable.wrong);
			} else if (list_option_no.get(counter).equals("5")) {
				imv_option5.setBackgroundResource(R.drawable.fivew);
				imv_option5_sign.setBackgroundResource(R.drawable.wrong);
			} else if (list_option_no.get(counter).equals("6")) {
				imv_option6.setBackgroundResource(R.drawable.sixw);
				imv_option6_sign.setBackgroundResource(R.drawable.wrong);
			}

		}

		/* Setting The Question And Question Number */
		Log.v("counter", Integer.toString(counter));
		// The number shown is the stored QuestionID, not counter + 1, so it follows the database's
		// numbering rather than the reversed list order.
		tv_question_number.setText(list_QuestionID.get(counter));
		tv_question_number2.setText(list_QuestionID.get(counter) + ".");

		/* QTIMG Image */
		if (list_HasQTIMG.get(counter).equals("true")) {
			ll_question.addView(createNewQuestionQTIMGImageview());
			// The byte array must be non-null whenever the flag is "true", because
			// ByteArrayInputStream throws NullPointerException on a null array.
			bais = new ByteArrayInputStream(list_QTIMG.get(counter));
			timg = BitmapFactory.decodeStream(bais);
			QTIMGimv.setImageBitmap(timg);

		}
		/* Question Text */
		if (list_HasQuestionText.get(counter).equals("true")) {
			// Question text goes to ll_question2, separate from the paragraph and images placed in
			// ll_question3.
			ll_question2.addView(createNewQuestionTextview2());
			tv_question2.setText(list_QuestionText.get(counter));

		}
		/* Question Paragraph */
		if (list_Question.get(counter).length() > 1) {
			ll_question3.addView(createNewQuestionTextview());
			tv_question.setText(list_Question.get(counter));
		}

		/* Question Images */
		if (list_HasQuestionImage1.get(counter).equals("true")) {
			// Up to three question images follow the paragraph in ll_question3, in order 1, 2, 3,
			// each only when its own flag is "true".
			ll_question3.addView(createNewQuestionImageview());
			bais = new ByteArrayInputStream(list_Qimg1.get(counter));
			Qbmp = BitmapFactory.decodeStream(bais);
			imv_question.setImageBitmap(Qbmp);

		}
		if (list_HasQuestionImage2.get(counter).equals("true")) {
			ll_question3.addView(createNewQuestionImageview2());
			bais = new ByteArrayInputStream(list_Qimg2.get(counter));
			Qbmp = BitmapFactory.decodeStream(bais);
			imv_question2.setImageBitmap(Qbmp);

		}
		if (list_HasQuestionImage3.get(counter).equals("true")) {
			ll_question3.addView(createNewQuestionImageview3());
			bais = new ByteArrayInputStream(list_Qimg3.get(counter));
			Qbmp = BitmapFactory.decodeStream(bais);
			imv_question3.setImageBitmap(Qbmp);
		}

		/* Options Images */
		if (list_HasOptionImg1.get(counter).equals("true")) {
			// Options 1 to 4 always get exactly one view each: the image when its flag is "true",
			// otherwise the option text, which may be empty.
			ll_answer1.addView(createNewOption1Imageview());
			bais = new ByteArrayInputStream(list_Option1Img.get(counter));
			option1bmp = BitmapFactory.decodeStream(bais);
			option1imv.setImageBitmap(option1bmp);

		} else {
			ll_answer1.addView(createNewOption1Textview());
			option1tv.setText(list_Option1.get(counter));
		}
		if (list_HasOptionImg2.get(counter).equals("true")) {
			ll_answer2.addView(createNewOption2Imageview());
			bais = new ByteArrayInputStream(list_Option2Img.get(counter));
			option2bmp = BitmapFactory.decodeStream(bais);
			option2imv.setImageBitmap(option2bmp);

		} else {
			ll_answer2.addView(createNewOption2Textview());
			option2tv.setText(list_Option2.get(counter));
		}
		if (list_HasOptionImg3.get(counter).equals("true")) {
			ll_answer3.addView(createNewOption3Imageview());
			bais = new ByteArrayInputStream(list_Option3Img.get(counter));
			option3bmp = BitmapFactory.decodeStream(bais);
			option3imv.setImageBitmap(option3bmp);

		} else {
			ll_answer3.addView(createNewOption3Textview());
			option3tv.setText(list_Option3.get(counter));
		}
		if (list_HasOptionImg4.get(counter).equals("true")) {
			ll_answer4.addView(createNewOption4Imageview());
			bais = new ByteArrayInputStream(list_Option4Img.get(counter));
			option4bmp = BitmapFactory.decodeStream(bais);
			option4imv.setImageBitmap(option4bmp);

		} else {
			ll_answer4.addView(createNewOption4Textview());
			option4tv.setText(list_Option4.get(counter));
		}
		// Rows 5 and 6 appear only when enabled, and inside the row the same image-or-text choice
		// applies; a disabled row is set to GONE so it takes no space. Visibility is set on every
		// load because the navigation handlers do not reset these rows.
		if (list_EnableOption5.get(counter).equals("true")) {
			ll_answer5_main.setVisibility(View.VISIBLE);
			if (list_HasOption5Img.get(counter).equals("true")) {
				ll_answer5.addView(createNewOption5Imageview());
				bais = new ByteArrayInputStream(list_Option5Img.get(counter));
				option5bmp = BitmapFactory.decodeStream(bais);
				option5imv.setImageBitmap(option5bmp);

			} else {
				ll_answer5.addView(createNewOption5Textview());
				option5tv.setText(list_Option5.get(counter));
			}
		} else {
			ll_answer5_main.setVisibility(View.GONE);
		}
		// Same enable check for option 6, independent of option 5, so option 6 can show while
		// option 5 is hidden.
		if (list_EnableOption6.get(counter).equals("true")) {
			ll_answer6_main.setVisibility(View.VISIBLE);
			if (list_HasOption6Img.get(counter).equals("true")) {
				ll_answer6.addView(createNewOption6Imageview());
				bais = new ByteArrayInputStream(list_Option6Img.get(counter));
				option6bmp = BitmapFactory.decodeStream(bais);
				option6imv.setImageBitmap(option6bmp);

			} else {
				ll_answer6.addView(createNewOption6Textview());
				option6tv.setText(list_Option6.get(counter));
			}
		} else {
			ll_answer6_main.setVisibility(View.GONE);
		}

		/* Answer Explanation And Images */
		if (list_AnswerExplan.get(counter).length() > 1) {
			// Same more-than-one-character rule as the question paragraph.
			ll_explain_answer.addView(createNewAnswerTextview());
			tv_answer_explain.setText(list_AnswerExplan.get(counter));
		}

		if (list_HasAnswerImg1.get(counter).equals("true")) {
			// Explanation images are appended after the explanation text in ll_explain_answer,
			// image 1 before image 2.
			ll_explain_answer.addView(createNewAnswer1Imageview());
			bais = new ByteArrayInputStream(list_AnswerExpImg1_byte
					.get(counter));
			exp1bmp = BitmapFactory.decodeStream(bais);
			imv_answer_explain1.setImageBitmap(exp1bmp);

		}
		if (list_HasAnswerImg2.get(counter).equals("true")) {
			ll_explain_answer.addView(createNewAnswer2Imageview());
			bais = new ByteArrayInputStream(list_AnswerExpImg2_byte
					.get(counter));
			exp2bmp = BitmapFactory.decodeStream(bais);
			imv_answer_explain2.setImageBitmap(exp2bmp);

		}

	}

	/* Function To Initialize And Setting Views To Variables */
	private void initialize() {
		/* LinearLayouts */
		ll_question = (LinearLayout) findViewById(R.id.ll_question);
		// Binds only the views fixed in the layout; question, option and explanation views are
		// built per load instead. It must run after setContentView, since findViewById searches
		// the content set there.
		ll_question2 = (LinearLayout) findViewById(R.id.ll_question2);
		ll_question3 = (LinearLayout) findViewById(R.id.ll_question3);
		ll_answer = (LinearLayout) findViewById(R.id.ll_answer);
		ll_answer1 = (LinearLayout) findViewById(R.id.ll_answer1);
		ll_answer2 = (LinearLayout) findViewById(R.id.ll_answer2);
		ll_answer3 = (LinearLayout) findViewById(R.id.ll_answer3);
		ll_answer4 = (LinearLayout) findViewById(R.id.ll_answer4);
		ll_answer5_main = (LinearLayout) findViewById(R.id.ll_answer5_main);
		ll_answer5 = (LinearLayout) findViewById(R.id.ll_answer5);
		ll_answer6_main = (LinearLayout) findViewById(R.id.ll_answer6_main);
		ll_answer6 = (LinearLayout) findViewById(R.id.ll_answer6);
		ll_explain_answer = (LinearLayout) findViewById(R.id.ll_explain_answer);

		/* ImageView */
		imv_option1 = (ImageView) findViewById(R.id.imv_option1);
		imv_option2 = (ImageView) findViewById(R.id.imv_option2);
		imv_option3 = (ImageView) findViewById(R.id.imv_option3);
		imv_option4 = (ImageView) findViewById(R.id.imv_option4);
		imv_option5 = (ImageView) findViewById(R.id.imv_option5);
		imv_option6 = (ImageView) findViewById(R.id.imv_option6);

		// Sign views are separate from the badge views and receive the write or wrong mark in
		// load.
		imv_option1_sign = (ImageView) findViewById(R.id.imv_option1_sign);
		imv_option2_sign = (ImageView) findViewById(R.id.imv_option2_sign);
		imv_option3_sign = (ImageView) findViewById(R.id.imv_option3_sign);
		imv_option4_sign = (ImageView) findViewById(R.id.imv_option4_sign);
		imv_option5_sign = (ImageView) findViewById(R.id.imv_option5_sign);
		imv_option6_sign = (ImageView) findViewById(R.id.imv_option6_sign);

		/* Buttons */
		btn_prev = (Button) findViewById(R.id.btn_prev);
		// Listeners for both buttons are attached in onCreate after this binding.
		btn_next = (Button) findViewById(R.id.btn_next);

		/* TextView */
		tv_question_number = (TextView) findViewById(R.id.tv_question_number);
		// Filled with the question count at the end of get_data.
		tv_total_question = (TextView) findViewById(R.id.tv_total_question);
		tv_question_number2 = (TextView) findViewById(R.id.tv_question_number2);
	}

	/* Create New Dialog ImageView */
	private TouchImageView createNewDialogImageView() {
		// Creating Layout Parameters
		LayoutParams lparams = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		// Builds the zoomable view for a zoom dialog, filling its parent and centred, and stores
		// it in Timv so the caller can set the bitmap afterwards. LinearLayout.LayoutParams is
		// used, as imported, so the gravity applies inside the dialog's LinearLayout.
		lparams.gravity = Gravity.CENTER;

		// Creating TouchImageView Object
		Timv = new TouchImageView(this);
		Timv.setLayoutParams(lparams);

		// Returning Reference To The New View
		return Timv;
	}

	/* Create New Question Textview */
	private TextView createNewQuestionTextview() {
		// Creating Layout Parameters
		ViewGroup.LayoutParams lparams = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		// Creating TextView Object
		tv_question = new TextView(this);
		// A new view per call, stored in tv_question for load to fill with the paragraph;
		// setTextSize(14) is in scaled-pixel units.
		tv_question.setLayoutParams(lparams);
		tv_question.setTextColor(Color.BLACK);
		tv_question.setTextSize(14);

		// Returning Reference To The New View
		return tv_question;
	}

	/* Create New Question Textview2 */
	private TextView createNewQuestionTextview2() {
		// Creating Layout Parameters
		ViewGroup.LayoutParams lparams = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		// Creating TextView Object
		tv_question2 = new TextView(this);
		// The question text view is dark grey, which sets it apart from the black paragraph text.
		tv_question2.setLayoutParams(lparams);
		tv_question2.setTextColor(Color.parseColor("#424242"));
		tv_question2.setTextSize(14);

		// Returning Reference To The New View
		return tv_question2;
	}

	/* Create New Question QTIMG Imageview */
	private ImageView createNewQuestionQTIMGImageview() {
		// Creating Layout Parameters
		ViewGroup.LayoutParams lparams = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		// Creating ImageView Object
		QTIMGimv = new ImageView(this);
		// FILL_PARENT and MATCH_PARENT are the same constant, so the image spans the container
		// width.
		QTIMGimv.setLayoutParams(lparams);
		// FIT_XY stretches the bitmap to the view's bounds without keeping its aspect ratio.
		QTIMGimv.setScaleType(ImageView.ScaleType.FIT_XY);
		// Single taps do nothing; a double tap opens a full-screen zoom dialog for the QTIMG bytes
		// of the question shown at tap time.
		QTIMGimv.setOnClickListener(new DoubleClickListener() {

			@Override
			public void onSingleClick(View v) {

			}

			@Override
			public void onDoubleClick(View v) {

				// A new dialog is built per double tap and stored in the shared field; context is
				// the activity itself.
				dialog = new Dialog(context);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.image_zoomer);
				// These lookups search the dialog's own content, not the activity layout.
				ll = (LinearLayout) dialog
						.findViewById(R.id.ll);
				close = (ImageButton) dialog
						.findViewById(R.id.close);
				rotate = (ImageButton) dialog.findViewById(R.id.rotate);
				imv_zoom_outer_layer = (ImageView) dialog.findViewById(R.id.imv_zoom_outer_layer);
				btn_zoom_gotit = (Button) dialog.findViewById(R.id.btn_zoom_gotit);
				
				// The hint overlay and its button stay visible until the stored count exceeds 2;
				// from a stored 3 onward a dialog opens without them.
				SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
				pref_zoomer_layout_visibility_counter = sp.getInt("MEM_ZOOMER_LAYOUT_VISIBILITY", 0);
				if(pref_zoomer_layout_visibility_counter > 2)
				{
					imv_zoom_outer_layer.setVisibility(View.GONE);
					btn_zoom_gotit.setVisibility(View.GONE);
				}
				
				// A press raises this activity's count, writes it synchronously with commit(), and
				// hides the hint at once. Example: the third press in one activity stores 3, so
				// later dialogs open without the hint.
				btn_zoom_gotit.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						zoomer_layout_visibility_counter++;
						SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
						Editor e = sp.edit();
						e.putInt("MEM_ZOOMER_LAYOUT_VISIBILITY", zoomer_layout_visibility_counter);
						e.commit();
						imv_zoom_outer_layer.setVisibility(View.GONE);
						btn_zoom_gotit.setVisibility(View.GONE);
					}
				});
				// Toggles the requested orientation with the icon following: from 0 it requests
				// landscape and sets 1; from 1 it requests portrait and sets 0.
				rotate.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						if (screen_orientation == 0) {
							setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
							screen_orientation = 1;
							rotate.setBackgroundResource(R.drawable.ic_action_rotate_left);

						} else {
							setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
							screen_orientation = 0;
							rotate.setBackgroundResource(R.drawable.ic_action_rotate_right);

						}
					}
				});

				// Closing always requests portrait and resets the toggle and icon before
				// dismissing, so the next dialog starts from the portrait state.
				close.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
						screen_orientation = 0;
						rotate.setBackgroundResource(R.drawable.ic_action_rotate_right);

						dialog.dismiss();
					}
				});

				/* Adding Option And Show Dialog */

				ll.addView(createNewDialogImageView());
				// createNewDialogImageView above assigns Timv, so it must run before the bitmap is
				// set; the bytes are decoded again from the list rather than copied from the
				// on-screen view.
				ByteArrayInputStream bais = new ByteArrayInputStream(
						list_QTIMG.get(counter));
				Bitmap option1bmp = BitmapFactory.decodeStream(bais);
				Timv.setImageBitmap(option1bmp);
				dialog.show();

				// The window is resized to fill the screen after show(), overriding the dialog's
				// default size.
				Window window = dialog.getWindow();
				window.setLayout(LayoutParams.MATCH_PARENT,
						LayoutParams.MATCH_PARENT);

			}
		});

		// Returning Reference To The New View
		return QTIMGimv;
	}

	/* Create New Question Image1 */
	private ImageView createNewQuestionImageview() {
		// Creating Layout Parameters
		ViewGroup.LayoutParams lparams = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		// Creating ImageView Object
		imv_question = new ImageView(this);
		imv_question.setLayoutParams(lparams);
		// Same stretching as the QTIMG view: the first question image fills the width whatever its
		// proportions.
		imv_question.setScaleType(ImageView.ScaleType.FIT_XY);
		// A double tap zooms the first question image; the bytes come from list_Qimg1 at the
		// counter in effect when tapped.
		imv_question.setOnClickListener(new DoubleClickListener() {

			@Override
			public void onSingleClick(View v) {

			}

			@Override
			public void onDoubleClick(View v) {

				// Each tap builds a fresh dialog from image_zoomer and overwrites the shared
				// dialog, ll, close and rotate fields.
				dialog = new Dialog(context);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.image_zoomer);
				ll = (LinearLayout) dialog
						.findViewById(R.id.ll);
				close = (ImageButton) dialog
						.findViewById(R.id.close);
				rotate = (ImageButton) dialog.findViewById(R.id.rotate);
				imv_zoom_outer_layer = (ImageView) dialog.findViewById(R.id.imv_zoom_outer_layer);
				btn_zoom_gotit = (Button) dialog.findViewById(R.id.btn_zoom_gotit);
				
				SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
				pref_zoomer_layout_visibility_counter = sp.getInt("MEM_ZOOMER_LAYOUT_VISIBILITY", 0);
				// Read fresh on every open, so a hint dismissed in an earlier dialog affects this
				// one only through the stored value.
				if(pref_zoomer_layout_visibility_counter > 2)
				{
					imv_zoom_outer_layer.setVisibility(View.GONE);
					btn_zoom_gotit.setVisibility(View.GONE);
				}
				
				btn_zoom_gotit.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// The count written is this activity's own tally, not the stored value
						// plus one.
						zoomer_layout_visibility_counter++;
						SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
						Editor e = sp.edit();
						e.putInt("MEM_ZOOMER_LAYOUT_VISIBILITY", zoomer_layout_visibility_counter);
						e.commit();
						imv_zoom_outer_layer.setVisibility(View.GONE);
						btn_zoom_gotit.setVisibility(View.GONE);
					}
				});
				rotate.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// screen_orientation is shared by every zoom dialog, so rotating in one
						// carries into the next dialog opened before close.
						if (screen_orientation == 0) {
							setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
							screen_orientation = 1;
							rotate.setBackgroundResource(R.drawable.ic_action_rotate_left);

						} else {
							setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
							screen_orientation = 0;
							rotate.setBackgroundResource(R.drawable.ic_action_rotate_right);

						}
					}
				});

				close.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// Portrait is requested even if the dialog was never rotated.
						setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
						screen_orientation = 0;
						rotate.setBackgroundResource(R.drawable.ic_action_rotate_right);

						dialog.dismiss();
					}
				});

				/* Adding Option And Show Dialog */

				ll.addView(createNewDialogImageView());
				// Decoding the bytes again for the dialog keeps the zoom view's bitmap apart from
				// the one shown in ll_question3.
				ByteArrayInputStream bais = new ByteArrayInputStream(
						list_Qimg1.get(counter));
				Bitmap option1bmp = BitmapFactory.decodeStream(bais);
				Timv.setImageBitmap(option1bmp);
				dialog.show();

				Window window = dialog.getWindow();
				window.setLayout(LayoutParams.MATCH_PARENT,
						LayoutParams.MATCH_PARENT);

			}
		});

		// Returning Reference To The New View
		return imv_question;
	}

	/* Create New Question Image2 */
	private ImageView createNewQuestionImageview2() {
		// Creating Layout Parameters
		ViewGroup.LayoutParams lparams = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		// Creating ImageView Object
		imv_question2 = new ImageView(this);
		imv_question2.setLayoutParams(lparams);
		imv_question2.setScaleType(ImageView.ScaleType.FIT_XY);
		// Double tap on the second question image opens the same zoom dialog with list_Qimg2
		// bytes.
		imv_question2.setOnClickListener(new DoubleClickListener() {

			@Override
			public void onSingleClick(View v) {

			}

			@Override
			public void onDoubleClick(View v) {

				dialog = new Dialog(context);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.image_zoomer);
				ll = (LinearLayout) dialog
						.findViewById(R.id.ll);
				close = (ImageButton) dialog
						.findViewById(R.id.close);
				rotate = (ImageButton) dialog.findViewById(R.id.rotate);
				imv_zoom_outer_layer = (ImageView) dialog.findViewById(R.id.imv_zoom_outer_layer);
				btn_zoom_gotit = (Button) dialog.findViewById(R.id.btn_zoom_gotit);
				
				SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
				pref_zoomer_layout_visibility_counter = sp.getInt("MEM_ZOOMER_LAYOUT_VISIBILITY", 0);
				// A stored value of 2 or less keeps the hint visible for this dialog.
				if(pref_zoomer_layout_visibility_counter > 2)
				{
					imv_zoom_outer_layer.setVisibility(View.GONE);
					btn_zoom_gotit.setVisibility(View.GONE);
				}
				
				btn_zoom_gotit.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// Each press in this dialog adds one to the tally shared by all zoom
						// dialogs in the activity.
						zoomer_layout_visibility_counter++;
						SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
						Editor e = sp.edit();
						e.putInt("MEM_ZOOMER_LAYOUT_VISIBILITY", zoomer_layout_visibility_counter);
						e.commit();
						imv_zoom_outer_layer.setVisibility(View.GONE);
						btn_zoom_gotit.setVisibility(View.GONE);
					}
				});
				rotate.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// The check reads the shared field, so the first press after any close
						// always requests landscape.
						if (screen_orientation == 0) {
							setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
							screen_orientation = 1;
							rotate.setBackgroundResource(R.drawable.ic_action_rotate_left);

						} else {
							setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
							screen_orientation = 0;
							rotate.setBackgroundResource(R.drawable.ic_action_rotate_right);

						}
					}
				});

				close.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
						screen_orientation = 0;
						rotate.setBackgroundResource(R.drawable.ic_action_rotate_right);

						dialog.dismiss();
					}
				});

				/* Adding Option And Show Dialog */

				ll.addView(createNewDialogImageView());
				// The bitmap for the dialog comes from list_Qimg2 at the current counter, the same
				// position load used for the on-screen view.
				ByteArrayInputStream bais = new ByteArrayInputStream(
						list_Qimg2.get(counter));
				Bitmap option1bmp = BitmapFactory.decodeStream(bais);
				Timv.setImageBitmap(option1bmp);
				dialog.show();

				// Sized after show() so the zoom dialog covers the whole screen.
				Window window = dialog.getWindow();
				window.setLayout(LayoutParams.MATCH_PARENT,
						LayoutParams.MATCH_PARENT);

			}
		});

		// Returning Reference To The New View
		return imv_question2;
	}

	/* Create New Question Image3 */
	private ImageView createNewQuestionImageview3() {
		// Creating Layout Parameters
		ViewGroup.LayoutParams lparams = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		// Creating ImageView Object
		imv_question3 = new ImageView(this);
		imv_question3.setLayoutParams(lparams);
		imv_question3.setScaleType(ImageView.ScaleType.FIT_XY);
		// Double tap on the third question image opens the zoom dialog with list_Qimg3 bytes;
		// single taps are ignored.
		imv_question3.setOnClickListener(new DoubleClickListener() {

			@Override
			public void onSingleClick(View v) {

			}

			@Override
			public void onDoubleClick(View v) {

				dialog = new Dialog(context);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.image_zoomer);
				ll = (LinearLayout) dialog
						.findViewById(R.id.ll);
				close = (ImageButton) dialog
						.findViewById(R.id.close);
				rotate = (ImageButton) dialog.findViewById(R.id.rotate);
				imv_zoom_outer_layer = (ImageView) dialog.findViewById(R.id.imv_zoom_outer_layer);
				btn_zoom_gotit = (Button) dialog.findViewById(R.id.btn_zoom_gotit);
				
				SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
				pref_zoomer_layout_visibility_counter = sp.getInt("MEM_ZOOMER_LAYOUT_VISIBILITY", 0);
				// Same threshold of more than 2 stored presses before the hint is hidden on open.
				if(pref_zoomer_layout_visibility_counter > 2)
				{
					imv_zoom_outer_layer.setVisibility(View.GONE);
					btn_zoom_gotit.setVisibility(View.GONE);
				}
				
				btn_zoom_gotit.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// commit() writes synchronously, so the next dialog opened reads the new
						// count.
						zoomer_layout_visibility_counter++;
						SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
						Editor e = sp.edit();
						e.putInt("MEM_ZOOMER_LAYOUT_VISIBILITY", zoomer_layout_visibility_counter);
						e.commit();
						imv_zoom_outer_layer.setVisibility(View.GONE);
						btn_zoom_gotit.setVisibility(View.GONE);
					}
				});
				rotate.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						if (screen_orientation == 0) {
							setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
							screen_orientation = 1;
							rotate.setBackgroundResource(R.drawable.ic_action_rotate_left);

						} else {
							setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
							screen_orientation = 0;
							rotate.setBackgroundResource(R.drawable.ic_action_rotate_right);

						}
					}
				});

				close.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// Resetting to 0 here keeps the rotate icon and screen_orientation in step
						// for the next dialog.
						setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
						screen_orientation = 0;
						rotate.setBackgroundResource(R.drawable.ic_action_rotate_right);

						dialog.dismiss();
					}
				});

				/* Adding Option And Show Dialog */

				ll.addView(createNewDialogImageView());
				// Bytes for the dialog are taken from list_Qimg3 at the current counter.
				ByteArrayInputStream bais = new ByteArrayInputStream(
						list_Qimg3.get(counter));
				Bitmap option1bmp = BitmapFactory.decodeStream(bais);
				Timv.setImageBitmap(option1bmp);
				dialog.show();

				Window window = dialog.getWindow();
				window.setLayout(LayoutParams.MATCH_PARENT,
						LayoutParams.MATCH_PARENT);

			}
		});

		// Returning Reference To The New View
		return imv_question3;
	}

	/* Create New Option1 Textview */
	private TextView createNewOption1Textview() {
		// Creating Layout Parameters
		ViewGroup.LayoutParams lparams = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		// Creating TextView Object
		option1tv = new TextView(this);
		// WRAP_CONTENT width, unlike the question text, so option text takes only the space it
		// needs; no text size is set, so the TextView default applies.
		option1tv.setLayoutParams(lparams);
		option1tv.setTextColor(Color.BLACK);

		// Returning Reference To The New View
		return option1tv;
	}

	/* Create New Option2 Textview */
	private TextView createNewOption2Textview() {
		// Creating Layout Parameters
		ViewGroup.LayoutParams lparams = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		// Creating TextView Object
		option2tv = new TextView(this);
		// Built only when option 2 has no image flag; load then fills it with list_Option2.
		option2tv.setLayoutParams(lparams);
		option2tv.setTextColor(Color.BLACK);

		// Returning Reference To The New View
		return option2tv;
	}

	/* Create New Option3 Textview */
	private TextView createNewOption3Textview() {
		// Creating Layout Parameters
		ViewGroup.LayoutParams lparams = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		// Creating TextView Object
		option3tv = new TextView(this);
		// Built fresh on each load; the field then points at the view of the question on screen.
		option3tv.setLayoutParams(lparams);
		option3tv.setTextColor(Color.BLACK);

		// Returning Reference To The New View
		return option3tv;
	}

	/* Create New Option4 Textview */
	private TextView createNewOption4Textview() {
		// Creating Layout Parameters
		ViewGroup.LayoutParams lparams = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		// Creating TextView Object
		option4tv = new TextView(this);
		// Same black, wrapping style as the other option text views.
		option4tv.setLayoutParams(lparams);
		option4tv.setTextColor(Color.BLACK);

		// Returning Reference To The New View
		return option4tv;
	}

	/* Create New Option5 Textview */
	private TextView createNewOption5Textview() {
		// Creating Layout Parameters
		ViewGroup.LayoutParams lparams = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		// Creating TextView Object
		option5tv = new TextView(this);
		// Created only when option 5 is enabled and has no image.
		option5tv.setLayoutParams(lparams);
		option5tv.setTextColor(Color.BLACK);

		// Returning Reference To The New View
		return option5tv;
	}

	/* Create New Option6 Textview */
	private TextView createNewOption6Textview() {
		// Creating Layout Parameters
		ViewGroup.LayoutParams lparams = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		// Creating TextView Object
		option6tv = new TextView(this);
		// Created only when option 6 is enabled and has no image.
		option6tv.setLayoutParams(lparams);
		option6tv.setTextColor(Color.BLACK);

		// Returning Reference To The New View
		return option6tv;
	}

	/* Create New Option1 Imageview */
	private ImageView createNewOption1Imageview() {
		// Creating Layout Parameters
		LayoutParams lparams = new LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		// LinearLayout.LayoutParams so the vertical centring applies inside the option row; no
		// scale type is set, unlike the question images.
		lparams.gravity = Gravity.CENTER_VERTICAL;

		// Creating ImageView Object
		option1imv = new ImageView(this);
		option1imv.setLayoutParams(lparams);
		// A double tap zooms option 1's image using list_Option1Img at the counter in effect when
		// tapped.
		option1imv.setOnClickListener(new DoubleClickListener() {

			@Override
			public void onSingleClick(View v) {

			}

			@Override
			public void onDoubleClick(View v) {

				dialog = new Dialog(context);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.image_zoomer);
				ll = (LinearLayout) dialog
						.findViewById(R.id.ll);
				close = (ImageButton) dialog
						.findViewById(R.id.close);
				rotate = (ImageButton) dialog.findViewById(R.id.rotate);
				imv_zoom_outer_layer = (ImageView) dialog.findViewById(R.id.imv_zoom_outer_layer);
				btn_zoom_gotit = (Button) dialog.findViewById(R.id.btn_zoom_gotit);
				
				SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
				pref_zoomer_layout_visibility_counter = sp.getInt("MEM_ZOOMER_LAYOUT_VISIBILITY", 0);
				// Hint hidden when more than 2 presses are stored.
				if(pref_zoomer_layout_visibility_counter > 2)
				{
					imv_zoom_outer_layer.setVisibility(View.GONE);
					btn_zoom_gotit.setVisibility(View.GONE);
				}
				
				btn_zoom_gotit.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// The in-memory tally survives across dialogs but starts again at 0 with
						// each new activity instance.
						zoomer_layout_visibility_counter++;
						SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
						Editor e = sp.edit();
						e.putInt("MEM_ZOOMER_LAYOUT_VISIBILITY", zoomer_layout_visibility_counter);
						e.commit();
						imv_zoom_outer_layer.setVisibility(View.GONE);
						btn_zoom_gotit.setVisibility(View.GONE);
					}
				});
				rotate.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// Orientation toggle shared with every other zoom dialog in this activity.
						if (screen_orientation == 0) {
							setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
							screen_orientation = 1;
							rotate.setBackgroundResource(R.drawable.ic_action_rotate_left);

						} else {
							setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
							screen_orientation = 0;
							rotate.setBackgroundResource(R.drawable.ic_action_rotate_right);

						}
					}
				});

				close.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// Portrait is requested on close regardless of the current toggle.
						setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
						screen_orientation = 0;
						rotate.setBackgroundResource(R.drawable.ic_action_rotate_right);

						dialog.dismiss();
					}
				});

				/* Adding Option And Show Dialog */

				ll.addView(createNewDialogImageView());
				// Decodes option 1's bytes again for the zoom view.
				ByteArrayInputStream bais = new ByteArrayInputStream(
						list_Option1Img.get(counter));
				Bitmap option1bmp = BitmapFactory.decodeStream(bais);
				Timv.setImageBitmap(option1bmp);
				dialog.show();

				Window window = dialog.getWindow();
				window.setLayout(LayoutParams.MATCH_PARENT,
						LayoutParams.MATCH_PARENT);

			}
		});

		// Returning Reference To The New View
		return option1imv;
	}

	/* Create New Option2 Imageview */
	private ImageView createNewOption2Imageview() {
		// Creating Layout Parameters
		LayoutParams lparams = new LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		lparams.gravity = Gravity.CENTER_VERTICAL;

		// Creating ImageView Object
		option2imv = new ImageView(this);
		option2imv.setLayoutParams(lparams);
		// Double tap on option 2's image opens the zoom dialog with list_Option2Img bytes.
		option2imv.setOnClickListener(new DoubleClickListener() {

			@Override
			public void onSingleClick(View v) {

			}

			@Override
			public void onDoubleClick(View v) {

				dialog = new Dialog(context);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.image_zoomer);
				ll = (LinearLayout) dialog
						.findViewById(R.id.ll);
				close = (ImageButton) dialog
						.findViewById(R.id.close);
				rotate = (ImageButton) dialog.findViewById(R.id.rotate);
				imv_zoom_outer_layer = (ImageView) dialog.findViewById(R.id.imv_zoom_outer_layer);
				btn_zoom_gotit = (Button) dialog.findViewById(R.id.btn_zoom_gotit);
				
				SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
				pref_zoomer_layout_visibility_counter = sp.getInt("MEM_ZOOMER_LAYOUT_VISIBILITY", 0);
				// Same hint threshold as the other zoom dialogs.
				if(pref_zoomer_layout_visibility_counter > 2)
				{
					imv_zoom_outer_layer.setVisibility(View.GONE);
					btn_zoom_gotit.setVisibility(View.GONE);
				}
				
				btn_zoom_gotit.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						zoomer_layout_visibility_counter++;
						SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
						Editor e = sp.edit();
						e.putInt("MEM_ZOOMER_LAYOUT_VISIBILITY", zoomer_layout_visibility_counter);
						e.commit();
						imv_zoom_outer_layer.setVisibility(View.GONE);
						btn_zoom_gotit.setVisibility(View.GONE);
					}
				});
				rotate.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						if (screen_orientation == 0) {
							setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
							screen_orientation = 1;
							rotate.setBackgroundResource(R.drawable.ic_action_rotate_left);

						} else {
							setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
							screen_orientation = 0;
							rotate.setBackgroundResource(R.drawable.ic_action_rotate_right);

						}
					}
				});

				close.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
						screen_orientation = 0;
						rotate.setBackgroundResource(R.drawable.ic_action_rotate_right);

						dialog.dismiss();
					}
				});

				/* Adding Option And Show Dialog */

				ll.addView(createNewDialogImageView());
				// Bytes taken from list_Option2Img at the current counter.
				ByteArrayInputStream bais = new ByteArrayInputStream(
						list_Option2Img.get(counter));
				Bitmap option2bmp = BitmapFactory.decodeStream(bais);
				Timv.setImageBitmap(option2bmp);
				dialog.show();

				Window window = dialog.getWindow();
				window.setLayout(LayoutParams.MATCH_PARENT,
						LayoutParams.MATCH_PARENT);

			}
		});

		// Returning Reference To The New View
		return option2imv;
	}

	/* Create New Option3 Imageview */
	private ImageView createNewOption3Imageview() {
		// Creating Layout Parameters
		LayoutParams lparams = new LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		lparams.gravity = Gravity.CENTER_VERTICAL;

		// Creating ImageView Object
		option3imv = new ImageView(this);
		option3imv.setLayoutParams(lparams);
		// Double tap on option 3's image opens the zoom dialog with list_Option3Img bytes.
		option3imv.setOnClickListener(new DoubleClickListener() {

			@Override
			public void onSingleClick(View v) {

			}

			@Override
			public void onDoubleClick(View v) {

				dialog = new Dialog(context);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.image_zoomer);
				ll = (LinearLayout) dialog
						.findViewById(R.id.ll);
				close = (ImageButton) dialog
						.findViewById(R.id.close);
				rotate = (ImageButton) dialog.findViewById(R.id.rotate);
				imv_zoom_outer_layer = (ImageView) dialog.findViewById(R.id.imv_zoom_outer_layer);
				btn_zoom_gotit = (Button) dialog.findViewById(R.id.btn_zoom_gotit);
				
				SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
				pref_zoomer_layout_visibility_counter = sp.getInt("MEM_ZOOMER_LAYOUT_VISIBILITY", 0);
				if(pref_zoomer_layout_visibility_counter > 2)
				{
					imv_zoom_outer_layer.setVisibility(View.GONE);
					btn_zoom_gotit.setVisibility(View.GONE);
				}
				
				btn_zoom_gotit.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						zoomer_layout_visibility_counter++;
						SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
						Editor e = sp.edit();
						e.putInt("MEM_ZOOMER_LAYOUT_VISIBILITY", zoomer_layout_visibility_counter);
						e.commit();
						imv_zoom_outer_layer.setVisibility(View.GONE);
						btn_zoom_gotit.setVisibility(View.GONE);
					}
				});
				rotate.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						if (screen_orientation == 0) {
							setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
							screen_orientation = 1;
							rotate.setBackgroundResource(R.drawable.ic_action_rotate_left);

						} else {
							setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
							screen_orientation = 0;
							rotate.setBackgroundResource(R.drawable.ic_action_rotate_right);

						}
					}
				});

				close.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
						screen_orientation = 0;
						rotate.setBackgroundResource(R.drawable.ic_action_rotate_right);

						dialog.dismiss();
					}
				});

				/* Adding Option And Show Dialog */

				ll.addView(createNewDialogImageView());
				// Bytes taken from list_Option3Img at the current counter.
				ByteArrayInputStream bais = new ByteArrayInputStream(
						list_Option3Img.get(counter));
				Bitmap option3bmp = BitmapFactory.decodeStream(bais);
				Timv.setImageBitmap(option3bmp);
				dialog.show();

				Window window = dialog.getWindow();
				window.setLayout(LayoutParams.MATCH_PARENT,
						LayoutParams.MATCH_PARENT);

			}
		});

		// Returning Reference To The New View
		return option3imv;
	}

	/* Create New Option4 Imageview */
	private ImageView createNewOption4Imageview() {
		// Creating Layout Parameters
		LayoutParams lparams = new LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		lparams.gravity = Gravity.CENTER_VERTICAL;

		// Creating ImageView Object
		option4imv = new ImageView(this);
		option4imv.setLayoutParams(lparams);
		// Double tap on option 4's image opens the zoom dialog with list_Option4Img bytes.
		option4imv.setOnClickListener(new DoubleClickListener() {

			@Override
			public void onSingleClick(View v) {

			}

			@Override
			public void onDoubleClick(View v) {

				dialog = new Dialog(context);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.image_zoomer);
				ll = (LinearLayout) dialog
						.findViewById(R.id.ll);
				close = (ImageButton) dialog
						.findViewById(R.id.close);
				rotate = (ImageButton) dialog.findViewById(R.id.rotate);
				imv_zoom_outer_layer = (ImageView) dialog.findViewById(R.id.imv_zoom_outer_layer);
				btn_zoom_gotit = (Button) dialog.findViewById(R.id.btn_zoom_gotit);
				
				SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
				pref_zoomer_layout_visibility_counter = sp.getInt("MEM_ZOOMER_LAYOUT_VISIBILITY", 0);
				if(pref_zoomer_layout_visibility_counter > 2)
				{
					imv_zoom_outer_layer.setVisibility(View.GONE);
					btn_zoom_gotit.setVisibility(View.GONE);
				}
				
				btn_zoom_gotit.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						zoomer_layout_visibility_counter++;
						SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
						Editor e = sp.edit();
						e.putInt("MEM_ZOOMER_LAYOUT_VISIBILITY", zoomer_layout_visibility_counter);
						e.commit();
						imv_zoom_outer_layer.setVisibility(View.GONE);
						btn_zoom_gotit.setVisibility(View.GONE);
					}
				});
				rotate.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						if (screen_orientation == 0) {
							setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
							screen_orientation = 1;
							rotate.setBackgroundResource(R.drawable.ic_action_rotate_left);

						} else {
							setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
							screen_orientation = 0;
							rotate.setBackgroundResource(R.drawable.ic_action_rotate_right);

						}
					}
				});

				close.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
						screen_orientation = 0;
						rotate.setBackgroundResource(R.drawable.ic_action_rotate_right);

						dialog.dismiss();
					}
				});

				/* Adding Option And Show Dialog */

				ll.addView(createNewDialogImageView());
				// Bytes taken from list_Option4Img at the current counter.
				ByteArrayInputStream bais = new ByteArrayInputStream(
						list_Option4Img.get(counter));
				Bitmap option4bmp = BitmapFactory.decodeStream(bais);
				Timv.setImageBitmap(option4bmp);
				dialog.show();

				Window window = dialog.getWindow();
				window.setLayout(LayoutParams.MATCH_PARENT,
						LayoutParams.MATCH_PARENT);

			}
		});

		// Returning Reference To The New View
		return option4imv;
	}

	/* Create New Option5 Imageview */
	private ImageView createNewOption5Imageview() {
		// Creating Layout Parameters
		LayoutParams lparams = new LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		lparams.gravity = Gravity.CENTER_VERTICAL;

		// Creating ImageView Object
		option5imv = new ImageView(this);
		option5imv.setLayoutParams(lparams);
		// Double tap on option 5's image; this view exists only when option 5 is enabled and
		// flagged as an image.
		option5imv.setOnClickListener(new DoubleClickListener() {

			@Override
			public void onSingleClick(View v) {

			}

			@Override
			public void onDoubleClick(View v) {

				dialog = new Dialog(context);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.image_zoomer);
				ll = (LinearLayout) dialog
						.findViewById(R.id.ll);
				close = (ImageButton) dialog
						.findViewById(R.id.close);
				rotate = (ImageButton) dialog.findViewById(R.id.rotate);
				imv_zoom_outer_layer = (ImageView) dialog.findViewById(R.id.imv_zoom_outer_layer);
				btn_zoom_gotit = (Button) dialog.findViewById(R.id.btn_zoom_gotit);
				
				SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
				pref_zoomer_layout_visibility_counter = sp.getInt("MEM_ZOOMER_LAYOUT_VISIBILITY", 0);
				if(pref_zoomer_layout_visibility_counter > 2)
				{
					imv_zoom_outer_layer.setVisibility(View.GONE);
					btn_zoom_gotit.setVisibility(View.GONE);
				}
				
				btn_zoom_gotit.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						zoomer_layout_visibility_counter++;
						SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
						Editor e = sp.edit();
						e.putInt("MEM_ZOOMER_LAYOUT_VISIBILITY", zoomer_layout_visibility_counter);
						e.commit();
						imv_zoom_outer_layer.setVisibility(View.GONE);
						btn_zoom_gotit.setVisibility(View.GONE);
					}
				});
				rotate.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						if (screen_orientation == 0) {
							setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
							screen_orientation = 1;
							rotate.setBackgroundResource(R.drawable.ic_action_rotate_left);

						} else {
							setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
							screen_orientation = 0;
							rotate.setBackgroundResource(R.drawable.ic_action_rotate_right);

						}
					}
				});

				close.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
						screen_orientation = 0;
						rotate.setBackgroundResource(R.drawable.ic_action_rotate_right);

						dialog.dismiss();
					}
				});

				/* Adding Option And Show Dialog */

				ll.addView(createNewDialogImageView());
				// Bytes taken from list_Option5Img at the current counter.
				ByteArrayInputStream bais = new ByteArrayInputStream(
						list_Option5Img.get(counter));
				Bitmap option5bmp = BitmapFactory.decodeStream(bais);
				Timv.setImageBitmap(option5bmp);
				dialog.show();

				Window window = dialog.getWindow();
				window.setLayout(LayoutParams.MATCH_PARENT,
						LayoutParams.MATCH_PARENT);

			}
		});

		// Returning Reference To The New View
		return option5imv;
	}

	/* Create New Option6 Imageview */
	private ImageView createNewOption6Imageview() {
		// Creating Layout Parameters
		LayoutParams lparams = new LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		lparams.gravity = Gravity.CENTER_VERTICAL;

		// Creating ImageView Object
		option6imv = new ImageView(this);
		option6imv.setLayoutParams(lparams);
		// Double tap on option 6's image; this view exists only when option 6 is enabled and
		// flagged as an image.
		option6imv.setOnClickListener(new DoubleClickListener() {

			@Override
			public void onSingleClick(View v) {

			}

			@Override
			public void onDoubleClick(View v) {

				dialog = new Dialog(context);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.image_zoomer);
				ll = (LinearLayout) dialog
						.findViewById(R.id.ll);
				close = (ImageButton) dialog
						.findViewById(R.id.close);
				rotate = (ImageButton) dialog.findViewById(R.id.rotate);
				imv_zoom_outer_layer = (ImageView) dialog.findViewById(R.id.imv_zoom_outer_layer);
				btn_zoom_gotit = (Button) dialog.findViewById(R.id.btn_zoom_gotit);
				
				SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
				pref_zoomer_layout_visibility_counter = sp.getInt("MEM_ZOOMER_LAYOUT_VISIBILITY", 0);
				if(pref_zoomer_layout_visibility_counter > 2)
				{
					imv_zoom_outer_layer.setVisibility(View.GONE);
					btn_zoom_gotit.setVisibility(View.GONE);
				}
				
				btn_zoom_gotit.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						zoomer_layout_visibility_counter++;
						SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
						Editor e = sp.edit();
						e.putInt("MEM_ZOOMER_LAYOUT_VISIBILITY", zoomer_layout_visibility_counter);
						e.commit();
						imv_zoom_outer_layer.setVisibility(View.GONE);
						btn_zoom_gotit.setVisibility(View.GONE);
					}
				});
				rotate.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						if (screen_orientation == 0) {
							setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
							screen_orientation = 1;
							rotate.setBackgroundResource(R.drawable.ic_action_rotate_left);

						} else {
							setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
							screen_orientation = 0;
							rotate.setBackgroundResource(R.drawable.ic_action_rotate_right);

						}
					}
				});

				close.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
						screen_orientation = 0;
						rotate.setBackgroundResource(R.drawable.ic_action_rotate_right);

						dialog.dismiss();
					}
				});

				/* Adding Option And Show Dialog */

				ll.addView(createNewDialogImageView());
				// Bytes taken from list_Option6Img at the current counter.
				ByteArrayInputStream bais = new ByteArrayInputStream(
						list_Option6Img.get(counter));
				Bitmap option6bmp = BitmapFactory.decodeStream(bais);
				Timv.setImageBitmap(option6bmp);
				dialog.show();

				Window window = dialog.getWindow();
				window.setLayout(LayoutParams.MATCH_PARENT,
						LayoutParams.MATCH_PARENT);

			}
		});

		// Returning Reference To The New View
		return option6imv;
	}

	/* Create New Answer Style Textview */
	private TextView createNewAnswerTextview() {
		// Creating Layout Parameters
		ViewGroup.LayoutParams lparams = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		// Creating TextView Object
		tv_answer_explain = new TextView(this);
		// Explanation text is full width, black, 14 sp, built only when the explanation is longer
		// than one character.
		tv_answer_explain.setLayoutParams(lparams);
		tv_answer_explain.setTextColor(Color.BLACK);
		tv_answer_explain.setTextSize(14);

		// Returning Reference To The New View
		return tv_answer_explain;
	}

	/* Create New Answer Explanation Imageview1 */
	private ImageView createNewAnswer1Imageview() {
		// Creating Layout Parameters
		LayoutParams lparams = new LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		// Explanation images use the same centred, full-width parameters as option images.
		lparams.gravity = Gravity.CENTER_VERTICAL;

		// Creating ImageView Object
		imv_answer_explain1 = new ImageView(this);
		imv_answer_explain1.setLayoutParams(lparams);
		// A double tap zooms the first explanation image using list_AnswerExpImg1_byte at the
		// counter in effect when tapped.
		imv_answer_explain1.setOnClickListener(new DoubleClickListener() {

			@Override
			public void onSingleClick(View v) {

			}

			@Override
			public void onDoubleClick(View v) {

				dialog = new Dialog(context);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.image_zoomer);
				ll = (LinearLayout) dialog
						.findViewById(R.id.ll);
				close = (ImageButton) dialog
						.findViewById(R.id.close);
				rotate = (ImageButton) dialog.findViewById(R.id.rotate);
				imv_zoom_outer_layer = (ImageView) dialog.findViewById(R.id.imv_zoom_outer_layer);
				btn_zoom_gotit = (Button) dialog.findViewById(R.id.btn_zoom_gotit);
				
				SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
				pref_zoomer_layout_visibility_counter = sp.getInt("MEM_ZOOMER_LAYOUT_VISIBILITY", 0);
				// Same hint threshold as the other zoom dialogs.
				if(pref_zoomer_layout_visibility_counter > 2)
				{
					imv_zoom_outer_layer.setVisibility(View.GONE);
					btn_zoom_gotit.setVisibility(View.GONE);
				}
				
				btn_zoom_gotit.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						zoomer_layout_visibility_counter++;
						SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
						Editor e = sp.edit();
						e.putInt("MEM_ZOOMER_LAYOUT_VISIBILITY", zoomer_layout_visibility_counter);
						e.commit();
						imv_zoom_outer_layer.setVisibility(View.GONE);
						btn_zoom_gotit.setVisibility(View.GONE);
					}
				});
				rotate.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						if (screen_orientation == 0) {
							setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
							screen_orientation = 1;
							rotate.setBackgroundResource(R.drawable.ic_action_rotate_left);

						} else {
							setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
							screen_orientation = 0;
							rotate.setBackgroundResource(R.drawable.ic_action_rotate_right);

						}
					}
				});

				close.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
						screen_orientation = 0;
						rotate.setBackgroundResource(R.drawable.ic_action_rotate_right);

						dialog.dismiss();
					}
				});

				/* Adding Option And Show Dialog */

				ll.addView(createNewDialogImageView());
				// Bytes taken from list_AnswerExpImg1_byte at the current counter.
				ByteArrayInputStream bais = new ByteArrayInputStream(
						list_AnswerExpImg1_byte.get(counter));
				Bitmap option1bmp = BitmapFactory.decodeStream(bais);
				Timv.setImageBitmap(option1bmp);
				dialog.show();

				Window window = dialog.getWindow();
				window.setLayout(LayoutParams.MATCH_PARENT,
						LayoutParams.MATCH_PARENT);

			}
		});

		// Returning Reference To The New View
		return imv_answer_explain1;
	}

	/* Create New Answer Explanation Imageview2 */
	private ImageView createNewAnswer2Imageview() {
		// Creating Layout Parameters
		LayoutParams lparams = new LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		lparams.gravity = Gravity.CENTER_VERTICAL;

		// Creating ImageView Object
		imv_answer_explain2 = new ImageView(this);
		imv_answer_explain2.setLayoutParams(lparams);
		// A double tap zooms the second explanation image using list_AnswerExpImg2_byte.
		imv_answer_explain2.setOnClickListener(new DoubleClickListener() {

			@Override
			public void onSingleClick(View v) {

			}

			@Override
			public void onDoubleClick(View v) {

				dialog = new Dialog(context);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.image_zoomer);
				ll = (LinearLayout) dialog
						.findViewById(R.id.ll);
				close = (ImageButton) dialog
						.findViewById(R.id.close);
				rotate = (ImageButton) dialog.findViewById(R.id.rotate);
				imv_zoom_outer_layer = (ImageView) dialog.findViewById(R.id.imv_zoom_outer_layer);
				btn_zoom_gotit = (Button) dialog.findViewById(R.id.btn_zoom_gotit);
				
				SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
				pref_zoomer_layout_visibility_counter = sp.getInt("MEM_ZOOMER_LAYOUT_VISIBILITY", 0);
				if(pref_zoomer_layout_visibility_counter > 2)
				{
					imv_zoom_outer_layer.setVisibility(View.GONE);
					btn_zoom_gotit.setVisibility(View.GONE);
				}
				
				btn_zoom_gotit.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						zoomer_layout_visibility_counter++;
						SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
						Editor e = sp.edit();
						e.putInt("MEM_ZOOMER_LAYOUT_VISIBILITY", zoomer_layout_visibility_counter);
						e.commit();
						imv_zoom_outer_layer.setVisibility(View.GONE);
						btn_zoom_gotit.setVisibility(View.GONE);
					}
				});
				rotate.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						if (screen_orientation == 0) {
							setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
							screen_orientation = 1;
							rotate.setBackgroundResource(R.drawable.ic_action_rotate_left);

						} else {
							setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
							screen_orientation = 0;
							rotate.setBackgroundResource(R.drawable.ic_action_rotate_right);

						}
					}
				});

				close.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// Closing resets the orientation state here as in every other zoom dialog.
						setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
						screen_orientation = 0;
						rotate.setBackgroundResource(R.drawable.ic_action_rotate_right);

						dialog.dismiss();
					}
				});

				/* Adding Option And Show Dialog */

				ll.addView(createNewDialogImageView());
				// Bytes taken from list_AnswerExpImg2_byte at the current counter.
				ByteArrayInputStream bais = new ByteArrayInputStream(
						list_AnswerExpImg2_byte.get(counter));
				Bitmap option2bmp = BitmapFactory.decodeStream(bais);
				Timv.setImageBitmap(option2bmp);
				dialog.show();

				Window window = dialog.getWindow();
				window.setLayout(LayoutParams.MATCH_PARENT,
						LayoutParams.MATCH_PARENT);

			}
		});

		// Returning Reference To The New View
		return imv_answer_explain2;
	}

}
