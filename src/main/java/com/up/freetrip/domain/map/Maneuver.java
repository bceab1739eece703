/*
 * Holds one navigation step as a settable text instruction; a Leg keeps these as its list of
 * maneuvers.
 */
package com.up.freetrip.domain.map;

import com.up.freetrip.domain.FreeTrip;

/**
 * 导航的一步
 */
public class Maneuver extends FreeTrip {

    private String instruction; // 文字说明

    public String getInstruction() {
        return instruction;
    }

    public void setInstruction(String instruction) {
        this.instruction = instruction;
    }
}
