/*
 * Sets the default image at once, then has AQuery fetch the url with memory and file caches,
 * showing the default until the image arrives and in its place if the fetch fails; the quality set
 * beforehand decides the width fetched.
 */
package com.quabetix.BeeFramework.view;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.androidquery.AQuery;
import com.androidquery.callback.ImageOptions;

/**
 * An ImageView that shows an image from the server, with a default image until it arrives (and
 * when it can't be had), or an image file of this device.
 */
public class WebImageView extends ImageView {
	private WebImageCache.ImageQuality quality = WebImageCache.ImageQuality.ImageQualityNormal;

	public WebImageView(Context context) {
		super(context);
	}

	public WebImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setImageQuality(WebImageCache.ImageQuality quality) {
		this.quality = quality;
	}

	public void setImageWithURL(Context context, String url) {
		setImageWithURL(context, url, 0);
	}

	/**
	 * The default is set even when the url is null or empty, and in that case nothing is
	 * requested.
	 */
	public void setImageWithURL(Context context, String url, int defaultResId) {
		if (defaultResId != 0) {
			setImageResource(defaultResId);
		}
		if (url == null || url.length() == 0) {
			return;
		}
		ImageOptions options = new ImageOptions();
		options.memCache = true;
		options.fileCache = true;
		options.fallback = defaultResId;
		options.preset = defaultResId == 0 ? null : BitmapFactory.decodeResource(getResources(), defaultResId);
		// Normal quality asks for half the screen width, 540 px on a 1080 px wide screen; high
		// quality passes 0 and gets the full image.
		options.targetWidth = quality == WebImageCache.ImageQuality.ImageQualityHight ? 0 : context.getResources().getDisplayMetrics().widthPixels / 2;
		new AQuery(context).id(this).image(url, options);
	}

	/**
	 * Decodes on the calling thread; for a file it can't read, BitmapFactory gives null, which
	 * clears the image.
	 */
	public void setImageBitMap(String localPath) {
		setImageBitmap(BitmapFactory.decodeFile(localPath));
	}
}
