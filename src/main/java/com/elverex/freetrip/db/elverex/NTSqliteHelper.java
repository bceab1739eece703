/*
 * Opens the app's SQLite database through SQLiteOpenHelper, building the journey, statistics and
 * POI search tables on a fresh install and migrating older schemas in onUpgrade. The upgrade
 * blocks add up: each block guarded by oldVersion runs in order, so a device on an old version
 * passes through every later block. userTableColumnNameIsExist lets the column additions skip
 * columns that already exist, so a migration does not fail on a column that is already there.
 */
package com.elverex.freetrip.db.elverex;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.elverex.freetrip.util.LogUtils;

/**
 * 数据库
 */
public class NTSqliteHelper extends SQLiteOpenHelper{

    public static final String TABLE_NAME_USER_JOURNEY="_nt_user_journey";
    public static final String TABLE_NAME_STATISTIC="_user_statistic";
    public static final String TABLE_NAME_POI_SEARCH="_poi_search_memory";
    public static final String TABLE_NAME_MESSAGE_NOTIFICATION="_push_message_notification";

    //数据库版本号始终为最新版本
    private static final int LASTEST_DB_VERSION_CODE = 40;
    private static final String DB_NAME = "NTSqlite";

    /**
     * The name, factory and version arguments are not passed on. The database is always opened as
     * DB_NAME at LASTEST_DB_VERSION_CODE, which is the version that onUpgrade migrates to.
     */
    public NTSqliteHelper(Context context,String name,SQLiteDatabase.CursorFactory factory,int version) {
        super(context, DB_NAME, null, LASTEST_DB_VERSION_CODE);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        LogUtils.Debug("nt sqlite db oncreate . ..  ");
        // onCreate runs only when no database file exists, so it must build the full latest schema
        // directly. onUpgrade is not called afterwards for a fresh install.
        createUserJourneyTable(sqLiteDatabase);
        createStatisticTable(sqLiteDatabase);
        createLocalSearchPoiTable(sqLiteDatabase);
        createTableForMessageNotification(sqLiteDatabase);
    }

    private void createTableForMessageNotification(SQLiteDatabase sqLiteDatabase)
    {

    }

    private void createLocalSearchPoiTable(SQLiteDatabase sqLiteDatabase)
    {
        //创建poi搜索记录表
        String exeSql = "create table "+TABLE_NAME_POI_SEARCH+"(json TEXT,type INT,createTime LONG,poiid LONG)";
        sqLiteDatabase.execSQL(exeSql);
    }

    //用户行程表
    private void createUserJourneyTable(SQLiteDatabase sqLiteDatabase)
    {
        // uuId is the primary key, so two rows cannot share a uuId. journeyIsDemo is already part
        // of this create statement, so a table built here passes the version 39 column check
        // unchanged.
        String exeSql = "create table "+TABLE_NAME_USER_JOURNEY+"(json TEXT,originalJson TEXT,createTime Long,accountId Long,modifyTime Long,uuId TEXT PRIMARY KEY,modify INT,version INT,journeyid Long,journeySummary TEXT,journeyIsDemo INT)";

        sqLiteDatabase.execSQL(exeSql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {

        // Example: upgrading from 34 to 40 runs the blocks for <35, <36, <39 and <40 in that
        // order, while upgrading from 37 runs only the last two.
        if(oldVersion<35)
        {
            // Each column is added only if it is missing, because SQLite raises an error on ALTER
            // TABLE ADD COLUMN for an existing column, and that error would abort the upgrade.
            if(!userTableColumnNameIsExist(sqLiteDatabase,"journeyid",TABLE_NAME_USER_JOURNEY))
            {
                String upgradeSql = "alter table "+TABLE_NAME_USER_JOURNEY+" add column journeyid Long default -1";
                sqLiteDatabase.execSQL(upgradeSql);
            }
            if(!userTableColumnNameIsExist(sqLiteDatabase,"originalJson",TABLE_NAME_USER_JOURNEY))
            {
                String upgradeSql = "alter table "+TABLE_NAME_USER_JOURNEY+" add column originalJson TEXT";
                sqLiteDatabase.execSQL(upgradeSql);
            }

            if(!userTableColumnNameIsExist(sqLiteDatabase,"accountId",TABLE_NAME_USER_JOURNEY))
            {
                String upgradeSql = "alter table "+TABLE_NAME_USER_JOURNEY+" add column accountId Long default -1";
                sqLiteDatabase.execSQL(upgradeSql);
            }

            if(!userTableColumnNameIsExist(sqLiteDatabase,"modifyTime",TABLE_NAME_USER_JOURNEY))
            {
                String upgradeSql = "alter table "+TABLE_NAME_USER_JOURNEY+" add column modifyTime Long";
                sqLiteDatabase.execSQL(upgradeSql);
            }

            if(!userTableColumnNameIsExist(sqLiteDatabase,"modify",TABLE_NAME_USER_JOURNEY))
            {
                String upgradeSql = "alter table "+TABLE_NAME_USER_JOURNEY+" add column modify INT";
                sqLiteDatabase.execSQL(upgradeSql);
            }

            if(!userTableColumnNameIsExist(sqLiteDatabase,"version",TABLE_NAME_USER_JOURNEY))
            {
                String upgradeSql = "alter table "+TABLE_NAME_USER_JOURNEY+" add column version INT";
                sqLiteDatabase.execSQL(upgradeSql);
            }
        }

        if(oldVersion<36)
        {
            // Below 36 the journey table is dropped and rebuilt from the current create statement.
            // Its stored rows are removed, and the columns added by the previous block are
            // replaced by the full current column set.
            createStatisticTable(sqLiteDatabase);
            String dropOriginTable = "DROP TABLE IF EXISTS "+TABLE_NAME_USER_JOURNEY;
            sqLiteDatabase.execSQL(dropOriginTable);
            createUserJourneyTable(sqLiteDatabase);
        }
        if(oldVersion<39)
        {
            // For a database that went through the rebuild above, journeyIsDemo already exists and
            // this alter is skipped. Only databases at 36 to 38 get the column here, with existing
            // rows set to 0.
            if(!userTableColumnNameIsExist(sqLiteDatabase,"journeyIsDemo",TABLE_NAME_USER_JOURNEY))
            {
                String upgradeSql = "alter table "+TABLE_NAME_USER_JOURNEY+" add column journeyIsDemo INT default 0";
                sqLiteDatabase.execSQL(upgradeSql);
            }
            //创建poi搜索记录表
            createLocalSearchPoiTable(sqLiteDatabase);
        }
        if(oldVersion<40)
        {
            createTableForMessageNotification(sqLiteDatabase);
        }
    }

    private void createStatisticTable(SQLiteDatabase sqLiteDatabase)
    {
        //构建用户统计表
        String statisticSql = "create table "+TABLE_NAME_STATISTIC+"(statisticsid Long,accountid Long,createtime Long,fnid INT,type INT,vendor TEXT" +
                ",brand TEXT,modelnumber INT,code TEXT,os INT,osversion TEXT" +
                ",osversioncode INT,network INT,totalram REAL,freeram REAL,appid INT" +
                ",versionos INT,versioncode INT,lng REAL,lat REAL,coor INT" +
                ",versionname TEXT,packagename TEXT,channelname TEXT,channelid Long)";
        sqLiteDatabase.execSQL(statisticSql);
    }


    /*
    * 判断用户表中列是否存在
    * @return false 为不存在
    * */
    public boolean userTableColumnNameIsExist(SQLiteDatabase db,String columnName,String table)
    {
        // The column names come from the statement itself, so the check also works when the table
        // holds no rows.
        String exeSql = "select * from "+table;
        Cursor cursor = db.rawQuery(exeSql,null);
        try {
            // getColumnIndex returns -1 for a name the result does not contain, and that gives
            // false.
            if(cursor.getColumnIndex(columnName)==-1){
                return false;
            }else{
                return true;
            }
        }finally {
            // Closing in finally releases the cursor on both return paths.
            cursor.close();
        }
    }
}
