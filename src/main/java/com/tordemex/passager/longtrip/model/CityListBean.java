/*
 * Response holding a city list: Value wraps CityList, each city has an ID, a Name and a list of
 * Areas, and each area has an ID and an AreaName. Every nested level is Serializable, so the whole
 * tree serializes with the response.
 */
package com.tordemex.passager.longtrip.model;

import com.tordemex.passager.moudel.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * Describe : 长途城市列表，每个城市带其区域
 */
public class CityListBean extends BaseBean {

    private static final long serialVersionUID = 1L;
    private ValueBean Value;

    public ValueBean getValue() {
        return Value;
    }

    public void setValue(ValueBean Value) {
        this.Value = Value;
    }

    /**
     * The nested classes declare no serialVersionUID, so Java computes one from the class shape;
     * adding or renaming a field changes it and breaks reading earlier serialized copies.
     */
    public static class ValueBean implements Serializable {

        private List<CityList> CityList;

        public List<CityList> getCityList() {
            return CityList;
        }

        public void setCityList(List<CityList> CityList) {
            this.CityList = CityList;
        }

        public static class CityList implements Serializable {

            private int ID;
            private String Name;
            /**
             * Null until set, so check it before iterating the areas.
             */
            private List<AreasBean> Areas;

            public int getID() {
                return ID;
            }

            public void setID(int ID) {
                this.ID = ID;
            }

            public String getName() {
                return Name;
            }

            public void setName(String Name) {
                this.Name = Name;
            }

            public List<AreasBean> getAreas() {
                return Areas;
            }

            public void setAreas(List<AreasBean> Areas) {
                this.Areas = Areas;
            }

            /**
             * One area within its city; its ID field is separate from the city's ID.
             */
            public static class AreasBean implements Serializable {

                private int ID;
                private String AreaName;

                public int getID() {
                    return ID;
                }

                public void setID(int ID) {
                    this.ID = ID;
                }

                public String getAreaName() {
                    return AreaName;
                }

                public void setAreaName(String AreaName) {
                    this.AreaName = AreaName;
                }
            }
        }
    }
}
