/*
 * Drives the profile tab: fetches the user through UserInfoModel, fills the avatar, nickname,
 * counts and status labels, and sends button taps to other screens, most of them only after login.
 * onResume and the login broadcast either call getUserInfo, whose reply for a URL ending in "me/"
 * runs initData, or clear the user and run initData straight away. userInfoModel.user is the state
 * shared by initData, setNums, initStuOrTeach and onClick, and onActivityResult can replace it
 * with the user that the profile edit screen returns. The views must be bound in onCreateView
 * before any of these runs, and the receiver registered in onCreate is released in onDestroy.
 */
package com.quabetix.mykarsport.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.callback.AjaxStatus;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;
import com.quabetix.BeeFramework.fragment.BaseFragment;
import com.quabetix.BeeFramework.model.BusinessResponse;
import com.quabetix.BeeFramework.view.CircleImageView;
import com.quabetix.mykarsport.CommenCodetConst;
import com.quabetix.mykarsport.R;
import com.quabetix.mykarsport.Utils.login.LoginUtils;
import com.quabetix.mykarsport.Utils.photo.PhotoUtils;
import com.quabetix.mykarsport.activity.LoginActivity;
import com.quabetix.mykarsport.activity.UserInfoActivity;
import com.quabetix.mykarsport.activity.chat.AdviseActivity;
import com.quabetix.mykarsport.activity.coachinfo.CoachInfo_Activity;
import com.quabetix.mykarsport.activity.profile.AblumsActivity;
import com.quabetix.mykarsport.activity.profile.Coach_GoodsActivity;
import com.quabetix.mykarsport.activity.profile.Coach_OrderActivity;
import com.quabetix.mykarsport.activity.profile.CollectionActivity;
import com.quabetix.mykarsport.activity.profile.RealName_Activity;
import com.quabetix.mykarsport.activity.StuToTeacherWait_Activity;
import com.quabetix.mykarsport.activity.profile.More_Activity;
import com.quabetix.mykarsport.activity.profile.StuToTeacher_Activity;
import com.quabetix.mykarsport.activity.studentinfo.StudentInfo_Activity;
import com.quabetix.mykarsport.activity.wallet.MyWalletActivity;
import com.quabetix.mykarsport.broadcastreceiver.LoginReceiver;
import com.quabetix.mykarsport.model.ProtocolConst;
import com.quabetix.mykarsport.model.UserInfoModel;
import com.quabetix.mykarsport.protocol.REALNAME;
import com.quabetix.mykarsport.protocol.USER;

import org.json.JSONException;
import org.json.JSONObject;

public class ProfileFragment extends BaseFragment implements View.OnClickListener, BusinessResponse {

	private TextView txt_name, txt_num_goods, txt_num_album, txt_num_collect,
			txt_num_teach,txt_realname;
	private TextView txt_s2t;
	private CircleImageView userIcon;
	private View bt_album, bt_changepw, bt_collect, bt_order_teach, bt_goods,
			bt_s2t,bt_realname;
	private View bt_wallet,bt_profile_icon;
	/**
	 * Real-name record from the last initData with a user; the avatar tap passes it to
	 * UserInfoActivity for coaches.
	 */
	private REALNAME realName;
	private TextView txt_verison;

	private ChatLoginReceiver receiver;
	
	private UserInfoModel userInfoModel;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		userInfoModel = new UserInfoModel(getActivity());
		userInfoModel.addResponseListener(this);

		// Registered on the activity here. It is unregistered in onDestroy.
		registerLoginReceiver();
	}
	
	/**
	 * The receiver is registered on the activity, so it is tied to the activity's context until
	 * unRegisterLoginReceiver runs.
	 */
	private void registerLoginReceiver() {
		receiver = new ChatLoginReceiver();
		IntentFilter filter = new IntentFilter(ProtocolConst.LOGINRECEIVER);
		getActivity().registerReceiver(receiver, filter);
	}
	
	/**
	 * receiver is null only if onCreate never registered it, and then there is nothing to
	 * unregister.
	 */
	private void unRegisterLoginReceiver() {
		if (receiver != null) {
			getActivity().unregisterReceiver(receiver);
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View myView = inflater.inflate(R.layout.sxk_fragement_profile, null);
		View top = myView.findViewById(R.id.myview_header);
		initTop(top);
		initBody(myView);
		return myView;
	}

	@Override
	public void onResume() {
		super.onResume();

		// Any exception is only printed, so a failed check or request leaves the screen as it was.
		try {
			if (LoginUtils.isLogin(getActivity())) {
				userInfoModel.getUserInfo();
			} else {
				// When logged out the cached user is cleared so initData resets the avatar,
				// nickname and counts.
				userInfoModel.user = null;
				initData();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void initBody(View myView) {
		userIcon = (CircleImageView) myView.findViewById(R.id.myview_icon);
		txt_num_teach = (TextView) myView.findViewById(R.id.txt_num_teach);
		txt_num_goods = (TextView) myView.findViewById(R.id.txt_num_goods);
		txt_num_album = (TextView) myView.findViewById(R.id.txt_num_album);
		txt_num_collect = (TextView) myView.findViewById(R.id.txt_num_collect);

		txt_s2t = (TextView) myView.findViewById(R.id.txt_toast);
		txt_realname = (TextView)myView.findViewById(R.id.txt_real_name);
		
		bt_changepw = myView.findViewById(R.id.bt_changepw);
		bt_collect = myView.findViewById(R.id.bt_collect);
		bt_album = myView.findViewById(R.id.bt_album);
		bt_order_teach = myView.findViewById(R.id.bt_order_teach);
		bt_s2t = myView.findViewById(R.id.bt_s2t);
		bt_realname = myView.findViewById(R.id.bt_realname);
		bt_wallet = myView.findViewById(R.id.bt_wallet);
		bt_goods = myView.findViewById(R.id.bt_goods);
		bt_profile_icon = myView.findViewById(R.id.bt_profile_icon);

		userIcon.setOnClickListener(this);
		bt_album.setOnClickListener(this);
		bt_order_teach.setOnClickListener(this);
		bt_goods.setOnClickListener(this);
		bt_profile_icon.setOnClickListener(this);
		bt_collect.setOnClickListener(this);
		bt_changepw.setOnClickListener(this);
		bt_s2t.setOnClickListener(this);
		
		bt_wallet.setOnClickListener(this);
		bt_realname.setOnClickListener(this);
	}

	private void initTop(View top) {
		ImageView backImage = (ImageView) top.findViewById(R.id.img_top_left);
		backImage.setVisibility(View.GONE);

		txt_name = (TextView) top.findViewById(R.id.txt_top_title);
		txt_name.setText("昵称");

		ImageView mapImg = (ImageView) top.findViewById(R.id.img_top_right);
		mapImg.setVisibility(View.GONE);
		// The top bar's right side opens the "more" screen (feedback, agreement, version).
		((TextView) top.findViewById(R.id.txt_top_right)).setText("更多");
		top.findViewById(R.id.topview_right_layout).setOnClickListener(this);
	}

	private void initData() {

		// Without a user only the avatar, nickname and counts are reset; the teacher status and
		// real-name labels keep their previous text.
		if (userInfoModel.user != null) {
			userIcon.setImageWithURL(getActivity(), userInfoModel.user.avatar_big,
					R.drawable.sxk_avatar_default);

			userIcon.setScaleType(ImageView.ScaleType.CENTER_CROP);
			txt_name.setText(userInfoModel.user.nickname);
			
			
			// teacher_status 1 shows the review-time notice, 3 shows the rejection text, and any
			// other value clears the label.
			if(userInfoModel.user.teacher_status == 1){
				txt_s2t.setText("审核时间需要3-5个工作日");
			}else if(userInfoModel.user.teacher_status == 3){
				txt_s2t.setText("未通过");
			}else txt_s2t.setText("");

			initStuOrTeach();
			
			realName = userInfoModel.user.realName;
			// A null record, or a status outside 0 to 3, leaves the label unchanged.
			if(realName != null){
				if(realName.status == 0){
					txt_realname.setText("");
				}else if(realName.status == 1){
					txt_realname.setText("审核中...");
				}else if(realName.status == 2){
					txt_realname.setText("已认证");
				}else if(realName.status == 3){
					txt_realname.setText("审核未通过");
				}
			}
		} else {
			userIcon.setImageWithURL(getActivity(), null,
					R.drawable.sxk_avatar_default);
			txt_name.setText("昵称");
		}

		setNums();
	}

	/**
	 * Counts are turned into text by concatenation with ""; for example an image_count of 12 shows
	 * as "12". They are cleared when there is no user.
	 */
	private void setNums() {

		if (userInfoModel.user != null) {
			txt_num_album.setText(userInfoModel.user.image_count + "");
			txt_num_goods.setText(userInfoModel.user.goods_count + "");
			txt_num_collect.setText(userInfoModel.user.fav_count + "");
			txt_num_teach.setText(userInfoModel.user.order_count + "");
		} else {
			txt_num_album.setText("");
			txt_num_goods.setText("");
			txt_num_collect.setText("");
			txt_num_teach.setText("");
		}
	}

	/**
	 * Needs a non-null user, which initData guarantees. gid 1 shows become-teacher and real name
	 * and hides goods and album; gid 2 does the reverse; any other gid leaves the visibility
	 * unchanged.
	 */
	private void initStuOrTeach() {

		if (userInfoModel.user.gid == 1) {// 学员

			bt_s2t.setVisibility(View.VISIBLE);
			bt_goods.setVisibility(View.GONE);
			bt_album.setVisibility(View.GONE);
			bt_realname.setVisibility(View.VISIBLE);
		} else if (userInfoModel.user.gid == 2) {
			bt_s2t.setVisibility(View.GONE);
			bt_goods.setVisibility(View.VISIBLE);
			bt_album.setVisibility(View.VISIBLE);
			bt_realname.setVisibility(View.GONE);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unRegisterLoginReceiver();
	}

	// BusinessReponse
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		// jo is not read here; initData works from userInfoModel.user instead.
		if (url.endsWith("me/")) {
			initData();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request codes: LOGINREQUESTCODE login, LOGOUTREQUESTCODE profile edit, COLLECTCODE
		// collection. Collection switches to "tab_two" on any result except RESULT_CANCELED.
		if (resultCode == getActivity().RESULT_OK) {

			// A successful result with any other request code, login included, does nothing here;
			// onResume refreshes the user when the fragment comes back.
			if (requestCode == CommenCodetConst.COLLECTCODE) {
				((TabsFragment) getActivity().getSupportFragmentManager()
						.findFragmentById(R.id.tabs_fragment))
						.OnTabSelected("tab_two");
			}

		} else if (resultCode == getActivity().RESULT_CANCELED) {
			// The profile edit screen reports changes through RESULT_CANCELED, with a "changeList"
			// of change codes and the updated "user".
			if (requestCode == CommenCodetConst.LOGOUTREQUESTCODE) {

				if (data != null) {
					int[] changeList = data.getIntArrayExtra("changeList");

					// The returned user replaces the cached one before syncInfo runs, so
					// syncInfo's user argument and userInfoModel.user are the same object here.
					if (data.getSerializableExtra("user") != null) {
						userInfoModel.user = (USER) data.getSerializableExtra("user");

						syncInfo(changeList, userInfoModel.user);

					}
				}
			}
		} else if (requestCode == CommenCodetConst.COLLECTCODE) {
			((TabsFragment) getActivity().getSupportFragmentManager()
					.findFragmentById(R.id.tabs_fragment))
					.OnTabSelected("tab_two");
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Does nothing if either argument is null. AVATAR_CHANGE reloads the avatar from a local file
	 * and NICKNAME_CHANGE sets the nickname. Other codes are ignored.
	 */
	private void syncInfo(int[] changeList, USER user) {
		if (changeList == null || user == null) {
			return;
		}
		// Each code is handled in list order; a code that appears twice is applied twice.
		for (int i = 0; i < changeList.length; i++) {
			switch (changeList[i]) {

			case CommenCodetConst.AVATAR_CHANGE: // avatar changed

				PhotoUtils photoUtils = new PhotoUtils(getActivity());
				// The avatar field is read as a local file path, and the bitmap is sized from the
				// dimension resource.
				userIcon.setImageBitmap(photoUtils.getFileBitMap(
						userInfoModel.user.avatar,
						R.dimen.sutdentinfo_item_iconHw));
				break;
			case CommenCodetConst.NICKNAME_CHANGE: // nickname changed
				txt_name.setText(user.nickname);
				break;

			}

		}

	}

	// OnClickListener
	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.bt_profile_icon:
		case R.id.myview_icon:
			// A logged-in user with no cached data gets a new fetch instead of a new screen; the
			// next tap opens the profile.
			if (LoginUtils.isLogin(getActivity())) {

				if (userInfoModel.user != null) {
					// Coaches (gid 2) open UserInfoActivity with the real-name record and everyone
					// else opens StudentInfo_Activity; both are started with LOGOUTREQUESTCODE, so
					// their results reach syncInfo.
					if (userInfoModel.user.gid == 2) {
						intent = new Intent(getActivity(),
								UserInfoActivity.class);
						intent.putExtra("realname", realName);
					} else {
						intent = new Intent(getActivity(),
								StudentInfo_Activity.class);
					}
					intent.putExtra("user", userInfoModel.user);						
					startActivityForResult(intent, CommenCodetConst.LOGOUTREQUESTCODE);
				} else {	
					userInfoModel.getUserInfo();
				}
			} else {
				// Each login-gated button starts LoginActivity for a result when nobody is logged
				// in.
				intent = new Intent(getActivity(), LoginActivity.class);
				startActivityForResult(intent, CommenCodetConst.LOGINREQUESTCODE);
			}

			break;
		case R.id.bt_order_teach:
			if (LoginUtils.isLogin(getActivity())) {
				intent = new Intent(getActivity(),
						Coach_OrderActivity.class);
				startActivity(intent);
			} else {
				intent = new Intent(getActivity(), LoginActivity.class);
				startActivityForResult(intent, CommenCodetConst.LOGINREQUESTCODE);
			}

			break;

		case R.id.bt_goods:
			if (LoginUtils.isLogin(getActivity())) {

				// A coach with no ID number yet completes the coach info first; its confirm opens the lessons.
				intent = new Intent(getActivity(), userInfoModel.user != null && TextUtils.isEmpty(userInfoModel.user.id_no)
						? CoachInfo_Activity.class : Coach_GoodsActivity.class);
				startActivity(intent);
			} else {
				intent = new Intent(getActivity(), LoginActivity.class);
				startActivityForResult(intent, CommenCodetConst.LOGINREQUESTCODE);
			}

			break;
		case R.id.bt_album:
			if (LoginUtils.isLogin(getActivity())) {
				intent = new Intent(getActivity(), AblumsActivity.class);

				startActivity(intent);
			} else {
				intent = new Intent(getActivity(), LoginActivity.class);
				startActivityForResult(intent, CommenCodetConst.LOGINREQUESTCODE);
			}

			break;
			
		// The "more", wallet, become-teacher and real-name buttons open their screens without a
		// login check.
		case R.id.topview_right_layout:
			startActivity(new Intent(getActivity(), More_Activity.class));
			break;
		case R.id.bt_wallet:
			intent = new Intent(getActivity(), MyWalletActivity.class);
			startActivity(intent);
			break;
			
		case R.id.bt_s2t:
			// While the application is under review (teacher_status 1) the waiting screen shows.
			intent = new Intent(getActivity(), userInfoModel.user != null && userInfoModel.user.teacher_status == 1
					? StuToTeacherWait_Activity.class : StuToTeacher_Activity.class);
			startActivity(intent);
			break;
		case R.id.bt_realname:
			
			intent = new Intent(getActivity(),RealName_Activity.class);
			startActivity(intent);
			break;
		case R.id.bt_collect:
			if (LoginUtils.isLogin(getActivity())) {
				intent = new Intent(getActivity(), CollectionActivity.class);
				// Started for result so that returning from it switches the tab.
				startActivityForResult(intent, CommenCodetConst.COLLECTCODE);
			} else {
				intent = new Intent(getActivity(), LoginActivity.class);
				startActivityForResult(intent, CommenCodetConst.LOGINREQUESTCODE);
			}

			break;
		case R.id.bt_changepw:
			if (LoginUtils.isLogin(getActivity())) {
				intent = new Intent(getActivity(), AdviseActivity.class);
				startActivity(intent);
			} else {
				intent = new Intent(getActivity(), LoginActivity.class);
				startActivityForResult(intent, CommenCodetConst.LOGINREQUESTCODE);
			}

			break;

		default:
			break;

		}
	}

	/**
	 * Allows update checks on any network and turns off the automatic popup; the listener shows
	 * the update dialog for status 0, a toast for status 1 and nothing for other statuses, and
	 * update starts the check.
	 */
	private void umengUpdate() {

		UmengUpdateAgent.setUpdateOnlyWifi(false);
		UmengUpdateAgent.setUpdateAutoPopup(false);
		UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {

			@Override
			public void onUpdateReturned(int updateStatus,
					UpdateResponse updateInfo) {
				switch (updateStatus) {
				case 0: // has update
					UmengUpdateAgent.showUpdateDialog(getActivity()
							.getApplicationContext(), updateInfo);
					break;
				case 1: // has no update
					Toast.makeText(getActivity(), "已经是最新版本",
							Toast.LENGTH_SHORT).show();
					break;
				}
			}
		});

		UmengUpdateAgent.update(getActivity());

	}
	
	/**
	 * Mirrors onResume: isLogin(intent) picks a fresh fetch or a reset to logged-out values, and
	 * the base receiver runs afterwards.
	 */
	class ChatLoginReceiver extends LoginReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			if (isLogin(intent)) {
				userInfoModel.getUserInfo();
			} else {
				userInfoModel.user = null;
				initData();
			}

			super.onReceive(context, intent);
		}

	}
}
