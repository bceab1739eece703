/*
 * Stores push messages in _push_message_notification through one instance built when the class
 * loads. Every method opens and closes the database and is synchronized on that instance, so calls
 * run one at a time. save records the full message as JSON along with the current user id.
 * getMessages and getUnReadCount filter by the current user; getByMessageId and changeReadState
 * match on message id alone. Read state is stored as 1 or 0, the mapping that getReadStateValue
 * provides.
 */
package com.elverex.freetrip.util.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.elverex.freetrip.FreeTripApp;
import com.elverex.freetrip.db.elverex.NTSqliteHelper;
import com.elverex.freetrip.util.JsonUtils;
import com.elverex.freetrip.util.sp.SPUtilsLoginStatus;
import com.up.freetrip.domain.push.PushMessage;

import java.util.ArrayList;
import java.util.List;

public class DBPushMessageUtils {

    private NTSqliteHelper ntSqliteHelper;
    /**
     * Created during class initialization, so FreeTripApp.getInstance must already return the
     * application context when this class is first used.
     */
    private static final DBPushMessageUtils mInstance = new DBPushMessageUtils(
            FreeTripApp.getInstance());

    private DBPushMessageUtils(Context ctx) {
        ntSqliteHelper = new NTSqliteHelper(ctx, null, null, 0);
    }

    public static DBPushMessageUtils getInstance() {
        return mInstance;
    }

    /**
     * 保存 推送记录
     */
    public synchronized void save(PushMessage message) {

        SQLiteDatabase db = ntSqliteHelper.getWritableDatabase();
        try {

            ContentValues values = new ContentValues();
            values.put("json", JsonUtils.bean2json(message));
            values.put("createTime", message.getCreateTime());
            // The title column takes the message description, and getMessages later reads it back
            // into the title.
            values.put("title", message.getDescription());
            values.put("messageid", message.getPushId());
            values.put("acountid", SPUtilsLoginStatus.getUserId());
            values.put("isRead", message.getHasRead());
            // No duplicate check is made: saving the same push id twice stores two rows, and
            // getByMessageId returns whichever row the query yields first.
            db.insert("_push_message_notification", null, values);
        } finally {
            db.close();
        }
    }

    /**
     * 根据messageId 获取 message
     */
    public synchronized PushMessage getByMessageId(long messageid) {

        PushMessage pushMessage = null;
        SQLiteDatabase db = ntSqliteHelper.getWritableDatabase();

        Cursor cursor = null;
        try {
            String where = " where messageid =" + "\"" + messageid + "\"";
            String sql = "select json,messageid from _push_message_notification" + where;
            cursor = db.rawQuery(sql, null);

            // No matching row returns null.
            if (cursor == null || !cursor.moveToFirst()) {
                return pushMessage;
            }

            String message = cursor.getString(0);
            pushMessage = JsonUtils.json2bean(message, PushMessage.class);

        } finally {
            if (cursor != null) {
                cursor.close();
            }
            db.close();
        }

        return pushMessage;
    }

    /**
     * 改变 阅读状态
     */
    public synchronized void changeReadState(boolean isRead, long messageid) {
        int readValue = getReadStateValue(isRead);

        SQLiteDatabase db = ntSqliteHelper.getWritableDatabase();
        String where = " where messageid =" + "\"" + messageid + "\"";
        // Updates every row with this message id, whatever account stored it.
        String sql = "update _push_message_notification set isRead=" + readValue + where;
        try {
            db.execSQL(sql);
        } finally {
            db.close();
        }
    }

    /**
     * Maps true to 1 and false to 0, matching the isRead = 0 filter in getUnReadCount.
     */
    public static int getReadStateValue(boolean isRead) {
        return isRead ? 1 : 0;
    }

    /**
     * 获取 推送记录的message
     */
    public synchronized List<PushMessage> getMessages(int start, int count) {

        SQLiteDatabase db = ntSqliteHelper.getWritableDatabase();
        String where = " where acountid =" + "\"" + SPUtilsLoginStatus.getUserId() + "\"";
        // start is the offset and count the page size. For example, start 20 with count 10 returns
        // the 21st to 30th newest messages of the current user.
        String sql = "select title,isRead,_id,createTime,messageid,acountid from _push_message_notification"
                + where
                + " order by createTime desc limit "
                + start
                + ","
                + count;
        Cursor cursor = null;
        List<PushMessage> messageList = new ArrayList<PushMessage>();

        try {
            cursor = db.rawQuery(sql, null);

            while (cursor.moveToNext()) {
                // The stored JSON is not read here, so only title, read state, create time and
                // push id are filled in; other fields keep their defaults.
                PushMessage message = new PushMessage();
                String title = cursor.getString(0);
                int readState = cursor.getInt(1);
                cursor.getInt(2);
                long createTime = cursor.getLong(3);
                long messageid = cursor.getLong(4);
                message.setTitle(title);
                message.setHasRead(readState);
                message.setCreateTime(createTime);
                message.setPushId(messageid);

                messageList.add(message);
            }

        } finally {
            if (cursor != null) {
                cursor.close();
            }
            db.close();
        }

        return messageList;
    }

    public synchronized int getUnReadCount() {
        int unReadCount = 0;
        SQLiteDatabase db = ntSqliteHelper.getWritableDatabase();
        // Counts unread rows for the current user by stepping through the cursor. Unlike the other
        // queries, the user id here is not quoted.
        String sql = "select isRead,acountid from _push_message_notification where isRead = "+ 0+" and acountid = " + SPUtilsLoginStatus.getUserId();
        Cursor cursor = db.rawQuery(sql, null);
        try {

            while (cursor.moveToNext()) {
                unReadCount++;
            }

        } finally {
            cursor.close();
            db.close();
        }

        return unReadCount;
    }
}
