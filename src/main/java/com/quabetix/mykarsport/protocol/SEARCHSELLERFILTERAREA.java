/*
 * Describes a region used as a district filter, taken either from the fixed cityArray built at
 * class load or from JSON. fromJson reads a full region record, while forHotCity reads only a city
 * name and an open flag. The two getCityList overloads turn a JSON array into a list, and the
 * second also sets isMark on entries found in a given list. Equality rests on region_id alone,
 * which is what makes that lookup work.
 */
package com.quabetix.mykarsport.protocol;

import com.activeandroid.Model;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SEARCHSELLERFILTERAREA extends Model implements Serializable{
	/**
	 * Shared static list of six entries: one with region_id 0 first, then five fixed districts. It
	 * is mutable, so adding to it changes it for every caller.
	 */
	public static ArrayList<SEARCHSELLERFILTERAREA> cityArray=new ArrayList<>();
	/**
	 * Set only by the two-argument getCityList; otherwise it keeps the default false.
	 */
	public boolean isMark;
	
	public int parent_id;
	public int region_id;
	public int agency_id;
	public int region_type;
	public String region_name;
	public int is_open;
	public String pinyin_name;
	public String first_letter;
	
	static{
		 SEARCHSELLERFILTERAREA defaulatArea=new SEARCHSELLERFILTERAREA(0, "全部");
		 cityArray.add(defaulatArea);
		SEARCHSELLERFILTERAREA s1 = new SEARCHSELLERFILTERAREA(705, "福田区");
		cityArray.add(s1);
		SEARCHSELLERFILTERAREA s2 = new SEARCHSELLERFILTERAREA(706, "罗湖区");
		cityArray.add(s2);
		SEARCHSELLERFILTERAREA s3 = new SEARCHSELLERFILTERAREA(707, "南山区");
		cityArray.add(s3);
        SEARCHSELLERFILTERAREA s4 = new SEARCHSELLERFILTERAREA(708, "宝安区");
		cityArray.add(s4);
        SEARCHSELLERFILTERAREA s5 = new SEARCHSELLERFILTERAREA(709, "龙岗区");
		cityArray.add(s5);
	}
	
	public SEARCHSELLERFILTERAREA(int districtid,String districtname){
		this.region_id=districtid;
		this.region_name=districtname;
	}
	public SEARCHSELLERFILTERAREA(){
	}
	
	/**
	 * Fills only is_open and region_name, taking the name from key city. region_id stays 0, so
	 * under equals it matches the first cityArray entry and any other id-0 area.
	 */
	public static SEARCHSELLERFILTERAREA forHotCity(JSONObject object){
		SEARCHSELLERFILTERAREA tag=new SEARCHSELLERFILTERAREA();
		tag.is_open=object.optInt("is_open");
		tag.region_name=object.optString("city");
		
		return tag;
	}
	
	public static SEARCHSELLERFILTERAREA fromJson(JSONObject object){
		SEARCHSELLERFILTERAREA tag=new SEARCHSELLERFILTERAREA();
		tag.region_name=object.optString("region_name");
		tag.region_type=object.optInt("region_type");
		tag.parent_id=object.optInt("parent_id");
		tag.region_id=object.optInt("region_id");
		tag.agency_id=object.optInt("agency_id");
		
		return tag;
	}
	
	public static ArrayList<SEARCHSELLERFILTERAREA> getCityList(JSONArray jsonArray){
		ArrayList<SEARCHSELLERFILTERAREA> citys = new ArrayList<SEARCHSELLERFILTERAREA>();
		if(jsonArray!= null) {
			for (int i= 0; i< jsonArray.length(); i++) {
				SEARCHSELLERFILTERAREA cityItem = SEARCHSELLERFILTERAREA.fromJson(jsonArray.optJSONObject(i));
				citys.add(cityItem);
			}
		}
		return citys;
	}
	
	public static ArrayList<SEARCHSELLERFILTERAREA> getCityList(JSONArray jsonArray,ArrayList<SEARCHSELLERFILTERAREA> markList){
		ArrayList<SEARCHSELLERFILTERAREA> citys = new ArrayList<SEARCHSELLERFILTERAREA>();
		if(jsonArray!= null) {
			for (int i= 0; i< jsonArray.length(); i++) {
				SEARCHSELLERFILTERAREA cityItem = SEARCHSELLERFILTERAREA.fromJson(jsonArray.optJSONObject(i));
				// contains relies on equals, so matching is by region_id. If markList holds id
				// 706, a JSON entry with region_id 706 is marked whatever its name. markList must
				// be non-null whenever the array has entries.
				if(markList.contains(cityItem)){
					cityItem.isMark=true;
				}
				citys.add(cityItem);
			}
		}
		return citys;
	}


	@Override
	public boolean equals(Object obj) {
		if(obj instanceof SEARCHSELLERFILTERAREA){
			SEARCHSELLERFILTERAREA f = (SEARCHSELLERFILTERAREA)obj;
			return this.region_id == f.region_id;
		}
		return super.equals(obj);
	}
}
