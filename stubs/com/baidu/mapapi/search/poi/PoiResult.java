// Stand-in for Baidu Map SDK's PoiResult (com.baidu.mapapi.search.poi): the places a search found,
// each a map with "city", "name" and "addr".
package com.baidu.mapapi.search.poi;

import java.util.List;
import java.util.Map;

public class PoiResult {
	private List<Map<String, String>> pois;

	PoiResult(List<Map<String, String>> pois) {
		this.pois = pois;
	}

	public List<Map<String, String>> getAllPoi() {
		return pois;
	}
}
