/*
 * Holds a login result with id, name and token strings in one DataBean; only DataBean is
 * Serializable, so it can be passed on through Java serialization without the root wrapper.
 */
package com.example.shopmrt.root;

import java.io.Serializable;

public class LoginRoot {
    private DataBean data;

    public DataBean getData() { return data; }
    public void setData(DataBean data) { this.data = data; }

    public static class DataBean implements Serializable {
        private String id;
        private String name;
        /**
         * Null until set; the class holds no expiry or validity state for the token.
         */
        private String token;

        public String getId() { return id; }
        public void setId(String id) { this.id = id; }
        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
        public String getToken() { return token; }
        public void setToken(String token) { this.token = token; }
    }
}
