/*
 * Holds one DataBean of six String counts, one per field, each null until set.
 */
package com.example.shopmrt.root;

public class MineOrderNumRoot {
    private DataBean data;

    public DataBean getData() { return data; }
    public void setData(DataBean data) { this.data = data; }

    /**
     * The counts are Strings rather than ints, so a caller showing them as numbers or adding them
     * must parse each one and handle null for any field that was never set.
     */
    public static class DataBean {
        private String fahuo;
        private String jiaodan;
        private String shenhe;
        private String shoudan;
        private String shouhuo;
        private String wenti;

        public String getFahuo() { return fahuo; }
        public void setFahuo(String fahuo) { this.fahuo = fahuo; }
        public String getJiaodan() { return jiaodan; }
        public void setJiaodan(String jiaodan) { this.jiaodan = jiaodan; }
        public String getShenhe() { return shenhe; }
        public void setShenhe(String shenhe) { this.shenhe = shenhe; }
        public String getShoudan() { return shoudan; }
        public void setShoudan(String shoudan) { this.shoudan = shoudan; }
        public String getShouhuo() { return shouhuo; }
        public void setShouhuo(String shouhuo) { this.shouhuo = shouhuo; }
        public String getWenti() { return wenti; }
        public void setWenti(String wenti) { this.wenti = wenti; }
    }
}
