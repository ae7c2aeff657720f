/*
 * Wraps one product record in a nested DataBean that has no logic, only fields with getters and
 * setters. The three prices are doubles and stock is an int, so when never set they read as 0
 * rather than null, while String fields such as numsale read as null; a caller cannot tell an
 * unset price from a real zero.
 */
package com.example.shopmrt.root;

public class ProductRoot {
    private DataBean data;

    public DataBean getData() { return data; }
    public void setData(DataBean data) { this.data = data; }

    public static class DataBean {
        private String icon;
        private String id;
        private String name;
        private String numsale;
        /**
         * price, priceGroup and priceMarket are binary doubles, so a value such as 0.1 is not
         * exact and sums or equality checks may need rounding or BigDecimal.
         */
        private double price;
        private double priceGroup;
        private double priceMarket;
        private String spec;
        private int stock;
        private String unit;

        public String getIcon() { return icon; }
        public void setIcon(String icon) { this.icon = icon; }
        public String getId() { return id; }
        public void setId(String id) { this.id = id; }
        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
        public String getNumsale() { return numsale; }
        public void setNumsale(String numsale) { this.numsale = numsale; }
        public double getPrice() { return price; }
        public void setPrice(double price) { this.price = price; }
        public double getPriceGroup() { return priceGroup; }
        public void setPriceGroup(double priceGroup) { this.priceGroup = priceGroup; }
        public double getPriceMarket() { return priceMarket; }
        public void setPriceMarket(double priceMarket) { this.priceMarket = priceMarket; }
        public String getSpec() { return spec; }
        public void setSpec(String spec) { this.spec = spec; }
        public int getStock() { return stock; }
        public void setStock(int stock) { this.stock = stock; }
        public String getUnit() { return unit; }
        public void setUnit(String unit) { this.unit = unit; }
    }
}
