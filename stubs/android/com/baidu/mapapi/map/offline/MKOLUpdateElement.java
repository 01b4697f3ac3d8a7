// Stand-in for the Baidu map SDK's MKOLUpdateElement: a city's offline map and its download progress.
package com.baidu.mapapi.map.offline;

public class MKOLUpdateElement {
    public int cityID;
    public String cityName;
    public int size;
    public int ratio;
}
