/*
 * Shows the user's open requests in a RecyclerView and lets each one be opened or removed.
 * onCreate reads the request id extra, builds the adapter over the shared requests list, then
 * fetches the list from the server. The response refills that list in place and moves the reminded
 * request to the top. Tapping a row opens the main screen for that request; the remove button
 * deletes the request on the server and then drops the row. Every change goes through the one list
 * instance the adapter holds.
 */
package com.miderex.pali.myrequests;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.miderex.network.ResponseAndErrorCallback;
import com.miderex.network.ResponseObject;
import com.miderex.network.ServiceClient;
import com.miderex.pali.Params;
import com.miderex.pali.Prefs;
import com.miderex.pali.R;
import com.miderex.pali.main.MainActivity;
import com.miderex.pali.menu.MenuItemActivity;
import com.miderex.pali.push.objects.ConnectionPushData;
import com.miderex.pali.utils.CurrencyUtils;
import com.miderex.pali.utils.ItemHolder;
import com.miderex.pali.utils.OnItemClickListener;
import com.miderex.vertojoint.objects.MyRequestItem;
import com.miderex.vertojoint.requests.GetMyRequestsRequest;
import com.miderex.vertojoint.requests.RemoveMyRequestRequest;
import com.miderex.vertojoint.responses.GetMyRequestsResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the user's open requests, the one named by the "request id" extra first. A tap shows that
 * request's suggestions on the main screen; remove deletes the request on the server.
 */
public class MyRequestActivity extends MenuItemActivity {

    private static final String TAG = "200.MyRequestActivity";
    /**
     * The adapter holds this same instance, so it is only cleared and refilled, never replaced; a
     * new list would leave the adapter showing the old one.
     */
    private List<MyRequestItem> requests;
    private MyRequestsAdapter adapter;
    /**
     * The id to move to the top, or Params.NOT_FOUND when the intent has no "request id" extra; in
     * that case no row moves unless a request happens to carry that id.
     */
    private long requestId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_request);
        requestId = getIntent().getLongExtra("request id", Params.NOT_FOUND);
        // The list must exist before initRecycleView, because the adapter takes its reference
        // there.
        requests = new ArrayList<>();
        initRecycleView();
        // Runs last because its callback calls adapter.notifyDataSetChanged, so the adapter must
        // already be built.
        sendRequest();
    }

    private void initRecycleView() {
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.my_recycler_view);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MyRequestsAdapter(requests, new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // getAdapterPosition gives RecyclerView.NO_POSITION (-1) for a row that is being
                // removed or laid out, so out-of-range positions are ignored.
                if (position >= 0 && position < requests.size()) {
                    openSuggestions(requests.get(position).getRequestId());
                }
            }
        }, new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if (position >= 0 && position < requests.size()) {
                    removeRequest(requests.get(position).getRequestId());
                }
            }
        });
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    private void sendRequest() {
        // The list is asked for by the user id saved in Prefs.
        GetMyRequestsRequest request = new GetMyRequestsRequest(Prefs.get(this).getUserId());
        ServiceClient.get(this).performeJsonPostRequest(request, GetMyRequestsResponse.class,
                new ResponseAndErrorCallback<GetMyRequestsResponse>() {
                    @Override
                    public void onResponse(GetMyRequestsResponse response) {
                        requests.clear();
                        if (response.getMyRequests() != null) {
                            requests.addAll(response.getMyRequests());
                        }
                        // The request the reminder was about goes first; the others keep the
                        // server's order.
                        int index = indexOf(requestId);
                        // 0 means the row is already first and -1 means it is absent, so only a
                        // later index moves. For example, with [A, B, C] and requestId matching C,
                        // index is 2 and the list becomes [C, A, B].
                        if (index > 0) {
                            requests.add(0, requests.remove(index));
                        }
                        Log.d(TAG, "requests " + requests.size());
                        // The whole list may have changed, so the adapter is told to rebind
                        // everything.
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(VolleyError error) {
                        // On failure the list keeps what it showed before, which is empty on the
                        // first load.
                        Toast.makeText(getApplicationContext(), getText(R.string.server_error), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * A linear scan that returns the first row whose request id equals id, or -1 when no row
     * matches.
     */
    private int indexOf(long id) {
        for (int i = 0; i < requests.size(); i++) {
            if (requests.get(i).getRequestId() == id) {
                return i;
            }
        }
        return -1;
    }

    private void openSuggestions(long id) {
        // CLEAR_TOP without SINGLE_TOP replaces a main screen already in the task with a new one,
        // which reads the request id from its intent when its first location fix arrives.
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra(MainActivity.EXTRA_REQUEST_ID, id);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        // Closes this screen once the main screen has been started.
        finish();
    }

    /**
     * The row stays in place until the server confirms the removal, so a failed call leaves the
     * list unchanged.
     */
    private void removeRequest(final long id) {
        RemoveMyRequestRequest request = new RemoveMyRequestRequest(id, Prefs.get(this).getUserId());
        ServiceClient.get(this).performeJsonPostRequest(request, ResponseObject.class,
                new ResponseAndErrorCallback<ResponseObject>() {
                    @Override
                    public void onResponse(ResponseObject response) {
                        // The row is found again by id, since the list may have changed meanwhile.
                        int index = indexOf(id);
                        if (index != -1) {
                            requests.remove(index);
                            // Notifying one removed position, rather than a full refresh, lets the
                            // DefaultItemAnimator animate the row out.
                            adapter.notifyItemRemoved(index);
                        }
                    }

                    @Override
                    public void onError(VolleyError error) {
                        Toast.makeText(getApplicationContext(), getText(R.string.server_error), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @Override
    protected boolean isReceivingPushes() {
        // This screen takes no connection pushes, so the hooks below return null, false or do
        // nothing.
        return false;
    }

    @Override
    protected Class<ConnectionPushData> getPushDataClass() {
        return null;
    }

    @Override
    protected boolean shouldActOnPush(ConnectionPushData pushData) {
        return false;
    }

    @Override
    protected void pushAction(ConnectionPushData pushData) {
    }

    /**
     * Binds the activity's list by reference. Row taps go to onItemClickListener and the remove
     * button goes to onRemoveClickListener, and both receive the row's adapter position.
     */
    private static class MyRequestsAdapter extends RecyclerView.Adapter<MyRequestHolder> {

        private List<MyRequestItem> requests;
        private OnItemClickListener onItemClickListener;
        private OnItemClickListener onRemoveClickListener;

        MyRequestsAdapter(List<MyRequestItem> requests, OnItemClickListener onItemClickListener,
                          OnItemClickListener onRemoveClickListener) {
            this.requests = requests;
            this.onItemClickListener = onItemClickListener;
            this.onRemoveClickListener = onRemoveClickListener;
        }

        @Override
        public MyRequestHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_request_item, parent, false);
            final MyRequestHolder holder = new MyRequestHolder(v);
            // The listener is set once for each holder. It reads the position when the click
            // happens, so the holder can be recycled for other rows without the position going
            // stale.
            holder.remove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onRemoveClickListener.onItemClick(holder.getAdapterPosition());
                }
            });
            return holder;
        }

        @Override
        public void onBindViewHolder(MyRequestHolder holder, int position) {
            MyRequestItem request = requests.get(position);
            // The same form as the main screen's subtitle, e.g. "100$ = 350₪".
            String offer = request.getFromAmount() + CurrencyUtils.getCurrencySymbol(request.getFromCurrency())
                    + " = " + request.getToAmount() + CurrencyUtils.getCurrencySymbol(request.getToCurrency());
            holder.offer.setText(offer);
            // A null city is shown as empty text, so a recycled row never keeps the previous row's
            // city.
            holder.city.setText(request.getCity() == null ? "" : request.getCity());
            // Set on every bind, since a recycled holder may be reused for a different row.
            holder.setItemClickListener(onItemClickListener);
        }

        @Override
        public int getItemCount() {
            return requests.size();
        }
    }

    /**
     * Looks up the offer, city and remove views once for each inflated my_request_item row.
     */
    private static class MyRequestHolder extends ItemHolder {
        TextView offer;
        TextView city;
        View remove;

        MyRequestHolder(View itemView) {
            super(itemView);
            offer = (TextView) itemView.findViewById(R.id.offer);
            city = (TextView) itemView.findViewById(R.id.city);
            remove = itemView.findViewById(R.id.remove);
        }
    }
}
