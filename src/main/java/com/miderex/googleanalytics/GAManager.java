package com.miderex.googleanalytics;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.miderex.utils.Log;

/**
 * Sends screens and events to the Application's analytics Tracker (GAApplication.getTracker()).
 * Callers reach it with get() and no context, so the Application hands itself over once, with
 * init(this) from its onCreate. Before that, hits are dropped (logged) rather than failing the
 * screen that sends them.
 */
public class GAManager {
	private static final String TAG = "200apps.GAManager";

	private static GAManager instance;

	private volatile GAApplication application;

	private GAManager() {
	}

	public static synchronized GAManager get() {
		if (instance == null) {
			instance = new GAManager();
		}
		return instance;
	}

	/**
	 * Called by the Application's onCreate: its Tracker receives every later hit. A later call (a new
	 * Application) replaces the earlier one.
	 */
	public static void init(GAApplication application) {
		get().application = application;
	}

	public void sendScreenEvent(String screenName) {
		Tracker tracker = getTracker();
		if (tracker == null) {
			Log.e(TAG, "no tracker: screen " + screenName + " dropped");
			return;
		}
		tracker.setScreenName(screenName);
		tracker.send(new HitBuilders.ScreenViewBuilder().build());
	}

	/**
	 * @param label may be null (no label is sent)
	 */
	public void sendEvent(String category, String action, String label) {
		Tracker tracker = getTracker();
		if (tracker == null) {
			Log.e(TAG, "no tracker: event " + category + "/" + action + " dropped");
			return;
		}
		tracker.send(new HitBuilders.EventBuilder()
				.setCategory(category)
				.setAction(action)
				.setLabel(label)
				.build());
	}

	private Tracker getTracker() {
		GAApplication app = application;
		return app != null ? app.getTracker() : null;
	}
}
