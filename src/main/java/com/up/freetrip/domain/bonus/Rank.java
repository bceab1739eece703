package com.up.freetrip.domain.bonus;

import com.up.freetrip.domain.FreeTrip;

/**
 * 积分等级
 */
public class Rank extends FreeTrip {

}
