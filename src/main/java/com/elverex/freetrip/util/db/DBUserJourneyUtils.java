/*
 * Stores and reads the signed-in user's journeys in one SQLite table. Each row holds the full
 * journey JSON, a smaller summary JSON, an optional original JSON, and sync fields such as version
 * and modify. Most statements add the user id from the login-status store to their filter, and
 * rows are found by uuId or by journeyid. One shared instance hands out the helper's database
 * through a counted open/close pair, so a method can call another while it already holds the
 * database. Writes come from new saves, summary lists, sync results and route deltas; reads feed
 * lists, city filters and upload batches.
 */
package com.elverex.freetrip.util.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.elverex.freetrip.FreeTripApp;
import com.elverex.freetrip.db.elverex.NTSqliteHelper;
import com.elverex.freetrip.util.JsonUtils;
import com.elverex.freetrip.util.LineHelpUtils;
import com.elverex.freetrip.util.sp.SPUtilsLoginStatus;
import com.up.freetrip.domain.journey.Journey;
import com.up.freetrip.domain.journey.Route;
import com.up.freetrip.domain.journey.ScheduledSpot;
import com.up.freetrip.domain.metadata.City;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 用户行程数据表操作类
 */
public class DBUserJourneyUtils {

	private static String TAG = DBUserJourneyUtils.class.getName();

	/**
	 * Owns the table's database; every method gets its handle through getSqLiteDatabase rather
	 * than from this field directly.
	 */
	private NTSqliteHelper ntSqliteHelper;

	/**
	 * Built eagerly from the application instance, so FreeTripApp.getInstance() must already be
	 * set when this class is first loaded.
	 */
	private static DBUserJourneyUtils mInstance = new DBUserJourneyUtils(FreeTripApp.getInstance());

	/**
	 * Counts the opens not yet closed. The database is closed only when this drops back to zero,
	 * so an inner call's close cannot shut a database its caller is still using.
	 */
	private int dbConnectionCount = 0;

	/**
	 * Guards dbConnectionCount. The increment and the open, and likewise the decrement and the
	 * close, happen under one lock, so two threads cannot interleave between them.
	 */
	private final Object objLock = new Object();

	private DBUserJourneyUtils(Context ctx) {
		ntSqliteHelper = new NTSqliteHelper(ctx, null, null, 0);
	}

	/**
	 * Returns the single instance built when the class loads; no other instance can be created
	 * because the constructor is private.
	 */
	public static DBUserJourneyUtils getInstance() {
		return mInstance;
	}

	/**
	 * 获取SQLiteDatabase对象实例
	 * 
	 * @return
	 */
	private SQLiteDatabase getSqLiteDatabase() {
		// Each call here must be matched by exactly one closeSqLiteDatabase. Every public method
		// pairs them in a finally block, so the count stays balanced even when a query throws.
		synchronized (objLock) {
			dbConnectionCount++;
			return ntSqliteHelper.getReadableDatabase();
		}
	}

	/**
	 * 关闭数据库
	 */
	private void closeSqLiteDatabase(SQLiteDatabase db) {
		// Trace for renameByUUID: its own open makes the count 1, and the inner getJourneySummary
		// raises it to 2. The inner close drops it to 1, so nothing is closed. The outer finally
		// drops it to 0 and closes the database.
		synchronized (objLock) {
			// The count never goes negative, so an extra close only re-enters the close branch and
			// does not build up a deficit.
			if (dbConnectionCount > 0) {
				dbConnectionCount--;
			}
			if (dbConnectionCount <= 0) {
				if (db != null) {
					db.close();
				}
			}
		}
	}

	/**
	 * 保存用户行程数据（新添）
	 * 
	 * @param journey
	 * @return
	 */
	public long saveUserJourney(Journey journey) {
		// Stays -1 if an exception escapes before the insert. SQLiteDatabase.insert also returns
		// -1 when the insert fails, so callers see one failure value for both cases.
		long result = -1;
		SQLiteDatabase db = this.getSqLiteDatabase();
		String uuId = null;
		try {
			uuId = journey.getUuId();
			String json = JsonUtils.bean2json(journey);
			String journeySummary = setSummary(journey);
			long journeyid = journey.getJourneyId();
			long modifyTime = journey.getModifyTime();
			long createTime = journey.getCreateTime();
			// A missing or zero modify time falls back to the create time, so ordering by
			// modifyTime still places a newly saved journey by its creation.
			if (modifyTime <= 0) {
				modifyTime = createTime;
			}
			int modify = journey.getModify();
			ContentValues values = new ContentValues();
			values.put("journeyid", journeyid);
			values.put("json", json);
			values.put("uuId", uuId);
			values.put("createTime", createTime);
			values.put("modifyTime", modifyTime);
			values.put("modify", modify);
			values.put("journeySummary", journeySummary);
			// Stamps the row with the current login id; every later read filters on this column,
			// so the row is visible only under that account.
			values.put("accountId", SPUtilsLoginStatus.getUserId());
			values.put("journeyIsDemo", journey.getIsDemo());
			// Inserts unconditionally, with no uuId check first, so a second save of the same
			// journey adds a second row. saveJourneySummary checks for an existing uuId itself
			// before it inserts.
			result = db.insert("_nt_user_journey", null, values);
		} finally {
			this.closeSqLiteDatabase(db);
		}
		return result;
	}

	/**
	 * 将Journey set到Summary字段中
	 * 
	 * @param journey
	 */
	public String setSummary(Journey journey) {
		// Serializes only the summary fields copied below, not the full journey, so routes and
		// other detail stay out of the journeySummary column.
		Journey summary = this.getJourneySummary(journey);
		return JsonUtils.bean2json(summary);
	}

	/**
	 * 获取journeySummary摘要
	 * 
	 * @param journey
	 * @return
	 */
	private Journey getJourneySummary(Journey journey) {
		// Copies a fixed set of list-level fields (id, name, cover, departure, uuId, budget, day
		// and night counts, cities, themes, modify time, demo flag) into a fresh Journey. Routes
		// and other detail are left unset.
		Journey summary = new Journey();
		summary.setJourneyId(journey.getJourneyId());
		summary.setJourneyName(journey.getJourneyName());
		summary.setCoverUrl(journey.getCoverUrl());
		summary.setDepartureDateTime(journey.getDepartureDateTime());
		summary.setUuId(journey.getUuId());
		summary.setBudget(journey.getBudget());
		summary.setDayCount(journey.getDayCount());
		summary.setNightCount(journey.getNightCount());
		summary.setCities(journey.getCities());
		summary.setThemes(journey.getThemes());
		summary.setModifyTime(journey.getModifyTime());
		summary.setIsDemo(journey.getIsDemo());
		return summary;
	}

	/**
	 * 保存用户行程摘要数据
	 * 
	 * @param journeys
	 */
	public void saveJourneySummary(Journey[] journeys) {
		// Upserts each non-null summary by uuId. Existing rows are updated; new ones are inserted
		// with only summary data, so their json column stays empty and isHasJourneyDetails reports
		// false for them.
		if (journeys != null && journeys.length > 0) {
			for (Journey journey : journeys) {
				if (journey != null) {
					String uuId = journey.getUuId();
					// A journey without a uuId is given a random one and the object is changed in
					// place, so the caller's array carries the new id afterwards.
					if (TextUtils.isEmpty(uuId)) {
						uuId = UUID.randomUUID().toString();
						journey.setUuId(uuId);
					}
					// This lookup opens and closes the database on its own, before this loop opens
					// it again for the insert; the two are never held together.
					if (getIsHasUserJourneyByUUID(uuId)) {
						this.updateUserJourneySummaryByUuid(journey);
					} else {
						SQLiteDatabase db = this.getSqLiteDatabase();
						try {
							ContentValues values = new ContentValues();
							values.put("journeyid", journey.getJourneyId());
							values.put("uuId", uuId);
							values.put("createTime", journey.getCreateTime());
							// Unlike saveUserJourney, the whole incoming object is serialized here
							// as the summary, not the reduced copy from getJourneySummary.
							values.put("journeySummary", JsonUtils.bean2json(journey));
							values.put("accountId", SPUtilsLoginStatus.getUserId());
							values.put("modifyTime", journey.getModifyTime());
							// New summary-only rows are always marked unmodified and not a demo,
							// whatever the incoming journey says.
							values.put("modify", Journey.MODIFY_NULL);
							values.put("journeyIsDemo", Journey.NO_DEMO);
							db.insert("_nt_user_journey", null, values);
						} finally {
							this.closeSqLiteDatabase(db);
						}
					}
				}
			}
		}
	}

	/**
	 * 获取最近修改的行程的首个城市
	 * 
	 * @return
	 */
	public City getFirstUserJourney() {
		// Takes the user's most recently modified row. Only that one row is checked, so if its
		// summary has no cities the result is null even when older journeys do have cities.
		String sql = "select journeySummary from _nt_user_journey"
				+ " where accountId = " + SPUtilsLoginStatus.getUserId() + " order by modifyTime desc limit 1";
		SQLiteDatabase db = this.getSqLiteDatabase();
		Cursor cursor = db.rawQuery(sql, null);
		try {
			// Each guard below returns null instead of throwing: no row, empty JSON, unparseable
			// JSON, no cities, or a null first city.
			if (cursor != null && cursor.moveToFirst()) {
				String jsonJourney = cursor.getString(0);
				if (TextUtils.isEmpty(jsonJourney)) {
					return null;
				}
				Journey journey = JsonUtils.json2bean(jsonJourney, Journey.class);
				if (journey == null) {
					return null;
				}
				List<City> cities = journey.getCities();
				if (cities == null || cities.size() <= 0) {
					return null;
				}
				City city = cities.get(0);
				if (city == null) {
					return null;
				}
				return city;
			}
			return null;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			this.closeSqLiteDatabase(db);
		}
	}

	/**
	 * 根据UUID获取行程JourneyID
	 * 
	 * @param uuId
	 * @return
	 */
	public long getJourneyIdByUuid(String uuId) {
		long journeyId = -1;
		// An empty or null uuId returns -1 without touching the database.
		if (!TextUtils.isEmpty(uuId)) {
			String sql = "select journeyid from _nt_user_journey"
					+ " where accountId = " + SPUtilsLoginStatus.getUserId() + " and uuId = ?"
					+ " order by modifyTime desc";
			SQLiteDatabase db = this.getSqLiteDatabase();
			Cursor cursor = db.rawQuery(sql, new String[] { uuId });
			try {
				// Several rows can share a uuId; ordering by modifyTime desc makes this take the
				// journeyid of the most recently modified one.
				if (cursor.moveToFirst()) {
					journeyId = cursor.getLong(0);
				}
			} finally {
				cursor.close();
				this.closeSqLiteDatabase(db);
			}
		}
		return journeyId;
	}

	/**
	 * 获取指定个数的行程摘要
	 * 
	 * @param start
	 *            起始位置
	 * @param end
	 *            获取个数
	 * @return
	 */
	public List<Journey> getJourneySummary(int start, int end) {
		// SQLite reads "limit a,b" as skip a rows, then return at most b. So start is an offset
		// and end is a count: start 10 and end 10 give the 11th to 20th most recent journeys, not
		// rows 10 to 10.
		String sql = "select uuId,journeySummary,journeyid from _nt_user_journey"
				+ " where accountId = " + SPUtilsLoginStatus.getUserId() + " order by modifyTime desc limit "
				+ start + "," + end;
		SQLiteDatabase db = this.getSqLiteDatabase();
		Cursor cursor = db.rawQuery(sql, null);
		List<Journey> journeyList = new ArrayList<Journey>();
		try {
			if (cursor != null) {
				while (cursor.moveToNext()) {
					String josnSummary = cursor.getString(1);
					if (!TextUtils.isEmpty(josnSummary)) {
						Journey journey = JsonUtils.json2bean(josnSummary, Journey.class);
						if (journey != null) {
							// The uuId and journeyid columns override whatever the summary JSON
							// held, so the list always shows the row's own identifiers.
							journey.setUuId(cursor.getString(0));
							journey.setJourneyId(cursor.getLong(2));
							journeyList.add(journey);
						}
					}
				}
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			this.closeSqLiteDatabase(db);
		}
		return journeyList;
	}

	/**
	 * 获取包含指定目的地、已经结束且有详情的用户行程
	 * 
	 * @return
	 */
	public List<Journey> getAllJourneySummary(City city) {
		// Reads every summary of the user and filters in Java. For each candidate it also runs one
		// extra query through isHasJourneyDetails, so the cost grows with the number of journeys.
		String sql = "select journeySummary from _nt_user_journey"
				+ " where accountId = " + SPUtilsLoginStatus.getUserId() + " order by modifyTime desc";
		SQLiteDatabase db = this.getSqLiteDatabase();
		Cursor cursor = db.rawQuery(sql, null);
		List<Journey> journeyList = new ArrayList<Journey>();
		try {
			if (cursor != null) {
				while (cursor.moveToNext()) {
					String josnSummary = cursor.getString(0);
					if (!TextUtils.isEmpty(josnSummary)) {
						Journey journey = JsonUtils.json2bean(josnSummary, Journey.class);
						if (journey != null) {
							List<City> cities = journey.getCities();
							// Matching depends on City.equals, because List.contains compares with
							// it.
							if (cities != null && cities.contains(city)) {
								long time = journey.getDepartureDateTime();
								int dayCount = journey.getDayCount();
								boolean isOverdue = LineHelpUtils.judgeJourneyIsOverdue(time, dayCount);
								// judgeJourneyIsOverdue is true until the journey's last day is
								// over, so this keeps the journeys not yet over that have full
								// details; the line help shows and offers only those.
								if (isOverdue) {
									// A summary-only row, one with an empty json column, is
									// skipped even when the time check passes.
									if (this.isHasJourneyDetails(journey.getUuId())) {
										journeyList.add(journey);
									}
								} else {
									continue;
								}
							}
						}
					}
				}
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			this.closeSqLiteDatabase(db);
		}
		return journeyList;
	}

	/**
	 * 判断是否有包含目的地的“已经结束的行程”
	 * 
	 * @param city
	 * @return
	 */
	public boolean getContainsCityIsHasJourney(City city) {
		// Same filter as getAllJourneySummary, but it stops at the first match and returns true
		// instead of building a list.
		String sql = "select journeySummary from _nt_user_journey"
				+ " where accountId = " + SPUtilsLoginStatus.getUserId() + " order by modifyTime desc";
		SQLiteDatabase db = this.getSqLiteDatabase();
		Cursor cursor = db.rawQuery(sql, null);
		try {
			if (cursor != null) {
				while (cursor.moveToNext()) {
					String josnSummary = cursor.getString(0);
					if (!TextUtils.isEmpty(josnSummary)) {
						Journey journey = JsonUtils.json2bean(josnSummary, Journey.class);
						if (journey != null) {
							List<City> cities = journey.getCities();
							if (cities != null && cities.contains(city)) {
								long time = journey.getDepartureDateTime();
								int dayCount = journey.getDayCount();
								boolean isOverdue = LineHelpUtils.judgeJourneyIsOverdue(time, dayCount);
								if (isOverdue) {
									if (this.isHasJourneyDetails(journey.getUuId())) {
										return true;
									}
								} else {
									continue;
								}
							}
						}
					}
				}
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			this.closeSqLiteDatabase(db);
		}
		return false;
	}

	/**
	 * 获取包含指定目的地的“进行中的行程”
	 * 
	 * @param city
	 * @return
	 */
	public Journey getContainsCityJourney(City city) {
		// Keeps journeys that include the city, pass the ongoing check and have full details, then
		// picks the one whose departure is nearest to now.
		String sql = "select journeySummary from _nt_user_journey"
				+ " where accountId = " + SPUtilsLoginStatus.getUserId() + " order by modifyTime desc";
		SQLiteDatabase db = this.getSqLiteDatabase();
		Cursor cursor = db.rawQuery(sql, null);
		try {
			if (cursor != null) {
				List<Journey> journeyList = new ArrayList<Journey>();
				while (cursor.moveToNext()) {
					String josnSummary = cursor.getString(0);
					if (!TextUtils.isEmpty(josnSummary)) {
						Journey journey = JsonUtils.json2bean(josnSummary, Journey.class);
						if (journey != null) {
							List<City> cities = journey.getCities();
							if (cities != null && cities.contains(city)) {
								long departureTime = journey.getDepartureDateTime();
								int dayCount = journey.getDayCount();
								// The return time is departure plus whole days in milliseconds.
								// For example, a 3-day trip gives 3 * 86,400 = 259,200 seconds,
								// times 1000 = 259,200,000 ms after departure.
								long returnTime = departureTime + dayCount * 24 * 60 * 60 * 1000L;
								boolean isOngoing = LineHelpUtils.judgeJourneyIsOngoing(departureTime, returnTime);
								if (isOngoing) {
									if (this.isHasJourneyDetails(journey.getUuId())) {
										journeyList.add(journey);
									}
								} else {
									continue;
								}
							}
						}
					}
				}
				// When no journey qualifies, getJourney receives an empty list and returns null,
				// so callers get null both for no matches and for a null cursor.
				return getJourney(journeyList);
			}
			return null;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			this.closeSqLiteDatabase(db);
		}
	}

	/**
	 * 获取最靠近当前的一条数据
	 * 
	 * @param journeyList
	 * @return
	 */
	public static Journey getJourney(List<Journey> journeyList) {
		// Picks the journey whose departure is closest to the current time, in either direction.
		// With departures 2 days ago and 5 days ahead, the first wins. On a tie the earlier list
		// entry stays, because the swap needs a strictly smaller distance.
		Journey journey = null;
		if (journeyList != null && journeyList.size() > 0) {
			long currentTime = System.currentTimeMillis();
			journey = journeyList.get(0);
			for (int i = 1; i < journeyList.size(); i++) {
				Journey journeyNext = journeyList.get(i);
				long departureTime = journey.getDepartureDateTime();
				long departureTimeNext = journeyNext.getDepartureDateTime();
				long time1 = Math.abs(departureTime - currentTime);
				long time2 = Math.abs(departureTimeNext - currentTime);
				if (time1 > time2) {
					journey = journeyNext;
				}
			}
		}
		return journey;
	}

	/**
	 * 判断该行程是否有详细信息，根据UUID
	 * 
	 * @param uuId
	 * @return
	 */
	public boolean isHasJourneyDetails(String uuId) {
		// Reports whether the row's json column is non-empty. An unknown uuId or an empty one
		// gives false.
		if (!TextUtils.isEmpty(uuId)) {
			String where = " where uuId = ? and accountId = " + SPUtilsLoginStatus.getUserId();
			String sql = "select json from _nt_user_journey" + where;
			SQLiteDatabase db = this.getSqLiteDatabase();
			Cursor cursor = db.rawQuery(sql, new String[] { uuId });
			try {
				// Only the first matching row is looked at, in no stated order, because this query
				// has no order by.
				if (cursor.moveToFirst()) {
					String jsonJourney = cursor.getString(0);
					if (!TextUtils.isEmpty(jsonJourney)) {
						return true;
					} else {
						return false;
					}
				}
			} finally {
				cursor.close();
				this.closeSqLiteDatabase(db);
			}
		}
		return false;
	}

	/**
	 * 根据UUID来获取数据详情
	 * 
	 * @param uuId
	 * @return
	 */
	public Journey getJourneyByUUID(String uuId) {
		// Returns null for an empty uuId or for no row. Otherwise the full json column is parsed,
		// and that can itself yield null when the column was cleared by
		// updateUserJourneyDetailsToNull.
		if (TextUtils.isEmpty(uuId)) {
			return null;
		}
		String where = " where uuId = ? and accountId = " + SPUtilsLoginStatus.getUserId();
		String sql = "select json from _nt_user_journey" + where;
		Journey journey = null;
		SQLiteDatabase db = this.getSqLiteDatabase();
		Cursor cursor = db.rawQuery(sql, new String[] { uuId });
		try {
			if (cursor.moveToFirst()) {
				String jsonJourney = cursor.getString(0);
				journey = JsonUtils.json2bean(jsonJourney, Journey.class);
			}
		} finally {
			cursor.close();
			this.closeSqLiteDatabase(db);
		}
		return journey;
	}

	/**
	 * 根据JourneyId来获取Journey详情
	 * 
	 * @param journeyId
	 * @return
	 */
	public Journey getJourneyByID(String journeyId) {
		// The id comes in as a String and is bound as text; the callers in this class build it as
		// "" + id.
		if (TextUtils.isEmpty(journeyId)) {
			return null;
		}
		String where = " where journeyid = ? and accountId = " + SPUtilsLoginStatus.getUserId();
		String sql = "select json from _nt_user_journey" + where;
		Journey journey = null;
		SQLiteDatabase db = this.getSqLiteDatabase();
		Cursor cursor = db.rawQuery(sql, new String[] { journeyId });
		try {
			if (cursor.moveToFirst()) {
				String jsonJourney = cursor.getString(0);
				journey = JsonUtils.json2bean(jsonJourney, Journey.class);
			}
		} finally {
			cursor.close();
			this.closeSqLiteDatabase(db);
		}
		return journey;
	}

	/**
	 * 根据JourneyId来获取原始Journey详情
	 * 
	 * @param journeyId
	 * @return
	 */
	public Journey getOriginJourneyByID(String journeyId) {
		if (TextUtils.isEmpty(journeyId)) {
			return null;
		}
		String where = " where journeyid = ? and accountId = " + SPUtilsLoginStatus.getUserId();
		// Reads originalJson, which updateJourneySyncInfo sets to the same text as json on each
		// sync.
		String sql = "select originalJson from _nt_user_journey" + where;
		Journey journey = null;
		SQLiteDatabase db = this.getSqLiteDatabase();
		Cursor cursor = db.rawQuery(sql, new String[] { journeyId });
		try {
			if (cursor.moveToFirst()) {
				String jsonJourney = cursor.getString(0);
				journey = JsonUtils.json2bean(jsonJourney, Journey.class);
			}
		} finally {
			cursor.close();
			this.closeSqLiteDatabase(db);
		}
		return journey;
	}

	/**
	 * 根据UUID判断是否有该行程数据
	 * 
	 * @param uuId
	 * @return
	 */
	public boolean getUserJourneyByUUID(String uuId) {
		// Unlike getIsHasUserJourneyByUUID, there is no empty check: a null uuId is bound as the
		// text "null" by String.valueOf, and true comes back whenever any row matches.
		String where = " where uuId = ?" + " and accountId = " + SPUtilsLoginStatus.getUserId();
		String sql = "select json from _nt_user_journey" + where
				+ " order by modifyTime desc";
		SQLiteDatabase db = this.getSqLiteDatabase();
		Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(uuId) });
		try {
			if (cursor.moveToFirst()) {
				return true;
			} else {
				return false;
			}
		} finally {
			cursor.close();
			this.closeSqLiteDatabase(db);
		}
	}

	/**
	 * 判断是否含有该行程，根据UUID
	 * 
	 * @param uuId
	 * @return
	 */
	public boolean getIsHasUserJourneyByUUID(String uuId) {
		// An empty uuId returns false before any query. Otherwise it returns true on the first row
		// whose uuId equals the argument exactly in Java.
		if (!TextUtils.isEmpty(uuId)) {
			String where = " where uuId = ?" + " and accountId = " + SPUtilsLoginStatus.getUserId();
			String sql = "select uuId from _nt_user_journey" + where
					+ " order by modifyTime desc";
			SQLiteDatabase db = this.getSqLiteDatabase();
			Cursor cursor = db.rawQuery(sql, new String[] { uuId });
			try {
				if (cursor.moveToFirst()) {
					// The loop stops at the first equal row; moveToNext advances until isAfterLast
					// ends it.
					while (!cursor.isAfterLast()) {
						String stringUUID = cursor.getString(0);
						if (uuId.equals(stringUUID)) {
							return true;
						}
						cursor.moveToNext();
					}
				}
			} finally {
				cursor.close();
				this.closeSqLiteDatabase(db);
			}
		}
		return false;

	}

	/**
	 * 根据journeyid来删除行程
	 * 
	 * @param journeyid
	 */
	public void deleteByJourneyId(String journeyid) {
		// Deletes every row of the current user with this journeyid; rows of other accounts are
		// left alone.
		String where = " where journeyid = ?" + " and accountId = " + SPUtilsLoginStatus.getUserId();
		String sql = "delete from _nt_user_journey" + where;
		SQLiteDatabase db = this.getSqLiteDatabase();
		try {
			db.execSQL(sql, new Object[] { String.valueOf(journeyid) });
		} finally {
			this.closeSqLiteDatabase(db);
		}
	}

	/**
	 * 删除本地的行程数据，根据UUID
	 * 
	 * @param uuId
	 */
	public void deleteJourneyByUUID(String uuId) {
		String where = " where uuId = ?" + " and accountId = " + SPUtilsLoginStatus.getUserId();
		String sql = "delete from _nt_user_journey" + where;
		SQLiteDatabase db = this.getSqLiteDatabase();
		try {
			db.execSQL(sql, new Object[] { String.valueOf(uuId) });
		} finally {
			this.closeSqLiteDatabase(db);
		}
	}

	/**
	 * 更新Json、原始Json和版本号数据
	 * 
	 * @param journey
	 */
	public void updateJourneySyncInfo(Journey journey) {
		// Writes the same serialized JSON to both json and originalJson, stores the journey's
		// version and id, and resets modify to 0, matching on uuId for the current account.
		int version = journey.getVersion();
		String jsonStr = JsonUtils.bean2json(journey);
		long accountId = SPUtilsLoginStatus.getUserId();
		String sql = "update _nt_user_journey set json = ?"
				+ ", originalJson = ?, journeyid = '" + journey.getJourneyId() + "', accountId = '"
				+ accountId + "', version = " + version + ", modify = 0";
		String where = " where uuId = ? and accountId = " + accountId;
		SQLiteDatabase db = this.getSqLiteDatabase();
		try {
			// The uuId goes through String.valueOf, so a null uuId is bound as the text "null" and
			// then matches no normal row.
			db.execSQL(sql + where, new Object[] { jsonStr, jsonStr, String.valueOf(journey.getUuId()) });
		} finally {
			this.closeSqLiteDatabase(db);
		}
	}

	/**
	 * 更新行程中的Json数据(根据uuId)
	 * 
	 * @param journey
	 */
	public void updateJourneyJson(Journey journey) {
		// Saves the full journey by uuId and stamps modifyTime with the current clock, so the
		// journey moves to the top of every "order by modifyTime desc" list.
		String jsonStr = JsonUtils.bean2json(journey);
		long accountId = SPUtilsLoginStatus.getUserId();
		// The modify flag is copied from the journey object, so callers set it before calling.
		// getDeltaUploadJourney later selects rows whose modify equals 2.
		String sql = "update _nt_user_journey set json = ?"
				+ ", journeyid = '" + journey.getJourneyId() + "', modifyTime = '" + System.currentTimeMillis()
				+ "', accountId = '" + accountId + "', modify = " + journey.getModify();
		String where = " where uuId = ? and accountId = " + SPUtilsLoginStatus.getUserId();
		SQLiteDatabase db = this.getSqLiteDatabase();
		try {
			db.execSQL(sql + where, new Object[] { jsonStr, String.valueOf(journey.getUuId()) });
		} finally {
			this.closeSqLiteDatabase(db);
		}
	}

	/**
	 * 更新Summary(根据uuid)
	 * 
	 * @param journey
	 * @param uuId
	 */
	public void updateUserJourneySummaryByUuid(Journey journey, String uuId) {
		// Rewrites the summary from the reduced copy and updates the id and both timestamps,
		// matching the given uuId rather than the journey's own uuId.
		Journey journeySummary = getJourneySummary(journey);
		SQLiteDatabase db = this.getSqLiteDatabase();
		try {
			String sql = "update _nt_user_journey set journeyid = '"
					+ journey.getJourneyId() + "', createTime = '" + journey.getCreateTime() + "', modifyTime = '"
					+ journey.getModifyTime() + "', journeySummary = ?";
			String where = " where uuId = ? and accountId = " + SPUtilsLoginStatus.getUserId();
			db.execSQL(sql + where, new Object[] { JsonUtils.bean2json(journeySummary), String.valueOf(uuId) });
		} finally {
			this.closeSqLiteDatabase(db);
		}
	}

	/**
	 * 修改表中的数据以符合条件
	 * 
	 */
	public void updateUserJourneySummary() {
		// Rebuilds the summary of every row from its full json, walking uuIds from the most
		// recently modified down.
		List<String> uuidList = this.getUuidList();
		if (uuidList != null && uuidList.size() > 0) {
			for (int i = 0; i < uuidList.size(); i++) {
				String uuid = uuidList.get(i);
				updateUserJourneySummary(uuid);
			}
		}
	}

	/**
	 * 更新每个行程摘要的数据
	 * 
	 * @param uuid
	 */
	public void updateUserJourneySummary(String uuid) {
		// Rows with no full json are skipped, because getJourneyByUUID returns null for them, and
		// their summary stays as it is.
		Journey journeyByUUID = this.getJourneyByUUID(uuid);
		if (journeyByUUID != null) {
			Journey journeySummary = this.getJourneySummary(journeyByUUID);
			SQLiteDatabase db = this.getSqLiteDatabase();
			try {
				String sql = "update _nt_user_journey set " + "journeySummary = ?";
				// Matches on uuId alone, so the new summary is written to rows with that uuId
				// under any accountId.
				String where = " where uuId = ?";
				db.execSQL(sql + where, new Object[] { JsonUtils.bean2json(journeySummary), uuid });
			} finally {
				this.closeSqLiteDatabase(db);
			}
		}
	}

	/**
	 * 获取所有的uuId
	 * 
	 * @return
	 */
	public List<String> getUuidList() {
		List<String> arrayList = new ArrayList<String>();
		// Collects uuIds across all accounts, since there is no accountId filter, and leaves out
		// empty or null values.
		String sql = "select uuId from _nt_user_journey order by modifyTime desc";
		SQLiteDatabase db = this.getSqLiteDatabase();
		Cursor cursor = db.rawQuery(sql, null);
		try {
			if (cursor.moveToFirst()) {
				while (!cursor.isAfterLast()) {
					String stringUUID = cursor.getString(0);
					if (!TextUtils.isEmpty(stringUUID)) {
						arrayList.add(stringUUID);
					}
					cursor.moveToNext();
				}
			}
		} finally {
			cursor.close();
			this.closeSqLiteDatabase(db);
		}
		return arrayList;
	}

	/**
	 * 更新Summary(根据uuid)，版本号更新时清空行程详情
	 * 
	 * @param journey
	 */
	public void updateUserJourneySummaryByUuid(Journey journey) {
		// The summary written here is the whole incoming journey, and modify and journeyIsDemo are
		// reset to 0, as for a journey just received from the server.
		if (journey != null) {
			SQLiteDatabase db = this.getSqLiteDatabase();
			try {
				String sql = "update _nt_user_journey set journeyid = '"
						+ journey.getJourneyId() + "', createTime = '" + journey.getCreateTime() + "', modifyTime = '"
						+ journey.getModifyTime() + "', journeySummary = ?"
						+ ", modify = 0, journeyIsDemo = 0";
				String where = " where uuId = ? and accountId = " + SPUtilsLoginStatus.getUserId();
				db.execSQL(sql + where,
						new Object[] { JsonUtils.bean2json(journey), String.valueOf(journey.getUuId()) });
				// The version column is not changed by the update above, so this compares the
				// incoming version with the stored one. If the incoming version is newer, the
				// stale full detail is cleared.
				boolean resultFalg = this.getJourneyVersion(journey.getJourneyId(), journey.getVersion());
				if (resultFalg) {
					// Clearing json and originalJson turns the row back into summary-only.
					// isHasJourneyDetails then reports false, so the detail has to be fetched
					// again.
					this.updateUserJourneyDetailsToNull(journey.getJourneyId());
				}
			} finally {
				this.closeSqLiteDatabase(db);
			}
		}
	}

	/**
	 * 将行程的json和原始json字段设为null
	 * 
	 * @param journeyId
	 */
	public void updateUserJourneyDetailsToNull(long journeyId) {
		// Clears the detail columns for every row of the current user with this journeyid, while
		// keeping the summary.
		SQLiteDatabase db = this.getSqLiteDatabase();
		try {
			String updateSql = "update _nt_user_journey"
					+ " set json = null, originalJson = null where accountId = " + SPUtilsLoginStatus.getUserId() + " and journeyid = " + journeyId;
			db.execSQL(updateSql);
		} finally {
			this.closeSqLiteDatabase(db);
		}
	}

	/**
	 * 更新邂逅的变化
	 * 
	 * @param newJourney
	 */
	public int updateDelta(Journey newJourney) {
		if (newJourney != null) {
			// Loads the stored full journey; without one the method does nothing and still returns
			// 0.
			Journey originJourney = getJourneyByID("" + newJourney.getJourneyId());

			if (originJourney != null) {
				List<Route> originRoutes = originJourney.getRoutes();
				List<Route> routes = newJourney.getRoutes();
				if (routes != null) {
					for (Route route : routes) {
						// Added routes replace the stored route at their sequence number, with
						// their modify flag reset. This assumes the stored list already has an
						// entry at that index, because List.set does not grow the list.
						if (route.getModify() == Route.MODIFY_ADD) {
							int sequenceNumber = route.getSequenceNumber();
							route.setModify(Route.MODIFY_NULL);
							originRoutes.set(sequenceNumber, route);
						} else if (route.getModify() == Route.MODIFY_UPDATE) {
							long routeId = route.getRouteId();
							// Updated routes are matched by routeId, not position. Within a
							// matched route, each spot whose flag is neither delete nor unmodified
							// replaces the stored spot at its sequence number.
							Route originRoute = getRoute(routeId, originRoutes);
							if (originRoute != null) {
								List<ScheduledSpot> scheduledSpots = route.getScheduledSpots();
								List<ScheduledSpot> originScheduledSpots = originRoute.getScheduledSpots();
								originRoute.setModify(Route.MODIFY_NULL);
								if (scheduledSpots != null) {
									for (ScheduledSpot sspot : scheduledSpots) {
										int sequenceNumber = sspot.getSequenceNumber();
										int modify = sspot.getModify();
										if (modify != Route.MODIFY_DELETE && modify != Route.MODIFY_NULL) {
											sspot.setModify(Route.MODIFY_NULL);
											originScheduledSpots.set(sequenceNumber, sspot);
										}
									}
								}
							}
						}
					}
				}
				// After merging, the journey is marked unmodified and takes the new version,
				// departure time and cities. It is then written back through
				// updateJourneySyncInfo, which also refreshes originalJson.
				originJourney.setRoutes(originRoutes);
				originJourney.setModify(Journey.MODIFY_NULL);
				originJourney.setVersion(newJourney.getVersion());
				originJourney.setDepartureDateTime(newJourney.getDepartureDateTime());
				originJourney.setDepartureCity(newJourney.getDepartureCity());
				originJourney.setReturnArriveCity(newJourney.getReturnArriveCity());
				this.updateJourneySyncInfo(originJourney);
			}
		}
		// Always returns 0, whatever was merged.
		return 0;
	}

	/**
	 * 获取相同RouteId的一条数据
	 * 
	 * @param routeId
	 * @param routes
	 * @return
	 */
	private Route getRoute(long routeId, List<Route> routes) {
		// Linear search that returns the first route with this id, or null when there is no list
		// or no match.
		if (routes != null) {
			for (Route route : routes) {
				if (route.getRouteId() == routeId) {
					return route;
				}
			}
		}
		return null;
	}

	/**
	 * 获取上传的数据（新添数据）
	 * 
	 * @return
	 */
	public List<Journey> getUploadJourney() {
		// Selects the current user's rows with a negative journeyid that have parseable full json.
		// Summary-only rows are skipped because their json is empty.
		String sql = "select json from _nt_user_journey"
				+ " where journeyid < 0 and accountId = " + SPUtilsLoginStatus.getUserId();
		SQLiteDatabase db = this.getSqLiteDatabase();
		Cursor cursor = db.rawQuery(sql, null);
		try {
			List<Journey> journeyList = new ArrayList<Journey>();
			while (cursor.moveToNext()) {
				String jsonJourney = cursor.getString(0);
				if (!TextUtils.isEmpty(jsonJourney)) {
					Journey journey = JsonUtils.json2bean(jsonJourney, Journey.class);
					if (journey != null) {
						journeyList.add(journey);
					}
				}
			}
			return journeyList;
		} finally {
			cursor.close();
			this.closeSqLiteDatabase(db);
		}
	}

	/**
	 * 获取要上传的邂逅变化的数据（需要更新的数据）
	 * 
	 * @return
	 */
	public List<Journey> getDeltaUploadJourney() {
		// Selects rows with a positive journeyid and modify equal to 2, the value
		// updateJourneyJson copies from the journey's own flag.
		String sql = "select json from _nt_user_journey"
				+ " where journeyid > 0 and accountId = " + SPUtilsLoginStatus.getUserId() + " and modify = 2";
		SQLiteDatabase db = this.getSqLiteDatabase();
		Cursor cursor = db.rawQuery(sql, null);
		try {
			List<Journey> journeyList = new ArrayList<Journey>();
			while (cursor.moveToNext()) {
				String jsonJourney = cursor.getString(0);
				if (!TextUtils.isEmpty(jsonJourney)) {
					Journey journey = JsonUtils.json2bean(jsonJourney, Journey.class);
					if (journey != null) {
						journeyList.add(journey);
					}
				}
			}
			return journeyList;
		} finally {
			cursor.close();
			this.closeSqLiteDatabase(db);
		}
	}

	/**
	 * 获取用户行程总的个数
	 * 
	 * @return
	 */
	public int getUserJourneyTableCount() {
		String sql = "select count(*) from _nt_user_journey"
				+ " where accountId = " + SPUtilsLoginStatus.getUserId();
		SQLiteDatabase db = this.getSqLiteDatabase();
		Cursor cursor = db.rawQuery(sql, null);
		try {
			if (cursor.moveToFirst()) {
				int count = cursor.getInt(0);
				return count;
			}
			// -1 can be returned only if count(*) produced no row; for a matching account with no
			// journeys the count is 0.
			return -1;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			this.closeSqLiteDatabase(db);
		}
	}

	/**
	 * 查询除了demo之外的总数
	 * 
	 * @return
	 */
	public int getUserJourneyToubleRemoveDemoCount() {
		// Rows whose journeyIsDemo is null are also left out, because in SQL a comparison with
		// null is never true.
		String sql = "select count(*) from _nt_user_journey"
				+ " where accountId = " + SPUtilsLoginStatus.getUserId() + " and journeyIsDemo != 1";
		SQLiteDatabase db = this.getSqLiteDatabase();
		Cursor cursor = db.rawQuery(sql, null);
		try {
			if (cursor != null && cursor.moveToFirst()) {
				int count = cursor.getInt(0);
				return count;
			}
			return -1;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			this.closeSqLiteDatabase(db);
		}
	}

	/**
	 * 将accountId小于0的数据改为当前登录用户的id
	 */
	public void updateAccountIds() {
		// Gives the current login id to rows stored under a negative accountId, so every filtered
		// query afterwards finds them under this user.
		String sql = "update _nt_user_journey set accountId="
				+ SPUtilsLoginStatus.getUserId() + " where accountId < 0";
		SQLiteDatabase db = this.getSqLiteDatabase();
		try {
			db.execSQL(sql);
		} finally {
			this.closeSqLiteDatabase(db);
		}
	}

	/**
	 * 获取本地的版本号和传入的版本号进行比较
	 * 
	 * @return
	 */
	public boolean getJourneyVersion(long journeyId, int version) {
		// Uses the first row with this journeyid for the current user. No row, or a version that
		// is equal or lower, gives false; only a strictly higher incoming version gives true, for
		// example local 3 and incoming 4.
		String sql = "select version from _nt_user_journey where accountId = "
				+ SPUtilsLoginStatus.getUserId() + " and journeyid = '" + journeyId + "'";
		SQLiteDatabase db = this.getSqLiteDatabase();
		Cursor cursor = db.rawQuery(sql, null);
		try {
			if (cursor.moveToFirst()) {
				int localVersion = cursor.getInt(0);
				if (version > localVersion) {
					return true;
				} else {
					return false;
				}
			}
			return false;
		} finally {
			cursor.close();
			this.closeSqLiteDatabase(db);
		}
	}

	/**
	 * 根据UUID来获取概括
	 * 
	 * @param uuId
	 * @return
	 */
	public Journey getJourneySummary(String uuId) {
		// Matches on uuId alone across accounts and returns the first row's summary, with uuId and
		// journeyid taken from the row's own columns.
		String where = " where uuId = ?";
		String sql = "select uuId,journeySummary,journeyid from _nt_user_journey"
				+ where;
		SQLiteDatabase db = this.getSqLiteDatabase();
		Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(uuId) });
		try {
			if (cursor != null && cursor.moveToFirst()) {
				String josnSummary = cursor.getString(1);
				if (!TextUtils.isEmpty(josnSummary)) {
					Journey journey = JsonUtils.json2bean(josnSummary, Journey.class);
					if (journey != null) {
						journey.setUuId(cursor.getString(0));
						journey.setJourneyId(cursor.getLong(2));
						return journey;
					}
				}
			}
			return null;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			this.closeSqLiteDatabase(db);
		}
	}
	
	/**
	 * 根据UUID来修改行程名称
	 * 
	 * @param uuid
	 * @param newName
	 */
	public void renameByUUID(String uuid, String newName) {
		// The database is held open for the whole rename. The nested reads and updateJourneyJson
		// open and close it too, but the count keeps it open until this finally block.
		SQLiteDatabase db = this.getSqLiteDatabase();
		try {
			// The summary is renamed first, then the full json. A row with only a summary gets
			// just the first update.
			Journey journeySummary = getJourneySummary(uuid);
			if (journeySummary != null) {
				journeySummary.setJourneyName(newName);
				String where = " where uuId = ? and accountId = " + SPUtilsLoginStatus.getUserId();
				String updateSummary = "update _nt_user_journey"
						+ " set " + "journeySummary = ?";
				db.execSQL(updateSummary + where,
						new Object[] { JsonUtils.bean2json(journeySummary), String.valueOf(uuid) });
			}
			// updateJourneyJson also stamps modifyTime with now, so a renamed journey with detail
			// moves to the top of the recent lists.
			Journey journey = getJourneyByUUID(uuid);
			if (journey != null) {
				journey.setJourneyName(newName);
				updateJourneyJson(journey);
			}
		} finally {
			this.closeSqLiteDatabase(db);
		}
	}
}
