/*
 * Lists the gender filter choices as fixed id and label pairs, built once in the static block.
 */
package com.quabetix.mykarsport.protocol;

import com.activeandroid.Model;

import java.util.ArrayList;

public class SEARCHSELLERFILTERGENDER extends Model {
	public final static int defaluat=0;
	public final static int MAN=1;
	public final static int WOMAN=2;
	
	public int genderid;
	public String gendername;
	
	public static ArrayList<SEARCHSELLERFILTERGENDER>genderArray=new ArrayList<>();
	
	static{
		// The list order is MAN, WOMAN, then the 0 default last, so list positions 0, 1, 2 hold
		// ids 1, 2, 0. A list index is therefore not a gender id.
		SEARCHSELLERFILTERGENDER s1=new SEARCHSELLERFILTERGENDER(MAN,"男");
		genderArray.add(s1);
		SEARCHSELLERFILTERGENDER s2=new SEARCHSELLERFILTERGENDER(WOMAN,"女");
		genderArray.add(s2);
		SEARCHSELLERFILTERGENDER s3=new SEARCHSELLERFILTERGENDER(defaluat,"不限");
		genderArray.add(s3);
	}
	
	public SEARCHSELLERFILTERGENDER(int genderid,String gendername){
		this.genderid=genderid;
		this.gendername=gendername;
	}
}
