/*
 * Shows the top stories that match a search query passed in the launching intent, plus a
 * navigation dialog leading to the app's other screens. onCreate binds the views through
 * initialize and reads the stored user name, first name and batch id from the default shared
 * preferences. It then starts get_search_list, but only when NetUtils reports a connection. The
 * task parses each POST element of the fetched XML into a map in the shared menuItems list on a
 * worker thread, and onPostExecute binds that list to the ListView. Tapping a row opens the
 * details screen with that row's ID and the same query, and the back key returns to the top
 * stories screen.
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
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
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

public class Topstory_Search_First extends Activity {
	ImageButton ib_menu, ib_cross;
	TextView tv_user_first_name;
	LinearLayout logout_layout, logout_layout_line;
	Button planetk, economydata, whoswho, topstories, famousprofile,
			questionbank, logout, contact, newbatches, glossary, schedule,
			newsletters, noticeboard, announcement, cat_lab_test;
	/**
	 * All three start empty and are overwritten in onCreate from preferences, where a missing key
	 * also yields an empty string.
	 */
	String user_name = "", first_name = "", batch_id = "";
	ListAdapter adapter;
	/**
	 * Each TAG_ value is used both as an XML child element name read by the parser and as a map
	 * key bound by the adapter.
	 */
	private static final String TAG_IMAGE = "";
	private static final String TAG_SHORT_DESCRIPTION = "ShortDescription";
	private static final String TAG_ID = "ID";
	/**
	 * TAG_POSTS names the repeating element, and each one becomes one list row.
	 */
	private static final String TAG_POSTS = "POST";
	ListView lv_topstory_search;
	/**
	 * Filled by doInBackground on the worker thread and read by onPostExecute on the UI thread;
	 * AsyncTask runs these in that order, so the list is complete before the adapter sees it.
	 */
	ArrayList<HashMap<String, String>> menuItems = new ArrayList<HashMap<String, String>>();
	/**
	 * flags holds the single drawable id used as the image of every row; u counts parsed posts
	 * from 1 and, being a field, is not reset between task runs.
	 */
	int flags[], u = 1;
	String search_query = "";
	Dialog dialog;
	/**
	 * Kept so the anonymous click listener can build the Dialog against this activity rather than
	 * against the listener object.
	 */
	final Context context = this;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.this_weeks_headlines);
		// Must run first, because every view field used below is null until initialize binds it.
		initialize();
		Intent in = getIntent();
		// The query from the previous screen; it is encoded into the request and forwarded to the
		// details screen on a row tap.
		search_query = in.getStringExtra("search_query");
		flags = new int[] { R.drawable.topstories2 };
		SharedPreferences pre3 = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());
		user_name = pre3.getString("MEM1", "");
		first_name = pre3.getString("MEM_FIRST_NAME", "");
		batch_id = pre3.getString("MEM_BATCH_ID", "");

		// The greeting is set only when a first name is stored; otherwise the layout's own text
		// stays.
		if (!first_name.equals("")) {
			tv_user_first_name.setText(Html.fromHtml("<b>Welcome</b> <i>"
					+ first_name + "</i>"));
		}
		// Without a connection no fetch starts, so the list stays empty and only the no-internet
		// notice appears.
		if (NetUtils.isNetworkConnected(this)) {
			new get_search_list().execute();
		} else {
			NetUtils.showNoInternet(this);
		}
		// Each tap on the menu button builds a new Dialog, replaces the dialog field with it, and
		// rewires all of its buttons.
		ib_menu.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A short vibration from VibrateService serves as tap feedback.
				Intent intentVibrate = new Intent(getApplicationContext(),
						VibrateService.class);
				startService(intentVibrate);
				dialog = new Dialog(context);
				// requestWindowFeature has to come before setContentView, because Android rejects
				// window features requested after content is set.
				dialog.requestWindowFeature(dialog.getWindow().FEATURE_NO_TITLE);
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
				// Logout clears MEM1 to an empty string, so an empty user name means no login is
				// stored; the logout row and its divider line are then hidden.
				if (user_name.length() <= 0) {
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
				btn_readingtest.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent in = new Intent(getApplicationContext(),
								Reading_Test_Main.class);
						// With FLAG_ACTIVITY_CLEAR_TOP, an instance of the target already in the
						// back stack is brought forward and the screens above it are removed; this
						// screen finishes itself either way.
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

				cat_lab_test = (Button) dialog
						.findViewById(R.id.cat_lab_test);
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
						// Contact opens only when a connection exists; otherwise the same
						// no-internet notice as at startup is shown.
						if (NetUtils.isNetworkConnected(Topstory_Search_First.this)) {
							Intent in = new Intent(getApplicationContext(), 
									Contact.class);
							in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(in);
							finish();
						}
						else
						{
							NetUtils.showNoInternet(Topstory_Search_First.this);
						}
					}
				});
				planetk.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {

						Intent in = new Intent(getApplicationContext(),
								Tcc_Menu.class);
						in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(in);
						finish();
					}
				});
				economydata.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent in = new Intent(getApplicationContext(),
								Category_Menu.class);
						in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(in);
						finish();
					}
				});
				whoswho.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent in = new Intent(getApplicationContext(),
								Who_Category_Menu.class);
						in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(in);
						finish();
					}
				});
				logout.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Logout clears the stored user values, MEM_BATCH_ID included.
						SharedPreferences pre = PreferenceManager
								.getDefaultSharedPreferences(Topstory_Search_First.this);
						// commit writes synchronously, so the cleared values are stored before the
						// next screen starts and reads them.
						Editor e = pre.edit();
						e.putString("MEM1", "");
						e.putString("MEM2", "");
						e.putString("MEM3", "");
						e.putString("MEM_BATCH_ID", "");
						e.putString("MEM_FIRST_NAME", "");
						e.commit();
						Intent in = new Intent(getApplicationContext(),
								Tcc_Menu.class);
						in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(in);
						finish();
						dialog.dismiss();
					}
				});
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
						in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(in);
						finish();
					}
				});
				glossary.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent in = new Intent(getApplicationContext(),
								Glossary_First.class);
						in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(in);
						finish();
					}
				});
				topstories.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent in = new Intent(getApplicationContext(),
								Topstories_First.class);
						in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(in);
						finish();
					}
				});
				questionbank.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Unlike the buttons above, this one and the ones below it start their
						// target without CLEAR_TOP.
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
				// Shown only after every button has its listener, so no tap can reach an unwired
				// button.
				dialog.show();
			}
		});

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back always opens the top stories screen and finishes this one; the key event still goes
		// on to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent mintent = new Intent(getApplicationContext(),
					Topstories_First.class);
			startActivity(mintent);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Binds only the views of the activity layout; the dialog's buttons are looked up each time
	 * the menu opens.
	 */
	private void initialize() {
		ib_menu = (ImageButton) findViewById(R.id.ib_menu);

		tv_user_first_name = (TextView) findViewById(R.id.user_name);
		lv_topstory_search = (ListView) findViewById(R.id.lv_this_weeks_headlines);
	}

	/**
	 * Fetches the search results in the background and fills the list; it reads and writes the
	 * outer activity's fields, so it must be run after onCreate has set search_query, batch_id and
	 * flags.
	 */
	public class get_search_list extends AsyncTask<Void, Void, Void> {
		public AlertDialog mAlertDialog;
		/**
		 * Built when the task object is constructed, so it uses search_query and batch_id as they
		 * stand at that moment. Uri.encode keeps spaces or an ampersand in the query from breaking
		 * the query string.
		 */
		String url = "http://www.news-portal.example/topstory/AdndroidTopStory.aspx?type=Search&searchQuary="+Uri.encode(search_query)+"&BatchId="+batch_id;
		HashMap<String, String> map = new HashMap<String, String>();
		String bluff = "";

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			try {
				// A ProgressDialog that the back key can cancel but a touch outside cannot. Any
				// exception is swallowed, so a dialog failure does not stop the fetch.
				mAlertDialog = new ProgressDialog(Topstory_Search_First.this);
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
				// Checked first because a back-key cancel may already have closed the dialog.
				if (mAlertDialog.isShowing()) {
					mAlertDialog.dismiss();
				}
				// An empty list covers both a failed fetch and a response with no POST elements,
				// and either case shows the same toast.
				if (menuItems.size() > 0) {
					// SimpleAdapter pairs the from-keys with the view ids by position: the image
					// key goes to iv_image, ShortDescription to tv_category_name and ID to
					// tv_category_id.
					adapter = new SimpleAdapter(
							Topstory_Search_First.this, menuItems,
							R.layout.this_weeks_headlines_list,
							new String[] { TAG_IMAGE, TAG_SHORT_DESCRIPTION,
									TAG_ID }, new int[] { R.id.iv_image,
									R.id.tv_category_name, R.id.tv_category_id });
					// Adding menuItems into listview
					lv_topstory_search.setAdapter(adapter);
					lv_topstory_search
							.setOnItemClickListener(new OnItemClickListener() {
								public void onItemClick(AdapterView<?> parent,
										View view, int position, long id) {
									// The ID comes from the row's tv_category_id text, which the
									// adapter filled from that row's map.
									String category_id = ((TextView) view
											.findViewById(R.id.tv_category_id))
											.getText().toString();
									Intent Topstory_Search_Details = new Intent(
											getApplicationContext(),
											Topstory_Search_Details.class);
									Topstory_Search_Details.putExtra(
											"category_id", category_id);
									Topstory_Search_Details.putExtra(
											"search_query", search_query);
									startActivity(Topstory_Search_Details);
									finish();
								}
							});
				} else {
					Toast.makeText(getApplicationContext(),
							"No Records Available", Toast.LENGTH_SHORT).show();
				}
			} catch (Exception r) {	Log.v("Error in onprogress :",r.toString());}
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				// getXmlFromUrl downloads the response. getElementsByTagName then returns every
				// POST element at any depth, in document order.
				XMLParser parser = new XMLParser();
				String xml = parser.getXmlFromUrl(url);
				Document doc = parser.getDomElement(xml);
				NodeList nl = doc.getElementsByTagName(TAG_POSTS);
				for (int i = 0; i < nl.getLength(); i++) {
					// A new map per post gives each row its own values; this local map hides the
					// task's map field.
					HashMap<String, String> map = new HashMap<String, String>();
					Element e = (Element) nl.item(i);
					String id = parser.getValue(e, TAG_ID).toString();
					String short_description = parser.getValue(e,
							TAG_SHORT_DESCRIPTION).toString();
					String numbering = String.valueOf(u);
					new StringBuilder(String.valueOf(numbering))
							.append(". ").toString();
					// The drawable id is stored as a string because SimpleAdapter parses a numeric
					// string bound to an ImageView as an image resource id; for example, id 2131
					// becomes "2131" and is shown via setImageResource.
					map.put("", Integer.toString(flags[0]));
					map.put("ShortDescription", short_description);
					map.put("ID", id);
					// Rows are appended, so any entries already in menuItems stay ahead of the new
					// ones.
					menuItems.add(map);
					++u;
				}
			} catch (Exception e) {				
				// A Toast must be shown from the UI thread, so it is posted there. Rows added
				// before the exception stay in menuItems and are still displayed.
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
