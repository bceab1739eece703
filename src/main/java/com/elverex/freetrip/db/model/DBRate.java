/*
 * Stores exchange rates keyed by rateid and converts them to and from the Rate domain object. The
 * single-field getters load only the needed column and return a default when no row matches: 1 for
 * the value and "" for the name and symbol. isDataExits tells whether any rate row is stored at
 * all.
 */
package com.elverex.freetrip.db.model;

import android.text.TextUtils;

import com.elverex.freetrip.db.Model;
import com.elverex.freetrip.db.annotation.Column;
import com.elverex.freetrip.db.annotation.Table;
import com.elverex.freetrip.db.query.Delete;
import com.elverex.freetrip.db.query.Select;
import com.up.freetrip.domain.metadata.Rate;

import java.util.List;

@Table(name = "ft_meta_rate")
public class DBRate extends Model {
	
	@Column(name = "rateid", unique = true)
	public long rateId;
	
	@Column(name = "val")
	public float val; //汇率值

	@Column(name = "ratename")
	public String rateName; // 汇率名称

	@Column(name = "symbol")
	public String symbol; // 符号

	@Override
	public String getPrimaryKey() {
		return "rateid";
	}
	
	public DBRate() {
		super();
	}
	
	/**
	 * Copies the four fields of the Rate one to one.
	 */
	public DBRate(Rate rate) {
		super();
		rateId = rate.getRateId();
		val = rate.getVal();
		rateName = rate.getRateName();
		symbol = rate.getSymbol();
	}

	/**
	 * Returns null when no row has this rateid. Otherwise it returns a new Rate filled from the
	 * row.
	 */
	public static Rate getRate(long rateId) {
		Rate rate = null;
		DBRate dbrate = new Select().from(DBRate.class).where("rateid = ?", rateId).executeSingle();
		if(dbrate != null) {
			rate = new Rate();
			rate.setRateId(dbrate.rateId);
			rate.setRateName(dbrate.rateName);
			rate.setSymbol(dbrate.symbol);
			rate.setVal(dbrate.val);
		}
		return rate;
	}

	public static void deleteAll() {
		new Delete().from(DBRate.class).execute();
	}

	/**
	 * The argument is matched against the rateid column.
	 */
	public static DBRate getDBRate(long cityId) {
		DBRate dbrate = new Select().from(DBRate.class).where("rateid = ?", cityId).executeSingle();
		return dbrate;
	}
	
	public static float getVal(long cityId){
		DBRate dbRate = new Select("val").from(DBRate.class).where("rateid = ?", cityId).executeSingle();
		// Falls back to 1 when nothing is stored, so multiplying an amount by the result leaves it
		// unchanged.
		return dbRate != null ? dbRate.val : 1;
	}

	public static boolean isDataExits() {
		// Fetching at most one row is enough to tell whether the table is empty.
		List<DBRate> rates = new Select().from(DBRate.class).offset(0).limit(1).execute();
		return rates != null && rates.size() > 0;
	}
	
	public static String getRateName(long cityId){
		DBRate dbRate = new Select("ratename").from(DBRate.class).where("rateid = ?", cityId).executeSingle();
		return dbRate != null ? dbRate.rateName : "";
	}
	
	public static String getRateSymbol(long cityId){
		DBRate dbRate = new Select("symbol").from(DBRate.class).where("rateid = ?", cityId).executeSingle();
		String symbol = "";
		
		if(dbRate != null) {
			symbol = dbRate.symbol;
			// Turns a null symbol into "", so callers never receive null from this method.
			if(TextUtils.isEmpty(symbol)) symbol = "";
		}
		return symbol;
	}
}
