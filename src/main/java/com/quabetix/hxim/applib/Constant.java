/*
 * String keys and message codes for the chat layer: list item identifiers, message attribute names
 * marking voice and video calls, and login result codes, 0 for success and 1 for failure.
 */
package com.quabetix.hxim.applib;

public class Constant {
	//账户在别处登陆
    public static final String ACCOUNT_REMOVED = "account_removed";
    //好友请求
    public static final String NEW_FRIENDS_USERNAME = "item_new_friends";
    //群
    public static final String GROUP_USERNAME = "item_groups";
    //语音通话
    public static final String MESSAGE_ATTR_IS_VOICE_CALL = "is_voice_call";
    //视频通话
    public static final String MESSAGE_ATTR_IS_VIDEO_CALL = "is_video_call";

    public static final String COPY_IMAGE = "EASEMOBIMG";
    //登陆成功的消息码
    public static final int LOGIN_SUCCESS = 0;
    //登陆失败的消息码
    public static final int LOGIN_FAILUE = 1;
    public static final String TEACH = "teacher";
}
