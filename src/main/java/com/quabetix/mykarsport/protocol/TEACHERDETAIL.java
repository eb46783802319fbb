package com.quabetix.mykarsport.protocol;

import com.activeandroid.Model;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class TEACHERDETAIL extends Model implements Serializable {

	  public ArrayList<SEARCHSELLERFILTERAREA> region_list  = new ArrayList<SEARCHSELLERFILTERAREA>();//教练可约区域列表

	  public TEACHER teacher_info ;
	  public ArrayList<GOODS> goods_list  = new ArrayList<GOODS>();

	  
	public static TEACHERDETAIL formJson(JSONObject jo) {
		TEACHERDETAIL tag = new TEACHERDETAIL();
		JSONObject data = jo.optJSONObject("data");
		if(data !=null){
			JSONArray goods_listArray = data.optJSONArray("goods_list");
		    JSONObject teacher_info_object = data.optJSONObject("teacher_info");
		    JSONArray region_listArray = data.optJSONArray("region_list");
		   
		    if(goods_listArray !=null){
		    	for (int i = 0; i < goods_listArray.length(); i++) {
		    		GOODS item = GOODS.fromJson(goods_listArray.optJSONObject(i));
		    		tag.goods_list.add(item);
		    	}
		    }
		    if(region_listArray !=null){
		    	for (int i = 0; i < region_listArray.length(); i++) {
		    		SEARCHSELLERFILTERAREA item =SEARCHSELLERFILTERAREA.fromJson(region_listArray.optJSONObject(i));
		    		tag.region_list.add(item);
		    	}
		    }
		    // Three flags sit beside teacher_info in data rather than inside it, so they are
		    // copied onto the TEACHER only after fromJson has built it; without teacher_info they
		    // are dropped.
		    if(teacher_info_object !=null ){
		    	tag.teacher_info =TEACHER.fromJson(teacher_info_object);
		    	tag.teacher_info.is_favorite =data.optInt("is_favorite");
		    	tag.teacher_info.is_like = data.optInt("is_like");
		    	tag.teacher_info.image_count = data.optInt("image_count");
		    }
		    
		}
		 
		return tag;
	}
}
