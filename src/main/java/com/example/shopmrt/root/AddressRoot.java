/*
 * Address list response model in which data is a plain list of address records with no paging
 * flag. Each record holds province, city, county and town, a street address, post code, recipient
 * name and phone, an owner id, an opAt string, and two int flags for default and deletion. Records
 * implement Serializable, so one can travel in an Intent. The no-argument constructor gives an
 * empty record, and the full constructor builds one in code.
 */
package com.example.shopmrt.root;

import java.io.Serializable;
import java.util.List;

public class AddressRoot {
    private List<DataBean> data;

    public List<DataBean> getData() { return data; }
    public void setData(List<DataBean> data) { this.data = data; }

    public static class DataBean implements Serializable {
        private String address;
        private String city;
        private String county;
        private int defaultValue;
        private String fullName;
        private String id;
        private String phone;
        private String province;
        private String town;
        private String postCode;
        private String userId;
        private String opAt;
        private int delFlag;

        /**
         * Leaves string fields null and int fields 0. It is needed because declaring the full
         * constructor removes Java's implicit no-argument one.
         */
        public DataBean() {
        }

        /**
         * The parameter order differs from the field order: region fields, street address, post
         * code, name, phone, default flag, user id, opAt, then delFlag. Adjacent String parameters
         * swap without any error, so callers must follow this order exactly.
         */
        public DataBean(String id, String province, String city, String county, String town, String address, String postCode,
                        String fullName, String phone, int defaultValue, String userId, String opAt, int delFlag) {
            this.id = id;
            this.province = province;
            this.city = city;
            this.county = county;
            this.town = town;
            this.address = address;
            this.postCode = postCode;
            this.fullName = fullName;
            this.phone = phone;
            this.defaultValue = defaultValue;
            this.userId = userId;
            this.opAt = opAt;
            this.delFlag = delFlag;
        }

        public String getAddress() { return address; }
        public void setAddress(String address) { this.address = address; }
        public String getCity() { return city; }
        public void setCity(String city) { this.city = city; }
        public String getCounty() { return county; }
        public void setCounty(String county) { this.county = county; }
        public int getDefaultValue() { return defaultValue; }
        public void setDefaultValue(int defaultValue) { this.defaultValue = defaultValue; }
        public String getFullName() { return fullName; }
        public void setFullName(String fullName) { this.fullName = fullName; }
        public String getId() { return id; }
        public void setId(String id) { this.id = id; }
        public String getPhone() { return phone; }
        public void setPhone(String phone) { this.phone = phone; }
        public String getProvince() { return province; }
        public void setProvince(String province) { this.province = province; }
        public String getTown() { return town; }
        public void setTown(String town) { this.town = town; }
        public String getPostCode() { return postCode; }
        public void setPostCode(String postCode) { this.postCode = postCode; }
        public String getUserId() { return userId; }
        public void setUserId(String userId) { this.userId = userId; }
        public String getOpAt() { return opAt; }
        public void setOpAt(String opAt) { this.opAt = opAt; }
        public int getDelFlag() { return delFlag; }
        public void setDelFlag(int delFlag) { this.delFlag = delFlag; }
    }
}
