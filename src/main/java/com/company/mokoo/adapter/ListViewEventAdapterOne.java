/*
 * Binds a list of EventBean items to ListView rows and wires each row's clicks: opening the event
 * or its comments, opening the author's profile, liking, applying and deleting. getView fills a
 * recycled row through a ViewHolder, then calls jump, getLabel, onProjectClicked, HeardJump and
 * MyDelcase to attach listeners tied to that row's item. Likes, applications and deletes are
 * posted to server endpoints through HttpUtil. Likes change the row and the item without waiting
 * for the reply, while applications and deletes change the row or list only after a reply whose
 * status is "1". All popups share one dialog field, and the context must be an Activity because
 * dialog sizing and the apply transition cast it.
 */
package com.company.mokoo.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.company.mokoo.R;
import com.company.mokoo.activity.EventActivity;
import com.company.mokoo.activity.LoginActivity;
import com.company.mokoo.application.MyApplication;
import com.company.mokoo.bean.EventBean;
import com.company.mokoo.http.HttpUtil;
import com.company.mokoo.onclick.MyEventTCommentOnClick;
import com.company.mokoo.onclick.MyModelEventOnClick;
import com.company.mokoo.onclick.MyModelPersonHomesOnClick;
import com.company.mokoo.utils.CircleImageView;
import com.company.mokoo.utils.ImageUntil;
import com.company.mokoo.utils.MyAsyncHttpResponseHandler;
import com.company.mokoo.utils.SharePreferenceUtil;
import com.company.mokoo.utils.StringUtils;
import com.company.mokoo.utils.ToastUtil;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ListViewEventAdapterOne extends BaseAdapter {
	/**
	 * Backing list, kept by reference, so a successful delete removes the event from the caller's
	 * own list as well.
	 */
	private List<EventBean> list;
	private Context context;
	/**
	 * Shared by every confirm popup. Each click overwrites it, and the popup buttons dismiss
	 * whatever dialog the field holds when they are pressed, which is the most recently opened
	 * one.
	 */
	private Dialog dialog;
	/**
	 * Reloaded on every like tap, so it holds only the latest tap's animation.
	 */
	private Animation animation;
	public ListViewEventAdapterOne(Context context, List<EventBean> list) {
		super();
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int arg0) {
		return list.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		// The id is just the position, so an item's id shifts after a delete removes an earlier
		// row.
		return arg0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup arg2) {
		ViewHolder holder;
		// Rows are inflated only when the ListView has no recycled view to offer. Passing a null
		// parent means the root's layout_ attributes in the XML are not applied.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.event_activity_item_new, null);
			holder = new ViewHolder();
			// The holder is stored on the row so the else branch can reuse these lookups instead
			// of calling findViewById on every bind.
			convertView.setTag(holder);
			
			holder.price = (TextView) convertView.findViewById(R.id.price);
			holder.name = (TextView) convertView.findViewById(R.id.user_name);
			holder.content = (TextView) convertView.findViewById(R.id.content);
			holder.time = (TextView) convertView.findViewById(R.id.time);
			holder.start_end = (TextView) convertView.findViewById(R.id.start_end);
			holder.address = (TextView) convertView.findViewById(R.id.address);
			holder.apply_count = (TextView) convertView.findViewById(R.id.apply_count);
			holder.transmit_tv = (TextView) convertView.findViewById(R.id.transmit_tv);
			holder.comment_tv = (TextView) convertView.findViewById(R.id.comment_tv);
			holder.good_tv = (TextView) convertView.findViewById(R.id.good_tv);
			holder.portrait = (CircleImageView) convertView.findViewById(R.id.portrait);
			holder.avatar_vip = (ImageView) convertView.findViewById(R.id.avatar_vip);
			holder.delete = (TextView) convertView.findViewById(R.id.delete);
			holder.comment_iv = (ImageView) convertView.findViewById(R.id.comment_iv);
			holder.transmit_iv = (ImageView) convertView.findViewById(R.id.transmit_iv);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.status1 = (ImageView) convertView.findViewById(R.id.status1);
			holder.layout1 = (LinearLayout) convertView.findViewById(R.id.layout1);
			holder.layout2 = (LinearLayout) convertView.findViewById(R.id.layout2);
			holder.layout3 = (LinearLayout) convertView.findViewById(R.id.layout3);
			holder.layout4 = (LinearLayout) convertView.findViewById(R.id.layout4);
			holder.all = (LinearLayout) convertView.findViewById(R.id.all);
			holder.price_iv = (ImageView) convertView.findViewById(R.id.price_iv);
			holder.start_end_iv = (ImageView) convertView.findViewById(R.id.start_end_iv);
			holder.address_iv = (ImageView) convertView.findViewById(R.id.address_iv);
			holder.apply_count_iv = (ImageView) convertView.findViewById(R.id.apply_count_iv);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// From here on, each visual property that varies per item is set in both branches. A
		// recycled row would otherwise keep the previous item's vip badge, like colour, delete
		// button or status colours.
		holder.title.setText(list.get(position).getTitle());
		jump(convertView,list.get(position),holder.good_tv,holder.comment_tv,holder.comment_iv,holder.all);
		if (list.get(position).getIs_verify() == 0) {
			holder.avatar_vip.setVisibility(View.GONE);
		} else {
			holder.avatar_vip.setVisibility(View.VISIBLE);
		}
		holder.price.setText(list.get(position).getPrice());
		holder.name.setText(list.get(position).getNick_name());
		holder.content.setText(list.get(position).getCase_desc());
		holder.time.setText(list.get(position).getTime());
		// Joins start and end with a dash, e.g. "10:00" and "12:00" become "10:00-12:00".
		holder.start_end.setText(list.get(position).getStart()+"-"+list.get(position).getEnd());
		holder.address.setText(list.get(position).getAddress());
		holder.apply_count.setText("人数:"+list.get(position).getNeed_count());
		// transmit_tv shows the item's apply count, and HttpDoApply increments this same view
		// after a successful application.
		holder.transmit_tv.setText(list.get(position).getApply_count()); //apply_count
		holder.comment_tv.setText(list.get(position).getComment_count());
		holder.good_tv.setText(list.get(position).getGood_count());
		
		
		ImageUntil.loadImage(context, list.get(position).getUser_img(), holder.portrait);
		Log.e("list", ""+list.get(position).getIs_zan());
		// is_zan is compared as text, so an int 1 or a String "1" both count as liked. Any other
		// value, including null, which becomes "null", shows the unliked icon and colour.
		if(("" + list.get(position).getIs_zan()).equals("1")){
			Drawable img_left = context.getResources().getDrawable(R.drawable.icon_good_on);  
        	// 调用setCompoundDrawables时，必须调用Drawable.setBounds()方法,否则图片不显示  
			img_left.setBounds(0, 0, img_left.getMinimumWidth(),  
					img_left.getMinimumHeight());  
			holder.good_tv.setCompoundDrawables(img_left, null, null, null);  
        	holder.good_tv.setTextColor(context.getResources().getColor(R.color.yellow_good));
		}else{
			Drawable img_left = context.getResources().getDrawable(R.drawable.icon_good);  
        	// 调用setCompoundDrawables时，必须调用Drawable.setBounds()方法,否则图片不显示  
			img_left.setBounds(0, 0, img_left.getMinimumWidth(),  
					img_left.getMinimumHeight());  
			holder.good_tv.setCompoundDrawables(img_left, null, null, null);  
        	holder.good_tv.setTextColor(context.getResources().getColor(R.color.textcolor));
		}
		// Listeners are attached on every bind, replacing the ones left by the row's previous item
		// so that clicks act on the current bean.
		getLabel(holder.transmit_tv,holder.transmit_iv,list.get(position).getCase_id(),list.get(position));
		onProjectClicked(context,holder.good_tv,list.get(position),position);
		//判断是否本人发布的活动    删除
		if (!(list.get(position).getUser_id()+"").equals(SharePreferenceUtil.getUserId())) {
			// The delete button appears only when the item's user_id, turned into text, equals the
			// stored user id. A logged-out user therefore sees no delete button on any row.
			holder.delete.setVisibility(View.GONE);
		}else{
			holder.delete.setVisibility(View.VISIBLE);
			// The position is captured at bind time, and HttpSetDelcase later reads the item at
			// that index.
			holder.delete.setOnClickListener(new MyDelcase(list.get(position).getCase_id(), position));
		}
		HeardJump(holder.portrait,position);
		// Status "2" gives the grey card with white icons and text. Any other value, including
		// null, gives the yellow card with dark icons and text-coloured labels.
		if("2".equals(list.get(position).getStatus())){
			holder.status1.setBackgroundResource(R.drawable.notice_card_g_m);
			holder.layout1.setBackgroundColor(Color.parseColor("#999999"));
			holder.layout2.setBackgroundColor(Color.parseColor("#999999"));
			holder.layout3.setBackgroundColor(Color.parseColor("#999999"));
			holder.layout4.setBackgroundResource(R.drawable.notice_card_g_d);
			
			holder.price_iv.setImageResource(R.drawable.notice_price_w);
			holder.start_end_iv.setImageResource(R.drawable.notice_time_w);
			holder.address_iv.setImageResource(R.drawable.notice_location_w);
			holder.apply_count_iv.setImageResource(R.drawable.notice_people_w);
			
			holder.price.setTextColor(context.getResources().getColor(R.color.white));
			holder.start_end.setTextColor(context.getResources().getColor(R.color.white));
			holder.address.setTextColor(context.getResources().getColor(R.color.white));
			holder.apply_count.setTextColor(context.getResources().getColor(R.color.white));
		}else{
			holder.status1.setBackgroundResource(R.drawable.notice_card_y_m);
			holder.layout1.setBackgroundColor(Color.parseColor("#f2c230"));
			holder.layout2.setBackgroundColor(Color.parseColor("#f2c230"));
			holder.layout3.setBackgroundColor(Color.parseColor("#f2c230"));
			holder.layout4.setBackgroundResource(R.drawable.notice_card_y_d);
			
			holder.price_iv.setImageResource(R.drawable.notice_price_b);
			holder.start_end_iv.setImageResource(R.drawable.notice_time_b);
			holder.address_iv.setImageResource(R.drawable.notice_location_b);
			holder.apply_count_iv.setImageResource(R.drawable.notice_people_b);
			
			holder.price.setTextColor(context.getResources().getColor(R.color.textcolor));
			holder.start_end.setTextColor(context.getResources().getColor(R.color.textcolor));
			holder.address.setTextColor(context.getResources().getColor(R.color.textcolor));
			holder.apply_count.setTextColor(context.getResources().getColor(R.color.textcolor));
		}
		return convertView;
	}
	
	/**
	 * 跳转个人资料
	 * @param mingren_logo
	 * @param i
	 */
	public void HeardJump(ImageView mingren_logo,int i){
		// The user id is turned into text with + "" so a numeric id can be passed as a String.
		mingren_logo.setOnClickListener(new MyModelPersonHomesOnClick(context, list.get(i).getUser_id()+"", list.get(i).getUser_type()));
	}
	
	
	/**
	 * 设置活动详情和评论的跳转
	 * @param eb
	 */
	public void jump(View convertView,EventBean eb,TextView good_tv,TextView comment_tv,ImageView comment_iv,LinearLayout all){
		// Tapping the whole card opens the event. The comment count and comment icon both pass "0"
		// to the comment handler.
		all.setOnClickListener(new MyModelEventOnClick(context,eb));
		comment_tv.setOnClickListener(new MyEventTCommentOnClick(context, eb, "0"));
		comment_iv.setOnClickListener(new MyEventTCommentOnClick(context, eb, "0"));
	}
	/**
	 * 报名接口的
	 * @param textView
	 * @param imageView
	 * @param case_id
	 * @param bean
	 */
	public void getLabel(final TextView textView, final ImageView imageView ,final String case_id, final EventBean bean) {
		imageView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The icon's checks run in order: an ended event shows a toast, no stored user id
				// opens the login screen, user type "1" gets an info-only dialog, and only the
				// remaining users get the apply confirmation.
				if("2".equals(bean.getStatus())){
					ToastUtil.ToastMsgShort(context, "活动已结束！");
					return;
				}
				if(SharePreferenceUtil.getUserId() == null){
					context.startActivity(new Intent(context,LoginActivity.class));
					return;
				}
				// For user type "1" the dialog hides its cancel button, so only the confirm
				// button, which just dismisses, is left.
				if ("1".equals(SharePreferenceUtil.getUserType())) {
					dialog = new Dialog(context,R.style.MyDialogGrid);
					dialog.setCancelable(true);
					dialog.setContentView(R.layout.postevent_dialog5);
					dialog.show();
					// The dialog body is sized from the screen width using integer division, e.g.
					// 1080 px gives 1080/6*5 = 900 wide and 180 high, while 1000 px gives 166*5 =
					// 830 by 166.
					DisplayMetrics mertics = new DisplayMetrics();
					((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(mertics);
					// 第一参数控制宽度  第二个参数控制高度  
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams( 
							mertics.widthPixels / 6 * 5, mertics.widthPixels / 6 * 1); 
					LinearLayout lin = (LinearLayout) dialog.findViewById(R.id.lin);
					lin.setLayoutParams(params);
					TextView title = (TextView) dialog.findViewById(R.id.title);
					title.setText("您不是模特哦，请到个人中心升级模特");
					TextView tv_dis = (TextView) dialog.findViewById(R.id.tv_dis);
					TextView tv_sure = (TextView) dialog.findViewById(R.id.tv_sure);
					tv_dis.setVisibility(View.GONE);
					tv_sure.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {	
							dialog.dismiss();
						}
					});
				}else{
					dialog = new Dialog(context,R.style.MyDialogGrid);
					// Unlike the type "1" dialog, this one is closed by an outside tap rather than
					// set cancelable.
					dialog.setCanceledOnTouchOutside(true);
					dialog.setContentView(R.layout.postevent_dialog2);
					dialog.show();
					DisplayMetrics mertics = new DisplayMetrics();
					((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(mertics);
					// 第一参数控制宽度  第二个参数控制高度  
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams( 
							mertics.widthPixels / 6 * 5, mertics.widthPixels / 6 * 1); 
					LinearLayout lin = (LinearLayout) dialog.findViewById(R.id.lin);
					lin.setLayoutParams(params);
					TextView tv_dis = (TextView) dialog.findViewById(R.id.tv_dis);
					TextView tv_sure = (TextView) dialog.findViewById(R.id.tv_sure);
					tv_sure.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							// The dialog is dismissed before the request is sent, so the row only
							// changes later, when HttpDoApply gets a status "1" reply.
							dialog.dismiss();
							// 报名
							HttpDoApply(case_id,bean,textView);
						}
					});
					// 取消
					tv_dis.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
				}
			}
		});
		// The count text gives the same confirmation as the icon, but first refuses applications
		// to the user's own event.
		textView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// It calls equals on the bean's user id, so a null id there would throw. An ended
				// event, a logged-out user or a non-model gets what the icon gives them.
				if (bean.getUser_id().equals(SharePreferenceUtil.getUserId())) {
					ToastUtil.ToastMsgShort(context, "不能报名自己的活动！");
					return;
				}
				if ("2".equals(bean.getStatus()) || SharePreferenceUtil.getUserId() == null
						|| "1".equals(SharePreferenceUtil.getUserType())) {
					// Delegating to the icon's listener gives these three cases exactly the icon's
					// responses without duplicating them.
					imageView.performClick();
					return;
				}
				dialog = new Dialog(context, R.style.MyDialogGrid);
				dialog.setCanceledOnTouchOutside(true);
				dialog.setContentView(R.layout.postevent_dialog2);
				dialog.show();
				DisplayMetrics mertics = new DisplayMetrics();
				((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(mertics);
				// 第一参数控制宽度  第二个参数控制高度  
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams( 
						mertics.widthPixels / 6 * 5, mertics.widthPixels / 6 * 1); 
				LinearLayout lin = (LinearLayout) dialog.findViewById(R.id.lin);
				lin.setLayoutParams(params);
				TextView tv_dis = (TextView) dialog.findViewById(R.id.tv_dis);
				TextView tv_sure = (TextView) dialog.findViewById(R.id.tv_sure);
				tv_sure.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();
						// 报名
						HttpDoApply(case_id,bean, textView);
					}
				});
				// 取消
				tv_dis.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
			}
		});
	}
	
	/**
	 * 按钮动画
	 */
	public void onProjectClicked(final Context context, final TextView Tvgood, final EventBean eventBean, final int position) {
		Tvgood.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// A null stored user id is treated as logged out. The login screen opens and no
				// animation or request happens.
				if(SharePreferenceUtil.getUserId() == null){
					context.startActivity(new Intent(context,LoginActivity.class));
					return;
				}
				final String case_id = eventBean.getCase_id();
				animation = AnimationUtils.loadAnimation(context, R.anim.dianzan); 
				// The toggle runs in onAnimationEnd rather than on the tap, so the icon, count and
				// request follow the animation.
				Tvgood.startAnimation(animation);
				animation.setAnimationListener(new AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}

					@Override
					public void onAnimationEnd(Animation animation) {
						// The displayed count must parse as an integer. It comes from
						// getGood_count in getView, and a non-numeric value makes parseInt throw
						// here.
						int n = Integer.parseInt(Tvgood.getText().toString());
						// Worked case: the text is "12" and is_zan is 1. The icon turns off,
						// is_zan becomes 0, good_count "12" becomes "11", n drops to 11 and the
						// cancel request is sent. An unliked item goes the other way, to 13 with
						// the good request.
						if(("" + eventBean.getIs_zan()).equals("1")){
							Drawable img_left = context.getResources().getDrawable(R.drawable.icon_good);  
				        	// 调用setCompoundDrawables时，必须调用Drawable.setBounds()方法,否则图片不显示  
							img_left.setBounds(0, 0, img_left.getMinimumWidth(),  
									img_left.getMinimumHeight());  
				        	Tvgood.setCompoundDrawables(img_left, null, null, null);
				        	list.get(position).setIs_zan(0);
				        	// The new is_zan value and its position are also passed to
				        	// EventActivity.setList, alongside the change to this adapter's list.
				        	EventActivity.setList(position, 0);
				        	// good_count is stored as text, so it is parsed, adjusted by one and
				        	// turned back into a String, which keeps the count right when the row
				        	// is rebound.
				        	list.get(position).setGood_count((Integer.parseInt(list.get(position).getGood_count())-1)+"");
				        	n--;
				        	HttpDoGood(0, case_id);
				        	Tvgood.setTextColor(MyApplication.getContext().getResources().getColor(R.color.textcolor));
						}else{
							Drawable img_left = context.getResources().getDrawable(R.drawable.icon_good_on);  
				        	// 调用setCompoundDrawables时，必须调用Drawable.setBounds()方法,否则图片不显示  
							img_left.setBounds(0, 0, img_left.getMinimumWidth(),  
									img_left.getMinimumHeight());  
				        	Tvgood.setCompoundDrawables(img_left, null, null, null);
				        	Tvgood.setTextColor(MyApplication.getContext().getResources().getColor(R.color.yellow_good));
				        	n++;
				        	list.get(position).setIs_zan(1);
				        	EventActivity.setList(position, 1);
				        	list.get(position).setGood_count((Integer.parseInt(list.get(position).getGood_count())+1)+"");
				        	HttpDoGood(1, case_id);
						}
						// The text is written last, after both branches have adjusted n.
						Tvgood.setText(n + "");
					}
				});

			}
		});
	}
	/**
	 * When n is 1 the request goes to the good endpoint, and any other value goes to the cancel
	 * endpoint. Exceptions thrown while the request is built are printed and swallowed, and the UI
	 * that was already updated is left as it is.
	 */
	public void HttpDoGood( final int n ,String case_id){
		try {
			String url ;
			if(n == 1){
				url = "/CaseApi/good/";
			}else{
				url = "/CaseApi/canclegood/";
			}
			RequestParams params = new RequestParams();
			params.put("case_id", case_id);
			params.put("user_id", SharePreferenceUtil.getUserId());
			HttpUtil.post(url, params, new MyAsyncHttpResponseHandler() {

				@Override
				public void onMySuccess(JSONObject jsonObj) {
					// The reply is only printed, so a failed like on the server does not undo the
					// local change.
					System.out.println("arg1=" + jsonObj.toString());
					try {
						if((jsonObj.getString("status").toString()).equals("1")){
							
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
	 * Posts the application for the stored user, passing the bean and the count view so a success
	 * can update them.
	 */
	public void HttpDoApply( String case_id,final EventBean bean,final TextView textView ){
		try {
			RequestParams params = new RequestParams();
			params.put("case_id", case_id);
			params.put("user_id", SharePreferenceUtil.getUserId());
			HttpUtil.post("/CaseApi/apply/", params, new MyAsyncHttpResponseHandler() {

				@Override
				public void onMySuccess(JSONObject jsonObj) {
					System.out.println("arg1=" + jsonObj.toString());
					try {
						// On status "1" the server's info message is toasted, the count view goes
						// up by one (e.g. "4" becomes "5"), and the new text is written back to
						// the bean so a rebind shows it. Any other status only toasts the info
						// message.
						if((jsonObj.getString("status").toString()).equals("1")){ 
							((Activity) context).overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
							ToastUtil.ToastMsgLong(context, jsonObj.get("info").toString());
							textView.setText(Integer.parseInt(textView.getText().toString())+1+"");
							bean.setApply_count(textView.getText().toString());
						}else{
							ToastUtil.ToastMsgLong(context, jsonObj.get("info").toString());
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
	 * Static, so it is shared by every adapter instance. This class sets it to true after a
	 * successful delete and never resets it, so clearing it is left to callers of setSX_Event.
	 */
	private static boolean SX_Event = false;
	
	public static boolean isSX_Event() {
		return SX_Event;
	}
	public static void setSX_Event(boolean sX_Event) {
		SX_Event = sX_Event;
	}
	/**
	 * Sends the delete for the given case id and, on a status "1" reply, removes the bound event
	 * from the list and redraws.
	 */
	public void HttpSetDelcase(String case_id, final int position) {
		Gson gson  = new Gson();
		try {
			// If the position is no longer in range, the IndexOutOfBoundsException is caught by
			// the catch below and printed, so no request is sent.
			final EventBean gone = list.get(position);
			RequestParams params = new RequestParams();
			params.put("case_id", case_id);
			params.put("user_id", SharePreferenceUtil.getUserId());
			HttpUtil.post("/CaseApi/delcase/", params, new MyAsyncHttpResponseHandler() {
				@Override
				public void onMySuccess(JSONObject jsonObj) {
					Log.e("aaa", "HttpSetDelcase   :  "+jsonObj.toString());
					try {
						if ((jsonObj.getString("status").toString()).equals("1")) {
							SX_Event = true;
							// The bean at the position the row was bound to is taken when the
							// delete is sent, so a list changed before the server replied still
							// loses that event.
							list.remove(gone);
							// Without this notification the ListView would keep drawing the
							// removed row and could read past the list's new end.
							notifyDataSetChanged();
							if(!StringUtils.isEmptyJson(jsonObj.getJSONArray("data").toString())){
								
							}


						} else {
							// On a failure status the list is left unchanged and only the server's
							// info message is shown.
							ToastUtil.ToastMsgLong(context, jsonObj.get("info").toString());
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
	 * Click handler for the delete button. It stores the case id and bound position and asks for
	 * confirmation before HttpSetDelcase runs.
	 */
	public class MyDelcase implements OnClickListener{
		private String case_id;
		private int position;
		
		public MyDelcase(String case_id,int position) {
			this.case_id = case_id;
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			// This overwrites the shared dialog field, so a popup opened from another row is no
			// longer the one that this popup's buttons dismiss.
			dialog = new Dialog(context, R.style.MyDialogGrid);
			dialog.setCanceledOnTouchOutside(true);
			dialog.setContentView(R.layout.postevent_dialog4);
			dialog.show();
			DisplayMetrics mertics = new DisplayMetrics();
			((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(mertics);
			// 第一参数控制宽度  第二个参数控制高度  
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams( 
					mertics.widthPixels / 6 * 5, mertics.widthPixels / 6 * 1); 
			LinearLayout lin = (LinearLayout) dialog.findViewById(R.id.lin);
			lin.setLayoutParams(params);
			TextView tv_dis = (TextView) dialog.findViewById(R.id.tv_dis);
			TextView tv_sure = (TextView) dialog.findViewById(R.id.tv_sure);
			tv_sure.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// The dialog is dismissed first, and the row disappears only once the server
					// confirms the delete.
					dialog.dismiss();
					HttpSetDelcase(case_id, position);
					
				}
			});
			// 取消
			tv_dis.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
		}
		
	}
	/**
	 * Holds a row's views, found once when the row is inflated and reused through the row's tag on
	 * every later bind.
	 */
	static class ViewHolder {
		TextView transmit_tv;
		TextView time;
		Button yes;
		Button no;
		TextView name;
		TextView content;
		TextView comment_tv;
		TextView good_tv;
		CircleImageView portrait;
		TextView delete;
		ImageView comment_iv;
		TextView price;
		ImageView transmit_iv;
		TextView title;
		ImageView status1,price_iv,start_end_iv,address_iv,apply_count_iv;
		TextView start_end,address,apply_count;
		ImageView avatar_vip;
		LinearLayout layout1,layout2,layout3,layout4,all;
	}
}
