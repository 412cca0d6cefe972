package com.dratetia.libraries.clui.multitype;

import androidx.annotation.NonNull;

import java.util.ArrayList;

/**
 * TypePool 用于存储 {@link MultiTypeAdapter} 中 Model 类型、ItemViewProvider对象对应关系。
 * <p>
 * 当我们使用 {@link MultiTypeAdapter#register(Class, ItemViewProvider)} 注册时，相当于在 TypePool 中添加了 Model 对应的 ItemViewProvider。
 * 当我们使用 {@link MultiTypeAdapter#indexOf(Class)} 或 {@link MultiTypeAdapter#getProviderByIndex(int)} 或 {@link MultiTypeAdapter#getProviderByClass(Class)} 时，实质是通过 TypePool 的索引下标或 Model 类型从存储的数据中，取。
 */
public interface TypePool {

    void register(@NonNull Class<?> clazz, @NonNull ItemViewProvider provider);

    /**
     * Returns the index pairing getContents and getProviders at the same position.
     * MultiTypeAdapter treats a negative value as not registered.
     */
    int indexOf(@NonNull Class<?> clazz);

    ArrayList<Class<?>> getContents();

    ArrayList<ItemViewProvider> getProviders();

    ItemViewProvider getProviderByIndex(int index);

    @NonNull
    <T extends ItemViewProvider> T getProviderByClass(@NonNull Class<?> clazz);
}
