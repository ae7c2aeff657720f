/*
 * Holds one page of team entries: a DataBean with a list of ListBean records and a hasNextPage
 * flag that is false unless set.
 */
package com.example.shopmrt.root;

import java.util.List;

public class MineTeamRoot {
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

        /**
         * Each record keeps its creation time as a String, so ordering records by it depends on
         * the text format of the value supplied.
         */
        public static class ListBean {
            private String avator;
            private String createAt;
            private String id;
            /**
             * level is an int that reads as 0 when unset, and its setter accepts any value without
             * a range check.
             */
            private int level;
            private String name;

            public String getAvator() { return avator; }
            public void setAvator(String avator) { this.avator = avator; }
            public String getCreateAt() { return createAt; }
            public void setCreateAt(String createAt) { this.createAt = createAt; }
            public String getId() { return id; }
            public void setId(String id) { this.id = id; }
            public int getLevel() { return level; }
            public void setLevel(int level) { this.level = level; }
            public String getName() { return name; }
            public void setName(String name) { this.name = name; }
        }
    }
}
