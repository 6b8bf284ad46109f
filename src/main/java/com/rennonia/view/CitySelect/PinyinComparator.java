package com.rennonia.view.CitySelect;

import com.rennonia.base.bean.OaAreasBean;

import java.util.Comparator;

/**
 * Orders cities by their sort letter A-Z, with "#" (names not starting with a letter) last.
 */
public class PinyinComparator implements Comparator<OaAreasBean> {

	@Override
	public int compare(OaAreasBean o1, OaAreasBean o2) {
		String l1 = o1.getSortLetters(), l2 = o2.getSortLetters();
		if (l1.equals(l2)) {
			return 0;
		}
		if (l1.equals("#")) {
			return 1;
		}
		if (l2.equals("#")) {
			return -1;
		}
		return l1.compareTo(l2);
	}
}
