/*
 * Shows the start screen for one archived test paper and prepares the local data that the test and
 * solutions screens read. On a first visit, get_test_lists downloads every question. A worker
 * thread then fetches the flagged images as bytes, and insert_to_local writes everything into four
 * SQLite tables named per paper and user. After that, new_get_Test_Detail stores the first
 * section's time, question count and division index in SharedPreferences. On later visits
 * get_Test_Detail3 reads those keys back to offer Resume, or Review once every section is done.
 * The tasks pass data through the activity's shared fields and parallel lists, so each must finish
 * filling them before the next one reads them.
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

/**
 * Implements OnClickListener only for btn_chart, which onCreate registers with this. Every other
 * button gets an anonymous listener, so adding a case to onClick has no effect unless that view is
 * also registered with this.
 */
public class Archive_Start_Test extends Activity implements OnClickListener {
	
	/**
	 * The buttons looked up in initialize come from the activity layout. btn_yes and btn_no are
	 * looked up again each time the start dialog is built, so they always point at the latest
	 * dialog2.
	 */
	Button  btn_start,btn_chart, btn_yes, btn_no, btn_ok,btn_instruction,btn_performance_analysis;
	TextView tv_name,tv_test_name, tv_total_question, tv_start_date, tv_time_left, tv_test_category, tv_start;
	LinearLayout ll_chart,ll_main;
	/**
	 * Filled from SharedPreferences in onCreate. user_name decides whether the menu shows its
	 * logout row, and userid is part of every table name, preference key and request query built
	 * below.
	 */
	String user_name = "", user_password = "", user_id = "", first_name = "",batch_id="";
	/**
	 * username and password are sent with the back-key intent to Archive_Exam_Name; of these three
	 * fields, only userid is read from preferences in onCreate.
	 */
	String userid="",username = "", password = "";
	int Exam_Division;				// divides the whole test in CAT test style. like there are 3 different categories and so 3 different subject clubbed together
									// as a complete test
	int corrects = 0, incorrects = 0, not_attempted = 0;
	/**
	 * Holds corrects, incorrects and not_attempted at indexes 0, 1 and 2. get_score creates it
	 * after each fetch and EffortChart reads it, so EffortChart must not run before get_score has
	 * completed at least once.
	 */
	int Performance[];
	/**
	 * chart_open_close_param is 1 while the pie chart is shown and 0 while it is hidden.
	 * start_or_review is 0 when btn_start starts or resumes the test. get_Test_Detail3 or
	 * get_test_lists set it to 1 to send the button to the solutions screens.
	 */
	int chart_open_close_param =0,start_or_review = 0;
	/**
	 * Holds the Responce value of the last parsed question. get_test_lists compares it with one
	 * exact sentence, so any difference in wording or case makes the screen treat the paper as not
	 * yet taken.
	 */
	String test_already_taken = "";	
	/**
	 * Both hold copies of preference flags. They are reread on every press of btn_start in the
	 * solutions branch, not kept from onCreate.
	 */
	String paper_downloaded_for_review_only = "";
	String is_test_given_on_mobile = "";
	
	/**
	 * dialog is shared: the loading dialogs of both download tasks and the navigation menu all
	 * assign it, and the insert methods dismiss whatever it holds at that moment. dialog2 holds
	 * only the start confirmation.
	 */
	Dialog dialog, dialog2;
	/**
	 * Dialogs built inside anonymous listeners need the activity as their context, and those
	 * listeners reach it through this field.
	 */
	final Context context = this;

	/**
	 * paper_code and test_name come from the launching intent and are passed on to every test,
	 * solutions and instruction screen this activity opens.
	 */
	String paper_code = "", test_name = "";
	/**
	 * Built in onCreate from the table names below. The download tasks drop and recreate the
	 * tables with these exact statements before inserting into them.
	 */
	String TABLE_TEXT_QUERY = "", TABLE_BYTE_QUERY = "";
	String TABLE_TEXT_QUERY_REVIEW = "", TABLE_BYTE_QUERY_REVIEW = "";
	/**
	 * The names combine paper_code and userid, so each user keeps separate copies of each paper.
	 * The _REVIEW pair holds the copy the solutions screen reads.
	 */
	String TABLE_TEXT_NAME = "", TABLE_BYTE_NAME = "";
	String TABLE_TEXT_NAME_REVIEW = "", TABLE_BYTE_NAME_REVIEW = "";
	
	/**
	 * Parallel lists: index i in every list describes the same question, in the order the server
	 * returned it. Anything that appends to one list must append to all of them, or the loops that
	 * walk list_QuestionID.size() will pair values from different questions or run past a shorter
	 * list.
	 */
	ArrayList<String> list_QuestionID = new ArrayList<String>();
	ArrayList<String> list_HasQuestionText = new ArrayList<String>();
	ArrayList<String> list_QuestionText = new ArrayList<String>();
	ArrayList<String> list_Question = new ArrayList<String>();
	ArrayList<String> list_HasQuestionImage1 = new ArrayList<String>();
	ArrayList<String> list_Qimg1 = new ArrayList<String>();
	/**
	 * The _byte lists stay empty until a converter thread fills them with one entry per question,
	 * using falseImage wherever the matching flag is not "true".
	 */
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
	 * Parallel per-section lists from the GetGroupAndTime request. Index k holds section k's ID,
	 * exam time in minutes, name and question count. Preference keys embed the list_parent
	 * entries, so those IDs must stay the same between visits.
	 */
	ArrayList<String> list_parent = new ArrayList<String>();
	ArrayList<String> list_exam_time = new ArrayList<String>();
	ArrayList<String> list_subject_name = new ArrayList<String>();
	ArrayList<String> list_q_count = new ArrayList<String>();
	
	/**
	 * no_of_question_int is the question count from the latest question download.
	 * number_of_test_partition is the section count from the latest time request; a value of 0
	 * makes get_Test_Detail3 stop before showing anything.
	 */
	int no_of_question_int, number_of_test_partition = 0;
	/**
	 * Each use opens the adapter, does one batch of table work and closes it again; it is never
	 * left open across tasks.
	 */
	DBAdapter db;
	/**
	 * Receives each insert's return value; it is overwritten on every insert and not read
	 * afterwards.
	 */
	long id;
	/**
	 * Set to "1" once insert_to_local has stored the paper for this user; onCreate uses it to skip
	 * the download.
	 */
	String paper_download_done = ""; 
	String total_question = "", time_left = "";
	/**
	 * Remaining time in milliseconds for the section being shown, as passed to convert_time.
	 */
	long mili;
	/**
	 * The detail tasks format CurrentDate as "MMM-dd, yyyy". In the resume case, get_Test_Detail3
	 * replaces it with the date stored when the test first started.
	 */
	String CurrentDate = "", CurrentDate2 = "";
	
	/**
	 * Progress dialog used by get_score. The two detail tasks declare their own field with the
	 * same name, which hides this one inside them.
	 */
	public AlertDialog mAlertDialog;
	/**
	 * Zero-length placeholder stored for every image slot whose flag is not "true". It keeps the
	 * _byte lists aligned with the question lists, and every placeholder entry is this same array
	 * object.
	 */
	byte[] falseImage = new byte[] {};
	
	LinearLayout ll_first,ll_second,ll_third,ll_fourth,ll_fifth;
	
	ImageButton menu_button, ib_cross;
	
	Button  planetk,cat_lab_test, economydata, whoswho, logout, newsletters, topstories,famousprofile;
	Button questionbank, glossary, noticeboard, newbatches, schedule, announcement,contact;
	
	LinearLayout logout_layout,logout_layout_line;
	
	/**
	 * Milliseconds already used in the current section, read from the MEM_RECORDED_TIME_ key in
	 * get_Test_Detail3.
	 */
	long param = 0;
	
	/**
	 * The order of steps matters here. initialize must run before the welcome text and the task
	 * results touch the views. The table names and queries must be set before either download task
	 * starts, because both read them.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.archive_start_test);
		initialize();
		
		// Both extras are expected. getExtras returns null when the launching intent carries none,
		// and paper_code is part of every key and table name below.
		Bundle bundle = getIntent().getExtras();
		paper_code = bundle.getString("paper_code");
		test_name = bundle.getString("test_name");
		
		SharedPreferences prefs3 = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		userid = prefs3.getString("MEM3", "");
		batch_id= prefs3.getString("MEM_BATCH_ID", "");
		user_password = prefs3.getString("MEM2", "");
		// The key is paper_code followed directly by userid with no separator; for paper "P7" and
		// user "42" it is "P742". insert_to_local writes "1" under it.
		paper_download_done = prefs3.getString(paper_code + userid, "");
		
		user_name = prefs3.getString("MEM1", "");
		first_name = prefs3.getString("MEM_FIRST_NAME", "");
		// Html.fromHtml renders the bold and italic tags. When no first name is stored, tv_name
		// keeps whatever the layout gives it.
		if (!first_name.equals("")) {
			tv_name.setText(Html.fromHtml("<b>Welcome</b> <i>"+first_name + "</i>"));
		}
		tv_test_name.setText(test_name);
		
		// Example: paper_code "P7" and userid "42" give table_clt_P7_42_text and
		// table_clt_P7_42_byte, plus the same two names with _review appended.
		TABLE_TEXT_NAME = "table_clt_" + paper_code + "_" + userid + "_text";
		TABLE_BYTE_NAME = "table_clt_" + paper_code + "_" + userid + "_byte";
		TABLE_TEXT_NAME_REVIEW = "table_clt_" + paper_code + "_" + userid + "_text_review";
		TABLE_BYTE_NAME_REVIEW = "table_clt_" + paper_code + "_" + userid + "_byte_review";
		
		// The text tables keep only the Has* flags for images, not the image URLs. Image content
		// lives in the byte tables, one row per question, matched by QuestionID.
		TABLE_TEXT_QUERY = "create table " + TABLE_TEXT_NAME + " (id integer primary key autoincrement,QuestionID text not null, HasQuestionText text, QuestionText text,Question text, HasQuestionImage1 text,HasQuestionImage2 text,HasQuestionImage3 text,HasQTIMG text,HasOptionImg1 text, Option1 text,HasOptionImg2 text, Option2 text,HasOptionImg3 text, Option3 text,HasOptionImg4 text, Option4 text,EnableOption5 text, HasOptionImg5 text, Option5 text,EnableOption6 text, HasOptionImg6 text, Option6 text,CorrectAnswer text, Marks text, NMark text, SubjectID text,AnswerExplan text, HasAnswerImg1 text, HasAnswerImg2 text);";
		TABLE_BYTE_QUERY = "create table " + TABLE_BYTE_NAME + " (id integer primary key autoincrement,QuestionID text not null,Qimg1 BLOB,Qimg2 BLOB,Qimg3 BLOB,QTIMG BLOB,Option1Img BLOB,Option2Img BLOB,Option3Img BLOB,Option4Img BLOB,Option5Img BLOB,Option6Img BLOB,AnswerExpImg1 BLOB,AnswerExpImg2 BLOB);";
		TABLE_TEXT_QUERY_REVIEW = "create table " + TABLE_TEXT_NAME_REVIEW + " (id integer primary key autoincrement,QuestionID text not null, HasQuestionText text, QuestionText text,Question text, HasQuestionImage1 text,HasQuestionImage2 text,HasQuestionImage3 text,HasQTIMG text,HasOptionImg1 text, Option1 text,HasOptionImg2 text, Option2 text,HasOptionImg3 text, Option3 text,HasOptionImg4 text, Option4 text,EnableOption5 text, HasOptionImg5 text, Option5 text,EnableOption6 text, HasOptionImg6 text, Option6 text,CorrectAnswer text, Marks text, NMark text, SubjectID text,AnswerExplan text, HasAnswerImg1 text, HasAnswerImg2 text);";
		TABLE_BYTE_QUERY_REVIEW = "create table " + TABLE_BYTE_NAME_REVIEW + " (id integer primary key autoincrement,QuestionID text not null,Qimg1 BLOB,Qimg2 BLOB,Qimg3 BLOB,QTIMG BLOB,Option1Img BLOB,Option2Img BLOB,Option3Img BLOB,Option4Img BLOB,Option5Img BLOB,Option6Img BLOB,AnswerExpImg1 BLOB,AnswerExpImg2 BLOB);";

		db=new DBAdapter(this);
		
		
		btn_chart.setOnClickListener(this);
		
		// Only the exact value "1" written by insert_to_local skips the download. Any other stored
		// value, or none at all, fetches the whole paper again.
		if (paper_download_done.equals("1")) {
			new get_Test_Detail3().execute();
		} else {
			new get_test_lists().execute();
		}
		
		btn_instruction.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				
				// The instruction screen opens only when CFabUtils reports a connection; otherwise
				// a toast is shown and nothing else happens.
				if (CFabUtils.isNetworkConnected(Archive_Start_Test.this)) {
					
					Intent Archive_Clt_Test_Instruction = new Intent(getApplicationContext(),Archive_Clt_Test_Instruction.class);
					Bundle bundle = new Bundle();
					bundle.putString("paper_code", paper_code);
					Archive_Clt_Test_Instruction.putExtras(bundle);
					startActivity(Archive_Clt_Test_Instruction);
				}
				else
				{
					Toast.makeText(getApplicationContext(), "Check Internet Connectivity", Toast.LENGTH_LONG).show();
				} 
			}
		});
		
		// Every branch below sits inside the connection check, so offline presses only show a
		// toast. This includes the branches that read local tables.
		btn_start.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				
				if (CFabUtils.isNetworkConnected(Archive_Start_Test.this)) {
				
					// start_or_review 0 asks for confirmation before opening the test screen; 1
					// takes the solutions path.
					if(start_or_review==0)
					{
					dialog2 = new Dialog(context);
					dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog2.setContentView(R.layout.start_test_dialog);
					btn_yes = (Button) dialog2.findViewById(R.id.btn_yes);
					btn_no = (Button) dialog2.findViewById(R.id.btn_no);
					
					btn_yes.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent Archive_Cat_Labortory_Test = new Intent(getApplicationContext(),Archive_Cat_Labortory_Test.class);
							Bundle bundle = new Bundle();
							bundle.putString("paper_code", paper_code);
							bundle.putString("test_name", test_name);
							Archive_Cat_Labortory_Test.putExtras(bundle);
							startActivity(Archive_Cat_Labortory_Test);
							// finish ends this activity once the test screen has been started, so
							// the start screen is not left behind it.
							finish();
						}
					});
					btn_no.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							dialog2.dismiss();

						}

					});
					dialog2.show();
					// setLayout runs after show, so the shown dialog window spans the full width
					// and its height fits the content.
					dialog2.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
					}
					else
					{
						// Both flags are read fresh from preferences on every press, so changes
						// made since onCreate are seen here.
						SharedPreferences prefs3 = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
						paper_downloaded_for_review_only = prefs3.getString(paper_code + userid+"review", "0");
						is_test_given_on_mobile = prefs3.getString(paper_code + userid+"IS_TEST_GIVEN_ON_MOBILE", "0");
						
						// "1" is written by new_get_Test_Detail after the paper was stored for a
						// test on this device, so the solutions screen opens straight away without
						// a download.
						if (is_test_given_on_mobile.equals("1")) {
							
							Intent Archive_Cat_Lab_Test_Review_Table = new Intent(getApplicationContext(),Archive_Cat_Lab_Test_Review_Table.class);
							Bundle bundle = new Bundle();
							bundle.putString("paper_code", paper_code);
							bundle.putString("test_name", test_name);
							Archive_Cat_Lab_Test_Review_Table.putExtras(bundle);
							startActivity(Archive_Cat_Lab_Test_Review_Table);
							finish();
						} else {
							// "1" means insert_to_local_for_review_only already filled the _review
							// tables on an earlier press.
							if (paper_downloaded_for_review_only.equals("1")) {
								Intent Archive_Cat_Lab_Test_Review_Table = new Intent(getApplicationContext(),
										Archive_Cat_Lab_Test_Review_Table.class);
								Bundle bundle = new Bundle();
								bundle.putString("paper_code", paper_code);
								bundle.putString("test_name", test_name);
								Archive_Cat_Lab_Test_Review_Table.putExtras(bundle);
								startActivity(Archive_Cat_Lab_Test_Review_Table);
								finish();
							} else {
								// The lists may still hold the questions loaded by get_test_lists,
								// and the task below only appends to them. Clearing every list,
								// including the _byte ones, keeps index i pointing at the same
								// question across all of them.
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
								// Downloads the copy with answers, writes it to the _review
								// tables, and then opens the solutions screen.
								new get_test_lists_for_review_only().execute();
							}
						}
					}
				}
				else
				{
					Toast.makeText(getApplicationContext(), "Check Internet Connectivity", Toast.LENGTH_LONG).show();
				} 
			}
		});
		
		// Passes paper_code and userid. No connection check is made before opening this screen.
		btn_performance_analysis.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				
				Intent Archive_Performance_Analysis_Tab = new Intent(getApplicationContext(),Archive_Performance_Analysis_Tab.class);
				Bundle bundle = new Bundle();
				bundle.putString("paper_code", paper_code);
				bundle.putString("userid", userid);
				Archive_Performance_Analysis_Tab.putExtras(bundle);
				startActivity(Archive_Performance_Analysis_Tab);
			}
		});
		
		
		// Builds a new navigation dialog on every press, assigns it to the shared dialog field,
		// and then wires each menu button.
		menu_button.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				
				Intent intentVibrate = new Intent(getApplicationContext(),VibrateService.class);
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
				
				logout_layout = (LinearLayout) dialog.findViewById(R.id.logout_layout);
				logout_layout_line = (LinearLayout) dialog.findViewById(R.id.logout_layout_line);
				
				// With no stored user name there is no one to log out, so both the logout row and
				// its divider line are hidden.
				if (user_name.length() <= 0) {
					logout_layout.setVisibility(View.GONE);
					logout_layout_line.setVisibility(View.GONE);
				}
				
				newsletters = (Button) dialog.findViewById(R.id.newsletters);
				topstories = (Button) dialog.findViewById(R.id.topstories);
				famousprofile = (Button) dialog.findViewById(R.id.famousprofile);
				questionbank = (Button) dialog.findViewById(R.id.questionbank);
				glossary = (Button) dialog.findViewById(R.id.glossary);
				noticeboard = (Button) dialog.findViewById(R.id.notice_board);
				newbatches = (Button) dialog.findViewById(R.id.newbatches);
				schedule = (Button) dialog.findViewById(R.id.shedule);
				announcement = (Button) dialog.findViewById(R.id.announcement);
				contact = (Button) dialog.findViewById(R.id.contact);
				
				Button btn_archivetest = (Button) dialog.findViewById(R.id.btn_archivetest);
				btn_archivetest.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent in = new Intent(getApplicationContext(),
								Archive_Exam_Name.class);
						// FLAG_ACTIVITY_CLEAR_TOP removes any activities above an existing
						// Archive_Exam_Name in the task instead of stacking a second copy; the
						// other three test-platform entries below use it the same way.
						in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(in);
						finish();
					}
				});
				Button btn_remotetest = (Button) dialog.findViewById(R.id.btn_remotetest);
				btn_remotetest.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent in = new Intent(getApplicationContext(),
								Real_Exam_Name.class);
						in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(in);
						finish();
					}
				});
				Button btn_subjecttest = (Button) dialog.findViewById(R.id.btn_subjecttest);
				btn_subjecttest.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent in = new Intent(getApplicationContext(),
								Subject_Select_Test.class);
						in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(in);
						finish();
					}
				});
				cat_lab_test = (Button) dialog.findViewById(R.id.cat_lab_test);
				cat_lab_test.setOnClickListener(new View.OnClickListener() {

					@SuppressWarnings("deprecation")
					@Override
					public void onClick(View v) {
						Intent in = new Intent(getApplicationContext(),
								Menu_Test_Platform.class);
						in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(in);
						finish();
					}
				});

				contact.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Contact, economy data, who's who, newsletters, glossary and top stories
						// check NetUtils first. The remaining menu targets open without any check.
						if (NetUtils
								.isNetworkConnected(Archive_Start_Test.this)) {
							Intent in = new Intent(getApplicationContext(),
									Contact.class);
							in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(in);
							finish();
						} else {
							NetUtils.showNoInternet(Archive_Start_Test.this);
						}
					}
				});
				// planetk only closes the menu.
				planetk.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();

					}
				});
				economydata.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (NetUtils
								.isNetworkConnected(Archive_Start_Test.this)) {
							Intent in = new Intent(getApplicationContext(),
									Category_Menu.class);
							startActivity(in);
							finish();
						} else {
							NetUtils.showNoInternet(Archive_Start_Test.this);
						}
					}
				});
				whoswho.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (NetUtils
								.isNetworkConnected(Archive_Start_Test.this)) {
							Intent in = new Intent(getApplicationContext(),
									Who_Category_Menu.class);
							startActivity(in);
							finish();
						} else {
							NetUtils.showNoInternet(Archive_Start_Test.this);
						}
					}
				});
				logout.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Blanks the five member keys that onCreate reads, so later screens find
						// no stored user, batch or name.
						SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(Archive_Start_Test.this);
						SharedPreferences.Editor e = prefs.edit();
						e.putString("MEM1", "");
						e.putString("MEM2", "");
						e.putString("MEM3", "");
						e.putString("MEM_BATCH_ID", "");
						e.putString("MEM_FIRST_NAME", "");
						// commit writes synchronously, so the cleared values are stored before
						// Tcc_Menu starts.
						e.commit();
						Intent in = new Intent(getApplicationContext(),
								Tcc_Menu.class);
						startActivity(in);
						finish();
						dialog.dismiss();
					}
				});
				ib_cross.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// The close button starts the same VibrateService as opening the menu
						// does.
						Intent intentVibrate = new Intent(getApplicationContext(),VibrateService.class);
						startService(intentVibrate);
						dialog.dismiss();
					}
				});

				newsletters.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (NetUtils
								.isNetworkConnected(Archive_Start_Test.this)) {
							Intent in = new Intent(
									getApplicationContext(),
									Newsletter_First.class);
							startActivity(in);
							finish();
						} else {
							NetUtils.showNoInternet(Archive_Start_Test.this);
						}
					}
				});
				glossary.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (NetUtils
								.isNetworkConnected(Archive_Start_Test.this)) {
							Intent in = new Intent(
									getApplicationContext(),
									Glossary_First.class);
							startActivity(in);
							finish();
						} else {
							NetUtils.showNoInternet(Archive_Start_Test.this);
						}
					}
				});
				topstories.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (NetUtils
								.isNetworkConnected(Archive_Start_Test.this)) {
							Intent in = new Intent(
									getApplicationContext(),
									Topstories_First.class);
							startActivity(in);
							finish();
						} else {
							NetUtils.showNoInternet(Archive_Start_Test.this);
						}
					}
				});
				questionbank.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent in = new Intent(getApplicationContext(),
								Question_Bank_First.class);
						startActivity(in);
						finish();
					}
				});
				famousprofile.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent in = new Intent(
								getApplicationContext(),
								Famous_Profile_First.class);
						startActivity(in);
						finish();
					}
				});
				noticeboard.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent in = new Intent(getApplicationContext(),
								Notice_Board_Menu.class);
						startActivity(in);
						finish();
					}
				});
				newbatches.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent in = new Intent(
								getApplicationContext(),
								Notice_Board_New_Batches_First.class);
						startActivity(in);
						finish();
					}
				});
				schedule.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent in = new Intent(
								getApplicationContext(),
								Notice_Board_Schedule_First.class);
						startActivity(in);
						finish();
					}
				});
				announcement.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent in = new Intent(
								getApplicationContext(),
								Notice_Board_Announcement_First.class);
						startActivity(in);
						finish();
					}
				});
				dialog.show();
			}
		});
		
	}
	/**
	 * Back always ends this activity. When online it first opens Archive_Exam_Name with the
	 * username and password fields; when offline it only shows a toast. super.onKeyDown still runs
	 * afterwards for every key, including back.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            if (CFabUtils.isNetworkConnected(this)) {
				
            	Intent Archive_Exam_Name = new Intent(getApplicationContext(),Archive_Exam_Name.class);
				Bundle bundle = new Bundle();
				bundle.putString("username", username);
				bundle.putString("password", password);
				Archive_Exam_Name.putExtras(bundle);
				startActivity(Archive_Exam_Name);
				finish();
			}
			else
			{
				finish();
				Toast.makeText(getApplicationContext(), "Check Internet Connectivity", Toast.LENGTH_LONG).show();
			} 
            
        }
        return super.onKeyDown(keyCode, event);
    }
	/**
	 * Must be called after setContentView, because every lookup searches the current content view;
	 * ids not present in archive_start_test come back null.
	 */
	private void initialize() {
		
		
		tv_name  = (TextView) findViewById(R.id.tv_name);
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
	 * Runs on the worker thread that get_test_lists starts, because each getLogoImage call blocks
	 * on the network. For every question it adds exactly one entry to each of the twelve _byte
	 * lists: the downloaded bytes when the flag is exactly "true", and falseImage otherwise. It
	 * then hands control to insert_to_local on the UI thread.
	 */
	public void convert_images_to_byte()
	{
		for(int i=0; i<list_QuestionID.size();i++)
		{
			// The flag comparison is exact and case-sensitive, so a flag of "True" or "1" is
			// treated as no image and stores falseImage.
			if(list_HasQuestionImage1.get(i).equals("true"))
			{
				// getLogoImage returns null when the download throws, and that null is added to
				// the list as it is.
				list_Qimg1_byte.add(getLogoImage(list_Qimg1.get(i)));
			}
			else
			{
				list_Qimg1_byte.add(falseImage);
			}
			if(list_HasQuestionImage2.get(i).equals("true"))
			{
				list_Qimg2_byte.add(getLogoImage(list_Qimg2.get(i)));
			}
			else
			{
				list_Qimg2_byte.add(falseImage);
			}
			if(list_HasQuestionImage3.get(i).equals("true"))
			{
				list_Qimg3_byte.add(getLogoImage(list_Qimg3.get(i)));
			}
			else
			{
				list_Qimg3_byte.add(falseImage);
			}
			if(list_HasQTIMG.get(i).equals("true"))
			{
				list_QTIMG_byte.add(getLogoImage(list_QTIMG.get(i)));
			}
			else
			{
				list_QTIMG_byte.add(falseImage);
			}
			if(list_HasOptionImg1.get(i).equals("true"))
			{
				list_Option1Img_byte.add(getLogoImage(list_Option1Img.get(i)));
			}
			else
			{
				list_Option1Img_byte.add(falseImage);
			}
			if(list_HasOptionImg2.get(i).equals("true"))
			{
				list_Option2Img_byte.add(getLogoImage(list_Option2Img.get(i)));
			}
			else
			{
				list_Option2Img_byte.add(falseImage);
			}
			if(list_HasOptionImg3.get(i).equals("true"))
			{
				list_Option3Img_byte.add(getLogoImage(list_Option3Img.get(i)));
			}
			else
			{
				list_Option3Img_byte.add(falseImage);
			}
			if(list_HasOptionImg4.get(i).equals("true"))
			{
				list_Option4Img_byte.add(getLogoImage(list_Option4Img.get(i)));
			}
			else
			{
				list_Option4Img_byte.add(falseImage);
			}
			if(list_HasOption5Img.get(i).equals("true"))
			{
				list_Option5Img_byte.add(getLogoImage(list_Option5Img.get(i)));
			}
			else
			{
				list_Option5Img_byte.add(falseImage);
			}
			if(list_HasOption6Img.get(i).equals("true"))
			{
				list_Option6Img_byte.add(getLogoImage(list_Option6Img.get(i)));
			}
			else
			{
				list_Option6Img_byte.add(falseImage);
			}
			if(list_HasAnswerImg1.get(i).equals("true"))
			{
				list_AnswerExpImg1_byte.add(getLogoImage(list_AnswerExpImg1.get(i)));
			}
			else
			{
				list_AnswerExpImg1_byte.add(falseImage);
			}
			if(list_HasAnswerImg2.get(i).equals("true"))
			{
				list_AnswerExpImg2_byte.add(getLogoImage(list_AnswerExpImg2.get(i)));
			}
			else
			{
				list_AnswerExpImg2_byte.add(falseImage);
			}
		}
		// insert_to_local touches the database and the dialog, so it is posted to the UI thread,
		// and only after every image for every question has been fetched.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				insert_to_local();
			}
		});
	}
	
	/**
	 * Walks the lists the same way as convert_images_to_byte, but over the data filled by
	 * get_test_lists_for_review_only, and ends in insert_to_local_for_review_only instead.
	 */
	public void convert_images_to_byte_for_review_only()
	{
		for(int i=0; i<list_QuestionID.size();i++)
		{
			if(list_HasQuestionImage1.get(i).equals("true"))
			{
				list_Qimg1_byte.add(getLogoImage(list_Qimg1.get(i)));
			}
			else
			{
				list_Qimg1_byte.add(falseImage);
			}
			if(list_HasQuestionImage2.get(i).equals("true"))
			{
				list_Qimg2_byte.add(getLogoImage(list_Qimg2.get(i)));
			}
			else
			{
				list_Qimg2_byte.add(falseImage);
			}
			if(list_HasQuestionImage3.get(i).equals("true"))
			{
				list_Qimg3_byte.add(getLogoImage(list_Qimg3.get(i)));
			}
			else
			{
				list_Qimg3_byte.add(falseImage);
			}
			if(list_HasQTIMG.get(i).equals("true"))
			{
				list_QTIMG_byte.add(getLogoImage(list_QTIMG.get(i)));
			}
			else
			{
				list_QTIMG_byte.add(falseImage);
			}
			if(list_HasOptionImg1.get(i).equals("true"))
			{
				list_Option1Img_byte.add(getLogoImage(list_Option1Img.get(i)));
			}
			else
			{
				list_Option1Img_byte.add(falseImage);
			}
			if(list_HasOptionImg2.get(i).equals("true"))
			{
				list_Option2Img_byte.add(getLogoImage(list_Option2Img.get(i)));
			}
			else
			{
				list_Option2Img_byte.add(falseImage);
			}
			if(list_HasOptionImg3.get(i).equals("true"))
			{
				list_Option3Img_byte.add(getLogoImage(list_Option3Img.get(i)));
			}
			else
			{
				list_Option3Img_byte.add(falseImage);
			}
			if(list_HasOptionImg4.get(i).equals("true"))
			{
				list_Option4Img_byte.add(getLogoImage(list_Option4Img.get(i)));
			}
			else
			{
				list_Option4Img_byte.add(falseImage);
			}
			if(list_HasOption5Img.get(i).equals("true"))
			{
				list_Option5Img_byte.add(getLogoImage(list_Option5Img.get(i)));
			}
			else
			{
				list_Option5Img_byte.add(falseImage);
			}
			if(list_HasOption6Img.get(i).equals("true"))
			{
				list_Option6Img_byte.add(getLogoImage(list_Option6Img.get(i)));
			}
			else
			{
				list_Option6Img_byte.add(falseImage);
			}
			if(list_HasAnswerImg1.get(i).equals("true"))
			{
				list_AnswerExpImg1_byte.add(getLogoImage(list_AnswerExpImg1.get(i)));
			}
			else
			{
				list_AnswerExpImg1_byte.add(falseImage);
			}
			if(list_HasAnswerImg2.get(i).equals("true"))
			{
				list_AnswerExpImg2_byte.add(getLogoImage(list_AnswerExpImg2.get(i)));
			}
			else
			{
				list_AnswerExpImg2_byte.add(falseImage);
			}
		}
		// Posted only once the loop has fetched every image.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				insert_to_local_for_review_only();
			}
		});
	}
	
	
	/**
	 * Writes each question twice: a text row and a byte row into the main tables, and the same
	 * pair into the _review tables, so both the test screen and the solutions screen can read it.
	 * The four tables must already exist; get_test_lists recreates them just before the converter
	 * runs.
	 */
	public void insert_to_local() {
		db.open();

		// Every list must hold at least list_QuestionID.size() entries. The _byte lists meet this
		// because the converter added one entry per question.
		for (int i = 0; i < list_QuestionID.size(); i++) {
			id = db.insertValueText(
					TABLE_TEXT_NAME,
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

			id = db.insertValueByte(TABLE_BYTE_NAME, list_QuestionID.get(i), list_Qimg1_byte.get(i),
					list_Qimg2_byte.get(i), list_Qimg3_byte.get(i),
					list_QTIMG_byte.get(i), list_Option1Img_byte.get(i),
					list_Option2Img_byte.get(i), list_Option3Img_byte.get(i),
					list_Option4Img_byte.get(i), list_Option5Img_byte.get(i),
					list_Option6Img_byte.get(i), list_AnswerExpImg1_byte.get(i),
					list_AnswerExpImg2_byte.get(i));
			
			id = db.insertValueText(
					TABLE_TEXT_NAME_REVIEW,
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
			id = db.insertValueByte(TABLE_BYTE_NAME_REVIEW, list_QuestionID.get(i), list_Qimg1_byte.get(i),
					list_Qimg2_byte.get(i), list_Qimg3_byte.get(i),
					list_QTIMG_byte.get(i), list_Option1Img_byte.get(i),
					list_Option2Img_byte.get(i), list_Option3Img_byte.get(i),
					list_Option4Img_byte.get(i), list_Option5Img_byte.get(i),
					list_Option6Img_byte.get(i), list_AnswerExpImg1_byte.get(i),
					list_AnswerExpImg2_byte.get(i));
		}
		// Marks the paper as downloaded by storing "1" under paper_code+userid, and sets the
		// review-only and on-device flags to "0". onCreate and btn_start read these same keys.
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(paper_code + userid, "1");
		editor.putString(paper_code + userid+"review", "0");
		editor.putString(paper_code + userid+"IS_TEST_GIVEN_ON_MOBILE", "0");
		editor.commit();
		db.close();

		// Started only after the questions are stored, so the section times it records always
		// belong to a paper that is present locally.
		new new_get_Test_Detail().execute();

		// Closes the loading dialog opened in get_test_lists.onPreExecute, or whatever the shared
		// field holds by this point.
		dialog.dismiss();
	}
	
	/**
	 * Fills only the _review tables and leaves the main tables untouched. It then sets the review
	 * key to "1", so the next press of btn_start opens the solutions screen directly.
	 */
	public void insert_to_local_for_review_only() {
		db.open();

		for (int i = 0; i < list_QuestionID.size(); i++) {
			id = db.insertValueText(
					TABLE_TEXT_NAME_REVIEW,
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
			id = db.insertValueByte(TABLE_BYTE_NAME_REVIEW, list_QuestionID.get(i), list_Qimg1_byte.get(i),
					list_Qimg2_byte.get(i), list_Qimg3_byte.get(i),
					list_QTIMG_byte.get(i), list_Option1Img_byte.get(i),
					list_Option2Img_byte.get(i), list_Option3Img_byte.get(i),
					list_Option4Img_byte.get(i), list_Option5Img_byte.get(i),
					list_Option6Img_byte.get(i), list_AnswerExpImg1_byte.get(i),
					list_AnswerExpImg2_byte.get(i));
		}
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(paper_code + userid+"review", "1");
		editor.putString(paper_code + userid+"IS_TEST_GIVEN_ON_MOBILE", "0");
		editor.commit();
		db.close();

		// The dialog is dismissed before finish, so its window is closed before the activity ends.
		dialog.dismiss();
		Intent Archive_Cat_Lab_Test_Review_Table = new Intent(getApplicationContext(),Archive_Cat_Lab_Test_Review_Table.class);
		Bundle bundle = new Bundle();
		bundle.putString("paper_code", paper_code);
		bundle.putString("test_name", test_name);
		Archive_Cat_Lab_Test_Review_Table.putExtras(bundle);
		startActivity(Archive_Cat_Lab_Test_Review_Table);
		finish();
	}
	

	/**
	 * Reads the whole response one byte at a time through a BufferedInputStream into a
	 * ByteArrayBuffer that starts at 500 bytes and grows as needed. Any exception, such as a
	 * malformed URL or a failed connection, is logged under "ImageManager", and the method returns
	 * null instead of bytes.
	 */
	private byte[] getLogoImage(String url) {
        try {
             URL imageUrl = new URL(url);
             URLConnection ucon = imageUrl.openConnection();

             InputStream is = ucon.getInputStream();
             BufferedInputStream bis = new BufferedInputStream(is);

             ByteArrayBuffer baf = new ByteArrayBuffer(500);
             int current = 0;
             // read returns -1 only at end of stream. Every other value is a single byte from 0 to
             // 255, narrowed to a byte before it is appended.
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
	 * Splits milliseconds into whole hours, the minutes left after those hours, and the seconds
	 * left after the whole minutes. Example: 5,430,000 ms is 5430 s; hours = 1; total minutes =
	 * 90, so minutes = 30; seconds = 5430 − 5400 = 30. The result is shown as "01:30:30".
	 */
	private void convert_time(long mili)
	{
		// The detail tasks read this text back from tv_time_left and store it as
		// MEM_RECORDED_TIME_STRING, so changing the format also changes what is stored.
		String hms = String.format("%02d:%02d:%02d", TimeUnit.MILLISECONDS.toHours(mili), TimeUnit.MILLISECONDS.toMinutes(mili) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(mili)), TimeUnit.MILLISECONDS.toSeconds(mili) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(mili)));
		tv_time_left.setText(hms);
	}
	
	/**
	 * Runs when the paper is already stored locally. It fetches the section list and compares the
	 * stored division index with the section count to decide between the in-progress and finished
	 * states.
	 */
	public class get_Test_Detail3 extends AsyncTask<Void, Void, Void> {

		String url;
		private static final String TAG_POSTS = "Posts", TAG_ID = "ID", TAG_GROUPNAME = "GroupName", TAG_QNO = "Qno", TAG_EXAMTIME = "ExamTime";
		public AlertDialog mAlertDialog;

		public get_Test_Detail3() {
			// paper_code and userid are concatenated into the query string exactly as they are
			// stored.
			url = "http://www.exam-portal.example/androidtestplatform/AndroidCATArchive.aspx?type=GetGroupAndTime&PaperCode=" + paper_code + "&UserID=" + userid;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			try {
				// The ProgressDialog goes into this task's own mAlertDialog. The empty catch lets
				// a failure while showing it pass without stopping the task.
				mAlertDialog = new ProgressDialog(Archive_Start_Test.this);
				mAlertDialog.setCancelable(true);
				mAlertDialog.setMessage("Checking test...");
				mAlertDialog.show();
				mAlertDialog.setCanceledOnTouchOutside(false);
			} catch (Exception e) {
			}
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			try {
				Log.v("get_Test_Detail3  url", url);

				// If creating the dialog in onPreExecute failed, isShowing throws here, and the
				// catch below only logs it.
				if (mAlertDialog.isShowing())
					mAlertDialog.dismiss();
				
				// With no sections, whether from an empty response or a failed fetch, the method
				// returns before ll_main and btn_start are made visible.
				if (number_of_test_partition == 0)
					return;
				
				ll_main.setVisibility(View.VISIBLE);
				btn_start.setVisibility(View.VISIBLE);
				
				Calendar c = Calendar.getInstance();
				// "MMM" follows the device's default locale, so the month abbreviation changes
				// with the language setting.
				SimpleDateFormat date = new SimpleDateFormat("MMM-dd, yyyy");
				CurrentDate = date.format(c.getTime());

				SharedPreferences prefs = PreferenceManager
						.getDefaultSharedPreferences(getApplicationContext());
				SharedPreferences.Editor editor = prefs.edit();
				// The division key holds the index of the section the user is on.
				// new_get_Test_Detail sets it to 0, and a value equal to the section count means
				// every section is done.
				Exam_Division = prefs.getInt(paper_code + userid + "division",
						0);
				
				// Example: with 3 sections, a division of 0, 1 or 2 resumes that section, and a
				// division of 3 shows the completed state.
				if(Exam_Division != number_of_test_partition){
				
					// Per-section keys join paper_code, userid and the section's ID with no
					// separator.
					param = prefs.getLong("MEM_RECORDED_TIME_" + paper_code + userid + list_parent.get(Exam_Division), 0);
					
					// ExamTime is in minutes, and multiplying by 60000 gives milliseconds.
					// Example: 40 minutes is 2,400,000 ms; with 900,000 ms already recorded,
					// 1,500,000 ms remain, shown as "00:25:00".
					mili = (Long.parseLong(list_exam_time.get(Exam_Division))*60000) - param;
					convert_time(mili);
					
					String TIME = tv_time_left.getText().toString();
					editor.putString("MEM_RECORDED_TIME_STRING" + paper_code + userid + list_parent.get(Exam_Division), TIME);
					editor.commit();
					
					// Falls back to the server's question count for the section when no count has
					// been stored for it.
					total_question = prefs.getString( "MEM_TOTAL_QUESTION" + paper_code + userid + list_parent.get(Exam_Division), list_q_count.get(Exam_Division));
					// Overwrites the date formatted above with the date recorded when the test
					// began, so the screen shows the start date rather than today's date.
					CurrentDate = prefs.getString("MEM_RECORDED_DATE" + paper_code + userid, "");
	
					tv_total_question.setText(total_question);
					tv_start_date.setText(CurrentDate);
					tv_test_category.setText(list_subject_name.get(Exam_Division));
					tv_start.setText("Test already started. Click 'Resume' to continue.");
					btn_start.setText("Resume");
				}
				else
				{
					// Every section is done, so setting start_or_review to 1 sends btn_start down
					// the solutions path.
					tv_time_left.setText("Test Completed");
					btn_start.setText("Review");
					start_or_review = 1;
				}
			} catch (Exception e) {
				// Any exception here is only logged, including an index past the section lists or
				// an ExamTime that is not a number.
				Log.v("Error in onprogress :", e.toString());
			}
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				XMLParser parser = new XMLParser();
				String xml = parser.getXmlFromUrl(url);
				Document doc = parser.getDomElement(xml);

				// Each Posts element is one section, and the lists below are appended to without
				// being cleared first.
				NodeList nl = doc.getElementsByTagName(TAG_POSTS);

				// Set before the loop, so onPostExecute sees the element count even if a later
				// value fails to parse.
				number_of_test_partition = nl.getLength();

				for (int i = 0; i < number_of_test_partition; i++) {
					Element e = (Element) nl.item(i);

					String parent = parser.getValue(e, TAG_ID).toString();
					String subject_name = parser.getValue(e, TAG_GROUPNAME).toString();
					String q_count = parser.getValue(e, TAG_QNO).toString();
					String exam_time = parser.getValue(e, TAG_EXAMTIME).toString();

					list_parent.add(parent);
					list_exam_time.add(exam_time);
					list_subject_name.add(subject_name);
					list_q_count.add(q_count);
				}
			} catch (Exception e) {
				// A failure ends the loop early. Sections parsed before it stay in the lists, and
				// the toast is posted to the UI thread because this code runs in the background.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(getApplicationContext(),"Network Error", Toast.LENGTH_LONG).show();
					}
				});
			}
			return null;
		}
	}
	
	/**
	 * Runs right after insert_to_local. It fetches the same section list as get_Test_Detail3, then
	 * resets the stored progress so the test starts at the first section with no time used.
	 */
	public class new_get_Test_Detail extends AsyncTask<Void, Void, Void> {

		String url;
		private static final String TAG_POSTS = "Posts", TAG_ID = "ID", TAG_GROUPNAME = "GroupName", TAG_QNO = "Qno", TAG_EXAMTIME = "ExamTime";
		public AlertDialog mAlertDialog;

		public new_get_Test_Detail() {
			url = "http://www.exam-portal.example/androidtestplatform/AndroidCATArchive.aspx?type=GetGroupAndTime&PaperCode=" + paper_code + "&UserID=" + userid;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			try {
				mAlertDialog = new ProgressDialog(Archive_Start_Test.this);
				mAlertDialog.setCancelable(true);
				mAlertDialog.setMessage("Checking test...");
				mAlertDialog.show();
				mAlertDialog.setCanceledOnTouchOutside(false);
			} catch (Exception e) {
			}
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			try {
				Log.v("new_get_Test_Detail  url", url);

				if (mAlertDialog.isShowing())
					mAlertDialog.dismiss();
				
				// This method has no section-count check. With an empty response,
				// list_q_count.get(0) below throws after ll_main is already visible, and the catch
				// only logs it before anything is committed.
				ll_main.setVisibility(View.VISIBLE);
				btn_start.setVisibility(View.VISIBLE);
				
				Calendar c = Calendar.getInstance();
				SimpleDateFormat date = new SimpleDateFormat("MMM-dd, yyyy");
				CurrentDate = date.format(c.getTime());

				SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
				SharedPreferences.Editor editor = prefs.edit();
				// Three counts are stored: section 0's question count, a running total that begins
				// at section 0's count, and the whole-test total from the last question download.
				editor.putString("MEM_TOTAL_QUESTION"+ paper_code + userid +list_parent.get(0), list_q_count.get(0));
				editor.putString("MEM_TOTAL_QUESTION_PARTLY_INCREASING" + paper_code + userid, list_q_count.get(0));
				editor.putString("MEM_TOTAL_QUESTION_IN_WHOLE_TEST" + paper_code + userid, Integer.toString(no_of_question_int));
				
				editor.putString("MEM_RECORDED_DATE"+ paper_code + userid, CurrentDate);
				// Zero elapsed time and division 0 place the user at the start of section 0.
				// IS_TEST_GIVEN_ON_MOBILE "1" later lets btn_start open the solutions screen
				// without a download once start_or_review is 1. The review key is cleared so it no
				// longer reads as "1".
				editor.putLong("MEM_RECORDED_TIME_" + paper_code + userid + list_parent.get(0), 0);
				editor.putInt(paper_code + userid + "division", 0);
				editor.putString(paper_code + userid+"IS_TEST_GIVEN_ON_MOBILE", "1");
				editor.putString(paper_code + userid+"review", "");
				
				tv_total_question.setText(list_q_count.get(0));
				
				// This is the full section time with nothing used yet. For an ExamTime of "60", 60
				// × 60000 = 3,600,000 ms, shown as "01:00:00".
				mili = (Long.parseLong(list_exam_time.get(0))*60000);
				convert_time(mili);
				
				tv_start_date.setText(CurrentDate);
				tv_test_category.setText(list_subject_name.get(0));
				
				String TIME = tv_time_left.getText().toString();
				editor.putString("MEM_RECORDED_TIME_STRING" + paper_code + userid + list_parent.get(0), TIME);
				// commit comes last, so the time string read back from tv_time_left is saved in
				// the same write as the other keys. An exception before this line leaves none of
				// these keys stored.
				editor.commit();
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

				number_of_test_partition = nl.getLength();

				for (int i = 0; i < number_of_test_partition; i++) {
					Element e = (Element) nl.item(i);

					String parent = parser.getValue(e, TAG_ID).toString();
					String subject_name = parser.getValue(e, TAG_GROUPNAME).toString();
					String q_count = parser.getValue(e, TAG_QNO).toString();
					String exam_time = parser.getValue(e, TAG_EXAMTIME).toString();
					
					list_parent.add(parent);
					list_exam_time.add(exam_time);
					list_subject_name.add(subject_name);
					list_q_count.add(q_count);
				}
			} catch (Exception e) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(getApplicationContext(),"Network Error", Toast.LENGTH_LONG).show();
					}
				});
			}
			return null;
		}
	}
	
	/**
	 * Downloads every question of the paper for a first attempt. If the Responce sentence says the
	 * test was already taken, the screen switches to the completed state. Otherwise the four
	 * tables are rebuilt, and a worker thread fetches the images before insert_to_local stores
	 * everything.
	 */
	public class get_test_lists extends AsyncTask<Void, Void, Void> {

		String url;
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
		 * The tag string must match the server's element name exactly, spelling included.
		 */
		private static final String TAG_RESPONCE = "Responce";
		
		HashMap<String, String> map = new HashMap<String, String>();

		public get_test_lists() {
			url = "http://www.exam-portal.example/androidtestplatform/AndroidCATArchive.aspx?type=TakeTest&PaperCode=" + paper_code + "&UserID=" + userid;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
			// Assigns the shared dialog field. insert_to_local or the empty-result branch below
			// dismisses it.
			dialog = new Dialog(context);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.loading);
			dialog.show();

		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			try {
				Log.v("get_test_lists  url", url);

				// An exact, case-sensitive match on the last question's Responce value switches
				// the screen to the completed state without touching the local tables.
				if(test_already_taken.equals("Test Already taken."))
				{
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
					start_or_review = 1;
					btn_start.setClickable(true);
					
					ll_main.setVisibility(View.VISIBLE);
					btn_start.setVisibility(View.VISIBLE);
					
					dialog.dismiss();
				}
				else
				{
				
					db.open();
		
					// Drops and recreates all four tables, so a fresh download replaces any
					// earlier copy instead of adding rows to it.
					db.deletetable(TABLE_TEXT_NAME); 
					db.deletetable(TABLE_BYTE_NAME);
					db.deletetable(TABLE_TEXT_NAME_REVIEW); 
					db.deletetable(TABLE_BYTE_NAME_REVIEW);
					
					db.create_table_text(TABLE_TEXT_QUERY);
					db.create_table_byte(TABLE_BYTE_QUERY);
					db.create_table_text(TABLE_TEXT_QUERY_REVIEW);
					db.create_table_byte(TABLE_BYTE_QUERY_REVIEW);
					
					db.close();
					
					// Image downloads block, so they run on a plain Thread. The converter returns
					// UI work to the main thread itself through runOnUiThread.
					if(list_QuestionID.size()>0)
					{
						new Thread(new Runnable() {
							@Override
							public void run() {
								convert_images_to_byte();
							}
						}).start();
					}
					else
					{
						// With no questions, the loading dialog is closed here, because no insert
						// will run to close it.
						Toast.makeText(getApplicationContext(), "No Records Available", Toast.LENGTH_SHORT).show();
						dialog.dismiss();
					}
				}
				

			} catch (Exception e) {
				// An exception here is only logged, and the loading dialog stays on screen.
				Log.v("Error in onprogress :", e.toString());
			}
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {

				XMLParser parser = new XMLParser();
				String xml = parser.getXmlFromUrl(url);
				Document doc = parser.getDomElement(xml);

				NodeList nl = doc.getElementsByTagName(TAG_POST);

				// new_get_Test_Detail later stores this count as the whole-test total.
				no_of_question_int = nl.getLength();

				for (int i = 0; i < no_of_question_int; i++) {
					Element e = (Element) nl.item(i);

					String QuestionID = parser.getValue(e, TAG_QUESTION_ID).toString();
					
					String HasQuestionText = parser.getValue(e, TAG_HAS_QUESTION_TEXT).toString();
					String QuestionText = parser.getValue(e, TAG_QUESTION_TEXT).toString();
					// The order of the cleanup matters. "&amp;" is replaced last, so "&amp;lt;"
					// becomes "&lt;" and stays that way rather than becoming "<". "<br />" and
					// "&nbsp;" are removed with nothing in their place, so "A&nbsp;B" becomes
					// "AB". "&#8223;" becomes an apostrophe.
					QuestionText = QuestionText.replace("<br />", "");
					QuestionText = QuestionText.replace("&nbsp;", "");
					QuestionText = QuestionText.replace("&gt;",">");
					QuestionText = QuestionText.replace("&lt;","<");
					QuestionText = QuestionText.replace("&#8223;","'");
					QuestionText = QuestionText.replace("&amp;", "&");
					String Question = parser.getValue(e, TAG_QUESTION).toString();
					Question = Question.replace("<br />", "");
					Question = Question.replace("&nbsp;", "");
					Question = Question.replace("&gt;",">");
					Question = Question.replace("&lt;","<");
					Question = Question.replace("&#8223;","'");
					Question = Question.replace("&amp;", "&");
					
					String HasQuestionImage1 = parser.getValue(e, TAG_HAS_QUESTION_IMAGE1).toString();
					String Qimg1 = parser.getValue(e, TAG_QIMG1).toString();
					// The base upload path is prefixed to every image name, even when its flag is
					// not "true". The converter then uses the flag to decide whether to fetch it.
					Qimg1 = "http://exam-portal.example/catarchivenew/UploadImage/"+ Qimg1;
					String HasQuestionImage2 = parser.getValue(e, TAG_HAS_QUESTION_IMAGE2).toString();
					String Qimg2 = parser.getValue(e, TAG_QIMG2).toString();
					Qimg2 = "http://exam-portal.example/catarchivenew/UploadImage/"+ Qimg2;
					String HasQuestionImage3 = parser.getValue(e, TAG_HAS_QUESTION_IMAGE3).toString();
					String Qimg3 = parser.getValue(e, TAG_QIMG3).toString();
					Qimg3 = "http://exam-portal.example/catarchivenew/UploadImage/"+ Qimg3;
					
					String HasQTIMG = parser.getValue(e, TAG_HASQTIMG).toString();
					String QTIMG = parser.getValue(e, TAG_QTIMG).toString();
					QTIMG = "http://exam-portal.example/catarchivenew/UploadImage/"+ QTIMG;
					
					String HasOptionImg1 = parser.getValue(e, TAG_HAS_OPTION_IMG1).toString();
					String Option1Img = parser.getValue(e, TAG_OPTION1_IMG).toString();
					Option1Img = "http://exam-portal.example/catarchivenew/UploadImage/"+ Option1Img;
					String Option1 = parser.getValue(e, TAG_OPTION1).toString();
					Option1 = Option1.replace("<br />", "");
					Option1 = Option1.replace("&nbsp;", "");
					Option1 = Option1.replace("&gt;",">");
					Option1 = Option1.replace("&lt;","<");
					Option1 = Option1.replace("&#8223;","'");
					Option1 = Option1.replace("&amp;", "&");
					
					String HasOptionImg2 = parser.getValue(e, TAG_HAS_OPTION_IMG2).toString();
					String Option2Img = parser.getValue(e, TAG_OPTION2_IMG).toString();
					Option2Img = "http://exam-portal.example/catarchivenew/UploadImage/"+ Option2Img;
					String Option2 = parser.getValue(e, TAG_OPTION2).toString();
					Option2 = Option2.replace("<br />", "");
					Option2 = Option2.replace("&nbsp;", "");
					Option2 = Option2.replace("&gt;",">");
					Option2 = Option2.replace("&lt;","<");
					Option2 = Option2.replace("&#8223;","'");
					Option2 = Option2.replace("&amp;", "&");
					
					String HasOptionImg3 = parser.getValue(e, TAG_HAS_OPTION_IMG3).toString();
					String Option3Img = parser.getValue(e, TAG_OPTION3_IMG).toString();
					Option3Img = "http://exam-portal.example/catarchivenew/UploadImage/"+ Option3Img;
					String Option3 = parser.getValue(e, TAG_OPTION3).toString();
					Option3 = Option3.replace("<br />", "");
					Option3 = Option3.replace("&nbsp;", "");
					Option3 = Option3.replace("&gt;",">");
					Option3 = Option3.replace("&lt;","<");
					Option3 = Option3.replace("&#8223;","'");
					Option3 = Option3.replace("&amp;", "&");
					
					String HasOptionImg4 = parser.getValue(e, TAG_HAS_OPTION_IMG4).toString();
					String Option4Img = parser.getValue(e, TAG_OPTION4_IMG).toString();
					Option4Img = "http://exam-portal.example/catarchivenew/UploadImage/"+ Option4Img;
					String Option4 = parser.getValue(e, TAG_OPTION4).toString();
					Option4 = Option4.replace("<br />", "");
					Option4 = Option4.replace("&nbsp;", "");
					Option4 = Option4.replace("&gt;",">");
					Option4 = Option4.replace("&lt;","<");
					Option4 = Option4.replace("&#8223;","'");
					Option4 = Option4.replace("&amp;", "&");
					
					String EnableOption5 = parser.getValue(e, TAG_ENABLE_OPTION5).toString();
					String HasOption5Img = parser.getValue(e, TAG_HAS_OPTION_IMG5).toString();
					String Option5Img = parser.getValue(e, TAG_OPTION5_IMG).toString();
					Option5Img = "http://exam-portal.example/catarchivenew/UploadImage/"+ Option5Img;
					String Option5 = parser.getValue(e, TAG_OPTION5).toString();
					Option5 = Option5.replace("<br />", "");
					Option5 = Option5.replace("&nbsp;", "");
					Option5 = Option5.replace("&gt;",">");
					Option5 = Option5.replace("&lt;","<");
					Option5 = Option5.replace("&#8223;","'");
					Option5 = Option5.replace("&amp;", "&");
					
					String EnableOption6 = parser.getValue(e, TAG_ENABLE_OPTION6).toString();
					String HasOption6Img = parser.getValue(e, TAG_HAS_OPTION_IMG6).toString();
					String Option6Img = parser.getValue(e, TAG_OPTION6_IMG).toString();
					Option6Img = "http://exam-portal.example/catarchivenew/UploadImage/"+ Option6Img;
					String Option6 = parser.getValue(e, TAG_OPTION6).toString();
					Option6 = Option6.replace("<br />", "");
					Option6 = Option6.replace("&nbsp;", "");
					Option6 = Option6.replace("&gt;",">");
					Option6 = Option6.replace("&lt;","<");
					Option6 = Option6.replace("&#8223;","'");
					Option6 = Option6.replace("&amp;", "&");
					
					String CorrectAnswer = parser.getValue(e, TAG_CORRECT_ANSWER).toString();
					String Marks = parser.getValue(e, TAG_MARKS).toString();
					String NMark = parser.getValue(e, TAG_N_MARKS).toString();
					String SubjectID = parser.getValue(e, TAG_SUBJECT_ID).toString();
					
					String Answer_explain = parser.getValue(e, TAG_ANSWER_EXPLAIN).toString();
					Answer_explain = Answer_explain.replace("<br />", "");
					Answer_explain = Answer_explain.replace("&nbsp;", "");
					Answer_explain = Answer_explain.replace("&gt;",">");
					Answer_explain = Answer_explain.replace("&lt;","<");
					Answer_explain = Answer_explain.replace("&#8223;","'");
					Answer_explain = Answer_explain.replace("&amp;", "&");
					String HasAnsImg1 = parser.getValue(e, TAG_HAS_ANSWER_IMG1).toString();
					String AnswerExpImg1 = parser.getValue(e,TAG_ANSWER_EXP_IMG1).toString();
					AnswerExpImg1 = "http://exam-portal.example/catarchivenew/UploadImage/"+ AnswerExpImg1;
					String HasAnsImg2 = parser.getValue(e,TAG_HAS_ANSWER_IMG2).toString();
					String AnswerExpImg2 = parser.getValue(e, TAG_ANSWER_EXP_IMG2).toString();
					AnswerExpImg2 = "http://exam-portal.example/catarchivenew/UploadImage/"+ AnswerExpImg2;
					
					// Overwritten for every question, so only the last element's value is compared
					// in onPostExecute.
					test_already_taken = parser.getValue(e, TAG_RESPONCE).toString();

					// This block adds exactly one entry per question to every list, which keeps
					// them parallel.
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
				// A failure mid-loop leaves the questions parsed so far in the lists, while
				// no_of_question_int still holds the full count from getLength.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(getApplicationContext(),"Network Error", Toast.LENGTH_LONG).show();
					}
				});
			}
			return null;
		}
	}
	
	/**
	 * Downloads the paper with its answers for the solutions screen, used when neither a test on
	 * this device nor an earlier solutions download has left local data. Only the _review tables
	 * are rebuilt and filled.
	 */
	public class get_test_lists_for_review_only extends AsyncTask<Void, Void, Void> {

		String url;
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
		
		HashMap<String, String> map = new HashMap<String, String>();

		public get_test_lists_for_review_only() {
			// Uses the ReviewQuestionAnswer request type, with userid and paper_code concatenated
			// into the query exactly as they are stored.
			url = "http://exam-portal.example/AndroidTestPlatform/AndroidCATArchive.aspx?type=ReviewQuestionAnswer&UserID=" + userid + "&PaperCode=" + paper_code;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog = new Dialog(context);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.loading);
			dialog.show();
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			try {
				Log.v("get_test_lists_for_review_only  url", url);
				
				// Only the two _review tables are dropped and recreated; the main test tables from
				// an earlier download are kept.
				db.open();
				db.deletetable(TABLE_TEXT_NAME_REVIEW); 
				db.deletetable(TABLE_BYTE_NAME_REVIEW);
				db.create_table_text(TABLE_TEXT_QUERY_REVIEW);
				db.create_table_byte(TABLE_BYTE_QUERY_REVIEW);
				db.close();
				
				// btn_start cleared every list before starting this task, so the sizes reflect
				// this response alone.
				if(list_QuestionID.size()>0)
				{
					new Thread(new Runnable() {
						@Override
						public void run() {
							convert_images_to_byte_for_review_only();
						}
					}).start();
				}
				else
				{
					Toast.makeText(getApplicationContext(), "No Records Available", Toast.LENGTH_SHORT).show();
					dialog.dismiss();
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

				NodeList nl = doc.getElementsByTagName(TAG_POST);

				no_of_question_int = nl.getLength();

				for (int i = 0; i < no_of_question_int; i++) {
					Element e = (Element) nl.item(i);

					String QuestionID = parser.getValue(e, TAG_QUESTION_ID).toString();

					String HasQuestionText = parser.getValue(e, TAG_HAS_QUESTION_TEXT).toString();
					String QuestionText = parser.getValue(e, TAG_QUESTION_TEXT).toString();
					// Same cleanup as in get_test_lists, in the same order, so "&amp;" is still
					// replaced last.
					QuestionText = QuestionText.replace("<br />", "");
					QuestionText = QuestionText.replace("&nbsp;", "");
					QuestionText = QuestionText.replace("&gt;",">");
					QuestionText = QuestionText.replace("&lt;","<");
					QuestionText = QuestionText.replace("&#8223;","'");
					QuestionText = QuestionText.replace("&amp;", "&");
					
					String Question = parser.getValue(e, TAG_QUESTION).toString();
					Question = Question.replace("<br />", "");
					Question = Question.replace("&nbsp;", "");
					Question = Question.replace("&gt;",">");
					Question = Question.replace("&lt;","<");
					Question = Question.replace("&#8223;","'");
					Question = Question.replace("&amp;", "&");
					
					String HasQuestionImage1 = parser.getValue(e, TAG_HAS_QUESTION_IMAGE1).toString();
					String Qimg1 = parser.getValue(e, TAG_QIMG1).toString();
					Qimg1 = "http://exam-portal.example/catarchivenew/UploadImage/"+ Qimg1;
					String HasQuestionImage2 = parser.getValue(e, TAG_HAS_QUESTION_IMAGE2).toString();
					String Qimg2 = parser.getValue(e, TAG_QIMG2).toString();
					Qimg2 = "http://exam-portal.example/catarchivenew/UploadImage/"+ Qimg2;
					String HasQuestionImage3 = parser.getValue(e, TAG_HAS_QUESTION_IMAGE3).toString();
					String Qimg3 = parser.getValue(e, TAG_QIMG3).toString();
					Qimg3 = "http://exam-portal.example/catarchivenew/UploadImage/"+ Qimg3;

					String HasQTIMG = parser.getValue(e, TAG_HASQTIMG).toString();
					String QTIMG = parser.getValue(e, TAG_QTIMG).toString();
					QTIMG = "http://exam-portal.example/catarchivenew/UploadImage/"+ QTIMG;
					
					String HasOptionImg1 = parser.getValue(e, TAG_HAS_OPTION_IMG1).toString();
					String Option1Img = parser.getValue(e, TAG_OPTION1_IMG).toString();
					Option1Img = "http://exam-portal.example/catarchivenew/UploadImage/"+ Option1Img;
					String Option1 = parser.getValue(e, TAG_OPTION1).toString();
					Option1 = Option1.replace("<br />", "");
					Option1 = Option1.replace("&nbsp;", "");
					Option1 = Option1.replace("&gt;",">");
					Option1 = Option1.replace("&lt;","<");
					Option1 = Option1.replace("&#8223;","'");
					Option1 = Option1.replace("&amp;", "&");
					
					String HasOptionImg2 = parser.getValue(e, TAG_HAS_OPTION_IMG2).toString();
					String Option2Img = parser.getValue(e, TAG_OPTION2_IMG).toString();
					Option2Img = "http://exam-portal.example/catarchivenew/UploadImage/"+ Option2Img;
					String Option2 = parser.getValue(e, TAG_OPTION2).toString();
					Option2 = Option2.replace("<br />", "");
					Option2 = Option2.replace("&nbsp;", "");
					Option2 = Option2.replace("&gt;",">");
					Option2 = Option2.replace("&lt;","<");
					Option2 = Option2.replace("&#8223;","'");
					Option2 = Option2.replace("&amp;", "&");
					
					String HasOptionImg3 = parser.getValue(e, TAG_HAS_OPTION_IMG3).toString();
					String Option3Img = parser.getValue(e, TAG_OPTION3_IMG).toString();
					Option3Img = "http://exam-portal.example/catarchivenew/UploadImage/"+ Option3Img;
					String Option3 = parser.getValue(e, TAG_OPTION3).toString();
					Option3 = Option3.replace("<br />", "");
					Option3 = Option3.replace("&nbsp;", "");
					Option3 = Option3.replace("&gt;",">");
					Option3 = Option3.replace("&lt;","<");
					Option3 = Option3.replace("&#8223;","'");
					Option3 = Option3.replace("&amp;", "&");
					
					String HasOptionImg4 = parser.getValue(e, TAG_HAS_OPTION_IMG4).toString();
					String Option4Img = parser.getValue(e, TAG_OPTION4_IMG).toString();
					Option4Img = "http://exam-portal.example/catarchivenew/UploadImage/"+ Option4Img;
					String Option4 = parser.getValue(e, TAG_OPTION4).toString();
					Option4 = Option4.replace("<br />", "");
					Option4 = Option4.replace("&nbsp;", "");
					Option4 = Option4.replace("&gt;",">");
					Option4 = Option4.replace("&lt;","<");
					Option4 = Option4.replace("&#8223;","'");
					Option4 = Option4.replace("&amp;", "&");
					
					String EnableOption5 = parser.getValue(e, TAG_ENABLE_OPTION5).toString();
					String HasOption5Img = parser.getValue(e, TAG_HAS_OPTION_IMG5).toString();
					String Option5Img = parser.getValue(e, TAG_OPTION5_IMG).toString();
					Option5Img = "http://exam-portal.example/catarchivenew/UploadImage/"+ Option5Img;
					String Option5 = parser.getValue(e, TAG_OPTION5).toString();
					Option5 = Option5.replace("<br />", "");
					Option5 = Option5.replace("&nbsp;", "");
					Option5 = Option5.replace("&gt;",">");
					Option5 = Option5.replace("&lt;","<");
					Option5 = Option5.replace("&#8223;","'");
					Option5 = Option5.replace("&amp;", "&");
					
					String EnableOption6 = parser.getValue(e, TAG_ENABLE_OPTION6).toString();
					String HasOption6Img = parser.getValue(e, TAG_HAS_OPTION_IMG6).toString();
					String Option6Img = parser.getValue(e, TAG_OPTION6_IMG).toString();
					Option6Img = "http://exam-portal.example/catarchivenew/UploadImage/"+ Option6Img;
					String Option6 = parser.getValue(e, TAG_OPTION6).toString();
					Option6 = Option6.replace("<br />", "");
					Option6 = Option6.replace("&nbsp;", "");
					Option6 = Option6.replace("&gt;",">");
					Option6 = Option6.replace("&lt;","<");
					Option6 = Option6.replace("&#8223;","'");
					Option6 = Option6.replace("&amp;", "&");					
					
					String CorrectAnswer = parser.getValue(e, TAG_CORRECT_ANSWER).toString();
					String Marks = parser.getValue(e, TAG_MARKS).toString();
					String NMark = parser.getValue(e, TAG_N_MARKS).toString();
					
					String SubjectID = parser.getValue(e, TAG_SUBJECT_ID).toString();
					String Answer_explain = parser.getValue(e, TAG_ANSWER_EXPLAIN).toString();
					Answer_explain = Answer_explain.replace("<br />", "");
					Answer_explain = Answer_explain.replace("&nbsp;", "");
					Answer_explain = Answer_explain.replace("&gt;",">");
					Answer_explain = Answer_explain.replace("&lt;","<");
					Answer_explain = Answer_explain.replace("&#8223;","'");
					Answer_explain = Answer_explain.replace("&amp;", "&");
					String HasAnsImg1 = parser.getValue(e, TAG_HAS_ANSWER_IMG1).toString();
					String AnswerExpImg1 = parser.getValue(e,TAG_ANSWER_EXP_IMG1).toString();
					AnswerExpImg1 = "http://exam-portal.example/catarchivenew/UploadImage/"+ AnswerExpImg1;
					String HasAnsImg2 = parser.getValue(e,TAG_HAS_ANSWER_IMG2).toString();
					String AnswerExpImg2 = parser.getValue(e, TAG_ANSWER_EXP_IMG2).toString();
					AnswerExpImg2 = "http://exam-portal.example/catarchivenew/UploadImage/"+ AnswerExpImg2;
					
					// Read here as in get_test_lists, but this task's onPostExecute does not check
					// it.
					test_already_taken = parser.getValue(e, TAG_RESPONCE).toString();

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
				// After a failure, onPostExecute still rebuilds the _review tables. It then stores
				// whatever questions were parsed, or shows "No Records Available" when none were.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(getApplicationContext(),"Network Error", Toast.LENGTH_LONG).show();
					}
				});
			}
			return null;
		}
	}
	
	/**
	 * Fetches the user's score totals and shows them as a pie chart. The counters are summed over
	 * every Posts element and then copied into Performance for EffortChart.
	 */
	public class get_score extends AsyncTask<Void, Void, Void> {

		String url;
		String bluff = "";
		private static final String TAG_POSTS = "Posts";
		private static final String TAG_CORRECT = "correct";
		private static final String TAG_INCORRECT = "incorrect";
		private static final String TAG_NOT_ATTEMPTED = "NotAttam";

		HashMap<String, String> map = new HashMap<String, String>();

		public get_score() {
			url = "http://www.exam-portal.example/AndroidTestPlatform/AndroidCATArchive.aspx?type=ReviewUserScore&UserID=" + userid + "&PaperCode=" + paper_code;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// totals are summed again on every load
			corrects = 0;
			incorrects = 0;
			not_attempted = 0;
			try {
				// Uses the activity's mAlertDialog, because this task declares no field with that
				// name.
				mAlertDialog = new ProgressDialog(Archive_Start_Test.this);
				mAlertDialog.setCancelable(true);
				mAlertDialog.setMessage("Generating chart...");
				mAlertDialog.show();
				mAlertDialog.setCanceledOnTouchOutside(false);
			} catch (Exception e) {
			}

		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			try {
				Log.v("get_score url", url);

				if (mAlertDialog.isShowing())
					mAlertDialog.dismiss();
				
				// The copy is made on the UI thread after doInBackground has finished, so
				// EffortChart sees the complete totals.
				Performance = new int[3];
				Performance[0] = corrects;
				Performance[1] = incorrects;
				Performance[2] = not_attempted;
				
				ll_chart.setVisibility(View.VISIBLE);
				btn_chart.setText("Hide Chart");
				chart_open_close_param=1;

				
				// getIntent draws the chart into ll_chart as a side effect; the Intent it returns
				// is not used here.
				EffortChart chart = new EffortChart();
				chart.getIntent(getApplicationContext());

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
					HashMap<String, String> map = new HashMap<String, String>();
					Element e = (Element) nl.item(i);

					// Integer.parseInt throws on a missing or non-numeric value, which ends the
					// loop and shows the "Network Error" toast; totals summed before that point
					// remain. Example: two elements with correct values 10 and 8 give corrects =
					// 18.
					corrects = corrects + Integer.parseInt(parser.getValue(e, TAG_CORRECT));
					incorrects = incorrects + Integer.parseInt(parser.getValue(e, TAG_INCORRECT));
					not_attempted = not_attempted + Integer.parseInt(parser.getValue(e, TAG_NOT_ATTEMPTED));

				}
			} catch (Exception e) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(getApplicationContext(),"Network Error", Toast.LENGTH_LONG).show();
					}
				});
			}
			return null;
		}
	}
	
	/**
	 * An inner class, so it can read Performance and ll_chart from the activity.
	 */
	public class EffortChart {
		public Intent getIntent(Context context) {
			CategorySeries categorySeries = new CategorySeries("pie");
			
			// The slices are added in the order correct, incorrect, not attempted. The renderers
			// below are added in the same order, so colors[k] paints slice k.
			categorySeries.add("Correct Answer", Performance[0]);
			categorySeries.add("Incorrect Answer", Performance[1]);
			categorySeries.add("Not Attempted", Performance[2]);
			
			int[] colors = new int[] { Color.parseColor("#477C26"),Color.parseColor("#A44646"),Color.parseColor("#638DDB") };
			
			DefaultRenderer defaultRenderer = new DefaultRenderer();
			for (int color : colors) {
				SimpleSeriesRenderer simpleSeriesRenderer = new SimpleSeriesRenderer();
				simpleSeriesRenderer.setColor(color);
				simpleSeriesRenderer.setDisplayBoundingPoints(true);
				
				defaultRenderer.addSeriesRenderer(simpleSeriesRenderer);
			}
			
			defaultRenderer.setPanEnabled(true);
			defaultRenderer.setZoomButtonsVisible(false);
			defaultRenderer.setApplyBackgroundColor(true);
			defaultRenderer.setBackgroundColor(Color.WHITE);
			defaultRenderer.setChartTitle("Chart");
			defaultRenderer.setChartTitleTextSize(30);
			defaultRenderer.setShowLabels(true);  			 
			defaultRenderer.setLabelsTextSize(20);
			defaultRenderer.setLabelsColor(Color.BLACK);
			defaultRenderer.setLegendTextSize(25);
			defaultRenderer.setDisplayValues(true);
			
			// Clearing first keeps repeated show-and-hide cycles from stacking several charts
			// inside ll_chart.
			ll_chart.removeAllViews();
			ll_chart.addView(ChartFactory.getPieChartView(getApplicationContext(), 
					categorySeries, defaultRenderer));
			// Builds an Intent that would show the same chart full screen under the title
			// "Performance Analysis"; nothing here starts it.
			return ChartFactory.getPieChartIntent(context, categorySeries,
					defaultRenderer, "Performance Analysis");
		}
	}
	
	
	
	/**
	 * Only btn_chart is routed here; the default case ignores any other view.
	 */
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
			case R.id.btn_chart:
				// While the flag is 0, each press starts a new get_score. The flag becomes 1 only
				// in that task's onPostExecute, not at the press itself.
				if(chart_open_close_param == 0)// chart currently closed
				{
					new get_score().execute();
				}
				else
				{
					// Hiding needs no network. The chart view stays inside ll_chart until the next
					// fetch clears and replaces it.
					ll_chart.setVisibility(View.GONE);
					btn_chart.setText("View chart");
					chart_open_close_param=0;
				}
				break;
			default:
				break;
		}
	}
}
