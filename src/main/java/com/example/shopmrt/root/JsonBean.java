/*
 * Models a three-level place tree: each JsonBean has a name and a list of CityBean, and each
 * CityBean has a name and a list of area name strings.
 */
package com.example.shopmrt.root;

import java.util.List;

public class JsonBean {
    private List<CityBean> city;
    private String name;

    public List<CityBean> getCity() { return city; }
    public void setCity(List<CityBean> city) { this.city = city; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }

    public static class CityBean {
        /**
         * Area entries are plain strings, so the tree ends at this level.
         */
        private List<String> area;
        private String name;

        public List<String> getArea() { return area; }
        public void setArea(List<String> area) { this.area = area; }
        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
    }
}
