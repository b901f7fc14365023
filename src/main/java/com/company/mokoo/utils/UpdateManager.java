package com.company.mokoo.utils;

import java.io.File;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.company.mokoo.http.HttpUtil;
import com.loopj.android.http.FileAsyncHttpResponseHandler;

/**
 * Offers a new version of the app. Accepting downloads the package from the url into the app's
 * external files folder under a progress dialog, then hands it to the installer.
 */
public class UpdateManager {
	private Context mContext;
	private String apkUrl;
	private ProgressDialog downloadDialog;

	/**
	 * level is the server's update_level; the caller only builds this when an update exists.
	 */
	public UpdateManager(Context context, String url, String level) {
		this.mContext = context;
		this.apkUrl = url;
	}

	public void checkUpdateInfo() {
		// Nothing is downloaded until the user taps 下载. 以后再说 only closes the dialog.
		new AlertDialog.Builder(mContext).setTitle("软件版本更新")
				.setMessage("有最新的软件包，是否下载更新？")
				.setPositiveButton("下载", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						downloadApk();
					}
				}).setNegativeButton("以后再说", null).show();
	}

	private void downloadApk() {
		downloadDialog = new ProgressDialog(mContext);
		downloadDialog.setTitle("正在下载");
		downloadDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		downloadDialog.setMax(100);
		// Not cancelable, so the dialog stays up until the download succeeds or fails.
		downloadDialog.setCancelable(false);
		downloadDialog.show();
		// The file name is fixed, so each download replaces the previous package.
		File apk = new File(mContext.getExternalFilesDir(null), "mokoo.apk");
		HttpUtil.geturl(apkUrl, null, new FileAsyncHttpResponseHandler(apk) {
			@Override
			public void onProgress(int bytesWritten, int totalSize) {
				// A response with no known length gives totalSize <= 0, and the bar then stays
				// where it is.
				if (totalSize > 0) {
					// Long arithmetic keeps bytesWritten * 100 from overflowing int. For example,
					// 30,000,000 * 100 is past the int range.
					downloadDialog.setProgress((int) (bytesWritten * 100L / totalSize));
				}
			}

			@Override
			public void onSuccess(File file) {
				downloadDialog.dismiss();
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.fromFile(file),
						"application/vnd.android.package-archive");
				// Required because mContext may not be an Activity.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mContext.startActivity(intent);
			}

			@Override
			public void onFailure(Throwable e, File file) {
				downloadDialog.dismiss();
				ToastUtil.ToastMsgShort(mContext, "下载失败");
			}
		});
	}
}
