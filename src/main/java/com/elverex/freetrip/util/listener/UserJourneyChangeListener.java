/*
 * Single callback given a boolean that reports whether the user edited a journey.
 */
package com.elverex.freetrip.util.listener;

public interface UserJourneyChangeListener {
	public abstract void userJourneyEdit(boolean userEdit);
}
