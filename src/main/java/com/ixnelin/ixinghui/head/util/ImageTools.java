/*
 * Saves bitmaps to external storage as PNG files and decodes image files at a reduced size. Both
 * save overloads do nothing unless external storage is mounted, and they delete the target file if
 * writing throws. convertToBitmap reads only the image bounds first. It then picks an integer
 * sample size from the larger of the width and height ratios before doing the real decode.
 */
package com.ixnelin.ixinghui.head.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;

/** 
* 功能：图片工具类
*/
public final class ImageTools {
	/**
	 * 保存图片
	 * 
	 * @param photoBitmap
	 * @param path
	 * @param photoName
	 */
	public static void savePhotoToSDCard(Bitmap photoBitmap, String path,
			String photoName) {
		if (checkSDCardAvailable()) {
			File photoFile = new File(path, photoName); // 在指定路径下创建文件
			FileOutputStream fileOutputStream = null;
			try {
				fileOutputStream = new FileOutputStream(photoFile);
				if (photoBitmap != null) {
					// PNG is lossless, so the quality argument of 100 does not change the output.
					if (photoBitmap.compress(Bitmap.CompressFormat.PNG, 100,
							fileOutputStream)) {
						fileOutputStream.flush();
					}
				}
			} catch (Exception e) {
				// The stream is opened before compressing, so a failure can leave a partial file
				// on disk. Deleting it here keeps that file from being read later.
				photoFile.delete();
				e.printStackTrace();
			} finally {
				try {
					fileOutputStream.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}
	}

	/**
	 * Same as the overload above, but path is the full file path rather than a directory plus a
	 * file name.
	 */
	public static void savePhotoToSDCard(Bitmap photoBitmap, String path) {
		if (checkSDCardAvailable()) {
			File photoFile = new File(path);
			FileOutputStream fileOutputStream = null;
			try {
				fileOutputStream = new FileOutputStream(photoFile);
				if (photoBitmap != null) {
					if (photoBitmap.compress(Bitmap.CompressFormat.PNG, 100,
							fileOutputStream)) {
						fileOutputStream.flush();
					}
				}
			} catch (Exception e) {
				photoFile.delete();
				e.printStackTrace();
			} finally {
				try {
					fileOutputStream.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}
	}

	/**
	 * 检查是否安装SD卡
	 */
	public static boolean checkSDCardAvailable() {
		// True only for the exact MEDIA_MOUNTED state, so storage that is mounted read-only counts
		// as unavailable.
		return android.os.Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED);
	}
	
	/**
	 * 通过文件路径生成图片文件
	 * @param path
	 * @param w
	 * @param h
	 */
	public static final Bitmap convertToBitmap(String path, int w, int h) {
		BitmapFactory.Options opts = null;  
		Bitmap outBitmap = null;;
		try {
			opts = new BitmapFactory.Options();  
			// 设置为ture只获取图片大小  
			opts.inJustDecodeBounds = true;  
			opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
			// 返回为空  
			BitmapFactory.decodeFile(path, opts);  
			int width = opts.outWidth;  
			int height = opts.outHeight;  
			float scaleWidth = 0.f, scaleHeight = 0.f;  
			// When the image already fits inside w by h, both scales stay 0. The platform then
			// treats a sample size of 0 as 1, which gives a full-size decode.
			if (width > w || height > h) { 
				// 缩放  
				scaleWidth = ((float) width) / w;  
				scaleHeight = ((float) height) / h;
			}  
			opts.inJustDecodeBounds = false;  
			float scale = Math.max(scaleWidth, scaleHeight);  
			// The cast truncates the ratio. For example, a 4000x3000 file with w=800 and h=600
			// gives scales 5.0 and 5.0, so inSampleSize is 5. A 1000x500 file with the same limits
			// gives 1.25, which truncates to 1, so there is no reduction.
			opts.inSampleSize = (int) (scale);  
			Bitmap decoded = BitmapFactory.decodeFile(path, opts);
			// If the file can't be decoded, decoded is null and this call throws. The catch then
			// leaves outBitmap null, so the method returns null.
			outBitmap = Bitmap.createBitmap(decoded, 0, 0, decoded.getWidth(), decoded.getHeight(), null, true);  
			if (outBitmap == null) {
				return null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return outBitmap;
	}
}
