/*
 * Same page shape as the plain goods list, a DataBean with a list and hasNextPage, but each entry
 * names its id goodsId and its sale count numSale, so code reading both kinds needs different
 * getters for those two fields.
 */
package com.example.shopmrt.root;

import java.util.List;

public class GoodsListSearchRoot {
    private DataBean data;

    public DataBean getData() { return data; }
    public void setData(DataBean data) { this.data = data; }

    public static class DataBean {
        private List<ListBean> list;
        /**
         * Defaults to false when unset, which a paging caller reads as the last page.
         */
        private boolean hasNextPage;

        public List<ListBean> getList() { return list; }
        public void setList(List<ListBean> list) { this.list = list; }
        public boolean isHasNextPage() { return hasNextPage; }
        public void setHasNextPage(boolean hasNextPage) { this.hasNextPage = hasNextPage; }

        public static class ListBean {
            private String goodsId;
            private String imgurl;
            private String name;
            /**
             * Kept as a String, like price; converting it with Double.parseDouble throws
             * NumberFormatException on text that is not a number.
             */
            private String numSale;
            private String price;

            public String getGoodsId() { return goodsId; }
            public void setGoodsId(String goodsId) { this.goodsId = goodsId; }
            public String getImgurl() { return imgurl; }
            public void setImgurl(String imgurl) { this.imgurl = imgurl; }
            public String getName() { return name; }
            public void setName(String name) { this.name = name; }
            public String getNumSale() { return numSale; }
            public void setNumSale(String numSale) { this.numSale = numSale; }
            public String getPrice() { return price; }
            public void setPrice(String price) { this.price = price; }
        }
    }
}
