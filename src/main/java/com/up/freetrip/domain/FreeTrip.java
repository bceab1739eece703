package com.up.freetrip.domain;

import java.io.Serializable;

/**
 * 所有领域对象的基类。对象要放进 Intent 和 Bundle，所以可序列化。
 */
public class FreeTrip implements Serializable {

	private static final long serialVersionUID = 1L;
}
