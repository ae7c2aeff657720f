/*
 * Holds a single notice with content, creation time and title, all as strings in one DataBean;
 * nothing here parses the time, so its format is whatever was stored.
 */
package com.example.shopmrt.root;

public class HomeNoticeDetailRoot {
    private DataBean data;

    public DataBean getData() { return data; }
    public void setData(DataBean data) { this.data = data; }

    public static class DataBean {
        private String content;
        private String createAt;
        private String title;

        public String getContent() { return content; }
        public void setContent(String content) { this.content = content; }
        public String getCreateAt() { return createAt; }
        public void setCreateAt(String createAt) { this.createAt = createAt; }
        public String getTitle() { return title; }
        public void setTitle(String title) { this.title = title; }
    }
}
