/*
 * Records usage-statistic events in _user_statistic and reads them back. save takes a Statistics
 * object from UserInfoUtils, adds the current position and the function id, and flattens its
 * device, version, position and channel into columns, leaving out any part that is null. getAll
 * rebuilds one Statistics per row with all four parts attached. clear deletes every row, and
 * getLastTime reports the earliest stored time. Only save is synchronized.
 */
package com.elverex.freetrip.util.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.elverex.freetrip.db.elverex.NTSqliteHelper;
import com.elverex.freetrip.util.UPLocationUtils;
import com.elverex.freetrip.util.UserInfoUtils;
import com.up.freetrip.domain.delivery.Channel;
import com.up.freetrip.domain.delivery.Version;
import com.up.freetrip.domain.metadata.Position;
import com.up.freetrip.domain.statistics.Statistics;

import java.util.ArrayList;
import java.util.List;

public class DBStatisticUtils {
    private NTSqliteHelper ntSqliteHelper;
    private Context mContext;

    public DBStatisticUtils(Context ctx) {
        mContext=ctx;
        ntSqliteHelper = new NTSqliteHelper(ctx, null, null, 0);
    }

    /**
     * save statistics
     */
    public synchronized long save(int fnId) {
        SQLiteDatabase db=ntSqliteHelper.getWritableDatabase();
        try {

            Statistics statistics= UserInfoUtils.getStatistics(mContext);
            // When the position is null, the lng, lat and coor columns are left out of the insert.
            statistics.setPosition(UPLocationUtils.getInstance().getPositionImmediateNoRequest());
            statistics.setFnId(fnId);
            com.up.freetrip.domain.delivery.Channel channel=statistics.getChannel();
            com.up.freetrip.domain.statistics.Device device= statistics.getDevice();
            com.up.freetrip.domain.metadata.Position position= statistics.getPosition();
            com.up.freetrip.domain.delivery.Version version= statistics.getVersion();

            ContentValues values=new ContentValues();
            values.put("statisticsid",statistics.getStatisticsId());
            values.put("accountid",statistics.getAccountId());
            // Stores the current time, not any time carried by the Statistics object. getLastTime
            // orders rows by this value.
            values.put("createtime",System.currentTimeMillis());
            values.put("fnId",fnId);
            values.put("type",statistics.getType());

			// Each nested part is checked on its own, so a row can hold device columns but no
			// version or position columns.
			if (device != null) {
				values.put("vendor", device.getVendor());
				values.put("brand", device.getBrand());
				values.put("modelnumber", device.getModelNumber());
				values.put("code", device.getCode());
				values.put("os", device.getOs());
				values.put("osversion", device.getOsVersion());
				values.put("osversioncode", device.getOsVersionCode());
				values.put("network", device.getNetwork());
				values.put("totalram", device.getTotlaRam());
				values.put("freeram", device.getFreeRam());
			}

            if(version!=null){
                values.put("appid",version.getAppId());
                values.put("versionos",version.getOs());
                values.put("versioncode",version.getVersionCode());
                values.put("versionname",version.getVersionName());
                values.put("packagename",version.getPackageName());
            }

            if(position!=null){
                values.put("lng",position.getLongitude());
                values.put("lat",position.getLatitude());
                values.put("coor",position.getCoordinateSystem());
            }

            if(channel!=null){
                values.put("channelname",channel.getName());
                values.put("channelid",channel.getChannelId());
            }


            // SQLiteDatabase.insert returns the new row id, or -1 when the insert fails.
            return db.insert("_user_statistic",null,values);
        } finally {
            db.close();
        }
    }

    public List<Statistics> getAll(){
        SQLiteDatabase db=ntSqliteHelper.getReadableDatabase();
        // The cursor indexes below follow this column order. versionname (21) and packagename (22)
        // come after coor (20), so they are not grouped with the other version columns.
        String sql="select statisticsid,accountid,createtime,fnid,type,vendor,brand,modelnumber,code,os,osversion,osversioncode,network,totalram,freeram,appid,versionos,versioncode,lng,lat,coor,versionname,packagename,channelname,channelid from _user_statistic";
        Cursor cursor=null;

        try {
            List<Statistics> statistics=new ArrayList<Statistics>();
            cursor=db.rawQuery(sql, null);
            while (cursor.moveToNext()){
                // Every row gets new Version, Position, Device and Channel objects even when save
                // left their columns out. SQLite cursors return those null columns as null strings
                // or zero numbers.
                Statistics stat=new Statistics();

                Version version =new Version();
                Position position=new Position();
                com.up.freetrip.domain.statistics.Device device = new com.up.freetrip.domain.statistics.Device();
                Channel channel=new Channel();

                stat.setStatisticsId(cursor.getLong(0));
                stat.setAccountId(cursor.getLong(1));
                stat.setCreateTime(cursor.getLong(2));
                stat.setFnId(cursor.getInt(3));
                stat.setType(cursor.getInt(4));
                device.setVendor(cursor.getString(5));
                device.setBrand(cursor.getString(6));
                device.setModelNumber(cursor.getInt(7));
                device.setCode(cursor.getString(8));
                device.setOs(cursor.getInt(9));
                device.setOsVersion(cursor.getString(10));
                device.setOsVersionCode(cursor.getInt(11));
                device.setNetwork(cursor.getInt(12));
                device.setTotlaRam(cursor.getFloat(13));
                device.setFreeRam(cursor.getFloat(14));
                version.setAppId(cursor.getLong(15));
                version.setOs(cursor.getInt(16));
                version.setVersionCode(cursor.getInt(17));
				// Indexes 21 and 22 are versionname and packagename in the select list, read out
				// of order with the other version columns.
				version.setVersionName(cursor.getString(21));
				version.setPackageName(cursor.getString(22));
                position.setLongitude(cursor.getDouble(18));
                position.setLatitude(cursor.getDouble(19));
                position.setCoordinateSystem(cursor.getInt(20));
                channel.setName(cursor.getString(23));
                channel.setChannelId(cursor.getLong(24));


                stat.setPosition(position);
                stat.setVersion(version);
                stat.setDevice(device);
				stat.setChannel(channel);
                statistics.add(stat);
			}
			return statistics;
		} finally {
            if(cursor!=null){
                cursor.close();
            }
            if(db!=null){
                db.close();
            }
		}
	}

	/**
	 * Removes all rows; there is no filter by account or time.
	 */
	public void clear() {
		SQLiteDatabase db = ntSqliteHelper.getWritableDatabase();
		try{
		String sql = "delete from _user_statistic";
		db.execSQL(sql);
		}finally{
			db.close();
		}
	}


	public long getLastTime(){
		// Rows are sorted ascending and only the first is read, so this returns the earliest
		// createtime: rows at 1000 and 5000 return 1000. An empty table returns -1.
		String sql="select createtime from _user_statistic order by createtime asc";
		SQLiteDatabase db=ntSqliteHelper.getReadableDatabase();
		Cursor cursor=db.rawQuery(sql,null);
		try {
			if(!cursor.moveToFirst()){
				return -1;
			}
			return cursor.getLong(0);
		} finally {
			cursor.close();
			db.close();
		}

	}
}
