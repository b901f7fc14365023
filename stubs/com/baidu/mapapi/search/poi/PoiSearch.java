// Stand-in for Baidu Map SDK's PoiSearch (com.baidu.mapapi.search.poi), the place search web service.
// The places known are those a test or a try registered with PoiSearch.addPlace; places() gives
// them to the geocoder stand-in (its result.pois).
package com.baidu.mapapi.search.poi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import android.os.Handler;
import android.os.Looper;

public class PoiSearch {
	private static List<Map<String, String>> places = new ArrayList<Map<String, String>>();

	private OnGetPoiSearchResultListener listener;

	/** Test and try hook: registers a place. */
	public static synchronized void addPlace(String city, String name, String addr) {
		Map<String, String> p = new HashMap<String, String>();
		p.put("city", city);
		p.put("name", name);
		p.put("addr", addr);
		places.add(p);
	}

	public static synchronized List<Map<String, String>> places() {
		return new ArrayList<Map<String, String>>(places);
	}

	public static PoiSearch newInstance() {
		return new PoiSearch();
	}

	public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
		this.listener = listener;
	}

	/** Finds the places of that city whose name or address holds the keyword; answers on the main thread. */
	public void searchInCity(PoiCitySearchOption option) {
		List<Map<String, String>> found = new ArrayList<Map<String, String>>();
		// This stub needs the exact city and a plain substring match; Baidu's search matches far
		// more loosely.
		for (Map<String, String> p : places()) {
			if (p.get("city").equals(option.city)
					&& (p.get("name").contains(option.keyword) || p.get("addr").contains(option.keyword)))
				found.add(p);
		}
		int from = Math.min(option.pageNum * option.pageCapacity, found.size());
		final PoiResult result = new PoiResult(found.subList(from,
				Math.min(from + option.pageCapacity, found.size())));
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (listener != null)
					listener.onGetPoiResult(result);
			}
		});
	}
}
