/*
 * A RecyclerView adapter that shows a List of objects as text rows, binding each item's toString
 * into one TextView of an inflated row layout. When the list is empty and an empty layout resource
 * is set, it reports a single row of a separate view type, inflates that layout and binds nothing
 * into it. add, insert and clear change the same List the caller passed in and then refresh the
 * whole view.
 */
package com.miderex.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class RecyclerViewArrayAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type for the empty row; it differs from the default type 0 that super.getItemViewType
     * returns for data rows.
     */
    private static final int EMPTY_VIEW = 545465766;

    private final List<T> data;
    private final LayoutInflater layoutInflater;
    private final int resource;
    private final int textViewResource;
    /**
     * Zero or less means no empty row is shown.
     */
    private int emptyResource;

    /**
     * The text is put into the view with the platform id android.R.id.text1 inside each row
     * layout.
     */
    public RecyclerViewArrayAdapter(Context c, int resource, List<T> objects) {
        super();
        data = objects;
        layoutInflater = LayoutInflater.from(c);
        this.resource = resource;
        textViewResource = android.R.id.text1;
    }

    public RecyclerViewArrayAdapter(Context c, int resource, int textViewResource, List<T> objects) {
        super();
        data = objects;
        layoutInflater = LayoutInflater.from(c);
        this.resource = resource;
        this.textViewResource = textViewResource;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
        // Empty rows are EmptyViewHolders, so they keep the inflated layout as it is.
        if (holder instanceof StringViewHolder) {
            StringViewHolder stringHolder = (StringViewHolder) holder;
            stringHolder.text.setText(data.get(pos).toString());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        RecyclerView.ViewHolder holder;
        View v;
        // Example: with no data and an empty resource set, getItemCount is 1, getItemViewType(0)
        // gives EMPTY_VIEW, and this branch inflates emptyResource.
        if (type == EMPTY_VIEW) {
            v = layoutInflater.inflate(emptyResource, parent, false);
            holder = new EmptyViewHolder(v);
        } else {
            v = layoutInflater.inflate(resource, parent, false);
            holder = new StringViewHolder(v, textViewResource);
        }
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        return data.size() == 0 ? EMPTY_VIEW : super.getItemViewType(position);
    }

    public void add(T object) {
        data.add(object);
        notifyDataSetChanged();
    }

    public void clear() {
        data.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Example: 3 items give 3; 0 items give 1 with an empty view set, or 0 after
        // removeEmptyView.
        return data.size() > 0 ? data.size() : (emptyResource > 0 ? 1 : 0);
    }

    public void insert(T object, int index) {
        // The index must be from 0 to size, or List.add throws IndexOutOfBoundsException.
        data.add(index, object);
        notifyDataSetChanged();
    }

    /**
     * The count and type of the empty row are read on the next layout or notify.
     */
    public void setEmptyView(int resource) {
        emptyResource = resource;
    }

    public void removeEmptyView() {
        emptyResource = 0;
    }

    private class EmptyViewHolder extends RecyclerView.ViewHolder {
        public EmptyViewHolder(View itemView) {
            super(itemView);
        }
    }

}
