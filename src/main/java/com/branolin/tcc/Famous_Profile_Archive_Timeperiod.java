/*
 * Shows a list of archived famous-profile entries for one batch, year and month, and lets the user
 * open an entry or jump elsewhere through a pop-up menu. onCreate reads the signed-in user's
 * details from the default shared preferences and the batch, year and month from the launching
 * intent. It then fetches an XML feed on a background thread, turns each POST element into a map
 * of id, title and image address, and hands the list to a LazyAdapter on the UI thread. Tapping a
 * row passes its id and the same three selection values to the details screen. The menu button
 * rebuilds a navigation dialog on each press, and back returns to Famous_Profile_First.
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

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class Famous_Profile_Archive_Timeperiod extends Activity {

	ListView list;
	LazyAdapter adapter;
	ImageButton ib_menu, ib_cross;

	Dialog dialog;

	Button economydata, newsletters, topstories, whoswho, famousprofile,
			questionbank, glossary, logout, planetk, contact, noticeboard,
			newbatches, schedule, announcement, cat_lab_test;

	LinearLayout logout_layout, logout_layout_line;
	/**
	 * Set from the launching intent's extras in onCreate and passed on unchanged to the details
	 * screen when a row is tapped.
	 */
	String selected_year = "", selected_month_id = "", batch_id = "",
			user_name = "", first_name = "";

	TextView tv_user_first_name;

	// Our Context
	final Context context = this;

	/**
	 * XML tag names that also serve as map keys: KEY_POST marks one entry, and the other three
	 * name the child elements read into each row map.
	 */
	static final String KEY_POST = "POST";
	static final String KEY_THUMB_URL = "ImageDisplay";
	static final String KEY_ID = "ID";
	static final String KEY_TITLE = "ShortDescription";

	String URL = "";
	/**
	 * Holds the id of the most recently tapped row, read from that row's tv_id text.
	 */
	String row_id = "";
	
	TextView tv_id;
	String userid = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.topstory_archive_detail);

		initialize();
		// session management
		SharedPreferences prefs3 = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());
		// MEM3, MEM1 and MEM_FIRST_NAME are among the keys the logout handler blanks. A missing
		// key reads as an empty string, so a signed-out user gets "" here rather than null.
		userid = prefs3.getString("MEM3", "");
		user_name = prefs3.getString("MEM1", "");
		first_name = prefs3.getString("MEM_FIRST_NAME", "");

		Intent in = getIntent();

		selected_year = in.getStringExtra("selected_year");
		selected_month_id = in.getStringExtra("selected_month_id");
		batch_id = in.getStringExtra("batch_id");

		Log.v("selected_year", selected_year);
		Log.v("selected_month_id", selected_month_id);
		Log.v("batch_id", batch_id);

		// With no stored first name, the greeting view keeps whatever its layout gives it.
		// Otherwise it shows a bold Welcome followed by the name in italics, rendered from the
		// HTML string.
		if (first_name.equals("")) {

		} else {
			tv_user_first_name.setText(Html.fromHtml("<b>Welcome</b> <i>"
					+ first_name + "</i>"));
		}
		// Listen for ImageButton clicks
		ib_menu.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

				// Vibrating service
				Intent intentVibrate = new Intent(getApplicationContext(),
						VibrateService.class);
				startService(intentVibrate);
				// A new dialog and new listeners are built on every press of the menu button, so
				// the button fields below always point at the views of the latest dialog.
				dialog = new Dialog(context);
				dialog.requestWindowFeature(getWindow().FEATURE_NO_TITLE);
				dialog.getWindow().getAttributes().windowAnimations = R.style.MyAnimation_Window;
				dialog.setContentView(R.layout.nevigation_dialog);
				
				

	 		economydata = (Button) dialog.findViewById(R.id.economydata);
	 		whoswho = (Button) dialog.findViewById(R.id.whoswho);
	 		logout = (Button) dialog.findViewById(R.id.logout);
	 		
	 		planetk = (Button) dialog.findViewById(R.id.planetk);
	 		economydata = (Button) dialog.findViewById(R.id.economydata);
	 		whoswho = (Button) dialog.findViewById(R.id.whoswho);
	 		logout = (Button) dialog.findViewById(R.id.logout);
	 		
	 		

	 		// cross button
	 		ib_cross = (ImageButton) dialog.findViewById(R.id.ib_cross);

	 		logout_layout = (LinearLayout) dialog
					.findViewById(R.id.logout_layout);
	 		logout_layout_line = (LinearLayout) dialog
	 				.findViewById(R.id.logout_layout_line);
	 		
	 		// An empty MEM1 means nobody is signed in, so the logout row and its divider line are
	 		// hidden.
	 		if (user_name.length() > 0) {

	 		} else {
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


	 		// / Initialize CatLab test
	 		Button btn_readingtest = (Button) dialog
	 				.findViewById(R.id.btn_readingtest);
				btn_readingtest.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						Intent in = new Intent(getApplicationContext(),
								
								Reading_Test_Main.class);
						// The test entries set FLAG_ACTIVITY_CLEAR_TOP, so if that screen is
						// already in the back stack, the activities above it are closed. The other
						// menu entries start their screens without this flag, and finish closes
						// this list either way.
						in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(in);
						finish();
					}
				});
				
				Button btn_gktest = (Button) dialog
	 				.findViewById(R.id.btn_gktest);
				btn_gktest.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						Intent in = new Intent(getApplicationContext(),
								
								Gk_Test_Menu_Activity.class);
						in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(in);
						finish();
					}
				});
				
				Button btn_archivetest = (Button) dialog
	 				.findViewById(R.id.btn_archivetest);
				btn_archivetest.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						Intent in = new Intent(getApplicationContext(),
								
								Archive_Exam_Name.class);
						in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(in);
						finish();
					}
				});
				Button btn_remotetest = (Button) dialog
	 				.findViewById(R.id.btn_remotetest);
				btn_remotetest.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						Intent in = new Intent(getApplicationContext(),
								
								Real_Exam_Name.class);
						in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(in);
						finish();
					}
				});
				
				Button btn_subjecttest = (Button) dialog
	 				.findViewById(R.id.btn_subjecttest);
				btn_subjecttest.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						Intent in = new Intent(getApplicationContext(),									
								Subject_Select_Test.class);
						in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(in);
						finish();
					}
				});

				// / Initialize Buttons CatLab test
				cat_lab_test = (Button) dialog
	 				.findViewById(R.id.cat_lab_test);
				cat_lab_test.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						Intent in = new Intent(getApplicationContext(), 										
						Menu_Test_Platform.class);
						in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(in);
						finish();
					}
				});


	 		// / Initialize Buttons
	 		
	 		contact.setOnClickListener(new OnClickListener() {
	 			public void onClick(View v) {
	 				// Contact opens only when NetUtils reports a connection. Otherwise NetUtils
	 				// shows its no-internet notice and this screen stays open.
	 				if (NetUtils.isNetworkConnected(Famous_Profile_Archive_Timeperiod.this)) {
	 					Intent in = new Intent(getApplicationContext(), 											
	 							
	 							Contact.class);
	 					in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	 					startActivity(in);
	 					finish();
	 				} else {
	 					NetUtils.showNoInternet(Famous_Profile_Archive_Timeperiod.this);
	 				}
					
				}
			});

	 		
	 		// /// Initialize Buttons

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
			// /// Clear all session
			logout.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {

					// This is the same default preferences file that onCreate read the user values
					// from, so after logout those reads return empty strings.
					SharedPreferences prefs = PreferenceManager
							.getDefaultSharedPreferences(Famous_Profile_Archive_Timeperiod.this);
					SharedPreferences.Editor e = prefs.edit();

					// Logout blanks the stored user values, MEM3 (read into userid) included.
					e.putString("MEM1", "");
					e.putString("MEM2", "");
					e.putString("MEM3", "");
					e.putString("MEM_BATCH_ID", "");
					e.putString("MEM_FIRST_NAME", "");
					e.commit();

					Intent in = new Intent(getApplicationContext(),
							
							Tcc_Menu.class);
					startActivity(in);
					finish();
					// The dialog belongs to this activity's window, so it is dismissed as the
					// activity finishes.
					dialog.dismiss();

				}
			});

	 		
				// Cross Button
				ib_cross.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {

						// Vibrating service
						Intent intentVibrate = new Intent(
								getApplicationContext(), VibrateService.class);
						// The cross only vibrates and closes the dialog; this screen and its list
						// stay as they are.
						startService(intentVibrate);
						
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
				
				noticeboard.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						Intent in = new Intent(getApplicationContext(),

								Notice_Board_Menu.class);
						startActivity(in);
						finish();
					}
				});
				
				newbatches.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						Intent in = new Intent(getApplicationContext(),

								Notice_Board_New_Batches_First.class);
						startActivity(in);
						finish();
					}
				});
				
				schedule.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						Intent in = new Intent(getApplicationContext(),

								Notice_Board_Schedule_First.class);
						startActivity(in);
						finish();
					}
				});
				
				announcement.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						Intent in = new Intent(getApplicationContext(),

								Notice_Board_Announcement_First_ViewAll.class);
						startActivity(in);
						finish();
					}
				});
				

				dialog.show();
			}

			

		});

		// For Get Method//

		URL = "http://coaching-portal.example/famousprofile/AndroidFamousFrofile.aspx?type=ArchiveByTime&batchId="
				+ batch_id+"&yearId="+selected_year+"&monthId="+selected_month_id;

		// Parsing data
		final ArrayList<HashMap<String, String>> songsList = new ArrayList<HashMap<String, String>>();

		// The request address is built before the thread starts, with batch_id, selected_year and
		// selected_month_id inserted into the query as they are. songsList is filled only on this
		// thread and is read only by the UI task posted after the loop ends.
		new Thread(new Runnable() {
			public void run() {
		try {

			XMLParser parser = new XMLParser();
			String xml = parser.getXmlFromUrl(URL); // getting XML from URL

			// getElementsByTagName returns every POST element in document order, so the list rows
			// follow feed order. A feed with no POST elements gives an empty list.
			NodeList nl = parser.getDomElement(xml).getElementsByTagName(KEY_POST);
			// looping through all item nodes <POST>
			for (int i = 0; i < nl.getLength(); i++) {
				// creating new HashMap
				HashMap<String, String> map = new HashMap<String, String>();
				Element e = (Element) nl.item(i);
				// adding each child node to HashMap key => value

				map.put(KEY_ID, parser.getValue(e, KEY_ID));
				map.put(KEY_TITLE, parser.getValue(e, KEY_TITLE));

				// Spaces in the stored file name become %20 before the image folder address is put
				// in front. For example, a file name of "a b.jpg" ends up as that folder address
				// followed by a%20b.jpg.
				String thumb_url = parser.getValue(e, KEY_THUMB_URL).toString()
						.replace(" ", "%20");

				 thumb_url = "http://coaching-portal.example/famousprofile/Admin/Image/"
						+ thumb_url;

				map.put(KEY_THUMB_URL, thumb_url);
				// adding HashList to ArrayList
				songsList.add(map);
			}

		} catch (final Exception e1) {
			// The loading runs off the UI thread, so this toast is posted to it.
			runOnUiThread(new Runnable() {
				public void run() {
					Toast.makeText(getApplicationContext(), "Network Error",
							Toast.LENGTH_LONG).show();
				}
			});
		}
		// This runs whether or not loading failed. On an error the adapter still receives whatever
		// maps were added before the exception, possibly none, so the list shows a partial or
		// empty result.
		runOnUiThread(new Runnable() {
			public void run() {
		// Getting adapter by passing xml data ArrayList

		adapter = new LazyAdapter(Famous_Profile_Archive_Timeperiod.this, songsList);
		list.setAdapter(adapter);
			}
		});
			}
		}).start();
		// The loader thread uses this field only inside a task posted to the UI thread. That task
		// cannot run until onCreate returns on the UI thread, so the list is already assigned when
		// it runs.
		list = (ListView) findViewById(R.id.list);

		
		list.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// The id comes from the row view's tv_id text, so the row layout that LazyAdapter
				// inflates must contain that view holding the entry id.
				row_id = ((TextView) view.findViewById(R.id.tv_id)).getText()
						.toString();
				Intent Famous_Profile_Archive_Timeperiod_Details1 = new Intent(
						getApplicationContext(),
						Famous_Profile_Archive_Timeperiod_Details.class);
				Famous_Profile_Archive_Timeperiod_Details1.putExtra("row_id",
						row_id);

				Famous_Profile_Archive_Timeperiod_Details1.putExtra(
						"selected_year", selected_year);
				Famous_Profile_Archive_Timeperiod_Details1.putExtra(
						"selected_month_id", selected_month_id);
				Famous_Profile_Archive_Timeperiod_Details1.putExtra("batch_id",
						batch_id);

				startActivity(Famous_Profile_Archive_Timeperiod_Details1);
				// This list is finished here, so only the selection extras passed with row_id
				// carry the chosen period forward.
				finish();

			}
		});
	}

	/**
	 * Binds only the two views that onCreate uses before the greeting and menu are set up. It must
	 * run after setContentView, or findViewById finds nothing.
	 */
	private void initialize() {
		ib_menu = (ImageButton) findViewById(R.id.ib_menu);
		tv_user_first_name = (TextView) findViewById(R.id.user_name);

	}

	// To handle the back key

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is handled by starting Famous_Profile_First and finishing, so the user lands on
		// that screen instead of whatever was below it. Every other key goes straight to the
		// default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent i = new Intent(getApplicationContext(),
					Famous_Profile_First.class);
			startActivity(i);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
