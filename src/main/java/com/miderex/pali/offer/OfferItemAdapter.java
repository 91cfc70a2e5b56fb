/*
 * Feeds a RecyclerView of offers made against one of the user's own requests. Each row's view type
 * comes from the offer's isChange flag, which picks either the change layout with ChangeItemHolder
 * or the plain layout with OfferItemHolder. On bind, the offer's amount on the request's side is
 * compared with the user's own amount to build a margin string. The currency symbol for that
 * margin is looked up once and cached.
 */
package com.miderex.pali.offer;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.miderex.pali.R;
import com.miderex.pali.utils.CurrencyUtils;
import com.miderex.pali.utils.OnItemClickListener;
import com.miderex.vertojoint.objects.MyRequestItem;
import com.miderex.vertojoint.objects.RequestType;

import java.util.List;

public class OfferItemAdapter extends RecyclerView.Adapter<BaseItemHolder> {

    private static final String TAG = "200.OfferItemAdapter";
    private static final int VIEW_TYPE_USER = 0;
    private static final int VIEW_TYPE_CHANGE = 1;
    private static final String LTR_MARK = "\u200e";

    private OnItemClickListener onItemClickListener;
    private List<Suggestion> offers;
    private RequestType requestType;
    private String requestCurrency;
    /**
     * The user's own amount, which is compared with each offer's amount to build the margin.
     */
    private final int myRequest;
    private MyRequestItem request;

    public OfferItemAdapter(OnItemClickListener onItemClickListener, List<Suggestion> offers,
            int myRequest, RequestType requestType, MyRequestItem request) {
        this.onItemClickListener = onItemClickListener;
        this.offers = offers;
        this.requestType = requestType;
        this.myRequest = myRequest;
        this.request = request;
    }

    @Override
    public BaseItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = null;
        BaseItemHolder holder;
        switch (viewType) {
            case VIEW_TYPE_USER:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.offer_item, parent, false);
                holder = new OfferItemHolder(v);
                break;
            case VIEW_TYPE_CHANGE:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.offer_item_change, parent, false);
                holder = new ChangeItemHolder(v);
                break;
            default:
                holder = new OfferItemHolder(v);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(BaseItemHolder holder, int position) {
        // The symbol is resolved on the first bind and then reused for every row. A bind only
        // happens for a valid position, so the list is non-empty by then and the symbol gets set.
        if (requestCurrency == null) {
            initRequestCurrency();
        }
        // For I_HAVE requests the offer's to-amount is compared, otherwise its from-amount;
        // initRequestCurrency uses the same rule to pick the currency. The amount must be an
        // integer string for the parse below.
        String amount = requestType == RequestType.I_HAVE ? "" + offers.get(position).getToAmount()
                : "" + offers.get(position).getFromAmount();
        String name = offers.get(position).getName();
        // Names over 14 characters are cut to their first 14 plus an ellipsis, so a 20-character
        // name shows as 17 characters.
        if (name.length() > 14) {
            name = name.substring(0, 14) + "...";
        }
        // the margin is always shown as a non-positive difference from the own request
        int margin = Math.abs(myRequest - Integer.parseInt(amount)) * -1;
        // Example: an own amount of 100 and an offer amount of 90 give -10, sent as the
        // left-to-right mark, then -10, then the symbol. Equal amounts give 0.
        holder.setData(name, offers.get(position).getOffer(), offers.get(position).getImageUrl(),
                offers.get(position).getFormattedDistance(), LTR_MARK + margin + requestCurrency);
        holder.setItemClickListener(onItemClickListener);
    }

    private void initRequestCurrency() {
        if (!offers.isEmpty()) {
            requestCurrency = requestType == RequestType.I_HAVE ?
                    CurrencyUtils.getCurrencySymbol(request.getToCurrency()) :
                    CurrencyUtils.getCurrencySymbol(request.getFromCurrency());
        }

    }

    @Override
    public int getItemCount() {
        return offers.size();
    }

    @Override
    public int getItemViewType(int position) {
        Log.d(TAG, "getItemViewType " + offers.get(position).isChange());
        return offers.get(position).isChange() ? VIEW_TYPE_CHANGE : VIEW_TYPE_USER;
    }
}
