package com.quabetix.BeeFramework.view;

/**
 * How WebImageView fetches an image: scaled down to the screen width, or in full.
 */
public class WebImageCache {
	public enum ImageQuality {
		ImageQualityNormal, ImageQualityHight
	}
}
