/*
 * Wraps one page of income account entries: a DataBean with the entry list and a hasNextPage flag,
 * each entry holding amount strings, a name, an avator string, an int level and a from_user
 * string. Only the entry class implements Serializable, so a single entry can go through Java
 * serialization on its own but the page wrapper and the root cannot.
 */
package com.example.shopmrt.root;

import java.io.Serializable;
import java.util.List;

public class IncomeAccountListRoot {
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
             * allPrice and number are strings, so a total across entries needs each value parsed
             * before adding.
             */
            private String allPrice;
            private String avator;
            private String from_user;
            /**
             * Plain int defaulting to 0, so an unset level reads the same as level 0.
             */
            private int level;
            private String name;
            private String number;

            public String getAllPrice() { return allPrice; }
            public void setAllPrice(String allPrice) { this.allPrice = allPrice; }
            public String getAvator() { return avator; }
            public void setAvator(String avator) { this.avator = avator; }
            public String getFrom_user() { return from_user; }
            public void setFrom_user(String from_user) { this.from_user = from_user; }
            public int getLevel() { return level; }
            public void setLevel(int level) { this.level = level; }
            public String getName() { return name; }
            public void setName(String name) { this.name = name; }
            public String getNumber() { return number; }
            public void setNumber(String number) { this.number = number; }
        }
    }
}
