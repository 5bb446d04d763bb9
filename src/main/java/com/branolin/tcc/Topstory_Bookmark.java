/*
 * Shows the signed-in user's bookmarked top stories as a list, and offers a pop-up navigation menu
 * to the rest of the app. onCreate reads the stored user id and names from the default shared
 * preferences and builds the bookmark query URL from the user id. It then fetches and parses the
 * XML on a background thread into row maps keyed by KEY_ID, KEY_TITLE and KEY_THUMB_URL, which
 * LazyAdapter renders on the UI thread. Tapping a row passes that row's id text to
 * Topstory_Bookmark_Details. The menu button builds a fresh Dialog whose buttons start other
 * screens and finish this one.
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

public class Topstory_Bookmark extends Activity {
	/**
	 * Tag names read from each POST element of the response; they also serve as the keys of each
	 * row map passed to LazyAdapter.
	 */
	static final String KEY_ID = "ID";
	static final String KEY_POST = "POST";
	static final String KEY_THUMB_URL = "ImageDisplay";
	static final String KEY_TITLE = "ShortDescription";
	LazyAdapter adapter;
	/**
	 * Menu buttons are looked up afresh from each new dialog, so they stay null until ib_menu is
	 * first tapped.
	 */
	Button newsletters, topstories, questionbank, economydata, famousprofile;
	Button whoswho, logout, glossary;
	Button planetk,noticeboard,announcement,newbatches,schedule;
	Button cat_lab_test,contact;
	/**
	 * Holds the most recently opened menu dialog; the logout and close handlers dismiss this
	 * instance.
	 */
	Dialog dialog;
	ImageButton ib_menu, ib_cross;

	LinearLayout logout_layout, logout_layout_line;
	String batch_id = "", user_name = "", first_name = "";
	ListView list;
	final Context context = this;
	/**
	 * Written by the parsing thread for each row and read afterwards on the UI thread. It keeps
	 * its initial empty value when no POST element was processed, and that decides between showing
	 * the list and the No Data Found message.
	 */
	String thumb_url = "";
	TextView tv_id;
	TextView tv_user_first_name;

	String URL = "";
	/**
	 * Id text of the tapped row, forwarded to the details screen under the extra name row_id.
	 */
	String row_id = "",userid = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.topstory_archive_detail_alphabetically);

		// Must run right after setContentView, because the greeting and the menu listener below
		// use the views it looks up.
		initialize();
		// MEM3 supplies the user id for the request, MEM1 decides whether logout is offered, and
		// MEM_FIRST_NAME supplies the greeting; each falls back to an empty string when unset.
		SharedPreferences prefs3 = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		userid =  prefs3.getString("MEM3", "");
		user_name =  prefs3.getString("MEM1", "");
		first_name =  prefs3.getString("MEM_FIRST_NAME", "");
		if(!first_name.equals("")){
			 tv_user_first_name.setText(Html.fromHtml("<b>Welcome</b> <i>" + first_name + "</i>"));
	    }

		ib_menu.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

				// Each tap starts VibrateService and inflates a brand-new dialog, so every
				// listener below is attached only to that dialog's views.
				Intent intentVibrate = new Intent(getApplicationContext(),
						VibrateService.class);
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
				logout = (Button) dialog.findViewById(R.id.logout);
				ib_cross = (ImageButton) dialog.findViewById(R.id.ib_cross);
				logout_layout = (LinearLayout) dialog.findViewById(R.id.logout_layout);
				logout_layout_line = (LinearLayout) dialog.findViewById(R.id.logout_layout_line);
				

				// An empty MEM1 value is treated as signed out, so the logout entry and its
				// divider line are hidden.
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
				
				Button btn_readingtest = (Button) dialog.findViewById(R.id.btn_readingtest);
				btn_readingtest.setOnClickListener(new OnClickListener() {
			        @Override
			        public void onClick(View v) {
			        	
			        	Intent in = new Intent(getApplicationContext(), Reading_Test_Main.class);
						// FLAG_ACTIVITY_CLEAR_TOP reuses an existing instance of the target
						// already in the task and drops the activities above it; this screen
						// finishes either way.
						in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(in);
						finish();
			        }
			    });
				
				Button btn_gktest = (Button) dialog.findViewById(R.id.btn_gktest);
				btn_gktest.setOnClickListener(new OnClickListener() {
			        @Override
			        public void onClick(View v) {
			        	
			        	Intent in = new Intent(getApplicationContext(), Gk_Test_Menu_Activity.class);
						in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(in);						
						finish();
			        }
			    });
				
				Button  btn_archivetest = (Button) dialog.findViewById(R.id.btn_archivetest);
				btn_archivetest.setOnClickListener(new OnClickListener() {
			        @Override
			        public void onClick(View v) {
			        	
			        	Intent in = new Intent(getApplicationContext(), Archive_Exam_Name.class);
						in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(in);						
						finish();
			        }
			    });
				
				Button  btn_remotetest = (Button) dialog.findViewById(R.id.btn_remotetest);
				btn_remotetest.setOnClickListener(new OnClickListener() {
			        @Override
			        public void onClick(View v) {
			        	
			        	Intent in = new Intent(getApplicationContext(), Real_Exam_Name.class);
						in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(in);						
						finish();
			        }
			    });
				
				Button  btn_subjecttest = (Button) dialog.findViewById(R.id.btn_subjecttest);
				btn_subjecttest.setOnClickListener(new OnClickListener() {
			        @Override
			        public void onClick(View v) {
			        	
			        	Intent in = new Intent(getApplicationContext(), Subject_Select_Test.class);
						in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(in);		
			        	finish();
			        }
			    });
				
				cat_lab_test = (Button) dialog.findViewById(R.id.cat_lab_test);
				cat_lab_test.setOnClickListener(new OnClickListener() {
			        @Override
			        public void onClick(View v) {
			        	
			        	Intent in = new Intent(getApplicationContext(), Menu_Test_Platform.class);
						in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(in);		
			        	finish();
			        }
			    });
				
				contact.setOnClickListener(new OnClickListener() {
		            @Override
		            public void onClick(View v) {
		        		// Contact opens only when NetUtils reports a connection; otherwise the
		        		// no-internet notice is shown and the menu stays open.
		        		if(NetUtils.isNetworkConnected(Topstory_Bookmark.this)){
		        			Intent in = new Intent(getApplicationContext(),Contact.class);
		        			in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(in);
		                    finish();
		        		} else {
		        			NetUtils.showNoInternet(Topstory_Bookmark.this);
		        		
		        		}                 
		            }
		        });
				
				planetk.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						Intent in = new Intent(getApplicationContext(),
								Tcc_Menu.class);
						startActivity(in);

						finish();
					}
				});
				economydata.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						Intent in = new Intent(getApplicationContext(),
								Category_Menu.class);
						startActivity(in);
						finish();
					}
				});
				whoswho.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						Intent in = new Intent(getApplicationContext(),
								Who_Category_Menu.class);
						startActivity(in);
						finish();
					}
				});
				logout.setOnClickListener(new OnClickListener() {

					public void onClick(View v) {
						// Blanks every stored member value rather than removing the keys, so later
						// reads get the empty default and behave as signed out. commit writes
						// synchronously before the next screen starts.
						SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(Topstory_Bookmark.this);
						SharedPreferences.Editor e = prefs.edit();
						e.putString("MEM1", "");
						e.putString("MEM2", "");
						e.putString("MEM_BATCH_ID", "");
						e.putString("MEM3", "");
						e.putString("MEM_FIRST_NAME", "");
						e.commit();

						Intent in = new Intent(getApplicationContext(), Tcc_Menu.class);
						startActivity(in);

						finish();
						dialog.dismiss();

					}
				});

				ib_cross.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {

						Intent intentVibrate = new Intent(
								getApplicationContext(), VibrateService.class);
						startService(intentVibrate);

						// Closing only dismisses the dialog; this screen stays open.
						dialog.dismiss();
					}
				});
				newsletters.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						Intent in = new Intent(getApplicationContext(),
								Newsletter_First.class);
						startActivity(in);
						finish();
					}
				});

				glossary.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						Intent in = new Intent(getApplicationContext(),
								Glossary_First.class);
						startActivity(in);
						finish();
					}
				});

				topstories.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						Intent in = new Intent(getApplicationContext(),
								Topstories_First.class);
						startActivity(in);
						finish();
					}
				});

				questionbank.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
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
				
				noticeboard.setOnClickListener( new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent in = new Intent(getApplicationContext(),Notice_Board_Menu.class);
						startActivity(in);
						finish();
					}
				});
				
				newbatches.setOnClickListener( new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent in = new Intent(getApplicationContext(),Notice_Board_New_Batches_First.class);
						startActivity(in);
						finish();
					}
				});
				
				schedule.setOnClickListener( new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent in = new Intent(getApplicationContext(),Notice_Board_Schedule_First.class);
						startActivity(in);
						finish();
					}
				});
				

				
				announcement.setOnClickListener( new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent in = new Intent(getApplicationContext(),Notice_Board_Announcement_First_ViewAll.class);
						startActivity(in);
						finish();
					}
				});
				dialog.show();

			}
		});

		

		// The MEM3 user id is appended as is; with no stored id, the query carries an empty
		// UserId.
		URL = "http://app-server.example/topstory/AdndroidTopStory.aspx?type=ViewBookmark&UserId="
				+ userid;
		
		// Filled only by the worker thread, and handed to the adapter only after the loop ends,
		// inside runOnUiThread.
		final ArrayList<HashMap<String, String>> songsList = new ArrayList<HashMap<String, String>>();
		// Network and XML work run off the main thread; every view change is posted back with
		// runOnUiThread.
		new Thread(new Runnable() {
			public void run() {
		try {
			XMLParser parser = new XMLParser();
			String xml = parser.getXmlFromUrl(URL);
			Document doc = parser.getDomElement(xml); // getting DOM element

			// Each POST element becomes one list row, and its ID, ShortDescription and
			// ImageDisplay child values are copied into a map.
			NodeList nl = doc.getElementsByTagName(KEY_POST);

			for (int i = 0; i < nl.getLength(); i++) {
				// creating new HashMap
				HashMap<String, String> map = new HashMap<String, String>();
				Element e = (Element) nl.item(i);
				// adding each child node to HashMap key => value

				map.put(KEY_ID, parser.getValue(e, KEY_ID));
				map.put(KEY_TITLE, parser.getValue(e, KEY_TITLE));
				// Spaces are escaped and the image base path is prefixed, so an ImageDisplay value
				// of my pic.jpg becomes the base path followed by my%20pic.jpg.
				thumb_url = parser.getValue(e, KEY_THUMB_URL).toString();
				thumb_url = thumb_url.replace(" ", "%20");
				thumb_url = "http://app-server.example/topstory/Admin/Image/"
						+ thumb_url;
				map.put(KEY_THUMB_URL, thumb_url);
				
				songsList.add(map);
			}
		} catch (Exception e1) {

			// Any failure while fetching or parsing ends the loop, keeps the rows added so far and
			// shows Network Error; execution still reaches the block below.
			runOnUiThread(new Runnable() {
				public void run() {
					Toast.makeText(getApplicationContext(), "Network Error",
							Toast.LENGTH_LONG).show();
				}
			});
		}

		// Runs on both the success and the failure path. If at least one row set thumb_url, the
		// adapter is attached; otherwise No Data Found is shown. A failure before the first row
		// therefore shows both messages.
		runOnUiThread(new Runnable() {
			public void run() {
		if(thumb_url != ""){
		adapter = new LazyAdapter(Topstory_Bookmark.this, songsList);
		list.setAdapter(adapter);
		}
		else{
			Toast.makeText(getApplicationContext(), "No Data Found",Toast.LENGTH_SHORT).show();
		}
			}
		});
			}
		}).start();

		list = (ListView) findViewById(R.id.list);
		// Click event for single list row
		list.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				// Reads the tv_id text inside the tapped row view rather than the adapter's map,
				// so the row layout has to contain a tv_id view.
				row_id = ((TextView) view.findViewById(R.id.tv_id)).getText()
						.toString();
				Intent Topstory_Bookmark_Details1 = new Intent( getApplicationContext(), Topstory_Bookmark_Details.class);

				
				Topstory_Bookmark_Details1.putExtra("row_id", row_id);
				
				startActivity(Topstory_Bookmark_Details1);
				// Finishing removes this screen from the back stack, so leaving the details screen
				// does not return here.
				finish();

			}
		});

	}

	/**
	 * Looks up only the two views that exist before any dialog is opened; the menu buttons come
	 * from the dialog's own layout later.
	 */
	private void initialize() {
		ib_menu =(ImageButton)findViewById(R.id.ib_menu);
		tv_user_first_name=(TextView)findViewById(R.id.user_name);
		
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
		// Back always opens Topstories_First and finishes this screen, instead of returning to
		// whatever launched it.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent i = new Intent(getApplicationContext(), Topstories_First.class);
			startActivity(i);
			finish();
		
			
		}
		return super.onKeyDown(keyCode, keyEvent);
	}
}
