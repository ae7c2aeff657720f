/*
 * Holds a list of DataBean groups, each pairing one set of address fields (fullName, phone,
 * province, city, county, address) with its own cartList of CartListBean lines. Code reading it
 * walks getData() and then each group's getCartList(); both lists are null until set and are
 * returned without copying. Every quantity and amount in a cart line is a String, and only isSel
 * is an int.
 */
package com.example.shopmrt.root;

import java.util.List;

public class OrderCreateListRoot {
    private List<DataBean> data;

    public List<DataBean> getData() { return data; }
    public void setData(List<DataBean> data) { this.data = data; }

    /**
     * The address parts are separate Strings, so a full address line must be joined by the caller
     * in whatever order it needs.
     */
    public static class DataBean {
        private String address;
        private List<CartListBean> cartList;
        private String city;
        private String county;
        private String fullName;
        private String phone;
        private String province;

        public String getAddress() { return address; }
        public void setAddress(String address) { this.address = address; }
        public List<CartListBean> getCartList() { return cartList; }
        public void setCartList(List<CartListBean> cartList) { this.cartList = cartList; }
        public String getCity() { return city; }
        public void setCity(String city) { this.city = city; }
        public String getCounty() { return county; }
        public void setCounty(String county) { this.county = county; }
        public String getFullName() { return fullName; }
        public void setFullName(String fullName) { this.fullName = fullName; }
        public String getPhone() { return phone; }
        public void setPhone(String phone) { this.phone = phone; }
        public String getProvince() { return province; }
        public void setProvince(String province) { this.province = province; }

        public static class CartListBean {
            private String cartId;
            private String imgurl;
            /**
             * isSel is the only int in a cart line and reads as 0 when unset; its setter does not
             * limit it to any set of values.
             */
            private int isSel;
            /**
             * message and msg are two distinct String fields with separate accessors; setting one
             * leaves the other unchanged.
             */
            private String message;
            private String msg;
            private String name;
            /**
             * num is a String, so a line total from num and price needs both parsed; for example,
             * num "2" and price "9.50" give 19.00 only after conversion.
             */
            private String num;
            private String post_fee;
            private String post_insurance;
            private String price;
            private String spec;

            public String getCartId() { return cartId; }
            public void setCartId(String cartId) { this.cartId = cartId; }
            public String getImgurl() { return imgurl; }
            public void setImgurl(String imgurl) { this.imgurl = imgurl; }
            public int getIsSel() { return isSel; }
            public void setIsSel(int isSel) { this.isSel = isSel; }
            public String getMessage() { return message; }
            public void setMessage(String message) { this.message = message; }
            public String getMsg() { return msg; }
            public void setMsg(String msg) { this.msg = msg; }
            public String getName() { return name; }
            public void setName(String name) { this.name = name; }
            public String getNum() { return num; }
            public void setNum(String num) { this.num = num; }
            public String getPost_fee() { return post_fee; }
            public void setPost_fee(String post_fee) { this.post_fee = post_fee; }
            public String getPost_insurance() { return post_insurance; }
            public void setPost_insurance(String post_insurance) { this.post_insurance = post_insurance; }
            public String getPrice() { return price; }
            public void setPrice(String price) { this.price = price; }
            public String getSpec() { return spec; }
            public void setSpec(String spec) { this.spec = spec; }
        }
    }
}
