/*
 * Wraps Baidu's MKOfflineMap for offline city maps. The constructor registers a state listener,
 * lookups read the SDK's local update list, and start, pause and remove pass a city id straight to
 * the SDK. On each download progress event, a new DownloadCityBean flagged DOWNLADING is built and
 * handed to the OnStartDownLoadListener. That listener is kept in a single field, and events that
 * arrive while no listener is set are dropped.
 */
package com.tordemex.passager.util;

import com.baidu.mapapi.map.offline.MKOLSearchRecord;
import com.baidu.mapapi.map.offline.MKOLUpdateElement;
import com.baidu.mapapi.map.offline.MKOfflineMap;
import com.baidu.mapapi.map.offline.MKOfflineMapListener;
import com.tordemex.passager.RuLaiApplication;
import com.tordemex.passager.moudel.DownloadCityBean;

import java.util.ArrayList;
import java.util.List;

public class OffLineUtils {
	RuLaiApplication app = RuLaiApplication.Instance();
	MKOfflineMap mkOfflineMap = new MKOfflineMap();
	// 当前下载的
	private DownloadCityBean currrntCityBean;

	public OffLineUtils() {
		initDownload();
	}

	/***
	 * 是否已下载
	 */
	public MKOLUpdateElement isDownLoaded(int cityID) {
		// Returns the element for any city in the local list whatever its ratio, so a partly
		// downloaded city also counts; returns null when the city is absent.
		ArrayList<MKOLUpdateElement> localMapList = mkOfflineMap
				.getAllUpdateInfo();
		if (localMapList != null) {
			for (MKOLUpdateElement up : localMapList) {
				if (up.cityID == cityID) {
					return up;
				}
			}
		}
		return null;
	}

	/** 搜索对应的城市 */
	public MKOLSearchRecord searchCity(String city) {
		ArrayList<MKOLSearchRecord> records = mkOfflineMap.searchCity(city);
		// Only an exact single match is returned; no match and several matches both give null.
		if (records != null && records.size() == 1) {
			return records.get(0);
		}
		return null;
	}

	/**
	 * 获取所有已添加的离线地图
	 */
	public List<DownloadCityBean> getAllDownloadMaps() {
		List<DownloadCityBean> list;

		List<MKOLUpdateElement> mkOfflineList = mkOfflineMap
				.getAllUpdateInfo();
		// Returns null rather than an empty list when nothing has been added.
		if (mkOfflineList == null || mkOfflineList.size() <= 0) {
			return null;
		}
		list = new ArrayList<DownloadCityBean>();
		DownloadCityBean downloadCityBean;
		for (MKOLUpdateElement element : mkOfflineList) {
			downloadCityBean = new DownloadCityBean();

			// 注意这里 刚好是百分比为100全部显示成完成
			if (element.ratio == 100) {
				downloadCityBean.flag = DownloadCityBean.Flag.DOWNLADED;
			}

			downloadCityBean.setElement(element);
			list.add(downloadCityBean);
		}

		return list;
	}

	/**
	 * 删除一个离线地图
	 */
	public void removeOffLineMap(int currentCityId) {
		mkOfflineMap.remove(currentCityId);
	}

	/**
	 * 暂停 下载
	 */
	public void pauseDownload(int currentCityId) {
		mkOfflineMap.pause(currentCityId);
	}

	/** 开始下载的地图 */
	public boolean start(int code) {
		// Returns the SDK's result of starting the download for that city id.
		boolean result = mkOfflineMap.start(code);

		return result;
	}

	public void initDownload() {

		mkOfflineMap.init(new MKOfflineMapListener() {

			@Override
			public void onGetOfflineMapState(int type, int state) {
				switch (type) {
				case MKOfflineMap.TYPE_DOWNLOAD_UPDATE:
					// 离线地图下载进度更新 记录下来
					currrntCityBean = new DownloadCityBean();

					// The state argument of an update event is used as the city id for
					// getUpdateInfo.
					MKOLUpdateElement up = mkOfflineMap
							.getUpdateInfo(state);

					currrntCityBean.setElement(up);
					currrntCityBean.setFlag(DownloadCityBean.Flag.DOWNLADING);

					if (startDownLoadListener != null) {
						startDownLoadListener.onLoading(currrntCityBean);
					}

					break;
				default:
					break;
				}
			}
		});
	}

	private OnStartDownLoadListener startDownLoadListener;

	public void setOnStartDownLoadListener(OnStartDownLoadListener listener) {
		startDownLoadListener = listener;
	}

	public interface OnStartDownLoadListener {
		/** 正在下载 */
		public void onLoading(DownloadCityBean download);
	}
}
