/*
 * Runs a sectioned, timed test. onCreate copies the locally stored questions into list_text and
 * list_byte, then get_group_and_time fetches the sections, and its onPostExecute resumes at the
 * section number kept in the preferences. start_section maps a section to a slice first..last-1 of
 * the question lists by summing the earlier Qno counts, restores the time left from the recorded
 * time used, shows the first question and arms the one-second timer. Answers, time used and the
 * current section all live in the default SharedPreferences under keys built from paper_code and
 * userid, so a paused or saved test resumes where it stopped. end_section, reached by a confirmed
 * Submit or by the timer running out, moves to the next section or, after the last, scores and
 * sends every answer through submit_test.
 */
package com.branolin.tcc;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The test-taking screen: the downloaded questions of the current section one at a time, a
 * chosen option per question kept in the preferences, and the section's countdown. Pause, save
 * (back key) and submit lead to the variant's screens. Archive_, Real_ and
 * Subject_Cat_Labortory_Test extend it and override only layout(), page(), groupType(),
 * pausedScreen(), savedScreen(), putTestExtras() and marksScreen().
 */
public class Cat_Labortory_Test extends Activity {

	/**
	 * Tile backgrounds for unchosen options 1 to 6; index i pairs with CHOSEN_TILES[i], and
	 * show_answer swaps between the two.
	 */
	static final int[] TILES = { R.drawable.onenc, R.drawable.twonc, R.drawable.threenc, R.drawable.fournc,
			R.drawable.fivenc, R.drawable.sixnc };
	static final int[] CHOSEN_TILES = { R.drawable.onec, R.drawable.twoc, R.drawable.threec, R.drawable.fourc,
			R.drawable.fivec, R.drawable.sixc };

	LinearLayout ll_question, ll_question2, ll_question3, ll_answer5_main, ll_answer6_main;
	/**
	 * Indexed by option number minus one; initialize fills all six from matching id arrays, and
	 * the option listeners in onCreate use the same index.
	 */
	LinearLayout[] ll_answer = new LinearLayout[6];
	CheckBox[] cb_option = new CheckBox[6];
	ImageView[] imv_option = new ImageView[6];
	TextView tv_testname, tv_test_category, tv_timer, tv_question_number, tv_question_number2, tv_total_question;
	Button btn_prev, btn_next, btn_pause, btn_submit;
	Dialog dialog1;

	/**
	 * Filled in onCreate; userid is the stored MEM3 preference and, with paper_code, is part of
	 * every table name and preference key this screen uses.
	 */
	String paper_code = "", test_name = "", userid = "";
	/** The questions in download order: the text columns, and the image columns of the same rows. */
	ArrayList<HashMap<String, String>> list_text = new ArrayList<HashMap<String, String>>();
	/**
	 * Position i here and in list_text is the same question, so get_data fills both together and
	 * load indexes both with counter.
	 */
	ArrayList<HashMap<String, byte[]>> list_byte = new ArrayList<HashMap<String, byte[]>>();

	/**
	 * Parallel lists, one entry per section in server order: list_parent holds the section ID,
	 * list_q_count its question count and list_exam_time its length in minutes, all as strings
	 * parsed where they are used.
	 */
	ArrayList<String> list_parent = new ArrayList<String>();
	ArrayList<String> list_subject_name = new ArrayList<String>();
	ArrayList<String> list_q_count = new ArrayList<String>();
	ArrayList<String> list_exam_time = new ArrayList<String>();

	/** The current section, and its questions: positions first to last-1 of the lists. */
	int division = 0, first = 0, last = 0, counter = 0;
	/** Time left in the section, in ms; -1 until the sections are known. */
	long mili = -1;
	/**
	 * Created with the activity on the main thread, so the timer's ticks and the view updates they
	 * make run there too.
	 */
	Handler handler = new Handler();

	/**
	 * Ticks once a second, so a 30-minute section of 1,800,000 ms runs out after 1,800 ticks.
	 * Reaching zero ends the section without any confirmation; otherwise the runnable reposts
	 * itself.
	 */
	Runnable timer = new Runnable() {
		public void run() {
			mili -= 1000;
			tv_timer.setText(convert_time(mili));
			if (mili <= 0) {
				Toast.makeText(getApplicationContext(), "Time is up for " + list_subject_name.get(division),
						Toast.LENGTH_SHORT).show();
				end_section();
			} else {
				handler.postDelayed(this, 1000);
			}
		}
	};

	/** The screen's layout. */
	protected int layout() {
		return R.layout.cat_labortory_test;
	}

	/** The page that gives the sections and takes the answers. */
	protected String page() {
		return "http://www.exam-portal.example/androidtestplatform/AndroidTest.aspx";
	}

	/** The request that gives the sections (ID, GroupName, Qno, ExamTime). */
	protected String groupType() {
		return "GetGroupAndTime";
	}

	/**
	 * Opened when Pause is pressed, with the time left under "Time" plus putTestExtras' values.
	 */
	protected Class<?> pausedScreen() {
		return Test_Paused.class;
	}

	/**
	 * Opened when Back is pressed while a section is running.
	 */
	protected Class<?> savedScreen() {
		return Test_Saved.class;
	}

	/** The extras this screen was started with, passed on to the pause and saved screens. */
	protected void putTestExtras(Bundle bundle) {
		bundle.putString("paper_code", paper_code);
		bundle.putString("test_name", test_name);
	}

	/** The marks screen, with the totals of the submitted answers. */
	protected Intent marksScreen(String marks, String corrects, String incorrects, String attempted, String appeared) {
		// The keys end in _cat, unlike the "1" keys of Archive_Cat_Labortory_Test.cat_demo, so
		// each marks screen reads its own set.
		Intent Cat_marks_display = new Intent(getApplicationContext(), Cat_marks_display.class);
		Bundle bundle = new Bundle();
		bundle.putString("total_marks_cat", marks);
		bundle.putString("total_corrects_cat", corrects);
		bundle.putString("total_incorrects_cat", incorrects);
		bundle.putString("total_attempted_cat", attempted);
		bundle.putString("total_question_appeared_cat", appeared);
		bundle.putString("test_name_cat", test_name);
		bundle.putString("paper_code_cat", paper_code);
		Cat_marks_display.putExtras(bundle);
		return Cat_marks_display;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(layout());
		initialize();

		// getExtras is used without a null check, so this screen must be started with paper_code
		// and test_name extras.
		Bundle bundle = getIntent().getExtras();
		paper_code = bundle.getString("paper_code");
		test_name = bundle.getString("test_name");
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		userid = prefs.getString("MEM3", "");
		tv_testname.setText(test_name);

		// get_data runs synchronously first, so list_text is already filled when
		// get_group_and_time's onPostExecute checks it.
		get_data();
		new get_group_and_time().execute();

		btn_prev.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Prev and Next move only inside the current section's slice, keeping counter
				// within first..last-1; at either end the device vibrates and a toast shows.
				if (counter > first) {
					counter--;
					load();
				} else {
					startService(new Intent(getApplicationContext(), VibrateService.class));
					Toast.makeText(getApplicationContext(), "No Previous Questions", Toast.LENGTH_SHORT).show();
				}
			}
		});

		btn_next.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (counter < last - 1) {
					counter++;
					load();
				} else {
					startService(new Intent(getApplicationContext(), VibrateService.class));
					Toast.makeText(getApplicationContext(), "No More Questions", Toast.LENGTH_SHORT).show();
				}
			}
		});

		// One listener per option, shared by its checkbox and its tile; option is the 1-based
		// number stored as the answer, e.g. the third box stores "3".
		for (int i = 0; i < 6; i++) {
			final String option = Integer.toString(i + 1);
			OnClickListener choose = new OnClickListener() {
				public void onClick(View v) {
					// Nothing is stored when no question is shown, the same counter >= last case
					// that load leaves blank.
					if (counter < last) {
						PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit()
								.putString(answer_key(counter), option).commit();
					}
					// Redraws the ticks from the stored answer, so tapping an already chosen box
					// keeps it ticked rather than clearing it.
					show_answer();
				}
			};
			cb_option[i].setOnClickListener(choose);
			imv_option[i].setOnClickListener(choose);
		}

		btn_pause.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// mili stays -1 until a section starts, so Pause, Submit and Back do nothing here
				// before the sections have loaded.
				if (mili < 0) {
					return;
				}
				handler.removeCallbacks(timer);
				// The timer is removed before saving so no later tick changes mili after the used
				// time was recorded.
				save_time();
				Intent paused = new Intent(getApplicationContext(), pausedScreen());
				Bundle bundle = new Bundle();
				bundle.putString("Time", convert_time(mili));
				putTestExtras(bundle);
				paused.putExtras(bundle);
				startActivity(paused);
				finish();
			}
		});

		// Ends the section after a confirmation: the next section starts, or after the last one the
		// answers are submitted.
		btn_submit.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (mili < 0) {
					return;
				}
				// Kept in a field so end_section can dismiss it when the timer runs out while the
				// confirmation is still open.
				dialog1 = new Dialog(Cat_Labortory_Test.this);
				dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog1.setContentView(R.layout.dialog_submit_test);
				dialog1.findViewById(R.id.btn_yes).setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						dialog1.dismiss();
						end_section();
					}
				});
				dialog1.findViewById(R.id.btn_no).setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						dialog1.dismiss();
					}
				});
				dialog1.show();
			}
		});
	}

	@Override
	protected void onDestroy() {
		// Without this a tick already posted could run after the screen is gone and end a section.
		handler.removeCallbacks(timer);
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Before the sections load (mili < 0) Back falls through to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && mili >= 0) {
			handler.removeCallbacks(timer);
			save_time();
			Intent saved = new Intent(getApplicationContext(), savedScreen());
			Bundle bundle = new Bundle();
			putTestExtras(bundle);
			saved.putExtras(bundle);
			startActivity(saved);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	private void initialize() {
		ll_question = (LinearLayout) findViewById(R.id.ll_question);
		ll_question2 = (LinearLayout) findViewById(R.id.ll_question2);
		ll_question3 = (LinearLayout) findViewById(R.id.ll_question3);
		ll_answer5_main = (LinearLayout) findViewById(R.id.ll_answer5_main);
		ll_answer6_main = (LinearLayout) findViewById(R.id.ll_answer6_main);
		int[] answers = { R.id.ll_answer1, R.id.ll_answer2, R.id.ll_answer3, R.id.ll_answer4, R.id.ll_answer5,
				R.id.ll_answer6 };
		int[] boxes = { R.id.cb_option1, R.id.cb_option2, R.id.cb_option3, R.id.cb_option4, R.id.cb_option5,
				R.id.cb_option6 };
		int[] tiles = { R.id.imv_option1, R.id.imv_option2, R.id.imv_option3, R.id.imv_option4, R.id.imv_option5,
				R.id.imv_option6 };
		for (int i = 0; i < 6; i++) {
			ll_answer[i] = (LinearLayout) findViewById(answers[i]);
			cb_option[i] = (CheckBox) findViewById(boxes[i]);
			imv_option[i] = (ImageView) findViewById(tiles[i]);
		}
		tv_testname = (TextView) findViewById(R.id.tv_testname);
		tv_test_category = (TextView) findViewById(R.id.tv_test_category);
		tv_timer = (TextView) findViewById(R.id.tv_timer);
		tv_question_number = (TextView) findViewById(R.id.tv_question_number);
		tv_question_number2 = (TextView) findViewById(R.id.tv_question_number2);
		tv_total_question = (TextView) findViewById(R.id.tv_total_question);
		btn_prev = (Button) findViewById(R.id.btn_prev);
		btn_next = (Button) findViewById(R.id.btn_next);
		btn_pause = (Button) findViewById(R.id.btn_pause);
		btn_submit = (Button) findViewById(R.id.btn_submit);
	}

	/**
	 * Reads the working tables the start screen downloaded. DBAdapter returns them id DESC, so the
	 * rows are walked back.
	 */
	private void get_data() {
		// Each table is read with its own DBAdapter instance; any failure is only logged and
		// leaves whatever rows were already copied.
		try {
			DBAdapter db = new DBAdapter(this);
			db.open();
			ArrayList<HashMap<String, String>> text = db.getRecords("table_clt_" + paper_code + "_" + userid + "_text");
			db.close();
			db = new DBAdapter(this);
			db.open();
			ArrayList<HashMap<String, byte[]>> bytes = db.getRecords2("table_clt_" + paper_code + "_" + userid + "_byte");
			db.close();
			// Walking from the end restores download order, e.g. rows returned with ids 3, 2, 1
			// are added as 1, 2, 3; the byte table needs at least as many rows as the text table
			// for bytes.get(i) to succeed.
			for (int i = text.size() - 1; i >= 0; i--) {
				list_text.add(text.get(i));
				list_byte.add(bytes.get(i));
			}
		} catch (Exception e) {
			Log.v("Error in get_data :", e.toString());
		}
		if (list_text.isEmpty()) {
			Toast.makeText(getApplicationContext(), "No Records Available", Toast.LENGTH_SHORT).show();
		}
	}

	/** Starts section DIVISION where it was left: its questions, and the time it has left. */
	private void start_section() {
		// Sections lie back to back: with Qno 10, 15 and 20, section 2 starts at first = 25 and,
		// with 50 questions downloaded, ends at last = min(45, 50) = 45.
		first = 0;
		for (int i = 0; i < division; i++) {
			first += Integer.parseInt(list_q_count.get(i));
		}
		// The min keeps last within the downloaded questions when fewer came down than the counts
		// add up to.
		last = Math.min(first + Integer.parseInt(list_q_count.get(division)), list_text.size());
		counter = first;
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		// Time left is the section length in minutes times 60000 minus the recorded time used,
		// e.g. 20 minutes with 300000 ms used gives 900000 ms, shown as 00:15:00.
		mili = Long.parseLong(list_exam_time.get(division)) * 60000
				- prefs.getLong("MEM_RECORDED_TIME_" + paper_code + userid + list_parent.get(division), 0);
		tv_test_category.setText(list_subject_name.get(division));
		tv_timer.setText(convert_time(mili));
		// Shows the section's Qno count, which can be larger than the number of questions actually
		// in the slice.
		tv_total_question.setText(" of " + list_q_count.get(division));
		load();
		// Removing before posting keeps exactly one tick chain running when a section starts
		// straight after another.
		handler.removeCallbacks(timer);
		handler.postDelayed(timer, 1000);
	}

	/** Ends the current section: the next one starts, or after the last the answers are submitted. */
	private void end_section() {
		handler.removeCallbacks(timer);
		// The timer can end the section while the Submit confirmation is still on screen.
		if (dialog1 != null && dialog1.isShowing()) {
			dialog1.dismiss();
		}
		// More sections remain, so the one ending is recorded before moving on.
		if (division + 1 < list_parent.size()) {
			// With mili at 0, save_time records the whole section length as used.
			mili = 0;
			save_time();
			division++;
			String next = list_parent.get(division);
			// The new section index and its zeroed used time are committed before start_section
			// reads them, so a pause straight away resumes in the new section with its full time.
			// The partly increasing total is last plus the new Qno, e.g. 25 + 20 gives "45".
			PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit()
					.putInt(paper_code + userid + "division", division)
					.putString("MEM_TOTAL_QUESTION" + paper_code + userid + next, list_q_count.get(division))
					.putString("MEM_TOTAL_QUESTION_PARTLY_INCREASING" + paper_code + userid,
							Integer.toString(last + Integer.parseInt(list_q_count.get(division))))
					.putLong("MEM_RECORDED_TIME_" + paper_code + userid + next, 0).commit();
			start_section();
		} else {
			// The last section's used time is recorded before the answers go out.
			save_time();
			new submit_test().execute();
		}
	}

	/** Keeps the time used in the current section, and the time left as the start screen shows it. */
	private void save_time() {
		// Used time is the length minus what is left, with a negative remainder counted as zero,
		// e.g. 20 minutes with 900000 ms left records 300000 ms used and the string "00:15:00".
		String group = list_parent.get(division);
		PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit()
				.putLong("MEM_RECORDED_TIME_" + paper_code + userid + group,
						Long.parseLong(list_exam_time.get(division)) * 60000 - Math.max(mili, 0))
				.putString("MEM_RECORDED_TIME_STRING" + paper_code + userid + group, convert_time(Math.max(mili, 0)))
				.commit();
	}

	/**
	 * Keyed by question ID, not by position, so each stored answer stays with its question.
	 */
	private String answer_key(int position) {
		return "MEM_ANSWER_" + paper_code + userid + list_text.get(position).get(Cat_Labortory_Test_Review.KEY_QUESTION_ID);
	}

	private String answer(int position) {
		// An unanswered question reads as "0", which show_answer matches to no option and
		// submit_test sends and scores as unanswered.
		return PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString(answer_key(position), "0");
	}

	/** Shows the question at counter. */
	protected void load() {
		// Every container is emptied even when no question follows, so an empty slice shows a
		// blank screen instead of the previous question.
		ll_question.removeAllViews();
		ll_question2.removeAllViews();
		ll_question3.removeAllViews();
		for (int i = 0; i < 6; i++) {
			ll_answer[i].removeAllViews();
		}
		if (counter >= last) {
			return;
		}
		HashMap<String, String> hm = list_text.get(counter);
		HashMap<String, byte[]> hm2 = list_byte.get(counter);
		// The visible number counts from 1 within the section, e.g. counter 27 in a section
		// starting at 25 shows 3; the second label shows the question ID.
		tv_question_number.setText(Integer.toString(counter - first + 1));
		tv_question_number2.setText(hm.get(Cat_Labortory_Test_Review.KEY_QUESTION_ID) + ".");

		add_image(ll_question, hm.get(Cat_Labortory_Test_Review.KEY_HAS_QTIMG), hm2.get(Cat_Labortory_Test_Review.KEY_QTIMG));
		if (hm.get(Cat_Labortory_Test_Review.KEY_HAS_QUESTION_TEXT).equals("true")) {
			add_text(ll_question2, hm.get(Cat_Labortory_Test_Review.KEY_QUESTION_TEXT));
		}
		if (hm.get(Cat_Labortory_Test_Review.KEY_QUESTION).length() > 1) {
			add_text(ll_question3, hm.get(Cat_Labortory_Test_Review.KEY_QUESTION));
		}
		// Up to three more question images go under the question text, each only when flagged and
		// downloaded.
		for (int i = 1; i <= 3; i++) {
			add_image(ll_question3, hm.get("HasQuestionImage" + i), hm2.get("Qimg" + i));
		}
		for (int i = 1; i <= 6; i++) {
			// Options 1 to 4 are always filled and 5 and 6 only when enabled; an option with a
			// usable image shows the image in place of its text.
			if (i <= 4 || hm.get("EnableOption" + i).equals("true")) {
				if (!add_image(ll_answer[i - 1], hm.get("HasOptionImg" + i), hm2.get("Option" + i + "Img"))) {
					add_text(ll_answer[i - 1], hm.get("Option" + i));
				}
			}
		}
		// The rows for options 5 and 6 are hidden as a whole, not just left empty.
		ll_answer5_main.setVisibility(hm.get(Cat_Labortory_Test_Review.KEY_ENABLE_OPTION5).equals("true") ? View.VISIBLE : View.GONE);
		ll_answer6_main.setVisibility(hm.get(Cat_Labortory_Test_Review.KEY_ENABLE_OPTION6).equals("true") ? View.VISIBLE : View.GONE);
		show_answer();
	}

	/** Ticks the chosen option and colours its tile. */
	private void show_answer() {
		// When no question is shown, every box is cleared and every tile shows unchosen.
		String chosen = counter < last ? answer(counter) : "0";
		for (int i = 0; i < 6; i++) {
			boolean picked = chosen.equals(Integer.toString(i + 1));
			cb_option[i].setChecked(picked);
			imv_option[i].setBackgroundResource(picked ? CHOSEN_TILES[i] : TILES[i]);
		}
	}

	private void add_text(LinearLayout layout, String text) {
		TextView tv = new TextView(this);
		tv.setTextColor(0xFF424242);
		tv.setTextSize(15);
		tv.setText(text);
		layout.addView(tv);
	}

	/** Adds the image when its flag is "true" and it was downloaded; says whether it did. */
	private boolean add_image(LinearLayout layout, String flag, byte[] image) {
		// Flags are strings, so only an exact "true" counts; callers fall back to text when this
		// returns false.
		if (!"true".equals(flag) || image == null || image.length == 0) {
			return false;
		}
		ImageView imv = new ImageView(this);
		imv.setImageBitmap(BitmapFactory.decodeByteArray(image, 0, image.length));
		layout.addView(imv);
		return true;
	}

	static String convert_time(long mili) {
		// Hours are not wrapped at 24, e.g. 3,725,000 ms gives 01:02:05.
		return String.format("%02d:%02d:%02d", TimeUnit.MILLISECONDS.toHours(mili),
				TimeUnit.MILLISECONDS.toMinutes(mili) % 60, TimeUnit.MILLISECONDS.toSeconds(mili) % 60);
	}

	/** The sections: their IDs end the preference keys, and their Qno cut the questions into sections. */
	public class get_group_and_time extends AsyncTask<Void, Void, Void> {

		/**
		 * Built when the task is created, after onCreate has set paper_code and userid.
		 */
		String url = page() + "?type=" + groupType() + "&PaperCode=" + paper_code + "&UserID=" + userid;
		private static final String TAG_POSTS = "Posts", TAG_ID = "ID", TAG_GROUPNAME = "GroupName", TAG_QNO = "Qno",
				TAG_EXAMTIME = "ExamTime";

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// The saved division lets a resumed test start at the section it had reached; after a
			// submission it equals the section count, which fails the check below so nothing
			// starts.
			division = PreferenceManager.getDefaultSharedPreferences(getApplicationContext())
					.getInt(paper_code + userid + "division", 0);
			// Nothing starts when the sections failed to load or no questions were stored; mili
			// then stays -1 and the test buttons do nothing.
			if (division < list_parent.size() && !list_text.isEmpty()) {
				start_section();
			}
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				XMLParser parser = new XMLParser();
				Document doc = parser.getDomElement(parser.getXmlFromUrl(url));
				NodeList nl = doc.getElementsByTagName(TAG_POSTS);
				for (int i = 0; i < nl.getLength(); i++) {
					Element e = (Element) nl.item(i);
					// All four lists grow together, one entry per Posts element, so an index means
					// the same section in each.
					list_parent.add(parser.getValue(e, TAG_ID));
					list_subject_name.add(parser.getValue(e, TAG_GROUPNAME));
					list_q_count.add(parser.getValue(e, TAG_QNO));
					list_exam_time.add(parser.getValue(e, TAG_EXAMTIME));
				}
			} catch (Exception e) {
				// doInBackground runs off the main thread, so the toast is posted back to it.
				runOnUiThread(new Runnable() {
					public void run() {
						Toast.makeText(getApplicationContext(), "Network Error", Toast.LENGTH_LONG).show();
					}
				});
			}
			return null;
		}
	}

	/**
	 * Sends every question's option ("0" unanswered) as SubmitTest&Answers=QuestionID:option,...
	 * and, once the page answers "Test Submitted.", marks the test done and opens the marks screen
	 * with the totals: marks = Σ Marks (right) − Σ NMark (wrong), as the page counts them.
	 */
	public class submit_test extends AsyncTask<Void, Void, Void> {

		private static final String TAG_POSTS = "Posts", TAG_RESPONCE = "Responce";
		String url, responce = "";
		int corrects = 0, incorrects = 0;
		double marks = 0;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Every downloaded question is sent in list order, not only those of the current
			// section, e.g. option 3 for question 101 and nothing for 102 gives "101:3,102:0".
			StringBuilder answers = new StringBuilder();
			for (int i = 0; i < list_text.size(); i++) {
				HashMap<String, String> hm = list_text.get(i);
				String option = answer(i);
				answers.append(i == 0 ? "" : ",").append(hm.get(Cat_Labortory_Test_Review.KEY_QUESTION_ID)).append(":").append(option);
				// A right answer adds its Marks, a wrong non-zero answer subtracts its NMark, and
				// "0" counts as neither; e.g. Marks 3 and NMark 1 with 10 right and 4 wrong give
				// 30 − 4 = 26.
				if (option.equals(hm.get(Cat_Labortory_Test_Review.KEY_CORRECT_ANSWER))) {
					corrects++;
					marks += Double.parseDouble(hm.get(Cat_Labortory_Test_Review.KEY_MARKS));
				} else if (!option.equals("0")) {
					incorrects++;
					marks -= Double.parseDouble(hm.get(Cat_Labortory_Test_Review.KEY_N_MARKS));
				}
			}
			// Uri.encode escapes the commas and colons of the answer list so it travels as a
			// single parameter.
			url = page() + "?type=SubmitTest&UserID=" + userid + "&PaperCode=" + paper_code + "&Answers="
					+ Uri.encode(answers.toString());
			dialog1 = new Dialog(Cat_Labortory_Test.this);
			dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog1.setContentView(R.layout.dialog_submitting_test);
			// Not cancelable, so the screen cannot be used while the request runs.
			dialog1.setCancelable(false);
			dialog1.show();
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			dialog1.dismiss();
			// Only this exact reply counts as accepted; anything else, including a failed request
			// that left responce empty, shows the error dialog and keeps the screen open with the
			// timer stopped.
			if (responce.equals("Test Submitted.")) {
				// The stored division becomes the section count, so when this screen is reopened
				// for the same paper no section starts.
				PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit()
						.putInt(paper_code + userid + "division", list_parent.size())
						.putString(paper_code + userid, "")
						.putString(paper_code + userid + "IS_TEST_GIVEN_ON_MOBILE", "1").commit();
				// Whole totals drop the decimal part, e.g. 26.0 shows as "26", while 25.5 stays
				// "25.5".
				String total_marks = marks == Math.rint(marks) ? Long.toString((long) marks) : Double.toString(marks);
				// Attempted is right plus wrong answers; appeared counts every downloaded
				// question, answered or not.
				startActivity(marksScreen(total_marks, Integer.toString(corrects), Integer.toString(incorrects),
						Integer.toString(corrects + incorrects), Integer.toString(list_text.size())));
				finish();
			} else {
				dialog1 = new Dialog(Cat_Labortory_Test.this);
				dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog1.setContentView(R.layout.dialog_test_submission_error);
				dialog1.findViewById(R.id.btn_ok).setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						dialog1.dismiss();
					}
				});
				dialog1.show();
			}
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				XMLParser parser = new XMLParser();
				NodeList nl = parser.getDomElement(parser.getXmlFromUrl(url)).getElementsByTagName(TAG_POSTS);
				for (int i = 0; i < nl.getLength(); i++) {
					// When several Posts come back, the last one's Responce value is kept.
					responce = parser.getValue((Element) nl.item(i), TAG_RESPONCE);
				}
			} catch (Exception e) {
				Log.v("Error in submit_test :", e.toString());
			}
			return null;
		}
	}
}
