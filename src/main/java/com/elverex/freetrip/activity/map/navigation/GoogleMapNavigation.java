/*
 * Opens directions from the start spot to the end spot in an external map. It builds a Google Maps
 * URL whose saddr and daddr come from getParam. It first targets the Google Maps app, then falls
 * back to any app that can view the URL. Each address is "lat,lng", optionally followed by the
 * encoded title in parentheses.
 */
package com.elverex.freetrip.activity.map.navigation;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.elverex.freetrip.util.SpotUtils;
import com.up.freetrip.domain.metadata.Position;
import com.up.freetrip.domain.poi.Spot;

/**
 * Google地图导航功能
 */
public class GoogleMapNavigation extends MapNavigation {

    private static final String STAT_NAME = "Google地图导航";

    public GoogleMapNavigation(Spot startSpot, Spot endSpot) {
        super(startSpot, endSpot);
    }

    public GoogleMapNavigation(Position position, String title, Spot endSpot) {
        super(position, title, endSpot);
    }

    /**
     * 启动Google 地图
     * 如果没有安装Google 地图, 启动内置的浏览器
     */
    public void intentToMap(Context context) {
        // If either spot is null, nothing happens.
        if (startSpot != null && endSpot != null) {
            String startParam = getParam(startSpot);

            String endParam = getParam(endSpot);

            // For example, a start at 35.5,139.2 titled "Gate 1" becomes
            // saddr=35.5,139.2(Gate%201).
            Uri gmmIntentUri = Uri.parse("http://maps.google.com/maps?saddr="+startParam+"&daddr="+endParam);
            try {
                Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                // Limiting the intent to the Google Maps package makes startActivity throw when
                // that app is absent, which triggers the fallback below.
                mapIntent.setPackage("com.google.android.apps.maps");
                context.startActivity(mapIntent);
            }catch (Exception e) {
                e.printStackTrace();
                // The fallback intent has no package set, so any handler for the http URL may open
                // it. This second call is not wrapped in a try.
                Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                context.startActivity(mapIntent);
            }
        }
    }

    @NonNull
    private String getParam(Spot spot) {
        String param;
        // A null spot or a spot without a position gives an empty string, which leaves that
        // address blank in the URL.
        if (spot == null) {
            param = "";
        }else {
            Position position = spot.getPosition();
            if (position == null) {
                param = "";
            }else {

                String spotTitle = SpotUtils.getSpotTitle(spot);

                param = "" + position.getLatitude() + "," + position.getLongitude();

                // A title is added only when it is non-empty, and it is URI-encoded so that spaces
                // and commas do not break the query.
                if (!TextUtils.isEmpty(spotTitle)) {
                    param += "(" + Uri.encode(spotTitle) + ")";
                }
            }

        }
        return param;
    }
}
