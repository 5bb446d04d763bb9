/*
 * Shows the top-story archive entries for one batch that start with a chosen letter, and offers
 * the app's navigation menu as a dialog. onCreate reads the stored user values and the batch_id
 * and selected_alphabet extras, then builds the query URL. It fetches and parses the XML on a
 * background thread into a list of maps, which a LazyAdapter then displays. The parsed list and
 * thumb_url are filled by that worker and read on the main thread only in a runnable posted after
 * parsing ends. Tapping a row opens the detail screen, and most menu buttons start another screen
 * and finish this one.
 */
package com.branolin.tcc;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class Topstory_Archive_Details_Alphabetically extends Activity {

	
	 /**
	  * batch_id and selected_alphabet both come from the launching intent's extras; they go into
	  * the query URL and are passed on unchanged to the detail screen.
	  */
	 String batch_id="";
	 String selected_alphabet="";
	 String user_name="";
	 String first_name="";
	 final Context context = this;
	 ImageButton ib_menu,ib_cross;
	 Dialog dialog;
	 Button economydata,whoswho,logout,planetk;
	 Button newsletters, topstories,famousprofile,questionbank,glossary,noticeboard,newbatches,schedule,announcement;
	 TextView tv_user_first_name;
	 Dialog dialog2;
	  Button cat_lab_test;
	  Button contact;
	  LinearLayout logout_layout;LinearLayout logout_layout_line;
	  /**
	   * Holds the last image URL built by the parser loop; after parsing, whether it was ever
	   * reassigned decides between showing the list and the no-data toast.
	   */
	  String thumb_url="";
	  ListView list;
		LazyAdapter adapter;
		String URL = "";
		String row_id="";
		/**
		 * Tag names looked up in the fetched XML: KEY_POST marks each entry, and the other three
		 * are child tags read from it that also serve as map keys for the adapter.
		 */
		static final String KEY_ID = "ID"; 
		static final String KEY_TITLE = "ShortDescription";
		static final String KEY_THUMB_URL = "ImageDisplay";
		static final String KEY_POST = "POST";
		 TextView tv_id;
		 String userid="";
		@Override               
		protected void onCreate(Bundle savedInstanceState) {	
			super.onCreate(savedInstanceState);
			setContentView(R.layout.topstory_archive_detail_alphabetically);
			initialize();
			// These values are written at login and reset by the logout button below, so an empty
			// MEM1 means no user is signed in.
			SharedPreferences prefs3= PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
    		userid =  prefs3.getString("MEM3","");
    		user_name = prefs3.getString("MEM1","");
    		first_name = prefs3.getString("MEM_FIRST_NAME","");
			selected_alphabet=getIntent().getStringExtra("selected_alphabet");
			batch_id=getIntent().getStringExtra("batch_id");
			// The welcome line is filled only when a first name is stored; otherwise the layout's
			// own text stays.
			if(first_name.equals("")){
			
			}else{
				tv_user_first_name.setText(Html.fromHtml("<b>Welcome</b> <i>"+first_name+"</i>"));
			}
			
			// Each tap vibrates through VibrateService and builds a fresh Dialog from
			// nevigation_dialog, rebinding every menu button field, so the listeners always belong
			// to the dialog now shown.
			ib_menu.setOnClickListener(new View.OnClickListener() 
			{
				
				@Override
				public void onClick(View v)
				{
					Intent intentVibrate = new Intent(getApplicationContext(),VibrateService.class);	            		
	        		startService(intentVibrate);
					 dialog = new Dialog(context);
			         dialog.requestWindowFeature(Window.FEATURE_NO_TITLE); 
			         dialog.getWindow().getAttributes().windowAnimations = R.style.MyAnimation_Window;
			         dialog.setContentView(R.layout.nevigation_dialog);
			         economydata =  (Button) dialog.findViewById(R.id.economydata);
			         whoswho=  (Button) dialog.findViewById(R.id.whoswho);
			         logout= (Button) dialog.findViewById(R.id.logout);
			         planetk=(Button) dialog.findViewById(R.id.planetk);
			         
			         economydata= (Button) dialog.findViewById(R.id.economydata);
			      	 whoswho=(Button) dialog.findViewById(R.id.whoswho);
			         logout= (Button) dialog.findViewById(R.id.logout);
			         ib_cross= (ImageButton) dialog.findViewById(R.id.ib_cross);
			         logout_layout=(LinearLayout) dialog.findViewById(R.id.logout_layout);
			         logout_layout_line=(LinearLayout) dialog.findViewById(R.id.logout_layout_line);
			         
			      
			        // With no stored user name, the logout row and its divider line are hidden and
			        // the other entries stay.
			        if(user_name.length()>0){}else{
			        	logout_layout.setVisibility(View.GONE);
			        	logout_layout_line.setVisibility(View.GONE);
			        }
			        newsletters =(Button) dialog.findViewById(R.id.newsletters);
			        topstories=(Button) dialog.findViewById(R.id.topstories);
			        famousprofile=(Button) dialog.findViewById(R.id.famousprofile);
			        questionbank=(Button) dialog.findViewById(R.id.questionbank);
			        glossary =(Button) dialog.findViewById(R.id.glossary);
			        noticeboard=(Button) dialog.findViewById(R.id.notice_board);
					newbatches=(Button) dialog.findViewById(R.id.newbatches);
					schedule=(Button) dialog.findViewById(R.id.shedule);
					announcement=(Button) dialog.findViewById(R.id.announcement);
			        contact=(Button) dialog.findViewById(R.id.contact);
			        
			        // The test entries set FLAG_ACTIVITY_CLEAR_TOP, so an existing instance of the
			        // target in the back stack is brought forward and the activities above it
			        // close; this screen finishes either way.
			        Button btn_readingtest =  (Button) dialog.findViewById(R.id.btn_readingtest);		
			 		btn_readingtest.setOnClickListener(new View.OnClickListener() {
			 			@Override
			 			public void onClick(View v) {			
			 				Intent in = new Intent(getApplicationContext(), Reading_Test_Main.class);
			 				in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			 				startActivity(in);
			 				finish();
			 			}
			 		});
			 		
			 		Button btn_gktest =  (Button) dialog.findViewById(R.id.btn_gktest);		
			 		btn_gktest.setOnClickListener(new View.OnClickListener() {
			 			@Override
			 			public void onClick(View v) {			
			 				Intent in = new Intent(getApplicationContext(), Gk_Test_Menu_Activity.class);
			 				in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			 				startActivity(in);
			 				finish();
			 			}
			 		});
			 		Button btn_archivetest =  (Button) dialog.findViewById(R.id.btn_archivetest);		
			 		btn_archivetest.setOnClickListener(new View.OnClickListener() {
			 			@Override
			 			public void onClick(View v) {			
			 				Intent in = new Intent(getApplicationContext(), Archive_Exam_Name.class);
			 				in.setFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP);
			 				startActivity(in); 
			 				finish();
			 			}
			 		});
			 		Button btn_remotetest =  (Button) dialog.findViewById(R.id.btn_remotetest);		
			 		btn_remotetest.setOnClickListener(new View.OnClickListener() {
			 			@Override
			 			public void onClick(View v) {			
			 				Intent in = new Intent(getApplicationContext(), Real_Exam_Name.class);
			 				in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			 				startActivity(in); 
			 				finish();
			 			}
			 		});
			 		Button btn_subjecttest =  (Button) dialog.findViewById(R.id.btn_subjecttest);		
			 		btn_subjecttest.setOnClickListener(new View.OnClickListener() {
			 			@Override
			 			public void onClick(View v) {				
			 				Intent in = new Intent(getApplicationContext(), Subject_Select_Test.class);
			 				in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			 				startActivity(in);
			 				finish();
			 			}
			 		});
			 		cat_lab_test=(Button) dialog.findViewById(R.id.cat_lab_test);
				      cat_lab_test.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {		
								Intent in = new Intent(getApplicationContext(), Menu_Test_Platform.class);
								in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								startActivity(in);
								finish();			
							}
						});
				      
				    
			        contact.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {	
							// Contact is the only entry that checks connectivity first; when
							// offline, NetUtils shows its notice and neither the screen nor the
							// dialog is closed.
							if (NetUtils.isNetworkConnected(Topstory_Archive_Details_Alphabetically.this)) {
								Intent in = new Intent(getApplicationContext(), Contact.class);
								in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								startActivity(in);
								finish();
							} else {
								NetUtils.showNoInternet(Topstory_Archive_Details_Alphabetically.this);
							}
						}
					});
			      
			      // planetk, economydata and whoswho start their menus without flags and finish
			      // this screen.
			      planetk.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {		
								Intent in = new Intent(getApplicationContext(), Tcc_Menu.class);
								startActivity(in);
								finish();	
								
							}
						});
			      
			     
				        economydata.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {		
								Intent in = new Intent(getApplicationContext(), Category_Menu.class);
								startActivity(in);
								finish();	
								
							}
						});
			      
			     whoswho.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {		
							
							Intent in = new Intent(getApplicationContext(), Who_Category_Menu.class);
							
								startActivity(in);
								finish();	
								
							}
						});
				  
				  logout.setOnClickListener(new View.OnClickListener()
					 {

							public void onClick(View v) 
							{	
								// Logout clears the stored user values, MEM3 included.
								// commit() writes synchronously, so the next screen already sees
								// the cleared values.
								SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(Topstory_Archive_Details_Alphabetically.this);
								SharedPreferences.Editor e = prefs.edit();
								e.putString("MEM1", "");	
								e.putString("MEM2", "");
								e.putString("MEM3", "");
								e.putString("MEM_BATCH_ID", "");
								e.putString("MEM_FIRST_NAME", "");
								e.commit();	
								
								 
								Intent in = new Intent(getApplicationContext(), Tcc_Menu.class);
								
								startActivity(in);
								finish();	
								dialog.dismiss();
								
							}
					 });
				  // The cross closes only the dialog, with the same vibration as opening it, and
				  // leaves this screen as it was.
				  ib_cross.setOnClickListener(new View.OnClickListener() 
				  {
						
						@Override
						public void onClick(View v)
						{
							Intent intentVibrate2 = new Intent(getApplicationContext(),VibrateService.class);	            		
			        		startService(intentVibrate2);
							dialog.dismiss();	
							
						}});
				  
				  // The content entries start their screens without flags and finish this one, so
				  // pressing back there does not come back to this list.
				  newsletters.setOnClickListener(new View.OnClickListener() 
					{
						public void onClick(View v) {			
							Intent in = new Intent(getApplicationContext(),Newsletter_First.class);
							startActivity(in);
							finish();
							
						}
					});
					
					
					glossary.setOnClickListener(new View.OnClickListener() 
					{
						public void onClick(View v) {			
							Intent in = new Intent(getApplicationContext(), Glossary_First.class);
							startActivity(in);
							finish();
						}
					});
					topstories.setOnClickListener(new View.OnClickListener() 
					{
						public void onClick(View v) {			
							Intent in = new Intent(getApplicationContext(), Topstories_First.class);
							startActivity(in);
							finish();
							
						}
					});
					
					questionbank.setOnClickListener(new View.OnClickListener() 
					{
						public void onClick(View v) {			
							Intent in = new Intent(getApplicationContext(), Question_Bank_First.class);
							startActivity(in);
							finish();
							
						}
					});
					
					
					famousprofile.setOnClickListener(new View.OnClickListener() 
					{
						public void onClick(View v) {			
							Intent in = new Intent(getApplicationContext(), Famous_Profile_First.class);
							startActivity(in);
							finish();
							
						}
					});
					
					noticeboard.setOnClickListener(new View.OnClickListener() 
					{
						public void onClick(View v) {			
							Intent in = new Intent(getApplicationContext(), Notice_Board_Menu.class);
							startActivity(in);
							finish();
							
						}
					});
					newbatches.setOnClickListener(new View.OnClickListener() {

						
						public void onClick(View v) {			
							Intent in= new Intent(getApplicationContext(), Notice_Board_New_Batches_First.class);
							startActivity(in);
							finish();
							
						}
					});
					
					schedule.setOnClickListener(new View.OnClickListener() {

						public void onClick(View v) {
							Intent in= new Intent(getApplicationContext(), Notice_Board_Schedule_First.class);
							startActivity(in);
							finish();
							
						}
					});
					
					announcement.setOnClickListener(new View.OnClickListener() {

						public void onClick(View v)
						{			
							Intent in= new Intent(getApplicationContext(), 	Notice_Board_Announcement_First.class);
							startActivity(in);
							finish();
							
						}
					});
									
			      
				 dialog.show();
					
										
				}
			});
		
			
			 // Parameters are appended unencoded; for batch_id 12 and letter B the query ends in
			 // batchId=12&Alpha=B.
			 URL = "http://coaching-portal.example/topstory/AdndroidTopStory.aspx?type=ArchiveByAlphabet&batchId=" +batch_id+"&Alpha="+selected_alphabet;
			

			// Filled only by the worker thread and handed to the adapter in the final posted
			// runnable, after the loop over POST nodes has finished.
			final ArrayList<HashMap<String, String>> songsList = new ArrayList<HashMap<String, String>>();

			
			
			// Download and parsing run off the main thread; every UI change from here is posted
			// back with runOnUiThread.
			new Thread(new Runnable() {
				public void run() {
			try {
				XMLParser parser = new XMLParser();
				String xml = parser.getXmlFromUrl(URL); // getting XML from URL
				Document doc = parser.getDomElement(xml); // getting DOM element
				// Each POST element becomes one map; if none are found, songsList stays empty and
				// thumb_url keeps its initial value.
				NodeList nl = doc.getElementsByTagName(KEY_POST);
				// looping through all POST nodes
				for (int i = 0; i < nl.getLength(); i++) {
					HashMap<String, String> map = new HashMap<String, String>();
					Element e = (Element) nl.item(i);
					// adding each child node to HashMap key => value
					map.put(KEY_ID, parser.getValue(e, KEY_ID));
					map.put(KEY_TITLE, parser.getValue(e, KEY_TITLE));
					// The image name has spaces turned into %20 and is prefixed with the server
					// image folder, so "gk quiz.jpg" becomes .../Admin/Image/gk%20quiz.jpg; other
					// characters are left as they are.
					thumb_url = parser.getValue(e, KEY_THUMB_URL).toString();
					thumb_url = thumb_url.replace(" ", "%20");
					thumb_url = "http://coaching-portal.example/topstory/Admin/Image/"+thumb_url;
					map.put(KEY_THUMB_URL, thumb_url);
					
					// adding HashList to ArrayList
					songsList.add(map);
				}					
					
			} catch (Exception e) {runOnUiThread(new Runnable() {
				public void run() {   
		        // show the error on the main thread
		         Toast toast =  Toast.makeText(getApplicationContext(), "Network Error", Toast.LENGTH_LONG);
					toast.show();
		    }
			});}

			// This post runs after the try and its catch, whether parsing succeeded or failed, so
			// a network error before any entry is followed by the no-data toast as well.
			runOnUiThread(new Runnable() {
				public void run() {
			// thumb_url is reassigned only inside the loop, so the list is filled when at least
			// one POST node was read, and otherwise the toast names the selected letter.
			if(thumb_url!="")
			{
				// Getting adapter by passing xml data ArrayList
				adapter = new LazyAdapter(Topstory_Archive_Details_Alphabetically.this, songsList);
				list.setAdapter(adapter);
				
			}
			else
			{
				Toast.makeText(getApplicationContext(), "No Data Found By "+selected_alphabet, Toast.LENGTH_SHORT).show();
			}
				}
			});
				}
			}).start();

			// The posted UI runnable cannot run until onCreate returns on the main thread, so list
			// is bound here before the adapter is set on it.
			list = (ListView)findViewById(R.id.list);
			list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View view,int position, long id) 
				{
					// The entry ID is read back from the row's tv_id text rather than from
					// songsList, then sent with the letter and batch id.
					row_id  = ((TextView) view.findViewById(R.id.tv_id)).getText().toString();     

					Intent Topstory_Archive_Details_Alphabetically_Details1 = new Intent(getApplicationContext(), Topstory_Archive_Details_Alphabetically_Details.class);
					Topstory_Archive_Details_Alphabetically_Details1.putExtra("row_id",row_id);
					Topstory_Archive_Details_Alphabetically_Details1.putExtra("selected_alphabet",selected_alphabet);
					Topstory_Archive_Details_Alphabetically_Details1.putExtra("batch_id",batch_id);
					startActivity(Topstory_Archive_Details_Alphabetically_Details1);
					finish();
					
				}
			});
			
			
		}

		
		/**
		 * Binds the two header views onCreate uses; it must run after setContentView and before
		 * the welcome text and menu listener are set.
		 */
		private void initialize()
		{
			ib_menu  = (ImageButton) findViewById(R.id.ib_menu);
			tv_user_first_name=(TextView) findViewById(R.id.user_name);
		}
				
		@Override
		public boolean onKeyDown(int keyCode, KeyEvent keyEvent){
			 // Back opens Topstories_First and finishes this screen instead of returning to the
			 // previous one; the key event is still passed to super.onKeyDown afterwards.
			 if(keyCode == KeyEvent.KEYCODE_BACK){
				 
				 Intent i = new Intent(getApplicationContext(),Topstories_First.class);
					startActivity(i);
					finish();
			}
			 return super.onKeyDown(keyCode, keyEvent);
		}		
			
		}
