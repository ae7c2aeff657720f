/*
 * Wraps one DataBean of eight String values: a creatAt time, four values day1 to day4, and three
 * money amounts.
 */
package com.example.shopmrt.root;

public class NoteDateRoot {
    private DataBean data;

    public DataBean getData() { return data; }
    public void setData(DataBean data) { this.data = data; }

    public static class DataBean {
        private String creatAt;
        /**
         * day1 to day4 are separate fields rather than a list, so code that loops over them must
         * call each getter by name.
         */
        private String day1;
        private String day2;
        private String day3;
        private String day4;
        /**
         * The money amounts are Strings, so they are null when unset and must be parsed before any
         * sum or comparison.
         */
        private String monthMoney;
        private String nowMoney;
        private String weekMoney;

        public String getCreatAt() { return creatAt; }
        public void setCreatAt(String creatAt) { this.creatAt = creatAt; }
        public String getDay1() { return day1; }
        public void setDay1(String day1) { this.day1 = day1; }
        public String getDay2() { return day2; }
        public void setDay2(String day2) { this.day2 = day2; }
        public String getDay3() { return day3; }
        public void setDay3(String day3) { this.day3 = day3; }
        public String getDay4() { return day4; }
        public void setDay4(String day4) { this.day4 = day4; }
        public String getMonthMoney() { return monthMoney; }
        public void setMonthMoney(String monthMoney) { this.monthMoney = monthMoney; }
        public String getNowMoney() { return nowMoney; }
        public void setNowMoney(String nowMoney) { this.nowMoney = nowMoney; }
        public String getWeekMoney() { return weekMoney; }
        public void setWeekMoney(String weekMoney) { this.weekMoney = weekMoney; }
    }
}
