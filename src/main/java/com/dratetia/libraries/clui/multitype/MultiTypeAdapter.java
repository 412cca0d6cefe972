package com.dratetia.libraries.clui.multitype;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.libraries.clui.multitype.list.model.Empty;
import com.dratetia.libraries.clui.multitype.list.provider.EmptyProvider;
import com.dratetia.support.clutils.utils.L;

import java.util.ArrayList;
import java.util.List;

/**
 * 多样数据的 {@link RecyclerView.Adapter}
 * <p>
 * MultiTypeAdapter 沿用了 {@link RecyclerView.Adapter} 的结构，在某些方法的声明与回调上去除了泛型。
 * 在实现方法 {@link #getItem(int)} 后，使用 {@link #register(Class, ItemViewProvider)} 方法为内置的 {@link Object} 数据注册适配器，
 * 每个 {@link #register(Class, ItemViewProvider)} 方法都会提供两个参数：Model 与 ItemViewProvider，使用时需以此一一配对。
 * </P>
 *
 * @see ItemViewProvider
 */
public abstract class MultiTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements FlatTypeAdapter, TypePool {

    protected TypePool delegate;

    protected LayoutInflater inflater;

    public MultiTypeAdapter() {
        this(new MultiTypePool());
    }

    public MultiTypeAdapter(@NonNull TypePool delegate) {
        super();
        this.delegate = delegate;
        // Empty must always be registered, because unknown classes and null items fall back to its
        // view type and provider.
        register(Empty.class, new EmptyProvider());
    }

    /**
     * Registrations are not copied to the new pool, so it must hold its own, including Empty.
     */
    public void setDelegate(TypePool delegate) {
        this.delegate = delegate;
    }

    @NonNull
    @Override
    public Class onFlattenClass(@NonNull Object item) {
        return item.getClass();
    }

    @NonNull
    @Override
    public Object onFlattenItem(@NonNull Object item) {
        // When the class resolves to the Empty fallback, a fresh Empty is bound instead of the
        // original object, so EmptyProvider only ever receives Empty.
        return getProviderByClass(onFlattenClass(item)) instanceof EmptyProvider ? new Empty() : item;
    }

    /**
     * 获取数据
     *
     * @param position 数据索引
     * @return 数据
     */
    public abstract Object getItem(int position);

    /**
     * Turns null items into Empty so view type lookup and binding never see null.
     */
    private Object getItemWithNull(int position) {
        return getItem(position) == null ? new Empty() : getItem(position);
    }

    /**
     * 获取视图类型，{@link #getItem(int)} 返回的应该是 {@link ItemViewProvider} 的 Model类型
     *
     * @param position 数据索引
     * @return 该 position 所对应的视图类型
     */
    @Override
    public int getItemViewType(int position) {
        // The view type is the class's index in the pool, so registration order fixes the view
        // type numbers.
        return indexOf(onFlattenClass(getItemWithNull(position)));
    }

    /**
     * 根据 {@link RecyclerView} 获取对应的 {@link RecyclerView.ViewHolder}。
     *
     * @param viewType 视图类型
     * @return {@link RecyclerView.ViewHolder}
     * @see ItemViewProvider#onCreateViewHolder(LayoutInflater, ViewGroup)
     */
    @SuppressWarnings("unchecked")
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (inflater == null) {
            // inflater 仅初始化一次
            inflater = LayoutInflater.from(parent.getContext());
        }
        // viewType is a pool index produced by getItemViewType.
        return getProviderByIndex(viewType).onCreateViewHolder(inflater, parent);
    }

    /**
     * 根据 {@link RecyclerView} 获取 Item 视图
     *
     * @param holder 该 Item 的 {@link RecyclerView.ViewHolder}。
     * @param position 该 Item 所对应的数据 index。
     * @see ItemViewProvider#onBindViewHolder(RecyclerView.ViewHolder, Object)
     */
    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        getProviderByClass(onFlattenClass(getItemWithNull(position)))
                .onBindViewHolder(holder, onFlattenItem(getItemWithNull(position)));
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        // Empty payloads mean a full rebind, as RecyclerView requires.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            getProviderByClass(onFlattenClass(getItemWithNull(position)))
                    .onBindViewHolder(holder, onFlattenItem(getItemWithNull(position)), payloads);
        }
    }

    /**
     * 注册所有的 Model 类和对应的 {@link ItemViewProvider}, ItemViewProvider 和 Model 一一对应，
     * 不能把同一个 ItemViewProvider 对象 register 两次或以上。需要在 setAdapter 之前调用。
     */
    public void registerAll(@NonNull MultiTypePool typePool) {
        // Pairs contents and providers by index and goes straight to the delegate, so
        // provider.adapter is not assigned here.
        for (int i = 0; i < typePool.getContents().size(); i++) {
            delegate.register(typePool.getContents().get(i), typePool.getProviders().get(i));
        }
    }

    /**
     * 注册{@code class} 和对应的 {@link ItemViewProvider}, ItemViewProvider 和 Model 一一对应，不能把同一个 ItemViewProvider 对象 register 两次或以上。
     * 需要在 setAdapter 之前调用。
     *
     * @param clazz    数据对应的 Class 类型。
     * @param provider 数据对应的 ItemViewProvider。
     */
    public void register(@NonNull Class<?> clazz, @NonNull ItemViewProvider provider) {
        provider.adapter = this;
        delegate.register(clazz, provider);
    }

    /**
     * 获取该 class 在 types 中的索引。
     *
     * @param clazz Model 的数据类型。
     * @return 类型在 types 中的索引。
     */
    @Override
    public int indexOf(@NonNull Class<?> clazz) throws ProviderNotFoundException {
        // Exact class first, then the first registered supertype, as MultiTypePool.indexOf
        // resolves it.
        int viewType = delegate.indexOf(clazz);
        if (viewType >= 0) {
            return viewType;
        }
        // A missing provider throws while L is enabled. Otherwise the row falls back to Empty's
        // view type.
        if (L.isEnable()) {
            throw new ProviderNotFoundException(clazz);
        } else {
            return delegate.indexOf(Empty.class);
        }
    }

    @Override
    public ArrayList<Class<?>> getContents() {
        return delegate.getContents();
    }

    @Override
    public ArrayList<ItemViewProvider> getProviders() {
        return delegate.getProviders();
    }

    @Override
    public ItemViewProvider getProviderByIndex(int index) {
        return delegate.getProviderByIndex(index);
    }

    @NonNull
    @Override
    public <T extends ItemViewProvider> T getProviderByClass(@NonNull Class<?> clazz) {
        return delegate.getProviderByClass(clazz);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        try {
            // getProviderByIndex returns null for an index past the end. That, and any provider
            // exception, is swallowed so lifecycle callbacks never propagate an error.
            getProviderByIndex(holder.getItemViewType()).onViewRecycled(holder);
        } catch (Throwable e) {
            // ignore
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public boolean onFailedToRecycleView(@NonNull RecyclerView.ViewHolder holder) {
        try {
            return getProviderByIndex(holder.getItemViewType()).onFailedToRecycleView(holder);
        } catch (Throwable e) {
            // On failure the view is not kept, as if the provider had returned false.
            return false; // ignore
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        try {
            getProviderByIndex(holder.getItemViewType()).onViewAttachedToWindow(holder);
        } catch (Throwable e) {
            // ignore
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        try {
            getProviderByIndex(holder.getItemViewType()).onViewDetachedFromWindow(holder);
        } catch (Throwable e) {
            // ignore
        }
    }
}
