/*
 * Collects written feedback and an optional contact string and submits them to /SetApi/submit/.
 * The text of edit_name decides the color of the title bar's send label and whether sending is
 * allowed. It also decides whether leaving through the left title button or the back key first
 * asks for confirmation in a dialog. A successful submit shows the server's message and closes the
 * screen, and the loading indicator opened before the request is closed in onFinish. The keyboard
 * is brought up by runnable2, posted half a second after initData sets focus.
 */
package com.company.mokoo.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.company.mokoo.R;
import com.company.mokoo.application.MyApplication;
import com.company.mokoo.http.HttpUtil;
import com.company.mokoo.utils.MyAsyncHttpResponseHandler;
import com.company.mokoo.utils.SharePreferenceUtil;
import com.company.mokoo.utils.ToastUtil;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingSuggestionsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * These are filled from the two fields in onClick just before HttpDoComment, which reads these
     * strings rather than the views.
     */
    private String comment,phone;
    EditText edit_name,edit_phone;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    protected void loadContentView() {
        setContentView(R.layout.settingsuggestions);
        MyApplication.getInstance().addActivity(this);
        mContext = this;

    }
    @Override
    protected void initData() {
        initTitlebar("意见反馈",R.drawable.close,"",-1,"发送");
        edit_phone = (EditText)findViewById(R.id.edit_phone);
        edit_name = (EditText)findViewById(R.id.edit_name);
        edit_name.setFocusable(true);
        edit_name.setFocusableInTouchMode(true);
        edit_name.requestFocus();
        InputMethodManager inputManager = (InputMethodManager) edit_name.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // runnable2 is a field initializer, so it already exists when it is posted here; after 500
        // ms it focuses edit_name again and toggles the soft keyboard.
        new Handler().postDelayed(runnable2, 500);
        // Sets the send label color once for the starting text, and later edits are handled by the
        // watcher below.
        if(edit_name.getText().toString().trim().length() != 0){
            imgRight.setTextColor(getResources().getColor(R.color.textcolor));
        }else{
            imgRight.setTextColor(getResources().getColor(R.color.light_text_color));
        }
        edit_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            @SuppressLint("ResourceAsColor")
            public void afterTextChanged(Editable s) {
                // Trimmed length is used, so whitespace-only text such as "   " counts as empty
                // and gets the light color, matching the blank check in onClick.
                if(edit_name.getText().toString().trim().length() != 0){
                    imgRight.setTextColor(getResources().getColor(R.color.textcolor));
                }else{
                    imgRight.setTextColor(getResources().getColor(R.color.light_text_color));
                }
            }
        });
    }
    /**
     * Every message it handles gives the same short toast, whatever the message holds.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ToastUtil.ToastMsgShort(
                    mContext, "没有网络");
        }
    };
    private Runnable runnable2 = new Runnable() {

        @Override
        public void run() {
            edit_name.setFocusable(true);
            edit_name.setFocusableInTouchMode(true);
            edit_name.requestFocus();
            InputMethodManager inputManager = (InputMethodManager) edit_name.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            // toggleSoftInput shows the keyboard when it is hidden and hides it when it is shown,
            // so running this while the keyboard is already up would close it.
            inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    };
    @Override
    protected void setListener() {

    }
    @Override
    public void initView() {

    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.imgLeft:
                // Non-blank feedback asks for confirmation before leaving, and blank feedback
                // closes at once, the same rule the back key follows.
                if(edit_name.getText().toString().trim().length() != 0){
                    getLabel();
                }else{
                    finish();
                }
                break;
            case R.id.imgRight:
                comment = edit_name.getText().toString();
                phone = edit_phone.getText().toString();
                // Blank content stops here with a prompt, while the contact may be empty and is
                // sent as it is.
                if (comment.trim().length() == 0) {
                    ToastUtil.ToastMsgShort(mContext, "说点什么吧...");
                    break;
                }
                HttpDoComment();
                break;
        }
    }

    /**
     * Opens the loading indicator, then posts user_id, content and contact, and onFinish closes
     * the indicator. Status "1" shows the info text and finishes the activity. Any other status
     * shows the info text and keeps the form open. A missing key only prints the JSONException.
     */
    public void HttpDoComment() {
        OpenPublicLoading();
        try {
            RequestParams params = new RequestParams();
            params.put("user_id", SharePreferenceUtil.getUserId());
            params.put("content",comment);
            params.put("contact",phone);
            HttpUtil.post("/SetApi/submit/", params, new MyAsyncHttpResponseHandler() {
                @Override
                public void onMySuccess(JSONObject jsonObj) {
                    System.out.println("arg1=" + jsonObj.toString());
                    try {
                        if(jsonObj.getString("status").toString().equals("1")){
                            ToastUtil.ToastMsgLong(mContext, jsonObj.get("info").toString());
                            finish();
                        }else{
                            ToastUtil.ToastMsgLong(mContext, jsonObj.get("info").toString());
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
            e.printStackTrace();
        }
    }

    /**
     * Builds a confirmation dialog into the inherited dialog field. Touching outside cancels it
     * and leaves the screen open, tv_sure dismisses it and finishes the activity, and tv_dis only
     * dismisses it.
     */
    public void getLabel() {
        dialog = new Dialog(mContext, R.style.MyDialogGrid);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(R.layout.comment_dialog);
        dialog.show();

        // Width is five sixths and height one sixth of ScreenWidth, with the integer division done
        // first. For a ScreenWidth of 1000, 1000 / 6 = 166, which gives a 830 by 166 box.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ScreenWidth / 6 * 5, ScreenWidth / 6 * 1);
        LinearLayout lin = (LinearLayout) dialog.findViewById(R.id.lin);
        lin.setLayoutParams(params);
        TextView tvTitle = (TextView) dialog.findViewById(R.id.tvTitle);
        TextView tv_dis = (TextView) dialog.findViewById(R.id.tv_dis);
        TextView tv_sure = (TextView) dialog.findViewById(R.id.tv_sure);
        tvTitle.setText("您确定要退出意见反馈？");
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
     * Only a back key press going down is consumed here and returns true; every other key event
     * goes to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean consumed = false;
        //覆盖手机返回键
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            if(edit_name.getText().toString().trim().length() != 0){
                getLabel();
            }else{
                finish();
            }
            consumed = true;
        }else{
            consumed = super.onKeyDown(keyCode, event);
        }
        return consumed;
    }
}
