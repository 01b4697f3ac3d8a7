/*
 * Holds a reply made of a status code and a list of account records. Each record carries two int
 * ids and three strings for a name, a superior name and a photo reference. There is no logic
 * beyond storing and returning values.
 */
package com.tordemex.passager.official.model;

import java.io.Serializable;
import java.util.List;

/**
 * 公务车账户列表
 */
public class AccountListBean implements Serializable {

    private int code;
    /**
     * Stays null until setData is called. getData returns this same list reference, so a caller
     * that changes the list changes the bean's contents.
     */
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /** 一个公务车账户(单位/部门) */
    public static class DataBean implements Serializable {

        /**
         * userId and companyid are separate ints here; SubmitOrderBean keeps values of the same
         * kind as companyId and userId.
         */
        private int userId;
        private int companyid;
        private String username;
        private String superiorname;
        private String personalPhotos;

        public int getUserId() {
            return userId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public int getCompanyid() {
            return companyid;
        }

        public void setCompanyid(int companyid) {
            this.companyid = companyid;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getSuperiorname() {
            return superiorname;
        }

        public void setSuperiorname(String superiorname) {
            this.superiorname = superiorname;
        }

        public String getPersonalPhotos() {
            return personalPhotos;
        }

        public void setPersonalPhotos(String personalPhotos) {
            this.personalPhotos = personalPhotos;
        }
    }
}
