/*
 * Wraps either a Necessary or a PickupService in one sortable item that carries a type code and a
 * priority. The two static factories build lists of wrappers from arrays. compareTo orders them by
 * descending priority, so pick-ups (2) sort ahead of before-goods items (1).
 */
package com.elverex.freetrip.object;

import android.support.annotation.NonNull;

import com.up.freetrip.domain.FreeTrip;
import com.up.freetrip.domain.item.Necessary;
import com.up.freetrip.domain.item.PickupService;

import java.util.ArrayList;
import java.util.List;

public class BeforeGoodsPickUpWrapper extends FreeTrip implements Comparable<BeforeGoodsPickUpWrapper>{
    /**
     * These type codes are mutable statics; changing them with the setters affects only wrappers
     * that the factories create afterwards.
     */
    public static int type_before_goods = 1;
    public static int type_pick_up = 2;

    public static int priority_before_goods = 1;
    public static int priority_pick_up = 2;

    public static int getTypeBeforeGoods() {
        return type_before_goods;
    }

    public static void setTypeBeforeGoods(int type_before_goods) {
        BeforeGoodsPickUpWrapper.type_before_goods = type_before_goods;
    }

    public static int getTypePickUp() {
        return type_pick_up;
    }

    public static void setTypePickUp(int type_pick_up) {
        BeforeGoodsPickUpWrapper.type_pick_up = type_pick_up;
    }

    private  int priority;
    private int type;
    /**
     * The factories set only one of necessary and pickupService, the one that matches type.
     */
    private Necessary necessary;
    private PickupService pickupService;

    public PickupService getPickupService() {
        return pickupService;
    }

    public void setPickupService(PickupService pickupService) {
        this.pickupService = pickupService;
    }

    public Necessary getNecessary() {
        return necessary;
    }

    public void setNecessary(Necessary necessary) {
        this.necessary = necessary;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    /**
     * Skips null entries and returns an empty list for an empty array; a null array throws
     * NullPointerException in the for-each.
     */
    public static List<BeforeGoodsPickUpWrapper> coverBeforeGoods(Necessary[] necessarys){
        List<BeforeGoodsPickUpWrapper> wrappers = new ArrayList<>();
        for(Necessary n : necessarys){
            if(n != null){
                BeforeGoodsPickUpWrapper wrapper = new BeforeGoodsPickUpWrapper();
                wrapper.setType(type_before_goods);
                wrapper.setPriority(priority_before_goods);
                wrapper.setNecessary(n);
                wrappers.add(wrapper);
            }
        }
        return wrappers;
    }

    public static List<BeforeGoodsPickUpWrapper> coverPickUp(PickupService[] pickUps){
        List<BeforeGoodsPickUpWrapper> wrappers = new ArrayList<>();
        for (PickupService p : pickUps){
            if (p != null){
                BeforeGoodsPickUpWrapper wrapper = new BeforeGoodsPickUpWrapper();
                wrapper.setType(type_pick_up);
                wrapper.setPriority(priority_pick_up);
                wrapper.setPickupService(p);
                wrappers.add(wrapper);
            }
        }
        return wrappers;
    }

    @Override
    public int compareTo(@NonNull BeforeGoodsPickUpWrapper another) {
        // The reversed subtraction puts higher priority first: a before-goods item compared with a
        // pick-up gives 2 - 1 = 1, so the pick-up sorts first.
        return another.getPriority() - this.getPriority();
    }
}
