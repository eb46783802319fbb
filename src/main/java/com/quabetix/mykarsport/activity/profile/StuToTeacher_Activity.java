/*
 * Shows a checklist of profile steps with a tick for each completed one, and enables btn_hongbao
 * only when all six profile flags are true. onCreate requests user info, and the "me/" reply
 * stores the user and real-name record, re-requests the profile flags and draws the filled-field
 * count through initData. The profile flags are also requested on every onResume, and their
 * "money/apply" reply drives initStatus. Tapping a step opens its screen, and results from the
 * profile and real-name screens update the stored user or status in onActivityResult. The
 * "money/give" reply opens HongBaoActivity.
 */
package com.quabetix.mykarsport.activity.profile;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.quabetix.BeeFramework.activity.BaseActivity;
import com.quabetix.BeeFramework.model.BusinessResponse;
import com.quabetix.mykarsport.CommenCodetConst;
import com.quabetix.mykarsport.R;
import com.quabetix.mykarsport.activity.UserInfoActivity;
import com.quabetix.mykarsport.activity.wallet.ChangeAccount_Activity;
import com.quabetix.mykarsport.activity.wallet.HongBaoActivity;
import com.quabetix.mykarsport.model.ProfileModel;
import com.quabetix.mykarsport.model.UserInfoModel;
import com.quabetix.mykarsport.protocol.REALNAME;
import com.quabetix.mykarsport.protocol.USER;

import org.json.JSONException;
import org.json.JSONObject;

public class StuToTeacher_Activity extends BaseActivity implements View.OnClickListener, BusinessResponse {
	private View topview_left_layout;
	private TextView txt_title, txt_ziliao_process, text_idcode_process;
	private View btn_ziliao, btn_idcode, btn_certificate, btn_ablums, btn_wallet, btn_goods;
	private ImageView img_ziliao_success, img_idcode_success, img_certificate_success, img_ablums_success,
			img_wallet_success, img_goods_success;
	/**
	 * Count of filled profile fields out of 7, shown as "filledCount/7".
	 */
	public int filledCount = 0;
	private UserInfoModel userInfoModel;
	private Button btn_hongbao;
	private ProfileModel profileModel;
	/**
	 * user and realName stay null until the "me/" reply arrives. Until then btn_ziliao passes null
	 * extras, and onActivityResult skips its updates.
	 */
	private USER user;
	private REALNAME realName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sxk_s2t_ziliao);
		initTop();
		initBody();
		loadView();
		// The model is created here because onResume, which runs after onCreate, calls
		// profileModel.getProfile.
		profileModel = new ProfileModel(this);
		profileModel.addResponseListener(this);
		userInfoModel = new UserInfoModel(this);
		userInfoModel.addResponseListener(this);
		userInfoModel.getUserInfo();

	}

	private void initBody() {
		btn_ziliao = findViewById(R.id.btn_ziliao);
		btn_idcode = findViewById(R.id.btn_idcode);
		btn_certificate = findViewById(R.id.btn_certificate);
		btn_wallet = findViewById(R.id.btn_wallet);
		btn_ablums = findViewById(R.id.btn_ablums);
		btn_goods = findViewById(R.id.btn_goods);
		btn_hongbao = (Button) findViewById(R.id.btn_hongbao);
		txt_ziliao_process = (TextView) findViewById(R.id.txt_ziliao_process);
		text_idcode_process = (TextView) findViewById(R.id.text_idcode_process);
		img_ziliao_success = (ImageView) findViewById(R.id.img_ziliao_success);
		img_idcode_success = (ImageView) findViewById(R.id.img_idcode_success);
		img_wallet_success = (ImageView) findViewById(R.id.img_wallet_success);
		img_certificate_success = (ImageView) findViewById(R.id.img_certificate_success);
		img_ablums_success = (ImageView) findViewById(R.id.img_ablums_success);
		img_goods_success = (ImageView) findViewById(R.id.img_goods_success);

		btn_ziliao.setOnClickListener(this);
		btn_idcode.setOnClickListener(this);
		btn_certificate.setOnClickListener(this);
		btn_wallet.setOnClickListener(this);
		btn_ablums.setOnClickListener(this);
		btn_goods.setOnClickListener(this);
		btn_hongbao.setOnClickListener(this);
	}

	private void initTop() {
		topview_left_layout = findViewById(R.id.topview_left_layout);
		txt_title = (TextView) findViewById(R.id.txt_top_title);
		txt_title.setText(getStringFormResources(R.string.s2t_title));
		ImageView img = (ImageView) findViewById(R.id.img_top_right);
		img.setVisibility(View.GONE);
		topview_left_layout.setOnClickListener(this);
	}

	/**
	 * Counts seven fields. Avatar, mobile and signature count when they are not the empty string,
	 * nickname when it is not null, gender and birth year when they are not -1, and region when
	 * its list is non-empty. Example: avatar and nickname set, gender 1, birth year -1, mobile "",
	 * two regions and signature "" give 4, shown as "4/7".
	 */
	private void initData() {
		filledCount = 0;
		if (!"".equals(user.avatar))
			filledCount++;
		if (user.nickname != null)
			filledCount++;
		if (user.gender != -1)
			filledCount++;
		if (user.birth_year != -1)
			filledCount++;
		if (!"".equals(user.mobile))
			filledCount++;
		if (user.region_list.size() > 0)
			filledCount++;
		if (!"".equals(user.signature))
			filledCount++;
		txt_ziliao_process.setText(filledCount + "/" + 7);
		// Statuses 0, 1 and 2 leave text_idcode_process unchanged; only status 3 sets the
		// rejection text.
		if (realName != null) {
			switch (realName.status) {
			case 0:
			case 2:
				break;
			case 1:
				break;
			case 3:
				text_idcode_process.setText("审核未通过");
				break;
			}
		}

	}

	/**
	 * Each of the six flags shows its tick when true. Ticks are only ever made visible here, never
	 * hidden.
	 */
	private void initStatus() {

		if (profileModel.profile.is_profile == true) {
			img_ziliao_success.setVisibility(View.VISIBLE);
		}

		if (profileModel.profile.is_real == true) {
			img_idcode_success.setVisibility(View.VISIBLE);
		}

		if (profileModel.profile.is_cert == true) {
			img_certificate_success.setVisibility(View.VISIBLE);
		}

		if (profileModel.profile.is_bank == true) {
			img_wallet_success.setVisibility(View.VISIBLE);
		}
		if (profileModel.profile.is_life_photo == true) {
			img_ablums_success.setVisibility(View.VISIBLE);
		}
		if (profileModel.profile.is_goods == true) {
			img_goods_success.setVisibility(View.VISIBLE);
		}
		// With all six flags true the button gets the rounded background and is enabled. Otherwise
		// it is disabled and painted with color_hongbao.
		if (profileModel.profile.is_profile == true && profileModel.profile.is_real == true
				&& profileModel.profile.is_cert == true && profileModel.profile.is_bank == true
				&& profileModel.profile.is_life_photo == true && profileModel.profile.is_goods == true) {
			btn_hongbao.setBackgroundResource(R.drawable.bt_back_cricular_bg);

			btn_hongbao.setEnabled(true);
		} else {
			btn_hongbao.setBackgroundColor(getResources().getColor(R.color.color_hongbao));
			btn_hongbao.setEnabled(false);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Fetching the flags again on each return keeps the ticks current after the certificate,
		// wallet, album and goods screens. Those screens are started without a result.
		profileModel.getProfile();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.topview_left_layout:
			finish();
			break;
		case R.id.btn_ziliao:
			// UserInfoActivity gets isS2T plus the current user and real-name record. Both are
			// null if the "me/" reply has not arrived yet.
			Intent intent = new Intent(this, UserInfoActivity.class);
			intent.putExtra("isS2T", true);
			intent.putExtra("user", user);
			intent.putExtra("realname", realName);
			startActivityForResult(intent, CommenCodetConst.ZHILIAO);
			break;
		case R.id.btn_idcode:
			intent = new Intent(this, RealName_Activity.class);
			startActivityForResult(intent, CommenCodetConst.REALNAME);
			break;
		case R.id.btn_certificate:
			intent = new Intent(this, AblumsActivity.class);
			intent.putExtra("isCert", true);
			startActivity(intent);
			break;
		case R.id.btn_wallet:
			intent = new Intent(this, ChangeAccount_Activity.class);
			startActivity(intent);
			break;
		case R.id.btn_ablums:
			intent = new Intent(this, AblumsActivity.class);
			startActivity(intent);
			break;
		case R.id.btn_goods:
			// Opens the goods list when is_goods is true and the edit screen otherwise. This reads
			// profileModel.profile, so the profile must have loaded.
			if (profileModel.profile.is_goods) {
				intent = new Intent(this, Coach_GoodsActivity.class);
			} else {
				intent = new Intent(this, Coach_Goods_EditActivity.class);
			}
			startActivity(intent);
			break;
		case R.id.btn_hongbao:
			// A successful reply under "money/give" opens HongBaoActivity.
			profileModel.getHongBao();
			break;
		default:
			break;
		}

	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		super.OnMessageResponse(url, jo, status);
		if (jo == null || jo.optInt("ret") != 0)return ;
		if (url.endsWith("money/apply")) {
			initStatus();
		} else if (url.endsWith("money/give")) {
			Intent intent = new Intent(this, HongBaoActivity.class);
			startActivity(intent);
		} else if (url.endsWith("me/")) {
			// Requests the flags again, on top of the request made in onResume.
			profileModel.getProfile();
			user = userInfoModel.user;
			// realName is taken from the user object. When it is null, initData and
			// onActivityResult skip real-name handling.
			realName = userInfoModel.user.realName;
			initData();
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled result that still carries data counts as an update. The user and real-name
		// status are replaced and the count is redrawn. Both results are applied only once the
		// user and real-name record have loaded.
		if (resultCode == RESULT_CANCELED && data != null && realName != null) {
			// The user is replaced by the "user" extra, and the status defaults to 0 when the
			// extra is absent.
			user = (USER) data.getSerializableExtra("user");
			realName.status = data.getIntExtra("status", 0);
			initData();
		}
		// RealName_Activity returns RESULT_OK with status 1 after a successful submission.
		if (resultCode == RESULT_OK && requestCode == CommenCodetConst.REALNAME && realName != null) {
			realName.status = data.getIntExtra("status", 0);
			initData();
		}
	}
}
