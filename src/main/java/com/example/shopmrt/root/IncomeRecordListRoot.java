/*
 * Wraps one page of income record entries: a DataBean with the entry list and a hasNextPage flag,
 * each entry carrying allPrice, avator, level, name, number and a to_user string. It has the same
 * shape as the account list model, except that its entries hold to_user where that model holds
 * from_user; only the entries are Serializable.
 */
package com.example.shopmrt.root;

import java.io.Serializable;
import java.util.List;

public class IncomeRecordListRoot {
    private DataBean data;

    public DataBean getData() { return data; }
    public void setData(DataBean data) { this.data = data; }

    public static class DataBean {
        private List<ListBean> list;
        private boolean hasNextPage;

        public List<ListBean> getList() { return list; }
        public void setList(List<ListBean> list) { this.list = list; }
        public boolean isHasNextPage() { return hasNextPage; }
        public void setHasNextPage(boolean hasNextPage) { this.hasNextPage = hasNextPage; }

        public static class ListBean implements Serializable {
            /**
             * allPrice and number stay strings, and level is an int defaulting to 0, so a missing
             * level reads the same as level 0.
             */
            private String allPrice;
            private String avator;
            private int level;
            private String name;
            private String number;
            private String to_user;

            public String getAllPrice() { return allPrice; }
            public void setAllPrice(String allPrice) { this.allPrice = allPrice; }
            public String getAvator() { return avator; }
            public void setAvator(String avator) { this.avator = avator; }
            public int getLevel() { return level; }
            public void setLevel(int level) { this.level = level; }
            public String getName() { return name; }
            public void setName(String name) { this.name = name; }
            public String getNumber() { return number; }
            public void setNumber(String number) { this.number = number; }
            public String getTo_user() { return to_user; }
            public void setTo_user(String to_user) { this.to_user = to_user; }
        }
    }
}
