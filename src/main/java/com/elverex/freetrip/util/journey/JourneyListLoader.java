/*
 * Pages journey lists from the server for whichever JourneyFilter is set. Each loadJourneys call
 * sends the filter's method, URL and params plus start and count. The HTTP callback turns the JSON
 * body into a Journey array for the registered listener. A filter must be set before loading, and
 * a listener before the response arrives, because both are used without null checks.
 */
package com.elverex.freetrip.util.journey;

import android.content.Context;

import com.elverex.freetrip.http.HttpDataTask;
import com.elverex.freetrip.http.OnTaskFinishListener;
import com.elverex.freetrip.util.JsonUtils;
import com.elverex.freetrip.util.LogUtils;
import com.up.freetrip.domain.journey.Journey;

import java.util.Map;

public class JourneyListLoader implements OnTaskFinishListener{

	private HttpDataTask task;
	private Context mContext;
	/**
	 * Tag attached to each request; callbacks carrying any other flag are ignored.
	 */
	private static int LOAD_JOURNEYS_MSG = 100;
	private JourneyFilter mFilter;
	
	public JourneyListLoader(Context context){
		this.mContext = context;
	}
	
	public void setFilter(JourneyFilter filter){
		this.mFilter = filter;
	}
	
	public void loadJourneys(int start,int count){
		// Each call makes a new task and replaces the field, so cancle reaches only the latest
		// request.
		task = new HttpDataTask(mFilter.getMethod(), this, mFilter.getUrl(), mContext, LOAD_JOURNEYS_MSG);
		task.addParam("start", start);
		task.addParam("count", count);
		// Filter params are added after start and count; a null map means no extra params.
		Map<String, String> params = mFilter.getParams();
		if(params!=null){
			task.addParam(params);
		}
		task.execute();
	}
	
	public void cancle(){
		if(task!=null && !task.isCancelled()){
			task.setCancled(true);
		}
	}

	private JourneyListLoaderListener mJourneyListLoaderListener;
	
	public void setJourneyListLoaderListener(JourneyListLoaderListener listener){
		this.mJourneyListLoaderListener = listener;
	}

	@Override
	public void onHttpRequestSuccess(int httpCode, int code, Object result,
			Object flag) {
		LogUtils.Debug("JourneyListLoader" + code);
		if((Integer)flag == LOAD_JOURNEYS_MSG){
			String json = (String) result;
			if(json!=null && json.length()>0){
				LogUtils.Debug("json size =" + json.length());
				Journey[] arrJourney = JsonUtils.json2bean(json, Journey[].class);
				if(arrJourney!=null && arrJourney.length>0){
					
					// The filter is handed back so the listener can tell which query this page
					// belongs to.
					mJourneyListLoaderListener.onLoadJourneysSuccess(arrJourney,mFilter);
				}else{
					//json error
					mJourneyListLoaderListener.onLoadJourneysFailed(mFilter);
				}
			}else{
				//server error
				mJourneyListLoaderListener.onLoadJourneysFailed(mFilter);
			}
		}
	}

	@Override
	public void onHttpRequestFailed(int httpCode, int code, Object message,
			Object flag) {
		if((Integer)flag == LOAD_JOURNEYS_MSG){
			//request error
			mJourneyListLoaderListener.onLoadJourneysFailed(mFilter);
		}
	}
	
	public interface JourneyListLoaderListener{
		/**
		 * @param journeys result set
		 */
		public void	onLoadJourneysSuccess(Journey[] journeys,JourneyFilter filter);
		/**
		 * load failed
		 */
		public void onLoadJourneysFailed(JourneyFilter filter);
	}

}
