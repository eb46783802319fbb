package com.quabetix.mykarsport.comparator;

import com.quabetix.mykarsport.protocol.SEARCHSELLERFILTERAREA;

import java.util.Comparator;

public class IsopenComparator implements Comparator<SEARCHSELLERFILTERAREA>{

	@Override
	public int compare(SEARCHSELLERFILTERAREA o1,
			SEARCHSELLERFILTERAREA o2) {
		// Closed entries come before open ones, keeping their order otherwise.
		return (o1.is_open == 1 ? 1 : 0) - (o2.is_open == 1 ? 1 : 0);
	}

	private int compareInt(int lhs,int rhs){
		if(lhs > rhs){
			return 1;
		}else {
			return 0;
		}
	}
}
