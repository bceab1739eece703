/*
 * One callback carrying a Spot plus the intRestaurantType, intPosition and tag ints.
 */
package com.elverex.freetrip.util.listener;

import com.up.freetrip.domain.poi.Spot;

public interface RecommendRestaurantClickListener
{
    void onClickRecommendRestaurant(Spot spot, int intRestaurantType, int intPosition, int tag);
}
