/*
 * Holds one set of income figures in three groups, now, week and month, each with a label string
 * and three amount strings suffixed 1 to 3, plus creatAt and end strings. Only DataBean implements
 * Serializable, so it can go through Java serialization without the root wrapper.
 */
package com.example.shopmrt.root;

import java.io.Serializable;

public class IncomeDateRoot {
    private DataBean data;

    public DataBean getData() { return data; }
    public void setData(DataBean data) { this.data = data; }

    public static class DataBean implements Serializable {
        private String creatAt;
        private String end;
        private String month;
        /**
         * The suffixes 1 to 3 line up across the month, now and week groups, so a table built from
         * them should read the same suffix in each group.
         */
        private String monthMoney1;
        private String monthMoney2;
        private String monthMoney3;
        /**
         * Every field is a string with no parsing here: adding nowMoney1 "3.5" and weekMoney1 "20"
         * gives 23.5 only after both are parsed, while string concatenation gives "3.520".
         */
        private String now;
        private String nowMoney1;
        private String nowMoney2;
        private String nowMoney3;
        private String week;
        private String weekMoney1;
        private String weekMoney2;
        private String weekMoney3;

        public String getCreatAt() { return creatAt; }
        public void setCreatAt(String creatAt) { this.creatAt = creatAt; }
        public String getEnd() { return end; }
        public void setEnd(String end) { this.end = end; }
        public String getMonth() { return month; }
        public void setMonth(String month) { this.month = month; }
        public String getMonthMoney1() { return monthMoney1; }
        public void setMonthMoney1(String monthMoney1) { this.monthMoney1 = monthMoney1; }
        public String getMonthMoney2() { return monthMoney2; }
        public void setMonthMoney2(String monthMoney2) { this.monthMoney2 = monthMoney2; }
        public String getMonthMoney3() { return monthMoney3; }
        public void setMonthMoney3(String monthMoney3) { this.monthMoney3 = monthMoney3; }
        public String getNow() { return now; }
        public void setNow(String now) { this.now = now; }
        public String getNowMoney1() { return nowMoney1; }
        public void setNowMoney1(String nowMoney1) { this.nowMoney1 = nowMoney1; }
        public String getNowMoney2() { return nowMoney2; }
        public void setNowMoney2(String nowMoney2) { this.nowMoney2 = nowMoney2; }
        public String getNowMoney3() { return nowMoney3; }
        public void setNowMoney3(String nowMoney3) { this.nowMoney3 = nowMoney3; }
        public String getWeek() { return week; }
        public void setWeek(String week) { this.week = week; }
        public String getWeekMoney1() { return weekMoney1; }
        public void setWeekMoney1(String weekMoney1) { this.weekMoney1 = weekMoney1; }
        public String getWeekMoney2() { return weekMoney2; }
        public void setWeekMoney2(String weekMoney2) { this.weekMoney2 = weekMoney2; }
        public String getWeekMoney3() { return weekMoney3; }
        public void setWeekMoney3(String weekMoney3) { this.weekMoney3 = weekMoney3; }
    }
}
