/*
 * One banner page that shows an activity's image, loaded from its act_img URL with a local
 * placeholder, cropped to fill the page. Taps on the image are switched off.
 */
package com.quabetix.mykarsport.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.quabetix.BeeFramework.view.ToastView;
import com.quabetix.BeeFramework.view.WebImageView;
import com.quabetix.mykarsport.R;
import com.quabetix.mykarsport.protocol.ACTIVITY;

//这个fragment包含的只是一个imageview
@SuppressLint("ValidFragment")
public class Index_ProjectFragment extends Fragment{
	
	public WebImageView img_activity ;
	/**
	 * Starts as an empty object, so onCreateView can still read act_img when the no-argument
	 * constructor is used.
	 */
	public ACTIVITY activity = new ACTIVITY();
	
	public Index_ProjectFragment() {
	}
	
	public Index_ProjectFragment(ACTIVITY activity) {
		this.activity = activity ;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View mainView = inflater.inflate(R.layout.sxk_index_grid, container, false);
		img_activity = (WebImageView) mainView.findViewById(R.id.index_activity);
		img_activity.setImageWithURL(getActivity(), activity.act_img, R.drawable.sxk_index_viewpaper);
		img_activity.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// Disabled, so taps fire no click, and the listener set after it is empty anyway.
		img_activity.setEnabled(false);
		img_activity.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
	
		return mainView;
	}
	
	public void showToast(String cat_name){
		// Shows the given text in a ToastView on the hosting activity.
		ToastView toastView = new ToastView(getActivity(), cat_name);
		toastView.show();
	}
}
