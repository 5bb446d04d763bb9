/*
 * Shows the signed-in user's subject tests and is the starting point for the app's navigation
 * menu. On create it reads the stored member strings from the default SharedPreferences and wires
 * the share and information buttons. If the network check passes, it starts get_test_lists, which
 * downloads XML on a worker thread and fills menuItems with one ID/SetName map per Posts element.
 * onPostExecute then gives menuItems to listviewAdapter, whose rows open Subject_Test_Exam_Name
 * for the chosen test. The menu button builds a new navigation dialog on each tap; its buttons
 * start other screens, and logout clears the stored strings.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class Subject_Select_Test extends Activity{


	Button btn_share;
	ImageButton menu_button; 
	Dialog dialog;
	ImageButton ib_cross;
	Button logout,btn_information;
	Button btn_no,btn_ok,btn_yes;
	LinearLayout logout_layout, logout_layout_line;
	/**
	 * Shared between the background task, which appends one map per test, and listviewAdapter,
	 * which receives this same reference. Each map holds the keys TAG_ID and TAG_NAME.
	 */
	ArrayList<HashMap<String, String>> menuItems = new ArrayList<HashMap<String, String>>();
	/**
	 * Kept so the listeners can create the Dialog with this activity; inside an anonymous
	 * listener, this refers to the listener instead.
	 */
	final Context context = this;
	ListAdapter adapter;
	int flags[];
	Button planetk,economydata,whoswho;
	Button newsletters,topstories,noticeboard,announcement,schedule,newbatches,glossary;
	Button cat_lab_test,contact,questionbank,famousprofile;
	
	ListView lv_test; 

	/**
	 * These keys must match the ones get_test_lists writes. Its TAG_ID has the same value, and it
	 * uses this TAG_NAME directly, so the adapter finds both values.
	 */
	private static final String TAG_ID = "ID";
	private static final String TAG_NAME = "SetName";
	TextView tv_name;
	/**
	 * Each field starts as "", and each getString below uses "" as its default, so later equals
	 * and length checks never see null.
	 */
	String user_name="",user_password="",user_id="",batch_id="",first_name="";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.subject_select_test);

		// Must run after setContentView and before tv_name and the buttons are used below, because
		// initialize looks the views up in the inflated layout.
		initialize();

		SharedPreferences Sub_prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		// These five keys are the same ones the logout listener overwrites with "". After a logout
		// every field here reads back as "".
		user_id= Sub_prefs.getString("MEM3","");
		batch_id=Sub_prefs.getString("MEM_BATCH_ID","");
		user_password=Sub_prefs.getString("MEM2","");
		user_name=Sub_prefs.getString("MEM1","");
		first_name=Sub_prefs.getString("MEM_FIRST_NAME","");

		// The greeting is replaced only when a first name is stored. With no stored name, tv_name
		// keeps its layout text.
		if(!first_name.equals("")){
			tv_name.setText(Html
					.fromHtml("<b>Welcome</b> <i>"+ first_name + "</i>"));
		}

		btn_information.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent information_of_tcc= new Intent(getApplicationContext(),Information_Of_Tcc.class);
				startActivity(information_of_tcc);
			}
		});

		btn_share.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent sharingIntent = new Intent(Intent.ACTION_SEND);
				sharingIntent.setType("text/plain");
				String shareBody ="BRIGHTPATH LEARNING SYSTEMS Online Test App for Android Download link-https://play.google.com/store/apps/details?id=com.example.onlinetest";
				sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
				startActivity(Intent.createChooser(sharingIntent, "Share with"));
			}
		});

		// The list task runs only when CFabUtils.isNetworkConnected returns true. Otherwise
		// menuItems stays empty, the list is never given an adapter, and only the toast appears.
		if(CFabUtils.isNetworkConnected(this)) 
		{
			new get_test_lists().execute();
		}else{
			Toast.makeText(getApplicationContext(), "Check Internet Connectivity", Toast.LENGTH_LONG).show();
		}
		
		// Every tap creates and fills a new Dialog, so the button fields below always point at the
		// most recently built dialog's views.
		menu_button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				Intent intentVibrate = new Intent(
						getApplicationContext(),
						VibrateService.class);
				startService(intentVibrate);

				dialog = new Dialog(context);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.getWindow().getAttributes().windowAnimations = R.style.MyAnimation_Window;

				dialog.setContentView(R.layout.nevigation_dialog);					

				planetk=(Button) dialog.findViewById(R.id.planetk);
				economydata=(Button) dialog.findViewById(R.id.economydata);
				whoswho=(Button) dialog.findViewById(R.id.whoswho);
				logout=(Button) dialog.findViewById(R.id.logout);
				ib_cross=(ImageButton) dialog.findViewById(R.id.ib_cross);
				logout_layout=(LinearLayout)dialog.findViewById(R.id.logout_layout);
				logout_layout_line=(LinearLayout)dialog.findViewById(R.id.logout_layout_line);

				// length() <= 0 is true only for an empty name, which is the case when nothing was
				// stored under MEM1 or after a logout. Both logout rows are then hidden.
				if (user_name.length() <= 0) {
					logout_layout.setVisibility(View.GONE);
					logout_layout_line.setVisibility(View.GONE);
				}

				newsletters= (Button) dialog.findViewById(R.id.newsletters);
				topstories=(Button) dialog.findViewById(R.id.topstories);
				famousprofile=(Button) dialog.findViewById(R.id.famousprofile);
				questionbank=(Button) dialog.findViewById(R.id.questionbank);
				glossary=(Button) dialog.findViewById(R.id.glossary);
				noticeboard=(Button) dialog.findViewById(R.id.notice_board);
				newbatches=(Button) dialog.findViewById(R.id.newbatches);
				schedule=(Button) dialog.findViewById(R.id.shedule);
				announcement=(Button) dialog.findViewById(R.id.announcement);
				contact=(Button) dialog.findViewById(R.id.contact);


				Button btn_readingtest=	(Button) dialog.findViewById(R.id.btn_readingtest);
				btn_readingtest.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						Intent in = new Intent(getApplicationContext(),Reading_Test_Main.class);
						// With FLAG_ACTIVITY_CLEAR_TOP, if the target activity is already in the
						// task, the activities above it are cleared. finish() then removes this
						// screen as well.
						in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(in);
						finish();
					}
				});

				//GK Test

				Button btn_gktest=	(Button) dialog.findViewById(R.id.btn_gktest);
				btn_gktest.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						Intent in = new Intent(getApplicationContext(),Gk_Test_Menu_Activity.class);
						in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(in);
						finish();
					}
				});


				Button btn_archivetest=	(Button) dialog.findViewById(R.id.btn_archivetest);
				btn_archivetest.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						Intent in = new Intent(getApplicationContext(),Archive_Exam_Name.class);
						in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(in);
						finish();
					}
				});

				Button btn_remotetest=	(Button) dialog.findViewById(R.id.btn_remotetest);
				btn_remotetest.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						Intent in = new Intent(getApplicationContext(),Real_Exam_Name.class);
						in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(in);
						finish();
					}
				});

				Button btn_subjecttest=	(Button) dialog.findViewById(R.id.btn_subjecttest);
				btn_subjecttest.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// Opens this same activity class. The new instance runs onCreate again,
						// which starts a fresh download of the test list, and the current instance
						// finishes.
						Intent in = new Intent(getApplicationContext(),Subject_Select_Test.class);
						in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(in);
						finish();
					}
				});

				cat_lab_test=(Button) dialog.findViewById(R.id.cat_lab_test);
				cat_lab_test.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						Intent in = new Intent(getApplicationContext(),Menu_Test_Platform.class);
						in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(in);
						finish();

					}
				});

				contact.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {


						// These menu entries navigate only when NetUtils reports a connection.
						// Otherwise NetUtils.showNoInternet runs, and the dialog stays open and
						// this screen stays alive.
						if (NetUtils.isNetworkConnected(Subject_Select_Test.this)) {

							Intent in = new Intent(getApplicationContext(),Contact.class);
							in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(in);
							finish();

						} else {
							NetUtils.showNoInternet(Subject_Select_Test.this);
						}

					}
				});



				// planetk opens nothing; it only closes the dialog.
				planetk.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						dialog.dismiss();
					}
				});

				economydata.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {

						if (NetUtils.isNetworkConnected(Subject_Select_Test.this)) {

							// Unlike the test entries, this navigation sets no intent flags.
							Intent in = new Intent(getApplicationContext(),Category_Menu.class);
							startActivity(in);
							finish();

						} else {
							NetUtils.showNoInternet(Subject_Select_Test.this);
						}



					}
				});

				whoswho.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {

						if (NetUtils.isNetworkConnected(Subject_Select_Test.this)) {

							Intent in = new Intent(getApplicationContext(),Who_Category_Menu.class);
							startActivity(in);
							finish();

						} else {
							NetUtils.showNoInternet(Subject_Select_Test.this);
						}

					}
				});


				logout.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {

						// Logout writes "" to each key rather than removing it. Because onCreate
						// reads these keys with a "" default, both states look the same on the
						// next launch.
						SharedPreferences  prefs = PreferenceManager.getDefaultSharedPreferences(Subject_Select_Test.this);
						SharedPreferences.Editor e = prefs.edit();

						e.putString("MEM1", "");
						e.putString("MEM2", "");
						e.putString("MEM3", "");
						e.putString("MEM_BATCH_ID", "");
						e.putString("MEM_FIRST_NAME", "");
						// commit() writes synchronously, so the cleared values are stored before
						// Tcc_Menu starts and could read them.
						e.commit();

						Intent in = new Intent(getApplicationContext(),Tcc_Menu.class);
						startActivity(in);
						finish();
						dialog.dismiss();

					}
				});

				// The close button starts VibrateService, just like opening the menu does, and
				// then dismisses the dialog without navigating.
				ib_cross.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {

						Intent intentVibrate2 = new Intent(
								getApplicationContext(),
								VibrateService.class);
						startService(intentVibrate2);
						dialog.dismiss();
					}
				});

				newsletters.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {

						if (NetUtils.isNetworkConnected(Subject_Select_Test.this)) {

							Intent in = new Intent(getApplicationContext(),Newsletter_First.class);
							startActivity(in);
							finish();

						} else {
							NetUtils.showNoInternet(Subject_Select_Test.this);
						}

					}
				});

				glossary.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {

						if (NetUtils.isNetworkConnected(Subject_Select_Test.this)) {


							Intent in = new Intent(getApplicationContext(),Glossary_First.class);
							startActivity(in);
							finish();

						} else {
							NetUtils.showNoInternet(Subject_Select_Test.this);

						}
					}
				});

				topstories.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {

						if (NetUtils.isNetworkConnected(Subject_Select_Test.this)) {

							Intent in = new Intent(getApplicationContext(),Topstories_First.class);
							startActivity(in);
							finish();

						} else {
							NetUtils.showNoInternet(Subject_Select_Test.this);						
						}
					}
				});

				questionbank.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// Question bank, famous profile and the notice board entries navigate
						// without any network check.
						Intent in = new Intent(getApplicationContext(),Question_Bank_First.class);
						startActivity(in);
						finish();
					}
				});

				famousprofile.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						Intent in = new Intent(getApplicationContext(),Famous_Profile_First.class);
						startActivity(in);
						finish();
					}
				});

				noticeboard.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {

						Intent in = new Intent(getApplicationContext(),Notice_Board_Menu.class);
						startActivity(in);
						finish();
					}

				});

				newbatches.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {

						Intent in = new Intent(getApplicationContext(),Notice_Board_New_Batches_First.class);
						startActivity(in);
						finish();
					}
				});

				schedule.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {

						Intent in = new Intent(getApplicationContext(),Notice_Board_Schedule_First.class);
						startActivity(in);
						finish();
					}
				});

				announcement.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {

						Intent in = new Intent(getApplicationContext(),Notice_Board_Announcement_First.class);
						startActivity(in);
						finish();
					}
				});

				dialog.show();


			}
		});


	}

	/**
	 * Binds the views of the subject_select_test layout, so it is valid only after setContentView.
	 */
	private void initialize()
	{
		lv_test=(ListView)findViewById(R.id.lv_test);
		tv_name=(TextView)findViewById(R.id.tv_name);
		btn_share=(Button)findViewById(R.id.btn_share);
		menu_button=(ImageButton)findViewById(R.id.menu_button);
		btn_information=(Button)findViewById(R.id.btn_information);
	}

	/**
	 * The back key starts Menu_Test_Platform and finishes this activity. Every key event,
	 * including back, then still reaches super.onKeyDown.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:

			Intent Menu_Test_Platform1 = new Intent(getApplicationContext(),Menu_Test_Platform.class);
			startActivity(Menu_Test_Platform1);
			finish();

		}

		return super.onKeyDown(keyCode, event);
	}
	
	//Getting List of Test
	public class get_test_lists extends AsyncTask<Void, Void, Void> 
	{
		/**
		 * TAG_ID has the same "ID" value as the outer constant. TAG_SETNAME has the same value as
		 * the outer TAG_NAME, which is the key the rows are written with.
		 */
		private static final String TAG_ID = "ID";
		private static final String TAG_POSTS = "Posts";
		private static final String TAG_SETNAME = "SetName";    

		public AlertDialog mAlertDialog;

		/**
		 * The URL is built when the task object is constructed, so user_id must already be loaded.
		 * onCreate reads it before calling execute.
		 */
		String url = "http://www.brightpath-learning.example/androidtestplatform/AndroidSubjectTest.aspx?type=GetGroupAndTime&UserID="+user_id;
		HashMap<String, String> map = new HashMap<String, String>();
		String bluff="";
		@Override 
		protected void onPreExecute()
		{
			super.onPreExecute();
			try{
				// A ProgressDialog is an AlertDialog, which is why it can be held in this field.
				// It is shown on the UI thread before doInBackground starts.
				mAlertDialog = new ProgressDialog(Subject_Select_Test.this);
				// Cancelable is true, so the back key can close the progress dialog, but
				// setCanceledOnTouchOutside(false) keeps taps outside it from doing so.
				mAlertDialog.setCancelable(true);
				mAlertDialog.setMessage("Loading test list...");
				mAlertDialog.show();
				mAlertDialog.setCanceledOnTouchOutside(false);
			}catch (Exception e) {}
		}

		@Override
		protected void onPostExecute(Void result)
		{
			super.onPostExecute(result);
			try{
				Log.v("Test List url", url);
				// The dialog may already be closed by back, so it is dismissed only if it is still
				// showing.
				if (mAlertDialog.isShowing())
				{
					mAlertDialog.dismiss();
				}

				// An empty list shows the "not authorized" toast. This also happens after a
				// download or parse failure, because doInBackground catches the error and returns
				// with nothing added. If the failure hits partway through the loop, the maps added
				// so far are still shown.
				if (menuItems.size() > 0)
				{
					listviewAdapter adapter = new listviewAdapter(Subject_Select_Test.this,menuItems);
					lv_test.setAdapter(adapter);
				}else{
					Toast.makeText(getApplicationContext(), "User not authorized to give test", Toast.LENGTH_SHORT).show();
				}

			}catch(Exception e){
				Log.v("Error in onprogress :",e.toString());
			}
		}

		@Override
		protected Void doInBackground(Void... params) {
			try{


				// XMLParser fetches the response for url as text, and getDomElement turns that
				// text into the Document searched below.
				XMLParser parser = new XMLParser();
				String xml = parser.getXmlFromUrl(url); // getting XML

				Document doc = parser.getDomElement(xml); // getting DOM element
				// Each Posts element becomes one list row. For example, two Posts elements with
				// IDs 5 and 7 leave menuItems with two maps, and getCount later returns 2.
				NodeList nl = doc.getElementsByTagName(TAG_POSTS);
				// looping through all <Posts> nodes
				for (int i = 0; i < nl.getLength(); i++) {
					// creating new HashMap
					HashMap<String, String> map = new HashMap<String, String>();
					Element e = (Element) nl.item(i);
					// adding each child node to HashMap key => value

					String sub_id = parser.getValue(e, "ID").toString();
					String sub_getname = parser.getValue(e, "SetName").toString();

					map.put(TAG_ID, sub_id);
					map.put(TAG_NAME, sub_getname);
					// The appends happen on the worker thread. The adapter receives menuItems only
					// in onPostExecute, after doInBackground has returned, so the list is never
					// read while it is still being written.
					menuItems.add(map);
				}
			}catch(final Exception e){
				// doInBackground runs off the UI thread, so the toast is posted to it through
				// runOnUiThread.
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						Toast.makeText(getApplicationContext(), "Network Error", Toast.LENGTH_LONG).show();
					}
				});

			}
			return null;
		}
	}

	//Adapter for Listview          
	public class listviewAdapter extends BaseAdapter {

		Activity activity;
		public ArrayList<HashMap<String, String>> list;

		/**
		 * Keeps the caller's list reference rather than copying it, so getCount and getItem read
		 * menuItems directly.
		 */
		public listviewAdapter(Activity activity, ArrayList<HashMap<String, String>> list) {
			super();
			this.activity = activity;
			this.list = list;
		}

		public int getCount() {
			return list.size();
		}

		public Object getItem(int position) {
			return list.get(position);
		}

		/**
		 * Every row reports id 0. The test id is read from the row's map instead.
		 */
		public long getItemId(int position) {
			return 0;
		}

		/**
		 * Holds a row's child views, so a recycled row reuses them instead of calling findViewById
		 * again.
		 */
		class ViewHolder {

			Button btn_start;
			TextView tv_category_name;
			TextView tv_category_id;
			TextView tv_main_cat_name;
			TextView tv_downcont;

		}

		public View getView(final int position, View convertView, ViewGroup parent) {
			final ViewHolder holder;
			LayoutInflater inflater = activity.getLayoutInflater();

			// A row layout is inflated and its holder built only when there is no recycled view to
			// reuse. Otherwise the holder stored in the view's tag is used.
			if(convertView == null)
			{     
				convertView = inflater.inflate(R.layout.list_exam_name, null);


				holder = new ViewHolder();

				holder.btn_start = (Button) convertView.findViewById(R.id.btn_start);
				holder.tv_category_name= (TextView) convertView.findViewById(R.id.tv_category_name);
				holder.tv_category_id = (TextView) convertView.findViewById(R.id.tv_category_id);
				holder.tv_main_cat_name= (TextView) convertView.findViewById(R.id.tv_main_cat_name);
				holder.tv_downcont= (TextView) convertView.findViewById(R.id.tv_downcont);

				convertView.setTag(holder);
			}
			else
			{
				holder = (ViewHolder) convertView.getTag();
			}

			HashMap<String, String> map = list.get(position);

			holder.tv_category_name.setText(map.get(TAG_NAME));
			holder.tv_category_id.setText(map.get(TAG_ID));
			// Cleared on every bind so a recycled row never shows a previous row's text here.
			holder.tv_main_cat_name.setText("");

			SharedPreferences Sub_prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
			// The resume flag is stored under the test id joined directly to user_id. For example,
			// ID "12" and user "34" give the key "1234". Only the value "1" switches the row to
			// Resume; any other value, including the "" default, shows Subject Tests.
			String time_val=Sub_prefs.getString(holder.tv_category_id.getText().toString()+user_id, ""); 
			if(time_val.equals("1")){

				holder.tv_downcont.setText("Click 'Resume' to continue test");
				holder.btn_start.setText("Resume");
			}else{
				holder.btn_start.setText("Subject Tests");
			}

			//Start test 
			holder.btn_start.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {

					// On click, the id and name are read back from the holder's TextViews and sent
					// as the paper_code_sub and paper_name extras. This activity then finishes.
					// Without a connection, only the toast appears and the row stays as it is.
					if(CFabUtils.isNetworkConnected(Subject_Select_Test.this)) 
					{

						String sub_id = holder.tv_category_id.getText().toString();
						String test_name = holder.tv_category_name.getText().toString();

						Bundle bundle1 = new Bundle();
						bundle1.putString("paper_code_sub", sub_id);
						bundle1.putString("paper_name", test_name);
						Log.v("paper_code_sub_select",sub_id);
						Log.v("test_name_select",test_name);
						Intent myintent = new Intent(Subject_Select_Test.this,Subject_Test_Exam_Name.class);
						myintent.putExtras(bundle1);
						startActivity(myintent);
						finish();
					}else{
						Toast.makeText(getApplicationContext(), "Check Internet Connectivity", Toast.LENGTH_LONG).show();
					}
				}

			});
			return convertView;
		}
	}

}
