/*
 * Builds a camera capture intent that writes the photo to a new timestamped JPEG, and remembers
 * that file so its path can be fetched afterwards. createCaptureIntent and startCapture each pick
 * a directory and build the file name. Each then exposes the file through a FileProvider URI,
 * grants every matching camera activity read and write access, and sets the URI as the output
 * target. The single shared instance keeps only the most recent file in imageFile. getImagePath
 * must therefore be called after the capture returns and before another capture starts, or it
 * reports the newer file.
 */
package com.cylavik.im.baselib.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 摆弄摄影头的工具类， 使用单例模式
 *
 */
public class CameraTransform {
	/**
	 * Overwritten on each call where a camera activity resolves, and left unchanged when none
	 * does.
	 */
	private File imageFile; // 拍摄照片保存的文件
	/**
	 * 通知系统相册扫描文件并插入媒体库
	 */
	private void scanFile(Context context, File file) {
		Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		Uri contentUri = Uri.fromFile(file);
		scanIntent.setData(contentUri);
		context.sendBroadcast(scanIntent);
	}
	
	private static class Holder {
		private static final CameraTransform instance = new CameraTransform();
	}
	public static CameraTransform getInstance() {
		return Holder.instance;
	}
	
	/**
	 * 在图片文件夹中创建一个带时间戳的图片文件
	 */
	public File createImageFile(File storageDir, String prefix, String suffix) {
		if (!(storageDir.exists() && storageDir.isDirectory())) {
			storageDir.mkdirs();
		}
		// Only a path is built here, not the file itself; the name is prefix + yyyyMMdd_HHmmss +
		// suffix, so two calls within the same second produce the same name.
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss",
				Locale.CHINA).format(new Date(System.currentTimeMillis()));
		String imageFileName = prefix + timeStamp + suffix;
		return new File(storageDir, imageFileName);
	}

	public Intent createCaptureIntent(Context context) {
		Intent caputureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		caputureIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		caputureIntent.resolveActivity(context.getPackageManager());

		// With no activity for the camera action, the intent is returned without an output URI and
		// imageFile keeps its previous value.
		if (caputureIntent.resolveActivity(context.getPackageManager()) != null) {
			File photoFile = null;
			// Directory order: the app's external files dir under guagua/DCIM/camera, else public
			// DCIM/camera when that dir is null, else the data directory when external storage is
			// not mounted.
			if (com.cylavik.im.image.util.Utils.isExternalStorageMounted()) {
				File f = context.getExternalFilesDir("");
				if(f != null){
					photoFile = new File(f.getAbsolutePath()+"/guagua/DCIM/camera/");
				}
				else {
					photoFile = new File(Environment.getExternalStorageDirectory(), "/DCIM/camera/");
				}
			} else {
				photoFile = Environment.getDataDirectory();
			}
			imageFile = createImageFile(photoFile, "IMG_", ".jpg");
			if (imageFile != null) {
				// The authority is the package name plus .provider; getUriForFile throws
				// IllegalArgumentException if the file lies outside that provider's configured
				// paths.
				Uri photoUri = FileProvider.getUriForFile(context, context.getPackageName()+".provider", imageFile);
				List<ResolveInfo> resInfoList = context
				.getPackageManager().queryIntentActivities(caputureIntent,
						PackageManager.MATCH_DEFAULT_ONLY);
				// Each package that can handle the intent gets write access, so the camera app can
				// fill the file, and read access as well.
				for (ResolveInfo resolveInfo : resInfoList) {
					String packageName = resolveInfo.activityInfo.packageName;
					context.grantUriPermission(packageName, photoUri,
							Intent.FLAG_GRANT_WRITE_URI_PERMISSION
									| Intent.FLAG_GRANT_READ_URI_PERMISSION);
				}
				caputureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
			}
		}
		return caputureIntent;
	}

	/**
	 * 获取照片的绝对路径
	 */
	public String getImagePath(Context context) {
		// Stays empty when no capture file has been prepared yet.
		String filePath = "";
		if (imageFile != null) {
			scanFile(context, imageFile); // 通知系统扫描该文件， 把他插入媒体库
			filePath = imageFile.getAbsolutePath();
		}
		return filePath;
	}

	/**
	 * 开启摄像头来拍照
	 */
	public void startCapture(Activity activity, int requestCode) { 
		// Repeats the directory, file and permission steps of createCaptureIntent, then launches
		// the intent; if no camera app exists, the launch fails with ActivityNotFoundException,
		// which is only printed.
		Intent caputureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		caputureIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		if (caputureIntent.resolveActivity(activity.getPackageManager()) != null) {
			File photoFile = null;
			if (com.cylavik.im.image.util.Utils.isExternalStorageMounted()) {
				File f = activity.getExternalFilesDir("");
				if(f != null){
					photoFile = new File(f.getAbsolutePath()+"/guagua/DCIM/camera/");
				}
				else {
					photoFile = new File(Environment.getExternalStorageDirectory(), "/DCIM/camera/");
				}
			} else {
				photoFile = Environment.getDataDirectory();
			}
			imageFile = createImageFile(photoFile, "IMG_", ".jpg");
			if (imageFile != null) {
				Uri photoUri = FileProvider.getUriForFile(activity, activity.getPackageName()+".provider", imageFile);
				List<ResolveInfo> resInfoList = activity
				.getPackageManager().queryIntentActivities(caputureIntent,
						PackageManager.MATCH_DEFAULT_ONLY);
				for (ResolveInfo resolveInfo : resInfoList) {
					String packageName = resolveInfo.activityInfo.packageName;
					activity.grantUriPermission(packageName, photoUri,
							Intent.FLAG_GRANT_WRITE_URI_PERMISSION
									| Intent.FLAG_GRANT_READ_URI_PERMISSION);
				}
				caputureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
			}
		}
		try {
			activity.startActivityForResult(caputureIntent, requestCode);
		} catch (ActivityNotFoundException anf) {
			anf.printStackTrace();
		}
	}
	
	private CameraTransform() {}
}
