/*
 * Shows the cities whose offline Baidu maps are downloaded or in progress. It lets the user add a
 * city by name and handles delete, pause and restart actions on each row. initView loads existing
 * downloads from one OffLineUtils into downloadCityBeans, and the adapter shows that same list.
 * Every change edits the list in place and then calls adapter.notifyDataSetChanged. A download
 * runs through onClick, then isAddedCity, then downloadOffLineMap, then startDownload, which
 * registers a progress listener that updates each row's ratio and flag. initView must run before
 * any download call, because those calls use the adapter and the list it creates.
 */
package com.tordemex.passager.map;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.map.offline.MKOLSearchRecord;
import com.baidu.mapapi.map.offline.MKOLUpdateElement;
import com.tordemex.passager.R;
import com.tordemex.passager.adapter.DownLoadedMapAdapter;
import com.tordemex.passager.moudel.DownloadCityBean;
import com.tordemex.passager.util.OffLineUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Desc 离线地图
 */
public class OffLineMapAct extends Activity implements View.OnClickListener {
    private ListView lvDownloadedMap;
    private LinearLayout lltBack;
    private TextView tvTitle;

    /**
     * 城市
     */
    private EditText etDownloadCity;
    /**
     * 下载
     */
    private Button btnDownload;
    /**
     * The one helper used for search, start, pause, remove and progress callbacks, so all of them
     * act on the same offline map state.
     */
    private OffLineUtils offLineUtils;
    private DownLoadedMapAdapter adapter;
    /**
     * The row list the adapter shows, newest additions first; its order is the display order.
     */
    private List<DownloadCityBean> downloadCityBeans;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_offline_map_dowbload);
        initView();
    }

    private void initView() {
        lvDownloadedMap = (ListView) findViewById(R.id.lvDownloadedMap);
        offLineUtils = new OffLineUtils();
        downloadCityBeans = new ArrayList<>();
        downloadCityBeans = offLineUtils.getAllDownloadMaps();
        // A null or empty result is replaced with a new ArrayList, so the adapter and the later
        // add(0, ...) always get a non-null list.
        if (downloadCityBeans == null || downloadCityBeans.size() == 0) {
            downloadCityBeans = new ArrayList<>();
        }
        // The adapter gets this same list instance, so edits made here show up only after
        // notifyDataSetChanged.
        adapter = new DownLoadedMapAdapter(this, downloadCityBeans);
        lvDownloadedMap.setAdapter(adapter);
        adapter.setOnCityMapDelListener(new DownLoadedMapAdapter.OnCityMapDelListener() {
            @Override
            public void onDel(int cityId, int action) {
                // Action 1 removes the city's map and its row, 2 pauses it and marks the row
                // PAUSE, and 3 restarts it through downloadOffLineMap. Each loop acts on the first
                // row whose cityID matches and then stops; any other code does nothing.
                switch (action) {
                    case 1:

                        for (int i = 0; i < downloadCityBeans.size(); i++) {
                            if (downloadCityBeans.get(i).getElement().cityID == cityId) {
                                offLineUtils.removeOffLineMap(downloadCityBeans.get(i).getElement().cityID);
                                // break follows right after remove, so the loop never visits the
                                // indices that shifted down.
                                downloadCityBeans.remove(i);
                                adapter.notifyDataSetChanged();
                                break;
                            }
                        }
                        break;
                    case 2:
                        for (int i = 0; i < downloadCityBeans.size(); i++) {
                            if (downloadCityBeans.get(i).getElement().cityID == cityId) {
                                offLineUtils.pauseDownload(downloadCityBeans.get(i).getElement().cityID);
                                downloadCityBeans.get(i).flag = DownloadCityBean.Flag.PAUSE;
                                adapter.notifyDataSetChanged();
                                break;
                            }
                        }
                        break;
                    case 3:
                        for (int i = 0; i < downloadCityBeans.size(); i++) {
                            if (downloadCityBeans.get(i).getElement().cityID == cityId) {

                                // The record is passed as null. When isDownLoaded finds no element
                                // for the city, the download is started again for the existing row.
                                if (downloadOffLineMap(downloadCityBeans.get(i).getElement().cityID, null)) {
                                    // This is reached only when downloadOffLineMap returns true,
                                    // which means the map is already complete. In the other cases
                                    // the progress listener set in startDownload updates the flag.
                                    downloadCityBeans.get(i).flag = DownloadCityBean.Flag.DOWNLADED;
                                    adapter.notifyDataSetChanged();
                                }
                                break;
                            }
                        }
                        break;
                }


            }
        });


        etDownloadCity = (EditText) findViewById(R.id.etDownloadCity);
        btnDownload = (Button) findViewById(R.id.btnDownload);
        lltBack = (LinearLayout) findViewById(R.id.lltBack);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvTitle.setText("离线地图管理");
        btnDownload.setOnClickListener(this);
        lltBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btnDownload:
                // The typed text is trimmed before searching; the field is cleared at the end
                // whether the search matched or not.
                String city = etDownloadCity.getText().toString().trim();
                MKOLSearchRecord searchRecord = offLineUtils.searchCity(city);
                if (searchRecord != null) {
                    int cityID = searchRecord.cityID;
                    // The duplicate check compares cityID with the rows already listed, so a city
                    // that is paused or finished is not inserted a second time.
                    if (!isAddedCity(cityID)) {
                        downloadOffLineMap(cityID, searchRecord);
                    } else {
                        Toast.makeText(this, "该城市已在下载列表中", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(this, "请输入准确的城市名字", Toast.LENGTH_SHORT)
                            .show();

                }
                etDownloadCity.setText("");
                break;
            case R.id.lltBack:
                finish();
                break;
        }
    }

    /**
     * 下载离线地图
     */
    public boolean downloadOffLineMap(int cityId, MKOLSearchRecord searchRecord) {
        // Returns true only when the city's map is already complete, and then nothing is started.
        // With no existing element and a non-null searchRecord, a new WAITING row is put at the
        // top before the download starts. A null searchRecord just starts the download.
        boolean flag = false;
        // What isDownLoaded returns picks the branch below. A missing element means a new or
        // unknown city, and an element whose ratio is not 100 means a partial download.
        MKOLUpdateElement element = offLineUtils.isDownLoaded(cityId);
        if (element == null && searchRecord == null) {
            startDownload(cityId);
        } else if (element == null) {
            // Only the ID, name and size are copied from the search record into a fresh element,
            // so the new row can be shown before any progress arrives.
            element = new MKOLUpdateElement();
            element.cityID = searchRecord.cityID;
            element.cityName = searchRecord.cityName;
            element.size = searchRecord.size;
            DownloadCityBean mCityBean = new DownloadCityBean();
            mCityBean.setElement(element);
            downloadCityBeans.add(0, mCityBean);
            adapter.notifyDataSetChanged();
            startDownload(cityId);
        } else if (element.ratio != 100) {
            startDownload(cityId);
        } else {
            Toast.makeText(this, "该城市的离线地图已经下载过了", Toast.LENGTH_SHORT).show();
            flag = true;

        }
        return flag;

    }

    public void startDownload(int cityId) {
        // The progress listener is registered only after start reports success; when start fails,
        // a toast shows and no listener is set.
        if (offLineUtils.start(cityId)) {
            offLineUtils.setOnStartDownLoadListener(new OffLineUtils.OnStartDownLoadListener() {
                @Override
                public void onLoading(DownloadCityBean downloadCityBean) {
                    // Each update is matched by cityID against every row, so one listener serves
                    // whichever city the callback reports.
                    for (DownloadCityBean cityBean : downloadCityBeans) {
                        if (cityBean.getElement().cityID == downloadCityBean.getElement().cityID) {
                            cityBean.getElement().ratio = downloadCityBean.getElement().ratio;
                            cityBean.flag = DownloadCityBean.Flag.DOWNLADING;

                            // The final flag depends on the reported ratio: 57 leaves the row
                            // DOWNLADING, and 100 marks it DOWNLADED.
                            if (cityBean.getElement().ratio == 100) {
                                cityBean.flag = DownloadCityBean.Flag.DOWNLADED;
                            } else {
                                cityBean.flag = DownloadCityBean.Flag.DOWNLADING;
                            }
                        }
                    }

                    // The list refreshes once after the loop, even when no row matched the
                    // reported city.
                    adapter.notifyDataSetChanged();
                }
            });
        } else {
            Toast.makeText(this, "下载失败，请检测你的网络！", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * A linear scan by cityID; on an empty list it returns false.
     */
    private boolean isAddedCity(int cityID) {
        for (DownloadCityBean cityBean : downloadCityBeans) {
            if (cityBean.getElement().cityID == cityID) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true as soon as any row is in the DOWNLADING state, and false for an empty list.
     */
    private boolean haveCityIsDownloading() {
        for (DownloadCityBean cityBean : downloadCityBeans) {
            if (cityBean.flag == DownloadCityBean.Flag.DOWNLADING) {
                return true;
            }
        }
        return false;
    }
}
