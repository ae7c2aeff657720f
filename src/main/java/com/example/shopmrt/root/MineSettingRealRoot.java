/*
 * Wraps one DataBean holding two Strings, idCard and name; both stay null until set, and the
 * setters store whatever text they receive without checking its format.
 */
package com.example.shopmrt.root;

public class MineSettingRealRoot {
    private DataBean data;

    public DataBean getData() { return data; }
    public void setData(DataBean data) { this.data = data; }

    public static class DataBean {
        private String idCard;
        private String name;

        public String getIdCard() { return idCard; }
        public void setIdCard(String idCard) { this.idCard = idCard; }
        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
    }
}
