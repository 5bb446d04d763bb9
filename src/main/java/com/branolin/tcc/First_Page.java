/*
 * Serves as the app's home screen after login. onCreate reads the stored login fields from the
 * default shared preferences, greets the user and tags the Parse installation and push channel
 * with the batch. It then wires the bottom buttons and a menu button that rebuilds a navigation
 * dialog on every tap. The two inner AsyncTask classes check the stored credentials against an XML
 * web service and write the answer into the shared activity field respon, which their
 * onPostExecute reads to open a test screen or show denial toasts. initialize must run after
 * setContentView, because every listener uses the views it finds.
 */
package com.branolin.tcc;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.parse.ParseAnalytics;
import com.parse.ParseInstallation;
import com.parse.PushService;

import java.util.HashMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class First_Page extends Activity
{
	/**
	 * Bottom-bar buttons from the activity layout, found once in initialize; the menu buttons
	 * declared below belong to the dialog and are found again each time it is built.
	 */
	Button btnmenu,btnnoticeboard,btncontact,btntest;
	ImageButton ib_menu;
	TextView tv_user_first_name;
	/**
	 * Holds the activity itself, so the anonymous listeners, where this is the listener object,
	 * can build dialogs with it.
	 */
	final Context context = this;
	/**
	 * Shared by the navigation dialog and the exit dialog; whichever was built last is the one
	 * later dismiss calls act on.
	 */
	Dialog dialog;
	Button cat_lab_test,planetk,economydata,whoswho,logout,newsletters,topstories,glossary,noticeboard,newbatches,schedule,announcement,contact,questionbank,famousprofile,btn_yes,btn_no;
	ImageButton ib_cross;
	LinearLayout logout_layout,logout_layout_line;
	/**
	 * user_name and password are filled in onCreate and read by both login tasks when they build
	 * their URLs; respon is written by the tasks, and null there means no answer was parsed.
	 */
	String user_name="",password="",user_id="",first_name="",batch_id="",objectId=" ",parse_batchid=" ",respon=null;
	/**
	 * Sentinel answer compared with respon by logingk; login_readingtest compares with res_reading
	 * instead, because the two texts differ.
	 */
	String res="Not Authorized";
	String res_reading="Not authorized!";
	/**
	 * Public static so other classes can read them without an instance; onCreate overwrites both,
	 * name with the stored first name.
	 */
	public static String name="abc";
	public static String email="user1@mail.example";
	AsyncTask<Void, Void, Void> mRegisterTask;
	String id_one;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.first_page);
		// Must follow setContentView, since findViewById searches the inflated layout;
		// tv_user_first_name is used a few lines below.
		initialize();
		SharedPreferences prefs3;
		prefs3 = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		// MEM1, MEM2 and MEM3 hold user name, password and user id; an empty default means nothing
		// is stored. The logout listener blanks these same five keys.
		user_name = prefs3.getString("MEM1","");
		password = prefs3.getString("MEM2","");
		user_id = prefs3.getString("MEM3","");
		first_name = prefs3.getString("MEM_FIRST_NAME","");
		batch_id = prefs3.getString("MEM_BATCH_ID","");
		Log.v("pre_user_name", user_name);
		Log.v("pre_userid", user_id);
		Log.v("pre_first_name", first_name);
		Log.v("pre_batch_id", batch_id);
		name = first_name;	
		email = "user2@mail.example";
		// Builds the push channel name from the batch, e.g. batch "12" gives "Batch-12", and an
		// empty batch gives "Batch-".
		parse_batchid = "Batch-"+batch_id;
		Log.v("parse_batchid", parse_batchid);	
		// The greeting is set only when a first name is stored; otherwise the layout's own text
		// stays.
		if(!first_name.equals(""))
		{
			tv_user_first_name.setText(Html.fromHtml("<b>"+"Welcome"+"</b>"+" <i>"+first_name+"</i>"));
		}
		ParseAnalytics.trackAppOpened(getIntent());
		ParseInstallation.getCurrentInstallation().deleteInBackground();
		// The batch and user id are stored on the installation and saved in the background below,
		// and the device subscribes to the same batch channel, with ParseNotification as the
		// activity for those pushes.
		ParseInstallation.getCurrentInstallation().put("batchId",parse_batchid);
		ParseInstallation.getCurrentInstallation().put("userid", user_id);
		PushService.subscribe(this, parse_batchid, ParseNotification.class);
		Log.v("PushService channel type", parse_batchid);
		ParseInstallation.getCurrentInstallation().saveInBackground();
		PushService.setDefaultPushCallback(this, ParseNotification.class);
		// Each tap starts the vibrate service and builds a fresh dialog, so the menu button fields
		// always point at the latest dialog's views.
		ib_menu.setOnClickListener(new OnClickListener()
		{	
			@Override
			public void onClick(View arg0)
			{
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
				// A blank stored user name means nobody is logged in, so the logout row and its
				// divider are hidden.
				if(user_name.length()<=0)
				{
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
				announcement = (Button)dialog.findViewById(R.id.announcement);
				contact = (Button) dialog.findViewById(R.id.contact);
				Button btn_readingtest = (Button) dialog.findViewById(R.id.btn_readingtest);
				btn_readingtest.setOnClickListener(new OnClickListener() 
				{
					@Override
					public void onClick(View arg0) 
					{
						
						// A new task is created per tap, because an AsyncTask instance can be
						// executed only once.
						new login_readingtest().execute();
						
					}
				});	
				Button btn_gktest = (Button) dialog.findViewById(R.id.btn_gktest);
				btn_gktest.setOnClickListener(new OnClickListener() 
				{
					@Override
					public void onClick(View arg0) 
					{
						new logingk().execute();
					}
				});	
				Button btn_archivetest = (Button) dialog.findViewById(R.id.btn_archivetest);
				btn_archivetest.setOnClickListener(new OnClickListener() 
				{
					@Override
					public void onClick(View arg0) 
					{
						// Most menu entries start their screen with FLAG_ACTIVITY_CLEAR_TOP and
						// finish this activity, so Back from the target does not return here.
						Intent in = new Intent(getApplicationContext(),Archive_Exam_Name.class);
						in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(in);
						finish();
					}
				});	
				Button btn_remotetest = (Button) dialog.findViewById(R.id.btn_remotetest);
				btn_remotetest.setOnClickListener(new OnClickListener() 
				{
					@Override
					public void onClick(View arg0) 
					{
						Intent in = new Intent(getApplicationContext(),Real_Exam_Name.class);
						in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(in);
						finish();
					}
				});	
				Button btn_subjecttest = (Button) dialog.findViewById(R.id.btn_subjecttest);
				btn_subjecttest.setOnClickListener(new OnClickListener() 
				{
					@Override
					public void onClick(View arg0) 
					{
						Intent in = new Intent(getApplicationContext(),Subject_Select_Test.class);
						in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(in);
						finish();
					}
				});	
				cat_lab_test =  (Button) dialog.findViewById(R.id.cat_lab_test);
				cat_lab_test.setOnClickListener(new OnClickListener() 
				{
					@Override 
					public void onClick(View arg0) 
					{
						Intent in = new Intent(getApplicationContext(),Menu_Test_Platform.class);
						in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(in);
						finish();
					}
				});	
				contact.setOnClickListener(new OnClickListener()   
				{
					@Override
					public void onClick(View arg0) 
					{
						// Online-only entries check NetUtils first; without a connection they show
						// the no-internet notice and stay on this screen.
						if(NetUtils.isNetworkConnected(First_Page.this))
						{
							Intent in = new Intent(getApplicationContext(),Contact.class);
							in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(in);
							finish();
						}
						else
						{
							NetUtils.showNoInternet(First_Page.this);
						}                                 
					}
				});
				planetk.setOnClickListener(new OnClickListener()   //MENU
				{
					@Override
					public void onClick(View arg0) 
					{
						if(NetUtils.isNetworkConnected(First_Page.this))
						{
							Intent in = new Intent(getApplicationContext(),Tcc_Menu.class);
							in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(in);
							finish();
						}
						else
						{
							NetUtils.showNoInternet(First_Page.this);
						}                                 
					}
				});
				economydata.setOnClickListener(new OnClickListener()   
				{
					@Override
					public void onClick(View arg0) 
					{
						if(NetUtils.isNetworkConnected(First_Page.this))
						{
							Intent in = new Intent(getApplicationContext(),Category_Menu.class);
							in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(in);
							finish();
						}
						else
						{
							NetUtils.showNoInternet(First_Page.this);
						}                               
					}
				});
				whoswho.setOnClickListener(new OnClickListener()   //MENU
				{
					@Override
					public void onClick(View arg0) 
					{
						if(NetUtils.isNetworkConnected(First_Page.this))
						{
							Intent in = new Intent(getApplicationContext(),Who_Category_Menu.class);
							in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(in);
							finish();
						}
						else
						{
							NetUtils.showNoInternet(First_Page.this);
						}                                 
					}
				});
				// Logout blanks the stored login fields; commit writes synchronously, so Tcc_Menu,
				// started next, reads the empty values.
				logout.setOnClickListener(new OnClickListener() //MENU
				{
					@Override
					public void onClick(View arg0) 
					{
						SharedPreferences prefs;
						prefs = PreferenceManager.getDefaultSharedPreferences(First_Page.this);
						SharedPreferences.Editor e=prefs.edit();
						e.putString("MEM1","");
						e.putString("MEM2","");
						e.putString("MEM3","");
						e.putString("MEM_BATCH_ID","");
						e.putString("MEM_FIRST_NAME","");
						e.commit();
						Intent in = new Intent(getApplicationContext(),Tcc_Menu.class);
						startActivity(in);
						finish();
						dialog.dismiss();
					}
				});
				// The close button only dismisses the dialog and leaves the activity as it is.
				ib_cross.setOnClickListener(new OnClickListener() 
				{
					@Override
					public void onClick(View v) 
					{
						Intent intentVibrate = new Intent(getApplicationContext(), VibrateService.class);
						startService(intentVibrate);
						dialog.dismiss();
					}
				});
				newsletters.setOnClickListener(new OnClickListener()   //MENU
				{
					@Override
					public void onClick(View arg0) 
					{
						if(NetUtils.isNetworkConnected(First_Page.this))
						{
							Intent in = new Intent(getApplicationContext(),Newsletter_First.class);
							in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(in);
							finish();
						}
						else
						{
							NetUtils.showNoInternet(First_Page.this);
						}                                
					}
				});
				glossary.setOnClickListener(new OnClickListener()   //MENU
				{
					@Override
					public void onClick(View arg0) 
					{
						if(NetUtils.isNetworkConnected(First_Page.this))
						{
							Intent in = new Intent(getApplicationContext(),Glossary_First.class);
							in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(in);
							finish();
						}
						else
						{
							NetUtils.showNoInternet(First_Page.this);
						}                                
					}
				});
				topstories.setOnClickListener(new OnClickListener()   //MENU
				{
					@Override
					public void onClick(View arg0) 
					{
						if(NetUtils.isNetworkConnected(First_Page.this))
						{
							Intent in = new Intent(getApplicationContext(),Topstories_First.class);
							in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(in);
							finish();
						}
						else
						{
							NetUtils.showNoInternet(First_Page.this);
						}                                
					}
				});
				// Unlike the entries above, question bank and famous profiles open without a
				// network check.
				questionbank.setOnClickListener(new OnClickListener()   //MENU
				{
					@Override
					public void onClick(View arg0) 
					{
						Intent in = new Intent(getApplicationContext(),Question_Bank_First.class);
						in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(in);
						finish();                               
					}
				});
				famousprofile.setOnClickListener(new OnClickListener()   //MENU
				{
					@Override
					public void onClick(View arg0) 
					{
						Intent in = new Intent(getApplicationContext(),Famous_Profile_First.class);
						in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(in);
						finish();                                 
					}
				});
				// The notice board entries start their screen without the CLEAR_TOP flag but still
				// finish this activity.
				noticeboard.setOnClickListener(new OnClickListener()   //MENU
				{
					@Override
					public void onClick(View arg0) 
					{
						Intent in = new Intent(getApplicationContext(),Notice_Board_Menu.class);
						startActivity(in);
						finish();                                
					}
				});
				newbatches.setOnClickListener(new OnClickListener()   //MENU
				{
					@Override
					public void onClick(View arg0) 
					{
						Intent in = new Intent(getApplicationContext(),Notice_Board_New_Batches_First.class);
						startActivity(in);
						finish();                                
					}
				});
				schedule.setOnClickListener(new OnClickListener()   //MENU
				{
					@Override
					public void onClick(View arg0) 
					{
						Intent in = new Intent(getApplicationContext(),Notice_Board_Schedule_First.class);
						startActivity(in);
						finish();                                
					}
				});
				announcement.setOnClickListener(new OnClickListener()   //MENU
				{
					@Override
					public void onClick(View arg0) 
					{
						Intent in = new Intent(getApplicationContext(),Notice_Board_Announcement_First_ViewAll.class);
						startActivity(in);
						finish();                                
					}
				});
				dialog.show();
				
			}
		});
		// Menu and test finish this activity, while notice board and contact keep it on the back
		// stack, so Back from those screens returns here.
		btnmenu.setOnClickListener(new OnClickListener()
		{	 	   
			@Override
			public void onClick(View v) 
			{
				Intent intentVibrate = new Intent(getApplicationContext(), VibrateService.class);
	 			startService(intentVibrate);
				Intent intent=new Intent(First_Page.this,Tcc_Menu.class);
				startActivity(intent);   
				finish();
			}
		});
		btnnoticeboard.setOnClickListener(new OnClickListener()
		{	 
			@Override
			public void onClick(View v) 
			{
				Intent intentVibrate = new Intent(getApplicationContext(), VibrateService.class);
	 			startService(intentVibrate);
				Intent Notice_Board_Menu=new Intent(getApplicationContext(),Notice_Board_Menu.class);
				startActivity(Notice_Board_Menu);
			}
		});
		btncontact.setOnClickListener(new OnClickListener()
		{	 
			@Override
			public void onClick(View v) 
			{
				Intent intentVibrate = new Intent(getApplicationContext(), VibrateService.class);
	 			startService(intentVibrate);
				Intent contact_us=new Intent(getApplicationContext(),Contact.class);
				startActivity(contact_us);
			}
		});
		btntest.setOnClickListener(new OnClickListener()
		{	    
			@Override
			public void onClick(View v) 
			{
				Intent intentVibrate = new Intent(getApplicationContext(), VibrateService.class);
	 			startService(intentVibrate);
				Intent Menu_Test_Platform=new Intent(First_Page.this,Menu_Test_Platform.class);
				startActivity(Menu_Test_Platform);
				finish();
			}
		});
	}	 
	private void initialize() //FUNCTION TO INITIALIZE
	{
		btnmenu=(Button)findViewById(R.id.btnmenu);
		btnnoticeboard=(Button)findViewById(R.id.btnnoticeboard);
		btncontact=(Button)findViewById(R.id.btncontact);
		btntest=(Button)findViewById(R.id.btntest);
		ib_menu=(ImageButton)findViewById(R.id.ib_menu);
		tv_user_first_name = (TextView)findViewById(R.id.user_name);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		// Back is intercepted to ask for confirmation; returning true stops the default finish,
		// and other keys fall through to super.
		if (keyCode == KeyEvent.KEYCODE_BACK) 
		{
			dialog = new Dialog(context);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.dialog_exit);
			btn_yes = (Button) dialog.findViewById(R.id.btn_yes);
			btn_no = (Button) dialog.findViewById(R.id.btn_no);
			btn_yes.setOnClickListener(new View.OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{
					// Yes sends a CLOSE_ALL broadcast, finishes this activity and then ends the
					// whole process with System.exit(0).
					Intent intent = new Intent("CLOSE_ALL");
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.setFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
					sendBroadcast(intent);
					finish();
					System.exit(0);
				}
			});
			btn_no.setOnClickListener(new View.OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{
					dialog.dismiss();
				}
			});
			dialog.show();
			// The width is set after show() so the exit dialog spans the screen width.
			dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			return true;
		}
		
		

		return super.onKeyDown(keyCode, event);
	}
	/**
	 * Checks the stored credentials against the reading-test service. The constructor builds the
	 * URL and resets respon, onPreExecute shows a progress dialog, doInBackground parses the XML
	 * answer into respon, and onPostExecute opens Reading_Test_Main or shows the denial message.
	 */
	public class login_readingtest extends AsyncTask<Void, Void, Void>    
	{
		public Boolean flag;
		public AlertDialog mAlertDialog;
		String url;   //login check URL of the reading test web service
		HashMap<String,String> map = new HashMap<String, String>();
		boolean done=false;
		private static final String TAG_POSTS = "POSTS";
		private static final String TAG_ID = "Response";
		public login_readingtest() 
		{
			// Uri.encode percent-escapes the credentials, so characters such as & or spaces cannot
			// break the query string; for example "a b" becomes "a%20b".
			url="http://portal.example/readingtest/AndroidReadingTest.aspx?type=Login&username="+Uri.encode(user_name)+"&password="+Uri.encode(password);
			// Reset here so an answer left over from an earlier run cannot pass as success; both
			// tasks share this same activity field.
			respon=null;
		}
		@Override
		protected void onPreExecute() 
		{
			super.onPreExecute();
			try 
			{
				// The dialog is made non-cancelable only after show(), so the user cannot dismiss
				// it while the request runs.
				mAlertDialog = new ProgressDialog(First_Page.this);   //progress dialog show
				mAlertDialog.setCancelable(true); 
				mAlertDialog.setMessage("Loading....");
				mAlertDialog.show(); 
				mAlertDialog.setCancelable(false);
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
			mAlertDialog.dismiss();
			try 
			{
				if(mAlertDialog.isShowing())
		         {
		            mAlertDialog.dismiss();
		         }
				// Any answer other than null or the exact not-authorized text counts as access.
				// The three long toasts queue back to back, so the message stays up about three
				// times as long.
				if(respon==null || respon.equals(res_reading))
				{
					for(int uu=0;uu<3;uu++)
					{
						Toast.makeText(getApplicationContext(), "Access is restricted to existing Acme students,\nStudents need to please contact office in case of any problem.", Toast.LENGTH_LONG).show();
					}
				}
				else
				{
					Intent First_Page = new Intent(First_Page.this, Reading_Test_Main.class);
					startActivity(First_Page);
					finish();
				}
			} 
			catch (Exception e)
			{
				Log.v("Error in onprogress :", e.toString());
			}
		}
		@Override
		protected Void doInBackground(Void... arg0)
		{
			try
			{
				XMLParser parser = new XMLParser();
				String xml = parser.getXmlFromUrl(url); // getting XML from URL
				Document doc = parser.getDomElement(xml); // getting DOM element	
				NodeList nl = doc.getElementsByTagName(TAG_POSTS);
				// If several POSTS elements come back, the last one's Response wins; if none comes
				// back, respon stays null and the denial toasts are shown.
				for(int i=0;i<nl.getLength();i++)
					{
						Element e = (Element) nl.item(i);
						respon = parser.getValue(e, TAG_ID).toString();
						Log.v("respon", respon);
					}
			}
			catch(Exception e)
			{
				
				// doInBackground runs off the UI thread, so the toast is posted to it; respon
				// stays null, so onPostExecute also shows the denial message.
				runOnUiThread(new Runnable() {
					  public void run() {
					Toast.makeText(getApplicationContext(), "Network Error", Toast.LENGTH_LONG).show();
					  }
					});
			}
			return null;
		}
	}
	/**
	 * Uses the same flow as login_readingtest, against the GK test service; it compares with res
	 * and opens Gk_Test_Menu_Activity on success.
	 */
	public class logingk extends AsyncTask<Void, Void, Void>    
	{
		public Boolean flag;
		public AlertDialog mAlertDialog;
		String url;   //login check URL of the GK test web service
		HashMap<String,String> map = new HashMap<String, String>();
		boolean done=false;
		private static final String TAG_POSTS = "POSTS";
		private static final String TAG_ID = "Response";
		public logingk() 
		{
			// Escapes the credentials the same way as the reading-test URL and clears respon,
			// which both tasks share.
			url="http://portal.example/gktests/AndroidPage.aspx?type=Login&username="+Uri.encode(user_name)+"&password="+Uri.encode(password);
			respon=null;
		}
		@Override
		protected void onPreExecute() 
		{
			super.onPreExecute();
			try 
			{
				mAlertDialog = new ProgressDialog(First_Page.this);   //progress dialog show
				mAlertDialog.setCancelable(true); 
				mAlertDialog.setMessage("Loading....");
				mAlertDialog.show(); 
				mAlertDialog.setCancelable(false);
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
			mAlertDialog.dismiss();
			try 
			{
				if(mAlertDialog.isShowing())
		         {
		            mAlertDialog.dismiss();
		         }
				// Access is granted unless respon is null or exactly the GK service's
				// not-authorized text held in res.
				if(respon==null || respon.equals(res))
				{
					for(int uu=0;uu<3;uu++)
					{
						Toast.makeText(getApplicationContext(), "Access is restricted to existing Acme students,\nStudents need to please contact office in case of any problem.", Toast.LENGTH_LONG).show();
					}
				}
				else
				{
					Intent First_Page = new Intent(First_Page.this, Gk_Test_Menu_Activity.class);
					startActivity(First_Page);
					finish();
				}
			} 
			catch (Exception e)
			{
				Log.v("Error in onprogress :", e.toString());
			}
		}
		@Override
		protected Void doInBackground(Void... arg0)
		{
			try
			{
				XMLParser parser = new XMLParser();
				String xml = parser.getXmlFromUrl(url); // getting XML from URL
				Document doc = parser.getDomElement(xml); // getting DOM element	
				// When the answer holds several POSTS elements, the last Response read is the one
				// kept in respon.
				NodeList nl = doc.getElementsByTagName(TAG_POSTS);
				for(int i=0;i<nl.getLength();i++)
					{
						Element e = (Element) nl.item(i);
						respon = parser.getValue(e, TAG_ID).toString();
						Log.v("respon", respon);
					}
			}
			catch(Exception e)
			{
				
				// Any parse or network failure leaves respon null, so after this toast
				// onPostExecute also shows the denial message.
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
