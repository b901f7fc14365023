/*
 * Shows the chat screen, a RongIM conversation list inside a sliding-menu layout. loadContentView
 * puts the signed-in user's id, nickname and avatar into RongIM's user-info cache. initView embeds
 * the list fragment and registers this activity as the menu's open/close listener, so
 * setListener(Boolean) can show or hide the lin_above overlay. Taps on the overlay or the left
 * title image toggle the menu, and the right title image opens the friend list. A second back
 * press within two seconds of the first ends the process.
 */
package com.company.mokoo.activity;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.company.mokoo.R;
import com.company.mokoo.utils.SharePreferenceUtil;
import com.company.mokoo.view.SlidingMenu;

import io.rong.imkit.RongIM;
import io.rong.imkit.fragment.ConversationListFragment;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

public class ChatActivity extends BaseActivity implements SlidingMenu.IsOpenListener {

    private LinearLayout lin_above;
    /**
     * Time in milliseconds of the last back press that showed the exit hint. It starts at 0, so
     * the first press always shows the hint.
     */
    private long exitTime = 0l;

    /**
     * When this is null, initView builds a new conversation list fragment; otherwise it reuses
     * this one.
     */
    private Fragment mConversationFragment = null;
    /**
     * Fragment  管理
     */
    private FragmentManager fragmentManager;
    /**
     * Activity    transaction
     */
    private FragmentTransaction transaction;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void loadContentView() {
        setContentView(R.layout.liaotian);
        mContext = this;
        // With no stored avatar, a fixed default head image URI is used, so the cached entry
        // always has a portrait. Either branch refreshes RongIM's cache for this user id.
        if (SharePreferenceUtil.getUserImg() == null) {
            UserInfo suer = new UserInfo(SharePreferenceUtil.getUserId(), SharePreferenceUtil.getNickName(), Uri.parse("http://app.example//Public//default//head.png"));
            RongIM.getInstance().refreshUserInfoCache(suer);
        } else {
            UserInfo suer = new UserInfo(SharePreferenceUtil.getUserId(), SharePreferenceUtil.getNickName(), Uri.parse(SharePreferenceUtil.getUserImg()));
            RongIM.getInstance().refreshUserInfoCache(suer);
        }

    }

    @Override
    protected void initView() {
        initTitlebar("聊天记录", R.drawable.top_sidebar, "", -1, "好友");
        GetMenu(3);
        // 得到控件   findViewById
        lin_above = (LinearLayout) findViewById(R.id.lin_above);
        mMenu = (SlidingMenu) findViewById(R.id.id_menu);
        // Makes the menu call setListener(Boolean) each time it opens or closes.
        mMenu.SlidingListener(this);
        fragmentManager = getSupportFragmentManager();
        transaction = fragmentManager.beginTransaction();
        Fragment fragment = null;
        if (mConversationFragment == null) {
            // The URI names six conversation types, each with the query value "false", which
            // RongIM reads as a per-type flag for this list.
            ConversationListFragment listFragment = ConversationListFragment.getInstance();
            // 设置会话列表显示的类型.
            Uri uri = Uri.parse("rong://" + getApplicationInfo().packageName).buildUpon()
                    .appendPath("conversationlist")
                    .appendQueryParameter(Conversation.ConversationType.PRIVATE.getName(), "false")
                    .appendQueryParameter(Conversation.ConversationType.GROUP.getName(), "false")
                    .appendQueryParameter(Conversation.ConversationType.DISCUSSION.getName(), "false")
                    .appendQueryParameter(Conversation.ConversationType.APP_PUBLIC_SERVICE.getName(), "false")
                    .appendQueryParameter(Conversation.ConversationType.PUBLIC_SERVICE.getName(), "false")
                    .appendQueryParameter(Conversation.ConversationType.SYSTEM.getName(), "false")
                    .build();
            listFragment.setUri(uri);

            fragment = listFragment;
        } else {
            fragment = mConversationFragment;
        }

        // 将 Fragment 嵌入在Activity
        transaction.replace(R.id.frame_content2, fragment);

        // 提交
        transaction.commit();
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void setListener() {
        lin_above.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // lin_above and imgLeft both toggle the menu. imgRight passes the current user id under
        // "id", the key ChatFriendersActivity reads.
        switch (v.getId()) {
            case R.id.lin_above:
                mMenu.toggle();
                break;
            case R.id.imgLeft:
                mMenu.toggle();
                break;
            case R.id.imgRight:
                Bundle bd2 = new Bundle();
                bd2.putString("id", SharePreferenceUtil.getUserId());
                startActivity(ChatFriendersActivity.class, bd2);
                break;
            default:
                break;
        }
    }

    @Override
    public void setListener(Boolean isOpen) {
        if (isOpen) {
            lin_above.setVisibility(View.VISIBLE);
        } else {
            lin_above.setVisibility(View.GONE);
        }
    }

    // 双击返回键推出模咖
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Example: exitTime is 0, so the first press gives a huge gap over 2000; the hint
            // shows and the time is stored. A press 1500 ms later is within the window and exits,
            // while one 2500 ms later shows the hint again and resets the time.
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                Toast.makeText(getApplicationContext(), "再按一次退出模咖", Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            } else {
                finish();
                System.exit(0);
            }
            // Returning true consumes the back key, so the default handling does not finish the
            // activity on the first press.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


}
