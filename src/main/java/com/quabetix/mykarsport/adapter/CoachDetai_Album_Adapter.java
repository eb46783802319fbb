/*
 * Shows an album grid where each cell loads an IMAGE's img_thumb from its URL and can show a
 * delete mark over it. Cells are recycled through a Holder in the view tag. The delete flag set by
 * setDetele is applied to every cell on its next bind.
 */
package com.quabetix.mykarsport.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.quabetix.BeeFramework.view.RoundImageView;
import com.quabetix.mykarsport.R;
import com.quabetix.mykarsport.Utils.photo.PhotoUtils;
import com.quabetix.mykarsport.protocol.IMAGE;

import java.util.ArrayList;

public class CoachDetai_Album_Adapter extends BaseAdapter {

	private Context context;
	private ArrayList<IMAGE> albums;
	private PhotoUtils photoUtils;
	private LayoutInflater infalter;
	private boolean isDelete;

	public CoachDetai_Album_Adapter(Context context,
			ArrayList<IMAGE> albums, PhotoUtils photoUtils) {
		this.context = context;
		this.albums = albums;
		this.photoUtils = photoUtils;
		this.infalter = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return albums.size();
	}

	/**
	 * Returns no item, and getItemId returns 0, so callers must read albums by position
	 * themselves.
	 */
	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	class Holder {
		RoundImageView img;
		ImageView imgXX;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			convertView = infalter.inflate(R.layout.sxk_coach_album_item, null);
			holder = new Holder();
			holder.img = (RoundImageView) convertView
					.findViewById(R.id.album_item);
			holder.img.setScaleType(ImageView.ScaleType.CENTER_CROP);
			holder.img.setEnabled(false);
			holder.imgXX = (ImageView) convertView
					.findViewById(R.id.album_item_xx);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		holder.img.setImageWithURL(context, albums.get(position).img_thumb);
		// Set on every bind so a recycled cell follows the current flag rather than the one it was
		// last bound with.
		holder.imgXX.setVisibility(isDelete ? View.VISIBLE : View.GONE);
		return convertView;
	}

	/**
	 * Does not redraw; the mark appears or disappears when the grid next binds its cells.
	 */
	public void setDetele(boolean isDel) {
		this.isDelete = isDel;
	}

}
