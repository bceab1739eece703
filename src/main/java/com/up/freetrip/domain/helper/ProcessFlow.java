package com.up.freetrip.domain.helper;

import com.up.freetrip.domain.FreeTrip;

/**
 * 定制需求的处理流程
 */
public class ProcessFlow extends FreeTrip {

}
