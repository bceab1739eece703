/*
 * Sends PUT requests to the app server that link an account to this device's push registration or
 * remove that link. The Account bean is sent as JSON in the "jsonAccount" parameter. The loader is
 * its own completion listener, and the flag given to each task tells which request finished.
 */
package com.elverex.freetrip.push;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.elverex.freetrip.http.HttpConnection;
import com.elverex.freetrip.http.HttpDataTask;
import com.elverex.freetrip.http.OnTaskFinishListener;
import com.elverex.freetrip.util.JsonUtils;
import com.elverex.freetrip.util.LogUtils;
import com.up.freetrip.domain.account.Account;

public class RegisterDeviceInfoLoader implements OnTaskFinishListener
{
    /**
     * Given to each task as its flag and handed back as oFlag in the callbacks, so the two
     * requests can be told apart.
     */
    private static final Integer FLAG_REGISTER = 0x1002;
    private static final Integer FLAG_UN_REGISTER = 0x1003;

    public void registerLoader(Context context, long accountId, String deviceId, String appId)
    {
        // TelephonyManager.getDeviceId reads the phone's hardware id, which needs the
        // READ_PHONE_STATE permission. The push service's own id goes separately into
        // lastLoginDeviceId.
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        Account account = new Account();
        account.setAccountId(accountId);
        account.setLastLoginDeviceType(2000);
        account.setLastLoginDeviceCode(manager.getDeviceId());
        account.setLastLoginDeviceId(deviceId);
        account.setLastLoginAppId(appId);

        HttpDataTask dataTask = new HttpDataTask(HttpConnection.HttpMethod.PUT, "/account/reg/dev", context, FLAG_REGISTER);
        dataTask.setOnTaskFinishListener(this);
        dataTask.addParam("jsonAccount", JsonUtils.bean2json(account));
        dataTask.execute();
    }

    public void unRegisterLoader(Context context, long accountId)
    {
        // Deregistration sends only the account id.
        Account account = new Account();
        account.setAccountId(accountId);

        HttpDataTask dataTask = new HttpDataTask(HttpConnection.HttpMethod.PUT,
                "/account/dereg/dev", context, FLAG_UN_REGISTER);
        dataTask.setOnTaskFinishListener(this);
        dataTask.addParam("jsonAccount", JsonUtils.bean2json(account));
        dataTask.execute();
    }

    @Override
    public void onHttpRequestSuccess(int tag, int statusCode, Object aLoader, Object oFlag)
    {
        String result = (String) aLoader;
        if (!TextUtils.isEmpty(result) && FLAG_REGISTER != (Integer) oFlag && FLAG_UN_REGISTER == (Integer) oFlag)
        {
        }
    }

    @Override
    public void onHttpRequestFailed(int tag, int statusCode, Object aLoader, Object oFlag)
    {
        // A failure of either request ends here with the same log text, and neither request is
        // retried.
        LogUtils.Debug("Tag", "register Failed");
    }
}
