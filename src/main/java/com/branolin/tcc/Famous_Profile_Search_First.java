/*
 * Shows the results of a famous-profile search. onCreate reads the query from the launching intent
 * and the stored login preferences, then starts get_search_list if a network is available. That
 * task downloads XML for the user's batch and the encoded query on a worker thread, turns each
 * POSTS element into a row map in menuItems, and then binds the rows to the list on the UI thread.
 * Tapping a row opens the details screen with the row's ID and the query. The menu button builds a
 * navigation dialog whose buttons open other screens and finish this one.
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
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class Famous_Profile_Search_First extends Activity{
	/**
	 * Row data shared across threads: doInBackground fills it on the worker thread and
	 * onPostExecute reads it on the UI thread. Each map holds the TAG_IMAGE, TAG_SHORT_DESCRIPTION
	 * and TAG_ID keys, and nothing here ever clears it, so a second task run would append to the
	 * same list.
	 */
	ArrayList<HashMap<String, String>> menuItems = new ArrayList<HashMap<String, String>>();
	ListAdapter adapter;
	 ImageButton ib_menu, ib_cross;
	    TextView tv_user_first_name;
	    Button planetk,economydata,contact,logout,whoswho, schedule,announcement, newsletters, topstories,famousprofile,questionbank,glossary,newbatches,noticeboard,cat_lab_test;
	    Dialog dialog;
	    /**
	     * Kept so the listeners can build the dialog, since inside an anonymous listener `this` is
	     * the listener and not the activity.
	     */
	    final Context context = this;	
	    /**
	     * These start empty and are overwritten from preferences in onCreate, before the task is
	     * created, because the task's url captures batch_id.
	     */
	    String user_name = "", first_name = "", batch_id = "";
	    LinearLayout logout_layout, logout_layout_line;
	    ListView lv_topstory_search;
	    /**
	     * Holds a single drawable, and every result row shows flags[0].
	     */
	    int[] flags;
	    /**
	     * Running row counter that starts at 1 and goes up once per parsed POSTS element.
	     */
	    int u = 1;
	    String search_query = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.this_weeks_headlines);
		// The view lookups must come after setContentView, because findViewById searches the
		// layout set there.
		initialize();
		Intent myIntent = getIntent();
		// getStringExtra returns null when the extra is absent, and encodeParam then sends the
		// text "null" as the query.
		search_query = myIntent.getStringExtra("search_query"); 
		// This must be set before the task starts, because doInBackground reads flags[0] for every
		// row.
		flags = new int[] { R.drawable.famous1 };
		
		 // shared preference reader
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // Each key defaults to an empty string when nothing is stored, and an empty MEM1 later
        // hides the logout entry.
        user_name = prefs.getString("MEM1", "");
        first_name = prefs.getString("MEM_FIRST_NAME", "");
        batch_id = prefs.getString("MEM_BATCH_ID", ""); 
        // The greeting is written only when a first name has been stored; otherwise the layout's
        // own text stays.
        if (!first_name.equals("")) {
            tv_user_first_name.setText(Html.fromHtml("<b>Welcome</b> <i>" + first_name + "</i>"));
        }
		// The url field is built when the task object is constructed, so preferences and the query
		// have to be read before this line. Without a connection the list simply stays empty.
		if (NetUtils.isNetworkConnected(this)) {
			new get_search_list().execute();
		}
		else NetUtils.showNoInternet(this);
		// Each tap builds a new Dialog and rebinds all the button fields to the views of that new
		// dialog.
		ib_menu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				final Intent intentVibrate = new Intent(getApplicationContext(), VibrateService.class);  
		         startService(intentVibrate);
		         dialog = new Dialog(context);
		         dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		         // The window animation is set on the dialog's attributes before the content is
		         // set and the dialog is shown.
		         dialog.getWindow().getAttributes().windowAnimations = R.style.MyAnimation_Window;
		         dialog.setContentView(R.layout.nevigation_dialog);
		         planetk = (Button) dialog.findViewById(R.id.planetk);
		         economydata = (Button) dialog.findViewById(R.id.economydata);
		         whoswho = (Button) dialog.findViewById(R.id.whoswho);
		         logout = (Button) dialog.findViewById(R.id.logout);
		         ib_cross = (ImageButton) dialog.findViewById(R.id.ib_cross);

		         logout_layout = (LinearLayout) dialog.findViewById(R.id.logout_layout);
		         logout_layout_line = (LinearLayout) dialog.findViewById(R.id.logout_layout_line);
		         // With no stored user name, the logout button and its divider line are removed
		         // from the layout.
		         if (user_name.length() <= 0) {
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
		         announcement = (Button) dialog.findViewById(R.id.announcement);
		         contact = (Button) dialog.findViewById(R.id.contact);
		    	 
					// The test buttons start their screen with FLAG_ACTIVITY_CLEAR_TOP and then
					// finish this activity, so Back does not return to these search results.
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
					
					Button btn_archivetest = (Button)dialog.findViewById(R.id.btn_archivetest);
					btn_archivetest.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent in = new Intent(getApplicationContext(),Archive_Exam_Name.class);
							in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(in);
							finish();
						}
					});
					Button btn_remotetest = (Button)dialog.findViewById(R.id.btn_remotetest);
					btn_remotetest.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent in = new Intent(getApplicationContext(),Real_Exam_Name.class);
							in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(in);
							finish();
						}
					});
					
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
					cat_lab_test =(Button)dialog.findViewById(R.id.cat_lab_test);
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
		             public void onClick(View arg0) {
		            	 // The contact screen opens only when a connection exists; otherwise the
		            	 // no-internet notice is shown and this screen stays.
		            	 if (NetUtils.isNetworkConnected(Famous_Profile_Search_First.this)) {
		            		 Intent in = new Intent(getApplicationContext(),Contact.class);
		            		 in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		            		 startActivity(in);
		            		 finish();
						}else NetUtils.showNoInternet(Famous_Profile_Search_First.this);
		             }
		         });

		         planetk.setOnClickListener(new View.OnClickListener() {

		             @Override
		             public void onClick(View arg0) {
		            	 Intent in = new Intent(getApplicationContext(),Tcc_Menu.class);
		            	 in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		            	 startActivity(in);
		            	 finish();
		             }
		         });


		         economydata.setOnClickListener(new View.OnClickListener() {

		             @Override
		             public void onClick(View arg0) {
		                 Intent in = new Intent(getApplicationContext(),Category_Menu.class);
		            	 in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		            	 startActivity(in);
		            	 finish();
		             }
		         });
		         whoswho.setOnClickListener(new View.OnClickListener() {
		             @Override
		             public void onClick(View arg0) {
		                 Intent in = new Intent(getApplicationContext(), Who_Category_Menu.class);
		                 in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		                 startActivity(in);
		                 finish();
		             }
		         });
		         logout.setOnClickListener(new View.OnClickListener() {
		             @Override
		             public void onClick(View arg0) {
		                 // clear the stored login
		                 SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(Famous_Profile_Search_First.this);
		                 // Logout blanks all five login keys. commit writes them before the menu
		                 // screen starts, so that screen reads the cleared values.
		                 SharedPreferences.Editor e = prefs.edit();
		                 e.putString("MEM1", "");
		                 e.putString("MEM2", "");
		                 e.putString("MEM3", "");
		                 e.putString("MEM_BATCH_ID", "");
		                 e.putString("MEM_FIRST_NAME", "");
		                 e.commit();
		                 Intent in = new Intent(getApplicationContext(),Tcc_Menu.class);
		            	 in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		            	 startActivity(in);
		            	 finish();
		                 // The dialog is attached to this activity's window, so it is closed here
		                 // along with finishing the activity.
		                 dialog.dismiss();
		             }
		         });

		         // The cross button only gives the vibrate feedback and closes the dialog, leaving
		         // the search results in place.
		         ib_cross.setOnClickListener(new View.OnClickListener() {
		             @Override
		             public void onClick(View arg0) {
		            	 final Intent intentVibrate = new Intent(getApplicationContext(), VibrateService.class);  
		         		 startService(intentVibrate);
		                 dialog.dismiss();
		             }
		         });
		         newsletters.setOnClickListener(new View.OnClickListener() {
		             @Override
		             public void onClick(View arg0) {
		            	 Intent in = new Intent(getApplicationContext(),Newsletter_First.class);
		            	 in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		            	 startActivity(in);
		            	 finish();
		             }
		         });
		         glossary.setOnClickListener(new View.OnClickListener() {
		             @Override
		             public void onClick(View arg0) {
		            	 Intent in = new Intent(getApplicationContext(),Glossary_First.class);
		            	 in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		            	 startActivity(in);
		            	 finish();
		             }
		         });
		         topstories.setOnClickListener(new View.OnClickListener() {
		             @Override
		             public void onClick(View arg0) {
		            	 Intent in = new Intent(getApplicationContext(),Topstories_First.class);
		            	 in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		            	 startActivity(in);
		            	 finish();
		             }
		         });
		         // From here on, the question bank, profile, notice board, batches, schedule and
		         // announcement buttons start their screens without FLAG_ACTIVITY_CLEAR_TOP, but
		         // still finish this one.
		         questionbank.setOnClickListener(new View.OnClickListener() {
		             @Override
		             public void onClick(View arg0) {
		            	 Intent in = new Intent(getApplicationContext(),Question_Bank_First.class);
		            	 startActivity(in);
		            	 finish();	
		             }
		         });
		         famousprofile.setOnClickListener(new View.OnClickListener() {
		             @Override
		             public void onClick(View arg0) {
		            	 Intent in = new Intent(getApplicationContext(),Famous_Profile_First.class);
		            	 startActivity(in);
		            	 finish();	
		             }
		         });
		         noticeboard.setOnClickListener(new View.OnClickListener() {
		         @Override
		         public void onClick(View arg0) {
		        	 Intent in = new Intent(getApplicationContext(),Notice_Board_Menu.class);
		             startActivity(in);
		             finish();
		         }
		         });
		         newbatches.setOnClickListener(new View.OnClickListener() {
			         @Override
			         public void onClick(View arg0) {
			        	 Intent in = new Intent(getApplicationContext(),Notice_Board_New_Batches_First.class);
			             startActivity(in);
			             finish();
			         }
			         });
		         schedule.setOnClickListener(new View.OnClickListener() {
				         @Override
				         public void onClick(View arg0) {
				        	 Intent in = new Intent(getApplicationContext(),Notice_Board_Schedule_First.class);
				             startActivity(in);
				             finish();
				         }
				         });
		         announcement.setOnClickListener(new View.OnClickListener() {
					         @Override
					         public void onClick(View arg0) {
					        	 Intent in = new Intent(getApplicationContext(),Notice_Board_Announcement_First_ViewAll.class);
					             startActivity(in);
					             finish();
					         }
					      });
		         // The dialog is shown only after every button listener has been bound.
		         dialog.show();	
			}
		});
		
	}
	 @Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
	      // Back opens the famous-profile screen and finishes this one. The key is still passed to
	      // super, so the default Back handling runs as well.
	      if (keyCode == KeyEvent.KEYCODE_BACK) {
	    	    Intent i = new Intent(getApplicationContext(), Famous_Profile_First.class);
	    	    startActivity(i);
	    	    finish();
	        }
		return super.onKeyDown(keyCode, event);
	 }
	/**
	 * Called from onCreate right after setContentView; these three views are the only ones taken
	 * from the activity layout.
	 */
	private void initialize() {
		ib_menu = (ImageButton) findViewById(R.id.ib_menu);
	    tv_user_first_name = (TextView) findViewById(R.id.user_name);
	    lv_topstory_search = (ListView) findViewById(R.id.lv_this_weeks_headlines);
	}
	/**
	 * Field initialisers run when the task is constructed on the UI thread, so the url uses the
	 * batch_id and search_query values from that moment.
	 */
	public class  get_search_list extends AsyncTask<Void, Void, Void> {
	public AlertDialog mAlertDialog;
	/**
	 * Only the query is URL-encoded; batch_id is inserted as stored. Example: batch 7 and query "a
	 * b" give BatchId=7&quary=a+b, because URLEncoder turns a space into a plus sign.
	 */
	String url = "http://profiles-server.example/famousprofile/AndroidFamousFrofile.aspx?type=Search&BatchId="+batch_id+"&quary="+encodeParam(search_query);
	HashMap<String, String> map = new HashMap<String, String>();
	
	private static final String TAG_POSTS = "POSTS";
    private static final String TAG_ID = "ID";
    /**
     * The same constant is used as the map key in doInBackground and as the adapter's from-key,
     * which is what pairs the drawable value with iv_image.
     */
    private static final String TAG_IMAGE = "";
    private static final String TAG_SHORT_DESCRIPTION = "ShortDescription";
   

	String bluff = "";

		// URL-encodes a query parameter value; null becomes "null" as in plain concatenation
		private String encodeParam(String value) {
			try {
				// String.valueOf turns a null query into "null" before encoding. UTF-8 is always
				// available in Java, so the catch branch only returns the raw text.
				return URLEncoder.encode(String.valueOf(value), "UTF-8");
			} catch (UnsupportedEncodingException e) {
				return String.valueOf(value);
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			try {
				mAlertDialog = new ProgressDialog(Famous_Profile_Search_First.this); 
		  		mAlertDialog.setCancelable(true);
		  		mAlertDialog.setMessage("Loading...");
		  		mAlertDialog.show();
		  		mAlertDialog.setCanceledOnTouchOutside(false);
			} catch (Exception e) {}
		}
		
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			try {
				// The progress dialog is dismissed first, so it never stays up behind the results
				// or the empty-result toast.
				if (mAlertDialog.isShowing()) {
					mAlertDialog.dismiss();
				}
				// An empty list covers both a reply with no POSTS and a failed download, so after
				// a network error both toasts appear.
				if (menuItems.size() > 0) {
					// The from-keys and to-ids pair up by position. SimpleAdapter treats the image
					// string as a drawable resource id for the ImageView because it holds
					// Integer.toString of that id.
					adapter = new SimpleAdapter(Famous_Profile_Search_First.this, 
					        menuItems, R.layout.this_weeks_headlines_list, 
					        new String[] { TAG_IMAGE,TAG_SHORT_DESCRIPTION,TAG_ID }, 
					        new int[] { R.id.iv_image, R.id.tv_category_name, R.id.tv_category_id});
					lv_topstory_search.setAdapter(adapter);
					
					lv_topstory_search.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							
							  @Override
							  public void onItemClick(AdapterView<?> parent, View view,
							  int position, long id) {
								  // The profile ID is read back from the row's tv_category_id text
								  // view rather than looked up in menuItems by position.
								  String category_id=((TextView) view.findViewById(R.id.tv_category_id))
								  .getText().toString();
								  Intent in = new
								  Intent(getApplicationContext(),Famous_Profile_Search_Details.class);
								  in.putExtra("category_id", category_id); 
								  in.putExtra("search_query", search_query);
								  startActivity(in);
								  // Finishing here means Back on the details screen does not
								  // return to this result list.
								  finish();
						}
					});
				}
				else Toast.makeText(getApplicationContext(), "No Records Available", Toast.LENGTH_SHORT).show();
			} catch (Exception e) {
				// Failures while binding are only logged, and the list keeps whatever adapter it
				// had before.
				Log.v("Error in onprogress :", e.toString());
			}
		}
		
		@Override
		protected Void doInBackground(Void... arg0) {
			try {
				XMLParser parser = new XMLParser();
                // Download and parse run on the worker thread. Any exception jumps to the catch,
                // keeping the rows already added and dropping the rest.
                String xml = parser.getXmlFromUrl(url);
                Document doc = parser.getDomElement(xml); // getting DOM element
                // Each POSTS element becomes one row, in document order.
                NodeList nl = doc.getElementsByTagName(TAG_POSTS);

                for (int i = 0; i < nl.getLength(); i++) {
                    // creating new HashMap
                    HashMap<String, String> map = new HashMap<String, String>();
                    Element e = (Element) nl.item(i);
                    
                    // Adding each child node to HashMap key => value
                   String id= parser.getValue(e, TAG_ID).toString();
                   
                     String short_description= parser.getValue(e, TAG_SHORT_DESCRIPTION).toString();
                     
                     String numbering = String.valueOf(u);
                     numbering = numbering + ". ";
                     // Every row gets the same drawable id, stored as text because SimpleAdapter's
                     // maps hold strings.
                     map.put(TAG_IMAGE, Integer.toString(flags[0]));
                     map.put(TAG_SHORT_DESCRIPTION, short_description);
                     map.put(TAG_ID,id); 
                     // adding HashList to ArrayList
                     menuItems.add(map);
                    // The counter keeps climbing across rows, so the third POSTS element leaves u
                    // at 4.
                    u++;
                }
				
			} catch(Exception e) {
				// Toasts must be shown from the UI thread, and doInBackground runs on a worker
				// thread, so the toast is posted through runOnUiThread.
				runOnUiThread(new Runnable() {
	    	         public void run() {
	    	        	 Toast.makeText(getApplicationContext(), "Network Error", Toast.LENGTH_LONG).show();
	    	         }
	    		});
			}
			
			// The result type is Void, so null is the only return value; onPostExecute reads the
			// rows from menuItems instead.
			return null;
		}
};
}
