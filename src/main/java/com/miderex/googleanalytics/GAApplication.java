/*
 * Contract for an application object that hands out a shared analytics Tracker.
 */
package com.miderex.googleanalytics;

import com.google.android.gms.analytics.Tracker;

public interface GAApplication {
	public Tracker getTracker();
}
