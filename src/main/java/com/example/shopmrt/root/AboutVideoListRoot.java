/*
 * Model of one page of video entries from a server response; it is the data behind
 * MyAboutVideoAdapter. hasNextPage tells the caller whether more pages exist. Each entry holds an
 * id, a title, a video address for the player, a thumbnail image address and a creation time, all
 * as strings.
 */
package com.example.shopmrt.root;

import java.util.List;

public class AboutVideoListRoot {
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
            private String id;
            private String title;
            /**
             * Passed unchanged to the player's setUp as its source by the about-video adapter,
             * while title doubles as the player's caption.
             */
            private String video;
            private String img;
            private String createAt;

            public String getId() { return id; }
            public void setId(String id) { this.id = id; }
            public String getTitle() { return title; }
            public void setTitle(String title) { this.title = title; }
            public String getVideo() { return video; }
            public void setVideo(String video) { this.video = video; }
            public String getImg() { return img; }
            public void setImg(String img) { this.img = img; }
            public String getCreateAt() { return createAt; }
            public void setCreateAt(String createAt) { this.createAt = createAt; }
        }
    }
}
