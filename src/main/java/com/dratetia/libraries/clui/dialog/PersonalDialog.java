/*
 * Shows a dialog anchored to the bottom of the screen at full width, listing UIButtonModel entries
 * as tappable cells in a GridView, with an optional title and a cancel button that dismisses it.
 * The constructors only store the title, orientation and model list. onCreate inflates the layout
 * and calls init, which sets the column count, fills in the title and builds MyBaseAdapter over
 * the list. For each model, getView builds a cell, stores it in the model through setUiBtn, and
 * reports the cell's position to the OnClickPersonalListener when it is tapped. getTypeByIndex and
 * getTextByIndex read the same list the adapter shows, so an index from onClickPb can be passed
 * straight to them.
 */
package com.dratetia.libraries.clui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.dratetia.libraries.clui.R;
import com.dratetia.libraries.clui.dialog.model.UIButtonModel;
import com.dratetia.support.clutils.utils.DipUtils;

import java.util.ArrayList;
import java.util.List;

public class PersonalDialog extends Dialog {

    private OnClickPersonalListener personListener;
    private TextView tv;
    /**
     * After init, this list is the adapter's own list: the one passed in, or an empty one if null
     * was given.
     */
    private List<UIButtonModel> btnModels;
    private MyBaseAdapter adapter;
    private GridView btnBoxLayout;

    private Resources res;
    private String title;
    private int titleColor;
    /**
     * Column count used only in horizontal mode. For example, seven buttons fill three rows of 3,
     * 3 and 1.
     */
    public final int NumColumns = 3;
    /**
     * orientation defaults to 0, which equals LinearLayout.HORIZONTAL, so a dialog made with the
     * theme-only constructor lays out in the three-column grid.
     */
    private int dialogType, orientation;
    private Button dialog_cance_btn;

    /**
     * Cell for the vertical list: 18sp black text on a transparent background, centred inside its
     * FrameLayout parent, with 8dp above and below.
     */
    private class MyButton extends AppCompatTextView {

        private WindowManager.LayoutParams params;

        public MyButton(Context context) {
            this(context, 0);
        }

        /**
         * drawR is a drawable resource shown to the right of the text. A value of 0 shows no
         * drawable.
         */
        public MyButton(Context context, int drawR) {
            super(context);
            FrameLayout.LayoutParams FrameLayoutparams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);
            FrameLayoutparams.gravity = Gravity.CENTER;
            setLayoutParams(FrameLayoutparams);
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            setTextColor(getResources().getColor(android.R.color.black));
            setShadowLayer(0.1f, 0.5f, 0.5f, Color.TRANSPARENT);
            setBackgroundColor(Color.TRANSPARENT);
            setCompoundDrawablesWithIntrinsicBounds(0, 0, drawR, 0);
            setCompoundDrawablePadding(DipUtils.dip2px(3));
            setPadding(0, DipUtils.dip2px(8), 0, DipUtils.dip2px(8));
        }
    }

    public PersonalDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * titleColor is a color resource id, not a color value. It is resolved through getColor in
     * init.
     */
    public PersonalDialog(Context context, String title, int titleColor, List<UIButtonModel> btnModels) {
        this(context, LinearLayout.VERTICAL, title, btnModels);
        this.titleColor = titleColor;
    }

    public PersonalDialog(Context context, String title, List<UIButtonModel> btnModels) {
        this(context, LinearLayout.VERTICAL, title, btnModels);
    }

    public PersonalDialog(Context context, List<UIButtonModel> btnModels) {
        this(context, LinearLayout.VERTICAL, btnModels);
    }

    public PersonalDialog(Context context, int orientation, List<UIButtonModel> btnModels) {
        this(context, orientation, null, btnModels);
    }

    /**
     * All data constructors end here. The dialog is built with the library's
     * clui_dialogUpdateTheme style.
     */
    public PersonalDialog(Context context, int orientation, String title, List<UIButtonModel> btnModels) {
        this(context, R.style.clui_dialogUpdateTheme);

        this.orientation = orientation;
        this.btnModels = btnModels;
        if (title != null) {
            this.title = title;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.clui_widget_generic_in_down_dialog);

        tv = findViewById(R.id.dialog_title_tv);
        btnBoxLayout = findViewById(R.id.dialog_btn_box);
        btnBoxLayout.setCacheColorHint(0);
        btnBoxLayout.setDrawingCacheBackgroundColor(0);
        dialog_cance_btn = findViewById(R.id.dialog_cance_btn);
        res = getContext().getResources();

        // init runs only after the views and res are set, because the adapter's cell builders read
        // res and init writes to tv and btnBoxLayout.
        init();

        // The window attributes are applied after setContentView, pinning the dialog to the bottom
        // edge and stretching it across the full screen width.
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
    }

    /**
     * Reads title, titleColor and orientation only here, once, when the dialog is first created.
     * Setting them later does not change views that already exist.
     */
    private void init() {
        if (orientation == LinearLayout.HORIZONTAL) {
            btnBoxLayout.setNumColumns(NumColumns);
        } else {
            btnBoxLayout.setNumColumns(1);
        }
        if (title == null) {
            tv.setVisibility(View.GONE);
        } else {
            tv.setVisibility(View.VISIBLE);
            tv.setText(title);
        }

        // A titleColor of 0 keeps the color defined by the layout.
        if (titleColor != 0) {
            tv.setTextColor(getContext().getResources().getColor(titleColor));
        }
        dialog_cance_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // The adapter wraps btnModels itself when it is not null, and btnModels then points at the
        // adapter's list, so replaceData also changes the list that getTypeByIndex and
        // getTextByIndex read.
        adapter = new MyBaseAdapter(btnModels);
        btnModels = adapter.btns;
        btnBoxLayout.setAdapter(adapter);
        // With the grid disabled, taps are handled only by the click listeners that getView puts
        // on each cell.
        btnBoxLayout.setEnabled(false);
    }

    /**
     * For changes made in place to the list passed to the constructor, which is the list the
     * adapter shows.
     */
    public void notifyDataChanged() {
        adapter.notifyDataSetChanged();
    }

    public void replaceData(List<UIButtonModel> btnModels) {
        // Copied first, since btnModels may be the adapter's own list.
        List<UIButtonModel> models = new ArrayList<>(btnModels);
        adapter.btns.clear();
        adapter.btns.addAll(models);
        adapter.notifyDataSetChanged();
    }

    /**
     * Inner adapter over the button models, reading the dialog's orientation and listener
     * directly.
     */
    class MyBaseAdapter extends BaseAdapter {
        /**
         * Starts as an empty list so that a null model list gives zero cells instead of failing in
         * getCount.
         */
        private List<UIButtonModel> btns = new ArrayList<>();

        public MyBaseAdapter(List<UIButtonModel> btns) {
            if (btns != null) {
                this.btns = btns;
            }
        }

        @Override
        public int getCount() {
            return btns.size();
        }

        @Override
        public UIButtonModel getItem(int position) {
            return btns.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Cells are built when convertView is null; a recycled view is replaced by a new cell,
            // since it still shows another row's text, icon and click position.
            View view = null;
            if (convertView == null) {
                if (orientation == LinearLayout.HORIZONTAL) {
                    view = createHorizantalLayout(getItem(position), position);
                } else {
                    FrameLayout f = new FrameLayout(getContext());
                    AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
                            AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
                    f.setLayoutParams(layoutParams);
                    f.setBackgroundResource(R.drawable.clui_selector_titlebar_item_bg);

                    // The model is returned with its new cell stored in it, and its isVisible flag
                    // decides whether the cell takes up space (VISIBLE) or is hidden (GONE).
                    UIButtonModel btnModel = createPersonalBtn(getItem(position));
                    if (btnModel.isVisible()) {
                        btnModel.getUiBtn().setVisibility(View.VISIBLE);
                    } else {
                        btnModel.getUiBtn().setVisibility(View.GONE);
                    }
                    View mBtn = btnModel.getUiBtn();
                    f.addView(mBtn);
                    view = f;
                    // The listener is on the FrameLayout, so the whole row, not just the text,
                    // reports the row's position.
                    view.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (null != personListener) {
                                personListener.onClickPb(position);
                            }

                        }
                    });
                }
            } else {
                view = getView(position, null, parent);
            }
            return view;
        }
    }

    /**
     * Builds a MyButton for a model and stores it in the model with setUiBtn. The model therefore
     * keeps only the most recently built cell.
     */
    private UIButtonModel createPersonalBtn(UIButtonModel btnModel) {
        if (btnModel == null) {
            return null;
        }
        TextView buidButton;
        // Only positive icon ids are treated as drawables. Zero or a negative value gives a
        // text-only button.
        if (btnModel.getIcon() > 0) {
            buidButton = new MyButton(getContext(), btnModel.getIcon());
        } else {
            buidButton = new MyButton(getContext());
        }
        // A color id of 0 keeps MyButton's default black text.
        if (btnModel.getColorId() != 0) {
            buidButton.setTextColor(res.getColor(btnModel.getColorId()));
        }
        buidButton.setText(btnModel.getText());
        buidButton.setFocusable(false);
        btnModel.setUiBtn(buidButton);
        return btnModel;
    }

    /**
     * Builds a grid cell for horizontal mode: 12sp white centred text with the icon above it. It
     * returns null when the model is null.
     */
    private View createHorizantalLayout(UIButtonModel btnModel, final int position) {
        TextView textView = null;
        if (btnModel != null) {
            textView = new TextView(getContext());
            int width = ViewGroup.LayoutParams.WRAP_CONTENT;
            int height = ViewGroup.LayoutParams.WRAP_CONTENT;
            textView.setLayoutParams(new AbsListView.LayoutParams(width, height));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            textView.setCompoundDrawablePadding(DipUtils.dip2px(3));
            if (btnModel.getIcon() > 0) {
                // Here the icon goes on top of the text, while MyButton puts it on the right.
                textView.setCompoundDrawablesWithIntrinsicBounds(0, btnModel.getIcon(), 0, 0);
            }
            textView.setTextColor(res.getColor(android.R.color.white));
            textView.setShadowLayer(0, 0, 0, Color.TRANSPARENT);
            textView.setText(btnModel.getText());
            textView.setGravity(Gravity.CENTER);
            textView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (null != personListener) {
                        personListener.onClickPb(position);
                    }

                }
            });
            // The new text view replaces any cell stored earlier in the model.
            btnModel.setUiBtn(textView);
        }
        return textView;
    }

    /**
     * Receives the position of the tapped cell, counted from 0 in the adapter's list.
     */
    public interface OnClickPersonalListener {

        public void onClickPb(int index);
    }

    public void setPersonListener(OnClickPersonalListener personListener) {
        this.personListener = personListener;
    }

    /**
     * Only stores the title. It shows up only if called before onCreate runs init.
     */
    public void setDialogTitle(String title) {
        this.title = title;
    }

    /**
     * @param index 索引，从0-截止
     */
    public int getTypeByIndex(int index) {
        // Returns the model's handle type for an index between 0 and size - 1. It returns -1 when
        // there is no list or the index is outside that range. For example, with three buttons an
        // index of 3 gives -1.
        int type = -1;
        if (btnModels != null) {
            if (index >= 0 && index < btnModels.size()) {
                type = btnModels.get(index).getHandleType();
            } else {
                new IndexOutOfBoundsException("index 超过范围");
            }
        }
        return type;
    }

    /**
     * Same lookup as getTypeByIndex, but returns null instead of -1 when there is no list or the
     * index is out of range.
     */
    public String getTextByIndex(int index) {
        String text = null;
        if (btnModels != null) {
            if (index >= 0 && index < btnModels.size()) {
                text = btnModels.get(index).getText();
            } else {
                new IndexOutOfBoundsException("index 超过范围");
            }
        }
        return text;
    }

    /**
     * Stored for the caller to read back. Nothing else in the dialog uses it.
     */
    public void setDialogType(int type) {
        dialogType = type;
    }

    public int getDialogType() {
        return dialogType;
    }
}
