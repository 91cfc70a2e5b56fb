/*
 * Holds one chat between the user and another party: the connection id, the initiator's id, the
 * other side's name and picture URL, the exchanged amounts with their currency codes, the
 * connection status and the last message. The values are set only through the constructor and
 * cannot change afterwards, because the class has only getters. The empty constructor lets the
 * object be filled field by field through reflection.
 */
package com.miderex.vertojoint.objects;

import com.miderex.vertojoint.objects.ConnectionStatus;

public class ChatItem {
	private long connectionId;
	private long initiatorId;
	private String name;
	private String imageUrl;
	/**
	 * Stored as whole ints; the currency codes beside them say what each amount is in.
	 */
	private int fromAmount;
	private String fromCurrency;
	private int toAmount;
	private String toCurrency;
	private ConnectionStatus status;
	private String lastMessage;

	public ChatItem() {
	}

	public ChatItem(long connectionId, long initiatorId, String name, String imageUrl, int fromAmount, String fromCurrency, int toAmount, String toCurrency, ConnectionStatus status, String lastMessage) {
		this.connectionId = connectionId;
		this.initiatorId = initiatorId;
		this.name = name;
		this.imageUrl = imageUrl;
		this.fromAmount = fromAmount;
		this.fromCurrency = fromCurrency;
		this.toAmount = toAmount;
		this.toCurrency = toCurrency;
		this.status = status;
		this.lastMessage = lastMessage;
	}

	public long getConnectionId() {
		return connectionId;
	}

	public long getInitiatorId() {
		return initiatorId;
	}

	public String getName() {
		return name;
	}

	public String getImageUrl() {
		return imageUrl;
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

	public ConnectionStatus getStatus() {
		return status;
	}

	public String getLastMessage() {
		return lastMessage;
	}
}
