package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

/**
 * Stand-in for Crashlytics (crash reporting is not available here): a kit that reports nothing.
 */
public class Crashlytics extends Kit<Void> {
}
