// Stand-in for CityPicker 2.x (com.lljjcoder.city_20170724): a province of the picked address.
package com.lljjcoder.city_20170724.bean;

public class ProvinceBean {
    private final String name;

    public ProvinceBean(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
