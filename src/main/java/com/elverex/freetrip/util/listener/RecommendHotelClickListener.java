/*
 * Two callbacks about a Spot; the second also receives a position.
 */
package com.elverex.freetrip.util.listener;

import com.up.freetrip.domain.poi.Spot;

public interface RecommendHotelClickListener
{
    void onClickRecommendHotel(Spot spot);

    void onClickRecommendHotelMore(Spot spot, int position);
}
