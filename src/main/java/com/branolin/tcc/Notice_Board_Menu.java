/*
 * Runs the notice board menu screen. onCreate reads the stored user values from the default
 * SharedPreferences, greets the user by first name and wires three tiles to the new batches,
 * schedule and announcement screens, each gated by a network check. The menu button builds a
 * navigation dialog on every tap, binding its buttons to other screens, and logging out blanks the
 * stored user values. The inner AsyncTask fetches announcement XML for the stored batch_id. The
 * back key always routes to First_Page.
 */
package com.branolin.tcc;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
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
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.HashMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Most navigation from this screen starts the target activity and then calls finish(), so this
 * menu does not stay on the back stack.
 */
public class Notice_Board_Menu extends Activity {

	/**
	 * The three tiles of the menu, bound in initialize() and given click listeners in onCreate.
	 */
	LinearLayout ll_first,ll_second,ll_third;
	ImageButton  ib_menu;
	/**
	 * Replaced by a freshly built Dialog on each tap of ib_menu, so it always refers to the most
	 * recently opened navigation dialog.
	 */
	Dialog dialog;
	/**
	 * Assigned from the dialog's layout each time the dialog is built, not from the activity
	 * layout, so they are null until ib_menu has been tapped once.
	 */
	Button contact, planetk, economydata, whoswho, logout;
	LinearLayout logout_layout, logout_layout_line;
	ImageButton ib_cross;
	Button newbatches, schedule, announcement, newsletters, topstories,
	famousprofile,questionbank,glossary,noticeboard,cat_lab_test;
	/**
	 * Kept as a field because inside the anonymous listeners `this` is the listener, not the
	 * activity; the dialog constructor needs the activity.
	 */
	final Context context = this;
	/**
	 * These start as empty strings and are overwritten in onCreate with "" as the preference
	 * default, so later equals and length checks never see null.
	 */
	String user_name = "";
	String first_name = "";
	String batch_id = "";

	TextView tv_user_first_name;
	@Override

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be inflated before initialize() runs, because findViewById returns null
		// for views not yet in the content view.
		setContentView(R.layout.notice_board_menu);
		initialize();
		
		// MEM1 serves as the login marker: its emptiness later decides whether the logout row is
		// shown in the navigation dialog.
		SharedPreferences prefs3 = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());
		// These are read once per onCreate; values changed while the activity is alive are not
		// picked up until it is recreated.
		user_name = prefs3.getString("MEM1", "");
		first_name = prefs3.getString("MEM_FIRST_NAME", "");
		batch_id = prefs3.getString("MEM_BATCH_ID", "");

		// The greeting is set only when a first name is stored; otherwise the TextView keeps
		// whatever text the layout gives it.
		if (!first_name.equals("")) {
			tv_user_first_name.setText(Html.fromHtml("<b>Welcome</b> <i>"
					+ first_name + "</i>"));
		}
		ll_first.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
            	// The vibrate service starts before the network check, so the tap gives feedback
            	// even when the no-internet message is shown instead of navigating.
            	Intent intentVibrate = new Intent(
    					getApplicationContext(),
    					VibrateService.class);
    			startService(intentVibrate);
				if (NetUtils.isNetworkConnected(Notice_Board_Menu.this)) {
					Intent Notice_Board_New_Batches_First1 = new Intent(
							getApplicationContext(),
							Notice_Board_New_Batches_First.class);
					startActivity(Notice_Board_New_Batches_First1);
				} else {
					NetUtils.showNoInternet(Notice_Board_Menu.this);
				}

            }
        });
		
		ll_second.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
            	Intent intentVibrate = new Intent(
    					getApplicationContext(),
    					VibrateService.class);
    			startService(intentVibrate);
				if (NetUtils.isNetworkConnected(Notice_Board_Menu.this)) {
					Intent Notice_Board_Schedule_First1 = new Intent(
							getApplicationContext(),
							Notice_Board_Schedule_First.class);
					startActivity(Notice_Board_Schedule_First1);
				} else {
					NetUtils.showNoInternet(Notice_Board_Menu.this);
				}
				
			}
		});
		
		ll_third.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
            	Intent intentVibrate = new Intent(
    					getApplicationContext(),
    					VibrateService.class);
    			startService(intentVibrate);
    			
    			// The task is started before the network check and runs whether or not the device
    			// is online; an offline fetch ends in its catch block and a "Network Error" toast.
    			// Its URL is built from batch_id at this point, when the task object is created.
    			new get_announcement_permission().execute();
				if (NetUtils.isNetworkConnected(Notice_Board_Menu.this)) {
					Intent Notice_Board_Announcement_First = new Intent(
							getApplicationContext(),
							Notice_Board_Announcement_First_ViewAll.class);
					startActivity(Notice_Board_Announcement_First);
				} else {
					NetUtils.showNoInternet(Notice_Board_Menu.this);
				}
			}
		});
		
		ib_menu.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
            	Intent intentVibrate = new Intent(
    					getApplicationContext(),
    					VibrateService.class);
    			startService(intentVibrate);
				
				// A new Dialog and a new set of listeners are created on every tap, so any buttons
				// or handlers from an earlier dialog are no longer referenced by the fields.
				dialog = new Dialog(context);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				// The animation style has to be set on the window attributes before the dialog is
				// shown to apply to its entry and exit.
				dialog.getWindow().getAttributes().windowAnimations = R.style.MyAnimation_Window;
				dialog.setContentView(R.layout.nevigation_dialog);

				planetk = (Button) dialog.findViewById(R.id.planetk);
				economydata = (Button) dialog.findViewById(R.id.economydata);
				whoswho = (Button) dialog.findViewById(R.id.whoswho);
				logout = (Button) dialog.findViewById(R.id.logout);
				ib_cross = (ImageButton) dialog.findViewById(R.id.ib_cross);
				logout_layout = (LinearLayout) dialog
						.findViewById(R.id.logout_layout);
				logout_layout_line = (LinearLayout) dialog
						.findViewById(R.id.logout_layout_line);
				// An empty MEM1 (no login, or after logout) hides both the logout button row and
				// its divider line.
				if (user_name.length() <= 0) {
					logout_layout.setVisibility(View.GONE);
					logout_layout_line.setVisibility(View.GONE);
	
				}
				newsletters = (Button) dialog.findViewById(R.id.newsletters);
				topstories = (Button) dialog.findViewById(R.id.topstories);
				famousprofile = (Button) dialog.findViewById(R.id.famousprofile);
				questionbank = (Button) dialog.findViewById(R.id.questionbank);
				glossary = (Button) dialog.findViewById(R.id.glossary);
				noticeboard= (Button) dialog.findViewById(R.id.notice_board);
				newbatches= (Button) dialog.findViewById(R.id.newbatches);
				schedule= (Button) dialog.findViewById(R.id.shedule);
				announcement= (Button) dialog.findViewById(R.id.announcement);
				contact = (Button) dialog.findViewById(R.id.contact);
				
				// The five test buttons here are local variables rather than fields; each opens
				// its screen with FLAG_ACTIVITY_CLEAR_TOP and finishes this activity without any
				// network check.
				Button btn_readingtest= (Button) dialog.findViewById(R.id.btn_readingtest);
				btn_readingtest.setOnClickListener(new View.OnClickListener() {
		            public void onClick(View arg0) {
		            	Intent in = new Intent(getApplicationContext(),
								Reading_Test_Main.class);
				        // With FLAG_ACTIVITY_CLEAR_TOP, if the target activity is already in the
				        // task, the activities above it are cleared and that instance is brought
				        // to the front instead of stacking a new copy.
				        in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(in);
						finish();
		            }
		        });
				
				Button btn_gktest= (Button) dialog.findViewById(R.id.btn_gktest);
				btn_gktest.setOnClickListener(new View.OnClickListener() {
		            public void onClick(View arg0) {
		            	Intent in = new Intent(getApplicationContext(),
		            			Gk_Test_Menu_Activity.class);
				        in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(in);
						finish();
		            }
		        });
				
				Button btn_archivetest= (Button) dialog.findViewById(R.id.btn_archivetest);
				btn_archivetest.setOnClickListener(new View.OnClickListener() {
		            public void onClick(View arg0) {
		            	Intent in = new Intent(getApplicationContext(),
		            			Archive_Exam_Name.class);
				        in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(in);
						finish();
		            }
		        });
				
				Button btn_remotetest= (Button) dialog.findViewById(R.id.btn_remotetest);
				btn_remotetest.setOnClickListener(new View.OnClickListener() {
		            public void onClick(View arg0) {
		            	Intent in = new Intent(getApplicationContext(),
		            			Real_Exam_Name.class);
				        in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(in);
						finish();
		            }
		        });
				
				Button btn_subjecttest= (Button) dialog.findViewById(R.id.btn_subjecttest);
				btn_subjecttest.setOnClickListener(new View.OnClickListener() {
		            public void onClick(View arg0) {
		            	Intent in = new Intent(getApplicationContext(),
		            			Subject_Select_Test.class);
				        in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(in);
						finish();
		            }
		        });
				
				cat_lab_test= (Button) dialog.findViewById(R.id.cat_lab_test);
				cat_lab_test.setOnClickListener(new View.OnClickListener() {
		            public void onClick(View arg0) {
		            	Intent in = new Intent(getApplicationContext(),
		            			Menu_Test_Platform.class);
				        in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(in);
						finish();
		            }
		        });
				
				// The contact, planetk, economydata and whoswho buttons navigate only when
				// NetUtils reports a connection; otherwise the dialog stays open with the
				// no-internet message.
				contact.setOnClickListener(new View.OnClickListener() {
			            public void onClick(View arg0) {
			            	if (NetUtils.isNetworkConnected(Notice_Board_Menu.this)) {
								Intent in = new Intent(getApplicationContext(),
										Contact.class);
								in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								startActivity(in);
								finish();
							} else {
								NetUtils.showNoInternet(Notice_Board_Menu.this);
							}
			            }
			        });
				planetk.setOnClickListener(new View.OnClickListener() {
		            public void onClick(View arg0) {
		            	if (NetUtils.isNetworkConnected(Notice_Board_Menu.this)) {
							Intent in = new Intent(getApplicationContext(),
									Tcc_Menu.class);
							in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(in);
							finish();
						} else {
							NetUtils.showNoInternet(Notice_Board_Menu.this);
						}
		            }
		        });
				economydata.setOnClickListener(new View.OnClickListener() {
		            public void onClick(View arg0) {
		            	if (NetUtils.isNetworkConnected(Notice_Board_Menu.this)) {
							Intent in = new Intent(getApplicationContext(),
									Category_Menu.class);
							in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(in);
							finish();
						} else {
							NetUtils.showNoInternet(Notice_Board_Menu.this);
						}
		            }
		        });
				
				whoswho.setOnClickListener(new View.OnClickListener() {
			            public void onClick(View arg0) {
			            	if (NetUtils.isNetworkConnected(Notice_Board_Menu.this)) {
								Intent in = new Intent(getApplicationContext(),
										Who_Category_Menu.class);
								in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								startActivity(in);
								finish();
							} else {
								NetUtils.showNoInternet(Notice_Board_Menu.this);
							}
			            }
			        });

				logout.setOnClickListener(new View.OnClickListener() {
			            public void onClick(View arg0) {
			            	SharedPreferences prefs = PreferenceManager
							.getDefaultSharedPreferences(Notice_Board_Menu.this);
					// The editor collects the five blanked keys and writes them together on
					// commit.
					SharedPreferences.Editor e = prefs.edit();

					// The stored user values, MEM_BATCH_ID included, are blanked.
					e.putString("MEM1", "");
					e.putString("MEM2", "");
					e.putString("MEM3", "");
					e.putString("MEM_BATCH_ID", "");
					e.putString("MEM_FIRST_NAME", "");
					// commit() writes synchronously and returns only after the values are stored,
					// so they are already blank when Tcc_Menu starts.
					e.commit();
					Intent in = new Intent(getApplicationContext(),
							Tcc_Menu.class);
					startActivity(in);
					finish();
	            	// The dialog is dismissed after finish() is requested; finish only schedules
	            	// the teardown, so the dialog's window is still attached at this point.
	            	dialog.dismiss();
			            }
			        });
				// The cross button only vibrates and closes the dialog, leaving this activity in
				// place.
				ib_cross.setOnClickListener(new View.OnClickListener() {
		            public void onClick(View arg0) {
		            	Intent intentVibrate2 = new Intent(
								getApplicationContext(),
								VibrateService.class);
						startService(intentVibrate2);
	            	dialog.dismiss();
		            }
		        });

				newsletters.setOnClickListener(new View.OnClickListener() {
		            public void onClick(View arg0) {
		            	if (NetUtils.isNetworkConnected(Notice_Board_Menu.this)) {
								Intent in = new Intent(getApplicationContext(),
										Newsletter_First.class);
								in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								startActivity(in);
								finish();
							} else {
								NetUtils.showNoInternet(Notice_Board_Menu.this);
							}
		            }
		        });
				
				glossary.setOnClickListener(new View.OnClickListener() {
		            public void onClick(View arg0) {
		            	if (NetUtils.isNetworkConnected(Notice_Board_Menu.this)) {
								Intent in = new Intent(getApplicationContext(),
										Glossary_First.class);
								in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								startActivity(in);
								finish();
							} else {
								NetUtils.showNoInternet(Notice_Board_Menu.this);
							}
		            }
		        });
				
				topstories.setOnClickListener(new View.OnClickListener() {
		            public void onClick(View arg0) {
		            	if (NetUtils.isNetworkConnected(Notice_Board_Menu.this)) {
								Intent in = new Intent(getApplicationContext(),
										Topstories_First.class);
								in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								startActivity(in);
								finish();
							} else {
								NetUtils.showNoInternet(Notice_Board_Menu.this);
							}
		            }
		        });
				
				// Unlike the buttons above, questionbank and famousprofile navigate without a
				// network check.
				questionbank.setOnClickListener(new View.OnClickListener() {
		            public void onClick(View arg0) {
		            	Intent in = new Intent(getApplicationContext(),
		            			Question_Bank_First.class);
						in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(in);
						finish();
		            }
		        });
				
				famousprofile.setOnClickListener(new View.OnClickListener() {
		            public void onClick(View arg0) {
		            	Intent in = new Intent(getApplicationContext(),
								Famous_Profile_First.class);
						in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(in);
						finish();
		            }
		        });
				
				// Choosing the notice board entry only closes the dialog, since this activity
				// stays on screen.
				noticeboard.setOnClickListener(new View.OnClickListener() {
		            public void onClick(View arg0) {
	            	dialog.dismiss();
		            }
		        });
				
				// These three repeat the tiles' destinations but without the network check, the
				// vibration or FLAG_ACTIVITY_CLEAR_TOP, and they finish this menu where the tiles
				// keep it open.
				newbatches.setOnClickListener(new View.OnClickListener() {
		            public void onClick(View arg0) {
		            	Intent in = new Intent(getApplicationContext(),
								Notice_Board_New_Batches_First.class);
						startActivity(in);
						finish();
		            }
		        });
				
				schedule.setOnClickListener(new View.OnClickListener() {
		            public void onClick(View arg0) {
		            	Intent in = new Intent(getApplicationContext(),
		            			Notice_Board_Schedule_First.class);
						startActivity(in);
						finish();
		            }
		        });
				
				announcement.setOnClickListener(new View.OnClickListener() {
		            public void onClick(View arg0) {
		            	Intent in = new Intent(getApplicationContext(),
		            			Notice_Board_Announcement_First_ViewAll.class);
						startActivity(in);
						finish();
		            }
		        });
				// show() comes after all the listeners are attached, so no button in the dialog
				// can be tapped before it has a handler.
				dialog.show();

            }
        });
		
	}
	
	/**
	 * Binds the activity-layout views; it must run after setContentView and before any of these
	 * fields are used in onCreate.
	 */
	private void initialize() {
		ib_menu=(ImageButton) findViewById(R.id.ib_menu);
		ll_first=(LinearLayout) findViewById(R.id.ll_first);
		ll_second=(LinearLayout) findViewById(R.id.ll_second);
		ll_third=(LinearLayout) findViewById(R.id.ll_third);
		tv_user_first_name=(TextView) findViewById(R.id.user_name);
	}
	
	
	
	/**
	 * Back is intercepted to open First_Page with FLAG_ACTIVITY_CLEAR_TOP and finish this screen;
	 * other keys go straight to the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent i = new Intent(getApplicationContext(), First_Page.class);
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			finish();
		}
		// The event is still passed to the superclass for every key, including back, and its
		// result is returned.
		return super.onKeyDown(keyCode, keyEvent);
	}


	/**
	 * Runs the announcement request off the UI thread; it is created and executed from the
	 * ll_third tile's listener.
	 */
	public class get_announcement_permission extends AsyncTask<Void, Void, Void> {
        private static final String TAG_POSTS = "POSTS";
        private static final String TAG_CATEGORY_ID = "Id";
        private static final String TAG_CATEGORY_NAME = "ShortDescriptio";
        private static final String TAG_LONG_DESCRIPTION = "LongDescription";
        private static final String TAG_IMAGE = "";

        /**
         * The only code here that reads this field is onPostExecute.
         */
        public AlertDialog mAlertDialog;

        /**
         * The URL is built when the task object is constructed, from the outer activity's batch_id
         * at that moment, appended as is without encoding; a batch_id of "12" gives a query ending
         * in batchID=12.
         */
        String url = "http://backend.example/TCCAndroid.aspx?type=AnnouncementByBatchID&batchID="
				+ batch_id;

        HashMap<String, String> map = new HashMap<String, String>();
        String bluff = "";

        /**
         * Only delegates to the superclass; no progress UI is prepared before the request.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Void result) {
            // Runs on the UI thread after doInBackground returns, including after a caught network
            // error.
            super.onPostExecute(result);
            // Dismiss the alert dialog if one is showing
            try {
                if (mAlertDialog.isShowing()) {
                    mAlertDialog.dismiss();
                }
            } catch (Exception e) {
                Log.v("Error in onprogress :", e.toString());
            }
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            // A Void result can only be null, so the task always passes null to onPostExecute.
            Void resp = null;

            try {
                XMLParser parser = new XMLParser();
                // The download and the parse both run on this background thread; any failure in
                // them or in the loop goes to the catch below.
                String xml = parser.getXmlFromUrl(url); // getting XML from URL
                Document doc = parser.getDomElement(xml); // getting DOM element

                // getElementsByTagName matches every POSTS element anywhere in the document; when
                // there are none the loop body never runs.
                NodeList nl = doc.getElementsByTagName(TAG_POSTS);
                // looping through all POSTS nodes
                for (int i = 0; i < nl.getLength(); i++) {
                    // creating new HashMap
                    HashMap<String, String> map = new HashMap<String, String>();
                    Element e = (Element) nl.item(i);
                    // reading each child node value; the values are not stored
                    String category_id = parser.getValue(e, TAG_CATEGORY_ID).toString();
                    String category_name = parser.getValue(e, TAG_CATEGORY_NAME).toString();
                    String URL = parser.getValue(e, TAG_LONG_DESCRIPTION).toString();
                }
            } catch (final Exception e) {
                // Toast has to be shown from the UI thread, so the error message is posted with
                // runOnUiThread instead of being called directly from this worker thread.
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {

                        Toast.makeText(getApplicationContext(),
                                "Network Error", Toast.LENGTH_LONG).show();
                    }
                });

            }

            // The parsed fields are discarded, so apart from the possible toast this task has no
            // visible effect.
            return resp;
        }
    }
	
	
}
