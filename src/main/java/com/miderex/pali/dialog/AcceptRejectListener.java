/*
 * Callback for a row button tap, carrying the row index and an accept-or-reject flag.
 */
package com.miderex.pali.dialog;

public interface AcceptRejectListener {
    void onClick(int position, boolean accept);
}
