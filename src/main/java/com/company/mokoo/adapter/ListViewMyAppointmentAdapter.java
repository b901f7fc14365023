/*
 * Fills each row of an appointment list from a MyAppointmentItem, choosing the row text and which
 * of its two buttons show from the item's type and status. getView inflates or reuses a row
 * through ViewHolder, then SetButtom and HeardJump attach listeners for that row's position. The
 * yes button opens a RongIM private chat with the other party. The no button posts a refusal
 * through HttpGetResponse and, without waiting for the reply, rewrites the row and sets the item's
 * status to "3", changing the caller's list in place.
 */
package com.company.mokoo.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.company.mokoo.R;
import com.company.mokoo.api.ApiUtils;
import com.company.mokoo.bean.MyAppointmentItem;
import com.company.mokoo.http.HttpUtil;
import com.company.mokoo.onclick.MyModelPersonHomesOnClick;
import com.company.mokoo.utils.CircleImageView;
import com.company.mokoo.utils.ImageUntil;
import com.company.mokoo.utils.MyAsyncHttpResponseHandler;
import com.company.mokoo.utils.SharePreferenceUtil;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;

import io.rong.imkit.RongIM;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ListViewMyAppointmentAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Held by reference, so the caller's list is what getCount, getView and the click handlers
	 * read, and what the no button writes status into.
	 */
	private List<MyAppointmentItem> list;
	private LinearLayout lin_first;
	public ListViewMyAppointmentAdapter(Context context, List<MyAppointmentItem> list,LinearLayout lin_first) {
		this.context = context;
		this.list = list;
		this.lin_first = lin_first;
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
		return arg0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup arg2) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.my_appointment_listview_item, null);
			holder = new ViewHolder();
			convertView.setTag(holder);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.content = (TextView) convertView.findViewById(R.id.content);
			holder.time = (TextView) convertView.findViewById(R.id.time);
			holder.portrait = (CircleImageView) convertView.findViewById(R.id.portrait);
			holder.yes = (Button) convertView.findViewById(R.id.yes);
			holder.no = (Button) convertView.findViewById(R.id.no);
			holder.avatar_vip = (ImageView) convertView.findViewById(R.id.avatar_vip);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The +"" turns the type into a String so it can be compared with "2". For type "2" the
		// other party is from_user_id, as HeardJump and SetButtom also assume.
		if("2".equals(list.get(position).getType()+"")) {
			// Status "1" shows both buttons, while "2" and "3" show only yes, with "3" using the
			// refused text. For example, status "2" sets the buttons here, then neither the "3"
			// nor the "1" test below matches, so these settings stand.
			if("2".equals(list.get(position).getStatus())) {
				holder.yes.setVisibility(View.VISIBLE);
				holder.no.setVisibility(View.GONE);
				holder.content.setText(list.get(position).getDate()+"预约你");
			} 
			if("3".equals(list.get(position).getStatus())){
				holder.yes.setVisibility(View.VISIBLE);
				holder.no.setVisibility(View.GONE);
				holder.content.setText("你已拒绝TA"+list.get(position).getDate()+"的预约");
			} else if("1".equals(list.get(position).getStatus())) {
				holder.yes.setVisibility(View.VISIBLE);
				holder.no.setVisibility(View.VISIBLE);
				holder.content.setText(list.get(position).getDate() + "预约你");
			}
		} else {
			// Rows of any other type show only the yes button and name the other party in the
			// text.
			holder.yes.setVisibility(View.VISIBLE);
			holder.no.setVisibility(View.GONE);
			holder.content.setText("你给" + list.get(position).getNick_name() + "发出了预约邀请");
		}
		// Listeners are set again on every bind so a recycled row acts on its new position rather
		// than the previous one.
		SetButtom(holder.yes, holder.no,position,holder.content,list.get(position).getType()+"");
		holder.name.setText(list.get(position).getNick_name());
		holder.time.setText(list.get(position).getTime());
		ImageUntil.loadImage(context, list.get(position).getUser_img(), holder.portrait);
		// INVISIBLE, unlike GONE, keeps the badge's space, so the row layout stays the same for
		// verified and unverified users.
		if(list.get(position).getIs_verify()==1) {
			holder.avatar_vip.setVisibility(View.VISIBLE);
		} else {
			holder.avatar_vip.setVisibility(View.INVISIBLE);
		}
		HeardJump(holder.portrait,position);
		return convertView;
	}
	
	/**
	 * Picks the profile the same way the chat button picks its partner: from_user_id for type "2",
	 * to_user_id otherwise.
	 */
	public void HeardJump(ImageView mingren_logo,int i) {
		mingren_logo.setOnClickListener(new MyModelPersonHomesOnClick(context, ("2".equals(list.get(i).getType()+"") ? list.get(i).getFrom_user_id() : list.get(i).getTo_user_id())+"", list.get(i).getUser_type()));
	}

	/**
	 * Each handler reads list.get(position) at click time, so it acts on whatever item holds that
	 * position then.
	 */
	public void SetButtom(Button yes,final Button no,final int position,final TextView content,final String type) {
		yes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if("2".equals(type)) {
					RongIM.getInstance().startPrivateChat(context, list.get(position).getFrom_user_id(), list.get(position).getNick_name());
				} else{
					RongIM.getInstance().startPrivateChat(context, list.get(position).getTo_user_id(), list.get(position).getNick_name());
				}
				Log.i("123", list.get(position).getFrom_user_id()+"-----"+list.get(position).getNick_name());
			}
		});

		// Worked case: a type "2" item with status "1" shows both buttons. Clicking no posts type
		// 2 with its yue_id, hides no and writes the refused text. Storing status "3" makes the
		// next getView for that row draw the same refused state.
		no.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				HttpGetResponse(2, list.get(position).getYue_id());
				String text = "你已拒绝TA"+list.get(position).getDate()+"的预约";
				content.setText(text);
				no.setVisibility(View.GONE);
				list.get(position).setStatus("3");
			}
		});

	}
	
	/**
	 * Posts type, yue_id and the stored user id to YUEAPI_RESPONSE. The reply is only logged, and
	 * exceptions are printed, not rethrown.
	 */
	public void HttpGetResponse(int type, String yue_id)  {
		Gson gson = new Gson();
		try {
			RequestParams params = new RequestParams();
			params.put("type", type + "");
			params.put("yue_id", yue_id);
			params.put("user_id", SharePreferenceUtil.getUserId());
			HttpUtil.post(ApiUtils.YUEAPI_RESPONSE, params, new MyAsyncHttpResponseHandler() {
				@Override
				public void onMySuccess(JSONObject jsonObj) {
					Log.e("aaa", jsonObj.toString());
					try {
						if (jsonObj.getString("status").toString().equals("1")) {
							
						}
					} catch (JSONException e1) {
						e1.printStackTrace();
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
	 * Views looked up once per inflated row and reused on later binds through the row's tag.
	 */
	static class ViewHolder {
		CircleImageView portrait;
		TextView name;
		TextView content;
		TextView time;
		Button yes;
		Button no;
		ImageView avatar_vip;
	}

}
