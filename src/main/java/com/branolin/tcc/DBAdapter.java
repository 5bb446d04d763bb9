/*
 * Stores and reads quiz questions in one on-device SQLite database, where each test or GK quiz
 * lives in its own table named by the caller. After construction, open() must run before any other
 * call, because it is what sets the db handle that every later method uses. Callers first create a
 * table by passing a complete CREATE statement to a create_table_* method. They then fill it with
 * insertValueText or insertValueByte and read it back as lists of column-name-keyed maps. Text
 * fields and image blobs are read by separate queries (getRecords and getRecords2), each returning
 * rows newest id first. Tables are removed through the delete and drop methods.
 */
package com.branolin.tcc;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;

public class DBAdapter {
	
	/**
	 * Row id column that getRecords and getRecords2 sort on; no insert method writes it, so the
	 * table definition must fill it, and getRecords reads it but leaves it out of each map.
	 */
	static final String KEY_ROWID = "id";
	static final String KEY_QUESTION_ID = "QuestionID";
	static final String KEY_HAS_QUESTION_TEXT = "HasQuestionText";
	static final String KEY_QUESTION_TEXT = "QuestionText";
	static final String KEY_QUESTION = "Question";
	static final String KEY_HAS_QUESTION_IMAGE1 = "HasQuestionImage1";
	static final String KEY_HAS_QUESTION_IMAGE2 = "HasQuestionImage2";
	static final String KEY_HAS_QUESTION_IMAGE3 = "HasQuestionImage3";
	static final String KEY_HAS_QTIMG = "HasQTIMG";
	static final String KEY_HAS_OPTION_IMAGE1 = "HasOptionImg1";
	static final String KEY_OPTION1 = "Option1";
	static final String KEY_HAS_OPTION_IMAGE2 = "HasOptionImg2";
	static final String KEY_OPTION2 = "Option2";
	static final String KEY_HAS_OPTION_IMAGE3 = "HasOptionImg3";
	static final String KEY_OPTION3 = "Option3";
	static final String KEY_HAS_OPTION_IMAGE4 = "HasOptionImg4";
	static final String KEY_OPTION4 = "Option4";
	static final String KEY_ENABLE_OPTION5 = "EnableOption5";
	static final String KEY_HAS_OPTION_IMAGE5 = "HasOptionImg5";
	static final String KEY_OPTION5 = "Option5";
	static final String KEY_ENABLE_OPTION6 = "EnableOption6";
	static final String KEY_HAS_OPTION_IMAGE6 = "HasOptionImg6";
	static final String KEY_OPTION6 = "Option6";
	static final String KEY_CORRECT_ANSWER = "CorrectAnswer";
	static final String KEY_MARKS = "Marks";
	static final String KEY_N_MARKS = "NMark";
	static final String KEY_SUBJECT_ID = "SubjectID";
	static final String KEY_ANSWER_EXPLAIN = "AnswerExplan";
	static final String KEY_HAS_ANSWER_IMG1 = "HasAnswerImg1";
	static final String KEY_HAS_ANSWER_IMG2 = "HasAnswerImg2";
	
	
	/**
	 * Blob column names for the images of the question, options and answer explanation, written by
	 * insertValueByte and read by getRecords2.
	 */
	static final String KEY_QIMG1 = "Qimg1";
	static final String KEY_QIMG2 = "Qimg2";
	static final String KEY_QIMG3 = "Qimg3";
	static final String KEY_QTIMG = "QTIMG";
	static final String KEY_OPTION1_IMAGE = "Option1Img";
	static final String KEY_OPTION2_IMAGE = "Option2Img";
	static final String KEY_OPTION3_IMAGE = "Option3Img";
	static final String KEY_OPTION4_IMAGE = "Option4Img";
	static final String KEY_OPTION5_IMAGE = "Option5Img";
	static final String KEY_OPTION6_IMAGE = "Option6Img";
	static final String KEY_ANSWER_EXP_IMG1 = "AnswerExpImg1";
	static final String KEY_ANSWER_EXP_IMG2 = "AnswerExpImg2";
	
	//Keys for GK test tables
	static final String KEY_GK_ROWID = "RowId";
	/**
	 * Column that deleteContact2 matches on to delete GK rows.
	 */
	static final String KEY_ID_QUS = "GKQuestionID";
	static final String KEY_DataId = "DataId";
	/**
	 * Holds the same column name as KEY_QUESTION, so the main and GK tables share a "Question"
	 * column name.
	 */
	static final String KEY_Question = "Question";
	static final String KEY_OptionA = "OptionA";
	static final String KEY_OptionB = "OptionB";	
	static final String KEY_OptionC = "OptionC";
	static final String KEY_OptionD = "OptionD";
	static final String KEY_Answer = "Answer";

	
	/**
	 * Log tag used when onUpgrade writes its warning.
	 */
	static final String TAG = "DBAdapter";
	
	
	
	
	
	/**
	 * Name of the database file that SQLiteOpenHelper opens or creates in the app's private
	 * storage.
	 */
	static final String DATABASE_NAME = "db_test";
	/**
	 * SQLiteOpenHelper compares this with the version stored in the file and calls onUpgrade when
	 * the stored one is lower.
	 */
	static final int DATABASE_VERSION = 1;
	

	
	

	
	/**
	 * Kept so that open() can build a new helper on each call.
	 */
	final Context context;
	
	/**
	 * Replaced by each open() call; close() closes whichever helper was built last.
	 */
	DatabaseHelper DBHelper;
	/**
	 * Stays null until open() runs, so calling any query, insert, delete or create method before
	 * open() throws NullPointerException.
	 */
	SQLiteDatabase db;
	/**
	 * Column name placed before " DESC" in the ORDER BY of getRecords and getRecords2; with ids 1,
	 * 2, 3, rows come back as 3, 2, 1.
	 */
	String order_by=KEY_ROWID;					//order by variable to sort the records
	String gkorder_by=KEY_GK_ROWID;	
	
	/**
	 * Thirty column names: the id, followed by the 29 text columns in the same order as the
	 * parameters of the long insertValueText; the queried table must have every one of them or the
	 * query fails.
	 */
	String col_text[]={KEY_ROWID,KEY_QUESTION_ID,KEY_HAS_QUESTION_TEXT,KEY_QUESTION_TEXT,KEY_QUESTION,KEY_HAS_QUESTION_IMAGE1,KEY_HAS_QUESTION_IMAGE2,KEY_HAS_QUESTION_IMAGE3,KEY_HAS_QTIMG,KEY_HAS_OPTION_IMAGE1,KEY_OPTION1,KEY_HAS_OPTION_IMAGE2,KEY_OPTION2,KEY_HAS_OPTION_IMAGE3,KEY_OPTION3,KEY_HAS_OPTION_IMAGE4,KEY_OPTION4,KEY_ENABLE_OPTION5,KEY_HAS_OPTION_IMAGE5,KEY_OPTION5,KEY_ENABLE_OPTION6,KEY_HAS_OPTION_IMAGE6,KEY_OPTION6,KEY_CORRECT_ANSWER,KEY_MARKS,KEY_N_MARKS,KEY_SUBJECT_ID,KEY_ANSWER_EXPLAIN,KEY_HAS_ANSWER_IMG1,KEY_HAS_ANSWER_IMG2};			//column names in list
	/**
	 * Twelve blob columns queried by getRecords2; the question id is not among them.
	 */
	String col_byte[]={KEY_QIMG1,KEY_QIMG2,KEY_QIMG3,KEY_QTIMG,KEY_OPTION1_IMAGE,KEY_OPTION2_IMAGE,KEY_OPTION3_IMAGE,KEY_OPTION4_IMAGE,KEY_OPTION5_IMAGE,KEY_OPTION6_IMAGE,KEY_ANSWER_EXP_IMG1,KEY_ANSWER_EXP_IMG2};//column names in byte
	/**
	 * Nine GK columns; unlike the main text list, the row id is copied into each GK map.
	 */
	String gk_col_text[]={KEY_GK_ROWID,KEY_ID_QUS,KEY_DataId,KEY_Question,KEY_OptionA,KEY_OptionB,KEY_OptionC,KEY_OptionD,KEY_Answer};//GK column names in text

	
	/**
	 * getRecords, getRecords_gk_test and getRecords2 start a new list on each call.
	 */
	ArrayList<HashMap<String, String>> testList = new ArrayList<HashMap<String, String>>();//all text values will be stored in it
	/**
	 * Holds the most recent getRecords2 result.
	 */
	ArrayList<HashMap<String, byte[]>> testList2 = new ArrayList<HashMap<String, byte[]>>();//all byte values will be stored in it
	/**
	 * Holds the most recent getRecords_gk_test result.
	 */
	ArrayList<HashMap<String, String>> gk_test_List = new ArrayList<HashMap<String, String>>();//all text values will be stored in it
	
	

	/**
	 * Only builds the helper; no database is opened here.
	 */
	public DBAdapter(Context ctx)

	{

		this.context = ctx;

		DBHelper = new DatabaseHelper(context);

	}

	

	

	/**
	 * Supplies the name and version for opening the file; it defines no tables itself.
	 */
	private static class DatabaseHelper extends SQLiteOpenHelper
	
	{

		DatabaseHelper(Context context)
		
		{
		
			// A null cursor factory makes SQLite use its default cursor class.
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		
		}

		/**
		 * Creates nothing, so a fresh database file has no tables until a create_table_* method
		 * runs.
		 */
		@Override
		
		public void onCreate(SQLiteDatabase db)
		
		{


		}

		@Override
		
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
		
		{
		
			// Logged at warning level before anything is dropped.
			Log.w(TAG, "Upgrading database from version " + oldVersion + " to "
		
					+ newVersion + ", which will destroy all old data");
		
			// Removes only the table named diary; tables created through create_table_* are kept
			// across an upgrade.
			db.execSQL("DROP TABLE IF EXISTS diary");
		
			// Re-runs the empty onCreate, so no table is rebuilt after the drop.
			onCreate(db);

		}

	}
	

	//---opens the database---

	public DBAdapter open() throws SQLException

	{
		
		// Each call builds a new helper, replacing the one made in the constructor.
		DBHelper = new DatabaseHelper(context);
		// Opens the file for reading and writing, creating it if missing; SQLite raises an
		// exception if the file cannot be opened.
		db = DBHelper.getWritableDatabase();

		// Returning this allows new DBAdapter(ctx).open() in one expression.
		return this;

	}

	//---closes the database---    

	public void close()

	{

		// Closes the database opened by the latest helper; db still refers to it afterwards, so
		// open() must run again before further use.
		DBHelper.close();

	}
	
	
	/**
	 * Runs the caller's full SQL statement, which is meant to create a table holding the col_text
	 * columns.
	 */
	public void create_table_text(String my_table)
	{
		try
		{
			// Runs the caller's string unchanged, so any SQL statement it holds is executed.
			db.execSQL(my_table);
			
		}
		catch (SQLException e) 
        {
			// The error is only printed, so callers get no signal when creation fails and later
			// inserts into the missing table fail.
			e.printStackTrace();
           
       }
	} 
	
	/**
	 * Same behaviour as create_table_text; the caller's SQL is expected to define the gk_col_text
	 * columns.
	 */
	public void create_table_gk_text(String my_table)
	{
		try
		{
			db.execSQL(my_table);
			
		}
		catch (SQLException e) 
        {
			e.printStackTrace();
           
		}
	} 
	/**
	 * Same behaviour again, for a table holding QuestionID and the col_byte blob columns.
	 */
	public void create_table_byte(String my_table)
	{
		try
		{
			db.execSQL(my_table);
			
		}
		catch (SQLException e) 
        {
			e.printStackTrace();
          
       }
		
	} 
	

//---insert a contact into the database in text format---

	public long insertValueText(String test_name,String QuestionID,String 	HasQuestionText,String QuestionText,String Question,String HasQuestionImage1,String 	HasQuestionImage2,String 	HasQuestionImage3,String HasQTIMG,String HasOptionImg1,String Option1,String HasOptionImg2,String Option2,String 	HasOptionImg3,String 	Option3,String HasOptionImg4,String Option4,String EnableOption5,String 	HasOptionImg5,String Option5,String EnableOption6,String 	HasOptionImg6,String Option6,String CorrectAnswer,String Marks,String NMark,String SubjectID,String AnswerExplan,String 	HasAnswerImg1,String 	HasAnswerImg2)
	{
		
		// Every one of the 29 values goes into this ContentValues under its column name, and the
		// id column is left for the table to fill.
		ContentValues initialValues = new ContentValues();
		
		initialValues.put(KEY_QUESTION_ID, QuestionID);
		initialValues.put(KEY_HAS_QUESTION_TEXT, HasQuestionText);		
		initialValues.put(KEY_QUESTION_TEXT, QuestionText);
		initialValues.put(KEY_QUESTION, Question);
		initialValues.put(KEY_HAS_QUESTION_IMAGE1, HasQuestionImage1);
		initialValues.put(KEY_HAS_QUESTION_IMAGE2, HasQuestionImage2);		
		initialValues.put(KEY_HAS_QUESTION_IMAGE3, HasQuestionImage3);
		initialValues.put(KEY_HAS_QTIMG, HasQTIMG);
		initialValues.put(KEY_HAS_OPTION_IMAGE1, HasOptionImg1);		
		initialValues.put(KEY_OPTION1, Option1);
		initialValues.put(KEY_HAS_OPTION_IMAGE2, HasOptionImg2);
		initialValues.put(KEY_OPTION2, Option2);		
		initialValues.put(KEY_HAS_OPTION_IMAGE3, HasOptionImg3);
		initialValues.put(KEY_OPTION3, Option3);
		initialValues.put(KEY_HAS_OPTION_IMAGE4, HasOptionImg4);		
		initialValues.put(KEY_OPTION4, Option4);
		initialValues.put(KEY_ENABLE_OPTION5, EnableOption5);
		initialValues.put(KEY_HAS_OPTION_IMAGE5, HasOptionImg5);		
		initialValues.put(KEY_OPTION5, Option5);
		initialValues.put(KEY_ENABLE_OPTION6, EnableOption6);
		initialValues.put(KEY_HAS_OPTION_IMAGE6, HasOptionImg6);		
		initialValues.put(KEY_OPTION6, Option6);
		initialValues.put(KEY_CORRECT_ANSWER, CorrectAnswer);
		initialValues.put(KEY_MARKS, Marks);		
		initialValues.put(KEY_N_MARKS, NMark);
		initialValues.put(KEY_SUBJECT_ID, SubjectID);
		initialValues.put(KEY_ANSWER_EXPLAIN, AnswerExplan);		
		initialValues.put(KEY_HAS_ANSWER_IMG1, HasAnswerImg1);
		initialValues.put(KEY_HAS_ANSWER_IMG2, HasAnswerImg2);					
		// Returns the new row id, or -1 when SQLite rejects the row, for example because the table
		// does not exist.
		return db.insert(test_name, null, initialValues);

	}
	
	//---insert a GK record into the database in text format---

	public long insertValueText(String gk_test_name,String GKQuestionID,String DataId,String Question,String OptionA,String OptionB,String OptionC,String OptionD,String Answer)
	{
		
		// Overload told apart from the 30-argument version by its nine String parameters; RowId is
		// not set here.
		ContentValues initialValues = new ContentValues();
		
		initialValues.put(KEY_ID_QUS, GKQuestionID);
		initialValues.put(KEY_DataId, DataId);		
		initialValues.put(KEY_Question, Question);
		initialValues.put(KEY_OptionA, OptionA);
		initialValues.put(KEY_OptionB, OptionB);
		initialValues.put(KEY_OptionC, OptionC);		
		initialValues.put(KEY_OptionD, OptionD);
		initialValues.put(KEY_Answer, Answer);					
		// Returns the new row id, or -1 on failure, like the other insert.
		return db.insert(gk_test_name, null, initialValues);

	}
	
	

	//---insert a contact into the database in byte format---

	public long insertValueByte(String test_name,String QuestionID,byte[] Qimg1,byte[] Qimg2,byte[] Qimg3,byte[] 	QTIMG,byte[] 	Option1Img,byte[] Option2Img,byte[] 	Option3Img,byte[] Option4Img,byte[] 	Option5Img,byte[] Option6Img,byte[] 	AnswerExpImg1,byte[] 	AnswerExpImg2)
	{
		
		// Stores the question id beside the twelve image blobs, so each image row can be tied back
		// to its question.
		ContentValues initialValues = new ContentValues();
		
		// The question id is written here but is not returned by getRecords2.
		initialValues.put(KEY_QUESTION_ID, QuestionID);		
		initialValues.put(KEY_QIMG1, Qimg1);
		initialValues.put(KEY_QIMG2, Qimg2);
		initialValues.put(KEY_QIMG3, Qimg3);
		initialValues.put(KEY_QTIMG, QTIMG);
		initialValues.put(KEY_OPTION1_IMAGE, Option1Img);		
		initialValues.put(KEY_OPTION2_IMAGE, Option2Img);
		initialValues.put(KEY_OPTION3_IMAGE, Option3Img);
		initialValues.put(KEY_OPTION4_IMAGE, Option4Img);
		initialValues.put(KEY_OPTION5_IMAGE, Option5Img);		
		initialValues.put(KEY_OPTION6_IMAGE, Option6Img);
		initialValues.put(KEY_ANSWER_EXP_IMG1, AnswerExpImg1);		
		initialValues.put(KEY_ANSWER_EXP_IMG2, AnswerExpImg2);
	
		// A null array passed for any image is stored as SQL NULL.
		return db.insert(test_name, null, initialValues);

	}
	
	
	//---retrieves all the records in text format---

	public ArrayList<HashMap<String, String>> getRecords(String test_name)
	{
		
		// A new list on each call, so a list returned earlier is not changed by later reads.
		testList = new ArrayList<HashMap<String, String>>();
		// Reads all rows with no WHERE clause, newest id first.
		Cursor c = db.query(test_name, col_text, null, null, null, null,order_by+" DESC");//order by variable to sort record according to particular column. DESC in descending order
		// Position of the id column; it is read here but never copied into the maps.
		int id = c.getColumnIndex(KEY_ROWID);
		int QuestionID_pos = c.getColumnIndex(KEY_QUESTION_ID);
		int HasQuestionText_pos = c.getColumnIndex(KEY_HAS_QUESTION_TEXT);
		int QuestionText_pos = c.getColumnIndex(KEY_QUESTION_TEXT);
		int Question_pos = c.getColumnIndex(KEY_QUESTION);
		int HasQuestionImage1_pos = c.getColumnIndex(KEY_HAS_QUESTION_IMAGE1);
		int HasQuestionImage2_pos = c.getColumnIndex(KEY_HAS_QUESTION_IMAGE2);
		int HasQuestionImage3_pos = c.getColumnIndex(KEY_HAS_QUESTION_IMAGE3);
		int HasQTIMG_pos = c.getColumnIndex(KEY_HAS_QTIMG);
		int HasOptionImg1_pos = c.getColumnIndex(KEY_HAS_OPTION_IMAGE1);
		int Option1_pos = c.getColumnIndex(KEY_OPTION1);
		int HasOptionImg2_pos = c.getColumnIndex(KEY_HAS_OPTION_IMAGE2);
		int Option2_pos = c.getColumnIndex(KEY_OPTION2);
		int HasOptionImg3_pos = c.getColumnIndex(KEY_HAS_OPTION_IMAGE3);
		int Option3_pos = c.getColumnIndex(KEY_OPTION3);
		int HasOptionImg4_pos = c.getColumnIndex(KEY_HAS_OPTION_IMAGE4);
		int Option4_pos = c.getColumnIndex(KEY_OPTION4);
		int EnableOption5_pos = c.getColumnIndex(KEY_ENABLE_OPTION5);
		int HasOptionImg5_pos = c.getColumnIndex(KEY_HAS_OPTION_IMAGE5);
		int Option5_pos = c.getColumnIndex(KEY_OPTION5);
		int EnableOption6_pos = c.getColumnIndex(KEY_ENABLE_OPTION6);
		int HasOptionImg6_pos = c.getColumnIndex(KEY_HAS_OPTION_IMAGE6);
		int Option6_pos = c.getColumnIndex(KEY_OPTION6);
		int CorrectAnswer_pos = c.getColumnIndex(KEY_CORRECT_ANSWER);
		int Marks_pos = c.getColumnIndex(KEY_MARKS);
		int NMark_pos = c.getColumnIndex(KEY_N_MARKS);
		int SubjectID_pos = c.getColumnIndex(KEY_SUBJECT_ID);
		int AnswerExplan_pos = c.getColumnIndex(KEY_ANSWER_EXPLAIN);
		int HasAnswerImg1_pos = c.getColumnIndex(KEY_HAS_ANSWER_IMG1);
		int HasAnswerImg2_pos = c.getColumnIndex(KEY_HAS_ANSWER_IMG2);
	
		
		// On an empty table moveToFirst fails and isAfterLast is already true, so the loop body is
		// skipped and an empty list is returned.
		for (c.moveToFirst(); !(c.isAfterLast()); c.moveToNext())
		
		{			
			
			// getString returns null for a SQL NULL, and that null is stored in the map as it is.
			String QuestionID=c.getString(QuestionID_pos);
			String HasQuestionText=c.getString(HasQuestionText_pos);
			String QuestionText=c.getString(QuestionText_pos);
			String Question=c.getString(Question_pos);
			String HasQuestionImage1=c.getString(HasQuestionImage1_pos);
			String HasQuestionImage2=c.getString(HasQuestionImage2_pos);
			String HasQuestionImage3=c.getString(HasQuestionImage3_pos);
			String HasQTIMG=c.getString(HasQTIMG_pos);
			String HasOptionImg1=c.getString(HasOptionImg1_pos);
			String Option1=c.getString(Option1_pos);
			String HasOptionImg2=c.getString(HasOptionImg2_pos);
			String Option2=c.getString(Option2_pos);
			String HasOptionImg3=c.getString(HasOptionImg3_pos);
			String Option3=c.getString(Option3_pos);
			String HasOptionImg4=c.getString(HasOptionImg4_pos);
			String Option4=c.getString(Option4_pos);
			String EnableOption5=c.getString(EnableOption5_pos);
			String HasOptionImg5=c.getString(HasOptionImg5_pos);
			String Option5=c.getString(Option5_pos);
			String EnableOption6=c.getString(EnableOption6_pos);
			String HasOptionImg6=c.getString(HasOptionImg6_pos);
			String Option6=c.getString(Option6_pos);
			String CorrectAnswer=c.getString(CorrectAnswer_pos);
			String Marks=c.getString(Marks_pos);
			String NMark=c.getString(NMark_pos);
			String SubjectID=c.getString(SubjectID_pos);
			String AnswerExplan=c.getString(AnswerExplan_pos);
			String HasAnswerImg1=c.getString(HasAnswerImg1_pos);
			String HasAnswerImg2=c.getString(HasAnswerImg2_pos);
			
		
			
			// One new map per row, so rows never share keys; each key is the column name.
			HashMap<String, String> map = new HashMap<String, String>();

			
			map.put(KEY_QUESTION_ID,QuestionID);
			map.put(KEY_HAS_QUESTION_TEXT,HasQuestionText);
			map.put(KEY_QUESTION_TEXT,QuestionText);
			map.put(KEY_QUESTION,Question);
			map.put(KEY_HAS_QUESTION_IMAGE1,HasQuestionImage1);
			map.put(KEY_HAS_QUESTION_IMAGE2,HasQuestionImage2);
			map.put(KEY_HAS_QUESTION_IMAGE3,HasQuestionImage3);
			map.put(KEY_HAS_QTIMG,HasQTIMG);
			map.put(KEY_HAS_OPTION_IMAGE1,HasOptionImg1);
			map.put(KEY_OPTION1,Option1);
			map.put(KEY_HAS_OPTION_IMAGE2,HasOptionImg2);
			map.put(KEY_OPTION2,Option2);
			map.put(KEY_HAS_OPTION_IMAGE3,HasOptionImg3);
			map.put(KEY_OPTION3,Option3);
			map.put(KEY_HAS_OPTION_IMAGE4,HasOptionImg4);
			map.put(KEY_OPTION4,Option4);
			map.put(KEY_ENABLE_OPTION5,EnableOption5);
			map.put(KEY_HAS_OPTION_IMAGE5,HasOptionImg5);
			map.put(KEY_OPTION5,Option5);
			map.put(KEY_ENABLE_OPTION6,EnableOption6);
			map.put(KEY_HAS_OPTION_IMAGE6,HasOptionImg6);
			map.put(KEY_OPTION6,Option6);
			map.put(KEY_CORRECT_ANSWER,CorrectAnswer);
			map.put(KEY_MARKS,Marks);
			map.put(KEY_N_MARKS,NMark);
			map.put(KEY_SUBJECT_ID,SubjectID);
			map.put(KEY_ANSWER_EXPLAIN,AnswerExplan);
			map.put(KEY_HAS_ANSWER_IMG1,HasAnswerImg1);
			map.put(KEY_HAS_ANSWER_IMG2,HasAnswerImg2);
			
			testList.add(map);

		}
		
		// The cursor is closed before returning, so all data must already be copied into the maps.
		c.close();
		return testList;

	}
	//---retrieves all the GK records in text format---

		public ArrayList<HashMap<String, String>> getRecords_gk_test(String gk_test_name)
		{
			// A new list each call, like testList in getRecords.
			gk_test_List = new ArrayList<HashMap<String, String>>();
			// Reads every GK row, sorted by RowId descending.
			Cursor c = db.query(gk_test_name, gk_col_text, null, null, null, null,gkorder_by+" DESC");//order by variable to sort record according to particular column. DESC in descending order
			int id = c.getColumnIndex(KEY_GK_ROWID);
			int id_pos_gk = c.getColumnIndex(KEY_ID_QUS);
			int QuestionDataId_pos = c.getColumnIndex(KEY_DataId);
			int Question_pos = c.getColumnIndex(KEY_Question);
			int OptionA_pos = c.getColumnIndex(KEY_OptionA);
			int OptionB_pos = c.getColumnIndex(KEY_OptionB);
			int OptionC_pos = c.getColumnIndex(KEY_OptionC);
			int OptionD_pos = c.getColumnIndex(KEY_OptionD);
			int Answer_pos = c.getColumnIndex(KEY_Answer);
		
			
			for (c.moveToFirst(); !(c.isAfterLast()); c.moveToNext())
			
			{			
				// Unlike getRecords, the row id is read and kept in the map.
				String RowID=c.getString(id);
				String QuestionID=c.getString(id_pos_gk);
				String QuestionDataId=c.getString(QuestionDataId_pos);
				String Question=c.getString(Question_pos);
				String OptionA=c.getString(OptionA_pos);
				String OptionB=c.getString(OptionB_pos);
				String OptionC=c.getString(OptionC_pos);
				String OptionD=c.getString(OptionD_pos);
				String Answer=c.getString(Answer_pos);
				
				HashMap<String, String> map = new HashMap<String, String>();

				map.put(KEY_GK_ROWID,RowID);
				map.put(KEY_ID_QUS,QuestionID);
				map.put(KEY_DataId,QuestionDataId);
				map.put(KEY_Question,Question);
				map.put(KEY_OptionA,OptionA);
				map.put(KEY_OptionB,OptionB);
				map.put(KEY_OptionC,OptionC);
				map.put(KEY_OptionD,OptionD);
				map.put(KEY_Answer,Answer);
			
				gk_test_List.add(map);

			}
			
			// Closed only after every row has been copied into its map.
			c.close();
			return gk_test_List;

		}

	//---retrieves all the records in byte format---

	public ArrayList<HashMap<String, byte[]>> getRecords2(String test_name)
	{
		
		// A new list each call, so earlier results stay as they were.
		testList2 = new ArrayList<HashMap<String, byte[]>>();
		// ORDER BY uses id even though id is not among the selected columns; SQLite allows sorting
		// on a column that is not selected.
		Cursor c = db.query(test_name, col_byte, null, null, null, null,order_by+" DESC");//order by variable to sort record according to particular column. DESC in descending order
		
		// Each index comes from col_byte, so all twelve columns are present in the cursor.
		int Qimg1_pos = c.getColumnIndex(KEY_QIMG1);
		int Qimg2_pos = c.getColumnIndex(KEY_QIMG2);
		int Qimg3_pos = c.getColumnIndex(KEY_QIMG3);
		int QTIMG_pos = c.getColumnIndex(KEY_QTIMG);
		int Option1Img_pos = c.getColumnIndex (KEY_OPTION1_IMAGE);
		int Option2Img_pos = c.getColumnIndex(KEY_OPTION2_IMAGE);
		int Option3Img_pos = c.getColumnIndex(KEY_OPTION3_IMAGE);
		int Option4Img_pos = c.getColumnIndex(KEY_OPTION4_IMAGE);
		int Option5Img_pos = c.getColumnIndex(KEY_OPTION5_IMAGE);
		int Option6Img_pos = c.getColumnIndex(KEY_OPTION6_IMAGE);
		int AnswerExpImg1_pos = c.getColumnIndex(KEY_ANSWER_EXP_IMG1);
		int AnswerExpImg2_pos = c.getColumnIndex(KEY_ANSWER_EXP_IMG2);
		
		
	
		
		// Iterates rows newest-first; an empty table yields an empty list.
		for (c.moveToFirst(); !(c.isAfterLast()); c.moveToNext())
		
		{			
			
			// getBlob gives null for a column stored as NULL, such as a missing image.
			byte Qimg1[]=c.getBlob(Qimg1_pos);
			byte Qimg2[]=c.getBlob(Qimg2_pos);
			byte Qimg3[]=c.getBlob(Qimg3_pos);
			byte QTIMG[]=c.getBlob(QTIMG_pos);
			byte Option1Img[]=c.getBlob(Option1Img_pos);
			byte Option2Img[]=c.getBlob(Option2Img_pos);
			byte Option3Img[]=c.getBlob(Option3Img_pos);
			byte Option4Img[]=c.getBlob(Option4Img_pos);
			byte Option5Img[]=c.getBlob(Option5Img_pos);
			byte Option6Img[]=c.getBlob(Option6Img_pos);
			byte AnswerExpImg1[]=c.getBlob(AnswerExpImg1_pos);
			byte AnswerExpImg2[]=c.getBlob(AnswerExpImg2_pos);
			
			// Has no question id, so callers can only pair it with getRecords output by list
			// position.
			HashMap<String, byte[]> map2 = new HashMap<String,byte[]>();

			map2.put(KEY_QIMG1,Qimg1);
			map2.put(KEY_QIMG2,Qimg2);
			map2.put(KEY_QIMG3,Qimg3);
			map2.put(KEY_QTIMG,QTIMG);
			map2.put(KEY_OPTION1_IMAGE,Option1Img);
			map2.put(KEY_OPTION2_IMAGE,Option2Img);
			map2.put(KEY_OPTION3_IMAGE,Option3Img);
			map2.put(KEY_OPTION4_IMAGE,Option4Img);
			map2.put(KEY_OPTION5_IMAGE,Option5Img);
			map2.put(KEY_OPTION6_IMAGE,Option6Img);		
			map2.put(KEY_ANSWER_EXP_IMG1,AnswerExpImg1);	
			map2.put(KEY_ANSWER_EXP_IMG2,AnswerExpImg2);						
			
			testList2.add(map2);

		}
		
		// The cursor is closed after all rows have been copied.
		c.close();
		return testList2;

	}


	//---deletes a particular contact---

	public boolean deleteContact1(String test_name,String question_id)
	{
		// a null id matches no row
		if (question_id == null) return false;
		// Deletes every row with this QuestionID: if two rows share "Q5", delete returns 2 and the
		// result is true; no match returns 0 and false.
		return db.delete(test_name, KEY_QUESTION_ID + "=?", new String[]{question_id}) > 0;
	
	}
	/**
	 * Same pattern as deleteContact1, but matches GKQuestionID for the GK tables.
	 */
	public boolean deleteContact2(String test_name,String question_id)
	{
		// a null id matches no row
		if (question_id == null) return false;
		// The id is bound as a ? argument, so its text is never parsed as SQL.
		return db.delete(test_name, KEY_ID_QUS + "=?", new String[]{question_id}) > 0;

	}
	//---drops a table---

    public void deletetable(String value) 
    {
    	
                // A SQL failure is printed and swallowed, so the caller learns nothing about it.
                try 
                {
                        // The name sits inside single quotes, and IF EXISTS makes a missing table
                        // a no-op rather than an error.
                        db.execSQL("DROP TABLE IF EXISTS '" + value + "'");
                } 
                
                catch (SQLException ex)
                
                {
                
                	ex.printStackTrace();
                
                }
   
    }
    /**
     * Works exactly like deletetable and is meant for GK tables.
     */
    public void deletetable_gk(String value) 
    {
    	
                try 
                {
                        // Same quoted DROP TABLE IF EXISTS as in deletetable.
                        db.execSQL("DROP TABLE IF EXISTS '" + value + "'");
                } 
                
                catch (SQLException ex)
                
                {
                
                	ex.printStackTrace();
                
                }
   
    }

}
