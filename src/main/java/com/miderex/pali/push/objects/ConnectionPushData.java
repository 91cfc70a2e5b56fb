/*
 * Mutable holder for one connection push: the connection and initiator ids, a from and a to amount
 * with their currency codes, the sender's name and profile image URL, a ConnectionStatus and a
 * last message. The two filled constructors set every field in one call, and the shorter one
 * leaves lastMsg null. The no-argument constructor leaves every field at its default, so values
 * can be filled in later through the setters. Each getter and setter reads or writes its field
 * directly, with no checks.
 */
package com.miderex.pali.push.objects;

import com.miderex.vertojoint.objects.ConnectionStatus;

public class ConnectionPushData {
    /**
     * Both ids are boxed Long, so they stay null until set, unlike the int amounts, which default
     * to 0.
     */
    private Long connectionId;
    private Long initiatorId;
    /**
     * Amounts are plain ints with no scale applied here; fromAmount pairs with fromCurrency and
     * toAmount with toCurrency.
     */
    private int fromAmount;
    private int toAmount;
    private String fromCurrency;
    private String toCurrency;
    private String senderName;
    private String senderProfileImageURL;
    private ConnectionStatus connectionStatus;
    private String lastMsg;

    /**
     * References stay null and both amounts stay 0 until the setters are called.
     */
    public ConnectionPushData() {
    }

    public ConnectionPushData(Long connectionId, Long initiatorId, int fromAmount, int toAmount, String fromCurrencyCode, String toCurrencyCode, String senderName, String senderProfileImageURL, ConnectionStatus connectionStatus, String lastMsg) {
        this.connectionId = connectionId;
        this.initiatorId = initiatorId;
        this.fromAmount = fromAmount;
        this.toAmount = toAmount;
        // The parameter is named fromCurrencyCode, but it is stored in fromCurrency and read back
        // through getFromCurrency; the same holds for the to currency.
        this.fromCurrency = fromCurrencyCode;
        this.toCurrency = toCurrencyCode;
        this.senderName = senderName;
        this.senderProfileImageURL = senderProfileImageURL;
        this.connectionStatus = connectionStatus;
        this.lastMsg = lastMsg;
    }

    /**
     * Same as the full constructor minus the last message, so getLastMsg returns null until
     * setLastMsg is called.
     */
    public ConnectionPushData(Long connectionId, Long initiatorId, int fromAmount, int toAmount, String fromCurrencyCode, String toCurrencyCode, String senderName, String senderProfileImageURL, ConnectionStatus connectionStatus) {
        this.connectionId = connectionId;
        this.initiatorId = initiatorId;
        this.fromAmount = fromAmount;
        this.toAmount = toAmount;
        this.fromCurrency = fromCurrencyCode;
        this.toCurrency = toCurrencyCode;
        this.senderName = senderName;
        this.senderProfileImageURL = senderProfileImageURL;
        this.connectionStatus = connectionStatus;
    }

    public int getFromAmount() {
        return fromAmount;
    }

    public void setFromAmount(int fromAmount) {
        this.fromAmount = fromAmount;
    }

    public int getToAmount() {
        return toAmount;
    }

    public void setToAmount(int toAmount) {
        this.toAmount = toAmount;
    }

    public String getFromCurrency() {
        return fromCurrency;
    }

    /**
     * The value is stored as given; nothing here checks that it is a currency code.
     */
    public void setFromCurrency(String fromCurrencyCode) {
        this.fromCurrency = fromCurrencyCode;
    }

    public String getToCurrency() {
        return toCurrency;
    }

    public void setToCurrency(String toCurrencyCode) {
        this.toCurrency = toCurrencyCode;
    }

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public String getSenderProfileImageURL() {
        return senderProfileImageURL;
    }

    public void setSenderProfileImageURL(String senderProfileImageURL) {
        this.senderProfileImageURL = senderProfileImageURL;
    }

    public ConnectionStatus getConnectionStatus() {
        return connectionStatus;
    }

    public void setConnectionStatus(ConnectionStatus connectionStatus) {
        this.connectionStatus = connectionStatus;
    }

    public String getLastMsg() {
        return lastMsg;
    }

    public void setLastMsg(String lastMsg) {
        this.lastMsg = lastMsg;
    }

    public Long getConnectionId() {
        return connectionId;
    }

    public void setConnectionId(Long connectionId) {
        this.connectionId = connectionId;
    }

    public Long getInitiatorId() {
        return initiatorId;
    }

    public void setInitiatorId(Long initiatorId) {
        this.initiatorId = initiatorId;
    }

}
