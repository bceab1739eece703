/*
 * Holds an access token string and its validity duration, both settable.
 */
package com.up.freetrip.domain.security;

import com.up.freetrip.domain.FreeTrip;

/**
 * 访问令牌
 */
public class Token extends FreeTrip {

    private String accessToken;
    /**
     * A length, not a moment: the class keeps no issue time, so expiry has to be worked out from
     * when the token arrived.
     */
    private long expiresIn; // 有效时长

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public long getExpiresIn() {
        return expiresIn;
    }

    public void setExpiresIn(long expiresIn) {
        this.expiresIn = expiresIn;
    }
}
