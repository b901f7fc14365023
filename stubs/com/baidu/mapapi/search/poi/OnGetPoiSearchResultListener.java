// Stand-in for Baidu Map SDK's OnGetPoiSearchResultListener (com.baidu.mapapi.search.poi): told a search's result.
package com.baidu.mapapi.search.poi;

public interface OnGetPoiSearchResultListener {
	void onGetPoiResult(PoiResult result);

	void onGetPoiDetailResult(PoiDetailResult result);
}
