/*
 * Shows the single header view given to addHead as the list item for Head. It mirrors
 * FootProvider: the view is wrapped once in a RelativeLayout by createViewHolder, moved into
 * whichever holder is being bound if it sits elsewhere, and made full span in a staggered grid.
 */
package com.dratetia.libraries.clui.multitype.list.provider;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.dratetia.libraries.clui.multitype.list.model.Head;

public class HeadProvider extends HeadFootProvider<Head, HeadProvider.HeaderHolder> {

    private View headerView;

    public static class HeaderHolder extends RecyclerView.ViewHolder {
        HeaderHolder(View itemView) {
            super(itemView);
        }
    }

    public HeadProvider() {
    }

    public HeadProvider(@MatchType int matchType) {
        super(matchType);
    }

    @Override
    protected HeaderHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View relativeLayout = createViewHolder(parent.getContext(), headerView);
        return new HeaderHolder(relativeLayout);

    }

    @Override
    protected void onBindViewHolder(HeaderHolder holder, Head item) {

        RelativeLayout relativeLayout = (RelativeLayout) holder.itemView;
        // Only one header view exists, so any other holder that currently holds it must give it up
        // before it is added here.
        if (headerView.getParent() != relativeLayout) {
            if (headerView.getParent() != null) {
                ((ViewGroup) headerView.getParent()).removeView(headerView);
            }
            addView(relativeLayout, headerView);
        }

        ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
        if (layoutParams instanceof StaggeredGridLayoutManager.LayoutParams) {
            StaggeredGridLayoutManager.LayoutParams staggeredGridLayoutParams =
                    (StaggeredGridLayoutManager.LayoutParams) layoutParams;
            // Full span places the header across all columns of a staggered grid.
            staggeredGridLayoutParams.setFullSpan(true);
        }
    }

    /**
     * Needs a non-null view before the first holder is created; createViewHolder reads its parent.
     */
    public void addHead(View headerView) {
        this.headerView = headerView;
    }

}
