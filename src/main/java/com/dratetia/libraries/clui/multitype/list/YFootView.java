/*
 * Load-more footer that can be attached to a ListView or a RecyclerView. Four flags drive it:
 * isRefreshing, isAutoRefreshMore, isClickRefreshMore and isFootViewHide. A settled scroll that
 * reaches the last row, or a click when clicks are enabled, calls refreshMore and then
 * OnMoreListener.getMore. The caller ends loading with a refreshMoreOver variant, or ends paging
 * with refreshMoreOverHideFoot. To hide the footer, a ListView has the view removed as a footer
 * and later re-added, while a RecyclerView only has its visibility toggled.
 */
package com.dratetia.libraries.clui.multitype.list;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.libraries.clui.R;

/**
 * 自定义加载更多foot，支持滑动自动加载更多，可点击手动加载更多，外部调用刷新更多，外部在数据中添加数据后调用refreshMoreOver()方法来取消加载更多
 * 隐藏FootView需调用refreshMoreOverHideFoot()方法
 */
public class YFootView extends LinearLayout {
    // 是否可以点击加载更多
    private boolean isClickRefreshMore = false;
    // 是否自动刷新更多  注意:自动刷新更多不考虑是否已经隐藏
    private boolean isAutoRefreshMore = true;
    // 是否正在刷新更多，默认false，当调用refreshMore时为true，调用refreshMoreOver时为false
    private boolean isRefreshing = false;
    // 加载更多listview
    private ListView mListView;
    private RecyclerView recyclerView;
    // 列表更多listener
    private OnMoreListener mOnMoreListener;
    // footview是否已隐藏
    private boolean isFootViewHide = false;

    // ------------------------ view ----------------------
    private LinearLayout footView;
    private TextView footTipsTextView;
    private ProgressBar footProgressBar;
    private Context context;

    public YFootView(Context context, AttributeSet attr) {
        super(context, attr);
    }

    /**
     * Chains to the (Context, int) constructor first, so the footer views exist before the list is
     * attached.
     */
    public YFootView(Context context, int rid, ListView listView) {
        this(context, rid);
        setListView(listView);
    }

    public YFootView(Context context, int rid, RecyclerView recyclerView) {
        this(context, rid);
        setListView(recyclerView);
    }

    public YFootView(Context context, int rid, int textcolor, ListView listView) {
        this(context, rid);
        // Set after inflation in the chained constructor, since footTipsTextView is created there.
        footTipsTextView.setTextColor(textcolor);
        setListView(listView);
    }

    /**
     * 设置ListView和滚动监听器
     *
     * @param listView 需要加载更多的listview
     */
    public void setListView(ListView listView) {
        // 设置listview
        this.mListView = listView;
        // ListView keeps a single scroll listener, so this replaces any listener set before.
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                // 当脚布局进入时(根据getLastVisiblePosition来判断),执行刷新更多
                //（同时要判断当前没有在刷新更多，即isRefreshing = false）
                if (isAutoRefreshMore && !isRefreshing && mListView.getLastVisiblePosition() == mListView.getCount() - 1
                        && mListView.getCount() > mListView.getFooterViewsCount() + mListView.getHeaderViewsCount()) {
                    // Only fires once scrolling has settled to idle, not on every frame.
                    if (scrollState == SCROLL_STATE_IDLE) {
                        // 刷新更多，将“查询更多”文字替换为“正在加载更多”
                        refreshMore();
                        // 如果刷新更多监听不为空,调用刷新更多
                        if (mOnMoreListener != null) {
                            mOnMoreListener.getMore();
                        }
                    }
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }

    /**
     * 设置RecyclerView和滚动监听器
     *
     * @param recyclerView 需要加载更多的recyclerView
     */
    public void setListView(RecyclerView recyclerView) {
        // 设置recyclerView
        this.recyclerView = recyclerView;
        // Listeners are added, not replaced, so calling this twice registers two triggers.
        this.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int scrollState) {
                // 当脚布局进入时(根据最后一个子View的位置来判断),执行刷新更多
                //（同时要判断当前没有在刷新更多，即isRefreshing = false）
                if (isAutoRefreshMore && !isRefreshing && recyclerView.getChildLayoutPosition(recyclerView.getChildAt(recyclerView.getChildCount() - 1)) ==
                        recyclerView.getAdapter().getItemCount() - 1) {
                    if (scrollState == RecyclerView.SCROLL_STATE_IDLE) {
                        // 刷新更多，将“查询更多”文字替换为“正在加载更多”
                        refreshMore();
                        // 如果刷新更多监听不为空,调用刷新更多
                        if (mOnMoreListener != null) {
                            mOnMoreListener.getMore();
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int i, int i2) {
            }
        });
    }

    /**
     * 创建'查看更多'的FootView，初始时不显示
     * 点击可以刷新更多
     */
    public YFootView(Context context, int rid) {
        super(context);
        this.context = context;
        // Inflated with no parent, so layout params are set explicitly to the full screen width
        // with wrapped height.
        footView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.clui_widget_list_y_foot_view, null);
        footView.setLayoutParams(new ViewGroup.LayoutParams(context.getResources().getDisplayMetrics().widthPixels,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(footView);
        // Hidden until refreshMore or refreshMoreOver shows it. isFootViewHide still starts false,
        // because it tracks only hiding done by refreshMoreOverHideFoot.
        footView.setVisibility(View.GONE);//开始时候不显示，等添加完数据后再显示
        footTipsTextView = footView.findViewById(R.id.clui_moreTextView);
        footProgressBar = footView.findViewById(R.id.clui_moreProgress);
        // rid is applied as the background resource of the clui_bg view.
        footView.findViewById(R.id.clui_bg).setBackgroundResource(rid);


        // The listener sits on the inner footView. Clicks do nothing until refreshMoreOver has set
        // isClickRefreshMore to true.
        footView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // 可以点击刷新更多时才刷新更多
                if (isClickRefreshMore) {
                    // 刷新更多，将“查询更多”文字替换为“正在加载更多”
                    refreshMore();
                    // 如果刷新更多监听不为空,调用刷新更多
                    if (mOnMoreListener != null) {
                        mOnMoreListener.getMore();
                    }
                }
            }
        });
    }

    /**
     * 设置mOnMoreListener
     *
     * @param mOnMoreListener 需要在YFootView中添加的OnMoreListener
     */
    public void setOnMoreListener(OnMoreListener mOnMoreListener) {
        this.mOnMoreListener = mOnMoreListener;
    }

    /**
     * 刷新更多：将“查询更多”文字替换为“正在加载更多”，FootProgress显示为VISIBLE
     * 供外部调用
     */
    public void refreshMore() {
        // While true, the scroll listeners skip triggering. It is cleared by the refreshMoreOver
        // variants, refreshHasMore and refreshMoreOverHideFoot.
        isRefreshing = true;
        footTipsTextView.setText("正在加载更多");
        footProgressBar.setVisibility(View.VISIBLE);
        footView.setVisibility(View.VISIBLE);
        // 如果已经隐藏了footview,需要加回来
        if (isFootViewHide && mListView != null) {
            // The ListView footer was removed when hidden, so it must be added back.
            mListView.addFooterView(this);// 添加脚布局
            isFootViewHide = false;
        }
        // For a RecyclerView, hiding only changed visibility, so showing it again is enough.
        if (isFootViewHide && recyclerView != null) {
            this.setVisibility(View.VISIBLE);
            isFootViewHide = false;
        }
    }

    /**
     * 刷新更多结束：更改显示的文字，隐藏progress，已隐藏的foot重新显示
     * 供外部调用，加载更多成功后
     *
     * @param text                表示刷新加载完毕后显示的文字，如"查询更多",
     * @param isClickRefreshMore  设置点击是否可以继续刷新更多，即FootView的enable
     * @param isAutoRefreshMore   设置是否可以自动刷新更多
     */
    public void refreshMoreOver(String text, boolean isClickRefreshMore, boolean isAutoRefreshMore) {
        footTipsTextView.setText(text);
        footProgressBar.setVisibility(View.GONE);
        footView.setVisibility(View.VISIBLE);
        // 如果已经隐藏了footview,需要加回来
        if (isFootViewHide && mListView != null) {
            mListView.addFooterView(this);
            isFootViewHide = false;
        }
        // 设置footview是否可用
        if (!isClickRefreshMore) {
            // The footer's enabled state mirrors whether clicks may load more.
            footView.setEnabled(false);
        } else {
            footView.setEnabled(true);
        }
        // 设置是否自动刷新更多
        this.isAutoRefreshMore = isAutoRefreshMore;
        // 设置是否可以点击刷新更多
        this.isClickRefreshMore = isClickRefreshMore;
        // Cleared last, so the next settled scroll or click can start another load.
        isRefreshing = false;

        if (isFootViewHide && recyclerView != null) {
            footView.setVisibility(View.VISIBLE);
            isFootViewHide = false;
        }
    }

    /**
     * @param text 设置文字
     */
    public void refreshMoreOver(String text, boolean isClickRefreshMore) {
        // Auto-loading is the opposite of click loading. Example: passing true enables clicks and
        // disables auto-loading, while passing false does the reverse.
        refreshMoreOver(text, isClickRefreshMore, !isClickRefreshMore);
    }

    /**
     * 直接设置文字"查看更多"
     */
    public void refreshMoreOver() {
        // Click loading is on here, so auto-loading is turned off.
        refreshMoreOver("查看更多", true);
    }

    /**
     * @param isClickRefreshMore 设置FootView是否可以点击
     */
    public void refreshMoreOver(boolean isClickRefreshMore) {
        refreshMoreOver("查看更多", isClickRefreshMore);
    }

    /**
     * 显示"正在加载更多"，保持当前的点击和自动刷新设置
     */
    public void refreshHasMore() {
        // Shows the loading text and progress but resets isRefreshing to false, so a scroll can
        // trigger another load. The click and auto settings stay as they were.
        footTipsTextView.setText("正在加载更多");
        footProgressBar.setVisibility(View.VISIBLE);
        footView.setVisibility(View.VISIBLE);
        // 如果已经隐藏了footview,需要加回来
        if (isFootViewHide && mListView != null) {
            mListView.addFooterView(this);// 添加脚布局
            isFootViewHide = false;
        }
        // 设置footview是否可用
        if (!isClickRefreshMore) {
            footView.setEnabled(false);
        } else {
            footView.setEnabled(true);
        }
        this.isAutoRefreshMore = isAutoRefreshMore;
        this.isClickRefreshMore = isClickRefreshMore;
        isRefreshing = false;

        if (isFootViewHide && recyclerView != null) {
            footView.setVisibility(View.VISIBLE);
            isFootViewHide = false;
        }
    }

    /**
     * 加载更多结束、去掉脚布局
     * 主要是去掉脚布局，表示已经加载完毕，同时关闭点击和自动刷新更多
     */
    public void refreshMoreOverHideFoot() {
        // Turns off both triggers, so nothing loads again until a refreshMoreOver call turns them
        // back on.
        isClickRefreshMore = false;
        isAutoRefreshMore = false;
        isRefreshing = false;
        // When a ListView is attached it sets the hidden flag, so the RecyclerView branch below is
        // then skipped.
        if (!isFootViewHide && mListView != null) {
            mListView.removeFooterView(this);
            isFootViewHide = true;
        }
        if (!isFootViewHide && recyclerView != null) {
            footView.setVisibility(View.GONE);
            isFootViewHide = true;
        }
    }

    /**
     * FootView是否已隐藏
     */
    public boolean isHide() {
        // True only between refreshMoreOverHideFoot and the next call that shows the footer again.
        return isFootViewHide;
    }

    /**
     * 表示列表更多回调接口;
     * - 需要在外部实现刷新更多的方法，会在此方法中调用刷新更多
     */
    public interface OnMoreListener {
        /**
         * Called right after refreshMore has switched the footer to its loading state; the caller
         * ends that state with a refreshMoreOver variant or refreshMoreOverHideFoot.
         */
        void getMore();
    }
}
