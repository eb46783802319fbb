/*
 * Flattens a promotion reply into two lists. Each entry of data.prom_list carries a teacher_list.
 * Each teacher entry in it adds its teacher object to teacherList and all its goods_list items to
 * goodsList.
 */
package com.quabetix.mykarsport.protocol;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class PROMDETAIL implements Serializable {

	public ArrayList<TEACHER> teacherList=new ArrayList<>();
	public ArrayList<GOODS> goodsList=new ArrayList<>();
	
	public static PROMDETAIL fromJson(JSONObject jo){
		PROMDETAIL promdetail=new PROMDETAIL();
		JSONArray array=jo.optJSONObject("data").optJSONArray("prom_list");
		if(array!=null){
			// Goods from every teacher go into one flat list, so the link between a goods item and
			// its teacher is lost. For example, two promotions with one and two teachers of three
			// goods each give 3 teachers and 9 goods.
			for(int i=0;i<array.length();i++){
				JSONArray teacherArray=array.optJSONObject(i).optJSONArray("teacher_list");
				for(int j=0;j<teacherArray.length();j++){
					JSONObject teaJson=teacherArray.optJSONObject(j);
					JSONObject teacherJson = teaJson.optJSONObject("teacher");
					TEACHER teacher=TEACHER.fromJson(teacherJson);
					promdetail.teacherList.add(teacher);
					
					JSONArray goodArray=teaJson.optJSONArray("goods_list");
					for(int k=0;k<goodArray.length();k++){
						JSONObject goodJson=goodArray.optJSONObject(k);
						promdetail.goodsList.add(GOODS.fromJson(goodJson));
					}
				}
			}
			
			return promdetail;
		}
		return promdetail;
	}
}
