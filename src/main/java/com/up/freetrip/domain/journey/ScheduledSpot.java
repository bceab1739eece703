/*
 * Records one place in a journey day: the spot, its order within the day, arrival and departure
 * times, the route on to the next place, a route between cities, a next-spot id and a change code.
 * Every field has a setter.
 */
package com.up.freetrip.domain.journey;

import com.up.freetrip.domain.FreeTrip;
import com.up.freetrip.domain.poi.Spot;
import com.up.freetrip.domain.traffic.TrafficRoute;

/**
 * 行程中安排的一个地点
 */
public class ScheduledSpot extends FreeTrip {

    private long scheduledSpotId;
    private int sequenceNumber; // 当天顺序
    private Spot spot;
    /**
     * Nothing here keeps startTime at or before endTime; each is stored as given.
     */
    private long startTime; // 到达时间
    private long endTime; // 离开时间
    /**
     * Shares its type with trafficRoute. getTraffic and setTraffic touch only this field, so the
     * route to the next spot and the route between cities each go through their own pair.
     */
    private TrafficRoute traffic; // 去往下一地点的交通
    private TrafficRoute trafficRoute; // 城市间交通
    /**
     * Starts at -1, not the int default 0, until setNextSpotId assigns it.
     */
    private long nextSpotId = -1; // 下一地点ID
    private int modify; // 同 Route 的 MODIFY 码

    public long getScheduledSpotId() {
        return scheduledSpotId;
    }

    public void setScheduledSpotId(long scheduledSpotId) {
        this.scheduledSpotId = scheduledSpotId;
    }

    public int getSequenceNumber() {
        return sequenceNumber;
    }

    public void setSequenceNumber(int sequenceNumber) {
        this.sequenceNumber = sequenceNumber;
    }

    public Spot getSpot() {
        return spot;
    }

    public void setSpot(Spot spot) {
        this.spot = spot;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public TrafficRoute getTraffic() {
        return traffic;
    }

    public void setTraffic(TrafficRoute traffic) {
        this.traffic = traffic;
    }

    public TrafficRoute getTrafficRoute() {
        return trafficRoute;
    }

    public void setTrafficRoute(TrafficRoute trafficRoute) {
        this.trafficRoute = trafficRoute;
    }

    public void setNextSpotId(long nextSpotId) {
        this.nextSpotId = nextSpotId;
    }

    public int getModify() {
        return modify;
    }

    public void setModify(int modify) {
        this.modify = modify;
    }
}
