/*
 * Shows one conversation, passed in the intent as a serialized MESSAGE under "msg", and lets the
 * user reply. onCreate loads the first page of messages through MessageModel. A registered push
 * receiver turns each incoming push text into a handler message, and that reloads the latest
 * message. Responses come back to OnMessageResponse, which refreshes a single adapter built over
 * messageModel.msgList. The pull-down gesture fetches older pages only while the model reports
 * hasNext. The receiver is registered in onCreate and unregistered in onDestroy, so the two must
 * stay paired.
 */
package com.quabetix.mykarsport.activity.chat;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import me.maxwin.view.XListView;
import com.tencent.android.tpush.XGPushTextMessage;
import com.quabetix.BeeFramework.activity.BaseActivity;
import com.quabetix.BeeFramework.model.BusinessResponse;
import com.quabetix.BeeFramework.view.MyListView;
import com.quabetix.mykarsport.CommenCodetConst;
import com.quabetix.mykarsport.R;
import com.quabetix.mykarsport.Utils.login.LoginUtils;
import com.quabetix.mykarsport.adapter.ChatMsgRecordAdapter;
import com.quabetix.mykarsport.broadcastreceiver.CustomPushReceiver;
import com.quabetix.mykarsport.model.MessageModel;
import com.quabetix.mykarsport.protocol.MESSAGE;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatMsgRecordActivity extends BaseActivity implements
		View.OnClickListener, BusinessResponse, XListView.IXListViewListener {
	
	private LinearLayout back;
	private ImageView rightIcon;
	private TextView title;
	private TextView rightTextView;
	
	private MyListView mListView;
	private ChatMsgRecordAdapter msgAdapter;
	
	private Button btn_sendMsg;
	private EditText edit_input;
	
	private MessageModel messageModel;
	private XgReceiver xgReceiver;
	
	private MESSAGE msg;
	private boolean isOneMsg;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sxk_chat);
		
		messageModel = new MessageModel(this);
		messageModel.addResponseListener(this);
		// The extra must be present, since msg.msgid is read right after initBody. A missing extra
		// makes getSerializableExtra return null and onCreate fail.
		msg = (MESSAGE) getIntent().getSerializableExtra("msg");
		
		initTop();
		initBody();
		messageModel.getMsgDetail(msg.msgid, 0);
		
		registXgReceiver();
	}
	private void registXgReceiver(){
		IntentFilter intentFilter = new IntentFilter("com.tencent.android.tpush.action.PUSH_MESSAGE");
		xgReceiver = new XgReceiver(); 
		registerReceiver(xgReceiver, intentFilter);
	}
	private void unRegistXgReceiver(){
		unregisterReceiver(xgReceiver);
	}
	
	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		// XgReceiver posts XGMSG when a push text arrives.
		case CommenCodetConst.XGMSG:
			onLoadMore(0);
			break;
		}
		return false;
	}
	
	private void initBody() {
		edit_input = (EditText) findViewById(R.id.edit_input);
		
		btn_sendMsg = (Button) findViewById(R.id.btn_sendMsg);
		btn_sendMsg.setOnClickListener(this);
		mListView = (MyListView) findViewById(R.id.listView_chat);
		mListView.setPullLoadEnable(false);
		mListView.setPullRefreshEnable(false);
		// The listener id 0 is passed back to onRefresh and onLoadMore, and neither of them reads
		// it. Pull-up loading stays disabled and is never turned on here, so onLoadMore is reached
		// only through handleMessage.
		mListView.setXListViewListener(this, 0);
		edit_input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            
            @Override
            public boolean onEditorAction(TextView v , int actionId , KeyEvent event) {
                    // The Send key on the keyboard makes the same call as the send button. It
                    // sends the raw text without trimming. Returning false lets the editor's
                    // default handling continue.
                    if (actionId == EditorInfo.IME_ACTION_SEND) {  
                         messageModel.sendMessage(judgeMsg(conversation()), edit_input.getText().toString());//发送消息
                    }  
                    return false;  
            }  
  });
		
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}
	
	/** The conversation as loaded, or the one the screen was opened with when it did not load. */
	private MESSAGE conversation() {
		return messageModel.mMessage != null ? messageModel.mMessage : msg;
	}

	/**
	 * 返回对方的用户id：自己是接收方时返回 fuid，否则返回 tuid. It is given the conversation as loaded,
	 * since one opened from a push knows only its id.
	 * @param msg
	 * @return
	 */
	private int judgeMsg(MESSAGE msg) {
		// Example: when the logged-in uid is "12" and the message has tuid 12 and fuid 7, the
		// other party is 7. When tuid is anything other than 12, tuid itself is returned.
		if (LoginUtils.getUid(this).equals(String.valueOf(msg.tuid))) {
			return msg.fuid;
		}
		return msg.tuid;
	}

	private void initTop(){
		back = (LinearLayout) findViewById(R.id.topview_left_layout);
		title = (TextView) findViewById(R.id.txt_top_title);
		title.setText("聊天记录");
		
		rightIcon = (ImageView) findViewById(R.id.img_top_right);
		rightIcon.setVisibility(View.GONE);
		
		rightTextView = (TextView) findViewById(R.id.txt_top_right);
		rightTextView.setVisibility(View.GONE);
		
		back.setOnClickListener(this);
		
	}
	
	
	
	@Override
	public void onClick(View v) {
		
		switch(v.getId()){
		case R.id.topview_left_layout:
			finish();
		    break;
		case R.id.btn_sendMsg:
			messageModel.sendMessage(judgeMsg(conversation()), edit_input.getText().toString());//发送消息
			break;
		}
	}


	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		// After a send, the input is cleared and the list jumps to the position equal to the
		// message count, the end of the loaded messages.
		if(url.endsWith("message/send")){
			edit_input.setText("");
			hideKeyboard();
			setAadapter();
			mListView.setSelection(messageModel.msgList.size());
		}else if(url.endsWith("message/detail")){
			mListView.stopRefresh();
			// Pull-down refresh stays enabled only while the model reports more older pages, so
			// onRefresh is not offered once history is exhausted.
			if(messageModel.hasNext){
				mListView.setPullRefreshEnable(true);
			}else{
				mListView.setPullRefreshEnable(false);
			}
			setAadapter();
			// isOneMsg is set only by onLoadMore, so only a push-driven reload scrolls to the
			// newest message. Loading an older page keeps the user's scroll position.
			if(isOneMsg){
				mListView.setSelection(messageModel.msgList.size());
				isOneMsg = false;
			}
		}
	}
	/**
	 * The adapter is built once from messageModel.msgList and the conversation. Later
	 * responses only notify it.
	 */
	private void setAadapter(){
		if (msgAdapter != null && mListView.getAdapter() != null) {
			msgAdapter.notifyDataSetChanged();
		} else {
			  msgAdapter = new ChatMsgRecordAdapter(this,messageModel.msgList,conversation());
			  mListView.setAdapter(msgAdapter);
		}
	}
	
	@Override
	public void onRefresh(int id) {
		if(messageModel.hasNext){
			messageModel.getMoreMsgDetail(msg.msgid,0);
		}
	}

	@Override
	public void onLoadMore(int id) {
		isOneMsg = true;
		// Fetches the latest message of the conversation. The response is handled under the
		// message/detail branch together with paged loads.
		messageModel.getOneMsgDetail(msg.msgid,0);
	}
	/**
	 * Subclasses the app's push receiver so the base handling in super still runs after the screen
	 * has been told to reload.
	 */
	class XgReceiver extends CustomPushReceiver{
		@Override
		public void onTextMessage(Context context, XGPushTextMessage message) {
			try {
				// The handler message leads to handleMessage and so to onLoadMore. The try/catch
				// stops an exception here from escaping the receiver.
				ChatMsgRecordActivity.this.mHandler.sendEmptyMessage(CommenCodetConst.XGMSG);
				super.onTextMessage(context, message);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	@Override
	protected void onDestroy() {
		unRegistXgReceiver();
		super.onDestroy();
	}
}
