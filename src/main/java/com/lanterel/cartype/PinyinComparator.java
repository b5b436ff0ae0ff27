/*
 * Orders CarBrand by sortLetters with plain String.compareTo, except that "#" sorts after every
 * other value.
 */
package com.lanterel.cartype;

import java.util.Comparator;

/** 按拼音首字母排序, "#"排在最后 */
public class PinyinComparator implements Comparator<CarBrand> {

	@Override
	public int compare(CarBrand o1, CarBrand o2) {
		String l1 = o1.getSortLetters(), l2 = o2.getSortLetters();
		// Equal letters, including two "#" values, tie. For example, A, #, B sorts to A, B, #.
		if (l1.equals(l2)) {
			return 0;
		} else if (l1.equals("#")) {
			return 1;
		} else if (l2.equals("#")) {
			return -1;
		}
		return l1.compareTo(l2);
	}
}
