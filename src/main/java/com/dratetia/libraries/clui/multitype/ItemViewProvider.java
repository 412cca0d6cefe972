package com.dratetia.libraries.clui.multitype;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Binder 部分用于将数据映射为 View
 */
public abstract class ItemViewProvider<C, V extends RecyclerView.ViewHolder> {

    /**
     * Set by MultiTypeAdapter.register to the adapter this provider is registered with.
     */
    protected MultiTypeAdapter adapter;

    /**
     * 实现方法创建 {@link RecyclerView.ViewHolder}
     *
     * @param inflater ViewProvider 中所适配的 adapter 的 inflater，调用它的 {@link LayoutInflater#inflate(int, ViewGroup, boolean)}，
     * 即可构造出 ItemView
     * @param parent   同 {@link androidx.recyclerview.widget.RecyclerView.Adapter#onCreateViewHolder(ViewGroup, int)} 的参数
     * @return 同 {@link androidx.recyclerview.widget.RecyclerView.Adapter#onCreateViewHolder(ViewGroup, int)} 的返回值
     */
    @NonNull
    protected abstract V onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent);

    /**
     * 实现方法绑定数据
     *
     * @param holder       同 {@link androidx.recyclerview.widget.RecyclerView.Adapter#onBindViewHolder(RecyclerView.ViewHolder, int)}
     *                     的参数
     * @param item         根据 {@link androidx.recyclerview.widget.RecyclerView.Adapter#onBindViewHolder(RecyclerView.ViewHolder, int)}
     *                     的 {@code position} 参数取到的数据对象，直接拿来用，无需再强转为特定的数据类型
     */
    protected abstract void onBindViewHolder(@NonNull V holder, @NonNull C item);

    /**
     * Called only with non-empty payloads. The default does nothing, so a partial update leaves
     * the view unchanged unless this is overridden.
     */
    protected void onBindViewHolder(@NonNull V holder, @NonNull C item, @NonNull List<Object> payloads) {
    }

    protected void onViewRecycled(@NonNull V holder) {

    }

    /**
     * Returning false lets RecyclerView discard a view whose transient state blocks recycling.
     */
    public boolean onFailedToRecycleView(@NonNull V holder) {

        return false;
    }

    public void onViewAttachedToWindow(@NonNull V holder) {

    }

    public void onViewDetachedFromWindow(@NonNull V holder) {

    }
}
