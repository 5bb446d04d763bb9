/*
 * Fetches question-bank categories from a server as XML, lists them, and lets the user open a
 * category, view bookmarks, or move elsewhere in the app through a pop-up navigation dialog.
 * onCreate binds the views through initialize, reads the stored login values from the default
 * shared preferences, wires every listener, and then starts the get_question_bank_first task only
 * when the network is connected. The task parses the categories into menuItems off the UI thread,
 * then binds menuItems to the ListView through a SimpleAdapter. The list's click listener reads
 * each row's id and name back out to start Question_Bank_Detail, and most navigation actions start
 * another activity and finish this one.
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

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class Question_Bank_First  extends Activity 
{
	TextView tv_category_name,tv_category_id,tv_user_first_name;
	ListView lv_question_bank_first;
	ImageView iv1;
	ImageButton ib_menu;
	LinearLayout ll_view_bookmark,logout_layout,logout_layout_line;
	Button btn_bookmark;
	Dialog dialog ;
	Button whoswho,economydata ,newsletters,topstories,famousprofile,planetk,questionbank,glossary,
	contact,noticeboard,newbatches,schedule,announcement,cat_lab_test,logout;
	ListAdapter adapter ;
	/**
	 * Holds drawable ids; doInBackground reads flags[0], so this array must be assigned in
	 * onCreate before the task is started, which it is.
	 */
	int[] flags;
	/**
	 * Filled by doInBackground and read by onPostExecute; each entry maps the category id, name
	 * and image keys used by the adapter.
	 */
	ArrayList<HashMap<String, String>> menuItems = new ArrayList<HashMap<String, String>>();
	/**
	 * Used to build the navigation dialog inside the click listener, where this would refer to the
	 * listener rather than the activity.
	 */
	final Context context = this;
	ImageButton ib_cross;
	/**
	 * Filled from the "MEM1" preference; an empty value hides the logout row in the navigation
	 * dialog.
	 */
	String user_name = "";
	String first_name = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.question_bank_first);
		initialize();
		
		// Both reads fall back to an empty string when the key is absent, so later checks compare
		// against empty rather than null.
		SharedPreferences prefs3 = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        user_name = prefs3.getString("MEM1", ""); 
        first_name = prefs3.getString("MEM_FIRST_NAME", ""); 
        
		// Only one icon is listed, and each category row is given this same entry.
		flags = new int[] {                
        		R.drawable.question1,             
        };
		
		// The greeting is set only when a first name is stored; Html.fromHtml renders the bold and
		// italic tags.
		if(!first_name.equals(""))
		{
			tv_user_first_name.setText(Html.fromHtml("<b>Welcome</b> <i>"+first_name+"</i>"));
		}
		
		// Each press builds a fresh dialog and rebinds all the button fields from its layout
		// before attaching the listeners.
		ib_menu.setOnClickListener(new View.OnClickListener() 
		{

				@Override
				public void onClick(View v) 
				{
					Intent intentVibrate1 = new Intent(getApplicationContext(), VibrateService.class);
					startService(intentVibrate1);
					
					// The dialog field is replaced on every press, so dialog.dismiss() in the
					// listeners acts on the dialog currently shown.
					dialog =new  Dialog(context);
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					// The animation style and the no-title feature are applied before
					// setContentView fills the dialog.
					dialog.getWindow().getAttributes().windowAnimations = R.style.MyAnimation_Window;
					dialog.setContentView(R.layout.nevigation_dialog);
					
						economydata = (Button) dialog.findViewById(R.id.economydata);
						whoswho= (Button)dialog.findViewById(R.id.whoswho);
						logout= (Button)dialog.findViewById(R.id.logout);
						planetk = (Button) dialog.findViewById(R.id.planetk);
						economydata = (Button) dialog.findViewById(R.id.economydata);
						whoswho= (Button)dialog.findViewById(R.id.whoswho);
						logout= (Button)dialog.findViewById(R.id.logout);
						ib_cross = (ImageButton)dialog.findViewById(R.id.ib_cross);
						logout_layout 		=	(LinearLayout)dialog.findViewById(R.id.logout_layout);
						logout_layout_line 	=	(LinearLayout)dialog.findViewById(R.id.logout_layout_line);
						
						// With no stored "MEM1" value, the logout row and its divider are removed
						// from the layout.
						if(user_name.length()<=0)
						{
							logout_layout.setVisibility(View.GONE);
							logout_layout_line.setVisibility(View.GONE);
						}
						
						newsletters = (Button)dialog.findViewById(R.id.newsletters);
						topstories = (Button)dialog.findViewById(R.id.topstories);
						famousprofile = (Button)dialog.findViewById(R.id.famousprofile);
						questionbank = (Button)dialog.findViewById(R.id.questionbank);
						glossary = (Button)dialog.findViewById(R.id.glossary);
						noticeboard = (Button)dialog.findViewById(R.id.notice_board);
						newbatches=(Button)dialog.findViewById(R.id.newbatches);
						schedule=(Button)dialog.findViewById(R.id.shedule);
						announcement=(Button)dialog.findViewById(R.id.announcement);
						contact = (Button)dialog.findViewById(R.id.contact);
						
						
						
						 // These test buttons are kept in locals because nothing outside their own
						 // listener touches them.
						 Button btn_readingtest = (Button)dialog.findViewById(R.id.btn_readingtest);
						 btn_readingtest.setOnClickListener(new  View.OnClickListener() 
							{
								
								@Override
								public void onClick(View v) {
									
									Intent in =  new Intent(getApplicationContext(),Reading_Test_Main.class);
									// With FLAG_ACTIVITY_CLEAR_TOP, if the target activity is
									// already in the task, the activities above it are removed
									// instead of a new copy being stacked.
									in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									startActivity(in); 
									finish();
								}
							});
						 
						 Button btn_gktest = (Button)dialog.findViewById(R.id.btn_gktest);
						 btn_gktest.setOnClickListener(new  View.OnClickListener() 
							{
								
								@Override
								public void onClick(View v) {
									
									Intent in =  new Intent(getApplicationContext(),Gk_Test_Menu_Activity.class);
									in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									startActivity(in); 
									finish();
								}
							});
						 
						 Button btn_archivetest = (Button)dialog.findViewById(R.id.btn_archivetest);
						 btn_archivetest.setOnClickListener(new  View.OnClickListener() 
							{
								
								@Override
								public void onClick(View v) {
									
									Intent in =  new Intent(getApplicationContext(),Archive_Exam_Name.class);
									in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									startActivity(in); 
									finish();
								}
							});
						 
						 Button btn_remotetest = (Button)dialog.findViewById(R.id.btn_remotetest);
						 btn_remotetest.setOnClickListener(new  View.OnClickListener() 
							{
								
								@Override
								public void onClick(View v) {
									
									Intent in =  new Intent(getApplicationContext(),Real_Exam_Name.class);
									in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									startActivity(in); 
									finish();
								}
							});
						 
						 Button btn_subjecttest = (Button)dialog.findViewById(R.id.btn_subjecttest);
						 btn_subjecttest.setOnClickListener(new  View.OnClickListener() 
							{
								
								@Override
								public void onClick(View v) {
									
									Intent in =  new Intent(getApplicationContext(),Subject_Select_Test.class);
									in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									startActivity(in); 
									finish();
								}
							});
						 
						 cat_lab_test = (Button)dialog.findViewById(R.id.cat_lab_test);
						 cat_lab_test.setOnClickListener(new  View.OnClickListener() 
							{
								
								@Override
								public void onClick(View v) {
									
									Intent in =  new Intent(getApplicationContext(),Menu_Test_Platform.class);
									in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									startActivity(in); 
									finish();
								}
							});
						 
						 
						 
							contact.setOnClickListener(new View.OnClickListener() {
								
								@Override
								public void onClick(View v) {
									
									
									// Contact opens only with a connection; otherwise a
									// no-internet notice is shown and the dialog stays open.
									if(NetUtils.isNetworkConnected(Question_Bank_First.this)){
										
										Intent in =  new Intent(getApplicationContext(),Contact.class);
								    	 in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								         startActivity(in); 
								         finish();
										
									}else{
										
										NetUtils.showNoInternet(Question_Bank_First.this);
										
									}
									
									
							         
								}
							});
					
					// Unlike the test buttons, these menu entries start their targets without
					// flags, so the target is simply pushed on top of the task.
					planetk.setOnClickListener(new  View.OnClickListener() 
					{
						
						@Override
						public void onClick(View v) {
							
							Intent in =  new Intent(getApplicationContext(),Tcc_Menu.class);						    	 
					         startActivity(in); 
					         finish();
						}
					});
					
						economydata.setOnClickListener(new  View.OnClickListener() 
						{
							
							@Override
							public void onClick(View v) {
								
								Intent in =  new Intent(getApplicationContext(),Category_Menu.class);						    	 
						         startActivity(in); 
						         finish();
							}
						});
						
						whoswho.setOnClickListener(new  View.OnClickListener() 
						{
							
							@Override
							public void onClick(View v) {
								
								Intent in =  new Intent(getApplicationContext(),Who_Category_Menu.class);						    	 
						         startActivity(in); 
						         finish();
							}
						});
						
						// Logging out blanks the five stored member keys and returns to Tcc_Menu.
						logout.setOnClickListener(new  View.OnClickListener() 
						{
							@Override
							public void onClick(View v) {
								  
						        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(Question_Bank_First.this);  
				        		SharedPreferences.Editor e = prefs.edit();
				        		e.putString("MEM1", ""); 
								e.putString("MEM2", ""); 
								e.putString("MEM3", "");
								e.putString("MEM_BATCH_ID", "");
				        		e.putString("MEM_FIRST_NAME", ""); 				        		
				    			// commit writes synchronously, so the blanked values are stored
				    			// before the activity switch happens.
				    			e.commit();
				    			
							Intent in =  new Intent(getApplicationContext(),Tcc_Menu.class);	
							startActivity(in); 
				           	finish();
				           	dialog.dismiss();					    			
							}
						});
						
						// The cross only closes the dialog and leaves the current screen in place.
						ib_cross.setOnClickListener(new  View.OnClickListener() 
						{
							
							@Override
							public void onClick(View v) {
								
								Intent intentVibrate1 = new Intent(getApplicationContext(), VibrateService.class);
								startService(intentVibrate1);
						         dialog.dismiss();
							}
						});
						
							
						
							newsletters.setOnClickListener(new  View.OnClickListener() 
							{
								
								@Override
								public void onClick(View v) {
									
										Intent in =  new Intent(getApplicationContext(),Newsletter_First.class);
								    	 startActivity(in); 
								    	 finish();
								}
							});
							
							glossary.setOnClickListener(new  View.OnClickListener() 
							{
								
								@Override
								public void onClick(View v) {
									
										Intent in =  new Intent(getApplicationContext(),Glossary_First.class);
								    	 startActivity(in); 
								    	 finish();
								}
							});
							
							topstories.setOnClickListener(new  View.OnClickListener() 
							{
								
								@Override
								public void onClick(View v) {
									
										Intent in =  new Intent(getApplicationContext(),Topstories_First.class);
								    	 startActivity(in);
								    	 finish();
								}
							});
							 
							questionbank.setOnClickListener(new  View.OnClickListener() 
							{
								
								@Override
								public void onClick(View v) {
									
										// Picking the question bank from here starts a new
										// instance of this same activity and finishes the current
										// one, which reloads the category list.
										Intent in =  new Intent(getApplicationContext(),Question_Bank_First.class);
								    	 startActivity(in);
								    	 finish();
								}
							});
							 
							famousprofile.setOnClickListener(new  View.OnClickListener() 
							{
								
								@Override
								public void onClick(View v) {
									
										Intent in =  new Intent(getApplicationContext(),Famous_Profile_First.class);
								    	 startActivity(in);
								    	 finish();
								}
							});
							 
							noticeboard.setOnClickListener(new  View.OnClickListener() 
							{
								
								@Override
								public void onClick(View v) {
									
										Intent in =  new Intent(getApplicationContext(),Notice_Board_Menu.class);
								    	 startActivity(in);
								    	 finish();
								}
							});
							 newbatches.setOnClickListener(new  View.OnClickListener() 
							{
								
								@Override
								public void onClick(View v) {
									
										Intent in =  new Intent(getApplicationContext(),Notice_Board_New_Batches_First.class);
								    	 startActivity(in);
								    	 finish();
								}
							});
							 schedule.setOnClickListener(new  View.OnClickListener() 
							{
								@Override
								public void onClick(View v) {
									
										Intent in =  new Intent(getApplicationContext(),Notice_Board_Schedule_First.class);
								    	 startActivity(in);
								    	 finish();
								}
							});
							 announcement.setOnClickListener(new  View.OnClickListener() 
							{
								
								@Override
								public void onClick(View v) {
									
										Intent in =  new Intent(getApplicationContext(),Notice_Board_Announcement_First_ViewAll.class);
								    	 startActivity(in);
								    	 finish();
								}
							});
					// Shown only after every listener is attached, so no button in it is live
					// without its handler.
					dialog.show();
				}
		});
		
		// Reads the id and name from the TextViews of the clicked row view, which SimpleAdapter
		// filled from menuItems, and passes them as the "category_id" and "category_name" extras.
		lv_question_bank_first.setOnItemClickListener(new AdapterView.OnItemClickListener() 
	    {
	    	@Override
	        public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) 
	        {
	    		Intent intentVibrate = new Intent(getApplicationContext(), VibrateService.class);
	    		startService(intentVibrate);
	    		 String ss = ((TextView) arg1.findViewById(R.id.tv_category_id)).getText().toString();
	    		 String sss = ((TextView) arg1.findViewById(R.id.tv_category_name)).getText().toString();

	    		 Intent ii = new Intent(getApplicationContext(),Question_Bank_Detail.class);
	    		 ii.putExtra("category_id",  ss);
	    		 ii.putExtra("category_name",  sss);
	    		 
	    		 
	             startActivity(ii);
	             finish();
	        }
	    });
		
		 // Opens the bookmark screen with "TAG_PARAM" set to "1" and finishes this activity.
		 btn_bookmark.setOnClickListener(new  View.OnClickListener() 
		 {
			 
			 @Override
			 public void onClick(View v) {
				 
				 Intent intentVibrate = new Intent(getApplicationContext(), VibrateService.class);
				 startService(intentVibrate);
				  Intent Question_Bank_View_Bookmark_Main1 = new Intent(getApplicationContext(),Question_Bank_View_Bookmark_Main.class);
				  Question_Bank_View_Bookmark_Main1.putExtra("TAG_PARAM", "1");
				  startActivity(Question_Bank_View_Bookmark_Main1);
				  finish();
				 
			 }	 
		 });
		
		// Without a connection the task never runs, so the list stays empty and ll_view_bookmark
		// keeps whatever visibility the layout gives it, since only onPostExecute makes it
		// visible.
		if(NetUtils.isNetworkConnected(Question_Bank_First.this))
		{
			new get_question_bank_first().execute();
		}
		else
		{
			NetUtils.showNoInternet(Question_Bank_First.this);
		}
		
	}
	
	
	
	/**
	 * Must run after setContentView, because findViewById looks up views in the layout set there.
	 */
	private void initialize() 
	{
		ib_menu = (ImageButton) findViewById(R.id.ib_menu);
		iv1 = (ImageView) findViewById(R.id.iv1);
		tv_category_name = (TextView) findViewById(R.id.tv_category_name);
		tv_category_id = (TextView) findViewById(R.id.tv_category_id);
		lv_question_bank_first = (ListView) findViewById(R.id.lv_question_bank_first);
		
		tv_user_first_name = (TextView) findViewById(R.id.user_name);
		ll_view_bookmark = (LinearLayout) findViewById(R.id.ll_view_bookmark);
		btn_bookmark = (Button) findViewById(R.id.btn_bookmark);
	}
	
	/**
	 * The back key sends the user to Tcc_Menu with CLEAR_TOP and finishes this activity.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    if(keyCode==KeyEvent.KEYCODE_BACK) {
	    		    	
		Intent i=new Intent(getApplicationContext(), Tcc_Menu.class);
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(i);
	    finish();
	       
	    }
	    // The event is still passed on to the superclass after the redirect.
	    return super.onKeyDown(keyCode, event);                        
	}
	
	
	/**
	 * A progress dialog is shown in onPreExecute, the categories are loaded in doInBackground, and
	 * the list is bound in onPostExecute, in that order on each run.
	 */
	public class get_question_bank_first extends AsyncTask<Void, Void, Void> 
	{
		/**
		 * Each TAG_POSTS element in the XML is one category. The category id and name tags double
		 * as keys in the row maps and in the adapter's "from" array.
		 */
		private static final String TAG_POSTS = "POSTS";
		private static final String TAG_CATEGORY_ID = "categoryID";
		private static final String TAG_CATEGORY_NAME = "categoryName";
		private static final String TAG_IMAGE = "";
		private static final String TAG_IMAGE_URL = "ImageUrl";
		String url = "http://www.exam-portal.example/questionbank/AnroidQuestionBank.aspx?type=SelectCategory";
		HashMap<String, String> map = new HashMap<String, String>();
		String bluff="";
		public AlertDialog mAlertDialog;
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			try
			{
			mAlertDialog = new ProgressDialog(Question_Bank_First.this);
		      // The dialog can be closed with the back key, but a touch outside it is ignored
		      // because setCanceledOnTouchOutside(false) is applied right after show.
		      mAlertDialog.setCancelable(true);
		      mAlertDialog.setMessage("Loading...");
		      mAlertDialog.show();
		      mAlertDialog.setCanceledOnTouchOutside(false);
			}catch(Exception e){} 
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			try
			{
			// The progress dialog is dismissed before the list is bound or the empty-result toast
			// appears.
			if (mAlertDialog.isShowing()) {
				mAlertDialog.dismiss();
			}
				// The bookmark row becomes visible once the load finishes, whether or not any
				// category arrived.
				ll_view_bookmark.setVisibility(View.VISIBLE);
				// An empty result leaves the ListView without an adapter and only shows a toast.
				if (menuItems.size() > 0) 
				{
					// The from and to arrays pair by index: name goes to tv_category_name, id to
					// tv_category_id, and the image value to iv1. Because the image value is a
					// resource id written as a string, SimpleAdapter sets it on the ImageView as a
					// drawable resource.
					adapter = new SimpleAdapter(Question_Bank_First.this, menuItems,	R.layout.list_question_bank_first, new String[] {TAG_CATEGORY_NAME, TAG_CATEGORY_ID, TAG_IMAGE},	new int[] {R.id.tv_category_name, R.id.tv_category_id, R.id.iv1});
					lv_question_bank_first.setAdapter(adapter);
				}
				else
				{
					Toast.makeText(getApplicationContext(), "No Records Available", Toast.LENGTH_SHORT).show();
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
				// The whole response is fetched and parsed into a DOM first, and the matching
				// elements are then walked in document order.
				XMLParser parser = new XMLParser();
				String xml = parser.getXmlFromUrl(url);
	
				NodeList nl = parser.getDomElement(xml).getElementsByTagName(TAG_POSTS);
				for (int i = 0; i < nl.getLength(); i++) 
				{
					// A new map is created for each element so that the rows do not share entries.
					HashMap<String, String> map = new HashMap<String, String>();
					Element e = (Element) nl.item(i);
					// Each value is the text of the named child tag inside the current POSTS
					// element.
					String cat_id = parser.getValue(e, TAG_CATEGORY_ID).toString();
					String cat_name = parser.getValue(e, TAG_CATEGORY_NAME).toString();
					// Relative image paths start with "~" and are resolved against the server root
					String image_url = (parser.getValue(e, TAG_IMAGE_URL).toString()).replace("~", "http://exam-portal.example/questionbank");
					
						// The resolved address is only written to the log and is not put into the
						// row map.
						Log.v("IMAGE_URL", image_url);
	
						map.put(TAG_CATEGORY_ID, cat_id);
						map.put(TAG_CATEGORY_NAME, cat_name);					
						// Every category shows the same local icon
						map.put(TAG_IMAGE, Integer.toString(flags[0]));
	
						// Rows are appended on the background thread. AsyncTask runs onPostExecute
						// after doInBackground returns, so the UI thread sees the full list.
						menuItems.add(map);
					}
				
			}
			catch(Exception e)
			{
				// doInBackground runs off the UI thread, so the toast is posted to it. Rows added
				// before the failure stay in menuItems, and onPostExecute still runs and shows
				// them, or shows "No Records Available" if there are none.
				runOnUiThread(new Runnable() {
					public void run() {
						Toast.makeText(getApplicationContext(), "Network Error", Toast.LENGTH_LONG).show();					
					}
				});
			} 
			
			// The task returns no value; its results are passed through menuItems instead.
			return null;
		}

	}
	
	}
