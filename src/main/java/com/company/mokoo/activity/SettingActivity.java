/*
 * Runs the settings screen. While the layout loads it fetches the user's booking and
 * activity-application switches and stores them as booleans in ACache. initData then builds four
 * cache-folder paths, shows their combined size, and asks the server whether a newer version
 * exists to label the version row. Clicks open message settings, feedback (only when a user id is
 * stored), about, or a manual version check that can start UpdateManager. Two confirm dialogs lead
 * to clearing every cache or to logging out. The path and file fields set in initData are shared
 * by GetFilesSize and ClearAPP, so initData must run before either of them.
 */
package com.company.mokoo.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.company.mokoo.R;
import com.company.mokoo.bean.GetSet;
import com.company.mokoo.bean.Version;
import com.company.mokoo.http.HttpUtil;
import com.company.mokoo.utils.ACache;
import com.company.mokoo.utils.FileUtils;
import com.company.mokoo.utils.MyAsyncHttpResponseHandler;
import com.company.mokoo.utils.SharePreferenceUtil;
import com.company.mokoo.utils.ToastUtil;
import com.company.mokoo.utils.UpdateManager;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout LinVerson;
    private ImageView LinVerson_iv;
    private TextView LinVerson_tv;
    /**
     * One fifth of the heap limit, in bytes: a 268435456-byte maximum gives a cacheSize of
     * 53687091.
     */
    private final int maxMemory = (int) Runtime.getRuntime().maxMemory();
    private final int cacheSize = maxMemory / 5;
    private RelativeLayout feedbackLayout, // 意见反馈
            versionLayout, // 版本更新
            aboutLayout, // 关于
            logoutLayout, // 退出登录
            RelMessage, // 信息设置
            RelClear; // 清除缓存
    /**
     * Shows the formatted total cache size; GetFilesSize writes to it both at startup and after
     * each clear.
     */
    private TextView TvBt;
    /**
     * Holds whichever confirm dialog was built last; each dialog's buttons dismiss it through this
     * field.
     */
    Dialog dialog;
    /**
     * file1 to file4 point at the same folders as path1 to path4; file3 and file4 are built from
     * the same expressions as path3 and path4.
     */
    File file1;
    File file2;
    File file3;
    File file4;
    String path1;
    String path2;
    String path3;
    String path4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void loadContentView() {
        mContext = this;
        setContentView(R.layout.my_setting);
        // mCache must exist before HttpGetSet runs, because its response handler writes the two
        // switches into it.
        mCache = ACache.get(mContext);
        // Runs before initView, which is safe only because its handler touches mCache and toasts,
        // never the views.
        HttpGetSet();
    }

    @Override
    protected void initView() {
        initTitlebar("设置", R.drawable.top_arrow, "", 0, "");

        feedbackLayout = (RelativeLayout) findViewById(R.id.feedbackLayout);
        versionLayout = (RelativeLayout) findViewById(R.id.versionLayout);
        aboutLayout = (RelativeLayout) findViewById(R.id.aboutLayout);
        logoutLayout = (RelativeLayout) findViewById(R.id.logoutLayout);
        RelMessage = (RelativeLayout) findViewById(R.id.RelMessage);
        RelClear = (RelativeLayout) findViewById(R.id.RelClear);
        TvBt = (TextView) findViewById(R.id.TvBt);
        LinVerson = (LinearLayout) findViewById(R.id.LinVerson);
        LinVerson_iv = (ImageView) findViewById(R.id.LinVerson_iv);
        LinVerson_tv = (TextView) findViewById(R.id.LinVerson_tv);
    }

    @Override
    protected void initData() {
        // path1 and path4 are under getExternalCacheDir(), which is null when external storage is
        // unavailable; then they fall back to the internal cache folders.
        File extCache = mContext.getExternalCacheDir() != null ? mContext.getExternalCacheDir() : mContext.getCacheDir();
        // When external storage is missing, extCache is the internal cache dir, so path1 equals
        // path2 and path4 equals path3.
        path1 = extCache.getPath() + "/images";
        path2 = mContext.getCacheDir().getPath() + "/images";
        path3 = mContext.getCacheDir().getPath() + "/files";
        path4 = extCache.getPath() + "/files";

        file1 = new File(path1);
        file2 = new File(path2);
        file3 = new File(mContext.getCacheDir().getPath() + "/files");
        file4 = new File(extCache.getPath()+ "/files");

        System.out.println("mContext.getCacheDir().getAbsolutePath()=" + mContext.getCacheDir().getAbsolutePath());
        // Both calls need state prepared earlier: GetFilesSize reads the file fields set just
        // above, and UpdateVersion writes to the LinVerson views bound in initView.
        GetFilesSize();
        UpdateVersion();
    }

    @Override
    protected void setListener() {
        feedbackLayout.setOnClickListener(this);
        versionLayout.setOnClickListener(this);
        aboutLayout.setOnClickListener(this);
        logoutLayout.setOnClickListener(this);
        RelMessage.setOnClickListener(this);
        RelClear.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.RelMessage: // 信息设置
                startActivity(SettingMessageActivity.class);
                break;
            case R.id.feedbackLayout: // 意见反馈
                // A null user id means nobody is logged in, so feedback is refused with a toast.
                if (SharePreferenceUtil.getUserId() != null) {
                    startActivity(SettingSuggestionsActivity.class);
                } else {
                    ToastUtil.ToastMsgShort(mContext, "您还没登录过");
                }
                break;
            case R.id.RelClear: // 清除缓存
                getLabel();
                break;
            case R.id.aboutLayout: // 关于
                startActivity(SettingAboutActivity.class);
                break;
            case R.id.versionLayout: // 版本更新

                // Unlike UpdateVersion, this check reports the result with a toast, or hands off
                // to UpdateManager when an update exists.
                UpdateVersion2();
                break;
            case R.id.logoutLayout: // 退出登录
                if (SharePreferenceUtil.getUserId() != null) {
                    getLabel2();
                } else {
                    ToastUtil.ToastMsgShort(mContext, "您还没登录过");
                }
                break;
            case R.id.imgLeft:
                this.finish();
                break;
        }
    }

    // 退出
    public void AppExit() {

        // The wipe comes first so that the "isexit" flag written next survives it; in the reverse
        // order the flag would be erased.
        SharePreferenceUtil.clearSharedPreferences(mContext);
        SharePreferenceUtil.setParam("isexit", "1");
        // Opens the login screen, then finishes this activity so Back does not return to settings.
        Intent intent = new Intent(mContext, LoginActivity.class);
        startActivity(intent);
        finish();

    }

    /**
     * Builds the clear-cache confirmation dialog; only confirming calls ClearAPP.
     */
    public void getLabel() {

        dialog = new Dialog(mContext, R.style.MyDialogGrid);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(R.layout.comment_dialog);
        dialog.show();
        // Integer division runs first: with ScreenWidth 1080 the box is 180*5 = 900 wide and 180*2
        // = 360 high; with 1000 it is 166*5 = 830 by 332.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ScreenWidth / 6 * 5, ScreenWidth / 6 * 2);
        LinearLayout lin = (LinearLayout) dialog.findViewById(R.id.lin);
        lin.setLayoutParams(params);
        TextView tv_dis = (TextView) dialog.findViewById(R.id.tv_dis);
        TextView tv_sure = (TextView) dialog.findViewById(R.id.tv_sure);
        TextView tvTitle = (TextView) dialog.findViewById(R.id.tvTitle);
        TextView tvBt = (TextView) dialog.findViewById(R.id.tvBt);
        // tvBt is made visible only in this dialog; the logout dialog built from the same layout
        // leaves it as the layout defines.
        tvBt.setVisibility(View.VISIBLE);
        tvBt.setText("清理缓存");
        tvTitle.setText("根据缓存大小，清理时间从几秒到几分钟不等，请耐心等待");

        // Confirm clears the caches before dismissing. Cancel, or a touch outside the dialog,
        // closes it without clearing.
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClearAPP();
                dialog.dismiss();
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
     * Builds the logout confirmation from the same layout and sizing as getLabel; confirming calls
     * AppExit.
     */
    public void getLabel2() {

        dialog = new Dialog(mContext, R.style.MyDialogGrid);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(R.layout.comment_dialog);
        dialog.show();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ScreenWidth / 6 * 5, ScreenWidth / 6 * 2);
        LinearLayout lin = (LinearLayout) dialog.findViewById(R.id.lin);
        lin.setLayoutParams(params);
        TextView tv_dis = (TextView) dialog.findViewById(R.id.tv_dis);
        TextView tv_sure = (TextView) dialog.findViewById(R.id.tv_sure);
        TextView tvTitle = (TextView) dialog.findViewById(R.id.tvTitle);
        tvTitle.setText("确定退出？");
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppExit();
                dialog.dismiss();
            }
        });

        tv_dis.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }

    // 计算文件或者文件夹的大小
    public void GetFilesSize() {

        try {
            Long filesize = null;
            // A mounted external storage adds up all four folders; otherwise only the two internal
            // folders (file2 and file3) are counted.
            if (isExternalStorageRWable()) {
                Long size1 = FileUtils.getFileSize(file1);
                Long size2 = FileUtils.getFileSize(file4);
                Long size3 = FileUtils.getFileSize(file3);
                Long size4 = FileUtils.getFileSize(file2);
                // Each size is a boxed Long that is unboxed for the addition, so a null from
                // FileUtils throws and lands in the catch below.
                filesize = size1+size2+size4+size3;
            } else {
                Long size1 = FileUtils.getFileSize(file3);
                Long size2 = FileUtils.getFileSize(file2);
                filesize = size1 + size2;
            }
            String files = FileUtils.formatFileSize(filesize);
            // A zero total shows the fixed "0MB" instead of the formatted text.
            if (filesize != 0 && filesize != null) {
                TvBt.setText(files);
            } else {
                TvBt.setText("0MB");
            }
        } catch (Exception e) {
            // Any failure while measuring or formatting also displays "0MB".
            TvBt.setText("0MB");
            e.printStackTrace();
        }
    }

    /**
     * MEDIA_MOUNTED is the state in which external storage can be both read and written.
     */
    public static boolean isExternalStorageRWable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    // 清理
    public void ClearAPP() {

        // This entry is read before mCache.clear() and written back in the delayed task, so it is
        // the only ACache entry that survives a clear.
        String GetGuideVersionResult = mCache.getAsString("GetGuideVersionResult_time");
        ImageLoader.getInstance().clearMemoryCache(); //清除内存缓存
        ImageLoader.getInstance().clearDiskCache(); //清除sd卡上的缓存
        mCache.clear();
        // Each folder is deleted and then created again empty, so code that later writes into
        // these paths still finds the directory.
        FileUtils.deleteDirectory(path1);
        FileUtils.deleteDirectory(path2);
        FileUtils.deleteDirectory(path3);
        FileUtils.deleteDirectory(path4);
        FileUtils.createDirFile(path1);
        FileUtils.createDirFile(path2);
        FileUtils.createDirFile(path3);
        FileUtils.createDirFile(path4);
        OpenPublicLoading();
        // The Handler belongs to the main thread that ran the click, so the size is recalculated
        // and the overlay closed on the UI thread after 1500 ms.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                GetFilesSize();// 重新计算一遍
                ClosePublicLoading();
                if (GetGuideVersionResult != null) {
                    mCache.put("GetGuideVersionResult_time", GetGuideVersionResult);
                }
            }
        }, 1500);
    }

    // 接口
    public void HttpGetSet() {

        try {
            RequestParams params = new RequestParams();
            // user_id is whatever is stored, and may be null when nobody has logged in.
            params.put("user_id", SharePreferenceUtil.getUserId());
            Log.e("aaa", "" + SharePreferenceUtil.getUserId());
            HttpUtil.post("/SetApi/getset/", params,
                    new MyAsyncHttpResponseHandler() {
                        @Override
                        public void onMySuccess(JSONObject jsonObj) {
                            System.out.println("arg1=" + jsonObj.toString());
                            try {
                                if (jsonObj.getString("status").toString()
                                        .equals("1")) {
                                    Gson g = new Gson();
                                    GetSet getSet = g.fromJson(jsonObj.getString("data").toString(), GetSet.class);
                                    // Only "0" turns a switch off; any other value, including a
                                    // missing one, stores true. apply_set maps to CS_Activity the
                                    // same way.
                                    if ("0".equals(getSet.getYue_set())) {
                                        mCache.put("CS_Yuyue", false);
                                    } else {
                                        mCache.put("CS_Yuyue", true);
                                    }
                                    if ("0".equals(getSet.getApply_set())) {
                                        mCache.put("CS_Activity", false);
                                    } else {
                                        mCache.put("CS_Activity", true);
                                    }
                                } else {
                                    // Any status other than "1" shows the server's "info" text and
                                    // leaves the cached switches unchanged.
                                    ToastUtil.ToastMsgLong(mContext, jsonObj
                                            .get("info").toString());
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

    // 判断版本更新
    public void UpdateVersion() {

        try {
            RequestParams params = new RequestParams();
            // The request always reports version "1.0" for client "1". In the reply, update_level
            // "1" means no newer version.
            params.put("version", "1.0");
            params.put("client", "1");
            HttpUtil.post("/SetApi/version/", params,
                    new MyAsyncHttpResponseHandler() {
                        @Override
                        public void onMySuccess(JSONObject jsonObj) {
                            System.out.println("arg1=" + jsonObj.toString());
                            try {
                                if (jsonObj.getString("status").toString()
                                        .equals("1")) {
                                    Gson g = new Gson();
                                    Version version = g.fromJson(jsonObj.getString("data").toString(), Version.class);
                                    // Level "1" hides the update icon and shows the current
                                    // version; any other level shows the icon and an update
                                    // notice.
                                    if ("1".equals(version.getUpdate_level())) {
                                        LinVerson_iv.setVisibility(View.GONE);
                                        LinVerson_tv.setText("当前版本号1.0");
                                    } else {
                                        LinVerson_iv.setVisibility(View.VISIBLE);
                                        LinVerson_tv.setText("有版本更新");
                                    }
                                } else {
                                    ToastUtil.ToastMsgLong(mContext, jsonObj.get("info").toString());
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

    // 判断版本更新
    public void UpdateVersion2() {

        try {
            RequestParams params = new RequestParams();
            params.put("version", "1.0");
            params.put("client", "1");
            // Sends the same request as UpdateVersion, but acts on the reply instead of just
            // labelling the version row.
            HttpUtil.post("/SetApi/version/", params,
                    new MyAsyncHttpResponseHandler() {
                        @Override
                        public void onMySuccess(JSONObject jsonObj) {
                            System.out.println("arg1=" + jsonObj.toString());
                            try {
                                if (jsonObj.getString("status").toString()
                                        .equals("1")) {
                                    Gson g = new Gson();
                                    Version version = g.fromJson(jsonObj.getString("data").toString(), Version.class);
                                    if ("1".equals(version.getUpdate_level())) {
                                        ToastUtil.ToastMsgLong(mContext, "无新版本更新");
                                    } else {
                                        try {
                                            // UpdateManager receives the download URL and level
                                            // from the reply. Any exception it throws is caught
                                            // here, so a failed update check does not end the
                                            // click handler abnormally.
                                            UpdateManager mUpdateManager = new UpdateManager(SettingActivity.this, version.getUpdate_url(), version.getUpdate_level());
                                            mUpdateManager.checkUpdateInfo();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                } else {
                                    ToastUtil.ToastMsgLong(mContext, jsonObj.get("info").toString());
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

}
