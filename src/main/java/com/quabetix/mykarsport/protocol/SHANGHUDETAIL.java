/*
 * Stores a seller detail page as an ActiveAndroid table row. fromJson takes the full reply and
 * passes its nested seller_info object to getDataFromJson for the seller fields. It then overlays
 * is_favorite and gallery_count from the outer object and adds each goods_list entry to
 * services_list as GOODS. getDataFromJson can also be called alone on a bare seller object.
 */
package com.quabetix.mykarsport.protocol;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "SHANGHUDETAIL")
public class SHANGHUDETAIL extends Model {
	@Column(name = "address")
	public String address;
	@Column(name = "city")
	public String city;
	@Column(name = "cityid")
	public int cityid;
	@Column(name = "province")
	public String province;
	@Column(name = "provinceid")
	public int provinceid;
	@Column(name = "comment_count")
	public int comment_count;
	@Column(name = "gallery_count")
	public int gallery_count;
	@Column(name = "contact_phone")
	public String contact_phone;
	@Column(name = "contacter")
	public String contacter;
	@Column(name = "add_time")
	public long add_time;
	
	@Column(name = "seller_desc")
	public String seller_desc;
	@Column(name = "open_time")
	public String open_time;
	
	@Column(name = "district")
	public String district;
	@Column(name = "districtid")
	public int districtid;
	@Column(name = "haoping")
	public int haoping;
	@Column(name = "latitude")
	public double latitude;
	/**
	 * Field and column are both spelled logitude; renaming the column name changes where the value
	 * is stored.
	 */
	@Column(name = "logitude")
	public double logitude;
	@Column(name = "seller_id")
	public int seller_id;
	@Column(name = "seller_img")
	public String seller_img;
	@Column(name = "seller_name")
	public String seller_name;
	@Column(name = "favorite_count")
	public int favorite_count;
	@Column(name = "is_favorite")
	public int is_favorite;
	@Column(name = "seller_pid")
	public int seller_pid;
	/**
	 * Not a column, so the goods list lives only in memory.
	 */
	public ArrayList<GOODS> services_list=new ArrayList<>();
	
	public static SHANGHUDETAIL fromJson(JSONObject jsonData) throws JSONException{
		// The result stays null when the input is null or has no seller_info object; the outer
		// keys are then ignored.
		SHANGHUDETAIL localItem=null;
		
		if(jsonData!=null){
			JSONObject jsonObject = jsonData.optJSONObject("seller_info");
			if(jsonObject!=null){
				localItem = getDataFromJson(jsonObject);
				// This runs after getDataFromJson, so the outer is_favorite replaces the one read
				// from seller_info. It becomes 0 when the outer key is missing, even if
				// seller_info had 1.
				localItem.is_favorite=jsonData.optInt("is_favorite");
				// gallery_count is read only from the outer object; getDataFromJson never sets it.
				localItem.gallery_count=jsonData.optInt("gallery_count");
				JSONArray serviceArray=jsonData.optJSONArray("goods_list");
				if(serviceArray!=null){
					for(int i=0;i<serviceArray.length();i++){
						JSONObject object=serviceArray.optJSONObject(i);
						GOODS item=GOODS.fromJson(object);
						localItem.services_list.add(item);
					}
				}
			}
		}
		
		return localItem;
	}
	
	/**
	 * Reads the plain seller fields from one object and always returns a new instance. latitude
	 * and logitude come from weidu and jingdu, and are NaN when absent.
	 */
	public static SHANGHUDETAIL getDataFromJson(JSONObject jsonObject){
		SHANGHUDETAIL localItem=new SHANGHUDETAIL();
		
		localItem.address=jsonObject.optString("address");
		localItem.province=jsonObject.optString("province");
		localItem.seller_pid=jsonObject.optInt("seller_pid");
		localItem.seller_desc=jsonObject.optString("seller_desc");
		localItem.open_time=jsonObject.optString("open_time");
		localItem.city=jsonObject.optString("city");
		localItem.cityid=jsonObject.optInt("cityid");
		localItem.district=jsonObject.optString("district");
		localItem.districtid=jsonObject.optInt("districtid");
		localItem.haoping=jsonObject.optInt("haoping");
		localItem.latitude=jsonObject.optDouble("weidu");
		localItem.logitude=jsonObject.optDouble("jingdu");
		localItem.seller_id=jsonObject.optInt("seller_id");
		localItem.seller_img=jsonObject.optString("seller_img");
		localItem.seller_name=jsonObject.optString("seller_name");
		localItem.favorite_count=jsonObject.optInt("favorite_count");
		localItem.comment_count=jsonObject.optInt("comment_count");
		localItem.contact_phone=jsonObject.optString("contact_phone");
		localItem.contacter=jsonObject.optString("contacter");
		localItem.provinceid=jsonObject.optInt("provinceid");
		localItem.is_favorite=jsonObject.optInt("is_favorite");
		localItem.add_time=jsonObject.optLong("add_time");
		return localItem;
	}
}
