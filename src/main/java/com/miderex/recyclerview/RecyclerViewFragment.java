/*
 * A base Fragment that inflates a subclass layout, finds its RecyclerView and, once the activity
 * exists, wires in the subclass adapter, a linear layout manager and the default item animator.
 * Subclasses supply the layout id, the recycler id and the adapter, and may override
 * getLayoutManager or onRecyclerInit. getRecycler is null until onCreateView has run.
 */
package com.miderex.recyclerview;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class RecyclerViewFragment extends Fragment {

    private RecyclerView recycler;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(getLayoutResourceID(), container, false);
        // The id must point to a RecyclerView in that layout, or the cast fails.
        recycler = (RecyclerView) v.findViewById(getRecycleViewId());
        return v;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so the recycler is already found here.
        initRecycleView();
    }

    private void initRecycleView() {
        // getAdapter is called once per view creation, so each new view gets the adapter returned
        // at that time.
        RecyclerView.Adapter<? extends RecyclerView.ViewHolder> adapter = getAdapter();
        LinearLayoutManager layoutManager = getLayoutManager();
        // Fixed size tells the RecyclerView that content changes do not resize it.
        getRecycler().setHasFixedSize(true);
        getRecycler().setAdapter(adapter);
        getRecycler().setLayoutManager(layoutManager);
        getRecycler().setItemAnimator(new DefaultItemAnimator());
        // Called last, so a subclass sees the recycler with its adapter, layout manager and
        // animator set.
        onRecyclerInit(getRecycler());
    }

    protected LinearLayoutManager getLayoutManager() {
        return new LinearLayoutManager(getActivity());
    }

    protected void onRecyclerInit(RecyclerView recycler) {
        // This method is for apps who wish to accomplish something on the recycler after init.
    }

    protected abstract RecyclerView.Adapter<? extends RecyclerView.ViewHolder> getAdapter();

    protected abstract int getLayoutResourceID();

    protected abstract int getRecycleViewId();

    public RecyclerView getRecycler() {
        return recycler;
    }
}
