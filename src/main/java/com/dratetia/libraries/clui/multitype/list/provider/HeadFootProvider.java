/*
 * Shared base for the head and foot providers, which wrap one given view in a RelativeLayout sized
 * by the matchType flags. WIDTH_MATCH (1) and HEIGHT_MATCH (2) are bits; a set bit gives
 * MATCH_PARENT and a clear bit gives WRAP_CONTENT. createViewHolder detaches the view from any
 * parent, builds the wrapper, and calls addView, which subclasses also call at bind time to
 * re-attach the view.
 */
package com.dratetia.libraries.clui.multitype.list.provider;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.IntDef;
import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.libraries.clui.multitype.ItemViewProvider;

/**
 * 基类
 *
 */
abstract class HeadFootProvider<T, H extends RecyclerView.ViewHolder> extends ItemViewProvider<T, H> {

    public static final int HEIGHT_MATCH = 1 << 1;

    public static final int WIDTH_MATCH = 1;

    /**
     * 2 | 1 = 3, so ALL matches the parent in both directions.
     */
    public static final int ALL = HEIGHT_MATCH | WIDTH_MATCH;


    /**
     * Set once in a constructor. For example, 2 gives a wrapper with WRAP_CONTENT width and
     * MATCH_PARENT height.
     */
    public final
    @MatchType
    int matchType;


    public HeadFootProvider() {
        // By default only the width matches the parent.
        this.matchType = WIDTH_MATCH;
    }

    public HeadFootProvider(@MatchType int matchType) {
        this.matchType = matchType;
    }


    View createViewHolder(Context context, View holderView) {
        // Detaching first is required: ViewGroup.addView throws if the child already has a parent.
        if (holderView.getParent() != null) {
            ((ViewGroup) holderView.getParent()).removeView(holderView);
        }
        RelativeLayout layout = new RelativeLayout(context);
        final int parentMatchWidth = ((matchType & WIDTH_MATCH) == WIDTH_MATCH ?
                ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT);
        final int parentMatchHeight = ((matchType & HEIGHT_MATCH) == HEIGHT_MATCH ?
                ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT);
        // The wrapper is the item view that RecyclerView adds, so it needs
        // RecyclerView.LayoutParams.
        layout.setLayoutParams(new RecyclerView.LayoutParams(parentMatchWidth, parentMatchHeight));
        addView(layout, holderView);
        return layout;
    }

    void addView(RelativeLayout layout, View view) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        RelativeLayout.LayoutParams relativeLayoutParams;

        // A view with no layout params gets both sizes from the flags.
        if (layoutParams == null) {
            final int matchWidth = ((matchType & WIDTH_MATCH) == WIDTH_MATCH ?
                    ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT);
            final int matchHeight = ((matchType & HEIGHT_MATCH) == HEIGHT_MATCH ?
                    ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT);
            relativeLayoutParams = new RelativeLayout.LayoutParams(matchWidth, matchHeight);
        } else {
            // With existing params, only the width is forced to MATCH_PARENT, and the height is
            // left as given even if HEIGHT_MATCH is set. This changes the view's own params
            // object.
            if ((matchType & WIDTH_MATCH) == WIDTH_MATCH) {
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            }
            if (layoutParams instanceof RelativeLayout.LayoutParams) {
                relativeLayoutParams = (RelativeLayout.LayoutParams) layoutParams;
            } else {
                // Params of another ViewGroup type are converted so that RelativeLayout accepts
                // them.
                relativeLayoutParams = generateLayoutParams(layoutParams);
            }
        }

        layout.addView(view, relativeLayoutParams);
    }

    /**
     * Margin params keep their margins. Plain params carry over only width and height.
     */
    public static RelativeLayout.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        if (p instanceof ViewGroup.MarginLayoutParams) {
            return new RelativeLayout.LayoutParams((ViewGroup.MarginLayoutParams) p);
        } else {
            return new RelativeLayout.LayoutParams(p);
        }
    }

    /**
     * flag = true lets callers combine the values with bitwise OR.
     */
    @IntDef(flag = true, value = {
            HEIGHT_MATCH,
            WIDTH_MATCH,
            ALL
    })
    @interface MatchType {
    }
}
