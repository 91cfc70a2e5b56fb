/*
 * Callback that receives the adapter position of a clicked list item.
 */
package com.miderex.pali.utils;

public interface OnItemClickListener {
    void onItemClick(int position);
}
