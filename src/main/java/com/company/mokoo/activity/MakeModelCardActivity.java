/*
 * Lets the user build a model card from five pictures and a list of jingli rows, then uploads them
 * together. initData fills filepaths with five empty entries and asks the server for existing
 * model info, which ForModelInfo turns into rows in lin_add_first. onActivityResult adds rows
 * returned by MakeModelCardAddJingliActivity to lin_add, and routes camera, gallery and crop
 * results to showImages. The index field connects each image click to the result that arrives
 * later, so showImages knows which slot to fill. On confirm, ids are collected from both row lists
 * into strIds, and HttpDoAddjingli sends the five files only when every slot has a path.
 */
package com.company.mokoo.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.company.mokoo.R;
import com.company.mokoo.api.ApiUtils;
import com.company.mokoo.bean.ModelInfo;
import com.company.mokoo.http.HttpUtil;
import com.company.mokoo.onclick.MySelectModelCadrjinliOnClick;
import com.company.mokoo.popwindow.ActionSheet;
import com.company.mokoo.utils.FileUtils;
import com.company.mokoo.utils.ImageUntil;
import com.company.mokoo.utils.MyAsyncHttpResponseHandler;
import com.company.mokoo.utils.PhotoUtils;
import com.company.mokoo.utils.SharePreferenceUtil;
import com.company.mokoo.utils.StringUtils;
import com.company.mokoo.utils.ToastUtil;
import com.company.mokoo.wheelview.LoopListener;
import com.company.mokoo.wheelview.LoopView;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 制作模特卡
 */
@SuppressLint("NewApi")
public class MakeModelCardActivity extends BaseActivity implements ActionSheet.ActionSheetListener{  
	   
	/**
	 * Request code for MakeModelCardAddJingliActivity; onActivityResult adds a row only when this
	 * code arrives together with ApiUtils.ADD.
	 */
	public static final int REQUSET = 1;
	private Button btnSure ;
	private	int n = 0;
	private LinearLayout lin_add,lin_add_first;
	private Button btnAddTypeView;
	/**
	 * Slot chosen by the last image click (0 is ImgBig, 1 to 4 are Img1 to Img4); read later by
	 * onActivityResult and showImages, and also used as the id of each added row view.
	 */
	private	int index = 0;
	private Dialog dialog_reg;
	/**
	 * Labels from the model_jingli string array, shown in the wheel dialog.
	 */
	private List<String> arrList;
	/**
	 * items is the wheel position last reported by its listener; item_j copies it when the dialog
	 * is confirmed.
	 */
	private int items,item_j;
	private List<ModelInfo> modelList;
	private TextView tvjingli;
	private RelativeLayout relJingli;
	private ImageView ImgBig,Img1,Img2,Img3,Img4;
	/**
	 * One path per slot in the order ImgBig, Img1 to Img4; an empty string marks a slot that has
	 * no picture yet.
	 */
	private List<String> filepaths = new ArrayList<String>();
	/**
	 * Comma-separated ids sent as jl_ids; rebuilt on every confirm press.
	 */
	private String 	strIds = "";
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	protected void loadContentView() {
		setContentView(R.layout.makemodelcard);
		mContext = this;
	}

	protected void initView() {

		initTitlebar("制作模特卡", R.drawable.top_arrow, "", -1, "");

		btnAddTypeView =(Button) findViewById(R.id.btnAddTypeView);
		btnSure = (Button) findViewById(R.id.btnSure);
		
		lin_add = (LinearLayout) findViewById(R.id.lin_add);
		lin_add_first = (LinearLayout) findViewById(R.id.lin_add_first);
		ImgBig = (ImageView) findViewById(R.id.ImgBig);
		ImgBig.setScaleType(ImageView.ScaleType.CENTER_CROP);
		
		Img1 = (ImageView) findViewById(R.id.Img1);
		Img2 = (ImageView) findViewById(R.id.Img2);
		Img3 = (ImageView) findViewById(R.id.Img3);
		Img4 = (ImageView) findViewById(R.id.Img4);
		
		tvjingli = (TextView) findViewById(R.id.tvjingli);
		relJingli = (RelativeLayout) findViewById(R.id.relJingli);
		 
		
	}

	protected void initData() {
		modelList = new ArrayList<ModelInfo>();
		
		arrList = Arrays.asList(getResources().getStringArray(R.array.model_jingli));
		
		// Creates the five positions up front, so set(index, ...) in showImages works for any slot
		// and the submit check can test each position.
		filepaths.add(0, "");
		filepaths.add(1, "");
		filepaths.add(2, "");
		filepaths.add(3, "");
		filepaths.add(4, "");
		
		// Asynchronous: the loaded rows appear only when the response reaches ForModelInfo.
		HttpDoGetModelInfo();
		
	}

	@Override
	protected void setListener() {
		
		btnAddTypeView.setOnClickListener(this);
		ImgBig.setOnClickListener(this);
		Img1.setOnClickListener(this);
		Img2.setOnClickListener(this);
		Img3.setOnClickListener(this);
		Img4.setOnClickListener(this);
		relJingli.setOnClickListener(this);
		btnSure.setOnClickListener(this);
		
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.btnSure://确定提交
			
			// Reset first so a second press does not append ids to those from the previous press.
			strIds = "";
			// Loaded rows add the tag of their select button; a row whose tag equals 0 is skipped.
			for(int i=0;i<lin_add_first.getChildCount();i++){
				Button btnSelect = (Button)lin_add_first.getChildAt(i).findViewById(R.id.btnSelect);
				if(!btnSelect.getTag().equals(0)){
					strIds +=btnSelect.getTag()+",";
				}
				
			}
			// Every row added in this session adds its id, taken from the delete button tag set in
			// onActivityResult.
			for(int i=0;i<lin_add.getChildCount();i++){
				Button btnDelete = (Button)lin_add.getChildAt(i).findViewById(R.id.btnDelete);
				strIds +=btnDelete.getTag()+",";
			}
			// Drops the trailing comma, e.g. "3,7," becomes "3,7"; an empty string stays empty.
			if(strIds.endsWith(",")){
				strIds = strIds.substring(0, strIds.length()-1);
			}
			System.out.println("btnSelect.getTag()="+strIds);
			// All five slots must hold a path; if any is empty only a toast is shown and nothing
			// is sent.
			if(StringUtils.isEmpty(filepaths.get(0))||StringUtils.isEmpty(filepaths.get(1))||StringUtils.isEmpty(filepaths.get(2))||StringUtils.isEmpty(filepaths.get(3))||StringUtils.isEmpty(filepaths.get(4))){
				ToastUtil.ToastMsgLong(mContext, "模特卡图片必须是5张");
			}else{

				HttpDoAddjingli();
			}
			


			break;
		case R.id.ImgBig:
			// The slot is stored before the picker opens because the picture only comes back
			// later, through onActivityResult.
			index =0;
			showActionSheet();
			break;
		case R.id.Img1:
			index =1;
			showActionSheet();
			break;
		case R.id.Img2:
			index =2;
			showActionSheet();
			break;
		case R.id.Img3:
			index =3;
			showActionSheet();
			break;
		case R.id.Img4:
			index =4;
			showActionSheet();
			break;
		case R.id.relJingli:
			getLoginMemberInfo();
			break;
		case R.id.btnAddTypeView://添加工种
			Intent intent = new Intent(mContext, MakeModelCardAddJingliActivity.class);
			// The chosen entry comes back in onActivityResult as the extras addId, title and info.
			startActivityForResult(intent, MakeModelCardActivity.REQUSET);
			break;
		case R.id.imgLeft:
			finish();
			break;
		}
			
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		//添加工种
		if(resultCode==ApiUtils.ADD&&requestCode==MakeModelCardActivity.REQUSET){
			String addId = data.getExtras().getString("addId");
			String addTitle = data.getExtras().getString("title");
			String addInfo = data.getExtras().getString("info");
			View view = inflater.inflate(R.layout.inflate_make_model_card, null);
			RelativeLayout layout = (RelativeLayout) view.findViewById(R.id.relJl);
			TextView tvjl = (TextView)view.findViewById(R.id.tvjl);
			EditText tvInfo = (EditText)view.findViewById(R.id.tvInfo);
			Button btnDelete = (Button) view.findViewById(R.id.btnDelete);
			btnDelete.setTag(addId);
			tvjl.setText(addTitle);
			tvInfo.setText(addInfo);			
			view.setId(index);
			lin_add.addView(view);
			// Clicking delete sends the server request; the row is removed only after the server
			// answers with status "1".
			btnDelete.setOnClickListener(new MyMakeModelCardDeleteOnClick(mContext, view, lin_add, addId));				
			
		}
		
		// Request code 1 is the camera, 0 the gallery, and 2 and 3 deliver a finished picture in
		// the "path" extra.
		switch (requestCode) {
//		相机
		case 1:
			if (resultCode == RESULT_OK && mCameraImagePath != null) {
				
				DisplayMetrics metric = new DisplayMetrics();
				getWindowManager().getDefaultDisplay().getMetrics(metric);
			  	// Compresses the camera picture against the screen width, then saves it; the saved
			  	// path replaces the camera path.
			  	String picturePath = PhotoUtils.CompressionPhoto(metric.widthPixels, mCameraImagePath, 2);
			  	mCameraImagePath = PhotoUtils.savePhotoToSDCard(picturePath);
				
				// The big slot (index 0) is shown as taken, while the other slots are sent to
				// cropPhoto first and return through a path extra.
				if (mCameraImagePath != null && index!=0) {
					PhotoUtils.cropPhoto(this, this, mCameraImagePath);	
					
				}else{
					showImages(mCameraImagePath);
				}
			}
			// Cleared after every camera result, so a later result cannot reuse an old path.
			mCameraImagePath = null;
			break;
			
//		相册
		case 0:

			// Cancelled picks, a missing uri or a missing SD card end the method without changing
			// any slot.
			if (data == null || resultCode != RESULT_OK) {
				return;
			}

			if (data.getData() == null) {
				return;
			}

			if (!FileUtils.isSdcardExist()) {
				ToastUtil.ToastMsgShort(this, "SD卡不可用,请检查");
				return;
			}

			final Uri uri = data.getData();

			if (uri != null) {
				String picturePath = null;
				String[] proj = { MediaStore.Images.Media.DATA };

				// Resolves the content uri to a file path through the MediaStore DATA column.
				Cursor cursor = managedQuery(uri, proj, null, null, null);
				if (cursor != null) {
					int column_index = cursor
							.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					if (cursor.getCount() > 0 && cursor.moveToFirst()) {
						picturePath = cursor.getString(column_index);
						Bitmap bmp = ImageUntil.getSmallBitmap(picturePath, 400, 400);
						
						// Uses the same routing as the camera branch: the big slot is shown
						// directly, other slots are cropped first.
						if (picturePath != null && index!=0) {
							PhotoUtils.cropPhoto(this, this, picturePath);	
							
						}else{
							showImages(picturePath);
						}
					}
				}
			}
			break;
			
		case 2:

			if (resultCode == RESULT_OK) {
				String picturePath = data.getStringExtra("path");
				if (picturePath != null) {
					showImages(picturePath);
				}
			}
			break;
			
		case 3:

			if (resultCode == RESULT_OK) {
				String picturePath = data.getStringExtra("path");
				if (picturePath != null) {
					showImages(picturePath);
					
				}
			}
			break;
		}
	}
	/**
	 * 按当前位置显示图片并记录路径
	 * @param fp
	 */
	public void showImages(String fp) {
		
		// Decodes through getSmallBitmap with 400 by 400; if that returns null, the slot image and
		// its stored path stay as they were.
		Bitmap bp = ImageUntil.getSmallBitmap(fp, 400, 400);
		if (bp == null) return;

		int width = bp.getWidth();
		int height = bp.getHeight();
		// 设置想要的大小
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
				true);

		if (bp != null) {

			// Shows the scaled bitmap and records the original file path, not the scaled one; an
			// index outside 0 to 4 changes nothing.
			switch (index) {
			case 0:
				ImgBig.setImageBitmap(newbm);
				filepaths.set(0, fp);
				break;
				
			case 1:
				Img1.setImageBitmap(newbm);
				filepaths.set(1, fp);
				break;
			case 2:
				Img2.setImageBitmap(newbm);
				filepaths.set(2, fp);
				break;
			case 3:
				Img3.setImageBitmap(newbm);
				filepaths.set(3, fp);
				break;
			case 4:
				Img4.setImageBitmap(newbm);
				filepaths.set(4, fp);
				break;
			}
		}

	}
	
	/**
	 * 弹出滚轮对话框选择经历类型
	 */
	public void getLoginMemberInfo()
	{
		// A new dialog is built on each tap; confirming copies the label at items into tvjingli.
		dialog_reg = new Dialog(mContext, R.style.MyDialogGrid);
		dialog_reg.setCanceledOnTouchOutside(true);
		dialog_reg.setContentView(R.layout.login_dialog_memberinfo);
		LinearLayout linadd = (LinearLayout) dialog_reg.findViewById(R.id.linadd);
		ImageView imgDismiss = (ImageView) dialog_reg.findViewById(R.id.imgDismiss);
		ImageView imgSure = (ImageView) dialog_reg.findViewById(R.id.imgSure);
		
		dialog_reg.show();
		imgDismiss.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog_reg.dismiss();
			}
		});
		imgSure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog_reg.dismiss();
				/**
				 * 设置显示的时候和上一次选择的时候某个位置*/
				item_j = items;
				// items holds the last wheel position, or the middle default if the wheel was
				// never scrolled.
				tvjingli.setText(arrList.get(items));
			}
		});
		
		LinearLayout layout = (LinearLayout) dialog_reg.findViewById(R.id.lin_dig);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        final LoopView loopView = new LoopView(this);
        loopView.setNotLoop();
        loopView.setListener(new LoopListener() {
			@Override
			public void onItemSelect(int item) {
				Log.d("debug", "Item " + item);
				items = item;
			}
		});
        loopView.setArrayList(arrList);
        // Starts in the middle: with 9 labels, 9/2 = 4 selects the fifth label, and items is set
        // to match so confirming without scrolling picks it.
        loopView.setPosition(arrList.size()/2);
		  items = (arrList.size()/2);
        loopView.setTextSize(20);
        linadd.addView(loopView, layoutParams);
	}

	/**
	 * 获取模特资料
	 */
	
	public void HttpDoGetModelInfo() {
		try {
			RequestParams params = new RequestParams();
			// The response is parsed into ModelInfo and rendered only when status is "1" and data
			// is not empty; any other status toasts the info text.
			params.put("user_id", SharePreferenceUtil.getUserId());
			HttpUtil.post("/UserApi/modeluserInfo/", params,new MyAsyncHttpResponseHandler() {
					@Override
					public void onMySuccess(JSONObject jsonObj) {
						 System.out.println("userInfouserInfo="+jsonObj.toString());
						 try {
							if(jsonObj.getString("status").toString().equals("1")){
								if(!StringUtils.isEmptyJson(jsonObj.getJSONObject("data").toString())){
									// Renders the server's existing jingli entries into
									// lin_add_first.
									ModelInfo modelBeans =  gson.fromJson(jsonObj.getString("data"), new TypeToken<ModelInfo>(){}.getType());
									ForModelInfo(modelBeans);
								}
							}else{
								ToastUtil.ToastMsgLong(mContext, jsonObj.get("info").toString() );
							}
							 
						} catch (JSONException e) {
							e.printStackTrace();
						}
						 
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
	/**
	 * 提交模特卡
	 */
	
	public void HttpDoAddjingli() {
		try {
			RequestParams params = new RequestParams();
			params.put("user_id", SharePreferenceUtil.getUserId());
			// Each slot is sent as imgs[0] to imgs[4], in slot order.
			for(int i=0;i<filepaths.size();i++){
				File file = new File(filepaths.get(i));
				params.put("imgs["+i+"]", file);
			}
			params.put("jl_ids", strIds);
			
			HttpUtil.post("/UserApi/addmodelcard/", params,new MyAsyncHttpResponseHandler() {
					// As soon as the request starts, this broadcasts publicshowtime with type "4"
					// and finishes the activity; a successful response later broadcasts type "5".
					@Override
					public void onStart() {
						//发送广播
						Intent intent = new Intent();
						intent.setAction("publicshowtime");
						intent.putExtra("type", "4");
						sendBroadcast(intent);
						finish();
						super.onStart();
					}
					@Override
					public void onMySuccess(JSONObject jsonObj) {
						 System.out.println("userInfouserInfo="+jsonObj.toString());
						 try {
							if(jsonObj.getString("status").toString().equals("1")){
								ToastUtil.ToastMsgLong(mContext, jsonObj.get("info").toString() );
								Intent intent = new Intent();
								intent.setAction("publicshowtime");
								intent.putExtra("type", "5");
								sendBroadcast(intent);
							}else{
								ToastUtil.ToastMsgLong(mContext, jsonObj.get("info").toString() );
							}
							
							
						} catch (JSONException e) {
							e.printStackTrace();
						}
						 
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
	
	public void HttpDoDelete(final View view,final LinearLayout lin ,final String id) {
		try {
			RequestParams params = new RequestParams();
			params.put("user_id", SharePreferenceUtil.getUserId());
			params.put("jl_id", id);
			
			HttpUtil.post("/UserApi/deljingli/", params,new MyAsyncHttpResponseHandler() {
					@Override
					public void onMySuccess(JSONObject jsonObj) {
						 System.out.println("arg1="+jsonObj.toString());
						 
						 try {
							if(jsonObj.getString("status").toString().equals("1")){
								try {
									// Slides the row to the right by its right edge, taking 1000
									// ms after a 100 ms start offset.
									TranslateAnimation mytran1 = new TranslateAnimation(0f, view.getRight(), 0f, 0f);
									AnimationSet myAnimation_Scale = new AnimationSet(true);
									myAnimation_Scale.addAnimation(mytran1);
									myAnimation_Scale.setDuration(1000);
									myAnimation_Scale.setStartOffset(100);
									myAnimation_Scale.setRepeatCount(1);
									myAnimation_Scale.setFillAfter(true);
									view.startAnimation(myAnimation_Scale);
									myAnimation_Scale.setAnimationListener(new Animation.AnimationListener() {
										@Override
										public void onAnimationStart(Animation animation) {
										}
										@Override
										public void onAnimationRepeat(Animation animation) {
										}
										@Override
										public void onAnimationEnd(Animation animation) {
											// Removal is posted to the handler, so it runs after
											// the animation callback returns rather than inside
											// it.
											new Handler().post(new Runnable() {
												@Override
												public void run() {
												lin.removeView(view);
												}
											});
										}
									});  
								} catch (Exception e) {
									e.printStackTrace();
								}
								
							}else{
								ToastUtil.ToastMsgLong(mContext, jsonObj.get("info").toString() );
							}
							
							
						} catch (JSONException e) {
							e.printStackTrace();
						}
						 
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
	/**
	 * 给界面赋值
	 */
	private void ForModelInfo(ModelInfo modelBeans) {
		// For each jingli entry, inflates a row whose select button is tagged with the entry's
		// jl_id; the confirm handler reads this tag.
		if(modelBeans.getJingli()!=null){
			View[] view_jingli = new View[modelBeans.getJingli().size()];
			for(int i =0;i<modelBeans.getJingli().size();i++){
				view_jingli[i] = inflater.inflate(R.layout.inflate_make_moedl_lin_type, null);
				ModelInfo moJl = modelBeans.getJingli().get(i);
				TextView tvjingli = (TextView) view_jingli[i].findViewById(R.id.tvjingli);  
				TextView tvjlInfo = (TextView) view_jingli[i].findViewById(R.id.tvjlInfo);
				Button btnSelect = (Button)view_jingli[i].findViewById(R.id.btnSelect);
				btnSelect.setTag(moJl.getjl_id());
				btnSelect.setOnClickListener(new MySelectModelCadrjinliOnClick(mContext, btnSelect, moJl.getjl_id()));
				List<String> arrList = Arrays.asList(mContext.getResources().getStringArray(R.array.model_jingli));
				// getType is 1-based: type "1" maps to label index 0; parseInt throws on text that
				// is not a number.
				int n = Integer.parseInt(moJl.getType())-1;
				tvjingli.setText(arrList.get(n));
				tvjlInfo.setText(moJl.getDesc());
				lin_add_first.addView(view_jingli[i]);
			}
		}
		
	}
	/**
	 * 删除经历
	 */
	public class MyMakeModelCardDeleteOnClick implements View.OnClickListener {

		private Context mContext;
		View view;
		LinearLayout lin;
		String id;
		
		/**
		 * Keeps the row view, its container and its id, so a click deletes exactly that row
		 * through HttpDoDelete.
		 */
		public MyMakeModelCardDeleteOnClick(Context context, View view2,
				LinearLayout lin_add, String id) {
			this.mContext = context;
			this.view= view2;
			this.lin= lin_add;
			this.id=id;
		}
		@Override
		public void onClick(View v) {
			HttpDoDelete(view,lin,id);
		}
	}  
}
