package com.miderex.pali.dialog;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.miderex.pali.R;

/**
 * A row of the pending connection requests list (pending_request_item): the sender's name and
 * picture, the offer, and the accept and reject buttons, whose clicks the adapter sets.
 */
public class PendingRequestItemHolder extends RecyclerView.ViewHolder {

    public TextView name;
    public ImageView image;
    public TextView offer;
    public View accept;
    public View reject;

    public PendingRequestItemHolder(View itemView) {
        super(itemView);
        name = (TextView) itemView.findViewById(R.id.name);
        image = (ImageView) itemView.findViewById(R.id.image);
        offer = (TextView) itemView.findViewById(R.id.offer);
        accept = itemView.findViewById(R.id.accept);
        reject = itemView.findViewById(R.id.reject);
    }
}
