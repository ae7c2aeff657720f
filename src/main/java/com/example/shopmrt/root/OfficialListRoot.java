/*
 * Holds one page of entries, each with a content and an images String, plus a hasNextPage flag
 * that is false unless set.
 */
package com.example.shopmrt.root;

import java.util.List;

public class OfficialListRoot {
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
            private String content;
            /**
             * images is a single String, not a list, so splitting it into several images is left
             * to the caller.
             */
            private String images;

            public String getContent() { return content; }
            public void setContent(String content) { this.content = content; }
            public String getImages() { return images; }
            public void setImages(String images) { this.images = images; }
        }
    }
}
