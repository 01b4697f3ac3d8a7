/*
 * Serializable data holder for an envelope of message text, a guid string and an int code that
 * wraps a List of DataBean records. Each record nests one BustableBean, one DriverBean and a list
 * of OfficialPriceBean.DataBean entries. Every field has a getter and setter that store and return
 * the value as is, with no checks or copies. The nested DataBean has the same fields as
 * AddOrderBean.DataBean plus ordtype, types the vehicle img as List<String>, and reuses
 * OfficialPriceBean.DataBean for moneyone. The two record types are unrelated classes, so values
 * move between them only by copying field by field.
 */
package com.tordemex.passager.official.model;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so the serialization identity is computed from the class
 * members. Any member change makes previously written bytes unreadable by the new class.
 */
public class OfficialOrderListBean implements Serializable {

    private String message;
    private String guid;
    /**
     * Primitive, so an unset code reads 0, just as in AddOrderBean.
     */
    private int code;
    /**
     * Null until setData is called. The getter returns the stored list itself, so callers
     * iterating it must check for null, and edits to it change this envelope.
     */
    private List<DataBean> data;


    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Static nested, so instances need no enclosing OfficialOrderListBean. Each element of the
     * data list is one of these records.
     */
    public static class DataBean implements Serializable{

        private long starttime;
        private long createdTime;
        private long endLatidude;
        private BustableBean bustable;
        private long endTime;
        private long endLongitude;
        private int time;
        /**
         * Present in this record but not in AddOrderBean.DataBean. Any int is accepted, and an
         * unset value reads 0.
         */
        private int ordtype;
        private int price;
        private DriverBean driver;
        private String endAddress;
        /**
         * Coordinates are long here too, so only whole numbers are held. A fractional value must
         * be dropped or encoded before it is set.
         */
        private long startLongitude;
        private long startLatidude;
        private String recordid;
        private String startAddress;
        private int state;
        private int userid;

        /**
         * Elements are OfficialPriceBean.DataBean rather than a nested type, so they must be
         * serializable at runtime for this record to serialize. The list is stored and returned
         * without copying.
         */
        private List<OfficialPriceBean.DataBean> moneyone;


        public long getStarttime() {
            return starttime;
        }

        public void setStarttime(long starttime) {
            this.starttime = starttime;
        }

        public String getStartAddress() {
            return startAddress;
        }

        public void setStartAddress(String startAddress) {
            this.startAddress = startAddress;
        }

        public long getStartLongitude() {
            return startLongitude;
        }

        public void setStartLongitude(long startLongitude) {
            this.startLongitude = startLongitude;
        }

        public long getCreatedTime() {
            return createdTime;
        }

        public void setCreatedTime(long createdTime) {
            this.createdTime = createdTime;
        }

        public long getEndLatidude() {
            return endLatidude;
        }

        public void setEndLatidude(long endLatidude) {
            this.endLatidude = endLatidude;
        }

        /**
         * State is a bare int with no range enforced. An unset state reads 0.
         */
        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }

        public int getOrdtype() {
            return ordtype;
        }

        public void setOrdtype(int ordtype) {
            this.ordtype = ordtype;
        }

        public int getUserid() {
            return userid;
        }

        public void setUserid(int userid) {
            this.userid = userid;
        }

        public BustableBean getBustable() {
            return bustable;
        }

        public void setBustable(BustableBean bustable) {
            this.bustable = bustable;
        }

        public long getEndTime() {
            return endTime;
        }

        public void setEndTime(long endTime) {
            this.endTime = endTime;
        }

        public long getEndLongitude() {
            return endLongitude;
        }

        public void setEndLongitude(long endLongitude) {
            this.endLongitude = endLongitude;
        }

        public int getTime() {
            return time;
        }

        public void setTime(int time) {
            this.time = time;
        }

        public int getPrice() {
            return price;
        }

        public void setPrice(int price) {
            this.price = price;
        }

        public DriverBean getDriver() {
            return driver;
        }

        public void setDriver(DriverBean driver) {
            this.driver = driver;
        }


        public long getStartLatidude() {
            return startLatidude;
        }

        public void setStartLatidude(long startLatidude) {
            this.startLatidude = startLatidude;
        }

        public String getEndAddress() {
            return endAddress;
        }

        public void setEndAddress(String endAddress) {
            this.endAddress = endAddress;
        }


        /**
         * Returns the same list reference that setMoneyone stored, or null if none was set.
         */
        public List<OfficialPriceBean.DataBean> getMoneyone() {
            return moneyone;
        }

        public void setMoneyone(List<OfficialPriceBean.DataBean> moneyone) {
            this.moneyone = moneyone;
        }

        public String getRecordid() {
            return recordid;
        }

        public void setRecordid(String recordid) {
            this.recordid = recordid;
        }

        /**
         * Same field set as AddOrderBean's vehicle record, except that img is List<String> here
         * rather than Object.
         */
        public static class BustableBean implements Serializable{

            private int top;
            private String details;
            private int id;
            private int companyid;
            private String carImg;
            /**
             * Typed as a list of strings, so no cast is needed on read. The list is still held by
             * reference, and is null until setImg is called.
             */
            private List<String> img;
            private String carName;
            private int busstate;
            private String bustype;
            private int busid;
            /**
             * fristprice is double and secondprice is int, so only the first can carry a
             * fractional part. For example, 8.5 fits in fristprice, but secondprice would need a
             * rounded whole number.
             */
            private double fristprice;
            private int secondprice;
            private String platenumber;
            private String carColor;
            /**
             * Wildcard list, so elements are read only as Object and only null can be added
             * through this reference.
             */
            private List<?> orderitems;

            public String getBustype() {
                return bustype;
            }

            public void setBustype(String bustype) {
                this.bustype = bustype;
            }

            public int getBusstate() {
                return busstate;
            }

            public void setBusstate(int busstate) {
                this.busstate = busstate;
            }


            public String getPlatenumber() {
                return platenumber;
            }

            public void setPlatenumber(String platenumber) {
                this.platenumber = platenumber;
            }


            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public int getCompanyid() {
                return companyid;
            }

            public void setCompanyid(int companyid) {
                this.companyid = companyid;
            }

            public String getCarImg() {
                return carImg;
            }

            public void setCarImg(String carImg) {
                this.carImg = carImg;
            }

            public String getDetails() {
                return details;
            }

            public void setDetails(String details) {
                this.details = details;
            }

            public String getCarName() {
                return carName;
            }

            public void setCarName(String carName) {
                this.carName = carName;
            }

            public double getFristprice() {
                return fristprice;
            }

            public void setFristprice(double fristprice) {
                this.fristprice = fristprice;
            }

            public int getSecondprice() {
                return secondprice;
            }

            public void setSecondprice(int secondprice) {
                this.secondprice = secondprice;
            }

            public String getCarColor() {
                return carColor;
            }

            public void setCarColor(String carColor) {
                this.carColor = carColor;
            }

            public int getBusid() {
                return busid;
            }

            public void setBusid(int busid) {
                this.busid = busid;
            }

            public int getTop() {
                return top;
            }

            public void setTop(int top) {
                this.top = top;
            }

            public List<String> getImg() {
                return img;
            }

            /**
             * Keeps the caller's list. Later changes to that list show through getImg, and null is
             * accepted.
             */
            public void setImg(List<String> img) {
                this.img = img;
            }

            public List<?> getOrderitems() {
                return orderitems;
            }

            public void setOrderitems(List<?> orderitems) {
                this.orderitems = orderitems;
            }
        }

        /**
         * Same fields and types as AddOrderBean.DataBean.DriverBean, but it is a separate class,
         * so one cannot be passed where the other is expected.
         */
        public static class DriverBean implements Serializable {

            private int top;
            private int id;
            private int companyid;
            private int hourlywage;
            private String address;
            private int perdiem;
            private int cityId;
            private int driving;
            private String drivername;
            /**
             * tel and urgentMobile are long, so an 11-digit mobile number fits. A leading zero is
             * not kept.
             */
            private long tel;
            private int rating;
            private String idcard;
            private int accountId;
            /**
             * Object-typed, unlike the long createdTime of the enclosing record. Inspect it with
             * instanceof before casting, and keep it serializable.
             */
            private Object createdTime;
            private int status;
            private String personalPhotos;
            private String drivingLicence;
            /**
             * Accepts any object. A non-serializable value here makes writing the whole envelope
             * fail with NotSerializableException.
             */
            private Object details;
            private String company;
            private long urgentMobile;
            /**
             * These wildcard lists start as null and are shared by reference with whoever set
             * them. Their elements must be serializable for the record to serialize.
             */
            private List<?> withdraws;
            private List<?> drivercars;
            private List<?> orderitems;

            public int getAccountId() {
                return accountId;
            }

            public void setAccountId(int accountId) {
                this.accountId = accountId;
            }

            public String getDrivingLicence() {
                return drivingLicence;
            }

            public void setDrivingLicence(String drivingLicence) {
                this.drivingLicence = drivingLicence;
            }

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public Object getCreatedTime() {
                return createdTime;
            }

            public void setCreatedTime(Object createdTime) {
                this.createdTime = createdTime;
            }

            public int getCityId() {
                return cityId;
            }

            public void setCityId(int cityId) {
                this.cityId = cityId;
            }

            public long getTel() {
                return tel;
            }

            /**
             * Any long is stored, including 0 and negatives. 0 is also what a never-set tel reads,
             * so a 0 does not mean a number was given.
             */
            public void setTel(long tel) {
                this.tel = tel;
            }


            public int getDriving() {
                return driving;
            }

            public void setDriving(int driving) {
                this.driving = driving;
            }


            public String getPersonalPhotos() {
                return personalPhotos;
            }

            public void setPersonalPhotos(String personalPhotos) {
                this.personalPhotos = personalPhotos;
            }


            public String getIdcard() {
                return idcard;
            }

            public void setIdcard(String idcard) {
                this.idcard = idcard;
            }

            public int getPerdiem() {
                return perdiem;
            }

            public void setPerdiem(int perdiem) {
                this.perdiem = perdiem;
            }

            public long getUrgentMobile() {
                return urgentMobile;
            }

            public void setUrgentMobile(long urgentMobile) {
                this.urgentMobile = urgentMobile;
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public int getCompanyid() {
                return companyid;
            }

            public void setCompanyid(int companyid) {
                this.companyid = companyid;
            }


            public Object getDetails() {
                return details;
            }

            public void setDetails(Object details) {
                this.details = details;
            }

            public int getHourlywage() {
                return hourlywage;
            }

            public void setHourlywage(int hourlywage) {
                this.hourlywage = hourlywage;
            }

            public String getAddress() {
                return address;
            }

            public void setAddress(String address) {
                this.address = address;
            }

            public String getCompany() {
                return company;
            }

            public void setCompany(String company) {
                this.company = company;
            }

            public String getDrivername() {
                return drivername;
            }

            public void setDrivername(String drivername) {
                this.drivername = drivername;
            }


            /**
             * Plain int with no range check, so out-of-scale ratings are stored unchanged.
             */
            public int getRating() {
                return rating;
            }

            public void setRating(int rating) {
                this.rating = rating;
            }

            public int getTop() {
                return top;
            }

            public void setTop(int top) {
                this.top = top;
            }

            /**
             * Returns the stored list itself, so removing items through it alters this driver
             * record.
             */
            public List<?> getWithdraws() {
                return withdraws;
            }

            public void setWithdraws(List<?> withdraws) {
                this.withdraws = withdraws;
            }

            public List<?> getDrivercars() {
                return drivercars;
            }

            public void setDrivercars(List<?> drivercars) {
                this.drivercars = drivercars;
            }

            public List<?> getOrderitems() {
                return orderitems;
            }

            /**
             * Stores the reference as given. null resets getOrderitems to null.
             */
            public void setOrderitems(List<?> orderitems) {
                this.orderitems = orderitems;
            }
        }
    }
}
