/*
 * Mutable holder for one dealer's ids, display name, image URL, change flag and deal timestamp.
 * Its natural ordering sorts by deal time, newest first, while treating two entries with the same
 * dealerId as equal.
 */
package com.miderex.vertojoint.objects;

public class Dealer implements Comparable<Dealer> {
	private long dealerId;
	private long connectionId;
	private long dealDate;
	private String name;
	private String imageUrl;
	private boolean isChange;
	
	/**
	 * Arguments come in a different order from the fields: dealDate is last, after isChange.
	 */
	public Dealer(long dealerId,long connectionId,String name,String imageUrl,boolean isChange,long dealDate){
		this.dealerId=dealerId;
		this.connectionId=connectionId;
		this.name=name;
		this.imageUrl=imageUrl;
		this.isChange=isChange;
		this.dealDate=dealDate;
	}

	public long getDealDate() {
		return dealDate;
	}

	public void setDealDate(long dealDate) {
		this.dealDate = dealDate;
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

	public boolean isChange() {
		return isChange;
	}

	public void setChange(boolean isChange) {
		this.isChange = isChange;
	}

	public long getConnectionId() {
		return connectionId;
	}

	public void setConnectionId(long id) {
		this.connectionId=id;
	}

	// Same dealer compares equal; otherwise newest deal first
	@Override
	public int compareTo(Dealer o) {
		// Swapping the arguments to Long.compare gives descending order: dealDate 200 against 100
		// returns a negative value, so 200 sorts first.
		return dealerId==o.dealerId?0:Long.compare(o.dealDate, dealDate);
	}

    public long getDealerId() {
        return dealerId;
    }

    public void setDealerId(long dealerId) {
        this.dealerId = dealerId;
    }

}
