/*
 * Plain holder whose five public fields are read and written directly, with no accessors.
 */
package com.example.shopmrt.root;

public class LoopBean {
    public String goodId;
    public String linkurl;
    public int position;
    public String text;
    public String url;
}
