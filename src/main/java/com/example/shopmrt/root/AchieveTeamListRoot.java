/*
 * Team achievement response model. A price string sits at the top level next to data, which holds
 * one page of member rows, a total string and a hasNextPage flag. Rows carry the same fields as
 * the per-person model. They implement Serializable, so a single row can be put into an Intent or
 * Bundle as an extra.
 */
package com.example.shopmrt.root;

import java.io.Serializable;
import java.util.List;

public class AchieveTeamListRoot {
    private DataBean data;
    /**
     * Sits beside data rather than inside it, so it is read from the root object.
     */
    private String price;

    public DataBean getData() { return data; }
    public void setData(DataBean data) { this.data = data; }
    public String getPrice() { return price; }
    public void setPrice(String price) { this.price = price; }

    public static class DataBean {
        private List<ListBean> list;
        private String total;
        private boolean hasNextPage;

        public List<ListBean> getList() { return list; }
        public void setList(List<ListBean> list) { this.list = list; }
        public String getTotal() { return total; }
        public void setTotal(String total) { this.total = total; }
        public boolean isHasNextPage() { return hasNextPage; }
        public void setHasNextPage(boolean hasNextPage) { this.hasNextPage = hasNextPage; }

        /**
         * Only the row type is Serializable; the enclosing DataBean and root are not, so
         * individual rows can be passed between screens but the page as a whole cannot.
         */
        public static class ListBean implements Serializable {
            private String avator;
            private String id;
            private int level;
            private String name;
            private String price;
            private String num;

            public String getAvator() { return avator; }
            public void setAvator(String avator) { this.avator = avator; }
            public String getId() { return id; }
            public void setId(String id) { this.id = id; }
            public int getLevel() { return level; }
            public void setLevel(int level) { this.level = level; }
            public String getName() { return name; }
            public void setName(String name) { this.name = name; }
            public String getPrice() { return price; }
            public void setPrice(String price) { this.price = price; }
            public String getNum() { return num; }
            public void setNum(String num) { this.num = num; }
        }
    }
}
