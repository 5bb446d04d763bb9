/*
 * Runs a timed GK test from a local table: load_questions reads and de-duplicates the rows,
 * load_data shows the question at counter, and each checkbox records its option text in list_given
 * at the same index. The test settings come from preferences as strings, and updateTimer counts
 * the T_testtime minutes down. submit_test, reached from the confirmed Submit or when the
 * countdown hits zero, scores locally with BigDecimal and starts submit_answers; the submitted
 * flag stops a second call from sending again until the server rejects the attempt. On a "1" reply
 * the score goes on to Gk_Test_Submit_Quote; otherwise Submit and the countdown are live again.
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
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Takes the GK test that Gk_Test_Exam_Name downloaded into the local table: one question at a
 * time against a countdown of T_testtime minutes, scored here and submitted to the server (on
 * Submit or at time-out), then Gk_Test_Submit_Quote shows the score.
 */
public class Gk_Labortory_Test extends Activity {

	TextView user_name_gk, tv_title, tv_time_left, tv_qus_no, tv_qus_name;
	CheckBox[] cb_options;
	Button btn_previous, btn_next, btn_submit, btn_yes, btn_no;
	Dialog dialog4;
	final Context context = this;

	/**
	 * The T_ values are read from preferences in onCreate; t_positivemarks and t_negetivemarks
	 * must parse as decimals by the time submit_test runs.
	 */
	String userid = "", first_name = "", t_id = "", t_date = "", t_testtime = "", t_positivemarks = "",
			t_negetivemarks = "", responce = "";
	/**
	 * Totals worked out by submit_test and passed on as strings once the server accepts the
	 * answers.
	 */
	String user_Attempts = "", user_Correct = "", user_Incorrect = "", user_NetScore = "";

	/** The questions in the server's order, once each. */
	ArrayList<HashMap<String, String>> list_questions = new ArrayList<HashMap<String, String>>();
	/** The chosen option text per question, "" when none. */
	ArrayList<String> list_given = new ArrayList<String>();
	/**
	 * Index into both list_questions and list_given.
	 */
	int counter = 0;
	/**
	 * Whole seconds left; when it reaches zero the countdown submits.
	 */
	int seconds_left = 0;
	/**
	 * Set while a submission is in flight or done, and cleared again when the server rejects it.
	 */
	boolean submitted = false;
	private Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gk_labortory_test);
		initialize();

		SharedPreferences prefs3 = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		userid = prefs3.getString("MEM3", "");
		first_name = prefs3.getString("MEM_FIRST_NAME", "");
		t_id = prefs3.getString("T_id", "");
		t_date = prefs3.getString("T_date", "");
		t_testtime = prefs3.getString("T_testtime", "");
		t_positivemarks = prefs3.getString("T_positivemarks", "");
		t_negetivemarks = prefs3.getString("T_negetivemarks", "");

		user_name_gk.setText(Html.fromHtml("<b>Welcome</b> <i>" + first_name + "</i>"));
		tv_title.setText("GK Test " + t_date);

		load_questions();
		// With no questions the screen stays blank: no timer starts and, because of this return,
		// no button gets a listener.
		if (list_questions.size() == 0) {
			Toast.makeText(getApplicationContext(), "No Records Available", Toast.LENGTH_SHORT).show();
			return;
		}
		load_data();

		try {
			// Minutes may be fractional, e.g. "1.5" gives 90 seconds; an unparsable value is only
			// logged and leaves seconds_left at 0.
			seconds_left = (int) (Double.parseDouble(t_testtime) * 60);
		} catch (NumberFormatException e) {
			Log.v("t_testtime", t_testtime);
		}
		// Run directly once so the full time shows at once; from then on it reposts itself.
		updateTimer.run();

		for (int i = 0; i < cb_options.length; i++) {
			final int option = i;
			cb_options[i].setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// one option or none: checking one clears the others
					String chosen = "";
					// The clicked box's own new state decides, so tapping a ticked box again
					// leaves the answer empty.
					for (int j = 0; j < cb_options.length; j++) {
						if (j != option) {
							cb_options[j].setChecked(false);
						} else if (cb_options[j].isChecked()) {
							chosen = cb_options[j].getText().toString();
						}
					}
					// The option's text, not its position, is stored, and that text is what
					// submit_test compares with the stored answer.
					list_given.set(counter, chosen);
				}
			});
		}

		btn_next.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (counter < list_questions.size() - 1) {
					counter++;
					load_data();
				} else {
					Toast.makeText(getApplicationContext(), "No More Question", Toast.LENGTH_SHORT).show();
				}
			}
		});

		btn_previous.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (counter != 0) {
					counter--;
					load_data();
				} else {
					Toast.makeText(getApplicationContext(), "No Previous Question", Toast.LENGTH_SHORT).show();
				}
			}
		});

		btn_submit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog4 = new Dialog(context);
				dialog4.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog4.setContentView(R.layout.dialog_submit_test);
				btn_yes = (Button) dialog4.findViewById(R.id.btn_yes);
				btn_no = (Button) dialog4.findViewById(R.id.btn_no);

				btn_yes.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// The confirmation stays open when offline, so Yes can be tapped again
						// once connected.
						if (CFabUtils.isNetworkConnected(Gk_Labortory_Test.this)) {
							dialog4.dismiss();
							submit_test();
						} else {
							NetUtils.showNoInternet(Gk_Labortory_Test.this);
						}
					}
				});

				btn_no.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog4.dismiss();
					}
				});

				dialog4.show();
			}
		});
	}

	private void initialize() {
		user_name_gk = (TextView) findViewById(R.id.user_name);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_time_left = (TextView) findViewById(R.id.tv_time_left);
		tv_qus_no = (TextView) findViewById(R.id.tv_qus_no);
		tv_qus_name = (TextView) findViewById(R.id.tv_qus_name);
		cb_options = new CheckBox[] { (CheckBox) findViewById(R.id.cb_option1), (CheckBox) findViewById(R.id.cb_option2),
				(CheckBox) findViewById(R.id.cb_option3), (CheckBox) findViewById(R.id.cb_option4) };
		btn_previous = (Button) findViewById(R.id.btn_previous);
		btn_next = (Button) findViewById(R.id.btn_next);
		btn_submit = (Button) findViewById(R.id.btn_submit);
	}

	/**
	 * Reads the local table. Its rows come newest first and a second download of the same test
	 * appends a second copy, so the rows are reversed and each question is kept once.
	 */
	private void load_questions() {
		DBAdapter db = new DBAdapter(this);
		ArrayList<HashMap<String, String>> rows = new ArrayList<HashMap<String, String>>();
		// If the read fails, rows stays empty, and the adapter is closed either way.
		try {
			db.open();
			// The table name, built from the test id and the user id, is passed inside double
			// quotes, the SQL quoting for an identifier.
			rows = db.getRecords_gk_test("\"gk_table_clt_" + t_id + "_" + userid + "\"");
		} catch (Exception e) {
			Log.v("gk table", e.toString());
		} finally {
			db.close();
		}
		// E.g. rows read as q3, q2, q1, q3, q2, q1 become q1, q2, q3, q1, q2, q3, and only the
		// first three are kept.
		Collections.reverse(rows);
		HashSet<String> seen = new HashSet<String>();
		for (HashMap<String, String> row : rows) {
			// HashSet.add returns false for an ID already seen, so repeats are dropped and
			// list_given gets one slot per kept question.
			if (seen.add(row.get(DBAdapter.KEY_ID_QUS))) {
				list_questions.add(row);
				list_given.add("");
			}
		}
	}

	public void load_data() {
		HashMap<String, String> question = list_questions.get(counter);
		tv_qus_no.setText((counter + 1) + ".");
		tv_qus_name.setText(question.get(DBAdapter.KEY_Question));
		String[] options = { question.get(DBAdapter.KEY_OptionA), question.get(DBAdapter.KEY_OptionB),
				question.get(DBAdapter.KEY_OptionC), question.get(DBAdapter.KEY_OptionD) };
		for (int i = 0; i < cb_options.length; i++) {
			cb_options[i].setText(options[i]);
			// A box is ticked when its text equals the stored choice; an empty choice ticks none.
			cb_options[i].setChecked(!list_given.get(counter).equals("") && options[i].equals(list_given.get(counter)));
		}
	}

	// counts down once a second; at zero the test is submitted as it stands
	public Runnable updateTimer = new Runnable() {
		public void run() {
			// Minutes and seconds with the seconds padded to two digits, e.g. 125 seconds shows
			// 2:05; minutes are not padded.
			tv_time_left.setText(seconds_left / 60 + ":" + (seconds_left % 60 < 10 ? "0" : "") + seconds_left % 60);
			// The display comes first so 0:00 shows before the test is submitted.
			if (seconds_left == 0) {
				submit_test();
				return;
			}
			seconds_left--;
			handler.postDelayed(this, 1000);
		}
	};

	/** Scores the given answers against the stored ones and sends them. */
	private void submit_test() {
		// Both the timer and the Submit dialog call this, and only the first call sends.
		if (submitted) {
			return;
		}
		submitted = true;
		handler.removeCallbacks(updateTimer);
		int attempts = 0, correct = 0;
		for (int i = 0; i < list_questions.size(); i++) {
			// An empty choice is unattempted and scores nothing; every other choice counts as
			// either right or wrong.
			if (!list_given.get(i).equals("")) {
				attempts++;
				if (list_given.get(i).equals(list_questions.get(i).get(DBAdapter.KEY_Answer))) {
					correct++;
				}
			}
		}
		// Net is positive marks × right − negative marks × wrong, in BigDecimal so decimal marks
		// stay exact; e.g. 1 and 0.25 with 8 right of 10 attempted give 8 − 0.5 = 7.5.
		BigDecimal net = new BigDecimal(t_positivemarks).multiply(BigDecimal.valueOf(correct))
				.subtract(new BigDecimal(t_negetivemarks).multiply(BigDecimal.valueOf(attempts - correct)));
		user_Attempts = Integer.toString(attempts);
		user_Correct = Integer.toString(correct);
		user_Incorrect = Integer.toString(attempts - correct);
		// Zero is written as "0" directly; other results lose trailing zeros, e.g. 7.50 becomes
		// "7.5" and 8.00 becomes "8".
		user_NetScore = net.signum() == 0 ? "0" : net.stripTrailingZeros().toPlainString();
		new submit_answers().execute();
	}

	@Override
	protected void onDestroy() {
		// Stops a pending tick from submitting after the screen is gone.
		handler.removeCallbacks(updateTimer);
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back leaves without submitting, and the answers, held only in list_given, are lost.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent First_Page = new Intent(getApplicationContext(), Gk_Test_Menu_Activity.class);
			startActivity(First_Page);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	private static String encodeParam(String value) {
		try {
			// UTF-8 support is required of every Java platform, so the unencoded fallback is not
			// expected to run.
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}

	public class submit_answers extends AsyncTask<Void, Void, Void> {
		private static final String TAG_POSTS = "POSTS";
		private static final String TAG_RESPONCE = "Response";

		String url;
		public AlertDialog mAlertDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			StringBuilder answers = new StringBuilder();
			// One numbered pair per question starting at 1, e.g. the second question adds
			// QuestionId2 with its ID and GivenAnswer2 with its chosen text, which is empty when
			// unanswered.
			for (int i = 0; i < list_questions.size(); i++) {
				answers.append("&QuestionId").append(i + 1).append("=")
						.append(encodeParam(list_questions.get(i).get(DBAdapter.KEY_ID_QUS)))
						.append("&GivenAnswer").append(i + 1).append("=").append(encodeParam(list_given.get(i)));
			}
			url = "http://gk-portal.example/gktests/AndroidPage.aspx?type=SubmitTest&UserID=" + encodeParam(userid)
					+ "&ID=" + encodeParam(t_id) + answers;
			Log.v("submit_answers url", url);
			try {
				mAlertDialog = new ProgressDialog(Gk_Labortory_Test.this);
				// Not cancelable, so Submit cannot be tapped again while the request runs.
				mAlertDialog.setCancelable(false);
				mAlertDialog.setMessage("Submitting...");
				mAlertDialog.show();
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
				// Only the reply "1" counts as accepted; a failed request leaves responce as it
				// was, which is "" on the first attempt.
				if (responce.equals("1")) {
					Bundle bundle = new Bundle();
					bundle.putString("user_Attempts", user_Attempts);
					bundle.putString("user_Correct", user_Correct);
					bundle.putString("user_Incorrect", user_Incorrect);
					bundle.putString("user_NetScore", user_NetScore);
					bundle.putString("test_subject_name", "GK Test " + t_date);
					Intent myintent = new Intent(getApplicationContext(), Gk_Test_Submit_Quote.class);
					myintent.putExtras(bundle);
					startActivity(myintent);
					finish();
				} else {
					// not taken: Submit may be pressed again, and the countdown carries on
					submitted = false;
					// The countdown resumes only with time left; once it has reached zero, only
					// Submit can send again.
					if (seconds_left > 0) {
						handler.postDelayed(updateTimer, 1000);
					}
					Toast.makeText(getApplicationContext(), "Submission Error, Try again", Toast.LENGTH_SHORT).show();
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
				// When several POSTS elements come back, the last one's Response is kept.
				for (int i = 0; i < nl.getLength(); i++) {
					Element e = (Element) nl.item(i);
					responce = parser.getValue(e, TAG_RESPONCE);
				}
			} catch (Exception e) {
				runOnUiThread(new Runnable() {
					public void run() {
						Toast.makeText(getApplicationContext(), "Network Error", Toast.LENGTH_LONG).show();
					}
				});
			}
			return null;
		}
	}
}
