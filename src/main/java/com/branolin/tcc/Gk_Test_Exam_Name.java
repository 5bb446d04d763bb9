/*
 * Shows the details of one GK test, chosen by the "Day_Id" intent extra, and caches its questions
 * in a local SQLite table before the user starts it. onCreate reads the login values from the
 * default SharedPreferences, builds a per-day, per-user table name and its create statement, then
 * starts two AsyncTasks. get_gk_test_details fetches the test details XML, writes them under T_
 * preference keys and shows them. get_full_detail fetches the questions into parallel lists,
 * rebuilds the table, and then insert_to_local copies the rows. The start button asks for
 * confirmation before opening Gk_Labortory_Test, and the menu button opens a navigation dialog
 * whose entries leave for other screens.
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
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class Gk_Test_Exam_Name extends Activity {
	Button btn_yes, btn_no,btn_readingtest;
	Button bt_gk_start_test;

	/**
	 * Set by get_gk_test_details.doInBackground from each POSTS element. After its loop they hold
	 * the last element's values, or stay null if no element was read.
	 */
	String noOfQuestions, id1, negetivemarks, positivemarks, testtime, date;
	/**
	 * Read back from SharedPreferences in get_gk_test_details.onPostExecute, after being written
	 * there from the fields above.
	 */
	String t_id, t_date, t_testtime, t_positivemarks, t_negetivemarks, t_noOfQuestions;
	/**
	 * Set to the number of POSTS elements in the questions XML. It is also the bound of the
	 * parsing loop.
	 */
	int no_of_question_int;
	TextView user_name_gk, txt_date, txt_testtime, txt_positivemarks,
			txt_negetivemarks,tv_name;
	ImageButton ib_menu, ib_cross;
	/**
	 * The dialog field is shared. The loading dialog of get_full_detail and the navigation menu
	 * both assign it, so insert_to_local, logout and the cross button each dismiss whichever of
	 * the two was assigned last.
	 */
	Dialog dialog,dialog2;
	final Context context = this;
	Button planetk, economydata, whoswho, logout, newsletters, topstories,
			famousprofile, questionbank, glossary, contact, noticeboard,
			newbatches, schedule, announcement,cat_lab_test;
	Button btn_ok;

	/**
	 * Opened and closed around each batch of table work, in get_full_detail.onPostExecute and in
	 * insert_to_local.
	 */
	DBAdapter db;
	/**
	 * Holds the return value of the most recent insertValueText call in insert_to_local.
	 */
	long id;
	String user_name = "", password = "", first_name = "", batch_id = "",
			userid = "", paper_download_done = "";

	String category_id_day;

	String TABLE_TEXT_NAME = "", TABLE_TEXT_NAME_REVIEW = "",TABLE_TEXT_QUERY = "", TABLE_TEXT_QUERY_REVIEW = "";

	/**
	 * The start button shows its confirmation dialog only while this is 0. Any other value shows a
	 * "Gk Test Given" toast instead.
	 */
	int start_or_review = 0;
	/**
	 * These lists run in parallel: index i in every list describes the same question. They are
	 * appended together in get_full_detail.
	 */
	ArrayList<String> list_RowID = new ArrayList<String>();
	ArrayList<String> list_QuestionID = new ArrayList<String>();
	ArrayList<String> list_Question_DataId = new ArrayList<String>();
	ArrayList<String> list_QuestionText = new ArrayList<String>();
	ArrayList<String> list_OptionA = new ArrayList<String>();
	ArrayList<String> list_OptionB = new ArrayList<String>();
	ArrayList<String> list_OptionC = new ArrayList<String>();
	ArrayList<String> list_OptionD = new ArrayList<String>();
	ArrayList<String> list_Answer = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gk_test_activity_test);
		// Must run after setContentView, because findViewById searches the layout just inflated.
		// The listeners and tasks below use the views it binds.
		initialize();

		SharedPreferences prefs3 = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());
		// Missing keys default to empty strings. userid becomes part of the table name, so
		// different logins get different tables.
		user_name = prefs3.getString("MEM1", "");
		password = prefs3.getString("MEM2", "");
		userid = prefs3.getString("MEM3", "");
		first_name = prefs3.getString("MEM_FIRST_NAME", "");
		batch_id = prefs3.getString("MEM_BATCH_ID", "");
		paper_download_done = userid;
		Log.v("pre_user_name", user_name);
		Log.v("pre_first_name", first_name);
		Log.v("pre_batch_id", batch_id);
		Log.v("pre_user_id", userid);

		// The launching intent must carry extras with "Day_Id". That value feeds both request URLs
		// and the table name.
		category_id_day = getIntent().getExtras().getString("Day_Id");
		Log.v("category_id_day_for_gk", category_id_day);
		
		// The greeting is set only when a first name was saved at login. Otherwise the layout's
		// own text stays.
		if (first_name.equals("") == false) {
			user_name_gk.setText(Html.fromHtml("<b>Welcome</b> " + "<i>"+first_name+"</i>"));
		}

		// creating database name and table name
		TABLE_TEXT_NAME = quoteIdentifier("gk_table_clt_" + category_id_day + "_" + userid);

		// creating the table
		TABLE_TEXT_QUERY = "create table " + TABLE_TEXT_NAME
				+ " (RowId integer primary key autoincrement,"
				+ "GKQuestionID text, DataId text, Question text,"
				+ "OptionA text, OptionB text, OptionC text,"
				+ "OptionD text, Answer text);";

		// calling db
		db = new DBAdapter(this);

		// Details and questions come from two separate tasks. They share only activity fields: the
		// details task writes the T_ fields and text views, and the question task writes the
		// lists, the table and dialog.
		new get_gk_test_details().execute();
		
		
			
			// This task drops and recreates the table, so each visit replaces the cached questions
			// for this day and user.
			new get_full_detail().execute();

		bt_gk_start_test.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				// When CFabUtils reports no connection, only a toast is shown and no dialog opens.
				if (CFabUtils.isNetworkConnected(Gk_Test_Exam_Name.this)) {

					if (start_or_review == 0) {

						// The confirmation dialog is built fresh on every click. It is kept in
						// dialog2 so the No listener can dismiss that same instance.
						dialog2 = new Dialog(context);
						dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
						dialog2.setContentView(R.layout.start_test_dialog);
						btn_yes = (Button) dialog2.findViewById(R.id.btn_yes);
						btn_no = (Button) dialog2.findViewById(R.id.btn_no);

						btn_yes.setOnClickListener(new View.OnClickListener() {

							public void onClick(View v) {
								// No extras are passed to the test screen. This activity is
								// finished, so Back from the test screen will not return here.
								Intent Gk_Labortory_Test1 = new Intent(
										getApplicationContext(),
										Gk_Labortory_Test.class);
								startActivity(Gk_Labortory_Test1);
								finish();

								

							}

						});

						btn_no.setOnClickListener(new View.OnClickListener() {

							public void onClick(View v) {
								dialog2.dismiss();
							}
						});

						dialog2.show();

						// Set after show() so the dialog spans the screen width while its height
						// wraps its content.
						dialog2.getWindow().setLayout(
								WindowManager.LayoutParams.MATCH_PARENT,
								WindowManager.LayoutParams.WRAP_CONTENT);
					} else {
						Toast.makeText(getApplicationContext(), "Gk Test Given", Toast.LENGTH_LONG).show();
					}

				} else {
					Toast.makeText(getApplicationContext(),
							                            "Check Internet Connectivity", Toast.LENGTH_LONG).show();
				}

			}
		});

		// Each tap starts VibrateService, then builds a new navigation dialog and rebinds every
		// button field from that dialog's layout.
		ib_menu.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				Intent intentVibrate= new Intent(getApplicationContext(),VibrateService.class);
				startService(intentVibrate);
				dialog = new Dialog(context);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				// The window animation style is set before the content view, while the dialog is
				// being configured.
				dialog.getWindow().getAttributes().windowAnimations = R.style.MyAnimation_Window;
				dialog.setContentView(R.layout.nevigation_dialog);

				planetk = (Button) dialog.findViewById(R.id.planetk);
				economydata = (Button) dialog.findViewById(R.id.economydata);
				whoswho = (Button) dialog.findViewById(R.id.whoswho);
				logout = (Button) dialog.findViewById(R.id.logout);
				ib_cross = (ImageButton) dialog.findViewById(R.id.ib_cross);
				newsletters = (Button) dialog.findViewById(R.id.newsletters);
				topstories = (Button) dialog.findViewById(R.id.topstories);
				famousprofile = (Button) dialog
						.findViewById(R.id.famousprofile);
				questionbank = (Button) dialog
						.findViewById(R.id.questionbank);
				glossary = (Button) dialog.findViewById(R.id.glossary);
				noticeboard = (Button) dialog.findViewById(R.id.notice_board);
				newbatches = (Button) dialog.findViewById(R.id.newbatches);
				schedule = (Button) dialog.findViewById(R.id.shedule);
				announcement = (Button) dialog
						.findViewById(R.id.announcement);
				contact = (Button) dialog.findViewById(R.id.contact);
				btn_readingtest = (Button) dialog.findViewById(R.id.btn_readingtest);
				Button btn_archivetest = (Button) dialog.findViewById(R.id.btn_archivetest);
				// The test-type entries start their target with FLAG_ACTIVITY_CLEAR_TOP and then
				// finish this activity. If the target is already in the task, the activities above
				// it are cleared.
				btn_archivetest.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent in=new Intent(getApplicationContext(),Archive_Exam_Name.class);
						in.setFlags(in.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(in);
						finish();
					}
				});
				Button btn_gktest = (Button) dialog.findViewById(R.id.btn_gktest);
				btn_gktest.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent in=new Intent(getApplicationContext(),Gk_Test_Menu_Activity.class);
						in.setFlags(in.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(in);
						finish();
					}
				});
				btn_readingtest.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent in=new Intent(getApplicationContext(),Reading_Test_Main.class);
						in.setFlags(in.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(in);
						finish();
					}
				});
				Button btn_remotetest = (Button) dialog.findViewById(R.id.btn_remotetest);
				btn_remotetest.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent in=new Intent(getApplicationContext(),Real_Exam_Name.class);
						in.setFlags(in.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(in);
						finish();
					}
				});
				Button btn_subjecttest=(Button)dialog.findViewById(R.id.btn_subjecttest);
				btn_subjecttest.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent in=new Intent(getApplicationContext(),Subject_Select_Test.class);
						in.setFlags(in.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(in);
						finish();
					}
				});
				cat_lab_test = (Button) dialog.findViewById(R.id.cat_lab_test);
				cat_lab_test.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent in=new Intent(getApplicationContext(),Menu_Test_Platform.class);
						in.setFlags(in.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(in);
						finish();
					}
				});
				
				// Contact opens only when NetUtils reports a connection. Otherwise NetUtils shows
				// its no-internet message and the menu stays open.
				contact.setOnClickListener(new View.OnClickListener() {

					public void onClick(View v) {

						if (NetUtils.isNetworkConnected(Gk_Test_Exam_Name.this)) {

							Intent in = new Intent(getApplicationContext(),
									Contact.class);
							in.setFlags(in.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(in);
							finish();

						} else {
							NetUtils.showNoInternet(Gk_Test_Exam_Name.this);
						}

					}

				});

				// These entries start their target without CLEAR_TOP and then finish this
				// activity.
				planetk.setOnClickListener(new View.OnClickListener() {

					public void onClick(View v) {
						Intent in = new Intent(getApplicationContext(),
								Tcc_Menu.class);
						startActivity(in);
						finish();

					}
				});

				economydata.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {

						Intent in = new Intent(getApplicationContext(),
								Category_Menu.class);
						startActivity(in);
						finish();

					}
				});
				whoswho.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						Intent in = new Intent(getApplicationContext(),
								Who_Category_Menu.class);
						startActivity(in);
						finish();
					}
				});

				// Logout blanks the same five keys that onCreate reads. commit() writes them
				// synchronously before Tcc_Menu starts. The T_ test keys are left untouched.
				logout.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {

						SharedPreferences prefs = PreferenceManager
								.getDefaultSharedPreferences(Gk_Test_Exam_Name.this);
						SharedPreferences.Editor e = prefs.edit();
						e.putString("MEM1", "");
						e.putString("MEM2", "");
						e.putString("MEM3", "");
						e.putString("MEM_BATCH_ID", "");
						e.putString("MEM_FIRST_NAME", "");
						
						e.commit();

						Intent in = new Intent(getApplicationContext(),
								Tcc_Menu.class);
						startActivity(in);
						finish();
						dialog.dismiss();

					}
				});

				// The cross button vibrates again and only closes the menu.
				ib_cross.setOnClickListener(new View.OnClickListener() {

					public void onClick(View v) {
						Intent intentVibrate2= new Intent(getApplicationContext(),VibrateService.class);
						startService(intentVibrate2);
						dialog.dismiss();

					}
				});

				newsletters.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {

						Intent in = new Intent(getApplicationContext(),
								Newsletter_First.class);
						startActivity(in);
						finish();
					}
				});

				// Glossary only closes the menu; it opens no screen.
				glossary.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						dialog.dismiss();
					}
				});

				topstories.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						Intent in = new Intent(getApplicationContext(),Topstories_First.class);
						startActivity(in);
						finish();

					}
				});
				questionbank.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
					
					   Intent in = new Intent(getApplicationContext(),Question_Bank_First.class);
					   startActivity(in);
					   finish();
					}

				});

				famousprofile.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						Intent in = new Intent(getApplicationContext(),Famous_Profile_First.class);
					    startActivity(in);
						finish();
					}
				});

				noticeboard.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {

						Intent in = new Intent(getApplicationContext(),Notice_Board_Menu.class);
						startActivity(in);
						finish();
					}
				});
				newbatches.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						Intent in = new Intent(getApplicationContext(),
								Notice_Board_New_Batches_First.class);
						startActivity(in);
						finish();
					}
				});

				schedule.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						Intent in = new Intent(getApplicationContext(),
								Notice_Board_Schedule_First.class);
						startActivity(in);
						finish();
					}
				});
				announcement.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						Intent in = new Intent(getApplicationContext(),
								Notice_Board_Announcement_First_ViewAll.class);
						startActivity(in);
						finish();
					}
				});

				// The dialog is shown last, after every listener is attached.
				dialog.show();

			}
		});

	}

	

	/**
	 * Fetches the question list. onPreExecute shows a loading dialog, doInBackground parses the
	 * XML into the parallel lists, and onPostExecute rebuilds the table and hands off to
	 * insert_to_local.
	 */
	public class get_full_detail extends AsyncTask<Void, Void, Void> {

		// creating url and links
		String url = "http://tcc.example/gktests/AndroidPage.aspx?type=SelectTestQuestions&ID="+ category_id_day;
		HashMap<String, String> map = new HashMap<String, String>();

		// XML tags
		private static final String TAG_ID = "ID";
		private static final String TAG_DATAID = "DataId";
		private static final String TAG_QUESTION = "Question";
		private static final String TAG_OPTION_A = "optionA";
		private static final String TAG_OPTION_B = "optionB";
		private static final String TAG_OPTION_C = "optionC";
		private static final String TAG_OPTION_D = "optionD";
		private static final String TAG_ANSWER = "answer";
		
		/**
		 * Each question arrives as one POSTS element, with the child tags listed above.
		 */
		private static final String TAG_POST = "POSTS";

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			Log.v("get_full_detail url", url);
			// Assigns the shared dialog field. It is dismissed by insert_to_local when questions
			// arrived, or in the else branch of onPostExecute when none did.
			dialog = new Dialog(context);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.loading);
			dialog.show();
		}

		@Override
		protected Void doInBackground(Void... params) {

			try {
				// Runs on a worker thread. Any exception, whether from the network, the parser or
				// a missing tag, ends the loop and is only logged. The lists keep whatever
				// questions were fully read before the failure.
				XMLParser parser = new XMLParser();

				String xml = parser.getXmlFromUrl(url);
				Document doc = parser.getDomElement(xml);

				NodeList nl = doc.getElementsByTagName(TAG_POST);

				no_of_question_int = nl.getLength();

				for (int i = 0; i < no_of_question_int; i++) {

					Element e = (Element) nl.item(i);

					String QuestionID = parser.getValue(e, TAG_ID).toString();
					Log.v("sqlite QuestionID", QuestionID);

					String Question_DataId = parser.getValue(e, TAG_DATAID)
							.toString();
					Log.v("sqlite Question_DataId", Question_DataId);

					// strip line breaks and decode the HTML entities sent by the server
					String QuestionText = parser.getValue(e, TAG_QUESTION)
							.toString();
					// The replacements run in a fixed order, with &amp; decoded last, so doubly
					// escaped text loses only one level. For example, "&amp;gt;" matches none of
					// the earlier patterns and ends as "&gt;", not ">". Line breaks and &nbsp; are
					// removed rather than turned into spaces, so "A&nbsp;B" becomes "AB".
					QuestionText = QuestionText.replace("<br />", "");
					QuestionText = QuestionText.replace("&nbsp;", "");
					QuestionText = QuestionText.replace("&gt;", ">");
					QuestionText = QuestionText.replace("&lt;", "<");
					QuestionText = QuestionText.replace("&#8223;", "'");
					QuestionText = QuestionText.replace("&amp;", "&");
					Log.v("sqlite QuestionText", QuestionText);

					String OptionA = parser.getValue(e, TAG_OPTION_A)
							.toString();
					// The same decoding chain is applied to each option and to the answer, keeping
					// all five fields consistent with the question text.
					OptionA = OptionA.replace("<br />", "");
					OptionA = OptionA.replace("&nbsp;", "");
					OptionA = OptionA.replace("&gt;", ">");
					OptionA = OptionA.replace("&lt;", "<");
					OptionA = OptionA.replace("&#8223;", "'");
					OptionA = OptionA.replace("&amp;", "&");
					Log.v("sqlite OptionA", OptionA);

					String OptionB = parser.getValue(e, TAG_OPTION_B)
							.toString();
					OptionB = OptionB.replace("<br />", "");
					OptionB = OptionB.replace("&nbsp;", "");
					OptionB = OptionB.replace("&gt;", ">");
					OptionB = OptionB.replace("&lt;", "<");
					OptionB = OptionB.replace("&#8223;", "'");
					OptionB = OptionB.replace("&amp;", "&");
					Log.v("sqlite OptionB", OptionB);

					String OptionC = parser.getValue(e, TAG_OPTION_C)
							.toString();
					OptionC = OptionC.replace("<br />", "");
					OptionC = OptionC.replace("&nbsp;", "");
					OptionC = OptionC.replace("&gt;", ">");
					OptionC = OptionC.replace("&lt;", "<");
					OptionC = OptionC.replace("&#8223;", "'");
					OptionC = OptionC.replace("&amp;", "&");
					Log.v("sqlite OptionC", OptionC);

					String OptionD = parser.getValue(e, TAG_OPTION_D)
							.toString();
					OptionD = OptionD.replace("<br />", "");
					OptionD = OptionD.replace("&nbsp;", "");
					OptionD = OptionD.replace("&gt;", ">");
					OptionD = OptionD.replace("&lt;", "<");
					OptionD = OptionD.replace("&#8223;", "'");
					OptionD = OptionD.replace("&amp;", "&");
					Log.v("sqlite OptionD", OptionD);

					String Answer = parser.getValue(e, TAG_ANSWER)
							.toString();
					Answer = Answer.replace("<br />", "");
					Answer = Answer.replace("&nbsp;", "");
					Answer = Answer.replace("&gt;", ">");
					Answer = Answer.replace("&lt;", "<");
					Answer = Answer.replace("&#8223;", "'");
					Answer = Answer.replace("&amp;", "&");
					Log.v("sqlite Answer", Answer);
					
					// The adds happen only after all eight values of the element are read. An
					// element that throws partway therefore adds nothing, and the lists stay the
					// same length.
					list_QuestionID.add(QuestionID);
					list_Question_DataId.add(Question_DataId);
					list_QuestionText.add(QuestionText);
					list_OptionA.add(OptionA);
					list_OptionB.add(OptionB);
					list_OptionC.add(OptionC);
					list_OptionD.add(OptionD);
					list_Answer.add(Answer);

				}

			} catch (Exception e) {
				Log.v("Error in onprogress :", e.toString());
			}
			return null;

		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			try {
				Log.v("sqlite loading", url);

				// The table is dropped and created on every completion, even when the lists are
				// empty, so a failed fetch leaves an empty table for this day and user.
				db.open();
				db.deletetable_gk(TABLE_TEXT_NAME);
				db.create_table_gk_text(TABLE_TEXT_QUERY);
				db.close();
			
			// With no questions, insert_to_local is skipped, so the loading dialog has to be
			// dismissed here instead.
			if (list_QuestionID.size() > 0) {
				insert_to_local();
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

	}
	
	/**
	 * Runs on the UI thread from onPostExecute and inserts one row per list index. SQLite assigns
	 * RowId through autoincrement.
	 */
	public void insert_to_local() {
		db.open();

		for (int i = 0; i < list_QuestionID.size(); i++) {

			// The arguments follow the column order of TABLE_TEXT_QUERY: question ID, DataId,
			// text, options A to D, then the answer.
			id = db.insertValueText(TABLE_TEXT_NAME, list_QuestionID.get(i),
					list_Question_DataId.get(i), list_QuestionText
							.get(i), list_OptionA.get(i),
					list_OptionB.get(i), list_OptionC
							.get(i), list_OptionD
							.get(i), list_Answer.get(i));

		}

		db.close();
		
		// Closes whatever dialog currently refers to, which is normally the loading dialog from
		// get_full_detail.
		dialog.dismiss();

	}
	
	/**
	 * Fetches the test's summary (date, time, marks, question count). It publishes the summary
	 * through the T_ preference keys and the text views.
	 */
	public class get_gk_test_details extends AsyncTask<Void, Void, Void> {
		/**
		 * Holds a ProgressDialog, which is a subclass of AlertDialog.
		 */
		public AlertDialog mAlertDialog;
		// creating url and links
		String url = "http://tcc.example/gktests/AndroidPage.aspx?type=SelectTestDetails&ID=" + category_id_day;
		HashMap<String, String> map = new HashMap<String, String>();

		// XML tags
		private static final String TAG_ID = "ID";
		private static final String TAG_Date = "date";
		private static final String TAG_TestTime = "TestTime";
		private static final String TAG_PositiveMarks = "positiveMarks";
		private static final String TAG_NegetiveMarks = "negetiveMarks";
		private static final String TAG_NoOfQuestions = "NoOfQuestions";
		private static final String TAG_POSTS = "POSTS";
		
		String bluff = "";

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			Log.v("get_gk_test_year url", url);
			
			try {
				mAlertDialog = new ProgressDialog(Gk_Test_Exam_Name.this);
				// The user can dismiss this with Back but not by touching outside it. Dismissing
				// it does not cancel the task.
				mAlertDialog.setCancelable(true);
				mAlertDialog.setMessage("Loading...");
				mAlertDialog.show();
				mAlertDialog.setCanceledOnTouchOutside(false);
			} catch (Exception e) {

			}
		}

		@Override
		protected Void doInBackground(Void... params) {

			try {
				XMLParser parser = new XMLParser();

				String xml = parser.getXmlFromUrl(url);
				Document doc = parser.getDomElement(xml);

				NodeList nl = doc.getElementsByTagName(TAG_POSTS);

				// Each POSTS element overwrites the same activity fields, so with several elements
				// the last one wins. With none, the fields keep their previous values.
				for (int i = 0; i < nl.getLength(); i++) {
					// creating new HashMap
					HashMap<String, String> map = new HashMap<String, String>();
					Element e = (Element) nl.item(i);

					id1 = parser.getValue(e, TAG_ID).toString();
					date = parser.getValue(e, TAG_Date).toString();
					testtime = parser.getValue(e, TAG_TestTime).toString();
					positivemarks = parser.getValue(e, TAG_PositiveMarks)
							.toString();
					negetivemarks = parser.getValue(e, TAG_NegetiveMarks)
							.toString();
					noOfQuestions = parser.getValue(e, TAG_NoOfQuestions)
							.toString();

					// adding each child node to HashMap key => value
					map.put(TAG_ID, id1);
					map.put(TAG_Date, date);
					map.put(TAG_TestTime, testtime);
					map.put(TAG_PositiveMarks, positivemarks);
					map.put(TAG_NegetiveMarks, negetivemarks);
					map.put(TAG_NoOfQuestions, noOfQuestions);

				}

			} catch (Exception e) {
				// Toasts must be made on the UI thread, and doInBackground runs on a worker
				// thread.
				runOnUiThread(new Runnable() {
					public void run() {

						Toast.makeText(getApplicationContext(),
								"Network Error", Toast.LENGTH_LONG).show();

					}
				});

			}
			return null;

		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			try {
				// The spinner is dismissed first so it closes even if a later step throws.
				if (mAlertDialog.isShowing()) {
					mAlertDialog.dismiss();
				}

				
				SharedPreferences prefs5 = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
				SharedPreferences.Editor e5 = prefs5.edit();
				// If the fetch failed, these values can be null. SharedPreferences treats
				// putString(key, null) as a removal, so each such key then reads back as "".
				e5.putString("T_id", id1);
				e5.putString("T_date", date);
				e5.putString("T_testtime", testtime);
				e5.putString("T_positivemarks", positivemarks);
				e5.putString("T_negetivemarks", negetivemarks);
				e5.putString("T_noOfQuestions", noOfQuestions);
				e5.commit();
				
				
				// Read back after commit(). Each value equals what was just written, or "" where a
				// null was removed.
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
				
				t_noOfQuestions = prefs5.getString("T_noOfQuestions", "");
				Log.v("t_noOfQuestions", t_noOfQuestions);
				
				txt_date.setText(t_date);
				txt_testtime.setText(t_testtime);
				txt_positivemarks.setText(t_positivemarks);
				txt_negetivemarks.setText(t_negetivemarks);

			} catch (Exception e) {
				Log.v("Error in onprogress :", e.toString());
			}
		}

	}
	

	/**
	 * Wraps the name in double quotes and doubles any quote inside it, making it a quoted SQL
	 * identifier. For example, gk_table_clt_5_12 becomes "gk_table_clt_5_12", and a"b becomes
	 * "a""b". Day or user ids containing characters such as '-' still form a valid table name this
	 * way.
	 */
	private static String quoteIdentifier(String name) {
		return "\"" + name.replace("\"", "\"\"") + "\"";
	}

	/**
	 * Binds the views of gk_test_activity_test. ib_cross is rebound from the navigation dialog
	 * each time the menu opens.
	 */
	private void initialize() {
		tv_name = (TextView) findViewById(R.id.tv_name);
		user_name_gk = (TextView) findViewById(R.id.user_name);
		txt_negetivemarks = (TextView) findViewById(R.id.txt_negetivemarks);
		txt_positivemarks = (TextView) findViewById(R.id.txt_positivemarks);
		txt_testtime = (TextView) findViewById(R.id.txt_testtime_one);
		txt_date = (TextView) findViewById(R.id.txt_date_one);
		bt_gk_start_test = (Button) findViewById(R.id.but_gk_start_test_one);
		ib_menu = (ImageButton) findViewById(R.id.ib_menu);
		ib_cross = (ImageButton) findViewById(R.id.ib_cross);
		
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back opens Gk_Test_Menu_Activity and finishes this screen. The result of the default
		// handling is still returned for every key, Back included.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			Intent First_Page = new Intent(getApplicationContext(),
					Gk_Test_Menu_Activity.class);
			startActivity(First_Page);
			finish();

		}

		return super.onKeyDown(keyCode, event);
	}


}
