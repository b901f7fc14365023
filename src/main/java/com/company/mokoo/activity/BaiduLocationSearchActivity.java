/*
 * Lets the user pick a place name near given coordinates and hands it back to the calling screen.
 * The launching intent supplies a location text and latitude/longitude strings, and initData seeds
 * the list with two fixed rows. Nearby points of interest from a Baidu reverse-geocoder response
 * are then appended. That response is taken from ACache when stored, otherwise fetched over HTTP
 * and stored on success under the same key. Tapping a row returns its name under PLACE with
 * RESULT_OK and closes the screen.
 */
package com.company.mokoo.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.company.mokoo.R;
import com.company.mokoo.adapter.BaiduSearchAdapter;
import com.company.mokoo.bean.Address;
import com.company.mokoo.http.HttpUtil;
import com.company.mokoo.utils.ACache;
import com.company.mokoo.utils.MyAsyncHttpResponseHandler;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class BaiduLocationSearchActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Result-intent extra key carrying the picked row's name.
     */
    public final static String PLACE = "PLACE";

    private EditText edit_name;
    private ListView list_view;
    private Context mContext;
    String Latitude;
    String Longitude;
    /**
     * Backs the adapter, so a list-view position is also an index here: 0 and 1 are the fixed rows
     * and fetched points follow.
     */
    List<Address> arrlist;
    private String url = null;
    private int pageNo = 1;
    private BaiduSearchAdapter serachadapter;
    private PoiSearch mPoiSearch;
    public final static String LATITUDE = "LATITUDE";
    public final static String LONGITUDE = "LONGITUDE";
    String location;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    @SuppressLint("NewApi")
    protected void loadContentView() {
        setContentView(R.layout.baidu_location);
        mContext = this;
        // getExtras() returns null when the intent has no extras, so this screen must be started
        // with extras; a missing key just leaves the field null.
        location = this.getIntent().getExtras().getString("location");
        Latitude = this.getIntent().getExtras().getString("Latitude");
        Longitude = this.getIntent().getExtras().getString("Longitude");
        // mCache is not declared in this class; it is read in initData and written in
        // HttpDoPublic, so it must be set before either runs.
        mCache = ACache.get(mContext);
    }

    @Override
    protected void initView() {
        initTitlebar("我的位置", R.drawable.top_arrow, "", -1, "");
        mPoiSearch = PoiSearch.newInstance();
        edit_name = (EditText) findViewById(R.id.edit_name);
        list_view = (ListView) findViewById(R.id.list_view);
    }

    @Override
    protected void initData() {
        // The two fixed rows go in before any fetched data, so they always stay at positions 0 and
        // 1.
        arrlist = new ArrayList<Address>();
        Address po = new Address();
        po.setName("不显示位置");
        po.setAddr("");

        Address po1 = new Address();
        po1.setName(location);
        po1.setAddr("");
        arrlist.add(po);
        arrlist.add(po1);
        serachadapter = new BaiduSearchAdapter(mContext, arrlist);
        list_view.setAdapter(serachadapter);
        try {
            // Use the cached geocoder response if there is one, otherwise request it
            if (mCache.getAsJSONObject("BaiduLocationSearchActivity" + "baidu") == null) {
                HttpDoPublic();
            } else {
                // The cached value is the whole geocoder JSON stored by onMySuccess, so the same
                // result.pois path applies; a parse failure lands in the catch and leaves only the
                // fixed rows.
                List<Address> modelBeans = gson.fromJson(mCache.getAsJSONObject("BaiduLocationSearchActivity" + "baidu").getJSONObject("result").getString("pois"), new TypeToken<List<Address>>() {
                }.getType());
                arrlist.addAll(modelBeans);
                serachadapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void setListener() {
        OnGetPoiSearchResultListener poiListener = new OnGetPoiSearchResultListener() {
            public void onGetPoiResult(PoiResult result) {
            }

            public void onGetPoiDetailResult(PoiDetailResult result) {
            }
        };
        list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                Intent mIntent = new Intent();
                // arg2 is the tapped position, used directly as an index into arrlist; position 0
                // returns the fixed placeholder name.
                mIntent.putExtra(PLACE, arrlist.get(arg2).getName());
                setResult(RESULT_OK, mIntent);
                finish();
            }
        });
    }

    private Handler mHandler = new Handler() {

        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    /**
     * Leaving through the title bar's left image sets no result, so the caller gets Android's
     * default RESULT_CANCELED.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgLeft:
                finish();
                break;
        }
    }

    private Runnable runnable2 = new Runnable() {
        public void run() {
            edit_name.setFocusable(true);
            edit_name.setFocusableInTouchMode(true);
            edit_name.requestFocus();
            InputMethodManager inputManager = (InputMethodManager) edit_name.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    };

    private void citySearch(int page, String keyString) {
        PoiCitySearchOption citySearchOption = new PoiCitySearchOption();
        citySearchOption.city(location.split("市")[0]);
        citySearchOption.keyword(location.split("市")[1].replace("黄埔", "卢湾"));
        citySearchOption.pageCapacity(40);
        citySearchOption.pageNum(page);
        mPoiSearch.searchInCity(citySearchOption);
    }

    /**
     * Opens the loading overlay before the request; the handler's onFinish closes it again.
     */
    public void HttpDoPublic() {
        OpenPublicLoading();
        try {
            RequestParams params = new RequestParams();
            // The location parameter is sent as latitude then longitude, and pois=1 asks the
            // geocoder to include the nearby points read below.
            HttpUtil.geturl("http://api.map.baidu.com/geocoder/v2/?ak=YOUR_BAIDU_AK&location=+" + Latitude + "," + Longitude + "&output=json&pois=1&mcode=YOUR_SHA1_FINGERPRINT;com.company.mokoo", params, new MyAsyncHttpResponseHandler() {

                @Override
                public void onMySuccess(JSONObject jsonObj) {
                    System.out.println("arg1=" + jsonObj.toString());
                    try {
                        // If result or pois is absent, this throws before the put below, so a
                        // response without points is never cached.
                        List<Address> modelBeans = gson.fromJson(jsonObj.getJSONObject("result").getString("pois"), new TypeToken<List<Address>>() {
                        }.getType());
                        mCache.put("BaiduLocationSearchActivity" + "baidu", jsonObj);
                        // Appends after whatever is already listed, so each successful call adds
                        // its points again.
                        arrlist.addAll(modelBeans);
                        serachadapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFinish() {
                    // Closing here rather than in onMySuccess keeps the overlay from staying open
                    // when parsing throws.
                    ClosePublicLoading();
                    super.onFinish();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
