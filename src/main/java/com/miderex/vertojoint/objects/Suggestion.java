/*
 * Holds a suggestion as the server sends it: a person or exchange shop, with amounts, currencies
 * and a position. The screen-side Suggestion copies these values and adds the offer text and the
 * distance from the user.
 */
package com.miderex.vertojoint.objects;

public class Suggestion {
	private long id;
	/**
	 * The exchange shop's id, used for changes.
	 */
	private long dealerId;
	private String name;
	private String imageUrl;
	private String phone;
	/**
	 * True for an exchange shop, false for a person.
	 */
	private boolean change;
	/**
	 * The amounts follow the direction of the user's request: from is what the user gives and to
	 * is what the user gets.
	 */
	private int fromAmount;
	private String fromCurrency;
	private int toAmount;
	private String toCurrency;
	/**
	 * Combined with the user's location to work out the distance shown on the row.
	 */
	private double latitude;
	private double longitude;

	public Suggestion() {
	}

	public Suggestion(long id, long dealerId, String name, String imageUrl, String phone, boolean change, int fromAmount, String fromCurrency, int toAmount, String toCurrency, double latitude, double longitude) {
		this.id = id;
		this.dealerId = dealerId;
		this.name = name;
		this.imageUrl = imageUrl;
		this.phone = phone;
		this.change = change;
		this.fromAmount = fromAmount;
		this.fromCurrency = fromCurrency;
		this.toAmount = toAmount;
		this.toCurrency = toCurrency;
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public long getId() {
		return id;
	}

	public long getDealerId() {
		return dealerId;
	}

	public String getName() {
		return name;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getPhone() {
		return phone;
	}

	public boolean isChange() {
		return change;
	}

	public int getFromAmount() {
		return fromAmount;
	}

	public String getFromCurrency() {
		return fromCurrency;
	}

	public int getToAmount() {
		return toAmount;
	}

	public String getToCurrency() {
		return toCurrency;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}
}
