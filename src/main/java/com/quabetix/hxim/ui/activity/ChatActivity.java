/*
 * Reads the TEACHER from the "teacher" extra, lists the conversation that the chat SDK keeps under
 * its hx_name, and rebuilds the list whenever the SDK's new-message broadcast arrives. Send posts
 * the trimmed text to the same hx_name; on success it empties the box and rebuilds the list, and
 * on failure it shows the error in a toast. Tapping a file message opens ShowNormalFileActivity
 * with its body.
 */
package com.quabetix.hxim.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.FileMessageBody;
import com.easemob.chat.TextMessageBody;
import com.quabetix.BeeFramework.view.ToastView;
import com.quabetix.mykarsport.R;
import com.quabetix.mykarsport.protocol.TEACHER;

import java.util.ArrayList;
import java.util.List;

/**
 * A chat with the user of the "teacher" extra (a coach, or a student seen by a coach): the
 * messages between the two, new ones as they arrive, and a box to send text. A file message
 * opens in ShowNormalFileActivity.
 */
public class ChatActivity extends BaseActivity {
	private TEACHER teacher;
	private ListView listView;
	private EditText input;
	/**
	 * Kept in the same order as the list's rows, so the position of a tapped row indexes the
	 * message it shows; refresh refills it.
	 */
	private final List<EMMessage> messages = new ArrayList<EMMessage>();

	private final BroadcastReceiver newMessage = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			refresh();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hx_activity_chat);
		// The extra must be present, because the title and every conversation lookup read its
		// fields.
		teacher = (TEACHER) getIntent().getSerializableExtra("teacher");
		((TextView) findViewById(R.id.txt_top_title)).setText(teacher.nickname);
		findViewById(R.id.topview_left_layout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		listView = (ListView) findViewById(R.id.chat_list);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				EMMessage message = messages.get(position);
				if (message.getBody() instanceof FileMessageBody) {
					startActivity(new Intent(ChatActivity.this, ShowNormalFileActivity.class).putExtra("msgbody", (FileMessageBody) message.getBody()));
				}
			}
		});
		input = (EditText) findViewById(R.id.chat_input);
		findViewById(R.id.chat_send).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				send();
			}
		});
		// Registered here and unregistered in onDestroy, so the list follows new messages for the
		// whole life of the screen, including while it is in the background.
		registerReceiver(newMessage, new IntentFilter(EMChatManager.getInstance().getNewMessageBroadcastAction()));
		refresh();
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(newMessage);
		super.onDestroy();
	}

	private void refresh() {
		messages.clear();
		// The whole conversation is reread and the adapter replaced, so each refresh shows the
		// SDK's current set of messages.
		messages.addAll(EMChatManager.getInstance().getConversation(teacher.hx_name).getAllMessages());
		List<String> rows = new ArrayList<String>();
		for (EMMessage m : messages) {
			// Rows read "我: text" for sent messages and "nickname: text" for received ones; a file
			// message shows "[文件] " and its file name, and any other body is read as text.
			String who = m.direct == EMMessage.Direct.SEND ? "我" : teacher.nickname;
			rows.add(who + ": " + (m.getBody() instanceof FileMessageBody ? "[文件] " + ((FileMessageBody) m.getBody()).getFileName()
					: ((TextMessageBody) m.getBody()).getMessage()));
		}
		listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
		// Scrolls to the last row so the newest message is in view.
		listView.setSelection(rows.size() - 1);
	}

	private void send() {
		String text = input.getText().toString().trim();
		if (text.length() == 0) {
			return;
		}
		EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
		message.addBody(new TextMessageBody(text));
		message.setReceipt(teacher.hx_name);
		// Both results change views only inside runOnUiThread, whatever thread the SDK calls back
		// on.
		EMChatManager.getInstance().sendMessage(message, new EMCallBack() {
			@Override
			public void onSuccess() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// The box is emptied only after success, so the text of a failed message
						// stays for another try.
						input.setText("");
						refresh();
					}
				});
			}

			@Override
			public void onError(int code, final String error) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						new ToastView(ChatActivity.this, "发送失败: " + error).show();
					}
				});
			}

			@Override
			public void onProgress(int progress, String status) {
			}
		});
	}
}
