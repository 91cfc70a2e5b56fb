package com.miderex.recyclerview;

import android.view.View;

/**
 * Click reporting for RecyclerView rows.
 */
public class RecyclerItemClickListener {

    public interface OnItemClickListener {
        public void onItemClick(View view, int position);
    }
}
