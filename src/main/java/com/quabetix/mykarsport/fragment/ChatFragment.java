/*
 * Loads the user's chat message list through MessageModel and shows it in a swipe-to-dismiss,
 * pull-to-refresh list. The list request is made in onCreateView, and also from pull to refresh,
 * the empty view, returning from a message record, and a login broadcast. Each response comes back
 * to OnMessageResponse, which sets load-more state, picks the empty-view text and request code,
 * and rebinds the adapter. msgModel.msgList is the single list shared by the model, the adapter
 * and the item click handler. The login receiver is registered in onCreate and unregistered in
 * onDestroy.
 */
package com.quabetix.mykarsport.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import me.maxwin.view.XListView;
import com.umeng.analytics.MobclickAgent;
import com.quabetix.BeeFramework.fragment.BaseFragment;
import com.quabetix.mykarsport.CommenCodetConst;
import com.quabetix.mykarsport.R;
import com.quabetix.mykarsport.activity.LoginActivity;
import com.quabetix.mykarsport.activity.chat.ChatMsgRecordActivity;
import com.quabetix.mykarsport.adapter.ChatListAdapter;
import com.quabetix.mykarsport.broadcastreceiver.LoginReceiver;
import com.quabetix.mykarsport.component.SwipeDismissListView;
import com.quabetix.mykarsport.model.MessageModel;
import com.quabetix.mykarsport.model.ProtocolConst;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatFragment extends BaseFragment implements View.OnClickListener,XListView.IXListViewListener{
	private View chatView;
	private LinearLayout back;
	private TextView title;
	private ImageView rightIcon;
	private SwipeDismissListView mListView;
	private ChatListAdapter adapter;
    /**
     * Owns msgList, the list the adapter is built on, so refilling or clearing it and then calling
     * notifyDataSetChanged updates the screen.
     */
    private MessageModel msgModel;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The model is made before any view exists, and this fragment is added as its listener so
		// every response reaches OnMessageResponse.
		msgModel = new MessageModel(getActivity());
	    msgModel.addResponseListener(this);
	    
		// Registered on the host activity; unRegisterLoginReceiver in onDestroy is its matching
		// call.
		registerLoginReceiver();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		chatView  = inflater.inflate(R.layout.sxk_fragment_chat, null);
		
		initTop();
		initBody();
		
		// First load; the adapter is created only when the response arrives.
		msgModel.getMsgList();
		return chatView;
	}
	
	private void initBody() {
		mListView  = (SwipeDismissListView) chatView.findViewById(R.id.listView_chat);
		// Load more stays off until a response reports msgModel.hasNext.
		mListView.setPullLoadEnable(false);
		mListView.setXListViewListener(this, 0);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(getActivity(),ChatMsgRecordActivity.class);
				// Positions are one ahead of msgList indexes: the row at position 1 reads
				// msgList.get(0).
				intent.putExtra("msg", msgModel.msgList.get(position-1));
				// onActivityResult reloads the list on return from the record screen.
				startActivityForResult(intent, CommenCodetConst.MSGDETAIL);
			}
		});
	}
	
	public void initTop(){
		back = (LinearLayout) this.chatView.findViewById(R.id.topview_left_layout);
		// INVISIBLE hides the back area but keeps its space, while GONE removes the right icon
		// from the layout.
		back.setVisibility(View.INVISIBLE);
		rightIcon = (ImageView) chatView.findViewById(R.id.img_top_right);
		rightIcon.setVisibility(View.GONE);
		title = (TextView)chatView.findViewById(R.id.txt_top_title);
		title.setText("我的聊天");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.topview_left_layout:
			
			break;
		default:
			break;
		}
	}
	
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		if (jo != null) {
			// A reply without "ret" gives optInt's default of 0 and is handled as success.
			int code =  jo.optInt("ret");
			if(code == 0){
				// Only the message list reply updates load-more state and the empty text; other
				// successful replies just fall through to the rebind below.
				if (url.endsWith("message/")) {
					if(msgModel.hasNext){
						mListView.setPullLoadEnable(true);
						
					}else {
						mListView.setPullLoadEnable(false);
					}
					if (msgModel.msgList.size() == 0) {
						setEmptyView("没有聊天记录",0);
					}
					
				}
				
			}else if(code == ProtocolConst.NOLOGIN){
				// NOLOGIN is passed on as the empty view's request code, so tapping it leads
				// refresh() to open the login screen.
				setEmptyView("未登陆,请点击登陆",ProtocolConst.NOLOGIN);
			}
			
		}else {
			// A null reply gets request code 0, so tapping the empty view goes through refresh's
			// else branch and reloads.
			setEmptyView("网络较差，点击重试",0);
		}
		// Runs for every outcome, failures included, so the list and its empty view always reflect
		// msgModel.msgList, and a pull to refresh or load more always ends.
		mListView.stopRefresh();
		mListView.stopLoadMore();
		setAdapter();
		
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == CommenCodetConst.MSGDETAIL) {
			onRefresh(0);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	private void setEmptyView(String message,int requestCode) {
		// The empty view is inflated into the list's parent only once; later calls just change its
		// text and request code.
		if (mListView.getEmptyView() == null) {
			mListView.setEmptyView(inflaterEmptyView(mInflater, (ViewGroup)mListView.getParent()));
			setErrorText(message,requestCode);
		}else {
			setErrorText(message,requestCode);
		}
	}
	
	@Override
	public void refresh(int resqeuestcode) {
		// NOLOGIN marks the not-logged-in state; any other code simply reloads.
		if (resqeuestcode == ProtocolConst.NOLOGIN) {
			Intent intent = new Intent(getActivity(),LoginActivity.class);
			startActivity(intent);
		}else {
			onRefresh(0);
		}
	}
	
	private void setAdapter() {
		// The adapter is reused only while it is still attached to the list; otherwise a new one
		// is bound to the same msgList.
		if (adapter != null && mListView.getAdapter()!=null) {
			adapter.notifyDataSetChanged();
		}else {
			adapter = new ChatListAdapter(getActivity(), msgModel.msgList);
			mListView.setAdapter(adapter);
		}
	}
	
	private ChatLoginReceiver receiver;
	
	private void registerLoginReceiver(){
		receiver = new ChatLoginReceiver();
		IntentFilter filter = new IntentFilter(ProtocolConst.LOGINRECEIVER);
		getActivity().registerReceiver(receiver, filter);
	}
	
	private void unRegisterLoginReceiver(){
		// Guarded so the call does nothing if the receiver was never created.
		if(receiver != null) getActivity().unregisterReceiver(receiver);
	}
	
	class ChatLoginReceiver extends LoginReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			// On login the list is reloaded; on logout the shared list is cleared and rebound,
			// leaving only the login prompt.
			if (isLogin(intent)) {
				onRefresh(0);
			}else {
				msgModel.msgList.clear();
				setEmptyView("未登陆,请点击登陆",ProtocolConst.NOLOGIN);
				setAdapter();
			}
			super.onReceive(context, intent);
		}
		
	}
	

	@Override
	public void onRefresh(int id) {
		msgModel.getMsgList();
	}

	@Override
	public void onLoadMore(int id) {
		// No request is made when the model reports no further page.
		if(msgModel.hasNext) msgModel.getMoreMsgList();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		unRegisterLoginReceiver();
	}
	
	@Override
	public void onResume() {
		// onPageStart here and onPageEnd in onPause bracket the time the "chatview" page is shown
		// for analytics.
		try {
			MobclickAgent.onPageStart("chatview");
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onResume();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("chatview");
	}
}
