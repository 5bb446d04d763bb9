/*
 * Shows the start screen for one paper of a timed test and keeps a per-user local copy of that
 * paper's questions. onCreate reads paper_code and test_name from the intent and the user from
 * default SharedPreferences. If the paper is already stored it runs get_Test_Detail3 to show
 * timing; otherwise it runs get_test_lists to download the questions. The download path parses XML
 * into many parallel lists, fetches flagged images into matching byte lists on a worker thread,
 * and writes four SQLite tables through DBAdapter. It then runs new_get_Test_Detail to seed the
 * timing preferences, which carry state to the test, review and chart screens this one launches.
 */
package com.branolin.tcc;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import org.achartengine.ChartFactory;
import org.achartengine.model.CategorySeries;
import org.achartengine.renderer.DefaultRenderer;
import org.achartengine.renderer.SimpleSeriesRenderer;
import org.apache.http.util.ByteArrayBuffer;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

//image download here
public class Real_Start_Test extends Activity implements OnClickListener {
	/**
	 * Built in onCreate before any task starts, and opened and closed around each batch of table
	 * work, so every task below can rely on it existing.
	 */
	DBAdapter db;
	TextView tv_name;
	TextView tv_test_name;
	LinearLayout ll_main;
	LinearLayout ll_chart;
	LinearLayout ll_first;
	LinearLayout ll_second;
	LinearLayout ll_third;
	LinearLayout ll_fourth;
	LinearLayout ll_fifth;

	Button btn_start;
	Button btn_chart;
	Button btn_performance_analysis;
	ImageButton menu_button;
	Button btn_instruction;
	TextView tv_test_category;
	TextView tv_start;
	TextView tv_total_question;
	TextView tv_start_date;
	TextView tv_time_left;

	public AlertDialog mAlertDialog;
	Button btn_yes;
	Button btn_no;
	/**
	 * Loaded from default SharedPreferences in onCreate. An empty user_name hides the logout row
	 * in the menu dialog.
	 */
	String user_name = "";
	String user_password = "";
	String user_id = "";
	String batch_id = "";
	/**
	 * Index of the group the user is on, read from the paper_code+userid+"division" preference in
	 * get_Test_Detail3. A value equal to number_of_test_partition means every group is finished.
	 */
	int Exam_Division;

	/**
	 * Part of every table name, preference key and request URL, so onCreate reads it before it
	 * builds any of those.
	 */
	String userid = "";
	String username = "";
	String password = "";
	String first_name = "";
	/**
	 * corrects, incorrects and not_attempted are summed by get_score across all score elements and
	 * reset in its onPreExecute before each load.
	 */
	int corrects = 0;
	int incorrects = 0;
	int not_attempted = 0;
	/**
	 * 0 while the chart is hidden and 1 while it is shown. onClick reads it to decide between
	 * loading the chart and hiding it.
	 */
	int chart_open_close_param = 0;
	/**
	 * 0 makes btn_start open the start confirmation and 1 sends it to review. It becomes 1 when
	 * the server reports the test as taken, or when get_Test_Detail3 finds every group done.
	 */
	int start_or_review = 0;

	/**
	 * These hold the "review" and "IS_TEST_GIVEN_ON_MOBILE" preferences for this paper and user,
	 * read fresh each time btn_start is clicked in review mode.
	 */
	String paper_downloaded_for_review_only = "";
	String is_test_given_on_mobile = "";
	/**
	 * Shared by the navigation menu dialog and the loading dialog of the two download tasks.
	 * insert_to_local and insert_to_local_for_review_only dismiss whatever dialog it holds at that
	 * moment.
	 */
	Dialog dialog;
	Dialog dialog2;

	// components of quiz navigation
	Button planetk, economydata, whoswho, newsletters, topstories,
			famousprofile, logout, questionbank, glossary,noticeboard,newbatches,schedule,announcement;
	Button contact;
	Button cat_lab_test;
	ImageButton ib_cross;
	LinearLayout logout_layout, logout_layout_line;
	/**
	 * The CREATE TABLE statements and quoted table names are built in onCreate from paper_code and
	 * userid, and used later when the tasks drop and recreate the tables.
	 */
	String TABLE_TEXT_QUERY = "";
	String TABLE_BYTE_QUERY = "";
	String TABLE_TEXT_QUERY_REVIEW = "";
	String TABLE_BYTE_QUERY_REVIEW = "";
	String TABLE_TEXT_NAME = "";
	String TABLE_BYTE_NAME = "";
	String TABLE_TEXT_NAME_REVIEW = "";
	String TABLE_BYTE_NAME_REVIEW = "";

	// start get_test_paper_infromation
	ArrayList<String> list_QuestionID = new ArrayList<String>();
	/**
	 * Every list_ field is parallel: index i in each list describes the same question, in the
	 * order its Posts element came from the server. The _byte lists start empty and are filled
	 * later by the convert methods in the same index order, so insert_to_local can read position i
	 * from all of them together.
	 */
	ArrayList<String> list_HasQuestionText = new ArrayList<String>();
	ArrayList<String> list_QuestionText = new ArrayList<String>();
	ArrayList<String> list_Question = new ArrayList<String>();
	ArrayList<String> list_HasQuestionImage1 = new ArrayList<String>();
	ArrayList<String> list_Qimg1 = new ArrayList<String>();
	ArrayList<byte[]> list_Qimg1_byte = new ArrayList<byte[]>();
	ArrayList<String> list_HasQuestionImage2 = new ArrayList<String>();
	ArrayList<String> list_Qimg2 = new ArrayList<String>();
	ArrayList<byte[]> list_Qimg2_byte = new ArrayList<byte[]>();
	ArrayList<String> list_HasQuestionImage3 = new ArrayList<String>();
	ArrayList<String> list_Qimg3 = new ArrayList<String>();
	ArrayList<byte[]> list_Qimg3_byte = new ArrayList<byte[]>();
	ArrayList<String> list_HasQTIMG = new ArrayList<String>();
	ArrayList<String> list_QTIMG = new ArrayList<String>();
	ArrayList<byte[]> list_QTIMG_byte = new ArrayList<byte[]>();
	ArrayList<String> list_HasOptionImg1 = new ArrayList<String>();
	ArrayList<String> list_Option1Img = new ArrayList<String>();
	ArrayList<byte[]> list_Option1Img_byte = new ArrayList<byte[]>();
	ArrayList<String> list_Option1 = new ArrayList<String>();
	ArrayList<String> list_HasOptionImg2 = new ArrayList<String>();
	ArrayList<String> list_Option2Img = new ArrayList<String>();
	ArrayList<byte[]> list_Option2Img_byte = new ArrayList<byte[]>();
	ArrayList<String> list_Option2 = new ArrayList<String>();
	ArrayList<String> list_HasOptionImg3 = new ArrayList<String>();
	ArrayList<String> list_Option3Img = new ArrayList<String>();
	ArrayList<byte[]> list_Option3Img_byte = new ArrayList<byte[]>();
	ArrayList<String> list_Option3 = new ArrayList<String>();
	ArrayList<String> list_HasOptionImg4 = new ArrayList<String>();
	ArrayList<String> list_Option4Img = new ArrayList<String>();
	ArrayList<byte[]> list_Option4Img_byte = new ArrayList<byte[]>();
	ArrayList<String> list_Option4 = new ArrayList<String>();
	ArrayList<String> list_EnableOption5 = new ArrayList<String>();
	ArrayList<String> list_HasOption5Img = new ArrayList<String>();
	ArrayList<String> list_Option5Img = new ArrayList<String>();
	ArrayList<byte[]> list_Option5Img_byte = new ArrayList<byte[]>();
	ArrayList<String> list_Option5 = new ArrayList<String>();
	ArrayList<String> list_EnableOption6 = new ArrayList<String>();
	ArrayList<String> list_HasOption6Img = new ArrayList<String>();
	ArrayList<String> list_Option6Img = new ArrayList<String>();
	ArrayList<byte[]> list_Option6Img_byte = new ArrayList<byte[]>();
	ArrayList<String> list_Option6 = new ArrayList<String>();
	ArrayList<String> list_CorrectAnswer = new ArrayList<String>();
	ArrayList<String> list_Marks = new ArrayList<String>();
	ArrayList<String> list_NMark = new ArrayList<String>();
	ArrayList<String> list_SubjectID = new ArrayList<String>();
	ArrayList<String> list_AnswerExplan = new ArrayList<String>();
	ArrayList<String> list_HasAnswerImg1 = new ArrayList<String>();
	ArrayList<String> list_AnswerExpImg1 = new ArrayList<String>();
	ArrayList<byte[]> list_AnswerExpImg1_byte = new ArrayList<byte[]>();
	ArrayList<String> list_HasAnswerImg2 = new ArrayList<String>();
	ArrayList<String> list_AnswerExpImg2 = new ArrayList<String>();
	ArrayList<byte[]> list_AnswerExpImg2_byte = new ArrayList<byte[]>();
	/**
	 * The group lists are filled by the GetGroupAndTime tasks, one entry per Posts element, and
	 * are parallel by index. list_exam_time is text that is parsed as a whole number of minutes
	 * when the remaining time is worked out.
	 */
	ArrayList<String> list_parent = new ArrayList<String>();
	ArrayList<String> list_exam_time = new ArrayList<String>();

	ArrayList<String> list_subject_name = new ArrayList<String>();

	ArrayList<String> list_q_count = new ArrayList<String>();

	/**
	 * Count of group elements from the last GetGroupAndTime response. It stays 0 if that request
	 * failed before the count was taken.
	 */
	int number_of_test_partition = 0;
	String paper_code = "";
	/**
	 * Holds the Responce value of the last question element parsed, because each loop pass
	 * overwrites it. get_test_lists compares it with an exact string to decide whether the test
	 * was already taken.
	 */
	String test_already_taken = "";
	String test_name = "";
	/**
	 * "1" once insert_to_local has stored this paper for this user. onCreate uses it to skip the
	 * download and go straight to timing.
	 */
	String paper_download_done = "";
	String total_question = "";
	String time_left = "";
	String CurrentDate = "";
	String CurrentDate2 = "";
	/**
	 * Receives the row id returned by each insert call. Each call overwrites the value from the
	 * previous one.
	 */
	long id;
	/**
	 * A zero-length placeholder added to a byte list when a question has no image in that slot.
	 * This keeps each byte list the same length as list_QuestionID. Every empty slot shares this
	 * one array instance.
	 */
	byte[] falseImage = {};
	/**
	 * Remaining time in milliseconds, passed to convert_time for display.
	 */
	long mili;
	/**
	 * Elapsed milliseconds recorded for the current group. get_Test_Detail3 subtracts it from that
	 * group's full time.
	 */
	long param = 0;
	final Context context = this;
	/**
	 * Number of question elements in the last download. new_get_Test_Detail stores it as the
	 * question count of the whole test.
	 */
	int no_of_question_int;
	/**
	 * Binds views, loads the paper and user, builds the table names and schemas, and picks the
	 * first task. Every button handler is registered here; the menu handlers are wired each time
	 * the menu dialog opens.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.real_start_test);

		// Runs before the extras and preferences are read, because the lines below write into
		// tv_name and tv_test_name and those must already be bound.
		initialize();
		Bundle bundle = getIntent().getExtras();
		paper_code = bundle.getString("paper_code");
		test_name = bundle.getString("test_name");

		 SharedPreferences
		 prefs3=PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		 userid = prefs3.getString("MEM3","");
		 batch_id = prefs3.getString("MEM_BATCH_ID","");
		 user_password = prefs3.getString("MEM2","");
		 // The key is just paper_code followed by userid. insert_to_local sets it to "1" after a
		 // successful store, and any other value, including the empty default, leads to a fresh
		 // download.
		 paper_download_done = prefs3.getString(paper_code+userid,"");
		 user_name = prefs3.getString("MEM1","");
		 first_name=prefs3.getString("MEM_FIRST_NAME","");
		// The greeting is only set when a first name was saved, so an empty preference leaves the
		// layout's own text in place.
		if(!first_name.equals("")){
			tv_name.setText(Html.fromHtml("<b>Welcome</b> <i>"+ first_name+ "</i>"));
		}

		tv_test_name.setText(test_name);

		// Each user and paper gets its own four tables. quoteIdentifier wraps the name in double
		// quotes so characters from paper_code or userid cannot break the SQL; for example,
		// paper_code P1 and userid 42 give "table_clt_P1_42_text" with the quotes included.
		TABLE_TEXT_NAME = quoteIdentifier("table_clt_"+paper_code+"_"+userid+"_text");
		TABLE_BYTE_NAME = quoteIdentifier("table_clt_"+paper_code+"_"+userid+"_byte");
		TABLE_TEXT_NAME_REVIEW = quoteIdentifier("table_clt_"+paper_code+"_"+userid+"_text_review");
		TABLE_BYTE_NAME_REVIEW = quoteIdentifier("table_clt_"+paper_code+"_"+userid+"_byte_review");

		// The text table keeps the flag and text columns of one question per row. The byte table
		// holds its image blobs. Rows in the two tables are linked only by QuestionID and by being
		// inserted in the same order.
		TABLE_TEXT_QUERY = "create table "
				+ TABLE_TEXT_NAME
				+ " (id integer primary key autoincrement,"
				+ "QuestionID text not null, HasQuestionText text, QuestionText text,Question text, HasQuestionImage1 text,HasQuestionImage2 text,HasQuestionImage3 text,HasQTIMG text,HasOptionImg1 text, Option1 text,HasOptionImg2 text, Option2 text,HasOptionImg3 text, Option3 text,HasOptionImg4 text, Option4 text,EnableOption5 text, HasOptionImg5 text, Option5 text,EnableOption6 text, HasOptionImg6 text, Option6 text,CorrectAnswer text, Marks text, NMark text, SubjectID text,AnswerExplan text, HasAnswerImg1 text, HasAnswerImg2 text"
				+ ");";
		TABLE_BYTE_QUERY = "create table "
				+ TABLE_BYTE_NAME
				+ " (id integer primary key autoincrement,"

				+ "QuestionID text not null,Qimg1 BLOB,Qimg2 BLOB,Qimg3 BLOB,QTIMG BLOB,Option1Img BLOB,Option2Img BLOB,Option3Img BLOB,Option4Img BLOB,Option5Img BLOB,Option6Img BLOB,AnswerExpImg1 BLOB,AnswerExpImg2 BLOB"
				+ ");";

		// The review tables use exactly the same columns as the primary tables, so the same insert
		// calls can fill either one.
		TABLE_TEXT_QUERY_REVIEW = "create table "
				+ TABLE_TEXT_NAME_REVIEW
				+ " (id integer primary key autoincrement,"
				+ "QuestionID text not null, HasQuestionText text, QuestionText text,Question text, HasQuestionImage1 text,HasQuestionImage2 text,HasQuestionImage3 text,HasQTIMG text,HasOptionImg1 text, Option1 text,HasOptionImg2 text, Option2 text,HasOptionImg3 text, Option3 text,HasOptionImg4 text, Option4 text,EnableOption5 text, HasOptionImg5 text, Option5 text,EnableOption6 text, HasOptionImg6 text, Option6 text,CorrectAnswer text, Marks text, NMark text, SubjectID text,AnswerExplan text, HasAnswerImg1 text, HasAnswerImg2 text"
				+ ");";
		TABLE_BYTE_QUERY_REVIEW = "create table "
				+ TABLE_BYTE_NAME_REVIEW
				+ " (id integer primary key autoincrement,"

				+ "QuestionID text not null,Qimg1 BLOB,Qimg2 BLOB,Qimg3 BLOB,QTIMG BLOB,Option1Img BLOB,Option2Img BLOB,Option3Img BLOB,Option4Img BLOB,Option5Img BLOB,Option6Img BLOB,AnswerExpImg1 BLOB,AnswerExpImg2 BLOB"
				+ ");";

		db = new DBAdapter(this);

		// btn_chart goes through this activity's own onClick, while every other button gets its
		// own anonymous listener.
		btn_chart.setOnClickListener(this);
		// "1" means the questions are already stored locally, so only group timing is fetched. Any
		// other value triggers the full download, which also drops and recreates all four tables.
		if (paper_download_done.equals("1")) {
			new get_Test_Detail3().execute();
		} else {
			new get_test_lists().execute();
		}

		

		// Opens the instruction screen for this paper_code. It is blocked without a network
		// connection, since that screen receives only the paper code.
		btn_instruction.setOnClickListener(new OnClickListener()

		{
			public void onClick(View v) {
				if (CFabUtils.isNetworkConnected(Real_Start_Test.this)) {

					Intent i = new Intent(getApplicationContext(),
							Real_Clt_Test_Instruction.class);
					Bundle bundle = new Bundle();
					bundle.putString("paper_code", paper_code);
					i.putExtras(bundle);
					startActivity(i);

				} else {
					Toast.makeText(getApplicationContext(),
							"Check Internet Connectivity", Toast.LENGTH_LONG)
							.show();
				}

			}
		});

		// A single handler covers both modes. start_or_review is set by the timing and download
		// tasks before the user can see the button, because both tasks make ll_main and btn_start
		// visible only in their onPostExecute.
		btn_start.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				if (CFabUtils.isNetworkConnected(Real_Start_Test.this)) {
					// Start mode asks for confirmation in a title-less dialog. The test screen is
					// launched only from the yes button.
					if (start_or_review == 0) {
						dialog2 = new Dialog(context);
						dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);

						dialog2.setContentView(R.layout.start_test_dialog);

						btn_yes = (Button) dialog2.findViewById(R.id.btn_yes);
						btn_no = (Button) dialog2.findViewById(R.id.btn_no);

						// Passes paper_code and test_name to the test screen and finishes this
						// one, so pressing back from the test does not come back here.
						btn_yes.setOnClickListener(new OnClickListener() {

							public void onClick(View v) {
								Intent i = new Intent(getApplicationContext(),
										Real_Cat_Labortory_Test.class);
								Bundle bundle = new Bundle();
								bundle.putString("paper_code", paper_code);
								bundle.putString("test_name", test_name);
								i.putExtras(bundle);
								startActivity(i);

								finish();

							}
						});
						btn_no.setOnClickListener(new OnClickListener() {

							public void onClick(View v) {
								dialog2.dismiss();

							}
						});
						dialog2.show();

						// The layout is changed after show(), because the window's size settings
						// are only applied once the dialog window exists.
						dialog2.getWindow().setLayout(LayoutParams.MATCH_PARENT,
								LayoutParams.WRAP_CONTENT);

					} else {
						 // Review mode reads the two flags again on every click, because the other
						 // screens may have changed them since onCreate ran.
						 SharedPreferences prefs3=PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
						 paper_downloaded_for_review_only = prefs3.getString(paper_code+userid+"review","0");
						 is_test_given_on_mobile = prefs3.getString(paper_code+userid+"IS_TEST_GIVEN_ON_MOBILE","0");
						 // Either flag set to "1" means the review tables already hold data, so
						 // the review table screen opens without a download.
						 // IS_TEST_GIVEN_ON_MOBILE is checked first, but both branches lead to the
						 // same screen.
						 if(is_test_given_on_mobile.equals("1")){
								Intent i = new Intent(getApplicationContext(),
										Real_Cat_Lab_Test_Review_Table.class);
								Bundle bundle = new Bundle();
								bundle.putString("paper_code", paper_code);
								bundle.putString("test_name", test_name);
								i.putExtras(bundle);
								startActivity(i);

								finish();  
						 }
						 else if(paper_downloaded_for_review_only.equals("1")){
							 Intent i = new Intent(getApplicationContext(),
										Real_Cat_Lab_Test_Review_Table.class);
										Bundle bundle = new Bundle();
										bundle.putString("paper_code", paper_code);
										bundle.putString("test_name", test_name);
										i.putExtras(bundle);
										startActivity(i);

								finish();
						 }
						 else{
								// The review download appends to these shared lists, so they are
								// all emptied first; otherwise questions from the earlier download
								// would come before the new ones and the row order would be wrong.
								list_QuestionID.clear();
								list_HasQuestionText.clear();
								list_QuestionText.clear();
								list_Question.clear();
								list_HasQuestionImage1.clear();
								list_Qimg1.clear();
								list_Qimg1_byte.clear();
								list_HasQuestionImage2.clear();
								list_Qimg2.clear();
								list_Qimg2_byte.clear();
								list_HasQuestionImage3.clear();
								list_Qimg3.clear();
								list_Qimg3_byte.clear();
								list_HasQTIMG.clear();
								list_QTIMG.clear();
								list_QTIMG_byte.clear();
								list_HasOptionImg1.clear();
								list_Option1Img.clear();
								list_Option1Img_byte.clear();
								list_Option1.clear();
								list_HasOptionImg2.clear();
								list_Option2Img.clear();
								list_Option2Img_byte.clear();
								list_Option2.clear();
								list_HasOptionImg3.clear();
								list_Option3Img.clear();
								list_Option3Img_byte.clear();
								list_Option3.clear();
								list_HasOptionImg4.clear();
								list_Option4Img.clear();
								list_Option4Img_byte.clear();
								list_Option4.clear();
								list_EnableOption5.clear();
								list_HasOption5Img.clear();
								list_Option5Img.clear();
								list_Option5Img_byte.clear();
								list_Option5.clear();
								list_EnableOption6.clear();
								list_HasOption6Img.clear();
								list_Option6Img.clear();
								list_Option6Img_byte.clear();
								list_Option6.clear();
								list_CorrectAnswer.clear();
								list_Marks.clear();
								list_NMark.clear();
								list_SubjectID.clear();
								list_AnswerExplan.clear();
								list_HasAnswerImg1.clear();
								list_AnswerExpImg1.clear();
								list_AnswerExpImg1_byte.clear();
								list_HasAnswerImg2.clear();
								list_AnswerExpImg2.clear();
								list_AnswerExpImg2_byte.clear();
								new get_test_lists_for_review_only().execute();

							}
					}

					}else 
					{
					Toast.makeText(getApplicationContext(),
							"Check Internet Connectivity", Toast.LENGTH_LONG)
							.show();
				}
			}
		});

		// Opens the analysis screen with paper_code and userid. Unlike the other buttons it does
		// no network check here.
		btn_performance_analysis.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {

				Intent i = new Intent(getApplicationContext(),
						Real_Performance_Analysis_Tab.class);
				Bundle bundle = new Bundle();
				bundle.putString("paper_code", paper_code);
				bundle.putString("userid", userid);
				i.putExtras(bundle);
				startActivity(i);
			}
		});
		// Builds a fresh navigation dialog each time the menu is tapped. It also starts
		// VibrateService and rebinds every button field to the new dialog's views.
		menu_button.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				Intent intentVibrate = new Intent(getApplicationContext(),
						VibrateService.class);
				startService(intentVibrate);
				dialog = new Dialog(context);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.getWindow().getAttributes().windowAnimations = R.style.MyAnimation_Window;
				dialog.setContentView(R.layout.nevigation_dialog);
				planetk = (Button) dialog.findViewById(R.id.planetk);
				economydata = (Button) dialog.findViewById(R.id.economydata);
				whoswho = (Button) dialog.findViewById(R.id.whoswho);
				logout = (Button) dialog.findViewById(R.id.logout);
				ib_cross = (ImageButton) dialog.findViewById(R.id.ib_cross);
				logout_layout = (LinearLayout) dialog
						.findViewById(R.id.logout_layout);
				logout_layout_line = (LinearLayout) dialog
						.findViewById(R.id.logout_layout_line);
				// The logout row and its divider line are hidden when no user name is saved.
				if (user_name.length() > 0) {
				} else {
					logout_layout.setVisibility(View.GONE);
					logout_layout_line.setVisibility(View.GONE);
				}

				newsletters = (Button) dialog.findViewById(R.id.newsletters);
				topstories = (Button) dialog.findViewById(R.id.topstories);
				famousprofile = (Button) dialog
						.findViewById(R.id.famousprofile);
				questionbank = (Button) dialog.findViewById(R.id.questionbank);
				glossary = (Button) dialog.findViewById(R.id.glossary);
				noticeboard = (Button) dialog.findViewById(R.id.notice_board);
				newbatches = (Button) dialog.findViewById(R.id.newbatches);
				schedule = (Button) dialog.findViewById(R.id.shedule);
				announcement = (Button) dialog.findViewById(R.id.announcement);

				contact = (Button) dialog.findViewById(R.id.contact);

				Button btn_readingtest = (Button) dialog
						.findViewById(R.id.btn_readingtest);

				// Each test-section entry below starts its screen with FLAG_ACTIVITY_CLEAR_TOP and
				// then finishes this activity. The back stack therefore does not return to this
				// start screen.
				btn_readingtest.setOnClickListener(new OnClickListener() {
					// Start new list activity
					public void onClick(View v) {
										Intent in = new Intent(
												getApplicationContext(),
												Reading_Test_Main.class);
										in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
										startActivity(in);
										finish();
					}
				});
				Button btn_gktest = (Button) dialog
						.findViewById(R.id.btn_gktest);

				btn_gktest.setOnClickListener(new OnClickListener() {
					// Start new list activity
					public void onClick(View v) {

										Intent in = new Intent(
												getApplicationContext(), Gk_Test_Menu_Activity.class);
										in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
										startActivity(in);
										finish();
					}
				});
				Button btn_archivetest = (Button) dialog
						.findViewById(R.id.btn_archivetest);

				btn_archivetest.setOnClickListener(new OnClickListener() {
					// Start new list activity
					public void onClick(View v) {
										Intent in = new Intent(
												getApplicationContext(),
												Archive_Exam_Name.class);
										in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
										startActivity(in);
										finish();
					}
				});

				Button btn_remotetest = (Button) dialog
						.findViewById(R.id.btn_remotetest);

				btn_remotetest.setOnClickListener(new OnClickListener() {
					// Start new list activity
					public void onClick(View v) {
						Intent in = new Intent(
								getApplicationContext(), Real_Exam_Name.class);
						in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(in);
						finish();

					}
				});
				Button btn_subjecttest = (Button) dialog
						.findViewById(R.id.btn_subjecttest);

				btn_subjecttest.setOnClickListener(new OnClickListener() {
					// Start new list activity
					public void onClick(View v) {

						Intent in = new Intent(
								getApplicationContext(), Subject_Select_Test.class);
						in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(in);
						finish();

					}
				});

				cat_lab_test = (Button) dialog
						.findViewById(R.id.cat_lab_test);

				cat_lab_test.setOnClickListener(new OnClickListener() {
					// Start new list activity
					public void onClick(View v) {
							Intent in = new Intent(
									getApplicationContext(),
									Menu_Test_Platform.class);
							in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(in);
							finish();
					}
				});

				// Contact and the content sections that follow check NetUtils first and show its
				// no-internet message instead of navigating when there is no connection.
				contact.setOnClickListener(new OnClickListener() {
					// Start new list activity
					public void onClick(View v) {
						if (NetUtils.isNetworkConnected(Real_Start_Test.this)) {
							Intent in = new Intent(
									getApplicationContext(), Contact.class);
							in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(in);
							finish();
						} else {
							NetUtils.showNoInternet(Real_Start_Test.this);
						}
					}
				});

				// This entry only closes the menu and leaves the user on the current screen.
				planetk.setOnClickListener(new OnClickListener() {

					public void onClick(View v) {

						dialog.dismiss();

					}
				});

				// Starts the category screen without any intent flags and finishes this one.
				economydata.setOnClickListener(new OnClickListener() {
					// Start new list activity
					public void onClick(View v) {
						if (NetUtils.isNetworkConnected(Real_Start_Test.this)) {
							Intent in = new Intent(
									getApplicationContext(), Category_Menu.class);
							startActivity(in);
							finish();
						} else {
							NetUtils.showNoInternet(Real_Start_Test.this);
						}

					}
				});

				whoswho.setOnClickListener(new OnClickListener() {
					// Start new list activity
					public void onClick(View v) {
						if (NetUtils.isNetworkConnected(Real_Start_Test.this)) {
							Intent in = new Intent(
									getApplicationContext(),
									Who_Category_Menu.class);
							startActivity(in);
							finish();
						} else {
							NetUtils.showNoInternet(Real_Start_Test.this);
						}

					}
				});
				// Clears the five stored user preferences and commits them before moving to the
				// main menu. Any later screen that reads these keys will find them empty.
				logout.setOnClickListener(new OnClickListener() {

					public void onClick(View v) {

						SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(Real_Start_Test.this);
						SharedPreferences.Editor e=prefs.edit();
						e.putString("MEM1","");
						e.putString("MEM2","");
						e.putString("MEM3","");
						e.putString("MEM_BATCH_ID","");
						e.putString("MEM_FIRST_NAME","");
						e.commit();
						Intent in = new Intent(
								getApplicationContext(),
								Tcc_Menu.class);
						startActivity(in);

						finish();
						dialog.dismiss();

					}
				});

				// Closes the menu with the same vibration as opening it.
				ib_cross.setOnClickListener(new OnClickListener() {

					public void onClick(View v) {
						Intent intentVibrate = new Intent(
								getApplicationContext(),
								VibrateService.class);
						startService(intentVibrate);
						dialog.dismiss();

					}
				});

				newsletters.setOnClickListener(new OnClickListener() {
					// Start new list activity
					public void onClick(View v) {
						if (NetUtils.isNetworkConnected(Real_Start_Test.this)) {
							Intent in = new Intent(
									getApplicationContext(),
									Newsletter_First.class);
							startActivity(in);

							finish();
						} else {
							NetUtils.showNoInternet(Real_Start_Test.this);
						}

					}
				});
				glossary.setOnClickListener(new OnClickListener() {
					// Start new list activity
					public void onClick(View v) {
						if (NetUtils.isNetworkConnected(Real_Start_Test.this)) {
							Intent in = new Intent(
									getApplicationContext(),
									Glossary_First.class);
							startActivity(in);

							finish();
						} else {
							NetUtils.showNoInternet(Real_Start_Test.this);
						}

					}
				});

				topstories.setOnClickListener(new OnClickListener() {
					// Start new list activity
					public void onClick(View v) {
						if (NetUtils.isNetworkConnected(Real_Start_Test.this)) {
							Intent in = new Intent(
									getApplicationContext(),
									Topstories_First.class);
							startActivity(in);
							finish();
						} else {
							NetUtils.showNoInternet(Real_Start_Test.this);
						}

					}
				});

				// Question bank, famous profiles and the notice board entries navigate without any
				// network check.
				questionbank.setOnClickListener(new OnClickListener() {
					// Start new list activity
					public void onClick(View v) {

							Intent in = new Intent(
									getApplicationContext(),
									Question_Bank_First.class);
							startActivity(in);

							finish();
					}
				});
				famousprofile.setOnClickListener(new OnClickListener() {
					// Start new list activity
					public void onClick(View v) {

							Intent in = new Intent(
									getApplicationContext(),
									Famous_Profile_First.class);

							startActivity(in);

							finish();
					}
				});
				
				
				noticeboard.setOnClickListener(new OnClickListener() {
					// Start new list activity
					public void onClick(View v) {
						
						Intent in = new Intent(
								getApplicationContext(), Notice_Board_Menu.class);
						startActivity(in);

						finish();
					}
				});
				
				newbatches.setOnClickListener(new OnClickListener() {
					// Start new list activity
					public void onClick(View v) {

										Intent in = new Intent(
												getApplicationContext(),
												Notice_Board_New_Batches_First.class);
										startActivity(in);

										finish();
					}
				});
				
				
				schedule.setOnClickListener(new OnClickListener() {
					// Start new list activity
					public void onClick(View v) {

										Intent in = new Intent(
												getApplicationContext(),
												Notice_Board_Schedule_First.class);
										startActivity(in);

										finish();
					}
				});
				
				announcement.setOnClickListener(new OnClickListener() {
					// Start new list activity
					public void onClick(View v) {

										Intent in = new Intent(
												getApplicationContext(),
												Notice_Board_Announcement_First.class);
										startActivity(in);

										finish();
					}
				});
				// The dialog is shown only after every button in it has a listener.
				dialog.show();
			}
		});
	}

	/**
	 * Fetches the groups of a paper and their times right after a fresh download, then stores the
	 * starting state of the test in preferences. insert_to_local starts it, and its onPostExecute
	 * writes the keys that get_Test_Detail3 and the test screens read later.
	 */
	public class new_get_Test_Detail extends

	AsyncTask<Void, Void, Void> {
		/**
		 * The URL is built when the task object is created, so paper_code and userid must already
		 * be set at that point.
		 */
		String url = "http://www.testportal.example/androidtestplatform/AndroidRealCAT.aspx?type=GetGroupAndTime&PaperCode="
				+ paper_code + "&UserID=" + userid;

		// XML node names

		private static final String TAG_POSTS = "Posts";
		private static final String TAG_ID = "ID";
		private static final String TAG_GROUPNAME = "GroupName";
		private static final String TAG_QNO = "Qno";
		private static final String TAG_EXAMTIME = "ExamTime";
		/**
		 * This field hides the activity's field of the same name. Each instance shows and
		 * dismisses only its own progress dialog.
		 */
		public AlertDialog mAlertDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			try {	

				mAlertDialog = new ProgressDialog(Real_Start_Test.this);
				// The dialog can still be closed with back, but not by touching outside it.
				mAlertDialog.setCancelable(true);

				mAlertDialog.setMessage("Checking test...");
				mAlertDialog.show();
				mAlertDialog.setCanceledOnTouchOutside(false);

			} catch (Exception e) {

			}
		}

		/**
		 * Runs on the main thread after the XML has been parsed. It shows the main layout, records
		 * today's date and writes the first group as the starting point of the test.
		 */
		protected void onPostExecute(Void result) {

			super.onPostExecute(result);
			try {

				Log.v("new_get_Test_Detail  url", url);

				if (mAlertDialog.isShowing()) {
					mAlertDialog.dismiss();
				}
				ll_main.setVisibility(View.VISIBLE);
				btn_start.setVisibility(View.VISIBLE);

				Calendar c = Calendar.getInstance();

				SimpleDateFormat date = new SimpleDateFormat("MMM-dd, yyyy");
				// The date is formatted with the device's default locale, for example "Mar-05,
				// 2021", and the same text is both shown and stored.
				CurrentDate = date.format(c.getTime());

				SharedPreferences prefs = PreferenceManager
						.getDefaultSharedPreferences(getApplicationContext());
				SharedPreferences.Editor e = prefs.edit();
				// Every key below ends in paper_code+userid, and some also end in a group ID. If
				// no groups were parsed, list_parent.get(0) throws, the catch below logs it, and
				// none of these edits are committed.
				e.putString("MEM_TOTAL_QUESTION" + paper_code + userid
						+ list_parent.get(0), list_q_count.get(0));
				e.putString("MEM_TOTAL_QUESTION_PARTLY_INCREASING" + paper_code
						+ userid, list_q_count.get(0));
				// no_of_question_int comes from the get_test_lists download that ran just before
				// this task.
				e.putString("MEM_TOTAL_QUESTION_IN_WHOLE_TEST" + paper_code + userid,
						Integer.toString(no_of_question_int));
				e.putString("MEM_RECORDED_DATE" + paper_code + userid,
						CurrentDate);
				// Elapsed time for the first group starts at 0, so get_Test_Detail3 later shows
				// that group's full time.
				e.putLong("MEM_RECORDED_TIME_" + paper_code + userid
						+ list_parent.get(0), 0);
				// Division 0 marks the first group as the current one.
				e.putInt(paper_code + userid + "division", 0);
				// This overrides the "0" that insert_to_local committed just before this task ran,
				// so after a fresh download the flag ends up as "1" and review goes straight to
				// the local tables.
				e.putString(paper_code + userid + "IS_TEST_GIVEN_ON_MOBILE","1");
				e.putString(paper_code + userid + "review","");
				tv_total_question.setText(list_q_count.get(0));
				// ExamTime is taken as minutes. For example, "90" gives 90 × 60 × 1000 = 5,400,000
				// ms, which convert_time shows as 01:30:00.
				mili = (long) Long.parseLong(list_exam_time.get(0)) * 60 * 1000;
				convert_time(mili);
				tv_start_date.setText(CurrentDate);
				tv_test_category.setText(list_subject_name.get(0));

				// The time text is read back from tv_time_left, so convert_time must run first;
				// otherwise the stored string would be whatever the view showed before.
				String TIME = tv_time_left.getText().toString();
				e.putString("MEM_RECORDED_TIME_STRING" + paper_code + userid
						+ list_parent.get(0), TIME);

				e.commit();

			}

			catch (Exception e) {

				Log.v("Error in onprogress :", e.toString());
			}

		}

		/**
		 * Runs off the main thread. It only appends to the group lists, and all view work waits
		 * for onPostExecute.
		 */
		protected Void doInBackground(Void... arg0) {
			try {

				XMLParser jParser = new XMLParser();

				// getting XML string from URL
				String json = jParser.getXmlFromUrl(url);
				Document doc = jParser.getDomElement(json);
				// Getting Array of posts
				NodeList nl = doc.getElementsByTagName(TAG_POSTS);
				// looping through all posts and adding them to list
				number_of_test_partition = nl.getLength();
				// One pass per group. The four lists get the same index for a group, matching the
				// order of the groups in the response.
				for (int i = 0; i < number_of_test_partition; i++) {
					Element e = (Element) nl.item(i);
					String parent = jParser.getValue(e, TAG_ID).toString();
					String subject_name = jParser.getValue(e, TAG_GROUPNAME)
							.toString();
					String q_count = jParser.getValue(e, TAG_QNO).toString();
					String exam_time = jParser.getValue(e, TAG_EXAMTIME)
							.toString();

					list_parent.add(parent);
					list_exam_time.add(exam_time);
					list_subject_name.add(subject_name);
					list_q_count.add(q_count);
				}

			} catch (Exception e) {
				// A failed request or parse ends up here. The toast is posted to the main thread
				// because this method runs in the background; whatever was appended before the
				// failure stays in the lists.
				runOnUiThread(new Runnable() {
					public void run() {
						Toast.makeText(getApplicationContext(),
								"Network Error", Toast.LENGTH_LONG).show();
					}
				});
			}
			return null;
		}

	}

	/**
	 * Downloads the full question list of a paper. If the server says the test was already taken,
	 * it switches the screen to review mode. Otherwise it recreates the local tables and starts
	 * the image fetch, which ends in insert_to_local.
	 */
	public class get_test_lists extends

			AsyncTask<Void, Void, Void> {
		String url = "http://www.testportal.example/androidtestplatform/AndroidRealCAT.aspx?type=TakeTest&PaperCode="
				+ paper_code + "&UserID=" + userid;

		HashMap<String, String> map = new HashMap<String, String>();
		// XML node names

		private static final String TAG_POST = "Posts";
		private static final String TAG_QUESTION_ID = "QuestionID";
		private static final String TAG_HAS_QUESTION_TEXT = "HasQuestionText";
		private static final String TAG_QUESTION_TEXT = "QuestionText";
		private static final String TAG_QUESTION = "Question";
		private static final String TAG_HAS_QUESTION_IMAGE1 = "HasQuestionImage1";
		private static final String TAG_QIMG1 = "Qimg1";
		private static final String TAG_HAS_QUESTION_IMAGE2 = "HasQuestionImage2";
		private static final String TAG_QIMG2 = "Qimg2";
		private static final String TAG_HAS_QUESTION_IMAGE3 = "HasQuestionImage3";
		private static final String TAG_QIMG3 = "Qimg3";
		private static final String TAG_HASQTIMG = "HasQTIMG";
		private static final String TAG_QTIMG = "QTIMG";
		private static final String TAG_HAS_OPTION_IMG1 = "HasOptionImg1";
		private static final String TAG_OPTION1_IMG = "Option1Img";
		private static final String TAG_OPTION1 = "Option1";
		private static final String TAG_HAS_OPTION_IMG2 = "HasOptionImg2";
		private static final String TAG_OPTION2_IMG = "Option2Img";
		private static final String TAG_OPTION2 = "Option2";
		private static final String TAG_HAS_OPTION_IMG3 = "HasOptionImg3";
		private static final String TAG_OPTION3_IMG = "Option3Img";
		private static final String TAG_OPTION3 = "Option3";
		private static final String TAG_HAS_OPTION_IMG4 = "HasOptionImg4";
		private static final String TAG_OPTION4_IMG = "Option4Img";
		private static final String TAG_OPTION4 = "Option4";
		private static final String TAG_ENABLE_OPTION5 = "EnableOption5";
		private static final String TAG_HAS_OPTION_IMG5 = "HasOption5Img";
		private static final String TAG_OPTION5_IMG = "Option5Img";
		private static final String TAG_OPTION5 = "Option5";
		private static final String TAG_ENABLE_OPTION6 = "EnableOption6";
		private static final String TAG_HAS_OPTION_IMG6 = "HasOption6Img";
		private static final String TAG_OPTION6_IMG = "Option6Img";
		private static final String TAG_OPTION6 = "Option6";
		private static final String TAG_CORRECT_ANSWER = "CorrectAnswer";
		private static final String TAG_MARKS = "Marks";
		private static final String TAG_N_MARKS = "NMark";
		private static final String TAG_SUBJECT_ID = "SubjectID";
		private static final String TAG_ANSWER_EXPLAIN = "AnswerExplan";
		private static final String TAG_HAS_ANSWER_IMG1 = "HasAnswerImg1";
		private static final String TAG_ANSWER_EXP_IMG1 = "AnswerExpImg1";
		private static final String TAG_HAS_ANSWER_IMG2 = "HasAnswerImg2";
		private static final String TAG_ANSWER_EXP_IMG2 = "AnswerExpImg2";
		/**
		 * Read from every question element. Only the last value survives, in test_already_taken.
		 */
		private static final String TAG_RESPONCE = "Responce";

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The loading dialog is stored in the shared dialog field, so insert_to_local can
			// dismiss it once the images are saved.
			dialog = new Dialog(context);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.loading);
			dialog.show();
		}

		/**
		 * Runs on the main thread once parsing is done. It chooses between the already-taken view
		 * and the store path.
		 */
		protected void onPostExecute(Void result) {

			super.onPostExecute(result);
			try {
				Log.v("get_test_lists  url", url);

				// An exact match on the server's Responce text. Any other text, including an empty
				// one, falls through to storing the questions.
				if (test_already_taken.equals("Test Already taken.")) {
					ll_first.setVisibility(View.GONE);
					ll_second.setVisibility(View.GONE);
					ll_third.setVisibility(View.GONE);
					ll_fourth.setVisibility(View.GONE);
					ll_fifth.setVisibility(View.GONE);
					btn_instruction.setVisibility(View.GONE);
					btn_performance_analysis.setVisibility(View.VISIBLE);
					tv_start.setText("You have already taken this test");
					tv_time_left.setText("Test Completed");
					btn_start.setText("Review & Solution");
					// After this, btn_start leads to review. The local tables are left untouched
					// in this branch.
					start_or_review = 1;
					btn_start.setClickable(true);
					ll_main.setVisibility(View.VISIBLE);
					btn_start.setVisibility(View.VISIBLE);
					dialog.dismiss();
				}

				else {
					// recreate the local tables
					db.open();
					// All four tables are dropped and recreated so that no rows from an earlier
					// download stay next to the new ones. The review tables are cleared too,
					// because insert_to_local fills them with the same data.
					db.deletetable(TABLE_TEXT_NAME);
					db.deletetable(TABLE_BYTE_NAME);
					db.deletetable(TABLE_TEXT_NAME_REVIEW);
					db.deletetable(TABLE_BYTE_NAME_REVIEW);
					db.create_table_text(TABLE_TEXT_QUERY);
					db.create_table_byte(TABLE_BYTE_QUERY);
					db.create_table_text(TABLE_TEXT_QUERY_REVIEW);
					db.create_table_byte(TABLE_BYTE_QUERY_REVIEW);
					db.close();

					// The image fetch does blocking network reads, so it runs on a plain thread.
					// The loading dialog stays up until insert_to_local dismisses it.
					if (list_QuestionID.size() > 0) {
						new Thread(new Runnable() {
							public void run() {
								convert_images_to_byte();
							}
						}).start();

					} else {
						// With no questions parsed, for example after a network error, the user
						// sees this toast and the tables are left empty. No preference is written,
						// so the next visit downloads again.
						Toast.makeText(getApplicationContext(),
								"No Records Available", Toast.LENGTH_SHORT)
								.show();
						dialog.dismiss();
					}
				}

			} catch (Exception e) {

				Log.v("Error in onprogress :", e.toString());
			}

		}

		/**
		 * Runs off the main thread. It parses each question into local strings and appends them to
		 * the parallel lists in one block at the end of each pass.
		 */
		protected Void doInBackground(Void... arg0) {
			try {

				XMLParser jParser = new XMLParser();

				// getting XML string from URL
				String json = jParser.getXmlFromUrl(url);
				Document doc = jParser.getDomElement(json);
				// Getting Array of posts
				NodeList nl = doc.getElementsByTagName(TAG_POST);
				// looping through all posts and adding them to list
				no_of_question_int = nl.getLength();
				for (int i = 0; i < no_of_question_int; i++) {
					Element e = (Element) nl.item(i);

					String QuestionID = jParser.getValue(e, TAG_QUESTION_ID)
							.toString();

					String HasQuestionText = jParser.getValue(e,
							TAG_HAS_QUESTION_TEXT).toString();
					String QuestionText = jParser.getValue(e, TAG_QUESTION_TEXT)
							.toString();
					// The text is cleaned by plain replacements in a fixed order, with &amp; last.
					// Because of that order, "&amp;lt;" becomes "&lt;" and not "<". Line breaks
					// and &nbsp; are removed rather than turned into spaces.
					QuestionText = QuestionText.replace("<br />", "");
					QuestionText = QuestionText.replace("&nbsp;", "");
					QuestionText = QuestionText.replace("&gt;", ">");
					QuestionText = QuestionText.replace("&lt;", "<");
					QuestionText = QuestionText.replace("&#8223;", "'");
					QuestionText = QuestionText.replace("&amp;", "&");

					String Question = jParser.getValue(e, TAG_QUESTION)
							.toString();

					Question = Question.replace("<br />", "");
					Question = Question.replace("&nbsp;", "");
					Question = Question.replace("&gt;", ">");
					Question = Question.replace("&lt;", "<");
					Question = Question.replace("&#8223;", "'");
					Question = Question.replace("&amp;", "&");
					String HasQuestionImage1 = jParser.getValue(e,
							TAG_HAS_QUESTION_IMAGE1).toString();
					String Qimg1 = jParser.getValue(e, TAG_QIMG1).toString();
					 // The upload path is prepended to the file name for every image, even when
					 // its Has flag is not "true". Only flagged entries are fetched later, in the
					 // convert methods.
					 Qimg1 = "http://testportal.example/realcatnewer/UploadImage/"
					 + Qimg1;
					
					String HasQuestionImage2 = jParser.getValue(e,
							TAG_HAS_QUESTION_IMAGE2).toString();
					String Qimg2 = jParser.getValue(e, TAG_QIMG2).toString();
					 Qimg2 = "http://testportal.example/realcatnewer/UploadImage/"
					 + Qimg2;
					String HasQuestionImage3 = jParser.getValue(e,
							TAG_HAS_QUESTION_IMAGE3).toString();
					String Qimg3 = jParser.getValue(e, TAG_QIMG3).toString();
					 Qimg3 = "http://testportal.example/realcatnewer/UploadImage/"
					 + Qimg3;
					String HasQTIMG = jParser.getValue(e, TAG_HASQTIMG)
							.toString();
					String QTIMG = jParser.getValue(e, TAG_QTIMG).toString();
					 QTIMG =
					 "http://testportal.example/realcatnewer/UploadImage/"
					 + QTIMG;
					
					String HasOptionImg1 = jParser.getValue(e,
							TAG_HAS_OPTION_IMG1).toString();
					String Option1Img = jParser.getValue(e, TAG_OPTION1_IMG)
							.toString();
					 Option1Img = "http://testportal.example/realcatnewer/UploadImage/"
					 + Option1Img;
					
					String Option1 = jParser.getValue(e, TAG_OPTION1).toString();

					Option1 = Option1.replace("<br />", "");
					Option1 = Option1.replace("&nbsp;", "");
					Option1 = Option1.replace("&gt;", ">");
					Option1 = Option1.replace("&lt;", "<");
					Option1 = Option1.replace("&#8223;", "'");
					Option1 = Option1.replace("&amp;", "&");
					String HasOptionImg2 = jParser.getValue(e,
							TAG_HAS_OPTION_IMG2).toString();
					String Option2Img = jParser.getValue(e, TAG_OPTION2_IMG)
							.toString();
					 Option2Img =
					 "http://testportal.example/realcatnewer/UploadImage/"
					 + Option2Img;
					
					String Option2 = jParser.getValue(e, TAG_OPTION2).toString();

					Option2 = Option2.replace("<br />", "");
					Option2 = Option2.replace("&nbsp;", "");
					Option2 = Option2.replace("&gt;", ">");
					Option2 = Option2.replace("&lt;", "<");
					Option2 = Option2.replace("&#8223;", "'");
					Option2 = Option2.replace("&amp;", "&");
					String HasOptionImg3 = jParser.getValue(e,
							TAG_HAS_OPTION_IMG3).toString();
					String Option3Img = jParser.getValue(e, TAG_OPTION3_IMG)
							.toString();
					 Option3Img =
					 "http://testportal.example/realcatnewer/UploadImage/"
					 + Option3Img;
					
					String Option3 = jParser.getValue(e, TAG_OPTION3).toString();

					Option3 = Option3.replace("<br />", "");
					Option3 = Option3.replace("&nbsp;", "");
					Option3 = Option3.replace("&gt;", ">");
					Option3 = Option3.replace("&lt;", "<");
					Option3 = Option3.replace("&#8223;", "'");
					Option3 = Option3.replace("&amp;", "&");
					String HasOptionImg4 = jParser.getValue(e,
							TAG_HAS_OPTION_IMG4).toString();
					String Option4Img = jParser.getValue(e, TAG_OPTION4_IMG)
							.toString();
					 Option4Img =
					 "http://testportal.example/realcatnewer/UploadImage/"
					 + Option4Img;
					
					String Option4 = jParser.getValue(e, TAG_OPTION4).toString();

					Option4 = Option4.replace("<br />", "");
					Option4 = Option4.replace("&nbsp;", "");
					Option4 = Option4.replace("&gt;", ">");
					Option4 = Option4.replace("&lt;", "<");
					Option4 = Option4.replace("&#8223;", "'");
					Option4 = Option4.replace("&amp;", "&");
					String EnableOption5 = jParser
							.getValue(e, TAG_ENABLE_OPTION5).toString();
					String HasOption5Img = jParser.getValue(e,
							TAG_HAS_OPTION_IMG5).toString();
					String Option5Img = jParser.getValue(e, TAG_OPTION5_IMG)
							.toString();
					 Option5Img =
					 "http://testportal.example/realcatnewer/UploadImage/"
					 + Option5Img;
					String Option5 = jParser.getValue(e, TAG_OPTION5).toString();

					Option5 = Option5.replace("<br />", "");
					Option5 = Option5.replace("&nbsp;", "");
					Option5 = Option5.replace("&gt;", ">");
					Option5 = Option5.replace("&lt;", "<");
					Option5 = Option5.replace("&#8223;", "'");
					Option5 = Option5.replace("&amp;", "&");
					String EnableOption6 = jParser
							.getValue(e, TAG_ENABLE_OPTION6).toString();
					String HasOption6Img = jParser.getValue(e,
							TAG_HAS_OPTION_IMG6).toString();
					String Option6Img = jParser.getValue(e, TAG_OPTION6_IMG)
							.toString();
					 Option6Img =
					 "http://testportal.example/realcatnewer/UploadImage/"
					 + Option6Img;
					
					String Option6 = jParser.getValue(e, TAG_OPTION6).toString();

					Option6 = Option6.replace("<br />", "");
					Option6 = Option6.replace("&nbsp;", "");
					Option6 = Option6.replace("&gt;", ">");
					Option6 = Option6.replace("&lt;", "<");
					Option6 = Option6.replace("&#8223;", "'");
					Option6 = Option6.replace("&amp;", "&");
					String CorrectAnswer = jParser.getValue(e,
							TAG_CORRECT_ANSWER).toString();
					String Marks = jParser.getValue(e, TAG_MARKS).toString();
					String NMark = jParser.getValue(e, TAG_N_MARKS).toString();
					String SubjectID = jParser.getValue(e, TAG_SUBJECT_ID)
							.toString();
					String Answer_explain = jParser.getValue(e,
							TAG_ANSWER_EXPLAIN).toString();
					Answer_explain = Answer_explain.replace("<br />", "");
					Answer_explain = Answer_explain.replace("&nbsp;", "");
					Answer_explain = Answer_explain.replace("&gt;", ">");
					Answer_explain = Answer_explain.replace("&lt;", "<");
					Answer_explain = Answer_explain.replace("&#8223;", "'");
					Answer_explain = Answer_explain.replace("&amp;", "&");
					String HasAnsImg1 = jParser.getValue(e,
							TAG_HAS_ANSWER_IMG1).toString();
					String AnswerExpImg1 = jParser.getValue(e,
							TAG_ANSWER_EXP_IMG1).toString();
					 AnswerExpImg1 =
					 "http://testportal.example/realcatnewer/UploadImage/"
					 + AnswerExpImg1;
					
					String HasAnsImg2 = jParser.getValue(e,
							TAG_HAS_ANSWER_IMG2).toString();
					String AnswerExpImg2 = jParser.getValue(e,
							TAG_ANSWER_EXP_IMG2).toString();
					 AnswerExpImg2 =
					 "http://testportal.example/realcatnewer/UploadImage/"
					 + AnswerExpImg2;

					// Overwritten on each pass, so only the last question's Responce is used by
					// onPostExecute.
					test_already_taken = jParser.getValue(e, TAG_RESPONCE)
							.toString();

					// All lists receive exactly one entry per pass, which keeps index i pointing
					// to the same question in every list.
					list_QuestionID.add(QuestionID);
					list_HasQuestionText.add(HasQuestionText);
					list_QuestionText.add(QuestionText);
					list_Question.add(Question);
					list_HasQuestionImage1.add(HasQuestionImage1);
					list_Qimg1.add(Qimg1);
					list_HasQuestionImage2.add(HasQuestionImage2);
					list_Qimg2.add(Qimg2);
					list_HasQuestionImage3.add(HasQuestionImage3);
					list_Qimg3.add(Qimg3);
					list_HasQTIMG.add(HasQTIMG);
					list_QTIMG.add(QTIMG);
					list_HasOptionImg1.add(HasOptionImg1);
					list_Option1Img.add(Option1Img);
					list_Option1.add(Option1);
					list_HasOptionImg2.add(HasOptionImg2);
					list_Option2Img.add(Option2Img);
					list_Option2.add(Option2);
					list_HasOptionImg3.add(HasOptionImg3);
					list_Option3Img.add(Option3Img);
					list_Option3.add(Option3);
					list_HasOptionImg4.add(HasOptionImg4);
					list_Option4Img.add(Option4Img);
					list_Option4.add(Option4);
					list_EnableOption5.add(EnableOption5);
					list_HasOption5Img.add(HasOption5Img);
					list_Option5Img.add(Option5Img);
					list_Option5.add(Option5);
					list_EnableOption6.add(EnableOption6);
					list_HasOption6Img.add(HasOption6Img);
					list_Option6Img.add(Option6Img);
					list_Option6.add(Option6);
					list_CorrectAnswer.add(CorrectAnswer);
					list_Marks.add(Marks);
					list_NMark.add(NMark);
					list_SubjectID.add(SubjectID);
					list_AnswerExplan.add(Answer_explain);
					list_HasAnswerImg1.add(HasAnsImg1);
					list_AnswerExpImg1.add(AnswerExpImg1);
					list_HasAnswerImg2.add(HasAnsImg2);
					list_AnswerExpImg2.add(AnswerExpImg2);

				}

			} catch (Exception e) {
				// On failure the lists hold whatever was appended before it. onPostExecute then
				// treats an empty list as "No Records Available".
				runOnUiThread(new Runnable() {
					public void run() {
						Toast.makeText(getApplicationContext(),
								"Network Error", Toast.LENGTH_LONG).show();
					}
				});
			}
			return null;
		}
	}

	/**
	 * Downloads the question and answer data for review into the same parallel lists. It then
	 * refills only the review tables and opens the review table screen. btn_start empties the
	 * lists before starting this task.
	 */
	public class get_test_lists_for_review_only extends

			AsyncTask<Void, Void, Void> {
		/**
		 * A different request type from the test download, with UserID placed before PaperCode in
		 * the query string.
		 */
		String url = "http://testportal.example/AndroidTestPlatform/AndroidRealCAT.aspx?type=ReviewQuestionAnswer&UserID="
				+ userid + "&PaperCode=" + paper_code;

		HashMap<String, String> map = new HashMap<String, String>();
		// XML node names

		private static final String TAG_POST = "Posts";
		private static final String TAG_QUESTION_ID = "QuestionID";
		private static final String TAG_HAS_QUESTION_TEXT = "HasQuestionText";
		private static final String TAG_QUESTION_TEXT = "QuestionText";
		private static final String TAG_QUESTION = "Question";
		private static final String TAG_HAS_QUESTION_IMAGE1 = "HasQuestionImage1";
		private static final String TAG_QIMG1 = "Qimg1";
		private static final String TAG_HAS_QUESTION_IMAGE2 = "HasQuestionImage2";
		private static final String TAG_QIMG2 = "Qimg2";
		private static final String TAG_HAS_QUESTION_IMAGE3 = "HasQuestionImage3";
		private static final String TAG_QIMG3 = "Qimg3";
		private static final String TAG_HASQTIMG = "HasQTIMG";
		private static final String TAG_QTIMG = "QTIMG";
		private static final String TAG_HAS_OPTION_IMG1 = "HasOptionImg1";
		private static final String TAG_OPTION1_IMG = "Option1Img";
		private static final String TAG_OPTION1 = "Option1";
		private static final String TAG_HAS_OPTION_IMG2 = "HasOptionImg2";
		private static final String TAG_OPTION2_IMG = "Option2Img";
		private static final String TAG_OPTION2 = "Option2";
		private static final String TAG_HAS_OPTION_IMG3 = "HasOptionImg3";
		private static final String TAG_OPTION3_IMG = "Option3Img";
		private static final String TAG_OPTION3 = "Option3";
		private static final String TAG_HAS_OPTION_IMG4 = "HasOptionImg4";
		private static final String TAG_OPTION4_IMG = "Option4Img";
		private static final String TAG_OPTION4 = "Option4";
		private static final String TAG_ENABLE_OPTION5 = "EnableOption5";
		private static final String TAG_HAS_OPTION_IMG5 = "HasOption5Img";
		private static final String TAG_OPTION5_IMG = "Option5Img";
		private static final String TAG_OPTION5 = "Option5";
		private static final String TAG_ENABLE_OPTION6 = "EnableOption6";
		private static final String TAG_HAS_OPTION_IMG6 = "HasOption6Img";
		private static final String TAG_OPTION6_IMG = "Option6Img";
		private static final String TAG_OPTION6 = "Option6";
		private static final String TAG_CORRECT_ANSWER = "CorrectAnswer";
		private static final String TAG_MARKS = "Marks";
		private static final String TAG_N_MARKS = "NMark";
		private static final String TAG_SUBJECT_ID = "SubjectID";
		private static final String TAG_ANSWER_EXPLAIN = "AnswerExplan";
		private static final String TAG_HAS_ANSWER_IMG1 = "HasAnswerImg1";
		private static final String TAG_ANSWER_EXP_IMG1 = "AnswerExpImg1";
		private static final String TAG_HAS_ANSWER_IMG2 = "HasAnswerImg2";
		private static final String TAG_ANSWER_EXP_IMG2 = "AnswerExpImg2";
		private static final String TAG_RESPONCE = "Responce";

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Stored in the shared dialog field, like the download task's dialog, so
			// insert_to_local_for_review_only can dismiss it.
			dialog = new Dialog(context);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.loading);
			dialog.show();
		}

		/**
		 * Only the two review tables are dropped and recreated. The primary text and byte tables
		 * are left as they are.
		 */
		protected void onPostExecute(Void result) {

			super.onPostExecute(result);
			try {
				Log.v("get_test_lists_for_review_only  url", url);

				{
					// recreate the local review tables
					db.open();
					db.deletetable(TABLE_TEXT_NAME_REVIEW);
					db.deletetable(TABLE_BYTE_NAME_REVIEW);
					db.create_table_text(TABLE_TEXT_QUERY_REVIEW);
					db.create_table_byte(TABLE_BYTE_QUERY_REVIEW);
					db.close();

					// The image fetch goes to a worker thread. The review insert then runs on the
					// main thread and opens the review screen.
					if (list_QuestionID.size() > 0) {
						new Thread(new Runnable() {
							public void run() {
								convert_images_to_byte_for_review_only();
							}
						}).start();
					} else {
						Toast.makeText(getApplicationContext(),
								"No Records Available", Toast.LENGTH_SHORT)
								.show();
						dialog.dismiss();
					}
				}

			} catch (Exception e) {

				Log.v("Error in onprogress :", e.toString());
			}

		}

		/**
		 * Parses the same fields as get_test_lists, but from the review response. It appends to
		 * lists the caller has just emptied.
		 */
		protected Void doInBackground(Void... arg0) {
			try {

				XMLParser jParser = new XMLParser();

				// getting XML string from URL
				String json = jParser.getXmlFromUrl(url);
				Document doc = jParser.getDomElement(json);
				// Getting Array of posts
				NodeList nl = doc.getElementsByTagName(TAG_POST);
				// looping through all posts and adding them to list
				no_of_question_int = nl.getLength();
				for (int i = 0; i < no_of_question_int; i++) {
					Element e = (Element) nl.item(i);

					String QuestionID = jParser.getValue(e, TAG_QUESTION_ID)
							.toString();

					String HasQuestionText = jParser.getValue(e,
							TAG_HAS_QUESTION_TEXT).toString();
					String QuestionText = jParser.getValue(e, TAG_QUESTION_TEXT)
							.toString();
					// The same cleanup order as in the test download is used, so stored review
					// text matches stored test text for the same input.
					QuestionText = QuestionText.replace("<br />", "");
					QuestionText = QuestionText.replace("&nbsp;", "");
					QuestionText = QuestionText.replace("&gt;", ">");
					QuestionText = QuestionText.replace("&lt;", "<");
					QuestionText = QuestionText.replace("&#8223;", "'");
					QuestionText = QuestionText.replace("&amp;", "&");

					String Question = jParser.getValue(e, TAG_QUESTION)
							.toString();

					Question = Question.replace("<br />", "");
					Question = Question.replace("&nbsp;", "");
					Question = Question.replace("&gt;", ">");
					Question = Question.replace("&lt;", "<");
					Question = Question.replace("&#8223;", "'");
					Question = Question.replace("&amp;", "&");
					String HasQuestionImage1 = jParser.getValue(e,
							TAG_HAS_QUESTION_IMAGE1).toString();
					// As in the test download, the prefix is added whether or not the image flag
					// is set.
					String Qimg1 = jParser.getValue(e, TAG_QIMG1).toString();
					 Qimg1 =
					 "http://testportal.example/realcatnewer/UploadImage/"
					 + Qimg1;
					
					String HasQuestionImage2 = jParser.getValue(e,
							TAG_HAS_QUESTION_IMAGE2).toString();
					String Qimg2 = jParser.getValue(e, TAG_QIMG2).toString();
					 Qimg2 =
					 "http://testportal.example/realcatnewer/UploadImage/"
					 + Qimg2;
					String HasQuestionImage3 = jParser.getValue(e,
							TAG_HAS_QUESTION_IMAGE3).toString();
					String Qimg3 = jParser.getValue(e, TAG_QIMG3).toString();
					 Qimg3 =
					 "http://testportal.example/realcatnewer/UploadImage/"
					 + Qimg3;
					String HasQTIMG = jParser.getValue(e, TAG_HASQTIMG)
							.toString();
					String QTIMG = jParser.getValue(e, TAG_QTIMG).toString();
					 QTIMG =
					 "http://testportal.example/realcatnewer/UploadImage/"
					 + QTIMG;
					
					String HasOptionImg1 = jParser.getValue(e,
							TAG_HAS_OPTION_IMG1).toString();
					String Option1Img = jParser.getValue(e, TAG_OPTION1_IMG)
							.toString();
					 Option1Img =
					 "http://testportal.example/realcatnewer/UploadImage/"
					 + Option1Img;
					
					String Option1 = jParser.getValue(e, TAG_OPTION1).toString();

					Option1 = Option1.replace("<br />", "");
					Option1 = Option1.replace("&nbsp;", "");
					Option1 = Option1.replace("&gt;", ">");
					Option1 = Option1.replace("&lt;", "<");
					Option1 = Option1.replace("&#8223;", "'");
					Option1 = Option1.replace("&amp;", "&");
					String HasOptionImg2 = jParser.getValue(e,
							TAG_HAS_OPTION_IMG2).toString();
					String Option2Img = jParser.getValue(e, TAG_OPTION2_IMG)
							.toString();
					 Option2Img =
					 "http://testportal.example/realcatnewer/UploadImage/"
					 + Option2Img;
					
					String Option2 = jParser.getValue(e, TAG_OPTION2).toString();

					Option2 = Option2.replace("<br />", "");
					Option2 = Option2.replace("&nbsp;", "");
					Option2 = Option2.replace("&gt;", ">");
					Option2 = Option2.replace("&lt;", "<");
					Option2 = Option2.replace("&#8223;", "'");
					Option2 = Option2.replace("&amp;", "&");
					String HasOptionImg3 = jParser.getValue(e,
							TAG_HAS_OPTION_IMG3).toString();
					String Option3Img = jParser.getValue(e, TAG_OPTION3_IMG)
							.toString();
					 Option3Img =
					 "http://testportal.example/realcatnewer/UploadImage/"
					 + Option3Img;
					
					String Option3 = jParser.getValue(e, TAG_OPTION3).toString();

					Option3 = Option3.replace("<br />", "");
					Option3 = Option3.replace("&nbsp;", "");
					Option3 = Option3.replace("&gt;", ">");
					Option3 = Option3.replace("&lt;", "<");
					Option3 = Option3.replace("&#8223;", "'");
					Option3 = Option3.replace("&amp;", "&");
					String HasOptionImg4 = jParser.getValue(e,
							TAG_HAS_OPTION_IMG4).toString();
					String Option4Img = jParser.getValue(e, TAG_OPTION4_IMG)
							.toString();
					 Option4Img =
					 "http://testportal.example/realcatnewer/UploadImage/"
					 + Option4Img;
					
					String Option4 = jParser.getValue(e, TAG_OPTION4).toString();

					Option4 = Option4.replace("<br />", "");
					Option4 = Option4.replace("&nbsp;", "");
					Option4 = Option4.replace("&gt;", ">");
					Option4 = Option4.replace("&lt;", "<");
					Option4 = Option4.replace("&#8223;", "'");
					Option4 = Option4.replace("&amp;", "&");
					String EnableOption5 = jParser
							.getValue(e, TAG_ENABLE_OPTION5).toString();
					String HasOption5Img = jParser.getValue(e,
							TAG_HAS_OPTION_IMG5).toString();
					String Option5Img = jParser.getValue(e, TAG_OPTION5_IMG)
							.toString();
					 Option5Img =
					 "http://testportal.example/realcatnewer/UploadImage/"
					 + Option5Img;
					String Option5 = jParser.getValue(e, TAG_OPTION5).toString();

					Option5 = Option5.replace("<br />", "");
					Option5 = Option5.replace("&nbsp;", "");
					Option5 = Option5.replace("&gt;", ">");
					Option5 = Option5.replace("&lt;", "<");
					Option5 = Option5.replace("&#8223;", "'");
					Option5 = Option5.replace("&amp;", "&");
					String EnableOption6 = jParser
							.getValue(e, TAG_ENABLE_OPTION6).toString();
					String HasOption6Img = jParser.getValue(e,
							TAG_HAS_OPTION_IMG6).toString();
					String Option6Img = jParser.getValue(e, TAG_OPTION6_IMG)
							.toString();
					 Option6Img =
					 "http://testportal.example/realcatnewer/UploadImage/"
					 + Option6Img;
					
					String Option6 = jParser.getValue(e, TAG_OPTION6).toString();

					Option6 = Option6.replace("<br />", "");
					Option6 = Option6.replace("&nbsp;", "");
					Option6 = Option6.replace("&gt;", ">");
					Option6 = Option6.replace("&lt;", "<");
					Option6 = Option6.replace("&#8223;", "'");
					Option6 = Option6.replace("&amp;", "&");
					String CorrectAnswer = jParser.getValue(e,
							TAG_CORRECT_ANSWER).toString();
					String Marks = jParser.getValue(e, TAG_MARKS).toString();
					String NMark = jParser.getValue(e, TAG_N_MARKS).toString();
					String SubjectID = jParser.getValue(e, TAG_SUBJECT_ID)
							.toString();
					String Answer_explain = jParser.getValue(e,
							TAG_ANSWER_EXPLAIN).toString();
					Answer_explain = Answer_explain.replace("<br />", "");
					Answer_explain = Answer_explain.replace("&nbsp;", "");
					Answer_explain = Answer_explain.replace("&gt;", ">");
					Answer_explain = Answer_explain.replace("&lt;", "<");
					Answer_explain = Answer_explain.replace("&#8223;", "'");
					Answer_explain = Answer_explain.replace("&amp;", "&");
					String HasAnsImg1 = jParser.getValue(e,
							TAG_HAS_ANSWER_IMG1).toString();
					String AnswerExpImg1 = jParser.getValue(e,
							TAG_ANSWER_EXP_IMG1).toString();
					 AnswerExpImg1 =
					 "http://testportal.example/realcatnewer/UploadImage/"
					 + AnswerExpImg1;
					
					String HasAnsImg2 = jParser.getValue(e,
							TAG_HAS_ANSWER_IMG2).toString();
					String AnswerExpImg2 = jParser.getValue(e,
							TAG_ANSWER_EXP_IMG2).toString();
					 AnswerExpImg2 =
					 "http://testportal.example/realcatnewer/UploadImage/"
					 + AnswerExpImg2;

					// Read here as well, but this task's onPostExecute never checks it.
					test_already_taken = jParser.getValue(e, TAG_RESPONCE)
							.toString();

					// One entry per list on every pass keeps the indices aligned for the convert
					// and insert steps.
					list_QuestionID.add(QuestionID);
					list_HasQuestionText.add(HasQuestionText);
					list_QuestionText.add(QuestionText);
					list_Question.add(Question);
					list_HasQuestionImage1.add(HasQuestionImage1);
					list_Qimg1.add(Qimg1);
					list_HasQuestionImage2.add(HasQuestionImage2);
					list_Qimg2.add(Qimg2);
					list_HasQuestionImage3.add(HasQuestionImage3);
					list_Qimg3.add(Qimg3);
					list_HasQTIMG.add(HasQTIMG);
					list_QTIMG.add(QTIMG);
					list_HasOptionImg1.add(HasOptionImg1);
					list_Option1Img.add(Option1Img);
					list_Option1.add(Option1);
					list_HasOptionImg2.add(HasOptionImg2);
					list_Option2Img.add(Option2Img);
					list_Option2.add(Option2);
					list_HasOptionImg3.add(HasOptionImg3);
					list_Option3Img.add(Option3Img);
					list_Option3.add(Option3);
					list_HasOptionImg4.add(HasOptionImg4);
					list_Option4Img.add(Option4Img);
					list_Option4.add(Option4);
					list_EnableOption5.add(EnableOption5);
					list_HasOption5Img.add(HasOption5Img);
					list_Option5Img.add(Option5Img);
					list_Option5.add(Option5);
					list_EnableOption6.add(EnableOption6);
					list_HasOption6Img.add(HasOption6Img);
					list_Option6Img.add(Option6Img);
					list_Option6.add(Option6);
					list_CorrectAnswer.add(CorrectAnswer);
					list_Marks.add(Marks);
					list_NMark.add(NMark);
					list_SubjectID.add(SubjectID);
					list_AnswerExplan.add(Answer_explain);
					list_HasAnswerImg1.add(HasAnsImg1);
					list_AnswerExpImg1.add(AnswerExpImg1);
					list_HasAnswerImg2.add(HasAnsImg2);
					list_AnswerExpImg2.add(AnswerExpImg2);
				}

			} catch (Exception e) {
				runOnUiThread(new Runnable() {
					public void run() {
						Toast.makeText(getApplicationContext(),
								"Network Error", Toast.LENGTH_LONG).show();
					}
				});
			}
			return null;
		}
	}

	/**
	 * Runs on a worker thread. It fetches each flagged image and appends it to the matching byte
	 * list, then hands off to insert_to_local on the main thread. Fetches happen one at a time, so
	 * total time grows with the number of flagged images.
	 */
	public void convert_images_to_byte() {

		// Each pass adds exactly one entry to each of the twelve byte lists. That keeps them the
		// same length as list_QuestionID.
		for (int i = 0; i < list_QuestionID.size(); i++) {
			// Only the exact text "true" triggers a fetch. Any other flag value stores the empty
			// placeholder. A failed fetch stores the null that getLogoImage returns.
			if (list_HasQuestionImage1.get(i).equals("true")) {
				list_Qimg1_byte.add(getLogoImage(list_Qimg1.get(i)));
			} else {
				list_Qimg1_byte.add(falseImage);
			}

			if (list_HasQuestionImage2.get(i).equals("true")) {
				list_Qimg2_byte.add(getLogoImage(list_Qimg2.get(i)));
			} else {
				list_Qimg2_byte.add(falseImage);
			}

			if (list_HasQuestionImage3.get(i).equals("true")) {
				list_Qimg3_byte.add(getLogoImage(list_Qimg3.get(i)));
			} else {
				list_Qimg3_byte.add(falseImage);
			}

			if (list_HasQTIMG.get(i).equals("true")) {
				list_QTIMG_byte.add(getLogoImage(list_QTIMG.get(i)));

			} else {
				list_QTIMG_byte.add(falseImage);
			}

			if (list_HasOptionImg1.get(i).equals("true")) {
				list_Option1Img_byte.add(getLogoImage(list_Option1Img.get(i)));
			} else {
				list_Option1Img_byte.add(falseImage);

			}

			if (list_HasOptionImg2.get(i).equals("true")) {

				list_Option2Img_byte.add(getLogoImage(list_Option2Img.get(i)));
			} else {
				list_Option2Img_byte.add(falseImage);

			}

			if (list_HasOptionImg3.get(i).equals("true")) {

				list_Option3Img_byte.add(getLogoImage(list_Option3Img.get(i)));

			} else {
				list_Option3Img_byte.add(falseImage);

			}

			if (list_HasOptionImg4.get(i).equals("true")) {

				list_Option4Img_byte.add(getLogoImage(list_Option4Img.get(i)));
			} else {
				list_Option4Img_byte.add(falseImage);

			}

			if (list_HasOption5Img.get(i).equals("true")) {
				list_Option5Img_byte.add(getLogoImage(list_Option5Img.get(i)));
			} else {
				list_Option5Img_byte.add(falseImage);

			}

			if (list_HasOption6Img.get(i).equals("true")) {

				list_Option6Img_byte.add(getLogoImage(list_Option6Img.get(i)));
			} else {
				list_Option6Img_byte.add(falseImage);

			}

			if (list_HasAnswerImg1.get(i).equals("true")) {

				list_AnswerExpImg1_byte.add(getLogoImage(list_AnswerExpImg1
						.get(i)));
			} else {
				list_AnswerExpImg1_byte.add(falseImage);

			}

			if (list_HasAnswerImg2.get(i).equals("true")) {

				list_AnswerExpImg2_byte.add(getLogoImage(list_AnswerExpImg2
						.get(i)));
			} else {
				list_AnswerExpImg2_byte.add(falseImage);

			}
		}
		// The table insert and the dialog dismissal touch the UI and the shared db, so they are
		// posted to the main thread after every byte list is complete.
		runOnUiThread(new Runnable() {
			public void run() {
				insert_to_local();
			}
		});
	}

	// for_review_only
	public void convert_images_to_byte_for_review_only() {

		// The same fetch loop as convert_images_to_byte, filling the byte lists on a worker thread
		// for the review store. Entries are appended, which relies on btn_start having cleared the
		// byte lists before the download.
		for (int i = 0; i < list_QuestionID.size(); i++) {
			if (list_HasQuestionImage1.get(i).equals("true")) {
				list_Qimg1_byte.add(getLogoImage(list_Qimg1.get(i)));
			} else {
				list_Qimg1_byte.add(falseImage);
			}

			if (list_HasQuestionImage2.get(i).equals("true")) {
				list_Qimg2_byte.add(getLogoImage(list_Qimg2.get(i)));
			} else {
				list_Qimg2_byte.add(falseImage);
			}

			if (list_HasQuestionImage3.get(i).equals("true")) {
				list_Qimg3_byte.add(getLogoImage(list_Qimg3.get(i)));
			} else {
				list_Qimg3_byte.add(falseImage);
			}

			if (list_HasQTIMG.get(i).equals("true")) {
				list_QTIMG_byte.add(getLogoImage(list_QTIMG.get(i)));

			} else {
				list_QTIMG_byte.add(falseImage);
			}

			if (list_HasOptionImg1.get(i).equals("true")) {
				list_Option1Img_byte.add(getLogoImage(list_Option1Img.get(i)));
			} else {
				list_Option1Img_byte.add(falseImage);

			}

			if (list_HasOptionImg2.get(i).equals("true")) {

				list_Option2Img_byte.add(getLogoImage(list_Option2Img.get(i)));
			} else {
				list_Option2Img_byte.add(falseImage);

			}

			if (list_HasOptionImg3.get(i).equals("true")) {

				list_Option3Img_byte.add(getLogoImage(list_Option3Img.get(i)));

			} else {
				list_Option3Img_byte.add(falseImage);

			}

			if (list_HasOptionImg4.get(i).equals("true")) {

				list_Option4Img_byte.add(getLogoImage(list_Option4Img.get(i)));
			} else {
				list_Option4Img_byte.add(falseImage);

			}

			if (list_HasOption5Img.get(i).equals("true")) {
				list_Option5Img_byte.add(getLogoImage(list_Option5Img.get(i)));
			} else {
				list_Option5Img_byte.add(falseImage);

			}

			if (list_HasOption6Img.get(i).equals("true")) {

				list_Option6Img_byte.add(getLogoImage(list_Option6Img.get(i)));
			} else {
				list_Option6Img_byte.add(falseImage);

			}

			if (list_HasAnswerImg1.get(i).equals("true")) {

				list_AnswerExpImg1_byte.add(getLogoImage(list_AnswerExpImg1
						.get(i)));
			} else {
				list_AnswerExpImg1_byte.add(falseImage);

			}

			if (list_HasAnswerImg2.get(i).equals("true")) {

				list_AnswerExpImg2_byte.add(getLogoImage(list_AnswerExpImg2
						.get(i)));
			} else {
				list_AnswerExpImg2_byte.add(falseImage);

			}
		}
		// When all images are in, hands off to the main thread to write the review tables and open
		// the review screen.
		runOnUiThread(new Runnable() {
			public void run() {
				insert_to_local_for_review_only();
			}
		});
	}

	/**
	 * Writes each question to all four tables in index order, records that the paper is stored,
	 * and then starts new_get_Test_Detail. It must run after convert_images_to_byte, because it
	 * reads position i from every byte list.
	 */
	public void insert_to_local() {
		db.open();
		for (int i = 0; i < list_QuestionID.size(); i++) {
			// The text row takes flags and text in the same column order as TABLE_TEXT_QUERY.
			// Image URLs are not stored, only their Has flags.
			id = db.insertValueText(TABLE_TEXT_NAME, list_QuestionID.get(i),
					list_HasQuestionText.get(i), list_QuestionText.get(i),
					list_Question.get(i), list_HasQuestionImage1.get(i),
					list_HasQuestionImage2.get(i),
					list_HasQuestionImage3.get(i), list_HasQTIMG.get(i),
					list_HasOptionImg1.get(i), list_Option1.get(i),
					list_HasOptionImg2.get(i), list_Option2.get(i),
					list_HasOptionImg3.get(i), list_Option3.get(i),
					list_HasOptionImg4.get(i), list_Option4.get(i),
					list_EnableOption5.get(i), list_HasOption5Img.get(i),
					list_Option5.get(i), list_EnableOption6.get(i),
					list_HasOption6Img.get(i), list_Option6.get(i),
					list_CorrectAnswer.get(i), list_Marks.get(i),
					list_NMark.get(i), list_SubjectID.get(i),
					list_AnswerExplan.get(i), list_HasAnswerImg1.get(i),
					list_HasAnswerImg2.get(i));

			// The byte row for the same question. Empty placeholders are stored for slots with no
			// image.
			id = db.insertValueByte(TABLE_BYTE_NAME, list_QuestionID.get(i),
					list_Qimg1_byte.get(i), list_Qimg2_byte.get(i),
					list_Qimg3_byte.get(i), list_QTIMG_byte.get(i),
					list_Option1Img_byte.get(i), list_Option2Img_byte.get(i),
					list_Option3Img_byte.get(i), list_Option4Img_byte.get(i),
					list_Option5Img_byte.get(i), list_Option6Img_byte.get(i),
					list_AnswerExpImg1_byte.get(i),
					list_AnswerExpImg2_byte.get(i));

			// The same data is copied into the review tables, so a test taken on this device can
			// be reviewed without another download.
			id = db.insertValueText(TABLE_TEXT_NAME_REVIEW,
					list_QuestionID.get(i), list_HasQuestionText.get(i),
					list_QuestionText.get(i), list_Question.get(i),
					list_HasQuestionImage1.get(i),
					list_HasQuestionImage2.get(i),
					list_HasQuestionImage3.get(i), list_HasQTIMG.get(i),
					list_HasOptionImg1.get(i), list_Option1.get(i),
					list_HasOptionImg2.get(i), list_Option2.get(i),
					list_HasOptionImg3.get(i), list_Option3.get(i),
					list_HasOptionImg4.get(i), list_Option4.get(i),
					list_EnableOption5.get(i), list_HasOption5Img.get(i),
					list_Option5.get(i), list_EnableOption6.get(i),
					list_HasOption6Img.get(i), list_Option6.get(i),
					list_CorrectAnswer.get(i), list_Marks.get(i),
					list_NMark.get(i), list_SubjectID.get(i),
					list_AnswerExplan.get(i), list_HasAnswerImg1.get(i),
					list_HasAnswerImg2.get(i));
			id = db.insertValueByte(TABLE_BYTE_NAME_REVIEW,
					list_QuestionID.get(i), list_Qimg1_byte.get(i),
					list_Qimg2_byte.get(i), list_Qimg3_byte.get(i),
					list_QTIMG_byte.get(i), list_Option1Img_byte.get(i),
					list_Option2Img_byte.get(i), list_Option3Img_byte.get(i),
					list_Option4Img_byte.get(i), list_Option5Img_byte.get(i),
					list_Option6Img_byte.get(i),
					list_AnswerExpImg1_byte.get(i),
					list_AnswerExpImg2_byte.get(i));
		}
		// Setting paper_code+userid to "1" makes the next onCreate skip the download. "review" is
		// reset to "0" here, and new_get_Test_Detail then overwrites it with an empty string and
		// sets the mobile flag to "1".
		SharedPreferences prefs=PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		 SharedPreferences.Editor e2=prefs.edit();
		 e2.putString(paper_code+userid,"1");
		 e2.putString(paper_code+userid+"review","0");
		 e2.putString(paper_code+userid+"IS_TEST_GIVEN_ON_MOBILE","0");
	     e2.commit();
		

		db.close();
		// Started only after the tables are closed and the flags committed. Its onPostExecute then
		// shows the main layout with the first group's time.
		new new_get_Test_Detail().execute();
		// Closes the loading dialog that get_test_lists opened, stored in the shared dialog field.
		dialog.dismiss();

	}

	/**
	 * Writes the review download into the review tables only, marks the review data as present,
	 * and opens the review table screen. This activity finishes afterwards.
	 */
	public void insert_to_local_for_review_only() {
		db.open();
		for (int i = 0; i < list_QuestionID.size(); i++) {

			id = db.insertValueText(TABLE_TEXT_NAME_REVIEW,
					list_QuestionID.get(i), list_HasQuestionText.get(i),
					list_QuestionText.get(i), list_Question.get(i),
					list_HasQuestionImage1.get(i),
					list_HasQuestionImage2.get(i),
					list_HasQuestionImage3.get(i), list_HasQTIMG.get(i),
					list_HasOptionImg1.get(i), list_Option1.get(i),
					list_HasOptionImg2.get(i), list_Option2.get(i),
					list_HasOptionImg3.get(i), list_Option3.get(i),
					list_HasOptionImg4.get(i), list_Option4.get(i),
					list_EnableOption5.get(i), list_HasOption5Img.get(i),
					list_Option5.get(i), list_EnableOption6.get(i),
					list_HasOption6Img.get(i), list_Option6.get(i),
					list_CorrectAnswer.get(i), list_Marks.get(i),
					list_NMark.get(i), list_SubjectID.get(i),
					list_AnswerExplan.get(i), list_HasAnswerImg1.get(i),
					list_HasAnswerImg2.get(i));
			// Byte rows are written in the same pass as their text rows, so the row order matches
			// across the two review tables.
			id = db.insertValueByte(TABLE_BYTE_NAME_REVIEW,
					list_QuestionID.get(i), list_Qimg1_byte.get(i),
					list_Qimg2_byte.get(i), list_Qimg3_byte.get(i),
					list_QTIMG_byte.get(i), list_Option1Img_byte.get(i),
					list_Option2Img_byte.get(i), list_Option3Img_byte.get(i),
					list_Option4Img_byte.get(i), list_Option5Img_byte.get(i),
					list_Option6Img_byte.get(i),
					list_AnswerExpImg1_byte.get(i),
					list_AnswerExpImg2_byte.get(i));
		}
		SharedPreferences prefs=PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		 SharedPreferences.Editor e2=prefs.edit();
		 // "review" set to "1" lets later review clicks open the review screen without downloading
		 // again.
		 e2.putString(paper_code+userid+"review","1");
		 e2.putString(paper_code+userid+"IS_TEST_GIVEN_ON_MOBILE","0");
	     e2.commit();
		db.close();
		dialog.dismiss();
		// The review screen receives paper_code and test_name. Finishing here means back from
		// review does not return to this screen.
		Intent i = new Intent(getApplicationContext(),
				Real_Cat_Lab_Test_Review_Table.class);
		Bundle bundle = new Bundle();
		bundle.putString("paper_code", paper_code);
		bundle.putString("test_name", test_name);
		i.putExtras(bundle);
		startActivity(i);

		finish();

	}

	/**
	 * Downloads the body at url into a byte array, one byte per read call through a buffered
	 * stream. It returns null on any exception, including a malformed URL or a failed connection.
	 */
	private byte[] getLogoImage(String url) {
		try {
			URL imageUrl = new URL(url);
			URLConnection ucon = imageUrl.openConnection();
			InputStream is = ucon.getInputStream();
			BufferedInputStream bis = new BufferedInputStream(is);

			// The initial capacity of 500 only sizes the first buffer, which grows as bytes are
			// appended.
			ByteArrayBuffer baf = new ByteArrayBuffer(500);
			int current = 0;
			// read() returns -1 at end of stream. Every other return value is a single byte from 0
			// to 255, cast down before it is appended.
			while ((current = bis.read()) != -1) {
				baf.append((byte) current);
			}

			return baf.toByteArray();
		} catch (Exception e) {
			Log.d("ImageManager", "Error: " + e.toString());
		}
		return null;
	}

	/**
	 * Wraps a name in double quotes and doubles any quote inside it, which makes it a valid SQL
	 * identifier. For example, a"b becomes "a""b" with the outer quotes added.
	 */
	private static String quoteIdentifier(String name) {
		return "\"" + name.replace("\"", "\"\"") + "\"";
	}

	/**
	 * Formats milliseconds as zero-padded hours, minutes and seconds, then writes the text into
	 * tv_time_left. For example, 5,430,000 ms gives 1 hour; 90 − 60 = 30 minutes; 5430 − 90 × 60 =
	 * 30 seconds, so "01:30:30". Leftover milliseconds are dropped.
	 */
	private void convert_time(long mili) {
		String hms = String.format(
				"%02d:%02d:%02d",
				TimeUnit.MILLISECONDS.toHours(mili),
				TimeUnit.MILLISECONDS.toMinutes(mili)
						- TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS
								.toHours(mili)),
				TimeUnit.MILLISECONDS.toSeconds(mili)
						- TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS
								.toMinutes(mili)));
		tv_time_left.setText(hms);
	}

	/**
	 * Binds the main layout's views to fields. onCreate calls it right after setContentView,
	 * before anything writes to those views.
	 */
	private void initialize() {
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_test_name = (TextView) findViewById(R.id.tv_test_name);
		ll_main = (LinearLayout) findViewById(R.id.ll_main);
		ll_chart = (LinearLayout) findViewById(R.id.ll_chart);
		ll_first = (LinearLayout) findViewById(R.id.ll_first);
		ll_second = (LinearLayout) findViewById(R.id.ll_second);
		ll_third = (LinearLayout) findViewById(R.id.ll_third);
		ll_fourth = (LinearLayout) findViewById(R.id.ll_fourth);
		ll_fifth = (LinearLayout) findViewById(R.id.ll_fifth);

		btn_start = (Button) findViewById(R.id.btn_start);
		btn_chart = (Button) findViewById(R.id.btn_chart);
		btn_performance_analysis = (Button) findViewById(R.id.btn_performance_analysis);
		menu_button = (ImageButton) findViewById(R.id.menu_button);
		btn_instruction = (Button) findViewById(R.id.btn_instruction);
		tv_test_category = (TextView) findViewById(R.id.tv_test_category);
		tv_start = (TextView) findViewById(R.id.tv_start);
		tv_total_question = (TextView) findViewById(R.id.tv_total_question);
		tv_start_date = (TextView) findViewById(R.id.tv_start_date);
		tv_time_left = (TextView) findViewById(R.id.tv_time_left);

	}

	/**
	 * Fetches the groups and their times for a paper that is already stored. It then works out
	 * from saved preferences whether to offer Resume or Review and how much time is left in the
	 * current group.
	 */
	public class get_Test_Detail3 extends

			AsyncTask<Void, Void, Void> {
		/**
		 * Uses the same request as new_get_Test_Detail, but this task only reads the saved
		 * progress and does not reset it.
		 */
		String url = "http://www.testportal.example/androidtestplatform/AndroidRealCAT.aspx?type=GetGroupAndTime&PaperCode="
				+ paper_code + "&UserID=" + userid;

		// XML node names

		private static final String TAG_POSTS = "Posts";
		private static final String TAG_ID = "ID";
		private static final String TAG_GROUPNAME = "GroupName";
		private static final String TAG_QNO = "Qno";
		private static final String TAG_EXAMTIME = "ExamTime";
		public AlertDialog mAlertDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			try {	

				mAlertDialog = new ProgressDialog(Real_Start_Test.this);
				mAlertDialog.setCancelable(true);

				mAlertDialog.setMessage("Checking test...");
				mAlertDialog.show();
				mAlertDialog.setCanceledOnTouchOutside(false);

			} catch (Exception e) {

			}
		}

		protected void onPostExecute(Void result) {

			super.onPostExecute(result);
			try {

				// The main layout and the start button are made visible before any checks, so they
				// appear even if the rest returns early or throws.
				Log.v("get_Test_Detail3  url", url);

				if (mAlertDialog.isShowing()) {
					mAlertDialog.dismiss();
				}
				ll_main.setVisibility(View.VISIBLE);
				btn_start.setVisibility(View.VISIBLE);

				Calendar c = Calendar.getInstance();

				SimpleDateFormat date = new SimpleDateFormat("MMM-dd, yyyy");
				CurrentDate = date.format(c.getTime());

				SharedPreferences prefs = PreferenceManager
						.getDefaultSharedPreferences(getApplicationContext());
				SharedPreferences.Editor e = prefs.edit();
				// The division defaults to 0 when nothing was saved, which points to the first
				// group.
				Exam_Division = prefs.getInt(paper_code + userid
						+ "division", 0);

				// With no groups parsed, for example after a network error, nothing more is filled
				// in and start_or_review stays 0.
				if (number_of_test_partition == 0) {
					return;
				}
				// A division below the group count means a group is still running. It is used as
				// an index into every group list, so it must be smaller than
				// number_of_test_partition.
				if (Exam_Division != number_of_test_partition) {
					// recorded time only exists for a division that is still running
					param = prefs.getLong(
							"MEM_RECORDED_TIME_" + paper_code + userid
									+ list_parent.get(Exam_Division), 0);

					// Remaining time is the group's full time minus the saved elapsed time. For
					// example, ExamTime "40" with 600,000 ms elapsed gives 2,400,000 − 600,000 =
					// 1,800,000 ms, shown as 00:30:00.
					mili = (Long.parseLong(list_exam_time.get(Exam_Division))) * 60 * 1000 - param;
					convert_time(mili);

					// The formatted remaining time is saved under the current group's key so the
					// test screen can read the same text.
					String TIME = tv_time_left.getText().toString();
					e.putString("MEM_RECORDED_TIME_STRING" + paper_code
							+ userid + list_parent.get(Exam_Division), TIME);

					e.commit();

					// Falls back to the group's count from the server when no total was saved for
					// this group.
					total_question = prefs.getString("MEM_TOTAL_QUESTION"
							+ paper_code + userid + list_parent.get(Exam_Division), list_q_count.get(Exam_Division));

					// Shows the date saved by new_get_Test_Detail when the test was first set up,
					// not today's date.
					CurrentDate = prefs.getString("MEM_RECORDED_DATE"
							+ paper_code + userid, "");
					tv_total_question.setText(total_question);
					tv_start_date.setText(CurrentDate);

					tv_test_category.setText(list_subject_name
							.get(Exam_Division));
					tv_start.setText("Test already started. Click 'Resume' to continue.");
					btn_start.setText("Resume");
				} else {
					// Every group has been passed, so the button switches to review and the time
					// label shows completion.
					tv_time_left.setText("Test Completed");
					btn_start.setText("Review");
					start_or_review = 1;
				}

			}

			catch (Exception e) {

				Log.v("Error in onprogress :", e.toString());
			}

		}

		/**
		 * Runs off the main thread and appends one entry per group to the four group lists, in
		 * response order.
		 */
		protected Void doInBackground(Void... arg0) {
			try {

				XMLParser jParser = new XMLParser();

				// getting XML string from URL
				String json = jParser.getXmlFromUrl(url);
				Document doc = jParser.getDomElement(json);
				// Getting Array of posts
				NodeList nl = doc.getElementsByTagName(TAG_POSTS);
				// looping through all posts and adding them to list

				number_of_test_partition = nl.getLength();
				for (int i = 0; i < number_of_test_partition; i++) {
					Element e = (Element) nl.item(i);
					String parent = jParser.getValue(e, TAG_ID).toString();
					String subject_name = jParser.getValue(e, TAG_GROUPNAME)
							.toString();
					String q_count = jParser.getValue(e, TAG_QNO).toString();
					String exam_time = jParser.getValue(e, TAG_EXAMTIME)
							.toString();

					list_parent.add(parent);
					list_exam_time.add(exam_time);
					list_subject_name.add(subject_name);
					list_q_count.add(q_count);
				}

			} catch (Exception e) {
				// On failure the group count may stay 0, which onPostExecute treats as nothing to
				// show.
				runOnUiThread(new Runnable() {
					public void run() {
						Toast.makeText(getApplicationContext(),
								"Network Error", Toast.LENGTH_LONG).show();
					}
				});
			}
			return null;
		}

	}

	/**
	 * Builds the three-slice score pie chart, puts it into ll_chart, and returns an intent for a
	 * full-screen version of the same chart. Performance must be set before getIntent is called.
	 */
	public class EffortChart {

		public Intent getIntent(Context context) {
			CategorySeries series = new CategorySeries("pie");

			// Reads Performance by index: 0 is correct, 1 is incorrect and 2 is not attempted,
			// matching the order get_score uses to build the array.
			series.add("Correct Answer", Performance[0]);
			series.add("Incorrect Answer", Performance[1]);
			series.add("Not Attempted", Performance[2]);

			// Colors are matched to the series entries by position, so the first color goes with
			// the first slice added above.
			int[] colors = new int[] { Color.parseColor("#477C26"),
					Color.parseColor("#A44646"), Color.parseColor("#638DDB") };

			DefaultRenderer renderer = new DefaultRenderer();
			for (int color : colors) {
				SimpleSeriesRenderer r = new SimpleSeriesRenderer();
				r.setColor(color);
				r.setDisplayBoundingPoints(true);
				renderer.addSeriesRenderer(r);
			}
			renderer.setPanEnabled(true);
			renderer.setZoomButtonsVisible(false);
			renderer.setApplyBackgroundColor(true);
			renderer.setBackgroundColor(Color.WHITE);
			renderer.setChartTitle("Chart");
			renderer.setChartTitleTextSize(30);
			renderer.setShowLabels(true);
			renderer.setLabelsTextSize(20);
			renderer.setLabelsColor(Color.BLACK);
			renderer.setLegendTextSize(25);
			renderer.setDisplayValues(true);

			// Existing chart views are removed first, so reloading the chart replaces it rather
			// than stacking a second chart beneath it.
			ll_chart.removeAllViews();
			ll_chart.addView(ChartFactory.getPieChartView(
					getApplicationContext(), series, renderer));

			// The returned intent is not started here. get_score ignores it and only the chart
			// view added above is shown.
			return ChartFactory.getPieChartIntent(context, series, renderer,
					"Performance Analysis");
		}

	}

	/**
	 * Score totals in the order correct, incorrect, not attempted. It is null until get_score
	 * first finishes.
	 */
	int[] Performance;

	/**
	 * Handles btn_chart only. When the chart is hidden it loads scores and draws the chart; when
	 * it is shown it hides ll_chart and resets the toggle to 0.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_chart:
			if (chart_open_close_param == 0) {
				new get_score().execute();
			} else {
				ll_chart.setVisibility(View.GONE);
				btn_chart.setText("View chart");
				chart_open_close_param = 0;

			}

			break;

		default:
			break;
		}

	}

	/**
	 * Back goes to the exam list when there is a connection. Without one it just finishes with a
	 * toast. In both cases the key event is still passed on to the superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (CFabUtils.isNetworkConnected(this)) {
				Intent i = new Intent(getApplicationContext(), Real_Exam_Name.class);
				Bundle bundle = new Bundle();
				// These extras carry username and password, which this class only sets to empty
				// strings. The values loaded in onCreate are kept in user_name and user_password.
				bundle.putString("username", username);
				bundle.putString("password", password);
				i.putExtras(bundle);
				startActivity(i);
				finish();
			} else {
				finish();
				Toast.makeText(getApplicationContext(),
						"Check Internet Connectivity", Toast.LENGTH_LONG)
						.show();

			}

		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Fetches the user's score for this paper, sums it over all returned elements, and then shows
	 * the pie chart in place. onClick starts it only while the chart is hidden.
	 */
	public class get_score extends

			AsyncTask<Void, Void, Void> {
		String url = "http://www.testportal.example/AndroidTestPlatform/AndroidRealCAT.aspx?type=ReviewUserScore&UserID="
				+ userid + "&PaperCode=" + paper_code;

		HashMap<String, String> map = new HashMap<String, String>();
		// XML node names
		String bluff = "";
		private static final String TAG_POSTS = "Posts";
		private static final String TAG_CORRECT = "correct";
		private static final String TAG_INCORRECT = "incorrect";
		private static final String TAG_NOT_ATTEMPTED = "NotAttam";

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// totals are summed again on every load
			corrects = 0;
			incorrects = 0;
			not_attempted = 0;
			try {

				// Assigned to the activity's own mAlertDialog field, unlike the timing tasks,
				// which each keep a dialog of their own.
				mAlertDialog = new ProgressDialog(Real_Start_Test.this);
				mAlertDialog.setCancelable(true);
				mAlertDialog.setMessage("Generating chart...");
				mAlertDialog.show();
				mAlertDialog.setCanceledOnTouchOutside(false);

			} catch (Exception e) {

			}
		}

		/**
		 * Runs on the main thread. It builds Performance from the summed totals, then shows and
		 * draws the chart, and marks the chart as open.
		 */
		protected void onPostExecute(Void result) {

			super.onPostExecute(result);
			try {
				Log.v("get_score url", url);
				if (mAlertDialog.isShowing()) {
					mAlertDialog.dismiss();
				}

				// Captures the totals at this moment. Any later reload replaces the array rather
				// than changing it.
				Performance = new int[] { corrects, incorrects, not_attempted };

				ll_chart.setVisibility(View.VISIBLE);
				btn_chart.setText("Hide Chart");
				chart_open_close_param = 1;

				// Called for its side effect of putting the chart view into ll_chart. The intent
				// it returns is dropped.
				EffortChart effort = new EffortChart();
				effort.getIntent(getApplicationContext());

			} catch (Exception e) {

				Log.v("Error in onprogress :", e.toString());
			}

		}

		/**
		 * Runs off the main thread and adds each element's three counts to the activity fields
		 * that onPreExecute zeroed.
		 */
		protected Void doInBackground(Void... arg0) {
			try {

				XMLParser jParser = new XMLParser();

				// getting XML string from URL
				String json = jParser.getXmlFromUrl(url);
				Document doc = jParser.getDomElement(json);
				// Getting Array of posts
				NodeList nl = doc.getElementsByTagName(TAG_POSTS);
				// looping through all posts and summing the scores
				for (int i = 0; i < nl.getLength(); i++) {
					HashMap<String, String> map = new HashMap<String, String>();
					Element e = (Element) nl.item(i);
					String correct = jParser.getValue(e, TAG_CORRECT)
							.toString();
					String incorrect = jParser.getValue(e, TAG_INCORRECT)
							.toString();
					String not_attempt = jParser.getValue(e,
							TAG_NOT_ATTEMPTED).toString();
					// Integer.parseInt throws on empty or non-numeric text. The catch below then
					// shows a toast, and the sums keep whatever was added before the bad element.
					corrects = corrects + Integer.parseInt(correct);
					incorrects = incorrects + Integer.parseInt(incorrect);
					not_attempted = not_attempted + Integer.parseInt(not_attempt);

				}
			} catch (Exception e) {
				// The chart is still drawn after a failure, using the partial or zero totals.
				runOnUiThread(new Runnable() {
					public void run() {
						Toast.makeText(getApplicationContext(),
								"Network Error", Toast.LENGTH_LONG).show();
					}
				});
			}
			return null;
		}
	}

}
