/*
 * Pairs a spec_name with a list of SpecValuesBean, each holding one spec_value_name string;
 * getSpec_values returns the stored list itself, so edits through it change this object, and an
 * unset list is null rather than empty.
 */
package com.example.shopmrt.root;

import java.util.List;

public class SpecRoot {
    private String spec_name;
    private List<SpecValuesBean> spec_values;

    public String getSpec_name() { return spec_name; }
    public void setSpec_name(String spec_name) { this.spec_name = spec_name; }
    public List<SpecValuesBean> getSpec_values() { return spec_values; }
    public void setSpec_values(List<SpecValuesBean> spec_values) { this.spec_values = spec_values; }

    public static class SpecValuesBean {
        private String spec_value_name;

        public String getSpec_value_name() { return spec_value_name; }
        public void setSpec_value_name(String spec_value_name) { this.spec_value_name = spec_value_name; }
    }
}
