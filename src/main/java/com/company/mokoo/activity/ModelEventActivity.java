/*
 * Shows one event (an EventBean passed in the launching intent as "user") as a details card with
 * three paged lists below it: likes, comments and sign-ups. Each list is fetched ten rows per page
 * from the CaseApi endpoints through HttpUtil, merged into a cached full list, and redrawn in full
 * into the shared container linadd, with lin_first shown when a list is empty. currIndex selects
 * which list pull-to-refresh and load-more act on, and both tab rows (one in the content, and a
 * pinned copy in LinTitle shown once scrolled) drive it through ForTop and ForOne. Many views and
 * the event bean are static so that static helpers can reach them, and they hold whatever the last
 * instance assigned. The owner can close or delete the event and answer applicants, users can
 * apply, and success on apply, close or delete raises the MyEventTParseOnClick refresh flag, which
 * onResume reads to reload the detail and the comments.
 */
package com.company.mokoo.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.company.mokoo.R;
import com.company.mokoo.application.MyApplication;
import com.company.mokoo.bean.ApplylistBean;
import com.company.mokoo.bean.CommentCountBean;
import com.company.mokoo.bean.EventBean;
import com.company.mokoo.bean.GoodCountBean;
import com.company.mokoo.http.HttpUtil;
import com.company.mokoo.onclick.MyEventTCommentOnClick;
import com.company.mokoo.onclick.MyEventTParseOnClick;
import com.company.mokoo.onclick.MyModelPersonHomesOnClick;
import com.company.mokoo.utils.CircleImageView;
import com.company.mokoo.utils.ImageUntil;
import com.company.mokoo.utils.MyAsyncHttpResponseHandler;
import com.company.mokoo.utils.SharePreferenceUtil;
import com.company.mokoo.utils.StringUtils;
import com.company.mokoo.utils.ToastUtil;
import com.company.mokoo.view.PullScrollView;
import com.company.mokoo.view.PullToRefreshView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import io.rong.imkit.RongIM;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements both refresh callbacks of PullToRefreshView and the scroll callback of
 * PullScrollView; initView registers this activity for all three, so onHeaderRefresh,
 * onFooterRefresh and onScrollChanged below are driven by those views.
 */
public class ModelEventActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener,
        PullToRefreshView.OnFooterRefreshListener, PullScrollView.ScrollViewListener {
    // 滑动
    private ViewPager viewPager;
    private List<View> views;

    private ImageView imgline;
    /**
     * Static so the static helpers (SetPageCan, SetGoodCount, ForTop, ForOne) can read resources
     * and build click handlers without an instance; it holds the instance that last assigned it in
     * onCreate or loadContentView.
     */
    private static Context mContext = null;
    private View view1, view2;
    private int offset = 0;
    private int currIndex = 0;
    /**
     * mainlayout holds the event content and mylayout the screen for no network; SetData and
     * SetGoodCount show exactly one of the two, chosen by whether ConnectivityManager reports an
     * available active network.
     */
    private static RelativeLayout mylayout, mainlayout;
    /**
     * Pixel offset of the window's content view from the top of the window, written by the global
     * layout listener in initView. It is 0 until that listener first runs, and onScrollChanged and
     * onWindowFocusChanged measure the tab row against it.
     */
    int toptitle = 0;

    private TextView name, content, time, start_end, address, apply_count,
            transmit_tv, comment_tv, good_tv, price, Tvreview, Tvgood;
    private ImageView transmit_iv, comment_iv, avatar_vip;
    private TextView delete;

    private static TextView textpost;

    /**
     * Last page of likes parsed by SetGoodCount; goodCountBeansAll holds the merged pages that are
     * actually drawn.
     */
    static List<GoodCountBean> goodCountBeans;
    private List<CommentCountBean> commentCountBeans;
    /**
     * Every comment page loaded so far, in page order: a page-1 reply replaces it and later pages
     * append. Tab clicks redraw from it instead of refetching whenever it is not empty.
     */
    private List<CommentCountBean> commentCountBeansAll = new ArrayList<CommentCountBean>();
    private List<ApplylistBean> applylistBeans;
    /**
     * Every sign-up page loaded so far. MyStarpeClick reaches entries by row index, so the rows in
     * linadd must be drawn in the order of this list, as SetPageSignUp does.
     */
    private List<ApplylistBean> applylistBeansAll = new ArrayList<ApplylistBean>();
    /**
     * The event on display, first taken from the intent in loadContentView and then replaced by
     * each successful HttpGetCasedetail reply. Static, so the static SetGoodCount can read the
     * case id, and handlers such as MyApply see the latest status.
     */
    private static EventBean bean;
    private CircleImageView portrait;
    ImageView status1;

    /**
     * Scroll container of the whole screen; ScrollToY moves it and its scroll changes reach
     * onScrollChanged.
     */
    private static PullScrollView scro_view;

    /**
     * Empty-state view: the SetPage* methods show it for an empty list and hide it when rows are
     * drawn, and every tab click hides it before loading.
     */
    static LinearLayout lin_first;


    /**
     * Tab labels of the row inside the content: Tvcan for likes (tab 0), Tvcomment for comments
     * (tab 1), signup for sign-ups (tab 2).
     */
    private static TextView signup, Tvcan, Tvcomment;
    /**
     * The same three tabs in the pinned copy inside LinTitle, which onScrollChanged shows once the
     * content row has scrolled up under the title.
     */
    private static TextView signup_top, Tvcan_top, Tvcomment_top;
    /**
     * Underlines of the content row; v0, v1 and v3 are found by ids v1, v2 and v3 and mark tabs 0,
     * 1 and 2 in ForOne.
     */
    private static View v0 = null;
    private static View v1 = null;
    private static View v3 = null;
    /**
     * Underlines of the pinned row, mapped the same way to ids v1_top, v2_top and v3_top and
     * switched by ForTop.
     */
    private static View v0_top = null;
    private static View v1_top = null;
    private static View v3_top = null;

    /**
     * Single container shared by all three lists; each SetPage* call removes all its children and
     * rebuilds it from one tab's full cached list, so only the current tab's rows are ever inside
     * it.
     */
    private static LinearLayout linadd;

    ImageView price_iv, start_end_iv, address_iv, apply_count_iv;
    LinearLayout layout1, layout2, layout3, layout4, all;

    /**
     * Scroll offset that brings the content tab row up to toptitle + 50dp, where onScrollChanged
     * starts showing the pinned copy. Computed once in onWindowFocusChanged while it is still 0;
     * being static, later instances keep the first value.
     */
    static int standardY = 0;
    /**
     * lefty, righty and endy hold the last scroll offset seen while the likes, comments or sign-up
     * tab was current; a SetPage* call with type 1 scrolls back to it when it lies beyond
     * standardY.
     */
    static int lefty;
    /**
     * letfyold and rightyold are written in onScrollChanged when the tab row sits exactly at the
     * pinned position; nothing else in this class reads them.
     */
    int endy, righty, letfyold, rightyold;
    private PullToRefreshView mPullToRefreshView;

    /**
     * Layout passes of LinShow trigger the listener in initView that updates toptitle; LinTitle is
     * the pinned tab row that onScrollChanged shows and hides.
     */
    LinearLayout LinShow;
    private LinearLayout LinTitle;

    /**
     * Width for three items side by side after 55dp is taken off the screen width; see the worked
     * numbers in initView.
     */
    private int imgWidth;
    LinearLayout linAddImg;
    ArrayList<String> imageList;
    static int maxPage1 = -1;
    /**
     * Last page loaded for the likes tab. -1 in maxPage1 means the last page is not known yet;
     * both fields are static, so they outlive one instance of the screen.
     */
    static int page1 = 1;
    /**
     * Static because the static SetGoodCount and SetPageCan read and fill it. A page-1 or page -2
     * request in SetGoodCount empties it; any other page appends.
     */
    static List<GoodCountBean> goodCountBeansAll = new ArrayList<GoodCountBean>();
    int pageNo = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reassigned after super.onCreate returns, so the static mContext points at this instance
        // from here on.
        mContext = ModelEventActivity.this;

    }

    @Override
    protected void loadContentView() {
        // initView hands mContext to the avatar's handler, so it is set before that.
        mContext = ModelEventActivity.this;
        setContentView(R.layout.model_event);
        initTitlebar("活动详情", R.drawable.top_arrow, "", -1, "关闭活动");
        // The event arrives as a Serializable extra named "user"; initView, SetData and every
        // request dereference bean, so the launching intent must carry it.
        bean = (EventBean) getIntent().getSerializableExtra("user");

        // goodCountBeansAll, page1 and maxPage1 are static and survive from a previously opened
        // event, so they are reset before this event's likes are loaded.
        goodCountBeansAll.clear();
        page1 = 1;
        maxPage1 = -1;
    }

    /**
     * Binds the views, wires the event-level actions (apply, like, comment, delete, avatar) and
     * registers the layout listener that measures toptitle. The like state and the delete button
     * are decided from bean, so loadContentView must have set it before this runs.
     */
    @Override
    protected void initView() {


        mylayout = (RelativeLayout) findViewById(R.id.mylayout);
        mainlayout = (RelativeLayout) findViewById(R.id.mainlayout);
        textpost = (TextView) findViewById(R.id.textpost);


        status1 = (ImageView) findViewById(R.id.status1);
        layout1 = (LinearLayout) findViewById(R.id.layout1);
        layout2 = (LinearLayout) findViewById(R.id.layout2);
        layout3 = (LinearLayout) findViewById(R.id.layout3);
        layout4 = (LinearLayout) findViewById(R.id.layout4);
        all = (LinearLayout) findViewById(R.id.all);
        price_iv = (ImageView) findViewById(R.id.price_iv);
        start_end_iv = (ImageView) findViewById(R.id.start_end_iv);
        address_iv = (ImageView) findViewById(R.id.address_iv);
        apply_count_iv = (ImageView) findViewById(R.id.apply_count_iv);

        // Converts dp to pixels with rounding: at density 3, 55dp is (int) 165.5 = 165 px, so on a
        // 1080 px wide screen imgWidth = (1080 - 165) / 3 = 305.
        final float scale = getResources().getDisplayMetrics().density;
        int h = (int) (55 * scale + 0.5f);
        imgWidth = (ScreenWidth - h) / 3;

        mPullToRefreshView = (PullToRefreshView) findViewById(R.id.pull_to_refresh_view);
        mPullToRefreshView.setOnHeaderRefreshListener(this);//加载重新加载
        mPullToRefreshView.setOnFooterRefreshListener(this);//加载更多

        linadd = (LinearLayout) findViewById(R.id.linadd);
        // 115dp in pixels; at density 3 it is 345, so on a 1920 px tall screen linadd is at least
        // 1575 px tall. With this floor, ScrollToY(standardY) has content below to scroll into
        // even when a list is short. toptitle is still 0 on the first pass here, since only the
        // layout listener below sets it.
        int sh = (int) (115 * scale + 0.5f);

        linadd.setMinimumHeight(ScreenHight - sh - toptitle);


        signup = (TextView) findViewById(R.id.signup);
        Tvcan = (TextView) findViewById(R.id.Tvcan);
        Tvcomment = (TextView) findViewById(R.id.Tvcomment);

        Tvcan_top = (TextView) findViewById(R.id.Tvcan_top);
        Tvcomment_top = (TextView) findViewById(R.id.Tvcomment_top);
        signup_top = (TextView) findViewById(R.id.signup_top);

        v0 = findViewById(R.id.v1);
        v1 = findViewById(R.id.v2);
        v3 = findViewById(R.id.v3);

        v0_top = findViewById(R.id.v1_top);
        v1_top = findViewById(R.id.v2_top);
        v3_top = findViewById(R.id.v3_top);

        ImageView mBackgroundImageView = (ImageView) this
                .findViewById(R.id.personal_background_image);
        // The header image is handed to PullScrollView, and this activity receives the view's
        // scroll changes through onScrollChanged.
        scro_view = (PullScrollView) findViewById(R.id.scro_view);
        scro_view.setScrollViewListener(this);
        scro_view.setHeader(mBackgroundImageView);
        LinShow = (LinearLayout) findViewById(R.id.LinShow);
        LinTitle = (LinearLayout) findViewById(R.id.LinTitle);

        lin_first = (LinearLayout) findViewById(R.id.lin_first);

        price = (TextView) findViewById(R.id.price);
        name = (TextView) findViewById(R.id.user_name);
        content = (TextView) findViewById(R.id.content);
        time = (TextView) findViewById(R.id.time);
        start_end = (TextView) findViewById(R.id.start_end);
        address = (TextView) findViewById(R.id.address);
        apply_count = (TextView) findViewById(R.id.apply_count);
        transmit_tv = (TextView) findViewById(R.id.transmit_tv);
        transmit_iv = (ImageView) findViewById(R.id.transmit_iv);
        comment_tv = (TextView) findViewById(R.id.comment_tv);
        comment_iv = (ImageView) findViewById(R.id.comment_iv);
        delete = (TextView) findViewById(R.id.delete);
        good_tv = (TextView) findViewById(R.id.good_tv);
        // Like state comes from is_zan: "1" gives the filled icon, yellow text and tag "1";
        // anything else only sets tag "0" and keeps the layout's own icon. Concatenating with ""
        // makes the check work for any type of is_zan and turns null into "null", which is not
        // "1".
        if (("" + bean.getIs_zan()).equals("1")) {
            Drawable img_left = getResources().getDrawable(R.drawable.icon_good_on);
            // setCompoundDrawables draws with the drawable's current bounds, so they are set to
            // its minimum size first; without bounds the icon would have no size.
            img_left.setBounds(0, 0, img_left.getMinimumWidth(),
                    img_left.getMinimumHeight());
            good_tv.setCompoundDrawables(img_left, null, null, null);// 这个是对应setCompoundDrawables(Drawable left,Drawable top, Drawable right, Drawable bottom)、来设置drawleft

            good_tv.setTag("1");
            good_tv.setTextColor(getResources().getColor(R.color.yellow_good));
        } else {
            good_tv.setTag("0");
        }

        // Only the owner, whose user id matches the stored one, keeps the delete button and gets
        // MyDelcase bound to this event's case id.
        if (!(bean.getUser_id() + "").equals(SharePreferenceUtil.getUserId())) {
            delete.setVisibility(View.GONE);
        } else {
            delete.setOnClickListener(new MyDelcase(bean.getCase_id()));

        }

        // Both the count and the icon open the apply flow; transmit_tv is passed in so HttpDoApply
        // can raise the number it shows after a successful apply.
        transmit_tv.setOnClickListener(new MyApply(transmit_tv, bean.getCase_id(), bean));
        transmit_iv.setOnClickListener(new MyApply(transmit_tv, bean.getCase_id(), bean));
        // The like handler gets good_tv itself, whose tag now records the current like state.
        good_tv.setOnClickListener(new MyEventTParseOnClick(ModelEventActivity.this,
                good_tv, bean.getCase_id(), bean));
        comment_tv.setOnClickListener(new MyEventTCommentOnClick(
                ModelEventActivity.this, bean, "1"));
        comment_iv.setOnClickListener(new MyEventTCommentOnClick(
                ModelEventActivity.this, bean, "1"));


        portrait = (CircleImageView) findViewById(R.id.portrait);
        portrait.setOnClickListener(new MyModelPersonHomesOnClick(mContext,
                bean.getUser_id() + "", bean.getUser_type()));
        avatar_vip = (ImageView) findViewById(R.id.avatar_vip);

        /**
         * 获取标题栏的高度. 布局加载完成的监听
         */
        LinShow.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        Rect rect = new Rect();
                        // 获取整个窗体区域
                        ModelEventActivity.this.getWindow().getDecorView()
                                .getWindowVisibleDisplayFrame(rect);
                        Window window = ModelEventActivity.this.getWindow();
                        // The top of android.R.id.content inside the window is the height taken
                        // above the app's content. The listener stays registered, so each layout
                        // pass of LinShow refreshes toptitle.
                        toptitle = window.findViewById(
                                android.R.id.content).getTop();
                    }
                });
    }

    @Override
    protected void initData() {
        // SetData fills the card from the intent's bean at once; HttpGetCasedetail then refreshes
        // the counts, like state and status styling from the server when its reply arrives.
        SetData();
        HttpGetCasedetail(bean);
        // Type "0" events start on the sign-up list; all others start on the likes list. With the
        // refresh flag up, onResume loads the comments instead, so no other list may answer later.
        if (MyEventTParseOnClick.isEVENT_SHUANXIN()) {
            currIndex = 1;
        } else if ("0".equals(bean.getType())) {
            currIndex = 2;
            SetApplylist(0, page3);
        } else {
            SetGoodCount(0, page1);
        }

    }

    @Override
    protected void setListener() {
        // Both rows map tabs 0, 1 and 2 to likes, comments and sign-ups. The content row's
        // listener redraws with type 0 and leaves the scroll as it is; the pinned row's listener
        // passes type 1, which scrolls to the tab's saved offset.
        Tvcan.setOnClickListener(new MyOnClickListener(0));
        Tvcomment.setOnClickListener(new MyOnClickListener(1));
        signup.setOnClickListener(new MyOnClickListener(2));


        Tvcan_top.setOnClickListener(new MyOnClickListener2(0));
        Tvcomment_top.setOnClickListener(new MyOnClickListener2(1));
        signup_top.setOnClickListener(new MyOnClickListener2(2));
        textpost.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Retry: re-requests the detail and the likes page that page1 points at; SetGoodCount
            // also switches between the content and the no-network screen depending on
            // connectivity.
            case R.id.textpost:
                HttpGetCasedetail(bean);
                SetGoodCount(0, page1);
                break;
            // The left title icon closes the screen; the right one asks for confirmation and
            // closes the event through closeEvent.
            case R.id.imgLeft:
                finish();
                break;
            case R.id.imgRight:
                closeEvent();
                break;
        }
    }

    @Override
    protected void onResume() {

        if (MyEventTParseOnClick.isEVENT_SHUANXIN()) {
            HttpGetCasedetail(bean);

            // comment = true makes the next click on the content row's comments tab refetch the
            // current page instead of drawing the cached list.
            comment = true;
            currIndex = 1;

            ForTop(1);
            ForOne(1);

            // Clearing linadd first removes the previous tab's rows before the comments reply
            // arrives; the page requested is page2 as it stands.
            linadd.removeAllViews();
            SetCommentCount(0, page2);
        }
        // Otherwise type "0" events keep the sign-up indicator selected.
        else if ("0".equals(bean.getType())) {
            ForTop(2);
            ForOne(2);
        }
        super.onResume();
    }

    /**
     * 设置点赞界面
     */
    public static void SetPageCan(List<GoodCountBean> goodCountBeans, int type) {


        // Rebuilds the likes list from scratch: clears linadd, shows lin_first for an empty or
        // null list, then inflates one page_can row per entry with badge, nickname and avatar.
        // type 1 comes from the pinned tab row and scrolls back to the saved offset afterwards.
        linadd.removeAllViews();
        linadd.setVisibility(View.VISIBLE);
        if (goodCountBeans == null) {
            goodCountBeans = new ArrayList<GoodCountBean>();
        }
        Log.e("bbb", goodCountBeans.size() + "");
        if (0 == goodCountBeans.size()) {
            lin_first.setVisibility(View.VISIBLE);
        } else {
            lin_first.setVisibility(View.GONE);
        }
        View[] view = new View[goodCountBeans.size()];
        for (int i = 0; i < goodCountBeans.size(); i++) {
            view[i] = inflater.inflate(R.layout.page_can, null);
            ImageView avatar_vip = (ImageView) view[i]
                    .findViewById(R.id.avatar_vip);
            // is_verify 0 hides the verified badge; any other value shows it. The comments and
            // sign-up rows use the same rule.
            if (goodCountBeans.get(i).getIs_verify() == 0) {
                avatar_vip.setVisibility(View.GONE);
            } else {
                avatar_vip.setVisibility(View.VISIBLE);
            }
            TextView Tvname = (TextView) view[i].findViewById(R.id.Tvname);
            Tvname.setText(goodCountBeans.get(i).getNick_name());
            CircleImageView mingren_logo = (CircleImageView) view[i]
                    .findViewById(R.id.mingren_logo);
            ImageUntil.loadImage(mContext, goodCountBeans.get(i).getUser_img(),
                    mingren_logo);
            mingren_logo.setOnClickListener(new MyModelPersonHomesOnClick(mContext,
                    goodCountBeans.get(i).getUser_id() + "", goodCountBeans.get(i)
                    .getUser_type()));
            // Rows get ids 0 to n-1 by position, the same numbering as the list they were drawn
            // from.
            view[i].setId(i);

            linadd.addView(view[i]);

        }

        // Example: with standardY 725, a saved lefty of 1200 scrolls to 1200, while a lefty of 300
        // or 0 scrolls to 725, so the list opens with the tab row at least at its pinned position.
        if (type == 1) {
            if (lefty > standardY) {
                ScrollToY(lefty);
            } else {
                ScrollToY(standardY);
            }
        }
    }

    /**
     * Same rebuild as SetPageCan for page_comment rows, each showing the comment text, its time
     * and the author's nickname, with righty as the saved offset for type 1.
     */
    public void SetPageComments(List<CommentCountBean> commentCountBeans,
                                int type) {
        linadd.removeAllViews();
        linadd.setVisibility(View.VISIBLE);
        if (commentCountBeans == null) {
            commentCountBeans = new ArrayList<CommentCountBean>();
        }

        if (0 == commentCountBeans.size()) {
            lin_first.setVisibility(View.VISIBLE);
        } else {
            lin_first.setVisibility(View.GONE);
        }

        View[] view = new View[commentCountBeans.size()];
        for (int i = 0; i < commentCountBeans.size(); i++) {
            view[i] = inflater.inflate(R.layout.page_comment, null);
            ImageView avatar_vip = (ImageView) view[i]
                    .findViewById(R.id.avatar_vip);
            if (commentCountBeans.get(i).getIs_verify() == 0) {
                avatar_vip.setVisibility(View.GONE);
            } else {
                avatar_vip.setVisibility(View.VISIBLE);
            }

            CircleImageView mingren_logo = (CircleImageView) view[i]
                    .findViewById(R.id.mingren_logo);
            ImageUntil.loadImage(mContext, commentCountBeans.get(i).getUser_img(),
                    mingren_logo);
            mingren_logo.setOnClickListener(new MyModelPersonHomesOnClick(mContext,
                    commentCountBeans.get(i).getUser_id(), commentCountBeans
                    .get(i).getUser_type()));
            TextView Tvinfo = (TextView) view[i].findViewById(R.id.Tvinfo);
            TextView Tvtime = (TextView) view[i].findViewById(R.id.TvTime);
            TextView Tvname = (TextView) view[i].findViewById(R.id.Tvname);
            Tvinfo.setText(commentCountBeans.get(i).getContent());
            Tvtime.setText(commentCountBeans.get(i).getTime());
            Tvname.setText(commentCountBeans.get(i).getNick_name());
            view[i].setId(i);

            linadd.addView(view[i]);
            // The array slot is cleared once linadd holds the row; nothing reads view[]
            // afterwards.
            view[i] = null;
        }
        if (type == 1) {
            if (righty > standardY) {
                ScrollToY(righty);
            } else {
                ScrollToY(standardY);
            }
        }
    }

    /**
     * Rebuilds the sign-up list. What a row shows depends on whether the viewer owns the event
     * (the event's user id equals the stored one) and on the applicant's status: 1 gives the owner
     * both buttons, 2 shows accepted and 3 rejected, using the row's content text and buttons.
     */
    public void SetPageSignUp(List<ApplylistBean> applylistBeans, int type) {
        linadd.removeAllViews();
        linadd.setVisibility(View.VISIBLE);
        if (applylistBeans == null) {
            applylistBeans = new ArrayList<ApplylistBean>();
        }
        if (0 == applylistBeans.size()) {
            lin_first.setVisibility(View.VISIBLE);
        } else {
            lin_first.setVisibility(View.GONE);
        }


        View[] view = new View[applylistBeans.size()];
        for (int i = 0; i < applylistBeans.size(); i++) {
            // This local bean is the applicant and shadows the static event field, so the event
            // itself is reached as ModelEventActivity.bean below.
            final ApplylistBean bean = applylistBeans.get(i);
            view[i] = inflater.inflate(R.layout.page_signup, null);
            ImageView avatar_vip = (ImageView) view[i]
                    .findViewById(R.id.avatar_vip);
            if (bean.getIs_verify() == 0) {
                avatar_vip.setVisibility(View.GONE);
            } else {
                avatar_vip.setVisibility(View.VISIBLE);
            }

            CircleImageView mingren_logo = (CircleImageView) view[i]
                    .findViewById(R.id.mingren_logo);
            ImageUntil.loadImage(mContext, bean.getUser_img(), mingren_logo);
            mingren_logo.setOnClickListener(new MyModelPersonHomesOnClick(mContext,
                    bean.getUser_id() + "", bean.getUser_type()));
            TextView name = (TextView) view[i].findViewById(R.id.name);
            name.setText(bean.getNick_name());
            final TextView content = (TextView) view[i].findViewById(R.id.content);
            final Button yes = (Button) view[i].findViewById(R.id.yes);
            final Button no = (Button) view[i].findViewById(R.id.no);
            if (ModelEventActivity.bean.getUser_id().equals(SharePreferenceUtil.getUserId())) {
                // For a status-1 row the owner gets no (MyStarpeClick type 1, which rejects) and
                // yes (type 0, which opens a private chat with the applicant); the status text
                // stays hidden until a choice is made.
                if ("1".equals(bean.getStatus() + "")) {
                    if (ModelEventActivity.bean.getUser_id()
                            .equals(SharePreferenceUtil.getUserId())) {
                        yes.setVisibility(View.VISIBLE);
                        no.setVisibility(View.VISIBLE);
                        content.setVisibility(View.GONE);
                        no.setOnClickListener(new MyStarpeClick(i, 1, yes, no,
                                content, bean.getUser_id(), bean.getNick_name()));
                    } else {
                        yes.setVisibility(View.VISIBLE);
                        no.setVisibility(View.GONE);
                    }
                    yes.setOnClickListener(new MyStarpeClick(i, 0, yes, no, content,
                            bean.getUser_id(), bean.getNick_name()));
                }
                // A rejected row shows only its text; neither button is left to act on.
                if ("3".equals((bean.getStatus()) + "")) {
                    content.setText("已拒绝");
                    yes.setVisibility(View.GONE);
                    no.setVisibility(View.GONE);
                    content.setVisibility(View.VISIBLE);
                }
                // An accepted row hides the text and keeps yes, which still opens a chat with the
                // applicant.
                if ("2".equals((bean.getStatus()) + "")) {
                    content.setText("已接受");
                    yes.setVisibility(View.VISIBLE);
                    no.setVisibility(View.GONE);
                    content.setVisibility(View.GONE);
                    yes.setOnClickListener(new MyStarpeClick(i, 0, yes, no, content,
                            bean.getUser_id(), bean.getNick_name()));
                }
            } else {
                // Viewers who are not the owner get no buttons for any status, and the text set
                // for statuses 2 and 3 stays hidden.
                if ("1".equals((bean.getStatus()) + "")) {
                    yes.setVisibility(View.GONE);
                    no.setVisibility(View.GONE);

                }
                if ("3".equals((bean.getStatus()) + "")) {
                    content.setText("已拒绝");
                    yes.setVisibility(View.GONE);
                    no.setVisibility(View.GONE);
                    content.setVisibility(View.GONE);
                }
                if ("2".equals((bean.getStatus()) + "")) {
                    content.setText("已接受");
                    yes.setVisibility(View.GONE);
                    no.setVisibility(View.GONE);
                    content.setVisibility(View.GONE);
                }
            }

            view[i].setId(i);

            linadd.addView(view[i]);
            view[i] = null;
        }

        if (type == 1) {

            if (endy > standardY) {
                ScrollToY(endy);
            } else {
                ScrollToY(standardY);
            }
        }
    }

    /**
     * 显示活动数据
     */
    public void SetData() {
        // Connectivity decides whether mainlayout or the no-network mylayout is visible; the rest
        // of the method fills the views either way.
        ConnectivityManager cwjManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cwjManager.getActiveNetworkInfo();
        if (info != null && info.isAvailable()) {
            mylayout.setVisibility(View.GONE);
            mainlayout.setVisibility(View.VISIBLE);
        } else {
            mylayout.setVisibility(View.VISIBLE);
            mainlayout.setVisibility(View.GONE);
        }

        // Status "2", which MyApply treats as an ended event, greys the card, switches the icons
        // to their white set and hides the close-event icon with its divider. Any other status
        // uses the yellow card and hides those two only when the viewer is not the owner.
        if ("2".equals(bean.getStatus())) {
            status1.setBackgroundResource(R.drawable.notice_card_g_m);
            layout1.setBackgroundColor(Color.parseColor("#999999"));
            layout2.setBackgroundColor(Color.parseColor("#999999"));
            layout3.setBackgroundColor(Color.parseColor("#999999"));
            layout4.setBackgroundResource(R.drawable.notice_card_g_d);
            price_iv.setImageResource(R.drawable.notice_price_w);
            start_end_iv.setImageResource(R.drawable.notice_time_w);
            address_iv.setImageResource(R.drawable.notice_location_w);
            apply_count_iv.setImageResource(R.drawable.notice_people_w);
            price.setTextColor(getResources().getColor(R.color.white));
            start_end.setTextColor(getResources().getColor(R.color.white));
            address.setTextColor(getResources().getColor(R.color.white));
            apply_count.setTextColor(getResources().getColor(R.color.white));
            imgRight.setVisibility(View.GONE);
            findViewById(R.id.imgline).setVisibility(View.GONE);
        } else {
            status1.setBackgroundResource(R.drawable.notice_card_y_m);
            layout1.setBackgroundColor(Color.parseColor("#f2c230"));
            layout2.setBackgroundColor(Color.parseColor("#f2c230"));
            layout3.setBackgroundColor(Color.parseColor("#f2c230"));
            layout4.setBackgroundResource(R.drawable.notice_card_y_d);
            price_iv.setImageResource(R.drawable.notice_price_b);
            start_end_iv.setImageResource(R.drawable.notice_time_b);
            address_iv.setImageResource(R.drawable.notice_location_b);
            apply_count_iv.setImageResource(R.drawable.notice_people_b);
            price.setTextColor(getResources().getColor(R.color.textcolor));
            start_end.setTextColor(getResources().getColor(R.color.textcolor));
            address.setTextColor(getResources().getColor(R.color.textcolor));
            apply_count.setTextColor(getResources().getColor(R.color.textcolor));
            if (!bean.getUser_id().equals(SharePreferenceUtil.getUserId())) {
                imgRight.setVisibility(View.GONE);
                findViewById(R.id.imgline).setVisibility(View.GONE);
            }
        }
        final TextView title = (TextView) findViewById(R.id.title);
        title.setText(bean.getTitle());
        if (bean.getIs_verify() == 0) {
            avatar_vip.setVisibility(View.GONE);
        } else {
            avatar_vip.setVisibility(View.VISIBLE);
        }


        price.setText(bean.getPrice());

        name.setText(bean.getNick_name());

        content.setText(bean.getCase_desc());

        time.setText(bean.getTime());

        start_end.setText(bean.getStart() + "-" + bean.getEnd());

        address.setText(bean.getAddress());

        apply_count.setText("人数:" + bean.getNeed_count());

        // transmit_tv shows the apply count; HttpDoApply increments it after a successful apply,
        // and HttpGetCasedetail overwrites it with the server's value.
        transmit_tv.setText(bean.getApply_count());

        comment_tv.setText(bean.getComment_count());

        good_tv.setText(bean.getGood_count());

        ImageUntil.loadImage(this, bean.getUser_img(), portrait);


        if (!(bean.getUser_id() + "").equals(SharePreferenceUtil.getUserId())) {
            delete.setVisibility(View.GONE);
        }
    }

    /**
     * Scrolls scro_view to Ty 100 ms later through a Handler on the calling thread's looper,
     * giving rows just added to linadd a chance to be laid out first. Every call posts its own
     * runnable and none is cancelled, so quick tab switches can queue several scrolls.
     */
    public static void ScrollToY(final int Ty) {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {

            public void run() {
                scro_view.scrollTo(0, Ty);
            }
        }, 100);
    }

    /**
     * Highlights tab 0, 1 or 2 in the pinned row: the chosen label gets textcolor and its
     * underline VISIBLE, the other two get light_text_color and INVISIBLE, which keeps their space
     * so the row does not shift. Other values change nothing. Callers pair it with ForOne so both
     * rows stay in step.
     */
    public static void ForTop(int tab) {
        if (tab == 0) {
            signup_top.setTextColor(mContext.getResources().getColor(
                    R.color.light_text_color));
            Tvcan_top
                    .setTextColor(mContext.getResources().getColor(R.color.textcolor));
            Tvcomment_top.setTextColor(mContext.getResources().getColor(
                    R.color.light_text_color));
            v0_top.setVisibility(View.VISIBLE);
            v1_top.setVisibility(View.INVISIBLE);
            v3_top.setVisibility(View.INVISIBLE);
        }
        if (tab == 1) {

            Tvcan_top.setTextColor(mContext.getResources().getColor(
                    R.color.light_text_color));
            Tvcomment_top
                    .setTextColor(mContext.getResources().getColor(R.color.textcolor));

            signup_top.setTextColor(mContext.getResources().getColor(
                    R.color.light_text_color));
            v0_top.setVisibility(View.INVISIBLE);
            v1_top.setVisibility(View.VISIBLE);
            v3_top.setVisibility(View.INVISIBLE);
        }
        if (tab == 2) {
            Tvcan_top.setTextColor(mContext.getResources().getColor(
                    R.color.light_text_color));
            Tvcomment_top.setTextColor(mContext.getResources().getColor(
                    R.color.light_text_color));

            signup_top
                    .setTextColor(mContext.getResources().getColor(R.color.textcolor));

            v0_top.setVisibility(View.INVISIBLE);
            v1_top.setVisibility(View.INVISIBLE);
            v3_top.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Mirror of ForTop for the content row, with underlines v0, v1 and v3 for tabs 0, 1 and 2.
     */
    public static void ForOne(int tab) {
        if (tab == 0) {
            signup.setTextColor(mContext.getResources().getColor(
                    R.color.light_text_color));
            Tvcan.setTextColor(mContext.getResources().getColor(R.color.textcolor));
            Tvcomment.setTextColor(mContext.getResources().getColor(
                    R.color.light_text_color));
            v0.setVisibility(View.VISIBLE);
            v1.setVisibility(View.INVISIBLE);
            v3.setVisibility(View.INVISIBLE);
        }
        if (tab == 1) {

            Tvcan.setTextColor(mContext.getResources().getColor(
                    R.color.light_text_color));
            Tvcomment
                    .setTextColor(mContext.getResources().getColor(R.color.textcolor));

            signup.setTextColor(mContext.getResources().getColor(
                    R.color.light_text_color));
            v0.setVisibility(View.INVISIBLE);
            v1.setVisibility(View.VISIBLE);
            v3.setVisibility(View.INVISIBLE);
        }
        if (tab == 2) {
            Tvcan.setTextColor(mContext.getResources().getColor(
                    R.color.light_text_color));

            signup.setTextColor(mContext.getResources().getColor(R.color.textcolor));

            Tvcomment.setTextColor(mContext.getResources().getColor(
                    R.color.light_text_color));
            v0.setVisibility(View.INVISIBLE);
            v1.setVisibility(View.INVISIBLE);
            v3.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 加载更多事件
     */
    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Runs 1.5 s after the pull. A page is requested only while the last page is unknown (-1)
        // or not yet reached; the counter is raised before the request, and the loader sets
        // maxPage from the counter when a reply's data is empty.
        mPullToRefreshView.postDelayed(new Runnable() {
            @Override
            public void run() {
                switch (currIndex) {
                    case 0:
                        if (maxPage1 < 0 || page1 < maxPage1) {
                            SetGoodCount(0, ++page1);
                        }

                        // Example: page 3 came back empty, so maxPage1 became 3 with page1 at 3;
                        // the next pull skips the request and, with page1 == maxPage1, shows the
                        // no-more-data toast. The reply is asynchronous, so on the pull that first
                        // reaches the empty page this check still sees -1.
                        if (page1 == maxPage1) {
                            Toast.makeText(mContext, "没有更多数据了！", Toast.LENGTH_SHORT)
                                    .show();
                        }
                        // 结束刷新
                        mPullToRefreshView.onFooterRefreshComplete();
                        break;
                    case 1:
                        if (maxPage2 < 0 || page2 < maxPage2) {
                            // Comments and sign-ups load more with type 1, so their redraw scrolls
                            // back to the tab's saved offset; likes pass 0 and keep the current
                            // scroll.
                            SetCommentCount(1, ++page2);
                        }

                        if (page2 == maxPage2) {
                            Toast.makeText(mContext, "没有更多数据了！", Toast.LENGTH_SHORT)
                                    .show();
                        }
                        // 结束刷新
                        mPullToRefreshView.onFooterRefreshComplete();
                        break;
                    case 2:
                        if (maxPage3 < 0 || page3 < maxPage3) {
                            SetApplylist(1, ++page3);
                        }

                        if (page3 == maxPage3) {
                            Toast.makeText(mContext, "没有更多数据了！", Toast.LENGTH_SHORT)
                                    .show();
                        }
                        // 结束刷新
                        mPullToRefreshView.onFooterRefreshComplete();
                        break;
                }
            }
        }, 1500);
    }

    /**
     * 重新加载网络
     */
    @SuppressLint("SimpleDateFormat")
    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Also delayed 1.5 s; resets the current tab's page to 1, whose reply replaces that tab's
        // cached list, and hands the current time to the header as its refresh stamp before the
        // reply arrives.
        mPullToRefreshView.postDelayed(new Runnable() {
            @Override
            public void run() {

                // Pattern of year, month and day followed by a 24-hour time; SimpleDateFormat is
                // created per refresh, which the lint suppression above allows for the default
                // locale.
                SimpleDateFormat formatter = new SimpleDateFormat(
                        "yyyy年MM月dd日    HH:mm:ss");
                Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
                String str = formatter.format(curDate);
                switch (currIndex) {
                    case 0:
                        page1 = 1;
                        SetGoodCount(0, page1);
                        mPullToRefreshView.onHeaderRefreshComplete(str);
                        break;
                    case 1:
                        page2 = 1;
                        SetCommentCount(0, page2);
                        mPullToRefreshView.onHeaderRefreshComplete(str);
                        break;
                    case 2:
                        page3 = 1;
                        SetApplylist(0, page3);
                        mPullToRefreshView.onHeaderRefreshComplete(str);
                        break;
                }
            }
        }, 1500);
    }

    @Override
    public void onScrollChanged(PullScrollView scrollView, int x, int y,
                                int oldx, int oldy) {
        // Tvcan's screen y tells where the content tab row is now; h below is 50dp in pixels,
        // rounded, and toptitle + h is the position where the row counts as pinned.
        int[] location = new int[2];
        Tvcan.getLocationOnScreen(location);// 获取在整个屏幕内的绝对坐标
        int yy = location[1];

        // 屏幕高度
        DisplayMetrics mertics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(mertics);
        final float m = getResources().getDisplayMetrics().density;// 密度因子
        int h = (int) (50 * m + 0.5f);
        // Exact equality only holds on a frame where the row lands precisely at the pinned
        // position.
        if (yy == toptitle + h) {
            rightyold = y;
            letfyold = y;
        }
        // Once the row reaches toptitle + h or above, the pinned copy in LinTitle is shown; below
        // that, all three saved offsets are cleared. Example at density 3 with toptitle 75: h is
        // 150, so Tvcan at y 200 shows LinTitle and at y 300 hides it.
        if (yy <= toptitle + h) {
            LinTitle.setVisibility(View.VISIBLE);

        } else {
            lefty = 0;
            righty = 0;
            endy = 0;
            LinTitle.setVisibility(View.GONE);
        }
        // The current tab's offset is then set to y on every scroll, so after a clear only that
        // tab keeps a nonzero value and the others fall back to standardY on restore.
        if (currIndex == 0) {
            lefty = y;
        } else if (currIndex == 1) {
            righty = y;
        } else {
            endy = y;
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Example: density 3 gives h 150; with toptitle 75 and Tvcan at screen y 1000, standardY =
        // 1000 - 150 - 75 = 775. The value is taken only while standardY is 0, so later focus
        // changes and later instances keep it.
        int[] location = new int[2];
        Tvcan.getLocationOnScreen(location);// 获取在整个屏幕内的绝对坐标
        int yy = location[1];
        if (standardY == 0) {
            final float m = getResources().getDisplayMetrics().density;// 密度因子
            int h = (int) (50 * m + 0.5f);
            standardY = yy - h - toptitle;
        }

        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * Click handler of the content tab row. It makes the tab current, updates both rows, clears
     * linadd, then redraws the cached list with type 0 or, when that cache is empty, requests the
     * tab's current page.
     */
    private class MyOnClickListener implements View.OnClickListener {
        private int tab = 0;

        public MyOnClickListener(int i) {
            tab = i;
        }

        @Override
        public void onClick(View arg0) {
            lin_first.setVisibility(View.GONE);
            currIndex = tab;
            ForTop(tab);
            ForOne(tab);
            Log.e("SetGoodCount","arg0    "+tab );
            if (tab == 0) {


                linadd.removeAllViews();
                if (goodCountBeansAll == null || goodCountBeansAll.size() == 0) {
                    SetGoodCount(0, page1);
                } else {
                    SetPageCan(goodCountBeansAll, 0);
                    Log.e("SetGoodCount","arg0  1  "+tab );
                }
            }
            if (tab == 1) {



                linadd.removeAllViews();
                if (commentCountBeansAll == null
                        || commentCountBeansAll.size() == 0) {
                    SetCommentCount(0, page2);
                } else {
                    // comment, raised by onResume, forces one refetch of the current comments page
                    // even when a cache exists, and is cleared so later clicks use the cache.
                    if (comment) {
                        comment = false;
                        SetCommentCount(0, page2);
                    } else {
                        SetPageComments(commentCountBeansAll, 0);
                    }
                }
            }
            if (tab == 2) {


                linadd.removeAllViews();
                if (applylistBeansAll == null || applylistBeansAll.size() == 0) {
                    SetApplylist(0, page3);
                } else {
                    SetPageSignUp(applylistBeansAll, 0);
                }
            }
        }
    }

    /********
     * 点击标题
     ************/

    private class MyOnClickListener2 implements View.OnClickListener {
        private int tab = 0;

        public MyOnClickListener2(int i) {
            tab = i;
        }

        /**
         * Pinned-row counterpart of MyOnClickListener: same flow with type 1, so the redraw
         * scrolls to the tab's saved offset or to standardY. For comments it draws the cache
         * whenever there is one and clears comment instead of refetching.
         */
        @Override
        public void onClick(View arg0) {
            lin_first.setVisibility(View.GONE);
            currIndex = tab;
            ForTop(tab);
            ForOne(tab);
            if (tab == 0) {


                linadd.removeAllViews();
                if (goodCountBeansAll == null || goodCountBeansAll.size() == 0) {
                    SetGoodCount(1, page1);
                } else {
                    SetPageCan(goodCountBeansAll, 1);

                }
            }
            if (tab == 1) {


                linadd.removeAllViews();
                if (commentCountBeansAll == null
                        || commentCountBeansAll.size() == 0) {
                    SetCommentCount(1, page2);
                } else {
                    comment = false;
                    SetPageComments(commentCountBeansAll, 1);
                }
            }
            if (tab == 2) {


                linadd.removeAllViews();
                if (applylistBeansAll == null || applylistBeansAll.size() == 0) {
                    SetApplylist(1, page3);
                } else {
                    SetPageSignUp(applylistBeansAll, 1);
                }
            }

        }

    }

    /**
     * Raised by onResume when the refresh flag is set; read and cleared by the comments tab
     * clicks.
     */
    private boolean comment = false;
    private boolean comment2 = true;
    /**
     * Paging state of the comments (2) and sign-up (3) tabs, with the same meaning as page1 and
     * maxPage1 but kept per instance rather than static.
     */
    private int maxPage2 = -1;
    private int page2 = 1;
    private int maxPage3 = -1;
    private int page3 = 1;

    /**
     * 滑动界面显示点赞内容
     */
    public static void SetGoodCount(final int type, final int page) {
Log.e("SetGoodCount","a");
        Gson gson = new Gson();
        try {
            // Connectivity is checked before anything is posted; when no network is available the
            // no-network screen is shown and no request is made.
            ConnectivityManager cwjManager = (ConnectivityManager) MyApplication.getContext()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cwjManager.getActiveNetworkInfo();
            if (info != null && info.isAvailable()) {
                mylayout.setVisibility(View.GONE);
                mainlayout.setVisibility(View.VISIBLE);
                RequestParams params = new RequestParams();
                // Page -2 means start over: linadd and the merged likes are cleared at once and
                // page 1 is requested. The reply then goes through the page != 1 path, which
                // appends to the list that is already empty.
                if (page == -2) {
                    linadd.removeAllViews();
                    params.put("case_id", bean.getCase_id());
                    params.put("page_num", "1");
                    goodCountBeansAll.clear();
                } else {
                    params.put("case_id", bean.getCase_id());
                    params.put("page_num", page + "");
                }
                params.put("page_line", "10");

                // The reply arrives later, which is why type and page are final for the callback
                // to read. Status "1" is success; any other status leaves the merged list as it is
                // and shows lin_first only when no likes are cached.
                HttpUtil.post("/CaseApi/goodlist/", params,
                        new MyAsyncHttpResponseHandler() {
                            @Override
                            public void onMySuccess(JSONObject jsonObj) {
                                Log.e("SetGoodCount",jsonObj.toString());

                                try {
                                    if (jsonObj.getString("status").toString()
                                            .equals("1")) {

                                        // An empty data array is the last page, which the check
                                        // below reads from the answer itself.
                                        if (!StringUtils.isEmptyJson(jsonObj.getJSONArray("data")
                                                .toString())) {
                                            goodCountBeans = gson
                                                    .fromJson(
                                                            jsonObj.getString("data"),
                                                            new TypeToken<List<GoodCountBean>>() {
                                                            }.getType());
                                            // Page 1 replaces the merged list and later pages
                                            // append: replies of 10 and 4 rows for pages 1 and 2
                                            // leave 14 entries, all of which SetPageCan redraws.
                                            if (page == 1) {
                                                goodCountBeansAll.clear();
                                            }
                                            goodCountBeansAll.addAll(goodCountBeans);

                                            SetPageCan(goodCountBeansAll, type);
                                        }
                                        if (StringUtils.isEmptyJson(jsonObj.getJSONArray("data").toString())) {
                                            // The mark uses the static counter page1, not the page
                                            // argument; in the callers shown they are the same
                                            // value, since each passes page1 or raises it just
                                            // before the call.
                                            maxPage1 = page1;
                                        }
                                    } else {
                                        if (goodCountBeansAll.size() == 0) {
                                            Log.e("SetGoodCount","lin_first");
                                            lin_first
                                                    .setVisibility(View.VISIBLE);
                                        }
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
            } else {
                mylayout.setVisibility(View.VISIBLE);
                mainlayout.setVisibility(View.GONE);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads one page of comments for bean's case into commentCountBeansAll, page 1 replacing and
     * other pages appending, then redraws through SetPageComments with the given type. A reply
     * with empty data records page2 as maxPage2. No connectivity check is made here.
     */
    public void SetCommentCount(final int type, final int page) {
        Gson gson = new Gson();
        try {
            RequestParams params = new RequestParams();

            params.put("case_id", bean.getCase_id());
            params.put("page_line", "10");
            params.put("page_num", page + "");
            HttpUtil.post("/CaseApi/commentlist/", params,
                    new MyAsyncHttpResponseHandler() {
                        @Override
                        public void onMySuccess(JSONObject jsonObj) {
                            Log.e("bbb", jsonObj.toString());
                            try {
                                if (jsonObj.getString("status").toString()
                                        .equals("1")) {
                                    // Any success reply hides lin_first, including one whose data
                                    // array is empty.
                                    lin_first.setVisibility(View.GONE);

                                    if (!StringUtils.isEmptyJson(jsonObj.getJSONArray("data")
                                            .toString())) {
                                        commentCountBeans = gson
                                                .fromJson(
                                                        jsonObj.getString("data"),
                                                        new TypeToken<List<CommentCountBean>>() {
                                                        }.getType());
                                        if (page == 1) {
                                            commentCountBeansAll.clear();
                                        }

                                        commentCountBeansAll
                                                .addAll(commentCountBeans);

                                        SetPageComments(commentCountBeansAll, type);
                                    }
                                    if (StringUtils.isEmptyJson(jsonObj.getJSONArray("data").toString())) {
                                        maxPage2 = page2;
                                    }
                                } else {

                                    if (commentCountBeansAll.size() == 0) {
                                        lin_first.setVisibility(View.VISIBLE);
                                    }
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
    // 报名列表

    public void SetApplylist(final int type, final int page) {

        // Same paging flow for sign-ups: page 1 replaces applylistBeansAll, other pages append,
        // SetPageSignUp redraws with the given type, and empty data records page3 as maxPage3. A
        // failed status shows lin_first only when nothing is cached.
        Gson gson = new Gson();
        try {
            RequestParams params = new RequestParams();

            params.put("case_id", bean.getCase_id());
            params.put("page_line", "10");
            params.put("page_num", page + "");
            HttpUtil.post("/CaseApi/applylist/", params,
                    new MyAsyncHttpResponseHandler() {
                        @Override
                        public void onMySuccess(JSONObject jsonObj) {
                            try {
                                if (jsonObj.getString("status").toString()
                                        .equals("1")) {
                                    lin_first.setVisibility(View.GONE);
                                    if (!StringUtils.isEmptyJson(jsonObj.getJSONArray("data")
                                            .toString())) {

                                        applylistBeans = gson
                                                .fromJson(
                                                        jsonObj.getString("data"),
                                                        new TypeToken<List<ApplylistBean>>() {
                                                        }.getType());
                                        if (page == 1) {
                                            applylistBeansAll.clear();
                                        }

                                        applylistBeansAll.addAll(applylistBeans);
                                        SetPageSignUp(applylistBeansAll, type);
                                    }
                                    if (StringUtils.isEmptyJson(jsonObj.getJSONArray("data").toString())) {
                                        maxPage3 = page3;
                                    }
                                } else {

                                    if (applylistBeansAll.size() == 0) {
                                        lin_first.setVisibility(View.VISIBLE);
                                    }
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
     * Apply handler for the count and the icon: an ended event (status "2") only gets a toast, a
     * missing stored user id opens LoginActivity, and otherwise getLabel shows the dialog for the
     * user's type.
     */
    public class MyApply implements View.OnClickListener {
        private TextView textView;
        private String case_id;
        private EventBean eventBean;

        public MyApply(TextView textView, String case_id, EventBean bean) {
            this.textView = textView;
            this.case_id = case_id;
            eventBean = bean;
        }

        @Override
        public void onClick(View v) {
            // Checks the static bean, which HttpGetCasedetail keeps current, rather than the
            // eventBean captured when the handler was built.
            if ("2".equals(bean.getStatus())) {
                ToastUtil.ToastMsgShort(mContext, "活动已结束！");
            } else {
                if (SharePreferenceUtil.getUserId() == null) {
                    startActivity(LoginActivity.class);
                } else {
                    getLabel(textView, case_id, eventBean);
                }
            }
        }
    }

    /**
     * User type "1" gets an information dialog that can only be dismissed; other users get a
     * confirm dialog whose sure button posts the application. Its lin is sized to 5/6 by 1/6 of
     * the screen width, dividing first: a 1080 px screen gives 900 x 180 and a 1000 px one 830 x
     * 166.
     */
    public void getLabel(final TextView textView, final String case_id,
                         final EventBean eventBean) {
        if ("1".equals(SharePreferenceUtil.getUserType())) {
            dialog = new Dialog(ModelEventActivity.this, R.style.MyDialogGrid);
            dialog.setCancelable(true);
            dialog.setContentView(R.layout.postevent_dialog5);
            dialog.show();

            DisplayMetrics mertics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(mertics);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    (mertics.widthPixels / 6) * 5, (mertics.widthPixels / 6) * 1);
            LinearLayout lin = (LinearLayout) dialog.findViewById(R.id.lin);
            lin.setLayoutParams(params);
            TextView title = (TextView) dialog.findViewById(R.id.title);
            // Tells the user they are not a model and should upgrade in the personal center; the
            // cancel button is hidden, so sure is the only choice.
            title.setText("您不是模特哦，请到个人中心升级模特");
            TextView tv_dis = (TextView) dialog.findViewById(R.id.tv_dis);
            TextView tv_sure = (TextView) dialog.findViewById(R.id.tv_sure);
            tv_dis.setVisibility(View.GONE);

            tv_sure.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

        } else {

            dialog = new Dialog(ModelEventActivity.this, R.style.MyDialogGrid);
            dialog.setCanceledOnTouchOutside(true);
            dialog.setContentView(R.layout.postevent_dialog2);
            dialog.show();

            DisplayMetrics mertics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(mertics);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    (mertics.widthPixels / 6) * 5, (mertics.widthPixels / 6) * 1);
            LinearLayout lin = (LinearLayout) dialog.findViewById(R.id.lin);
            lin.setLayoutParams(params);
            TextView tv_dis = (TextView) dialog.findViewById(R.id.tv_dis);
            TextView tv_sure = (TextView) dialog.findViewById(R.id.tv_sure);

            tv_sure.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    HttpDoApply(case_id, textView, eventBean);
                }
            });
            tv_dis.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }
    }

    /**
     * 提交报名
     */
    public void HttpDoApply(String case_id, final TextView textView,
                            final EventBean bean) {

        // Posts the case id and the stored user id. On success the refresh flag is raised,
        // sign-ups page 1 is reloaded and that tab selected in both rows, the server's info text
        // is shown and the count on textView rises by one; on failure only the info text is shown.
        try {
            RequestParams params = new RequestParams();
            params.put("case_id", case_id);
            params.put("user_id", SharePreferenceUtil.getUserId());
            HttpUtil.post("/CaseApi/apply/", params,
                    new MyAsyncHttpResponseHandler() {
                        @Override
                        public void onMySuccess(JSONObject jsonObj) {
                            System.out.println("arg1="
                                    + jsonObj.toString());
                            try {
                                if (jsonObj.getString("status").toString()
                                        .equals("1")) {
                                    MyEventTParseOnClick.setEVENT_SHUANXIN(true);

                                    SetApplylist(0, 1);
                                    currIndex = 2;
                                    ForTop(2);
                                    ForOne(2);
                                    ToastUtil.ToastMsgLong(
                                            ModelEventActivity.this,
                                            jsonObj.get("info").toString());
                                    // The shown count is parsed as an int, so textView must hold a
                                    // plain integer: "4" becomes "5".
                                    textView.setText((Integer.parseInt(textView.getText()
                                            .toString()) + 1)
                                            + "");

                                } else {

                                    ToastUtil.ToastMsgLong(
                                            ModelEventActivity.this,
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

    /**
     * Fetches the current detail for this case and the stored user, replaces the static bean with
     * the reply and redraws the three counters, the like icon and the status styling. Unlike
     * initView, the not-liked branch here also resets the icon to icon_good and the text colour,
     * so a removed like is shown.
     */
    public void HttpGetCasedetail(EventBean bean) {

        try {
            RequestParams params = new RequestParams();
            params.put("case_id", bean.getCase_id());
            params.put("user_id", SharePreferenceUtil.getUserId());
            Log.e("aaa", bean.getCase_id());

            HttpUtil.post("/CaseApi/casedetail/", params,
                    new MyAsyncHttpResponseHandler() {
                        @Override
                        public void onMySuccess(JSONObject jsonObj) {
                            System.out.println("arg1="
                                    + jsonObj.toString());
                            try {
                                if (jsonObj.getString("status").toString()
                                        .equals("1")) {
                                    Gson g = new Gson();
                                    EventBean bean = g.fromJson(jsonObj.getString("data").toString(),
                                            EventBean.class);
                                    // The local shadows the parameter; the static field gets the
                                    // fresh copy, which later readers such as MyApply,
                                    // SetGoodCount and the list loaders use for the case id and
                                    // status.
                                    ModelEventActivity.bean = bean;
                                    transmit_tv.setText(bean.getApply_count());
                                    comment_tv.setText(bean.getComment_count());
                                    good_tv.setText(bean.getGood_count());
                                    if (("" + bean.getIs_zan()).equals("1")) {
                                        Drawable img_left = getResources().getDrawable(R.drawable.icon_good_on);
                                        img_left.setBounds(0, 0, img_left.getMinimumWidth(), img_left.getMinimumHeight());
                                        good_tv.setCompoundDrawables(img_left, null, null, null);
                                        good_tv.setTag("1");
                                        good_tv.setTextColor(getResources()
                                                .getColor(R.color.yellow_good));
                                    } else {
                                        good_tv.setTag("0");
                                        Drawable img_left = getResources().getDrawable(R.drawable.icon_good);
                                        img_left.setBounds(0, 0, img_left.getMinimumWidth(), img_left.getMinimumHeight());
                                        good_tv.setCompoundDrawables(img_left, null, null, null);
                                        good_tv.setTextColor(getResources().getColor(R.color.textcolor));
                                    }
                                    // Same status styling as SetData: status "2" greys the card
                                    // and hides the close icon and divider, anything else restores
                                    // the yellow card.
                                    if ("2".equals(bean.getStatus())) {
                                        status1.setBackgroundResource(R.drawable.notice_card_g_m);
                                        layout1.setBackgroundColor(Color.parseColor("#999999"));
                                        layout2.setBackgroundColor(Color.parseColor("#999999"));
                                        layout3.setBackgroundColor(Color.parseColor("#999999"));
                                        layout4.setBackgroundResource(R.drawable.notice_card_g_d);
                                        price_iv.setImageResource(R.drawable.notice_price_w);
                                        start_end_iv.setImageResource(R.drawable.notice_time_w);
                                        address_iv.setImageResource(R.drawable.notice_location_w);
                                        apply_count_iv.setImageResource(R.drawable.notice_people_w);
                                        price.setTextColor(getResources().getColor(R.color.white));
                                        start_end.setTextColor(getResources().getColor(R.color.white));
                                        address.setTextColor(getResources().getColor(R.color.white));
                                        apply_count.setTextColor(getResources().getColor(R.color.white));
                                        imgRight.setVisibility(View.GONE);
                                        findViewById(R.id.imgline).setVisibility(View.GONE);
                                    } else {
                                        status1.setBackgroundResource(R.drawable.notice_card_y_m);
                                        layout1.setBackgroundColor(Color.parseColor("#f2c230"));
                                        layout2.setBackgroundColor(Color.parseColor("#f2c230"));
                                        layout3.setBackgroundColor(Color.parseColor("#f2c230"));
                                        layout4.setBackgroundResource(R.drawable.notice_card_y_d);
                                        price_iv.setImageResource(R.drawable.notice_price_b);
                                        start_end_iv.setImageResource(R.drawable.notice_time_b);
                                        address_iv.setImageResource(R.drawable.notice_location_b);
                                        apply_count_iv.setImageResource(R.drawable.notice_people_b);
                                        price.setTextColor(getResources().getColor(R.color.textcolor));
                                        start_end.setTextColor(getResources().getColor(R.color.textcolor));
                                        address.setTextColor(getResources().getColor(R.color.textcolor));
                                        apply_count.setTextColor(getResources().getColor(R.color.textcolor));
                                    }


                                } else {
                                    ToastUtil.ToastMsgLong(
                                            ModelEventActivity.this,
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

    /**
     * Delete handler attached only for the owner in initView: asks in postevent_dialog4 and posts
     * delcase with its case id on confirm.
     */
    public class MyDelcase implements View.OnClickListener {
        private String case_id;

        public MyDelcase(String case_id) {
            this.case_id = case_id;
        }

        @Override
        public void onClick(View v) {
            dialog = new Dialog(ModelEventActivity.this, R.style.MyDialogGrid);

            dialog.setCanceledOnTouchOutside(true);
            dialog.setContentView(R.layout.postevent_dialog4);
            dialog.show();

            DisplayMetrics mertics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(mertics);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    (mertics.widthPixels / 6) * 5, (mertics.widthPixels / 6) * 1);
            LinearLayout lin = (LinearLayout) dialog.findViewById(R.id.lin);
            lin.setLayoutParams(params);
            TextView tv_dis = (TextView) dialog.findViewById(R.id.tv_dis);
            TextView tv_sure = (TextView) dialog.findViewById(R.id.tv_sure);

            tv_sure.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();

                    HttpSetDelcase(case_id);

                }
            });
            tv_dis.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }
    }

    public void HttpSetDelcase(String case_id) {
        Gson gson = new Gson();
        try {
            RequestParams params = new RequestParams();
            params.put("case_id", case_id);
            params.put("user_id", SharePreferenceUtil.getUserId());
            HttpUtil.post("/CaseApi/delcase/", params,
                    new MyAsyncHttpResponseHandler() {
                        @Override
                        public void onMySuccess(JSONObject jsonObj) {
                            Log.e("aaa", "HttpSetDelcase   :  "
                                    + jsonObj.toString());
                            try {
                                if (jsonObj.getString("status").toString()
                                        .equals("1")) {
                                    // On success the screen finishes and the refresh flag in
                                    // MyEventTParseOnClick is raised; a failed status only toasts
                                    // the server's info text.
                                    ModelEventActivity.this.finish();
                                    MyEventTParseOnClick.setEVENT_SHUANXIN(true);
                                    StringUtils.isEmptyJson(jsonObj.getJSONArray("data").toString());
                                } else {

                                    ToastUtil.ToastMsgLong(
                                            ModelEventActivity.mContext,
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

    /**
     * Row button handler for the sign-up list. type 0 opens a RongIM private chat with the
     * applicant; type 1 rejects: it posts response type 2 for the row's application, then at once
     * shows the rejected text, hides both buttons and sets the cached entry to status 3, so a
     * redraw of applylistBeansAll keeps the row rejected.
     */
    public class MyStarpeClick implements View.OnClickListener {
        private int type;
        private Button yes;
        private Button no;
        private TextView content;
        private String user_id;
        private String nick_name;
        private int i;

        public MyStarpeClick(int i, int type, Button yes, Button no,
                             TextView content, String user_id, String nick_name) {
            this.type = type;
            this.yes = yes;
            this.no = no;
            this.content = content;
            this.user_id = user_id;
            this.nick_name = nick_name;
            this.i = i;
        }

        @Override
        public void onClick(View v) {
            Log.e("aaaaa", "type  ::" + type);
            switch (type) {
                case 0:
                    RongIM.getInstance().startPrivateChat(mContext, user_id,
                            nick_name);
                    break;
                case 1:
                    // i indexes applylistBeansAll in the order SetPageSignUp drew the rows; the
                    // case id and apply id sent come from that entry.
                    HttpGetResponse(2,
                            applylistBeansAll.get(i).getCase_id(),
                            applylistBeansAll.get(i).getApply_id());

                    content.setText("已拒绝");
                    yes.setVisibility(View.GONE);
                    no.setVisibility(View.GONE);
                    content.setVisibility(View.VISIBLE);
                    applylistBeansAll.get(i).setStatus(3);

                    break;
            }
        }
    }

    /**
     * Posts the owner's answer to one application: type, case id, apply id and the stored user id.
     * The reply is logged; nothing on screen depends on it, since MyStarpeClick has already
     * updated the row.
     */
    public void HttpGetResponse(int type, String case_id, String apply_id) {
        Gson gson = new Gson();
        try {
            RequestParams params = new RequestParams();
            params.put("type", type + "");
            params.put("case_id", case_id);
            params.put("apply_id", apply_id);
            params.put("user_id", SharePreferenceUtil.getUserId());
            Log.e("aaa", "case_id  " + case_id);
            Log.e("aaa", "apply_id  " + apply_id);
            Log.e("aaa", "type  " + type);
            Log.e("aaa", "user_id  " + SharePreferenceUtil.getUserId());
            HttpUtil.post("/CaseApi/response/", params,
                    new MyAsyncHttpResponseHandler() {
                        @Override
                        public void onMySuccess(JSONObject jsonObj) {
                            Log.e("aaa", jsonObj.toString());
                            try {
                                jsonObj.getString("status").toString()
                                        .equals("1");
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
     * Pager adapter over a fixed list of views: each position adds its view to the container and
     * removes it again on destroy, and since the page object is the view itself, isViewFromObject
     * compares them by identity.
     */
    public class MyViewPagerAdapter extends PagerAdapter {
        private List<View> mListViews;

        public MyViewPagerAdapter(List<View> mListViews) {
            this.mListViews = mListViews;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(mListViews.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(mListViews.get(position), 0);
            return mListViews.get(position);
        }

        @Override
        public int getCount() {
            return mListViews.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }
    }

    /**
     * Owner action from the right title icon: a confirm dialog reusing postevent_dialog4 with its
     * title set to the close question, then closecase. On success the card is greyed like an ended
     * event, the close icon and divider are hidden and the refresh flag is raised; otherwise the
     * server's info is toasted.
     */
    private void closeEvent() {
        dialog = new Dialog(ModelEventActivity.this, R.style.MyDialogGrid);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(R.layout.postevent_dialog4);
        dialog.show();

        DisplayMetrics mertics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(mertics);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((mertics.widthPixels / 6) * 5,
                (mertics.widthPixels / 6) * 1);
        LinearLayout lin = (LinearLayout) dialog.findViewById(R.id.lin);
        lin.setLayoutParams(params);
        TextView tv_title = (TextView) dialog.findViewById(R.id.tvTitle);
        tv_title.setText("确定关闭活动？");
        TextView tv_dis = (TextView) dialog.findViewById(R.id.tv_dis);
        TextView tv_sure = (TextView) dialog.findViewById(R.id.tv_sure);

        tv_sure.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();

                try {
                    RequestParams params = new RequestParams();
                    // bean is read when sure is clicked, so the request uses the latest detail's
                    // case id.
                    params.put("case_id", bean.getCase_id());
                    params.put("user_id", SharePreferenceUtil.getUserId());
                    HttpUtil.post("/CaseApi/closecase/", params,
                            new MyAsyncHttpResponseHandler() {
                                @Override
                                public void onMySuccess(JSONObject jsonObj) {
                                    Log.e("aaa", "HttpSetDelcase   :  " + jsonObj.toString());
                                    try {
                                        if (jsonObj.getString("status").toString()
                                                .equals("1")) {
                                            status1.setBackgroundResource(R.drawable.notice_card_g_m);
                                            layout1.setBackgroundColor(Color.parseColor("#999999"));
                                            layout2.setBackgroundColor(Color.parseColor("#999999"));
                                            layout3.setBackgroundColor(Color.parseColor("#999999"));
                                            layout4.setBackgroundResource(R.drawable.notice_card_g_d);
                                            price_iv.setImageResource(R.drawable.notice_price_w);
                                            start_end_iv.setImageResource(R.drawable.notice_time_w);
                                            address_iv.setImageResource(R.drawable.notice_location_w);
                                            apply_count_iv.setImageResource(R.drawable.notice_people_w);
                                            price.setTextColor(getResources().getColor(R.color.white));
                                            start_end.setTextColor(getResources().getColor(R.color.white));
                                            address.setTextColor(getResources().getColor(R.color.white));
                                            apply_count.setTextColor(getResources().getColor(R.color.white));
                                            imgRight.setVisibility(View.GONE);
                                            findViewById(R.id.imgline).setVisibility(View.GONE);
                                            MyEventTParseOnClick.setEVENT_SHUANXIN(true);
                                        } else {

                                            ToastUtil.ToastMsgLong(
                                                    ModelEventActivity.mContext,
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
        });
        tv_dis.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }
}
