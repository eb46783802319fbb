/*
 * Manages a teacher's goods over the JSON API and builds the bookable weekday and hour grids used
 * for scheduling. save posts every goods field as a string, delete sends one id, and list replaces
 * the private goodsList from data.goods_list, which loadlist then returns. loadDateList splits one
 * date-time string into per-weekday slots and passes each slot to loadTimeList, which marks hours
 * 7 to 21 as available when they appear in that slot. Each loader reassigns the public dateList or
 * timeList field, so after loadDateList timeList holds the last weekday built.
 */
package com.quabetix.mykarsport.model;

import android.content.Context;

import bean.DateBean;
import bean.TimeBean;

import com.androidquery.callback.AjaxStatus;
import com.quabetix.BeeFramework.model.BaseModel;
import com.quabetix.BeeFramework.model.BeeCallback;
import com.quabetix.mykarsport.R;
import com.quabetix.mykarsport.Utils.string.StringUtils;
import com.quabetix.mykarsport.protocol.GOODS;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class GoodsModel extends BaseModel {

    private ArrayList<GOODS> goodsList;
    public ArrayList<DateBean> dateList;
    public ArrayList<TimeBean> timeList;

    public GoodsModel(Context context) {
        super(context);
        goodsList = new ArrayList<GOODS>();
    }

    public void save(GOODS goods) {
        String url = "teacher/goods/save";
        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                GoodsModel.this.callback(url, jo, status);
                try {
                    OnMessageResponse(url, jo, status);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        Map<String, String> params = new HashMap<String, String>();
        // %d and %f format with the default locale, and %f keeps six decimals, so a price of 12.5
        // is sent as "12.500000".
        params.put("goods_id", String.format("%d", goods.goods_id));
        params.put("goods_name", goods.goods_name);
        params.put("goods_price", String.format("%f", goods.goods_price));
        params.put("other_price", String.format("%f", goods.other_price));
        params.put("other_desc", goods.other_desc);
        params.put("student_num", String.format("%d", goods.student_num));
        params.put("can_datetime_json", goods.can_datetime_json);
        // Method code 1 is AQuery's POST, so the goods fields go in the request body.
        cb.url(url).type(JSONObject.class).params(params).method(1);
        aq.ajax(cb);
    }

    public void delete(long goods_id) {
        String url = "teacher/goods/delete";
        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                GoodsModel.this.callback(url, jo, status);
                try {

                    OnMessageResponse(url, jo, status);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        Map<String, String> params = new HashMap<String, String>();
        params.put("goods_id", "" + goods_id);
        cb.url(url).type(JSONObject.class).params(params).method(0);
        aq.ajax(cb);
    }

    public void list() {
        String url = "me/goods";
        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                GoodsModel.this.callback(url, jo, status);
                try {

                    // ret is read straight from the JSON here rather than through STATUS.
                    int ret = jo.optInt("ret");
                    JSONObject jsonData = jo.optJSONObject("data");
                    if (ret == 0 && jsonData != null) {
                        // Cleared only on success, so a failed refresh keeps the previously loaded
                        // goods.
                        goodsList.clear();
                        JSONArray array = jsonData.optJSONArray("goods_list");
                        // The null check sits in the loop condition, so a missing goods_list
                        // leaves an empty list without an exception.
                        for (int i = 0; array != null && i < array.length(); i++) {
                            JSONObject object = array.optJSONObject(i);
                            GOODS item = GOODS.fromJson(object);
                            goodsList.add(item);
                        }
                    }
                    OnMessageResponse(url, jo, status);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        cb.url(url).type(JSONObject.class).method(0);
        aq.ajax(cb);
    }

    public ArrayList<GOODS> loadlist() {
        // Returns the live list, not a copy, so a later list() call changes what callers already
        // hold.
        return goodsList;
    }

    /** 可预约日期：数据 */
    public ArrayList<DateBean> loadDateList(String dateTime) {
        // Labels come from R.array.week. Each label i except the last gets id i+1 and reads slot
        // date[i+1], while the last gets id 0 and reads date[0]. With 7 labels, ids 1 to 6 read
        // slots 1 to 6 and the seventh reads slot 0, so dateToArray must return at least as many
        // slots as there are labels.
        dateList = new ArrayList<DateBean>();
        String[] strings = mContext.getResources().getStringArray(R.array.week);
        for (int i = 0; i < strings.length; i++) {
            String[] date = StringUtils.dateToArray(dateTime);
            if (i == strings.length - 1) {
                DateBean itemDate = new DateBean(0, strings[i], loadTimeList(date[0]));
                dateList.add(itemDate);
            } else {
                DateBean itemDate = new DateBean(i + 1, strings[i], loadTimeList(date[i + 1]));
                dateList.add(itemDate);
            }
        }
        return dateList;
    }

    /** i 是否在 canday 列表中 */
    private boolean getState(String i, String canday) {
        // Exact string match against the split canday values, so "9" matches "9" but not "09"; a
        // null split result gives false.
        boolean flag = false;
        String[] list = StringUtils.convertStrToArray(canday);
        if (list != null) {
            for (int j = 0; j < list.length; j++) {
                if (i.equals(list[j])) {
                    flag = true;
                    break;
                }
            }
        }
        return flag;
    }

    public ArrayList<TimeBean> loadTimeList(String canTime) {
        timeList = new ArrayList<TimeBean>();
        // Hours 7 to 21 inclusive, 15 entries labelled "7:00" to "21:00".
        for (int i = 7; i <= 21; i++) {
            String showStr = getShowStr(i);
            TimeBean itemTime = new TimeBean(i, showStr, getState(String.valueOf(i), canTime));
            timeList.add(itemTime);
        }
        return timeList;
    }

    /* 预约设置时间列表 */
    public ArrayList<TimeBean> loadBookTimeList(String canTime) {
        timeList = new ArrayList<TimeBean>();
        for (int i = 7; i <= 21; i++) {
            String showStr = getShowStr(i);
            // enable and select come from the same membership test, so every available hour starts
            // out selected.
            boolean enable = getState(String.valueOf(i), canTime);
            boolean select = getState(String.valueOf(i), canTime);
            TimeBean itemTime = new TimeBean(i, showStr, enable, select);
            timeList.add(itemTime);
        }
        return timeList;
    }

    /**
     * 获取显示文本
     */
    private String getShowStr(int i) {
        // No zero padding: 7 becomes "7:00", not "07:00".
        return i + ":00";
    }
}
