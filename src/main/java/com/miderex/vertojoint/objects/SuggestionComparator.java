/*
 * Orders Suggestion objects by distance from a user position fixed at construction, treating
 * latitude and longitude as flat x and y coordinates.
 */
package com.miderex.vertojoint.objects;

import java.util.Comparator;

public class SuggestionComparator implements Comparator<Suggestion> {
	private double userLatitude;
	private double userLongitude;

	public SuggestionComparator(double userLatitude, double userLongitude) {
		this.userLatitude = userLatitude;
		this.userLongitude = userLongitude;
	}

	// Orders suggestions by distance from the user, nearest first
	@Override
	public int compare(Suggestion suggestion1, Suggestion suggestion2) {
		Double distance1 = distance(userLatitude, userLongitude, suggestion1.getLatitude(), suggestion1.getLongitude());
		Double distance2 = distance(userLatitude, userLongitude, suggestion2.getLatitude(), suggestion2.getLongitude());
		return Double.compare(distance1, distance2);
	}

	/**
	 * Plain Euclidean distance in degrees, not a great-circle distance; only relative size matters
	 * here. With the user at (0,0), (3,4) gives 5 and (1,1) about 1.41, so (1,1) comes first.
	 */
	private static double distance(double x1, double y1, double x2, double y2) {
		return Math.sqrt(Math.pow(x1 - x2, 2) + Math.pow(y1 - y2, 2));
	}

}
