/*
 * Downloads a list of categories as XML on a background task, shows them as rows in a list, and
 * opens a detail screen for the tapped row. A navigation dialog built on each menu tap links to
 * other screens and offers logout. The task's worker step fills menuItems and its UI-thread
 * completion step turns it into the list adapter, so rows appear only after the download ends. The
 * user's login key and first name come from default shared preferences; an empty login key hides
 * the logout row, and logout clears those keys.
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
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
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

/**
 * Screen whose list rows come from get_Category_Menu and whose row taps pass the row's category
 * name and id to Category_Menu_Detail.
 */
public class Category_Menu extends Activity {

	TextView tv_category_name, tv_category_id,tv_user_first_name;
	ListView lv_viewrawjute_list;
	ImageButton ib_menu,ib_cross;
	/**
	 * Filled on the worker thread in doInBackground and read on the UI thread in onPostExecute;
	 * each map holds one row keyed by the task's tag constants.
	 */
	ArrayList<HashMap<String, String>> menuItems = new ArrayList<HashMap<String, String>>();
	ListAdapter adapter;
	Dialog dialog;
	Button contact,announcement,schedule,newbatches,noticeboard,famousprofile,questionbank,glossary,topstories,newsletters,economydata,whoswho,planetk,logout;
	Button cat_lab_test;
	LinearLayout logout_layout,logout_layout_line;
	/**
	 * Holds one drawable id that every row uses as its image; it must be set before the task runs,
	 * because doInBackground reads flags[0].
	 */
	int flags[];
	/**
	 * user_name comes from the "MEM1" preference; an empty value is treated as logged out when the
	 * navigation dialog is built.
	 */
	String user_name = "",first_name="";
	final Context context = this;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_header);
		initialize();

		SharedPreferences userPrefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		user_name = userPrefs.getString("MEM1", "");
		first_name = userPrefs.getString("MEM_FIRST_NAME", "");

		// Assigned before the task starts on the next lines, so the worker thread never reads a
		// null array.
		flags = new int[] { R.drawable.economy2 };

		// The download starts only when a network is available; otherwise the list stays empty and
		// only the no-internet notice is shown.
		if (NetUtils.isNetworkConnected(Category_Menu.this)) {
			new get_Category_Menu().execute();
		} else {
			NetUtils.showNoInternet(Category_Menu.this);

		}

		if(!first_name.equals("")){

			// htmlEncode escapes the stored name, so characters such as angle brackets show as
			// text instead of being read as markup by Html.fromHtml.
			tv_user_first_name.setText(Html.fromHtml("<b>Welcome</b> <i>" + TextUtils.htmlEncode(first_name) + "</i>"));
		}

		// Navigation menu dialog
		ib_menu.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				// Each tap on the menu button starts VibrateService before the dialog opens.
				Intent intentVibrate = new Intent(getApplicationContext(),VibrateService.class);
				startService(intentVibrate);
				// A new Dialog is built on every tap, and the button fields are reassigned to
				// views of that new dialog.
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
				
				// With an empty login key both the logout row and its separator line are hidden; a
				// non-empty key leaves them visible.
				if (user_name.length() > 0) {
				} else {
					logout_layout.setVisibility(View.GONE);
					logout_layout_line.setVisibility(View.GONE);
				}

				newsletters = (Button) dialog.findViewById(R.id.newsletters);
				topstories = (Button) dialog.findViewById(R.id.topstories);
				famousprofile = (Button) dialog.findViewById(R.id.famousprofile);
				questionbank = (Button) dialog.findViewById(R.id.questionbank);
				glossary = (Button) dialog.findViewById(R.id.glossary);
				noticeboard  = (Button) dialog.findViewById(R.id.notice_board);
				newbatches = (Button) dialog.findViewById(R.id.newbatches);
				schedule = (Button) dialog.findViewById(R.id.shedule);
				announcement = (Button) dialog.findViewById(R.id.announcement);
				contact = (Button) dialog.findViewById(R.id.contact);

				Button btn_readingtest=(Button)dialog.findViewById(R.id.btn_readingtest);
				btn_readingtest.setOnClickListener(new OnClickListener() {
					
					public void onClick(View v) {
						
						
						Intent in = new Intent(getApplicationContext(),Reading_Test_Main.class);
						// The test-section buttons open their screens without checking the
						// network, clear activities above the target if it is already in the
						// stack, and finish this screen.
						in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(in);
						finish();
						
					}
				});
				Button btn_gktest=(Button)dialog.findViewById(R.id.btn_gktest);
				btn_gktest.setOnClickListener(new OnClickListener() {
					
					public void onClick(View v) {
						
						Intent in = new Intent(getApplicationContext(),Gk_Test_Menu_Activity.class);
						in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(in);
						finish();
						
					}
				});
				
				
				Button btn_archivetest=(Button)dialog.findViewById(R.id.btn_archivetest);
				btn_archivetest.setOnClickListener(new OnClickListener() {
					
					public void onClick(View v) {
						
						Intent in = new Intent(getApplicationContext(),Archive_Exam_Name.class);
						in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(in);
						finish();
						
					}
				});
				Button btn_remotetest=(Button)dialog.findViewById(R.id.btn_remotetest);
				btn_remotetest.setOnClickListener(new OnClickListener() {
					
					public void onClick(View v) {
						
						
						Intent in = new Intent(getApplicationContext(),Real_Exam_Name.class);
						in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(in);
						finish();
					}
				});
				Button btn_subjecttest=(Button)dialog.findViewById(R.id.btn_subjecttest);
				btn_subjecttest.setOnClickListener(new OnClickListener() {
					
					public void onClick(View v) {
						
						
						Intent in = new Intent(getApplicationContext(),Subject_Select_Test.class);
						in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(in);
						finish();
						
					}
				});
				cat_lab_test=(Button)dialog.findViewById(R.id.cat_lab_test);
				cat_lab_test.setOnClickListener(new OnClickListener() {
					
					public void onClick(View v) {
						

						Intent in = new Intent(getApplicationContext(),Menu_Test_Platform.class);
						in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(in);
						finish();
						
						
					
					}
				});
				
				contact.setOnClickListener(new OnClickListener() {

					public void onClick(View v) {

						// Contact, PlanetK, Who's Who, newsletters, glossary and top stories check
						// the network first and stay on this screen with a notice when offline.
						if (NetUtils.isNetworkConnected(Category_Menu.this)) {

							Intent in = new Intent(getApplicationContext(),
									Contact.class);
							in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(in);
							finish();

						} else {
							NetUtils.showNoInternet(Category_Menu.this);

						}

					}
				});

				planetk.setOnClickListener(new OnClickListener() {

					public void onClick(View v) {

						if (NetUtils.isNetworkConnected(Category_Menu.this)) {

							Intent in = new Intent(getApplicationContext(),
									Tcc_Menu.class);

							startActivity(in);
							finish();

						} else {
							NetUtils.showNoInternet(Category_Menu.this);

						}
					}
				});

				economydata.setOnClickListener(new OnClickListener() {

					public void onClick(View v) {
						// Economy data only closes the dialog and keeps the user on this screen.
						dialog.dismiss();

					}
				});

				whoswho.setOnClickListener(new OnClickListener() {

					public void onClick(View v) {

						
						if (NetUtils.isNetworkConnected(Category_Menu.this)) {

							Intent in = new Intent(getApplicationContext(),
									Who_Category_Menu.class);

							startActivity(in);
							finish();

						} else {
							NetUtils.showNoInternet(Category_Menu.this);

						}
					
					}
				});

				logout.setOnClickListener(new OnClickListener() {

					public void onClick(View v) {
						// Logout blanks the five stored member keys; commit writes them
						// synchronously, so they are saved before the next screen starts.
						SharedPreferences prefs = PreferenceManager
								.getDefaultSharedPreferences(Category_Menu.this);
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

						// The dialog is dismissed after finish so its window is closed together
						// with the finishing activity.
						dialog.dismiss();

					}
				});
				
				ib_cross.setOnClickListener(new OnClickListener() {

					public void onClick(View v) {
						Intent intentVibrate = new Intent(getApplicationContext(),VibrateService.class);
						startService(intentVibrate);
						dialog.dismiss();

					}
				});
				
				
				
				newsletters.setOnClickListener(new OnClickListener() {

					public void onClick(View v) {
						if (NetUtils.isNetworkConnected(Category_Menu.this)) {

							Intent in = new Intent(getApplicationContext(),
									Newsletter_First.class);

							startActivity(in);
							finish();

						} else {
							NetUtils.showNoInternet(Category_Menu.this);

						}

					}
				});
				

				glossary.setOnClickListener(new OnClickListener() {

					public void onClick(View v) {
						if (NetUtils.isNetworkConnected(Category_Menu.this)) {

							Intent in = new Intent(getApplicationContext(),
									Glossary_First.class);
							startActivity(in);
							finish();

						} else {
							NetUtils.showNoInternet(Category_Menu.this);

						}


					}
				});

				topstories.setOnClickListener(new OnClickListener() {

					public void onClick(View v) {
						if (NetUtils.isNetworkConnected(Category_Menu.this)) {

							Intent in = new Intent(getApplicationContext(),
									Topstories_First.class);

							startActivity(in);
							finish();

						} else {
							NetUtils.showNoInternet(Category_Menu.this);

						}

					}
				});

				questionbank.setOnClickListener(new OnClickListener() {

					public void onClick(View v) {
						// Question bank, famous profile and the notice-board buttons open their
						// screens without a network check.
						Intent in = new Intent(getApplicationContext(),
								Question_Bank_First.class);

						startActivity(in);
						finish();

					}
				});

				famousprofile.setOnClickListener(new OnClickListener() {

					public void onClick(View v) {
						Intent in = new Intent(getApplicationContext(),
								Famous_Profile_First.class);

						startActivity(in);
						finish();

					}
				});
				
				
				noticeboard.setOnClickListener(new OnClickListener() {

					public void onClick(View v) {
						Intent in = new Intent(getApplicationContext(),
								Notice_Board_Menu.class);
						startActivity(in);
						finish();

					}
				});
				newbatches.setOnClickListener(new OnClickListener() {

					public void onClick(View v) {
						Intent in = new Intent(getApplicationContext(),
								Notice_Board_New_Batches_First.class);
						startActivity(in);
						finish();

					}
				});
				schedule.setOnClickListener(new OnClickListener() {

					public void onClick(View v) {
						Intent in = new Intent(getApplicationContext(),
								Notice_Board_Schedule_First.class);
						startActivity(in);
						finish();

					}
				});
				announcement.setOnClickListener(new OnClickListener() {

					public void onClick(View v) {
						Intent in = new Intent(getApplicationContext(),
								Notice_Board_Announcement_First.class);
						startActivity(in);
						finish();

					}

				});
				// The dialog is shown only after every listener is attached.
				dialog.show();
			}
		});

		lv_viewrawjute_list.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intentVibrate = new Intent(getApplicationContext(),VibrateService.class);
				startService(intentVibrate);
				try {

					// Name and id are read back from the row's own TextViews, which SimpleAdapter
					// filled from the row's map, so they match the tapped row.
					String category_name = ((TextView) view.findViewById(R.id.tv_category_name)).getText().toString();
					String category_id = ((TextView) view.findViewById(R.id.tv_category_id)).getText().toString();

					Bundle bundle = new Bundle();
					// The keys "category_name" and "category_id" are the extras passed to
					// Category_Menu_Detail.
					bundle.putString("category_name", category_name);
					bundle.putString("category_id", category_id);

					Log.v("category_name", category_name);
					Log.v("category_id", category_id);

					Intent myintent = new Intent(Category_Menu.this,
							Category_Menu_Detail.class);
					myintent.putExtras(bundle);

					startActivity(myintent);
					finish();

				} catch (Exception e) {
					// Any failure while reading the row is only logged, and the user stays on this
					// screen.
					Log.v("Error", e.toString());
				}
			}
		});

	}

	/**
	 * Must run after setContentView, since findViewById searches the layout that call inflated.
	 */
	private void initialize() {
		tv_category_name = (TextView) findViewById(R.id.tv_category_name);
		tv_category_id = (TextView) findViewById(R.id.tv_category_id);
		lv_viewrawjute_list = (ListView) findViewById(R.id.lv_viewrawjute_list);
		ib_menu = (ImageButton) findViewById(R.id.ib_menu);
		tv_user_first_name=(TextView) findViewById(R.id.user_name);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {

		// Back sends the user to Tcc_Menu, clearing activities above it, and finishes this screen;
		// the key event is still passed to the superclass afterwards.
		if (keyCode == KeyEvent.KEYCODE_BACK) {	
				Intent i = new Intent(getApplicationContext(),
						Tcc_Menu.class);
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
				finish();
			
		}

		return super.onKeyDown(keyCode, keyEvent);

	}
	/**
	 * Runs onPreExecute on the UI thread to show a progress dialog, doInBackground on a worker
	 * thread to fetch and parse, then onPostExecute on the UI thread to build the list.
	 */
	public class get_Category_Menu extends AsyncTask<Void, Void, Void> {

		/**
		 * These strings serve three roles: XML element names read from each post, keys in each row
		 * map, and the adapter's source keys.
		 */
		private static final String TAG_CATEGORY_ID = "categoryID";
		private static final String TAG_CATEGORY_NAME = "categoryName";
		private static final String TAG_IMAGE = "";
		private static final String TAG_POSTS = "POSTS";

		String url = "http://quizportal.example/economydata/select_category.aspx?type=SelectCategory";
		public AlertDialog mAlertDialog;
		HashMap<String, String> map = new HashMap<String, String>();

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			try {
				mAlertDialog = new ProgressDialog(Category_Menu.this);
				// The progress dialog can be cancelled with Back but not by touching outside it;
				// that second setting is applied after show.
				mAlertDialog.setCancelable(true);
				mAlertDialog.setMessage("Loading....");
				mAlertDialog.show();
				mAlertDialog.setCanceledOnTouchOutside(false);

			} catch (Exception ex) {

			}
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			try {
				// Dismissal is guarded because the user may already have cancelled the dialog with
				// Back.
				if (mAlertDialog.isShowing()) {
					mAlertDialog.dismiss();
				}
				// For example, a response with three POSTS elements yields three maps and three
				// rows; zero elements, or a failure before the first row is added, gives the "No
				// Records Available" toast.
				if (menuItems.size() > 0) {
					// SimpleAdapter pairs the key and view-id arrays by position: name to
					// tv_category_name, id to tv_category_id, and the image value to iv1.
					// SimpleAdapter turns that numeric string into an image resource.
					adapter = new SimpleAdapter(Category_Menu.this, menuItems,
							R.layout.category_menu, new String[] {
									TAG_CATEGORY_NAME, TAG_CATEGORY_ID, TAG_IMAGE },
							new int[] { R.id.tv_category_name,
									R.id.tv_category_id, R.id.iv1 });

					lv_viewrawjute_list.setAdapter(adapter);

				} else {
					Toast.makeText(getApplicationContext(),
							"No Records Available", Toast.LENGTH_SHORT).show();
				}

			} catch (Exception e) {
				Log.v("Error in onprogress :", e.toString());
			}

		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				XMLParser parser = new XMLParser();
				// Fetching, parsing and value lookups all sit in one try, so any failure ends the
				// loop and is reported as a network error.
				String xml = parser.getXmlFromUrl(url); // getting XML
				Document doc = parser.getDomElement(xml); // getting DOM element
				NodeList nl = doc.getElementsByTagName(TAG_POSTS);

				// Each POSTS element becomes a fresh map, so rows do not share state; rows added
				// before a failure stay in menuItems.
				for (int i = 0; i < nl.getLength(); i++) {
					HashMap<String, String> map = new HashMap<String, String>();
					Element e = (Element) nl.item(i);
					String cat_id = parser.getValue(e, TAG_CATEGORY_ID)
							.toString();
					String cat_name = parser.getValue(e, TAG_CATEGORY_NAME)
							.toString();

					map.put(TAG_CATEGORY_ID, cat_id);
					map.put(TAG_CATEGORY_NAME, cat_name);
					// Every row gets the same image, the drawable id from flags[0] stored as a
					// decimal string.
					map.put(TAG_IMAGE, Integer.toString(flags[0]));
					menuItems.add(map);

				}

			} catch (Exception e) {

				// doInBackground runs off the UI thread, so the toast is posted to the UI thread
				// instead of being shown directly.
				runOnUiThread(new Runnable() {
					public void run() {
						Toast.makeText(getApplicationContext(),
								"Network Error", Toast.LENGTH_LONG).show();
					}
				});
			}
			// The task carries no result value; onPostExecute reads menuItems instead.
			return null;
		}
	}

}
