/*
 * Binds a plain user offer row: the name, the offer text with a trailing left-to-right mark, the
 * image through the shared ImageLoader, and the distance. The margin argument is not shown.
 */
package com.miderex.pali.offer;

import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;

public class OfferItemHolder extends BaseItemHolder {

    public OfferItemHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void setData(String name, String offer, String image, String distance, String margin) {
        this.name.setText(name);
        this.offer.setText(offer + "\u200e");
        ImageLoader.getInstance().displayImage(image, this.image);
        this.distance.setText(distance);
    }
}
