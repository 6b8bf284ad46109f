/*
 * Callback that tells an implementer whether its UI needs a refresh.
 */
package com.rennonia.base.features;

public interface FlashUIListener {
	public void OnFlashUIListener(boolean needRefresh);
}
