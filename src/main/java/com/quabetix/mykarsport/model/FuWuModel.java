/*
 * Holds an initially empty list of service tags plus four fixed arrays of Chinese labels grouped
 * by category; the constructor only passes the context to BaseModel.
 */
package com.quabetix.mykarsport.model;

import android.content.Context;

import com.quabetix.BeeFramework.model.BaseModel;
import com.quabetix.mykarsport.protocol.SHANGHUSERVICETAG;

import java.util.ArrayList;

/**
 * 服务
 *
 */

public class FuWuModel extends BaseModel {


    public ArrayList<SHANGHUSERVICETAG> fuwuList = new ArrayList<SHANGHUSERVICETAG>();

    private String[] sport = {"洗车", "足球",
            "游泳", "拳击", "羽毛球", "兵乓球", "体操", "跑步", "单车"};

    private String[] dance = {"拉丁", "霹雳", "hiphop", "芭蕾", "国标", "街舞"};

    private String[] art = {"油画", "山水画", "漫画", "素描"};
    private String[] music = {"乡村", "摇滚", "爵士", "钢琴", "小提琴", "架子鼓", "吉他", "大提琴"};

    public FuWuModel(Context context) {
        super(context);

    }

}
