/*
 * Shows a list of IMAGE entries as a full-screen, swipeable pager of web images with a page
 * indicator, inside the BasePopView window. The pager, adapter and page list are created in
 * initPopView, which runs during the superclass constructor. initImages then fills the list, and
 * addImage and removeImg notify the indicator and adapter after each change. Tapping any page
 * dismisses the window.
 */
package com.quabetix.mykarsport.PopUpWindow;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.viewpagerindicator.PageIndicator;
import com.quabetix.BeeFramework.view.WebImageCache;
import com.quabetix.BeeFramework.view.WebImageView;
import com.quabetix.mykarsport.R;
import com.quabetix.mykarsport.adapter.Bee_PageAdapter;
import com.quabetix.mykarsport.protocol.IMAGE;

import java.util.ArrayList;

public class AblumsPopView extends BasePopView {

	private ViewPager photoViewPager;

	/**
	 * Pages shown by the pager, one inflated view per image in image order.
	 */
	private ArrayList<View> photoListView;
	private Bee_PageAdapter photoPageAdapter;

	private PageIndicator mIndicator;

	private ArrayList<IMAGE> images;

	public AblumsPopView(Activity activity) {
		super(activity);
	}

	/**
	 * Replaces the stored images and rebuilds the pages. A null or empty list leaves the existing
	 * pages in place.
	 */
	public void initImages(ArrayList<IMAGE> images) {
		this.images = images;
		addBannerView();
	}

	/**
	 * pos indexes photoListView. The pager already exists here because the constructor always runs
	 * initPopView.
	 */
	public void setPosition(int pos) {
		photoViewPager.setCurrentItem(pos);
	}

	@Override
	protected View initPopView(LayoutInflater infalter) {
		// Built here, not in a field initializer, because this method runs inside the superclass
		// constructor. A subclass field initializer would run afterwards and overwrite the value.
		photoListView = new ArrayList<View>();
		photoPageAdapter = new Bee_PageAdapter(photoListView);
		
		View popView = infalter.inflate(R.layout.sxk_full_screen_pager, null);

		photoViewPager = (ViewPager) popView.findViewById(R.id.fullscreen_viewpager);
		photoViewPager.setAdapter(photoPageAdapter);

		mIndicator = (PageIndicator) popView.findViewById(R.id.indicator);
		mIndicator.setViewPager(photoViewPager);
		
		return popView;
	}

	public void addBannerView() {
		if (images != null && images.size() > 0) {
			// Clearing first keeps a repeated call from adding a second copy of every image.
			photoListView.clear();
			for (int i = 0; i < images.size(); i++) {
				addImage(images.get(i));
			}
		}
	}

	// 删除某一张图
	public void removeImg(int i) {
		// An index of -1, or one at or past the end, leaves the list unchanged, but both
		// notifications still run.
		if (i != -1 && this.photoListView.size() > i) {
			this.photoListView.remove(i);
		}
		mIndicator.notifyDataSetChanged();
		photoPageAdapter.notifyDataSetChanged();
	}
	

	public void addImage(IMAGE img) {
		View imgview = infalter.inflate(R.layout.pager_imageview, null);
		WebImageView imageView = (WebImageView) imgview.findViewById(R.id.img_pager);
		imageView.setEnabled(false);
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		imageView.setImageQuality(WebImageCache.ImageQuality.ImageQualityHight);
		// mactivity and infalter come from BasePopView and are set before initPopView is called.
		imageView.setImageWithURL(mactivity, img.img_url);
		photoListView.add(imgview);
		// Each page gets its own listener, so a tap on an image closes the window just as a tap on
		// the background does.
		imgview.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		mIndicator.notifyDataSetChanged();
		photoPageAdapter.notifyDataSetChanged();
	}
}
