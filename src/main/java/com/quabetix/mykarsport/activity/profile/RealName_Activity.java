/*
 * Collects a real name, ID number and two ID-card photos, checks them, and submits them through
 * RealNameModel; it also loads any stored record when it opens. onCreate requests the stored
 * record, and OnMessageResponse routes replies by URL suffix. A stored record with status 1 or 2
 * fills and locks the form through initData, while a successful submit returns status 1 to the
 * caller and closes the screen. Tapping either photo sets isFront and opens the photo popup, and
 * onActivityResult stores the compressed image path in the slot that isFront selects.
 */
package com.quabetix.mykarsport.activity.profile;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.quabetix.BeeFramework.activity.BaseActivity;
import com.quabetix.BeeFramework.view.WebImageView;
import com.quabetix.mykarsport.PopUpWindow.Photo_PopView;
import com.quabetix.mykarsport.R;
import com.quabetix.mykarsport.Utils.login.LoginUtils;
import com.quabetix.mykarsport.Utils.photo.PhotoUtils;
import com.quabetix.mykarsport.model.ImageModel;
import com.quabetix.mykarsport.model.RealNameModel;

import java.io.File;
import java.text.ParseException;

import org.json.JSONException;
import org.json.JSONObject;

public class RealName_Activity extends BaseActivity implements View.OnClickListener {
	/**
	 * Paths of the compressed ID photos: index 0 is the front and index 1 is the back. Null means
	 * that side is not chosen yet, and submit is refused while either slot is null. The reset
	 * branch of initData sets both back to null.
	 */
	private String[] imgArray = new String[2];
	private WebImageView img_idcode_negative, img_idcode_positive;
	private EditText edit_idcode, edit_realname;
	private ImageModel imgModel;
	private TextView txt_title, txt_top_right;
	private View topview_left_layout, topview_right_layout;
	private PhotoUtils photoUtils;
	private Photo_PopView popView;
	/**
	 * Chooses the imgArray slot for the next picked image. It is set just before the popup opens
	 * and read in onActivityResult, so it must be set before the photo flow starts.
	 */
	private boolean isFront;
	private RealNameModel realNameModel;
	private String realname, id_no;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sxk_realname);
		imgModel = new ImageModel(this);
		imgModel.addResponseListener(this);
		realNameModel = new RealNameModel(this);
		realNameModel.addResponseListener(this);
		// Fetches the stored record. Its reply is handled in OnMessageResponse under the info
		// suffix, which calls initData to fill the views set up below.
		realNameModel.getRealName();
		initTop();
		initBody();
		loadView();

	}

	private void initTop() {
		topview_left_layout = findViewById(R.id.topview_left_layout);
		topview_right_layout = findViewById(R.id.topview_right_layout);
		txt_title = (TextView) findViewById(R.id.txt_top_title);
		txt_title.setText(getStringFormResources(R.string.realname_title));
		txt_top_right = (TextView) findViewById(R.id.txt_top_right);
		txt_top_right.setVisibility(View.VISIBLE);
		txt_top_right.setText(getStringFormResources(R.string.realname_right_text));
		ImageView img = (ImageView) findViewById(R.id.img_top_right);
		img.setVisibility(View.GONE);
		topview_left_layout.setOnClickListener(this);
		topview_right_layout.setOnClickListener(this);
	}

	private void initBody() {
		popView = new Photo_PopView(this);
		popView.takePhoto.setOnClickListener(this);
		popView.putPhoto.setOnClickListener(this);
		popView.cancel.setOnClickListener(this);
		// Labels the shared photo popup for ID-card photos.
		popView.photo_sign.setText("身份证");
		popView.photo_sign.setVisibility(View.VISIBLE);
		photoUtils = new PhotoUtils(this);
		edit_idcode = (EditText) findViewById(R.id.edit_idcode);
		edit_realname = (EditText) findViewById(R.id.edit_realname);
		img_idcode_positive = (WebImageView) findViewById(R.id.img_idcode_positive);
		img_idcode_negative = (WebImageView) findViewById(R.id.img_idcode_negative);
		// CENTER suits the placeholder drawables. initData switches to FIT_XY when server photos
		// are shown and back to CENTER on reset.
		img_idcode_positive.setScaleType(ImageView.ScaleType.CENTER);
		img_idcode_negative.setScaleType(ImageView.ScaleType.CENTER);
		img_idcode_positive.setOnClickListener(this);
		img_idcode_negative.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.topview_left_layout:
			hideKeyboard();
			this.finish();
			break;
		case R.id.topview_right_layout:
			// Both fields are trimmed, so input that is only spaces counts as empty and gets the
			// matching toast.
			realname = edit_realname.getText().toString().trim();
			id_no = edit_idcode.getText().toString().trim();
			if (TextUtils.isEmpty(realname)) {
				showToast("请输入真实姓名");
				return;
			} else if (TextUtils.isEmpty(id_no)) {
				showToast("请填写身份证号");
				return;
			} else if (imgArray[0] == null || imgArray[1] == null) {
				showToast("请上传身份证正反面照");
				return;
			}
			// IDCardValidate returns an empty or null string when the number passes, or else a
			// message that is shown as a toast. On ParseException the trace is printed and no
			// request is sent.
			try {
				String verify = LoginUtils.IDCardValidate(id_no);
				if (TextUtils.isEmpty(verify)) {
					// The reply to this request arrives in OnMessageResponse under the
					// "me/apply/realname" suffix.
					realNameModel.RealName(realname, id_no, new File(imgArray[0]), new File(imgArray[1]));
				} else {
					showToast(verify);
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}

			break;
		case R.id.cancel:
			popView.dismiss();
			break;
		/** 拍照 **/
		case R.id.takePhoto:
			// Both photo actions close the popup right after starting capture. The chosen image
			// comes back through onActivityResult.
			photoUtils.takePhoto();
			popView.dismiss();
			break;
		/** 从相册选择图片 **/
		case R.id.putPhoto:
			photoUtils.pickPhoto();
			popView.dismiss();
			break;
		case R.id.img_idcode_positive:
			// Front and back taps share one popup, so this flag alone tells onActivityResult which
			// slot to fill.
			isFront = true;
			popView.showPopView(R.id.sxk_realname);
			break;
		case R.id.img_idcode_negative:
			isFront = false;
			popView.showPopView(R.id.sxk_realname);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			final String imgPath = photoUtils.getImgPath(requestCode, resultCode, data);
			// The compressed copy's path, not the original, is what gets displayed, stored and
			// later uploaded.
			String realPath = photoUtils.commpressImg(imgPath);
			if (imgPath != null) {
				if (isFront) {
					img_idcode_positive.setImageBitMap(realPath);
					imgArray[0] = realPath;
				} else {
					img_idcode_negative.setImageBitMap(realPath);
					imgArray[1] = realPath;
				}
			}
		}
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		super.OnMessageResponse(url, jo, status);
		// Replies with no body or a nonzero "ret" are ignored.
		if (jo == null || jo.optInt("ret") != 0) {
			return;
		}
		if (url.endsWith("me/apply/realname/info")) {
			// Fills the form only when the model parsed a stored record.
			if (realNameModel.realname != null)
				initData();
		} else if (url.endsWith("me/apply/realname")) {
			// Submission accepted: the caller gets status 1 in the result intent.
			Intent intent = new Intent();
			// StuToTeacher_Activity reads "status" for REALNAME and stores it as the
			// real-name status.
			intent.putExtra("status", 1);
			setResult(RESULT_OK, intent);
			hideKeyboard();
			finish();
		}
	}

	/**
	 * Status 1 or 2 shows the stored name, number and photos, then disables every input and the
	 * submit area so the application cannot be edited. Any other status clears both fields and
	 * both photo slots, so a new submission is needed; for example, status 3 gives an empty form.
	 */
	private void initData() {
		if (realNameModel.realname.status == 1 || realNameModel.realname.status == 2) {
			edit_realname.setText(realNameModel.realname.realname);
			edit_idcode.setText(realNameModel.realname.id_no);
			// The server photos are shown only if both URLs are non-empty; otherwise both views
			// get the placeholder drawable.
			if (!realNameModel.realname.id_pic_front.equals("") && !realNameModel.realname.id_pic_back.equals("")) {
				img_idcode_positive.setImageWithURL(this, realNameModel.realname.id_pic_front);
				img_idcode_negative.setImageWithURL(this, realNameModel.realname.id_pic_back);
				img_idcode_positive.setScaleType(ImageView.ScaleType.FIT_XY);
				img_idcode_negative.setScaleType(ImageView.ScaleType.FIT_XY);
			} else {
				img_idcode_negative.setImageResource(R.drawable.sxk_realname_img);
				img_idcode_positive.setImageResource(R.drawable.sxk_realname_img);
			}
			img_idcode_positive.setEnabled(false);
			img_idcode_negative.setEnabled(false);
			edit_realname.setEnabled(false);
			edit_idcode.setEnabled(false);
			// Blanking the label hides the submit text as well as disabling its layout.
			txt_top_right.setText("");
			topview_right_layout.setEnabled(false);
		} else {
			imgArray[0] = null;
			imgArray[1] = null;
			edit_realname.setText("");
			edit_idcode.setText("");
			img_idcode_positive.setImageWithURL(this, "", R.drawable.sxk_realname_img);
			img_idcode_negative.setImageWithURL(this, "", R.drawable.sxk_realname_img);
			img_idcode_positive.setScaleType(ImageView.ScaleType.CENTER);
			img_idcode_negative.setScaleType(ImageView.ScaleType.CENTER);
		}
	}
}
