/*
 * Two click callbacks that take the same pos and position indices; one also passes a Spot with its
 * ScheduledSpot, the other a long id.
 */
package com.elverex.freetrip.util.listener;

import com.up.freetrip.domain.journey.ScheduledSpot;
import com.up.freetrip.domain.poi.Spot;

public interface SpotOnClickListener
{
    void onClickSpotDetails(int pos, int position, Spot spot, ScheduledSpot scheduledSpot);
    void onClickSpotCity(int pos, int position, long charguserZhuanjiaId);
}
