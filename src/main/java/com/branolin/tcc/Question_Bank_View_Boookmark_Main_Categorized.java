/*
 * Shows one category's bookmarked question-bank entries for a user and lets the user remove them.
 * onCreate reads the user id, category id and name, and a tag parameter from the launching intent,
 * and when online starts get_TableData. That task fetches XML on a background thread into two
 * shared lists, then builds three table rows per entry on the UI thread. The delete button walks
 * the checkbox array built there; for each ticked box it stores the box id in the shared field s1
 * and starts a delete_bookmark task, which builds its request from s1, category_id and userid. The
 * menu button opens a navigation dialog whose buttons start other screens and finish this one.
 */
package com.branolin.tcc;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class Question_Bank_View_Boookmark_Main_Categorized extends Activity {

	ImageButton ib_menu, ib_cross;
	Button planetk, economydata, whoswho, newsletters, topstories, famousprofile, questionbank, glossary, noticeboard,
			newbatches, schedule, announcement, contact, logout, cat_lab_test, btn_ok_bookmark, btn_delete_bookmark;
	/**
	 * TAG_PARAM is only carried through: it comes in with the intent and is handed back to the
	 * overview screen when Back is pressed.
	 */
	String response = "", userid = "", category_id = "", category_name = "", user_name = "", TAG_PARAM = "";
	LinearLayout logout_layout, logout_layout_line;
	Dialog dialog, dialog2;
	final Context context = this;
	/**
	 * One checkbox per bookmarked entry, indexed by entry position; each box's view id is the
	 * entry id parsed from the server reply.
	 */
	CheckBox chq[];
	TextView tv_category, tv_user_first_name;
	String s1;
	TableLayout table_body;
	/**
	 * table_body_array holds question and answer text alternately (even index question, odd index
	 * answer), while table_body_number_array holds one id per entry, so the first is twice as long
	 * as the second.
	 */
	ArrayList<String> table_body_array, table_body_number_array;
	TableRow[] tr_body_row, tr_body_row2, tr_body_row3;

	/**
	 * These are fields, not locals, so their values carry over between calls; element_number walks
	 * the text list, count3 and ii walk entries, and question_count is the 1-based number shown
	 * beside each question.
	 */
	int no_of_row = 0, element_number = 0, table_body_number_array_size = 0, count = 0, count2 = 0, i, ii = 0,
			count3 = 0, question_count = 1, counter = 0, countqq;

	String first_name = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.question_bank_view_bookmark_main_categorized);

		initialize();

		// An empty MEM1 value is later taken to mean no logged-in user, which hides the logout
		// entry in the menu.
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		first_name = settings.getString("MEM_FIRST_NAME", "");
		user_name = settings.getString("MEM1", "");

		// The extras must be present, since every value below is read from this bundle without a
		// check.
		Bundle bundle = getIntent().getExtras();
		userid = bundle.getString("userid");
		category_id = bundle.getString("category_id");
		category_name = bundle.getString("category_name");
		TAG_PARAM = bundle.getString("TAG_PARAM");
		Log.v("useridcat", userid);
		Log.v("cate_idcat", category_id);

		// Without a connection nothing is fetched, so the table stays empty and chq is never
		// created.
		if (NetUtils.isNetworkConnected(this)) {
			new get_TableData().execute();
		} else {
			NetUtils.showNoInternet(this);
		}
		// The greeting is set only when a first name is stored; Html.fromHtml renders the bold and
		// italic tags.
		if (!first_name.equals("")) {
			tv_user_first_name.setText(Html.fromHtml("<b>Welcome</b> <i>" + first_name + "</i>"));
		}

		// Each tap starts VibrateService and builds a fresh navigation dialog, looking up and
		// wiring all of its buttons again.
		ib_menu.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent intentVibrate = new Intent(getApplicationContext(), VibrateService.class);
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

				// The test buttons start their screen with FLAG_ACTIVITY_CLEAR_TOP and finish this
				// activity, so Back from there does not return here.
				Button btn_readingtest = (Button) dialog.findViewById(R.id.btn_readingtest);
				btn_readingtest.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent in = new Intent(getApplicationContext(), Reading_Test_Main.class);
						in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(in);
						finish();
					}
				});

				Button btn_gktest = (Button) dialog.findViewById(R.id.btn_gktest);
				btn_gktest.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent in = new Intent(getApplicationContext(), Gk_Test_Menu_Activity.class);
						in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(in);
						finish();
					}
				});

				Button btn_archivetest = (Button) dialog.findViewById(R.id.btn_archivetest);
				btn_archivetest.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

						Intent in = new Intent(getApplicationContext(), Archive_Exam_Name.class);
						in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(in);
						finish();
					}
				});
				Button btn_remotetest = (Button) dialog.findViewById(R.id.btn_remotetest);
				btn_remotetest.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent in = new Intent(getApplicationContext(), Real_Exam_Name.class);
						in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(in);
						finish();
					}
				});

				Button btn_subjecttest = (Button) dialog.findViewById(R.id.btn_subjecttest);
				btn_subjecttest.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

						Intent in = new Intent(getApplicationContext(), Subject_Select_Test.class);
						in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(in);
						finish();
					}
				});

				cat_lab_test = (Button) dialog.findViewById(R.id.cat_lab_test);
				cat_lab_test.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent in = new Intent(getApplicationContext(), Menu_Test_Platform.class);
						in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(in);
						finish();
					}
				});
				// Contact and the news-style entries below check the network first and only show
				// the no-internet notice when offline.
				contact.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (NetUtils.isNetworkConnected(Question_Bank_View_Boookmark_Main_Categorized.this)) {

							Intent in = new Intent(getApplicationContext(), Contact.class);
							in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(in);
							finish();
						} else {
							NetUtils.showNoInternet(Question_Bank_View_Boookmark_Main_Categorized.this);
						}
					}
				});
				planetk.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (NetUtils.isNetworkConnected(Question_Bank_View_Boookmark_Main_Categorized.this)) {

							Intent in = new Intent(getApplicationContext(), Tcc_Menu.class);
							startActivity(in);
							finish();
						} else {
							NetUtils.showNoInternet(Question_Bank_View_Boookmark_Main_Categorized.this);
						}
					}
				});

				economydata.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (NetUtils.isNetworkConnected(Question_Bank_View_Boookmark_Main_Categorized.this)) {

							Intent in = new Intent(getApplicationContext(), Category_Menu.class);
							startActivity(in);
							finish();
						} else {
							NetUtils.showNoInternet(Question_Bank_View_Boookmark_Main_Categorized.this);
						}
					}
				});
				whoswho.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (NetUtils.isNetworkConnected(Question_Bank_View_Boookmark_Main_Categorized.this)) {

							Intent in = new Intent(getApplicationContext(), Who_Category_Menu.class);
							startActivity(in);
							finish();
						} else {
							NetUtils.showNoInternet(Question_Bank_View_Boookmark_Main_Categorized.this);
						}
					}
				});
				// Logout blanks the five stored member keys with a synchronous commit, so the next
				// screen already sees the user as logged out.
				logout.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						SharedPreferences prefs = PreferenceManager
								.getDefaultSharedPreferences(Question_Bank_View_Boookmark_Main_Categorized.this);
						SharedPreferences.Editor e = prefs.edit();
						e.putString("MEM1", "");
						e.putString("MEM2", "");
						e.putString("MEM3", "");
						e.putString("MEM_BATCH_ID", "");
						e.putString("MEM_FIRST_NAME", "");
						e.commit();

						Intent in = new Intent(getApplicationContext(), Tcc_Menu.class);
						startActivity(in);
						finish();
						dialog.dismiss();
					}
				});
				ib_cross.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {

						Intent intentVibrate2 = new Intent(getApplicationContext(), VibrateService.class);
						startService(intentVibrate2);
						dialog.dismiss();
					}
				});

				newsletters.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (NetUtils.isNetworkConnected(Question_Bank_View_Boookmark_Main_Categorized.this)) {
							Intent in = new Intent(getApplicationContext(), Newsletter_First.class);
							startActivity(in);
							finish();
						} else {
							NetUtils.showNoInternet(Question_Bank_View_Boookmark_Main_Categorized.this);
						}
					}
				});

				glossary.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (NetUtils.isNetworkConnected(Question_Bank_View_Boookmark_Main_Categorized.this)) {

							Intent in = new Intent(getApplicationContext(), Glossary_First.class);
							startActivity(in);
							finish();
						} else {
							NetUtils.showNoInternet(Question_Bank_View_Boookmark_Main_Categorized.this);
						}
					}

				});
				topstories.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (NetUtils.isNetworkConnected(Question_Bank_View_Boookmark_Main_Categorized.this)) {

							Intent in = new Intent(getApplicationContext(), Topstories_First.class);
							startActivity(in);
							finish();
						} else {
							NetUtils.showNoInternet(Question_Bank_View_Boookmark_Main_Categorized.this);
						}
					}
				});

				// Unlike the entries above, question bank and the notice-board entries navigate
				// without a network check.
				questionbank.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent in = new Intent(getApplicationContext(), Question_Bank_First.class);
						startActivity(in);
						finish();

					}
				});
				famousprofile.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {

						Intent in = new Intent(getApplicationContext(), Famous_Profile_First.class);
						startActivity(in);
						finish();
					}
				});
				noticeboard.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent in = new Intent(getApplicationContext(), Notice_Board_Menu.class);
						startActivity(in);
						finish();

					}
				});
				newbatches.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent in = new Intent(getApplicationContext(), Notice_Board_New_Batches_First.class);
						startActivity(in);
						finish();
					}
				});

				schedule.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent in = new Intent(getApplicationContext(), Notice_Board_Schedule_First.class);
						startActivity(in);
						finish();
					}
				});
				announcement.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent in = new Intent(getApplicationContext(), Notice_Board_Announcement_First_ViewAll.class);
						startActivity(in);
						finish();
					}
				});
				dialog.show();
			}
		});

		// Works in three passes over the first no_of_row checkboxes: count the ticked ones, send
		// one delete request per ticked one, then hide the ticked boxes.
		btn_delete_bookmark.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				// Adds each ticked box to the field counter, which decides below whether requests
				// are sent or the select-a-box dialog appears.
				for (int ii = 0; ii < no_of_row; ii++) {
					if (chq[ii].isChecked()) {
						counter++;
					}
				}
				if (counter != 0) {
					for (int qqq = 0; qqq < no_of_row; qqq++) {

						if (chq[qqq].isChecked()) {
							// s1 must be set before the task is created, because delete_bookmark
							// builds its URL from s1 in a field initializer; each task therefore
							// keeps the id that was current when it was constructed, even though
							// s1 is overwritten on the next pass.
							s1 = Integer.toString(chq[qqq].getId());
							Log.v("BOOKMARK_ID", s1);
							if (NetUtils.isNetworkConnected(Question_Bank_View_Boookmark_Main_Categorized.this)) {
								new delete_bookmark().execute();
							} else {
								NetUtils.showNoInternet(Question_Bank_View_Boookmark_Main_Categorized.this);
							}
						}
					}

					// Only the checkbox is hidden; the question, answer and button rows of a
					// removed entry stay on screen.
					for (int ee = 0; ee < no_of_row; ee++) {

						if (chq[ee].isChecked()) {
							
							chq[ee].setVisibility(View.INVISIBLE);
						}
					}
				} else {
					// Nothing ticked: shows a dialog with a transparent background whose OK button
					// vibrates and closes it.
					dialog2 = new Dialog(context);
					dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog2.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
					dialog2.setContentView(R.layout.dialog_selecting_checkbox);

					btn_ok_bookmark = (Button) dialog2.findViewById(R.id.btn_ok_bookmark);
					btn_ok_bookmark.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intentVibrate5 = new Intent(getApplicationContext(), VibrateService.class);
							startService(intentVibrate5);
							dialog2.cancel();

						}

					});
					dialog2.show();

				}

			}
		});

	}

	/**
	 * Must run after setContentView, because every lookup here searches the layout that call
	 * inflates.
	 */
	private void initialize() {

		ib_menu = (ImageButton) findViewById(R.id.ib_menu);
		table_body = (TableLayout) findViewById(R.id.table_body);
		btn_delete_bookmark = (Button) findViewById(R.id.btn_delete_bookmark);

		tv_category = (TextView) findViewById(R.id.tv_category);
		tv_user_first_name = (TextView) findViewById(R.id.user_name);

	}

	/**
	 * Trims and parses an id; any runtime failure, such as null or non-numeric text, yields
	 * View.NO_ID. For example " 42 " gives 42, while an empty string gives NO_ID.
	 */
	private static int parseId(String value) {
		try {
			return Integer.parseInt(value.trim());
		} catch (RuntimeException e) {
			return View.NO_ID;
		}
	}

	/**
	 * Back opens the bookmark overview with the same TAG_PARAM and finishes this screen; every
	 * key, Back included, is still passed on to the superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent i = new Intent(getApplicationContext(), Question_Bank_View_Bookmark_Main.class);

			i.putExtra("TAG_PARAM", TAG_PARAM);
			startActivity(i);
			finish();

		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Runs in three steps: onPreExecute shows a progress dialog, doInBackground fills the two
	 * lists from the server, and onPostExecute builds the table on the UI thread.
	 */
	public class get_TableData extends AsyncTask<Void, Void, Void> {

		private static final String TAG_POSTS = "POSTS";

		private static final String TAG_ID = "ID";
		private static final String TAG_QUESTION = "Question";
		private static final String TAG_ANSWER = "Answer";

		public AlertDialog mAlertDialog;

		/**
		 * Built when the task object is created, so userid and category_id must already be set;
		 * onCreate sets them before calling execute.
		 */
		String url = "http://quiz-server.example/questionbank/AnroidQuestionBank.aspx?type=ViewCategoryBookmarked&UserId="
				+ userid + "&CategoryId=" + category_id;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			Log.v("url for get table data", url);
			// A failure while creating or showing the progress dialog is ignored so the fetch
			// still runs.
			try {

				mAlertDialog = new ProgressDialog(Question_Bank_View_Boookmark_Main_Categorized.this);
				mAlertDialog.setCancelable(true);
				mAlertDialog.setMessage("Loading...");
				mAlertDialog.show();
				mAlertDialog.setCanceledOnTouchOutside(false);
			} catch (Exception e) {
			}

		}

		@Override
		protected Void doInBackground(Void... args) {

			try {
				// Both lists are recreated on every run, so a later fetch does not append to
				// earlier results.
				table_body_array = new ArrayList<String>();
				table_body_number_array = new ArrayList<String>();

				XMLParser parser = new XMLParser();
				String xml = parser.getXmlFromUrl(url);

				Document doc = parser.getDomElement(xml);

				NodeList nl = doc.getElementsByTagName(TAG_POSTS);
				// This count is replaced in onPostExecute by the checkbox count derived from the
				// text list.
				no_of_row = nl.getLength();
				for (int i = 0; i < nl.getLength(); i++) {
					Element e = (Element) nl.item(i);

					// Each POSTS element adds one id and then two strings, question before answer;
					// three elements give three ids and six strings.
					table_body_number_array.add(parser.getValue(e, TAG_ID));
					table_body_array.add(parser.getValue(e, TAG_QUESTION));
					table_body_array.add(parser.getValue(e, TAG_ANSWER));

				}
			} catch (Exception e) {
				// On any failure the toast has to be posted to the UI thread from here, and the
				// lists keep whatever was added before the error.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(getApplicationContext(), "Network Error", Toast.LENGTH_LONG).show();
					}
				});

			}
			return null;
		}

		@Override
		protected void onPostExecute(Void args) {
			super.onPostExecute(args);
			if (mAlertDialog.isShowing()) {
				mAlertDialog.dismiss();
			}
			tv_category.setText(category_name);
			// One checkbox per question-answer pair: six strings give an array of three, and
			// no_of_row then bounds the loops in the delete handler.
			chq = new CheckBox[table_body_array.size() / 2];
			no_of_row = chq.length;
			// The delete button is shown only when at least one entry came back; otherwise a short
			// toast says nothing is bookmarked.
			if (table_body_array.size() > 0) {
				btn_delete_bookmark.setVisibility(View.VISIBLE);
				// question and answer are stored pairwise, so each pair makes one entry
				for (i = 0; i < table_body_array.size() / 2; i++) {

					// First of three rows per entry: the number, the question text and the entry's
					// checkbox.
					TableRow tr_body_row = new TableRow(Question_Bank_View_Boookmark_Main_Categorized.this);
					tr_body_row.setBackgroundColor(Color.parseColor("#ffffff"));
					tr_body_row.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

					TextView col_type = new TextView(Question_Bank_View_Boookmark_Main_Categorized.this);
					col_type.setWidth(55);
					TableRow.LayoutParams params3 = new TableRow.LayoutParams();
					params3.gravity = Gravity.CENTER_VERTICAL;
					col_type.setTextColor(Color.parseColor("#0000A0"));
					col_type.setGravity(Gravity.FILL);
					col_type.setText(question_count + ": ");

					TextView col_body = new TextView(Question_Bank_View_Boookmark_Main_Categorized.this);
					col_body.setWidth(390);
					TableRow.LayoutParams params2 = new TableRow.LayoutParams();
					params2.gravity = Gravity.CENTER_VERTICAL;
					col_body.setGravity(Gravity.LEFT);
					// element_number is even here, so it points at the question of the current
					// pair.
					col_body.setText(table_body_array.get(element_number));
					col_body.setTextColor(Color.parseColor("#0000A0"));
					col_body.setPadding(0, 0, 0, 0);

					chq[count3] = new CheckBox(Question_Bank_View_Boookmark_Main_Categorized.this);
					// The checkbox takes the entry id, which the delete handler later reads back
					// as the question id to remove.
					chq[count3].setId(parseId(table_body_number_array.get(count3)));
					chq[count3].setButtonDrawable(R.drawable.custom_checkbox_design);

					tr_body_row.addView(col_type, params3);
					tr_body_row.addView(col_body, params2);
					tr_body_row.addView(chq[count3]);

					table_body.addView(tr_body_row, new TableLayout.LayoutParams(LayoutParams.MATCH_PARENT,
							LayoutParams.WRAP_CONTENT));
					question_count++;
					element_number++;
					count3++;

					// The answer row starts GONE and is final so the Show Answer listener below
					// can toggle it.
					final TableRow tr_body_row2 = new TableRow(Question_Bank_View_Boookmark_Main_Categorized.this);
					tr_body_row2.setBackgroundColor(Color.parseColor("#ffffff"));
					tr_body_row2.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
					tr_body_row2.setVisibility(View.GONE);

					TextView col_body21 = new TextView(Question_Bank_View_Boookmark_Main_Categorized.this);
					col_body21.setWidth(55);
					col_body21.setVisibility(View.INVISIBLE);

					col_body21.setGravity(Gravity.CENTER_VERTICAL);
					TextView col_body2 = new TextView(Question_Bank_View_Boookmark_Main_Categorized.this);
					col_body2.setWidth(280);
					col_body2.setGravity(Gravity.CENTER_VERTICAL);
					TableRow.LayoutParams params = new TableRow.LayoutParams();
					params.gravity = Gravity.CENTER_VERTICAL;
					// element_number was advanced after the question, so it now points at the odd
					// index, the matching answer.
					col_body2.setText("  " + table_body_array.get(element_number));
					col_body2.setTextColor(Color.parseColor("#7D1B7E"));
					col_body2.setTextSize(12);
					col_body2.setPadding(2, 0, 0, 0);
					// The answer text gets the same entry id as the checkbox, through ii, which
					// tracks the same entry index as count3.
					col_body2.setId(parseId(table_body_number_array.get(ii)));
					table_body_number_array_size = table_body_number_array.size();
					tr_body_row2.addView(col_body21, params);
					tr_body_row2.addView(col_body2, params);
					element_number++;

					table_body.addView(tr_body_row2, new TableLayout.LayoutParams(LayoutParams.MATCH_PARENT,
							LayoutParams.WRAP_CONTENT));
					TableRow tr_body_row3 = new TableRow(Question_Bank_View_Boookmark_Main_Categorized.this);
					tr_body_row3.setBackgroundColor(Color.parseColor("#ffffff"));
					tr_body_row3.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

					TextView col_body22 = new TextView(Question_Bank_View_Boookmark_Main_Categorized.this);
					col_body22.setWidth(55);
					col_body22.setVisibility(View.INVISIBLE);

					col_body22.setGravity(Gravity.CENTER_VERTICAL);
					// Third row: a Show Answer button that toggles the hidden answer row of the
					// same entry.
					final Button btn_show = new Button(Question_Bank_View_Boookmark_Main_Categorized.this);
					btn_show.setWidth(390);
					btn_show.setHeight(70);
					btn_show.setText("Show Answer");
					btn_show.setTextSize(10);
					btn_show.setBackgroundColor(android.R.color.transparent);
					btn_show.setTextColor(Color.parseColor("#0b0b61"));
					btn_show.setId(parseId(table_body_number_array.get(ii)));
					btn_show.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							// isShown is false while the answer row is GONE, so the first tap
							// reveals it and relabels the button, and the next tap hides it again.
							if (!tr_body_row2.isShown()) {
								btn_show.setText("Hide Answer");
								tr_body_row2.setVisibility(View.VISIBLE);
							} else {
								btn_show.setText("Show Answer");
								tr_body_row2.setVisibility(View.GONE);
							}
						}
					});

					tr_body_row3.addView(col_body22);
					tr_body_row3.addView(btn_show);

					table_body.addView(tr_body_row3, new TableLayout.LayoutParams(LayoutParams.MATCH_PARENT,
							LayoutParams.WRAP_CONTENT));
					ii++;
					// Odd loop indices shade all three rows of that entry; with i = 1, the second
					// entry turns lavender while the first stays white.
					if (i % 2 != 0) {
						tr_body_row.setBackgroundColor(Color.parseColor("#CBC6F2"));
						tr_body_row2.setBackgroundColor(Color.parseColor("#CBC6F2"));
						tr_body_row3.setBackgroundColor(Color.parseColor("#CBC6F2"));
					}

				}
			} else {
				Toast.makeText(getApplicationContext(), "Nothing Bookmarked", Toast.LENGTH_SHORT).show();
			}

		}
	}

	/**
	 * Sends one remove-bookmark request; the question id comes from s1 as it stood when this task
	 * was constructed.
	 */
	public class delete_bookmark extends AsyncTask<Void, Void, Void> {
		String url = "http://quiz-server.example/questionbank/AnroidQuestionBank.aspx?type=RemoveBookMark&CategoryId="
				+ category_id + "&QuestionId=" + s1 + "&UserId=" + userid;
		private static final String TAG_POSTS = "POSTS";

		HashMap<String, String> map = new HashMap<String, String>();

		boolean done = false;

		private static final String TAG_RESPONSE = "response";

		public Boolean flag;
		public AlertDialog mAlertDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			Log.v("url for bookmark", url);
			try {

				// The dialog is shown as cancelable and then made non-cancelable, so it stays up
				// until onPostExecute dismisses it.
				mAlertDialog = new ProgressDialog(Question_Bank_View_Boookmark_Main_Categorized.this);
				mAlertDialog.setCancelable(true);
				mAlertDialog.setMessage("Removing Bookmark  ....");
				mAlertDialog.show();
				mAlertDialog.setCancelable(false);
				mAlertDialog.setCanceledOnTouchOutside(false);
				Log.v("url", url);
			} catch (Exception e) {
			}
		}

		protected Void doInBackground(Void... args) {

			try {
				XMLParser parser = new XMLParser();
				String xml = parser.getXmlFromUrl(url);

				Document doc = parser.getDomElement(xml);

				// Stops at the first POSTS element that has a response value, setting flag to
				// true; an element without one sets flag to false and done to true.
				NodeList nl = doc.getElementsByTagName(TAG_POSTS);

				for (int i = 0; i < nl.getLength(); i++) {
					Element e = (Element) nl.item(i);
					response = parser.getValue(e, TAG_RESPONSE).toString();
					if (response != null) {
						flag = true;
						return null;
					} else {
						flag = false;
						done = true;
						Log.v("Error.......", "Wrong Data");
					}

				}

			} catch (Exception e) {
				// Network or parse failures are reported by a toast posted to the UI thread.
				runOnUiThread(new Runnable() {
					public void run() {
						Toast.makeText(getApplicationContext(), "Network Error", Toast.LENGTH_LONG).show();
					}
				});

			}

			return null;
		}

		/**
		 * Closes the progress dialog, then shows the error alert only when flag is false.
		 */
		protected void onPostExecute(Void args) {
			super.onPostExecute(args);
			mAlertDialog.dismiss();
			try {

				if (!flag) {

					AlertDialog alertDialog = new AlertDialog.Builder(Question_Bank_View_Boookmark_Main_Categorized.this)
							.create();

					// Setting Dialog Title
					alertDialog.setTitle("Bookmark Error !");

					// Setting Dialog Message
					alertDialog.setMessage("Invalid Entry");

					// Setting Icon to Dialog
					alertDialog.setIcon(R.drawable.cross);

					// Setting OK Button
					alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
						// The OK handler does nothing itself; pressing a button of an AlertDialog
						// closes the dialog by default.
						public void onClick(final DialogInterface dialog, final int which) {

						}
					});

					// Showing Alert Message
					alertDialog.show();
				}

				// Both branches dismiss the progress dialog again, so the outcome of done makes no
				// difference here.
				if (done == true) {
					mAlertDialog.dismiss();

				} else {
					mAlertDialog.dismiss();
				}
			} catch (Exception e) {
				Log.v("Error in onprogress :", e.toString());
			}
		}

	}
}
