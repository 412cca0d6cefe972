/*
 * Shows the single footer view given to addFooter as the list item for Foot. onCreateViewHolder
 * wraps the footer in a RelativeLayout through HeadFootProvider.createViewHolder. RecyclerView may
 * create more than one holder, and one view can have only one parent. onBindViewHolder therefore
 * moves the footer into the bound holder's layout whenever it sits elsewhere. In a staggered grid
 * the footer spans all columns.
 */
package com.dratetia.libraries.clui.multitype.list.provider;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.dratetia.libraries.clui.multitype.list.model.Foot;

public class FootProvider extends HeadFootProvider<Foot, FootProvider.FooterHolder> {

    private View footer;

    public static class FooterHolder extends RecyclerView.ViewHolder {
        FooterHolder(View itemView) {
            super(itemView);
        }
    }

    public FootProvider() {
    }

    public FootProvider(@MatchType int matchType) {
        super(matchType);
    }


    @Override
    protected FooterHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View relativeLayout = createViewHolder(parent.getContext(), footer);
        return new FooterHolder(relativeLayout);
    }

    @Override
    protected void onBindViewHolder(FooterHolder holder, Foot item) {
        RelativeLayout relativeLayout = (RelativeLayout) holder.itemView;
        // The footer may still be inside another holder's wrapper. It is detached first, because
        // adding a view that already has a parent throws.
        if (footer.getParent() != relativeLayout) {
            if (footer.getParent() != null) {
                ((ViewGroup) footer.getParent()).removeView(footer);
            }
            addView(relativeLayout, footer);
        }

        ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
        if (layoutParams instanceof StaggeredGridLayoutManager.LayoutParams) {
            StaggeredGridLayoutManager.LayoutParams staggeredGridLayoutParams =
                    (StaggeredGridLayoutManager.LayoutParams) layoutParams;
            // Full span makes the footer take a whole row, not one column.
            staggeredGridLayoutParams.setFullSpan(true);
        }
    }

    /**
     * Must be called with a non-null view before the first holder is created, because
     * createViewHolder reads the view's parent. Later calls only take effect at the next bind.
     */
    public void addFooter(View footer) {
        this.footer = footer;
    }
}
