/*
 * Mutable holder for one page of order lines: the root wraps a DataBean whose list holds ListBean
 * entries, next to a boolean hasNextPage that is false unless set. The entry fields largely match
 * MiddleCollectListRoot's OrderListBean but sit one level higher, with no per-user grouping around
 * them. Getters return stored references and setters store arguments as given, with no copying or
 * checks.
 */
package com.example.shopmrt.root;

import java.util.List;

public class MineCollectOutOrderRoot {
    private DataBean data;

    public DataBean getData() { return data; }
    public void setData(DataBean data) { this.data = data; }

    /**
     * Unlike MiddleCollectListRoot.DataBean, there is no total count here, only the list and the
     * hasNextPage flag.
     */
    public static class DataBean {
        private List<ListBean> list;
        private boolean hasNextPage;

        public List<ListBean> getList() { return list; }
        public void setList(List<ListBean> list) { this.list = list; }
        public boolean isHasNextPage() { return hasNextPage; }
        public void setHasNextPage(boolean hasNextPage) { this.hasNextPage = hasNextPage; }

        /**
         * Each entry carries an id and a tableName String alongside its price and fee Strings.
         */
        public static class ListBean {
            private String id;
            private String tableName;
            private String buyer_msg;
            private String goodPrice;
            private String imgurl;
            /**
             * insurance is a String in this class but an int in MiddleCollectListRoot's
             * OrderListBean and in OrderListRoot's ListBean, so converting between them needs
             * parsing; a null or non-numeric value makes Integer.parseInt throw
             * NumberFormatException.
             */
            private String insurance;
            private String jiaoPrice;
            private String name;
            private String order_sn;
            private String packBackNumber;
            /**
             * part_back and status are the only int fields in the entry and read as 0 when unset;
             * their setters accept any int without a range check.
             */
            private int part_back;
            private String post_fee;
            private String post_insurance;
            /**
             * Amounts such as goodPrice, jiaoPrice, shouPrice, post_fee and total are Strings, so
             * summing them requires parsing and a decision on how to treat null.
             */
            private String shouPrice;
            private String spec;
            private int status;
            private String total;

            public String getId() { return id; }
            public void setId(String id) { this.id = id; }
            public String getTableName() { return tableName; }
            public void setTableName(String tableName) { this.tableName = tableName; }
            public String getBuyer_msg() { return buyer_msg; }
            public void setBuyer_msg(String buyer_msg) { this.buyer_msg = buyer_msg; }
            public String getGoodPrice() { return goodPrice; }
            public void setGoodPrice(String goodPrice) { this.goodPrice = goodPrice; }
            public String getImgurl() { return imgurl; }
            public void setImgurl(String imgurl) { this.imgurl = imgurl; }
            public String getInsurance() { return insurance; }
            public void setInsurance(String insurance) { this.insurance = insurance; }
            public String getJiaoPrice() { return jiaoPrice; }
            public void setJiaoPrice(String jiaoPrice) { this.jiaoPrice = jiaoPrice; }
            public String getName() { return name; }
            public void setName(String name) { this.name = name; }
            public String getOrder_sn() { return order_sn; }
            public void setOrder_sn(String order_sn) { this.order_sn = order_sn; }
            public String getPackBackNumber() { return packBackNumber; }
            public void setPackBackNumber(String packBackNumber) { this.packBackNumber = packBackNumber; }
            public int getPart_back() { return part_back; }
            public void setPart_back(int part_back) { this.part_back = part_back; }
            public String getPost_fee() { return post_fee; }
            public void setPost_fee(String post_fee) { this.post_fee = post_fee; }
            public String getPost_insurance() { return post_insurance; }
            public void setPost_insurance(String post_insurance) { this.post_insurance = post_insurance; }
            public String getShouPrice() { return shouPrice; }
            public void setShouPrice(String shouPrice) { this.shouPrice = shouPrice; }
            public String getSpec() { return spec; }
            public void setSpec(String spec) { this.spec = spec; }
            public int getStatus() { return status; }
            public void setStatus(int status) { this.status = status; }
            public String getTotal() { return total; }
            public void setTotal(String total) { this.total = total; }
        }
    }
}
