/*
 * Callbacks for an asynchronous journey load: start, finish with JSON, and failure.
 */
package com.elverex.freetrip.util.journey;

public interface OnJourneyAsyncListener {

	public void onStart();

	public void onFinish(String journeyJson);

	public void onFailed();
}
