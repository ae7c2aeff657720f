/*
 * Wraps one DataBean holding two String counts, quanbu and zhishu, which are null until set and
 * must be parsed before being used as numbers.
 */
package com.example.shopmrt.root;

public class MineTeamNumRoot {
    private DataBean data;

    public DataBean getData() { return data; }
    public void setData(DataBean data) { this.data = data; }

    public static class DataBean {
        private String quanbu;
        private String zhishu;

        public String getQuanbu() { return quanbu; }
        public void setQuanbu(String quanbu) { this.quanbu = quanbu; }
        public String getZhishu() { return zhishu; }
        public void setZhishu(String zhishu) { this.zhishu = zhishu; }
    }
}
