/*
 * Runs one asynchronous Baidu Map POI keyword search inside a city and passes the result to a
 * caller-supplied callback. Each call creates its own PoiSearch, and the result callback destroys
 * it after the caller's listener returns.
 */
package com.tordemex.passager.official.utils;

import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;

public class PoiSearchUtils {
	/**
	 * 异步搜索返回结果的回调
	 */
	public interface onSearchSuccessListener {
		/**
		 *
		 * @return 表示该次搜索是否完结；回调结束后均自动销毁PoiSearch对象
		 */
		boolean onSearchSuccess(PoiResult poiResult);
	}

	/**
	 * 异步POI搜索
	 * @param city 所在城市
	 * @param key 搜索关键字
	 * @param page 搜索页数
	 * @param listener 回调
	 */
	public static void search(String city, String key, int page, onSearchSuccessListener listener) {
		// 创建POI检索对象
		final PoiSearch poiSearch = PoiSearch.newInstance();

		// 设置监听
		poiSearch.setOnGetPoiSearchResultListener(new OnGetPoiSearchResultListener() {
			// The listener's boolean return value is not used, and destroy runs after it in every
			// case.
			@Override
			public void onGetPoiResult(PoiResult poiResult) {
				// 用户自定义数据结果回调接口，通过不同情景处理返回结果
				listener.onSearchSuccess(poiResult);
				// 主动调用销毁此POI检索对象
				poiSearch.destroy();
			}

			@Override
			public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {}
		});

		// 设置在哪个城市内搜索
		PoiCitySearchOption option = new PoiCitySearchOption();
		// page is passed through unchanged as the page number, with 10 results per page.
		option.keyword(key).city(city).pageNum(page).pageCapacity(10);
		poiSearch.searchInCity(option);
	}
}
