package com.up.freetrip.domain.res;

import com.up.freetrip.domain.FreeTrip;

/**
 * 一周中可用的日子
 */
public class Week extends FreeTrip {

}
