/*
 * Holder for two String values, data and number, each null until its setter is called.
 */
package com.example.shopmrt.root;

public class MiddleOutMsgRoot {
    private String data;
    private String number;

    public String getData() { return data; }
    public void setData(String data) { this.data = data; }
    public String getNumber() { return number; }
    public void setNumber(String number) { this.number = number; }
}
