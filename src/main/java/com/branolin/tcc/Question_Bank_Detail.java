/*
 * Shows the questions and answers of one question-bank category, fetched as XML, as rows of a
 * table, and lets the user bookmark the questions they tick. onCreate reads stored member values
 * from the default shared preferences and the category from the launching intent, then starts
 * get_TableData. That task's background step fills three parallel lists, and its post step builds
 * three table rows per question and starts the blinking-arrow thread. The bookmark button starts
 * one bookmark task per ticked box, handing over the question id through the shared field s1. The
 * menu dialog routes to other screens and finishes this one.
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
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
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
 * Activity whose fields are shared between UI listeners and the two AsyncTask classes, so values
 * such as category_id, userid and s1 must be set before a task is constructed.
 */
public class Question_Bank_Detail extends Activity {

	Button economydata,contact,newsletters,glossary,whoswho,topstories,famousprofile,questionbank,noticeboard,newbatches,schedule,announcement,cat_lab_test,planetk,logout;
	ImageView iv_down_arrow;
	TextView tv_category_name,tv_user_first_name;
	ImageButton ib_menu,ib_cross;
	Button btn_bookmark,btn_view_bookmark,btn_ok_bookmark;
	TableLayout table_body;
	/**
	 * no_of_row is the number of POSTS elements from the last load and bounds the checkbox loops.
	 * element_number walks table_body_array, which holds a question then its answer, so it
	 * advances by two per question.
	 */
	int no_of_row=0,element_number=0;
	/**
	 * s1 holds the id of the question being bookmarked; a bookmark task copies it into its url
	 * when the task object is constructed.
	 */
	String category_id="",category_name="",s1="";	
	String response="";
	String first_name="";
	/**
	 * ii indexes table_body_number_array for the answer and button ids; it advances once per
	 * question, like count3.
	 */
	int count=0,count2=0,ii=0;
	/**
	 * count3 indexes both chq and the per-question lists while rows are built.
	 */
	int count3 = 0;
	/**
	 * One-based number shown before each question.
	 */
	int question_count=1;
	/**
	 * Number of ticked boxes found by the last bookmark tap.
	 */
	int counter=0;
	LinearLayout button_layout,logout_layout,logout_layout_line;
	String user_name="";

	String userid = "";	
	final Context context = this;
	Dialog dialog,dialog2;
	int table_body_number_array_size=0;

	/**
	 * Parallel lists filled per POSTS element: table_body_array gets two entries (question,
	 * answer), the others one each (ID, Bookmark). For example, 3 posts give 6, 3 and 3 entries.
	 */
	ArrayList<String> table_body_array,table_body_number_array,table_body_bookmark_array;
	/**
	 * One checkbox per question, in list order; each box's view id is the question's ID.
	 */
	CheckBox chq[];


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.question_bank_details);
		initialize();	

		// MEM1 decides whether the logout row is shown, MEM3 is the user id sent in both request
		// urls, and MEM_FIRST_NAME feeds the greeting; missing keys read as empty strings.
		SharedPreferences prefs3 = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());		
		user_name = prefs3.getString("MEM1", "");
		userid=prefs3.getString("MEM3","");
		first_name=prefs3.getString("MEM_FIRST_NAME","");
		Log.v("User_id_test1:::",userid);

		// Both values are read before get_TableData is constructed, because its url field
		// concatenates them at construction.
		category_id=getIntent().getStringExtra("category_id");
		category_name=getIntent().getStringExtra("category_name");

		//check for internet connection
		if(NetUtils.isNetworkConnected(this)){
			new get_TableData().execute();		
		}else{
			NetUtils.showNoInternet(this);
		}

		// The greeting is set only when a first name is stored; Html.fromHtml renders the bold and
		// italic tags.
		if(!first_name.equals("")){
			tv_user_first_name.setText(Html.fromHtml("<b>Welcome</b> <i>"+first_name+"</i>"));
		}

		// Each tap inflates a new navigation dialog and rebinds the button fields to that dialog's
		// views, so listeners are attached afresh every time.
		ib_menu.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intentVibrate=new Intent(getApplicationContext(),VibrateService.class);
				startService(intentVibrate);
				dialog = new Dialog(context);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.getWindow().getAttributes().windowAnimations = R.style.MyAnimation_Window;

				dialog.setContentView(R.layout.nevigation_dialog);

				economydata=(Button)dialog.findViewById(R.id.economydata);				
				whoswho=(Button)dialog.findViewById(R.id.whoswho);
				logout=(Button)dialog.findViewById(R.id.logout);
				planetk=(Button)dialog.findViewById(R.id.planetk);

				economydata=(Button)dialog.findViewById(R.id.economydata);
				whoswho=(Button)dialog.findViewById(R.id.whoswho);
				logout=(Button)dialog.findViewById(R.id.logout);

				ib_cross=(ImageButton)dialog.findViewById(R.id.ib_cross);

				logout_layout=(LinearLayout)dialog.findViewById(R.id.logout_layout);
				logout_layout_line=(LinearLayout)dialog.findViewById(R.id.logout_layout_line);

				// Without a stored user name the logout row and its divider are removed from the
				// layout.
				if(user_name.length()>0){
				}else{
					logout_layout.setVisibility(View.GONE);
					logout_layout_line.setVisibility(View.GONE);
				}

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

				// The test buttons use FLAG_ACTIVITY_CLEAR_TOP, which, when the target already
				// runs in the task, closes the activities above it; this screen then finishes.
				Button btn_readingtest=(Button)dialog.findViewById(R.id.btn_readingtest);
				btn_readingtest.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent in=new Intent(getApplicationContext(),Reading_Test_Main.class);
						in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(in);
						finish();

					}
				});

				Button btn_gktest=(Button)dialog.findViewById(R.id.btn_gktest);
				btn_gktest.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent in=new Intent(getApplicationContext(),Gk_Test_Menu_Activity.class);
						in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(in);
						finish();

					}
				});

				Button btn_archivetest=(Button)dialog.findViewById(R.id.btn_archivetest);
				btn_archivetest.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent in=new Intent(getApplicationContext(),Archive_Exam_Name.class);
						in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(in);
						finish();

					}
				});

				Button btn_remotetest=(Button)dialog.findViewById(R.id.btn_remotetest);
				btn_remotetest.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent in=new Intent(getApplicationContext(),Real_Exam_Name.class);
						in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(in);
						finish();

					}
				});

				Button btn_subjecttest=(Button)dialog.findViewById(R.id.btn_subjecttest);
				btn_subjecttest.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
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
					public void onClick(View v) {
						Intent in=new Intent(getApplicationContext(),Menu_Test_Platform.class);
						in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(in);
						finish();

					}
				});

				// Contact opens only when a network is reported; otherwise the dialog stays open
				// and a notice is shown.
				contact.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						//check for internet connection
						if(NetUtils.isNetworkConnected(Question_Bank_Detail.this)){
							Intent in=new Intent(getApplicationContext(),Contact.class);
							in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(in);
							finish();
						}else{
							NetUtils.showNoInternet(Question_Bank_Detail.this);
						}
					}
				});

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

				logout.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

						// Logout overwrites each stored member key with an empty string and
						// commits synchronously, so the next screen reads the cleared values.
						SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(Question_Bank_Detail.this);
						SharedPreferences.Editor e = prefs.edit();

						e.putString("MEM1", "");
						e.putString("MEM2", "");
						e.putString("MEM3", "");
						e.putString("MEM_BATCH_ID", "");
						e.putString("MEM_FIRST_NAME","");
						e.commit();

						Intent in=new Intent(getApplicationContext(),Tcc_Menu.class);
						startActivity(in);
						finish();
						dialog.dismiss();

					}

				});

				// The cross only closes the dialog and leaves this screen as it is.
				ib_cross.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intentVibrate=new Intent(getApplicationContext(),VibrateService.class);
						startService(intentVibrate);
						dialog.dismiss();

					}
				});

				newsletters.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent in=new Intent(getApplicationContext(),Newsletter_First.class);
						startActivity(in);
						finish();

					}
				});

				glossary.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent in=new Intent(getApplicationContext(),Glossary_First.class);
						startActivity(in);
						finish();

					}
				});

				topstories.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent in=new Intent(getApplicationContext(),Topstories_First.class);
						startActivity(in);
						finish();

					}
				});

				questionbank.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent in=new Intent(getApplicationContext(),Question_Bank_First.class);
						startActivity(in);
						finish();

					}
				});

				famousprofile.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent in=new Intent(getApplicationContext(),Famous_Profile_First.class);
						startActivity(in);
						finish();

					}
				});

				noticeboard.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent in=new Intent(getApplicationContext(),Notice_Board_Menu.class);
						startActivity(in);
						finish();

					}
				});

				newbatches.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent in=new Intent(getApplicationContext(),Notice_Board_New_Batches_First.class);
						startActivity(in);
						finish();

					}
				});

				schedule.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent in=new Intent(getApplicationContext(),Notice_Board_Schedule_First.class);
						startActivity(in);
						finish();

					}
				});

				announcement.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent in=new Intent(getApplicationContext(),Notice_Board_Announcement_First_ViewAll.class);
						startActivity(in);
						finish();

					}
				});

				dialog.show();

			}
		});

		// Three passes over the first no_of_row boxes: count the ticked ones, start one bookmark
		// request per ticked box, then untick and hide those boxes. With none ticked, a prompt
		// dialog is shown instead.
		btn_bookmark.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				counter=0;
				for(int ii=0;ii<no_of_row;ii++){
					if(chq[ii].isChecked()){
						counter++;
					}
				}

				if(counter!=0){	
					for(int qqq=0;qqq<no_of_row;qqq++){
						if(chq[qqq].isChecked()){
							// The checkbox id is the question ID. The new task copies s1 into its
							// url in the same iteration, so overwriting s1 for the next ticked box
							// does not change tasks already created.
							s1=Integer.toString(chq[qqq].getId());		
							Log.v("BOOKMARK_ID",s1);

							//check for internet connection
							if(NetUtils.isNetworkConnected(Question_Bank_Detail.this)){
								new bookmark().execute();
							}else{
								NetUtils.showNoInternet(Question_Bank_Detail.this);
							}

						}
					}

					// Ticked boxes are hidden whether or not a request was started, so a question
					// can be ticked once per page load.
					for(int ee=0;ee<no_of_row;ee++){
						if(chq[ee].isChecked()){
							chq[ee].setChecked(false);
							chq[ee].setVisibility(View.GONE);
						}
					}

				}else{

					// The prompt uses a transparent window background so only the layout's own
					// shape shows.
					dialog2 = new Dialog(context);
					dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog2.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

					dialog2.setContentView(R.layout.dialog_selecting_checkbox);

					btn_ok_bookmark=(Button)dialog2.findViewById(R.id.btn_ok_bookmark);

					btn_ok_bookmark.setOnClickListener(new OnClickListener() {						
						@Override
						public void onClick(View v) {
							Intent intentVibrate5=new Intent(getApplicationContext(),VibrateService.class);
							startService(intentVibrate5);
							dialog2.cancel();
						}
					});

					dialog2.show();
				}

			}
		});

		// Passes user and category to the bookmark list screen in a bundle, then finishes this
		// one.
		btn_view_bookmark.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent Question_Bank_View_Bookmark1=new Intent(getApplicationContext(),Question_Bank_View_Bookmark.class);  

				Bundle bundle = new Bundle();
				bundle.putString("userid",userid);
				bundle.putString("category_id",category_id);
				bundle.putString("category_name",category_name);
				Question_Bank_View_Bookmark1.putExtras(bundle);

				startActivity(Question_Bank_View_Bookmark1);
				finish();
			}
		});


	}

	/**
	 * Must run after setContentView, since findViewById searches the layout set there.
	 */
	private void initialize(){
		table_body=(TableLayout)findViewById(R.id.table_body);
		iv_down_arrow=(ImageView)findViewById(R.id.iv_down_arrow);
		tv_category_name=(TextView)findViewById(R.id.tv_category_name);
		ib_menu=(ImageButton)findViewById(R.id.ib_menu);	
		btn_bookmark=(Button)findViewById(R.id.btn_bookmark);
		btn_view_bookmark=(Button)findViewById(R.id.btn_view_bookmark);
		tv_user_first_name=(TextView)findViewById(R.id.user_name);
		button_layout=(LinearLayout)findViewById(R.id.button_layout);
	}

	/**
	 * Fetches the question list for category_id and userid, then renders it as table rows.
	 */
	public class get_TableData extends AsyncTask<Void, Void, Void> 
	{
		private static final String TAG_POSTS = "POSTS";
		private static final String TAG_ID = "ID";
		private static final String TAG_QUESTION = "Question";
		private static final String TAG_ANSWER = "Answer";
		private static final String TAG_BOOKMARK = "Bookmark";
		public AlertDialog mAlertDialog;
		/**
		 * Built once when the task is constructed, so it uses the category and user values present
		 * at that moment.
		 */
		String url="http://questionbank.example/questionbank/AnroidQuestionBank.aspx?type=SelectQuestionAnswer&CategoryId="+category_id+"&UserId="+userid;

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			
			Log.v("url for get table data",url);
			try
			{
				// Progress dialog shown while loading; any failure while showing it is ignored and
				// loading continues.
				mAlertDialog = new ProgressDialog(Question_Bank_Detail.this);
				mAlertDialog.setCancelable(true);
				mAlertDialog.setMessage("Loading...");
				mAlertDialog.show();
				mAlertDialog.setCanceledOnTouchOutside(false);
			}catch (Exception e) {
			}

		}
		@Override
		protected void onPostExecute(Void result) 
		{
			super.onPostExecute(result);
			if (mAlertDialog.isShowing()) {
				mAlertDialog.dismiss();
			}

			// The heading and the bookmark buttons appear only after a load attempt finishes.
			tv_category_name.setText(category_name);
			button_layout.setVisibility(View.VISIBLE);
			chq=new CheckBox[1000];	

			// After a failed download the list may be empty, and then only the heading, buttons
			// and arrow are shown.
			if(table_body_array.size()>0){

				// One iteration per post. For example, 6 entries run 3 times, with element_number
				// reading indexes 0–1, 2–3 and 4–5.
				for(int i=0;i<table_body_array.size()/2;i++){

					TableRow tr_body_row=new TableRow(Question_Bank_Detail.this);
					tr_body_row.setBackgroundColor(Color.parseColor("#ffffff"));
					tr_body_row.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

					TextView col_type = new TextView(Question_Bank_Detail.this);
					col_type.setWidth(55);
					TableRow.LayoutParams params3 = new TableRow.LayoutParams();
					params3.gravity=Gravity.CENTER_VERTICAL;
					col_type.setTextColor(Color.parseColor("#0000A0"));
					col_type.setGravity(Gravity.FILL);
					col_type.setText(question_count +": ");

					TextView col_body = new TextView(Question_Bank_Detail.this);
					col_body.setWidth(390);
					TableRow.LayoutParams params2 = new TableRow.LayoutParams();
					params2.gravity=Gravity.CENTER_VERTICAL;
					col_body.setGravity(Gravity.LEFT);
					col_body.setText(table_body_array.get(element_number));
					col_body.setTextColor(Color.parseColor("#0000A0"));
					col_body.setPadding(0, 0, 0, 0);

					chq[count3] = new CheckBox(Question_Bank_Detail.this);
					// The ID text must parse as an int, because it becomes the view id used later
					// as the bookmark question id.
					chq[count3].setId(Integer.parseInt(table_body_number_array.get(count3)));
					chq[count3].setButtonDrawable(R.drawable.custom_checkbox_design);

					// A Bookmark value of "1" marks an already bookmarked question; INVISIBLE
					// hides its box but keeps its space, so row columns stay aligned.
					if(table_body_bookmark_array.get(count3).toString().equals("1")){
						chq[count3].setVisibility(View.INVISIBLE);
					}

					tr_body_row.addView(col_type,params3);
					tr_body_row.addView(col_body,params2);
					tr_body_row.addView(chq[count3]);

					table_body.addView(tr_body_row,new TableLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));

					question_count++;
					element_number++;
					count3++;

					//for answers
					final TableRow tr_body_row2=new TableRow(Question_Bank_Detail.this);
					tr_body_row2.setBackgroundColor(Color.parseColor("#ffffff"));
					tr_body_row2.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
					// The answer row starts removed from the layout and is toggled by the button
					// row below it.
					tr_body_row2.setVisibility(View.GONE);

					TextView col_body21 = new TextView(Question_Bank_Detail.this);
					col_body21.setWidth(55);
					col_body21.setVisibility(View.INVISIBLE);
					col_body21.setGravity(Gravity.CENTER_VERTICAL);

					TextView col_body2 = new TextView(Question_Bank_Detail.this);								
					col_body2.setWidth(280); 
					col_body2.setGravity(Gravity.CENTER_VERTICAL);
					TableRow.LayoutParams params = new TableRow.LayoutParams();
					params.gravity=Gravity.CENTER_VERTICAL;	
					// element_number was advanced after the question, so it now points at that
					// question's answer.
					col_body2.setText("  "+table_body_array.get(element_number));
					col_body2.setTextColor(Color.parseColor("#7D1B7E"));
					col_body2.setTextSize(12);	
					col_body2.setPadding(2, 0, 0, 0);

					// ii is one behind count3 here, so the answer text and its button take the
					// same question ID as the checkbox above.
					col_body2.setId(Integer.parseInt(table_body_number_array.get(ii)));
					table_body_number_array_size=table_body_number_array.size();


					tr_body_row2.addView(col_body21,params);
					tr_body_row2.addView(col_body2,params);

					element_number++;
					table_body.addView(tr_body_row2,new TableLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));


					//showing answer button code is here
					final TableRow tr_body_row3=new TableRow(Question_Bank_Detail.this);
					tr_body_row3.setBackgroundColor(Color.parseColor("#ffffff"));
					tr_body_row3.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

					TextView col_body22 = new TextView(Question_Bank_Detail.this);
					col_body22.setWidth(55);
					col_body22.setVisibility(View.INVISIBLE);
					col_body22.setGravity(Gravity.CENTER_VERTICAL);

					// Show or hide button; its final reference and tr_body_row2 are captured by
					// the listener below.
					final Button btn_show=new Button(Question_Bank_Detail.this);
					btn_show.setWidth(390);
					btn_show.setHeight(70);
					btn_show.setText("Show Answer");
					btn_show.setTextSize(10);

					btn_show.setBackgroundColor(android.R.color.transparent);
					btn_show.setTextColor(Color.parseColor("#0b0b61")); 
					btn_show.setId(Integer.parseInt(table_body_number_array.get(ii)));

					btn_show.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {

							// isShown is false while the row is GONE, so the first tap reveals the
							// answer and relabels the button, and the next tap reverses both.
							if(!tr_body_row2.isShown()){
								btn_show.setText("Hide Answer");
								tr_body_row2.setVisibility(View.VISIBLE);
							}else{
								btn_show.setText("Show Answer");
								tr_body_row2.setVisibility(View.GONE);
							}
						}
					});

					tr_body_row3.addView(col_body22);
					tr_body_row3.addView(btn_show);

					table_body.addView(tr_body_row3,new TableLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
					ii++;



					//background color line code is written here
					if(i%2==0){

					}else{
						// Questions at odd index get a tinted background on all three of their
						// rows, giving alternating bands; for example, i = 1 tints the second
						// question.
						tr_body_row.setBackgroundColor(Color.parseColor("#CBC6F2"));
						tr_body_row2.setBackgroundColor(Color.parseColor("#CBC6F2"));
						tr_body_row3.setBackgroundColor(Color.parseColor("#CBC6F2"));
					}

				}

			}
			// The arrow timer starts after every completed load, whether or not rows were built.
			Creatingarrow();
		}
		@Override
		protected Void doInBackground(Void... params) 
		{		
			// Runs off the UI thread; the lists and no_of_row it sets are read in onPostExecute,
			// which AsyncTask runs on the UI thread after this returns.
			try{
				// Fresh lists are created first, so a failed request leaves them empty rather than
				// holding older data.
				table_body_array=new ArrayList<String>();
				table_body_number_array=new ArrayList<String>();
				table_body_bookmark_array=new ArrayList<String>();

				XMLParser parser = new XMLParser();
				String xml = parser.getXmlFromUrl(url);
				Document doc = parser.getDomElement(xml);
				NodeList nl = doc.getElementsByTagName(TAG_POSTS);
				// Also used by the bookmark loops as the number of checkboxes.
				no_of_row=nl.getLength();

				for (int i = 0; i < nl.getLength(); i++) 
				{
					Element e = (Element) nl.item(i);
					// Question is added before answer; rendering relies on this order to read
					// pairs at even and odd indexes.
					table_body_number_array.add(parser.getValue(e,TAG_ID));
					table_body_array.add(parser.getValue(e, TAG_QUESTION));	
					table_body_array.add(parser.getValue(e, TAG_ANSWER));
					table_body_bookmark_array.add(parser.getValue(e, TAG_BOOKMARK));
				}

			}
			catch (Exception e) {
				// Errors are reported with a toast posted to the UI thread, since this method runs
				// in the background.
				runOnUiThread(new Runnable() 
				{
					public void run() 
					{
						Toast.makeText(getApplicationContext(), "Network Error", Toast.LENGTH_LONG).show();
					}
				});
			}
			return null;
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
		// Back opens Question_Bank_First and finishes this screen, then still passes the key to
		// the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent i = new Intent(getApplicationContext(), Question_Bank_First.class);
			startActivity(i);
			finish();
		}
		return super.onKeyDown(keyCode, keyEvent);

	}

	@Override
	protected void onDestroy() {
		// Interrupting makes the timer's sleep throw InterruptedException, which ends its loop.
		if(blinkTimer!=null){
			blinkTimer.interrupt();
		}
		super.onDestroy();
	}

	/**
	 * Blinks the down arrow. A background thread wakes every 500 ms and posts to a Handler created
	 * on the UI thread, which sets the arrow visible when countqq is odd and invisible when it is
	 * even.
	 */
	private void Creatingarrow(){

		final Handler Hanler1=new Handler();
		Thread timer = new Thread()
		{
			@Override
			public void run()
			{

				try {
					countqq=0;
					// countqq starts at 0 and only increases, so the loop runs until the thread is
					// interrupted.
					while(countqq>=0)
					{
						sleep(500);
						Hanler1.post(new Runnable()
						{
							@Override
							public void run(){

								if (countqq%2==1){
									iv_down_arrow.setVisibility(View.VISIBLE);						
								}
								if (countqq%2==0){
									iv_down_arrow.setVisibility(View.INVISIBLE);						
								}	
							}
						});
						countqq++;
					}
				} catch (InterruptedException e) {

					e.printStackTrace();
				}	
			}
		};
		// Only the newest timer is kept, so onDestroy interrupts the one started by the latest
		// load.
		blinkTimer=timer;
		timer.start();
	}  





	/**
	 * Written by the timer thread and read by the posted runnables on the UI thread.
	 */
	int countqq;
	Thread blinkTimer;
	/**
	 * Sends one add-bookmark request for question s1 and reports a rejected entry in a dialog.
	 */
	public class bookmark extends AsyncTask<Void, Void, Void> 
	{
		private static final String TAG_POSTS = "POSTS";
		private static final String TAG_RESPONSE = "response";

		public Boolean flag;
		public AlertDialog mAlertDialog;
		/**
		 * Captures s1, category_id and userid at construction, so each task keeps the question id
		 * current when it was created.
		 */
		String url="http://questionbank.example/questionbank/AnroidQuestionBank.aspx?type=AddBookMark&CategoryId="+category_id+"&QuestionId="+s1+"&UserId="+userid;
		HashMap<String, String> map= new HashMap<String, String>();
		boolean done = false;

		@Override
		protected void onPreExecute() 
		{
			super.onPreExecute();
			Log.v("url for bookmark",url);			

			try
			{
				mAlertDialog = new ProgressDialog(Question_Bank_Detail.this);
				mAlertDialog.setCancelable(true);
				mAlertDialog.setMessage("Creating Bookmark  ....");
				mAlertDialog.show();
				// The dialog is finally non-cancelable, because this call overrides the earlier
				// setCancelable(true).
				mAlertDialog.setCancelable(false);
				mAlertDialog.setCanceledOnTouchOutside(false);

				Log.v("url",url); 
			}catch (Exception e) {
			}

		}
		@Override
		protected void onPostExecute(Void result) 
		{
			super.onPostExecute(result);
			mAlertDialog.dismiss();
			try 
			{
				// flag is a Boolean that stays null when no POSTS element was read; unboxing null
				// throws NullPointerException, which the catch below logs.
				if(flag==false)
				{
					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(Question_Bank_Detail.this);		
					AlertDialog alertDialog = alertDialogBuilder.create();
					alertDialog.setTitle("Bookmark Error !");
					alertDialog.setMessage("Invalid Entry");
					alertDialog.setIcon(R.drawable.cross);

					alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
						}			
					});
					alertDialog.show();
				}
				// Both branches dismiss the progress dialog again.
				if (done==true)	
				{				
					mAlertDialog.dismiss();
				} else 
				{
					mAlertDialog.dismiss();
				}
			} catch (Exception e) {
				Log.v("Error in onprogress :",e.toString());
			}
		}

		@Override
		protected Void doInBackground(Void... params) 
		{	

			try
			{	
				XMLParser parser = new XMLParser();
				String xml = parser.getXmlFromUrl(url); 
				Document doc = parser.getDomElement(xml); 
				NodeList nl = doc.getElementsByTagName(TAG_POSTS);

				// The first POSTS element with a non-null response value sets flag to true and
				// ends the task at once.
				for (int i = 0; i < nl.getLength(); i++) 
				{
					Element e = (Element) nl.item(i);
					response = parser.getValue(e, TAG_RESPONSE).toString();	

					if(response!=null){				
						flag=true;
						return null;
					}
					flag=false;
					done=true;
					Log.v("Error.......","Wrong Data");
				}
			} catch (Exception e) 
			{
				// Failures show a network error toast on the UI thread and leave flag unchanged.
				runOnUiThread(new Runnable() 
				{
					public void run() 
					{
						Toast.makeText(getApplicationContext(), "Network Error", Toast.LENGTH_LONG).show();
					}
				});
			}
			return null;
		}	
	}

}
