/*
 * Holds a response with an integer code and a list of banner entries, each carrying goods id,
 * image URL and link URL strings; every member is a plain get/set pair with no checks.
 */
package com.example.shopmrt.root;

import java.util.List;

public class BannerRoot {
    /**
     * Stays 0 when never set, so a missing code cannot be told apart from an explicit zero.
     */
    private int code;
    private List<DataBean> data;

    public int getCode() { return code; }
    public void setCode(int code) { this.code = code; }
    public List<DataBean> getData() { return data; }
    public void setData(List<DataBean> data) { this.data = data; }

    public static class DataBean {
        private String goodsId;
        private String imgUrl;
        private String linkUrl;

        public String getGoodsId() { return goodsId; }
        public void setGoodsId(String goodsId) { this.goodsId = goodsId; }
        public String getImgUrl() { return imgUrl; }
        public void setImgUrl(String imgUrl) { this.imgUrl = imgUrl; }
        public String getLinkUrl() { return linkUrl; }
        public void setLinkUrl(String linkUrl) { this.linkUrl = linkUrl; }
    }
}
