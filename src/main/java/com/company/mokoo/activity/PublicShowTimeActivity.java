/*
 * Screen for composing a photo post. The user picks or shoots photos for a grid, types a caption
 * with a 150-character counter, and can attach an address from the Baidu location client.
 * Everything is then sent as one multipart request to /ShowApi/sendshow/. Two lists work together:
 * photos holds the chosen images, and sec_photos mirrors it with one extra empty PhotoModel at the
 * end, which the adapter shows as the add tile, so a size of 1 means no photos yet. Before
 * posting, the caption, address and comma-joined photo paths are cached in ACache; initData
 * restores them as a draft, and they are removed only when the server answers status 1.
 */
package com.company.mokoo.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore.MediaColumns;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.company.mokoo.R;
import com.company.mokoo.api.ApiUtils;
import com.company.mokoo.adapter.GridViewPublicShowTimeAdapter;
import com.company.mokoo.application.MyApplication;
import com.company.mokoo.http.HttpUtil;
import com.company.mokoo.photoselect.model.PhotoModel;
import com.company.mokoo.photoselect.ui.PhotoPreviewActivity;
import com.company.mokoo.photoselect.ui.PhotoSelectorActivity;
import com.company.mokoo.utils.ACache;
import com.company.mokoo.utils.FileUtils;
import com.company.mokoo.utils.MyAsyncHttpResponseHandler;
import com.company.mokoo.utils.SharePreferenceUtil;
import com.company.mokoo.utils.StringUtils;
import com.company.mokoo.utils.ToastUtil;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PublicShowTimeActivity extends BaseActivity {
	private GridView gvPhotos;
	GridViewPublicShowTimeAdapter adapter;
	Bundle bundle_next;
	/**
	 * Real photos only; may be the list passed in extras, the list returned by the selector, or
	 * cmList when showImages finds it null.
	 */
	protected List<PhotoModel> photos;
	/**
	 * Grid data: the photos followed by one trailing placeholder with no path that the adapter
	 * draws as the add tile.
	 */
	protected List<PhotoModel> sec_photos;
	List<PhotoModel> cmList = new ArrayList<PhotoModel>();
	EditText edtInfo;
	private TextView tvNum;
	CharSequence temp;
	private int maxNum = 150;
	String title, address;
	public static final int REQUSET = 1;
	private LinearLayout LinLoaction;
	private TextView tvLovation;
	/**
	 * Last address from MyLocationLister; while empty, tapping the location row restarts location
	 * instead of opening the search screen.
	 */
	private String strLocation = "";
	/**
	 * Set only when the user taps the location row, so the permission toast appears for that
	 * request and not for every periodic fix.
	 */
	private Boolean falgLc = false;
	private LocationClient mLocationClient;
	private MyLocationLister mLocationLister;
	private String Longitude, Latitude;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
	}

	@Override
	protected void loadContentView() {
		setContentView(R.layout.public_showtime);
		init(getIntent().getExtras());
		mContext = this;
		MyApplication.getInstance().addActivity(this);
		mCache = ACache.get(mContext);
		// The Baidu SDK is initialised with the application context before InitLocation creates
		// the LocationClient.
		SDKInitializer.initialize(MyApplication.getContext());
		InitLocation();

	}

	@Override
	protected void initView() {
		// The send button starts grey and unclickable; initData enables it once at least one real
		// photo is present.
		initTitlebar("", R.drawable.close, "", -1, "发送");
		imgRight.setTextColor(getResources().getColor(R.color.light_text_color));
		imgRight.setClickable(false);
		gvPhotos = (GridView) findViewById(R.id.gv_photos_ar);
		edtInfo = (EditText) findViewById(R.id.edtInfo);
		LinLoaction = (LinearLayout) findViewById(R.id.LinLoaction);
		tvNum = (TextView) findViewById(R.id.tvNum);
		tvLovation = (TextView) findViewById(R.id.tvLovation);
		edtInfo.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
				temp = s;
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The counter only updates while the length is within maxNum, so text that grows
				// past 150 leaves the last value shown, e.g. 150/150.
				if (s.length() <= maxNum)
					tvNum.setText(s.length() + "/" + maxNum);
			}
		});

	}

	/**
	 * 初始化参数
	 * 
	 * @param extras
	 */
	protected void init(Bundle extras) {
		// Photos handed over by the previous screen arrive as a Serializable list under the key
		// photos.
		if (extras != null && extras.containsKey("photos"))
			photos = (List<PhotoModel>) extras.getSerializable("photos");

	}

	@Override
	protected void initData() {
		sec_photos = new ArrayList<PhotoModel>();
		// Copies the incoming photos and appends the add tile, so 3 incoming photos give a
		// sec_photos of size 4.
		if (this.photos != null)
			sec_photos.addAll(this.photos);
		PhotoModel pm = new PhotoModel();
		sec_photos.add(pm);
		adapter = new GridViewPublicShowTimeAdapter(mContext, sec_photos);
		gvPhotos.setAdapter(adapter);
		// 缓存文字
		if (this.mCache.getAsString("PublicShowTimeActivityuser_idtitle") != null) {
			edtInfo.setText(this.mCache.getAsString("PublicShowTimeActivityuser_idtitle"));
		}
		if (this.mCache.getAsString("PublicShowTimeActivityuser_idaddress") != null) {
			tvLovation.setText(this.mCache.getAsString("PublicShowTimeActivityuser_idaddress"));
		}
		// A cached draft replaces any photos passed in extras; a stored string a.jpg,b.jpg becomes
		// two PhotoModels, and empty segments are skipped.
		if (this.mCache.getAsString("PublicShowTimeActivityuser_idphotos") != null) {
			String photo = this.mCache.getAsString("PublicShowTimeActivityuser_idphotos");// 拿到图片地址字符串集合
			String[] paths = photo.split(",");// 拿到图片集合数组
			sec_photos.clear();// 清空
			for (int i = 0; i < paths.length; i++) {
				if (!StringUtils.isEmpty(paths[i])) {
					PhotoModel ph = new PhotoModel();
					ph.setOriginalPath(paths[i]);
					sec_photos.add(ph);
				}
			}
			// photos holds the restored photos alone; only sec_photos gets the add-tile
			// placeholder added next.
			this.photos = new ArrayList<PhotoModel>(sec_photos);
			System.out.println("photos1=" + this.photos.size()
					+ "***************");
			System.out.println("sec_photos=" + sec_photos.size()
					+ "***************");
			PhotoModel ph = new PhotoModel();
			sec_photos.add(ph);
			System.out.println("photos2=" + this.photos.size()
					+ "***************");
			adapter = new GridViewPublicShowTimeAdapter(mContext, sec_photos);
			gvPhotos.setAdapter(adapter);
			imgRight.setTextColor(getResources().getColor(R.color.textcolor));
			imgRight.setClickable(true);

		}
		// Size above 1 means at least one real photo besides the add tile, the same test onClick
		// uses before sending.
		if (sec_photos.size() > 1) {
			imgRight.setTextColor(getResources().getColor(R.color.textcolor));
			imgRight.setClickable(true);
		} else {
			imgRight.setTextColor(getResources().getColor(
					R.color.light_text_color));
			imgRight.setClickable(false);
		}

	}

	@Override
	protected void setListener() {
		LinLoaction.setOnClickListener(this);
		gvPhotos.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// The bundle is kept in bundle_next because ForPhotoSelector later opens the
				// selector with the bundle from the last grid tap.
				bundle_next = new Bundle();
				bundle_next.putSerializable("photos",
						(Serializable) photos);
				bundle_next.putString("type", "1");
				bundle_next.putInt("position", position);// 点击的位置
				/** 先删除数组中路径为空的选项 */

				if (photos != null) {

					for (int i = 0; i < photos.size(); i++) {
						System.out.println("photos="
								+ photos.get(i).getOriginalPath());
						if (StringUtils.isEmpty(photos.get(i).getOriginalPath()))
							photos.remove(i);

					}
				}
				// The last grid position is always the add tile; with two photos, position 2 sets
				// CamType to 2 and opens the action sheet, while positions 0 and 1 open the
				// preview.
				if (position == sec_photos.size() - 1) {
					CamType = 2;
					showActionSheet();
				} else {
					Intent intent = new Intent(mContext,
							PhotoPreviewActivity.class);
					intent.putExtras(bundle_next);
					intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
					// The preview answers with request code REQUSET, handled in onActivityResult.
					startActivityForResult(intent, REQUSET);
					overridePendingTransition(R.anim.push_right_in,
							R.anim.push_right_out);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgLeft:
			// An empty caption with only the add tile counts as nothing to lose, so the cached
			// location search entry is cleared and the screen closes without asking.
			if (edtInfo.getText().toString().trim().length() == 0
					&& sec_photos.size() == 1) {
				mCache.remove("BaiduLocationSearchActivity" + "baidu");
				finish();
			} else {
				getLabel();
			}
			break;
		case R.id.imgRight:
			title = edtInfo.getText().toString();
			// Both placeholder labels are stripped, so a row still showing its default text sends
			// an empty address.
			address = tvLovation.getText().toString().replace("所在位置", "");
			address = address.replace("不显示位置", "");
			if (sec_photos.size() == 1) {
				ToastUtil.ToastMsgShort(mContext, "发点美照吧");
			} else {
				HttpDoPublic();
				// The button is disabled right after posting so a second tap cannot send the same
				// post twice; without a login nothing was sent, so it stays usable.
				imgRight.setClickable(SharePreferenceUtil.getUserId() == null);
			}

			break;
		case R.id.LinLoaction:
			// Without a fix yet, location is restarted and falgLc is set so a fix without an
			// address shows the permission toast; otherwise the search screen gets the address and
			// coordinates and returns with request code 100.
			if (strLocation.trim().length() == 0) {
				falgLc = true;
				InitLocation();
			} else {
				Intent intent = new Intent(mContext,
						BaiduLocationSearchActivity.class);
				Bundle bundel = new Bundle();
				bundel.putString("location", strLocation);
				bundel.putString("Latitude", Latitude);
				bundel.putString("Longitude", Longitude);
				intent.putExtras(bundel);
				intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				startActivityForResult(intent, 100);
			}
			break;
		}

	}

	@Override
	protected void ForPhotoSelector() {
		// Relies on bundle_next from a prior grid tap; the selector returns resultCode
		// PHOTO_SELECT with request code REQUSET.
		Intent intent = new Intent(mContext, PhotoSelectorActivity.class);
		intent.putExtras(bundle_next);
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		startActivityForResult(intent, REQUSET);
		super.ForPhotoSelector();
	}

	@Override
	@SuppressWarnings("static-access")
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.i("123", "111111111111111111111111111");

		try {
			Log.i("123", "2222222222222222222222222222");
			// Result of the location search: choosing not to show a location resets the row to its
			// default label; a missing intent or PLACE extra throws and is caught here.
			if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
				if (data.getStringExtra("PLACE").equals("不显示位置")) {
					tvLovation.setText("所在位置");

				} else {
					tvLovation.setText(data.getStringExtra("PLACE"));
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The selector returns the complete new selection, so both lists are rebuilt from it
		// rather than appended to, and the add tile is re-added last.
		if (resultCode == ApiUtils.PHOTO_SELECT && requestCode == REQUSET) {
			System.out.println("ApiUtils.PHOTO_SELECT=9000");
			photos = (List<PhotoModel>) data.getExtras().getSerializable(
					"photos");

			sec_photos.clear();
			if (this.photos != null) {
				sec_photos.addAll(photos);
			}
			for (int i = 0; i < photos.size(); i++) {
				System.out.println("photos.get(i).getOriginalPath()="
						+ photos.get(i).getOriginalPath());
			}
			System.out
					.println("sec_photos=" + sec_photos.size()
							+ "***************");
			PhotoModel pm = new PhotoModel();
			sec_photos.add(pm);
			adapter = new GridViewPublicShowTimeAdapter(mContext, sec_photos);
			gvPhotos.setAdapter(adapter);
			Log.i("123", "sec_photos.size()  " + sec_photos.size());
			if (sec_photos.size() > 0) {
				imgRight.setTextColor(getResources().getColor(
						R.color.textcolor));
				imgRight.setClickable(true);
			} else {
				imgRight.setTextColor(getResources().getColor(
						R.color.light_text_color));
				imgRight.setClickable(false);
			}
		}
		switch (requestCode) {
		// Gallery pick: the content Uri is resolved to a file path through the MediaColumns.DATA
		// column, and nothing is added while the SD card is unavailable.
		case 0:

			if (data != null && resultCode == Activity.RESULT_OK) {
				Log.i("123", "333333333333333333333333333333333");
				if (data.getData() != null) {
					if (!FileUtils.isSdcardExist()) {
						ToastUtil.ToastMsgShort(PublicShowTimeActivity.this,
								"SD卡不可用,请检查");
						return;
					}
					Uri uri = data.getData();
					String[] proj = { MediaColumns.DATA };
					Cursor cursor = managedQuery(uri, proj, null, null, null);
					if (null != cursor) {
						int column_index = cursor
								.getColumnIndexOrThrow(MediaColumns.DATA);

						if (cursor.getCount() > 0 && cursor.moveToFirst()) {
							String path = cursor.getString(column_index);
							showImages(path);

						}
					}
				}
			}

			break;
		// REQUSET is also 1, so preview and selector results reach this case too; they add an
		// image only when resultCode is RESULT_OK and a camera path is pending.
		case 1:
			if (resultCode == Activity.RESULT_OK
					&& mCameraImagePath != null) {
				Log.i("123", "4444444444444444444444444444444444");
				if (sec_photos.size() > 0) {
					imgRight.setTextColor(getResources().getColor(
							R.color.textcolor));
					imgRight.setClickable(true);
				} else {
					imgRight.setTextColor(getResources().getColor(
							R.color.light_text_color));
					imgRight.setClickable(false);
				}
				showImages(this.mCameraImagePath);
			}
			// The pending camera path is cleared after every result in this case so a later result
			// cannot add the same file again.
			this.mCameraImagePath = null;

			break;
		}
	}

	/**
	 * Asks before discarding the post; confirming only finishes the screen and leaves any cached
	 * draft in ACache.
	 */
	public void getLabel() {
		dialog = new Dialog(mContext, R.style.MyDialogGrid);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setContentView(R.layout.comment_dialog);
		dialog.show();
		// The dialog row is 5/6 of the screen width wide and 1/6 high, e.g. 900 by 180 on a
		// 1080-wide screen.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				ScreenWidth / 6 * 5, ScreenWidth / 6 * 1);
		LinearLayout lin = (LinearLayout) dialog.findViewById(R.id.lin);
		lin.setLayoutParams(params);
		TextView tv_dis = (TextView) dialog.findViewById(R.id.tv_dis);
		TextView tv_sure = (TextView) dialog.findViewById(R.id.tv_sure);
		TextView tvTitle = (TextView) dialog.findViewById(R.id.tvTitle);
		tvTitle.setText("确定要退出你的秀场发布？");
		tv_sure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				finish();
			}
		});
		tv_dis.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

	}

	/**
	 * Adds one image path to both lists; in sec_photos the trailing add tile is removed first and
	 * re-added after, so [a, +] becomes [a, b, +].
	 */
	public void showImages(String fp) {
		if (fp != null) {
			PhotoModel pm = new PhotoModel();
			pm.setChecked(true);
			pm.setOriginalPath(fp);
			if (this.photos == null)
				photos = cmList;
			this.photos.add(pm);
			if (sec_photos != null && sec_photos.size() != 0)
				sec_photos.remove(sec_photos.size() - 1);// 移除最后一个加号
			sec_photos.add(pm);// 在list集合里加上一张图片
			PhotoModel pmA = new PhotoModel();
			sec_photos.add(pmA);// 在list集合的末尾加上加号图片

			adapter = new GridViewPublicShowTimeAdapter(mContext, sec_photos);
			gvPhotos.setAdapter(adapter);
		}
	}

	public void HttpDoPublic() {
		// Without a stored user id only the login screen opens and nothing is sent.
		if (SharePreferenceUtil.getUserId() == null) {
			mContext.startActivity(new Intent(mContext, LoginActivity.class));
		} else {
			try {
				RequestParams params = new RequestParams();
				params.put("user_id", SharePreferenceUtil.getUserId());// 发表人
				params.put("title", title);// 标题
				params.put("address", address);
				List<PhotoModel> pl = new ArrayList<PhotoModel>();
				String phStrs = "";
				// Each file is sent as imgs[i] with i taken from its index in photos; entries with
				// a null path are skipped, so paths a, null, c send imgs[0] and imgs[2] and cache
				// a,c.
				for (int i = 0; i < photos.size(); i++) {
					System.out
							.println("phStrs===" + photos.get(i).getOriginalPath());
					if (photos.get(i).getOriginalPath() != null) {
						File file = new File(photos.get(i).getOriginalPath());
						params.put("imgs" + "[" + i + "]", file);
						phStrs = phStrs + photos.get(i).getOriginalPath() + ",";
					}
				}
				// Drops the trailing comma; if no path was non-null the string is empty, substring
				// throws, and the outer catch skips the request.
				phStrs = phStrs.substring(0, phStrs.length() - 1);
				this.mCache.remove("PublicShowTimeActivityuser_idtitle");// 移除缓存的标题和图片
				this.mCache.remove("PublicShowTimeActivityuser_idaddress");
				this.mCache.remove("PublicShowTimeActivityuser_idphotos");

				// The draft is cached before the request so that reopening the screen after a
				// failed or rejected post restores it.
				this.mCache.put("PublicShowTimeActivityuser_idtitle", title);
				this.mCache.put("PublicShowTimeActivityuser_idaddress", address);
				this.mCache.put("PublicShowTimeActivityuser_idphotos", phStrs);
				HttpUtil.post("/ShowApi/sendshow/", params,
						new MyAsyncHttpResponseHandler() {
					@Override
					public void onStart() {
						// 通知其他页面发布的动作在执行中
						Intent intent2 = new Intent();
						intent2.setAction("publicshowtime");
						intent2.putExtra("type", "3");
						sendBroadcast(intent2);
						finish();
						super.onStart();
					}

					@Override
					public void onMySuccess(JSONObject jsonObj) {
						System.out.println("arg1=" + jsonObj.toString());
						try {
							// Status 1 means accepted: the cached draft is cleared and type 1 is
							// broadcast; any other status keeps the draft and broadcasts type 4
							// with the server message.
							if (jsonObj.getString("status").toString()
									.equals("1")) {
								ToastUtil.ToastMsgLong(mContext, jsonObj
										.get("info").toString());
								// 移除缓存的标题和图片
								mCache.remove("PublicShowTimeActivityuser_idtitle");
								mCache.remove("PublicShowTimeActivityuser_idaddress");

								mCache.remove("PublicShowTimeActivityuser_idphotos");
								Intent intent = new Intent();
								intent.setAction("publicshowtime");
								intent.putExtra("type", "1");
								sendBroadcast(intent);
							} else {
								Intent intent2 = new Intent();
								intent2.setAction("publicshowtime");
								intent2.putExtra("type", "4");
								sendBroadcast(intent2);
								ToastUtil.ToastMsgLong(mContext, jsonObj
										.get("info").toString());
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}

					@Override
					public void onFailure(Throwable error, String content) {
						// The toast uses the application instance because the activity has already
						// finished in onStart.
						ToastUtil
						.ToastMsgLong(
								MyApplication.getInstance(),
						"数据异常，程序猿正在维护中。。。"
								+ "onFailure");
						super.onFailure(error, content);
					}

					@Override
					public void onFinish() {
						super.onFinish();
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 初始化定位配置信息
	 */
	public void InitLocation() {
		try {
			// Stops the previous client before creating a new one, since each tap on the location
			// row calls this again.
			if (mLocationClient != null)
				mLocationClient.stop();// 停止上一次的定位
			mLocationClient = new LocationClient(this);
			mLocationLister = new MyLocationLister();
			mLocationClient.registerLocationListener(mLocationLister);
			LocationClientOption op = new LocationClientOption();
			// Coordinates come back as bd09ll, and addresses are requested because
			// MyLocationLister keeps a fix only when getAddrStr is non-null.
			op.setCoorType("bd09ll");// 设置返回值的坐标类型。
			op.setIsNeedAddress(true);
			op.setOpenGps(true);// 设置是否打开gps进行定位
			op.setScanSpan(10000);// 设置发起定位请求的间隔时间为10000ms
			mLocationClient.setLocOption(op);
			if (!mLocationClient.isStarted()) {
				mLocationClient.start();
			}

		} catch (Exception e) {
		}

	}

	/**
	 * 实现位置回调监听
	 * 
	 * 
	 */
	private class MyLocationLister implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation Location) {
			// Coordinates are stored as strings for the search screen; the location row text is
			// not changed here and shows only what the search screen returns.
			if (Location.getAddrStr() != null) {
				strLocation = Location.getAddrStr();
				Latitude = String.valueOf(Location.getLatitude());
				Longitude = String.valueOf(Location.getLongitude());

			} else {
				if (falgLc) {
					falgLc = false;
					ToastUtil.ToastMsgShort(mContext, "请开启定位权限");
				}

			}
		}

	}

	@Override
	protected void onDestroy() {
		// The location client scans every 10 s until it is stopped.
		if (mLocationClient != null)
			mLocationClient.stop();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = true;
		// Back behaves like the close button and returns true, so the key is consumed; all other
		// keys go to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			if (edtInfo.getText().toString().trim().length() == 0
					&& sec_photos.size() == 1) {
				mCache.remove("BaiduLocationSearchActivity" + "baidu");
				finish();
			} else {
				getLabel();
			}
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;

	}
}
