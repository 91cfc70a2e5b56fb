package com.miderex.pali.newrequest;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.miderex.locale.CountryCodes;
import com.miderex.pali.R;
import com.miderex.recyclerview.RecyclerItemClickListener;

import java.util.List;

/**
 * Rows of the currency chooser: the currency code and name beside the country's flag. A tap
 * reports the row's position in the given list.
 */
public class CurrencyAdapter extends RecyclerView.Adapter<CurrencyHolder> {

    private final List<CountryCodes> currencies;
    private final RecyclerItemClickListener.OnItemClickListener listener;

    /**
     * The list is kept by reference, in the order the chooser shows it.
     */
    public CurrencyAdapter(List<CountryCodes> currencies, RecyclerItemClickListener.OnItemClickListener listener) {
        this.currencies = currencies;
        this.listener = listener;
    }

    @Override
    public CurrencyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.currency_item, parent, false);
        return new CurrencyHolder(v);
    }

    @Override
    public void onBindViewHolder(CurrencyHolder holder, int position) {
        CountryCodes currency = currencies.get(position);
        // e.g. "ILS - New Israeli Sheqel"; the code alone when the name is missing.
        String text = currency.getCurrency_alphabetic_code();
        if (currency.getCurrency_name() != null && !currency.getCurrency_name().isEmpty()) {
            text += " - " + currency.getCurrency_name();
        }
        holder.name.setText(text);
        // 0 (no flag drawable for the country) leaves the flag empty.
        holder.flag.setImageResource(currency.getFlagResource());
        holder.setItemClickListener(listener);
    }

    @Override
    public int getItemCount() {
        return currencies.size();
    }
}
