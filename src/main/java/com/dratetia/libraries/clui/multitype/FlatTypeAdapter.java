package com.dratetia.libraries.clui.multitype;

import androidx.annotation.NonNull;

/**
 * FlatTypeAdapter 可以将一个实体类解析为目标 Class 和目标实体类。
 */
public interface FlatTypeAdapter {

    /**
     * 重写该方法在 {@link MultiTypeAdapter#getItemViewType(int)} 会将 {@link com.dratetia.libraries.clui.multitype.MultiTypeAdapter#getItem(int)} 返回的实体类转化为目标 Class。
     *
     * @param item 未被解析前的实体类。
     * @return 目标 Class。
     */
    @NonNull
    public Class onFlattenClass(@NonNull Object item);

    /**
     * 重写该方法将实体类转化为目标实体类。
     *
     * @param item 未被解析前的实体类
     * @return 目标实体类。
     */
    @NonNull
    public Object onFlattenItem(@NonNull Object item);
}
