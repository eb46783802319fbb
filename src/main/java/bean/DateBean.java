/*
 * Serializable record for one selectable date: an int parameter, display text and its TimeBean
 * slots, from which getCanTime picks out the slots whose isMark flag is set.
 */
package bean;

import java.io.Serializable;
import java.util.ArrayList;

public class DateBean implements Serializable {
	public  int params;

	public  String showStr;
	
	public  String txt_show;
	
	/**
	 * Holds the caller's list by reference, so later edits to that list show up here and in
	 * getCanTime.
	 */
	public  ArrayList<TimeBean> timeList;
	
	public DateBean(int par, String show, ArrayList<TimeBean> list){

		params = par;
		showStr = show;
		timeList = list;
	}
	
	public DateBean(int par, String show, ArrayList<TimeBean> list, String txt_show){
		
		params = par;
		showStr = show;
		timeList = list;
		this.txt_show = txt_show;
	}
	
	public int getParams() {
		return params;
	}
	public void setParams(int params) {
		this.params = params;
	}
	public String getShowStr() {
		return showStr;
	}
	public void setShowStr(String showStr) {
		this.showStr = showStr;
	}
	public  ArrayList<TimeBean> getTimeList() {
		return timeList;
	}
	public  void setTimeList( ArrayList<TimeBean> timeList) {
		this.timeList = timeList;
	}
	
	/**
	 * Returns a new list in the original order; an empty timeList gives an empty list, and a null
	 * one throws NullPointerException.
	 */
	public  ArrayList<TimeBean> getCanTime() {
		ArrayList<TimeBean> canList = new ArrayList<TimeBean>();
		for (int i = 0; i < timeList.size(); i++) {
			TimeBean itemTimeBean = timeList.get(i);
			if(itemTimeBean.isMark){
				canList.add(itemTimeBean);
			}
		}
		return canList;
	}
	
}
