/*
 * Stores the model classes and their providers in two parallel lists, where a class's index is the
 * adapter's view type. Registering a known class replaces its provider in place and logs a
 * warning. Lookup tries an exact class match first, then the first registered supertype or
 * interface in registration order. Class lookups that find nothing fall back to the Empty
 * provider.
 */
package com.dratetia.libraries.clui.multitype;

import android.util.Log;

import androidx.annotation.NonNull;

import com.dratetia.libraries.clui.multitype.list.model.Empty;

import java.util.ArrayList;

/**
 * TypePool 用于存储 {@link MultiTypeAdapter} 中 Model 类型、ItemViewProvider对象对应关系。
 * <p>
 * 当我们使用 {@link MultiTypeAdapter#register(Class, ItemViewProvider)} 注册时，相当于在 TypePool 中添加了 Model 对应的 ItemViewProvider。
 * 当我们使用 {@link MultiTypeAdapter#indexOf(Class)} 或 {@link MultiTypeAdapter#getProviderByIndex(int)} 或 {@link MultiTypeAdapter#getProviderByClass(Class)} 时，实质是通过 TypePool 的索引下标或 Model 类型从存储的数据中，取。
 */
public final class MultiTypePool implements TypePool {

    private final String TAG = MultiTypePool.class.getSimpleName();
    private ArrayList<Class<?>> contents;
    private ArrayList<ItemViewProvider> providers;

    public MultiTypePool() {
        this.contents = new ArrayList<>();
        this.providers = new ArrayList<>();
    }

    @Override
    public void register(@NonNull Class<?> clazz, @NonNull ItemViewProvider provider) {
        if (!contents.contains(clazz)) {
            contents.add(clazz);
            providers.add(provider);
        } else {
            // Replacing at the same index keeps the existing view-type number valid for holders
            // already created.
            final int position = contents.indexOf(clazz);
            providers.set(position, provider);
            Log.w(TAG, "You have registered the " + clazz.getSimpleName() + " type. It will override the original provider.");
        }
    }

    @Override
    public int indexOf(@NonNull Class<?> clazz) {
        int position = contents.indexOf(clazz);
        if (position >= 0) {
            return position;
        }
        // Example: with [Empty, Foot, Head, Animal] registered, a Dog subclass has no exact match,
        // so the loop returns 3. An earlier registered broader type would win instead. If nothing
        // matches, -1 is returned.
        for (int i = 0; i < contents.size(); i++) {
            if (contents.get(i).isAssignableFrom(clazz)) {
                return i;
            }
        }
        return position;
    }

    @Override
    public ArrayList<Class<?>> getContents() {
        // Returns the internal list itself, so changes made through it alter the pool.
        return contents;
    }

    @Override
    public ArrayList<ItemViewProvider> getProviders() {
        return providers;
    }

    @Override
    public ItemViewProvider getProviderByIndex(int index) {
        // An index at or past the end gives null instead of throwing.
        if (index < providers.size()) {
            return providers.get(index);
        }
        return null;
    }

    @NonNull
    @Override
    public <T extends ItemViewProvider> T getProviderByClass(@NonNull Class<?> clazz) {
        int index = indexOf(clazz);
        // An unknown class resolves to the Empty provider's index.
        index = index < 0 ? indexOf(Empty.class) : index;
        // Unchecked cast: the caller's expected provider type must match what was registered.
        return (T) getProviderByIndex(index);
    }

}
