/*
 * Lists the five sort choices for seller search, each pairing one of the string constants, stored
 * as sortid, with a display label. The list is built once in the static block.
 */
package com.quabetix.mykarsport.protocol;

import com.activeandroid.Model;

import java.util.ArrayList;

public class SEARCHSELLERFILTERORDER extends Model {
	public final static String  ORDERBYDISTANCE="distance";
	public final static String ORDERBYPRICE_ASC="price_asc";
	public final static String ORDERBYPRICE_DESC="price_desc";
	public final static String ORDERBYPOPULAR_DESC="popular_desc";
	public final static String ORDERBYHAOPING_DESC="haoping_desc";

	
	public String sortid;//排序id
	public String sortname;//排序名称
	public static ArrayList<SEARCHSELLERFILTERORDER> sortArray=new ArrayList<>();
	static{
		// Distance comes first, so index 0 of sortArray is the distance entry. The rest follow as
		// price ascending, price descending, popular, then haoping.
		SEARCHSELLERFILTERORDER o1=new SEARCHSELLERFILTERORDER(ORDERBYDISTANCE,"智能排序");
		sortArray.add(o1);
		SEARCHSELLERFILTERORDER o2=new SEARCHSELLERFILTERORDER(ORDERBYPRICE_ASC,"价格从低到高");
		sortArray.add(o2);
		SEARCHSELLERFILTERORDER o3=new SEARCHSELLERFILTERORDER(ORDERBYPRICE_DESC,"价格从高到低");
		sortArray.add(o3);
		SEARCHSELLERFILTERORDER o4=new SEARCHSELLERFILTERORDER(ORDERBYPOPULAR_DESC,"人气从高到低");
		sortArray.add(o4);
		SEARCHSELLERFILTERORDER o5=new SEARCHSELLERFILTERORDER(ORDERBYHAOPING_DESC,"好评率");
		sortArray.add(o5);
		
	}
	
	public SEARCHSELLERFILTERORDER(String orderid,String ordername){
		this.sortid=orderid;
		this.sortname=ordername;
	}
	
}
