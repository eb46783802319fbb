package com.quabetix.mykarsport.comparator;

import com.quabetix.mykarsport.protocol.SEARCHSELLERFILTERAREA;

import java.util.Comparator;

public class IsopenComparator implements Comparator<SEARCHSELLERFILTERAREA>{

	@Override
	public int compare(SEARCHSELLERFILTERAREA o1,
			SEARCHSELLERFILTERAREA o2) {
		// The result depends only on o1: 1 when it is open, otherwise 0, and never negative.
		if(o1.is_open != 1){
			return 0;
		}else {
			return 1;
		}
	}

	private int compareInt(int region_type,int region_type2){
		if(region_type > region_type2){
			return 1;
		}else {
			return 0;
		}
	}
}
