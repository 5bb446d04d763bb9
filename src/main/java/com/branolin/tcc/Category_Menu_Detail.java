/*
 * Shows one data category as a table fetched from a web service, with a pop-up navigation menu to
 * the app's other screens. onCreate reads the stored login name and the category_name and
 * category_id extras, then starts get_Category_Menu when a network is present. That task stores
 * the category's metadata in shared fields, and its onPostExecute chains get_TableData.
 * get_TableData fetches the rows, treats the first row as headings and the rest as cells, builds
 * the TableRows on the UI thread and may start a blinking-arrow thread that onDestroy interrupts.
 * The second request depends on the first, because it parses No_of_col, which only the first sets.
 */
package com.branolin.tcc;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Color;
import android.graphics.Typeface;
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
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class Category_Menu_Detail extends Activity
{
		TextView tv_category_name,tv_source,tv_update_on_up,tv_update_on_bottom;
		TableLayout table_heading,table_body;
		TableRow table_row_heading;
		Dialog dialog;
		ImageButton ib_menu,ib_cross;
		ImageView iv_right_arrow,iv_down_arrow;
		ArrayList<String> table_heading_array,col_names_array_list,table_body_array;
		/**
		 * Written by get_Category_Menu on its worker thread and read later by get_TableData and
		 * the screen; each stays "" if the metadata request fails.
		 */
		String category_name="",category_id="",source="",date_on_modify = "",category_name_server ="",tableName = "",No_of_col = "";
		/**
		 * no_of_col_int is parsed from No_of_col and then capped by the heading row's child count;
		 * count is the tick counter shared by whichever blink thread runs and the runnables it
		 * posts.
		 */
		int no_of_col_int = 0,count;
		/**
		 * Holds only the most recently started blink thread, which is the one onDestroy
		 * interrupts.
		 */
		Thread blink_timer;
		Button planetk,economydata,whoswho,logout,noticeboard,topstories,questionbank,glossary,famousprofile,announcement,
		schedule,newbatches,newsletters,contact,cat_lab_test;
		LinearLayout logout_layout,logout_layout_line;
		TextView tv_user_first_name;
		String first_name = "";
		String user_name = "";
		
		/**
		 * Used as the owner of the navigation Dialog, which needs an Activity context rather than
		 * the application context.
		 */
		final Context context = this;	
		
		protected void onCreate(Bundle savedInstanceState) 
		{super.onCreate(savedInstanceState);
			// initialize must run after setContentView, because findViewById returns views only
			// from the inflated layout.
			setContentView(R.layout.category_menu_detail);
			
			initialize();
			// MEM1 decides whether the logout row shows in the menu, and MEM_FIRST_NAME feeds the
			// welcome line; both default to "" when nobody is logged in.
			SharedPreferences prefs3 = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
			user_name=prefs3.getString("MEM1", "");
			first_name=prefs3.getString("MEM_FIRST_NAME", "");
			// Both extras come from the launching screen; category_id is appended to both request
			// URLs, so an empty id still sends a request.
			Bundle bundle=getIntent().getExtras();
					category_name=bundle.getString("category_name");
					Log.v("category_name", category_name);
					category_id=bundle.getString("category_id");
					Log.v("category_id", category_id);
			// Only the metadata request starts here; the table request is chained from its
			// onPostExecute so that No_of_col is set before it runs.
			if(NetUtils.isNetworkConnected(this))
			{
				new get_Category_Menu().execute();
			}
			else
			{
				NetUtils.showNoInternet(this);
			}
		
			// With no stored first name the welcome text view keeps its layout default.
			if(!first_name.equals(""))
			{
				tv_user_first_name.setText(Html.fromHtml("<b>Welcome</b>"+" <i>"+first_name+"</i>"));
			}
			
			// Each tap inflates a fresh Dialog and rebinds every button, so the button fields
			// always point at the dialog currently shown.
			ib_menu.setOnClickListener(new OnClickListener() 
			{				
				public void onClick(View v) 
				{
					
					// A VibrateService start gives tap feedback when the menu opens; the cross
					// button starts it again when closing.
					Intent intentVibrate = new Intent(getApplicationContext(),VibrateService.class);
					startService(intentVibrate);
					
					dialog = new Dialog(context);
					
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.getWindow().getAttributes().windowAnimations = R.style.MyAnimation_Window;
					dialog.setContentView(R.layout.nevigation_dialog);  
					
					planetk=(Button) dialog.findViewById(R.id.planetk);
					economydata=(Button)dialog.findViewById(R.id.economydata);
					whoswho=(Button)dialog.findViewById(R.id.whoswho);
					logout=(Button)dialog.findViewById(R.id.logout);
					ib_cross=(ImageButton)dialog.findViewById(R.id.ib_cross);
					logout_layout=(LinearLayout)dialog.findViewById(R.id.logout_layout);
					logout_layout_line=(LinearLayout)dialog.findViewById(R.id.logout_layout_line);
				     // An empty MEM1 means no logged-in member, so both the logout row and its
				     // divider line are removed from the layout.
				     if(user_name.length()>0)
				     {
				     }
				     else
				     {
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
				     
				     Button btn_readingtest=(Button) dialog.findViewById(R.id.btn_readingtest);
					   // The test-area buttons clear the back stack above the target with
					   // FLAG_ACTIVITY_CLEAR_TOP and then finish this screen, so back does not
					   // return here.
					   btn_readingtest.setOnClickListener(new OnClickListener()
					   {
						@Override
						public void onClick(View v)
						{                                                                            
							 Intent in = new Intent(getApplicationContext(),Reading_Test_Main.class);
							 in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							 startActivity(in);
							 finish();
							
						}
					   });
					   Button btn_gktest=(Button) dialog.findViewById(R.id.btn_gktest);
					   btn_gktest.setOnClickListener(new OnClickListener()
					   {
						@Override
						public void onClick(View v)
						{                                                                            
							 Intent in = new Intent(getApplicationContext(),Gk_Test_Menu_Activity.class);
							 in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							 startActivity(in);
							 finish();
							
						}
					   });
					   
					   Button btn_archivetest=(Button)dialog.findViewById(R.id.btn_archivetest);
					   btn_archivetest.setOnClickListener(new OnClickListener()
					   {
						@Override
						public void onClick(View v)
						{                                                                            
							 Intent in = new Intent(getApplicationContext(),Archive_Exam_Name.class);
							 in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							 startActivity(in);
							 finish();
							
						}
					   });
					   Button btn_remotetest=(Button)dialog.findViewById(R.id.btn_remotetest);
					   btn_remotetest.setOnClickListener(new OnClickListener()
					   {
						@Override
						public void onClick(View v)
						{                                                                            
							 Intent in = new Intent(getApplicationContext(),Real_Exam_Name.class);
							 in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							 startActivity(in);
							 finish();
							
						}
						});
					   Button btn_subjecttest=(Button)dialog.findViewById(R.id.btn_subjecttest);
					   btn_subjecttest.setOnClickListener(new OnClickListener()
					   {
						@Override
						public void onClick(View v)
						{                                                                            
							 Intent in = new Intent(getApplicationContext(),Subject_Select_Test.class);
							 in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							 startActivity(in);
							 finish();
							
						}
					   });
					   cat_lab_test=(Button)dialog.findViewById(R.id.cat_lab_test);
					   cat_lab_test.setOnClickListener(new OnClickListener()
					   {
						@Override
						public void onClick(View v)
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
						public void onClick(View v)
						{
							// Contact, planetk, economydata, whoswho, newsletters, glossary and
							// topstories check connectivity first and stay on this screen with the
							// no-internet notice when offline.
							if(NetUtils.isNetworkConnected(Category_Menu_Detail.this))
							{
								 Intent in = new Intent(getApplicationContext(),Contact.class);
								in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								startActivity(in);
								finish();
							}
							else
							{
								NetUtils.showNoInternet(Category_Menu_Detail.this);
							}
						}
					});
					    planetk.setOnClickListener(new OnClickListener() 
						{
							@Override
							public void onClick(View v)
							{
								if(NetUtils.isNetworkConnected(Category_Menu_Detail.this))
								{
									 Intent in = new Intent(getApplicationContext(),Tcc_Menu.class);
									startActivity(in);
									finish();
								}
								else
								{
									NetUtils.showNoInternet(Category_Menu_Detail.this);
								}
							}
						});
					    economydata.setOnClickListener(new OnClickListener() 
						{
							@Override
							public void onClick(View v)
							{
								if(NetUtils.isNetworkConnected(Category_Menu_Detail.this))
								{
									Intent in = new Intent(getApplicationContext(),Category_Menu.class);
									startActivity(in);
									finish();
								}
								else
								{
									NetUtils.showNoInternet(Category_Menu_Detail.this);
								}
							}
						});
					    whoswho.setOnClickListener(new OnClickListener() 
						{
							@Override
							public void onClick(View v)
							{
								if(NetUtils.isNetworkConnected(Category_Menu_Detail.this))
								{
									 Intent in = new Intent(getApplicationContext(),Who_Category_Menu.class);
									 startActivity(in);
									 finish();
								}
								else
								{
									NetUtils.showNoInternet(Category_Menu_Detail.this);
								}
							}
						});
					    // Blanks the five membership keys and commits synchronously before
					    // launching Tcc_Menu, so the next screen already reads the cleared values.
					    logout.setOnClickListener(new OnClickListener() 
						{
							@Override
							public void onClick(View v)
							{ 
								SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(Category_Menu_Detail.this);
							      Editor e = prefs.edit();
							      e.putString("MEM1", "");
							      e.putString("MEM2", "");
							      e.putString("MEM3", "");
							      e.putString("MEM_BATCH_ID", "");
							      e.putString("MEM_FIRST_NAME", "");
							      e.commit();
							     
							      Intent in = new Intent(getApplicationContext(),Tcc_Menu.class);
									startActivity(in);
									finish();
									dialog.dismiss();
							}
								
							 
						});
						 // Only closes the menu; the screen and its table stay as they were.
						 ib_cross.setOnClickListener(new OnClickListener()
							{ 
								@Override
								public void onClick(View v)
								{
									Intent intentVibrate2 = new Intent(getApplicationContext(),VibrateService.class);
									startService(intentVibrate2);
									dialog.dismiss();
								}
							
									
							});
					    	newsletters.setOnClickListener(new OnClickListener() 
							{
								@Override
								public void onClick(View v)
								{
									if(NetUtils.isNetworkConnected(Category_Menu_Detail.this))
									{
										Intent in = new Intent(getApplicationContext(),Newsletter_First.class);
										startActivity(in);
										finish();
									}
									else
									{
										NetUtils.showNoInternet(Category_Menu_Detail.this);
									}
								}
							});
					    	glossary.setOnClickListener(new OnClickListener() 
							{
								@Override
								public void onClick(View v)
								{
									if(NetUtils.isNetworkConnected(Category_Menu_Detail.this))
									{
										Intent in = new Intent(getApplicationContext(),Glossary_First.class);
										startActivity(in);
										finish();
									}
									else
									{
										NetUtils.showNoInternet(Category_Menu_Detail.this);
									}
								}
							});
					  
					    	topstories.setOnClickListener(new OnClickListener()
						    {
                                 @Override
                                 public void onClick(View v)
                                  {
							      	if(NetUtils.isNetworkConnected(Category_Menu_Detail.this))
								    {
									    Intent in = new Intent(getApplicationContext(),Topstories_First.class);
							            startActivity(in);
									    finish();
								    }
							   	     else
							         {
								         NetUtils.showNoInternet(Category_Menu_Detail.this);
							         }
							  }
						   });
					    	
					    	// Unlike the buttons above, questionbank, famousprofile, noticeboard,
					    	// newbatches, schedule and announcement navigate without a
					    	// connectivity check.
					    	questionbank.setOnClickListener(new OnClickListener()
							    {
						             @Override
							        public void onClick(View v)
							        {
								                   Intent in = new Intent(getApplicationContext(),Question_Bank_First.class);
								                   startActivity(in);
									               finish();
							         }
								   });
					    	
					    	famousprofile.setOnClickListener(new OnClickListener()
							    {
								   @Override
								   public void onClick(View v)
								  {
								                 Intent in = new Intent(getApplicationContext(),Famous_Profile_First.class);
								                 startActivity(in);
									             finish();
									   }
								   });
					    	noticeboard.setOnClickListener(new OnClickListener()
						    {
                              @Override
                              public void onClick(View v)
                              {
							      	 Intent in = new Intent(getApplicationContext(),Notice_Board_Menu.class);
							         startActivity(in);
									     finish();
								  }
						    });
					    	newbatches.setOnClickListener(new OnClickListener()
						    {
                             @Override
                             public void onClick(View v)
                            {
							   Intent in = new Intent(getApplicationContext(),Notice_Board_New_Batches_First.class);
									 startActivity(in);
									 finish();
							 }
						   });	
					    	schedule.setOnClickListener(new OnClickListener()
						    {
                             @Override
                             public void onClick(View v)
                            {
							   Intent in = new Intent(getApplicationContext(),Notice_Board_Schedule_First.class);
								startActivity(in);
								finish();
							 }
						    });	
					    	announcement.setOnClickListener(new OnClickListener()
						    {
                              @Override
                             public void onClick(View v)
                             {
							   Intent in = new Intent(getApplicationContext(),Notice_Board_Announcement_First.class);
								startActivity(in);
								finish();
							 }
						   });	
					    	
					    	// Shown only after every listener is bound, so no button can be tapped
					    	// while still unwired.
					    	dialog.show();
					}
					});
			
				
			}		
			
			/**
			 * Caches the views that the tasks and blink threads update; table_body receives every
			 * generated row, headings included.
			 */
			private void initialize()
			{
				tv_category_name=(TextView)findViewById(R.id.tv_category_name);
				tv_update_on_up=(TextView)findViewById(R.id.tv_update_on_up);
				tv_source=(TextView)findViewById(R.id.tv_source);
				tv_update_on_bottom=(TextView)findViewById(R.id.tv_update_on_bottom);
				
				table_heading=(TableLayout)findViewById(R.id.table_heading);
				table_body=(TableLayout)findViewById(R.id.table_body);
				table_row_heading=(TableRow)findViewById(R.id.table_row_heading);
				ib_menu=(ImageButton)findViewById(R.id.ib_menu);
				iv_right_arrow=(ImageView)findViewById(R.id.iv_right_arrow);
				iv_down_arrow=(ImageView)findViewById(R.id.iv_down_arrow);
				tv_user_first_name=(TextView)findViewById(R.id.user_name);
			}
			/**
			 * Back always goes to Category_Menu and finishes this screen, whatever screen launched
			 * it.
			 */
			@Override
			public boolean onKeyDown(int keyCode,KeyEvent keyEvent)
			{
				if(keyCode==KeyEvent.KEYCODE_BACK)
				{
					Intent i = new Intent(getApplicationContext(),Category_Menu.class);
					startActivity(i);
					finish();
				}
				return super.onKeyDown(keyCode,keyEvent);
			}
			/**
			 * Interrupting makes the thread's pending sleep throw InterruptedException, which ends
			 * its loop, so it stops posting visibility changes to views that are going away.
			 */
			@Override
			protected void onDestroy()
			{
				if(blink_timer!=null)
				{
					blink_timer.interrupt();
				}
				super.onDestroy();
			}
			/**
			 * Blinks both arrows every 500 ms; used when the table has more than two columns and
			 * more than fifteen data rows.
			 */
			private void Creatingarrow()
			{
				// The Handler binds to the calling thread, which is the UI thread because
				// onPostExecute calls this, so the posted runnables may touch views.
				final Handler Handler1=new Handler();
				Thread timer=new Thread()
				{
					public void run()
					{
						try
						{
							count=0;
							// count only grows, so the loop ends only on interrupt, or after about
							// 2^31 ticks, when count overflows to a negative value.
							while(count>=0)
							{
								  
						            sleep(500);
									// The runnable reads count when it runs, not when it was
									// posted, so the visible state follows the latest tick: an odd
									// count shows the arrows and an even count hides them.
									Handler1.post(new Runnable()
									{
										public void run() 
										{
											if(count%2==1)
											{
												iv_right_arrow.setVisibility(View.VISIBLE);
												iv_down_arrow.setVisibility(View.VISIBLE);
											}
											if(count%2==0)
											{
												iv_right_arrow.setVisibility(View.INVISIBLE);
												iv_down_arrow.setVisibility(View.INVISIBLE);
											}
											
										}
											});
									count=count+1;
									
						 }
						}
						catch(InterruptedException e)
						{
							e.printStackTrace();
						}
					}
				};
				blink_timer=timer;
				timer.start();
				
			}
			/**
			 * Same 500 ms blink loop as Creatingarrow, but toggling only the right arrow, for wide
			 * tables with fifteen or fewer data rows.
			 */
			private void Creatingarrow2()
			{
				final Handler Handler1=new Handler();
				Thread timer2=new Thread()
				{
					public void run()
					{
						try
						{
							count=0;
							while(count>=0)
							{
								  
						            sleep(500);
									Handler1.post(new Runnable()
									{
										public void run() 
										{
											if(count%2==1)
											{
												iv_right_arrow.setVisibility(View.VISIBLE);
											}
											if(count%2==0)
											{
												iv_right_arrow.setVisibility(View.INVISIBLE);
											}
											
										}
											});
									count=count+1;
									
						 }
						}
						catch(InterruptedException e)
						{
							e.printStackTrace();
						}
					}
				};
				blink_timer=timer2;
				timer2.start();
				
			}
			/**
			 * Same 500 ms blink loop, toggling only the down arrow, for tables with at most two
			 * columns and more than fifteen data rows.
			 */
			private void Creatingarrow3()
			{
				final Handler Handler1=new Handler();
				Thread timer3=new Thread()
				{
					public void run()
					{
						try
						{
							count=0;
							while(count>=0)
							{
								  
						            sleep(500);
									Handler1.post(new Runnable()
									{
										public void run() 
										{
											if(count%2==1)
											{
												iv_down_arrow.setVisibility(View.VISIBLE);
											}
											if(count%2==0)
											{
												iv_down_arrow.setVisibility(View.INVISIBLE);
											}
											
										}
											});
									count=count+1;
									
						 }
						}
						catch(InterruptedException e)
						{
							e.printStackTrace();
						}
					}
				};
				blink_timer=timer3;
				timer3.start();
				
			}
			
			/**
			 * First request: downloads the category's metadata and stores it in the activity's
			 * fields for get_TableData and its rendering.
			 */
			public class get_Category_Menu extends AsyncTask<Void, Void, Void> 
			{
				/**
				 * A ProgressDialog kept as AlertDialog; the back key can cancel it, but touches
				 * outside it are ignored.
				 */
				public AlertDialog mAlertDialog;
				
				private static final String TAG_POSTS = "POSTS";
				private static final String TAG_TABLE_NAME= "tableName";
				private static final String TAG_NO_OF_COL= "colno";
				private static final String TAG_DATE_ON_MODIFY= "date";
				private static final String TAG_SOURCE= "DataSource";
				private static final String TAG_CATEGORY_NAME= "categoryName";
			
				/**
				 * Built when the task object is created, so category_id must already be read from
				 * the extras; type=SelectData asks for the metadata record.
				 */
				String url="http://portal.example/economydata/select_category.aspx"+"?type=SelectData&CategoryId="+category_id;
				@Override
				protected void onPreExecute() 
				{
					super.onPreExecute();
					
					  try
			          {  
						    mAlertDialog = new ProgressDialog(Category_Menu_Detail.this);
							mAlertDialog.setCancelable(true);
							mAlertDialog.setMessage("Loading...");
							mAlertDialog.show();
							mAlertDialog.setCanceledOnTouchOutside(false);
			          }
			          catch(Exception e)
			          {}
				}

				/**
				 * Closes the spinner and, if still online, starts the table request; it runs even
				 * if doInBackground failed, in which case No_of_col is "" and the table task falls
				 * into its error path.
				 */
				@Override
				protected void onPostExecute(Void result) 
				{
					super.onPostExecute(result);
					if (mAlertDialog.isShowing()) 
					{ 
						mAlertDialog.dismiss();
					}
					if(NetUtils.isNetworkConnected(Category_Menu_Detail.this))
					{
						new get_TableData().execute();
					}
					else
					{
						NetUtils.showNoInternet(Category_Menu_Detail.this);
					}
				}

				@Override
				protected Void doInBackground(Void... params) {
					
					try
					{
						XMLParser parser = new XMLParser();
						String xml = parser.getXmlFromUrl(url);
						
						Document doc = parser.getDomElement(xml);
						
						// If several POSTS elements come back, each overwrites the fields, so the
						// last one wins; with none, the fields keep their earlier values.
						NodeList nl = doc.getElementsByTagName(TAG_POSTS);
						for (int i = 0; i < nl.getLength(); i++) 
						{
							Element e = (Element) nl.item(i);
							
							tableName=parser.getValue(e, TAG_TABLE_NAME).toString();
							
							No_of_col=parser.getValue(e, TAG_NO_OF_COL).toString();
							
							// reorder the yyyy-MM-dd date prefix into dd-MM-yyyy
							date_on_modify=parser.getValue(e, TAG_DATE_ON_MODIFY).toString();
							// After trimming to the first ten characters, the year is characters
							// 0–3, the month is characters 5–6 (length-5 to length-3), and the day
							// is characters 8–9; a value shorter than ten characters throws and
							// reaches the catch below.
							date_on_modify=date_on_modify.substring(0, 10);
							String year=date_on_modify.substring(0,4);
							String month=date_on_modify.substring(date_on_modify.length()-5,date_on_modify.length()-3);
						    String day=date_on_modify.substring(date_on_modify.length()-2,date_on_modify.length());
							date_on_modify=	day+"-"+month+"-"+year;
							
							
							source=parser.getValue(e, TAG_SOURCE).toString();
							// The label is stored in the field itself, so the text view is set as
							// is.
							source="Source : "+source;
							category_name_server=parser.getValue(e, TAG_CATEGORY_NAME).toString();
							
						}
					}
					catch(Exception e)
					{
						// doInBackground runs off the UI thread, so the toast is posted with
						// runOnUiThread; onPostExecute still runs after it.
						runOnUiThread(new Runnable() 
						{
							public void run() 
							{
								 Toast.makeText(getApplicationContext(),"Network Error", Toast.LENGTH_LONG).show();
							}
						});
					}
					
					return null;
				}
				
			}
			/**
			 * Second request: downloads the rows, the first being the headings and the rest the
			 * data, and renders them into table_body.
			 */
			public class get_TableData extends AsyncTask<Void, Void, Void> 
			{
				public AlertDialog mAlertDialog;
				
				private static final String TAG_POSTS = "POST";
				
				/**
				 * type=SelectDataTable asks for the row data for the same category_id as the
				 * metadata request.
				 */
				String url="http://portal.example/economydata/select_category.aspx"+"?type=SelectDataTable&CategoryId="+category_id;
				String TAG_COL = "";
				@Override
				protected void onPreExecute() 
				{
					super.onPreExecute();
					Log.v("url for get table data", url);
					
					  try
			          {  
						    mAlertDialog = new ProgressDialog(Category_Menu_Detail.this);
							mAlertDialog.setCancelable(true);
							mAlertDialog.setMessage("Loading...");
							mAlertDialog.show();
							mAlertDialog.setCanceledOnTouchOutside(false);
						   
			          }
			          catch(Exception e)
			          {}
				}

				/**
				 * Fills the header texts from the first task's fields, then builds one TableRow
				 * per complete group of no_of_col_int cells, adding the heading row just before
				 * the first one.
				 */
				@Override
				protected void onPostExecute(Void result) 
				{
					super.onPostExecute(result);
					if (mAlertDialog.isShowing()) 
					{ 
						
						mAlertDialog.dismiss();
					}
					
					tv_category_name.setText(category_name_server);
					tv_update_on_up.setText(date_on_modify);
					tv_source.setText(source);
					tv_update_on_bottom.setText(date_on_modify);
					int body_arr;
					Log.v("table_body_array", Integer.toString(table_body_array.size()));
					int body_count =0;
					if(table_body_array.size()>0)
					{
						// The row count is rounded down. For example, 10 cells with 3 columns give
						// 3 rows; the tenth cell is not shown, and an empty cell list shows no
						// rows at all.
						for(int i=0;i<(table_body_array.size()/no_of_col_int);i++)
						{
							//create head
							
								if(i==0)
								{
									// The heading row is added only when at least one data row
									// exists, so a table with headings but no data shows nothing.
									if(table_heading_array.size()>0)
									{
										TableRow tr_head_row=new TableRow(Category_Menu_Detail.this);
										tr_head_row.setBackgroundColor(Color.parseColor("#0000A0"));
										tr_head_row.setLayoutParams(new LayoutParams(	LayoutParams.FILL_PARENT,	LayoutParams.WRAP_CONTENT));
										
										for(int mi=0;mi<table_heading_array.size();mi++)
										{
											
											TextView col_dead=new TextView(Category_Menu_Detail.this);
											// Every heading and body cell is fixed at 230 pixels
											// wide and followed by a "|" text view, so each row
											// has twice as many children as it has columns.
											col_dead.setWidth(230);
											col_dead.setGravity(Gravity.CENTER);
											col_dead.setText("\n"+table_heading_array.get(mi)+"\n");
											col_dead.setTextColor(Color.WHITE);
											col_dead.setTypeface(Typeface.DEFAULT_BOLD);
											col_dead.setPadding(3, 0, 0, 0);
											
											TextView line=new TextView(Category_Menu_Detail.this);
											line.setText("\n"+"|");
											line.setTextColor(Color.WHITE);
											line.setPadding(5, 0, 0, 0);
											
											tr_head_row.addView(col_dead);
											tr_head_row.addView(line);
										}
										
										table_body.addView(tr_head_row,new TableLayout.LayoutParams(	LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT));
										
									}
								}
							
							
							TableRow tr_body_row=new TableRow(Category_Menu_Detail.this);
							tr_body_row.setBackgroundColor(Color.parseColor("#CBC6F2"));
							tr_body_row.setLayoutParams(new LayoutParams(	LayoutParams.FILL_PARENT,	LayoutParams.WRAP_CONTENT));
								
							for(int j=0;j<no_of_col_int;j++)
							{
								
								// Even-numbered rows (0, 2, 4…) turn white and odd rows keep the
								// lilac background set above, which gives alternating stripes.
								if(i%2==0)
								{
									tr_body_row.setBackgroundColor(Color.parseColor("#ffffff"));
								}
								// body_count is the index of this row's first cell, so cell j is
								// at body_count+j. With 3 columns, row 2 reads indices 6, 7 and 8.
								body_arr=body_count;
								if(body_arr<table_body_array.size())
								{
									Log.v("body_arr pos", Integer.toString(body_arr+j));
									TextView col_body=new TextView(Category_Menu_Detail.this);
									col_body.setWidth(230);
									col_body.setGravity(Gravity.LEFT);
									col_body.setText(table_body_array.get(body_arr+j));
									col_body.setTextColor(Color.parseColor("#0000A0"));
									col_body.setPadding(3, 0, 0, 0);
									
									TextView line=new TextView(Category_Menu_Detail.this);
									line.setText("|");
									line.setTextColor(Color.WHITE);
									line.setPadding(3, 0, 0, 0);
									
									tr_body_row.addView(col_body);
									tr_body_row.addView(line);
								}
								
								}
							
							table_body.addView(tr_body_row,new TableLayout.LayoutParams(	LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT));
							// Advances to the next row's first cell, keeping rows aligned with the
							// flat, row-major cell list.
							body_count=body_count+no_of_col_int;
						}
					}
					// Since the heading count equals no_of_col_int, q is the number of data rows;
					// it is 0 when no headings were read.
					int q=table_heading_array.size()>0 ? table_body_array.size()/table_heading_array.size() : 0;
					// Picks at most one blinker: both arrows for more than two columns and more
					// than fifteen rows, the right arrow for more than two columns only, the down
					// arrow for more than fifteen rows only, and none otherwise.
					if(no_of_col_int>2 && q>15)
					{
						Creatingarrow();
					}
					else if(no_of_col_int>2)
					{
						Creatingarrow2();
					}
					else if(q>15)
					{
						Creatingarrow3();
					}
				}

				@Override
				protected Void doInBackground(Void... params) {
					
					try
					{
						// Fresh lists are made before anything can throw, so onPostExecute sees
						// empty lists rather than null when the request or parsing fails.
						table_heading_array = new ArrayList<String>();
						table_body_array = new ArrayList<String>();
						col_names_array_list = new ArrayList<String>();
						String col_id="";
						
						// Throws NumberFormatException when the metadata request left No_of_col
						// empty or non-numeric; the catch then shows the toast and no_of_col_int
						// keeps its previous value.
						no_of_col_int=Integer.parseInt(No_of_col);
						XMLParser parser = new XMLParser();
						String xml = parser.getXmlFromUrl(url);
						
						Document doc = parser.getDomElement(xml);
						
						NodeList nl = doc.getElementsByTagName(TAG_POSTS);
						int name_count = 0;
						if(nl.getLength()>0)
						{
							// a row cannot have more columns than the heading row holds
							no_of_col_int=Math.min(no_of_col_int, countChildElements((Element) nl.item(0)));
							// With no POST elements, name_count stays 0, so no column names are
							// made and both row loops add nothing.
							name_count = no_of_col_int;
						}
						// Child element names run c1, c2, … up to the capped column count; for 3
						// columns the list is c1, c2, c3.
						for(int i=1;i<(name_count+1);i++)
						{
							col_id="c"+i;
							col_names_array_list.add(col_id);
							Log.v("col_names_array_list"+Integer.toString(i),col_names_array_list.get(i-1));
						}
						for (int i = 0; i < nl.getLength(); i++) 
						{
							Element e = (Element) nl.item(i);
							
							// the first row holds the column headings
							if(i==0)
							{
								// Each heading is read by name, so the list holds exactly
								// no_of_col_int headings in column order.
								for(int ij=0;ij<no_of_col_int;ij++)
								{
									
									table_heading_array.add(parser.getValue(e, col_names_array_list.get(ij)));
								}
							}
							if(i!=0)
							{
								// Each later row appends its cells in column order to a single
								// flat list; rendering splits it back into rows by no_of_col_int.
								for(int ijk=0;ijk<no_of_col_int;ijk++)
								{
									
									table_body_array.add(parser.getValue(e, col_names_array_list.get(ijk)));
								}
							}
							
						}
						Log.v("table_heading_array", Integer.toString(table_heading_array.size()));
						
					}
					catch(Exception e)
					{
						
						runOnUiThread(new Runnable() 
						{
							public void run() 
							{
								 Toast.makeText(getApplicationContext(),"Network Error", Toast.LENGTH_LONG).show();
							}
						});
						
					}
					
					return null;
				}
				
				/**
				 * Counts only element children, so the whitespace text nodes between tags in
				 * indented XML are not taken as columns; for example, three cN tags with line
				 * breaks between them count as 3.
				 */
				private int countChildElements(Element element)
				{
					NodeList children = element.getChildNodes();
					int n = 0;
					for (int k = 0; k < children.getLength(); k++)
					{
						if (children.item(k).getNodeType() == Node.ELEMENT_NODE)
						{
							n++;
						}
					}
					return n;
				}
				
			}
}
