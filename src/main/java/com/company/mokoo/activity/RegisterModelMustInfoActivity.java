/*
 * Collects a model's required registration details on one screen, checks them, and forwards them
 * as a Member to the next registration step. Clicks on the selector fields go through onClick,
 * which records the clicked view id in index. A single-choice wheel dialog, two multi-choice grid
 * dialogs and a measurements dialog then write their results into the text fields and into code
 * fields such as item_sex and item_style. The Next button checks the fields in a fixed order and
 * stops at the first failure. Tapping the avatar starts a photo flow whose result arrives in
 * onActivityResult, where it is scaled for display and uploaded.
 */
package com.company.mokoo.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore.Images.Media;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.company.mokoo.R;
import com.company.mokoo.adapter.ListViewSelectInfoLeftAdapter;
import com.company.mokoo.application.MyApplication;
import com.company.mokoo.bean.Member;
import com.company.mokoo.http.HttpUtil;
import com.company.mokoo.utils.FileUtils;
import com.company.mokoo.utils.ImageUntil;
import com.company.mokoo.utils.MyAsyncHttpResponseHandler;
import com.company.mokoo.utils.PhotoUtils;
import com.company.mokoo.utils.SharePreferenceUtil;
import com.company.mokoo.utils.StringUtils;
import com.company.mokoo.utils.ToastUtil;
import com.company.mokoo.wheelview.LoopListener;
import com.company.mokoo.wheelview.LoopView;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：模特选择必选资料
 * 如果注册的是模特，则为必填 
 */
@SuppressLint("NewApi")
public class RegisterModelMustInfoActivity extends BaseActivity
{
	private Button btnNext;
	private Dialog dialog_reg;
	/**
	 * Options for whichever picker is open. Each selector click reloads it from the matching
	 * string array before its dialog is built, and the confirm handlers index into it.
	 */
	private List<String> arrList;
	private EditText edSex;
	private EditText edtNickname;
	private EditText edtHeight;
	private EditText edtWeight;
	private EditText edtSanwei;
	private EditText edtfoot;
	private EditText edtStyle;
	private EditText edtJobtype;
	private EditText edtGj;
	private EditText edtPlace;
	private EditText edtXiong;
	private EditText edtYao;
	private EditText edtTun;
	/**
	 * Last chest, waist and hip values read from the measurements dialog. They are joined into
	 * edtSanwei on confirm.
	 */
	private String StrX;
	private String StrY;
	private String StrT;
	private ImageView mingren_logo;

	private String nickname;
	private String height;
	private String weight;
	private String sanwei;
	private String foot;
	/**
	 * Single-choice codes are 1-based option indexes held as strings. The initial "0" turns into a
	 * start position of 0 when a picker opens.
	 */
	private String item_sex = "0";
	/**
	 * Multi-choice codes stay null until the first confirm. After that they hold comma-separated
	 * 1-based indexes such as "2,5", with no trailing comma.
	 */
	private String item_style;
	private String item_jop;
	private String item_gj = "0";
	private String item_place = "0";
	/**
	 * Copied from the "id" extra and sent on as the Member's user id.
	 */
	private String id;
	/**
	 * Current wheel position, kept in step by the wheel listener and read by the confirm button.
	 */
	private int items;
	/**
	 * Id of the last clicked view. The wheel confirm handler uses it to choose the target field,
	 * and onActivityResult uses it to choose between cropping and showing directly.
	 */
	private int index;
	private List<String> itemsList = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

	}

	@Override
	protected void loadContentView()
	{
		setContentView(R.layout.register_model_mustinfo);
		mContext = this;
		MyApplication.getInstance().addActivity(this);
		MyApplication.getInstance().addActivity2(this);
		// The activity must be started with extras that carry an "id" string; getExtras() returns
		// null otherwise, and the chained call then fails.
		id = getIntent().getExtras().getString("id");
	}

	@Override
	protected void initView()
	{
		initTitlebar("填写资料（必填）", R.drawable.top_arrow, "", -1, "");
		btnNext = (Button) findViewById(R.id.btnNext);
		edSex = (EditText) findViewById(R.id.edSex);
		edtStyle = (EditText) findViewById(R.id.edtStyle);
		edtJobtype = (EditText) findViewById(R.id.edtJobtype);
		edtGj = (EditText) findViewById(R.id.edtGj);
		edtPlace = (EditText) findViewById(R.id.edtPlace);
		edtNickname = (EditText) findViewById(R.id.edtNickname);
		edtHeight = (EditText) findViewById(R.id.heighttext);
		edtWeight = (EditText) findViewById(R.id.edtWeight);
		edtSanwei = (EditText) findViewById(R.id.edtSanwei);
		edtfoot = (EditText) findViewById(R.id.edtfoot);
		mingren_logo = (ImageView) findViewById(R.id.mingren_logo);
	}

	@Override
	protected void initData()
	{
	}

	@Override
	protected void setListener()
	{
		// Nickname, height, weight and shoe size get no listener, so they take typed input, while
		// the fields registered here open pickers.
		btnNext.setOnClickListener(this);
		edSex.setOnClickListener(this);
		edtStyle.setOnClickListener(this);
		edtJobtype.setOnClickListener(this);
		edtGj.setOnClickListener(this);
		edtPlace.setOnClickListener(this);
		edtSanwei.setOnClickListener(this);
		mingren_logo.setOnClickListener(this);
	}

	@Override
	public void onClick(View v)
	{
		// Stored before the switch so the dialog and photo callbacks that run later can tell which
		// view started them.
		index = v.getId();
		switch (v.getId())
		{
		case R.id.mingren_logo:
			showActionSheet();
			break;
		// With user type "2", HomePageActivity is started before finishing. Any other type simply
		// finishes. The back key follows the same rule.
		case R.id.imgLeft:
			if (SharePreferenceUtil.getUserType().equals("2"))
			{
				startActivity(HomePageActivity.class);
				finish();
			}
			else
				finish();

			break;
		case R.id.btnNext:
			// Every field is reset to grey first, so a red mark from an earlier failed attempt
			// clears before the checks run again.
			edtNickname.setBackground(getResources().getDrawable(R.anim.shape_rounded_rectangle_grey_yuan));
			edSex.setBackground(getResources().getDrawable(R.anim.shape_rounded_rectangle_grey_yuan));
			edtHeight.setBackground(getResources().getDrawable(R.anim.shape_rounded_rectangle_grey_yuan));
			edtWeight.setBackground(getResources().getDrawable(R.anim.shape_rounded_rectangle_grey_yuan));
			edtSanwei.setBackground(getResources().getDrawable(R.anim.shape_rounded_rectangle_grey_yuan));
			edtfoot.setBackground(getResources().getDrawable(R.anim.shape_rounded_rectangle_grey_yuan));
			edtStyle.setBackground(getResources().getDrawable(R.anim.shape_rounded_rectangle_grey_yuan));
			edtJobtype.setBackground(getResources().getDrawable(R.anim.shape_rounded_rectangle_grey_yuan));
			edtGj.setBackground(getResources().getDrawable(R.anim.shape_rounded_rectangle_grey_yuan));
			edtPlace.setBackground(getResources().getDrawable(R.anim.shape_rounded_rectangle_grey_yuan));
			nickname = edtNickname.getText().toString();
			height = edtHeight.getText().toString();
			weight = edtWeight.getText().toString();
			sanwei = edtSanwei.getText().toString();
			foot = edtfoot.getText().toString();
			// The checks run top to bottom. The first failure shows a toast, turns that field red
			// and breaks out of the switch, so no Member is built and later fields are not
			// checked.
			if (StringUtils.isEmpty(nickname))
			{
				ToastUtil.ToastMsgForever(mContext, "昵称不能为空");
				edtNickname.setBackground(getResources().getDrawable(R.anim.shape_rounded_rectangle_red_yuan));
				break;
			}
			else if (StringUtils.isEmpty(edSex.getText().toString()))
			{
				ToastUtil.ToastMsgForever(mContext, "性别不能为空");
				edSex.setBackground(getResources().getDrawable(R.anim.shape_rounded_rectangle_red_yuan));
				break;
			}
			else if (StringUtils.isEmpty(height))
			{
				ToastUtil.ToastMsgForever(mContext, "身高不能为空");
				edtHeight.setBackground(getResources().getDrawable(R.anim.shape_rounded_rectangle_red_yuan));
				break;
			}
			else if (Integer.parseInt(height) < 50 || Integer.parseInt(height) > 300)
			{
				ToastUtil.ToastMsgForever(mContext, "身高范围值为50~300cm");
				edtHeight.setBackground(getResources().getDrawable(R.anim.shape_rounded_rectangle_red_yuan));
				break;
			}
			else if (StringUtils.isEmpty(weight))
			{
				ToastUtil.ToastMsgForever(mContext, "体重不能为空");
				edtWeight.setBackground(getResources().getDrawable(R.anim.shape_rounded_rectangle_red_yuan));
				break;
			}
			else if (Integer.parseInt(weight) < 10 || Integer.parseInt(weight) > 300)
			{
				ToastUtil.ToastMsgForever(mContext, "体重范围10~300KG");
				edtWeight.setBackground(getResources().getDrawable(R.anim.shape_rounded_rectangle_red_yuan));
				break;
			}
			else if (StringUtils.isEmpty(sanwei))
			{
				ToastUtil.ToastMsgForever(mContext, "三围不能为空");
				edtSanwei.setBackground(getResources().getDrawable(R.anim.shape_rounded_rectangle_red_yuan));
				break;
			}
			else if (StringUtils.isEmpty(foot))
			{
				ToastUtil.ToastMsgForever(mContext, "鞋码不能为空");
				edtfoot.setBackground(getResources().getDrawable(R.anim.shape_rounded_rectangle_red_yuan));
				break;
			}
			else if (Integer.parseInt(foot) < 20 || Integer.parseInt(foot) > 50)
			{
				ToastUtil.ToastMsgForever(mContext, "鞋码范围值为20~50cm");
				edtfoot.setBackground(getResources().getDrawable(R.anim.shape_rounded_rectangle_red_yuan));
				break;
			}
			else if (StringUtils.isEmpty(item_style))
			{
				ToastUtil.ToastMsgForever(mContext, "擅长风格不能为空");
				edtStyle.setBackground(getResources().getDrawable(R.anim.shape_rounded_rectangle_red_yuan));
				break;
			}
			else if (StringUtils.isEmpty(item_jop))
			{
				ToastUtil.ToastMsgForever(mContext, "职业类型不能为空");
				edtJobtype.setBackground(getResources().getDrawable(R.anim.shape_rounded_rectangle_red_yuan));
				break;
			}
			else if (StringUtils.isEmpty(edtGj.getText().toString()))
			{
				ToastUtil.ToastMsgForever(mContext, "国籍不能为空");
				edtGj.setBackground(getResources().getDrawable(R.anim.shape_rounded_rectangle_red_yuan));
				break;
			}
			else if (StringUtils.isEmpty(edtPlace.getText().toString()))
			{
				ToastUtil.ToastMsgForever(mContext, "目前所在地不能为空");
				edtPlace.setBackground(getResources().getDrawable(R.anim.shape_rounded_rectangle_red_yuan));
				break;
			}
			// The Member carries the numeric codes, not the display text, for sex, style, job,
			// nationality and place.
			Member member = new Member();
			member.setNick_name(nickname);
			member.setUser_sex(item_sex + "");
			member.setUser_height(height);
			member.setUser_weight(weight);
			member.setUser_sanwei(sanwei);
			member.setUser_foot(foot);
			member.setUser_style(item_style + "");
			member.setUser_job(item_jop + "");
			member.setUser_gj(item_gj + "");
			member.setUser_place(item_place + "");
			member.setUser_id(id);
			Bundle bundle = new Bundle();
			// The next screen receives the Member under the key "member".
			bundle.putSerializable("member", member);
			startActivity(RegisterModelSelectInfoActivity.class, bundle);
			break;
		case R.id.edSex:
			// Converts the stored 1-based code into a 0-based wheel position. For example "2"
			// gives 1, and the initial "0" gives -1, which is raised to the first option.
			arrList = Arrays.asList(getResources().getStringArray(R.array.sex));
			int nsex = Integer.parseInt(item_sex) - 1;
			if (nsex < 0)
				nsex = 0;
			getLoginMemberInfo(nsex);
			break;
		case R.id.edtPlace:
			arrList = Arrays.asList(getResources().getStringArray(R.array.model_place));
			int nplace = Integer.parseInt(item_place) - 1;
			if (nplace < 0)
				nplace = 0;
			getLoginMemberInfo(nplace);
			break;
		case R.id.edtSanwei:
			getLabelForFiltrate();
			break;
		case R.id.edtStyle:
			// Style and job type use multi-choice grid dialogs instead of the wheel. Their confirm
			// handlers reload arrList themselves.
			arrList = Arrays.asList(getResources().getStringArray(R.array.model_style));
			getLabelForStyle();
			break;
		case R.id.edtJobtype:
			arrList = Arrays.asList(getResources().getStringArray(R.array.job_type));
			getLabelForJobtype();
			break;
		case R.id.edtGj:
			arrList = Arrays.asList(getResources().getStringArray(R.array.model_notionality));
			int ngj = Integer.parseInt(item_gj) - 1;
			if (ngj < 0)
				ngj = 0;
			getLoginMemberInfo(ngj);
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean b;
		// Only the down action of the back key is handled here, with the same user-type rule as
		// the title-bar back button. Returning true stops the default back handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN)
		{
			if (SharePreferenceUtil.getUserType().equals("2"))
			{
				startActivity(HomePageActivity.class);
				finish();
			}
			else
				finish();
			b = true;
		}
		else
			b = super.onKeyDown(keyCode, event);
		return b;
	}

	/**
	 * Builds a new wheel dialog over arrList that starts at selectitem. Confirming writes the
	 * chosen option's text into the field named by index and stores its 1-based code; dismissing
	 * leaves both unchanged.
	 */
	public void getLoginMemberInfo(int selectitem)
	{
		dialog_reg = new Dialog(mContext, R.style.MyDialogGrid);
		dialog_reg.setCanceledOnTouchOutside(true);
		dialog_reg.setContentView(R.layout.login_dialog_memberinfo);
		LinearLayout  linadd = (LinearLayout) dialog_reg.findViewById(R.id.linadd);
		final ImageView imgDismiss = (ImageView) dialog_reg.findViewById(R.id.imgDismiss);
		final ImageView imgSure = (ImageView) dialog_reg.findViewById(R.id.imgSure);
		dialog_reg.show();
		imgDismiss.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				dialog_reg.dismiss();
			}
		});
		imgSure.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				dialog_reg.dismiss();
				// index still holds the id of the view that opened the dialog. For example,
				// choosing the third nationality leaves items at 2, so item_gj becomes "3" and
				// edtGj shows arrList.get(2).
				switch (index)
				{
				case R.id.edtPlace:
					item_place = (items + 1) + "";
					edtPlace.setText(arrList.get(items));
					break;
				case R.id.edSex:
					item_sex = (items + 1) + "";
					edSex.setText(arrList.get(items));
					break;
				case R.id.edtStyle:
					item_style = (items + 1) + "";
					edtStyle.setText(arrList.get(items));
					break;
				case R.id.edtJobtype:
					item_jop = (items + 1) + "";
					edtJobtype.setText(arrList.get(items));
					break;
				case R.id.edtGj:
					item_gj = (items + 1) + "";
					edtGj.setText(arrList.get(items));
					break;
				}
			}
		});
		LinearLayout lin_dig = (LinearLayout) dialog_reg.findViewById(R.id.lin_dig);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		final LoopView loopView = new LoopView(this);
		loopView.setNotLoop();
		loopView.setListener(new LoopListener()
		{
			
			@Override
			public void onItemSelect(int item)
			{
				Log.d("debug", "Item " + item);
				// Updated whenever the wheel settles on an item, so confirm always reads the
				// latest position.
				items = item;
			}
		});
		loopView.setArrayList(arrList);
		loopView.setPosition(selectitem);
		// Seeded with the start position, so confirming without scrolling keeps the option the
		// wheel opened on.
		items = selectitem;
		loopView.setTextSize(20);
		linadd.addView(loopView, layoutParams);
		lin_dig.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
			}
		});
	}

	/** 三围 **/
	public void getLabelForFiltrate()
	{
		// The dialog and its views are created only once and then reused, so values typed earlier
		// are still there when it is reopened.
		if (dialog_filtrate == null)
		{
			dialog_filtrate = new Dialog(mContext, R.style.MyDialogGrid);
			dialog_filtrate.setCanceledOnTouchOutside(true);
			dialog_filtrate.setContentView(R.layout.dialog_three_size);
			dialog_filtrate.getWindow().setGravity(Gravity.CENTER);
			imgDismiss = (ImageView) dialog_filtrate.findViewById(R.id.imgDismiss);
			btnSure = (Button) dialog_filtrate.findViewById(R.id.btnSure);
			edtXiong = (EditText) dialog_filtrate.findViewById(R.id.edtXiong);
			edtYao = (EditText) dialog_filtrate.findViewById(R.id.edtYao);
			edtTun = (EditText) dialog_filtrate.findViewById(R.id.edtTun);
		}
		ForTextChange(edtXiong);
		ForTextChange(edtYao);
		ForTextChange(edtTun);
		dialog_filtrate.show();
		// The listeners are set again on each opening, replacing the ones from the previous time.
		imgDismiss.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				dialog_filtrate.dismiss();
			}
		});
		btnSure.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				StrX = edtXiong.getText().toString();
				StrY = edtYao.getText().toString();
				StrT = edtTun.getText().toString();
				// Chest 86, waist 60 and hip 88 give "86-60-88". Empty boxes leave empty parts,
				// for example "--".
				edtSanwei.setText(StrX + "-" + StrY + "-" + StrT);
				dialog_filtrate.dismiss();
			}
		});
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 0 returns a picked image, 1 a camera photo, and 2 and 3 a "path" string
		// extra that is shown directly.
		switch (requestCode)
		{
		case 0:
			if (data != null && resultCode == Activity.RESULT_OK)
			{
				if (data.getData() != null)
				{
					// 取得SDCard图片路径做显示
					if (!FileUtils.isSdcardExist())
					{
						// 判断sd卡是否存在
						ToastUtil.ToastMsgForever(this, "SD卡不可用,请检查");
						return;
					}
					// The content URI is turned into a file path by reading its Media.DATA column
					// from the query result.
					Uri uri = data.getData();
					String[] proj = { Media.DATA };
					@SuppressWarnings("deprecation")
					Cursor cursor = this.managedQuery(uri, proj, null, null, null);
					if (cursor != null)
					{
						int column_index = cursor.getColumnIndexOrThrow(Media.DATA);
						if (cursor.getCount() > 0 && cursor.moveToFirst())
						{
							String path = cursor.getString(column_index);
							ImageUntil.getSmallBitmap(path, 400, 400);
							// A non-null path with a nonzero index is sent to cropping; otherwise
							// the picked path is shown and uploaded at once.
							if (path != null && index != 0)
							{
								// 将此图进行裁剪
								PhotoUtils.cropPhoto(this, this, path);
							}
							else
							{
								showImages(path);
							}
						}
					}
				}
			}
			break;
		case 1:
			if (resultCode == Activity.RESULT_OK && mCameraImagePath != null)
			{
				DisplayMetrics metric = new DisplayMetrics();
				// The camera file is compressed, saved again, and replaced by the path of the
				// saved copy before cropping or showing.
				mCameraImagePath = PhotoUtils.savePhotoToSDCard(PhotoUtils.CompressionPhoto(metric.widthPixels,
						mCameraImagePath, 2));
				// 如果不为空，则进行裁剪
				if (mCameraImagePath != null && index != 0)
					PhotoUtils.cropPhoto(this, this, mCameraImagePath);
				else
					showImages(mCameraImagePath);
			}
			// Cleared after every code-1 result, successful or not, so a later result cannot reuse
			// an old camera path.
			mCameraImagePath = null;
			break;
		case 2:
			// 取得返回的照片路径
			if (resultCode == Activity.RESULT_OK)
			{
				// A null path returned by the crop step is ignored.
				String path = data.getStringExtra("path");
				if (path != null)
					showImages(path);
			}
			break;
		case 3:
			// 取得返回的照片路径
			if (resultCode == Activity.RESULT_OK)
			{
				String path = data.getStringExtra("path");
				if (path != null)
					showImages(path);
			}
			break;
		}
	}

	/***
	 * 裁剪后图片显示
	 * 
	 * @param fp
	 */
	public void showImages(String fp)
	{
		// A down-sampled bitmap is stretched to 540x620. A 270x310 source scales by 2.0 on both
		// axes, while a 400x400 source scales by 1.35 and 1.55, so its aspect ratio changes.
		Bitmap bp = ImageUntil.getSmallBitmap(fp, 400, 400);
		if (bp == null)
			return;
		int width = bp.getWidth();
		int height = bp.getHeight();
		int newWidth = 540;
		int newHeight = 620;
		float scaleWidth = ((float) newWidth) / width;
		float scaleHeight = ((float) newHeight) / height;
		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);
		Bitmap newbm = Bitmap.createBitmap(bp, 0, 0, width, height, matrix,
				true);
		if (bp != null)
		{
			// Only the scaled bitmap is displayed. The upload sends the file at fp.
			mingren_logo.setImageBitmap(newbm);
			File file = new File(fp);
			HttpDoPublic(file);
		}
	}

	/** 擅长风格 **/
	public void getLabelForStyle()
	{
		// Opens a multi-choice grid of styles. firststr gathers the chosen 1-based codes, each
		// followed by a comma, while the dialog is open, and the sure button copies the result
		// into item_style and the text field.
		positionStyle="";
		firststr = "";
		List<String> arrListStyle = Arrays.asList(getResources().getStringArray(R.array.model_style));
		dialog = new Dialog(mContext, R.style.MyDialogGrid);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setContentView(R.layout.person_info_pic_dialog);
		dialog.getWindow().setGravity(Gravity.CENTER);
		imgDismiss = (ImageView) dialog.findViewById(R.id.imgDismiss);
		imgDismiss.setBackgroundResource(R.drawable.sure);
		gridview = (GridView) dialog.findViewById(R.id.gridview);
		tvAll = (TextView) dialog.findViewById(R.id.tvAll);
		tvAll.setVisibility(View.GONE);
		groupAreaAdapter2 = new ListViewSelectInfoLeftAdapter(mContext, arrListStyle);
		gridview.setAdapter(groupAreaAdapter2);
		dialog.show();
		// Earlier choices are restored. For example item_style "2,5" marks positions 1 and 4 and
		// makes firststr "2,5,", so later toggles edit the same list.
		if (!StringUtils.isEmpty(item_style))
		{
			String str[] = item_style.split(",");
			for (int i = 0; i < str.length; i++)
			{
				int n = Integer.parseInt(str[i]) - 1;
				groupAreaAdapter2.isSelected.put(n, true);
			}
			if (item_style.endsWith(","))
				firststr = item_style;
			else
				firststr = item_style + ",";
			groupAreaAdapter2.notifyDataSetChanged();
		}
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3)
			{
				int n = 0;
				// Counts the entries currently marked true in the adapter's selection map.
				for (int i = 0; i < groupAreaAdapter2.isSelected.size(); i++)
				{
					if (groupAreaAdapter2.isSelected.get(i))
					{
						n++;
					}
				}
				// With three already selected, a tap on an unselected item is refused with a
				// toast. Tapping a selected item to clear it is still allowed.
				if (n >= 3 && !groupAreaAdapter2.isSelected.get(position))
				{
					ToastUtil.ToastMsgForever(mContext, "最多选择3种风格");
				}
				else
				{
					if (groupAreaAdapter2.isSelected.get(position))
					{
						groupAreaAdapter2.isSelected.put(position, false);
						// Toggling appends or removes "code,". Starting from "2,5,", tapping
						// position 4 removes "5," to give "2,", and tapping position 0 then gives
						// "2,1,".
						firststr = firststr.replace((position + 1) + ",", "");
					}
					else
					{
						groupAreaAdapter2.isSelected.put(position, true);
						firststr =  firststr+( position + 1) + ",";
					}
					groupAreaAdapter2.notifyDataSetChanged();
				}
			}
		});
		imgDismiss.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// If nothing is selected, the previous item_style and text stay as they were and
				// the dialog just closes.
				if (firststr.trim().length() != 0)
				{
					firststr = firststr.substring(0, firststr.length());
					arrList = Arrays.asList(getResources().getStringArray(R.array.model_style));
					String str[] = firststr.split(",");
					String tvstr = "";
					for (int i = 0; i < str.length; i++)
					{
						// Each code is mapped back to its option text, and the texts are joined
						// with spaces for display.
						tvstr += arrList.get(Integer.parseInt(str[i]) - 1) + " ";
					}
					item_style = firststr;
					if (item_style.endsWith(","))
					{
						// The trailing comma is dropped, so "2,1," is stored as "2,1".
						item_style = item_style.substring(0, item_style.length() - 1);
					}
					edtStyle.setText(tvstr);
				}
				dialog.dismiss();
			}
		});
	}

	/**
	 * Shared by the style and job dialogs, and reset to empty each time either one opens.
	 */
	String firststr = "";
	/** 职业类型 **/
	public void getLabelForJobtype()
	{
		// Works the same way as the style dialog, but uses the job_type options and writes to
		// item_jop and edtJobtype. The three-item limit and its toast message are the same.
		positionStyle="";
		firststr="";
		List<String> arrListStyle = Arrays.asList(getResources().getStringArray(R.array.job_type));
		dialog = new Dialog(mContext, R.style.MyDialogGrid);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setContentView(R.layout.person_info_pic_dialog);
		dialog.getWindow().setGravity(Gravity.CENTER);
		imgDismiss = (ImageView) dialog.findViewById(R.id.imgDismiss);
		imgDismiss.setBackgroundResource(R.drawable.sure);
		gridview = (GridView) dialog.findViewById(R.id.gridview);
		tvAll = (TextView) dialog.findViewById(R.id.tvAll);
		tvAll.setVisibility(View.GONE);
		groupAreaAdapter2 = new ListViewSelectInfoLeftAdapter(mContext, arrListStyle);
		gridview.setAdapter(groupAreaAdapter2);
		dialog.show();
		if (!StringUtils.isEmpty(item_jop))
		{
			String str[] = item_jop.split(",");
			for (int i = 0; i < str.length; i++)
			{
				int n = Integer.parseInt(str[i]) - 1;
				groupAreaAdapter2.isSelected.put(n, true);
			}
			if (item_jop.endsWith(","))
				firststr = item_jop;
			else
				firststr = item_jop + ",";
			groupAreaAdapter2.notifyDataSetChanged();
		}
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3)
			{
				int n = 0;
				for (int i = 0; i < groupAreaAdapter2.isSelected.size(); i++)
				{
					if (groupAreaAdapter2.isSelected.get(i))
					{
						n++;
					}
				}
				if (n >= 3 && !groupAreaAdapter2.isSelected.get(position))
				{
					ToastUtil.ToastMsgForever(mContext, "最多选择3种风格");
				}
				else
				{
					if (groupAreaAdapter2.isSelected.get(position))
					{
						groupAreaAdapter2.isSelected.put(position, false);
						firststr = firststr.replace((position + 1) + ",", "");
					}
					else
					{
						groupAreaAdapter2.isSelected.put(position, true);
						firststr =  firststr+( position + 1) + ",";
					}
					groupAreaAdapter2.notifyDataSetChanged();
				}
			}
		});
		imgDismiss.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (firststr.trim().length() != 0)
				{
					firststr = firststr.substring(0, firststr.length());
					arrList = Arrays.asList(getResources().getStringArray(R.array.job_type));
					String str[] = firststr.split(",");
					String tvstr = "";
					for (int i = 0; i < str.length; i++)
					{
						tvstr += arrList.get(Integer.parseInt(str[i]) - 1) + " ";
					}
					// The trailing comma is stripped before storing, as for styles.
					item_jop = firststr;
					if (item_jop.endsWith(","))
					{
						item_jop = item_jop.substring(0, item_jop.length() - 1);
					}
					edtJobtype.setText(tvstr);
				}
				dialog.dismiss();
			}
		});
	}
	/**
	 * Uploads the given image file as a multipart POST, showing the public loading indicator while
	 * the request runs.
	 */
	public void HttpDoPublic(File file)
	{
		OpenPublicLoading();
		try
		{
			RequestParams params = new RequestParams();
			// The user id comes from saved preferences, not from the id extra this screen
			// received.
			params.put("user_id", SharePreferenceUtil.getUserId());
			params.put("user_img", file);
			HttpUtil.post("/UserApi/uploadUserImg/", params, new MyAsyncHttpResponseHandler()
			{
				@Override
				public void onMySuccess(JSONObject jsonObj)
				{
					System.out.println("arg1=" + jsonObj.toString());
					try
					{
						// Both status branches show the server's "info" text. Only status "1" also
						// calls CloseLoading.
						if (jsonObj.getString("status").toString().equals("1"))
						{
							ToastUtil.ToastMsgForever(mContext, jsonObj.get("info").toString());
							CloseLoading();
						}
						else
							ToastUtil.ToastMsgForever(mContext, jsonObj.get("info").toString());
					}
					catch (JSONException e)
					{
						e.printStackTrace();
					}
				}
				@Override
				public void onFinish()
				{
					// Closes the public loading indicator opened at the start of the upload once
					// the request finishes.
					ClosePublicLoading();
					super.onFinish();
				}
			});
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
