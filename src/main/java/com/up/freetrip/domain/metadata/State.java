package com.up.freetrip.domain.metadata;

import com.up.freetrip.domain.FreeTrip;

/**
 * 州/省
 */
public class State extends FreeTrip {

}
