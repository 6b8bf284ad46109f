package com.rennonia.view.signin_view;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Shared store of the days DatePicker2 decorates, as "yyyy-M-d" strings.
 */
public class DPCManager {
	private static DPCManager sManager;
	private final Set<String> decorBG = new HashSet<String>();

	private DPCManager() {
	}

	public static synchronized DPCManager getInstance() {
		if (sManager == null) {
			sManager = new DPCManager();
		}
		return sManager;
	}

	/** Forgets all marked days. */
	public void clearnDATE_CACHE() {
		decorBG.clear();
	}

	/** Marks the given days ("yyyy-M-d") for a decorated background. */
	public void setDecorBG(List<String> dates) {
		decorBG.addAll(dates);
	}

	public boolean isDecorBG(int year, int month, int day) {
		return decorBG.contains(year + "-" + month + "-" + day);
	}
}
