package com.miderex.pali.offer;

import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Row holder for suggestions flagged as change; unlike OfferItemHolder it also fills and may
 * recolor the margin view.
 */
public class ChangeItemHolder extends BaseItemHolder {

    public static final int COLOR_GREEN = 0xFF33FF33;

    public ChangeItemHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void setData(String name, String offer, String image, String distance, String margin) {
        this.name.setText(name);
        this.offer.setText(offer);
        ImageLoader.getInstance().displayImage(image, this.image);

        this.distance.setText(distance);
        this.margin.setText(margin);
        // The margin comes between a direction mark and the currency symbol, so only its digits
        // are compared.
        if (margin.replaceAll("\\D", "").equals("0")) {
            this.margin.setTextColor(COLOR_GREEN);
        }
    }
}
