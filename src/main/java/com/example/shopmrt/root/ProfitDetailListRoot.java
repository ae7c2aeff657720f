/*
 * Holds one page of entries plus a top-level price string. DataBean carries the entries and a
 * hasNextPage flag; as a primitive it reads false when never set, which looks the same as a last
 * page. Every ListBean field, amounts included, is a String, so totals must be parsed before any
 * arithmetic.
 */
package com.example.shopmrt.root;

import java.util.List;

public class ProfitDetailListRoot {
    private DataBean data;
    /**
     * This price sits beside data, not inside an entry, and is separate from each ListBean's own
     * price.
     */
    private String price;

    public DataBean getData() { return data; }
    public void setData(DataBean data) { this.data = data; }
    public String getPrice() { return price; }
    public void setPrice(String price) { this.price = price; }

    public static class DataBean {
        private List<ListBean> list;
        private boolean hasNextPage;

        public List<ListBean> getList() { return list; }
        public void setList(List<ListBean> list) { this.list = list; }
        /**
         * The is-prefixed accessor gives a bean-based mapper the property name hasNextPage.
         */
        public boolean isHasNextPage() { return hasNextPage; }
        public void setHasNextPage(boolean hasNextPage) { this.hasNextPage = hasNextPage; }

        public static class ListBean {
            private String createAt;
            private String imgurl;
            private String name;
            private String price;
            private String spec;
            private String total;

            public String getCreateAt() { return createAt; }
            public void setCreateAt(String createAt) { this.createAt = createAt; }
            public String getImgurl() { return imgurl; }
            public void setImgurl(String imgurl) { this.imgurl = imgurl; }
            public String getName() { return name; }
            public void setName(String name) { this.name = name; }
            public String getPrice() { return price; }
            public void setPrice(String price) { this.price = price; }
            public String getSpec() { return spec; }
            public void setSpec(String spec) { this.spec = spec; }
            public String getTotal() { return total; }
            public void setTotal(String total) { this.total = total; }
        }
    }
}
