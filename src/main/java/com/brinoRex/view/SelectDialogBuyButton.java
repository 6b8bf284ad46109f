/*
 * A compat button that carries two extra pieces of state: a custom-buying flag and a custom day
 * string. Callers set and read them through plain accessors, and the button itself never reads
 * them.
 */
package com.brinoRex.view;

import android.content.Context;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

public class SelectDialogBuyButton  extends AppCompatButton{

    /**
     * Starts false whichever constructor runs; customDay stays null until set.
     */
    private boolean isCustomBuying = false;
    private String customDay;

    public SelectDialogBuyButton(Context context) {
        super(context);
    }

    public SelectDialogBuyButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SelectDialogBuyButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public boolean isCustomBuying() {
        return isCustomBuying;
    }

    public void setCustomBuying(boolean customBuying) {
        isCustomBuying = customBuying;
    }

    public String getCustomDay() {
        return customDay;
    }

    public void setCustomDay(String customDay) {
        this.customDay = customDay;
    }

}
