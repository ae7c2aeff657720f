/*
 * Holds one nested DataBean of nine String fields with no logic beyond getters and setters. Every
 * value, allMoney, monthMoney, todayMoney and weekMoney included, is kept as text, so a caller
 * must parse before summing or comparing, and an absent field stays null rather than 0.
 */
package com.example.shopmrt.root;

public class TeamDateRoot {
    private DataBean data;

    public DataBean getData() { return data; }
    public void setData(DataBean data) { this.data = data; }

    public static class DataBean {
        /**
         * Comparing these Strings directly orders them as text, so "10" sorts before "9"; parse
         * them to numbers first.
         */
        private String allMoney;
        private String month;
        private String monthMoney;
        private String register;
        private String today;
        private String todayMoney;
        private String tomorrow;
        private String week;
        private String weekMoney;

        public String getAllMoney() { return allMoney; }
        public void setAllMoney(String allMoney) { this.allMoney = allMoney; }
        public String getMonth() { return month; }
        public void setMonth(String month) { this.month = month; }
        public String getMonthMoney() { return monthMoney; }
        public void setMonthMoney(String monthMoney) { this.monthMoney = monthMoney; }
        public String getRegister() { return register; }
        public void setRegister(String register) { this.register = register; }
        public String getToday() { return today; }
        public void setToday(String today) { this.today = today; }
        public String getTodayMoney() { return todayMoney; }
        public void setTodayMoney(String todayMoney) { this.todayMoney = todayMoney; }
        public String getTomorrow() { return tomorrow; }
        public void setTomorrow(String tomorrow) { this.tomorrow = tomorrow; }
        public String getWeek() { return week; }
        public void setWeek(String week) { this.week = week; }
        public String getWeekMoney() { return weekMoney; }
        public void setWeekMoney(String weekMoney) { this.weekMoney = weekMoney; }
    }
}
