/*
 * Keeps one list of chats that the adapter shares by reference. sendRequest refills that list from
 * the server for the stored user id on every resume, and again when a push arrives with an
 * Accepted or Active connection status. The adapter binds each row from the list. A tap looks its
 * position up in the same list and starts ChatActivity. A server error only shows a toast, so the
 * chats shown before stay on screen.
 */
package com.miderex.pali.chat;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.miderex.network.ResponseAndErrorCallback;
import com.miderex.network.ServiceClient;
import com.miderex.pali.Prefs;
import com.miderex.pali.R;
import com.miderex.pali.menu.MenuItemActivity;
import com.miderex.pali.push.objects.ConnectionPushData;
import com.miderex.pali.utils.CurrencyUtils;
import com.miderex.pali.utils.ItemHolder;
import com.miderex.pali.utils.OnItemClickListener;
import com.miderex.pali.utils.Utils;
import com.miderex.vertojoint.objects.ChatItem;
import com.miderex.vertojoint.objects.ConnectionStatus;
import com.miderex.vertojoint.requests.GetChatsRequest;
import com.miderex.vertojoint.responses.GetChatsResponse;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the user's chats as the server holds them; a tap opens the chat with the same extras a
 * chat notification carries.
 */
public class ChatsListActivity extends MenuItemActivity {

    private static final String TAG = "200.ChatsListActivity";
    /**
     * Only cleared and refilled, never reassigned after onCreate, so the adapter keeps seeing the
     * current contents.
     */
    private List<ChatItem> chats;
    private ChatsAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chats_list);
        // Must exist before initRecycleView, which hands this same list to the adapter.
        chats = new ArrayList<>();
        initRecycleView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloaded on every resume, so the last messages are fresh after returning from a chat.
        sendRequest();
    }

    private void initRecycleView() {
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.my_recycler_view);
        // Lets RecyclerView skip re-measuring itself when rows change; the list's own size comes
        // from the layout.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ChatsAdapter(chats, new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The position is read at click time and may be stale while the list changes.
                if (position >= 0 && position < chats.size()) {
                    openChat(chats.get(position));
                }
            }
        });
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    private void sendRequest() {
        // With no stored user id this is Params.NOT_FOUND (-1), and that value is still sent.
        GetChatsRequest request = new GetChatsRequest(Prefs.get(this).getUserId());
        ServiceClient.get(this).performeJsonPostRequest(request, GetChatsResponse.class,
                new ResponseAndErrorCallback<GetChatsResponse>() {
                    @Override
                    public void onResponse(GetChatsResponse response) {
                        // The server list replaces the one shown; a missing list shows no chats.
                        chats.clear();
                        if (response.getChats() != null) {
                            chats.addAll(response.getChats());
                        }
                        Log.d(TAG, "chats " + chats.size());
                        // Every row is rebound, since the new list may differ from the old one
                        // anywhere.
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(VolleyError error) {
                        // The chats list is not touched here, so the rows from the last successful
                        // load stay.
                        Toast.makeText(getApplicationContext(), getText(R.string.server_error), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Same text as a chat notification's "suggestion" extra: from-amount with its currency symbol,
     * a space, an arrow, then to-amount with its symbol.
     */
    private static String getOffer(ChatItem chat) {
        // Amounts and symbols are joined with no space between them, and the arrow is followed
        // directly by the to-amount. For example, from-amount 100 with symbol S1 and to-amount 370
        // with symbol S2 gives "100S1 ", then the arrow, then "370S2".
        return chat.getFromAmount() + CurrencyUtils.getCurrencySymbol(chat.getFromCurrency()) + " " +
                Utils.getSymbolFromCode(Utils.ARROW_CODE) + chat.getToAmount()
                + CurrencyUtils.getCurrencySymbol(chat.getToCurrency());
    }

    private void openChat(ChatItem chat) {
        // The extras are those PushHandler puts on a chat notification's intent.
        Intent intent = new Intent(this, ChatActivity.class);
        intent.putExtra("name", chat.getName());
        intent.putExtra("image_url", chat.getImageUrl());
        intent.putExtra("suggestion", getOffer(chat));
        // The "currency" extras carry display symbols, while the "code" extras below carry the
        // chat's raw currency values.
        intent.putExtra("from currency", CurrencyUtils.getCurrencySymbol(chat.getFromCurrency()));
        intent.putExtra("initiator_id", chat.getInitiatorId());
        intent.putExtra("to currency", CurrencyUtils.getCurrencySymbol(chat.getToCurrency()));
        intent.putExtra("from code", chat.getFromCurrency());
        intent.putExtra("to code", chat.getToCurrency());
        // The chat is identified by the chat item's connection id.
        intent.putExtra("chat id", chat.getConnectionId());
        startActivity(intent);
    }

    @Override
    protected boolean isReceivingPushes() {
        return true;
    }

    @Override
    protected Class<ConnectionPushData> getPushDataClass() {
        return ConnectionPushData.class;
    }

    @Override
    protected boolean shouldActOnPush(ConnectionPushData pushData) {
        // A newly accepted connection or a new message changes the list.
        return pushData.getConnectionStatus() == ConnectionStatus.Accepted ||
                pushData.getConnectionStatus() == ConnectionStatus.Active;
    }

    @Override
    protected void pushAction(ConnectionPushData pushData) {
        // The whole list is fetched again; the push data itself is not used to patch it.
        sendRequest();
    }

    private static class ChatsAdapter extends RecyclerView.Adapter<ChatHolder> {

        /**
         * The activity's own list, so its clear and addAll show up here once the adapter is
         * notified.
         */
        private List<ChatItem> chats;
        private OnItemClickListener onItemClickListener;

        ChatsAdapter(List<ChatItem> chats, OnItemClickListener onItemClickListener) {
            this.chats = chats;
            this.onItemClickListener = onItemClickListener;
        }

        @Override
        public ChatHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_list_item, parent, false);
            return new ChatHolder(v);
        }

        @Override
        public void onBindViewHolder(ChatHolder holder, int position) {
            ChatItem chat = chats.get(position);
            holder.name.setText(chat.getName());
            holder.offer.setText(getOffer(chat));
            // A null last message becomes an empty string, so a recycled row does not keep the
            // previous chat's text.
            holder.lastMessage.setText(chat.getLastMessage() == null ? "" : chat.getLastMessage());
            if (chat.getImageUrl() != null) {
                ImageLoader.getInstance().displayImage(chat.getImageUrl(), holder.image);
            } else {
                // A recycled row must not keep the previous chat's picture.
                holder.image.setImageDrawable(null);
            }
            // The same listener goes on every bind; it gets the row's position and finds the chat
            // itself.
            holder.setItemClickListener(onItemClickListener);
        }

        @Override
        public int getItemCount() {
            return chats.size();
        }
    }

    /**
     * Looks up the row's views once per inflated row, so binding only sets their contents.
     */
    private static class ChatHolder extends ItemHolder {
        TextView name;
        TextView offer;
        ImageView image;
        TextView lastMessage;

        ChatHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.name);
            offer = (TextView) itemView.findViewById(R.id.offer);
            image = (ImageView) itemView.findViewById(R.id.image);
            lastMessage = (TextView) itemView.findViewById(R.id.last_message);
        }
    }
}
