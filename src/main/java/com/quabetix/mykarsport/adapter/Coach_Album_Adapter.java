/*
 * Shows an album grid with one extra cell after the photos that serves as the upload placeholder.
 * Each photo cell shows either a remote thumbnail or a bitmap loaded from a local path, plus a
 * delete mark driven by setDetele. When setCert is on, a photo cell also shows a status badge
 * picked from the image's status. Cells are recycled through a Holder in the view tag.
 */
package com.quabetix.mykarsport.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.quabetix.BeeFramework.view.WebImageView;
import com.quabetix.mykarsport.R;
import com.quabetix.mykarsport.Utils.photo.PhotoUtils;
import com.quabetix.mykarsport.protocol.IMAGE;

import java.util.ArrayList;

public class Coach_Album_Adapter extends BaseAdapter {

	private Context context;
	private ArrayList<IMAGE> albums;
	private PhotoUtils photoUtils;
	private LayoutInflater infalter;
	private boolean isDelete;
	private boolean isCert;

	public Coach_Album_Adapter(Context context, ArrayList<IMAGE> albums,
			PhotoUtils photoUtils) {
		this.context = context;
		this.albums = albums;
		this.photoUtils = photoUtils;
		this.infalter = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// One more than the photo count for the trailing placeholder; for example, 3 photos give 4
		// cells with the placeholder at position 3. An empty album still shows the placeholder.
		return albums.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		// Returns no item, and getItemId returns 0, so callers index albums directly and must
		// treat position albums.size() as the placeholder.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	class Holder {
		WebImageView img;
		ImageView imgXX;
		ImageView img_cert_status;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			convertView = infalter.inflate(R.layout.sxk_coach_album_item, null);
			holder = new Holder();
			holder.img = (WebImageView) convertView
					.findViewById(R.id.album_item);
			holder.img.setScaleType(ImageView.ScaleType.CENTER_CROP);
			holder.img.setEnabled(false);
			holder.imgXX = (ImageView) convertView
					.findViewById(R.id.album_item_xx);
			holder.img_cert_status = (ImageView)convertView.findViewById(R.id.img_cert_status);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// The placeholder hides both overlays so a recycled photo cell does not carry its delete
		// mark or badge over.
		if (position == albums.size()) {
			holder.img.setImageResource(R.drawable.uploadimg_bg);
			holder.imgXX.setVisibility(View.GONE);
			holder.img_cert_status.setVisibility(View.GONE);
		} else {
			//网络图片
			if (!albums.get(position).isLocalImge) {
				holder.img.setImageWithURL(context, albums.get(position).img_thumb,R.drawable.sxk_item_avatar_default);
				holder.imgXX.setVisibility(isDelete ? View.VISIBLE : View.GONE);
				if(isCert){
					// Status 1 shows the sxk_cert_process badge, status 3 shows the sxk_cert_false
					// badge, and any other value hides it.
					if(albums.get(position).status == 1){
						holder.img_cert_status.setVisibility(View.VISIBLE);
						holder.img_cert_status.setBackgroundResource(R.drawable.sxk_cert_process);
					}else if(albums.get(position).status == 3){
						holder.img_cert_status.setVisibility(View.VISIBLE);
						holder.img_cert_status.setBackgroundResource(R.drawable.sxk_cert_false);
					}else{
						holder.img_cert_status.setVisibility(View.GONE);
					}
				}
			} else {
				// Local images are decoded from localPath by photoUtils, which is passed the
				// coach_photo_grid_itemh dimension id.
				holder.img.setImageBitmap(photoUtils.getFileBitMap(
						albums.get(position).localPath,
						R.dimen.coach_photo_grid_itemh));
				holder.imgXX.setVisibility(isDelete ? View.VISIBLE : View.GONE);
				if(isCert){
					if(albums.get(position).status == 1){
						holder.img_cert_status.setVisibility(View.VISIBLE);
						holder.img_cert_status.setBackgroundResource(R.drawable.sxk_cert_process);
					}else if(albums.get(position).status == 3){
						holder.img_cert_status.setVisibility(View.VISIBLE);
						holder.img_cert_status.setBackgroundResource(R.drawable.sxk_cert_false);
					}else{
						holder.img_cert_status.setVisibility(View.GONE);
					}
				}
			}
		}
		return convertView;
	}

	public void setDetele(boolean isDel) {
		this.isDelete = isDel;
	}

	/**
	 * Neither setter redraws; the flags take effect on the next bind.
	 */
	public void setCert(boolean isCer) {
		this.isCert = isCer;
	}
}
