/*
 * Collects an ID name and number plus two photos (the ID front and a hand-held shot) and uploads
 * them for identity verification. Picked or captured images come back through onActivityResult.
 * showImages previews each one in the slot chosen by type and stores its path in filepaths.
 * onClick checks all four items before HttpDoCertification posts them. The isrz extra read in
 * loadContentView must exist before initView, which may mark the screen finished and show the info
 * panel. Leaving by the title-bar back icon or the back key asks for confirmation only when
 * something was entered and the screen is not finished.
 */
package com.company.mokoo.activity;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.company.mokoo.R;
import com.company.mokoo.http.HttpUtil;
import com.company.mokoo.popwindow.ActionSheet;
import com.company.mokoo.utils.FileUtils;
import com.company.mokoo.utils.ImageUntil;
import com.company.mokoo.utils.MyAsyncHttpResponseHandler;
import com.company.mokoo.utils.PhotoUtils;
import com.company.mokoo.utils.SharePreferenceUtil;
import com.company.mokoo.utils.StringUtils;
import com.company.mokoo.utils.ToastUtil;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class CertificationActivity extends BaseActivity implements
		ActionSheet.ActionSheetListener {
	private EditText edtName, edtNumber;
	/**
	 * Value of the isrz intent extra, compared in initView with "0", "1" and "2"; a missing bundle
	 * or value throws in loadContentView or initView.
	 */
	private String isrz;
	private ImageView imgSf1, imgHandSf1;
	private Button btnSure;
	/**
	 * Which preview slot the next image fills: 0 for imgSf1, 1 for imgHandSf1. It is set in
	 * onClick just before the action sheet opens and read when the result arrives in showImages.
	 */
	private int type = 0;
	/**
	 * Two path slots indexed like type, where an empty string means no image yet. onClick,
	 * onKeyDown and showImages all rely on indexes 0 and 1 existing, which initData provides.
	 */
	private List<String> filepaths = new ArrayList<String>();
	/**
	 * When true, leaving skips the unsaved-input check; set by initView for isrz "1" or "2" and
	 * after a successful upload.
	 */
	private boolean isfinish = false;
	private LinearLayout linDoVer;
	private TextView tvInfo;
	private String name, number;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void loadContentView() {
		setContentView(R.layout.certification);
		mContext = this;
		isrz = getIntent().getExtras().getString("isrz");
	}

	@Override
	protected void initView() {
		initTitlebar("实名认证", R.drawable.top_arrow, "", -1, "");
		edtName = (EditText) findViewById(R.id.edtName);
		edtNumber = (EditText) findViewById(R.id.edtNumber);
		imgSf1 = (ImageView) findViewById(R.id.imgSf1);
		imgHandSf1 = (ImageView) findViewById(R.id.imgHandSf1);
		btnSure = (Button) findViewById(R.id.btnSure);
		linDoVer = (LinearLayout) findViewById(R.id.linDoVer);
		tvInfo = (TextView) findViewById(R.id.tvInfo);
		// Both "1" and "2" show linDoVer and allow leaving without confirmation, but only "1"
		// replaces tvInfo's text. "0" or any other value leaves the form as laid out.
		if (isrz.equals("1")) {
			isfinish = true;
			tvInfo.setText("您的个人认证已经通过审核，无需再认证");
			linDoVer.setVisibility(View.VISIBLE);

		} else if (isrz.equals("2")) {
			isfinish = true;
			linDoVer.setVisibility(View.VISIBLE);
		} else if (isrz.equals("0")) {

		}
	}

	@Override
	protected void initData() {
		// Index-based adds on an empty list; these two placeholders make the later get(0/1) and
		// set(0/1) calls valid.
		filepaths.add(0, "");
		filepaths.add(1, "");
	}

	@Override
	protected void setListener() {
		imgSf1.setOnClickListener(this);
		imgHandSf1.setOnClickListener(this);
		btnSure.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnSure:

			// Checks run in order and stop at the first missing item, so each tap shows at most
			// one toast.
			name = edtName.getText().toString().trim();
			number = edtNumber.getText().toString().trim();
			if (StringUtils.isEmpty(name)) {
				ToastUtil.ToastMsgShort(mContext, "请输入身份证姓名");
			} else if (StringUtils.isEmpty(number)) {
				ToastUtil.ToastMsgShort(mContext, "请输入身份证号码");
			} else if (StringUtils.isEmpty(filepaths.get(0))) {
				ToastUtil.ToastMsgShort(mContext, "请上传身份证正面照");
			} else if (StringUtils.isEmpty(filepaths.get(1))) {
				ToastUtil.ToastMsgShort(mContext, "请上传手持身份证正面照");
			} else {

				// Accepts 15 or 18 characters that are all digits except the last, which may also
				// be a letter; 17 digits followed by X passes, while 16 characters fails both
				// alternatives.
				Pattern myPattern = Pattern
						.compile("(\\d{14}[0-9a-zA-Z])|(\\d{17}[0-9a-zA-Z])");
				Matcher myMatcher = myPattern.matcher(number);
				if (!myMatcher.matches()) {
					ToastUtil.ToastMsgShort(mContext, "身份证号码位数不对");
				} else {
					HttpDoCertification();
				}

			}

			break;
		case R.id.imgSf1:
			type = 0;
			showActionSheet();
			break;
		case R.id.imgHandSf1:
			type = 1;
			showActionSheet();
			break;
		// Same exit rule as onKeyDown: a finished screen closes at once, otherwise the form
		// contents decide.
		case R.id.imgLeft:// 退出
			if (isfinish) {
				finish();
			} else {
				name = edtName.getText().toString().trim();
				number = edtNumber.getText().toString().trim();
				// Only a completely blank form closes directly; any typed text or chosen photo
				// opens the confirmation dialog from getLabel.
				if (StringUtils.isEmpty(name) && StringUtils.isEmpty(number)
						&& StringUtils.isEmpty(filepaths.get(0))
						&& StringUtils.isEmpty(filepaths.get(1))) {
					finish();
				} else {
					getLabel();
				}

			}
			break;
		}
	}

	/**
	 * Sends user id, name, number and both images as multipart files imgs[0] and imgs[1], relying
	 * on onClick having filled name, number and both paths. The loading indicator closes in
	 * onFinish after the response, or in the catch when building the request throws, such as
	 * RequestParams.put rejecting a file that does not exist.
	 */
	public void HttpDoCertification() {
		OpenPublicLoading();
		try {
			RequestParams params = new RequestParams();
			params.put("user_id", SharePreferenceUtil.getUserId());
			params.put("name", name);
			params.put("number", number);
			for (int i = 0; i < filepaths.size(); i++) {
				File file = new File(filepaths.get(i));
				params.put("imgs[" + i + "]", file);
			}
			HttpUtil.post("/UserApi/verify/", params,
					new MyAsyncHttpResponseHandler() {

						@Override
						public void onMySuccess(JSONObject jsonObj) {
							System.out
									.println("UserApi_verify=" + jsonObj.toString());
							try {
								// Only status "1" counts as success: it stores isrz as "2" in
								// preferences and closes the screen. Any other status only shows
								// the server's info text and keeps the form for another try.
								if (jsonObj.getString("status").toString()
										.equals("1")) {
									ToastUtil.ToastMsgLong(mContext, jsonObj
											.get("info").toString());
									linDoVer.setVisibility(View.VISIBLE);
									isfinish = true;
									SharePreferenceUtil.setParam("isrz", "2");
									finish();
								} else {
									ToastUtil.ToastMsgLong(mContext, jsonObj
											.get("info").toString());
								}

							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onFinish() {
							ClosePublicLoading();
							super.onFinish();
						}
					});
		} catch (Exception e) {
			ClosePublicLoading();
			e.printStackTrace();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// data为空代表取消
		super.onActivityResult(requestCode, resultCode, data);

		// Request code 0 returns a content Uri, 1 means the camera wrote to mCameraImagePath, and
		// 2 and 3 return a file path in the path extra. Every successful branch ends in
		// showImages, which uses type to pick the slot.
		switch (requestCode) {
		case 0:
			if (data != null && resultCode == RESULT_OK) {
				if (data.getData() == null)
					return;
				if (!FileUtils.isSdcardExist()) {
					ToastUtil.ToastMsgShort(mContext, "SD卡不可用,请检查");
					return;
				}
				Uri uri = data.getData();
				String[] proj = { "_data" };
				// Resolves the returned Uri to a file path through the _data column; a null cursor
				// or an empty result leaves the slot unchanged.
				Cursor cursor = managedQuery(uri, proj, null, null, null);
				if (cursor == null) {
					return;
				}
				int column_index = cursor
						.getColumnIndexOrThrow("_data");
				// 通过这里得到接取到的图片的路径
				if (cursor.getCount() > 0 && cursor.moveToFirst()) {
					// 转化成绝对路径
					String path = cursor.getString(column_index);
					ImageUntil.getSmallBitmap(path, 400, 400);
					showImages(path);
				}
			}
			break;
		case 1:
			// The captured file is compressed and saved, and the saved path replaces
			// mCameraImagePath before the preview. The field is then cleared whether or not
			// capture succeeded, so a later result cannot reuse it.
			if (resultCode == RESULT_OK && mCameraImagePath != null) {

				DisplayMetrics metric = new DisplayMetrics();
				mCameraImagePath = PhotoUtils.savePhotoToSDCard(PhotoUtils
						.CompressionPhoto(metric.widthPixels, mCameraImagePath,
								2));
				showImages(mCameraImagePath);
			}
			mCameraImagePath = null;
			break;

		case 2:
			if (resultCode == RESULT_OK) {
				String path = data.getStringExtra("path");
				if (path != null) {
					showImages(path);
				}
			}
			break;
		case 3:
			if (resultCode == RESULT_OK) {
				String path = data.getStringExtra("path");
				if (path != null) {
					showImages(path);
				}
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Loads a downsampled bitmap bounded by 400x400 and stretches it to exactly 540x620 without
	 * keeping aspect ratio; a 300x400 bitmap scales by 1.8 across and 1.55 down. filepaths
	 * receives the original file path, not the scaled bitmap, for upload. A null bitmap leaves
	 * both the preview and the path untouched.
	 */
	public void showImages(String fp) {
		Bitmap bp = ImageUntil.getSmallBitmap(fp, 400, 400);
		if (bp == null)
			return;
		int width = bp.getWidth();
		int height = bp.getHeight();
		int newWidth = 540;
		int newHeight = 620;
		// 计算缩放比例
		float scaleWidth = ((float) newWidth) / width;
		float scaleHeight = ((float) newHeight) / height;
		// 取得想要缩放的matrix参数
		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);
		// 得到新的图片
		Bitmap newbm = Bitmap.createBitmap(bp, 0, 0, width, height, matrix,
				true);// 创建新的图片

		if (bp != null) {
			// A type other than 0 or 1 builds the bitmap but stores nothing.
			switch (type) {
			case 0:
				imgSf1.setImageBitmap(newbm);
				filepaths.set(0, fp);
				break;
			case 1:
				imgHandSf1.setImageBitmap(newbm);
				filepaths.set(1, fp);
				break;
			}

		}
	}

	/**
	 * Shows the quit-confirmation dialog sized from ScreenWidth as 5/6 wide by 1/6 tall, dividing
	 * first in integers, so a 720 px width gives 600 by 120. Confirm closes both the dialog and
	 * the screen; the other button closes only the dialog.
	 */
	public void getLabel() {
		dialog = new Dialog(mContext, R.style.MyDialogGrid);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setContentView(R.layout.comment_dialog);
		dialog.show();
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				ScreenWidth / 6 * 5, ScreenWidth / 6 * 1);
		LinearLayout lin = (LinearLayout) dialog.findViewById(R.id.lin);
		lin.setLayoutParams(params);
		TextView tv_dis = (TextView) dialog.findViewById(R.id.tv_dis);
		TextView tv_sure = (TextView) dialog.findViewById(R.id.tv_sure);
		TextView tvTitle = (TextView) dialog.findViewById(R.id.tvTitle);
		tvTitle.setText("确定要退出实名认证？");
		tv_sure.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				finish();
			}
		});
		tv_dis.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	/**
	 * Consumes the back key on press-down and applies the same exit rule as the title-bar back
	 * icon; other keys get default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			name = edtName.getText().toString().trim();
			number = edtNumber.getText().toString().trim();
			if (isfinish) {
				finish();
			} else {
				if (StringUtils.isEmpty(name) && StringUtils.isEmpty(number)
						&& StringUtils.isEmpty(filepaths.get(0))
						&& StringUtils.isEmpty(filepaths.get(1))) {
					finish();
				} else {
					getLabel();
				}

			}
			return true;
		}
		return super.onKeyDown(keyCode, event);

	}
}
