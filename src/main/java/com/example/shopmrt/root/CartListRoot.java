/*
 * Models cart data grouped by delivery address. The root holds a list of address entries, and each
 * entry carries its address fields plus a list of cart lines for that address. Both nested levels
 * implement Serializable, so an address entry with its cart lines can go through Java
 * serialization as long as the list objects stored in it are serializable too. The root itself is
 * not Serializable. Every accessor reads or writes its field directly, with no copying or
 * validation.
 */
package com.example.shopmrt.root;

import java.io.Serializable;
import java.util.List;

public class CartListRoot {
    private List<DataBean> data;

    public List<DataBean> getData() { return data; }
    public void setData(List<DataBean> data) { this.data = data; }

    /**
     * Getters hand out the stored list itself, so a change a caller makes to the list from
     * getCartList() is visible in this entry.
     */
    public static class DataBean implements Serializable {
        private String address;
        private String addressId;
        private List<CartListBean> cartList;
        private String city;
        private String county;
        /**
         * Plain int that defaults to 0 when unset; the code here gives no meaning to particular
         * values.
         */
        private int defaultValue;
        private String fullName;
        private String opAt;
        private String phone;
        private String postCode;
        private String province;
        private String town;
        private String userId;
        /**
         * Boolean named xz, false unless set. A field of the same name also exists on each cart
         * line, and the two are independent fields with no code linking them.
         */
        private boolean xz;

        public String getAddress() { return address; }
        public void setAddress(String address) { this.address = address; }
        public String getAddressId() { return addressId; }
        public void setAddressId(String addressId) { this.addressId = addressId; }
        public List<CartListBean> getCartList() { return cartList; }
        public void setCartList(List<CartListBean> cartList) { this.cartList = cartList; }
        public String getCity() { return city; }
        public void setCity(String city) { this.city = city; }
        public String getCounty() { return county; }
        public void setCounty(String county) { this.county = county; }
        public int getDefaultValue() { return defaultValue; }
        public void setDefaultValue(int defaultValue) { this.defaultValue = defaultValue; }
        public String getFullName() { return fullName; }
        public void setFullName(String fullName) { this.fullName = fullName; }
        public String getOpAt() { return opAt; }
        public void setOpAt(String opAt) { this.opAt = opAt; }
        public String getPhone() { return phone; }
        public void setPhone(String phone) { this.phone = phone; }
        public String getPostCode() { return postCode; }
        public void setPostCode(String postCode) { this.postCode = postCode; }
        public String getProvince() { return province; }
        public void setProvince(String province) { this.province = province; }
        public String getTown() { return town; }
        public void setTown(String town) { this.town = town; }
        public String getUserId() { return userId; }
        public void setUserId(String userId) { this.userId = userId; }
        public boolean isXz() { return xz; }
        public void setXz(boolean xz) { this.xz = xz; }

        public static class CartListBean implements Serializable {
            private String cartId;
            private String goodsId;
            private String imgUrl;
            private String name;
            /**
             * Quantity is kept as a String, like price and post_fee below, so a caller must parse
             * it before any arithmetic: a quantity of "2" and a price of "9.50" give 19.0 only
             * after both are parsed.
             */
            private String num;
            private String opAt;
            /**
             * The underscore carries into the accessor names getPost_fee and setPost_fee, unlike
             * the camelCase fields around it.
             */
            private String post_fee;
            private String price;
            private String spec;
            private boolean xz;

            public String getCartId() { return cartId; }
            public void setCartId(String cartId) { this.cartId = cartId; }
            public String getGoodsId() { return goodsId; }
            public void setGoodsId(String goodsId) { this.goodsId = goodsId; }
            public String getImgUrl() { return imgUrl; }
            public void setImgUrl(String imgUrl) { this.imgUrl = imgUrl; }
            public String getName() { return name; }
            public void setName(String name) { this.name = name; }
            public String getNum() { return num; }
            public void setNum(String num) { this.num = num; }
            public String getOpAt() { return opAt; }
            public void setOpAt(String opAt) { this.opAt = opAt; }
            public String getPost_fee() { return post_fee; }
            public void setPost_fee(String post_fee) { this.post_fee = post_fee; }
            public String getPrice() { return price; }
            public void setPrice(String price) { this.price = price; }
            public String getSpec() { return spec; }
            public void setSpec(String spec) { this.spec = spec; }
            public boolean isXz() { return xz; }
            public void setXz(boolean xz) { this.xz = xz; }
        }
    }
}
