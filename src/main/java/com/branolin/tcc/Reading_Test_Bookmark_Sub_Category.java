/*
 * Shows the sub-categories of one reading-test category that hold a user's bookmarked passages,
 * and opens the bookmarked passages of the one the user picks. onCreate reads the member's first
 * name and user ID from default shared preferences and the category ID from the launching intent.
 * If the device is online, it runs get_reading_short, which fetches an XML list of sub-categories
 * into menuItems and binds it to the list view. Tapping a row stores that row's ID in reading_id
 * and runs get_reading_details. If the server returns any passage IDs, get_reading_details opens
 * the details screen; otherwise load_alart shows a notice dialog. A menu button opens a navigation
 * dialog whose buttons start other screens and usually finish this one.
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
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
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
 * Activity whose fields are shared between the UI thread and the two AsyncTask inner classes,
 * which read and write them directly.
 */
public class Reading_Test_Bookmark_Sub_Category extends Activity {
	
	/*
	 * Data Members
	 */
	ImageButton ib_menu,ib_cross;
	ImageView iv1;
	/**
	 * These are looked up again from each newly built navigation dialog, so they always refer to
	 * the most recently opened one.
	 */
	Button planetk,economydata,whoswho,logout,newsletters,topstories,famousprofile,
	questionbank,glossary,noticeboard,newbatches,schedule,announcement,contact,cat_lab_test,btn_ok;
	/**
	 * Assigned only in get_reading_short.onPostExecute, and only when at least one row was parsed.
	 */
	ListAdapter adapter;
	Dialog dialog,dialog6;
	/**
	 * The activity itself, used to build dialogs, which need an activity context rather than the
	 * application context.
	 */
	final Context context = this;
	ListView lv_reading_first;
	/**
	 * One map per sub-category row, keyed by get_reading_short's tag constants; filled on the
	 * background thread and read in onPostExecute.
	 */
	ArrayList<HashMap<String, String>> menuItems = new ArrayList<HashMap<String,String>>();
	/**
	 * Collects passage IDs parsed by get_reading_details; whether it is empty decides between
	 * opening the details screen and showing the notice dialog.
	 */
	ArrayList<String> list_id = new ArrayList<String>();
	
	/*
	 * Variables
	 */
	String category_id="",reading_id="",category_name="",short_description="",long_description="",
	first_name="",paragraph="",userid="",paragraph_id="";
	TextView tv_category_name,tv_category_id,tv_user_first_name;
	/**
	 * Holds a single drawable, which get_reading_short uses as the image for every row.
	 */
	int[] flags;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initialize(), because findViewById searches the current
		// content view.
		setContentView(R.layout.reading_test_first);
		
		initialize();
		
		// Both values default to "" when absent; MEM3 is later sent to the server as UserID, and
		// logout overwrites both with "".
		SharedPreferences prefs3 = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());
		first_name=prefs3.getString("MEM_FIRST_NAME", "");
		userid=prefs3.getString("MEM3","");
		
		// The caller must supply extras containing "category_Id"; load_alart and
		// get_reading_details pass the same key on when they start the next screen.
		category_id = (String) getIntent().getExtras().getString( "category_Id" );
 		Log.v("category_id", category_id);
 		
 		flags = new int[]{R.drawable.reading_dilog};
 		
 		// The greeting is shown only for a stored name, so it stays hidden after logout clears
 		// MEM_FIRST_NAME.
 		if (!first_name.equals("")) 
		{
 			// Html.fromHtml turns the tags into styled spans, giving a bold "Welcome" followed by
 			// the name in italics.
 			tv_user_first_name.setText(Html.fromHtml("<b>"+"Welcome"+"</b>"+" "+"<i>"+ first_name+"</i>"));
		}
 		
 		ib_menu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				/*****vibrator****/
				Intent intentVibrate = new Intent(getApplicationContext(),
						VibrateService.class);
				startService(intentVibrate);
				/*****vibrator****/
				
				dialog = new Dialog(context);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.getWindow().getAttributes().windowAnimations = R.style.MyAnimation_Window;
				dialog.setContentView(R.layout.nevigation_dialog);
				
				planetk = (Button)dialog.findViewById(R.id.planetk);
				economydata = (Button)dialog.findViewById(R.id.economydata);
				whoswho = (Button)dialog.findViewById(R.id.whoswho);
				logout = (Button)dialog.findViewById(R.id.logout);
				ib_cross = (ImageButton)dialog.findViewById(R.id.ib_cross);
				newsletters=(Button)dialog.findViewById(R.id.newsletters);
				topstories = (Button)dialog.findViewById(R.id.topstories);
				famousprofile = (Button)dialog.findViewById(R.id.famousprofile);
				questionbank = (Button)dialog.findViewById(R.id.questionbank);
				glossary = (Button)dialog.findViewById(R.id.glossary);
				noticeboard = (Button)dialog.findViewById(R.id.notice_board);
				newbatches = (Button)dialog.findViewById(R.id.newbatches);
				schedule = (Button)dialog.findViewById(R.id.shedule);
				announcement = (Button)dialog.findViewById(R.id.announcement);
				contact = (Button)dialog.findViewById(R.id.contact);
				
				// archive test
				Button btn_archivetest = (Button)dialog.findViewById(R.id.btn_archivetest);
				btn_archivetest.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent in = new Intent(getApplicationContext(),Archive_Exam_Name.class);
						// FLAG_ACTIVITY_CLEAR_TOP removes any activities above an existing
						// instance of the target in the task; this screen is then finished
						// explicitly.
						in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(in);
						finish();
					}
				});
				
				// reading
				Button btn_readingtest = (Button)dialog.findViewById(R.id.btn_readingtest);
				btn_readingtest.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent in = new Intent(getApplicationContext(),Reading_Test_Main.class);
						in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(in);
						finish();
					}
				});
				
				// Gktest
				Button btn_gktest = (Button)dialog.findViewById(R.id.btn_gktest);
				btn_gktest.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent in = new Intent(getApplicationContext(),Gk_Test_Menu_Activity.class);
						in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(in);
						finish();
					}
				});
				
				// reading
				Button btn_reading = (Button)dialog.findViewById(R.id.btn_readingtest);
				btn_reading.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent in = new Intent(getApplicationContext(),Reading_Test_Main.class);
						in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(in);
						finish();
					}
				});
				
				// Subject
				Button btn_subjecttest = (Button)dialog.findViewById(R.id.btn_subjecttest);
				btn_subjecttest.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent in = new Intent(getApplicationContext(),Subject_Select_Test.class);
						in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(in);
						finish();
						
					}
				});
				
				cat_lab_test = (Button)dialog.findViewById(R.id.cat_lab_test);
				cat_lab_test.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent in = new Intent(getApplicationContext(),Menu_Test_Platform.class);
						in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(in);
						finish();
					}
				});
				
				
				
				
				contact.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Contact opens only when NetUtils reports a connection; otherwise
						// NetUtils shows its no-internet message and this screen stays open.
						if (NetUtils.isNetworkConnected(Reading_Test_Bookmark_Sub_Category.this)) {
						Intent in = new Intent(getApplicationContext(),Contact.class);
						in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(in);
						finish();
						} else {
						NetUtils.showNoInternet(Reading_Test_Bookmark_Sub_Category.this);
						}
					}
				});
				
				// Unlike the test buttons above, these content buttons start their target without
				// CLEAR_TOP, then finish this activity.
				planetk.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent in = new Intent(getApplicationContext(),Tcc_Menu.class);
						startActivity(in);
						finish();
					}
				});
				
				economydata.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent in = new Intent(getApplicationContext(),Category_Menu.class);
						startActivity(in);
						finish();
					}
				});
				
				whoswho.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent in = new Intent(getApplicationContext(),Who_Category_Menu.class);
						startActivity(in);
						finish();
					}
				});
				
				logout.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Logout overwrites the stored member values with "". commit() writes them
						// synchronously, so they are saved before the next screen reads them.
						SharedPreferences prefs = PreferenceManager
								.getDefaultSharedPreferences(Reading_Test_Bookmark_Sub_Category.this);
						SharedPreferences.Editor e = prefs.edit();
						e.putString("MEM1", "");
						e.putString("MEM2","");
						e.putString("MEM3","");
						e.putString("MEM_BATCH_ID","");
						e.putString("MEM_FIRST_NAME","");
						e.commit();
						
						Intent in = new Intent(getApplicationContext(),Tcc_Menu.class);
						startActivity(in);
						finish();
						// The dialog is dismissed explicitly so its window does not outlive the
						// finishing activity.
						dialog.dismiss();
					}
				});
				
				ib_cross.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						/*****vibrator****/
						Intent intentVibrate2 = new Intent(getApplicationContext(),
								VibrateService.class);
						startService(intentVibrate2);
						/*****vibrator****/
						
						dialog.dismiss();
					}
				});
				
				newsletters.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent in=new Intent(getApplicationContext(),Newsletter_First.class);
						startActivity(in);
						finish();
					}
				});
				
				glossary.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent in=new Intent(getApplicationContext(),Glossary_First.class);
						startActivity(in);
						finish();
					}
				});
				
				topstories.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent in=new Intent(getApplicationContext(),Topstories_First.class);
						startActivity(in);
						finish();
					}
				});
				
				questionbank.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent in=new Intent(getApplicationContext(),Question_Bank_First.class);
						startActivity(in);
						finish();
					}
				});
				
				famousprofile.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent in=new Intent(getApplicationContext(),Famous_Profile_First.class);
						startActivity(in);
						finish();
					}
				});
				
				noticeboard.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent in=new Intent(getApplicationContext(),Notice_Board_Menu.class);
						startActivity(in);
						finish();
					}
				});
				
				newbatches.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent in=new Intent(getApplicationContext(),Notice_Board_New_Batches_First.class);
						startActivity(in);
						finish();
					}
				});
				
				schedule.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent in=new Intent(getApplicationContext(),Notice_Board_Schedule_First.class);
						startActivity(in);
						finish();
					}
				});
				
				announcement.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent in=new Intent(getApplicationContext(),Notice_Board_Announcement_First_ViewAll.class);
						startActivity(in);
						finish();
					}
				});
				
				// The dialog is shown only after every listener has been attached.
				dialog.show();
				
			}
		});
 		
 		lv_reading_first.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				/*****vibrator****/
				Intent intentVibrate = new Intent(getApplicationContext(),
						VibrateService.class);
				startService(intentVibrate);
				/*****vibrator****/
				
				reading_id=((TextView)view.findViewById(R.id.tv_category_reading_id)).getText().toString();
				
				new get_reading_details().execute();
				
			}
		});
 		
 		// The initial list load runs only when a connection is reported; otherwise the list stays
 		// empty with no adapter.
 		if(NetUtils.isNetworkConnected(this))
 		{
 			new get_reading_short().execute();
 		}
 		else
 		{
 			NetUtils.showNoInternet(this);
 		}
	}
	
/**
 * Called when the chosen sub-category has no bookmarked passages. Its OK button restarts this
 * activity with the same category_Id, which reloads the list. If CFabUtils reports no connection,
 * the tap does nothing and the dialog stays open.
 */
public void load_alart() {
		
		dialog6 = new Dialog(context);
		dialog6.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog6.setContentView(R.layout.dialog_reading_bookmarked);
		dialog6.show();
		
		btn_ok=(Button)dialog6.findViewById(R.id.btn_ok);
		
		
		btn_ok.setOnClickListener(new View.OnClickListener() { 
			@Override
			public void onClick(View v) {
				if (CFabUtils.isNetworkConnected(Reading_Test_Bookmark_Sub_Category.this)) {
					dialog6.dismiss();
					Bundle bundle = new Bundle();
				     bundle.putString("category_Id", category_id);
				     Log.v("category_id", category_id);
				     Intent categoryPage = new Intent(getApplicationContext(),Reading_Test_Bookmark_Sub_Category.class);
				     categoryPage.putExtras(bundle);
				     startActivity(categoryPage);	
				     finish();
					
				} 
			}
		});		
	}
	
	
	private void initialize() {
		
		ib_menu = (ImageButton)findViewById(R.id.ib_menu);
		iv1 = (ImageView)findViewById(R.id.iv1);
		tv_category_name = (TextView)findViewById(R.id.tv_category_reading_name);
		tv_category_id = (TextView)findViewById(R.id.tv_category_reading_id);
		lv_reading_first = (ListView)findViewById(R.id.lv_reading_first);
		tv_user_first_name=(TextView)findViewById(R.id.user_name);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
		// Back opens the bookmark screen and finishes this one, then still passes the event to the
		// superclass for its default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			
				Intent i = new Intent(getApplicationContext(),Reading_Test_Bookmark.class);
				startActivity(i);
				finish();
		}
		return super.onKeyDown(keyCode, keyEvent);
	}
	
/**
 * Loads the sub-category rows. Its progress dialog is opened in onPreExecute, the network fetch
 * and parsing run in doInBackground, and the list is bound in onPostExecute on the UI thread.
 */
public class get_reading_short extends AsyncTask<Void, Void, Void> {
		
		public AlertDialog mAlertDialog;
		
		private static final String TAG_POSTS = "POSTS";
		private static final String TAG_READING_ID = "ID";
		private static final String TAG_SHORT_DESCRIPTION = "SubCatName";
		private static final String TAG_IMAGE = "";
		/**
		 * This field is initialised when the task object is constructed, after onCreate has read
		 * category_id; for example, category_id "7" produces a URL ending in CatID=7.
		 */
		String url = "http://quizserver.example/readingtest/AndroidReadingTest.aspx?type=SubCategory&CatID=" + category_id;
		HashMap<String, String> map = new HashMap<String, String>();
		String bluff = "";

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			try {
				
				// The progress dialog can be dismissed with the back key but not by touching
				// outside it; it is closed in onPostExecute.
				mAlertDialog = new ProgressDialog(Reading_Test_Bookmark_Sub_Category.this);
				mAlertDialog.setCancelable(true);
				mAlertDialog.setMessage("Loading...");
				mAlertDialog.show();
				mAlertDialog.setCanceledOnTouchOutside(false);


			} catch (Exception e) {
			}
		}

		@Override
		protected Void doInBackground(Void... voids) {
			try {
				XMLParser parser = new XMLParser();
				String xml = parser.getXmlFromUrl(url);
				Document doc = parser.getDomElement(xml);
				// Each POSTS element is one sub-category, and its ID and SubCatName child values
				// form one row.
				NodeList nl = doc.getElementsByTagName(TAG_POSTS);

				for (int i = 0; i < nl.getLength(); i++) {
					
					HashMap<String, String> map = new HashMap<String, String>();
					Element e = (Element) nl.item(i);
					
					// reading_id is overwritten for every element, so afterwards it holds the last
					// row's ID until a row tap replaces it.
					reading_id = parser.getValue(e, TAG_READING_ID).toString();
					short_description = parser.getValue(e, TAG_SHORT_DESCRIPTION).toString();
					
					map.put(TAG_READING_ID, reading_id);
					map.put(TAG_SHORT_DESCRIPTION, short_description);
					// The drawable ID is stored as a decimal string; for an ImageView target,
					// SimpleAdapter parses such a string back to a resource ID.
					map.put(TAG_IMAGE, Integer.toString(flags[0]));

					menuItems.add(map);
					
				}

			}

			catch (Exception e) {
				// Any failure in fetching or parsing shows the toast through runOnUiThread,
				// because a toast must be created on the UI thread. Rows added before the failure
				// remain in menuItems.
				runOnUiThread(new Runnable() {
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
			try {
				
				if (mAlertDialog.isShowing()) {
					mAlertDialog.dismiss();
				}
				
				// When nothing was parsed, a toast is shown instead of binding the list.
				if (menuItems.size() > 0) {
					
					// The from-keys and to-view IDs pair up by position: SubCatName goes to the
					// name text, ID to the hidden ID text, and the image value to iv1.
					adapter = new SimpleAdapter(Reading_Test_Bookmark_Sub_Category.this, menuItems,
							R.layout.list_reading_first, new String[] {
							TAG_SHORT_DESCRIPTION, TAG_READING_ID,TAG_IMAGE },
							new int[] { R.id.tv_category_reading_name, R.id.tv_category_reading_id, R.id.iv1} );
					lv_reading_first.setAdapter(adapter);
					
				} else {
					Toast.makeText(getApplicationContext(), "No Records Available",
							Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				Log.v("Error in onprogress :", e.toString());
			}
		}
	}
	
	/**
	 * Checks whether the tapped sub-category has bookmarked passages for this user, then either
	 * opens the details screen or shows the notice dialog from load_alart.
	 */
	public class get_reading_details extends AsyncTask<Void, Void, Void> {
		
		public AlertDialog mAlertDialog;
		
		private static final String TAG_POSTS = "POSTS";
		private static final String TAG_SubCatName="SubCatName";
		private static final String TAG_Paragraph="Paragraph";
		private static final String TAG_ParaId="ParaId";
		private static final String TAG_categoryName="categoryName";
		private static final String TAG_sortDescription="sortDescription";
		/**
		 * The URL is built when the task object is constructed, from reading_id and userid as they
		 * stand at that moment; for example, reading_id "12" and userid "5" give
		 * SubCatID=12&UserID=5.
		 */
		String url = "http://quizserver.example/readingtest/AndroidReadingTest.aspx?type=BookmarkedPassageBySubCategory&SubCatID="+reading_id+
				"&UserID="+userid;
		HashMap<String, String> map = new HashMap<String, String>();
		String bluff = "";

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			Log.v("url", url);
			try {
				
				mAlertDialog = new ProgressDialog(Reading_Test_Bookmark_Sub_Category.this);
				mAlertDialog.setCancelable(true);
				mAlertDialog.setMessage("Loading...");
				mAlertDialog.show();
				mAlertDialog.setCanceledOnTouchOutside(false);


			} catch (Exception e) {
			}
		}

		@Override
		protected Void doInBackground(Void... voids) {
			try {
				XMLParser parser = new XMLParser();
				String xml = parser.getXmlFromUrl(url);
				Document doc = parser.getDomElement(xml);
				NodeList nl = doc.getElementsByTagName(TAG_POSTS);

				for (int i = 0; i < nl.getLength(); i++) {
					
					HashMap<String, String> map = new HashMap<String, String>();
					Element e = (Element) nl.item(i);
					
					// paragraph_id and paragraph are overwritten for every element; only the IDs
					// copied into list_id are used after the loop.
					paragraph_id=parser.getValue(e, TAG_ParaId).toString();
					paragraph=parser.getValue(e, TAG_Paragraph).toString();
					list_id.add(paragraph_id);
				}

			}

			catch (Exception e) {
				runOnUiThread(new Runnable() {
					public void run() {
						Toast.makeText(getApplicationContext(), "Network Error", Toast.LENGTH_SHORT).show();
					}
				});
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void args) {
			super.onPostExecute(args);
			try {
				
				if (mAlertDialog.isShowing()) {
					mAlertDialog.dismiss();
				}
				
				// Any collected passage ID opens the details screen with the sub-category ID,
				// category ID and category name, and this activity is finished.
				if(list_id.size()!=0)
				{
					Bundle bundle = new Bundle();
				     bundle.putString("reading_id", reading_id);
				     bundle.putString("category_Id",category_id);
				     bundle.putString("category_Name",category_name);
				     Intent myintent = new Intent(getApplicationContext(), Reading_Test_Bookmark_Details.class);
				     myintent.putExtras(bundle);
				     startActivity(myintent);
				     finish();
				}
				else
				{
					// With no passage IDs, this activity stays open and the notice dialog is shown
					// instead.
					load_alart();
				}
		
			} catch (Exception e) {
				Log.v("Error in onprogress :", e.toString());
			}
		}
	}
}
