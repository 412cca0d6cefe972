/*
 * Renders an Empty item as a blank view of zero size. The item keeps its position in the list but
 * takes no room on screen, and binding does nothing.
 */
package com.dratetia.libraries.clui.multitype.list.provider;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.libraries.clui.multitype.ItemViewProvider;
import com.dratetia.libraries.clui.multitype.list.model.Empty;

/**
 * 空的provider，什么都不干
 *
 */
public class EmptyProvider extends ItemViewProvider<Empty, EmptyProvider.EmptyHolder> {

    static class EmptyHolder extends RecyclerView.ViewHolder {
        EmptyHolder(View itemView) {
            super(itemView);
        }
    }


    @Override
    protected EmptyHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View view = new View(parent.getContext());
        // Zero width and height in RecyclerView.LayoutParams keep the placeholder from taking any
        // space.
        view.setLayoutParams(new RecyclerView.LayoutParams(0, 0));
        return new EmptyHolder(view);
    }

    @Override
    protected void onBindViewHolder(EmptyHolder holder, Empty item) {
    }
}
