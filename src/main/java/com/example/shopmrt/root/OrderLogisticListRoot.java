/*
 * Holds a list of DataBean entries, each with three Strings: express_id, messageId and name.
 */
package com.example.shopmrt.root;

import java.util.List;

public class OrderLogisticListRoot {
    private List<DataBean> data;

    public List<DataBean> getData() { return data; }
    public void setData(List<DataBean> data) { this.data = data; }

    public static class DataBean {
        /**
         * express_id uses an underscore while messageId does not, so the accessor names differ in
         * style: getExpress_id and getMessageId.
         */
        private String express_id;
        private String messageId;
        private String name;

        public String getExpress_id() { return express_id; }
        public void setExpress_id(String express_id) { this.express_id = express_id; }
        public String getMessageId() { return messageId; }
        public void setMessageId(String messageId) { this.messageId = messageId; }
        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
    }
}
