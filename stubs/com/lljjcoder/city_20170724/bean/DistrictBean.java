// Stand-in for CityPicker 2.x (com.lljjcoder.city_20170724): a district of the picked address.
package com.lljjcoder.city_20170724.bean;

public class DistrictBean {
    private final String name;

    public DistrictBean(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
