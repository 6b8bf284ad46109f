/*
 * Callback for item taps that report the parent position, an rId string, a src int and a path.
 */
package com.jalroLia;

import android.view.View;

public interface MyItemClickListener {
	 void onItemClick(View view, int parentPosition, String rId, int src, String path);
}
