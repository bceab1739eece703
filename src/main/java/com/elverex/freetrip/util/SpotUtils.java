/*
 * Reads Spot and Resource fields with fallbacks, so display code gets a usable value instead of
 * null or zero. Titles and cover URLs try alternative fields in turn and end at "". Durations and
 * business hours fall back to per-category or whole-day defaults. The currency-rate lookups go
 * from the spot to its city id and on to RateUtils. Several methods return "", -1, 0 or null when
 * the spot or a nested object is null.
 */
package com.elverex.freetrip.util;

import com.up.freetrip.domain.metadata.BusinessHours;
import com.up.freetrip.domain.metadata.Category;
import com.up.freetrip.domain.metadata.City;
import com.up.freetrip.domain.metadata.Rate;
import com.up.freetrip.domain.poi.Spot;
import com.up.freetrip.domain.res.Resource;

public class SpotUtils {

    // 获取spot名称
    public static String getSpotTitle(Spot spot) {
        String title = "";
        if (spot == null) {
            return title;
        }

        String strTitle = spot.getTitle();
        if (strTitle != null && !strTitle.isEmpty()) {
            title = strTitle;
        } else {
            strTitle = spot.getEnglishTitle();
            if (strTitle != null && !strTitle.isEmpty()) {
                title = strTitle;
            } else {
                strTitle = spot.getLocalTitle();
                if (strTitle != null && !strTitle.isEmpty()) {
                    title = strTitle;
                }
            }
        }

        return title;
    }

    /**
     * Prefers the HD URL, then the plain URL, then the XHD URL, and returns "" when none is set or
     * the cover is null.
     */
    public static String getResCoverUrl(Resource cover) {
        String coverUrl = "";
        if (cover == null) {
            return coverUrl;
        }

        String strUrl = cover.getHdUrl();
        if (strUrl != null && !strUrl.isEmpty()) {
            coverUrl = strUrl;
        } else {
            strUrl = cover.getUrl();
            if (strUrl != null && !strUrl.isEmpty()) {
                coverUrl = strUrl;
            } else {
                strUrl = cover.getXhdUrl();
                if (strUrl != null && !strUrl.isEmpty()) {
                    coverUrl = strUrl;
                }
            }
        }

        return coverUrl;
    }

    /**
     * Returns -1 for a null spot or a negative consumption; otherwise returns the value cast to
     * int.
     */
    public static int getConsumption(Spot spot) {
        int consum = -1;
        if (spot != null) {
            if (spot.getConsumption() >= 0) {
                consum = (int) spot.getConsumption();
            }
        }

        return consum;
    }

    public static long getProposalTime(Spot spot) {
        long proposalTime = 0;
        if (spot == null) {
            return proposalTime;
        }

        proposalTime = spot.getProposalTime();
        // A zero or negative proposal time is replaced by a per-category default constant from
        // Spot. A spot without a category is treated as a scene.
        if (proposalTime <= 0) {
            int type = Category.TYPE_SCENE;
            Category category = spot.getCategory();
            if (category != null) {
                type = category.getType();
            }
            switch (type) {
                case Category.TYPE_SCENE:
                    proposalTime = Spot.NULL_TIME_SCENE;
                    break;
                case Category.TYPE_HOTEL:
                    proposalTime = Spot.NULL_TIME_HOTEL;
                    break;
                case Category.TYPE_AIRPORT:
                    proposalTime = Spot.NULL_TIME_AIRPOT;
                    break;
                case Category.TYPE_RESTAURANT:
                    proposalTime = Spot.NULL_TIME_RESTAURANT;
                    break;
                case Category.TYPE_BUS_STATION:
                    proposalTime = Spot.NULL_TIME_BUS_STATION;
                    break;
                case Category.TYPE_TRAIN_STATION:
                    proposalTime = Spot.NULL_TIME_TRAIN_STATION;
                    break;
                case Category.TYPE_SHOPPING:
                    proposalTime = Spot.NULL_TIME_SHOPPING;
                    break;
                case Category.TYPE_ENTERTAINMENT:
                    proposalTime = Spot.NULL_TIME_ENTERTAINMENT;
                    break;
                case Category.TYPE_WHARF:
                    proposalTime = Spot.NULL_TIME_WHART;
                    break;
                default:
                    // Category types not listed above default to one hour, 60 × 60 × 1000 =
                    // 3,600,000 ms.
                    proposalTime = 60 * 60 * 1000;
                    break;
            }
        }

        return proposalTime;
    }

    /**
     * Normalizes the opening hours in ms. A missing or non-positive opening time becomes 0, and a
     * missing or non-positive closing time becomes 24 h (86,400,000). The result is written with
     * the setters onto the spot's BusinessHours object, or onto a new one when the spot has none.
     */
    public static BusinessHours getBusinessHour(Spot spot) {
        long openTime = 0;
        long closeTime = 24 * 60 * 60 * 1000L;
        BusinessHours businessHour = spot.getBusinessHours();
        if (businessHour != null) {
            long temp = businessHour.getOpenTime();
            if (temp > 0) {
                openTime = temp;
            }
            temp = businessHour.getCloseTime();
            if (temp > 0) {
                closeTime = temp;
            }
            // A closing time at or before the opening time is read as past midnight. For example,
            // open 72,000,000 (20:00) and close 7,200,000 (02:00) gives close 7,200,000 +
            // 86,400,000 = 93,600,000.
            if (openTime >= closeTime) {
                closeTime += 24 * 60 * 60 * 1000L;
            }
        } else {
            businessHour = new BusinessHours();
        }

        businessHour.setOpenTime(openTime);
        businessHour.setCloseTime(closeTime);

        return businessHour;
    }

    /**
     * Returns false when either spot or either city is missing; otherwise it compares the city
     * ids.
     */
    public static boolean isSameCity(Spot theSpot, Spot otherSpot) {
        if (theSpot == null || otherSpot == null) {
            return false;
        }

        City theCity = theSpot.getCity();
        City otherCity = otherSpot.getCity();
        if (theCity == null || otherCity == null) {
            return false;
        }

        return (theCity.getCityId() == otherCity.getCityId());
    }

    /**
     * Returns null when the spot or its city is missing, otherwise RateUtils' rate for the city
     * id. getRateVal, getRateSymbol and getRateName below follow the same path, defaulting to 0 or
     * null.
     */
    public static Rate getRate(Spot spot) {
        Rate rate = null;
        City city;
        if (spot != null) {
            city = spot.getCity();
            if (city != null) {
                rate = RateUtils.getRate(city.getCityId());
            }
        }

        return rate;
    }

    public static float getRateVal(Spot spot) {
        float rateVal = 0.f;
        City city;
        if (spot != null) {
            city = spot.getCity();
            if (city != null) {
                rateVal = RateUtils.getRateValueByCityId(city.getCityId());
            }
        }

        return rateVal;
    }

    public static String getRateSymbol(Spot spot) {
        String rateSymbol = null;
        City city;
        if (spot != null) {
            city = spot.getCity();
            if (city != null) {
                rateSymbol = RateUtils.getRateSymbolByCityId(city.getCityId());
            }
        }

        return rateSymbol;
    }

    public static String getRateName(Spot spot) {
        String rateName = null;
        City city;
        if (spot != null) {
            city = spot.getCity();
            if (city != null) {
                rateName = RateUtils.getRateNameByCityId(city.getCityId());
            }
        }

        return rateName;
    }

    /**
     * Maps a hotel highlight index from 0 to 3 to a Chinese label: low price, good location, high
     * rating, good value. Any other index gives "".
     */
    public static String getHotelMark(int type) {
        String mark = "";

        switch (type) {
            case 0:
                mark = "价格较低";
                break;
            case 1:
                mark = "位置优越";
                break;
            case 2:
                mark = "评分高";
                break;
            case 3:
                mark = "性价比高";
                break;
            default:
                break;
        }

        return mark;
    }

}
