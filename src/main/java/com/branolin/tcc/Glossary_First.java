/*
 * Shows a list of glossary categories loaded as XML from a web service and lets the user open one
 * category, open bookmarks, or jump to other screens. onCreate binds the views, reads the stored
 * first name, and sets the drawable used for every row. It starts the get_glossary_first task only
 * when a network is present. The task's background step fills the shared menuItems list, and its
 * post step binds that list to the ListView through a SimpleAdapter. The navigation dialog, a row
 * tap, the bookmark button and the back key each start another activity and then finish this one.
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

public class Glossary_First extends Activity 
{
	
	ListView lv_glossary_first;
	/**
	 * Written by the background task and read by the adapter in onPostExecute; each map holds a
	 * category id, a category name and an image resource id as strings. Rows are only appended,
	 * never cleared, so each run of the task adds to what is already here.
	 */
	ArrayList<HashMap<String, String>> menuItems = new ArrayList<HashMap<String, String>>();
	/**
	 * Kept as the activity itself so the Dialog built in the menu listener gets an activity
	 * context, which a window needs.
	 */
	final Context context = this;
	ImageButton ib_menu,ib_cross;
	ListAdapter adapter;
	TextView tv_category_name,tv_category_id,tv_user_first_name;
	Dialog dialog;
	ImageView iv1;
	LinearLayout ll_view_bookmark;
	Button planetk,economydata,whoswho,logout,contact,questionbank,glossary,topstories,famousprofile,newsletters,noticeboard,newbatches,schedule,announcement,cat_lab_test;
	String first_name="";
	/**
	 * Holds drawable ids for the list rows; only index 0 is read, so every row shows the same
	 * image.
	 */
	int[] flags;
	Button btn_bookmark;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.glossary_first);
		initialize();
		// Falls back to an empty string when no name is stored, which the check below treats as
		// not logged in.
		first_name=PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("MEM_FIRST_NAME", "");
		// Must be set before the task is started further down, because doInBackground reads
		// flags[0] for each row.
		flags=new int[]{ R.drawable.glossary2, };		
		if(!first_name.equals(""))
		{
			// Html.fromHtml turns the b and i tags into bold and italic spans, giving for example
			// Welcome in bold followed by the name in italics.
			tv_user_first_name.setText(Html.fromHtml("<b>Welcome</b> <i>"+ first_name + "</i>"));		
		}
				
		ib_menu.setOnClickListener(new View.OnClickListener() 
		{	
			@Override
			public void onClick(View v) 
			{
				// Each tap starts VibrateService before the dialog opens, as the other taps in
				// this screen do.
				Intent intentVibrate = new Intent(getApplicationContext(),
						VibrateService.class);
				startService(intentVibrate);
				// A new Dialog is built on every tap and stored in the dialog field, so the
				// dismiss calls in the listeners below act on the most recent one.
				dialog = new Dialog(context);

					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.getWindow().getAttributes().windowAnimations = R.style.MyAnimation_Window;
					dialog.setContentView(R.layout.nevigation_dialog);
					
					planetk = (Button) dialog.findViewById(R.id.planetk);
					economydata = (Button) dialog.findViewById(R.id.economydata);
					whoswho = (Button) dialog.findViewById(R.id.whoswho);
					logout = (Button) dialog.findViewById(R.id.logout);
					ib_cross=(ImageButton) dialog.findViewById(R.id.ib_cross);
					newsletters=(Button) dialog.findViewById(R.id.newsletters);
					topstories=(Button) dialog.findViewById(R.id.topstories);
					famousprofile=(Button) dialog.findViewById(R.id.famousprofile);
					questionbank=(Button) dialog.findViewById(R.id.questionbank);
					glossary=(Button) dialog.findViewById(R.id.glossary);
					noticeboard=(Button) dialog.findViewById(R.id.notice_board);
					newbatches=(Button) dialog.findViewById(R.id.newbatches);
					schedule=(Button) dialog.findViewById(R.id.shedule);
					announcement=(Button) dialog.findViewById(R.id.announcement);
					contact=(Button) dialog.findViewById(R.id.contact);
					
					Button btn_readingtest=(Button)dialog.findViewById(R.id.btn_readingtest);
					btn_readingtest.setOnClickListener(new View.OnClickListener() 
					{
						public void onClick(View v) 
						{
							Intent in = new Intent(getApplicationContext(),Reading_Test_Main.class);
							// CLEAR_TOP removes any activities above the target if it is already
							// in the back stack; finish then drops this screen too.
							in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(in);
							finish();
						}
					});
					
					Button btn_gktest = (Button) dialog.findViewById(R.id.btn_gktest);
					btn_gktest.setOnClickListener(new View.OnClickListener() 
					{		
						@Override
						public void onClick(View v) 
						{
							Intent in = new Intent(getApplicationContext(),Gk_Test_Menu_Activity.class);
							in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(in);
							finish();
						}
					});	
					
					Button btn_archivetest = (Button) dialog.findViewById(R.id.btn_archivetest);
					btn_archivetest.setOnClickListener(new View.OnClickListener() 
					{	
						@Override
						public void onClick(View v) 
						{
							Intent in = new Intent(getApplicationContext(),Archive_Exam_Name.class);
							in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(in);
							finish();
						}
					});
					
					Button btn_remotetest = (Button) dialog.findViewById(R.id.btn_remotetest);
					btn_remotetest.setOnClickListener(new View.OnClickListener() 
					{	
						@Override
						public void onClick(View v) 
						{
							Intent in = new Intent(getApplicationContext(),Real_Exam_Name.class);
							in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(in);
							finish();
						}
					});
					
					Button btn_subjecttest = (Button) dialog.findViewById(R.id.btn_subjecttest);
					btn_subjecttest.setOnClickListener(new View.OnClickListener() 
					{		
						@Override
						public void onClick(View v) 
						{
							Intent in = new Intent(getApplicationContext(),Subject_Select_Test.class);
							in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(in);
							finish();
						}
					});	
					
					cat_lab_test=(Button) dialog.findViewById(R.id.cat_lab_test);
					cat_lab_test.setOnClickListener(new View.OnClickListener() 
					{	
						@Override
						public void onClick(View v) 
						{
							Intent in = new Intent(getApplicationContext(),Menu_Test_Platform.class);
							in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(in);
							finish();
						}
					});
					
					contact.setOnClickListener(new View.OnClickListener() 
					{		
						@Override
						public void onClick(View v) 
						{
							// Contact opens only when a network is present; otherwise the shared
							// no-internet notice is shown and this screen stays.
							if(NetUtils.isNetworkConnected(Glossary_First.this))
							{
								Intent in = new Intent(getApplicationContext(),Contact.class);
								in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								startActivity(in);
								finish();						
							}
							else
							{
								NetUtils.showNoInternet(Glossary_First.this);
							}
						}
					});
					
					planetk.setOnClickListener(new View.OnClickListener() 
					{		
						@Override
						public void onClick(View v) 
						{
							Intent in1 = new Intent(getApplicationContext(),Tcc_Menu.class);
							startActivity(in1);
							finish();
						}
					});
					
					economydata.setOnClickListener(new View.OnClickListener() 
					{		
						@Override
						public void onClick(View v) 
						{
							Intent in1 = new Intent(getApplicationContext(),Category_Menu.class);
							startActivity(in1);
							finish();
						}
					});
					
					whoswho.setOnClickListener(new View.OnClickListener() 
					{		
						@Override
						public void onClick(View v) 
						{
							Intent in1 = new Intent(getApplicationContext(),Who_Category_Menu.class);
							startActivity(in1);
							finish();
						}
					});
					
					
					logout.setOnClickListener(new View.OnClickListener() 
					{		
						@Override
						public void onClick(View v) 
						{
							//Clearing stored member values
							SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(Glossary_First.this);
							SharedPreferences.Editor e = prefs.edit();
							
							// Logging out writes empty strings over the stored member values;
							// MEM_FIRST_NAME becomes empty, so the welcome line is skipped the
							// next time onCreate reads it.
							e.putString("MEM1", "");
							e.putString("MEM2", "");
							e.putString("MEM3", "");
							e.putString("MEM_BATCH_ID", "");
							e.putString("MEM_FIRST_NAME", "");
							// commit writes the preferences synchronously, so the cleared values
							// are in place before Tcc_Menu starts.
							e.commit();
							
							Intent in1 = new Intent(getApplicationContext(),Tcc_Menu.class);
							startActivity(in1);
							finish();
							dialog.dismiss();
						}
					});
					
					ib_cross.setOnClickListener(new View.OnClickListener() 
					{
						@Override
						public void onClick(View v) 
						{
							Intent intentVibrate = new Intent(getApplicationContext(),VibrateService.class);
							startService(intentVibrate);
							
							dialog.dismiss();
						}
					});
					
					
					newsletters.setOnClickListener(new View.OnClickListener() 
					{		
						@Override
						public void onClick(View v) 
						{
							Intent in1 = new Intent(getApplicationContext(),Newsletter_First.class);
							startActivity(in1);
							finish();
						}
					});
					
					glossary.setOnClickListener(new View.OnClickListener() 
					{		
						@Override
						public void onClick(View v) 
						{
							// This screen is already the glossary, so the button only closes the
							// dialog.
							dialog.dismiss();
						}
					});
					
					topstories.setOnClickListener(new View.OnClickListener() 
					{		
						@Override
						public void onClick(View v) 
						{
							Intent in1 = new Intent(getApplicationContext(),Topstories_First.class);
							startActivity(in1);
							finish();
						}
					});
					questionbank.setOnClickListener(new View.OnClickListener() 
					{		
						@Override
						public void onClick(View v) 
						{
							Intent in1 = new Intent(getApplicationContext(),Question_Bank_First.class);
							startActivity(in1);
							finish();
						}
					});
					
					famousprofile.setOnClickListener(new View.OnClickListener() 
					{		
						@Override
						public void onClick(View v) 
						{
							Intent in1 = new Intent(getApplicationContext(),Famous_Profile_First.class);
							startActivity(in1);
							finish();
						}
					});
					
					
					noticeboard.setOnClickListener(new View.OnClickListener()
					{		
						@Override
						public void onClick(View v) 
						{
							Intent in1 = new Intent(getApplicationContext(),Notice_Board_Menu.class);
							startActivity(in1);
							finish();
						}
					});
					
					newbatches.setOnClickListener(new View.OnClickListener() 
					{	
						@Override
						public void onClick(View v) 
						{
							Intent in1 = new Intent(getApplicationContext(),Notice_Board_New_Batches_First.class);
							startActivity(in1);
							finish();
						}
					});
			
					
					schedule.setOnClickListener(new View.OnClickListener() 
					{	
						@Override
						public void onClick(View v) 
						{
							Intent in1 = new Intent(getApplicationContext(),Notice_Board_Schedule_First.class);
							startActivity(in1);
							finish();
						}
					});
					
					announcement.setOnClickListener(new View.OnClickListener() 
					{	
						@Override
						public void onClick(View v) 
						{
							Intent in1 = new Intent(getApplicationContext(),Notice_Board_Announcement_First_ViewAll.class);;
							startActivity(in1);
							finish();
						}
						});
						
						
				dialog.show();
			}
		});
		
		lv_glossary_first.setOnItemClickListener(new AdapterView.OnItemClickListener() 
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int	position, long id) 
			{
					Intent intentVibrate = new Intent(getApplicationContext(),VibrateService.class);
					startService(intentVibrate);
				
					// Reads the id and name from the row view that was tapped, not from the
					// activity-level TextViews, because SimpleAdapter filled these per row from
					// the menuItems map at that position.
					String cat_id=((TextView) view.findViewById(R.id.tv_category_id)).getText().toString();
					String cat_name=((TextView) view.findViewById(R.id.tv_category_name)).getText().toString();
		
					Bundle bundle = new Bundle();
					// Glossary_Short receives the category through these two extras keys.
					bundle.putString("category_Id", cat_id);
					bundle.putString("category_Name", cat_name);
				
					Intent myintent = new Intent(getApplicationContext(),Glossary_Short.class); 
					myintent.putExtras(bundle);
					
					startActivity(myintent); 	
	 			
					finish();
			}
		});
		
		/*Bookmark Button Click Event*/
	
		btn_bookmark.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View view) 
			{
				Intent intentVibrate = new Intent(getApplicationContext(),VibrateService.class);
				startService(intentVibrate);
					
				Intent bookmarkIntent=new Intent(getApplicationContext(),Glossary_Bookmark_View_First.class);
				// Passes the string 1 under TAG_PARAM to the bookmark screen.
				bookmarkIntent.putExtra("TAG_PARAM", "1");
				startActivity(bookmarkIntent);
				finish();
			}
		});
		
	
		// Without a network the task never runs, so the list stays empty and the bookmark layout
		// keeps whatever visibility the layout file gives it.
		if(NetUtils.isNetworkConnected(Glossary_First.this))
		{
			new get_glossary_first().execute();	
		}
		else
		{
			NetUtils.showNoInternet(Glossary_First.this);	
		}
	}
	
	/**
	 * Must be called after setContentView, since findViewById searches the layout that was just
	 * set.
	 */
	private void initialize() 
	{
		ib_menu = (ImageButton) findViewById(R.id.ib_menu);
		iv1=(ImageView) findViewById(R.id.iv1);
		tv_category_name=(TextView) findViewById(R.id.tv_category_name);
		tv_category_id=(TextView) findViewById(R.id.tv_category_id);
		
		lv_glossary_first=(ListView) findViewById(R.id.lv_glossary_first);
		
		tv_user_first_name=(TextView) findViewById(R.id.user_name);
		
		ll_view_bookmark=(LinearLayout) findViewById(R.id.ll_view_bookmark);
		
		btn_bookmark=(Button) findViewById(R.id.btn_bookmark);
	}
	
	/**
	 * Runs the fetch in three steps: onPreExecute shows a progress dialog on the UI thread,
	 * doInBackground downloads and parses the XML off it, and onPostExecute dismisses the dialog
	 * and binds the rows back on the UI thread.
	 */
	public class get_glossary_first extends AsyncTask<Void, Void, Void> 
	{
		/**
		 * Element name of one category entry in the returned XML; the next two constants name its
		 * child values and also serve as the map keys.
		 */
		private static final String TAG_POSTS = "POSTS";
		private static final String TAG_CATEGORY_NAME = "Category";
		private static final String TAG_CATEGORY_ID = "CategoryId";
		private static final String TAG_IMAGE = "";
		
		public AlertDialog mAlertDialog;
		
		String url="http://www.learning-portal.example/glossary/AndroidGlossary.aspx?type=SelectCategory";
		
		HashMap<String, String> map = new HashMap<String, String>();
		
		String bluff="";
		
		@Override
		protected void onPreExecute() 
		{
			super.onPreExecute();
			try
			{
				mAlertDialog = new ProgressDialog(Glossary_First.this);
				// The dialog can be cancelled with the back key but not by touching outside it;
				// any failure while showing it is ignored, so the fetch still proceeds.
				mAlertDialog.setCancelable(true);
				mAlertDialog.setMessage("Loading...");
				mAlertDialog.show();
				mAlertDialog.setCanceledOnTouchOutside(false);
			}catch(Exception e){}
		}
		
		@SuppressWarnings({ "deprecation", "static-access" })
		@Override
		protected void onPostExecute(Void result)
		{
			super.onPostExecute(result);
			try			
			{		
				// Checks isShowing because the user may already have cancelled the dialog.
				if(mAlertDialog.isShowing())
					mAlertDialog.dismiss();
				
				// The bookmark area is revealed only after a fetch completes, whether or not rows
				// arrived.
				ll_view_bookmark.setVisibility(ll_view_bookmark.VISIBLE);
			
				if (menuItems.size() > 0)
				{
					// Maps the three keys of each row map to the row's name text, id text and
					// image view. For the image, SimpleAdapter parses the string as an integer and
					// uses it as a resource id.
					adapter = new SimpleAdapter(Glossary_First.this,menuItems,R.layout.list_glossary_first,new String[] {TAG_CATEGORY_NAME, TAG_CATEGORY_ID, TAG_IMAGE},new int[] {R.id.tv_category_name, R.id.tv_category_id, R.id.iv1});
					lv_glossary_first.setAdapter(adapter);
				}
				else
				{
					// An empty list also results when doInBackground failed, in which case this
					// toast follows the Network Error toast.
					Toast.makeText(getApplicationContext(),"No Records Available", Toast.LENGTH_SHORT).show();
				}
			}
			catch(Exception e)
			{
				Log.v("Error in onprogress :",e.toString());
			} 
		}

		@Override
		protected Void doInBackground(Void... params) 
		{
			try
			{				
				XMLParser parser = new XMLParser();
				String xml = parser.getXmlFromUrl(url); 				
				Document doc = parser.getDomElement(xml);
				// Each POSTS element becomes one list row, in document order.
				NodeList nl = doc.getElementsByTagName(TAG_POSTS);
							
				for (int i = 0; i < nl.getLength(); i++) 
				{
					// A fresh map per element, since menuItems keeps a reference to every map it
					// is given.
					HashMap<String, String> map = new HashMap<String, String>();
					Element e = (Element) nl.item(i);
									
					String cat_id=parser.getValue(e,TAG_CATEGORY_ID).toString();
					// Removes a fixed run of spaces and any br tags from the category name before
					// display, for example a name wrapped onto two lines with a br tag comes out
					// on one line.
					String cat_name1=parser.getValue(e,TAG_CATEGORY_NAME).toString().replace("          ","").replace("<br/>", "");
					
					map.put(TAG_CATEGORY_ID, cat_id);
					map.put(TAG_CATEGORY_NAME, cat_name1);
					// The drawable id is stored as a decimal string because SimpleAdapter binds
					// string values.
					map.put(TAG_IMAGE, Integer.toString(flags[0]));
					menuItems.add(map);
				}
			} 
			catch (Exception e) 
			{
				// doInBackground is off the UI thread, so the toast is posted to the UI thread;
				// rows parsed before the exception stay in menuItems and are still shown.
				runOnUiThread(new Runnable() 
				{
				    public void run() 
				    {
				    	Toast.makeText(getApplicationContext(), "Network Error",Toast.LENGTH_LONG).show();
				    }
				});
			}
			return null;
		}
		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent keyEvent) 
	{
		// The back key always leads to Tcc_Menu with CLEAR_TOP and closes this screen, rather than
		// returning to whatever screen opened it.
		if (( keyCode == KeyEvent.KEYCODE_BACK)) 
		{
			{
				Intent i = new Intent(getApplicationContext(),Tcc_Menu.class);
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
				finish();
			}
			
		}
		return super.onKeyDown(keyCode, keyEvent);
	}

}
