/*
 * Empty implementation of every journey callback, for callers that override only some.
 */
package com.elverex.freetrip.util.journey;

public class DefaultJourneyAsyncListener implements OnJourneyAsyncListener {
	@Override
	public void onStart() {

	}

	@Override
	public void onFinish(String journey) {

	}

	@Override
	public void onFailed() {

	}
}
