/*
 * Model of one page of per-person achievement rows from a server response. data holds the rows and
 * a hasNextPage flag for paging. Each row has an id, a name, an avatar address, an integer level,
 * and price and num as strings.
 */
package com.example.shopmrt.root;

import java.util.List;

public class AchievePersonListRoot {
    private DataBean data;

    public DataBean getData() { return data; }
    public void setData(DataBean data) { this.data = data; }

    public static class DataBean {
        private List<ListBean> list;
        private boolean hasNextPage;

        public List<ListBean> getList() { return list; }
        public void setList(List<ListBean> list) { this.list = list; }
        /**
         * Reads false when the flag was never set, which callers treat as the last page.
         */
        public boolean isHasNextPage() { return hasNextPage; }
        public void setHasNextPage(boolean hasNextPage) { this.hasNextPage = hasNextPage; }

        public static class ListBean {
            private String id;
            private String name;
            private String avator;
            /**
             * The only numeric field in a row; unlike the string fields it defaults to 0 rather
             * than null when unset.
             */
            private int level;
            private String price;
            private String num;

            public String getId() { return id; }
            public void setId(String id) { this.id = id; }
            public String getName() { return name; }
            public void setName(String name) { this.name = name; }
            public String getAvator() { return avator; }
            public void setAvator(String avator) { this.avator = avator; }
            public int getLevel() { return level; }
            public void setLevel(int level) { this.level = level; }
            public String getPrice() { return price; }
            public void setPrice(String price) { this.price = price; }
            public String getNum() { return num; }
            public void setNum(String num) { this.num = num; }
        }
    }
}
