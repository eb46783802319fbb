package com.quabetix.mykarsport.protocol;

import com.activeandroid.Model;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class TEACHER extends Model implements Serializable {

	public double price;//price
	public double jingdu;//longitude number
	public double weidu; //latitude number
	public int gender; //用户性别
	public String hx_name; //环信用户ID
	public String hx_pwd;//环信账号密码
	public int image_count ;  //教练照片总数
	public String weight;//weight
	public String unit;//教练体重单位the unit of the weight
	public long  cert_time;
	public int   is_like;//如果当前登录用户已经喜欢
	public int   is_favorite;//是否收藏
	public int   uid ;
	public int   is_cert ;//         "1",
	public int   birth_year;//         "1981",
	public int   is_real;//is realname;
	public int   is_display;//         "1",
	public int   rating_count;//        "5"  //列表页评分人数
	public int   like_count ;//         "1",
	public int   fav_count ;//         "0",
	public int   order_count ; //          "0",
	public int rating_num;//"10"  //总得分
    public int stature;//          "173",  //身高cm
    public String avatar;
    public String nickname ;
    public String realname ;//realname;///real name
    public String id_no ;//id card;////id card;
    public String city;// "中国 - 辽宁 - 大连"
    /**
     * Starts empty rather than null so callers can iterate it even when the JSON has no tag array;
     * fromJson only appends to it.
     */
    public ArrayList<FOLLOW> follows = new ArrayList<FOLLOW>();///多个标签对象
    public String  signature;//  get user signature;
    public String mobile;// phone number
	public int is_prom;//'是否参加了促销活动',
	public String cert_tags;//'证书标签 英文用,分隔',
	


	/**
	 * The argument must be non-null since its methods are called directly. Numeric keys may arrive
	 * as strings: optInt turns "1981" into 1981, and a missing or unparsable key yields 0, while
	 * optDouble yields NaN for a missing jingdu, weidu or price.
	 */
	public static TEACHER fromJson(JSONObject jo) {
		TEACHER tag = new TEACHER();
		tag.gender =jo.optInt("gender");
		tag.uid=jo.optInt("uid");
		tag.birth_year =jo.optInt("birth_year");
		tag.stature=jo.optInt("stature");
		tag.is_real=jo.optInt("is_real");
		tag.is_cert =jo.optInt("is_cert");
		tag.is_display=jo.optInt("is_display");
		tag.rating_count=jo.optInt("rating_count");
		tag.like_count=jo.optInt("like_count");
		tag.fav_count=jo.optInt("fav_count");
		tag.rating_num=jo.optInt("rating_num");
		tag.rating_count=jo.optInt("rating_count");
		tag.order_count =jo.optInt("order_count");
		tag.jingdu=jo.optDouble("jingdu");
		tag.jingdu=jo.optDouble("jingdu");
		tag.avatar=jo.optString("avatar");
		tag.weidu=jo.optDouble("weidu");
		tag.price=jo.optDouble("price");
		tag.hx_name=jo.optString("hx_name");
		tag.hx_pwd=jo.optString("hx_pwd");
		tag.nickname =jo.optString("nickname");
		tag.realname=jo.optString("realname");
		tag.id_no=jo.optString("id_no");
		tag.city =jo.optString("city");
		tag.weight=jo.optString("weight");
		tag.unit=jo.optString("unit");
		tag.signature=jo.optString("signature");
		tag.mobile=jo.optString("mobile");
		tag.is_prom=jo.optInt("is_prom");
		tag.cert_tags=jo.optString("cert_tags");
		// Tags are read from the goods_tags_json key, not from a key named follows; when that key
		// is absent or not an array the list stays empty.
		JSONArray follows = jo.optJSONArray("goods_tags_json");
		if(follows !=null){
			for(int i=0; i<follows.length(); i++){
			    FOLLOW item  = FOLLOW.fromJson(follows.optJSONObject(i));
			    tag.follows.add(item);
			}
			
		}
		 
		return tag;
	}
}
