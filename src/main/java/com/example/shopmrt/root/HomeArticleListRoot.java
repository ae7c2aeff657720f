/*
 * Wraps one page of article entries in a DataBean holding the entry list and a hasNextPage flag
 * that reads false when never set.
 */
package com.example.shopmrt.root;

import java.util.List;

public class HomeArticleListRoot {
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

        public static class ListBean {
        }
    }
}
