/*
 * Implements the notification store on the notify_info table through one helper, usually reached
 * via the lazily created process-wide instance. Each method opens the writable database, runs its
 * statements and closes it before returning, so the next call reopens it through the helper. Rows
 * are matched by notify_id, which the schema does not make unique, so inserts can repeat an id and
 * deletes or updates hit every matching row. Batch insert and delete wrap their loops in one
 * transaction, and reads map cursor columns back onto NotifyInfo objects.
 */
package com.velvara.sdklibrary.notify.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.velvara.sdklibrary.notify.bean.NotifyInfo;

import java.util.ArrayList;
import java.util.List;

public class NotifyDAOImpl implements NotifyDAO {

    public static NotifyDAOImpl mDao = null;
    private static final String TAG = "NotifyDAOImpl";
    private MyDBHelper myDBHelper;

    public NotifyDAOImpl(Context mContext) {
        myDBHelper = new MyDBHelper(mContext);
    }

    /**
     * Only the first caller's context builds the helper; contexts passed on later calls are
     * ignored. The inner null check keeps two threads that both saw null from each creating an
     * instance.
     */
    public static NotifyDAOImpl getInstance(Context mContext) {
        if (mDao == null) {
            synchronized (NotifyDAOImpl.class) {
                if (mDao == null) {
                    mDao = new NotifyDAOImpl(mContext);
                }
            }
        }
        return mDao;
    }

    @Override
    public void insertNotify(NotifyInfo notifyInfo) {
        SQLiteDatabase db = myDBHelper.getWritableDatabase();
        // NotifyInfo.getId() is stored in notify_id, while the _id column fills itself.
        db.execSQL("insert into notify_info(notify_id,is_read,publish_time,is_strong,title,"
                        + "title_color,short_title,url) values(?,?,?,?,?,?,?,?)",
                new Object[]{notifyInfo.getId(), notifyInfo.getIsRead(), notifyInfo.getPublishTime(),
                        notifyInfo.getIsStrong(), notifyInfo.getTitle(), notifyInfo.getColor(),
                        notifyInfo.getShortTitle(), notifyInfo.getUrl()});
        db.close();
    }

    @Override
    public void insertNotifyList(List<NotifyInfo> notifyInfos) {
        SQLiteDatabase db = myDBHelper.getWritableDatabase();
        try {
            // Wrapping the loop in one transaction makes the batch all-or-nothing; an empty list
            // commits nothing.
            db.beginTransaction();
            String sql = "insert into notify_info(notify_id,is_read,publish_time,is_strong,title,"
                    + "title_color,short_title,url) values(?,?,?,?,?,?,?,?)";
            for (NotifyInfo notifyInfo : notifyInfos) {
                db.execSQL(sql,
                        new Object[]{notifyInfo.getId(), notifyInfo.getIsRead(), notifyInfo.getPublishTime(),
                                notifyInfo.getIsStrong(), notifyInfo.getTitle(), notifyInfo.getColor(),
                                notifyInfo.getShortTitle(), notifyInfo.getUrl()});
            }
            db.setTransactionSuccessful();
        } catch (Exception exception) {
            // A failed insert leaves the transaction unmarked: finally rolls it back and closes.
        } finally {
            db.endTransaction();
            db.close();
        }
    }

    @Override
    public void deleteNotify(int id) {
        SQLiteDatabase db = myDBHelper.getWritableDatabase();
        // Removes every row with this notify_id, duplicates included; an unknown id changes
        // nothing.
        db.execSQL("delete from  notify_info where notify_id = ?", new Object[]{id});
        db.close();
    }

    @Override
    public void deleteDifNotifys(List<Integer> ids) {
        SQLiteDatabase db = myDBHelper.getWritableDatabase();
        try {
            db.beginTransaction();
            String sql = "delete from  notify_info where notify_id = ?";
            // Each id runs its own delete, and an id absent from the table simply matches no rows.
            for (int id : ids) {
                db.execSQL(sql, new Object[]{id});
            }
            db.setTransactionSuccessful();
        } catch (Exception exception) {
            // A failed delete leaves the transaction unmarked: finally rolls it back and closes.
        } finally {
            db.endTransaction();
            db.close();
        }

    }

    @Override
    public void clearNotify() {
        SQLiteDatabase db = myDBHelper.getWritableDatabase();
        db.execSQL("delete from notify_info");
        db.close();
    }

    @Override
    public void updateNotify(int itemId, boolean isRead) {
        SQLiteDatabase db = myDBHelper.getWritableDatabase();
        // The boolean is stored as 1 or 0, matching the int values getNotify reads back into
        // isRead.
        db.execSQL("update notify_info set is_read = ?  where notify_id = ?", new Object[]{isRead ? 1 : 0, itemId});
        db.close();
    }

    @Override
    public List<NotifyInfo> getNotify(int page, int pageSize) {
        List<NotifyInfo> list = new ArrayList<>();
        SQLiteDatabase db = myDBHelper.getWritableDatabase();
        // Pages are 1-based and ordered by notify_id, highest first: page 2 with pageSize 10 gives
        // limit 10 offset 10, the 11th to 20th rows. A page past the end returns an empty list.
        Cursor cursor = db.rawQuery("select * from notify_info order by notify_id desc " +
                "limit " + pageSize + " offset " + (page - 1) * pageSize, null);
        while (cursor.moveToNext()) {
            NotifyInfo notifyInfo = new NotifyInfo();
            // Columns are looked up by name, so this mapping does not depend on the table's column
            // order.
            notifyInfo.setId(cursor.getInt(cursor.getColumnIndex("notify_id")));
            notifyInfo.setIsRead(cursor.getInt(cursor.getColumnIndex("is_read")));
            notifyInfo.setPublishTime(cursor.getLong(cursor.getColumnIndex("publish_time")));
            notifyInfo.setIsStrong(cursor.getInt(cursor.getColumnIndex("is_strong")));
            notifyInfo.setTitle(cursor.getString(cursor.getColumnIndex("title")));
            notifyInfo.setColor(cursor.getString(cursor.getColumnIndex("title_color")));
            notifyInfo.setShortTitle(cursor.getString(cursor.getColumnIndex("short_title")));
            notifyInfo.setUrl(cursor.getString(cursor.getColumnIndex("url")));
            list.add(notifyInfo);
        }
        cursor.close();
        db.close();
        return list;
    }

    @Override
    public int getNotifySize() {
        SQLiteDatabase db = myDBHelper.getWritableDatabase();
        Cursor c = db.rawQuery("select count(*) FROM notify_info", null);
        // count(*) always yields exactly one row, so moveToFirst succeeds and an empty table
        // returns 0.
        c.moveToFirst();
        int recordNum = c.getInt(0);
        c.close();
        db.close();
        return recordNum;
    }

    @Override
    public boolean isExists(int id) {
        SQLiteDatabase db = myDBHelper.getWritableDatabase();
        Cursor cursor = db.rawQuery("select * from notify_info where notify_id=?", new String[]{String.valueOf(id)});
        // The result only tells whether at least one row has this notify_id; how many there are
        // does not matter.
        boolean isExist = false;
        if (cursor.moveToNext()) {//如果数据库中有数据
            isExist = true;
        }
        cursor.close();
        db.close();
        return isExist;
    }

    @Override
    public void removeDifferent(List<NotifyInfo> difInfos) {

    }

    /**
     * Returns the first row found for this notify_id, or null when none exists; the id arrives as
     * text and is bound as a query argument.
     */
    public NotifyInfo getNotifyInfo(String id) {
        NotifyInfo notifyInfo = null;
        SQLiteDatabase db = myDBHelper.getWritableDatabase();
        Cursor cursor = db.rawQuery("select * from notify_info where notify_id=?", new String[]{id});
        if (cursor.moveToNext()) {//如果数据库中有数据
            notifyInfo = new NotifyInfo();
            notifyInfo.setId(cursor.getInt(cursor.getColumnIndex("notify_id")));
            notifyInfo.setIsRead(cursor.getInt(cursor.getColumnIndex("is_read")));
            notifyInfo.setPublishTime(cursor.getLong(cursor.getColumnIndex("publish_time")));
            notifyInfo.setIsStrong(cursor.getInt(cursor.getColumnIndex("is_strong")));
            notifyInfo.setTitle(cursor.getString(cursor.getColumnIndex("title")));
            notifyInfo.setColor(cursor.getString(cursor.getColumnIndex("title_color")));
            notifyInfo.setShortTitle(cursor.getString(cursor.getColumnIndex("short_title")));
            notifyInfo.setUrl(cursor.getString(cursor.getColumnIndex("url")));
        }
        cursor.close();
        db.close();
        return notifyInfo;
    }

    /**
     * Marks old notifications as read rather than deleting them.
     */
    public void cleanExpirationData() {
        SQLiteDatabase db = myDBHelper.getWritableDatabase();
        // publish_time is in seconds; mark everything older than three days as read
        long time = (System.currentTimeMillis() - 3 * 24 * 3600 * 1000L) / 1000L;
        db.execSQL("update notify_info set is_read = ?  where publish_time < ?", new Object[]{1, String.valueOf(time)});
        db.close();
    }

}
