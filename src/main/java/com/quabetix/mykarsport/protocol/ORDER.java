/*
 * Holds one order as it arrives in JSON. The buyer fields (uid, nickname, avatar, gender,
 * birth_year) sit beside the matching t-prefixed fields of the other party, along with amounts,
 * payment state and timestamps. fromJson copies each key into a new object under the same name.
 * equals treats two orders as the same when their order_id matches, so list lookups such as
 * contains or indexOf work by id.
 */
package com.quabetix.mykarsport.protocol;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONObject;

public class ORDER implements Serializable{
	
	
	/**
	 * Codes 0 to 3 run in sequence, and 4 and 5 below continue it; none of them is checked inside
	 * this class.
	 */
	public static final int ORDER_DEFAULT=0;
	public static final int ORDER_CREATE=1;
	public static final int ORDER_CONFIRM=2;
	public static final int ORDER_FINISH=3;
	
	public static final int ORDER_TEACHER_REFUSE=4;
	public static final int ORDER_STU_CANCEL=5;
	 
    public long order_id;
    public  int add_time;
	public int display_type;
	public int uid;
	public String nickname;
	public String avatar;
	public int tuid;
	public String tnickname;
	public String tavatar;
	public int gender;
	public int tgender;
	public int birth_year;
	public int tbirth_year;
	public int order_type;
	public int order_status;
	public String order_desc;
	public double order_amount;
	public int  goods_num;
	public double discount_amount;
	public String discount_desc;
	public double pay_amount;
	public String pay_tran_id;//单笔交易流水号
	public int pay_type;
	public String pay_method;
	public int pay_status;
	public int paid_time;
	public double paid_amount;//已支付金额
	public int order_code;
	public int update_time;
	public int consume_time;
	public int confirm_time;
	public int is_rating;
	public long begin_time;
	public long end_time;
	public String region;
	public String contact_mobile;
	public String goods_img;//商品图片
	public String goods_name;//商品名称
	public COMMENT comment;
	public ArrayList<GOODS> goodList=new ArrayList<>();
	
	public static ORDER fromJson(JSONObject obj){
		ORDER c=new ORDER();
		
		// Every read uses an opt getter, so a missing or mistyped key gives 0, an empty string or
		// NaN instead of throwing.
		c.order_id=obj.optLong("order_id");
		c.add_time=obj.optInt("add_time");
		c.display_type=obj.optInt("display_type");
		c.uid=obj.optInt("uid");
		c.nickname=obj.optString("nickname");
		c.avatar=obj.optString("avatar");
		c.tuid=obj.optInt("tuid");
		c.tnickname=obj.optString("tnickname");
		c.tavatar=obj.optString("tavatar");
		c.order_type=obj.optInt("order_type");
		c.order_status=obj.optInt("order_status");
		c.order_desc=obj.optString("order_desc");
		// optDouble gives NaN, not 0, when order_amount is absent, and NaN compares unequal to
		// everything, including itself.
		c.order_amount=obj.optDouble("order_amount");
		c.goods_num=obj.optInt("goods_num");
		c.discount_amount=obj.optDouble("discount_amount");
		c.discount_desc=obj.optString("discount_desc");
		c.pay_amount=obj.optDouble("pay_amount");
		c.pay_tran_id=obj.optString("pay_tran_id");
		c.pay_type=obj.optInt("pay_type");
		c.pay_method=obj.optString("pay_method");
		c.pay_status=obj.optInt("pay_status");
		c.paid_time=obj.optInt("paid_time");
		c.paid_amount=obj.optDouble("paid_amount");
		c.order_code=obj.optInt("order_code");
		c.update_time=obj.optInt("update_time");
		c.consume_time=obj.optInt("consume_time");
		c.confirm_time=obj.optInt("confirm_time");
		c.is_rating=obj.optInt("is_rating");
		// begin_time and end_time are read as long while the other times are int, so only these
		// two can hold values beyond the int range.
		c.begin_time=obj.optLong("begin_time");
		c.end_time=obj.optLong("end_time");
		c.region=obj.optString("region");
		c.goods_img=obj.optString("goods_img");
		c.contact_mobile=obj.optString("contact_mobile");
		c.gender=obj.optInt("gender");
		c.tgender=obj.optInt("tgender");
		c.birth_year=obj.optInt("birth_year");
		c.tbirth_year=obj.optInt("tbirth_year");
		c.goods_name=obj.optString("goods_name");
		return c;
	}


	@Override
	public boolean equals(Object o) {
		// For two ORDER objects only order_id decides equality; any other argument falls back to
		// the inherited identity check.
		if(o instanceof ORDER){
			ORDER t=(ORDER)o;
			return order_id==t.order_id;
		}
		return super.equals(o);
	}
}
