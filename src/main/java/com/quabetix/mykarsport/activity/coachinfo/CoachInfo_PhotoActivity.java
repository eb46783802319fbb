/*
 * Shows an album grid and lets the user add a photo from the camera or the gallery. onCreate
 * requests the list with imgModel.getImgList(2), and the "me/image" reply builds the grid adapter
 * over imgModel.imageList. Tapping the extra cell opens Photo_PopView, whose buttons hand off to
 * PhotoUtils. The picked image returns in onActivityResult, where it is compressed and uploaded
 * with imgModel.addImage. The "image/add" reply then appends the new entry to imageList and
 * refreshes the grid.
 */
package com.quabetix.mykarsport.activity.coachinfo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.quabetix.BeeFramework.activity.BaseActivity;
import com.quabetix.BeeFramework.model.BusinessResponse;
import com.quabetix.mykarsport.PopUpWindow.Photo_PopView;
import com.quabetix.mykarsport.R;
import com.quabetix.mykarsport.Utils.photo.PhotoUtils;
import com.quabetix.mykarsport.adapter.Coach_Album_Adapter;
import com.quabetix.mykarsport.model.ImageModel;

import org.json.JSONException;
import org.json.JSONObject;

public class CoachInfo_PhotoActivity extends BaseActivity implements
		OnClickListener, BusinessResponse {

	private LinearLayout back;
	private TextView title;
	private ImageView rightIcon;
	private FrameLayout rightLayout;
	private Photo_PopView popView;
	private PhotoUtils photoUtils;
	private GridView gridView;

	private ImageModel imgModel;

	private Coach_Album_Adapter adapter;

	/**
	 * Path of the compressed image most recently picked. It is kept so the "image/add" reply can
	 * attach it to the entry the server returns.
	 */
	private String localImg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sxk_coachinfo_photo);
		imgModel = new ImageModel(this);
		imgModel.addResponseListener(this);
		initTop();
		initBody();
		// The list is requested after initBody, so gridView is already found when the "me/image"
		// reply calls setAdapter.
		imgModel.getImgList(2);

	}

	private void initBody() {
		popView = new Photo_PopView(this);
		photoUtils = new PhotoUtils(this);
		// All three popup buttons route to this activity's onClick, which switches on their view
		// ids.
		popView.takePhoto.setOnClickListener(this);
		popView.putPhoto.setOnClickListener(this);
		popView.cancel.setOnClickListener(this);
		gridView = (GridView) findViewById(R.id.gridview_coachPhoto);
		gridView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
					// the cell after the last image is the "add photo" item
					if(position==imgModel.imageList.size()){
						popView.showPopView(R.id.sxk_coachinfo_photo);
					}
			}
		});

	}

	private void initTop() {
		back = (LinearLayout) findViewById(R.id.topview_left_layout);
		title = (TextView) findViewById(R.id.txt_top_title);
		title.setText(getStringFormResources(R.string.coachinfo_certifyIcon_title));
		rightIcon = (ImageView) findViewById(R.id.img_top_right);
		rightIcon.setOnClickListener(this);
		rightLayout = (FrameLayout) findViewById(R.id.topview_right_layout);
		rightLayout.setVisibility(View.INVISIBLE);
		back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancel:
			popView.dismiss();
			break;
		case R.id.takePhoto:
			// The popup closes once capture is launched. The photo itself arrives later in
			// onActivityResult.
			photoUtils.takePhoto();
			popView.dismiss();
			break;
		case R.id.putPhoto:
			photoUtils.pickPhoto();
			popView.dismiss();
			break;
		case R.id.topview_left_layout:
			finish();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK returns are processed, so a cancelled capture or pick leaves the album
		// unchanged.
		if (resultCode == RESULT_OK) {
			// PhotoUtils works out the file path from the request code and the returned intent.
			String imgPath = photoUtils.getImgPath(requestCode, resultCode, data);
			String compressImg = photoUtils.commpressImg(imgPath);
			if (imgPath != null) {
				this.localImg = compressImg;
				// This starts the upload only. The grid gains the image after the server's reply
				// is handled in OnMessageResponse.
				imgModel.addImage(0, 2,localImg);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		if (url.endsWith("me/image")) {
			setAdapter();
		}
		if (url.endsWith("image/add")) {
			if (imgModel.responStatus.ret == 0) {
				// The server's image object is pointed at the local compressed file and flagged as
				// local, then appended to imageList, the list handed to the adapter.
				imgModel.image.localPath = localImg;
				imgModel.image.isLocalImge = true;
				imgModel.imageList.add(imgModel.image);				
				setAdapter();
			}else{
				// A failed add shows the server message, and the list stays as it was.
				showToast(imgModel.responStatus.msg);
			}
		}
	}

	private void setAdapter() {
		// Once both exist, the adapter is only notified. Otherwise one is created over imageList,
		// whichever reply arrives first.
		if (adapter != null && gridView.getAdapter() != null) {
			adapter.notifyDataSetChanged();
		} else {
			adapter = new Coach_Album_Adapter(this, imgModel.imageList, photoUtils);			
			gridView.setAdapter(adapter);
		}
	}
}
