/*
 * Wraps one page of income entries in which each entry nests its own list of order lines. Data
 * runs from the root to a DataBean (list plus hasNextPage), then to ListBean (amount, name, level,
 * avator), then to UserComListBean (price, image, name, order id, phone, spec, total, update
 * time). None of these classes implements Serializable, unlike the account and record list models,
 * so none can go through Java serialization as declared.
 */
package com.example.shopmrt.root;

import java.util.List;

public class IncomeApplyListRoot {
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
            /**
             * allPrice is stored exactly as set; nothing here derives it from the nested lines.
             */
            private String allPrice;
            private String avator;
            private int level;
            private String name;
            /**
             * Null when never set, so a caller looping over it must check first; an empty list
             * simply yields no lines.
             */
            private List<UserComListBean> userComList;

            public String getAllPrice() { return allPrice; }
            public void setAllPrice(String allPrice) { this.allPrice = allPrice; }
            public String getAvator() { return avator; }
            public void setAvator(String avator) { this.avator = avator; }
            public int getLevel() { return level; }
            public void setLevel(int level) { this.level = level; }
            public String getName() { return name; }
            public void setName(String name) { this.name = name; }
            public List<UserComListBean> getUserComList() { return userComList; }
            public void setUserComList(List<UserComListBean> userComList) { this.userComList = userComList; }

            public static class UserComListBean {
                /**
                 * com_price and total are both strings; to compare "12.5" with "100" numerically,
                 * parse them first, since text order puts "100" before "12.5".
                 */
                private String com_price;
                private String imgurl;
                private String name;
                private String orderComId;
                private String phone;
                private String spec;
                private String total;
                /**
                 * update_at keeps its underscore in getUpdate_at and setUpdate_at, and this code
                 * fixes no time format for it.
                 */
                private String update_at;

                public String getCom_price() { return com_price; }
                public void setCom_price(String com_price) { this.com_price = com_price; }
                public String getImgurl() { return imgurl; }
                public void setImgurl(String imgurl) { this.imgurl = imgurl; }
                public String getName() { return name; }
                public void setName(String name) { this.name = name; }
                public String getOrderComId() { return orderComId; }
                public void setOrderComId(String orderComId) { this.orderComId = orderComId; }
                public String getPhone() { return phone; }
                public void setPhone(String phone) { this.phone = phone; }
                public String getSpec() { return spec; }
                public void setSpec(String spec) { this.spec = spec; }
                public String getTotal() { return total; }
                public void setTotal(String total) { this.total = total; }
                public String getUpdate_at() { return update_at; }
                public void setUpdate_at(String update_at) { this.update_at = update_at; }
            }
        }
    }
}
