/*
 * Holds the table and column names for the category and topic tables, so the schema SQL and any
 * queries take their names from one place.
 */
package com.dradedex.learngurung.data;

import android.provider.BaseColumns;

public class Contract {

    /**
     * The private constructor stops instantiation, since the class only groups constants.
     */
    private Contract(){}

    /*Inner class that defines constant values for category table*/
    public static final class CategoryEntry implements BaseColumns{

        public final static String CATEGORY_TABLE_NAME = "category";

        /**
         * Aliasing BaseColumns._ID keeps the key column named _id, which Android's CursorAdapter
         * classes expect.
         */
        public final static String COLUMN_CATEGORY_ID = BaseColumns._ID;
        public final static String COLUMN_CATEGORY_NAME = "name";
        public final static String COLUMN_CATEGORY_URL = "url";
        public final static String COLUMN_CATEGORY_LEVEL = "level";
        public final static String COLUMN_CATEGORY_UPDATE_COUNT = "updateCount";
    }

    /*Inner class that defines constant values for topic table*/
    public static final class TopicEntry implements BaseColumns{
        public final static String TOPIC_TABLE_NAME = "topic";

        public final static String COLUMN_TOPIC_ID = BaseColumns._ID;
        public final static String COLUMN_TOPIC_IN_ENGLISH = "inEnglish";
        public final static String COLUMN_TOPIC_IN_NEPALI = "inNepali";
        public final static String COLUMN_TOPIC_IN_GURUNG = "inGurung";
        public final static String COLUMN_TOPIC_IN_ROMAN = "inRoman";
        /**
         * Both tables use the column name level, which cannot clash because the tables are
         * separate.
         */
        public final static String COLUMN_TOPIC_LEVEL = "level";
    }
}
