/*
 * Fetches a journey's details with an HTTP GET and reports the parsed result to a listener.
 * loadJourneyDetail stores the listener, context and journey id before sending, because
 * sendRequestJourneyDetail reads mContext and mJourneyId and the callbacks read the listener. The
 * response arrives through the OnTaskFinishListener callbacks. A non-empty JSON body tagged with
 * JOURNEY_DETAIL becomes a Journey; every other outcome goes to onJourneyDetailFailed.
 */
package com.elverex.freetrip.util.route;

import android.content.Context;
import android.text.TextUtils;

import com.elverex.freetrip.http.HttpConnection;
import com.elverex.freetrip.http.HttpDataTask;
import com.elverex.freetrip.http.OnTaskFinishListener;
import com.elverex.freetrip.util.JsonUtils;
import com.up.freetrip.domain.journey.Journey;

public class TripLoader implements OnTaskFinishListener
{
    private Context mContext;

    private long    mJourneyId;

    /**
     * The task id given to HttpDataTask; the success callback compares the param value against it.
     */
    public static final int JOURNEY_DETAIL = 1000;

    public interface OnJourneyLoadListener
    {
        void onJourneyDetailSuccess(Journey journey, int httpErrorCode);

        void onJourneyDetailFailed(int httpErrorCode);
    }

    private OnJourneyLoadListener mOnJourneyListener = null;

    public TripLoader()
    {
    }

    public TripLoader(Context context)
    {
        mContext = context;
    }

    public void loadJourneyDetail(OnJourneyLoadListener onJourneyDetailListener, Context context, long journeyId,
            String loadJourneyUrl)
    {
        mOnJourneyListener = onJourneyDetailListener;
        mContext = context;
        mJourneyId = journeyId;
        sendRequestJourneyDetail(loadJourneyUrl);
    }

    /**
     * mContext and mJourneyId must be set first. Calling this straight after the no-argument
     * constructor sends id 0 with a null context.
     */
    public void sendRequestJourneyDetail(String loadJourneyUrl)
    {
        HttpDataTask task = new HttpDataTask(HttpConnection.HttpMethod.GET, loadJourneyUrl, mContext, JOURNEY_DETAIL);
        task.setOnTaskFinishListener(this);
        task.addParam("journeyId", mJourneyId);
        task.execute();
    }

    @Override
    public void onHttpRequestSuccess(int taskId, int httpErrorCode, Object resultDatas, Object param)
    {
        String jsonStr = (String) resultDatas;

        if (!TextUtils.isEmpty(jsonStr))
        {
            // Unboxing throws if param is null or is not an Integer.
            int type = (Integer) param;

            if (type == JOURNEY_DETAIL)
            {
                // httpErrorCode is passed along with the journey, so the listener receives the
                // code on success as well.
                Journey journey = JsonUtils.json2bean(jsonStr, Journey.class);

                if (mOnJourneyListener != null)
                {
                    mOnJourneyListener.onJourneyDetailSuccess(journey, httpErrorCode);
                }
            }
            else if (mOnJourneyListener != null)
            {
                mOnJourneyListener.onJourneyDetailFailed(httpErrorCode);
            }
        }
        else if (mOnJourneyListener != null)
        {
            mOnJourneyListener.onJourneyDetailFailed(httpErrorCode);
        }
    }

    /**
     * Only the error code is forwarded; the result data and param are ignored.
     */
    @Override
    public void onHttpRequestFailed(int taskId, int httpErrorCode, Object resultDatas, Object param)
    {
        if (null != mOnJourneyListener)
        {
            mOnJourneyListener.onJourneyDetailFailed(httpErrorCode);
        }
    }

    /**
     * @param mOnJourneyListener
     *            the mOnJourneyListener to set
     */
    public void setOnJourneyListener(OnJourneyLoadListener mOnJourneyListener)
    {
        this.mOnJourneyListener = mOnJourneyListener;
    }
}
