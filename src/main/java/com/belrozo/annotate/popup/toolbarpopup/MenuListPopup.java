package com.belrozo.annotate.popup.toolbarpopup;

/** The annotation toolbar's popup list of tool functions. */
public class MenuListPopup {
    /** Told of the function, value and extra picked in the popup. */
    public interface OnPopupFuncSelectedListener {
        void onPopupFuncSelect(int func, int value, int extra);
    }
}
