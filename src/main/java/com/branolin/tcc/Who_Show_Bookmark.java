/*
 * Shows the bookmarked rows of one sub-category as a table, with a checkbox on each row, and lets
 * the user remove bookmarks. onCreate reads ids and names from the launching intent and user
 * details from the default shared preferences, then starts get_CheckedData. That task's background
 * step parses the server's XML into a heading list, a flat body list and a list of row ids, and
 * its UI step builds the table rows and checkboxes from those lists. The remove button reads the
 * checkboxes, starts one remove_bookmark task per checked row and drops that row from the table.
 * The menu button opens a navigation dialog, and the back key returns to Who_Sub_Category_Detail
 * with the same category extras.
 */
package com.branolin.tcc;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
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

public class Who_Show_Bookmark extends Activity {
	TextView tv_category_name, tv_source, tv_user_first_name;

	TableRow table_row_heading;
	TableLayout table_heading, table_body;
	Button btn_remove_bookmark, logout, planetk, economydata,
			newsletters, glossary, whoswho, questionbank, famousprofile,
			noticeboard, newbatches, schedule, announcement, contact,
			topstories, cat_lab_test;
	ImageButton menu_button, ib_cross;

	/**
	 * One checkbox per bookmarked row, in row order. Each box's view id is set to that row's c0
	 * value, which the remove handler later sends as the data id.
	 */
	CheckBox[] chk;
	Dialog dialog;

	final Context context = this;
	LinearLayout logout_layout, logout_layout_line;

	String sub_category_name = "", sub_category_id = "", userid = "",
			category_id = "", No_of_col = "", category_name = "",
			user_id = "", user_name = "", first_name = "";
	/**
	 * q indexes chk and checked_col_id_array_list together while rows are built. counter counts
	 * checked boxes in the remove handler.
	 */
	int no_of_col_int = 0, q = 0, row_length = 0, counter = 0;
	/**
	 * s1 holds the data id of the row being removed, and remove_bookmark reads it when the task
	 * object is constructed.
	 */
	String categoryname = "", categoryid = "", row_length_string = "", s1 = "";

	/**
	 * Filled in get_CheckedData.doInBackground. The heading list holds the N column titles, and
	 * the body list holds N values per bookmarked row back to back. checked_col_id_array_list
	 * holds one c0 id per bookmarked row, so the body size is N times its size.
	 */
	ArrayList<String> table_heading_array, table_body_array, col_names_array_list, checked_col_id_array_list;

	/**
	 * Row views indexed by row number, like chk, so the remove handler can detach a row by the
	 * same index as its checkbox.
	 */
	TableRow[] tr_body_row;

	Button btn_ok_bookmark;

	String response = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.who_show_bookmark);

		initialize();

		// key1 is the user id placed in both request URLs. key3 is the column count N, which the
		// background task parses with Integer.parseInt, so it must be a numeric string.
		Intent intent = getIntent();
		userid = intent.getStringExtra("key1");
		sub_category_id = intent.getStringExtra("key2");
		No_of_col = intent.getStringExtra("key3");
		sub_category_name = intent.getStringExtra("key4");
		category_name = intent.getStringExtra("key5");
		category_id = intent.getStringExtra("key6");

		tv_category_name.setText(category_name);
		tv_source.setText(" - " + sub_category_name);

		SharedPreferences prefs3 = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());

		user_id = prefs3.getString("MEM3", "");
		Log.v("User_id_test1:::", userid);

		// An empty MEM1 value later hides the logout entry in the menu dialog.
		user_name = prefs3.getString("MEM1", "");

		Log.v("User_name_test1:::", user_name);

		first_name = prefs3.getString("MEM_FIRST_NAME", "");

		// Loading starts only when a network connection is present. Without one, no table is
		// built.
		if (NetUtils.isNetworkConnected(Who_Show_Bookmark.this)) {
			new get_CheckedData().execute();
		} else {
			NetUtils.showNoInternet(Who_Show_Bookmark.this);
		}

		// The greeting is set only when a first name is stored; otherwise the layout's own text
		// stays.
		if (!first_name.equals("")) {
			tv_user_first_name
					.setText(Html.fromHtml("<b>Welcome</b> <i>" + first_name
							+ "</i>"));

		}

		// Builds a fresh navigation dialog on each tap. Every entry starts its target activity and
		// finishes this one, and the test entries also set FLAG_ACTIVITY_CLEAR_TOP.
		menu_button.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intentVibrate = new Intent(
						getApplicationContext(),
						com.branolin.tcc.VibrateService.class);
				startService(intentVibrate);
				dialog = new Dialog(context);
				// Hide the Title Bar
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

				dialog.getWindow().getAttributes().windowAnimations = R.style.MyAnimation_Window;

				// Set the dialog's content view
				dialog.setContentView(R.layout.nevigation_dialog);
				// These lookups search the dialog's layout, so they must follow
				// dialog.setContentView.
				planetk = (Button) dialog.findViewById(R.id.planetk);
				economydata = (Button) dialog.findViewById(R.id.economydata);
				whoswho = (Button) dialog.findViewById(R.id.whoswho);
				glossary = (Button) dialog.findViewById(R.id.glossary);
				questionbank = (Button) dialog.findViewById(R.id.questionbank);
				newsletters = (Button) dialog.findViewById(R.id.newsletters);
				topstories = (Button) dialog.findViewById(R.id.topstories);
				famousprofile = (Button) dialog.findViewById(R.id.famousprofile);
				noticeboard = (Button) dialog.findViewById(R.id.notice_board);
				newbatches = (Button) dialog.findViewById(R.id.newbatches);
				schedule = (Button) dialog.findViewById(R.id.shedule);
				announcement = (Button) dialog.findViewById(R.id.announcement);
				logout = (Button) dialog.findViewById(R.id.logout);
				contact = (Button) dialog.findViewById(R.id.contact);

				Button btn_readingtest = (Button) dialog.findViewById(R.id.btn_readingtest);
				btn_readingtest.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent in = new Intent(getApplicationContext(),
								Reading_Test_Main.class);
						in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(in);
						finish();

					}
				});

				Button btn_gktest = (Button) dialog
						.findViewById(R.id.btn_gktest);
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

				Button btn_archivetest = (Button) dialog
						.findViewById(R.id.btn_archivetest);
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

				Button btn_remotetest = (Button) dialog
						.findViewById(R.id.btn_remotetest);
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

				Button btn_subjecttest = (Button) dialog
						.findViewById(R.id.btn_subjecttest);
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
						Intent in = new Intent(getApplicationContext(),
								Menu_Test_Platform.class);
						in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(in);
						finish();
					}
				});

				contact.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// The contact screen opens only with a network connection; otherwise the
						// no-internet notice is shown and this screen stays open.
						if (NetUtils.isNetworkConnected(Who_Show_Bookmark.this)) {
							Intent in = new Intent(getApplicationContext(),
									Contact.class);
							in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(in);
							finish();
						} else {
							NetUtils.showNoInternet(Who_Show_Bookmark.this);
						}
					}
				});

				ib_cross = (ImageButton) dialog.findViewById(R.id.ib_cross);

				logout_layout = (LinearLayout) dialog
						.findViewById(R.id.logout_layout);
				logout_layout_line = (LinearLayout) dialog
						.findViewById(R.id.logout_layout_line);

				// The logout row and its divider stay visible only when a user name is stored.
				if (user_name.length() > 0) {

				} else {
					logout_layout.setVisibility(View.GONE);
					logout_layout_line.setVisibility(View.GONE);
				}

				planetk.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent in = new Intent(getApplicationContext(),
								com.branolin.tcc.Tcc_Menu.class);
						startActivity(in);
						finish();

					}
				});

				economydata.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent in = new Intent(getApplicationContext(),
								com.branolin.tcc.Category_Menu.class);
						startActivity(in);
						finish();
					}
				});

				whoswho.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent in = new Intent(getApplicationContext(),
								com.branolin.tcc.Who_Category_Menu.class);
						startActivity(in);
						finish();
					}

				});

				logout.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Blanks the stored member keys, including the MEM1 and MEM_FIRST_NAME
						// values this screen reads. commit writes them synchronously before
						// Tcc_Menu starts.
						SharedPreferences prefs = PreferenceManager
								.getDefaultSharedPreferences(Who_Show_Bookmark.this);
						SharedPreferences.Editor e = prefs.edit();
						e.putString("MEM1", "");
						e.putString("MEM2", "");
						e.putString("MEM3", "");
						e.putString("MEM_BATCH_ID", "");
						e.putString("MEM_FIRST_NAME", "");
						e.commit(); // commit changes
						Intent in = new Intent(getApplicationContext(),
								com.branolin.tcc.Tcc_Menu.class);
						startActivity(in);
						finish();
						dialog.dismiss();

					}
				});

				ib_cross.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intentVibrate = new Intent(
								getApplicationContext(),
								com.branolin.tcc.VibrateService.class);
						startService(intentVibrate);
						dialog.dismiss();
					}
				});

				newsletters.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent in = new Intent(getApplicationContext(),
								com.branolin.tcc.Newsletter_First.class);
						startActivity(in);
						finish();
					}
				});

				glossary.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent in = new Intent(getApplicationContext(),
								com.branolin.tcc.Glossary_First.class);
						startActivity(in);
						finish();
					}
				});

				questionbank.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent in = new Intent(getApplicationContext(),
								com.branolin.tcc.Question_Bank_First.class);
						startActivity(in);
						finish();
					}
				});

				famousprofile.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent in = new Intent(getApplicationContext(),
								com.branolin.tcc.Famous_Profile_First.class);
						startActivity(in);
						finish();
					}
				});

				noticeboard.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent in = new Intent(getApplicationContext(),
								com.branolin.tcc.Notice_Board_Menu.class);
						startActivity(in);
						finish();
					}
				});

				newbatches.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent in = new Intent(getApplicationContext(),
								com.branolin.tcc.Notice_Board_New_Batches_First.class);
						startActivity(in);
						finish();
					}
				});

				schedule.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent in = new Intent(getApplicationContext(),
								com.branolin.tcc.Notice_Board_Schedule_First.class);
						startActivity(in);
						finish();
					}
				});

				announcement.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent in = new Intent(getApplicationContext(),
								com.branolin.tcc.Notice_Board_Announcement_First_ViewAll.class);
						startActivity(in);
						finish();
					}
				});

				dialog.show();

			}
		});

		btn_remove_bookmark.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The row count is the number of body values divided by the number of headings;
				// with N=3 and 9 body values this gives 3, which matches chk's length.
				// table_body_array is never shrunk, so this number stays the same after removals.
				row_length = table_body_array.size() / table_heading_array.size();
				row_length_string = Integer.toString(row_length);

				// The first pass only counts checked boxes, to choose between removing rows and
				// showing the hint dialog.
				for (int ii = 0; ii < row_length; ii++) {
					if (chk[ii].isChecked()) {
						counter++;
					}
				}
				if (counter != 0) {

					for (int qqq = 0; qqq < row_length; qqq++) {
						if (chk[qqq].isChecked()) {

							// the checkbox id is the data id of its row
							s1 = Integer.toString(chk[qqq].getId());

							if (NetUtils
									.isNetworkConnected(Who_Show_Bookmark.this)) {
								// The task's url field is built when the object is constructed
								// here on the UI thread. It therefore captures the current s1
								// before the loop reaches the next checked box, so each task
								// carries its own data id.
								new remove_bookmark().execute();
							} else {
								NetUtils.showNoInternet(Who_Show_Bookmark.this);
							}

							// The row leaves the table right away, without waiting for the
							// server's answer.
							table_body.removeView(tr_body_row[qqq]);

							counter = 0;
						}
					}

					// Removed rows' boxes are detached but still in chk. Unchecking them here
					// keeps them from being counted on the next press.
					for (int iii = 0; iii < row_length; iii++) {
						if (chk[iii].isChecked()) {
							chk[iii].setChecked(false);
						}
					}

				} else {
					// When no box is checked, a hint dialog opens; its OK button vibrates and
					// cancels it.
					dialog = new Dialog(context);
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.getWindow().setBackgroundDrawable(
							new ColorDrawable(0));
					dialog.setContentView(R.layout.dialog_selecting_checkbox);
					btn_ok_bookmark = (Button) dialog
							.findViewById(R.id.btn_ok_bookmark);
					btn_ok_bookmark.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intentVibrate = new Intent(
									getApplicationContext(),
									com.branolin.tcc.VibrateService.class);
							startService(intentVibrate);
							dialog.cancel();
						}
					});
					dialog.show();

				}
			}

		});
	}

	/**
	 * Binds the layout's views. It must run after setContentView, because findViewById searches
	 * the layout set there.
	 */
	private void initialize() {

		tv_category_name = (TextView) findViewById(R.id.tv_category_name);
		tv_source = (TextView) findViewById(R.id.tv_source);
		table_row_heading = (TableRow) findViewById(R.id.table_row_heading);
		table_body = (TableLayout) findViewById(R.id.table_body);
		btn_remove_bookmark = (Button) findViewById(R.id.btn_remove_bookmark);
		menu_button = (ImageButton) findViewById(R.id.ib_menu);
		tv_user_first_name = (TextView) findViewById(R.id.user_name);

	}

	/**
	 * The back key rebuilds the sub-category extras for Who_Sub_Category_Detail and finishes this
	 * screen. The event is still passed on to the default handling afterwards.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			Bundle bundle = new Bundle();
			bundle.putString("sub_category_name", sub_category_name);
			bundle.putString("sub_category_id", sub_category_id);
			bundle.putString("category_name", category_name);
			bundle.putString("category_id", category_id);

			Intent i = new Intent(getApplicationContext(),
					Who_Sub_Category_Detail.class);
			i.putExtras(bundle);
			startActivity(i);
			finish();

		}
		return super.onKeyDown(keyCode, event);

	}

	/**
	 * Loads the user's rows for this sub-category and builds the table. The background step fills
	 * the shared list fields, and onPostExecute turns them into views on the UI thread.
	 */
	public class get_CheckedData extends AsyncTask<Void, Void, Void> {

		public AlertDialog mAlertDialog;

		private static final String TAG_POSTS = "POST";
		private static final String TAG_BOOKMARK = "BookMark";
		private static final String TAG_COL_ID = "c0";

		/**
		 * Built at construction, so the URL uses the userid and sub_category_id set in onCreate
		 * before execute.
		 */
		String url = "http://www.quizportal.example/whosewho/AndroidWhosewho.aspx?type=SelectDataTableBookMark&userId="
				+ userid + "&SubCategoryId=" + sub_category_id;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			Log.v("url for get  checked table data", url);

			try {
				// Any exception while showing the progress dialog is swallowed, and loading goes
				// on without it.
				mAlertDialog = new ProgressDialog(Who_Show_Bookmark.this);
				mAlertDialog.setCancelable(true);
				mAlertDialog.setMessage("Loading Bookmarked Data....");
				mAlertDialog.show();
				mAlertDialog.setCanceledOnTouchOutside(false);
			} catch (Exception e) {
			}
		}

		@SuppressLint("ResourceAsColor")
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if (mAlertDialog.isShowing()) {
				mAlertDialog.dismiss();
			}

			// Sized to the number of bookmarked rows. The conditional avoids dividing by zero when
			// no heading was parsed.
			chk = new CheckBox[table_heading_array.size() > 0
					? table_body_array.size() / table_heading_array.size() : 0];

			int body_count = 0;

			if (table_body_array.size() > 0) {
				tr_body_row = new TableRow[500];

				// Runs once per bookmarked row; with N=3 and 9 body values, i runs from 0 to 2.
				for (int i = 0; i < table_body_array.size()
						/ no_of_col_int; i++) {
					// The heading row is added once, before the first body row. Each title cell is
					// followed by a white "|" separator.
					if (i == 0 && table_heading_array.size() > 0) {
						TableRow tr_head_row = new TableRow(
								Who_Show_Bookmark.this);
						tr_head_row.setBackgroundColor(Color
								.parseColor("#0000A0"));
						tr_head_row.setLayoutParams(new LayoutParams(
								LayoutParams.FILL_PARENT,
								LayoutParams.WRAP_CONTENT));

						for (int mi = 0; mi < table_heading_array.size(); mi++) {
							TextView col_dead = new TextView(
									Who_Show_Bookmark.this);
							col_dead.setWidth(230);
							col_dead.setGravity(Gravity.CENTER);
							col_dead.setText("\n"
									+ table_heading_array.get(mi) + "\n");
							col_dead.setTextColor(Color.WHITE);
							col_dead.setTypeface(Typeface.DEFAULT_BOLD);
							col_dead.setPadding(3, 0, 0, 0);

							TextView line = new TextView(
									Who_Show_Bookmark.this);
							line.setText("\n" + "|");
							line.setTextColor(Color.WHITE);

							line.setPadding(5, 0, 0, 0);

							tr_head_row.addView(col_dead);
							tr_head_row.addView(line);
						}

						table_body.addView(tr_head_row,
								new TableLayout.LayoutParams(
										LayoutParams.FILL_PARENT,
										LayoutParams.WRAP_CONTENT));

					}

					tr_body_row[i] = new TableRow(Who_Show_Bookmark.this);
					tr_body_row[i].setBackgroundColor(Color
							.parseColor("#CBC6F2"));
					tr_body_row[i].setLayoutParams(new LayoutParams(
							LayoutParams.FILL_PARENT,
							LayoutParams.FILL_PARENT));

					for (int j = 0; j < no_of_col_int; j++) {
						// Rows with an even i turn white over the lavender set above, which gives
						// alternating stripes.
						if (i % 2 == 0) {
							tr_body_row[i].setBackgroundColor(Color
									.parseColor("#ffffff"));
						}
						// body_count + j walks the flat body list. For example, with N=3, row 1
						// reads indices 3, 4 and 5.
						if (body_count < table_body_array.size()) {
							Log.v("body_arr pos",
									Integer.toString(body_count + j));
							TextView col_body = new TextView(
									Who_Show_Bookmark.this);
							col_body.setWidth(230);
							col_body.setGravity(Gravity.LEFT);
							col_body.setText(table_body_array
									.get(body_count + j) + "\n");
							col_body.setTextColor(Color
									.parseColor("#0000A0"));
							col_body.setPadding(3, 0, 0, 0);

							TextView line = new TextView(
									Who_Show_Bookmark.this);
							line.setGravity(Gravity.CENTER_HORIZONTAL);
							line.setText("|");
							line.setTextColor(Color.WHITE);
							line.setPadding(5, 0, 0, 0);

							tr_body_row[i].addView(col_body);
							tr_body_row[i].addView(line);
						}
					}

					// q advances together with i, so chk[q] and checked_col_id_array_list.get(q)
					// belong to the same row. parseInt throws if the c0 value is not an integer.
					chk[q] = new CheckBox(Who_Show_Bookmark.this);
					// the row's data id becomes the checkbox id
					int temp = (int) Integer.parseInt(checked_col_id_array_list
							.get(q));
					chk[q].setId(temp);

					chk[q].setButtonDrawable(R.drawable.custom_checkbox_design);
					tr_body_row[i].addView(chk[q]);
					q++;
					table_body.addView(tr_body_row[i],
							new TableLayout.LayoutParams(
									LayoutParams.FILL_PARENT,
									LayoutParams.WRAP_CONTENT));
					// body_count moves to the first value of the next row. The remove button is
					// shown once at least one row exists.
					body_count += no_of_col_int;
					btn_remove_bookmark.setVisibility(Button.VISIBLE);
				}
			} else {
				// No bookmarked rows came back, or parsing failed before any were kept.
				Toast.makeText(
						getApplicationContext(),
						"No Bookmarks",
						Toast.LENGTH_LONG).show();
			}

		}

		/**
		 * Resets the lists, derives the column tag names and parses the response. Any failure is
		 * reported by a toast, and onPostExecute still runs with whatever the lists hold.
		 */
		protected Void doInBackground(Void... params) {
			try {
				table_heading_array = new ArrayList<String>();
				table_body_array = new ArrayList<String>();

				col_names_array_list = new ArrayList<String>();
				// A non-numeric N throws here and falls into the catch, which shows the network
				// error toast.
				no_of_col_int = Integer.parseInt(No_of_col);

				checked_col_id_array_list = new ArrayList<String>();

				// columns start at c1, because c0 holds the row id which is
				// not shown to the user
				for (int i = 1; i < no_of_col_int + 1; i++) {
					String col = "c" + i;
					col_names_array_list.add(col);
					Log.v("col_names_array_list" + Integer.toString(i),
							col_names_array_list.get(i - 1));
				}

				XMLParser parser = new XMLParser();
				String xml = parser.getXmlFromUrl(url);
				Document doc = parser.getDomElement(xml);
				NodeList nl = doc.getElementsByTagName(TAG_POSTS);

				for (int i = 0; i < nl.getLength(); i++) {

					Log.v("element", Integer.toString(nl.getLength()));
					Element e = (Element) nl.item(i);

					// The first POST element always supplies the column titles, whatever its
					// BookMark value.
					if (i == 0) {
						// first row should be store in table_heading ArrayList
						for (int ij = 0; ij < no_of_col_int; ij++) {
							table_heading_array.add(parser.getValue(e,
									col_names_array_list.get(ij)));

						}
					}
					if (i != 0) {
						// BookMark must be integer text; otherwise parseInt throws and parsing
						// stops in the catch.
						String numb = parser.getValue(e, TAG_BOOKMARK)
								.toString();
						// only rows marked as bookmarked are kept
						if (Integer.parseInt(numb) == 1) {
							for (int ijk = 0; ijk < no_of_col_int; ijk++) {
								table_body_array.add(parser.getValue(e,
										col_names_array_list.get(ijk)));
							}
							// The row's c0 id is stored in the same order as its body values, so
							// index q matches row q.
							checked_col_id_array_list.add(parser.getValue(e,
									TAG_COL_ID).toString());
							Log.v("checked_col_id_array_list",
									checked_col_id_array_list.toString());

						}
					}
				}
				Log.v("table_heading_array",
						Integer.toString(table_heading_array.size()));
				Log.v("table_body_array",
						Integer.toString(table_body_array.size()));

			} catch (Exception e) {
				// Toasts must be shown from the UI thread, so the error message is posted there
				// from this background step.
				runOnUiThread(new Runnable() {
					public void run() {
						Toast.makeText(
								getApplicationContext(),
								"Network Error",
								Toast.LENGTH_LONG).show();
					}
				});
			}
			return null;

		}
	}

	/**
	 * Asks the server to remove the bookmark for one data id and reports an error alert when the
	 * reply sets flag to false.
	 */
	public class remove_bookmark extends AsyncTask<Void, Void, Void> {

		public AlertDialog mAlertDialog;
		private static final String TAG_POSTS = "POSTS";
		private static final String TAG_RESPONSE = "response";

		/**
		 * Set only in doInBackground, and onPostExecute reads it.
		 */
		public Boolean flag;

		/**
		 * Uses s1 as it stands when the remove handler constructs this task, so later changes to
		 * s1 do not affect it.
		 */
		String url = "http://www.quizportal.example/whosewho/AndroidWhosewho.aspx?type=RemoveBookmark&userId="
				+ userid + "&subCatId=" + sub_category_id + "&dataId=" + s1;
		HashMap<String, String> map = new HashMap<String, String>();
		boolean done = false;

		protected void onPreExecute() {
			super.onPreExecute();
			try {
				mAlertDialog = new ProgressDialog(Who_Show_Bookmark.this);
				mAlertDialog.setCancelable(true);
				mAlertDialog.setMessage("Removing Bookmark  ....");
				mAlertDialog.show();
				mAlertDialog.setCancelable(false);
				mAlertDialog.setCanceledOnTouchOutside(false);
			} catch (Exception e) {
			}
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			mAlertDialog.dismiss();
			try {

				// The error alert appears only when doInBackground set flag to false; its OK
				// button just closes it.
				if (flag == false) {
					AlertDialog alertDialog = new AlertDialog.Builder(
							Who_Show_Bookmark.this).create();
					alertDialog.setTitle("Bookmark Remove Error !");
					alertDialog.setMessage("Invalid Entry");
					alertDialog.setIcon(R.drawable.cross);
					alertDialog.setButton("OK",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
								}
							});

					alertDialog.show();
				}

				// Both branches dismiss the progress dialog, which was already dismissed above.
				if (done == true) {
					mAlertDialog.dismiss();

				} else {

					mAlertDialog.dismiss();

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

				// Stops at the first POSTS element whose response value is not null and sets flag
				// to true; the response text itself is not inspected.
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
				// Network or parse failures show a toast on the UI thread, and onPostExecute still
				// runs afterwards.
				runOnUiThread(new Runnable() {
					public void run() {
						Toast.makeText(
								getApplicationContext(),
								"Network Error",
								Toast.LENGTH_LONG).show();
					}
				});
			}
			return null;
		}

	}
}
