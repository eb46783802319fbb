/*
 * Bundles the four choices of a seller search (service tag, district, sort order and gender) into
 * one object.
 */
package com.quabetix.mykarsport.protocol;

public class SEARCHSELLERFILTER {
	public FOLLOW servicetag;
	public SEARCHSELLERFILTERAREA district;//地域区域
	public SEARCHSELLERFILTERORDER sort;
	public SEARCHSELLERFILTERGENDER gender;
	
	/**
	 * Arguments come as tag, district, gender, sort, which differs from the field order, so
	 * callers must pass gender before sort.
	 */
	public SEARCHSELLERFILTER(FOLLOW servicetag,
			SEARCHSELLERFILTERAREA district,
			SEARCHSELLERFILTERGENDER gender,
			SEARCHSELLERFILTERORDER sort) {
		this.servicetag=servicetag;
		this.district=district;
		this.sort=sort;
		this.gender=gender;
	}
	public SEARCHSELLERFILTER() {
	}
	
}
