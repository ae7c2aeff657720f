/*
 * Immutable pair of a String flag and an Object payload, both set once in the constructor; a
 * reader must cast getO itself.
 */
package com.example.shopmrt.utils;

/**
 * EventBus 带数据的消息
 */
public class EventMsg {
    private String flag;
    private Object o;

    public EventMsg(String flag, Object o) {
        this.flag = flag;
        this.o = o;
    }

    public String getFlag() {
        return flag;
    }

    public Object getO() {
        return o;
    }
}
