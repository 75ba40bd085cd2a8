/*
 * Creates and opens the app's SQLite database through SQLiteOpenHelper, which calls onCreate only
 * when the database file does not exist yet. onCreate builds the category and topic tables from
 * the names in Contract, so those constants and this SQL must stay in step. A schema change
 * requires raising DATABASE_VERSION so that the helper calls onUpgrade on existing installs.
 */
package com.dradedex.learngurung.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {

    //Database Info
    private static final String DB_NAME = "LearnGurung.db";
    private static final int DATABASE_VERSION = 1;

    public DBHelper(Context context){
        // A null factory selects the default cursor factory. The file is opened lazily, on the
        // first call to getReadableDatabase or getWritableDatabase.
        super(context, DB_NAME, null, DATABASE_VERSION);
    }

    /**
     * AUTOINCREMENT ids are never reused after rows are deleted.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        //String for creating category table
        String CREATE_CATEGORY_TABLE = "CREATE TABLE " + Contract.CategoryEntry.CATEGORY_TABLE_NAME + "( " +
                Contract.CategoryEntry.COLUMN_CATEGORY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                Contract.CategoryEntry.COLUMN_CATEGORY_NAME + " TEXT, " +
                Contract.CategoryEntry.COLUMN_CATEGORY_URL + " TEXT, " +
                Contract.CategoryEntry.COLUMN_CATEGORY_LEVEL + " INTEGER, " +
                Contract.CategoryEntry.COLUMN_CATEGORY_UPDATE_COUNT + " INTEGER);";

        //String for creating topic table
        String CREATE_TOPIC_TABLE = "CREATE TABLE " + Contract.TopicEntry.TOPIC_TABLE_NAME + "( " +
                Contract.TopicEntry.COLUMN_TOPIC_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                Contract.TopicEntry.COLUMN_TOPIC_IN_ENGLISH + " TEXT, " +
                Contract.TopicEntry.COLUMN_TOPIC_IN_NEPALI + " TEXT, " +
                Contract.TopicEntry.COLUMN_TOPIC_IN_GURUNG + " TEXT, " +
                Contract.TopicEntry.COLUMN_TOPIC_IN_ROMAN + " TEXT, " +
                Contract.TopicEntry.COLUMN_TOPIC_LEVEL + " INTEGER);";

        //executing sql code to create the tables
        db.execSQL(CREATE_CATEGORY_TABLE);
        // SQLiteOpenHelper runs onCreate inside a transaction, so if either statement fails,
        // neither table is kept.
        db.execSQL(CREATE_TOPIC_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
