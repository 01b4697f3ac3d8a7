/*
 * Row model for the offline map list. It pairs a Baidu MKOLUpdateElement, which carries the city
 * ID, name, size and progress ratio, with a Flag state. A new row starts as WAITING; the activity
 * then moves it through PAUSE, DOWNLADING and DOWNLADED.
 */
package com.tordemex.passager.moudel;

import com.baidu.mapapi.map.offline.MKOLUpdateElement;

public class DownloadCityBean {
    public Flag flag = Flag.WAITING;
    public MKOLUpdateElement element;

    public static enum Flag {PAUSE, WAITING, DOWNLADING, DOWNLADED}


    public Flag getFlag() {
        return flag;
    }

    public void setFlag(Flag flag) {
        this.flag = flag;
    }

    public MKOLUpdateElement getElement() {
        return element;
    }

    public void setElement(MKOLUpdateElement element) {
        this.element = element;
    }
}
