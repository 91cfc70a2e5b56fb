package com.miderex.vertojoint.objects;


public class Suggestion {
	private long id;
	private long dealerId;
	private String name;
	private String imageUrl;
	private String phone;
	private boolean change;
	private int fromAmount;
	private String fromCurrency;
	private int toAmount;
	private String toCurrency;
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

	public void setId(long id) {
		this.id = id;
	}

	public long getDealerId() {
		return dealerId;
	}

	public void setDealerId(long dealerId) {
		this.dealerId = dealerId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public boolean isChange() {
		return change;
	}

	public void setChange(boolean change) {
		this.change = change;
	}

	public int getFromAmount() {
		return fromAmount;
	}

	public void setFromAmount(int fromAmount) {
		this.fromAmount = fromAmount;
	}

	public String getFromCurrency() {
		return fromCurrency;
	}

	public void setFromCurrency(String fromCurrency) {
		this.fromCurrency = fromCurrency;
	}

	public int getToAmount() {
		return toAmount;
	}

	public void setToAmount(int toAmount) {
		this.toAmount = toAmount;
	}

	public String getToCurrency() {
		return toCurrency;
	}

	public void setToCurrency(String toCurrency) {
		this.toCurrency = toCurrency;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}
}
