// Stand-in for the Baidu map SDK's MKOLSearchRecord: a city offered for offline download.
package com.baidu.mapapi.map.offline;

public class MKOLSearchRecord {
    public int cityID;
    public String cityName;
    public int size;
}
