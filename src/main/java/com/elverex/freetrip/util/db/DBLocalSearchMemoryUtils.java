/*
 * Stores and reads point-of-interest search history in the _poi_search_memory table. Each row
 * holds the POI as JSON with its type, id and creation time. save replaces any row with the same
 * id, so a repeated search gets a fresh time and moves to the top of the newest-first lists. The
 * two getters split history by whether type equals 2001. Every method opens and closes the
 * database itself.
 */
package com.elverex.freetrip.util.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.elverex.freetrip.db.elverex.NTSqliteHelper;
import com.elverex.freetrip.object.LocalPois;
import com.elverex.freetrip.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 *sqlite  _poi_search_memory 操作类
 */
public class DBLocalSearchMemoryUtils {
    private NTSqliteHelper ntSqliteHelper;

    public DBLocalSearchMemoryUtils(Context ctx) {
        ntSqliteHelper = new NTSqliteHelper(ctx, null, null, 0);
    }

	/**
	 * 获取非酒店的历史搜索条目5条<br>
     * 排序规则：倒序 根据搜索时间
     *
	 */
    public List<LocalPois> getMemoryExceptHotel(){
        List<LocalPois> memories=new ArrayList<LocalPois>();
        // "limit 0,5" means offset 0 and at most five rows. Rows whose JSON fails to parse are
        // dropped, so fewer than five may come back.
        String sql="select json,type,createTime from _poi_search_memory where type!=2001 order by createTime desc limit 0,5";
        SQLiteDatabase db=ntSqliteHelper.getReadableDatabase();
        Cursor cursor=db.rawQuery(sql,null);
        try{
            while(cursor.moveToNext()){
                String jsonVlaue=cursor.getString(0);

                LocalPois poi=JsonUtils.json2bean(jsonVlaue,LocalPois.class);
                if(poi!=null){
                    memories.add(poi);
                }

            }
        }finally {
            cursor.close();
            db.close();
        }

        return memories;
    }
	/**
	 * 获取酒店的历史搜索条目5条<br>
     * 排序规则：倒序 根据搜索时间
     *
	 */
    public List<LocalPois> getMemoryOnlyHotel(){
        List<LocalPois> memories=new ArrayList<LocalPois>();
        // Same query as getMemoryOnlyHotel's counterpart, but only rows whose type equals 2001,
        // newest first.
        String sql="select json,type,createTime from _poi_search_memory where type=2001 order by createTime desc limit 0,5";
        SQLiteDatabase db=ntSqliteHelper.getReadableDatabase();
        Cursor cursor=db.rawQuery(sql,null);
        try{
            while(cursor.moveToNext()){
                String jsonVlaue=cursor.getString(0);

                LocalPois poi=JsonUtils.json2bean(jsonVlaue,LocalPois.class);
                if(poi!=null){
                    memories.add(poi);
                }

            }
        }finally {
            cursor.close();
            db.close();
        }

        return memories;
    }

	/**
	 * 保存poi搜索历史
	 */
	public void save(LocalPois localPoi) {
        if(localPoi==null){
            return;
        }
        String sql="select poiid from _poi_search_memory where poiid="+localPoi.getId();
        // getReadableDatabase normally returns a writable database, and the delete and insert
        // below depend on that.
        SQLiteDatabase db=ntSqliteHelper.getReadableDatabase();
        Cursor cursor=null;
		try {

		/* 先删除此条 记录*/
            cursor=db.rawQuery(sql,null);
            if(cursor!=null){
                // Only the first matching row is checked, but the delete removes every row with
                // this id before the fresh insert.
                if(cursor.moveToFirst()){
                    long poiid=cursor.getLong(0);
                    if(poiid==localPoi.getId()){
                        String deleteSql="delete from _poi_search_memory where poiid="+localPoi.getId();
                        db.execSQL(deleteSql);
                    }
                }

            }
                /* 再将其插入*/
            ContentValues values=new ContentValues();
            values.put("json", JsonUtils.bean2json(localPoi));
            // The insert time drives the "order by createTime desc" ordering used by both getters.
            values.put("createTime",System.currentTimeMillis());
            values.put("type",localPoi.getType());
            values.put("poiid",localPoi.getId());
            db.insert("_poi_search_memory",null,values);
		} finally {
            if(cursor!=null){
                cursor.close();
            }
			db.close();
		}

	}

}
