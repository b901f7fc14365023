/*
 * Shows the about screen. It sets a back-arrow title bar in initData, and its only behavior is
 * closing the activity when that arrow is clicked.
 */
package com.company.mokoo.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.company.mokoo.R;
import com.company.mokoo.application.MyApplication;

public class SettingAboutActivity extends BaseActivity implements View.OnClickListener {
    private String comment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void loadContentView() {
        setContentView(R.layout.settingabout);
        MyApplication.getInstance().addActivity(this);
        mContext = this;
    }

    @Override
    protected void initData() {
        initTitlebar("关于模咖", R.drawable.top_arrow, "", -1, "");
    }

    @Override
    protected void setListener() {

    }

    EditText  edit_name;

    @Override
    public void initView() {
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // imgLeft is the title bar's left arrow, which initTitlebar sets up; any other id is
            // ignored.
            case R.id.imgLeft:
                this.finish();
                break;
        }
    }


}
