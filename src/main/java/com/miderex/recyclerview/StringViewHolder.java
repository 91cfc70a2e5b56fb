/*
 * Row holder that finds its TextView by the given id once, for the adapter's onBindViewHolder to
 * fill.
 */
package com.miderex.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

public class StringViewHolder extends RecyclerView.ViewHolder {

    TextView text;

    public StringViewHolder(View v, int resource) {
        super(v);
        this.text = (TextView) v.findViewById(resource);
    }
}
