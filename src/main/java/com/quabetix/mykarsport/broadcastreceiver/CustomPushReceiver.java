/*
 * Receives push text messages and turns each into a system notification whose tap opens a screen
 * chosen from the message. The path is onTextMessage, then getMsg to build and post the
 * notification, then getInent to pick the target Intent using isRunning. The other registration
 * and tag callbacks only log. The static hander is shared with the rest of the app: when it is
 * set, every shown notification also sends it CommenCodetConst.XGMSG so an open screen can reload.
 */
package com.quabetix.mykarsport.broadcastreceiver;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;
import com.quabetix.mykarsport.CommenCodetConst;
import com.quabetix.mykarsport.R;
import com.quabetix.mykarsport.activity.EcmobileMainActivity;
import com.quabetix.mykarsport.activity.chat.ChatMsgRecordActivity;
import com.quabetix.mykarsport.activity.profile.OrderDetail_CoachActivity;
import com.quabetix.mykarsport.activity.profile.OrderDetail_StudentActivity;
import com.quabetix.mykarsport.protocol.MYXGMSG;

import java.util.List;

public class CustomPushReceiver extends XGPushBaseReceiver {
    private static String TAG = "CustomPushReceiver";
    /**
     * This is set from outside the class; while it is non-null it is signalled each time a
     * notification is shown.
     */
    public static Handler hander;
    private static String MSG = "msg";
    public static final String ACTION_XINGE = "com.tencent.android.tpush.action.PUSH_MESSAGE";
    /**
     * Compared against the class name of the top task's base activity to decide whether the app is
     * in front.
     */
    public static final String myAppinitPage = "com.quabetix.mykarsport.activity.EcmobileMainActivity";

    @Override
    public void onTextMessage(Context context, XGPushTextMessage message) {
        // 获取消息内容
        if (context == null || message == null) {
            return;
        }

        // Any exception from parsing the message or posting the notification is printed and
        // swallowed, so it does not leave the broadcast callback.
        try {
        	MYXGMSG msg = MYXGMSG.fromXGMSG(message);
        	getMsg(context, msg);
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
    

    /**
     * Picks the target Intent. If the app is not in front, the main activity always gets the whole
     * msg as the "xinge" extra. If it is in front, the checks run in this order: isMe opens the
     * main activity with ACTION_TABFOUR. isOrder opens coach order detail for display_type 1 and
     * student order detail for 2; any other type returns null. isMSG opens the chat record screen
     * with msg.msg. Anything else opens the main activity. A null msg while the app is in front
     * also returns null.
     */
    private Intent getInent(Context context,MYXGMSG msg){
    	Intent intent = null;
    	if(!isRunning(context)){
    		intent = new Intent(context,EcmobileMainActivity.class);
    		intent.putExtra("xinge", msg);
    	}else {
    		if(msg != null){
    			if(msg.isMe){
    				intent = new Intent(context,EcmobileMainActivity.class);
    				intent.setAction(EcmobileMainActivity.ACTION_TABFOUR);
    			}else if(msg.isOrder){
    				if(msg.order.display_type == 1){
        				intent = new Intent(context,OrderDetail_CoachActivity.class);
        				intent.putExtra("order", msg.order);
        			}else if(msg.order.display_type == 2){
        				intent = new Intent(context,OrderDetail_StudentActivity.class);
        				intent.putExtra("order", msg.order);
        			}
    			}else if(msg.isMSG){
    				intent = new Intent(context,ChatMsgRecordActivity.class);
        			intent.putExtra(MSG,msg.msg);
    			}else {
    				intent = new Intent(context,EcmobileMainActivity.class);
    			}
    			
    		}
    	}
    	return intent;
    }
    
    /**
     * Looks only at the single most recent task. If another app's task is on top, this returns
     * false even if this app is alive in the background.
     */
    private boolean isRunning(Context context) {
    	ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
  		List<ActivityManager.RunningTaskInfo> rti = am.getRunningTasks(1);
  		for (ActivityManager.RunningTaskInfo runningTaskInfo : rti) {
  			if(runningTaskInfo.baseActivity.getClassName().trim().equals(myAppinitPage)){
  				return true;
  			}
  		}
      	return false;
  	}

    private void getMsg(Context context,MYXGMSG msg){
    	Intent destinationIntent = getInent(context,msg);
		// A null Intent, for example an order with display_type 3, means no notification is posted
		// at all.
		if(destinationIntent != null){
	    	// trans_id, cut to its low 32 bits, serves as both the request code and the
	    	// notification id. A repeat trans_id therefore replaces the earlier notification, and
	    	// FLAG_UPDATE_CURRENT refreshes the extras of the existing PendingIntent.
	    	PendingIntent m_PendingIntent = PendingIntent.getActivity(context, (int)msg.trans_id, destinationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
	        NotificationManager m_NotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
	        Notification notification = new NotificationCompat.Builder(context)
	        .setSmallIcon(R.drawable.sxk_app_icon)
	        .setTicker(msg.ticker)
	        .setContentInfo("")
	        .setContentTitle(msg.contentTitle)
	        .setContentText(msg.content)
	        .setContentIntent(m_PendingIntent).build();
	        // The notification is removed from the shade once the user taps it.
	        notification.flags |= Notification.FLAG_AUTO_CANCEL;
	        m_NotificationManager.notify((int)msg.trans_id, notification);
		}
    }

    @Override
    public void onRegisterResult(Context context, int errorCode,
            XGPushRegisterResult message) {
        Log.d(TAG, "onRegisterResult");
    }

    @Override
    public void onUnregisterResult(Context context, int errorCode) {
        Log.d(TAG, "onUnregisterResult");
    }

    @Override
    public void onSetTagResult(Context context, int errorCode, String tagName) {
        Log.d(TAG, "onSetTagResult");
    }

    @Override
    public void onDeleteTagResult(Context context, int errorCode, String tagName) {
        Log.d(TAG, "onDeleteTagResult");
    }

    @Override
    public void onNotifactionClickedResult(Context context,
            XGPushClickedResult message) {
        Log.d(TAG, "onNotifactionclickResult");
    }

    @Override
    public void onNotifactionShowedResult(Context context,
            XGPushShowedResult message) {
        // A non-null hander is signalled so the visible screen can fetch new data.
        if (hander != null) {
			// 收到消息手动拉取界面
			hander.sendEmptyMessage(CommenCodetConst.XGMSG);
		} else {
			message.getCustomContent();
		}
        Log.d(TAG, "onNotifactionShowedResult");
    }
}
