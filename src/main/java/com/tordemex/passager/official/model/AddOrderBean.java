/*
 * Plain serializable data holder: an outer envelope of message text, a guid string and an int code
 * wraps one DataBean. That DataBean nests one BustableBean, one DriverBean and a list of
 * MoneyoneBean entries. Every member is a private field with a getter and setter that store and
 * return the value as is, with no checks, copies or derived values. No call order is required. A
 * getter read before its setter returns null for object fields and 0 for numeric ones. The whole
 * graph serializes only if every nested object and every list element is itself serializable.
 */
package com.tordemex.passager.official.model;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so Java serialization derives one from the class's members.
 * Adding, removing or retyping a field or method changes that value, and bytes written by the old
 * shape then fail to load into the new one with an InvalidClassException.
 */
public class AddOrderBean implements Serializable{

    private String message;
    private String guid;
    /**
     * Holds the single payload object. It stays null until setData is called, so a chain such as
     * getData().getPrice() throws NullPointerException on an envelope whose data was never set.
     */
    private DataBean data;
    /**
     * Primitive, so an envelope whose code was never set reads as 0 rather than null, and nothing
     * here distinguishes that from a real code of 0.
     */
    private int code;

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

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    /**
     * Static nested, so it keeps no reference to an AddOrderBean and can be created on its own.
     * Like the outer class, it implements Serializable.
     */
    public static class DataBean implements Serializable {

        /**
         * The timestamps are long, which holds values such as milliseconds counts without
         * overflow. An int would wrap past 2,147,483,647.
         */
        private long starttime;
        private long createdTime;
        /**
         * All four coordinate fields are long, so they hold whole numbers only. A value such as
         * 116.40 cannot be stored as is, and any fractional part has to be dropped or encoded by
         * whoever fills the field.
         */
        private long endLatidude;
        private BustableBean bustable;
        private long endTime;
        private long endLongitude;
        /**
         * time and price are int, so they are capped at 2,147,483,647 and read 0 when never set.
         */
        private int time;
        private int price;
        private DriverBean driver;
        private String endAddress;
        private long startLongitude;
        private long startLatidude;
        private String recordid;
        private String startAddress;
        /**
         * Any int is accepted. No set of valid states is enforced here, and an unset state is
         * indistinguishable from state 0.
         */
        private int state;
        private int userid;
        /**
         * The list is null until set. getMoneyone returns this same reference and setMoneyone
         * keeps the caller's list, so a change made through either side is seen by the other.
         */
        private List<MoneyoneBean> moneyone;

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

        public long getStarttime() {
            return starttime;
        }

        public void setStarttime(long starttime) {
            this.starttime = starttime;
        }

        public long getCreatedTime() {
            return createdTime;
        }

        public void setCreatedTime(long createdTime) {
            this.createdTime = createdTime;
        }

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }

        public int getUserid() {
            return userid;
        }

        public void setUserid(int userid) {
            this.userid = userid;
        }

        public long getEndLatidude() {
            return endLatidude;
        }

        public void setEndLatidude(long endLatidude) {
            this.endLatidude = endLatidude;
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

        public String getRecordid() {
            return recordid;
        }

        public void setRecordid(String recordid) {
            this.recordid = recordid;
        }

        public List<MoneyoneBean> getMoneyone() {
            return moneyone;
        }

        /**
         * Stores the reference without copying. Passing null is allowed and makes getMoneyone
         * return null again.
         */
        public void setMoneyone(List<MoneyoneBean> moneyone) {
            this.moneyone = moneyone;
        }

        /**
         * Static nested vehicle record. Like DataBean, it implements Serializable.
         */
        public static class BustableBean implements Serializable {

            private int top;
            private String details;
            private int id;
            private int companyid;
            private String carImg;
            /**
             * Declared as Object, so it accepts any value. Serializing the enclosing bean throws
             * NotSerializableException if the held object is not serializable.
             */
            private Object img;
            private String carName;
            private int busstate;
            private String bustype;
            private int busid;
            /**
             * fristprice is double while secondprice is int. A value like 12.5 fits in fristprice,
             * but would have to be rounded or scaled before it could go into secondprice.
             */
            private double fristprice;
            private int secondprice;
            private String platenumber;
            private String carColor;
            /**
             * A List<?> lets callers read elements only as Object and add nothing but null. The
             * list and each element in it must be serializable for the bean to serialize.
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

            /**
             * Returns a plain Object, so callers must cast to the type they expect. A wrong cast
             * fails only at runtime, with ClassCastException.
             */
            public Object getImg() {
                return img;
            }

            public void setImg(Object img) {
                this.img = img;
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

            /**
             * Returns the stored reference, not a copy. Clearing or sorting the returned list
             * changes this bean's state.
             */
            public List<?> getOrderitems() {
                return orderitems;
            }

            public void setOrderitems(List<?> orderitems) {
                this.orderitems = orderitems;
            }
        }

        /**
         * Static nested driver record. It implements Serializable.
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
             * Unlike DataBean.createdTime, which is a long, this field is Object, so its runtime
             * type is whatever was set. Check it with instanceof before casting.
             */
            private Object createdTime;
            private int status;
            private String personalPhotos;
            private String drivingLicence;
            /**
             * Object-typed like createdTime. It must hold a serializable value, or null, for the
             * driver record to serialize.
             */
            private Object details;
            private String company;
            private long urgentMobile;
            /**
             * These three wildcard lists are null until set, and are returned and stored by
             * reference. Each element must be serializable when the bean is written out.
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
             * Any long is accepted, including 0 and negative numbers. Because 0 is also the value
             * when the setter was never called, 0 cannot be read as a real number.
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

            public int getHourlywage() {
                return hourlywage;
            }

            public void setHourlywage(int hourlywage) {
                this.hourlywage = hourlywage;
            }

            public Object getDetails() {
                return details;
            }

            public void setDetails(Object details) {
                this.details = details;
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
             * Returns the same list object that was stored, so edits through it alter this driver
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

            public void setOrderitems(List<?> orderitems) {
                this.orderitems = orderitems;
            }

        }

        /**
         * Pairs an int money amount with a String value. It is the element type of
         * DataBean.moneyone, and like the other nested types it is static and serializable, so it
         * can be built and written on its own.
         */
        public static class MoneyoneBean implements Serializable {

            private int money;
            private String value;

            /**
             * Primitive int, so an entry built without setMoney reads 0.
             */
            public int getMoney() {
                return money;
            }

            public void setMoney(int money) {
                this.money = money;
            }

            public String getValue() {
                return value;
            }

            /**
             * Stores the string as given. null and empty strings are both kept, without
             * validation.
             */
            public void setValue(String value) {
                this.value = value;
            }
        }
    }
}
