/*
 * Contract for automatic scrolling of a LinearLayout inside an InnerScrollView. Rolling starts
 * with a sign and a speed, can then be stopped or restarted, and the last ORIENTATION is reported.
 */
package com.pellaDex.interfaces;

import android.widget.LinearLayout;

import com.rennonia.view.InnerScrollView;

public interface IAutoScroll {
    void startRolling(InnerScrollView mInnerScrollview1, LinearLayout mLinearLayout1,
                      int sign, int speed);

    void stopRolling();

    void restartRolling();

    /**
     * @return the lastOrientation
     */
    IAutoScroll.ORIENTATION getLastOrientation();

     enum ORIENTATION {
        UP, DOWN, FIRST;
    }
}
