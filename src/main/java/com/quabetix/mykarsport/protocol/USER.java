package com.quabetix.mykarsport.protocol;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "USER")
public class USER extends Model implements Serializable {
	
	@Column(name = "realname")
	public String realname; // string 用户真实姓名
	@Column(name = "auto_province")
	public String auto_province;
	@Column(name = "auto_district")
	public String   auto_district;
	@Column(name = "auto_city")
	public String   auto_city;
	@Column(name = "auto_nation")
	public String   auto_nation;
	@Column(name = "signature")
	public String   signature;//string 个人签名
	/**
	 * Both lists start empty and fromJson only appends, so the name-joining helpers below can run
	 * even when the response had no arrays.
	 */
	public ArrayList<FOLLOW> cat_list = new ArrayList<FOLLOW>();; //列表 
	public ArrayList<SEARCHSELLERFILTERAREA> region_list = new ArrayList<SEARCHSELLERFILTERAREA>();;//列表
	@Column(name = "avatar_big")
	public String avatar_big ;//头像大
	@Column(name = "avatar_small")
	public	String avatar_small;//头像小
	public REALNAME   realName;//real name apply;//
	
	@Column(name = "email")
	public String   email;
	@Column(name = "password")
	public String   password;
	@Column(name = "regtime")
	public long   regtime;
	@Column(name = "nation")
	public String   nation;
	@Column(name = "gender")
	public int   gender;//":"1",
	@Column(name = "birth_year")
	public int   birth_year;
	@Column(name = "mobile")
	public String   mobile;
	@Column(name = "province")
	public String   province;
	@Column(name = "city")
	public String   city;
	@Column(name = "district")
	public String   district;
	@Column(name = "nickname")
	public String      nickname;
	@Column(name = "regip")
	public String   regip;
	@Column(name = "lastvisit")
	public long   lastvisit;
	@Column(name = "lastip")
	public String   lastip;
	@Column(name = "salt")
	public String   salt;
	@Column(name = "username")
	public String   username;
	@Column(name = "gid")
	public int  	gid;//":"1",
	@Column(name = "uid")
	public int   uid;
	@Column(name = "avatar")
	public String avatar ="";
	@Column(name = "jingdu")
	public double jingdu;//":"xxxx.xxxxx",
	@Column(name = "weidu")
	public double   weidu;//":"xxxx.xxxxx",
	@Column(name = "osver")
	public String   osver;//":"5.0.0",
	@Column(name = "device")
	public String   device;
	@Column(name = "os")
	public String   os;//":"Android",
	@Column(name = "version")
	public String   version;//":"4.3.0",
	@Column(name = "vendor")
	public String   vendor;
	@Column(name = "pushtoken")
	public String   pushtoken;
	@Column(name = "id_no")
	public String   id_no;
	public String   hx_name;
    public String   hx_pwd;
    @Column(name = "cash_sum")
	public String   goods_count;//订单总金额",
    @Column(name = "score_sum")
	public String   score_sum;
    @Column(name = "unfinish_order_count")
	public int      fav_count;
    @Column(name = "finish_order_count")
	public int      image_count;//"完成订单数",
    @Column(name = "order_count")
	public int     order_count;//订单个数"
	public int teacher_status;//审核状态
	public boolean isLocalAvatar = false;

	/**
	 * Returns null only for a null argument; any other input yields a USER, even one with no data
	 * key. Counters and score_sum come from data itself, while the profile comes from
	 * data.user_info; missing strings become empty, missing ints 0 and missing coordinates NaN.
	 */
	public static USER fromJson(JSONObject jo) throws JSONException {
		if (jo == null)
			return null;

		USER item = new USER();
		
		JSONObject data = jo.optJSONObject("data");
		
		JSONObject user_info = null;
		JSONArray cat_list = null;
		JSONArray region_list = null;
		JSONObject user_realname_apply = null;
		
		if (data != null) {
		    item.score_sum =  data.optString("score_sum");
		    user_info = data.optJSONObject("user_info");
		    cat_list = data.optJSONArray("cat_list");
		    region_list = data.optJSONArray("region_list");
		    user_realname_apply = data.optJSONObject("user_realname_apply");
		    item.image_count = data.optInt("image_count");
			item.fav_count = data.optInt("fav_count");
			item.order_count = data.optInt("order_count");
			item.goods_count = data.optString("goods_count");
		}
		
		// realName is assigned in both branches: without a user_realname_apply object it gets a
		// blank REALNAME, so callers can read its fields without a null check.
		if(user_realname_apply !=null){
			item.realName = REALNAME.fromJson(user_realname_apply);
		}else {
			item.realName =new REALNAME();
		}
		
		if(user_info !=null){
			item.gender = user_info.optInt("gender");
			item.birth_year = user_info.optInt("birth_year");
			item.uid = user_info.optInt("uid");
			item.gid = user_info.optInt("gid");
			item.regtime = user_info.optInt("regtime");
			item.lastvisit = user_info.optInt("lastvisit");
			item.jingdu =user_info.optDouble("jingdu");
			item.weidu =user_info.optDouble("weidu");
			item.auto_nation = user_info.optString("auto_nation");
			item.password = user_info.optString("password");
			item.auto_city = user_info.optString("auto_city");
			item.avatar_small = user_info.optString("avatar_small");
			item.username = user_info.optString("username");
			item.regip = user_info.optString("regip");
			item.province = user_info.optString("province");
			item.district = user_info.optString("district");
			item.signature = user_info.optString("signature");
			item.os = user_info.optString("os");
			item.nickname = user_info.optString("nickname");
			item.realname = user_info.optString("realname");
			item.vendor = user_info.optString("vendor");
			item.auto_district = user_info.optString("auto_district");
			item.osver = user_info.optString("osver");
			item.lastip = user_info.optString("lastip");
			item.avatar = user_info.optString("avatar");
			item.pushtoken = user_info.optString("pushtoken");
			item.nation = user_info.optString("nation");
			item.avatar_big = user_info.optString("avatar_big");
			item.auto_province = user_info.optString("auto_province");
			item.email = user_info.optString("email");
			item.device = user_info.optString("device");
			item.salt = user_info.optString("salt");
			item.mobile = user_info.optString("mobile");
			item.city = user_info.optString("city");
			item.id_no = user_info.optString("id_no");
		    item.hx_name=user_info.optString("hx_name");
		    item.hx_pwd=user_info.optString("hx_pwd");
		    item.teacher_status=user_info.optInt("teacher_status");
		}
	  
		// Each array element is converted in order, so list positions match the JSON order.
		if(cat_list !=null){
			for(int i=0; i<cat_list.length(); i++){
				 FOLLOW item_follow = FOLLOW.fromJson(cat_list.optJSONObject(i));
				 item.cat_list.add(item_follow);
			}
			
		}
		
		if(region_list !=null){
			for(int i=0; i<region_list.length(); i++){
				SEARCHSELLERFILTERAREA item_city = SEARCHSELLERFILTERAREA.fromJson(region_list.optJSONObject(i));
				item.region_list.add(item_city);
			}
		   
		}
		
		return item;
	}
	
	/**
	 * Maps gender codes 1, 2 and 3 to their three display labels; 0, from a missing gender key, or
	 * any other code gives an empty string.
	 */
	public String getGener(){
		String geners = "";
		
		switch (gender) {
		case 1:
			geners ="男";
			break;
	     case 2:
	    	 geners ="女";
			break;
	     case 3:
	    	 geners ="双性";
			break;

		default:
			break;
		}
		
		return geners;
	}
	
	/**
	 * Joins every category name with the separator 、 and then deletes the last character, which is
	 * the trailing separator; for names A and B the builder holds A、B、 and the result is A、B, and
	 * an empty list returns an empty string.
	 */
	public String getCatNames(){
		StringBuilder sb = new StringBuilder();
		for(int i=0; i<cat_list.size(); i++){
			FOLLOW follow = cat_list.get(i);
			sb.append(follow.cat_name+"、");
		}
		return sb.length() == 0? "" : sb.deleteCharAt(sb.length() -1) .toString();
	}
	
	/**
	 * Same joining as getCatNames, over the region_name of each region.
	 */
	public String getAreaNames(){
		StringBuilder sb = new StringBuilder();
		for(int i=0; i<region_list.size(); i++){
			SEARCHSELLERFILTERAREA follow = region_list.get(i);
			sb.append(follow.region_name+"、");
		}
		return sb.length() == 0? "" : sb.deleteCharAt(sb.length() -1) .toString();
	}
}
