/*
 * Maps RecyclerView positions onto a typed data list, with an optional header row at position 0
 * and an optional footer row at the last position. getItem, getItemCount and indexOf all shift
 * data indices by one when a header exists. Head and Foot are marker objects, and the views they
 * show are held by the FootProvider and HeadProvider registered in the constructor. Null list
 * elements are shown through one shared Empty placeholder. Each mutator updates the data or the
 * header and footer, then sends the matching RecyclerView notify calls.
 */
package com.dratetia.libraries.clui.multitype;

import android.view.View;

import com.dratetia.libraries.clui.multitype.list.model.Empty;
import com.dratetia.libraries.clui.multitype.list.model.Foot;
import com.dratetia.libraries.clui.multitype.list.model.Head;
import com.dratetia.libraries.clui.multitype.list.provider.FootProvider;
import com.dratetia.libraries.clui.multitype.list.provider.HeadProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * 需要添加head和foot的列表适配器基类
 */
public abstract class BaseMultiAdapter<T> extends MultiTypeAdapter {

    protected List<T> all = new ArrayList<>();//列表
    /**
     * Single shared placeholder returned for every null element, so those rows bind through the
     * Empty provider.
     */
    private Empty model = new Empty();//空对象用来占位
    // 添加head和foot
    private Head head;
    private Foot foot;

    /**
     * Empty is already registered by the super constructor; these two add the header and footer
     * row types.
     */
    public BaseMultiAdapter() {
        register(Foot.class, new FootProvider());
        register(Head.class, new HeadProvider());
    }

    /**
     * 获取数据
     */
    @Override
    public final Object getItem(int position) {
        if (position == 0 && head != null) {
            return head;
        }
        // Example: header, three items and footer give a count of 5. Position 0 is the head,
        // position 4 is the foot, and positions 1 to 3 map to all indices 0 to 2.
        if (position == getItemCount() - 1 && foot != null) {
            return foot;
        }
        position = head != null ? position - 1 : position;
        T object = getObject(position);
        return object == null ? model : object;
    }

    private T getObject(int position) {
        return all.get(position);
    }

    @Override
    public final int getItemCount() {
        return getObjectCount() + (foot != null ? 1 : 0) + (head != null ? 1 : 0);
    }

    public int getObjectCount() {
        // A null list counts as empty.
        return all == null ? 0 : all.size();
    }

    public void setData(List<T> all) {
        // null is kept as an empty list, so clear, updateData and addData can still use it.
        this.all = all == null ? new ArrayList<T>() : all;
        notifyDataSetChanged();
    }

    public int indexOf(Object object) {
        // Identity comparison, so only the adapter's own Head and Foot instances match.
        if (object == head) {
            return 0;
        }
        if (object == foot) {
            return getItemCount() - 1;
        }
        int index = all.indexOf(object);
        // Data indices shift by one when a header takes position 0; not found stays -1.
        return hasHeader() && index >= 0 ? index + 1 : index;
    }

    public void addFooter(View view) {
        ((FootProvider) delegate.getProviderByClass(Foot.class)).addFooter(view);
        // The count is read before foot is set. With no footer it equals the new footer's
        // position; with a footer, count - 1 is the existing footer's position.
        final int count = getItemCount();
        if (foot == null) {
            foot = new Foot();
            notifyItemInserted(count);
        } else {
            notifyItemChanged(count - 1);
        }
    }

    public void removeFooter() {
        if (foot != null) {
            // Read before clearing foot, so count - 1 is still the footer's position.
            final int count = getItemCount();
            foot = null;
            notifyItemRemoved(count - 1);
        }
    }


    public void addHead(View view) {
        ((HeadProvider) delegate.getProviderByClass(Head.class)).addHead(view);
        if (head == null) {
            head = new Head();
            notifyItemInserted(0);
        } else {
            notifyItemChanged(0);
        }
    }

    public void removeHead() {
        if (head != null) {
            head = null;
            notifyItemRemoved(0);
        }
    }

    public boolean hasHeader() {
        return head != null;
    }

    /**
     * 更新全部数据
     *
     * @param models 列表
     */
    public void updateData(List<T> models) {
        if (models == null) {
            return;
        }
        // Copied first, since models may be the list given to setData.
        List<T> copy = new ArrayList<>(models);
        Foot foot1 = foot;
        Head head1 = head;
        int count = getItemCount();
        all.clear();
        // Head and foot are nulled so getItemCount reads 0 while the removal is reported, matching
        // an empty list. They are then restored and every row, header and footer included, is
        // reinserted.
        foot = null;
        head = null;
        notifyItemRangeRemoved(0, count);
        foot = foot1;
        head = head1;
        all.addAll(copy);
        notifyItemRangeInserted(0, getItemCount());
    }

    /**
     * 加载更多
     *
     * @param models 列表
     */
    public void addData(List<T> models) {
        // Insert position just before any footer. Example: header, three items and footer give 5 -
        // 1 = 4, so new items start at position 4.
        int count = getItemCount() - (foot == null ? 0 : 1);
        all.addAll(models);
        notifyItemRangeInserted(count, models.size());
    }

    /**
     * 只清空数据，head和foot保留
     */
    public void clear() {
        Foot foot1 = foot;
        Head head1 = head;
        int count = getItemCount();
        all.clear();
        // Same remove-all then reinsert sequence as updateData. Afterwards only the header and
        // footer rows remain.
        foot = null;
        head = null;
        notifyItemRangeRemoved(0, count);
        foot = foot1;
        head = head1;
        notifyItemRangeInserted(0, getItemCount());
    }
}
