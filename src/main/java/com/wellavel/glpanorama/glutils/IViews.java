/*
 * GLSurfaceView subclass adding no behaviour, only forwarding its constructors to the parent.
 */
package com.wellavel.glpanorama.glutils;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

public class IViews extends GLSurfaceView {
    public IViews(Context context) {
        super(context);
    }

    /**
     * The attribute-set constructor is the one layout inflation calls.
     */
    public IViews(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
