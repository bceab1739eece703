/*
 * Checks KalmanFilter2D, set up with init and an initial guess, as predict and correct alternate
 * over 200 readings. Readings swing ±4 around (120, 10), and the output must end within 4 of that
 * mean. Over the late readings it must also swing less than the input does. An initial guess with
 * three values must throw FreeTripException.
 */
package com.elverex.freetrip.core.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.elverex.freetrip.core.exception.FreeTripException;

import org.junit.Test;

/** The compass smoothing that UPDirectionUtils runs on each orientation event. */
public class KalmanFilter2DTest {

	@Test
	public void noisyHeadingIsSmoothedTowardsItsMean() throws FreeTripException {
		KalmanFilter2D filter = new KalmanFilter2D();
		filter.init(0.05f, 10000.0f, 10.0f);
		filter.setInitGuess(new float[] { 90f, 10f });
		float[] out = null;
		float maxSwing = 0;
		for (int i = 0; i < 200; i++) {
			float noise = (i % 2 == 0) ? 4f : -4f;
			filter.predict();
			out = filter.correct(new float[] { 120f + noise, 10f - noise });
			// Only steps after 150 count, once the estimate has moved from the 90 guess to near
			// 120.
			if (i > 150) maxSwing = Math.max(maxSwing, Math.abs(out[0] - 120f));
		}
		assertEquals(120f, out[0], 4f);
		assertEquals(10f, out[1], 4f);
		assertTrue("output swings less than the input", maxSwing < 4f);
	}

	@Test
	public void aGuessWithoutTwoCoordinatesIsRefused() throws FreeTripException {
		KalmanFilter2D filter = new KalmanFilter2D();
		filter.init(0.05f, 10000.0f, 10.0f);
		try {
			filter.setInitGuess(new float[] { 1f, 2f, 3f });
			fail();
		} catch (FreeTripException expected) {
		}
	}
}
