/*
 * Mutable three-level data holder: a root with two String totals and a DataBean, the DataBean
 * holding a page of ListBean entries, and each ListBean holding its own list of OrderListBean
 * entries. Callers walk getData().getList() and then each entry's getOrderList(). Any level may be
 * null, since no constructor or setter fills in defaults. Getters hand back the stored references,
 * so changes made to a returned list are seen by the bean. Every amount is kept as a String and
 * must be parsed before any arithmetic.
 */
package com.example.shopmrt.root;

import java.util.List;

public class MiddleCollectListRoot {
    /**
     * Kept as a String, so it holds whatever text was set; a caller adding it to other amounts
     * must parse it and handle null or non-numeric text.
     */
    private String allPrice;
    /**
     * Null until setData is called, so getData() must be null-checked before reaching the list.
     */
    private DataBean data;
    private String number;

    public String getAllPrice() { return allPrice; }
    public void setAllPrice(String allPrice) { this.allPrice = allPrice; }
    public DataBean getData() { return data; }
    public void setData(DataBean data) { this.data = data; }
    public String getNumber() { return number; }
    public void setNumber(String number) { this.number = number; }

    /**
     * Page wrapper: list holds the entries of one page, total is an int that stays 0 when unset,
     * and hasNextPage stays false when unset, so an unset flag reads the same as a page with
     * nothing after it.
     */
    public static class DataBean {
        private List<ListBean> list;
        private int total;
        private boolean hasNextPage;

        public List<ListBean> getList() { return list; }
        public void setList(List<ListBean> list) { this.list = list; }
        public int getTotal() { return total; }
        public void setTotal(int total) { this.total = total; }
        /**
         * Uses the is prefix that JavaBeans gives boolean getters, so the bean property it exposes
         * is hasNextPage.
         */
        public boolean isHasNextPage() { return hasNextPage; }
        public void setHasNextPage(boolean hasNextPage) { this.hasNextPage = hasNextPage; }

        /**
         * One entry of the page; apart from orderList, all of its fields are Strings, so absent
         * values read as null rather than 0.
         */
        public static class ListBean {
            private String allJiaoPrice;
            private String allShouPrice;
            private String avator;
            private String memberUserId;
            private String name;
            private String phone;
            private String superior;
            private String time;
            private String to_user;
            private String userNumber;
            private String userPostFee;
            private String userPostInsurance;
            /**
             * Per-entry list that is not copied on set or get, so the bean shares the same list
             * object with whoever passed it in.
             */
            private List<OrderListBean> orderList;

            public String getAllJiaoPrice() { return allJiaoPrice; }
            public void setAllJiaoPrice(String allJiaoPrice) { this.allJiaoPrice = allJiaoPrice; }
            public String getAllShouPrice() { return allShouPrice; }
            public void setAllShouPrice(String allShouPrice) { this.allShouPrice = allShouPrice; }
            public String getAvator() { return avator; }
            public void setAvator(String avator) { this.avator = avator; }
            public String getMemberUserId() { return memberUserId; }
            public void setMemberUserId(String memberUserId) { this.memberUserId = memberUserId; }
            public String getName() { return name; }
            public void setName(String name) { this.name = name; }
            public String getPhone() { return phone; }
            public void setPhone(String phone) { this.phone = phone; }
            public String getSuperior() { return superior; }
            public void setSuperior(String superior) { this.superior = superior; }
            public String getTime() { return time; }
            public void setTime(String time) { this.time = time; }
            public String getTo_user() { return to_user; }
            public void setTo_user(String to_user) { this.to_user = to_user; }
            public String getUserNumber() { return userNumber; }
            public void setUserNumber(String userNumber) { this.userNumber = userNumber; }
            public String getUserPostFee() { return userPostFee; }
            public void setUserPostFee(String userPostFee) { this.userPostFee = userPostFee; }
            public String getUserPostInsurance() { return userPostInsurance; }
            public void setUserPostInsurance(String userPostInsurance) { this.userPostInsurance = userPostInsurance; }
            public List<OrderListBean> getOrderList() { return orderList; }
            public void setOrderList(List<OrderListBean> orderList) { this.orderList = orderList; }

            /**
             * One order line under a ListBean; insurance, part_back and status are ints that read
             * as 0 when unset, while every price and fee field is a String.
             */
            public static class OrderListBean {
                private String buyer_msg;
                private String goodPrice;
                private String id;
                private String imgurl;
                /**
                 * Held as an int here, whereas MineCollectOutOrderRoot.DataBean.ListBean keeps
                 * insurance as a String, so moving a value between the two needs a conversion.
                 */
                private int insurance;
                private String jiaoPrice;
                private String name;
                private String order_sn;
                private String packBackNumber;
                private int part_back;
                private String post_fee;
                private String post_insurance;
                private String shouPrice;
                private String spec;
                /**
                 * The setter checks no range, so any int is accepted and stored as given.
                 */
                private int status;
                private String tableName;
                /**
                 * total is a String here, unlike DataBean.total above, which is an int.
                 */
                private String total;

                public String getBuyer_msg() { return buyer_msg; }
                public void setBuyer_msg(String buyer_msg) { this.buyer_msg = buyer_msg; }
                public String getGoodPrice() { return goodPrice; }
                public void setGoodPrice(String goodPrice) { this.goodPrice = goodPrice; }
                public String getId() { return id; }
                public void setId(String id) { this.id = id; }
                public String getImgurl() { return imgurl; }
                public void setImgurl(String imgurl) { this.imgurl = imgurl; }
                public int getInsurance() { return insurance; }
                public void setInsurance(int insurance) { this.insurance = insurance; }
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
                public String getTableName() { return tableName; }
                public void setTableName(String tableName) { this.tableName = tableName; }
                public String getTotal() { return total; }
                public void setTotal(String total) { this.total = total; }
            }
        }
    }
}
