/*
 * Model of one page of text articles from a server response. data wraps the page's entries and a
 * hasNextPage flag that tells the caller whether to request another page. Each entry carries a
 * title, intro, body content, image address and creation time, all as strings.
 */
package com.example.shopmrt.root;

import java.util.List;

public class AboutTxtListRoot {
    private DataBean data;

    public DataBean getData() { return data; }
    public void setData(DataBean data) { this.data = data; }

    public static class DataBean {
        private List<ListBean> list;
        /**
         * Defaults to false when never set, which reads as no further page.
         */
        private boolean hasNextPage;

        public List<ListBean> getList() { return list; }
        public void setList(List<ListBean> list) { this.list = list; }
        public boolean isHasNextPage() { return hasNextPage; }
        public void setHasNextPage(boolean hasNextPage) { this.hasNextPage = hasNextPage; }

        public static class ListBean {
            private String content;
            private String createAt;
            private String img;
            private String intro;
            private String title;

            public String getContent() { return content; }
            public void setContent(String content) { this.content = content; }
            public String getCreateAt() { return createAt; }
            public void setCreateAt(String createAt) { this.createAt = createAt; }
            public String getImg() { return img; }
            public void setImg(String img) { this.img = img; }
            public String getIntro() { return intro; }
            public void setIntro(String intro) { this.intro = intro; }
            public String getTitle() { return title; }
            public void setTitle(String title) { this.title = title; }
        }
    }
}
