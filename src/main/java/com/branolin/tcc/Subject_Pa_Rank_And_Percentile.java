/*
 * Shows a per-section rank table for one paper and user, plus an estimated CAT percentile row,
 * fetched as XML from the exam portal. onCreate reads paper_code, paper_code_sub and userid from
 * the launching Intent, then creates get_data, whose URL is built from those fields when the task
 * object is constructed, so the extras must be read first. get_data shows a progress dialog and
 * parses every Posts element into a map in the shared list on a background thread. Back on the UI
 * thread it hands the list to load_data, or shows a toast when the list is empty. Pressing back
 * reopens Subject_Start_Test with the paper codes when the network is up.
 */
package com.branolin.tcc;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class Subject_Pa_Rank_And_Percentile extends Activity {

    /**
     * Receives the heading row, every data row and the percentile row built by load_data.
     */
    TableLayout table_heading;
    TableLayout table_body;
    /**
     * Element names read from each Posts node and reused as the map keys, so doInBackground and
     * load_data must use the same constants; the percentile tag is spelled exactly as the element
     * name in the feed.
     */
    private static final String TAG_CALC_CAT_PERCENTILE = "Non-IIM_x0020_Cut-off";
    private static final String TAG_RANK = "Rank";
    private static final String TAG_SECTION = "Section";
    private static final String TAG_SERIAL_NUMBER = "S.N.";

    /**
     * Filled only by get_data.doInBackground and read by onPostExecute after it returns; each map
     * holds the four tag values of one Posts element, in document order.
     */
    ArrayList<HashMap<String, String>> list;
    String paper_code, subject_id, userid;
    /**
     * Kept so onDestroy can reach the task's progress dialog.
     */
    get_data data_task;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The list must exist before the task starts, since doInBackground appends to it.
        list = new ArrayList<HashMap<String, String>>();
        paper_code = "";
        userid = "";
                setContentView(R.layout.pa_score_table);
        Bundle b = this.getIntent().getExtras();
        paper_code = b.getString("paper_code");
        subject_id = b.getString("paper_code_sub");
        Log.v("userid", paper_code);
        userid = b.getString("userid");
        Log.v("cate_id", userid);
        // Views are looked up after setContentView and before the task starts, because
        // onPostExecute draws into table_heading.
        initialize();
        // Creating the task here fixes its URL, since the url field is initialized from paper_code
        // and userid when get_data is constructed.
        data_task = new get_data();
        data_task.execute();

    }

    @Override
    protected void onDestroy() {
        // Dismisses a still-visible progress dialog so it is not left attached to a destroyed
        // window if the activity closes while loading.
        if (data_task != null && data_task.mAlertDialog != null && data_task.mAlertDialog.isShowing()) {
            data_task.mAlertDialog.dismiss();
        }
        super.onDestroy();
    }

    private void initialize()
    {
        table_heading = (TableLayout) findViewById(R.id.table_heading);
        table_body = (TableLayout) findViewById(R.id.table_body);
    }

    /**
     * Builds the table in three parts: a blue heading row before the first data row, one grey row
     * per entry except the last, and a final row showing the last entry's percentile value.
     * Example with four entries: i runs 0 to 2, adding the heading plus rows 0, 1 and 2 with
     * serial number, section and rank, then entry 3 supplies only the percentile. With one entry
     * the loop is skipped, so only the percentile row appears. The caller only passes a list whose
     * size is above zero.
     */
    public void load_data(final ArrayList<HashMap<String, String>> rows)
    {

        for(int i=0;i < rows.size()-1; i++){



            // The heading is added inside the loop on its first pass, so it appears only when at
            // least one data row is drawn.
            if(i==0) {
                TableRow tr_head_row = new TableRow(Subject_Pa_Rank_And_Percentile.this);
                tr_head_row.setBackgroundColor(Color.parseColor("#2B60DE"));
                tr_head_row.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.FILL_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));

                TextView label_date = new TextView(Subject_Pa_Rank_And_Percentile.this);
                label_date.setGravity(Gravity.CENTER);
                label_date.setText("Serial Number");
                label_date.setTextColor(Color.WHITE);
                // Heading widths 250, 350 and 200 match the data cells below so the columns line
                // up; the 2-wide white views between labels act as vertical dividers.
                label_date.setWidth(250);
                label_date.setHeight(60);
                label_date.setTypeface(Typeface.DEFAULT_BOLD);

                TextView second = new TextView(Subject_Pa_Rank_And_Percentile.this);
                second.setGravity(Gravity.CENTER);
                second.setBackgroundColor(Color.WHITE);
                second.setWidth(2);
                second.setHeight(60);

                TextView label2_date = new TextView(Subject_Pa_Rank_And_Percentile.this);
                label2_date.setGravity(Gravity.CENTER);
                label2_date.setText("Section");
                label2_date.setTextColor(Color.WHITE);
                label2_date.setWidth(350);
                label2_date.setHeight(60);
                label2_date.setTypeface(Typeface.DEFAULT_BOLD);
                TextView second2 = new TextView(Subject_Pa_Rank_And_Percentile.this);
                second2.setGravity(Gravity.CENTER);
                second2.setBackgroundColor(Color.WHITE);
                second2.setWidth(2);
                second2.setHeight(60);

                TextView label3_date = new TextView(Subject_Pa_Rank_And_Percentile.this);
                label3_date.setGravity(Gravity.CENTER);
                label3_date.setText("Rank");
                label3_date.setTextColor(Color.WHITE);
                label3_date.setWidth(200);
                label3_date.setHeight(60);
                label3_date.setTypeface(Typeface.DEFAULT_BOLD);
                tr_head_row.addView(label_date);
                tr_head_row.addView(second);
                tr_head_row.addView(label2_date);
                tr_head_row.addView(second2);
                tr_head_row.addView(label3_date);
                table_heading.addView(tr_head_row, new TableLayout.LayoutParams(TableLayout.LayoutParams.FILL_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));
            }
            // Each drawn row shows serial number, section and rank from its map; the percentile
            // value stored in the same map is not shown here.
            HashMap<String, String> map = new HashMap<String, String>();
                map = rows.get(i);


                TableRow tr_head_row = new TableRow(Subject_Pa_Rank_And_Percentile.this);
                tr_head_row.setBackgroundColor(Color.parseColor("#F2F2F2"));
                tr_head_row.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.FILL_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));

                TextView label_city = new TextView(Subject_Pa_Rank_And_Percentile.this);
                label_city.setGravity(Gravity.CENTER);
                label_city.setWidth(250);
                label_city.setText(map.get(TAG_SERIAL_NUMBER));
                label_city.setTextColor(Color.BLACK);
                label_city.setHeight(80);
                label_city.setTypeface(Typeface.DEFAULT_BOLD);
                TextView hourd1 = new TextView(Subject_Pa_Rank_And_Percentile.this);
                hourd1.setGravity(Gravity.CENTER);
                // Black 2-wide views separate the cells of data rows, which are 80 high while the
                // dividers are 60.
                hourd1.setBackgroundColor(Color.BLACK);
                hourd1.setWidth(2);
                hourd1.setHeight(60);
                TextView label2_city = new TextView(Subject_Pa_Rank_And_Percentile.this);
                label2_city.setGravity(Gravity.CENTER);
                label2_city.setWidth(350);
                label2_city.setText(map.get(TAG_SECTION));
                label2_city.setTextColor(Color.BLACK);
                label2_city.setHeight(80);
                label2_city.setTypeface(Typeface.DEFAULT_BOLD);
                TextView hourd2 = new TextView(Subject_Pa_Rank_And_Percentile.this);
                hourd2.setGravity(Gravity.CENTER);
                hourd2.setBackgroundColor(Color.BLACK);
                hourd2.setWidth(2);
                hourd2.setHeight(60);
                TextView label3_city = new TextView(Subject_Pa_Rank_And_Percentile.this);
                label3_city.setGravity(Gravity.CENTER);
                label3_city.setWidth(200);
                label3_city.setText(map.get(TAG_RANK));
                label3_city.setTextColor(Color.BLACK);
                label3_city.setHeight(80);
                label3_city.setTypeface(Typeface.DEFAULT_BOLD);

                tr_head_row.addView(label_city);
                tr_head_row.addView(hourd1);
                tr_head_row.addView(label2_city);
                tr_head_row.addView(hourd2);
                tr_head_row.addView(label3_city);


                table_heading.addView(tr_head_row, new TableLayout.LayoutParams(TableLayout.LayoutParams.FILL_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));

        }
        // the last entry carries the estimated percentile
        HashMap<String, String> map = new HashMap<String, String>();
        // Reads the final entry; get(size - 1) needs at least one entry, which the size check in
        // onPostExecute ensures.
        map = rows.get(rows.size() - 1);

        TableRow tr_head_row = new TableRow(Subject_Pa_Rank_And_Percentile.this);
        tr_head_row.setBackgroundColor(Color.parseColor("#638DDB"));
        tr_head_row.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView label_city = new TextView(Subject_Pa_Rank_And_Percentile.this);
        label_city.setGravity(Gravity.CENTER);
        label_city.setWidth(250);
        label_city.setText("Estimated CAT Percentile");
        label_city.setTextColor(Color.BLACK);
        label_city.setHeight(80);
        label_city.setTypeface(Typeface.DEFAULT_BOLD);
        TextView hourd1 = new TextView(Subject_Pa_Rank_And_Percentile.this);
        hourd1.setGravity(Gravity.CENTER);
        hourd1.setBackgroundColor(Color.BLACK);
        hourd1.setWidth(2);
        hourd1.setHeight(60);
        TextView label2_city = new TextView(Subject_Pa_Rank_And_Percentile.this);
        // This row has one value cell instead of three, right-aligned in a 300-wide cell after the
        // fixed label.
        label2_city.setGravity(Gravity.RIGHT);
        label2_city.setWidth(300);
        label2_city.setText(map.get(TAG_CALC_CAT_PERCENTILE));
        label2_city.setTextColor(Color.BLACK);
        label2_city.setHeight(80);
        label2_city.setTypeface(Typeface.DEFAULT_BOLD);
        tr_head_row.addView(label_city);
        tr_head_row.addView(hourd1);
        tr_head_row.addView(label2_city);


        table_heading.addView(tr_head_row, new TableLayout.LayoutParams(TableLayout.LayoutParams.FILL_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));

    }


    /**
     * Fetches and parses the rank feed off the UI thread; onPreExecute and onPostExecute run on
     * the UI thread before and after doInBackground.
     */
    public class get_data extends AsyncTask<Void, Void, Void> {


        /**
         * Evaluated when the task object is created, so it captures paper_code and userid as they
         * stand in onCreate at that moment.
         */
        String url = "http://exam-portal.example/androidtestplatform/AndroidSubjectTest.aspx?type=TestWiseAnalysis&PaperCode="+paper_code+"&UserID="+userid;

        /**
         * Public so the activity's onDestroy can dismiss it.
         */
        public AlertDialog mAlertDialog;
        private static final String TAG_POSTS = "Posts";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Any failure creating or showing the dialog is ignored so the load still proceeds.
            try {
                mAlertDialog = new ProgressDialog(Subject_Pa_Rank_And_Percentile.this);
                mAlertDialog.setCancelable(true);
                mAlertDialog.setMessage("Loading...");
                mAlertDialog.show();
                // The dialog can be cancelled with the back key but not by touching outside it.
                mAlertDialog.setCanceledOnTouchOutside(false);
            } catch (Exception e) {
            }
        }


        @Override
        protected void onPostExecute(Void result) {

            super.onPostExecute(result);
            if (mAlertDialog.isShowing()) {
                mAlertDialog.dismiss();
            }
            // An empty list covers both a feed with no Posts elements and a fetch that failed
            // before adding any; in the failure case the Network Error toast has already been
            // posted, so both messages appear. A list partly filled before an exception is still
            // drawn.
            if(list.size() > 0)
            {
                load_data(list);
            }
            else
            {
                Toast.makeText(getApplicationContext(), "You are not authorised to view the performance analysis now", Toast.LENGTH_LONG).show();
            }

        }

        @Override
        protected Void doInBackground(Void... params) {


            // Any exception from fetching, parsing or reading a tag ends the loop; entries already
            // added stay in list.
            try {
                XMLParser parser = new XMLParser();

                String xml = parser.getXmlFromUrl(url); // getting XML from URL
                Document doc = parser.getDomElement(xml); // getting DOM element
                // Every Posts element becomes one entry in order; load_data treats the last one as
                // the percentile entry.
                NodeList nl = doc.getElementsByTagName(TAG_POSTS);
                // looping through all <Posts> nodes
                for (int i = 0; i < nl.getLength(); i++) {
                    Element e = (Element) nl.item(i);
                    // adding each child node to HashMap key => value
                    String serialnumber = parser.getValue(e, TAG_SERIAL_NUMBER).toString();
                    String section = parser.getValue(e, TAG_SECTION).toString();
                    String rank = parser.getValue(e, TAG_RANK).toString();
                    String catpercentile = parser.getValue(e, TAG_CALC_CAT_PERCENTILE).toString();


                    HashMap<String, String> map = new HashMap<String, String>();

                    map.put(TAG_SERIAL_NUMBER, serialnumber);
                    map.put(TAG_SECTION, section);
                    map.put(TAG_RANK, rank);
                    map.put(TAG_CALC_CAT_PERCENTILE, catpercentile);
                    // adding HashList to ArrayList
                    list.add(map);
                }


            } catch (final Exception e) {
                // Toasts are shown from the UI thread, so the error is posted there from the
                // background thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getApplicationContext(),
                                "Network Error", Toast.LENGTH_LONG).show();
                    }
                });
            }

            // Results travel through the shared list, not the return value.
            return null;
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key is handled here; other keys go straight to the default handler.
        if (keyCode == KeyEvent.KEYCODE_BACK) {


            // With a connection, returns to Subject_Start_Test carrying the same paper_code and
            // paper_code_sub and closes this screen; without one it just closes and shows a
            // connectivity message.
            if (CFabUtils.isNetworkConnected(this)) {
                Intent in = new Intent(getApplicationContext(), Subject_Start_Test.class);
                Bundle b = new Bundle();
                b.putString("paper_code", paper_code);
                b.putString("paper_code_sub", subject_id);
                in.putExtras(b);
                startActivity(in);
                finish();

            } else {
                finish();
                Toast.makeText(getApplicationContext(), "Check Internet Connectivity", Toast.LENGTH_LONG).show();

            }
        }
        // Default handling still runs for the back key after finish() has been called.
        return super.onKeyDown(keyCode, event);
    }
}
