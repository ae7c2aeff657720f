/*
 * Carries one string in data, with no nested object or status code.
 */
package com.example.shopmrt.root;

public class ImgFileRoot {
    private String data;

    public String getData() { return data; }
    public void setData(String data) { this.data = data; }
}
