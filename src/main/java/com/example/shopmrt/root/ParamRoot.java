/*
 * Pairs a name with a list of name and value String pairs, with no checks; an unset list is null
 * rather than empty, and getValue returns the stored list itself, so edits through it change this
 * object.
 */
package com.example.shopmrt.root;

import java.util.List;

public class ParamRoot {
    private String name;
    private List<ValueBean> value;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public List<ValueBean> getValue() { return value; }
    public void setValue(List<ValueBean> value) { this.value = value; }

    public static class ValueBean {
        private String name;
        private String value;

        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
        public String getValue() { return value; }
        public void setValue(String value) { this.value = value; }
    }
}
