/*
 * Holds the table and column names shared by the local SQLite code: one table for downloads and
 * one for courses. Queries and schema code refer to these constants, so a column is renamed in a
 * single place.
 */
package com.ixnelin.ixinghui.datasqlite.database;

public class DataBaseConfig {

    public static final String TABLE_DOWN = "table_down_a";
    public static final String TABLE_COURSE = "table_course_b";

    public static final String ID = "id";
    /**
     * Has the same value as ID, so both constants name the same "id" column.
     */
    public static final String MAINID = "id";
    public static final String DOWN_ID = "down_id";
    public static final String ISPAY = "ispay";
    public static final String DOWN_STATE = "down_state";
    public static final String DOWN_NAME = "down_name";
    public static final String DOWN_FILE_SIZE = "down_file_size";
    public static final String DOWN_FILE_SIZE_ING = "down_file_size_ing";
    public static final String DOWN_FILE_URL = "down_file_url";

    public static final String DOWN_LISTNUM = "listnum";
    public static final String COURSE_NUM = "course_number";

    public static final String DOWN_ALLTIME = "alltime";
    public static final String DOWN_FATHERID = "down_father";
    public static final String DOWN_SORTID = "down_sortid";
    /**
     * Same column name as USER_ID.
     */
    public static final String DOWN_USERID = "user_id";


    public static final String USER_ID = "user_id";
    public static final String COURSE_ID = "course_id";
    public static final String FATHER_ID = "father_id";
    public static final String IMAGE_URL = "courseimg_url";
    public static final String IMAGE_CIRCLEURL = "circleimg_url";
    public static final String COURSE_TITLE = "course_title";
    public static final String COURSE_SIZE = "course_size";


}
