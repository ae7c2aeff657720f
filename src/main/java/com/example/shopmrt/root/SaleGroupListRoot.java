/*
 * Holds one page of entries in a nested DataBean with a hasNextPage flag that reads false when
 * unset. ListBean mixes types: numSale and stock are ints that default to 0, while price,
 * price_market and spike_end are Strings that stay null when unset and must be parsed before use.
 */
package com.example.shopmrt.root;

import java.util.List;

public class SaleGroupListRoot {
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
             * numSale is an int here, unlike the String numsale in ProductRoot.
             */
            private int numSale;
            private String price;
            /**
             * The underscore names carry into the accessors, so the property names are
             * price_market and spike_end, unlike the camel-case numSale beside them.
             */
            private String price_market;
            private String spike_end;
            private int stock;

            public String getId() { return id; }
            public void setId(String id) { this.id = id; }
            public String getImgurl() { return imgurl; }
            public void setImgurl(String imgurl) { this.imgurl = imgurl; }
            public String getName() { return name; }
            public void setName(String name) { this.name = name; }
            public int getNumSale() { return numSale; }
            public void setNumSale(int numSale) { this.numSale = numSale; }
            public String getPrice() { return price; }
            public void setPrice(String price) { this.price = price; }
            public String getPrice_market() { return price_market; }
            public void setPrice_market(String price_market) { this.price_market = price_market; }
            public String getSpike_end() { return spike_end; }
            public void setSpike_end(String spike_end) { this.spike_end = spike_end; }
            public int getStock() { return stock; }
            public void setStock(int stock) { this.stock = stock; }
        }
    }
}
