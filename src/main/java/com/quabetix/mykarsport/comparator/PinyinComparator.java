/*
 * Orders seller area filter entries by region_type ascending, then by first_letter in String
 * order.
 */
package com.quabetix.mykarsport.comparator;

import com.quabetix.mykarsport.protocol.SEARCHSELLERFILTERAREA;

import java.util.Comparator;

//商家地址筛选器排序
public class PinyinComparator implements Comparator<SEARCHSELLERFILTERAREA>{

	@Override
	public int compare(SEARCHSELLERFILTERAREA o1,
			SEARCHSELLERFILTERAREA o2) {
		if(o1.region_type != o2.region_type){
			return compareInt(o1.region_type,o2.region_type);
		}else {
			// first_letter of o1 must not be null, or compareTo throws NullPointerException.
			return o1.first_letter.compareTo(o2.first_letter);
		}
	}

	private int compareInt(int lhs,int rhs){
		if(lhs > rhs){
			return 1;
		}else if(lhs < rhs){
			return -1;
		}else {
			return 0;
		}
	}
}
