/*
 * Shows one user's per-subject scores for a finished test and links to the per-question review. On
 * create it reads paper_code and test_name from the intent extras and the stored login values from
 * the default shared preferences. It then starts get_subject, which fills three parallel subject
 * lists; when that finishes it starts get_score, which joins score rows to those lists by index
 * into menuItems and binds them to the list view. The detail button runs get_answer_review, which
 * opens Real_Review_Grid only when at least one question number comes back. The shared
 * mAlertDialog is shown by get_subject and dismissed by get_score, so those two tasks must keep
 * that order.
 */
package com.branolin.tcc;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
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

public class Real_Cat_Lab_Test_Review_Table extends Activity {
	/**
	 * Assigned only by get_score, and only when at least one score row was built.
	 */
	ListAdapter adapter;
	Button planetk, economydata, whoswho, contact, cat_lab_test, logout,
			glossary, topstories, questionbank, famousprofile, noticeboard,
			newbatches, schedule, announcement,newsletters;
	ImageButton ib_cross, menu_button;
	Dialog dialog;
	/**
	 * Each value starts as an empty string, so the equals("") and length() checks below never meet
	 * null for the preference-backed fields.
	 */
	String newFormat = "", user_name = "", user_password = "", user_id = "", batch_id = "",
			first_name = "", paper_code = "", userid = "", test_name = "";
	/**
	 * list_id, list_subject_name and list_sub_total_marks are filled together by get_subject, one
	 * entry per subject, so index i in all three describes the same subject; get_score relies on
	 * that alignment.
	 */
	ArrayList<String> list_id = new ArrayList<String>();
	ArrayList<String> list_subject_name = new ArrayList<String>();
	ArrayList<String> list_sub_total_marks = new ArrayList<String>();
	ListView lv_test_review;
	private static final String TAG_ID = "id";
	private static final String TAG_SUBJECT_NAME = "SubjectName";
	private static final String TAG_SUB_TOTAL_MARKS = "SubTotalMarks";
	/**
	 * One map per score row, keyed by the tag names; the SimpleAdapter in get_score reads the keys
	 * it lists from each map to fill a list row.
	 */
	ArrayList<HashMap<String, String>> menuItems = new ArrayList<HashMap<String, String>>();
	/**
	 * Kept as a field so the anonymous click listeners can build the navigation dialog against
	 * this activity.
	 */
	final Context context = this;
	TextView tv_name, tv_category, tv_exam_date, tv_total_marks,
			tv_marks_obtained, tv_correct, tv_incorrect, tv_not_attempted;
	Button btn_detail;
	LinearLayout logout_layout,logout_layout_line;
	/**
	 * Filled by get_answer_review and never cleared here, so a second tap on the detail button
	 * appends to the numbers from earlier runs.
	 */
	ArrayList<String> list_question_no = new ArrayList<String>();
	/**
	 * Created and shown by get_subject and dismissed by get_score; get_answer_review declares its
	 * own field of the same name, which hides this one inside that task.
	 */
	public AlertDialog mAlertDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.real_cat_lab_test_review_table);
		// Must run after setContentView, because the lookups search the layout just set; the
		// listeners below use btn_detail and menu_button, so it must also come before them.
		initialize();

		// The launching intent must carry extras; without any, getExtras returns null and the next
		// line throws.
		Bundle bundle = getIntent().getExtras();
		paper_code = bundle.getString("paper_code");
		test_name = bundle.getString("test_name");

		SharedPreferences prefs3 = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());
		// The default value "" stands for an absent key, which is also what logout writes, so
		// logged-out and never-logged-in look the same to this screen.
		userid = prefs3.getString("MEM3", "");
		batch_id = prefs3.getString("MEM_BATCH_ID", "");
		user_password = prefs3.getString("MEM2", "");
		user_name = prefs3.getString("MEM1", "");
		first_name = prefs3.getString("MEM_FIRST_NAME", "");

		// With no stored first name the greeting stays as the layout defines it.
		if (!first_name.equals("")) {
			tv_name.setText(Html.fromHtml("<b>Welcome</b> <i>" + first_name
					+ "</i>"));
		}

		// The task's URL field is built when the task is constructed, from userid and paper_code
		// as they are at that moment, so this call must follow the extras and preference reads
		// above.
		new get_subject().execute();

		btn_detail.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Unlike the subject and score load, the answer review is only started while a
				// network connection is reported.
				if (CFabUtils.isNetworkConnected(Real_Cat_Lab_Test_Review_Table.this)) {
					new get_answer_review().execute();
				} else {
					Toast.makeText(getApplicationContext(),
							"Check Internet Connectivity", Toast.LENGTH_LONG)
							.show();
				}
			}
		});

		menu_button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each opening of the menu starts VibrateService before the dialog is built.
				Intent intentVibrate = new Intent(getApplicationContext(),
						VibrateService.class);
				startService(intentVibrate);

				// A new dialog is built and wired on every tap and replaces the field, so the
				// listeners below always dismiss the current one.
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
				// Logout is hidden when no user name is stored, that is when MEM1 was absent or
				// blanked by an earlier logout.
				if(user_name.length()<=0){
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
				Button btn_readingtest= (Button) dialog.findViewById(R.id.btn_readingtest);
			      btn_readingtest.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent in = new Intent(getApplicationContext(),
							Reading_Test_Main.class);
					// With FLAG_ACTIVITY_CLEAR_TOP, if a Reading_Test_Main instance is already in
					// the task, the activities above it are closed rather than stacking a new
					// copy; this screen is finished either way.
					in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(in);
					finish();	
				}
			      });
			      Button btn_gktest= (Button) dialog.findViewById(R.id.btn_gktest);
			      btn_gktest.setOnClickListener(new OnClickListener() {		
						@Override
						public void onClick(View v) {
							Intent in = new Intent(getApplicationContext(),
									Gk_Test_Menu_Activity.class);
							in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(in);
							finish();	
						}
			      });
			      Button btn_archivetest= (Button) dialog.findViewById(R.id.btn_archivetest);
			      btn_archivetest.setOnClickListener(new OnClickListener() {		
						@Override
						public void onClick(View v) {
							Intent in = new Intent(getApplicationContext(),
									Archive_Exam_Name.class);
							in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(in);
							finish();	
						}
			      });
			      Button btn_remotetest= (Button) dialog.findViewById(R.id.btn_remotetest);
			      btn_remotetest.setOnClickListener(new OnClickListener() {		
						@Override
						public void onClick(View v) {
							Intent in = new Intent(getApplicationContext(),
									Real_Exam_Name.class);
							in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(in);
							finish();	
						}
			      });
			      Button btn_subjecttest= (Button) dialog.findViewById(R.id.btn_subjecttest);
			      btn_subjecttest.setOnClickListener(new OnClickListener() {		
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
				cat_lab_test.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// These menu targets go through NetUtils for the connection check and show
						// its no-internet message instead of a toast.
						if (NetUtils.isNetworkConnected(Real_Cat_Lab_Test_Review_Table.this)) {
							Intent in = new Intent(getApplicationContext(),
									Menu_Test_Platform.class);
							in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(in);
							finish();
						} else {
							NetUtils.showNoInternet(Real_Cat_Lab_Test_Review_Table.this);
						}
					}
				});

				contact.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (NetUtils.isNetworkConnected(Real_Cat_Lab_Test_Review_Table.this)) {
							Intent in = new Intent(getApplicationContext(),
									Contact.class);
							in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(in);
							finish();
						} else {
							NetUtils.showNoInternet(Real_Cat_Lab_Test_Review_Table.this);
						}
					}
				});
				// This entry only dismisses the dialog and keeps the current screen.
				planetk.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				economydata.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (NetUtils.isNetworkConnected(Real_Cat_Lab_Test_Review_Table.this)) {
							// Started without the clear-top flag, so an existing Category_Menu in
							// the task is not reused.
							Intent in = new Intent(getApplicationContext(),
									Category_Menu.class);
							startActivity(in);
							finish();
							
						} else {
							NetUtils.showNoInternet(Real_Cat_Lab_Test_Review_Table.this);
						}
					}
				});
				whoswho.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (NetUtils.isNetworkConnected(Real_Cat_Lab_Test_Review_Table.this)) {
							Intent in = new Intent(getApplicationContext(),
									Who_Category_Menu.class);
							startActivity(in);
							finish();
						} else {
							NetUtils.showNoInternet(Real_Cat_Lab_Test_Review_Table.this);
						}
					}
				});
				logout.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Blanks the five stored login values instead of removing them; since
						// every read here defaults to "", the effect is the same as absent keys.
						SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(Real_Cat_Lab_Test_Review_Table.this);
						Editor e = prefs.edit();
						e.putString("MEM1", "");
						e.putString("MEM2", "");
						e.putString("MEM3", "");
						e.putString("MEM_BATCH_ID", "");
						e.putString("MEM_FIRST_NAME", "");
						// commit writes synchronously, so the blanked values are stored before
						// Tcc_Menu starts and reads them.
						e.commit();
						
						Intent in = new Intent(getApplicationContext(),
								Tcc_Menu.class);
						startActivity(in);
						finish();
						// The dialog is dismissed after finish is requested so it does not outlive
						// the finishing activity's window.
						dialog.dismiss();
					}
				});
				ib_cross.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Closing the menu starts VibrateService too, matching the vibration when
						// it opened.
						Intent intentVibrate2 = new Intent(
								getApplicationContext(), VibrateService.class);
						startService(intentVibrate2);
						dialog.dismiss();
					}
				});
				newsletters.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (NetUtils.isNetworkConnected(Real_Cat_Lab_Test_Review_Table.this)) {
							Intent in = new Intent(getApplicationContext(),
									Newsletter_First.class);
							startActivity(in);
							finish();
						} else {
							NetUtils.showNoInternet(Real_Cat_Lab_Test_Review_Table.this);
						}
					}
				});
				glossary.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (NetUtils.isNetworkConnected(Real_Cat_Lab_Test_Review_Table.this)) {
							Intent in = new Intent(getApplicationContext(),
									Glossary_First.class);
							startActivity(in);
							finish();
						} else {
							NetUtils.showNoInternet(Real_Cat_Lab_Test_Review_Table.this);
						}
					}
				});
				topstories.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (NetUtils.isNetworkConnected(Real_Cat_Lab_Test_Review_Table.this)) {
							Intent in = new Intent(getApplicationContext(),
									Topstories_First.class);
							startActivity(in);
							finish();
						} else {
							NetUtils.showNoInternet(Real_Cat_Lab_Test_Review_Table.this);
						}
					}
				});
				// This entry and the notice-board entries below start their screens without any
				// connectivity check.
				questionbank.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent in = new Intent(getApplicationContext(),
								Question_Bank_First.class);
						startActivity(in);
						finish();
					}
				});
				famousprofile.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent in = new Intent(getApplicationContext(),
								Famous_Profile_First.class);
						startActivity(in);
						finish();
					}
				});
				noticeboard.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent in = new Intent(getApplicationContext(),
								Notice_Board_Menu.class);
						startActivity(in);
						finish();
					}
				});
				newbatches.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent in = new Intent(getApplicationContext(),
								Notice_Board_New_Batches_First.class);
						startActivity(in);
						finish();
					}
				});
				schedule.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent in = new Intent(getApplicationContext(),
								Notice_Board_Schedule_First.class);
						startActivity(in);
						finish();
					}
				});
				announcement.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent in = new Intent(getApplicationContext(),
								Notice_Board_Announcement_First.class);
						startActivity(in);
						finish();
					}
				});
				// Shown only after every button has its listener, so no tap can reach an unwired
				// button.
				dialog.show();
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
		// Back returns to Real_Start_Test carrying the same paper_code and test_name when online;
		// offline it only finishes this screen and shows a toast.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (CFabUtils.isNetworkConnected(Real_Cat_Lab_Test_Review_Table.this)) {
			Intent Real_Start_Test = new Intent(getApplicationContext(),
					Real_Start_Test.class);
			Bundle bundle = new Bundle();
			bundle.putString("paper_code", paper_code);
			bundle.putString("test_name", test_name);
			
			Real_Start_Test.putExtras(bundle);
			startActivity(Real_Start_Test);
			finish();
			} else {
				finish();
				Toast.makeText(getApplicationContext(),
						"Check Internet Connectivity", Toast.LENGTH_LONG)
						.show();
			}
		}
		// super is still called for every key, including back after finish was already requested
		// above.
		return super.onKeyDown(keyCode, keyEvent);
	}

	/**
	 * Binds the views of real_cat_lab_test_review_table that onCreate and its listeners use.
	 */
	private void initialize() {
		tv_name = (TextView) findViewById(R.id.tv_name);
		menu_button = (ImageButton) findViewById(R.id.menu_button);
		lv_test_review = (ListView) findViewById(R.id.lv_test_review);
		tv_category = (TextView) findViewById(R.id.tv_category);
		tv_exam_date = (TextView) findViewById(R.id.tv_exam_date);
		tv_total_marks = (TextView) findViewById(R.id.tv_total_marks);
		tv_marks_obtained = (TextView) findViewById(R.id.tv_marks_obtained);
		tv_correct = (TextView) findViewById(R.id.tv_correct);
		tv_incorrect = (TextView) findViewById(R.id.tv_incorrect);
		tv_not_attempted = (TextView) findViewById(R.id.tv_not_attempted);
		btn_detail = (Button) findViewById(R.id.btn_detail);

	}

	/**
	 * Fetches the question numbers the server allows this user to review for paper_code; an empty
	 * result is treated as not being authorised to review yet.
	 */
	public class get_answer_review extends
			AsyncTask<Void, Void, Void> {
		public AlertDialog mAlertDialog;
		private static final String TAG_POSTS = "Posts";
		private static final String TAG_QUESTION_NO = "QuestionNo";
		/**
		 * Built once when the task object is created, so it uses the userid and paper_code held at
		 * that moment.
		 */
		String url = "http://www.testportal.example/AndroidTestPlatform/AndroidRealCAT.aspx?type=ReviewUserAnswer&UserID="
				+ userid + "&PaperCode=" + paper_code;

		HashMap<String, String> map = new HashMap<String, String>();
		String bluff = "";

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Create a progressdialog
			try {
				// Any exception while building or showing the dialog is swallowed, so the fetch
				// still runs.
				mAlertDialog = new ProgressDialog(Real_Cat_Lab_Test_Review_Table.this);

				// Set progressdialog message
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
				if (mAlertDialog.isShowing()) {
					mAlertDialog.dismiss();
				}
				
				// If the fetch failed and no earlier run added numbers, the list is empty, so the
				// user sees both the Network Error toast and the not-authorised message.
				if (list_question_no.size() > 0) {
					if (CFabUtils.isNetworkConnected(Real_Cat_Lab_Test_Review_Table.this)) {
					try {
						// Only paper_code is passed on; Real_Review_Grid gets no test name from
						// here.
						Bundle bundle = new Bundle();
						bundle.putString("paper_code", paper_code);
						Intent Real_Review_Grid = new Intent(
								Real_Cat_Lab_Test_Review_Table.this,
								Real_Review_Grid.class);
						Real_Review_Grid.putExtras(bundle);
						startActivity(Real_Review_Grid);
						finish();
					} catch (Exception e) {
						Log.v("Error", e.toString());
					}
					}
					else
					{
						Toast.makeText(getApplicationContext(),
								"Check Internet Connectivity", Toast.LENGTH_LONG)
								.show();
					}
				} else {
					Toast.makeText(getApplicationContext(),"You are not authorised to review this test now",Toast.LENGTH_SHORT).show();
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
				// Each Posts element is one question; its QuestionNo value is appended in document
				// order.
				NodeList nl = doc.getElementsByTagName(TAG_POSTS);

				for (int i = 0; i < nl.getLength(); i++) {

					Element e = (Element) nl.item(i);
					String question_no = parser.getValue(e, TAG_QUESTION_NO).toString();

					list_question_no.add(question_no);
				}

			} catch (Exception e) {
				// doInBackground runs off the main thread, so the toast is posted to the UI
				// thread; any exception from fetching, parsing or reading ends the loop, keeping
				// numbers already added.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(getApplicationContext(),
								"Network Error", Toast.LENGTH_LONG).show();
					}
				});
			}
			// The Void result is unused; onPostExecute reads list_question_no instead.
			return null;
		}
	}

	/**
	 * First step of the review load: gets the subject rows for this user and paper, then hands off
	 * to get_score.
	 */
	public class get_subject extends
			AsyncTask<Void, Void, Void> {
		private static final String TAG_POSTS = "Posts";
		String url = "http://www.testportal.example/AndroidTestPlatform/AndroidRealCAT.aspx?type=ReviewSubject&UserID="
				+ userid + "&PaperCode=" + paper_code;
		HashMap<String, String> map = new HashMap<String, String>();
		String bluff = "";

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Create a progressdialog
			try {
				// Assigns the activity's shared dialog, which get_subject never dismisses;
				// get_score closes it once the list is bound.
				mAlertDialog = new ProgressDialog(Real_Cat_Lab_Test_Review_Table.this);

				// Set progressdialog message
				mAlertDialog.setCancelable(true);
				mAlertDialog.setMessage("Loading review...");
				mAlertDialog.show();
				mAlertDialog.setCanceledOnTouchOutside(false);
			} catch (Exception e) {
			}

		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			try {
				// get_score is started even when the subject fetch failed, so it must cope with
				// empty subject lists.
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
				NodeList nl = doc.getElementsByTagName(TAG_POSTS);

				for (int i = 0; i < nl.getLength(); i++) {
					// All three values are read before any list grows, so an exception in a later
					// read leaves the three lists the same length.
					Element e = (Element) nl.item(i);
					String id = parser.getValue(e, TAG_ID).toString();
					String subject_name=parser.getValue(e, TAG_SUBJECT_NAME).toString();
					String sub_total_marks=parser.getValue(e, TAG_SUB_TOTAL_MARKS).toString();
					
					list_id.add(id);
					list_subject_name.add(subject_name);
					list_sub_total_marks.add(sub_total_marks);
				}

			} catch (Exception e) {
				// On failure the lists keep whatever rows were added before the exception, and
				// get_score still runs next.
				runOnUiThread(new Runnable() {
					@Override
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
	 * Second step of the review load: gets score rows and merges them with the subject lists into
	 * menuItems; it shows no dialog of its own and reuses the one from get_subject.
	 */
	public class get_score extends
			AsyncTask<Void, Void, Void> {
		private static final String TAG_CORRECT = "correct";
		private static final String TAG_EXAM_SUBMISSION_DATE = "ExamDate";
		private static final String TAG_INCORRECT = "incorrect";
		private static final String TAG_MARKS = "Marks";
		private static final String TAG_NOT_ATTEMPTED = "NotAttam";
		private static final String TAG_POSTS = "Posts";
		private static final String TAG_SUB_ID = "SubID";
		
		String url = "http://www.testportal.example/AndroidTestPlatform/AndroidRealCAT.aspx?type=ReviewUserScore&UserID="
				+ userid + "&PaperCode=" + paper_code;
		HashMap<String, String> map = new HashMap<String, String>();
		String bluff = "";

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			try {
				if (mAlertDialog.isShowing()) {
					mAlertDialog.dismiss();
				}
				if (menuItems.size() > 0) {
				// Keys and view ids pair by position: SubjectName to tv_category, ExamDate to
				// tv_exam_date, SubTotalMarks to tv_total_marks, Marks to tv_marks_obtained, then
				// correct, incorrect and NotAttam to their views; the literal keys match the TAG
				// constants of this task.
				adapter = new SimpleAdapter(
						Real_Cat_Lab_Test_Review_Table.this, menuItems,
						R.layout.list_test_review, new String[] {
								TAG_SUBJECT_NAME,"ExamDate", TAG_SUB_TOTAL_MARKS,"Marks","correct","incorrect","NotAttam"
								 }, new int[] {
								R.id.tv_category, R.id.tv_exam_date, R.id.tv_total_marks,R.id.tv_marks_obtained,R.id.tv_correct,R.id.tv_incorrect,R.id.tv_not_attempted });
				// id and SubID are stored in each map but not listed above, so they are not shown
				// in the row.
				lv_test_review.setAdapter(adapter);
				}
				else
				{
					// Shown when the score fetch failed before any row was added, including when
					// no subjects were loaded, because list_id.get(0) then throws.
					Toast.makeText(getApplicationContext(), "No Records Available", Toast.LENGTH_SHORT).show();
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
					// A new map for every row, so each row of the list has its own values.
					HashMap<String, String> map = new HashMap<String, String>();
					Element e = (Element) nl.item(i);
					
					String sub_id=parser.getValue(e, TAG_SUB_ID).toString();
					String marks=parser.getValue(e, TAG_MARKS).toString();
					String corrects=parser.getValue(e, TAG_CORRECT).toString();
					String incorrects=parser.getValue(e, TAG_INCORRECT).toString();
					String not_attempted=parser.getValue(e, TAG_NOT_ATTEMPTED).toString();
					String exam_submission_date=parser.getValue(e, TAG_EXAM_SUBMISSION_DATE).toString();

					// Score rows are matched to the loaded subjects by position
					map.put(TAG_ID, list_id.get(i));
					map.put(TAG_SUBJECT_NAME, list_subject_name.get(i));
					map.put(TAG_SUB_ID, sub_id);
					map.put(TAG_SUB_TOTAL_MARKS, list_sub_total_marks.get(i));
					map.put(TAG_MARKS,marks);
					
					map.put(TAG_CORRECT,corrects);
					map.put(TAG_INCORRECT,incorrects);
					map.put(TAG_NOT_ATTEMPTED,not_attempted);
					map.put(TAG_EXAM_SUBMISSION_DATE,exam_submission_date);
					menuItems.add(map);
				}
			} catch (Exception e) {
				// The posted Runnable is empty, so a failure here gives no message; menuItems
				// keeps the rows built before the exception and onPostExecute shows them.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
					}
				});
			}
			// The Void result is unused; onPostExecute reads menuItems instead.
			return null;
		}

	}
}
