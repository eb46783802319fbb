/*
 * Models a lesson schedule choice. The two-string constructor parses comma lists of day numbers
 * into canday and of hours into cantime, and each hour becomes a one-hour slot object. setTime
 * then joins a chosen run of slots with a calendar date to fill beginTime, endTime and a display
 * label. Slots compare equal by hour alone.
 */
package com.quabetix.mykarsport.protocol;

import com.activeandroid.annotation.Table;
import com.quabetix.BeeFramework.Utils.DateUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@Table(name = "GOODS_DATE")
public class GOODS_DATE implements Serializable {
    public String txt_show;
    public int txt_param;
    public boolean isMark;

    public List<Integer> canday;
    public ArrayList<GOODS_DATE> cantime;

    public GOODS_DATE() {
    }

    /**
     * A null or empty string leaves the matching field null, so callers must check canday and
     * cantime before use; a non-numeric item makes parseInt throw NumberFormatException.
     */
    public GOODS_DATE(String canday, String cantime) {
        if (canday != null && !canday.equals("")) {
            this.canday = parseToIntArray(canday);
        }
        if (cantime != null && !cantime.equals("")) {
            this.cantime = parseToArray(cantime);
        }
    }

    private List<Integer> parseToIntArray(String resString) {
        String[] strArray = resString.split(",");
        List<Integer> ret = new ArrayList<Integer>();
        for (int i = 0; i < strArray.length; i++) {
            ret.add(Integer.parseInt(strArray[i]));
        }
        return ret;
    }

    /**
     * Each hour h becomes an unmarked slot labelled h:00-(h+1):00; for example, "7,8" yields
     * 7:00-8:00 and 8:00-9:00, with txt_param 7 and 8.
     */
    private ArrayList<GOODS_DATE> parseToArray(String resString) {
        String[] strArray = resString.split(",");
        ArrayList<GOODS_DATE> timeArrayList = new ArrayList<GOODS_DATE>();
        for (int i = 0; i < strArray.length; i++) {
            GOODS_DATE item = new GOODS_DATE(getShowStr(Integer.parseInt(strArray[i])), Integer.parseInt(strArray[i]), false);
            timeArrayList.add(item);
        }
        return timeArrayList;
    }

    private String getShowStr(int i) {
        return i + ":00-" + (i + 1) + ":00";
    }

    public GOODS_DATE(String txt_show, int txt_param, boolean isMark) {
        this.isMark = isMark;
        this.txt_param = txt_param;
        this.txt_show = txt_show;
    }

    public boolean isEnable = true;
    public long endTime;
    public long beginTime;
    public ArrayList<GOODS_DATE> chooseTimes;


    /**
     * Takes the first slot's hour as the start and the last slot's hour plus one as the end, so
     * the list must be in ascending order; for example, slots 9, 10 and 11 give 9:00 to 12:00. A
     * null or empty list is stored but leaves the times and label unchanged.
     */
    public void setTime(Date date, ArrayList<GOODS_DATE> chooseDate) {
        this.chooseTimes = chooseDate;
        if (chooseDate == null || chooseDate.size() <= 0) return;
        int begin = chooseDate.get(0).txt_param;
        int end = chooseDate.get(chooseDate.size() - 1).txt_param + 1;
        dealwithTime(date, begin, end);
    }

    @Override
    public boolean equals(Object o) {
        // Hour-only equality lets list lookups such as contains find a slot by its hour.
        if (o instanceof GOODS_DATE) {
            GOODS_DATE f = (GOODS_DATE) o;
            return this.txt_param == f.txt_param;
        }
        return super.equals(o);
    }

    /**
     * beginTime and endTime come from DateUtil parsing the date string joined directly to the
     * hour, while the label puts a space between the date and the hour range.
     */
    private void dealwithTime(Date date, int begin, int end) {
        String dateString = DateUtil.getDateString(date.getTime());
        this.endTime = DateUtil.getTimeValue(dateString + end + ":00");
        this.beginTime = DateUtil.getTimeValue(dateString + begin + ":00");
        this.txt_show = dateString + " " + begin + ":00" + "-" + end + ":00";
    }
}
