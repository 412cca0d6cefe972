/*
 * A container that switches between a loading indicator and a PageAlertView message, both taken
 * from one inflated layout. Each show method hides the other of the two views, and hideTip hides
 * both. Most methods make the message area non-clickable; showNoNet(Callback) and the listener
 * overload of showTip leave it tappable.
 */
package com.dratetia.libraries.clui.tips;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.dratetia.libraries.clui.R;

public class LoadingDataTipsView extends LinearLayout {

    private PageAlertView noDataLayout;
    private View mainView, loadingView;


    public LoadingDataTipsView(Context context) {
        super(context);
        init(context);
    }

    public LoadingDataTipsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // With a null parent the layout's root parameters are dropped, so addView gives it this
        // LinearLayout's default parameters.
        mainView = LayoutInflater.from(context).inflate(R.layout.clui_widget_loading_data_tip, null);
        noDataLayout = mainView.findViewById(R.id.alert_layout);
        // 加载进度
        loadingView = mainView.findViewById(R.id.clui_loading_view);

        // The message area starts hidden, while the loading view keeps the visibility its layout
        // declares.
        noDataLayout.setVisibility(GONE);

        this.addView(mainView);
    }


    public void showTip(String message) {
        // Turning clickability off leaves any listener set by showNoNet(Callback) attached but
        // stops taps from reaching it.
        noDataLayout.setClickable(false);
        loadingView.setVisibility(GONE);
        noDataLayout.setVisibility(VISIBLE);
        noDataLayout.show(message, 0);
    }


    public void hideTip() {
        loadingView.setVisibility(GONE);
        noDataLayout.setVisibility(GONE);
    }

    public void showLoadingView() {
        noDataLayout.setVisibility(GONE);
        loadingView.setVisibility(VISIBLE);
    }

    public void hideLoadingView() {
        loadingView.setVisibility(GONE);
    }

    public void showNoData(String message) {
        noDataLayout.setClickable(false);
        noDataLayout.setVisibility(VISIBLE);
        loadingView.setVisibility(GONE);
        noDataLayout.show(message, R.drawable.clui_ic_no_data);
    }

    public void showNoData(String message, int resId) {
        noDataLayout.setClickable(false);
        noDataLayout.setVisibility(VISIBLE);
        loadingView.setVisibility(GONE);
        noDataLayout.show(message, resId);
    }


    public void showNoNet() {
        noDataLayout.setClickable(false);
        noDataLayout.setVisibility(VISIBLE);
        loadingView.setVisibility(GONE);
        noDataLayout.show("网络不给力", R.drawable.clui_alert_wifi);
    }

    public void showNoNet(final Callback callback) {
        // After this, tapping the message calls onNoNetTouch, so callback must be non-null for the
        // tap to succeed.
        noDataLayout.setClickable(true);
        noDataLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onNoNetTouch();
            }
        });

        noDataLayout.setVisibility(VISIBLE);
        loadingView.setVisibility(GONE);
        noDataLayout.show("网络不给力\n点击重新加载", R.drawable.clui_alert_wifi);
    }


    public void showTip(String message, int type, OnClickListener listener) {
        noDataLayout.setClickable(false);
        noDataLayout.setVisibility(VISIBLE);
        loadingView.setVisibility(GONE);
        noDataLayout.setClickable(false);

        noDataLayout.show("网络不给力", R.drawable.clui_alert_wifi);
        // setOnClickListener also sets the view clickable again, so this listener does receive
        // taps.
        noDataLayout.setOnClickListener(listener);
    }

    public boolean isShowLoading() {
        // Reports only the indicator's own visibility flag, not whether this container itself is
        // shown.
        return loadingView.getVisibility() == VISIBLE;
    }

    //=======callBack监听======
    public interface Callback {
        void onNoNetTouch();
    }
}
