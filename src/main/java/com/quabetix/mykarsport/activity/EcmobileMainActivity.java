/*
 * Hosts the tab fragment of the main screen, switches tabs on request and routes push-message taps
 * to the matching screen. onCreate starts the network-state service. Both onCreate and onNewIntent
 * then run handleIntent, which picks a tab from the intent action, and go2Destination, which reads
 * the "xinge" extra and opens the chat record, an order detail screen or tab four. A back press
 * first goes to the fragment registered through setCurrentFragment. If the fragment does not
 * consume it, the first press shows a toast and arms isExit. A second press within three seconds
 * stops the service and closes the activity.
 */
package com.quabetix.mykarsport.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;

import com.easemob.chat.EMChatManager;
import com.quabetix.BeeFramework.BeeFrameworkApp;
import com.quabetix.BeeFramework.fragment.BaseFragment;
import com.quabetix.BeeFramework.model.BeeQuery;
import com.quabetix.BeeFramework.view.ToastView;
import com.quabetix.mykarsport.R;
import com.quabetix.mykarsport.activity.chat.ChatMsgRecordActivity;
import com.quabetix.mykarsport.activity.profile.OrderDetail_CoachActivity;
import com.quabetix.mykarsport.activity.profile.OrderDetail_StudentActivity;
import com.quabetix.mykarsport.fragment.TabsFragment;
import com.quabetix.mykarsport.protocol.MYXGMSG;

import org.json.JSONObject;

public class EcmobileMainActivity extends FragmentActivity {

	/**
	 * Looked up from the layout in onCreate; handleIntent skips tab switching while it is null.
	 */
	private TabsFragment tabsFragment;

	/**
	 * Armed by the first back press and cleared by handler after 3000 ms. A back press while it is
	 * true exits the app.
	 */
	private boolean isExit = false;
	/**
	 * Intent actions that handleIntent maps to "tab_two" and "tab_four".
	 */
	public static final String ACITON_TABTWO = "aciton_tabtwo";
	public static final String ACTION_TABFOUR = "action_tabfour";

	public static final String EXTRA_MESSAGE = "message";
	public static final String RESPONSE_CONTENT = "content";
	public static final String RESPONSE_ERRCODE = "errcode";
	public static final String RESPONSE_METHOD = "method";
	public static final String CUSTOM_CONTENT = "CustomContent";
	protected static final String EXTRA_ACCESS_TOKEN = "access_token";

	protected static final String ACTION_LOGIN = "com.baidu.pushdemo.action.LOGIN";
	public static final String ACTION_MESSAGE = "com.baiud.pushdemo.action.MESSAGE";
	public static final String ACTION_RESPONSE = "bccsclient.action.RESPONSE";
	public static final String ACTION_SHOW_MESSAGE = "bccsclient.action.SHOW_MESSAGE";
	public static final String ACTION_PUSHCLICK = "bccsclient.action.PUSHCLICK";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		tabsFragment = (TabsFragment) getSupportFragmentManager()
				.findFragmentById(R.id.tabs_fragment);

		Intent intent = new Intent();

		// The network-state service is started and, on double-back exit, stopped by this same
		// action, limited to this app's package as services must be.
		intent.setAction("com.BeeFramework.NetworkStateService");
		intent.setPackage(getPackageName());

		startService(intent);

		handleIntent(getIntent());
		go2Destination();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// setIntent must come first because go2Destination reads getIntent(). Without it, the
		// previous intent's push extras would be routed again.
		setIntent(intent);
		handleIntent(intent);
		go2Destination();
		super.onNewIntent(intent);
	}

	private void go2Destination() {
		MYXGMSG xgMsg = (MYXGMSG) getIntent().getSerializableExtra("xinge");

		if (xgMsg != null) {
			try {
				// The flags are checked in the order isMe, isMSG, isOrder, and the first true one
				// wins. isMe switches to tab four in place through handleIntent instead of
				// starting an activity.
				if (xgMsg.isMe) {
					handleIntent(new Intent(this, EcmobileMainActivity.class)
							.setAction(ACTION_TABFOUR));
				} else if (xgMsg.isMSG) {
					Intent intent = new Intent(this, ChatMsgRecordActivity.class);
					intent.putExtra("msg", xgMsg.msg);
					startActivity(intent);
				} else if (xgMsg.isOrder) {
					// display_type 1 opens the coach order view and 2 the student one; any other
					// value opens nothing.
					if (xgMsg.order.display_type == 1) {
						Intent intent = new Intent(this,
								OrderDetail_CoachActivity.class);
						intent.putExtra("order", xgMsg.order);
						startActivity(intent);
					} else if (xgMsg.order.display_type == 2) {
						Intent intent = new Intent(this,
								OrderDetail_StudentActivity.class);
						intent.putExtra("order", xgMsg.order);
						startActivity(intent);
					}

				} else {
					// A message with none of the three flags set relaunches this activity.
					Intent intent = new Intent(this, EcmobileMainActivity.class);
					startActivity(intent);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	private void handleIntent(Intent intent) {
		String action = intent.getAction();

		if (ACITON_TABTWO.equals(action)) {
			if (tabsFragment != null) {
				tabsFragment.OnTabSelected("tab_two");
			}
		} else if (ACTION_TABFOUR.equals(action)) {
			if (tabsFragment != null) {
				tabsFragment.OnTabSelected("tab_four");
			}
		} else if (ACTION_PUSHCLICK.equals(action)) {

			String message = intent.getStringExtra(CUSTOM_CONTENT);

			try {
				// the parsed content is not used
				new JSONObject(message);
			} catch (Exception e) {
			}

		}

	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			// currentFragment must have been set through setCurrentFragment before a back press
			// arrives. A true return means the fragment handled back itself.
			boolean ret = currentFragment.onBackPressed();

			if (ret == false) {

				if (!isExit) {

					isExit = true;

					String exit = getBaseContext().getResources().getString(
							R.string.again_exit);
					ToastView toast = new ToastView(getApplicationContext(),
							exit);
					toast.show();

					// resets isExit after the delay
					handler.sendEmptyMessageDelayed(0, 3000);

					// In framework environment 2 the first press also calls showBug.
					if (BeeQuery.environment() == 2) {
						BeeFrameworkApp.getInstance().showBug(this);
					}

				} else {
					Intent intent = new Intent();

					intent.setAction("com.BeeFramework.NetworkStateService");
					intent.setPackage(getPackageName());

					// Stopping uses the same action and package that onCreate used to start the
					// service.
					stopService(intent);

					finish();
					return false;
				}
			}

		}

		// Every other key event, and any back press the fragment consumed, is reported as handled.
		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Receives the delayed message 0 sent on the first back press; any message clears isExit.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			super.handleMessage(msg);
			isExit = false;
		}
	};

	/**
	 * Broadcasts the chat library's new-message action, with no extras, so registered receivers
	 * can react.
	 */
	public void sendnewMsg() {

		Intent intent = new Intent();

		intent.setAction(EMChatManager.getInstance()
				.getNewMessageBroadcastAction());

		sendBroadcast(intent);
	}

	/**
	 * Fragment that gets the first chance at back presses; callers assign it through
	 * setCurrentFragment.
	 */
	private BaseFragment currentFragment;

	public void setCurrentFragment(BaseFragment currentFragment) {
		this.currentFragment = currentFragment;
	}
}
