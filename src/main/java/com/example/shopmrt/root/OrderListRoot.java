/*
 * Holds a paged set of orders grouped by month: DataBean carries dataList and a hasNextPage flag,
 * each DataListBean pairs a month String with its list, and each ListBean is one order. Readers
 * walk getData().getDataList() and then each group's getList(). Any of these may be null, because
 * no level is filled by default. Getters return stored references, so lists obtained from them
 * share state with the bean.
 */
package com.example.shopmrt.root;

import java.util.List;

public class OrderListRoot {
    private DataBean data;

    public DataBean getData() { return data; }
    public void setData(DataBean data) { this.data = data; }

    public static class DataBean {
        /**
         * Named dataList here, while the other page wrappers in this package call their list field
         * list, so code shared across them cannot use one accessor name.
         */
        private List<DataListBean> dataList;
        private boolean hasNextPage;

        public List<DataListBean> getDataList() { return dataList; }
        public void setDataList(List<DataListBean> dataList) { this.dataList = dataList; }
        public boolean isHasNextPage() { return hasNextPage; }
        public void setHasNextPage(boolean hasNextPage) { this.hasNextPage = hasNextPage; }

        public static class DataListBean {
            private List<ListBean> list;
            /**
             * month is a String label stored beside the group's list; nothing in the class ties
             * its value to the create_at of the orders in that list.
             */
            private String month;

            public List<ListBean> getList() { return list; }
            public void setList(List<ListBean> list) { this.list = list; }
            public String getMonth() { return month; }
            public void setMonth(String month) { this.month = month; }

            public static class ListBean {
                /**
                 * all_price_f and price_f are Strings like the other amounts, so arithmetic on
                 * them requires parsing and a rule for null.
                 */
                private String all_price_f;
                private String create_at;
                private String id;
                private String imgurl;
                /**
                 * insurance and status are ints here and read as 0 when unset, whereas
                 * MineCollectOutOrderRoot keeps insurance as a String.
                 */
                private int insurance;
                private String kefu;
                private String name;
                private String order_sn;
                private String post_fee;
                private String post_insurance;
                private String price_f;
                private String spec;
                private int status;
                private String tableName;
                private String total;

                public String getAll_price_f() { return all_price_f; }
                public void setAll_price_f(String all_price_f) { this.all_price_f = all_price_f; }
                public String getCreate_at() { return create_at; }
                public void setCreate_at(String create_at) { this.create_at = create_at; }
                public String getId() { return id; }
                public void setId(String id) { this.id = id; }
                public String getImgurl() { return imgurl; }
                public void setImgurl(String imgurl) { this.imgurl = imgurl; }
                public int getInsurance() { return insurance; }
                public void setInsurance(int insurance) { this.insurance = insurance; }
                public String getKefu() { return kefu; }
                public void setKefu(String kefu) { this.kefu = kefu; }
                public String getName() { return name; }
                public void setName(String name) { this.name = name; }
                public String getOrder_sn() { return order_sn; }
                public void setOrder_sn(String order_sn) { this.order_sn = order_sn; }
                public String getPost_fee() { return post_fee; }
                public void setPost_fee(String post_fee) { this.post_fee = post_fee; }
                public String getPost_insurance() { return post_insurance; }
                public void setPost_insurance(String post_insurance) { this.post_insurance = post_insurance; }
                public String getPrice_f() { return price_f; }
                public void setPrice_f(String price_f) { this.price_f = price_f; }
                public String getSpec() { return spec; }
                public void setSpec(String spec) { this.spec = spec; }
                public int getStatus() { return status; }
                public void setStatus(int status) { this.status = status; }
                public String getTableName() { return tableName; }
                public void setTableName(String tableName) { this.tableName = tableName; }
                public String getTotal() { return total; }
                public void setTotal(String total) { this.total = total; }
            }
        }
    }
}
