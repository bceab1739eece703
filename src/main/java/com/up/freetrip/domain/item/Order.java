/*
 * Empty subtype of FreeTrip that adds no fields or behavior of its own.
 */
package com.up.freetrip.domain.item;

import com.up.freetrip.domain.FreeTrip;

public class Order extends FreeTrip {
}
