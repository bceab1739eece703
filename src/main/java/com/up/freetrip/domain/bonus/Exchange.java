package com.up.freetrip.domain.bonus;

import com.up.freetrip.domain.FreeTrip;

/**
 * 积分兑换记录
 */
public class Exchange extends FreeTrip {

}
