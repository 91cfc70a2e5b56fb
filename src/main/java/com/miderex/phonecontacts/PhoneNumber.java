/*
 * A phone number split into a numeric country prefix and the number text, with NO_PREFIX marking a
 * missing prefix.
 */
package com.miderex.phonecontacts;

public class PhoneNumber {

    /**
     * Marks a number with no prefix.
     */
    public static final int NO_PREFIX = -1;


    private String phoneNumber;

    private int prefix;

    /**
     * The prefix here stays 0, not NO_PREFIX.
     */
    public PhoneNumber() {
    }

    public PhoneNumber(String prefix, String phoneNumber) {
        this.phoneNumber = phoneNumber;
        // A null prefix becomes NO_PREFIX; otherwise the text is parsed, so "49" gives 49 and
        // non-numeric text throws NumberFormatException.
        this.prefix = prefix == null ? NO_PREFIX : Integer.valueOf(prefix);
    }

    public PhoneNumber(int prefix, String phoneNumber) {
        this.phoneNumber = phoneNumber;
        this.prefix = prefix;
    }


    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public int getPrefix() {
        return prefix;
    }

    public void setPrefix(int prefix) {
        this.prefix = prefix;
    }

}
