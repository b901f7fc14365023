package com.company.mokoo.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.company.mokoo.R;
import com.company.mokoo.adapter.ListViewPopWindowLeftAdapter;
import com.company.mokoo.adapter.ListViewSelectInfoLeftAdapter;
import com.company.mokoo.http.HttpUtil;
import com.company.mokoo.onclick.MyModelPersonHomesOnClick;
import com.company.mokoo.popwindow.ActionSheet;
import com.company.mokoo.utils.ACache;
import com.company.mokoo.utils.MyAsyncHttpResponseHandler;
import com.company.mokoo.utils.SharePreferenceUtil;
import com.company.mokoo.view.SlidingMenu;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.HashMap;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

/**
 * Base of every screen: onCreate runs loadContentView, initView, initData and setListener in that
 * order. It holds what the screens share: the title bar, the side menu, the loading dialog, the
 * camera/gallery sheet and the filter dialogs' views.
 */
public abstract class BaseActivity extends FragmentActivity implements View.OnClickListener,
		ActionSheet.ActionSheetListener {

	/**
	 * Set from the display in every onCreate, before loadContentView, so the screen being built
	 * can size its views by them. Being static, they hold the values of the last screen created.
	 */
	public static int ScreenWidth;
	public static int ScreenHight;
	/**
	 * Inflater of the most recently created screen. Being static, it keeps that activity's
	 * context.
	 */
	public static LayoutInflater inflater;
	/** Chat members already looked up, by user id. */
	private static HashMap<String, UserInfo> memberInfos = new HashMap<String, UserInfo>();

	protected Context mContext;
	protected ACache mCache;
	protected Gson gson = new Gson();
	protected Dialog dialog;
	private Dialog loadingDialog;

	protected TextView imgLeft, imgRight, txvcenterLeft, txvcenterRight, mUnreadNumView;
	protected LinearLayout linCenter;
	protected SlidingMenu mMenu;

	/** Camera target of the photo sheet; CamType tells the screen what the photo is for. */
	protected String mCameraImagePath;
	/**
	 * 2 sends the gallery choice to ForPhotoSelector instead of the system picker.
	 */
	protected int CamType;
	protected boolean falg;

	// filter / pick dialogs
	protected ImageView imgDismiss, imgDismissType, btnRadio;
	protected GridView gridview, gridviewType;
	protected TextView tvAll, tvAllType;
	protected ListViewPopWindowLeftAdapter groupAreaAdapter, groupTypeAdapter;
	protected ListViewSelectInfoLeftAdapter groupAreaAdapter2;
	protected String positionStyle, positionType;
	protected Dialog dialog_type, dialog_filtrate;
	protected Button btnSure;
	protected EditText edtSex, edtPrice, edtPlace, edtHeight;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DisplayMetrics dm = getResources().getDisplayMetrics();
		ScreenWidth = dm.widthPixels;
		ScreenHight = dm.heightPixels;
		inflater = LayoutInflater.from(this);
		// The layout must exist before initView looks views up, and the views must exist before
		// initData and setListener use them.
		loadContentView();
		initView();
		initData();
		setListener();
	}

	protected abstract void loadContentView();

	protected abstract void initView();

	protected abstract void initData();

	protected abstract void setListener();

	/**
	 * Title bar with a text title: left and right views show an icon (-1 = none on the right) and
	 * text, and their taps go to onClick.
	 */
	public void initTitlebar(String title, int leftIcon, String leftText, int rightIcon, String rightText) {
		((TextView) findViewById(R.id.txvTitle)).setText(title);
		initTitlebarSides(leftIcon, leftText, rightIcon, rightText);
	}

	/**
	 * Title bar with a logo in the middle.
	 */
	public void initTitlebar2(int centerLogo, int leftIcon, String leftText, int rightIcon, String rightText) {
		((ImageView) findViewById(R.id.imgTitle)).setImageResource(centerLogo);
		initTitlebarSides(leftIcon, leftText, rightIcon, rightText);
	}

	/**
	 * The left icon is always applied. A right icon of -1 keeps whatever background the layout
	 * gives it. Both taps reach this activity's onClick, where the screen tells them apart by
	 * R.id.imgLeft and R.id.imgRight.
	 */
	private void initTitlebarSides(int leftIcon, String leftText, int rightIcon, String rightText) {
		imgLeft = (TextView) findViewById(R.id.imgLeft);
		imgRight = (TextView) findViewById(R.id.imgRight);
		imgLeft.setBackgroundResource(leftIcon);
		imgLeft.setText(leftText);
		if (rightIcon != -1) {
			imgRight.setBackgroundResource(rightIcon);
		}
		imgRight.setText(rightText);
		imgLeft.setOnClickListener(this);
		imgRight.setOnClickListener(this);
	}

	public void startActivity(Class<?> cls) {
		startActivity(cls, null);
	}

	public void startActivity(Class<?> cls, Bundle bundle) {
		Intent intent = new Intent(this, cls);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		startActivity(intent);
	}

	public void OpenPublicLoading() {
		// Built once on first use and then reused; later calls only show it again.
		if (loadingDialog == null) {
			loadingDialog = new Dialog(this, R.style.MyDialogLoading);
			loadingDialog.setContentView(R.layout.dialog_public_loading);
		}
		loadingDialog.show();
	}

	public void ClosePublicLoading() {
		// Does nothing if loading was never opened.
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
	}

	public void OpenLoading() {
		OpenPublicLoading();
	}

	public void CloseLoading() {
		ClosePublicLoading();
	}

	public void showNetMessageDialog(Context context, String msg, String title) {
		// The button has no listener, so it only dismisses the dialog.
		new AlertDialog.Builder(context).setTitle(title).setMessage(msg)
				.setPositiveButton("确定", null).show();
	}

	/**
	 * Keeps the cursor at the end of the text whenever the text changes.
	 */
	public void ForTextChange(final EditText edt) {
		edt.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				edt.setSelection(s.length());
			}
		});
	}

	/**
	 * Sheet offering the camera (request 1, into mCameraImagePath) or the gallery (request 0; with
	 * CamType 2 the screen's own photo selector).
	 */
	public void showActionSheet() {
		ActionSheet.createBuilder(this, getSupportFragmentManager())
				.setCancelButtonTitle("取消")
				.setOtherButtonTitles("拍照", "从相册选择")
				.setCancelableOnTouchOutside(true).setListener(this).show();
	}

	@Override
	public void onOtherButtonClick(ActionSheet actionSheet, int index) {
		if (index == 0) {
			// The file is named by the current time in milliseconds, so each shot gets a new file
			// in the app's external files folder. The path is stored before the camera starts so
			// the result handler can find the photo.
			File file = new File(getExternalFilesDir(null), System.currentTimeMillis() + ".jpg");
			mCameraImagePath = file.getPath();
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
			// Handing the target over as clip data ourselves keeps the platform from turning the
			// file uri into a media-store one (a media scan) on the way out.
			intent.setClipData(ClipData.newRawUri("", Uri.fromFile(file)));
			// Request code 1 marks a camera result and 0 a gallery pick.
			startActivityForResult(intent, 1);
		} else if (CamType == 2) {
			ForPhotoSelector();
		} else {
			startActivityForResult(new Intent(Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 0);
		}
	}

	@Override
	public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
	}

	/**
	 * Gallery pick of a screen with its own multi-photo selector (CamType 2); the screen starts it.
	 */
	protected void ForPhotoSelector() {
	}

	/**
	 * Side menu of layout_menu (included in the screen): the current entry (1 home, 2 shows, 3
	 * chat, 4 appointments, 5 events) is highlighted and closes the menu; another one replaces this
	 * screen. Chat, appointments and the own home need a login.
	 */
	public void GetMenu(final int current) {
		// current must be 1 to 5 and indexes this order; any other value throws out of bounds.
		int[] entries = { R.id.tvHomePage, R.id.tvShowTime, R.id.tvChat, R.id.tvMyAppointment, R.id.tvActivity };
		((TextView) findViewById(entries[current - 1])).setTextColor(getResources().getColor(R.color.textcolor));
		View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.tvHomePage:
					MenuTo(current, 1, HomePageActivity.class, false);
					break;
				case R.id.tvShowTime:
					MenuTo(current, 2, NowShowTimeActivity.class, false);
					break;
				// Chat is tapped on its row RelChat, while the highlight goes to the text tvChat.
				case R.id.RelChat:
					MenuTo(current, 3, ChatActivity.class, true);
					break;
				case R.id.tvMyAppointment:
					MenuTo(current, 4, MyAppointmentActivity.class, true);
					break;
				case R.id.tvActivity:
					MenuTo(current, 5, EventActivity.class, false);
					break;
				// User centre and settings open on top of this screen and never close it.
				case R.id.tvUserCentre:
					if (SharePreferenceUtil.getUserId() == null) {
						startActivity(LoginActivity.class);
					} else {
						new MyModelPersonHomesOnClick(BaseActivity.this, SharePreferenceUtil.getUserId(),
								SharePreferenceUtil.getUserType()).onProjectClicked();
					}
					break;
				case R.id.tvSetting:
					startActivity(SettingActivity.class);
					break;
				}
			}
		};
		int[] clickable = { R.id.tvHomePage, R.id.tvShowTime, R.id.RelChat, R.id.tvMyAppointment,
				R.id.tvActivity, R.id.tvUserCentre, R.id.tvSetting };
		for (int id : clickable) {
			findViewById(id).setOnClickListener(listener);
		}
	}

	private void MenuTo(int current, int index, Class<?> cls, boolean needLogin) {
		// Tapping this screen's own entry only toggles the menu, so mMenu must be set by then.
		// Without a login, the login screen opens over this one and this one stays.
		if (index == current) {
			mMenu.toggle();
		} else if (needLogin && SharePreferenceUtil.getUserId() == null) {
			startActivity(LoginActivity.class);
		} else {
			startActivity(cls);
			// Any other entry replaces this screen, so moving through the menu doesn't stack
			// screens.
			finish();
		}
	}

	/**
	 * A chat member's name and avatar, answered at once from what was looked up before; an unknown
	 * member is fetched from /UserApi/userInfo/ and handed to the chat cache when it arrives.
	 */
	public UserInfo GetMemberInfoById(final String userId) {
		// The first call for an id returns null; the chat cache receives the info once the answer
		// arrives.
		if (!memberInfos.containsKey(userId)) {
			RequestParams params = new RequestParams();
			params.put("user_id", userId);
			params.put("current_user_id", SharePreferenceUtil.getUserId());
			HttpUtil.post("/UserApi/userInfo/", params, new MyAsyncHttpResponseHandler() {
				@Override
				public void onMySuccess(JSONObject jsonObj) {
					try {
						// Only status "1" is stored. Any other answer or a parse error leaves the
						// id unknown, so a later call asks again.
						if (jsonObj.getString("status").equals("1")) {
							JSONObject data = jsonObj.getJSONObject("data");
							UserInfo info = new UserInfo(userId, data.getString("nick_name"),
									Uri.parse(data.getString("user_img")));
							memberInfos.put(userId, info);
							RongIM.getInstance().refreshUserInfoCache(info);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
		}
		return memberInfos.get(userId);
	}
}
