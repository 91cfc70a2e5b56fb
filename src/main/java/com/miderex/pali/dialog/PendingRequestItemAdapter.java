/*
 * Shows each pending connection request as a list row with the sender's name, the sender's image
 * loaded by URL through the shared image loader, and the offered exchange. Rows are inflated from
 * one layout and filled by position from the list given at construction, which the adapter holds
 * rather than copies. Taps on a row's accept or reject button go to the single listener set
 * through setListener, with the row index and true for accept or false for reject.
 */
package com.miderex.pali.dialog;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.miderex.pali.R;
import com.miderex.pali.push.objects.ConnectionPushData;
import com.miderex.pali.utils.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class PendingRequestItemAdapter extends RecyclerView.Adapter<PendingRequestItemHolder> {
    private List<ConnectionPushData> requests;
    private AcceptRejectListener listener;

    public PendingRequestItemAdapter(List<ConnectionPushData> list) {
        requests = list;
    }

    /**
     * Must be set before any button is tapped, because the click handlers call the listener
     * directly.
     */
    public void setListener(AcceptRejectListener listener) {
        this.listener = listener;
    }

    @Override
    public PendingRequestItemHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Passing false leaves attaching the row to the RecyclerView; the parent is used only for
        // layout parameters.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.pending_request_item, viewGroup, false);
        return new PendingRequestItemHolder(v);
    }

    @Override
    public void onBindViewHolder(final PendingRequestItemHolder pendingRequestItemHolder, final int position) {
        pendingRequestItemHolder.name.setText(requests.get(position).getSenderName());
        ImageLoader.getInstance().displayImage(requests.get(position).getSenderProfileImageURL(), pendingRequestItemHolder.image);
        // The offer is built with no spaces and the arrow of Utils.ARROW_CODE between
        // the sides, e.g. 100, "USD", 350, "ILS" gives "100USD" + symbol + "350ILS".
        String offer = requests.get(position).getFromAmount() + requests.get(position).getFromCurrency() + Utils.getSymbolFromCode(Utils.ARROW_CODE) + requests.get(position).getToAmount() + requests.get(position).getToCurrency();
        pendingRequestItemHolder.offer.setText(offer);
        pendingRequestItemHolder.reject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position captured when the row was bound is passed, not one looked up at tap
                // time.
                listener.onClick(position, false);
            }
        });
        pendingRequestItemHolder.accept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(position, true);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Follows the held list's size at each call, so changes to that list change the row count.
        return requests.size();
    }
}
