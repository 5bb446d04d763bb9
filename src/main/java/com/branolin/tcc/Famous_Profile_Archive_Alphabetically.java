/*
 * Shows, in a ListView, the archived profile entries for one batch and one letter, which arrive as
 * the batch_id and selected_alphabet intent extras. onCreate reads the stored user values and
 * wires a menu button that builds a navigation dialog of links to other screens. It then fetches
 * an XML feed on a background thread, turns each POST element into a map of ID, title and image
 * address, and hands the list to LazyAdapter on the UI thread. Tapping a row opens the details
 * screen with that row's ID and the same batch and letter. The back key returns to
 * Famous_Profile_First.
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
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class Famous_Profile_Archive_Alphabetically extends Activity {
	ListView list;
	ImageButton ib_menu,ib_cross;
	Dialog dialog;
	TextView  tv_user_first_name,tv_id;
	Button newsletters, topstories, famousprofile, questionbank, glossary, newbatches, schedule, announcement, contact,
			whoswho, logout, economydata, planetk, cat_lab_test,noticeboard;
	/**
	 * selected_alphabet and batch_id are replaced in onCreate by the intent extras. Both go into
	 * the request URL and are passed on to the details screen, so they must be set before the
	 * fetch thread starts.
	 */
	String selected_alphabet="",batch_id="",user_name="",first_name="";
	final Context context = this;
	String URL = "";
	LinearLayout logout_layout,logout_layout_line;
	/**
	 * Holds the ID of the last tapped row, read from the row's tv_id view rather than from the
	 * list position.
	 */
	String row_id="";
	String userid = "";
	   LazyAdapter adapter;
	   /**
	    * These are tag names in the XML feed. The last three also serve as the keys each row map
	    * is stored under, and LazyAdapter receives those maps.
	    */
	   static final String KEY_POST = "POST";
		static final String KEY_ID = "ID";
	    static final String KEY_TITLE = "ShortDescription";
	    static final String KEY_THUMB_URL = "ImageDisplay";

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initialize runs, because findViewById only finds views
		// once the layout is inflated.
		setContentView(R.layout.topstory_archive_detail);
		initialize();

		// Each missing preference key falls back to an empty string. For example, with no
		// MEM_FIRST_NAME stored, first_name is empty and the welcome text is left unchanged.
		SharedPreferences prefs3 = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		userid = prefs3.getString("MEM3", "");
		user_name = prefs3.getString("MEM1", "");
		first_name = prefs3.getString("MEM_FIRST_NAME", "");
		selected_alphabet=getIntent().getStringExtra("selected_alphabet");
		batch_id=getIntent().getStringExtra("batch_id");
		Log.v("selected_alphabet",selected_alphabet);
		Log.v("batch_id",batch_id);
		// The greeting goes through Html.fromHtml, so the b and i tags render as bold and italic
		// instead of showing as text.
		if (!first_name.equals("")) {
			tv_user_first_name.setText(Html.fromHtml("<b>Welcome</b> <i>" + first_name + "</i>"));
		}
		
		// A new dialog is built on every tap of the menu button. All the button fields are
		// re-bound to the new dialog's views each time, so the listeners below always act on the
		// dialog currently shown.
		ib_menu.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The vibrate service is started both when the menu opens and when the close
				// button dismisses it.
				Intent intentVibrate = new Intent(getApplicationContext(), VibrateService.class);
				startService(intentVibrate);

				dialog = new Dialog(context);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.getWindow().getAttributes().windowAnimations = R.style.MyAnimation_Window;
				dialog.setContentView(R.layout.nevigation_dialog);

				economydata = (Button) dialog.findViewById(R.id.economydata);
				whoswho = (Button) dialog.findViewById(R.id.whoswho);
				logout = (Button) dialog.findViewById(R.id.logout);
				
				planetk = (Button) dialog.findViewById(R.id.planetk);
				economydata = (Button) dialog.findViewById(R.id.economydata);
				whoswho = (Button) dialog.findViewById(R.id.whoswho);
				logout=(Button) dialog.findViewById(R.id.logout);
				ib_cross = (ImageButton) dialog.findViewById(R.id.ib_cross);
				logout_layout=(LinearLayout)dialog.findViewById(R.id.logout_layout);
				logout_layout_line=(LinearLayout)dialog.findViewById(R.id.logout_layout_line);
				// MEM1 is empty when no user is stored, and also after logout sets it to an empty
				// string. In that case the logout row and its divider are hidden.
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
				announcement = (Button) dialog.findViewById(R.id.announcement);
				contact = (Button) dialog.findViewById(R.id.contact);
				
				Button btn_readingtest = (Button) dialog.findViewById(R.id.btn_readingtest);
				btn_readingtest.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent in = new Intent(getApplicationContext(), Reading_Test_Main.class);
						// With FLAG_ACTIVITY_CLEAR_TOP, if the target screen is already in the
						// task, the activities above it are cleared instead of a new copy being
						// stacked. The test buttons and contact set this flag; the other menu
						// buttons do not.
						in.setFlags(in.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(in);
						finish();
					}
				});
				Button btn_gktest = (Button) dialog.findViewById(R.id.btn_gktest);
				btn_gktest.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent in = new Intent(getApplicationContext(), Gk_Test_Menu_Activity.class);
						in.setFlags(in.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(in);
						finish();
					}
				});
				Button btn_archivetest = (Button) dialog.findViewById(R.id.btn_archivetest);
				btn_archivetest.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent in = new Intent(getApplicationContext(), Archive_Exam_Name.class);
						in.setFlags(in.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(in);
						finish();
					}
				});
				
				Button btn_remotetest = (Button) dialog.findViewById(R.id.btn_remotetest);
				btn_remotetest.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent in = new Intent(getApplicationContext(), Real_Exam_Name.class);
						in.setFlags(in.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(in);
						finish();
					}
				});
				
				Button btn_subjecttest = (Button) dialog.findViewById(R.id.btn_subjecttest);
				btn_subjecttest.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent in = new Intent(getApplicationContext(), Subject_Select_Test.class);
						in.setFlags(in.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(in);
						finish();
					}
				});
				
				cat_lab_test = (Button) dialog.findViewById(R.id.cat_lab_test);
				cat_lab_test.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent in = new Intent(getApplicationContext(), Menu_Test_Platform.class);
						in.setFlags(in.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(in);
						finish();
					}
				});
			
				contact.setOnClickListener(new OnClickListener() {
					

					@Override
					public void onClick(View v) {
						// Contact opens only when NetUtils reports a connection. Otherwise this
						// screen stays open, the no-internet notice is shown and the dialog stays
						// up.
						if (NetUtils.isNetworkConnected(Famous_Profile_Archive_Alphabetically.this)) {
						Intent in = new Intent(getApplicationContext(), Contact.class);
						in.setFlags(in.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(in);
						finish();
						}else
						{
							NetUtils.showNoInternet(Famous_Profile_Archive_Alphabetically.this);
						}
					}
				});
				planetk.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Each navigation button finishes this activity after starting the target,
						// so this list does not remain on the back stack.
						Intent in = new Intent(getApplicationContext(), Tcc_Menu.class);
						startActivity(in);
						finish();
					}
				});
				economydata.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent in = new Intent(getApplicationContext(), Category_Menu.class);
						startActivity(in);
						finish();
					}
				});
				whoswho.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent in = new Intent(getApplicationContext(), Who_Category_Menu.class);
						startActivity(in);
						finish();
					}
				});
				logout.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						//Logout	
				    	SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(Famous_Profile_Archive_Alphabetically.this);
						SharedPreferences.Editor e = prefs.edit();
						// Logout clears the stored user values, MEM3 (read as userid in onCreate)
						// included.
						e.putString("MEM1", "");		        
						e.putString("MEM2", "");
						e.putString("MEM3", "");
						e.putString("MEM_BATCH_ID", "");
						e.putString("MEM_FIRST_NAME", "");
						e.commit();
						Intent in = new Intent(getApplicationContext(), Tcc_Menu.class);
						startActivity(in);
						finish();
						// Only logout and the close button dismiss the dialog explicitly; the
						// other buttons just finish the activity.
						dialog.dismiss();
					}
				});
				
				// The close button only dismisses the dialog; the next tap on the menu button
				// builds a fresh one.
				ib_cross.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intentVibrate = new Intent(getApplicationContext(), VibrateService.class);
						startService(intentVibrate);
						dialog.dismiss();
					}
				});
				
				newsletters.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent in = new Intent(getApplicationContext(), Newsletter_First.class);
						startActivity(in);
						finish();
					}
				});
				glossary.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent in = new Intent(getApplicationContext(), Glossary_First.class);
						startActivity(in);
						finish();
					}
				});
				topstories.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent in = new Intent(getApplicationContext(), Topstories_First.class);
						startActivity(in);
						finish();
					}
				});
				questionbank.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent in = new Intent(getApplicationContext(), Question_Bank_First.class);
						startActivity(in);
						finish();
					}
				});
				famousprofile.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent in = new Intent(getApplicationContext(), Famous_Profile_First.class);
						startActivity(in);
						finish();
					}
				});
				noticeboard.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent in = new Intent(getApplicationContext(), Notice_Board_Menu.class);
						startActivity(in);
						finish();
					}
				});
				newbatches.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent in = new Intent(getApplicationContext(), Notice_Board_New_Batches_First.class);
						startActivity(in);
						finish();
					}
				});
				schedule.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent in = new Intent(getApplicationContext(), Notice_Board_Schedule_First.class);
						startActivity(in);
						finish();
					}
				});
				announcement.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent in = new Intent(getApplicationContext(), Notice_Board_Announcement_First_ViewAll.class);
						startActivity(in);
						finish();
					}
				});
				dialog.show();
			}
		});
		// batch_id and selected_alphabet are appended as they are, without encoding. For example,
		// batch 12 and letter A give the query batchId=12&Alpha=A.
		URL = "http://archive-server.example/famousprofile/AndroidFamousFrofile.aspx?type=ArchiveByAlphabet&batchId="+ batch_id+"&Alpha="+selected_alphabet;

        // The background thread fills this list, and the posted UI Runnable reads it only after
        // the thread's fetch and parse are done.
        final ArrayList<HashMap<String, String>> songsList = new ArrayList<HashMap<String, String>>();

        // The network fetch and XML parse run on this thread, keeping the UI thread free while the
        // request is in progress.
        new Thread(new Runnable() {
            public void run() {
        try{
        XMLParser parser = new XMLParser();
        String xml = parser.getXmlFromUrl(URL);
        
        Document doc = parser.getDomElement(xml);

        // Each POST element becomes one row. If the feed has no POST elements, the list stays
        // empty and an empty adapter is set.
        NodeList nl = doc.getElementsByTagName(KEY_POST);
        
        for (int i = 0; i < nl.getLength(); i++) {
            HashMap<String, String> map = new HashMap<String, String>();
            Element e = (Element) nl.item(i);
            map.put(KEY_ID, parser.getValue(e, KEY_ID));
            map.put(KEY_TITLE, parser.getValue(e, KEY_TITLE));
            // Only spaces are percent-encoded before the image folder prefix is added. For
            // example, an ImageDisplay value of "Top Man.jpg" becomes "Top%20Man.jpg".
            String thumb_url = parser.getValue(e, KEY_THUMB_URL).toString().replace(" ", "%20");
            thumb_url="http://archive-server.example/famousprofile/Admin/Image/"+thumb_url;
            map.put(KEY_THUMB_URL, thumb_url );
            songsList.add(map);
        }
        
        }
        catch(Exception e)
        {
        	
        	// Any failure in fetching, parsing or the loop lands here. Rows added before the
        	// failure stay in songsList, so the list can show a partial result or nothing.
        	// The fetch runs off the UI thread, so the toast is posted to it.
        	Famous_Profile_Archive_Alphabetically.this.runOnUiThread(new Runnable() {
                public void run() {
                    Toast.makeText(getApplicationContext(), "Network Error", Toast.LENGTH_LONG).show();
                }
            });
        }
        
        // This runs after the try block whether it succeeded or failed, so the list always gets an
        // adapter, possibly an empty one. The Runnable is queued on the main thread, which runs it
        // only after onCreate has returned, and by then list has been looked up below.
        runOnUiThread(new Runnable() {
            public void run() {
        adapter=new LazyAdapter(Famous_Profile_Archive_Alphabetically.this, songsList);
        list.setAdapter(adapter);
            }
        });
            }
        }).start();
        // The list view is looked up here, after the thread is started; the adapter is attached
        // later from the posted Runnable.
        list=(ListView)findViewById(R.id.list);
        list.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The ID is read from the tv_id TextView that LazyAdapter fills for each row, so
                // it depends on that row layout containing tv_id.
                row_id =  ((TextView) view.findViewById(R.id.tv_id)).getText().toString();
                Intent Famous_Profile_Archive_Alphabetically_Details1 = new Intent(getApplicationContext(), Famous_Profile_Archive_Alphabetically_Details.class);
                Famous_Profile_Archive_Alphabetically_Details1.putExtra("row_id",row_id);
                Famous_Profile_Archive_Alphabetically_Details1.putExtra("batch_id", batch_id);
                Famous_Profile_Archive_Alphabetically_Details1.putExtra("selected_alphabet", selected_alphabet);
                startActivity(Famous_Profile_Archive_Alphabetically_Details1);
                // This screen finishes when the details screen opens, so the details screen must
                // find its own way back, using the forwarded batch and letter.
                finish();

            }
        });
	}	
	
	/**
	 * Binds only the menu button and the welcome text view that onCreate uses right away; the list
	 * and the dialog buttons are looked up elsewhere.
	 */
	private void initialize() {
		ib_menu=(ImageButton)findViewById(R.id.ib_menu);
		tv_user_first_name=(TextView)findViewById(R.id.user_name);
		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
		// Back always opens Famous_Profile_First and finishes this screen, whatever screen came
		// before; the key event is still passed on to the superclass afterwards.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent i = new Intent(getApplicationContext(), Famous_Profile_First.class);
			startActivity(i);
			finish();
		}
		return super.onKeyDown(keyCode, keyEvent);
	}
}
