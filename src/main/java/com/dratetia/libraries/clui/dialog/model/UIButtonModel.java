package com.dratetia.libraries.clui.dialog.model;

import android.widget.TextView;

/**
 * One button of PersonalDialog: its text, icon, colour, visibility and handle type.
 */
public class UIButtonModel {

    private String text;
    /**
     * Drawable id, 0 for none.
     */
    private int icon;
    /**
     * Colour resource id, 0 for the default.
     */
    private int colorId;
    /**
     * handleType is kept as given; this class gives it no meaning.
     */
    private boolean visible;
    private int handleType;
    /**
     * The only field set after construction; it is null until setUiBtn, so getUiBtn may return
     * null.
     */
    private TextView uiBtn;

    public UIButtonModel(String text, int icon, int colorId, boolean visible, int handleType) {
        this.text = text;
        this.icon = icon;
        this.colorId = colorId;
        this.visible = visible;
        this.handleType = handleType;
    }

    public String getText() {
        return text;
    }

    public int getIcon() {
        return icon;
    }

    public int getColorId() {
        return colorId;
    }

    public boolean isVisible() {
        return visible;
    }

    public int getHandleType() {
        return handleType;
    }

    public TextView getUiBtn() {
        return uiBtn;
    }

    public void setUiBtn(TextView uiBtn) {
        this.uiBtn = uiBtn;
    }
}
