/*
 * Shows the short glossary entries of one category and opens the details of the entry the user
 * taps. onCreate reads the category id and name from the intent extras, then starts
 * get_glossary_short if the network is up. That task reads XML rows into menuItems on a worker
 * thread, then binds them to the list on the UI thread. A menu button opens a navigation dialog
 * whose buttons start other screens and finish this one. The back key returns to Glossary_First.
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
import android.widget.AdapterView.OnItemClickListener;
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

public class Glossary_Short extends Activity
{
	/**
	 * One map per POSTS element, keyed by the task's TAG constants. doInBackground fills it on a
	 * worker thread and onPostExecute reads it afterwards; it is never cleared, so a second run of
	 * the task would append to the existing rows.
	 */
	ArrayList<HashMap<String,String >> menuItems= new ArrayList<HashMap<String,String>>();
	/**
	 * Views of the navigation dialog, looked up again every time the menu button builds a new
	 * dialog.
	 */
	Button planetk,economydata,whoswho,logout,newsletters,topstories,famousprofile,questionbank,glossary,cat_lab_test,announcement,schedule,newbatches,noticeboard,contact;
	Dialog dialog;
	/**
	 * Kept so listeners can build the Dialog with this activity, since inside an anonymous
	 * listener `this` is the listener.
	 */
	final Context context = this;
	ListAdapter adapter;
	ImageButton ib_menu,ib_cross;
	TextView tv_category_id,tv_category_name,tv_user_first_name;
	ImageView iv1;
	ListView lv_glossary_short;
	/**
	 * Holds a single drawable id; doInBackground puts flags[0] into every row, so it must be set
	 * before the task starts, as onCreate does.
	 */
	int [] flags;
	/**
	 * category_id and category_name come from the extras; glossary_id and short_description are
	 * overwritten for each parsed row; first_name comes from the default preferences.
	 */
	String category_id="",glossary_id="",category_name="",short_description="",long_description="",first_name="";
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.glossary_first);	
		initialize();
		// Logout blanks MEM_FIRST_NAME, and with the empty default the greeting below is then
		// skipped.
		SharedPreferences MemberShared = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		first_name=MemberShared.getString("MEM_FIRST_NAME","");
		
		// The extras must carry category_Id and category_Name; both are forwarded to
		// Glossary_Details, and category_id also ends up in the task's request url.
		Bundle bundle = this.getIntent().getExtras();
		category_id=bundle.getString("category_Id");
		Log.v("category_id", category_id);
		category_name=bundle.getString("category_Name");
		Log.v("category_name", category_name);
		
			 flags=new int[] {
					                R.drawable.glossary2
								};
						
			if(!first_name.equals("")){
			tv_user_first_name.setText(Html.fromHtml("<b>Welcome</b> <i>"+first_name+"</i>"));
			}
				
		// Builds a fresh Dialog on every tap, so the button fields always refer to the views of
		// the latest dialog.
		ib_menu.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				Intent intentVibrate = new Intent(getApplicationContext(),VibrateService.class);
				startService(intentVibrate);
					dialog = new Dialog(context);
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.getWindow().getAttributes().windowAnimations =R.style.MyAnimation_Window;
					dialog.setContentView(R.layout.nevigation_dialog);
					
					planetk=(Button) dialog.findViewById(R.id.planetk);
					economydata=(Button)dialog.findViewById(R.id.economydata);
					whoswho=(Button)dialog.findViewById(R.id.whoswho);
					logout=(Button)dialog.findViewById(R.id.logout);
					ib_cross=(ImageButton)dialog.findViewById(R.id.ib_cross);
					newsletters=(Button)dialog.findViewById(R.id.newsletters);
					topstories=(Button)dialog.findViewById(R.id.topstories);
					famousprofile=(Button)dialog.findViewById(R.id.famousprofile);
					questionbank=(Button)dialog.findViewById(R.id.questionbank);
					glossary=(Button)dialog.findViewById(R.id.glossary);
					noticeboard=(Button)dialog.findViewById(R.id.notice_board);
					newbatches=(Button)dialog.findViewById(R.id.newbatches);
					schedule=(Button)dialog.findViewById(R.id.shedule);
					announcement=(Button)dialog.findViewById(R.id.announcement);
					contact=(Button)dialog.findViewById(R.id.contact);
					
					// Each test button sets FLAG_ACTIVITY_CLEAR_TOP, so if the target activity is
					// already on the back stack the activities above it are cleared; this screen
					// then finishes.
					Button btn_readingtest=(Button)dialog.findViewById(R.id.btn_readingtest);
					btn_readingtest.setOnClickListener(new OnClickListener() 
					{
						@Override
						public void onClick(View v) 
						{
							Intent in=new Intent(getApplicationContext(),Reading_Test_Main.class);
							in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		    				startActivity(in);	
		    				finish();		
						}
					});
					
					Button btn_gktest=(Button)dialog.findViewById(R.id.btn_gktest);
					btn_gktest.setOnClickListener(new OnClickListener() 
					{
						@Override
						public void onClick(View v) 
						{
							Intent in=new Intent(getApplicationContext(),Gk_Test_Menu_Activity.class);
							in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		    				startActivity(in);	
		    				finish();		
						}
					});
					
					Button btn_archivetest=(Button)dialog.findViewById(R.id.btn_archivetest);
					btn_archivetest.setOnClickListener(new OnClickListener() 
					{
						@Override
						public void onClick(View v) 
						{
							Intent in=new Intent(getApplicationContext(),Archive_Exam_Name.class);
							in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		    				startActivity(in);	
		    				finish();		
						}
					});
					
					Button  btn_remotetest=(Button)dialog.findViewById(R.id.btn_remotetest);
					btn_remotetest.setOnClickListener(new OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							Intent in=new Intent(getApplicationContext(),Real_Exam_Name.class);
							in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		    				startActivity(in);
		    				finish();
							
						}
					});
					
				
					Button btn_subjecttest=(Button)dialog.findViewById(R.id.btn_subjecttest);
					btn_subjecttest.setOnClickListener(new OnClickListener() 
					{
						@Override
						public void onClick(View v) 
						{
							Intent in=new Intent(getApplicationContext(),Subject_Select_Test.class);
							in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		    				startActivity(in);	
		    				finish();		
						}
					});
					
					
					cat_lab_test=(Button)dialog.findViewById(R.id.cat_lab_test);
					cat_lab_test.setOnClickListener(new OnClickListener() 
					{
						@Override
						public void onClick(View v) 
						{
							Intent in=new Intent(getApplicationContext(),Menu_Test_Platform.class);
							in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		    				startActivity(in);	
		    				finish();		
						}
					});
					
					// Contact opens only when NetUtils reports a connection; otherwise the
					// no-internet notice is shown and the dialog stays open.
					contact.setOnClickListener(new OnClickListener()
					{
						@Override
						public void onClick(View v) 
						{
							if (NetUtils.isNetworkConnected(Glossary_Short.this)) 
							{
							Intent in=new Intent(getApplicationContext(),Contact.class);
							in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		    				startActivity(in);	
		    				finish();	
		    			}
						else
						{
							NetUtils.showNoInternet(Glossary_Short.this);
						}
						}
					});
					
					// The section buttons below start their screen without clear-top flags and
					// finish this activity.
					planetk.setOnClickListener(new OnClickListener() 
					{
						@Override
						public void onClick(View v) 
						{
							Intent in=new Intent(getApplicationContext(),Tcc_Menu.class);
		    				startActivity(in);	
		    				finish();		
						}
					});
					
					economydata.setOnClickListener(new OnClickListener() 
					{
						@Override
						public void onClick(View v) 
						{
							Intent in=new Intent(getApplicationContext(),Category_Menu.class);
		    				startActivity(in);	
		    				finish();		
						}
					});
					
					whoswho.setOnClickListener(new OnClickListener() 
					{
						@Override
						public void onClick(View v) 
						{
							Intent in=new Intent(getApplicationContext(),Who_Category_Menu.class);
		    				startActivity(in);	
		    				finish();		
						}
					});
				
					// Blanks every stored member key; commit writes synchronously, so the values
					// are cleared before Tcc_Menu starts.
					logout.setOnClickListener(new OnClickListener() 
					{
						@Override
						public void onClick(View v) 
						{
								SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(Glossary_Short.this);
								SharedPreferences.Editor e=prefs.edit();
								e.putString("MEM1","");
								e.putString("MEM2","");
								e.putString("MEM3","");
								e.putString("MEM_BATCH_ID","");
								e.putString("MEM_FIRST_NAME","");
								e.commit();
								
								Intent in=new Intent(getApplicationContext(),Tcc_Menu.class);
			    				startActivity(in);	
			    				finish();				
								dialog.dismiss();
						}
					});

					// Dismisses the dialog and stays on this screen, unlike the other buttons.
					ib_cross.setOnClickListener(new OnClickListener() 
					{
						@Override
						public void onClick(View v) 
						{
							Intent intentVibrate1 = new Intent(getApplicationContext(),VibrateService.class);
							startService(intentVibrate1);
							dialog.dismiss();
						}
					});
					
					newsletters.setOnClickListener(new OnClickListener() 
					{
						@Override
						public void onClick(View v) 
						{
							    Intent in=new Intent(getApplicationContext(),Newsletter_First.class);
			    				startActivity(in);	
			    				finish();	
						}
					});
					
					glossary.setOnClickListener(new OnClickListener() 
					{
						@Override
						public void onClick(View v) 
						{
							Intent in=new Intent(getApplicationContext(),Glossary_First.class);
		    				startActivity(in);	
	    					finish();	
						}
					});
					
					topstories.setOnClickListener(new OnClickListener() 
					{
						@Override
						public void onClick(View v) 
						{
							Intent in=new Intent(getApplicationContext(),Topstories_First.class);
		    				startActivity(in);	
	    					finish();	
						}
					});
					
					questionbank.setOnClickListener(new OnClickListener() 
					{
						@Override
						public void onClick(View v) 
						{
							Intent in=new Intent(getApplicationContext(),Question_Bank_First.class);
		    				startActivity(in);	
	    					finish();
						}
					});
					
					famousprofile.setOnClickListener(new OnClickListener() 
					{
						@Override
						public void onClick(View v) 
						{
							 Intent in=new Intent(getApplicationContext(),Famous_Profile_First.class);
			    				startActivity(in);	
			    				finish();	
						}
					});
					
					noticeboard.setOnClickListener(new OnClickListener() 
					{
						@Override
						public void onClick(View v) 
						{
							 Intent in=new Intent(getApplicationContext(),Notice_Board_Menu.class);
			    				startActivity(in);	
			    				finish();	
						}
					});
					
					newbatches.setOnClickListener(new OnClickListener() 
					{
						@Override
						public void onClick(View v) 
						{
							Intent in=new Intent(getApplicationContext(),Notice_Board_New_Batches_First.class);
		    				startActivity(in);	
		    				finish();	
						}
					});
				
					schedule.setOnClickListener(new OnClickListener() 
					{
						@Override
						public void onClick(View v) 
						{
							 Intent in=new Intent(getApplicationContext(),Notice_Board_Schedule_First.class);
			    				startActivity(in);	
			    				finish();	
						}
					});

					announcement.setOnClickListener(new OnClickListener()
					{
						@Override
						public void onClick(View v) 
						{
							 Intent in=new Intent(getApplicationContext(),Notice_Board_Announcement_First_ViewAll.class);
			    				startActivity(in);	
			    				finish();
						}
					});
					dialog.show();
			}
		});
		
		// Reads the glossary id from the row's tv_category_id view, which the adapter fills from
		// the GloassaryId value. For a row map {GloassaryId: "12", ShortDescription: "…"}, that
		// view shows "12" and glossary_Id "12" is sent.
		lv_glossary_short.setOnItemClickListener(new OnItemClickListener() 
		{
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3) 
			{
				Intent intentVibrate = new Intent(getApplicationContext(),VibrateService.class);
				startService(intentVibrate);
				String glossary_id=((TextView) arg1.findViewById(R.id.tv_category_id)).getText().toString();
				((TextView) arg1.findViewById(R.id.tv_category_name)).getText().toString();
				
				// The details screen gets the category id and name unchanged, plus the tapped
				// entry's id.
				Bundle bundle = new Bundle();
				bundle.putString("category_Id",category_id);
				bundle.putString("category_Name", category_name);
				bundle.putString("glossary_Id",glossary_id);
			
				Intent myintent=new Intent(getApplicationContext(),Glossary_Details.class);

				myintent.putExtras(bundle);
				startActivity(myintent);
				finish();		
			}
		});
		
		
		// Without a connection no task runs, so the list stays empty and no toast about records
		// appears.
		if (NetUtils.isNetworkConnected(Glossary_Short.this)) 
		{
			new get_glossary_short().execute();	
		}
		else
		{
			NetUtils.showNoInternet(Glossary_Short.this);
		}
	}
	
	/**
	 * Must run after setContentView, because findViewById searches the inflated layout; the list
	 * field is bound to the lv_glossary_first id.
	 */
	private void initialize() 
	{
		ib_menu=(ImageButton)findViewById(R.id.ib_menu);
		iv1=(ImageView)findViewById(R.id.iv1);
		tv_category_name=(TextView)findViewById(R.id.tv_category_name);
		tv_category_id=(TextView)findViewById(R.id.tv_category_id);
		lv_glossary_short=(ListView)findViewById(R.id.lv_glossary_first);
		tv_user_first_name=(TextView)findViewById(R.id.user_name);
	}

	/**
	 * On back, opens Glossary_First and finishes; the key event is still passed on to the
	 * superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent keyEvent)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			Intent i = new Intent(getApplicationContext(),Glossary_First.class);
			startActivity(i);
			finish();
			
		}
		return super.onKeyDown(keyCode, keyEvent);
	}
	
	/**
	 * Runs in three steps: onPreExecute shows a progress dialog, doInBackground fetches and parses
	 * the XML into menuItems, and onPostExecute closes the dialog and binds the list.
	 */
	public class get_glossary_short extends AsyncTask<Void, Void, Void>
	{
		/**
		 * These names serve both as XML element names and as map keys, so they must match the
		 * response exactly.
		 */
		private static final String TAG_POSTS = "POSTS";
		private static final String TAG_GLOSSARY_ID ="GloassaryId";
		private static final String TAG_SHORT_DESCRIPTION ="ShortDescription";
		private static final String TAG_IMAGE = "";
		
		/**
		 * Built when the task is constructed, so it uses whatever category_id holds then; onCreate
		 * sets it before creating the task.
		 */
		String url="http://www.learning-portal.example/glossary/AndroidGlossary.aspx?type=SelectGlossary&CategoryId="+category_id;
		HashMap<String, String> map = new HashMap<String,String>();	
		String bluff="";
		public AlertDialog mAlertDialog;
		
		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			try
			{
				// Cancelable means the back key can close the dialog, but touches outside it
				// cannot; closing it does not stop the task.
				mAlertDialog=new ProgressDialog(Glossary_Short.this);
				mAlertDialog.setCancelable(true);
				mAlertDialog.setMessage("Loading...");
				mAlertDialog.show();
				mAlertDialog.setCanceledOnTouchOutside(false);
			}
			catch (Exception e) 
			{
			}
		}

		@Override
		protected void onPostExecute(Void result) 
		{
			super.onPostExecute(result);
			try
			{
				
				// The dialog may already be closed by the user, hence the isShowing check before
				// dismiss.
				if(mAlertDialog.isShowing()){
					mAlertDialog.dismiss();
					
				}
				// An empty list covers both a response with no POSTS and a failed request; in the
				// second case the user sees the network toast and then this one.
				if(menuItems.size()>0)
				{
				// from and to arrays pair by position: short description goes to tv_category_name,
				// id to tv_category_id, and the drawable id string to iv1, which SimpleAdapter
				// treats as an image resource id when it parses as an integer.
				adapter = new SimpleAdapter(Glossary_Short.this,menuItems,R.layout.list_glossary_first,new String[] { TAG_SHORT_DESCRIPTION,TAG_GLOSSARY_ID,TAG_IMAGE}, new int[]{R.id.tv_category_name,R.id.tv_category_id,R.id.iv1});
				lv_glossary_short.setAdapter(adapter);
				}
				else
				{
					Toast.makeText(getApplicationContext(), "No Records Available", Toast.LENGTH_SHORT).show();
				}
			}
			catch (Exception e) 
			{
				Log.v("Error in onprogress :", e.toString());
			}
		}

		@Override
		protected Void doInBackground(Void... params) 
		{
			try
			{
				// Runs off the UI thread, so the network fetch and parsing do not block the
				// screen.
				XMLParser parser = new XMLParser();
				String xml = parser.getXmlFromUrl(url); // getting XML from URL
				Document doc = parser.getDomElement(xml);
			    NodeList nl = doc.getElementsByTagName(TAG_POSTS);
				// One new map per POSTS element; for example, three POSTS elements add three rows,
				// each holding its id, short description and the same image id.
				for (int i = 0; i < nl.getLength(); i++) 
				{
					HashMap<String, String> map = new HashMap<String, String>();
					Element e = (Element) nl.item(i);
					glossary_id=parser.getValue(e, TAG_GLOSSARY_ID).toString();
					short_description=parser.getValue(e, TAG_SHORT_DESCRIPTION).toString();
					map.put(TAG_GLOSSARY_ID,glossary_id);
					map.put(TAG_SHORT_DESCRIPTION,short_description);
					map.put(TAG_IMAGE,Integer.toString(flags[0]));
					menuItems.add(map);
				}			
			}catch(Exception e){
				// A Toast must be shown on the UI thread, and doInBackground runs on a worker
				// thread. Rows added before the exception stay in menuItems and are still shown.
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
