package com.miderex.pali.offer;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.miderex.pali.R;
import com.miderex.pali.utils.ItemHolder;

/**
 * A suggestion row (offer_item for a person, offer_item_change for an exchange shop). The views
 * are looked up once; a row layout without a margin view leaves margin null.
 */
public abstract class BaseItemHolder extends ItemHolder {

    public TextView name;
    public TextView offer;
    public ImageView image;
    public TextView distance;
    public TextView margin;

    public BaseItemHolder(View itemView) {
        super(itemView);
        name = (TextView) itemView.findViewById(R.id.name);
        offer = (TextView) itemView.findViewById(R.id.offer);
        image = (ImageView) itemView.findViewById(R.id.image);
        distance = (TextView) itemView.findViewById(R.id.distance);
        margin = (TextView) itemView.findViewById(R.id.margin);
    }

    /**
     * Shows one suggestion: the (shortened) name, the offer text, the picture URL, the formatted
     * distance and the margin against the user's own amount.
     */
    public abstract void setData(String name, String offer, String image, String distance, String margin);
}
