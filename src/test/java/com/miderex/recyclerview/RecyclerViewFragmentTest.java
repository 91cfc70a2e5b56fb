/*
 * Exercises RecyclerViewFragment with a RecyclerViewArrayAdapter under Robolectric. A minimal
 * subclass supplies the adapter, layout and recycler id, and the fragment is attached to a real
 * MainActivity. Rows are read back as the text of each laid-out child's text1 view. The second
 * test drives the adapter alone, checking that an empty-view layout adds one row only while there
 * is no data.
 */
package com.miderex.recyclerview;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.miderex.location.MainActivity;
import com.miderex.pali.R;
import com.miderex.phonecontacts.PhoneContact;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RecyclerViewFragmentTest {
    /**
     * JUnit makes a new test instance for each test, so each test gets its own activity and an
     * adapter that starts empty.
     */
    private final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    private final RecyclerViewArrayAdapter<Object> adapter = new RecyclerViewArrayAdapter<>(activity,
            android.R.layout.simple_list_item_1, new ArrayList<>());

    /**
     * Each hook hands the fragment a fixed value. The test assigns adapter before the fragment is
     * added.
     */
    public static class Rows extends RecyclerViewFragment {
        RecyclerView.Adapter<?> adapter;

        @Override protected RecyclerView.Adapter<?> getAdapter() { return adapter; }
        @Override protected int getLayoutResourceID() { return R.layout.activity_chats_list; }
        @Override protected int getRecycleViewId() { return R.id.my_recycler_view; }
    }

    private static List<String> rows(RecyclerView recycler) {
        // Running pending main-looper work first lets the adapter's change notifications lay out
        // the recycler before its children are read.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> texts = new ArrayList<>();
        // Only attached children count, so this lists rows that were laid out, not every adapter
        // item.
        for (int i = 0; i < recycler.getChildCount(); i++) {
            texts.add(((TextView) recycler.getChildAt(i).findViewById(android.R.id.text1)).getText().toString());
        }
        return texts;
    }

    @Test
    public void theFragmentShowsEachItemByToStringAndTheEmptyRowWhileThereIsNone() {
        Rows fragment = new Rows();
        fragment.adapter = adapter;
        adapter.add(new PhoneContact("Dana", "050"));
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        RecyclerView recycler = fragment.getRecycler();
        // A PhoneContact row reads "Dana", so a row's text is the item's string form.
        assertEquals(List.of("Dana"), rows(recycler));
        adapter.add(2);
        adapter.insert("first", 0);
        // 2 is appended and "first" is inserted at 0, which gives the order first, Dana, 2.
        assertEquals(List.of("first", "Dana", "2"), rows(recycler));
        adapter.setEmptyView(android.R.layout.simple_list_item_2);
        adapter.clear();
        // After clear, with an empty view set, one row remains: the empty-view layout, whose text1
        // shows no text.
        assertEquals(List.of(""), rows(recycler));
    }

    @Test
    public void theEmptyRowCountsAsOneRowOnlyWhileItIsSetAndThereIsNoData() {
        assertEquals(0, adapter.getItemCount());
        adapter.setEmptyView(android.R.layout.simple_list_item_2);
        assertEquals(1, adapter.getItemCount());
        // The empty row's view type is kept to show that data rows get a different one.
        int emptyType = adapter.getItemViewType(0);
        adapter.add("a");
        adapter.add("b");
        assertEquals(2, adapter.getItemCount());
        assertNotEquals(emptyType, adapter.getItemViewType(0));
        adapter.clear();
        // With no data and the empty view removed, the count falls back to zero.
        adapter.removeEmptyView();
        assertEquals(0, adapter.getItemCount());
    }
}
