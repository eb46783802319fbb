/*
 * Holds one bookable lesson offer read from JSON, plus a helper for its weekday label. The
 * constructor seeds defaults for an offer built in code, including day numbers 0 to 6 and hours 7
 * to 21, and fromJson overwrites each of them from the JSON object. can_day and can_time are
 * comma-separated number lists; getCanDayString maps day numbers 0 to 6 to a readable label.
 */
package com.quabetix.mykarsport.protocol;

import com.activeandroid.annotation.Table;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONObject;

@Table(name = "SHANGHUDETAIL_GOODS_LIST")
public class GOODS implements Serializable {
    /**
     * 15 matches the count of hours in the default can_time list (7 through 21), and 7 matches the
     * count of days in the default can_day list.
     */
    public final int ALLDAY = 15;
    public final int WHOLEWEEK = 7;
    //是否开课
    public long open_lesson_time;
    //上课时长
    public int lesson_time;
    //允许学员数量
    public String people;
    //时间说明
    public String goods_desc;
    //已售
    public int prom_sale_num;
    //多个定位位置
    public String address;
    //可报名数量
    public int prom_num;
    //专含提示
    public String special_desc;
    //商品的id
    public long goods_id;
    public int uid;
    public String cat_img;
    public int cat_id;
    public int student_num;
    public long add_time;
    public double prom_price;
    public long prom_begin_time;
    public long prom_end_time;
    public boolean isMark;
    public String can_datetime_json;

    /**
     * Exactly seven entries short-circuit to the full-week label. Otherwise each number is mapped
     * to its day character and appended after the prefix with a trailing comma, and the last comma
     * is then cut off; for example, [1, 3] gives the prefix followed by the characters for 1 and
     * 3, joined by a comma. An empty list yields an empty string, because cutting one character
     * removes the prefix itself.
     */
    public String getCanDayString(ArrayList<Integer> integers) {
        StringBuilder sb = new StringBuilder();
        sb.append("周");
        if (integers.size() == 7) {
            return "周一到周日";
        }
        for (int j = 0; j < integers.size(); j++) {
            String item = "";
            switch (integers.get(j)) {
                case 0:
                    item = "日";
                    break;
                case 1:
                    item = "一";
                    break;
                case 2:
                    item = "二";
                    break;
                case 3:
                    item = "三";
                    break;
                case 4:
                    item = "四";
                    break;
                case 5:
                    item = "五";
                    break;
                case 6:
                    item = "六";
                    break;
                // Numbers outside 0 to 6 add an empty label, which still leaves a comma in the
                // output.
                default:
                    break;

            }

            sb.append(item + ",");
        }
        return sb.substring(0, sb.length() - 1);

    }

    public double goods_price;

    /**
     * These defaults apply only to offers built in code; fromJson replaces each one, so a key
     * missing from the JSON gives 0 or an empty string rather than these values.
     */
    public GOODS() {
        goods_id = 0;
        goods_name = "";
        goods_price = 0;
        other_desc = "";
        other_price = 0;
        student_num = 1;
        can_day = "0,1,2,3,4,5,6";
        can_time = "7,8,9,10,11,12,13,14,15,16,17,18,19,20,21";
    }

    public double other_price;

    public String other_desc;
    public String goods_unit;
    public String can_day;
    public String can_time;
    public String goods_name;

    public static GOODS fromJson(JSONObject object) {
        GOODS tag = new GOODS();
        tag.goods_id = object.optInt("goods_id");
        tag.uid = object.optInt("uid");
        tag.cat_id = object.optInt("cat_id");
        tag.student_num = object.optInt("student_num");
        // other_price, goods_price and prom_price come from optDouble and are NaN when the key is
        // missing.
        tag.other_price = object.optDouble("other_price");
        tag.goods_name = object.optString("goods_name");
        tag.goods_price = object.optDouble("goods_price");
        tag.can_time = object.optString("can_time");
        tag.can_day = object.optString("can_day");
        tag.goods_unit = object.optString("goods_unit");
        tag.other_desc = object.optString("other_desc");
        tag.cat_img = object.optString("cat_img");
        tag.prom_price = object.optDouble("prom_price");

        tag.prom_begin_time = object.optLong("prom_begin_time");
        tag.prom_end_time = object.optLong("prom_end_time");

        tag.open_lesson_time = object.optLong("open_lesson_time");
        tag.lesson_time = object.optInt("lesson_time");
        tag.people = object.optString("people");
        tag.goods_desc = object.optString("goods_desc");

        tag.prom_sale_num = object.optInt("prom_sale_num");
        tag.address = object.optString("address");
        tag.prom_num = object.optInt("prom_num");
        tag.special_desc = object.optString("special_desc");
        // cat_img is never null here, because optString returns an empty string for a missing key;
        // an empty value falls back to goods_img.
        if (tag.cat_img.equals("")) {
            tag.cat_img = object.optString("goods_img");
        }
        tag.can_datetime_json = object.optString("can_datetime_json");
        return tag;
    }


}
