/*
 * Holds a msg String and a list of Strings in data, each null until set.
 */
package com.example.shopmrt.root;

import java.util.List;

public class OrderSaveRoot {
    private List<String> data;
    private String msg;

    public List<String> getData() { return data; }
    public void setData(List<String> data) { this.data = data; }
    public String getMsg() { return msg; }
    public void setMsg(String msg) { this.msg = msg; }
}
