/*
 * Shows a user's bookmarked newsletter items for one category, one item at a time, and lets the
 * user step through them or remove the current one. onCreate reads the logged-in user from default
 * shared preferences and the category from the launching intent, then starts get_bookmarked_data.
 * That task fetches XML and fills five parallel lists, which counter indexes. The Previous and
 * Next buttons and left and right swipes move counter and redraw the views from those lists, while
 * remove_bookmark asks the server to delete the current item and trims the lists on success. A
 * menu dialog offers navigation to other screens and logout.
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
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class Newsletters_Bookmark extends Activity {

	ImageButton ib_menu;
	Dialog dialog;
	public ImageLoader imageLoader;
	Button btn_previous, btn_next, btn_remove_bookmark;
	ScrollView scrollView1;
	TextView tv_short_description, tv_long_description, tv_user_first_name;
	String selected_year = "", selected_month = "", selected_month_name = "",
			Category_ID = "", category_Name = "", first_name = "";
	ImageView imv;
	/**
	 * Index of the bookmark currently on screen; once data is loaded its valid range is 0 to list
	 * size minus 1, and every list read during navigation and removal uses it.
	 */
	int counter = 0;
	LinearLayout layout_button;
	/**
	 * id_for_url must be set before a remove_bookmark is constructed, because that task builds its
	 * URL in a field initializer; responce is written by the remove task's background thread and
	 * read in its onPostExecute.
	 */
	String id_for_url = "", responce = "", user_id = "";
	TextView tv_category;
	Button economydata, famousprofile, planetk, whoswho, logout, newsletters,
			contact, topstories, questionbank, glossary, noticeboard, newbatches,
			announcement, schedule, cat_lab_test;
	ImageButton ib_cross;
	LinearLayout logout_layout, logout_layout_line;
	final Context context = this;

	/**
	 * Five parallel lists filled in the same order for each POST element, so one index addresses
	 * the id, date, short text, long text and image URL of the same bookmark; every add and remove
	 * must touch all five to keep them aligned.
	 */
	ArrayList<String> list_id = new ArrayList<String>();

	ArrayList<String> list_date = new ArrayList<String>();
	ArrayList<String> list_short_description = new ArrayList<String>();
	ArrayList<String> list_description = new ArrayList<String>();
	ArrayList<String> list_image = new ArrayList<String>();
	String batch_id = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.newsletters_bookmark);
		initialize();

		SharedPreferences prefs3 = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());
		// MEM1 decides whether the logout row is shown in the menu dialog; an empty value hides
		// it.
		user_name = prefs3.getString("MEM1", "");
		batch_id = prefs3.getString("MEM_BATCH_ID", "");
		user_id = prefs3.getString("MEM3", "");
		first_name = prefs3.getString("MEM_FIRST_NAME", "");
		Category_ID = getIntent().getStringExtra("Category_ID");
		category_Name = getIntent().getStringExtra("category_Name");

		Log.v("batch_id", batch_id);
		Log.v("Category_ID", Category_ID);

		// Internet Connection
		if (NetUtils.isNetworkConnected(Newsletters_Bookmark.this)) {
			// The task's onPostExecute is posted to the main thread, so it runs only after
			// onCreate returns and can rely on imageLoader and the listeners assigned further
			// down.
			new get_bookmarked_data().execute();
		} else {
			// If No Internet

			NetUtils.showNoInternet(Newsletters_Bookmark.this);
		}

		if (!first_name.equals("")) {
			tv_user_first_name.setText(Html
					.fromHtml("<b>Welcome</b> <i>" + first_name + "</i>"));
		}

		imageLoader = new ImageLoader(getApplicationContext());

		// Each tap starts the vibrate service, then builds and shows the navigation dialog with a
		// handler for every entry.
		ib_menu.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intentVibrate = new Intent(getApplicationContext(),
						VibrateService.class);
				startService(intentVibrate);

				// A fresh dialog and fresh button references are built on each tap, so the button
				// fields always point at the views of the dialog being shown.
				dialog = new Dialog(context);
				// The no-title feature has to be requested before setContentView is called on the
				// dialog, otherwise Android rejects the request.
				dialog.requestWindowFeature(dialog.getWindow().FEATURE_NO_TITLE);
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
				logout_layout = (LinearLayout) dialog
						.findViewById(R.id.logout_layout);
				logout_layout_line = (LinearLayout) dialog
						.findViewById(R.id.logout_layout_line);
				// Hides both the logout row and its divider line when no MEM1 value is stored.
				if (!(user_name.length() > 0)) {
					logout_layout.setVisibility(View.GONE);
					logout_layout_line.setVisibility(View.GONE);
				}

				newsletters = (Button) dialog.findViewById(R.id.newsletters);
				topstories = (Button) dialog.findViewById(R.id.topstories);
				famousprofile = (Button) dialog
						.findViewById(R.id.famousprofile);
				questionbank = (Button) dialog.findViewById(R.id.questionbank);
				glossary = (Button) dialog.findViewById(R.id.glossary);
				noticeboard = (Button) dialog.findViewById(R.id.notice_board);
				newbatches = (Button) dialog.findViewById(R.id.newbatches);
				schedule = (Button) dialog.findViewById(R.id.shedule);
				announcement = (Button) dialog.findViewById(R.id.announcement);
				contact = (Button) dialog.findViewById(R.id.contact);

				Button btn_readingtest = (Button) dialog
						.findViewById(R.id.btn_readingtest);

				// OnClickListneres
				btn_readingtest.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

						Intent in = new Intent(getApplicationContext(),
								Reading_Test_Main.class);
						// CLEAR_TOP reuses an existing instance of the target activity in the task
						// and drops the activities above it; like the other entries, this one
						// finishes the current screen after launching.
						in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(in);
						finish();
					}
				});

				Button btn_gktest = (Button) dialog
						.findViewById(R.id.btn_gktest);

				// OnClickListneres
				btn_gktest.setOnClickListener(new OnClickListener() {

					@Override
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

				// OnClickListneres
				btn_archivetest.setOnClickListener(new OnClickListener() {

					@Override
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

				// OnClickListneres
				btn_remotetest.setOnClickListener(new OnClickListener() {

					@Override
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

				// OnClickListneres
				btn_subjecttest.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent in = new Intent(getApplicationContext(),
								Subject_Select_Test.class);
						in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(in);
						finish();

					}
				});

				cat_lab_test = (Button) dialog.findViewById(R.id.cat_lab_test);

				// OnClickListneres
				cat_lab_test.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent in = new Intent(getApplicationContext(),
								Menu_Test_Platform.class);
						in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(in);
						finish();

					}
				});

				// OnClickListneres
				contact.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Contact requires network; without it the user stays on this screen and
						// gets the no-internet notice instead.
						if (NetUtils
								.isNetworkConnected(Newsletters_Bookmark.this)) {
							Intent in = new Intent(getApplicationContext(),
									Contact.class);
							in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(in);
							finish();
						} else {
							// If No Internet

							NetUtils.showNoInternet(Newsletters_Bookmark.this);

						}

					}
				});

				// OnClickListneres

				planetk.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

						Intent in = new Intent(getApplicationContext(),
								Tcc_Menu.class);

						startActivity(in);
						finish();
					}
				});

				// OnClickListneres
				economydata.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

						Intent in = new Intent(getApplicationContext(),
								Category_Menu.class);

						startActivity(in);
						finish();

					}
				});
				// OnClickListneres
				whoswho.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

						Intent in = new Intent(getApplicationContext(),
								Who_Category_Menu.class);

						startActivity(in);
						finish();

					}
				});
				// OnClickListneres
				logout.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Blanks all five stored member values with commit, a synchronous write,
						// so the menu screen opened next reads the logged-out state.
						SharedPreferences prefs = PreferenceManager
								.getDefaultSharedPreferences(Newsletters_Bookmark.this);
						SharedPreferences.Editor e = prefs.edit();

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
						dialog.dismiss();

					}
				});

				// The close button only vibrates and dismisses the dialog, leaving this screen as
				// it was.
				ib_cross.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {

						Intent intentVibrate = new Intent(
								getApplicationContext(), VibrateService.class);
						startService(intentVibrate);
						dialog.dismiss();
					}
				});

				// OnClickListneres
				newsletters.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

						Intent in = new Intent(getApplicationContext(),
								Newsletter_First.class);
						startActivity(in);
						finish();
					}
				});

				// OnClickListneres
				glossary.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent in = new Intent(getApplicationContext(),
								Glossary_First.class);
						startActivity(in);
						finish();
					}
				});

				// OnClickListneres
				topstories.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent in = new Intent(getApplicationContext(),
								Topstories_First.class);
						startActivity(in);
						finish();
					}
				});

				// OnClickListneres
				questionbank.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent in = new Intent(getApplicationContext(),
								Question_Bank_First.class);
						startActivity(in);
						finish();

					}
				});

				// OnClickListneres
				famousprofile.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent in = new Intent(getApplicationContext(),
								Famous_Profile_First.class);
						startActivity(in);
						finish();
					}
				});

				noticeboard.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent in = new Intent(getApplicationContext(),
								Notice_Board_Menu.class);
						startActivity(in);
						finish();

					}
				});

				// OnClickListneres
				newbatches.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent in = new Intent(getApplicationContext(),
								Notice_Board_New_Batches_First.class);
						startActivity(in);
						finish();
					}
				});

				// OnClickListneres
				schedule.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent in = new Intent(getApplicationContext(),
								Notice_Board_Schedule_First.class);
						startActivity(in);
						finish();
					}
				});

				// OnClickListneres
				announcement.setOnClickListener(new OnClickListener() {

					@Override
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

		// Animations
		filter_slide_in = AnimationUtils.loadAnimation(this,
				R.anim.filter_slide_in);

		filter_slide_out = AnimationUtils.loadAnimation(this,
				R.anim.filter_slide_out);

		// Removal acts on whichever bookmark counter currently points at.
		btn_remove_bookmark.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Copy the current item's id before creating the task, since the task's URL is
				// fixed when the object is constructed. Example: with counter 2, the third
				// bookmark's id goes into NewsId.
				id_for_url = list_id.get(counter);

				new remove_bookmark().execute();

			}
		});

		btn_previous.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Going back is allowed only from index 1 upward; at 0 a toast is shown and
				// counter is unchanged.
				if (counter != 0) {
					Intent intentVibrate = new Intent(
							getApplicationContext(), VibrateService.class);
					startService(intentVibrate);

					filter_slide_in.setAnimationListener(new AnimationListener() {

						@Override
						public void onAnimationStart(Animation animation) {

						}

						@Override
						public void onAnimationRepeat(Animation animation) {

						}

						@Override
						public void onAnimationEnd(Animation animation) {

						}
					});
					// The animation listener callbacks are empty, so the views are updated
					// straight away while the slide-in plays; scrollTo(0, 0) shows the new item
					// from its top.
					scrollView1.startAnimation(filter_slide_in);
					counter--;

					tv_category.setText(category_Name);
					tv_short_description.setText(list_short_description
							.get(counter));
					tv_long_description.setText(list_description.get(counter));
					imageLoader.DisplayImage(list_image.get(counter), imv);
					scrollView1.scrollTo(0, 0);
				} else {
					Toast.makeText(getApplicationContext(),
							"No Previous Bookmarks", Toast.LENGTH_SHORT).show();
				}

			}
		});

		btn_next.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Going forward stops at the last index. Example: with 3 bookmarks counter can
				// rise 0, 1, 2, and at 2 the check 2 < 2 fails, so "No More Bookmarks" is shown.
				if (counter < list_image.size() - 1) {
					Intent intentVibrate = new Intent(
							getApplicationContext(), VibrateService.class);
					startService(intentVibrate);

					filter_slide_out
							.setAnimationListener(new AnimationListener() {

								@Override
								public void onAnimationStart(Animation animation) {

								}

								@Override
								public void onAnimationRepeat(
										Animation animation) {

								}

								@Override
								public void onAnimationEnd(Animation animation) {

								}
							});
					scrollView1.startAnimation(filter_slide_out);
					counter++;

					tv_category.setText(category_Name);
					tv_short_description.setText(list_short_description
							.get(counter));
					tv_long_description.setText(list_description.get(counter));
					imageLoader.DisplayImage(list_image.get(counter), imv);
					scrollView1.scrollTo(0, 0);
				} else {
					Toast.makeText(getApplicationContext(),
							"No More Bookmarks", Toast.LENGTH_SHORT).show();
				}

			}
		});

		// Swipe right repeats the Previous button's logic and swipe left repeats Next; vertical
		// swipes do nothing.
		scrollView1.setOnTouchListener(new OnSwipeTouchListener() {

			public void onSwipeTop() {
			}

			public void onSwipeRight() {

				if (counter != 0) {
					Intent intentVibrate = new Intent(
							getApplicationContext(), VibrateService.class);
					startService(intentVibrate);
					filter_slide_in.setAnimationListener(new AnimationListener() {

						@Override
						public void onAnimationStart(Animation animation) {

						}

						@Override
						public void onAnimationRepeat(Animation animation) {

						}

						@Override
						public void onAnimationEnd(Animation animation) {

						}
					});
					scrollView1.startAnimation(filter_slide_in);
					counter--;

					tv_category.setText(category_Name);
					tv_short_description.setText(list_short_description
							.get(counter));
					tv_long_description.setText(list_description.get(counter));
					imageLoader.DisplayImage(list_image.get(counter), imv);
					scrollView1.scrollTo(0, 0);
				} else {
					Toast.makeText(getApplicationContext(),
							"No Previous Bookmarks", Toast.LENGTH_SHORT).show();
				}

			}

			public void onSwipeLeft() {

				// Same bounds as the Next button: the swipe is ignored with a toast once counter
				// is at the last index.
				if (counter < list_image.size() - 1) {
					Intent intentVibrate = new Intent(
							getApplicationContext(), VibrateService.class);
					startService(intentVibrate);
					filter_slide_out
							.setAnimationListener(new AnimationListener() {

								@Override
								public void onAnimationStart(Animation animation) {

								}

								@Override
								public void onAnimationRepeat(
										Animation animation) {

								}

								@Override
								public void onAnimationEnd(Animation animation) {

								}
							});
					scrollView1.startAnimation(filter_slide_out);
					counter++;

					tv_category.setText(category_Name);
					tv_short_description.setText(list_short_description
							.get(counter));
					tv_long_description.setText(list_description.get(counter));
					imageLoader.DisplayImage(list_image.get(counter), imv);
					scrollView1.scrollTo(0, 0);
				} else {
					Toast.makeText(getApplicationContext(),
							"No More Bookmarks", Toast.LENGTH_SHORT).show();
				}

			}

			public void onSwipeBottom() {
			}

		});

	}

	/**
	 * Fetches the bookmark list, appends each POST element's fields to the five lists in the
	 * background, then shows the first item on the UI thread.
	 */
	public class get_bookmarked_data extends AsyncTask<Void, Void, Void> {

		public AlertDialog mAlertDialog;
		/**
		 * Built when the task object is constructed, from the Category_ID, batch_id and user_id
		 * values already read in onCreate.
		 */
		String url = "http://newsletter-portal.example/newsletter/AndroidNewslwtter.aspx?type=ViewBookMark&CategoryId="
				+ Category_ID + "&batchId=" + batch_id + "&UserId=" + user_id;
		// XML node keys
		private static final String TAG_POSTS = "POST";
		private static final String TAG_ID = "ID";
		private static final String TAG_IMAGE = "ImgUrl";
		private static final String TAG_DESCRIPTION = "Description";
		private static final String TAG_DATE = "dd";
		private static final String TAG_SHORT_DESCRIPTION = "ShortDescription";

		HashMap<String, String> map = new HashMap<String, String>();
		String bluff = "";

		/**
		 * The progress dialog can be cancelled with the back key but not by touches outside it.
		 */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			try {
				mAlertDialog = new ProgressDialog(Newsletters_Bookmark.this);
				mAlertDialog.setCancelable(true);
				mAlertDialog.setMessage("Fetching Bookmarked Data...");
				mAlertDialog.show();
				mAlertDialog.setCanceledOnTouchOutside(false);

			} catch (Exception e) {

			}

		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			try {

				// The progress dialog is closed first so it does not stay up when an exception
				// later in this block is caught and only logged.
				if (mAlertDialog.isShowing()) {
					mAlertDialog.dismiss();
				}

				// An empty id list means either the server returned no POST elements or the fetch
				// failed; both show "No Data Found". Reading the lists here is ordered after
				// doInBackground has finished writing them.
				if (list_id.size() != 0) {

					// The navigation row and category label become visible only once at least one
					// item exists.
					layout_button.setVisibility(View.VISIBLE);
					tv_category.setVisibility(View.VISIBLE);
					tv_category.setText(category_Name);
					tv_short_description.setText(list_short_description.get(0));
					tv_long_description.setText(list_description.get(0));
					imageLoader.DisplayImage(list_image.get(counter), imv);

				} else {
					// Due To Some Network Problem If Data Does Not Get set
					Toast.makeText(getApplicationContext(), "No Data Found",
							Toast.LENGTH_SHORT).show();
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

				// Each POST element is one bookmark; child values are read by tag name through
				// XMLParser.getValue.
				NodeList nl = doc.getElementsByTagName(TAG_POSTS);

				for (int i = 0; i < nl.getLength(); i++) {

					Element e = (Element) nl.item(i);
					String id = parser.getValue(e, TAG_ID).toString();
					String date = parser.getValue(e, TAG_DATE).toString();
					String short_description = parser.getValue(e,
							TAG_SHORT_DESCRIPTION).toString();
					String description = parser.getValue(e, TAG_DESCRIPTION)
							.toString();
					// Resolve site-relative image paths and escape spaces
					String image = parser.getValue(e, TAG_IMAGE).toString()
							.replace("~", "http://newsletter-portal.example/newsletter")
							.replace(" ", "%20");

					Log.v("IMAGE", image);

					// All five values are read before any add, so an element that fails part-way
					// adds nothing and the lists keep equal length, while elements read before it
					// stay in the lists.
					list_id.add(id);

					list_date.add(date);

					list_short_description.add(short_description);

					list_image.add(image);

					list_description.add(description);

				}
			} catch (final Exception e) {
				// doInBackground runs on a worker thread, so the toast is posted to the UI thread.
				runOnUiThread(new Runnable() {
					public void run() {
						Toast.makeText(getApplicationContext(),
								"Network Error", Toast.LENGTH_LONG).show();
					}
				});
			}
			return null;

		}
	}

	/**
	 * Asks the server to remove the bookmark whose id was in id_for_url when the task was created,
	 * and on a "1" response drops that entry from the lists.
	 */
	public class remove_bookmark extends AsyncTask<Void, Void, Void> {
		public AlertDialog mAlertDialog;
		String url = "http://newsletter-portal.example/newsletter/AndroidNewslwtter.aspx?type=RemoveBookMark&CategoryId="
				+ Category_ID + "&NewsId=" + id_for_url + "&UserId=" + user_id;
		// XML node keys
		private static final String TAG_POSTS = "POST";
		private static final String TAG_RESPONCE = "response";

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			try {
				mAlertDialog = new ProgressDialog(Newsletters_Bookmark.this);
				mAlertDialog.setCancelable(true);
				mAlertDialog.setMessage("Removing Bookmark...");
				// Clearing responce first means a failed or empty reply leaves it as "", which
				// onPostExecute treats as not removed.
				responce = "";
				mAlertDialog.show();
				mAlertDialog.setCanceledOnTouchOutside(false);

			} catch (Exception e) {

			}

		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			try {

				if (mAlertDialog.isShowing()) {
					mAlertDialog.dismiss();
				}
				// Only the exact string "1" counts as success; any other value shows the "Already
				// Bookmarked" toast and leaves the lists untouched.
				if (responce.equals("1")) {

					// Removes index counter from all five lists so they stay aligned. Example:
					// with 3 items and counter 1, the second item goes and two remain.
					list_date.remove(counter);
					list_description.remove(counter);
					list_id.remove(counter);
					list_image.remove(counter);
					list_short_description.remove(counter);

					// After a removal the view jumps to the first remaining item and counter
					// resets to 0, rather than staying near the removed position.
					if (list_date.size() != 0) {

						tv_category.setText(category_Name);
						tv_short_description
								.setText(list_short_description.get(0));
						tv_long_description.setText(list_description.get(0));
						imageLoader.DisplayImage(list_image.get(0), imv);

						counter = 0;

					} else {
						// With no items left, the navigation row is hidden, the texts are cleared
						// and the image is removed from the layout.
						layout_button.setVisibility(View.INVISIBLE);
						tv_category.setText("");
						tv_short_description.setText("");
						tv_long_description.setText("");
						imv.setVisibility(View.GONE);

						Toast.makeText(getApplicationContext(),
								"No Data Found", Toast.LENGTH_SHORT).show();
					}

				} else {
					Toast.makeText(getApplicationContext(),
							"Already Bookmarked", Toast.LENGTH_SHORT).show();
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
					// If several POST elements come back, the last one's response value is the one
					// kept.
					responce = parser.getValue(e, TAG_RESPONCE).toString();

				}
			} catch (final Exception e) {
				runOnUiThread(new Runnable() {
					public void run() {
						Toast.makeText(getApplicationContext(),
								"Network Error", Toast.LENGTH_LONG).show();
					}
				});
			}
			return null;

		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key opens Newsletter_First with the same Category_ID and finishes this screen;
		// the super result is still returned for every key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			Intent i = new Intent(getApplicationContext(),
					Newsletter_First.class);
			i.putExtra("Category_ID", Category_ID);
			startActivity(i);
			finish();

		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Set from MEM1 in onCreate; field initializers run before onCreate, so that value is what the
	 * menu dialog checks.
	 */
	String user_name = "";


	/**
	 * Loaded once in onCreate and reused by the buttons and swipes; slide-in goes with moving
	 * back, slide-out with moving forward.
	 */
	private Animation filter_slide_in, filter_slide_out;

	// Initialize
	private void initialize() {
		// Binds the activity's views. It must run right after setContentView in onCreate, since
		// every later step uses these fields.
		tv_category = (TextView) findViewById(R.id.tv_category);
		tv_short_description = (TextView) findViewById(R.id.tv_short_description);
		tv_long_description = (TextView) findViewById(R.id.tv_long_description);
		imv = (ImageView) findViewById(R.id.imv);
		scrollView1 = (ScrollView) findViewById(R.id.scrollView1);
		layout_button = (LinearLayout) findViewById(R.id.layout_button);
		btn_previous = (Button) findViewById(R.id.btn_previous);
		btn_next = (Button) findViewById(R.id.btn_next);
		btn_remove_bookmark = (Button) findViewById(R.id.btn_bookmark);
		ib_menu = (ImageButton) findViewById(R.id.ib_menu);
		tv_user_first_name = (TextView) findViewById(R.id.user_name);

	}
}
