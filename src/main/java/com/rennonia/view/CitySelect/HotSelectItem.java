package com.rennonia.view.CitySelect;

/**
 * A city cell of the hot or history grid: its name and area id.
 */
public class HotSelectItem {
	private String mHotText;
	private String mHotId;

	public String getmHotText() {
		return mHotText;
	}

	public void setmHotText(String mHotText) {
		this.mHotText = mHotText;
	}

	public String getmHotId() {
		return mHotId;
	}

	public void setmHotId(String mHotId) {
		this.mHotId = mHotId;
	}
}
