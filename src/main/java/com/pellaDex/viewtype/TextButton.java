/*
 * A text field that creates exactly the same widget as TextNoTitle, passing every argument through
 * to its createView.
 */
package com.pellaDex.viewtype;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.rennonia.base.bean.DefineFields;

import java.util.Map;

public class TextButton extends TextNoTitle {


    @Override
    public View createView(Context context, final DefineFields dfBean,
                           RelativeLayout showTypeRL, final Map<String, Object> mMap) {


        return super.createView(context, dfBean, showTypeRL, mMap);
    }

}
