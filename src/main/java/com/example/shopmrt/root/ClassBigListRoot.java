/*
 * Wraps one page of category entries: the root holds a single DataBean with the entry list and a
 * hasNextPage flag, and each entry has icon, id and name strings.
 */
package com.example.shopmrt.root;

import java.util.List;

public class ClassBigListRoot {
    private DataBean data;

    public DataBean getData() { return data; }
    public void setData(DataBean data) { this.data = data; }

    public static class DataBean {
        private List<ListBean> list;
        /**
         * Reads false when never set, so a loop that keeps requesting pages while this is true
         * stops at a page that omits it.
         */
        private boolean hasNextPage;

        public List<ListBean> getList() { return list; }
        public void setList(List<ListBean> list) { this.list = list; }
        public boolean isHasNextPage() { return hasNextPage; }
        public void setHasNextPage(boolean hasNextPage) { this.hasNextPage = hasNextPage; }

        public static class ListBean {
            private String icon;
            private String id;
            private String name;

            public String getIcon() { return icon; }
            public void setIcon(String icon) { this.icon = icon; }
            public String getId() { return id; }
            public void setId(String id) { this.id = id; }
            public String getName() { return name; }
            public void setName(String name) { this.name = name; }
        }
    }
}
