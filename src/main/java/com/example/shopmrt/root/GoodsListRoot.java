/*
 * Wraps one page of goods for a listing: the root holds a DataBean with the entry list and a
 * hasNextPage flag, and each entry stores id, image URL, name, sale count and price, all as
 * strings. The search variant uses the same shape but names these fields goodsId and numSale, so
 * code handling both must use different getters.
 */
package com.example.shopmrt.root;

import java.util.List;

public class GoodsListRoot {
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
            private String imgurl;
            private String name;
            /**
             * Sale count and price are strings, so sorting them as text puts "10" before "9";
             * parse them first to get numeric order.
             */
            private String num_sale;
            private String price;

            public String getId() { return id; }
            public void setId(String id) { this.id = id; }
            public String getImgurl() { return imgurl; }
            public void setImgurl(String imgurl) { this.imgurl = imgurl; }
            public String getName() { return name; }
            public void setName(String name) { this.name = name; }
            public String getNum_sale() { return num_sale; }
            public void setNum_sale(String num_sale) { this.num_sale = num_sale; }
            public String getPrice() { return price; }
            public void setPrice(String price) { this.price = price; }
        }
    }
}
