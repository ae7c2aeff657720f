// Stand-in for CityPicker 2.x (com.lljjcoder.city_20170724): a city of the picked address.
package com.lljjcoder.city_20170724.bean;

public class CityBean {
    private String name;

    public CityBean(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
