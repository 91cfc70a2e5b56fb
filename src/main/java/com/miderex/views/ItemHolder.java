/*
 * Base RecyclerView holder that turns a tap on its whole item view into an onItemClick call
 * carrying the adapter position.
 */
package com.miderex.views;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.miderex.recyclerview.RecyclerItemClickListener;
import com.miderex.utils.Log;

public abstract class ItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
    private static final String TAG = "200apps.takecare.ItemHolder";

    protected RecyclerItemClickListener.OnItemClickListener itemClickListener;

    public ItemHolder(View itemView) {
        super(itemView);
        // Registers this holder as the click handler for the entire row, so onClick below runs for
        // any tap on it.
        itemView.setOnClickListener(this);
    }

    public RecyclerItemClickListener.OnItemClickListener getItemClickListener() {
        return itemClickListener;
    }

    public void setItemClickListener(RecyclerItemClickListener.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void onClick(View v) {
       Log.d(TAG, "clicked");
        // With no listener set, a tap is only logged.
        if (itemClickListener != null) {
            // getPosition reports where the holder sits in the adapter.
            itemClickListener.onItemClick(v, getPosition());
        }
    }
}
