package com.miderex.pali.chat;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.miderex.pali.R;
import com.miderex.utils.DateFormatUtils;

import java.util.ArrayList;

/**
 * Shows each chat message on its side: the user's own messages in message_item_mine rows and the
 * other side's in message_item_theirs rows. The list is kept by reference, so the activity may
 * change it and then notify.
 */
public class MessagesAdapter extends RecyclerView.Adapter<MessagesAdapter.MessageHolder> {

    private static final int VIEW_TYPE_MINE = 0;
    private static final int VIEW_TYPE_THEIRS = 1;

    private ArrayList<ChatMessage> messages;

    public MessagesAdapter(ArrayList<ChatMessage> messages) {
        this.messages = messages;
    }

    /**
     * Appends the message at the end of the list and shows it.
     */
    public void add(ChatMessage message) {
        messages.add(message);
        notifyItemInserted(messages.size() - 1);
    }

    @Override
    public MessageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == VIEW_TYPE_MINE ? R.layout.message_item_mine : R.layout.message_item_theirs;
        View v = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        return new MessageHolder(v);
    }

    @Override
    public void onBindViewHolder(MessageHolder holder, int position) {
        ChatMessage message = messages.get(position);
        holder.text.setText(message.getText());
        // Index 0 is the time of day, e.g. "02:05 PM".
        holder.time.setText(DateFormatUtils.getFormatedDateTime(holder.itemView.getContext(), message.getTime())[0]);
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    @Override
    public int getItemViewType(int position) {
        return messages.get(position).isMine() ? VIEW_TYPE_MINE : VIEW_TYPE_THEIRS;
    }

    static class MessageHolder extends RecyclerView.ViewHolder {
        TextView text;
        TextView time;

        MessageHolder(View itemView) {
            super(itemView);
            text = (TextView) itemView.findViewById(R.id.message_text);
            time = (TextView) itemView.findViewById(R.id.message_time);
        }
    }
}
