/*
 * Row holder for the currency chooser list that looks up the row's name text and flag image once
 * at creation, so they can be filled without repeated lookups.
 */
package com.miderex.pali.newrequest;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.miderex.pali.R;
import com.miderex.views.ItemHolder;

public class CurrencyHolder extends ItemHolder {
    public TextView name;
    public ImageView flag;

    public CurrencyHolder(View itemView) {
        super(itemView);
        name = (TextView) itemView.findViewById(R.id.name);
        flag = (ImageView) itemView.findViewById(R.id.flag);
    }

}
