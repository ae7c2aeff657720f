/*
 * Holds a list of entries that each carry only an inviteCode string; getData returns the stored
 * list itself, so changes to that list show in this object.
 */
package com.example.shopmrt.root;

import java.util.List;

public class InviteListRoot {
    private List<DataBean> data;

    public List<DataBean> getData() { return data; }
    public void setData(List<DataBean> data) { this.data = data; }

    public static class DataBean {
        private String inviteCode;

        public String getInviteCode() { return inviteCode; }
        public void setInviteCode(String inviteCode) { this.inviteCode = inviteCode; }
    }
}
