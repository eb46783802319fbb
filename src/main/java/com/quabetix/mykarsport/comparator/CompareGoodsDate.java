/*
 * Sorts TimeBean objects in ascending order of parmas.
 */
package com.quabetix.mykarsport.comparator;

import bean.TimeBean;

import java.util.Comparator;

public class CompareGoodsDate implements Comparator<TimeBean> {

	@Override
	public int compare(TimeBean lhs, TimeBean rhs) {
		// Uses explicit comparisons instead of subtraction, so large values cannot overflow the
		// result.
		return lhs.parmas < rhs.parmas ? -1 : (lhs.parmas > rhs.parmas ? 1 : 0);
	}

}
