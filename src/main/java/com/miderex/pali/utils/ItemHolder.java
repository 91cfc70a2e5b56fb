package com.miderex.pali.utils;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

/**
 * A base holder for list items,
 * it passes clicks on the item view to the item click listener.
 */
public abstract class ItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private static final String TAG = "verto.ItemHolder";
    protected OnItemClickListener itemClickListener;

    public ItemHolder(View itemView) {
        super(itemView);
        // The whole item view is the click target. Clicks before a listener is set are only
        // logged.
        itemView.setOnClickListener(this);
    }

    public OnItemClickListener getItemClickListener() {
        return itemClickListener;
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void onClick(View v) {
        Log.d(TAG, "clicked");
        if(itemClickListener != null){
            // The position is read when the click happens, not when the holder was bound.
            itemClickListener.onItemClick(getPosition());
        }
    }
}
