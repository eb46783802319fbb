/*
 * Serializable time slot that, once a set of slots is chosen for a date, works out the begin and
 * end time of the whole span; isMark is the flag DateBean.getCanTime filters on.
 */
package bean;

import com.quabetix.BeeFramework.Utils.DateUtil;
import com.quabetix.mykarsport.comparator.CompareGoodsDate;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

public class TimeBean implements Serializable {

	public int parmas;
	
	public long beginTime;
	
	public long endTime;

	public String showStr;
	
	//是否可点，过去的时间不可点
	public boolean isEnable = true;
	//是否已经选过了
	public boolean isAble = true;
	
	public boolean isMark;
	
	public ArrayList<TimeBean> chooseTimes;
	
	public TimeBean(){
		
	}
	
	public TimeBean(int par, String show, boolean ismark){
		parmas = par;
		showStr = show;
		isMark = ismark;
	}
	
	public TimeBean(int par, String show, boolean ismark, boolean isEnable){
		parmas = par;
		showStr = show;
		isMark = ismark;
		this.isEnable = isEnable;
	}
	
	//选中的时候调用，处理好时间
	public void setTime(Date date, ArrayList<TimeBean> times){
		// Sorts the caller's list in place with CompareGoodsDate and keeps it as chooseTimes; min
		// is the first parmas and max the last plus one, so sorted slots 9, 10, 11 give 9 and 12.
		// A null or empty list leaves beginTime and endTime unchanged.
		this.chooseTimes = times;
		if (times != null && times.size() > 0) {
			Collections.sort(times, new CompareGoodsDate());
			int min = times.get(0).parmas;
			int max = times.get(times.size()-1).parmas+1;
			dealwithTime(date, min, max);
		}
	}
	
	/**
	 * Appends each number and ":00" to the date string of date, then lets DateUtil turn each text
	 * into a time value; endTime is set before beginTime.
	 */
	private void dealwithTime(Date date, int min, int max){

		String dateString = DateUtil.getDateString(date.getTime());
		endTime = DateUtil.getTimeValue(dateString + max + ":00");
		beginTime = DateUtil.getTimeValue(dateString + min + ":00");
	}
	
	public int getParmas() {
		return parmas;
	}
	public void setParmas(int parmas) {
		this.parmas = parmas;
	}
	public String getShowStr() {
		return showStr;
	}
	public void setShowStr(String showStr) {
		this.showStr = showStr;
	}
	public boolean isMark() {
		return isMark;
	}
	public void setMark(boolean isMark) {
		this.isMark = isMark;
	}
	
	
	
	
}
