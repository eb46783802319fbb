/*
 * Stores the sender's and receiver's profile fields (avatar, nickname, uid) as string attributes
 * on a chat message, and reads back the other party's profile. expendMsg_f and expendMsg_t write
 * the from and to triples and return the same message. The getF readers compare the stored sender
 * uid with the caller's own id and pick the side that is not the caller. msg2guardian combines
 * those readers into a TEACHER object.
 */
package com.quabetix.hxim.Utils;

import com.easemob.chat.EMMessage;
import com.quabetix.mykarsport.protocol.TEACHER;

/**
 * 为EMMessage附加及读取收发双方的用户信息
 */
public class HxMsgUtils {
	//参数串标识
    public static final String HXAVATAR_F = "favatar";
    public static final String HXNICKNAME_F = "fnickname";
    public static final String HXUID_F = "fuid";
    
    public static final String HXAVATAR_T = "tavatar";
    public static final String HXNICKNAME_T = "tnickname";
    public static final String HXUID_T = "tuid";
    
    public static EMMessage expendMsg_f(EMMessage mess,String avatar,String nickname,String uid){
    	//参数串的作用是为了方便跳出个人信息而设置(from的信息)
        mess.setAttribute(HXAVATAR_F, avatar);
        mess.setAttribute(HXNICKNAME_F, nickname);
        mess.setAttribute(HXUID_F, uid);
        return mess;
    }
    
    public static EMMessage expendMsg_t(EMMessage mess,String avatar,String nickname,String uid){
    	//参数串的作用是为了方便跳出个人信息而设置(to的信息)
    	mess.setAttribute(HXAVATAR_T, avatar);
        mess.setAttribute(HXNICKNAME_T,nickname);
        mess.setAttribute(HXUID_T,uid);
        return mess;
    }
    /**
     * Returns the other party's uid. If the stored sender uid equals myId, the caller sent the
     * message, so the receiver uid is returned; otherwise the sender uid is returned. For example,
     * fuid "7", tuid "9" and myId "7" give "9". A missing attribute reads as an empty string.
     */
    public static String getFUid(EMMessage mess,String myId){
    	 String from_uid = mess.getStringAttribute(HxMsgUtils.HXUID_F, "");
    	 String return_uid;
    	 if(from_uid.equals(myId)){
    		 return_uid = mess.getStringAttribute(HxMsgUtils.HXUID_T, "");
    	 }else{
    		 return_uid = mess.getStringAttribute(HxMsgUtils.HXUID_F, "");
    	 }
    	 return return_uid;
    }
    public static String getFavatar(EMMessage mess,String myId){
    	 String from_uid = mess.getStringAttribute(HxMsgUtils.HXUID_F, "");
    	 String return_avatar;
    	 if(from_uid.equals(myId)){
    		 return_avatar = mess.getStringAttribute(HxMsgUtils.HXAVATAR_T, "");
    	 }else{
    		 return_avatar = mess.getStringAttribute(HxMsgUtils.HXAVATAR_F, "");
    	 }
    	 return return_avatar;
    }
    public static String getFnickname(EMMessage mess,String myId){
    	 String from_uid = mess.getStringAttribute(HxMsgUtils.HXUID_F, "");
    	 String return_nickname;
    	 if(from_uid.equals(myId)){
    		 return_nickname = mess.getStringAttribute(HxMsgUtils.HXNICKNAME_T, "");
    	 }else{
    		 return_nickname = mess.getStringAttribute(HxMsgUtils.HXNICKNAME_F, "");
    	 }
    	 return return_nickname;
    }
    /**
     * msg 转 GUARDIAN
     **/
    public static TEACHER msg2guardian(EMMessage mess,String myId){
    	TEACHER guardian = new TEACHER();
    	String uid = HxMsgUtils.getFUid(mess, myId);
    	// Only a non-empty uid is parsed into the int field; a non-numeric value would make
    	// parseInt throw NumberFormatException.
    	if(!"".equals(uid)&&uid!=null){
    		guardian.uid = Integer.parseInt(uid);
    	}
		// hx_name comes from the message direction, not from the stored attributes. A received
		// message gives its sender, and any other message gives its recipient.
		if(mess.direct==EMMessage.Direct.RECEIVE){
			//接收到的消息，from为guardian用户名
			guardian.hx_name = mess.getFrom();
		}else{
			//否则to为guardian用户名
			guardian.hx_name = mess.getTo();
		}
		guardian.avatar = HxMsgUtils.getFavatar(mess, myId);
		guardian.nickname = HxMsgUtils.getFnickname(mess, myId);
		return guardian;
	}
}
