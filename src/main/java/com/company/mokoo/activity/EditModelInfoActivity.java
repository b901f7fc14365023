/*
 * Lets a model edit their profile and save it to the server. loadContentView reads a serialized
 * ModelInfo from the intent, and initView binds the form and, when that info is present,
 * ForModelInfo fills it and adds one row per experience entry. Picker fields store 1-based codes
 * in the item_* fields and show the matching string-array entry. Single choices go through the
 * shared wheel dialog in getLoginMemberInfo, style and work type through multi-select grids, and
 * three sizes through a three-box dialog. Experience rows are added or edited through
 * MakeModelCardAddJingliActivity and onActivityResult, and deleted by a server call; the confirm
 * button validates the numbers and then register posts everything.
 */
package com.company.mokoo.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.company.mokoo.R;
import com.company.mokoo.api.ApiUtils;
import com.company.mokoo.adapter.ListViewSelectInfoLeftAdapter;
import com.company.mokoo.bean.ModelInfo;
import com.company.mokoo.http.HttpUtil;
import com.company.mokoo.utils.MyAsyncHttpResponseHandler;
import com.company.mokoo.utils.SharePreferenceUtil;
import com.company.mokoo.utils.StringUtils;
import com.company.mokoo.utils.ToastUtil;
import com.company.mokoo.wheelview.LoopListener;
import com.company.mokoo.wheelview.LoopView;
import com.loopj.android.http.RequestParams;

import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Suppresses the NewApi lint check, which would otherwise flag the View.setBackground calls in
 * ForModelInfo.
 */
@SuppressLint("NewApi")
public class EditModelInfoActivity extends BaseActivity{
	
	private LinearLayout linadd;
	private Button btnAddTypeView;
	/**
	 * Request code for opening the entry editor to add a row; onActivityResult appends a new row
	 * only for this code.
	 */
	private int REQUSET=1;
	/**
	 * Request code for reopening the editor on an existing row; onActivityResult updates the
	 * matching row only for this code.
	 */
	private int REQUSETTWO=2;
	private Button btnSure;
	
	/**
	 * Comma-separated 1-based style codes such as "2,5", or null when the profile has none;
	 * register sends the value as it is.
	 */
	private String item_style;
	/**
	 * Work type codes, in the same comma-separated 1-based format as item_style.
	 */
	private String item_jop;
	/**
	 * Single-choice codes are 1-based indexes into their string arrays, and 0 means nothing
	 * chosen. The wheel opens at code minus one, clamped to 0.
	 */
	private int item_fuse=0;
	private int item_language=0;
	private int item_price=0;
	private int item_hair=0;
	private int item_eye=0;
	private String item_sex="0";
	/**
	 * Country and address codes are kept as strings; "0" stands for no choice, like the int codes
	 * above.
	 */
	private String item_gj="0";
	private String item_place="0";
	private LinearLayout lin_add_new;
    private EditText tvName;
	private EditText tvSign;
	private EditText tvHeight;
	private EditText tvWeight;
	private TextView tvThreeSize;
	private EditText tvShoe;
	private TextView tvStyle;
	private TextView tvWork_type;
	private TextView tvCountry;
	private TextView tvAdress;
	private TextView tvHair;
	private TextView tvColor;
	private TextView tvEye;
	private EditText tvShoulder;
	private EditText tvLegs;
	private TextView tvLanguage;
	private TextView tvPrice;
	private EditText tvCompany;
	private TextView tvRenzheng;
	private Dialog dialog_reg;
	
	/**
	 * Profile passed in by the caller; when it is null, initView leaves the form empty.
	 */
	private ModelInfo modelinfo;
	/**
	 * View id of the last click, set at the top of onClick. The wheel dialog's confirm button
	 * reads it to decide which field receives the chosen entry.
	 */
	private int index;
	/**
	 * 0-based wheel position, kept current by the LoopView listener and read when the wheel dialog
	 * is confirmed.
	 */
	private int items;
	/**
	 * Shared list behind the wheel dialog. onClick loads the matching array just before opening a
	 * picker, and confirm reads arrList.get(items), so a picker only works if this list was set
	 * for its own field first.
	 */
	private List<String> arrList;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	@Override
	protected void loadContentView() {
		setContentView(R.layout.model_person_home_info_change);
		mContext=this;
		// The profile must arrive as a Serializable under the "info" extra.
		modelinfo=(ModelInfo) getIntent().getExtras().getSerializable("info");
	}
	@Override
	protected void initView() {
		initTitlebar("编辑资料", R.drawable.top_arrow, "", -1, "");
		linadd=(LinearLayout) findViewById(R.id.linadd);
		btnAddTypeView=(Button) findViewById(R.id.btnAddTypeView);
		btnSure=(Button) findViewById(R.id.btnSure);
		lin_add_new=(LinearLayout) findViewById(R.id.lin_add_new);
	    tvName=(EditText) findViewById(R.id.tvName);
		tvSign=(EditText) findViewById(R.id.tvSign);
		tvHeight=(EditText) findViewById(R.id.tvHeight);
		tvWeight=(EditText) findViewById(R.id.tvWeight);
		tvThreeSize=(TextView) findViewById(R.id.tvThreeSize);
		tvShoe=(EditText) findViewById(R.id.tvShoe);
		tvStyle=(TextView) findViewById(R.id.tvStyle);
		tvWork_type=(TextView) findViewById(R.id.tvWork_type);
		tvCountry=(TextView) findViewById(R.id.tvCountry);
		tvAdress=(TextView) findViewById(R.id.tvAdress);
		tvHair=(TextView) findViewById(R.id.tvHair);
		tvColor=(TextView) findViewById(R.id.tvColor);
		tvEye=(TextView) findViewById(R.id.tvEye);
		tvShoulder=(EditText) findViewById(R.id.tvShoulder);
		tvLegs=(EditText) findViewById(R.id.tvLegs);
		tvLanguage=(TextView) findViewById(R.id.tvLanguage);
		tvPrice=(TextView) findViewById(R.id.tvPrice);
		tvCompany=(EditText) findViewById(R.id.tvCompany);
		tvRenzheng=(TextView) findViewById(R.id.tvRenzheng);
		// Only a passed-in profile fills the form and the experience rows; without one every
		// picker starts from its zero code.
		if(modelinfo!=null){
			ForModelInfo(modelinfo);
		}
		
	}
	@Override
	protected void initData() {
		
	}
	@Override
	protected void setListener() {
		btnAddTypeView.setOnClickListener(this);
		tvThreeSize.setOnClickListener(this);
		tvStyle.setOnClickListener(this);
		tvWork_type.setOnClickListener(this);
		tvCountry.setOnClickListener(this);
		tvAdress.setOnClickListener(this);
		tvHair.setOnClickListener(this);
		tvColor.setOnClickListener(this);
		tvEye.setOnClickListener(this);
		tvLanguage.setOnClickListener(this);
		tvPrice.setOnClickListener(this);
		btnSure.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		// Stored before the switch so that a wheel dialog opened below can later tell which field
		// it serves.
		index=v.getId();
		switch (v.getId()) {
		// The checks run in order and stop at the first failure with a toast. Height, weight and
		// shoe size are required, and shoulder and leg width are checked only when filled in. For
		// example, a height of 49 is rejected while 50 through 300 pass.
		case R.id.btnSure:
			String height=tvHeight.getText().toString();
		    String weight=tvWeight.getText().toString();
		    String foot=tvShoe.getText().toString();
		    if(StringUtils.isEmpty(height)){
		    	ToastUtil.ToastMsgForever(mContext, "身高不能为空");
		    	return;
		    }
		    if(Integer.parseInt(height)<50|| Integer.parseInt(height)>300){
		    	ToastUtil.ToastMsgForever(mContext, "身高范围值为50~300cm");
		    	return;
		    }
		    if(StringUtils.isEmpty(weight)){
		    	ToastUtil.ToastMsgForever(mContext, "体重不能为空");
		    	return;
		    }
		    if(Integer.parseInt(weight)<10|| Integer.parseInt(weight)>300){
		    	ToastUtil.ToastMsgForever(mContext, "体重范围10~300KG");
		    	return;
		    }
		    // Shoulder width is optional, so an empty box skips the 10 to 80 range check.
		    if(!StringUtils.isEmpty(tvShoulder.getText().toString())){
		    	if(Integer.parseInt(tvShoulder.getText().toString())<10|| Integer.parseInt(tvShoulder.getText().toString())>80){
			    	ToastUtil.ToastMsgForever(mContext, "肩宽范围值为10~80cm");
			    	return;
			    }
		    }
		    if(!StringUtils.isEmpty(tvLegs.getText().toString())){
		    	if(Integer.parseInt(tvLegs.getText().toString())<20|| Integer.parseInt(tvLegs.getText().toString())>150){
			    	ToastUtil.ToastMsgForever(mContext, "腿长范围值为20~150cm");
			    	return;
			    }
		    }
		    if(StringUtils.isEmpty(foot)){
		    	ToastUtil.ToastMsgForever(mContext, "鞋码不能为空");
		    	return;
		    }
		    // The address check runs between the empty-shoe check and the shoe range check, so an
		    // empty address is reported before an out-of-range shoe size.
		    if(StringUtils.isEmpty(tvAdress.getText().toString())){
		    	ToastUtil.ToastMsgForever(mContext, "目前所在地不能为空");
		    	return;
		    }
		    if(Integer.parseInt(foot)<20|| Integer.parseInt(foot)>50){
		    	ToastUtil.ToastMsgForever(mContext, "鞋码范围值为20~50码");
		    	return;
		    }
		    // Reached only after every check above has passed.
		    register();
			break;

		case R.id.btnAddTypeView:
			// The editor opens with empty id, type and info; its answer comes back under REQUSET,
			// which onActivityResult turns into a new row.
			Intent intent=new Intent(mContext, MakeModelCardAddJingliActivity.class);
			Bundle bl=new Bundle();
			bl.putString("id", "");
			bl.putString("type", "");
			bl.putString("info", "");
			intent.putExtras(bl);
			startActivityForResult(intent, REQUSET);
			break;
		case R.id.tvThreeSize:
			getLabelForFiltrate();
			break;
		// Style and work type use multi-select grid dialogs, which load their own lists, instead
		// of the single-choice wheel.
		case R.id.tvStyle:
			arrList = Arrays.asList(this.getResources().getStringArray(
					R.array.model_style));
			getLabelForStyle();
			break;	
		case R.id.tvWork_type:
			arrList = Arrays.asList(this.getResources().getStringArray(
					R.array.job_type));
			getLabelForJobtype();
			break;
		case R.id.tvCountry:
			arrList = Arrays.asList(this.getResources().getStringArray(
					R.array.model_notionality));
			// The start position is the stored code minus one, clamped to 0. For example, item_gj
			// "3" opens at index 2, and "0" opens at index 0.
			getLoginMemberInfo((Integer.parseInt(item_gj)-1>=0)?Integer.parseInt(item_gj)-1:0);
			break;
		case R.id.tvAdress:
			arrList = Arrays.asList(this.getResources().getStringArray(
					R.array.model_place));
			getLoginMemberInfo((Integer.parseInt(item_place)-1>=0)?Integer.parseInt(item_place)-1:0);
			break;
		case R.id.tvHair:
			arrList = Arrays.asList(this.getResources().getStringArray(
					R.array.model_hair));
			getLoginMemberInfo((item_hair-1>=0)?item_hair-1:0);
			break;	
		case R.id.tvColor:
			arrList = Arrays.asList(this.getResources().getStringArray(
					R.array.model_complrxion));
			getLoginMemberInfo((item_fuse-1>=0)?item_fuse-1:0);
			break;
		case R.id.tvEye:
			arrList = Arrays.asList(this.getResources().getStringArray(
					R.array.model_eye));
			getLoginMemberInfo((item_eye-1>=0)?item_eye-1:0);
			break;	
		case R.id.tvLanguage:
			arrList = Arrays.asList(this.getResources().getStringArray(
					R.array.model_language));
			getLoginMemberInfo((item_language-1>=0)?item_language-1:0);
			break;	
		case R.id.tvPrice:
			arrList = Arrays.asList(this.getResources().getStringArray(
					R.array.model_price));
			getLoginMemberInfo((item_price-1>=0)?item_price-1:0);
			break;	
		case R.id.imgLeft:
			finish();
			break;
		}
	}
	
	/**
	 * Copies the profile into the form and turns each stored code into display text through its
	 * string array. A code that is missing or cannot be parsed is caught per field and leaves that
	 * field's text unset. Experience entries are then inflated as rows into linadd.
	 */
	private void ForModelInfo(ModelInfo modelBeans) {
		// Verification status "0" and "1" each get their own text, color and background; any other
		// value falls through to the third style.
		if(modelBeans.getIs_verify().equals("0")){
			tvRenzheng.setTag("0");
			tvRenzheng.setText("未认证");
			tvRenzheng.setTextColor(getResources().getColor(R.color.light_text_color));
			tvRenzheng.setBackground(getResources().getDrawable(R.drawable.realname_g));
		}else if(modelBeans.getIs_verify().equals("1")){
			tvRenzheng.setText("已认证");
			tvRenzheng.setTextColor(getResources().getColor(R.color.yellow_good));	
			tvRenzheng.setBackground(getResources().getDrawable(R.drawable.realname_o));
		}else{
			tvRenzheng.setText("认证中");
			tvRenzheng.setTextColor(getResources().getColor(R.color.light_text_color));	
			tvRenzheng.setBackground(getResources().getDrawable(R.drawable.realname_g));
		}
		if(modelBeans.getNick_name()!=null){
			tvName.setText(modelBeans.getNick_name());
		}
		tvSign.setText(modelBeans.getSign());
		tvHeight.setText(modelBeans.getHeight());
		tvWeight.setText(modelBeans.getWeight());
		tvThreeSize.setText(modelBeans.getThree_size());
		tvShoe.setText(modelBeans.getShoe_size());
		
		
		
		// Each code in the stored list indexes model_style after subtracting one. For example,
		// "1,3" yields entries 0 and 2 joined with trailing spaces.
		item_style=modelBeans.getStyle();
		arrList = Arrays.asList(this.getResources().getStringArray(
				R.array.model_style));
		String[] codes;
		String sty="";
		if(item_style!=null){
			if(item_style.trim().length()!=0){
				codes=item_style.split(",");
				for(int i=0;i<codes.length;i++){
					sty=sty+arrList.get(Integer.parseInt(codes[i])-1)+" ";
				}
				tvStyle.setText(sty);
			}
		}
		
		
		item_jop=modelBeans.getWork_type();
		arrList = Arrays.asList(this.getResources().getStringArray(
				R.array.job_type));
		if(item_jop!=null){
			if(item_jop.trim().length()!=0){
				codes=item_jop.split(",");
				sty="";
				for(int i=0;i<codes.length;i++){
					sty=sty+arrList.get(Integer.parseInt(codes[i])-1)+" ";
				}
				tvWork_type.setText(sty);
			}
		}
		
		
		// An empty country becomes "0". The lookup below then asks for index -1, which throws and
		// is caught, so the country text stays blank.
		if(!StringUtils.isEmpty(modelBeans.getCountry())){
			item_gj=modelBeans.getCountry();
		}else{
			item_gj="0";
		}
		arrList = Arrays.asList(this.getResources().getStringArray(
				R.array.model_notionality));
		try {
			tvCountry.setText(arrList.get(Integer.parseInt(item_gj)-1));
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// An empty address is kept as "0", like the country, so the wheel opens at its first entry.
		item_place=StringUtils.isEmpty(modelBeans.getAddress())?"0":modelBeans.getAddress();
		arrList = Arrays.asList(this.getResources().getStringArray(
				R.array.model_place));
		try {
			tvAdress.setText(arrList.get(Integer.parseInt(item_place)-1));
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// If parsing fails, item_hair keeps its earlier value (0 at first), and the lookup below
		// then fails and is caught.
		try {
			item_hair=Integer.parseInt(modelBeans.getHair());
		} catch (Exception e) {
			e.printStackTrace();
		}
		arrList = Arrays.asList(this.getResources().getStringArray(
				R.array.model_hair));
		try {
			tvHair.setText(arrList.get(item_hair-1));
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Parsing and lookup share one try block, so a color that cannot be parsed skips the text
		// update entirely.
		try {
			item_fuse=Integer.parseInt(modelBeans.getColor());
			arrList = Arrays.asList(this.getResources().getStringArray(
					R.array.model_complrxion));
			tvColor.setText(arrList.get(item_fuse-1));
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		try {
			item_eye=Integer.parseInt(modelBeans.getEye());
			arrList = Arrays.asList(this.getResources().getStringArray(
					R.array.model_eye));
			tvEye.setText(arrList.get(item_eye-1));
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		try {
			tvShoulder.setText(modelBeans.getShoulder());
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			tvLegs.setText(modelBeans.getLegs());
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		
		
		// Language and price follow the same parse-then-lookup pattern; price keeps both steps in
		// a single try block.
		try {
			item_language=Integer.parseInt(modelBeans.getLanguage());
		} catch (Exception e) {
			e.printStackTrace();
		}
		arrList = Arrays.asList(this.getResources().getStringArray(
				R.array.model_language));
		try {
			tvLanguage.setText(arrList.get(item_language-1));
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			item_price=Integer.parseInt(modelBeans.getPrice());
			arrList = Arrays.asList(this.getResources().getStringArray(
					R.array.model_price));
			tvPrice.setText(arrList.get(item_price-1));
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		tvCompany.setText(modelBeans.getCompany());

		// One inflated row per entry. The entry type is a 1-based code into model_jingli, and the
		// entry id is stored as the delete button's tag so that onActivityResult can find the row
		// again.
		if(modelBeans.getJingli()!=null){
			View viewtype[]=new View[modelBeans.getJingli().size()];
			for(int i=0;i<modelBeans.getJingli().size();i++){
				viewtype[i]= inflater.inflate(
						R.layout.inflate_make_model_card, null);
				TextView tvjingli = (TextView) viewtype[i].findViewById(
						R.id.tvjl);
				EditText tvjlInfo = (EditText) viewtype[i].findViewById(
						R.id.tvInfo);
				Button btnDelete = (Button) viewtype[i].findViewById(
						R.id.btnDelete);
				ModelInfo moJl=modelBeans.getJingli().get(i);
				// This local list shadows the arrList field, so building the rows leaves the
				// wheel's shared list untouched.
				List<String> arrList = Arrays.asList(mContext.getResources().getStringArray(R.array.model_jingli));
				int n=Integer.parseInt(moJl.getType())-1;
				tvjingli.setText(arrList.get(n));
				tvjlInfo.setText(moJl.getDesc());
				btnDelete.setTag(moJl.getjl_id());
				btnDelete.setOnClickListener(new MyMakeModelCardDeleteOnClick(mContext,viewtype[i],linadd,moJl.getjl_id()));
				// The edit listener captures the texts as they are now; after an edit,
				// onActivityResult installs a new listener with the updated values.
				viewtype[i].setOnClickListener(new MyMakeModelCardJLOntiOnClick(mContext,moJl.getjl_id(),tvjingli.getText().toString(),tvjlInfo.getText().toString()));
				linadd.addView(viewtype[i]);
			}
		}	
	}

	/**
	 * Builds a new wheel dialog over arrList on each call, starting at selextItem. Confirming
	 * writes items+1 into the code field picked by index and shows arrList.get(items). For
	 * example, items 2 stores code 3.
	 */
	public void getLoginMemberInfo(int selextItem) {
		dialog_reg = new Dialog(mContext, R.style.MyDialogGrid);
		dialog_reg.setCanceledOnTouchOutside(true);
		dialog_reg.setContentView(R.layout.login_dialog_memberinfo);
		// This local linadd is the dialog's own container, so the wheel is added there and not to
		// the experience list.
		LinearLayout linadd=(LinearLayout) dialog_reg.findViewById(R.id.linadd);
		ImageView imgDismiss=(ImageView) dialog_reg.findViewById(R.id.imgDismiss);
		ImageView imgSure=(ImageView) dialog_reg.findViewById(R.id.imgSure);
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
				// The dialog closes before the field update, and the update uses the latest items
				// value from the wheel listener.
				dialog_reg.dismiss();
				switch (index) {
				case R.id.tvStyle:
					// String codes are built as items+1 concatenated with "", so position 0
					// becomes "1".
					item_style=items+1+"";
					tvStyle.setText(arrList.get(items));
					break;
				case R.id.tvWork_type:
					item_jop=items+1+"";
					tvWork_type.setText(arrList.get(items));
					break;
				case R.id.tvCountry:
					item_gj=items+1+"";
					tvCountry.setText(arrList.get(items));
					break;
				case R.id.tvAdress:
					item_place=items+1+"";
					tvAdress.setText(arrList.get(items));
					break;
				case R.id.tvHair:
					item_hair=items+1;
					tvHair.setText(arrList.get(items));
					break;
				case R.id.tvColor:
					item_fuse=items+1;
					tvColor.setText(arrList.get(items));
					break;
				case R.id.tvEye:
					item_eye=items+1;
					tvEye.setText(arrList.get(items));
					break;
				case R.id.tvLanguage:
					item_language=items+1;
					tvLanguage.setText(arrList.get(items));
					break;
				case R.id.tvPrice:
					item_price=items+1;
					tvPrice.setText(arrList.get(items));
					break;
				default:
					break;
				}
			}
		});
		LinearLayout lin_dig=(LinearLayout) dialog_reg.findViewById(R.id.lin_dig);
		
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		LoopView loopView=new LoopView(this);
		loopView.setNotLoop();
		loopView.setListener(new LoopListener() {
			@Override
			public void onItemSelect(int item) {
				Log.d("debug", "Item " + item);
				items=item;
			}
		});
		loopView.setArrayList(arrList);
		loopView.setPosition(selextItem);
		// Starting items at the opening position means confirming without scrolling keeps that
		// entry. For a field whose code is 0, this stores code 1.
		items=selextItem;
		loopView.setTextSize(20.0f);
		linadd.addView(loopView, layoutParams);
		// An empty listener makes lin_dig clickable, so taps on it are consumed by it.
		lin_dig.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
			}
		});
	}

	/**
	 * The three-size dialog is built once and reused, so its three boxes keep what was last typed
	 * between openings. The listeners are set again on every call, each replacing the previous
	 * one.
	 */
	public void getLabelForFiltrate() {
		if(dialog_filtrate==null){
			dialog_filtrate = new Dialog(mContext, R.style.MyDialogGrid);
			dialog_filtrate.setCanceledOnTouchOutside(true);
			dialog_filtrate.setContentView(R.layout.dialog_three_size);
			dialog_filtrate.getWindow().setGravity(Gravity.CENTER);
			imgDismiss=(ImageView) dialog_filtrate.findViewById(R.id.imgDismiss);
			btnSure=(Button) dialog_filtrate.findViewById(R.id.btnSure);
			edtXiong=(EditText) dialog_filtrate.findViewById(R.id.edtXiong);
			edtYao=(EditText) dialog_filtrate.findViewById(R.id.edtYao);
			edtTun=(EditText) dialog_filtrate.findViewById(R.id.edtTun);
		}
		ForTextChange(edtXiong);
		ForTextChange(edtYao);
		ForTextChange(edtTun);
		
		dialog_filtrate.show();
		imgDismiss.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog_filtrate.dismiss();
			}
		});
		btnSure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The last entered parts are kept in StrX, StrY and StrT.
				StrX=edtXiong.getText().toString();
				StrY=edtYao.getText().toString();
				StrT=edtTun.getText().toString();
				// Joined with hyphens, so 84, 60 and 88 become "84-60-88"; register sends this
				// text as three_size.
				tvThreeSize.setText(StrX+"-"+StrY+"-"+StrT);
				dialog_filtrate.dismiss();
			}
		});
	}
	
	@Override 
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == ApiUtils.ADD&&requestCode==REQUSET)
		{
			String addId = data.getExtras().getString("addId");
			String addTitle = data.getExtras().getString("title");
			String addInfo = data.getExtras().getString("info");	
			View view = inflater.inflate(
					R.layout.inflate_make_model_card, null);
			RelativeLayout layout = (RelativeLayout) view.findViewById(
					R.id.relJl);
			TextView tvjingli = (TextView) view.findViewById(
					R.id.tvjl);
			EditText tvjlInfo = (EditText) view.findViewById(
					R.id.tvInfo);
			Button btnDelete = (Button) view.findViewById(
					R.id.btnDelete);
			btnDelete.setTag(addId);
			tvjingli.setText(addTitle);
			tvjlInfo.setText(addInfo);
			// The new row gets the same edit and delete listeners as the rows built in
			// ForModelInfo, keyed by addId.
			view.setOnClickListener(new MyMakeModelCardJLOntiOnClick(mContext,addId,tvjingli.getText().toString(),tvjlInfo.getText().toString()));
			linadd.addView(view);
			btnDelete.setOnClickListener(new MyMakeModelCardDeleteOnClick(mContext,view,linadd,addId));
		}
		if (resultCode == ApiUtils.NOCHANGE&&requestCode==REQUSETTWO)
		{
			String addId = data.getExtras().getString("addId");
			String addTitle = data.getExtras().getString("title");
			String addInfo = data.getExtras().getString("info");
			// Rows are matched by their delete button's tag; the first match is updated and the
			// method returns, and with no match nothing changes.
			for (int i = 0; i < linadd.getChildCount(); i++) {
				View view = linadd.getChildAt(i);
				TextView tvjl = (TextView) view.findViewById(
						R.id.tvjl);
				EditText tvInfo = (EditText) view.findViewById(
						R.id.tvInfo);
				Button btnDelete = (Button) view.findViewById(
						R.id.btnDelete);
				if(btnDelete.getTag().equals(addId)){
					btnDelete.setTag(addId);
					tvjl.setText(addTitle);
					tvInfo.setText(addInfo);
					// The listener is rebuilt so that the next click on this row passes the
					// updated texts to the editor.
					view.setOnClickListener(new MyMakeModelCardJLOntiOnClick(mContext,addId,tvjl.getText().toString(),tvInfo.getText().toString()));
					return;
				}
			}
		}
		
	}

	/**
	 * Posts user_id and jl_id to the delete endpoint. On status "1" the row slides right by its
	 * right edge over 1000 ms after a 100 ms offset and is then removed from lin; any other status
	 * shows the server's info text.
	 */
	public void HttpDoDelete(final View view,final LinearLayout lin,String id) {
		try {
			RequestParams params = new RequestParams();
			params.put("user_id", SharePreferenceUtil.getUserId());
			params.put("jl_id",id);
			HttpUtil.post("/UserApi/deljingli/", params,
					new MyAsyncHttpResponseHandler() {
						@Override
						public void onMySuccess(JSONObject jsonObj) {
							System.out.println("arg1=" + jsonObj.toString());
							try {
								String status = jsonObj.getString("status")
										.toString();
								if (status.equals("1")) {
									try {
										TranslateAnimation translateAnimation = new TranslateAnimation(
												0, view.getRight(), 0, 0);
										AnimationSet myAnimation_Scale = new AnimationSet(
												true);
										myAnimation_Scale
												.addAnimation(translateAnimation);
										myAnimation_Scale.setDuration(1000);
										myAnimation_Scale.setStartOffset(100);
										myAnimation_Scale.setRepeatCount(1);
										// fillAfter keeps the row at its slid-out position until
										// it is removed.
										myAnimation_Scale.setFillAfter(true);
										view.startAnimation(myAnimation_Scale);
										myAnimation_Scale.setAnimationListener(new Animation.AnimationListener() {

											@Override
											public void onAnimationStart(
													Animation animation) {

											}

											@Override
											public void onAnimationRepeat(
													Animation animation) {

											}

											@Override
											public void onAnimationEnd(
													Animation animation) {
												// The removal is posted to run after the
												// animation-end callback returns, not inside it.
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
								} else {
									ToastUtil.ToastMsgLong(mContext,
											jsonObj.get("info").toString());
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
	private EditText edtXiong;
	private EditText edtYao;
	private EditText edtTun;
	/**
	 * The last three-size parts confirmed in the dialog.
	 */
	private String StrX,StrY,StrT;
	/**
	 * Shows the loading indicator and posts the form. Text fields are sent as typed; style and
	 * work type as comma lists, possibly null; and the single-choice codes as numbers, 0 when
	 * unset. onFinish hides the loading indicator. On status "1" the screen toasts, stores "2"
	 * under "editmodel" and closes; otherwise only the server's info is shown.
	 */
	public void register() {
		OpenPublicLoading();
		try {
			RequestParams param = new RequestParams();
			param.put("user_id", SharePreferenceUtil.getUserId());
			param.put("sign", tvSign.getText().toString());
			param.put("nick_name", tvName.getText().toString());
			param.put("height", tvHeight.getText().toString());
			param.put("weight", tvWeight.getText().toString());
			param.put("three_size", tvThreeSize.getText().toString());
			param.put("shoe_size", tvShoe.getText().toString());
			param.put("style", item_style);
			param.put("work_type", item_jop);
			param.put("country", item_gj);
			param.put("address", item_place);
			param.put("hair", item_hair+"");
			param.put("color", item_fuse+"");
			param.put("eye", item_eye+"");
			param.put("shoulder", tvShoulder.getText().toString());
			param.put("legs", tvLegs.getText().toString());
			param.put("language", item_language+"");
			param.put("price", item_price+"");
			param.put("company", tvCompany.getText().toString());
			HttpUtil.post("/UserApi/modeldata/", param,
					new MyAsyncHttpResponseHandler() {
						@Override
						public void onMySuccess(JSONObject jsonObj) {
							try {
								if (jsonObj.getString("status").toString()
										.equals("1")) {
									ToastUtil.ToastMsgLong(mContext,
											jsonObj.get("info").toString());
									SharePreferenceUtil.setParam("editmodel", "2");
									finish();
								} else {
									ToastUtil.ToastMsgLong(mContext, jsonObj
											.get("info").toString());
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
							System.out.println("arg1=" + jsonObj.toString());
						}

						@Override
						public void onFinish() {
							ClosePublicLoading();
							super.onFinish();
						}
					});
		} catch (Exception e) {
			ToastUtil.ToastMsgLong(mContext, "数据异常，程序猿正在维护中。。。");
			e.printStackTrace();
		}
	}
	
	/**
	 * Holds the row view, its container and its entry id, so that a click can delete that exact
	 * row through HttpDoDelete.
	 */
	public class MyMakeModelCardDeleteOnClick implements View.OnClickListener {
		private Context mContext;
		View view;
		LinearLayout lin;
		String id;
		public MyMakeModelCardDeleteOnClick(Context context,View view,LinearLayout lin,String id) {
			this.mContext = context;
			this.view=view;
			this.lin=lin;
			this.id=id;
		}

		@Override
		public void onClick(View v) {
			HttpDoDelete(view,lin,id);
		}
	}
	/**
	 * Reopens the entry editor filled with this row's id, type and info under REQUSETTWO; the
	 * edited values come back through onActivityResult.
	 */
	public class MyMakeModelCardJLOntiOnClick implements View.OnClickListener {
		private Context mContext;
		String id,type,info;
		public MyMakeModelCardJLOntiOnClick(Context context,String id,String type,String info) {
			this.mContext = context;
			this.id=id;
			this.type=type;
			this.info=info;
		}

		@Override
		public void onClick(View v) {
			Intent intent=new Intent(mContext, MakeModelCardAddJingliActivity.class);
			Bundle bl=new Bundle();
			bl.putString("id", id);
			bl.putString("type", type);
			bl.putString("info", info);
			intent.putExtras(bl);
			startActivityForResult(intent, REQUSETTWO);
		}
	}
	/**
	 * Working selection for the open multi-select dialog, as comma-terminated 1-based codes such
	 * as "2,5,". The trailing comma lets one code be added or removed as the text "n,".
	 */
	String firststr="";
	
	/**
	 * Opens a grid of model_style entries with the stored codes preselected. Taps toggle entries,
	 * with at most three selected. Confirming turns the selection into item_style and the display
	 * text.
	 */
	public void getLabelForStyle() {
		positionStyle="";
		firststr="";
		List<String> arrListStyle = Arrays.asList(this.getResources().getStringArray(
				R.array.model_style));

		dialog = new Dialog(mContext, R.style.MyDialogGrid);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setContentView(R.layout.person_info_pic_dialog);
		dialog.getWindow().setGravity(Gravity.CENTER);
		imgDismiss=(ImageView) dialog.findViewById(R.id.imgDismiss);
		imgDismiss.setBackgroundResource(R.drawable.sure);
		gridview = (GridView) dialog.findViewById(R.id.gridview);
		tvAll=(TextView)dialog.findViewById(R.id.tvAll);
		tvAll.setVisibility(View.GONE);
		groupAreaAdapter2= new ListViewSelectInfoLeftAdapter(mContext,arrListStyle);
		gridview.setAdapter(groupAreaAdapter2);
		dialog.show();
		// Stored codes mark grid positions code minus one. firststr is then made to end with a
		// comma, so "2,5" becomes "2,5,".
		if(!StringUtils.isEmpty(item_style)){
			String[] str=item_style.split(",");
			for(int i=0;i<str.length;i++){
				int n=Integer.parseInt(str[i])-1;
				groupAreaAdapter2.isSelected.put(n, true);
			}
			if(item_style.endsWith(",")){
				firststr=item_style;
			}else{
				firststr=item_style+",";
			}
			groupAreaAdapter2.notifyDataSetChanged();
		}
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				int n=0;
				// Counts the currently selected positions so the limit can be enforced;
				// deselecting still works when three are already chosen.
				for(int i=0;i<groupAreaAdapter2.isSelected.size();i++){
					if(groupAreaAdapter2.isSelected.get(i)){
						n=n+1;
					}
				}
				// at most three entries may be selected
				if(n>=3){
					if(!groupAreaAdapter2.isSelected.get(position)){
						ToastUtil.ToastMsgShort(mContext, "最多选择3种风格");
						return;
					}
				}
				// Toggling position 4 turns code 5 on or off. For example, "2,5," becomes "2," on
				// removal, and "2," becomes "2,5," on adding.
				if(groupAreaAdapter2.isSelected.get(position)){
					groupAreaAdapter2.isSelected.put(position, false);
					int n1=position+1;
					firststr=firststr.replace(n1+",", "");
				}else{
				groupAreaAdapter2.isSelected.put(position, true);
				int n1=position+1;
				firststr=firststr+n1+",";
				}	
				System.out.println("firststr="+firststr);
				groupAreaAdapter2.notifyDataSetChanged();
			}
		});
		// With a non-empty selection, each code is mapped to its entry for display, and item_style
		// is stored without the trailing comma, so "2,5," becomes "2,5". An empty selection leaves
		// item_style and the text unchanged.
		imgDismiss.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String tvstr="";
				if(firststr.trim().length()!=0){
					firststr=firststr.substring(0, firststr.length());
					arrList = Arrays.asList(getResources().getStringArray(
							R.array.model_style));
					String[] str=firststr.split(",");
					for(int i=0;i<str.length;i++){
						tvstr=tvstr+arrList.get(Integer.parseInt(str[i])-1)+" ";
					}
					item_style=firststr;
					if(item_style.endsWith(",")){
						item_style=item_style.substring(0, item_style.length()-1);
					}
					tvStyle.setText(tvstr);
				}
				dialog.dismiss();
			}
		});
	}
	/**
	 * Same flow as getLabelForStyle, over job_type, reading and writing item_jop and tvWork_type.
	 */
	public void getLabelForJobtype() {
		positionStyle="";
		firststr="";
		List<String> arrListStyle = Arrays.asList(this.getResources().getStringArray(
				R.array.job_type));

		dialog = new Dialog(mContext, R.style.MyDialogGrid);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setContentView(R.layout.person_info_pic_dialog);
		dialog.getWindow().setGravity(Gravity.CENTER);
		imgDismiss=(ImageView) dialog.findViewById(R.id.imgDismiss);
		imgDismiss.setBackgroundResource(R.drawable.sure);
		gridview = (GridView) dialog.findViewById(R.id.gridview);
		tvAll=(TextView)dialog.findViewById(R.id.tvAll);
		tvAll.setVisibility(View.GONE);
		groupAreaAdapter2= new ListViewSelectInfoLeftAdapter(mContext,arrListStyle);
		gridview.setAdapter(groupAreaAdapter2);
		dialog.show();
		// Preselects the stored work types and gives firststr a trailing comma, so codes can be
		// added and removed as "n,".
		if(!StringUtils.isEmpty(item_jop)){
			String[] str=item_jop.split(",");
			for(int i=0;i<str.length;i++){
				int n=Integer.parseInt(str[i])-1;
				groupAreaAdapter2.isSelected.put(n, true);
			}
			if(item_jop.endsWith(",")){
				firststr=item_jop;
			}else{
				firststr=item_jop+",";
			}
			groupAreaAdapter2.notifyDataSetChanged();
		}
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				int n=0;
				for(int i=0;i<groupAreaAdapter2.isSelected.size();i++){
					if(groupAreaAdapter2.isSelected.get(i)){
						n=n+1;
					}
				}
				// at most three entries may be selected
				if(n>=3){
					if(!groupAreaAdapter2.isSelected.get(position)){
						ToastUtil.ToastMsgShort(mContext, "最多选择3种风格");
						return;
					}
				}
				if(groupAreaAdapter2.isSelected.get(position)){
					groupAreaAdapter2.isSelected.put(position, false);
					int n1=position+1;
					firststr=firststr.replace(n1+",", "");
				}else{
				groupAreaAdapter2.isSelected.put(position, true);
				int n1=position+1;
				firststr=firststr+n1+",";
				}	
				groupAreaAdapter2.notifyDataSetChanged();
			}
		});
		// Confirming stores item_jop without the trailing comma and shows the names separated by
		// spaces; an empty selection keeps the previous value.
		imgDismiss.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String tvstr="";
				if(firststr.trim().length()!=0){
					firststr=firststr.substring(0, firststr.length());
					arrList = Arrays.asList(getResources().getStringArray(
							R.array.job_type));
					String[] str=firststr.split(",");
					for(int i=0;i<str.length;i++){
						tvstr=tvstr+arrList.get(Integer.parseInt(str[i])-1)+" ";
					}
					item_jop=firststr;
					if(item_jop.endsWith(",")){
						item_jop=item_jop.substring(0, item_jop.length()-1);
					}
					tvWork_type.setText(tvstr);
				}
				dialog.dismiss();
			}
		});
	}

}
