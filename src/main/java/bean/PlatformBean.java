/*
 * Pairs a ShareSDK Platform with an int image ID; the no-argument constructor leaves plat null and
 * imageID 0 until the setters run.
 */
package bean;

import cn.sharesdk.framework.Platform;

public class PlatformBean {
	private Platform plat;
	private int imageID;
	
	public PlatformBean() {
		
	}

	public PlatformBean(Platform plat, int imageID) {
		super();
		this.plat = plat;
		this.imageID = imageID;
	}

	public Platform getPlat() {
		return plat;
	}

	public void setPlat(Platform plat) {
		this.plat = plat;
	}

	public int getImageID() {
		return imageID;
	}

	public void setImageID(int imageID) {
		this.imageID = imageID;
	}

}
