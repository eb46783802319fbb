/*
 * Every request goes through send, whose callback parses only two kinds of reply. An upload reply
 * sets image to the stored photo, and either list reply refills imageList. Deletion replies only
 * reach the listeners. Reads are GET (0), while the upload and the deletion are POST (1).
 */
package com.quabetix.mykarsport.model;

import android.content.Context;

import com.androidquery.callback.AjaxStatus;
import com.quabetix.BeeFramework.model.BaseModel;
import com.quabetix.BeeFramework.model.BeeCallback;
import com.quabetix.mykarsport.protocol.IMAGE;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Photos: the user's certificates (type 2) and album (type 3), a coach's album, uploads and
 * deletions. imageList stays the same list object, refilled in place.
 */
public class ImageModel extends BaseModel {
	public ArrayList<IMAGE> imageList = new ArrayList<IMAGE>();
	/**
	 * The last uploaded photo as the server returned it; it stays from the previous upload until a
	 * new upload succeeds.
	 */
	public IMAGE image;

	public ImageModel(Context context) {
		super(context);
	}

	private void send(String url, Map<String, Object> params, int method) {
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				ImageModel.this.callback(url, jo, status);
				try {
					if (responStatus.ret == ProtocolConst.SUCCESS) {
						JSONObject data = jo.optJSONObject("data");
						if (url.endsWith(ProtocolConst.IMGADD)) {
							image = IMAGE.fromJson(data.getJSONObject("image"));
						} else if (url.endsWith(ProtocolConst.IMGLIST) || url.endsWith(ProtocolConst.IMGLIST_COACH)) {
							imageList.clear();
							imageList.addAll(IMAGE.getImageList(data.getJSONArray("image_list")));
						}
					}
					ImageModel.this.OnMessageResponse(url, jo, status);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		cb.url(url).type(JSONObject.class).params(params).method(method);
		aq.ajax(cb);
	}

	public void getImgList(int type) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("type", type);
		send(ProtocolConst.IMGLIST, params, 0);
	}

	public void getCoachImgList(int tid) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("tid", tid);
		send(ProtocolConst.IMGLIST_COACH, params, 0);
	}

	/** Uploads a photo file; tid is a certificate's category, 0 for the album. */
	public void addImage(long tid, int type, String localPath) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("tid", tid);
		params.put("type", type);
		// A File value makes AQuery send the form as multipart, with the photo as a file part.
		params.put("image", new File(localPath));
		send(ProtocolConst.IMGADD, params, 1);
	}

	public void delImage(long id) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("id", id);
		send(ProtocolConst.IMGDEL, params, 1);
	}
}
