/*
 * Models shipment tracking for one order. The root wraps a DataBean that pairs a MessageDOBean,
 * holding carrier data and a list of tracking steps, with an OrderShippingDOBean, holding the
 * receiver's province, city, county and address. Because the data nests from the root to DataBean
 * to these two beans, with the steps one level further down, a caller must null-check each level
 * that was never set. No class here implements Serializable.
 */
package com.example.shopmrt.root;

import java.util.List;

public class LogisticsRoot {
    private DataBean data;

    public DataBean getData() { return data; }
    public void setData(DataBean data) { this.data = data; }

    public static class DataBean {
        private MessageDOBean messageDO;
        private OrderShippingDOBean orderShippingDO;

        public MessageDOBean getMessageDO() { return messageDO; }
        public void setMessageDO(MessageDOBean messageDO) { this.messageDO = messageDO; }
        public OrderShippingDOBean getOrderShippingDO() { return orderShippingDO; }
        public void setOrderShippingDO(OrderShippingDOBean orderShippingDO) { this.orderShippingDO = orderShippingDO; }

        public static class MessageDOBean {
            /**
             * Steps keep the order in which they were set; nothing here sorts them by timeDate or
             * timeClock.
             */
            private List<ExpressDetailsListBean> expressDetailsList;
            private String expressId;
            private String name;
            /**
             * An int that defaults to 0 when unset, so a missing status reads as 0; the code here
             * gives no meaning to particular values.
             */
            private int status;

            public List<ExpressDetailsListBean> getExpressDetailsList() { return expressDetailsList; }
            public void setExpressDetailsList(List<ExpressDetailsListBean> expressDetailsList) { this.expressDetailsList = expressDetailsList; }
            public String getExpressId() { return expressId; }
            public void setExpressId(String expressId) { this.expressId = expressId; }
            public String getName() { return name; }
            public void setName(String name) { this.name = name; }
            public int getStatus() { return status; }
            public void setStatus(int status) { this.status = status; }

            public static class ExpressDetailsListBean {
                private String message;
                /**
                 * Date and clock time are split into two strings, so a caller that needs one
                 * timestamp must join them, and ordering by time needs both parts parsed.
                 */
                private String timeClock;
                private String timeDate;

                public String getMessage() { return message; }
                public void setMessage(String message) { this.message = message; }
                public String getTimeClock() { return timeClock; }
                public void setTimeClock(String timeClock) { this.timeClock = timeClock; }
                public String getTimeDate() { return timeDate; }
                public void setTimeDate(String timeDate) { this.timeDate = timeDate; }
            }
        }

        public static class OrderShippingDOBean {
            /**
             * Address parts are separate strings; building one line means joining province, city,
             * county and address in the order the caller wants, handling any part left null.
             */
            private String receiverAddress;
            private String receiverCity;
            private String receiverCounty;
            private String receiverProvince;

            public String getReceiverAddress() { return receiverAddress; }
            public void setReceiverAddress(String receiverAddress) { this.receiverAddress = receiverAddress; }
            public String getReceiverCity() { return receiverCity; }
            public void setReceiverCity(String receiverCity) { this.receiverCity = receiverCity; }
            public String getReceiverCounty() { return receiverCounty; }
            public void setReceiverCounty(String receiverCounty) { this.receiverCounty = receiverCounty; }
            public String getReceiverProvince() { return receiverProvince; }
            public void setReceiverProvince(String receiverProvince) { this.receiverProvince = receiverProvince; }
        }
    }
}
