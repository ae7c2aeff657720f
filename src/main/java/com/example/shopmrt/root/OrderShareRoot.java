/*
 * Holds one DataBean describing a single order in detail: times, price and fee Strings, receiver
 * fields, two int fields and a nested messageList. Unlike the list roots in this package, data is
 * one object rather than a page, and there is no hasNextPage flag. Getters return stored
 * references and setters store arguments as given, so the messageList obtained from the bean is
 * the same list it holds.
 */
package com.example.shopmrt.root;

import java.util.List;

public class OrderShareRoot {
    private DataBean data;

    public DataBean getData() { return data; }
    public void setData(DataBean data) { this.data = data; }

    public static class DataBean {
        private String allMoney;
        private String buyer_msg;
        /**
         * consign_at, create_at and end_at are Strings, so comparing or ordering them depends on
         * the text format of the values supplied.
         */
        private String consign_at;
        private String create_at;
        private String end_at;
        private String id;
        private String imgurl;
        /**
         * insurance and status are ints that read as 0 when unset, and no range is checked on
         * them.
         */
        private int insurance;
        /**
         * messageList is null until set, so a caller iterating over it must check for null first.
         */
        private List<MessageListBean> messageList;
        private String name;
        private String order_sn;
        private String post_fee;
        private String post_insurance;
        /**
         * price_group is a String like allMoney and the fee fields, so any total built from them
         * must parse each value first.
         */
        private String price_group;
        /**
         * The receiver fields are separate Strings, so a printable address must be joined from
         * province, city and county by the caller.
         */
        private String receiver_city;
        private String receiver_county;
        private String receiver_name;
        private String receiver_phone;
        private String receiver_province;
        private String shipping_code;
        private String spec;
        private int status;
        private String total;

        public String getAllMoney() { return allMoney; }
        public void setAllMoney(String allMoney) { this.allMoney = allMoney; }
        public String getBuyer_msg() { return buyer_msg; }
        public void setBuyer_msg(String buyer_msg) { this.buyer_msg = buyer_msg; }
        public String getConsign_at() { return consign_at; }
        public void setConsign_at(String consign_at) { this.consign_at = consign_at; }
        public String getCreate_at() { return create_at; }
        public void setCreate_at(String create_at) { this.create_at = create_at; }
        public String getEnd_at() { return end_at; }
        public void setEnd_at(String end_at) { this.end_at = end_at; }
        public String getId() { return id; }
        public void setId(String id) { this.id = id; }
        public String getImgurl() { return imgurl; }
        public void setImgurl(String imgurl) { this.imgurl = imgurl; }
        public int getInsurance() { return insurance; }
        public void setInsurance(int insurance) { this.insurance = insurance; }
        public List<MessageListBean> getMessageList() { return messageList; }
        public void setMessageList(List<MessageListBean> messageList) { this.messageList = messageList; }
        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
        public String getOrder_sn() { return order_sn; }
        public void setOrder_sn(String order_sn) { this.order_sn = order_sn; }
        public String getPost_fee() { return post_fee; }
        public void setPost_fee(String post_fee) { this.post_fee = post_fee; }
        public String getPost_insurance() { return post_insurance; }
        public void setPost_insurance(String post_insurance) { this.post_insurance = post_insurance; }
        public String getPrice_group() { return price_group; }
        public void setPrice_group(String price_group) { this.price_group = price_group; }
        public String getReceiver_city() { return receiver_city; }
        public void setReceiver_city(String receiver_city) { this.receiver_city = receiver_city; }
        public String getReceiver_county() { return receiver_county; }
        public void setReceiver_county(String receiver_county) { this.receiver_county = receiver_county; }
        public String getReceiver_name() { return receiver_name; }
        public void setReceiver_name(String receiver_name) { this.receiver_name = receiver_name; }
        public String getReceiver_phone() { return receiver_phone; }
        public void setReceiver_phone(String receiver_phone) { this.receiver_phone = receiver_phone; }
        public String getReceiver_province() { return receiver_province; }
        public void setReceiver_province(String receiver_province) { this.receiver_province = receiver_province; }
        public String getShipping_code() { return shipping_code; }
        public void setShipping_code(String shipping_code) { this.shipping_code = shipping_code; }
        public String getSpec() { return spec; }
        public void setSpec(String spec) { this.spec = spec; }
        public int getStatus() { return status; }
        public void setStatus(int status) { this.status = status; }
        public String getTotal() { return total; }
        public void setTotal(String total) { this.total = total; }

        /**
         * Each message entry holds only an expressId String in camel case, whereas
         * OrderLogisticListRoot.DataBean names its similar field express_id, so values copied
         * between them go through differently named accessors.
         */
        public static class MessageListBean {
            private String expressId;

            public String getExpressId() { return expressId; }
            public void setExpressId(String expressId) { this.expressId = expressId; }
        }
    }
}
