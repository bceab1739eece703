/*
 * Parses the login token, a JSON string turned into a Token by JsonUtils, and stores it in the
 * app's private SharedPreferences file under the key "token". The String overloads parse a token
 * they are given. The Context helpers read the stored string through getToken, so they return null
 * until saveToken has stored one. Parse and storage errors are logged and become a null or expired
 * result rather than an exception.
 */
package com.elverex.freetrip.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.up.freetrip.domain.security.Token;

public class TokenUtils {

    private static final String TAG = TokenUtils.class.getName();

    /**
     * 从token中提取AccessToken
     *
     * @param strToken
     * @return
     */
    public static String getAccessToken(String strToken) {
        // Null for null input or when parsing fails.
        String accessToken = null;

        if (strToken != null) {
            try {
                Token token = JsonUtils.json2bean(strToken, Token.class);
                accessToken = token.getAccessToken();
            } catch (Exception ex) {
                LogUtils.Error(TAG, ex.getMessage(), ex);
            }
        }

        return accessToken;
    }

    public static boolean hasExpired(String strToken) {
        // Starts as expired, so null input or a parse failure counts as expired.
        boolean expired = true;

        if (strToken != null) {
            try {
                Token token = JsonUtils.json2bean(strToken, Token.class);
                long expiresIn = token.getExpiresIn();
                long now = System.currentTimeMillis();
                // expiresIn is compared with the current time in ms, so it is read as an absolute
                // moment; -1 means the token never expires. For example, expiresIn = now + 60,000
                // is not expired.
                if (expiresIn == -1 || (expiresIn - now) > 0) {
                    expired = false;
                }
            } catch (Exception ex) {
                LogUtils.Error(TAG, ex.getMessage(), ex);
            }
        }

        return expired;
    }

    /**
     * 保存token
     *
     * @param context
     * @param strToken
     */
    public static void saveToken(Context context, String strToken) {
        // A null token is skipped, and the stored token is left as it is.
        if (strToken != null) {
            try {
                SharedPreferences sp = context.getSharedPreferences("com.elverex.freetrip", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                editor.putString("token", strToken);
                // commit() writes before returning.
                editor.commit();
            } catch (Exception e) {
                LogUtils.Error(TAG, e.getMessage(), e);
            }
        }
    }

    /**
     * 获取token
     *
     * @param context
     * @return
     */
    public static String getToken(Context context) {
        String token = null;

        try {
            SharedPreferences sp = context.getSharedPreferences("com.elverex.freetrip", Context.MODE_PRIVATE);
            // Null when no token has been saved.
            token = sp.getString("token", null);
        } catch (Exception e) {
            LogUtils.Error(TAG, e.getMessage(), e);
        }

        return token;
    }

    /**
     * 获取AccessToken
     *
     * @param context
     * @return
     */
    public static String getAccessToken(Context context) {
        String accessToken = null;

        try {
            String strToken = getToken(context);
            // An empty stored string is treated like a missing one.
            if (strToken != null && !strToken.equals("")) {
                Token token = JsonUtils.json2bean(strToken, Token.class);
                accessToken = token.getAccessToken();
            }
        } catch (Exception e) {
            LogUtils.Error(TAG, e.getMessage(), e);
        }

        return accessToken;
    }

}
