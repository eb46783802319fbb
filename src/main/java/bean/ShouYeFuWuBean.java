/*
 * Holds up to four service tags and reports how many of them to show.
 */
package bean;

import com.quabetix.mykarsport.protocol.SHANGHUSERVICETAG;

public class ShouYeFuWuBean {
	
	public static final int SHOWNON = 0;
	
	public static final int SHOWONE = 1;
	
	public static final int SHNOWTWO = 2;
	
	public static final int SHOWTREE = 3;
	
	public static final int SHOWFOUR = 4;

	public SHANGHUSERVICETAG fuwuOne;
	public SHANGHUSERVICETAG fuwuTwo;
	public SHANGHUSERVICETAG fuwuThree;
	public SHANGHUSERVICETAG fuwuFour;
	
	
	
	
	/**
	 * Counts set fields from fuwuOne onward and stops at the first null: with fuwuOne and fuwuTwo
	 * set and fuwuThree null it returns SHNOWTWO (2), even if fuwuFour is set.
	 */
	public int calnum(){
		if(fuwuOne == null){
			return SHOWNON;
		}else if(fuwuTwo == null){
			return SHOWONE;
		}else if(fuwuThree == null){
			return SHNOWTWO;
		}else if(fuwuFour == null){
			return SHOWTREE;
		}else {
			return SHOWFOUR;
		}
	}
}
