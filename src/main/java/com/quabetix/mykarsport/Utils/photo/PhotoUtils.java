package com.quabetix.mykarsport.Utils.photo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Photos for uploads: takes one with the camera or picks one from the gallery (for a result of
 * the given activity), keeps it as a file of the app, and compresses, crops or scales it.
 */
public class PhotoUtils {
	private static final int TAKE_PHOTO = 3021;
	private static final int PICK_PHOTO = 3022;
	private static final int MAX_SIDE = 1024;

	private final Activity activity;

	public PhotoUtils(Activity activity) {
		this.activity = activity;
	}

	public void takePhoto() {
		activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), TAKE_PHOTO);
	}

	public void pickPhoto() {
		activity.startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), PICK_PHOTO);
	}

	private File newFile(String suffix) {
		File dir = new File(activity.getCacheDir(), "photos");
		dir.mkdirs();
		return new File(dir, System.currentTimeMillis() + suffix);
	}

	/** The file of a photo taken or picked for this result; null for other results. */
	public String getImgPath(int requestCode, int resultCode, Intent data) {
		if (resultCode != Activity.RESULT_OK || data == null) {
			return null;
		}
		try {
			File file = newFile(".jpg");
			if (requestCode == TAKE_PHOTO && data.getExtras() != null && data.getExtras().get("data") instanceof Bitmap) {
				save((Bitmap) data.getExtras().get("data"), file);
			} else if (requestCode == PICK_PHOTO && data.getData() != null) {
				try (InputStream in = activity.getContentResolver().openInputStream(data.getData()); OutputStream out = new FileOutputStream(file)) {
					byte[] buf = new byte[8192];
					for (int n; (n = in.read(buf)) > 0;) {
						out.write(buf, 0, n);
					}
				}
			} else {
				return null;
			}
			return file.getPath();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/** A JPEG copy of the image at most MAX_SIDE pixels on its longer side; null for null. */
	public String commpressImg(String path) {
		if (path == null) {
			return null;
		}
		Bitmap bitmap = decode(path, MAX_SIDE);
		if (bitmap == null) {
			return null;
		}
		File file = newFile("_c.jpg");
		save(bitmap, file);
		return file.getPath();
	}

	/** For a photo taken or picked for this result, a square cut from its middle; else null. */
	public String getCropImgPath(int requestCode, int resultCode, Intent data) {
		String path = getImgPath(requestCode, resultCode, data);
		Bitmap bitmap = path == null ? null : decode(path, MAX_SIDE);
		if (bitmap == null) {
			return null;
		}
		int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
		Bitmap square = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2, (bitmap.getHeight() - side) / 2, side, side);
		File file = newFile("_crop.jpg");
		save(square, file);
		return file.getPath();
	}

	/** The image file scaled to the size of the given dimension resource. */
	public Bitmap getFileBitMap(String path, int dimenResId) {
		if (path == null) {
			return null;
		}
		int side = activity.getResources().getDimensionPixelSize(dimenResId);
		Bitmap bitmap = decode(path, side);
		return bitmap == null ? null : Bitmap.createScaledBitmap(bitmap, side, side, true);
	}

	private static Bitmap decode(String path, int maxSide) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		options.inSampleSize = 1;
		while (Math.max(options.outWidth, options.outHeight) / (options.inSampleSize * 2) >= maxSide) {
			options.inSampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}

	private static void save(Bitmap bitmap, File file) {
		try (OutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
