/*
 * Account detail response model. data carries a total amount as a string plus a pageInfo block
 * holding one page of entries and a hasNextPage flag, so the total sits beside the list rather
 * than inside it. Each entry describes an order with an image, a name, an order number, an id and
 * two price strings. Amounts are kept as strings, so any arithmetic on them needs parsing first.
 */
package com.example.shopmrt.root;

import java.util.List;

public class AccountDetailListRoot {
    private DataBean data;

    public DataBean getData() { return data; }
    public void setData(DataBean data) { this.data = data; }

    public static class DataBean {
        /**
         * A string rather than a number, so it can be shown as received.
         */
        private String allMoney;
        private PageInfoBean pageInfo;

        public String getAllMoney() { return allMoney; }
        public void setAllMoney(String allMoney) { this.allMoney = allMoney; }
        public PageInfoBean getPageInfo() { return pageInfo; }
        public void setPageInfo(PageInfoBean pageInfo) { this.pageInfo = pageInfo; }

        public static class PageInfoBean {
            private List<ListBean> list;
            private boolean hasNextPage;

            public List<ListBean> getList() { return list; }
            public void setList(List<ListBean> list) { this.list = list; }
            /**
             * Here the paging flag sits inside pageInfo, one level deeper than in the other list
             * models, so paging code must read it from there.
             */
            public boolean isHasNextPage() { return hasNextPage; }
            public void setHasNextPage(boolean hasNextPage) { this.hasNextPage = hasNextPage; }

            public static class ListBean {
                private String all_price_f;
                private String com_price;
                private String imgurl;
                private String name;
                private String orderComId;
                private String order_sn;

                public String getAll_price_f() { return all_price_f; }
                public void setAll_price_f(String all_price_f) { this.all_price_f = all_price_f; }
                public String getCom_price() { return com_price; }
                public void setCom_price(String com_price) { this.com_price = com_price; }
                public String getImgurl() { return imgurl; }
                public void setImgurl(String imgurl) { this.imgurl = imgurl; }
                public String getName() { return name; }
                public void setName(String name) { this.name = name; }
                public String getOrderComId() { return orderComId; }
                public void setOrderComId(String orderComId) { this.orderComId = orderComId; }
                public String getOrder_sn() { return order_sn; }
                public void setOrder_sn(String order_sn) { this.order_sn = order_sn; }
            }
        }
    }
}
