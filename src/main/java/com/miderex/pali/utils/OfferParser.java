/*
 * Splits offer text of the form amount and symbol, a space, amount and symbol into its parts.
 * getFrom and getFromSymbol read the text before the last space, and getTo and getToSymbol read
 * the text after it. Each method scans from the second character for the first non-digit and
 * returns either the characters before it or the rest of the text from it.
 */
package com.miderex.pali.utils;

public class OfferParser {

    /**
     * Example: "10$ 25€" gives "10" here, "$" from getFromSymbol, "25" from getTo and "€" from
     * getToSymbol. A part made only of digits gives "", and text with no space is returned whole,
     * trimmed.
     */
    private static String getFrom(String input) {
        input = input.trim();
        int lastIndex = input.lastIndexOf(" ");
        if (lastIndex != -1) {
            input = input.substring(0, lastIndex);
            for (int i = 1; i < input.length(); i++) {
                if (!Character.isDigit(input.charAt(i))) {
                    return input.substring(0, i);
                }
            }
            return "";
        }
        return input;
    }

    private static String getTo(String input) {
        input = input.trim();
        int lastIndex = input.lastIndexOf(" ");
        if (lastIndex != -1) {
            input = input.substring(lastIndex).trim();
            for (int i = 1; i < input.length(); i++) {
                if (!Character.isDigit(input.charAt(i))) {
                    return input.substring(0, i);
                }
            }
            return "";
        }
        return input;
    }
    private static String getToSymbol(String input) {
        input = input.trim();
        int lastIndex = input.lastIndexOf(" ");
        if (lastIndex != -1) {
            // Here the substring keeps its leading space at index 0, which the scan starting at
            // index 1 skips, so no trim is needed.
            input = input.substring(lastIndex);
            for (int i = 1; i < input.length(); i++) {
                if (!Character.isDigit(input.charAt(i))) {
                    return input.substring(i);
                }
            }
            return "";
        }
        return input;
    }

    private static String getFromSymbol(String input) {
        input = input.trim();
        int lastIndex = input.lastIndexOf(" ");
        if (lastIndex != -1) {
            input = input.substring(0, lastIndex).trim();
            for (int i = 1; i < input.length(); i++) {
                if (!Character.isDigit(input.charAt(i))) {
                    return input.substring(i);
                }
            }
            return "";
        }
        return input;
    }
}
