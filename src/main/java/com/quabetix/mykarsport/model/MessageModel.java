/*
 * Sends private messages and loads the inbox list and single conversations from the backend
 * through the inherited aq ajax helper. Every callback writes into the shared public fields
 * msgList, mMessage and hasNext, then calls OnMessageResponse so listeners can read them. The
 * inbox methods page with ps and the conversation methods page with mPs, but both share the one
 * counter p. getMsgList and getMsgDetail reset p to 1, and their getMore partners pre-increment
 * it, so a reset call must come before any load-more on the same list.
 */
package com.quabetix.mykarsport.model;

import android.content.Context;

import com.androidquery.callback.AjaxStatus;
import com.quabetix.BeeFramework.model.BaseModel;
import com.quabetix.BeeFramework.model.BeeCallback;
import com.quabetix.mykarsport.Utils.login.LoginUtils;
import com.quabetix.mykarsport.protocol.MESSAGE;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class MessageModel extends BaseModel {

	/**
	 * Shared page counter for both inbox and conversation paging; set to 1 by getMsgList and
	 * getMsgDetail and pre-incremented by getMoreMsgList and getMoreMsgDetail.
	 */
	public int p =1;
	/**
	 * Page size for the inbox list requests.
	 */
	public int ps =10;
	/**
	 * Page size for the conversation detail requests, which use pages smaller than the inbox's.
	 */
	public int mPs =5;
	
	/**
	 * True while fewer items are held than the server's total count, e.g. 10 loaded of a
	 * message_count of 23 gives true.
	 */
	public boolean hasNext;
	/**
	 * Holds inbox entries or conversation entries, depending on which loader ran last, since every
	 * method writes into this one list.
	 */
	public ArrayList<MESSAGE> msgList = new ArrayList<MESSAGE>();
	/**
	 * The message just sent, or the conversation header parsed from a detail reply.
	 */
	public MESSAGE mMessage;
	

	public MessageModel(Context context) {
		super(context);
	}
	
	/**
	 * Submits tuid and content with method code 1, unlike the 0 used by the loaders. On ret 0, it
	 * builds the sent message and appends it to msgList.
	 */
	public void sendMessage(int tuid,final String content)
	{
		
		String url = "message/send";
		BeeCallback<JSONObject> cb= new BeeCallback<JSONObject>(){
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				// Runs the BaseModel handling before any parsing; the other message callbacks here
				// skip this step.
				MessageModel.this.callback(url, jo, status);
				STATUS reStatus;
				try {
					reStatus = STATUS.fromJson(jo);
					if (reStatus != null && reStatus.ret == 0) {
						JSONObject dataJson = jo.optJSONObject("data");
						JSONObject msgContentJson = dataJson == null ? null : dataJson.optJSONObject("message_content");
						// The message is built only when the reply has both data and
						// data.message_content; otherwise msgList stays as it was, but listeners
						// are still notified.
						if (dataJson != null && msgContentJson != null) {
							mMessage = MESSAGE.fromJson(dataJson.optJSONObject("message"));
							// id and add_time come from message_content, overriding whatever
							// data.message carried.
							mMessage.id = msgContentJson.optLong("id");
							mMessage.add_time = msgContentJson.optLong("add_time");
							mMessage.isSend = true;
							// Uses the caller's text rather than any text in the reply; it must be
							// final so the anonymous callback can capture it.
							mMessage.content = content;
							// Appended at the end, after the entry that getMsgDetail's reversed
							// inserts leave last.
							msgList.add(mMessage);
						}
					}
					OnMessageResponse(url, jo, status);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		
		HashMap<String,Object> map = new HashMap<String,Object>();
		map.put("tuid",tuid);
		map.put("content",content);
		cb.url(url).type(JSONObject.class).params(map).method(1);
		aq.ajax(cb);
		
	}
	
	public void getMsgList()
	{
		String url = "message/";
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>(){
			@Override
			public void callback(String url,JSONObject jo,AjaxStatus status){
				try{
					// Cleared before the status check, so a failed reply leaves the inbox empty.
					msgList.clear();
					STATUS reStatus = STATUS.fromJson(jo);
					if (reStatus != null && reStatus.ret == 0) {
						JSONObject dataJson = jo.optJSONObject("data");
						// data is read without a null check; if it is absent after ret 0, the
						// exception lands in the catch and OnMessageResponse is never called.
						JSONArray arrayJson = dataJson.optJSONArray("message_list");
						if (arrayJson != null)
						{
							for (int i = 0;i < arrayJson.length();i++)
							{
								MESSAGE msg = MESSAGE.fromJson(arrayJson.optJSONObject(i));
								msgList.add(msg);
							}
						}
						int message_count = dataJson.optInt("message_count");
						// Counts every entry held, so after getMoreMsgList it compares the whole
						// accumulated list with message_count.
						hasNext = msgList.size() < message_count; 
					}
					OnMessageResponse(url, jo, status);
				}catch(Exception e){
					e.printStackTrace();
				}
			}	
		};
		HashMap<String,Object> params = new HashMap<String,Object>();
		p=1;
		params.put("p",p);
		params.put("ps",ps);
		cb.url(url).type(JSONObject.class).params(params).method(0);
		   aq.ajax(cb);
	   }
	/**
	 * Fetches the next inbox page and appends it without clearing, so getMsgList must have run
	 * first to set p and fill the list.
	 */
	public void getMoreMsgList()
	{
		String url = "message/";
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>(){
			@Override
			public void callback(String url,JSONObject jo,AjaxStatus status){
				try{
					STATUS reStatus = STATUS.fromJson(jo);
					if (reStatus != null && reStatus.ret == 0) {
						JSONObject dataJson = jo.optJSONObject("data");
						JSONArray arrayJson = dataJson.optJSONArray("message_list");
						if (arrayJson != null)
						{
							for (int i = 0;i < arrayJson.length();i++)
							{
								MESSAGE msg = MESSAGE.fromJson(arrayJson.optJSONObject(i));
								msgList.add(msg);
							}
						}
						int message_count = dataJson.optInt("message_count");
						hasNext = msgList.size() < message_count; 
					}
					OnMessageResponse(url, jo, status);
				}catch(Exception e){
					e.printStackTrace();
				}
			}	
		};
		HashMap<String,Object> params = new HashMap<String,Object>();
		// Pre-increment, so the first load-more after a reset asks for page 2.
		params.put("p", ++p);
		params.put("ps",ps);
		cb.url(url).type(JSONObject.class).params(params).method(0);
		 aq.ajax(cb);
	   
	}
	/**
	 * Fetches page 1 with page size 1 of a conversation, addressed by msgid when it is non-zero,
	 * else by tuid. It replaces mMessage but appends to msgList in server order without clearing
	 * and leaves p unchanged.
	 */
	public void getOneMsgDetail(long msgid, int tuid) {
		String url = "message/detail";
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				try {
					STATUS reStatus = STATUS.fromJson(jo);
					if (reStatus != null && reStatus.ret == 0) {
						JSONObject dataJson = jo.optJSONObject("data");
						JSONObject MsgJson = dataJson.optJSONObject("message");
						mMessage = MESSAGE.fromJson(MsgJson);
						JSONArray arrayJson = dataJson.optJSONArray("content_list");
						if (arrayJson != null) {
							for (int i = 0; i < arrayJson.length(); i++) {
								MESSAGE msg = MESSAGE.fromJson(arrayJson.optJSONObject(i));
								judge(msg);
								msgList.add(msg);
							}
						}
						int content_count = dataJson.optInt("content_count");
						// msgList may still hold earlier items, so they also count against
						// content_count.
						hasNext = msgList.size() < content_count;
					}
					OnMessageResponse(url, jo, status);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		HashMap<String, Object> params = new HashMap<String, Object>();
		if (msgid!=0) {
			params.put("msgid", msgid);
		}else {
			params.put("tuid", tuid);
		}
		params.put("p",1);
		params.put("ps",1);
		cb.url(url).type(JSONObject.class).params(params).method(0);
		aq.ajax(cb);
	}
	
	/**
	 * Loads the first mPs items of a conversation, addressed by msgid when it is non-zero, else by
	 * tuid, and rebuilds msgList from scratch.
	 */
	public void getMsgDetail(long msgid,int tuid)
	{
		String url = "message/detail";
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>(){
			@Override
			public void callback(String url,JSONObject jo,AjaxStatus status){
				try{
					msgList.clear();
					STATUS reStatus = STATUS.fromJson(jo);
					if (reStatus != null && reStatus.ret == 0) {
						JSONObject dataJson = jo.optJSONObject("data");
						JSONObject MsgJson = dataJson.optJSONObject("message");
						mMessage = MESSAGE.fromJson(MsgJson);
						JSONArray arrayJson = dataJson.optJSONArray("content_list");
						if (arrayJson != null)
						{
							for (int i = 0;i < arrayJson.length();i++)
							{
								MESSAGE msg = MESSAGE.fromJson(arrayJson.optJSONObject(i));
								judge(msg);
								// Each insert at index 0 reverses the server order, e.g.
								// content_list [A,B,C] becomes msgList [C,B,A].
								msgList.add(0,msg);
							}
						}
						int content_count = dataJson.optInt("content_count");
						hasNext = msgList.size() < content_count; 
					}
					OnMessageResponse(url, jo, status);
				}catch(Exception e){
					e.printStackTrace();
				}
			}	
		};
		HashMap<String,Object> params = new HashMap<String,Object>();
		if (msgid!=0) {
			params.put("msgid", msgid);
		}else {
			params.put("tuid", tuid);
		}
		p=1;
		params.put("p",p);
		params.put("ps",mPs);
		cb.url(url).type(JSONObject.class).params(params).method(0);
		   aq.ajax(cb);
		   
	}
	
	/**
	 * Continues the conversation opened by getMsgDetail; pass the same msgid/tuid, because p
	 * carries on from that call. mMessage is left unchanged.
	 */
	public void getMoreMsgDetail(long msgid,int tuid)
	{
		String url = "message/detail";
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>(){
			@Override
			public void callback(String url,JSONObject jo,AjaxStatus status){
				try{
					STATUS reStatus = STATUS.fromJson(jo);
					if (reStatus != null && reStatus.ret == 0) {
						JSONObject dataJson = jo.optJSONObject("data");
						JSONArray arrayJson = dataJson.optJSONArray("content_list");
						if (arrayJson != null)
						{
							for (int i = 0;i < arrayJson.length();i++)
							{
								MESSAGE msg = MESSAGE.fromJson(arrayJson.optJSONObject(i));
								judge(msg);
								// Prepends this page above what is held, e.g. page [D,E] onto
								// [C,B,A] gives [E,D,C,B,A].
								msgList.add(0,msg);
							}
						}
						int content_count = dataJson.optInt("content_count");
						hasNext = msgList.size() < content_count; 
					}
					OnMessageResponse(url, jo, status);
				}catch(Exception e){
					e.printStackTrace();
				}
			}	
		};
		HashMap<String,Object> params = new HashMap<String,Object>();
		if (msgid!=0) {
			params.put("msgid", msgid);
		}else {
			params.put("tuid", tuid);
		}
		params.put("p",++p);
		params.put("ps",mPs);
		cb.url(url).type(JSONObject.class).params(params).method(0);
		   aq.ajax(cb);
	   }
	
	
	// Marks a message as sent when its sender is the logged-in user
	private void judge(MESSAGE msg){
		String myUid = LoginUtils.getUid(mContext);
		// fuid is turned into a String so it can be compared with the stored uid, e.g. fuid 42
		// matches "42"; any mismatch marks the message as received.
		if (myUid.equals(msg.fuid+"")) {
			msg.isSend = true;
		}else {
			msg.isSend = false;
		}
	}
}
