/*
 * Holds one DataBean of figures grouped as all, month and today; the achieve and profit figures
 * are doubles and the counts are Strings.
 */
package com.example.shopmrt.root;

public class MineAutarkyRoot {
    private DataBean data;

    public DataBean getData() { return data; }
    public void setData(DataBean data) { this.data = data; }

    /**
     * Double fields read as 0.0 when never set, so an unset figure cannot be told apart from a
     * real zero by its value alone.
     */
    public static class DataBean {
        private double allAchieve;
        /**
         * The counts are Strings, unlike the doubles beside them, so they are null when unset and
         * must be parsed before any comparison or arithmetic.
         */
        private String allNumber;
        private double allProfit;
        private double monthAchieve;
        private String monthNumber;
        private double monthProfit;
        /**
         * There is no todayNumber field, so only the all and month groups carry a count.
         */
        private double todayAchieve;
        private double todayProfit;

        public double getAllAchieve() { return allAchieve; }
        public void setAllAchieve(double allAchieve) { this.allAchieve = allAchieve; }
        public String getAllNumber() { return allNumber; }
        public void setAllNumber(String allNumber) { this.allNumber = allNumber; }
        public double getAllProfit() { return allProfit; }
        public void setAllProfit(double allProfit) { this.allProfit = allProfit; }
        public double getMonthAchieve() { return monthAchieve; }
        public void setMonthAchieve(double monthAchieve) { this.monthAchieve = monthAchieve; }
        public String getMonthNumber() { return monthNumber; }
        public void setMonthNumber(String monthNumber) { this.monthNumber = monthNumber; }
        public double getMonthProfit() { return monthProfit; }
        public void setMonthProfit(double monthProfit) { this.monthProfit = monthProfit; }
        public double getTodayAchieve() { return todayAchieve; }
        public void setTodayAchieve(double todayAchieve) { this.todayAchieve = todayAchieve; }
        public double getTodayProfit() { return todayProfit; }
        public void setTodayProfit(double todayProfit) { this.todayProfit = todayProfit; }
    }
}
