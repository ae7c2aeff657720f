/*
 * Wraps a single DataBean holding two Strings, allPrice and number. getData() returns null until
 * setData runs, so callers check it before reading either value.
 */
package com.example.shopmrt.root;

public class MiddleOutTotalRoot {
    private DataBean data;

    public DataBean getData() { return data; }
    public void setData(DataBean data) { this.data = data; }

    public static class DataBean {
        private String allPrice;
        private String number;

        public String getAllPrice() { return allPrice; }
        public void setAllPrice(String allPrice) { this.allPrice = allPrice; }
        public String getNumber() { return number; }
        public void setNumber(String number) { this.number = number; }
    }
}
