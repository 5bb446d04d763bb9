/*
 * Shows a read-only review of a finished test, one question at a time, with the correct option and
 * the user's chosen option marked. onCreate looks up the views and reads the paper code, the
 * starting index and the chosen option for each question from the launching Intent. get_data then
 * copies two database tables into parallel per-column lists indexed by question position. load
 * draws the question at the shared index counter by adding newly built views to the layout
 * containers; the previous and next buttons clear those containers, reset the option badges, move
 * counter and call load again. Every image built here opens a full-screen zoom dialog on double
 * tap, which decodes the same blob again at the current counter.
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
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.HashMap;

public class Real_Cat_Labortory_Test_Review extends Activity {

	/**
	 * Column keys for reading each question row. Keys marked blob are looked up in the byte-record
	 * maps and the rest in the text-record maps. Every flag column is later compared with the
	 * exact string "true".
	 */
	static final String KEY_QUESTION_ID = "QuestionID";
	static final String KEY_HAS_QUESTION_TEXT = "HasQuestionText";
	static final String KEY_QUESTION_TEXT = "QuestionText";
	static final String KEY_QUESTION = "Question";
	static final String KEY_HAS_QUESTION_IMAGE1 = "HasQuestionImage1";
	static final String KEY_QIMG1 = "Qimg1"; // blob
	static final String KEY_HAS_QUESTION_IMAGE2 = "HasQuestionImage2";
	static final String KEY_QIMG2 = "Qimg2"; // blob
	static final String KEY_HAS_QUESTION_IMAGE3 = "HasQuestionImage3";
	static final String KEY_QIMG3 = "Qimg3"; // blob
	static final String KEY_HAS_QTIMG = "HasQTIMG";
	static final String KEY_QTIMG = "QTIMG"; // blob
	static final String KEY_HAS_OPTION_IMAGE1 = "HasOptionImg1";
	static final String KEY_OPTION1_IMAGE = "Option1Img"; // blob
	static final String KEY_OPTION1 = "Option1";
	static final String KEY_HAS_OPTION_IMAGE2 = "HasOptionImg2";
	static final String KEY_OPTION2_IMAGE = "Option2Img"; // blob
	static final String KEY_OPTION2 = "Option2";
	static final String KEY_HAS_OPTION_IMAGE3 = "HasOptionImg3";
	static final String KEY_OPTION3_IMAGE = "Option3Img"; // blob
	static final String KEY_OPTION3 = "Option3";
	static final String KEY_HAS_OPTION_IMAGE4 = "HasOptionImg4";
	static final String KEY_OPTION4_IMAGE = "Option4Img"; // blob
	static final String KEY_OPTION4 = "Option4";
	static final String KEY_ENABLE_OPTION5 = "EnableOption5";
	static final String KEY_HAS_OPTION_IMAGE5 = "HasOptionImg5";
	static final String KEY_OPTION5_IMAGE = "Option5Img"; // blob
	static final String KEY_OPTION5 = "Option5";
	static final String KEY_ENABLE_OPTION6 = "EnableOption6";
	static final String KEY_HAS_OPTION_IMAGE6 = "HasOptionImg6";
	static final String KEY_OPTION6_IMAGE = "Option6Img"; // blob
	static final String KEY_OPTION6 = "Option6";
	static final String KEY_CORRECT_ANSWER = "CorrectAnswer";
	static final String KEY_MARKS = "Marks";
	static final String KEY_N_MARKS = "NMark";
	static final String KEY_SUBJECT_ID = "SubjectID";
	static final String KEY_ANSWER_EXPLAIN = "AnswerExplan";
	static final String KEY_HAS_ANSWER_IMG1 = "HasAnswerImg1";
	static final String KEY_ANSWER_EXP_IMG1 = "AnswerExpImg1"; // blob
	static final String KEY_HAS_ANSWER_IMG2 = "HasAnswerImg2";
	static final String KEY_ANSWER_EXP_IMG2 = "AnswerExpImg2"; // blob

	/**
	 * The createNew methods rebuild these views on every load. Each method stores its new view in
	 * the field before load fills it, so a field always points at the view built most recently.
	 */
	TextView tv_question, tv_question2, tv_question_number, tv_total_question,
			tv_question_number2, tv_testname;
	ImageView imv_question, imv_question2, imv_question3, imv_zoom_outer_layer;
	LinearLayout ll_question, ll_question2, ll_question3;

	TextView option1tv, option2tv, option3tv, option4tv, option5tv, option6tv;
	ImageView option1imv, option2imv, option3imv, option4imv, option5imv,
			option6imv;
	LinearLayout ll_answer1, ll_answer2, ll_answer3, ll_answer4,
			ll_answer5_main, ll_answer6_main, ll_answer5, ll_answer6;

	TextView tv_answer_explain;
	ImageView imv_answer_explain1, imv_answer_explain2;
	LinearLayout ll_explain_answer, ll;

	byte[] logoImage;
	/**
	 * Number of rows read from the text review table. It is the upper bound for the next button
	 * and stays 0 until get_data runs.
	 */
	int no_of_question_int;

	/**
	 * Badges fixed in the layout. imv_optionN shows an option's number and load recolours it;
	 * imv_optionN_sign holds the tick or cross beside it. The navigation buttons reset both before
	 * each load.
	 */
	ImageView imv_option1, imv_option2, imv_option3, imv_option4, imv_option5,
			imv_option6, imv_option1_sign, imv_option2_sign, imv_option3_sign,
			imv_option4_sign, imv_option5_sign, imv_option6_sign;
	Button btn_prev, btn_next, btn_zoom_gotit;
	LinearLayout ll_answer;
	DBAdapter db;

	/**
	 * Shared by every zoom dialog. Each double tap reassigns these fields, so the rotate, close
	 * and got-it listeners act on the views of the dialog opened most recently.
	 */
	Dialog dialog, dialog3, dialog2;
	ImageButton close, rotate;
	TouchImageView Timv;
	ImageView QTIMGimv;

	String total_question = "";
	public AlertDialog pgdialog;
	/**
	 * Parallel lists filled in get_data. Index i in every list belongs to the same question, and
	 * counter indexes all of them together, so adding a column means adding a list, a read in
	 * get_data and a use in load in step.
	 */
	ArrayList<String> list_QuestionID = new ArrayList<String>();
	ArrayList<String> list_HasQuestionText = new ArrayList<String>();
	ArrayList<String> list_QuestionText = new ArrayList<String>();
	ArrayList<String> list_Question = new ArrayList<String>();
	ArrayList<String> list_HasQuestionImage1 = new ArrayList<String>();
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
	ArrayList<String> table_heading_array;
	ArrayList<String> table_body_array;
	ArrayList<String> list_option_no = new ArrayList<String>();
	ArrayList<byte[]> images = new ArrayList<byte[]>();

	long id;
	/**
	 * Zero-based position of the shown question in the parallel lists. onCreate replaces it with
	 * the Intent's counter extra, which gives 0 when that extra is absent.
	 */
	int counter = 1;

	String userid = "";
	String username = "";
	String password = "";

	/**
	 * onCreate replaces this with the Intent's paper_code extra; together with userid it forms the
	 * review table names read in get_data.
	 */
	String paper_code = "87";
	String test_name = "";
	String CurrentDate = "";
	String CurrentDate2 = "";

	/**
	 * Kept as the Context for the zoom dialogs, because inside the anonymous listeners this refers
	 * to the listener, not the activity.
	 */
	final Context context = this;
	/**
	 * 0 while portrait is requested and 1 after rotate has requested landscape. Closing any zoom
	 * dialog sets it back to 0.
	 */
	int screen_orientation = 0;
	/**
	 * Got-it taps counted in this activity instance, starting at 0 whenever the activity is
	 * created. This count, not a total across launches, is what gets written to
	 * MEM_ZOOMER_LAYOUT_VISIBILITY.
	 */
	int zoomer_layout_visibility_counter = 0;
	/**
	 * Value last read from MEM_ZOOMER_LAYOUT_VISIBILITY when a zoom dialog opens. Above 2, the
	 * hint overlay and its button start hidden.
	 */
	int pref_zoomer_layout_visibility_counter = 0;

	/**
	 * Raw rows from the text and byte review tables. listItems2 is read at the same positions as
	 * listItems, so it must have at least as many rows, in the same order.
	 */
	ArrayList<HashMap<String, String>> listItems = new ArrayList<HashMap<String, String>>();
	ArrayList<HashMap<String, byte[]>> listItems2 = new ArrayList<HashMap<String, byte[]>>();

	/**
	 * Builds the screen. initialize must run first, because get_data calls load, which writes into
	 * the containers looked up there. The Intent must carry extras, since the Bundle from
	 * getExtras is used without a check.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.real_cat_labortory_test_review);

		initialize();

		Bundle bundle = getIntent().getExtras();
		// list_option_no must hold one chosen option per question, in the same order as the lists
		// built by get_data, because load reads it at counter alongside them.
		paper_code = bundle.getString("paper_code");
		counter = bundle.getInt("counter");
		Log.v("counter", Integer.toString(counter));
		list_option_no = bundle.getStringArrayList("list_option_no");

		// The stored member id, or an empty string if none was saved, becomes part of both table
		// names read in get_data.
		userid = PreferenceManager.getDefaultSharedPreferences(
				getApplicationContext()).getString("MEM3", "");

		db = new DBAdapter(this);

		// Without a connection get_data never runs, so the lists stay empty and no_of_question_int
		// stays 0. Both buttons then take their toast branch instead of calling load.
		if (CFabUtils.isNetworkConnected(this)) {
			get_data();
		} else {
			CFabUtils.showNoInternet(this);
			Log.v("internet is not connected", "internet is not connected");
		}

		// Steps back one question. counter 0 is the first question, so pressing there is refused;
		// the emptiness check also refuses when no data was loaded.
		btn_prev.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (counter != 0 && !list_QuestionID.isEmpty()) {
					// load only appends views and only paints the badges it highlights. So every
					// container is cleared and every number badge reset to its plain drawable
					// first; without this, two questions would stack and old ticks or crosses
					// would stay.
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
					// The tick or cross signs are cleared by removing their background, so a new
					// question starts with no option marked.
					imv_option1_sign.setBackgroundDrawable(null);
					imv_option2_sign.setBackgroundDrawable(null);
					imv_option3_sign.setBackgroundDrawable(null);
					imv_option4_sign.setBackgroundDrawable(null);
					imv_option5_sign.setBackgroundDrawable(null);
					imv_option6_sign.setBackgroundDrawable(null);
					// The index moves only after the old views are gone. Example: at counter 4 the
					// handler clears everything, sets counter to 3, and load draws list index 3.
					counter--;
					load();
				} else {
					// At the first question, or with no data, the user gets a vibration from
					// VibrateService and a short toast instead.
					Intent intentVibrate = new Intent(
							getApplicationContext(), VibrateService.class);
					startService(intentVibrate);
					Toast.makeText(getApplicationContext(),
							"No Previous Questions", Toast.LENGTH_SHORT).show();
				}
			}
		});

		// Moves forward while counter is below the last index. With 10 questions counter can reach
		// 9, and a press at 9 shows the toast. With 0 questions the bound is -1, so this branch is
		// never taken even though it has no emptiness check.
		btn_next.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (counter < no_of_question_int - 1) {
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
					// Same reset as the previous button: plain number badges and no signs, so load
					// starts from unmarked options.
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
					// Incremented only after the clearing above, so load always draws into empty
					// containers.
					counter++;
					load();
				} else {
					Intent intentVibrate = new Intent(
							getApplicationContext(), VibrateService.class);
					startService(intentVibrate);
					Toast.makeText(getApplicationContext(),
							"No More Questions", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	/**
	 * Loads every question for this paper and user from the local review tables into the parallel
	 * lists, then draws the question at counter and shows the total. It depends on paper_code,
	 * userid and db, which onCreate sets before calling it.
	 */
	private void get_data() {

		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());
		prefs.edit();

		total_question = prefs.getString("MEM_TOTAL_QUESTION" + paper_code
				+ userid, "0");

		// The database is opened for the two reads and closed only at the end, after load, which
		// reads the lists and not the tables.
		db.open();

		// The table names join the prefix, paper code and user id. Example: paper_code 12 and
		// userid 5 give table_clt_12_5_text_review and table_clt_12_5_byte_review.
		listItems = db.getRecords("table_clt_" + paper_code + "_" + userid
				+ "_text_review");
		listItems2 = db.getRecords2("table_clt_" + paper_code + "_" + userid
				+ "_byte_review");

		// The question count comes from the text table only. It sets both the total shown in
		// tv_total_question and the upper bound for the next button.
		no_of_question_int = listItems.size();

		// Walks the rows from last to first, so list index 0 holds the last row returned. Example:
		// rows r0, r1, r2 become entries r2, r1, r0, and counter 0 shows r2. list_option_no from
		// the Intent must follow this reversed order.
		for (int i = no_of_question_int - 1; i >= 0; i--) {
			// These new maps are replaced by the fetched rows at once; only the rows at index i
			// are used.
			HashMap<String, String> map = new HashMap<String, String>();
			HashMap<String, byte[]> map2 = new HashMap<String, byte[]>();

			map = listItems.get(i);
			map2 = listItems2.get(i);

			// Every text column is read with toString, so a row missing any of these keys throws a
			// NullPointerException. Blob columns are stored as returned and may be null.
			list_QuestionID.add(map.get(KEY_QUESTION_ID).toString());
			list_HasQuestionText.add(map.get(KEY_HAS_QUESTION_TEXT).toString());
			list_QuestionText.add(map.get(KEY_QUESTION_TEXT).toString());
			list_Question.add(map.get(KEY_QUESTION).toString());
			list_HasQuestionImage1.add(map.get(KEY_HAS_QUESTION_IMAGE1)
					.toString());
			// Byte arrays are stored undecoded; load or a zoom dialog turns them into bitmaps only
			// when they are shown.
			list_Qimg1.add(map2.get(KEY_QIMG1));
			list_HasQuestionImage2.add(map.get(KEY_HAS_QUESTION_IMAGE2)
					.toString());
			list_Qimg2.add(map2.get(KEY_QIMG2));
			list_HasQuestionImage3.add(map.get(KEY_HAS_QUESTION_IMAGE3)
					.toString());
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
			// The enable flags for options 5 and 6 are kept per question, so one paper can mix
			// four-option and six-option questions.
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

		// Draws the starting question, then fills in the total, and only then closes the database.
		load();
		tv_total_question.setText(Integer.toString(no_of_question_int));

		db.close();
	}

	/**
	 * Draws the question at counter into the cleared containers. It paints the answer badges
	 * first, then adds views: the QTIMG image to ll_question, the question text to ll_question2,
	 * the body and up to three images to ll_question3, one view per option, and the explanation
	 * text and images to ll_explain_answer. It only adds, so callers must clear first, and counter
	 * must be a valid index into every list, including list_option_no.
	 */
	protected void load() {

		// The chosen option is a string from the Intent, compared as text with the stored correct
		// answer, so "3" and "03" do not match.
		if (list_CorrectAnswer.get(counter).equals(list_option_no.get(counter))) {

			// When the user chose the correct option, only that option is painted: its r drawable
			// plus the write sign. Example: correct and chosen both "2" paint twor and write on
			// option 2.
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

			// Otherwise the correct option gets its r drawable first, without a sign, so the user
			// sees which answer was right.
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

			// Then the chosen option gets its w drawable and the wrong sign. Example: correct "3",
			// chosen "5" paints threer on option 3 and fivew with wrong on option 5. A chosen
			// value outside "1" to "6" matches no branch, so only the correct option is marked.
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

		// The question label shows the stored QuestionID, not counter + 1, so the numbering
		// follows the data, not list position.
		Log.v("counter", Integer.toString(counter));
		tv_question_number.setText(list_QuestionID.get(counter));
		tv_question_number2.setText(list_QuestionID.get(counter) + ".");

		// Each image view is created and added before its bitmap is set, because the createNew
		// method is what assigns the field used next. decodeStream returns null for bytes it
		// cannot decode, which leaves the view empty; a null blob throws when the stream is built.
		if (list_HasQTIMG.get(counter).equals("true")) {
			ll_question.addView(createNewQuestionQTIMGImageview());
			ByteArrayInputStream imageStream = new ByteArrayInputStream(
					list_QTIMG.get(counter));
			Bitmap theImage = BitmapFactory.decodeStream(imageStream);
			QTIMGimv.setImageBitmap(theImage);
		}

		// Flags must equal the string "true" exactly; any other value, including "True", leaves
		// the item out.
		if (list_HasQuestionText.get(counter).equals("true")) {
			ll_question2.addView(createNewQuestionTextview2());
			tv_question2.setText(list_QuestionText.get(counter));
		}

		// Body text is shown only when longer than one character, so an empty or single-character
		// value adds no view.
		if (list_Question.get(counter).length() > 1) {
			ll_question3.addView(createNewQuestionTextview());
			tv_question.setText(list_Question.get(counter));
		}

		// The question images stack under the body text in ll_question3, in the order 1, 2, 3.
		if (list_HasQuestionImage1.get(counter).equals("true")) {
			ll_question3.addView(createNewQuestionImageview());
			ByteArrayInputStream imageStream = new ByteArrayInputStream(
					list_Qimg1.get(counter));
			Bitmap theImage = BitmapFactory.decodeStream(imageStream);
			imv_question.setImageBitmap(theImage);
		}

		if (list_HasQuestionImage2.get(counter).equals("true")) {
			ll_question3.addView(createNewQuestionImageview2());
			ByteArrayInputStream imageStream = new ByteArrayInputStream(
					list_Qimg2.get(counter));
			Bitmap theImage = BitmapFactory.decodeStream(imageStream);
			imv_question2.setImageBitmap(theImage);
		}

		if (list_HasQuestionImage3.get(counter).equals("true")) {
			ll_question3.addView(createNewQuestionImageview3());
			ByteArrayInputStream imageStream = new ByteArrayInputStream(
					list_Qimg3.get(counter));
			Bitmap theImage = BitmapFactory.decodeStream(imageStream);
			imv_question3.setImageBitmap(theImage);
		}

		// Options 1 to 4 always get exactly one view each: the image when the flag is true,
		// otherwise the text, even if that text is empty.
		if (list_HasOptionImg1.get(counter).equals("true")) {
			ll_answer1.addView(createNewOption1Imageview());
			ByteArrayInputStream imageStream = new ByteArrayInputStream(
					list_Option1Img.get(counter));
			Bitmap theImage = BitmapFactory.decodeStream(imageStream);
			option1imv.setImageBitmap(theImage);
		} else {
			ll_answer1.addView(createNewOption1Textview());
			option1tv.setText(list_Option1.get(counter));
		}

		if (list_HasOptionImg2.get(counter).equals("true")) {
			ll_answer2.addView(createNewOption2Imageview());
			ByteArrayInputStream imageStream = new ByteArrayInputStream(
					list_Option2Img.get(counter));
			Bitmap theImage = BitmapFactory.decodeStream(imageStream);
			option2imv.setImageBitmap(theImage);
		} else {
			ll_answer2.addView(createNewOption2Textview());
			option2tv.setText(list_Option2.get(counter));
		}

		if (list_HasOptionImg3.get(counter).equals("true")) {
			ll_answer3.addView(createNewOption3Imageview());
			ByteArrayInputStream imageStream = new ByteArrayInputStream(
					list_Option3Img.get(counter));
			Bitmap theImage = BitmapFactory.decodeStream(imageStream);
			option3imv.setImageBitmap(theImage);
		} else {
			ll_answer3.addView(createNewOption3Textview());
			option3tv.setText(list_Option3.get(counter));
		}

		if (list_HasOptionImg4.get(counter).equals("true")) {
			ll_answer4.addView(createNewOption4Imageview());
			ByteArrayInputStream imageStream = new ByteArrayInputStream(
					list_Option4Img.get(counter));
			Bitmap theImage = BitmapFactory.decodeStream(imageStream);
			option4imv.setImageBitmap(theImage);
		} else {
			ll_answer4.addView(createNewOption4Textview());
			option4tv.setText(list_Option4.get(counter));
		}

		// Options 5 and 6 appear only when enabled. This method switches their container to
		// visible when enabled and hides it otherwise.
		if (list_EnableOption5.get(counter).equals("true")) {
			ll_answer5_main.setVisibility(View.VISIBLE);
			// Inside an enabled slot, the image or text choice follows the same rule as options 1
			// to 4.
			if (list_HasOption5Img.get(counter).equals("true")) {
				ll_answer5.addView(createNewOption5Imageview());
				ByteArrayInputStream imageStream = new ByteArrayInputStream(
						list_Option5Img.get(counter));
				Bitmap theImage = BitmapFactory.decodeStream(imageStream);
				option5imv.setImageBitmap(theImage);
			} else {
				ll_answer5.addView(createNewOption5Textview());
				option5tv.setText(list_Option5.get(counter));
			}
		} else {
			// GONE makes a disabled slot take no space. Its inner container is still cleared by
			// the navigation buttons, so nothing is left in it for a later enabled question.
			ll_answer5_main.setVisibility(View.GONE);
		}

		if (list_EnableOption6.get(counter).equals("true")) {
			ll_answer6_main.setVisibility(View.VISIBLE);
			if (list_HasOption6Img.get(counter).equals("true")) {
				ll_answer6.addView(createNewOption6Imageview());
				ByteArrayInputStream imageStream = new ByteArrayInputStream(
						list_Option6Img.get(counter));
				Bitmap theImage = BitmapFactory.decodeStream(imageStream);
				option6imv.setImageBitmap(theImage);
			} else {
				ll_answer6.addView(createNewOption6Textview());
				option6tv.setText(list_Option6.get(counter));
			}
		} else {
			ll_answer6_main.setVisibility(View.GONE);
		}

		// The explanation text uses the same more-than-one-character rule as the body text. The
		// two explanation images are added after it, in order.
		if (list_AnswerExplan.get(counter).length() > 1) {
			ll_explain_answer.addView(createNewAnswerTextview());
			tv_answer_explain.setText(list_AnswerExplan.get(counter));
		}

		if (list_HasAnswerImg1.get(counter).equals("true")) {
			ll_explain_answer.addView(createNewAnswer1Imageview());
			ByteArrayInputStream imageStream = new ByteArrayInputStream(
					list_AnswerExpImg1_byte.get(counter));
			Bitmap theImage = BitmapFactory.decodeStream(imageStream);
			imv_answer_explain1.setImageBitmap(theImage);
		}

		if (list_HasAnswerImg2.get(counter).equals("true")) {
			ll_explain_answer.addView(createNewAnswer2Imageview());
			ByteArrayInputStream imageStream = new ByteArrayInputStream(
					list_AnswerExpImg2_byte.get(counter));
			Bitmap theImage = BitmapFactory.decodeStream(imageStream);
			imv_answer_explain2.setImageBitmap(theImage);
		}
	}

	/**
	 * Looks up the fixed views of the real_cat_labortory_test_review layout. It must run after
	 * setContentView and before any load. The question, option and explanation content views are
	 * not looked up here, because the createNew methods build them on each load.
	 */
	private void initialize() {

		tv_question_number = (TextView) findViewById(R.id.tv_question_number);
		tv_total_question = (TextView) findViewById(R.id.tv_total_question);
		tv_question_number2 = (TextView) findViewById(R.id.tv_question_number2);

		ll_question = (LinearLayout) findViewById(R.id.ll_question);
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

		imv_option1 = (ImageView) findViewById(R.id.imv_option1);
		imv_option2 = (ImageView) findViewById(R.id.imv_option2);
		imv_option3 = (ImageView) findViewById(R.id.imv_option3);
		imv_option4 = (ImageView) findViewById(R.id.imv_option4);
		imv_option5 = (ImageView) findViewById(R.id.imv_option5);
		imv_option6 = (ImageView) findViewById(R.id.imv_option6);

		imv_option1_sign = (ImageView) findViewById(R.id.imv_option1_sign);
		imv_option2_sign = (ImageView) findViewById(R.id.imv_option2_sign);
		imv_option3_sign = (ImageView) findViewById(R.id.imv_option3_sign);
		imv_option4_sign = (ImageView) findViewById(R.id.imv_option4_sign);
		imv_option5_sign = (ImageView) findViewById(R.id.imv_option5_sign);
		imv_option6_sign = (ImageView) findViewById(R.id.imv_option6_sign);

		btn_prev = (Button) findViewById(R.id.btn_prev);
		btn_next = (Button) findViewById(R.id.btn_next);
	}

	/**
	 * Builds the zoomable image for a dialog and stores it in Timv, which the caller fills right
	 * after adding it. It fills its parent in both directions and is centred.
	 */
	private TouchImageView createNewDialogImageView() { // generate image view
														// dynamically

		LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

		lparams.gravity = Gravity.CENTER;

		Timv = new TouchImageView(this);
		Timv.setLayoutParams(lparams);

		return Timv;
	}

	/**
	 * Builds a full-width, wrap-height black text view for the question body and stores it in
	 * tv_question, so load can set the text once the view is added.
	 */
	private TextView createNewQuestionTextview() { // generate textview
													// dynamically
		ViewGroup.LayoutParams lparams = new ViewGroup.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		tv_question = new TextView(this);
		tv_question.setLayoutParams(lparams);
		tv_question.setTextColor(Color.BLACK);
		tv_question.setTextSize(14);
		return tv_question;
	}

	/**
	 * Same as the body text view, but for the question text placed in ll_question2 and drawn in
	 * its own text colour.
	 */
	private TextView createNewQuestionTextview2() { // generate textview
													// dynamically
		ViewGroup.LayoutParams lparams = new ViewGroup.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		tv_question2 = new TextView(this);
		tv_question2.setLayoutParams(lparams);
		tv_question2.setTextColor(Color.parseColor("#424242"));
		tv_question2.setTextSize(14);
		return tv_question2;
	}

	/**
	 * Builds the full-width image for the QTIMG column, stretched with FIT_XY, and stores it in
	 * QTIMGimv. Its double tap opens the zoom dialog for the same blob.
	 */
	private ImageView createNewQuestionQTIMGImageview() { // generate imageView
															// dynamically
		ViewGroup.LayoutParams lparams = new ViewGroup.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		QTIMGimv = new ImageView(this);
		QTIMGimv.setLayoutParams(lparams);
		QTIMGimv.setScaleType(ScaleType.FIT_XY);

		// Single taps do nothing; only onDoubleClick acts.
		QTIMGimv.setOnClickListener(new DoubleClickListener() {
			@Override
			public void onSingleClick(View v) {
			}

			@Override
			public void onDoubleClick(View v) {
				// A new dialog is built from the image_zoomer layout on every double tap, and its
				// views are stored in the shared fields used by the listeners below.
				dialog = new Dialog(context);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.image_zoomer);

				ll = (LinearLayout) dialog.findViewById(R.id.ll);
				close = (ImageButton) dialog.findViewById(R.id.close);
				rotate = (ImageButton) dialog.findViewById(R.id.rotate);
				imv_zoom_outer_layer = (ImageView) dialog
						.findViewById(R.id.imv_zoom_outer_layer);
				btn_zoom_gotit = (Button) dialog.findViewById(R.id.btn_zoom_gotit);

				SharedPreferences prefs = PreferenceManager
						.getDefaultSharedPreferences(getApplicationContext());

				// Reads how many got-it taps were stored. Above 2 the overlay and button start
				// hidden. Example: a stored 3 hides them, a stored 2 still shows them.
				pref_zoomer_layout_visibility_counter = prefs.getInt(
						"MEM_ZOOMER_LAYOUT_VISIBILITY", 0);

				if (pref_zoomer_layout_visibility_counter > 2) {
					imv_zoom_outer_layer.setVisibility(View.GONE);
					btn_zoom_gotit.setVisibility(View.GONE);
				}

				btn_zoom_gotit.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Increments this activity's count and stores it, overwriting the old
						// value. Example: a fresh activity, one tap, stores 1 even if 2 was stored
						// before. The hint stays away for good only after three taps within one
						// activity instance, because the button is then never shown to tap again.
						zoomer_layout_visibility_counter++;

						SharedPreferences prefs = PreferenceManager
								.getDefaultSharedPreferences(getApplicationContext());
						SharedPreferences.Editor e = prefs.edit();
						e.putInt("MEM_ZOOMER_LAYOUT_VISIBILITY",
								zoomer_layout_visibility_counter);
						e.commit();
						imv_zoom_outer_layer.setVisibility(View.GONE);
						btn_zoom_gotit.setVisibility(View.GONE);
					}
				});

				rotate.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Toggles the activity's requested orientation between 0 (landscape) and 1
						// (portrait), the platform's ActivityInfo values, and swaps the rotate
						// icon to match. screen_orientation records which one was requested last.
						if (screen_orientation == 0) {
							setRequestedOrientation(0);
							screen_orientation = 1;
							rotate.setBackgroundResource(R.drawable.ic_action_rotate_left);
						} else {
							setRequestedOrientation(1);
							screen_orientation = 0;
							rotate.setBackgroundResource(R.drawable.ic_action_rotate_right);
						}
					}
				});

				close.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Closing always requests portrait and resets screen_orientation and the
						// icon, so the next dialog starts from the same state.
						setRequestedOrientation(1);
						screen_orientation = 0;
						rotate.setBackgroundResource(R.drawable.ic_action_rotate_right);
						dialog.dismiss();
					}
				});

				// createNewDialogImageView must run before Timv is used, since it is what assigns
				// the field.
				ll.addView(createNewDialogImageView());

				// The blob is read at counter when the tap happens. Because navigation rebuilds
				// these views, that is the question currently shown.
				ByteArrayInputStream imageStream = new ByteArrayInputStream(
						list_QTIMG.get(counter));
				Bitmap theImage = BitmapFactory.decodeStream(imageStream);
				Timv.setImageBitmap(theImage);

				dialog.show();
				// After it is shown, the dialog window is stretched to fill the screen in both
				// directions.
				Window window = dialog.getWindow();
				window.setLayout(LayoutParams.MATCH_PARENT,
						LayoutParams.MATCH_PARENT);
			}
		});
		return QTIMGimv;
	}

	/**
	 * Builds the full-width, FIT_XY image for question image 1 and stores it in imv_question. Its
	 * double tap opens the same zoom dialog as the QTIMG image, filled from list_Qimg1.
	 */
	private ImageView createNewQuestionImageview() { // generate imageView
														// dynamically
		ViewGroup.LayoutParams lparams = new ViewGroup.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		imv_question = new ImageView(this);
		imv_question.setLayoutParams(lparams);
		imv_question.setScaleType(ScaleType.FIT_XY);

		imv_question.setOnClickListener(new DoubleClickListener() {

			@Override
			public void onSingleClick(View v) {
			}

			@Override
			public void onDoubleClick(View v) { // double tap listener
				// Same dialog set-up as the QTIMG handler: new dialog, shared view fields, hint
				// check against the stored count.
				dialog = new Dialog(context);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.image_zoomer);

				ll = (LinearLayout) dialog.findViewById(R.id.ll);
				close = (ImageButton) dialog.findViewById(R.id.close);
				rotate = (ImageButton) dialog.findViewById(R.id.rotate);
				imv_zoom_outer_layer = (ImageView) dialog
						.findViewById(R.id.imv_zoom_outer_layer);
				btn_zoom_gotit = (Button) dialog.findViewById(R.id.btn_zoom_gotit);

				SharedPreferences prefs = PreferenceManager
						.getDefaultSharedPreferences(getApplicationContext());

				pref_zoomer_layout_visibility_counter = prefs.getInt(
						"MEM_ZOOMER_LAYOUT_VISIBILITY", 0);

				if (pref_zoomer_layout_visibility_counter > 2) {
					imv_zoom_outer_layer.setVisibility(View.GONE);
					btn_zoom_gotit.setVisibility(View.GONE);
				}

				// Same got-it rule: writes this instance's tap count and hides the overlay.
				btn_zoom_gotit.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						zoomer_layout_visibility_counter++;

						SharedPreferences prefs = PreferenceManager
								.getDefaultSharedPreferences(getApplicationContext());
						SharedPreferences.Editor e = prefs.edit();
						e.putInt("MEM_ZOOMER_LAYOUT_VISIBILITY",
								zoomer_layout_visibility_counter);
						e.commit();
						imv_zoom_outer_layer.setVisibility(View.GONE);
						btn_zoom_gotit.setVisibility(View.GONE);
					}
				});

				// Same orientation toggle, tracked in the shared screen_orientation field.
				rotate.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (screen_orientation == 0) {
							setRequestedOrientation(0);
							screen_orientation = 1;
							rotate.setBackgroundResource(R.drawable.ic_action_rotate_left);
						} else {
							setRequestedOrientation(1);
							screen_orientation = 0;
							rotate.setBackgroundResource(R.drawable.ic_action_rotate_right);
						}
					}
				});

				// Closing returns the activity to portrait before dismissing.
				close.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						setRequestedOrientation(1);
						screen_orientation = 0;
						rotate.setBackgroundResource(R.drawable.ic_action_rotate_right);
						dialog.dismiss();
					}
				});

				ll.addView(createNewDialogImageView());

				// Decodes question image 1 of the current question for the zoom view.
				ByteArrayInputStream imageStream = new ByteArrayInputStream(
						list_Qimg1.get(counter));
				Bitmap theImage = BitmapFactory.decodeStream(imageStream);
				Timv.setImageBitmap(theImage);

				dialog.show();
				Window window = dialog.getWindow();
				window.setLayout(LayoutParams.MATCH_PARENT,
						LayoutParams.MATCH_PARENT);
			}
		});
		return imv_question;
	}

	/**
	 * Builds the image for question image 2 in the same way and stores it in imv_question2. Its
	 * zoom dialog shows list_Qimg2 at counter.
	 */
	private ImageView createNewQuestionImageview2() { // generate imageView
														// dynamically
		ViewGroup.LayoutParams lparams = new ViewGroup.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		imv_question2 = new ImageView(this);
		imv_question2.setLayoutParams(lparams);
		imv_question2.setScaleType(ScaleType.FIT_XY);

		imv_question2.setOnClickListener(new DoubleClickListener() {

			@Override
			public void onSingleClick(View v) {

			}

			@Override
			public void onDoubleClick(View v) {
				// Dialog views are reassigned here, so listeners from an earlier dialog now point
				// at these.
				dialog = new Dialog(context);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.image_zoomer);

				ll = (LinearLayout) dialog.findViewById(R.id.ll);
				close = (ImageButton) dialog.findViewById(R.id.close);
				rotate = (ImageButton) dialog.findViewById(R.id.rotate);
				imv_zoom_outer_layer = (ImageView) dialog
						.findViewById(R.id.imv_zoom_outer_layer);
				btn_zoom_gotit = (Button) dialog.findViewById(R.id.btn_zoom_gotit);

				SharedPreferences prefs = PreferenceManager
						.getDefaultSharedPreferences(getApplicationContext());

				pref_zoomer_layout_visibility_counter = prefs.getInt(
						"MEM_ZOOMER_LAYOUT_VISIBILITY", 0);

				if (pref_zoomer_layout_visibility_counter > 2) {
					imv_zoom_outer_layer.setVisibility(View.GONE);
					btn_zoom_gotit.setVisibility(View.GONE);
				}

				// Got-it tap: count up, store, hide overlay and button.
				btn_zoom_gotit.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						zoomer_layout_visibility_counter++;

						SharedPreferences prefs = PreferenceManager
								.getDefaultSharedPreferences(getApplicationContext());
						SharedPreferences.Editor e = prefs.edit();
						e.putInt("MEM_ZOOMER_LAYOUT_VISIBILITY",
								zoomer_layout_visibility_counter);
						e.commit();
						imv_zoom_outer_layer.setVisibility(View.GONE);
						btn_zoom_gotit.setVisibility(View.GONE);
					}
				});

				// Rotate toggles between landscape (0) and portrait (1).
				rotate.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (screen_orientation == 0) {
							setRequestedOrientation(0);
							screen_orientation = 1;
							rotate.setBackgroundResource(R.drawable.ic_action_rotate_left);
						} else {
							setRequestedOrientation(1);
							screen_orientation = 0;
							rotate.setBackgroundResource(R.drawable.ic_action_rotate_right);
						}
					}
				});

				// Close restores portrait and the right-rotate icon, then dismisses.
				close.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						setRequestedOrientation(1);
						screen_orientation = 0;
						rotate.setBackgroundResource(R.drawable.ic_action_rotate_right);
						dialog.dismiss();
					}
				});

				ll.addView(createNewDialogImageView());

				// Zoom content is question image 2 of the current question.
				ByteArrayInputStream imageStream = new ByteArrayInputStream(
						list_Qimg2.get(counter));
				Bitmap theImage = BitmapFactory.decodeStream(imageStream);
				Timv.setImageBitmap(theImage);

				dialog.show();
				Window window = dialog.getWindow();
				window.setLayout(LayoutParams.MATCH_PARENT,
						LayoutParams.MATCH_PARENT);
			}
		});
		return imv_question2;
	}

	/**
	 * Builds the image for question image 3 and stores it in imv_question3. Its zoom dialog shows
	 * list_Qimg3 at counter.
	 */
	private ImageView createNewQuestionImageview3() { // generate imageView
														// dynamically
		ViewGroup.LayoutParams lparams = new ViewGroup.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		imv_question3 = new ImageView(this);
		imv_question3.setLayoutParams(lparams);
		imv_question3.setScaleType(ScaleType.FIT_XY);

		imv_question3.setOnClickListener(new DoubleClickListener() {

			@Override
			public void onSingleClick(View v) {
			}

			@Override
			public void onDoubleClick(View v) {
				dialog = new Dialog(context);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.image_zoomer);

				ll = (LinearLayout) dialog.findViewById(R.id.ll);
				close = (ImageButton) dialog.findViewById(R.id.close);
				rotate = (ImageButton) dialog.findViewById(R.id.rotate);
				imv_zoom_outer_layer = (ImageView) dialog
						.findViewById(R.id.imv_zoom_outer_layer);
				btn_zoom_gotit = (Button) dialog.findViewById(R.id.btn_zoom_gotit);

				SharedPreferences prefs = PreferenceManager
						.getDefaultSharedPreferences(getApplicationContext());

				// A stored count above 2 hides the hint from the start.
				pref_zoomer_layout_visibility_counter = prefs.getInt(
						"MEM_ZOOMER_LAYOUT_VISIBILITY", 0);

				if (pref_zoomer_layout_visibility_counter > 2) {
					imv_zoom_outer_layer.setVisibility(View.GONE);
					btn_zoom_gotit.setVisibility(View.GONE);
				}

				btn_zoom_gotit.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						zoomer_layout_visibility_counter++;

						SharedPreferences prefs = PreferenceManager
								.getDefaultSharedPreferences(getApplicationContext());
						SharedPreferences.Editor e = prefs.edit();
						e.putInt("MEM_ZOOMER_LAYOUT_VISIBILITY",
								zoomer_layout_visibility_counter);
						e.commit();
						imv_zoom_outer_layer.setVisibility(View.GONE);
						btn_zoom_gotit.setVisibility(View.GONE);
					}
				});

				rotate.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (screen_orientation == 0) {
							setRequestedOrientation(0);
							screen_orientation = 1;
							rotate.setBackgroundResource(R.drawable.ic_action_rotate_left);
						} else {
							setRequestedOrientation(1);
							screen_orientation = 0;
							rotate.setBackgroundResource(R.drawable.ic_action_rotate_right);
						}
					}
				});

				close.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Portrait is requested even if the dialog never rotated.
						setRequestedOrientation(1);
						screen_orientation = 0;
						rotate.setBackgroundResource(R.drawable.ic_action_rotate_right);

						dialog.dismiss();
					}
				});

				ll.addView(createNewDialogImageView());

				// Zoom content is question image 3 of the current question.
				ByteArrayInputStream imageStream = new ByteArrayInputStream(
						list_Qimg3.get(counter));
				Bitmap theImage = BitmapFactory.decodeStream(imageStream);
				Timv.setImageBitmap(theImage);

				dialog.show();
				Window window = dialog.getWindow();
				window.setLayout(LayoutParams.MATCH_PARENT,
						LayoutParams.MATCH_PARENT);
			}
		});

		return imv_question3;
	}

	/**
	 * Builds a wrap-content black text view for option 1 and stores it in option1tv, so load can
	 * set the option text after adding it.
	 */
	private TextView createNewOption1Textview() { // generate textview
													// dynamically
		ViewGroup.LayoutParams lparams = new ViewGroup.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		option1tv = new TextView(this);
		option1tv.setLayoutParams(lparams);
		option1tv.setTextColor(Color.BLACK);
		return option1tv;
	}

	/**
	 * Same as option 1, stored in option2tv.
	 */
	private TextView createNewOption2Textview() { // generate textview
													// dynamically
		ViewGroup.LayoutParams lparams = new ViewGroup.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		option2tv = new TextView(this);
		option2tv.setLayoutParams(lparams);
		option2tv.setTextColor(Color.BLACK);
		return option2tv;
	}

	/**
	 * Same as option 1, stored in option3tv.
	 */
	private TextView createNewOption3Textview() { // generate textview
													// dynamically
		ViewGroup.LayoutParams lparams = new ViewGroup.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		option3tv = new TextView(this);
		option3tv.setLayoutParams(lparams);
		option3tv.setTextColor(Color.BLACK);
		return option3tv;
	}

	/**
	 * Same as option 1, stored in option4tv.
	 */
	private TextView createNewOption4Textview() { // generate textview
													// dynamically
		ViewGroup.LayoutParams lparams = new ViewGroup.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		option4tv = new TextView(this);
		option4tv.setLayoutParams(lparams);
		option4tv.setTextColor(Color.BLACK);
		return option4tv;
	}

	/**
	 * Same as option 1, stored in option5tv; it is built only when option 5 is enabled and has no
	 * image.
	 */
	private TextView createNewOption5Textview() { // generate textview
													// dynamically
		ViewGroup.LayoutParams lparams = new ViewGroup.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		option5tv = new TextView(this);
		option5tv.setLayoutParams(lparams);
		option5tv.setTextColor(Color.BLACK);
		return option5tv;
	}

	/**
	 * Same as option 5, for option 6 and stored in option6tv.
	 */
	private TextView createNewOption6Textview() { // generate textview
													// dynamically
		ViewGroup.LayoutParams lparams = new ViewGroup.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		option6tv = new TextView(this);
		option6tv.setLayoutParams(lparams);
		option6tv.setTextColor(Color.BLACK);
		return option6tv;
	}

	/**
	 * Builds the option 1 image, full width and vertically centred in its row, without FIT_XY. It
	 * is stored in option1imv, and its double tap zooms list_Option1Img at counter.
	 */
	private ImageView createNewOption1Imageview() { // generate imageView
													// dynamically
		LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		lparams.gravity = Gravity.CENTER_VERTICAL;
		option1imv = new ImageView(this);
		option1imv.setLayoutParams(lparams);

		option1imv.setOnClickListener(new DoubleClickListener() {

			@Override
			public void onSingleClick(View v) {
			}

			@Override
			public void onDoubleClick(View v) {
				// Same dialog set-up as the other images, reusing the shared dialog fields.
				dialog = new Dialog(context);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.image_zoomer);

				ll = (LinearLayout) dialog.findViewById(R.id.ll);
				close = (ImageButton) dialog.findViewById(R.id.close);
				rotate = (ImageButton) dialog.findViewById(R.id.rotate);
				imv_zoom_outer_layer = (ImageView) dialog
						.findViewById(R.id.imv_zoom_outer_layer);
				btn_zoom_gotit = (Button) dialog.findViewById(R.id.btn_zoom_gotit);

				SharedPreferences prefs = PreferenceManager
						.getDefaultSharedPreferences(getApplicationContext());

				pref_zoomer_layout_visibility_counter = prefs.getInt(
						"MEM_ZOOMER_LAYOUT_VISIBILITY", 0);

				if (pref_zoomer_layout_visibility_counter > 2) {
					imv_zoom_outer_layer.setVisibility(View.GONE);
					btn_zoom_gotit.setVisibility(View.GONE);
				}

				// Got-it tap stores this instance's count and hides the hint.
				btn_zoom_gotit.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						zoomer_layout_visibility_counter++;

						SharedPreferences prefs = PreferenceManager
								.getDefaultSharedPreferences(getApplicationContext());
						SharedPreferences.Editor e = prefs.edit();
						e.putInt("MEM_ZOOMER_LAYOUT_VISIBILITY",
								zoomer_layout_visibility_counter);
						e.commit();
						imv_zoom_outer_layer.setVisibility(View.GONE);
						btn_zoom_gotit.setVisibility(View.GONE);
					}
				});

				// Orientation toggle shared with every other zoom dialog through
				// screen_orientation.
				rotate.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (screen_orientation == 0) {
							setRequestedOrientation(0);
							screen_orientation = 1;
							rotate.setBackgroundResource(R.drawable.ic_action_rotate_left);
						} else {
							setRequestedOrientation(1);
							screen_orientation = 0;
							rotate.setBackgroundResource(R.drawable.ic_action_rotate_right);
						}
					}
				});

				close.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						setRequestedOrientation(1);
						screen_orientation = 0;
						rotate.setBackgroundResource(R.drawable.ic_action_rotate_right);
						dialog.dismiss();
					}
				});

				ll.addView(createNewDialogImageView());

				// Zoom content is the option 1 image of the current question.
				ByteArrayInputStream imageStream = new ByteArrayInputStream(
						list_Option1Img.get(counter));
				Bitmap theImage = BitmapFactory.decodeStream(imageStream);
				Timv.setImageBitmap(theImage);

				dialog.show();
				Window window = dialog.getWindow();
				window.setLayout(LayoutParams.MATCH_PARENT,
						LayoutParams.MATCH_PARENT);
			}
		});

		return option1imv;
	}

	/**
	 * Builds the option 2 image the same way and stores it in option2imv; its zoom shows
	 * list_Option2Img at counter.
	 */
	private ImageView createNewOption2Imageview() { // generate imageView
													// dynamically
		LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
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

				ll = (LinearLayout) dialog.findViewById(R.id.ll);
				close = (ImageButton) dialog.findViewById(R.id.close);
				rotate = (ImageButton) dialog.findViewById(R.id.rotate);
				imv_zoom_outer_layer = (ImageView) dialog
						.findViewById(R.id.imv_zoom_outer_layer);
				btn_zoom_gotit = (Button) dialog.findViewById(R.id.btn_zoom_gotit);

				SharedPreferences prefs = PreferenceManager
						.getDefaultSharedPreferences(getApplicationContext());

				// Hint visibility depends on the stored count being above 2.
				pref_zoomer_layout_visibility_counter = prefs.getInt(
						"MEM_ZOOMER_LAYOUT_VISIBILITY", 0);

				if (pref_zoomer_layout_visibility_counter > 2) {
					imv_zoom_outer_layer.setVisibility(View.GONE);
					btn_zoom_gotit.setVisibility(View.GONE);
				}

				btn_zoom_gotit.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						zoomer_layout_visibility_counter++;

						SharedPreferences prefs = PreferenceManager
								.getDefaultSharedPreferences(getApplicationContext());
						SharedPreferences.Editor e = prefs.edit();
						e.putInt("MEM_ZOOMER_LAYOUT_VISIBILITY",
								zoomer_layout_visibility_counter);
						e.commit();
						imv_zoom_outer_layer.setVisibility(View.GONE);
						btn_zoom_gotit.setVisibility(View.GONE);
					}
				});

				rotate.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (screen_orientation == 0) {
							setRequestedOrientation(0);
							screen_orientation = 1;
							rotate.setBackgroundResource(R.drawable.ic_action_rotate_left);
						} else {
							setRequestedOrientation(1);
							screen_orientation = 0;
							rotate.setBackgroundResource(R.drawable.ic_action_rotate_right);
						}
					}
				});

				// Close requests portrait and dismisses the dialog stored most recently in the
				// shared field.
				close.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						setRequestedOrientation(1);
						screen_orientation = 0;
						rotate.setBackgroundResource(R.drawable.ic_action_rotate_right);
						dialog.dismiss();
					}
				});

				ll.addView(createNewDialogImageView());

				// Zoom content is the option 2 image of the current question.
				ByteArrayInputStream imageStream = new ByteArrayInputStream(
						list_Option2Img.get(counter));
				Bitmap theImage = BitmapFactory.decodeStream(imageStream);
				Timv.setImageBitmap(theImage);

				dialog.show();
				Window window = dialog.getWindow();
				window.setLayout(LayoutParams.MATCH_PARENT,
						LayoutParams.MATCH_PARENT);
			}
		});
		return option2imv;
	}

	/**
	 * Builds the option 3 image, stored in option3imv; its zoom shows list_Option3Img at counter.
	 */
	private ImageView createNewOption3Imageview() { // generate imageView
													// dynamically
		LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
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

				ll = (LinearLayout) dialog.findViewById(R.id.ll);
				close = (ImageButton) dialog.findViewById(R.id.close);
				rotate = (ImageButton) dialog.findViewById(R.id.rotate);
				imv_zoom_outer_layer = (ImageView) dialog
						.findViewById(R.id.imv_zoom_outer_layer);
				btn_zoom_gotit = (Button) dialog.findViewById(R.id.btn_zoom_gotit);

				SharedPreferences prefs = PreferenceManager
						.getDefaultSharedPreferences(getApplicationContext());

				pref_zoomer_layout_visibility_counter = prefs.getInt(
						"MEM_ZOOMER_LAYOUT_VISIBILITY", 0);

				if (pref_zoomer_layout_visibility_counter > 2) {
					imv_zoom_outer_layer.setVisibility(View.GONE);
					btn_zoom_gotit.setVisibility(View.GONE);
				}

				btn_zoom_gotit.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						zoomer_layout_visibility_counter++;

						SharedPreferences prefs = PreferenceManager
								.getDefaultSharedPreferences(getApplicationContext());
						SharedPreferences.Editor e = prefs.edit();
						e.putInt("MEM_ZOOMER_LAYOUT_VISIBILITY",
								zoomer_layout_visibility_counter);
						e.commit();
						imv_zoom_outer_layer.setVisibility(View.GONE);
						btn_zoom_gotit.setVisibility(View.GONE);
					}
				});

				// Rotate toggles landscape and portrait and swaps the icon.
				rotate.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (screen_orientation == 0) {
							setRequestedOrientation(0);
							screen_orientation = 1;
							rotate.setBackgroundResource(R.drawable.ic_action_rotate_left);
						} else {
							setRequestedOrientation(1);
							screen_orientation = 0;
							rotate.setBackgroundResource(R.drawable.ic_action_rotate_right);
						}
					}
				});

				close.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						setRequestedOrientation(1);
						screen_orientation = 0;
						rotate.setBackgroundResource(R.drawable.ic_action_rotate_right);
						dialog.dismiss();
					}
				});

				ll.addView(createNewDialogImageView());

				// Zoom content is the option 3 image of the current question.
				ByteArrayInputStream imageStream = new ByteArrayInputStream(
						list_Option3Img.get(counter));
				Bitmap theImage = BitmapFactory.decodeStream(imageStream);
				Timv.setImageBitmap(theImage);

				dialog.show();
				Window window = dialog.getWindow();
				window.setLayout(LayoutParams.MATCH_PARENT,
						LayoutParams.MATCH_PARENT);
			}
		});
		return option3imv;
	}

	/**
	 * Builds the option 4 image, stored in option4imv; its zoom shows list_Option4Img at counter.
	 */
	private ImageView createNewOption4Imageview() { // generate imageView
													// dynamically
		LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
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

				ll = (LinearLayout) dialog.findViewById(R.id.ll);
				close = (ImageButton) dialog.findViewById(R.id.close);
				rotate = (ImageButton) dialog.findViewById(R.id.rotate);
				imv_zoom_outer_layer = (ImageView) dialog
						.findViewById(R.id.imv_zoom_outer_layer);
				btn_zoom_gotit = (Button) dialog.findViewById(R.id.btn_zoom_gotit);

				SharedPreferences prefs = PreferenceManager
						.getDefaultSharedPreferences(getApplicationContext());

				pref_zoomer_layout_visibility_counter = prefs.getInt(
						"MEM_ZOOMER_LAYOUT_VISIBILITY", 0);

				if (pref_zoomer_layout_visibility_counter > 2) {
					imv_zoom_outer_layer.setVisibility(View.GONE);
					btn_zoom_gotit.setVisibility(View.GONE);
				}

				// Got-it tap: count, store, hide.
				btn_zoom_gotit.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						zoomer_layout_visibility_counter++;

						SharedPreferences prefs = PreferenceManager
								.getDefaultSharedPreferences(getApplicationContext());
						SharedPreferences.Editor e = prefs.edit();
						e.putInt("MEM_ZOOMER_LAYOUT_VISIBILITY",
								zoomer_layout_visibility_counter);
						e.commit();
						imv_zoom_outer_layer.setVisibility(View.GONE);
						btn_zoom_gotit.setVisibility(View.GONE);
					}
				});

				rotate.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (screen_orientation == 0) {
							setRequestedOrientation(0);
							screen_orientation = 1;
							rotate.setBackgroundResource(R.drawable.ic_action_rotate_left);
						} else {
							setRequestedOrientation(1);
							screen_orientation = 0;
							rotate.setBackgroundResource(R.drawable.ic_action_rotate_right);
						}
					}
				});

				close.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						setRequestedOrientation(1);
						screen_orientation = 0;
						rotate.setBackgroundResource(R.drawable.ic_action_rotate_right);
						dialog.dismiss();
					}
				});

				ll.addView(createNewDialogImageView());

				// Zoom content is the option 4 image of the current question.
				ByteArrayInputStream imageStream = new ByteArrayInputStream(
						list_Option4Img.get(counter));
				Bitmap theImage = BitmapFactory.decodeStream(imageStream);
				Timv.setImageBitmap(theImage);

				dialog.show();
				Window window = dialog.getWindow();
				window.setLayout(LayoutParams.MATCH_PARENT,
						LayoutParams.MATCH_PARENT);
			}
		});
		return option4imv;
	}

	/**
	 * Builds the option 5 image, stored in option5imv. It is built only when option 5 is enabled
	 * and flagged as an image; its zoom shows list_Option5Img at counter.
	 */
	private ImageView createNewOption5Imageview() { // generate imageView
													// dynamically
		LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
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

				ll = (LinearLayout) dialog.findViewById(R.id.ll);
				close = (ImageButton) dialog.findViewById(R.id.close);
				rotate = (ImageButton) dialog.findViewById(R.id.rotate);
				imv_zoom_outer_layer = (ImageView) dialog
						.findViewById(R.id.imv_zoom_outer_layer);
				btn_zoom_gotit = (Button) dialog.findViewById(R.id.btn_zoom_gotit);

				SharedPreferences prefs = PreferenceManager
						.getDefaultSharedPreferences(getApplicationContext());

				pref_zoomer_layout_visibility_counter = prefs.getInt(
						"MEM_ZOOMER_LAYOUT_VISIBILITY", 0);

				if (pref_zoomer_layout_visibility_counter > 2) {
					imv_zoom_outer_layer.setVisibility(View.GONE);
					btn_zoom_gotit.setVisibility(View.GONE);
				}

				// Got-it tap: count, store, hide.
				btn_zoom_gotit.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						zoomer_layout_visibility_counter++;

						SharedPreferences prefs = PreferenceManager
								.getDefaultSharedPreferences(getApplicationContext());
						SharedPreferences.Editor e = prefs.edit();
						e.putInt("MEM_ZOOMER_LAYOUT_VISIBILITY",
								zoomer_layout_visibility_counter);
						e.commit();
						imv_zoom_outer_layer.setVisibility(View.GONE);
						btn_zoom_gotit.setVisibility(View.GONE);
					}
				});

				rotate.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (screen_orientation == 0) {
							setRequestedOrientation(0);
							screen_orientation = 1;
							rotate.setBackgroundResource(R.drawable.ic_action_rotate_left);
						} else {
							setRequestedOrientation(1);
							screen_orientation = 0;
							rotate.setBackgroundResource(R.drawable.ic_action_rotate_right);
						}
					}
				});

				close.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						setRequestedOrientation(1);
						screen_orientation = 0;
						rotate.setBackgroundResource(R.drawable.ic_action_rotate_right);
						dialog.dismiss();
					}
				});

				ll.addView(createNewDialogImageView());

				// Zoom content is the option 5 image of the current question.
				ByteArrayInputStream imageStream = new ByteArrayInputStream(
						list_Option5Img.get(counter));
				Bitmap theImage = BitmapFactory.decodeStream(imageStream);
				Timv.setImageBitmap(theImage);

				dialog.show();
				Window window = dialog.getWindow();
				window.setLayout(LayoutParams.MATCH_PARENT,
						LayoutParams.MATCH_PARENT);
			}
		});
		return option5imv;
	}

	/**
	 * Builds the option 6 image, stored in option6imv, under the same enable and image conditions
	 * as option 5; its zoom shows list_Option6Img at counter.
	 */
	private ImageView createNewOption6Imageview() { // generate imageView
													// dynamically
		LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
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

				ll = (LinearLayout) dialog.findViewById(R.id.ll);
				close = (ImageButton) dialog.findViewById(R.id.close);
				rotate = (ImageButton) dialog.findViewById(R.id.rotate);
				imv_zoom_outer_layer = (ImageView) dialog
						.findViewById(R.id.imv_zoom_outer_layer);
				btn_zoom_gotit = (Button) dialog.findViewById(R.id.btn_zoom_gotit);

				SharedPreferences prefs = PreferenceManager
						.getDefaultSharedPreferences(getApplicationContext());

				pref_zoomer_layout_visibility_counter = prefs.getInt(
						"MEM_ZOOMER_LAYOUT_VISIBILITY", 0);

				if (pref_zoomer_layout_visibility_counter > 2) {
					imv_zoom_outer_layer.setVisibility(View.GONE);
					btn_zoom_gotit.setVisibility(View.GONE);
				}

				btn_zoom_gotit.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						zoomer_layout_visibility_counter++;

						SharedPreferences prefs = PreferenceManager
								.getDefaultSharedPreferences(getApplicationContext());
						SharedPreferences.Editor e = prefs.edit();
						e.putInt("MEM_ZOOMER_LAYOUT_VISIBILITY",
								zoomer_layout_visibility_counter);
						e.commit();
						imv_zoom_outer_layer.setVisibility(View.GONE);
						btn_zoom_gotit.setVisibility(View.GONE);
					}
				});

				// Rotate toggles landscape and portrait.
				rotate.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (screen_orientation == 0) {
							setRequestedOrientation(0);
							screen_orientation = 1;
							rotate.setBackgroundResource(R.drawable.ic_action_rotate_left);
						} else {
							setRequestedOrientation(1);
							screen_orientation = 0;
							rotate.setBackgroundResource(R.drawable.ic_action_rotate_right);
						}
					}
				});

				close.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						setRequestedOrientation(1);
						screen_orientation = 0;
						rotate.setBackgroundResource(R.drawable.ic_action_rotate_right);
						dialog.dismiss();
					}
				});

				ll.addView(createNewDialogImageView());

				// Zoom content is the option 6 image of the current question.
				ByteArrayInputStream imageStream = new ByteArrayInputStream(
						list_Option6Img.get(counter));
				Bitmap theImage = BitmapFactory.decodeStream(imageStream);
				Timv.setImageBitmap(theImage);

				dialog.show();
				Window window = dialog.getWindow();
				window.setLayout(LayoutParams.MATCH_PARENT,
						LayoutParams.MATCH_PARENT);
			}
		});
		return option6imv;
	}

	/**
	 * Builds the full-width black explanation text view and stores it in tv_answer_explain, so
	 * load can set the text after adding it.
	 */
	private TextView createNewAnswerTextview() { // generate textview
													// dynamically
		ViewGroup.LayoutParams lparams = new ViewGroup.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		tv_answer_explain = new TextView(this);
		tv_answer_explain.setLayoutParams(lparams);
		tv_answer_explain.setTextColor(Color.BLACK);
		tv_answer_explain.setTextSize(14);
		return tv_answer_explain;
	}

	/**
	 * Builds explanation image 1, full width and vertically centred, stored in
	 * imv_answer_explain1; its double tap zooms list_AnswerExpImg1_byte at counter.
	 */
	private ImageView createNewAnswer1Imageview() { // generate imageView
													// dynamically
		LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		lparams.gravity = Gravity.CENTER_VERTICAL;
		imv_answer_explain1 = new ImageView(this);
		imv_answer_explain1.setLayoutParams(lparams);

		imv_answer_explain1.setOnClickListener(new DoubleClickListener() {

			@Override
			public void onSingleClick(View v) {

			}

			@Override
			public void onDoubleClick(View v) {
				dialog = new Dialog(context);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.image_zoomer);

				ll = (LinearLayout) dialog.findViewById(R.id.ll);
				close = (ImageButton) dialog.findViewById(R.id.close);
				rotate = (ImageButton) dialog.findViewById(R.id.rotate);
				imv_zoom_outer_layer = (ImageView) dialog
						.findViewById(R.id.imv_zoom_outer_layer);
				btn_zoom_gotit = (Button) dialog.findViewById(R.id.btn_zoom_gotit);

				SharedPreferences prefs = PreferenceManager
						.getDefaultSharedPreferences(getApplicationContext());

				// A stored count above 2 hides the hint overlay from the start.
				pref_zoomer_layout_visibility_counter = prefs.getInt(
						"MEM_ZOOMER_LAYOUT_VISIBILITY", 0);

				if (pref_zoomer_layout_visibility_counter > 2) {
					imv_zoom_outer_layer.setVisibility(View.GONE);
					btn_zoom_gotit.setVisibility(View.GONE);
				}

				btn_zoom_gotit.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						zoomer_layout_visibility_counter++;

						SharedPreferences prefs = PreferenceManager
								.getDefaultSharedPreferences(getApplicationContext());
						SharedPreferences.Editor e = prefs.edit();
						e.putInt("MEM_ZOOMER_LAYOUT_VISIBILITY",
								zoomer_layout_visibility_counter);
						e.commit();
						imv_zoom_outer_layer.setVisibility(View.GONE);
						btn_zoom_gotit.setVisibility(View.GONE);
					}
				});

				rotate.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (screen_orientation == 0) {
							setRequestedOrientation(0);
							screen_orientation = 1;
							rotate.setBackgroundResource(R.drawable.ic_action_rotate_left);
						} else {
							setRequestedOrientation(1);
							screen_orientation = 0;
							rotate.setBackgroundResource(R.drawable.ic_action_rotate_right);
						}
					}
				});

				// Close restores portrait and dismisses.
				close.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						setRequestedOrientation(1);
						screen_orientation = 0;
						rotate.setBackgroundResource(R.drawable.ic_action_rotate_right);
						dialog.dismiss();
					}
				});

				ll.addView(createNewDialogImageView());

				// Zoom content is explanation image 1 of the current question.
				ByteArrayInputStream imageStream = new ByteArrayInputStream(
						list_AnswerExpImg1_byte.get(counter));
				Bitmap theImage = BitmapFactory.decodeStream(imageStream);
				Timv.setImageBitmap(theImage);

				dialog.show();
				Window window = dialog.getWindow();
				window.setLayout(LayoutParams.MATCH_PARENT,
						LayoutParams.MATCH_PARENT);
			}
		});

		return imv_answer_explain1;
	}

	/**
	 * Builds explanation image 2 the same way, stored in imv_answer_explain2; its zoom shows
	 * list_AnswerExpImg2_byte at counter.
	 */
	private ImageView createNewAnswer2Imageview() { // generate imageView
													// dynamically
		LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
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

				ll = (LinearLayout) dialog.findViewById(R.id.ll);
				close = (ImageButton) dialog.findViewById(R.id.close);
				rotate = (ImageButton) dialog.findViewById(R.id.rotate);
				imv_zoom_outer_layer = (ImageView) dialog
						.findViewById(R.id.imv_zoom_outer_layer);
				btn_zoom_gotit = (Button) dialog.findViewById(R.id.btn_zoom_gotit);

				SharedPreferences prefs = PreferenceManager
						.getDefaultSharedPreferences(getApplicationContext());

				pref_zoomer_layout_visibility_counter = prefs.getInt(
						"MEM_ZOOMER_LAYOUT_VISIBILITY", 0);

				if (pref_zoomer_layout_visibility_counter > 2) {
					imv_zoom_outer_layer.setVisibility(View.GONE);
					btn_zoom_gotit.setVisibility(View.GONE);
				}

				// Got-it tap: count, store, hide.
				btn_zoom_gotit.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						zoomer_layout_visibility_counter++;

						SharedPreferences prefs = PreferenceManager
								.getDefaultSharedPreferences(getApplicationContext());
						SharedPreferences.Editor e = prefs.edit();
						e.putInt("MEM_ZOOMER_LAYOUT_VISIBILITY",
								zoomer_layout_visibility_counter);
						e.commit();
						imv_zoom_outer_layer.setVisibility(View.GONE);
						btn_zoom_gotit.setVisibility(View.GONE);
					}
				});

				rotate.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (screen_orientation == 0) {
							setRequestedOrientation(0);
							screen_orientation = 1;
							rotate.setBackgroundResource(R.drawable.ic_action_rotate_left);
						} else {
							setRequestedOrientation(1);
							screen_orientation = 0;
							rotate.setBackgroundResource(R.drawable.ic_action_rotate_right);
						}
					}
				});

				close.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						setRequestedOrientation(1);
						screen_orientation = 0;
						rotate.setBackgroundResource(R.drawable.ic_action_rotate_right);
						dialog.dismiss();
					}
				});

				ll.addView(createNewDialogImageView());

				// Zoom content is explanation image 2 of the current question.
				ByteArrayInputStream imageStream = new ByteArrayInputStream(
						list_AnswerExpImg2_byte.get(counter));
				Bitmap theImage = BitmapFactory.decodeStream(imageStream);
				Timv.setImageBitmap(theImage);

				dialog.show();
				Window window = dialog.getWindow();
				window.setLayout(LayoutParams.MATCH_PARENT,
						LayoutParams.MATCH_PARENT);
			}
		});

		return imv_answer_explain2;
	}
}
