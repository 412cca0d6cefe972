/*
 * Exercises MultiTypeAdapter and BaseMultiAdapter inside a RecyclerView. Items map to view types
 * by class through registered ItemViewProviders, and null items or unregistered classes fall back
 * to the Empty type. BaseMultiAdapter adds optional head and foot views around its data list,
 * which shifts positions. Its setData, addData, updateData and clear are checked through
 * getItemCount, getItem and indexOf, with rows read back from laid-out view holders after the main
 * looper is idled.
 */
package com.dratetia.libraries.clui.multitype;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.libraries.clui.multitype.list.model.Empty;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MultiTypeAdapterTest {

    static class Holder extends RecyclerView.ViewHolder {
        Holder(View itemView) {
            super(itemView);
        }
    }

    /** Shows "tag:item". */
    static class TextProvider<C> extends ItemViewProvider<C, Holder> {
        /**
         * Prefix written before the item in each row's text, which tells apart the provider that
         * bound the row.
         */
        final String tag;

        TextProvider(String tag) {
            this.tag = tag;
        }

        @NonNull
        @Override
        protected Holder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
            // A plain TextView is the whole row, so text() can cast itemView directly.
            return new Holder(new TextView(parent.getContext()));
        }

        @Override
        protected void onBindViewHolder(@NonNull Holder holder, @NonNull C item) {
            ((TextView) holder.itemView).setText(tag + ":" + item);
        }
    }

    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * 2000 px of height leaves room for every row in these tests, so each row has a laid-out
     * holder. findViewHolderForAdapterPosition returns null for rows that are not laid out.
     */
    private RecyclerView show(RecyclerView.Adapter<?> adapter) {
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        activity.setContentView(list, new ViewGroup.LayoutParams(400, 2000));
        shadowOf(Looper.getMainLooper()).idle();
        return list;
    }

    private static View row(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(RecyclerView list, int position) {
        return ((TextView) row(list, position)).getText().toString();
    }

    @Test
    public void eachClassBindsWithItsProvider() {
        final Items items = new Items();
        items.addAll(Arrays.asList("a", 7, 2.5, null));
        MultiTypeAdapter adapter = new MultiTypeAdapter() {
            @Override
            public Object getItem(int position) {
                // getItem and getItemCount serve the shared Items list directly.
                return items.get(position);
            }

            @Override
            public int getItemCount() {
                return items.size();
            }
        };
        adapter.register(String.class, new TextProvider<String>("s"));
        adapter.register(Integer.class, new TextProvider<Integer>("i"));
        RecyclerView list = show(adapter);
        assertEquals("s:a", text(list, 0));
        assertEquals("i:7", text(list, 1));
        // No provider for Double, and a null item: both are Empty rows.
        int empty = adapter.indexOf(Empty.class);
        // Position 2 holds a Double with no provider, and position 3 holds null. indexOf given a
        // Class returns that class's view type.
        assertEquals(empty, adapter.getItemViewType(2));
        assertEquals(empty, adapter.getItemViewType(3));
        // The Empty row takes no height.
        assertEquals(0, row(list, 2).getHeight());

        ShadowLog.setLoggable("CLUtils", Log.DEBUG);
        // Once the CLUtils tag is loggable at DEBUG, the same missing provider throws instead of
        // falling back to Empty.
        assertThrows(ProviderNotFoundException.class, () -> adapter.getItemViewType(2));
        // A registered supertype serves its subclasses; the exact class still wins.
        adapter.register(Number.class, new TextProvider<Number>("n"));
        // Double now resolves through its superclass Number, while Integer keeps its own provider.
        assertEquals(adapter.indexOf(Number.class), adapter.getItemViewType(2));
        assertEquals(adapter.indexOf(Integer.class), adapter.getItemViewType(1));
    }

    @Test
    public void headItemsFootAndEmptyPositions() {
        BaseMultiAdapter<String> adapter = new BaseMultiAdapter<String>() {
        };
        adapter.register(String.class, new TextProvider<String>("s"));
        adapter.setData(new ArrayList<>(Arrays.asList("a", null, "c")));
        View head = new View(activity);
        View foot = new View(activity);
        adapter.addHead(head);
        adapter.addFooter(foot);
        RecyclerView list = show(adapter);
        // Three data items plus head and foot make 5 rows, with the data at positions 1 to 3.
        assertEquals(5, adapter.getItemCount());
        // The head view is not the row itself but a child of it, so its parent is row 0's
        // itemView.
        assertSame(row(list, 0), head.getParent());
        assertEquals("s:a", text(list, 1));
        assertEquals(adapter.indexOf(Empty.class), adapter.getItemViewType(2));
        assertEquals("s:c", text(list, 3));
        assertSame(row(list, 4), foot.getParent());
        // indexOf given an item returns its adapter position, counting the head: "c" is data index
        // 2 and position 3.
        assertEquals(3, adapter.indexOf("c"));
        // Position 4 is the foot row, and indexOf maps whatever getItem returns there back to 4.
        assertEquals(4, adapter.indexOf(adapter.getItem(4)));

        adapter.removeHead();
        // With the head gone, positions drop by one, and four data items plus the foot again make
        // 5.
        adapter.addData(Arrays.asList("d"));
        // Idling lets the RecyclerView rebind before the rows are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(5, adapter.getItemCount());
        assertEquals("s:a", text(list, 0));
        assertEquals("s:d", text(list, 3));
        assertSame(row(list, 4), foot.getParent());

        // updateData replaces the list, leaving one item plus the foot.
        adapter.updateData(Arrays.asList("x"));
        assertEquals(2, adapter.getItemCount());
        assertEquals("x", adapter.getItem(0));
        adapter.clear();
        // clear leaves only the foot row, which is now at position 0.
        assertEquals(1, adapter.getItemCount());
        assertEquals(0, adapter.indexOf(adapter.getItem(0)));
    }

    @Test
    public void updateDataWithTheSetListAndAddDataAfterNull() {
        BaseMultiAdapter<String> adapter = new BaseMultiAdapter<String>() {
        };
        ArrayList<String> data = new ArrayList<>(Arrays.asList("a", "b"));
        adapter.setData(data);
        // Passing the list that is already set must not empty it.
        adapter.updateData(data);
        assertEquals(2, adapter.getItemCount());
        assertEquals("b", adapter.getItem(1));

        adapter.setData(null);
        // After setData(null), addData starts a new list, so "c" lands at position 0 with no head.
        adapter.addData(Arrays.asList("c"));
        assertEquals("c", adapter.getItem(0));
    }
}
