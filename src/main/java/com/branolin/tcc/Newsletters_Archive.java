/*
 * Lets the user pick a year and then a month from a newsletter archive fetched as XML, then opens
 * the details screen for that choice. onCreate reads the stored member data and the category id
 * passed in by the launching intent, and starts get_year if the device is online. Picking a year
 * runs get_month, and picking a month forwards the category, year, month id and month name to
 * Newsletters_Archive_Details. The two background tasks fill the shared list fields off the UI
 * thread and bind them to the spinners in onPostExecute. The menu button builds a navigation
 * dialog whose buttons start other screens and finish this one.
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
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class Newsletters_Archive extends Activity {

	/**
	 * Filled by get_year with a "Select Year" entry at index 0 followed by one year per POST
	 * element; entries are only appended, never removed, in this code.
	 */
	ArrayList<String> list_year = new ArrayList<String>();

	Spinner sp_year, sp_month;
	ImageButton ib_menu, ib_cross;

	/**
	 * Kept index-aligned with list_month_name, so a month spinner position picks the matching id
	 * here; index 0 holds the placeholder pair added by get_month.
	 */
	ArrayList<String> list_month_id;
	ArrayList<String> list_month_name;

	/**
	 * Category_ID comes from the launching intent and is put into both request URLs and into the
	 * details intent; selected_year is read by get_month's URL when that task is created.
	 */
	String Category_ID = "", selected_year = "", selected_month = "";
	String selected_month_name = "", first_name = "", batch_id = "";
	Dialog dialog;
	Button glossary, newsletters, topstories, planetk, economydata, whoswho;
	Button logout, questionbank;

	Button famousprofile, announcement, noticeboard, contact, newbatches,
			schedule;

	String user_name = "";
	/**
	 * Refers to the activity itself, so the navigation Dialog can be built inside the anonymous
	 * click listener, where this means the listener.
	 */
	final Context context = this;
	TextView tv_user_first_name, tv_month;
	LinearLayout logout_layout, logout_layout_line;
	Button cat_lab_test;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.newsletters_archive);

		// Must run after setContentView, because findViewById searches the layout inflated there,
		// and the listeners below use these views.
		initialize();

		list_month_id = new ArrayList<String>();
		list_month_name = new ArrayList<String>();

		SharedPreferences prefs3 = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());
		// MEM1 is the signed-in user name and is empty when no one is signed in; the menu's logout
		// entry is hidden in that case, and logout blanks these keys.
		user_name = prefs3.getString("MEM1", "");
		batch_id = prefs3.getString("MEM_BATCH_ID", "");
		first_name = prefs3.getString("MEM_FIRST_NAME", "");

		Category_ID = getIntent().getStringExtra("Category_ID");

		// Without a connection no request is made, so the year spinner never gets an adapter and
		// the month spinner stays unused.
		if (NetUtils.isNetworkConnected(this)) {
			new get_year().execute();
		} else {
			NetUtils.showNoInternet(this);
		}

		// The greeting is set only when a first name is stored; Html.fromHtml renders the bold and
		// italic markup.
		if (!first_name.equals("")) {
			tv_user_first_name.setText(Html.fromHtml("<b>Welcome</b> <i>"
					+ first_name + "</i>"));

		}
		
		// Each tap builds a fresh dialog and stores it in the dialog field, so the logout and
		// close handlers dismiss the instance currently shown.
		ib_menu.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				Intent intentVibrate = new Intent(getApplicationContext(),
						VibrateService.class);
				startService(intentVibrate);

				dialog = new Dialog(context);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.getWindow().getAttributes().windowAnimations = R.style.MyAnimation_Window;
				dialog.setContentView(R.layout.nevigation_dialog);

				economydata = (Button) dialog.findViewById(R.id.economydata);

				whoswho = (Button) dialog.findViewById(R.id.whoswho);

				logout = (Button) dialog.findViewById(R.id.logout);

				planetk = (Button) dialog.findViewById(R.id.planetk);

				economydata = (Button) dialog.findViewById(R.id.economydata);

				whoswho = (Button) dialog.findViewById(R.id.whoswho);

				logout = (Button) dialog.findViewById(R.id.logout);

				ib_cross = (ImageButton) dialog.findViewById(R.id.ib_cross);

				logout_layout = (LinearLayout) dialog
						.findViewById(R.id.logout_layout);
				logout_layout_line = (LinearLayout) dialog
						.findViewById(R.id.logout_layout_line);

				// Logout is only offered to a signed-in user
				if (user_name.length() <= 0) {
					logout_layout.setVisibility(View.GONE);
					logout_layout_line.setVisibility(View.GONE);
				}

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

				Button btn_readingtest = (Button) dialog
						.findViewById(R.id.btn_readingtest);
				// The test entries start their screen with FLAG_ACTIVITY_CLEAR_TOP and finish this
				// activity; the other entries below finish without that flag.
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

				Button btn_gktest = (Button) dialog.findViewById(R.id.btn_gktest);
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

				// The contact screen is opened only when a network is available; otherwise the
				// no-internet notice is shown and the dialog stays open.
				contact.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (NetUtils.isNetworkConnected(Newsletters_Archive.this)) {
							Intent in = new Intent(getApplicationContext(),
									Contact.class);
							in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(in);
							finish();
						} else {
							NetUtils.showNoInternet(Newsletters_Archive.this);
						}
					}
				});

				planetk.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent in = new Intent(getApplicationContext(),
								Tcc_Menu.class);
						startActivity(in);
						finish();
					}
				});

				economydata.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent in = new Intent(getApplicationContext(),
								Category_Menu.class);
						startActivity(in);
						finish();
					}
				});

				whoswho.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent in = new Intent(getApplicationContext(),
								Who_Category_Menu.class);
						startActivity(in);
						finish();
					}
				});

				// commit writes the five blanked keys synchronously before the menu screen starts,
				// so that screen reads the signed-out state.
				logout.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						SharedPreferences prefs = PreferenceManager
								.getDefaultSharedPreferences(Newsletters_Archive.this);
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

				// Only closes the dialog, with the same vibration as opening it, leaving this
				// screen in place.
				ib_cross.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

						Intent intentVibrate = new Intent(
								getApplicationContext(), VibrateService.class);
						startService(intentVibrate);

						dialog.dismiss();

					}
				});

				newsletters.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent in = new Intent(getApplicationContext(),
								Newsletter_First.class);
						startActivity(in);
						finish();
					}
				});

				glossary.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent in = new Intent(getApplicationContext(),
								Glossary_First.class);
						startActivity(in);
						finish();
					}
				});
				topstories.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent in = new Intent(getApplicationContext(),
								Topstories_First.class);
						startActivity(in);
						finish();
					}
				});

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
								Notice_Board_Announcement_First_ViewAll.class);
						startActivity(in);
						finish();
					}
				});
				dialog.show();
			}
		});

		// Both month lists are cleared on every year choice. Position 0 is the "Select Year"
		// placeholder: the month controls are hidden and an empty adapter replaces any earlier
		// months. Any other position shows them and starts get_month. selected_year must be set
		// first because get_month builds its URL when constructed.
		sp_year.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				selected_year = sp_year.getSelectedItem().toString();
				list_month_id.clear();
				list_month_name.clear();
				if (arg2 == 0) {
					sp_month.setVisibility(View.INVISIBLE);
					tv_month.setVisibility(View.INVISIBLE);

					ArrayAdapter<String> adapter = new ArrayAdapter<String>(
							Newsletters_Archive.this,
							android.R.layout.simple_spinner_item,
							list_month_name);
					sp_month.setAdapter(adapter);
				}

				if (arg2 != 0) {
					sp_month.setVisibility(View.VISIBLE);
					tv_month.setVisibility(View.VISIBLE);
					new get_month().execute();
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});

		// Position 0 is "Select Month", which is selected when a new adapter is bound, so binding
		// alone never navigates. For example, with ids [000000, A, B] and names [Select Month, X,
		// Y], picking position 2 sends id B and name Y, then this screen finishes.
		sp_month.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				if (arg2 != 0) {
					selected_month_name = sp_month.getSelectedItem().toString();
					selected_month = list_month_id.get(arg2).toString();

					Intent Newsletters_Archive_Details = new Intent(
							getApplicationContext(),
							Newsletters_Archive_Details.class);
					Newsletters_Archive_Details.putExtra("Category_ID",
							Category_ID);
					Newsletters_Archive_Details.putExtra("selected_year",
							selected_year);
					Newsletters_Archive_Details.putExtra("selected_month",
							selected_month);
					Newsletters_Archive_Details.putExtra("selected_month_name",
							selected_month_name);
					startActivity(Newsletters_Archive_Details);
					finish();
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
	}

	/**
	 * Back always opens Newsletter_First and finishes this activity; the event is still passed to
	 * the superclass afterwards.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent i = new Intent(getApplicationContext(),
					Newsletter_First.class);
			startActivity(i);
			finish();
		}

		return super.onKeyDown(keyCode, event);
	}

	private void initialize() {
		sp_year = (Spinner) findViewById(R.id.sp_year);
		sp_month = (Spinner) findViewById(R.id.sp_month);
		tv_month = (TextView) findViewById(R.id.tv_month);
		ib_menu = (ImageButton) findViewById(R.id.ib_menu);
		tv_user_first_name = (TextView) findViewById(R.id.user_name);
	}

	/** Get List of year */
	public class get_year extends AsyncTask<Void, Void, Void> {

		/**
		 * Shown in onPreExecute and dismissed in onPostExecute; back can cancel it, but a touch
		 * outside cannot.
		 */
		public AlertDialog mAlertDialog;

		private static final String TAG_POSTS = "POST";
		private static final String TAG_YEAR = "Year";

		/**
		 * Built once when the task object is created, from the Category_ID and batch_id held at
		 * that moment.
		 */
		String url = "http://www.archive-service.example/newsletter/AndroidNewslwtter.aspx?type=ArchiveYear&CategoryId=" + Category_ID
				+ "&BatchId=" + batch_id;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Any exception while creating or showing the progress dialog is ignored, so the
			// request still runs.
			try {
				mAlertDialog = new ProgressDialog(Newsletters_Archive.this);
				mAlertDialog.setCancelable(true);
				mAlertDialog.setMessage("Loading...");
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
				// Runs on the UI thread after doInBackground returns, so the adapter is created
				// over list_year only once the background appends have finished.
				ArrayAdapter<String> adapter = new ArrayAdapter<String>(
						Newsletters_Archive.this,
						android.R.layout.simple_spinner_item, list_year);
				adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				sp_year.setAdapter(adapter);

			} catch (Exception e) {
				Log.v("Error in onprogress :", e.toString());
			}
		}

		@Override
		protected Void doInBackground(Void... params) {
			// Downloads the XML, parses it to a DOM and appends each POST element's Year value. On
			// any exception a "Network Error" toast is posted to the UI thread, since toasts must
			// be shown there, and onPostExecute still binds whatever was appended.
			try {
				XMLParser parser = new XMLParser();
				String xml = parser.getXmlFromUrl(url);
				Document doc = parser.getDomElement(xml);
				NodeList nl = doc.getElementsByTagName(TAG_POSTS);

				// Added after parsing succeeds, so if the fetch fails the list stays empty; when
				// it is present, the year listener treats index 0 as no choice.
				list_year.add("Select Year");
				for (int i = 0; i < nl.getLength(); i++) {
					Element e = (Element) nl.item(i);
					String yearD = parser.getValue(e, TAG_YEAR).toString();

					list_year.add(yearD);
				}
			} catch (Exception e) {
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

	/** Get List of months for the selected year */
	public class get_month extends AsyncTask<Void, Void, Void> {

		public AlertDialog mAlertDialog;

		private static final String TAG_POSTS = "POST";
		private static final String TAG_MONTH_ID = "MonthID";
		private static final String TAG_MONTH_NAME = "MonthName";

		/**
		 * Reads selected_year at construction, which is why the year listener sets that field
		 * before calling new get_month().
		 */
		String url = "http://www.archive-service.example/newsletter/AndroidNewslwtter.aspx?type=ArchiveMonth&CategoryId="
				+ Category_ID + "&BatchId=" + batch_id
				+ "&Year=" + selected_year;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			try {
				// Same progress handling as get_year: shown before the request, cancelable only by
				// back, and failures here are ignored.
				mAlertDialog = new ProgressDialog(Newsletters_Archive.this);
				mAlertDialog.setCancelable(true);
				mAlertDialog.setMessage("Loading...");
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
				// Binds only the names; the ids stay in list_month_id and are looked up by
				// position in the month listener.
				ArrayAdapter<String> adapter = new ArrayAdapter<String>(
						Newsletters_Archive.this,
						android.R.layout.simple_spinner_item, list_month_name);
				adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				sp_month.setAdapter(adapter);

			} catch (Exception e) {
				Log.v("Error in onprogress :", e.toString());
			}
		}

		@Override
		protected Void doInBackground(Void... params) {
			// Fetches the months for the chosen year and appends each POST element's MonthID and
			// MonthName to the two lists at the same index. On failure the toast is posted to the
			// UI thread and onPostExecute binds whatever was added.
			try {
				XMLParser parser = new XMLParser();
				String xml = parser.getXmlFromUrl(url);
				Document doc = parser.getDomElement(xml);
				NodeList nl = doc.getElementsByTagName(TAG_POSTS);

				// The placeholder pair is added to both lists together so that spinner position i
				// maps to list_month_id index i for every real month.
				list_month_id.add("000000");
				list_month_name.add("Select Month");
				for (int i = 0; i < nl.getLength(); i++) {
					Element e = (Element) nl.item(i);
					String panelId = parser.getValue(e, TAG_MONTH_ID)
							.toString();
					String panelName = parser.getValue(e, TAG_MONTH_NAME)
							.toString();

					list_month_id.add(panelId);
					list_month_name.add(panelName);
				}
			} catch (Exception e) {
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

}
