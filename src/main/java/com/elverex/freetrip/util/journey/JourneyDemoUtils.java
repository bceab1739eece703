/*
 * Downloads a demo journey from the server, prepares it and stores it in the local journey
 * database, then tells a listener. One shared instance keeps the caller's context and listener
 * from getUserJourneyDemo until the HTTP callback. Both are set back to null when a demo is
 * already saved and after either HTTP callback. A boolean in the "demoJourney" preferences,
 * written only by saveJourneyDemo, stops further requests once a demo has been saved.
 */
package com.elverex.freetrip.util.journey;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.elverex.freetrip.db.model.DBDomesticCity;
import com.elverex.freetrip.http.HttpConnection;
import com.elverex.freetrip.http.HttpDataTask;
import com.elverex.freetrip.http.OnTaskFinishListener;
import com.elverex.freetrip.util.JsonUtils;
import com.elverex.freetrip.util.LocalCityUtils;
import com.elverex.freetrip.util.db.DBUserJourneyUtils;
import com.up.freetrip.domain.journey.Journey;
import com.up.freetrip.domain.metadata.City;

import java.util.UUID;

/**
 * @category 示例行程加载类
 * 
 */
public class JourneyDemoUtils implements OnTaskFinishListener{
	public static JourneyDemoUtils mInstance;
	private Context mContext;
	private HttpDataTask mTask;
	private OnGetJourneyDemoSuccess mListener;
	/**
	 * Tag passed with the request and checked in onHttpRequestSuccess, so only the demo request's
	 * result is saved.
	 */
	private static final Integer FLAG_DEMO_JOURNEY = 275;
	public static final String IS_FIRST_GET_JOURNEY_DEMO = "firstGetDemoJourney";

	/**
	 * 获取本类实例
	 * @return 本类实例
	 */
	public static JourneyDemoUtils getInstance() {
		if (mInstance == null) {
			mInstance = new JourneyDemoUtils();
		}
		return mInstance;
	}

	/**
	 * 请求远端加载示例行程
	 * @param context 上下文
	 * @param l 加载监听器
	 */
	public void getUserJourneyDemo(Context context,OnGetJourneyDemoSuccess l) {
		// Stored on the shared instance. A call made while a request is still running replaces
		// them without starting another request, so that request's result reaches the newest
		// listener.
		mContext = context;
		mListener = l;
		if (mTask != null) {
			if (mTask.getStatus() == AsyncTask.Status.FINISHED) {
				sendRequestGetJourneyDemo();
			}
		} else {
			sendRequestGetJourneyDemo();
		}
	}

	private void sendRequestGetJourneyDemo() {
		SharedPreferences sharedPreferences = mContext.getSharedPreferences("demoJourney", Context.MODE_PRIVATE);
		// Defaults to false and becomes true only after saveJourneyDemo has stored a demo.
		boolean isDemoSaved = sharedPreferences.getBoolean(IS_FIRST_GET_JOURNEY_DEMO, false);
		if (!isDemoSaved) {
			mTask = new HttpDataTask(HttpConnection.HttpMethod.GET, "/journey/journeys/demo", mContext, FLAG_DEMO_JOURNEY);
			mTask.setOnTaskFinishListener(this);
			mTask.execute();
			mTask.getStatus();
		} else {
			// Nothing to fetch: the references are released and the listener is not called on this
			// path.
			mContext = null;
			mListener = null;
		}
	}

	/**
	 * 远端加载行程成功回调实现
	 */
	@Override
	public void onHttpRequestSuccess(int key, int status, Object httpResult, Object flag) {
		// Assumes a non-null result; an empty body, or a parsed array with no elements, saves
		// nothing.
		String journeyJson = httpResult.toString();
		if (FLAG_DEMO_JOURNEY == (Integer) flag) {
			if (!TextUtils.isEmpty(journeyJson)) {
				Journey[] journeys = JsonUtils.json2bean(journeyJson, Journey[].class);
				if (journeys != null&& journeys.length>0) {
					saveJourneyDemo(journeys);
				}
			}
		}
		// Released after any successful response, whether or not a demo was saved.
		mContext = null;
		mListener = null;
	}

	/**
	 * 远端加载行程失败回调实现,目前未做任何处理
	 */
	@Override
	public void onHttpRequestFailed(int arg0, int arg1, Object arg2, Object arg3) {
		mContext = null;
		mListener = null;
	}

	/**
	 * 行程加载成功后的保存方法
	 * @param journeys 待保存的行程数据
	 */
	protected void saveJourneyDemo(Journey[] journeys) {
		SharedPreferences sharedPreferences = mContext.getSharedPreferences("demoJourney", Context.MODE_PRIVATE);
		// 已经得到过示例行程的标识
		sharedPreferences.edit().putBoolean(IS_FIRST_GET_JOURNEY_DEMO, true).commit();
		// 设置示例行程的出发日期、返回日期、出发城市、返回城市
		long defaultDepartureTime = System.currentTimeMillis() + 2592000000L;
		// Only the first journey of the response is kept. An unset (zero or negative) departure
		// becomes 2,592,000,000 ms, that is 30 days, after now.
		if (journeys[0].getDepartureDateTime()<=0) {
			journeys[0].setDepartureDateTime(defaultDepartureTime);
		}
		// The default return is one day per route, counted from the departure date. For example,
		// 3 routes gives departure + 259200000 ms.
		if (journeys[0].getReturnDateTime()<=0) {
			// Needs a non-null route list whenever the return time has to be filled in.
			int count = journeys[0].getRoutes().size();
			journeys[0].setReturnDateTime(journeys[0].getDepartureDateTime() + 24 * 3600000L * count);
		}
		// The city named 北京 from the local table fills a missing departure or return city; if the
		// lookup returns null, both keep what the server sent.
		DBDomesticCity dbDomesticCity = DBDomesticCity.getDBCityByName("北京");
		if(dbDomesticCity !=null){
			City city = LocalCityUtils.getCity(dbDomesticCity);
			if (journeys[0].getDepartureCity() == null) {
				journeys[0].setDepartureCity(city);
			}
			if (journeys[0].getReturnArriveCity() == null) {
				journeys[0].setReturnArriveCity(city);
			}
		}
		// Id -1 and MODIFY_ADD mark it as a new, unsynced local journey, and a fresh random UUID
		// is made on every save.
		journeys[0].setJourneyId(-1L);
		journeys[0].setUuId(UUID.randomUUID().toString());
		journeys[0].setModify(Journey.MODIFY_ADD);
		journeys[0].setModifyTime(System.currentTimeMillis());
		// 标记为示例行程
		journeys[0].setIsDemo(Journey.DEMO);
		// Saved before the listener is notified, so the callback fires only after the database
		// call has returned.
		DBUserJourneyUtils.getInstance().saveUserJourney(journeys[0]);
		if (mListener != null) {
			mListener.getJourneyDemoSuccess();
		}
	}
	
	/**
	 * @category 加载示例行程的监听接口
	 * 
	 */
	public interface OnGetJourneyDemoSuccess{
		public void getJourneyDemoSuccess();
	}
}
