/*
 * Shows one sub-category's data table loaded from a remote XML service, lets the user tick rows
 * and bookmark them, and offers a navigation dialog that leads to the app's other screens.
 * onCreate reads the sub-category from the intent extras and the stored login from default
 * SharedPreferences, then starts get_Category_Menu. That task's onPostExecute chains into
 * get_TableData or get_TableData_logged, depending on whether a user name is stored. The table
 * task builds one row per record, each with a checkbox, and may start a blinking-arrow thread. The
 * submit button sends ticked rows through the bookmark task, or first signs in through the login
 * task, which stores the credentials and then bookmarks. The tasks pass results only through the
 * activity's fields, so on the loading path each task reads values that the task before it has
 * already written.
 */
package com.branolin.tcc;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The activity's fields are the only channel between the AsyncTasks and the click handlers:
 * doInBackground methods write strings and lists here, and the matching onPostExecute or a later
 * click reads them on the UI thread.
 */
public class Who_Sub_Category_Detail extends Activity{
	String user_name = "";
	String user_password = "";
	String sub_category_name = "";
	/**
	 * Read from the "sub_category_id" extra in onCreate and appended to every task URL. Those URLs
	 * are built in field initializers, so this value must be set before any task object is
	 * constructed.
	 */
	String sub_category_id = "";
	String SubCatName = "";
	String date_on_modify = ""; 
	String category_name_server = "";
	String tableName = "";
	/**
	 * Last response value parsed by the bookmark task; it is only tested for null there.
	 */
	String response ="";
	public AlertDialog mAlertDialog;
	/**
	 * Column count as text, from the colno tag read by get_Category_Menu. The table tasks parse it
	 * with Integer.parseInt, so an empty or non-numeric value makes them fail with the Network
	 * Error toast.
	 */
	String No_of_col = "";
	/**
	 * User id loaded from the MEM3 preference, replaced by the ID tag after a login, and appended
	 * to the logged-in table request, the bookmark request and the bookmark-view extras.
	 */
	String userid = "";
	/**
	 * Row id (the row's c0 value) for the next bookmark task. Each new bookmark() copies it into
	 * its URL at construction, so it is set just before every execute call.
	 */
	String s1="";
	/**
	 * Row count recomputed on each submit as body cell count divided by heading count; for
	 * example, 12 cells under 3 headings give 4. The login task reuses it to loop over chk after
	 * signing in.
	 */
	String row_length_string = "";
	String username1 ="";
	String password1 ="";
	String batch_id = "";
	String first_name = "";
	String usernametext ="";
	String passwordtext ="";
	ArrayList<String> row_id_list;
	ArrayList<String> table_heading_array;
	/**
	 * Body cells flattened row by row: with N columns, cell j of row r sits at index r*N + j.
	 */
	ArrayList<String> table_body_array;
	/**
	 * One c0 value per body row, in row order. Each is parsed to an int and becomes that row's
	 * checkbox id.
	 */
	ArrayList<String> table_body_col_number_array;
	/**
	 * Tag names c1..cN for the current column count, used to read each cell out of a POST element.
	 */
	ArrayList<String> col_names_array_list;
	/**
	 * Parsed column count. It divides the body cell count in the table loops, which run only when
	 * at least one body cell exists.
	 */
	int no_of_col_int =0;
	/**
	 * Index of the next checkbox to create. It advances once per built row, so chk[q] and
	 * table_body_col_number_array.get(q) refer to the same row.
	 */
	int q =0;
	int row_length = 0;
	/**
	 * Number of ticked boxes, recounted from zero on every submit. Zero selects the "select a
	 * checkbox" dialog instead of any request.
	 */
	int counter = 0;
	TextView tv_category_name;
	ImageView iv_down_arrow;
	TextView tv_update_on_up;
	TextView tv_source;
	TextView tv_update_on_bottom;
	TableLayout table_heading;
	TableLayout table_body;
	TableRow table_row_heading;
	/**
	 * One checkbox per body row, created in the table tasks' onPostExecute and indexed by row in
	 * the submit and login loops.
	 */
	CheckBox[] chk ;
	Button btn_submit;
	Button btn_view_bookmark;
	Button planetk;
	Button cat_lab_test;
	EditText et_passowrd;
	Button economydata;
	EditText et_user_id;
	Button whoswho;
	Button logout;
	Button contact;
	Button topstories;
	Button famousprofile;
	Button questionbank;
	Button glossary;
	Button noticeboard;
	Button newbatches;
	Button schedule;
	Button announcement;
	Button btn_submit_sign_in ;
	Button btn_reset_sign_in;
	Button btn_ok_bookmark;
	ImageButton ib_cross;
	final Context context = this;
	int bool = 0;
	public String username = "";
	public String password = "";
	Button newsletters ;
	ImageButton ib_menu;
	ImageView iv_right_arrow;
	LinearLayout logout_layout;
	LinearLayout logout_layout_line;
	/**
	 * Step counter shared by the arrow threads and the runnables they post. Its parity decides
	 * whether the arrows are shown or hidden.
	 */
	int count;
	/**
	 * Set in onDestroy and read by the arrow threads' loop condition. It is volatile so the
	 * background thread sees the write and stops posting.
	 */
	volatile boolean arrow_stopped = false;
	final Context context2 = this;
	int i;
	TextView tv_user_first_name;
	Dialog dialog;
	Dialog dialog2;
	Dialog dialog3;
	Dialog dialog4;
	LinearLayout button_layout;
	/**
	 * BookMark flag per body row from the logged-in table request, in row order. A value of "1"
	 * hides that row's checkbox.
	 */
	ArrayList<String> bookmark_2 = new ArrayList<String>();
	int total_selected_element;
	String category_name = "";
	String category_id = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.who_sub_category_detail);	
		
		initialize();
		
		// sub_category_name and sub_category_id pick the data to load. category_name and
		// category_id are only carried on to the back navigation and to the bookmark screen.
		Bundle bundle = getIntent().getExtras();
		sub_category_name = bundle.getString("sub_category_name");
		category_name = bundle.getString("category_name");
		Log.v("category_name111", sub_category_name);
		sub_category_id =bundle.getString("sub_category_id");
		category_id =bundle.getString("category_id");
		Log.v("category_id111", sub_category_id);
		
		SharedPreferences prefsprefs = PreferenceManager.getDefaultSharedPreferences(this);
		Editor e = prefsprefs.edit(); 
		e.putString("MAINKEY", "2");		
		e.commit();
		
		// MEM3, MEM1 and MEM_FIRST_NAME are the keys the login task writes. An empty MEM1 means
		// nobody is signed in, which decides both which table request runs and whether logout is
		// offered.
		SharedPreferences prefs3 = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()); 
		userid = prefs3.getString("MEM3", "");
		Log.v("User_id_test1:::", userid);
		user_name = prefs3.getString("MEM1", "");
		Log.v("User_name_test1:::", user_name);
		first_name = prefs3.getString("MEM_FIRST_NAME", "");
		
		// get_Category_Menu must run first because it sets No_of_col, which the table tasks it
		// chains into depend on. Without a connection nothing is loaded and the table stays empty.
		if (NetUtils.isNetworkConnected(this)) {
			new get_Category_Menu().execute();	
		}
		else
		{
			NetUtils.showNoInternet(this);
		}
		
		
		
		// Html.fromHtml renders the bold and italic tags. The greeting is skipped when no first
		// name is stored.
		if(!first_name.equals(""))
		{	
			tv_user_first_name.setText(Html.fromHtml("<b>Welcome</b> <i>" + first_name + "</i>"));		
		}

		// Builds a fresh navigation dialog on every tap and rebinds the panel button fields to
		// that dialog's views.
		ib_menu.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				final Intent inb = new Intent(getApplicationContext(), VibrateService.class);
				startService(inb);

				dialog = new Dialog(context);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.getWindow().getAttributes().windowAnimations = R.style.MyAnimation_Window;
				dialog.setContentView(R.layout.nevigation_dialog);
				planetk = (Button) dialog.findViewById(R.id.planetk);		
				economydata = (Button) dialog.findViewById(R.id.economydata);
				whoswho = (Button) dialog.findViewById(R.id.whoswho);		
				newsletters = (Button) dialog.findViewById(R.id.newsletters);
				logout = (Button) dialog.findViewById(R.id.logout);
				ib_cross = (ImageButton) dialog.findViewById(R.id.ib_cross);

				logout_layout = (LinearLayout) dialog.findViewById(R.id.logout_layout);
				logout_layout_line= (LinearLayout) dialog.findViewById(R.id.logout_layout_line);
			
				// Logout and its separator line are hidden when user_name is empty, as last read
				// at creation or by the submit or view-bookmark handlers.
				if(user_name.length()<=0)
				{ 	logout_layout.setVisibility(View.GONE);
				logout_layout_line.setVisibility(View.GONE);
				}

				topstories = (Button) dialog.findViewById(R.id.topstories);
				famousprofile = (Button) dialog.findViewById(R.id.famousprofile);		
				questionbank = (Button) dialog.findViewById(R.id.questionbank);		
				glossary = (Button) dialog.findViewById(R.id.glossary);
				noticeboard = (Button) dialog.findViewById(R.id.notice_board);
				newbatches = (Button) dialog.findViewById(R.id.newbatches);		
				schedule = (Button) dialog.findViewById(R.id.shedule);
				announcement = (Button) dialog.findViewById(R.id.announcement);
				contact = (Button) dialog.findViewById(R.id.contact);		


				//****************************Panel Buttons**********************************************//
				Button btn_readingtest = (Button) dialog.findViewById(R.id.btn_readingtest);	
				// The panel test buttons start their screens with FLAG_ACTIVITY_CLEAR_TOP, so an
				// instance already in the task is brought forward with the activities above it
				// cleared. The other menu buttons use plain intents. Every button finishes this
				// activity.
				btn_readingtest.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent in = new Intent(getApplicationContext(), Reading_Test_Main.class);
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

				Button btn_archivetest = (Button) dialog.findViewById(R.id.btn_archivetest);	
				btn_archivetest.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent in = new Intent(getApplicationContext(), Archive_Exam_Name.class);
						in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(in);	
						finish();
					}
				});

				Button btn_remotetest = (Button) dialog.findViewById(R.id.btn_remotetest);	
				btn_remotetest.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent in = new Intent(getApplicationContext(), Real_Exam_Name.class);
						in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(in);
						finish();
					}
				});

				Button btn_subjecttest = (Button) dialog.findViewById(R.id.btn_subjecttest);	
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
						// Only the contact entry checks the network before leaving. When offline,
						// the dialog stays open and the no-internet notice is shown.
						if (NetUtils.isNetworkConnected(Who_Sub_Category_Detail.this)) {
							Intent in = new Intent(getApplicationContext(), Contact.class);
							in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(in);
							finish();
						} 
						else {
							NetUtils.showNoInternet(Who_Sub_Category_Detail.this);
						}
						
					}
				});


				planetk.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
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

						// Blanks every key the login task writes, which makes this screen's checks
						// treat the user as signed out, then returns to Tcc_Menu.
						SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(Who_Sub_Category_Detail.this); 
						Editor e = prefs.edit(); 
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
				ib_cross.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

						final Intent inb = new Intent(getApplicationContext(), VibrateService.class);
						startService(inb);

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


				//  Button for Panel Ends here;	

				dialog.show();	

			}
		});

	

	// Re-reads MEM1 on each tap, so a login completed since onCreate counts.
	btn_submit.setOnClickListener(new OnClickListener() {

		@Override
		public void onClick(View v) {
			final Intent inb = new Intent(getApplicationContext(), VibrateService.class);
			startService(inb);
			
			SharedPreferences prefs3 = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()); 
			user_name = prefs3.getString("MEM1", "");		
			
			// Row count from the lists the table task filled. The isEmpty guard avoids dividing by
			// zero when no heading arrived, giving 0 rows and skipping both loops.
			row_length = table_heading_array.isEmpty() ? 0 : table_body_array.size()/table_heading_array.size();
			row_length_string=Integer.toString(row_length);
			
			counter = 0;
			for(int ii=0;ii<row_length;ii++) //loop start for checked and unchecked
			{
				if(chk[ii].isChecked())
				{
					counter++;
				}
			}
			// Nothing ticked: a dialog is shown whose OK button only closes it, and no request is
			// sent.
			if(counter==0)
			{
				dialog2 = new Dialog(context);
				dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog2.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
				dialog2.setContentView(R.layout.dialog_selecting_checkbox);
				btn_ok_bookmark = (Button) dialog2.findViewById(R.id.btn_ok_bookmark);

				btn_ok_bookmark.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						final Intent inb = new Intent(getApplicationContext(), VibrateService.class);
						startService(inb);
						dialog2.cancel();

					}
				});
				dialog2.show();	
			}

			else if(user_name.length() !=0 )		
			{


				// Signed in: one bookmark request per ticked row. Each task copies s1, userid and
				// sub_category_id into its URL when it is created, so changing s1 for the next row
				// does not affect earlier tasks. For example, ticked rows with ids 7 and 9 produce
				// two tasks whose URLs end in dataId=7 and dataId=9.
				for(int qqq=0;qqq<row_length;qqq++) //loop start for checked and unchecked
				{
					if(chk[qqq].isChecked())
					{
						s1=Integer.toString(chk[qqq].getId());

						if (NetUtils.isNetworkConnected(Who_Sub_Category_Detail.this)) {
							new bookmark().execute();
						} else {
							NetUtils.showNoInternet(Who_Sub_Category_Detail.this);
						}

					}
				}
				// Ticked boxes are hidden right after the requests are started, whatever their
				// outcome, so the same row cannot be submitted again from this screen.
				for(int iii=0;iii<row_length;iii++) 
				{
					if(chk[iii].isChecked())
					{
						chk[iii].setVisibility(View.INVISIBLE);				
					}
				}

			}

			else
			{
				// Not signed in: the login form is shown. The ticks stay in place so the login
				// task can bookmark those rows once it succeeds.
				dialog3 = new Dialog(context2);
				dialog3.requestWindowFeature(Window.FEATURE_NO_TITLE);			
				dialog3.setContentView(R.layout.login);

						

				et_user_id=(EditText) dialog3.findViewById(R.id.et_user_id);	
				et_passowrd=(EditText) dialog3.findViewById(R.id.et_passowrd);
				btn_reset_sign_in = (Button) dialog3.findViewById(R.id.btn_reset_sign_in);
				btn_submit_sign_in = (Button) dialog3.findViewById(R.id.btn_submit_sign_in);
				

				btn_submit_sign_in.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Copies of the typed text kept in fields. The login task builds its URL
						// from them at construction, so they must be set before new login() runs.
						usernametext = et_user_id.getText().toString();
						passwordtext = et_passowrd.getText().toString();

						// An empty user name and an empty password each get their own error
						// dialog, and neither closes the login form.
						if(usernametext.equals(""))// checking for blank fields
						{									
							AlertDialog alertDialog = new AlertDialog.Builder(Who_Sub_Category_Detail.this).create();
							alertDialog.setTitle("Error");
							alertDialog.setMessage("Incorrect UserName");
							alertDialog.setIcon(R.drawable.cross);
							alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {

								}
							});

							alertDialog.show();
						}
						else if (passwordtext.equals("")) {
							AlertDialog alertDialog2 = new AlertDialog.Builder(Who_Sub_Category_Detail.this).create();
							alertDialog2.setTitle("Error");
							alertDialog2.setMessage("Incorrect password");
							alertDialog2.setIcon(R.drawable.cross);
							alertDialog2.setButton("OK", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {

								}
							});

							alertDialog2.show(); }

						else if (CFabUtils.isNetworkConnected(Who_Sub_Category_Detail.this)) {

							// Both CFabUtils and NetUtils must report a connection before the
							// login task starts. The form is dismissed on that path even if the
							// second check fails.
							if (NetUtils.isNetworkConnected(Who_Sub_Category_Detail.this)) {
								new login().execute();	
							}
							else
							{
								NetUtils.showNoInternet(Who_Sub_Category_Detail.this);
							}	

							dialog3.dismiss();
						} 
						else {
							CFabUtils.showNoInternet(Who_Sub_Category_Detail.this);
							Log.v("internet is not connected",
									"internet is not connected");

						}
					}
				});

				// Reset clears both fields and returns focus to the user id field.
				btn_reset_sign_in.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						et_user_id.setText("");
						et_passowrd.setText("");
						et_user_id.requestFocus();
					}
				});		
				dialog3.show();	

			}	

		}
	});

	// Re-reads MEM1 on each tap, so the choice between the login form and the bookmark list
	// reflects the current sign-in state.
	btn_view_bookmark.setOnClickListener(new OnClickListener() {

		@Override
		public void onClick(View v) {

			final Intent inb = new Intent(getApplicationContext(), VibrateService.class);
			startService(inb);

			SharedPreferences prefs3 = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
			user_name = prefs3.getString("MEM1", "");	

			if (user_name.length() == 0) {
				// if not logged in, show the login dialog
				dialog4 = new Dialog(context);
				dialog4.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog4.setContentView(R.layout.login);

				// Same sign-in form as the submit path. After a login from here, the login task
				// loops over chk only up to row_length, which stays 0 until submit has been
				// pressed, so no bookmarks are sent.
				et_user_id = (EditText) dialog4.findViewById(R.id.et_user_id);
				et_passowrd = (EditText) dialog4.findViewById(R.id.et_passowrd);
				btn_reset_sign_in = (Button) dialog4.findViewById(R.id.btn_reset_sign_in);
				btn_submit_sign_in = (Button) dialog4.findViewById(R.id.btn_submit_sign_in);

				btn_submit_sign_in.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						usernametext = et_user_id.getText()
								.toString();
						passwordtext = et_passowrd.getText()
								.toString();

						if (usernametext.equals(""))// checking for blank
						{
							AlertDialog alertDialog = new AlertDialog.Builder(
									Who_Sub_Category_Detail.this).create();
							alertDialog.setTitle("Error");
							alertDialog.setMessage("Incorrect UserName");
							alertDialog.setIcon(R.drawable.cross);
							alertDialog.setButton("OK",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {

										}
									});

							alertDialog.show();
						} else if (passwordtext.equals("")) {
							AlertDialog alertDialog2 = new AlertDialog.Builder(
									Who_Sub_Category_Detail.this).create();
							alertDialog2.setTitle("Error");
							alertDialog2.setMessage("Incorrect password");
							alertDialog2.setIcon(R.drawable.cross);
							alertDialog2.setButton("OK",new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog,int which) {
										}
									});
							alertDialog2.show(); 
						} else if (CFabUtils.isNetworkConnected(Who_Sub_Category_Detail.this)) {

							if (NetUtils
									.isNetworkConnected(Who_Sub_Category_Detail.this)) {
								new login().execute();
							} else {
								NetUtils.showNoInternet(Who_Sub_Category_Detail.this);
							}

							dialog4.dismiss();
						} else {
							CFabUtils
							.showNoInternet(Who_Sub_Category_Detail.this);
							Log.v("internet is not connected",
									"internet is not connected");

						}
					}
				});

				btn_reset_sign_in.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						et_user_id.setText("");
						et_passowrd.setText("");
						et_user_id.requestFocus();
					}
				});
				dialog4.show();

			}

			else {

				SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(Who_Sub_Category_Detail.this); 
				Editor e = prefs.edit(); 
				e.putString("KEY","2");
				e.commit(); 


				// Who_Show_Bookmark receives the user id, sub-category id, column count and names
				// under key1..key6. No_of_col is passed as the text received from
				// get_Category_Menu, and is empty if that request failed.
				Intent intent1 = new Intent(getApplicationContext(),Who_Show_Bookmark.class);
				intent1.putExtra("key1", userid);
				intent1.putExtra("key2", sub_category_id);
				intent1.putExtra("key3", No_of_col);
				intent1.putExtra("key4", sub_category_name);
				intent1.putExtra("key5", category_name);
				intent1.putExtra("key6", category_id);
				startActivity(intent1);
				finish();
				}
			}
	});

}

/**
 * Binds this activity's views from who_sub_category_detail. onCreate calls it right after
 * setContentView and before any listener is attached, because every handler below uses these
 * fields.
 */
private void initialize() {
	tv_category_name = (TextView) findViewById(R.id.tv_category_name);
	tv_update_on_up = (TextView) findViewById(R.id.tv_update_on_up);
	tv_source = (TextView) findViewById(R.id.tv_source);
	tv_update_on_bottom= (TextView) findViewById(R.id.tv_update_on_bottom);
	table_heading = (TableLayout) findViewById(R.id.table_heading);
	table_body = (TableLayout) findViewById(R.id.table_body);
	table_row_heading = (TableRow) findViewById(R.id.table_row_heading);
	btn_submit = (Button) findViewById (R.id.btn_submit);	
	btn_view_bookmark = (Button) findViewById (R.id.btn_view_bookmark);
	ib_menu =(ImageButton) findViewById(R.id.ib_menu);

	iv_right_arrow=(ImageView) findViewById(R.id.iv_right_arrow);
	iv_down_arrow=(ImageView) findViewById(R.id.iv_down_arrow);
	tv_user_first_name = (TextView) findViewById(R.id.user_name);	
	button_layout =(LinearLayout) findViewById(R.id.button_layout);

}
/**
 * Back opens the sub-category menu for the same category, handing category_name and category_id
 * back, and finishes this screen. Other keys go straight to the default handling.
 */
@Override
public boolean onKeyDown(int keyCode, KeyEvent event) {

	if(keyCode == KeyEvent.KEYCODE_BACK) {

		Bundle bundle2 = new Bundle();
		bundle2.putString("category_name", category_name);
		bundle2.putString("category_id", category_id);
		
		Intent i = new Intent(getApplicationContext(), Who_Sub_Category_Menu.class);
		i.putExtras(bundle2);
		startActivity(i);
		finish();
		}

	return super.onKeyDown(keyCode, event);
	
}






/**
 * Stops any running arrow thread: its loop tests arrow_stopped once per cycle, so it exits after
 * at most one more toggle.
 */
@Override
protected void onDestroy() {
	arrow_stopped = true;
	super.onDestroy();
}

/**
 * Blinks both arrows. A background thread sleeps 500 ms, posts a toggle to the Handler created
 * here on the calling UI thread, then increments count. The runnable reads count when it runs: odd
 * shows the arrows and even hides them, giving one on/off cycle per second until arrow_stopped is
 * set.
 */
private void Creatingarrow() {
	final Handler Handler1 = new Handler();
	Thread timer = new Thread(){
		public void run(){
			try{
				count = 0;
				while(count>=0 && !arrow_stopped){
					sleep(500);
					Handler1.post(new Runnable(){

						@Override
						public void run() {
							if(count%2==1){
								iv_right_arrow.setVisibility(View.VISIBLE);
								iv_down_arrow.setVisibility(View.VISIBLE);
							}

							if(count%2==0){
								iv_right_arrow.setVisibility(View.INVISIBLE);
								iv_down_arrow.setVisibility(View.INVISIBLE);
							}
						}
					});



					count = count+1;
				} //loop ends here;
			}catch(InterruptedException e){
				e.printStackTrace();}
		}
	};
	timer.start();
}

/**
 * Same blinking loop for the right arrow only. The table tasks choose it when there are more than
 * two columns but at most 15 rows.
 */
private void Creatingarrow2() {
	final Handler Handler1 = new Handler();
	Thread timer2 = new Thread(){
		public void run(){
			try{
				count = 0;
				while(count>=0 && !arrow_stopped){
					sleep(500);
					Handler1.post(new Runnable(){

						@Override
						public void run() {
							if(count%2==1){
								iv_right_arrow.setVisibility(View.VISIBLE);
							}

							if(count%2==0){
								iv_right_arrow.setVisibility(View.INVISIBLE);
							}
						}
					});



					count = count+1;
				} //loop ends here;
			}catch(InterruptedException e){
				e.printStackTrace();}
		}
	};
	timer2.start();
}

/**
 * Same blinking loop for the down arrow only. It is chosen when there are more than 15 rows and at
 * most two columns.
 */
private void Creatingarrow3() {
	final Handler Handler1 = new Handler();
	Thread timer3 = new Thread(){
		public void run(){
			try{
				count = 0;
				while(count>=0 && !arrow_stopped){
					sleep(500);
					Handler1.post(new Runnable(){

						@Override
						public void run() {

							if(count%2==1){
								iv_down_arrow.setVisibility(View.VISIBLE);
							}

							if(count%2==0){
								iv_down_arrow.setVisibility(View.INVISIBLE);
							}
						}
					});



					count = count+1;
				} //loop ends here;
			}catch(InterruptedException e){
				e.printStackTrace();}
		}
	};
	timer3.start();
}

/**
 * Loads the sub-category's header data: table name, column count, modification date, source name
 * and category name. These land in activity fields for the table task to display.
 */
public class get_Category_Menu extends AsyncTask<Void, Void, Void> {

	private static final String TAG_TABLE_NAME = "tableName";
	private static final String TAG_NO_OF_COL = "colno";
	private static final String TAG_DATE_ON_MODIFY = "date";
	private static final String TAG_SUB_CAT_NAME = "SubCatName";
	private static final String TAG_CATEGORY_NAME = "categoryName";
	private static final String TAG_POSTS = "POSTS";


	@Override
	protected void onPreExecute() {
		super.onPreExecute();	
		try {

			// The progress dialog is stored in the activity field, and the table task started from
			// onPostExecute dismisses it once the rows are built.
			mAlertDialog = new ProgressDialog(
					Who_Sub_Category_Detail.this);
			mAlertDialog.setCancelable(true);
			mAlertDialog.setMessage("Loading...");
			mAlertDialog.show();
			mAlertDialog.setCanceledOnTouchOutside(false);


		} catch (Exception e) {

		}
	}

	/**
	 * Built when the task is constructed, which happens after onCreate has read sub_category_id.
	 */
	String url = "http://quizportal.example/whosewho/AndroidWhosewho.aspx?type=SelectData&SubCategoryId="
		+ sub_category_id;

	/**
	 * Chooses the table request by sign-in state: a stored user name selects the variant that also
	 * returns per-row bookmark flags. This runs even after a failed doInBackground, and the table
	 * task then fails on the empty column count.
	 */
	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);				


		if(user_name.equals(""))
		{
			new get_TableData().execute();
		}
		else
		{
			new get_TableData_logged().execute();
		}



	}

	/**
	 * If several POSTS elements come back, each overwrites the same fields, so the last element's
	 * values are the ones shown.
	 */
	@Override
	protected Void doInBackground(Void... params) {
		try {

			XMLParser parser = new XMLParser();
			String xml = parser.getXmlFromUrl(url);
			Document doc = parser.getDomElement(xml);
			NodeList nl = doc.getElementsByTagName(TAG_POSTS);

			for (int i = 0; i < nl.getLength(); i++) {
				Element e = (Element) nl.item(i);
				tableName = parser.getValue(e, TAG_TABLE_NAME).toString();
				No_of_col = parser.getValue(e, TAG_NO_OF_COL).toString();
				date_on_modify = parser.getValue(e, TAG_DATE_ON_MODIFY).toString();
				// Keeps the first 10 characters, expected as a four-digit year, separator,
				// two-digit month, separator, two-digit day. They are reordered as day-month-year:
				// year from characters 0–3, month from 5–6 and day from 8–9. A shorter value
				// throws and ends in the Network Error toast.
				date_on_modify=date_on_modify.substring(0, 10);

				String year = date_on_modify.substring(0 ,4);
				String month = date_on_modify.substring(date_on_modify.length()-5, date_on_modify.length()-3);
				String day = date_on_modify.substring(date_on_modify.length()-2, date_on_modify.length());

				date_on_modify = day+"-"+month+"-"+year;

				SubCatName = parser.getValue(e, TAG_SUB_CAT_NAME).toString();
				category_name_server = parser.getValue(e, TAG_CATEGORY_NAME).toString();
				// The category name is shown as-is in tv_category_name, ending with this " - "
				// separator.
				category_name_server =category_name_server+" - ";


			} //loop ends here

			return null;

		} catch (Exception e) {
			// Toasts must be shown on the UI thread, so the error is posted with runOnUiThread
			// from the background thread.
			runOnUiThread(new Runnable() { 
				public void run() {
					Toast.makeText(getApplicationContext(), "Network Error", Toast.LENGTH_LONG).show(); } });
		}
		return null;
	}
}


/**
 * Fetches the table for a visitor who is not signed in and renders one row per record, each ending
 * in a checkbox.
 */
public class get_TableData extends AsyncTask<Void, Void, Void> {

	private static final String TAG_COL_ID = "c0";
	private static final String TAG_POSTS = "POST";
	String url = "http://quizportal.example/whosewho/AndroidWhosewho.aspx?type=SelectDataTable&SubCategoryId="+ sub_category_id; 
	String TAG_COL ="";

	@Override
	protected void onPreExecute() {
		super.onPreExecute();	
		Log.v("url for get table data",url);

	}
	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);					

		// Closes the progress dialog that get_Category_Menu opened.
		if (mAlertDialog.isShowing())
			mAlertDialog.dismiss();

		button_layout.setVisibility(View.VISIBLE);					

		tv_category_name.setText(category_name_server);
		tv_update_on_up.setText(date_on_modify);
		tv_source.setText(SubCatName);
		tv_update_on_bottom.setText(date_on_modify);

		// One checkbox slot per body row: body cells divided by headings, so 12 cells under 3
		// headings give 4. With no headings the array is empty.
		chk = new CheckBox[table_heading_array.isEmpty() ? 0 : table_body_array.size()/table_heading_array.size()];
		Log.v("table_body_array", Integer.toString(table_body_array.size()));

		int body_count = 0;			

		// The heading row is added together with the first body row, so headings with no body
		// cells show nothing.
		if(table_body_array.size()>0)
		{
			for(int i=0;i<table_body_array.size()/no_of_col_int;i++)
			{
				if(i==0 && table_heading_array.size()>0)
				{
					// The heading row repeats a bold cell and a "|" separator for each heading,
					// with the newlines giving the header extra height.
					TableRow tr_head_row = new TableRow(Who_Sub_Category_Detail.this);
					tr_head_row.setBackgroundColor(Color.parseColor("#0000A0"));
					tr_head_row.setLayoutParams(new LayoutParams(
							LayoutParams.FILL_PARENT,
							LayoutParams.WRAP_CONTENT));	
					for(int mi=0;mi<table_heading_array.size();mi++)
					{
						TextView col_dead = new TextView(Who_Sub_Category_Detail.this);							
						col_dead.setWidth(230);
						col_dead.setGravity(android.view.Gravity.CENTER);					
						col_dead.setText("\n"+table_heading_array.get(mi)+"\n");
						col_dead.setTextColor(Color.WHITE);								
						col_dead.setTypeface(Typeface.DEFAULT_BOLD);
						col_dead.setPadding(3, 0, 0, 0);	
						TextView line = new TextView(Who_Sub_Category_Detail.this);
						line.setText("\n|");								
						line.setTextColor(Color.WHITE);								
						line.setPadding(5, 0, 0, 0);

						tr_head_row.addView(col_dead);
						tr_head_row.addView(line);
					}

					table_body.addView(tr_head_row, new TableLayout.LayoutParams(
							LayoutParams.FILL_PARENT,
							LayoutParams.WRAP_CONTENT));	

				}

				// Rows start with one background color, and even-numbered rows (0, 2, …) switch to
				// white, which alternates the colors. The switch is repeated for each column but
				// has the same effect.
				TableRow tr_body_row = new TableRow(Who_Sub_Category_Detail.this);
				tr_body_row.setBackgroundColor(Color.parseColor("#CBC6F2"));
				tr_body_row.setLayoutParams(new LayoutParams(
						LayoutParams.FILL_PARENT,
						LayoutParams.FILL_PARENT));	

				for(int j =0 ;j<no_of_col_int ; j++)
				{
					if(i%2==0)
					{
						tr_body_row.setBackgroundColor(Color.parseColor("#ffffff"));
					}

					// body_count is the index of this row's first cell, so body_count + j reads
					// column j. For example, row 2 of a 3-column table reads cells 6, 7 and 8.
					if(body_count<table_body_array.size())
					{	
						Log.v("body_arr pos", Integer.toString(body_count+j));
						TextView col_body = new TextView(Who_Sub_Category_Detail.this);	
						col_body.setWidth(230);
						col_body.setGravity(android.view.Gravity.LEFT);
						col_body.setText(table_body_array.get(body_count+j)+ "\n");
						col_body.setTextColor(Color.parseColor("#0000A0"));
						col_body.setPadding(3, 0, 0, 0);


						TextView line = new TextView(Who_Sub_Category_Detail.this);
						line.setGravity(android.view.Gravity.CENTER_HORIZONTAL);						
						line.setText("|");
						line.setTextColor(Color.WHITE);
						line.setPadding(5, 0, 0, 0);

						TableRow.LayoutParams params = new TableRow.LayoutParams();
						params.gravity  =  Gravity.CENTER_VERTICAL; // gravity of view

						tr_body_row.addView(col_body);
						tr_body_row.addView(line);							
					}
				}
				// The checkbox takes the row's c0 value as its view id, and submit later sends
				// that id as dataId.
				chk[q] = new CheckBox(Who_Sub_Category_Detail.this);

				int temp = Integer.parseInt(table_body_col_number_array.get(q));
				chk[q].setId(temp);
				chk[q].setButtonDrawable(R.drawable.custom_checkbox_design);					
				tr_body_row.addView(chk[q]);
				Log.v("ID OF CHECKBOX",Integer.toString(chk[q].getId()));
				q=q+1;
				table_body.addView(tr_body_row, new TableLayout.LayoutParams(
						LayoutParams.FILL_PARENT,
						LayoutParams.WRAP_CONTENT));
				body_count= body_count+no_of_col_int;
			}
		}

		// More than two columns and more than 15 rows blink both arrows. Wide tables alone blink
		// the right arrow, and long tables alone blink the down arrow; otherwise no thread starts.
		// Since q counts built rows, 16 rows of 2 columns choose Creatingarrow3.
		if (no_of_col_int > 2 && q > 15) {
			Creatingarrow();

		}

		else if (no_of_col_int > 2) {
			Creatingarrow2();

		}

		else if (q > 15) {

			Creatingarrow3();

		}			
	}
	/**
	 * The first POST element supplies the headings, and each later element supplies one body row
	 * plus its c0 id. With three columns and four elements the result is 3 headings, 9 body cells
	 * and 3 ids.
	 */
	@Override
	protected Void doInBackground(Void... params) {
		try {

			// The lists are replaced before anything is parsed, so a failure leaves them empty and
			// onPostExecute builds no rows.
			table_heading_array= new ArrayList<String>();
			table_body_array= new ArrayList<String>();
			table_body_col_number_array = new ArrayList<String>();			
			col_names_array_list = new ArrayList<String>();
			no_of_col_int=Integer.parseInt(No_of_col);
			Log.v("No_of_col", Integer.toString(no_of_col_int));

			// Cell tags run from c1 to cN; c0 is read separately as the row id.
			for(int i=1;i<no_of_col_int+1;i++)
			{						
				String col = "c"+i;
				col_names_array_list.add(col);
				Log.v("col_names_array_list"+Integer.toString(i),col_names_array_list.get(i-1));	
			}
			XMLParser parser = new XMLParser();
			String xml = parser.getXmlFromUrl(url);
			Document doc = parser.getDomElement(xml);
			NodeList nl = doc.getElementsByTagName(TAG_POSTS);
			for (int i = 0; i < nl.getLength(); i++) {
				Element e = (Element) nl.item(i);	
				if(i==0)
				{
					for(int ij=0;ij<no_of_col_int;ij++)
					{
						table_heading_array.add(parser.getValue(e, col_names_array_list.get(ij)));
					}           
				}
				if(i!=0){
					for(int ijk=0;ijk<no_of_col_int;ijk++)
					{	
						table_body_array.add(parser.getValue(e, col_names_array_list.get(ijk)));
					}
					table_body_col_number_array.add(parser.getValue(e, TAG_COL_ID).toString());					
					Log.v("COl_id:",table_body_col_number_array.toString());
				}
			} //loop ends here
			Log.v("table_heading_array_test", Integer.toString(table_heading_array.size()));
			Log.v("table_body_array_test", Integer.toString(table_body_array.size()));

			return null;

		} catch (Exception e) {

			runOnUiThread(new Runnable() { 
				public void run() {
					Toast.makeText(getApplicationContext(), "Network Error", Toast.LENGTH_LONG).show(); } });
		}
		return null;
	}
}

/**
 * Builds the table the same way as get_TableData, but the request carries the user id and each
 * body row also comes with a BookMark flag that controls its checkbox.
 */
public class get_TableData_logged extends AsyncTask<Void, Void, Void> {

	private static final String TAG_COL_ID = "c0";
	private static final String TAG_BOOKMARK = "BookMark";
	private static final String TAG_POSTS = "POST";
	/**
	 * The URL copies userid at construction, which is the value stored at onCreate or set by a
	 * completed login.
	 */
	String url = "http://www.quizportal.example/whosewho/AndroidWhosewho.aspx?type=SelectDataTableBookMark&userId="+ userid + "&SubCategoryId="+ sub_category_id;
	String TAG_COL =""; 
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();	
		Log.v("url for get table data",url);

	}
	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);					

		if (mAlertDialog.isShowing())
			mAlertDialog.dismiss();

		button_layout.setVisibility(View.VISIBLE);					

		tv_category_name.setText(category_name_server);
		tv_update_on_up.setText(date_on_modify);
		tv_source.setText(SubCatName);
		tv_update_on_bottom.setText(date_on_modify);

		chk = new CheckBox[table_heading_array.isEmpty() ? 0 : table_body_array.size()/table_heading_array.size()];
		Log.v("table_body_array", Integer.toString(table_body_array.size()));

		int body_count = 0;			

		if(table_body_array.size()>0)
		{
			for(int i=0;i<table_body_array.size()/no_of_col_int;i++)
			{
				if(i==0 && table_heading_array.size()>0)
				{
					TableRow tr_head_row = new TableRow(Who_Sub_Category_Detail.this);
					tr_head_row.setBackgroundColor(Color.parseColor("#0000A0"));
					tr_head_row.setLayoutParams(new LayoutParams(
						LayoutParams.FILL_PARENT,
						LayoutParams.WRAP_CONTENT));	
					for(int mi=0;mi<table_heading_array.size();mi++)
					{
						TextView col_dead = new TextView(Who_Sub_Category_Detail.this);							
						col_dead.setWidth(230);
						col_dead.setGravity(android.view.Gravity.CENTER);					
						col_dead.setText("\n"+table_heading_array.get(mi)+"\n");
						col_dead.setTextColor(Color.WHITE);								
						col_dead.setTypeface(Typeface.DEFAULT_BOLD);
						col_dead.setPadding(3, 0, 0, 0);	
						TextView line = new TextView(Who_Sub_Category_Detail.this);
						line.setText("\n|");								
						line.setTextColor(Color.WHITE);								
						line.setPadding(5, 0, 0, 0);

						tr_head_row.addView(col_dead);
						tr_head_row.addView(line);
					}

					table_body.addView(tr_head_row, new TableLayout.LayoutParams(
						LayoutParams.FILL_PARENT,
						LayoutParams.WRAP_CONTENT));	

				}

				TableRow tr_body_row = new TableRow(Who_Sub_Category_Detail.this);
				tr_body_row.setBackgroundColor(Color.parseColor("#CBC6F2"));
				tr_body_row.setLayoutParams(new LayoutParams(
						LayoutParams.FILL_PARENT,
						LayoutParams.FILL_PARENT));	

				for(int j =0 ;j<no_of_col_int ; j++)
				{
					if(i%2==0)
					{
						tr_body_row.setBackgroundColor(Color.parseColor("#ffffff"));
					}

					if(body_count<table_body_array.size())
					{	
						Log.v("body_arr pos", Integer.toString(body_count+j));
						TextView col_body = new TextView(Who_Sub_Category_Detail.this);	
						col_body.setWidth(230);
						col_body.setGravity(android.view.Gravity.LEFT);
						col_body.setText(table_body_array.get(body_count+j)+ "\n");
						col_body.setTextColor(Color.parseColor("#0000A0"));
						col_body.setPadding(3, 0, 0, 0);


						TextView line = new TextView(Who_Sub_Category_Detail.this);
						line.setGravity(android.view.Gravity.CENTER_HORIZONTAL);						
						line.setText("|");
						line.setTextColor(Color.WHITE);
						line.setPadding(5, 0, 0, 0);
						tr_body_row.addView(col_body);
						tr_body_row.addView(line);							
					}
					
				}
				chk[q] = new CheckBox(Who_Sub_Category_Detail.this);

				// bookmark_2 is indexed by the row number i, while chk and the id list use q. Both
				// advance once per row in the same order.
				int temp = Integer.parseInt(table_body_col_number_array.get(q));
				chk[q].setId(temp);
				chk[q].setButtonDrawable(R.drawable.custom_checkbox_design);					
				// rows already bookmarked get no selectable checkbox
				if(bookmark_2.get(i).equals("1"))
				{
					chk[q].setVisibility(View.INVISIBLE);
				}
					
				tr_body_row.addView(chk[q]);
				Log.v("ID OF CHECKBOX",Integer.toString(chk[q].getId()));
				q=q+1;
				table_body.addView(tr_body_row, new TableLayout.LayoutParams(
						LayoutParams.FILL_PARENT,
						LayoutParams.WRAP_CONTENT));
				body_count= body_count+no_of_col_int;
			}
		}

		if (no_of_col_int > 2 && q > 15) {
			Creatingarrow();

		}

		else if (no_of_col_int > 2) {
			Creatingarrow2();

		}

		else if (q > 15) {

			Creatingarrow3();

		}			
	}
@Override
protected Void doInBackground(Void... params) {
	try {

		table_heading_array= new ArrayList<String>();
		table_body_array= new ArrayList<String>();
		table_body_col_number_array = new ArrayList<String>();			
		col_names_array_list = new ArrayList<String>();
		no_of_col_int=Integer.parseInt(No_of_col);
		Log.v("No_of_col", Integer.toString(no_of_col_int));

		for(int i=1;i<no_of_col_int+1;i++)
		{						
			String col = "c"+i;
			col_names_array_list.add(col);
			Log.v("col_names_array_list"+Integer.toString(i),col_names_array_list.get(i-1));	
		}
		XMLParser parser = new XMLParser();
		String xml = parser.getXmlFromUrl(url);
		Document doc = parser.getDomElement(xml);
		NodeList nl = doc.getElementsByTagName(TAG_POSTS);
		for (int i = 0; i < nl.getLength(); i++) {
			Element e = (Element) nl.item(i);	
			if(i==0)
			{
				for(int ij=0;ij<no_of_col_int;ij++)
				{
					table_heading_array.add(parser.getValue(e, col_names_array_list.get(ij)));
				}           
			}
			if(i!=0){
				for(int ijk=0;ijk<no_of_col_int;ijk++)
				{	
					table_body_array.add(parser.getValue(e, col_names_array_list.get(ijk)));
				}
				table_body_col_number_array.add(parser.getValue(e, TAG_COL_ID).toString());
				// One flag is appended per body row. The list is created with the activity rather
				// than replaced here, unlike the other lists.
				bookmark_2.add(parser.getValue(e, TAG_BOOKMARK).toString());
				Log.v("COl_id:",table_body_col_number_array.toString());
			}
		} //loop ends here
		Log.v("table_heading_array_test", Integer.toString(table_heading_array.size()));
		Log.v("table_body_array_test", Integer.toString(table_body_array.size()));

		return null;

	} catch (Exception e) {

		runOnUiThread(new Runnable() { 
			public void run() {
				Toast.makeText(getApplicationContext(), "Network Error", Toast.LENGTH_LONG).show(); } });
	}
	return null;
}
}

/**
 * Sends one bookmark request for the row id in s1 and shows an error dialog when the reply marks
 * the entry invalid.
 */
public class bookmark extends AsyncTask<Void, Void, Void> {
	private static final String TAG_POSTS = "POSTS";
	private static final String TAG_RESPONSE = "response";

	/**
	 * userid, sub_category_id and s1 are read when the task object is constructed, so later
	 * changes to s1 do not reach a task already created.
	 */
	String url = "http://www.quizportal.example/whosewho/AndroidWhosewho.aspx?type=bookmark&userId="
			+ userid + "&subCatId=" + sub_category_id + "&dataId=" + s1;
	public Boolean flag;
	HashMap<String, String> map = new HashMap<String, String>();

	boolean done = false;
	/**
	 * Its own progress dialog, separate from the activity's mAlertDialog, so several bookmark
	 * tasks each close only their own.
	 */
	public AlertDialog mAlertDialog;

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		Log.v("url for bookmark", url);

		try {
			mAlertDialog = new ProgressDialog(Who_Sub_Category_Detail.this);
			mAlertDialog.setCancelable(true);
			mAlertDialog.setMessage("Creating Bookmark  ....");
			mAlertDialog.show();
			mAlertDialog.setCancelable(false);
			mAlertDialog.setCanceledOnTouchOutside(false);
			Log.v("url", url);


		} catch (Exception e) {

		}

	}



	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);

		mAlertDialog.dismiss();
		try {
			// Only flag set to false produces the "Invalid Entry" dialog.
			if (flag == false) {
				AlertDialog alertDialog2 = new AlertDialog.Builder(Who_Sub_Category_Detail.this).create();
				alertDialog2.setTitle("Bookmark Error !");
				alertDialog2.setMessage("Invalid Entry");
				alertDialog2.setIcon(R.drawable.cross);
				alertDialog2.setButton("OK", new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which)
					{

					}
				});

				alertDialog2.show();
			}

			if (done == true) {
				mAlertDialog.dismiss();
			}

			else {

				mAlertDialog.dismiss();

			}
		} catch (Exception e) {
			Log.v("Error in onprogress :", e.toString());
		}

	}

	@Override
	protected Void doInBackground(Void... params) {
		try {

			XMLParser parser = new XMLParser();
			String xml = parser.getXmlFromUrl(url);
			Document doc = parser.getDomElement(xml);
			NodeList nl = doc.getElementsByTagName(TAG_POSTS);

			for (int i = 0; i < nl.getLength(); i++) {
				Element e = (Element) nl.item(i);
				
				response = parser.getValue(e, TAG_RESPONSE).toString();
				

				// Any non-null response counts as success and stops the loop at the first POSTS
				// element. A null response marks the entry invalid.
				if (response != null ) {
					flag = true;
					return null;
				}
				else
				{
					flag = false;
					done = true;
					Log.v("Error.......", "Wrong Data");
				}
			}

		} catch (Exception e) {
			runOnUiThread(new Runnable() {
				public void run() {
					Toast.makeText(getApplicationContext(), "Network Error", Toast.LENGTH_LONG)
					.show();
				}
			});

		}
		return null;
	}

}

/**
 * Signs in with the typed credentials, stores the reply in preferences, then bookmarks any rows
 * that were ticked before the login.
 */
public class login extends AsyncTask<Void, Void, Void> {
	private static final String TAG_POSTS = "POSTS";
	private static final String TAG_USER_NAME = "UserName";
	private static final String TAG_USER_PASSWORD = "UserPassword";
	private static final String TAG_ID = "ID";
	private static final String TAG_BATCH_ID = "batchID";
	private static final String TAG_FIRST_NAME = "FirstName";



	/**
	 * Uri.encode escapes the typed text so characters such as & or spaces do not break the query
	 * string.
	 */
	String url = "http://www.quizportal.example/whosewho/AndroidWhosewho.aspx?type=login&username="
		+ Uri.encode(usernametext) + "&password=" + Uri.encode(passwordtext);

	public Boolean flag;
	HashMap<String, String> map = new HashMap<String, String>();

	boolean done = false;
	public AlertDialog mAlertDialog;

	@Override
	protected void onPreExecute() {
		super.onPreExecute();

		try {
			mAlertDialog = new ProgressDialog(Who_Sub_Category_Detail.this);
			mAlertDialog.setCancelable(true);
			mAlertDialog.setMessage("Login In...");
			mAlertDialog.show();
			mAlertDialog.setCancelable(false);
			mAlertDialog.setCanceledOnTouchOutside(false);
			Log.v("username", username);


		} catch (Exception e) {

		}

	}


	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);


		mAlertDialog.dismiss();	
		try {
			if (mAlertDialog.isShowing())
				mAlertDialog.dismiss();

			// username1 stays empty when no POSTS element was parsed, so the login is treated as
			// failed and nothing is stored.
			if (username1.equals("")) 
			{
				Toast.makeText(getApplicationContext(), "Sorry!!! Invalid Entry", Toast.LENGTH_SHORT).show();

			}
			

			else
			{

				// Writes the same keys that onCreate, the submit handler and logout use, so the
				// next submit sees the user as signed in.
				SharedPreferences prefs3=PreferenceManager.getDefaultSharedPreferences(getApplicationContext());				 
				Editor e3=prefs3.edit();
				e3.putString("MEM1", username1);
				e3.putString("MEM2", password1);
				e3.putString("MEM3", userid);
				e3.putString("MEM_BATCH_ID", batch_id);
				e3.putString("MEM_FIRST_NAME", first_name);
				e3.commit();


				// Bookmarks the rows ticked before signing in, using row_length from the last
				// submit. Each ticked id passes through s1 into a new bookmark task, and the boxes
				// are then unticked rather than hidden.
				for(int qqq=0;qqq<row_length;qqq++) //loop start for checked and unchecked
				{
					if(chk[qqq].isChecked()){
						s1=Integer.toString(chk[qqq].getId());

						new bookmark().execute();
					}
				}
				for(int iii=0;iii<row_length;iii++) //loop start for checked and unchecked
				{
					if(chk[iii].isChecked()){
					
						chk[iii].setChecked(false);				
					}
				}
			}   
		}
		catch (Exception e) {
			Log.v("Error in onprogress :", e.toString());
		}
	}

@Override
protected Void doInBackground(Void... arg0) {
	try {

		XMLParser parser = new XMLParser();
		String xml = parser.getXmlFromUrl(url);
		Document doc = parser.getDomElement(xml);
		NodeList nl = doc.getElementsByTagName(TAG_POSTS);

		// Values from the last POSTS element win. userid is overwritten here, so later bookmark
		// tasks use the signed-in user's id.
		for (int i = 0; i < nl.getLength(); i++) {
			Element e = (Element) nl.item(i);
			username1 = parser.getValue(e, TAG_USER_NAME).toString();
			password1 = parser.getValue(e, TAG_USER_PASSWORD).toString();
			userid = parser.getValue(e, TAG_ID).toString();
			batch_id = parser.getValue(e, TAG_BATCH_ID).toString();
			first_name =  parser.getValue(e, TAG_FIRST_NAME).toString();

			
			Log.v("username1", username1);
			Log.v("userid", userid);
			Log.v("batch_id", batch_id);
			Log.v("firstname", first_name);			
		}	

	} catch (Exception e) {
		
		// The error toast is posted to the UI thread, and onPostExecute then reports the login as
		// invalid because username1 is still empty.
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
