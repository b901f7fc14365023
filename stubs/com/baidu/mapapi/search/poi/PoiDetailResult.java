// Stand-in for Baidu Map SDK's PoiDetailResult (com.baidu.mapapi.search.poi). The app only names it
// in its listener, and no detail search is made, so it carries nothing.
package com.baidu.mapapi.search.poi;

public class PoiDetailResult {
}
