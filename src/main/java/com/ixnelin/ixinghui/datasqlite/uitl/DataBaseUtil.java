/*
 * Stores downloaded lessons in table_down_a and downloaded courses in table_course_b through the
 * app-wide OperationDataBase, and maps rows back into Lesson and Course beans. Each database
 * method fetches the helper from MyApp and runs one insert, select, update or delete. Each select
 * closes its cursor and then the helper before returning. Rows are tagged at insert with the
 * current UserHelper user id; the per-user reads filter on that id, while the lesson lookups by
 * url or id do not. The database methods are static synchronized, so they lock the class and run
 * one at a time.
 */
package com.ixnelin.ixinghui.datasqlite.uitl;

import android.database.Cursor;
import android.text.TextUtils;

import com.hyphenate.easeui.controller.UserHelper;
import com.ixnelin.ixinghui.MyApp;
import com.ixnelin.ixinghui.bean.Course;
import com.ixnelin.ixinghui.bean.Lesson;
import com.ixnelin.ixinghui.datasqlite.database.OperationDataBase;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class DataBaseUtil {

    /**
     * Instance field set when an object is built; the static methods below do not read it and
     * fetch their own helper instead.
     */
    OperationDataBase helper = MyApp.getOperationDataBase();


    /**
     * Each bean value is turned into text by string concatenation, so a null getter result is
     * stored as the text "null". The titles and values arrays pair up by position, so adding a
     * column means adding to both in the same slot.
     */
    public static synchronized void insertDown(Lesson bean) {
        String table = "table_down_a";
        OperationDataBase helper = MyApp.getOperationDataBase();
        String[] titles = {"down_id", "down_name", "down_file_url", "down_state", "down_file_size", "alltime", "father_id", "listnum", "down_sortid", "down_file_size_ing","user_id"};
        String[] values = {bean.getLessonId() + "", bean.getTitle() + "", bean.getMp3() + "", bean.downloadState + "", bean.getAudioSize() + "", bean.getDuration() + "", bean.getProductId() + "", bean.getListNum() + "", bean.getId() + "", bean.currentSize + "" ,UserHelper.getHelper().getUserId()+""};
        helper.insert(true, table, titles, values);

    }

    /**
     * Looks up a lesson by its file url across all users and returns null when no row matches.
     */
    public static synchronized Lesson getDownLoadByUrl(String DownloadUrl) {

        Lesson bean = null;

        // placeholder url so a null argument still yields a valid query
        if (DownloadUrl == null) {
            DownloadUrl = "http://app.example";

        }
        OperationDataBase helper = MyApp.getOperationDataBase();


        Cursor cursor = helper.select("table_down_a", new String[]{"*"}, "down_file_url = ? ",
                new String[]{DownloadUrl}, null, null, null, null);

        // A fresh cursor sits before the first row, so this reads only the first match; duplicate
        // urls beyond it are ignored.
        if (cursor.moveToNext()) {
            bean = new Lesson();
            bean.lessonId = cursor.getString(cursor.getColumnIndex("down_id"));
            bean.duration = cursor.getString(cursor.getColumnIndex("alltime"));
            bean.listNum = cursor.getString(cursor.getColumnIndex("listnum"));
            bean.title = cursor.getString(cursor.getColumnIndex("down_name"));
            bean.productId = cursor.getInt(cursor.getColumnIndex("father_id"));
            bean.mp3 = cursor.getString(cursor.getColumnIndex("down_file_url"));
            bean.downloadState = cursor.getInt(cursor.getColumnIndex("down_state"));
            bean.id = cursor.getInt(cursor.getColumnIndex("down_sortid"));
            // The insert fills this column from getAudioSize(), so here it comes back as
            // lessonSize.
            bean.lessonSize = cursor.getLong(cursor.getColumnIndex("down_file_size"));
            bean.currentSize = cursor.getLong(cursor.getColumnIndex("down_file_size_ing"));
        }
        // The cursor is closed before the helper so the helper is not closed while the cursor
        // still reads from it.
        cursor.close();
        helper.close();
        return bean;
    }

    /**
     * Same row-to-bean mapping as the url lookup, keyed on down_id and not filtered by user;
     * returns null when absent.
     */
    public static synchronized Lesson getDownLoadByid(String id) {

        Lesson bean = null;

        OperationDataBase helper = MyApp.getOperationDataBase();

        Cursor cursor = helper.select("table_down_a", new String[]{"*"}, "down_id = ? ",
                new String[]{id}, null, null, null, null);

        if (cursor.moveToNext()) {
            bean = new Lesson();
            bean.lessonId = cursor.getString(cursor.getColumnIndex("down_id"));
            bean.duration = cursor.getString(cursor.getColumnIndex("alltime"));
            bean.listNum = cursor.getString(cursor.getColumnIndex("listnum"));

            bean.title = cursor.getString(cursor.getColumnIndex("down_name"));
            bean.id = cursor.getInt(cursor.getColumnIndex("down_sortid"));
            bean.productId = cursor.getInt(cursor.getColumnIndex("father_id"));
            bean.mp3 = cursor.getString(cursor.getColumnIndex("down_file_url"));
            bean.downloadState = cursor.getInt(cursor.getColumnIndex("down_state"));
            bean.lessonSize = cursor.getLong(cursor.getColumnIndex("down_file_size"));
            bean.currentSize = cursor.getLong(cursor.getColumnIndex("down_file_size_ing"));
        }
        cursor.close();
        helper.close();
        return bean;
    }

    /**
     * Reads the whole table and filters by user in Java, so every row is visited even when few
     * belong to the current user.
     */
    public static synchronized ArrayList<Lesson> getDownLoad() {

        ArrayList<Lesson> list = new ArrayList<>();

        OperationDataBase helper = MyApp.getOperationDataBase();

        Cursor cursor = helper.select("table_down_a", new String[]{"*"}, null,
                null, null, null, null, null);

        while (cursor.moveToNext()) {

            Lesson bean = new Lesson();
            String userid = cursor.getString(cursor.getColumnIndex("user_id"));
            // Exact text match against the current user id; rows tagged for other users are
            // skipped and their beans are discarded.
            if (userid.equals(UserHelper.getHelper().getUserId())){
                bean.lessonId = cursor.getString(cursor.getColumnIndex("down_id"));
                bean.id = cursor.getInt(cursor.getColumnIndex("down_sortid"));
                bean.title = cursor.getString(cursor.getColumnIndex("down_name"));
                bean.mp3 = cursor.getString(cursor.getColumnIndex("down_file_url"));
                bean.downloadState = cursor.getInt(cursor.getColumnIndex("down_state"));
                bean.lessonSize = cursor.getLong(cursor.getColumnIndex("down_file_size"));
                bean.duration = cursor.getString(cursor.getColumnIndex("alltime"));
                bean.listNum = cursor.getString(cursor.getColumnIndex("listnum"));
                bean.currentSize = cursor.getLong(cursor.getColumnIndex("down_file_size_ing"));
                bean.productId = cursor.getInt(cursor.getColumnIndex("father_id"));

                list.add(bean);
            }


        }
        cursor.close();
        helper.close();

        return list;
    }

    /**
     * Returns rows of all users whose download state is 1 or 2. For example, rows with states 0,
     * 1, 2 and 3 yield two lessons. productId is not read here, so it keeps the Lesson default.
     */
    public static synchronized ArrayList<Lesson> getAllLoad() {

        ArrayList<Lesson> list = new ArrayList<>();

        OperationDataBase helper = MyApp.getOperationDataBase();

        Cursor cursor = helper.select("table_down_a", new String[]{"*"}, null,
                null, null, null, null, null);

        while (cursor.moveToNext()) {

            Lesson bean = new Lesson();
            bean.id = cursor.getInt(cursor.getColumnIndex("down_sortid"));
            bean.duration = cursor.getString(cursor.getColumnIndex("alltime"));
            bean.lessonId = cursor.getString(cursor.getColumnIndex("down_id"));
            bean.title = cursor.getString(cursor.getColumnIndex("down_name"));
            bean.mp3 = cursor.getString(cursor.getColumnIndex("down_file_url"));
            bean.downloadState = cursor.getInt(cursor.getColumnIndex("down_state"));
            bean.listNum = cursor.getString(cursor.getColumnIndex("listnum"));
            bean.lessonSize = cursor.getLong(cursor.getColumnIndex("down_file_size"));
            bean.currentSize = cursor.getLong(cursor.getColumnIndex("down_file_size_ing"));
            if (bean.getDownloadState() == 2 || bean.getDownloadState() == 1)
                list.add(bean);

        }
        cursor.close();
        helper.close();

        return list;
    }

    /**
     * Rewrites only the state and the downloaded byte count; other columns keep their values. It
     * matches every row with that down_id, whatever the user.
     */
    public static synchronized void UpdateDownLoadById(Lesson bean) {

        OperationDataBase helper = MyApp.getOperationDataBase();

        String[] titles = {"down_state", "down_file_size_ing"};
        String[] values = {bean.downloadState + "", bean.currentSize + ""};

        helper.update(true, "table_down_a", titles, values, "down_id =? ", new String[]{bean.lessonId});

    }

    /**
     * TextUtils.isEmpty is true for null or "", so a missing id deletes every row in the table
     * instead of none.
     */
    public static synchronized void DeleteDownLoadById(String id) {

        OperationDataBase helper = MyApp.getOperationDataBase();

        if (!TextUtils.isEmpty(id))
            helper.delete(true, "table_down_a", "down_id =? ", new String[]{id});
        else
            helper.delete(true, "table_down_a", null, null);

    }

    /**
     * The paid flag is stored as 1 for true and 0 for false, matching how the course reads decode
     * it.
     */
    public static synchronized void insertCourse(Course bean) {
        String table = "table_course_b";
        OperationDataBase helper = MyApp.getOperationDataBase();
        int ispay = 0;
        if (bean.isIspay())
            ispay = 1;


        String[] titles = {"course_id", "ispay", "course_title", "courseimg_url", "circleimg_url", "course_number", "course_size","user_id"};
        // Unlike the other values, the user id is passed as is. A null user id therefore reaches
        // the helper as null rather than as the text "null".
        String[] values = {bean.getProductId() + "", ispay + "", bean.getName() + "", bean.getHeadImage() + "", bean.getImage() + "", bean.getLoadNum() + "", bean.getLoadSize() + "", UserHelper.getHelper().getUserId()};
        helper.insert(true, table, titles, values);

    }

    /**
     * Matches on both course and user. For example, productId 12 and user "u1" bind as {"12",
     * "u1"}. Returns null if that user has no such course.
     */
    public static synchronized Course getCourseById(int productId) {

        Course bean = null;

        OperationDataBase helper = MyApp.getOperationDataBase();

        Cursor cursor = helper.select("table_course_b", new String[]{"*"}, "course_id = ? and user_id = ? ",
                new String[]{productId + "", UserHelper.getHelper().getUserId() + ""}, null, null, null, null);

        if (cursor.moveToNext()) {
            bean = new Course();
            bean.setHeadImage(cursor.getString(cursor.getColumnIndex("courseimg_url")));
            bean.setImage(cursor.getString(cursor.getColumnIndex("circleimg_url")));
            bean.setName(cursor.getString(cursor.getColumnIndex("course_title")));
            // The product id comes from the argument rather than the row, since the where clause
            // already pins course_id to it.
            bean.setProductId(productId);
            bean.setLoadNum(cursor.getInt(cursor.getColumnIndex("course_number")));
            bean.setLoadSize(cursor.getInt(cursor.getColumnIndex("course_size")));
            // Any stored value other than 1, including 0, reads back as not paid.
            int ispay = cursor.getInt(cursor.getColumnIndex("ispay"));
            if (ispay == 1)
                bean.setIspay(true);
            else
                bean.setIspay(false);
        }
        cursor.close();
        helper.close();
        return bean;
    }

    /**
     * Reads every course row and keeps those of the current user. When no user id is set, the
     * outer check fails for every row, so an empty list is returned.
     */
    public static synchronized ArrayList<Course> getAllCourse() {

        ArrayList<Course> list = new ArrayList<>();

        OperationDataBase helper = MyApp.getOperationDataBase();

        Cursor cursor = helper.select("table_course_b", new String[]{"*"}, null,
                null, null, null, null, null);

        while (cursor.moveToNext()) {

            Course bean = new Course();
            String userid = cursor.getString(cursor.getColumnIndex("user_id"));
            if (UserHelper.getHelper().getUserId()!=null) {
                if (UserHelper.getHelper().getUserId().equals(userid)) {
                    bean.setHeadImage(cursor.getString(cursor.getColumnIndex("courseimg_url")));
                    bean.setImage(cursor.getString(cursor.getColumnIndex("circleimg_url")));
                    bean.setName(cursor.getString(cursor.getColumnIndex("course_title")));
                    bean.setProductId(cursor.getInt(cursor.getColumnIndex("course_id")));
                    bean.setLoadNum(cursor.getInt(cursor.getColumnIndex("course_number")));
                    bean.setLoadSize(cursor.getInt(cursor.getColumnIndex("course_size")));
                    int ispay = cursor.getInt(cursor.getColumnIndex("ispay"));
                    if (ispay == 1)
                        bean.setIspay(true);
                    else
                        bean.setIspay(false);
                    list.add(bean);
                }
            }

        }
        cursor.close();
        helper.close();
        return list;
    }

    public static synchronized void UpdateCourseById(Course bean) {

        OperationDataBase helper = MyApp.getOperationDataBase();

        String[] titles = {"course_number", "course_size", "ispay"};
        // The paid flag is written back as 1 or 0, the same encoding used by insertCourse.
        String[] values = {bean.getLoadNum() + "", bean.getLoadSize() + "", (bean.isIspay() ? 1 : 0) + ""};

        // Count, size and paid flag are rewritten for the current user's row of this course.
        helper.update(true, "table_course_b", titles, values, "course_id =? and user_id = ? ",
                new String[]{bean.getProductId() + "", UserHelper.getHelper().getUserId() + ""});
    }

    /**
     * Deletes by course_id for all users, not only the current one. A null or empty id clears the
     * whole table.
     */
    public static synchronized void DeleteCourseById(String id) {

        OperationDataBase helper = MyApp.getOperationDataBase();
        if (!TextUtils.isEmpty(id))
            helper.delete(true, "table_course_b", "course_id =? ", new String[]{id});
        else
            helper.delete(true, "table_course_b", null, null);
    }

    /**
     * Picks the largest unit the size reaches, with thresholds at 1024, 1024² and 1024³. It
     * formats with one decimal place. For example, 1536 gives "1.5KB" and 3000000 gives
     * 3000000/1048576 ≈ 2.86, shown as "2.9M". Zero or negative sizes give "0M".
     */
    public static String FormetFileSize(long fileSize) {
        String fileSizeString = "";
        if (fileSize <= 0) fileSizeString = "0M";
        else {
            DecimalFormat df = new DecimalFormat("#.0");
            if (fileSize < 1024)
                fileSizeString = df.format((double) fileSize) + "B";
            else if (fileSize < 1048576) fileSizeString = df.format((double) fileSize / 1024) + "KB";
            else if (fileSize < 1073741824)
                fileSizeString = df.format((double) fileSize / 1048576) + "M";
            else fileSizeString = df.format((double) fileSize / 1073741824) + "G";
        }
        return fileSizeString;
    }

    /**
     * Callers test the result for null to learn whether a url is already stored. This method is
     * not synchronized itself, but the lookup it delegates to is.
     */
    public static Lesson isExistUrl(String url){
        return getDownLoadByUrl(url);
    }

}
