/*
 * Holds a list of DataBean entries, each with an img and a title String and an int num that reads
 * as 0 when unset; the list itself is null until setData is called.
 */
package com.example.shopmrt.root;

import java.util.List;

public class MineServiceRoot {
    private List<DataBean> data;

    public List<DataBean> getData() { return data; }
    public void setData(List<DataBean> data) { this.data = data; }

    public static class DataBean {
        private String img;
        private int num;
        private String title;

        public String getImg() { return img; }
        public void setImg(String img) { this.img = img; }
        public int getNum() { return num; }
        public void setNum(int num) { this.num = num; }
        public String getTitle() { return title; }
        public void setTitle(String title) { this.title = title; }
    }
}
