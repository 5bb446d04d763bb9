/*
 * Shows a section-wise score table for one paper and user, fetched as XML from the same analysis
 * endpoint as the rank screen. onCreate reads paper_code, paper_code_sub and userid from the
 * Intent before creating get_data, whose URL captures those values at construction. The task shows
 * a progress dialog and turns each Posts element into a map of five values in the shared list on a
 * background thread. On the UI thread it then either hands the list to load_data or shows a toast.
 * load_data draws a heading row and then one row per entry except the final one, highlighting the
 * last row it draws.
 */
package com.branolin.tcc;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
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

public class Subject_Pa_Score_Table extends Activity {



    /**
     * Target for the heading row and every data row built by load_data.
     */
    TableLayout table_heading;
    /**
     * Tag names read from each Posts node and reused as the map keys, so doInBackground and
     * load_data must refer to the same constants for the values to show up.
     */
    private static final String TAG_GROUP_NAME = "GroupName";
    private static final String TAG_ABSOLUTE_ATTEMPTS = "AbsoluteAttempts";
    private static final String TAG_ABSOLUTE_CORRECT = "AbsoluteCorrect";
    private static final String TAG_JUDICIOUS_SELECTION = "JudiciousSelection";
    private static final String TAG_JUDICIOUS_ELIMINATION = "JudiciousElimination";
    /**
     * Appended to only by doInBackground and read by onPostExecute after it finishes; each map
     * holds the five tag values of one Posts element, in document order.
     */
    ArrayList<HashMap<String, String>> list;
    String paper_code, subject_id, userid;
    /**
     * Held so onDestroy can dismiss the task's dialog.
     */
    get_data data_task;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before the task starts because doInBackground appends to it.
        list = new ArrayList<HashMap<String, String>>();
        paper_code = "";
        userid = "";
        setContentView(R.layout.subject_pa_score_table);
        Bundle b = this.getIntent().getExtras();
        paper_code = b.getString("paper_code");
        subject_id = b.getString("paper_code_sub");
        Log.v("userid", paper_code);
        userid = b.getString("userid");
        Log.v("cate_id", userid);
        // Views are looked up before the task is started so table_heading is set by the time
        // onPostExecute draws.
        initialize();
        // The URL is fixed when the task is constructed, so paper_code and userid must already be
        // read from the extras.
        data_task = new get_data();
        data_task.execute();


    }

    @Override
    protected void onDestroy() {
        // Dismisses a progress dialog that is still showing so it does not outlive the activity's
        // window.
        if (data_task != null && data_task.mAlertDialog != null && data_task.mAlertDialog.isShowing()) {
            data_task.mAlertDialog.dismiss();
        }
        super.onDestroy();
    }



    private void initialize()
    {
        table_heading = (TableLayout) findViewById(R.id.table_heading);
    }

    /**
     * Draws entries 0 through rows.size()-2: the heading row goes in on the first pass, and the
     * entry at index size-2 gets the darker blue background. Example with five entries: i runs 0
     * to 3, adds the heading plus rows 0 to 3, highlights row 3, and entry 4 is not drawn by this
     * method. With one or zero entries the loop does not run and nothing is added.
     */
    public void load_data(final ArrayList<HashMap<String, String>> rows)
    {

        for(int i=0;i < rows.size()-1; i++){



            // The heading is only added when the loop runs at least once.
            if(i==0) {
                TableRow tr_head_row = new TableRow(Subject_Pa_Score_Table.this);
                tr_head_row.setBackgroundColor(Color.parseColor("#2B60DE"));
                tr_head_row.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.FILL_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));

                TextView label_date = new TextView(Subject_Pa_Score_Table.this);
                label_date.setGravity(Gravity.CENTER);
                label_date.setText("Serial Number");
                label_date.setTextColor(Color.WHITE);
                // Heading labels are 60 high; the 2-wide white views between them act as column
                // dividers on the blue background.
                label_date.setWidth(150);
                label_date.setHeight(60);
                label_date.setTypeface(Typeface.DEFAULT_BOLD);

                TextView second = new TextView(Subject_Pa_Score_Table.this);
                second.setGravity(Gravity.CENTER);
                second.setBackgroundColor(Color.WHITE);
                second.setWidth(2);
                second.setHeight(60);

                TextView label2_date = new TextView(Subject_Pa_Score_Table.this);
                label2_date.setGravity(Gravity.CENTER);
                label2_date.setText("Section");
                label2_date.setTextColor(Color.WHITE);
                label2_date.setWidth(250);
                label2_date.setHeight(60);
                label2_date.setTypeface(Typeface.DEFAULT_BOLD);
                TextView second2 = new TextView(Subject_Pa_Score_Table.this);
                second2.setGravity(Gravity.CENTER);
                second2.setBackgroundColor(Color.WHITE);
                second2.setWidth(2);
                second2.setHeight(60);

                TextView label3_date = new TextView(Subject_Pa_Score_Table.this);
                label3_date.setGravity(Gravity.CENTER);
                label3_date.setText("Questions");
                label3_date.setTextColor(Color.WHITE);
                label3_date.setWidth(150);
                label3_date.setHeight(60);
                label3_date.setTypeface(Typeface.DEFAULT_BOLD);

                TextView second3 = new TextView(Subject_Pa_Score_Table.this);
                second3.setGravity(Gravity.CENTER);
                second3.setBackgroundColor(Color.WHITE);
                second3.setWidth(2);
                second3.setHeight(60);

                TextView label4_date = new TextView(Subject_Pa_Score_Table.this);
                label4_date.setGravity(Gravity.CENTER);
                label4_date.setText("Attempts");
                label4_date.setTextColor(Color.WHITE);
                label4_date.setWidth(150);
                label4_date.setHeight(60);
                label4_date.setTypeface(Typeface.DEFAULT_BOLD);
                TextView second4 = new TextView(Subject_Pa_Score_Table.this);
                second4.setGravity(Gravity.CENTER);
                second4.setBackgroundColor(Color.WHITE);
                second4.setWidth(2);
                second4.setHeight(60);
                TextView label5_date = new TextView(Subject_Pa_Score_Table.this);
                label5_date.setGravity(Gravity.CENTER);
                label5_date.setText("Corrects");
                label5_date.setTextColor(Color.WHITE);
                label5_date.setWidth(150);
                label5_date.setHeight(60);
                label5_date.setTypeface(Typeface.DEFAULT_BOLD);
                TextView second5 = new TextView(Subject_Pa_Score_Table.this);
                second5.setGravity(Gravity.CENTER);
                second5.setBackgroundColor(Color.WHITE);
                second5.setWidth(2);
                second5.setHeight(60);
                TextView label6_date = new TextView(Subject_Pa_Score_Table.this);
                label6_date.setGravity(Gravity.CENTER);
                label6_date.setText("Incorrects");
                label6_date.setTextColor(Color.WHITE);
                label6_date.setWidth(150);
                label6_date.setHeight(60);
                label6_date.setTypeface(Typeface.DEFAULT_BOLD);
                TextView second6 = new TextView(Subject_Pa_Score_Table.this);
                second6.setGravity(Gravity.CENTER);
                second6.setBackgroundColor(Color.WHITE);
                second6.setWidth(2);
                second6.setHeight(60);
                TextView label7_date = new TextView(Subject_Pa_Score_Table.this);
                label7_date.setGravity(Gravity.CENTER);
                label7_date.setText("Net-Score");
                label7_date.setTextColor(Color.WHITE);
                label7_date.setWidth(150);
                label7_date.setHeight(60);
                label7_date.setTypeface(Typeface.DEFAULT_BOLD);
                // Labels and dividers alternate, starting and ending with a label, and every view
                // goes into the same TableRow.
                tr_head_row.addView(label_date);
                tr_head_row.addView(second);
                tr_head_row.addView(label2_date);
                tr_head_row.addView(second2);
                tr_head_row.addView(label3_date);
                tr_head_row.addView(second3);
                tr_head_row.addView(label4_date);
                tr_head_row.addView(second4);
                tr_head_row.addView(label5_date);
                tr_head_row.addView(second5);
                tr_head_row.addView(label6_date);
                tr_head_row.addView(second6);
                tr_head_row.addView(label7_date);




                // The heading row is added to table_heading before the first data row, so it stays
                // on top.
                table_heading.addView(tr_head_row, new TableLayout.LayoutParams(TableLayout.LayoutParams.FILL_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));
            }
            HashMap<String, String> map = new HashMap<String, String>();
            // Entries are read by index; the map is not modified here.
            map = rows.get(i);


            // The background is chosen per row: the last drawn index, size-2, is blue and all
            // others are light grey. For three entries that is index 1.
            TableRow tr_head_row = new TableRow(Subject_Pa_Score_Table.this);
            // the last displayed row is highlighted
            if (i==rows.size()-2) {
                tr_head_row.setBackgroundColor(Color.parseColor("#638DDB"));
            }
            else
            {
                tr_head_row.setBackgroundColor(Color.parseColor("#F2F2F2"));
            }
            tr_head_row.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));

            // Data cells, in order: GroupName, AbsoluteAttempts, AbsoluteCorrect,
            // JudiciousSelection and JudiciousElimination, with a black 2-wide divider between
            // each and the text taken straight from the map.
            TextView label_city = new TextView(Subject_Pa_Score_Table.this);
            label_city.setGravity(Gravity.CENTER);
            label_city.setWidth(150);
            label_city.setText(map.get(TAG_GROUP_NAME));
            label_city.setTextColor(Color.BLACK);
            // Data cells are 80 high while their dividers are 60.
            label_city.setHeight(80);
            label_city.setTypeface(Typeface.DEFAULT_BOLD);
            TextView hourd1 = new TextView(Subject_Pa_Score_Table.this);
            hourd1.setGravity(Gravity.CENTER);
            hourd1.setBackgroundColor(Color.BLACK);
            hourd1.setWidth(2);
            hourd1.setHeight(60);
            TextView label2_city = new TextView(Subject_Pa_Score_Table.this);
            label2_city.setGravity(Gravity.CENTER);
            label2_city.setWidth(250);
            label2_city.setText(map.get(TAG_ABSOLUTE_ATTEMPTS));
            label2_city.setTextColor(Color.BLACK);
            label2_city.setHeight(80);
            label2_city.setTypeface(Typeface.DEFAULT_BOLD);
            TextView hourd2 = new TextView(Subject_Pa_Score_Table.this);
            hourd2.setGravity(Gravity.CENTER);
            hourd2.setBackgroundColor(Color.BLACK);
            hourd2.setWidth(2);
            hourd2.setHeight(60);
            TextView label5_city = new TextView(Subject_Pa_Score_Table.this);
            label5_city.setGravity(Gravity.CENTER);
            label5_city.setWidth(150);
            label5_city.setText(map.get(TAG_ABSOLUTE_CORRECT));
            label5_city.setTextColor(Color.BLACK);
            label5_city.setHeight(80);
            label5_city.setTypeface(Typeface.DEFAULT_BOLD);

            TextView hourd3 = new TextView(Subject_Pa_Score_Table.this);
            hourd3.setGravity(Gravity.CENTER);
            hourd3.setBackgroundColor(Color.BLACK);
            hourd3.setWidth(2);
            hourd3.setHeight(60);
            TextView label6_city = new TextView(Subject_Pa_Score_Table.this);
            label6_city.setGravity(Gravity.CENTER);
            label6_city.setWidth(150);
            label6_city.setText(map.get(TAG_JUDICIOUS_SELECTION));
            label6_city.setTextColor(Color.BLACK);
            label6_city.setHeight(80);
            label6_city.setTypeface(Typeface.DEFAULT_BOLD);
            TextView hourd4 = new TextView(Subject_Pa_Score_Table.this);
            hourd4.setGravity(Gravity.CENTER);
            hourd4.setBackgroundColor(Color.BLACK);
            hourd4.setWidth(2);
            hourd4.setHeight(60);
            TextView label7_city = new TextView(Subject_Pa_Score_Table.this);
            label7_city.setGravity(Gravity.CENTER);
            label7_city.setWidth(150);
            label7_city.setText(map.get(TAG_JUDICIOUS_ELIMINATION));
            label7_city.setTextColor(Color.BLACK);
            label7_city.setHeight(80);
            label7_city.setTypeface(Typeface.DEFAULT_BOLD);
            tr_head_row.addView(label_city);
            tr_head_row.addView(hourd1);
            tr_head_row.addView(label2_city);
            tr_head_row.addView(hourd2);
            tr_head_row.addView(label5_city);
            tr_head_row.addView(hourd3);
            tr_head_row.addView(label6_city);
            tr_head_row.addView(hourd4);
            tr_head_row.addView(label7_city);

            // Each data row is appended to the same table_heading after the heading, in list
            // order.
            table_heading.addView(tr_head_row, new TableLayout.LayoutParams(TableLayout.LayoutParams.FILL_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));

        }
    }



    /**
     * Fetches and parses the score feed off the UI thread; the dialog and table work happen in
     * onPreExecute and onPostExecute on the UI thread.
     */
    public class get_data extends AsyncTask<Void, Void, Void> {


        /**
         * Evaluated when the task object is created, capturing paper_code and userid as set in
         * onCreate.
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
                mAlertDialog = new ProgressDialog(Subject_Pa_Score_Table.this);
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
            // before adding any; after a failure both the Network Error toast and this message
            // appear. A list partly filled before an exception is still passed to load_data.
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
                // Every Posts element in the response becomes one entry, kept in document order.
                NodeList nl = doc.getElementsByTagName(TAG_POSTS);
                // looping through all <Posts> nodes
                for (int i = 0; i < nl.getLength(); i++) {
                    // Each local holds the text of the tag it is read with, and the map below is
                    // keyed by those same tags, so load_data reads them back by tag.
                    Element e = (Element) nl.item(i);
                    // adding each child node to HashMap key => value
                    String serialnumber = parser.getValue(e, TAG_GROUP_NAME).toString();
                    String section = parser.getValue(e, TAG_ABSOLUTE_ATTEMPTS).toString();
                    String corrects = parser.getValue(e, TAG_ABSOLUTE_CORRECT).toString();
                    String incorrects = parser.getValue(e, TAG_JUDICIOUS_SELECTION).toString();
                    String netScore = parser.getValue(e, TAG_JUDICIOUS_ELIMINATION).toString();


                    HashMap<String, String> map = new HashMap<String, String>();

                    map.put(TAG_GROUP_NAME, serialnumber);
                    map.put(TAG_ABSOLUTE_ATTEMPTS, section);
                    map.put(TAG_ABSOLUTE_CORRECT, corrects);
                    map.put(TAG_JUDICIOUS_SELECTION, incorrects);
                    map.put(TAG_JUDICIOUS_ELIMINATION, netScore);

                    // adding HashList to ArrayList
                    list.add(map);
                }


            } catch (final Exception e) {
                // Toasts are shown from the UI thread, so the error message is posted there from
                // the background thread.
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
}
