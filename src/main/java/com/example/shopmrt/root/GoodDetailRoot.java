/*
 * Models one product's detail: the root wraps a single DataBean with images, sale figures, prices
 * and a list of variants held as ProductListBean. DataBean and ProductListBean implement
 * Serializable, so a detail with its variants can go through Java serialization provided the lists
 * stored in it are serializable; the root wrapper is not. Prices here are doubles, while the cart
 * and list models keep prices as strings, so moving a value between them needs a parse or format
 * step.
 */
package com.example.shopmrt.root;

import java.io.Serializable;
import java.util.List;

public class GoodDetailRoot {
    private DataBean data;

    public DataBean getData() { return data; }
    public void setData(DataBean data) { this.data = data; }

    public static class DataBean implements Serializable {
        /**
         * banner and goodsImg are separate string lists; each getter returns the stored list
         * itself, and either is null when never set.
         */
        private List<String> banner;
        private int category;
        private String goodsId;
        private List<String> goodsImg;
        private String level;
        private String name;
        private int numSale;
        private String param;
        /**
         * postFee and price are binary doubles, so sums can drift: 0.1 + 0.2 gives
         * 0.30000000000000004, which matters when totals are shown or compared for equality.
         */
        private double postFee;
        private double price;
        private List<ProductListBean> productList;
        private String spec;
        /**
         * Kept as a String; any time comparison needs the caller to parse it, and the code here
         * fixes no format.
         */
        private String spikeEnd;

        public List<String> getBanner() { return banner; }
        public void setBanner(List<String> banner) { this.banner = banner; }
        public int getCategory() { return category; }
        public void setCategory(int category) { this.category = category; }
        public String getGoodsId() { return goodsId; }
        public void setGoodsId(String goodsId) { this.goodsId = goodsId; }
        public List<String> getGoodsImg() { return goodsImg; }
        public void setGoodsImg(List<String> goodsImg) { this.goodsImg = goodsImg; }
        public String getLevel() { return level; }
        public void setLevel(String level) { this.level = level; }
        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
        public int getNumSale() { return numSale; }
        public void setNumSale(int numSale) { this.numSale = numSale; }
        public String getParam() { return param; }
        public void setParam(String param) { this.param = param; }
        public double getPostFee() { return postFee; }
        public void setPostFee(double postFee) { this.postFee = postFee; }
        public double getPrice() { return price; }
        public void setPrice(double price) { this.price = price; }
        public List<ProductListBean> getProductList() { return productList; }
        public void setProductList(List<ProductListBean> productList) { this.productList = productList; }
        public String getSpec() { return spec; }
        public void setSpec(String spec) { this.spec = spec; }
        public String getSpikeEnd() { return spikeEnd; }
        public void setSpikeEnd(String spikeEnd) { this.spikeEnd = spikeEnd; }

        public static class DetailImgsBean {
            private String imgurl;

            public String getImgurl() { return imgurl; }
            public void setImgurl(String imgurl) { this.imgurl = imgurl; }
        }

        public static class ProductListBean implements Serializable {
            /**
             * buyMax, buyNum and buyMin are plain ints with no checks tying them to each other or
             * to stock: setBuyNum(5) is accepted with buyMax at 3, so any limit has to be enforced
             * by the caller.
             */
            private int buyMax;
            private int buyNum;
            /**
             * cartId and goodId are plain strings; the accessors follow the field spelling goodId,
             * which differs from goodsId in DataBean.
             */
            private String cartId;
            private String goodId;
            private String icon;
            private String id;
            private String name;
            private double price;
            /**
             * price_group and price_market keep their underscores in the accessor names; like
             * price they are doubles defaulting to 0.0 when unset, so a zero price cannot be told
             * apart from a missing one.
             */
            private double price_group;
            private double price_market;
            private String spec;
            private int stock;
            private int buyMin;
            /**
             * numNale is a String, while stock and the buy limits beside it are ints.
             */
            private String numNale;
            private String unit;

            public int getBuyMax() { return buyMax; }
            public void setBuyMax(int buyMax) { this.buyMax = buyMax; }
            public int getBuyNum() { return buyNum; }
            public void setBuyNum(int buyNum) { this.buyNum = buyNum; }
            public String getCartId() { return cartId; }
            public void setCartId(String cartId) { this.cartId = cartId; }
            public String getGoodId() { return goodId; }
            public void setGoodId(String goodId) { this.goodId = goodId; }
            public String getIcon() { return icon; }
            public void setIcon(String icon) { this.icon = icon; }
            public String getId() { return id; }
            public void setId(String id) { this.id = id; }
            public String getName() { return name; }
            public void setName(String name) { this.name = name; }
            public double getPrice() { return price; }
            public void setPrice(double price) { this.price = price; }
            public double getPrice_group() { return price_group; }
            public void setPrice_group(double price_group) { this.price_group = price_group; }
            public double getPrice_market() { return price_market; }
            public void setPrice_market(double price_market) { this.price_market = price_market; }
            public String getSpec() { return spec; }
            public void setSpec(String spec) { this.spec = spec; }
            public int getStock() { return stock; }
            public void setStock(int stock) { this.stock = stock; }
            public int getBuyMin() { return buyMin; }
            public void setBuyMin(int buyMin) { this.buyMin = buyMin; }
            public String getNumNale() { return numNale; }
            public void setNumNale(String numNale) { this.numNale = numNale; }
            public String getUnit() { return unit; }
            public void setUnit(String unit) { this.unit = unit; }
        }
    }
}
