/*
 * Holds one nested DataBean of three String fields, avator, name and times, behind plain getters
 * and setters; data stays null until setData is called, so callers of getData must handle null.
 */
package com.example.shopmrt.root;

public class OrderTipRoot {
    private DataBean data;

    public DataBean getData() { return data; }
    public void setData(DataBean data) { this.data = data; }

    public static class DataBean {
        private String avator;
        private String name;
        private String times;

        public String getAvator() { return avator; }
        public void setAvator(String avator) { this.avator = avator; }
        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
        public String getTimes() { return times; }
        public void setTimes(String times) { this.times = times; }
    }
}
