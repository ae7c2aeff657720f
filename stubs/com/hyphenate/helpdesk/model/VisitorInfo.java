// Stand-in for the Hyphenate (Easemob) helpdesk SDK (com.hyphenate): the visitor's details shown to the service.
package com.hyphenate.helpdesk.model;

public class VisitorInfo {
    private final StringBuilder text = new StringBuilder();

    VisitorInfo() {
    }

    private VisitorInfo add(String value) {
        if (value != null && !value.isEmpty()) {
            text.append(text.length() > 0 ? "\n" : "").append(value);
        }
        return this;
    }

    public VisitorInfo nickName(String nickName) {
        return add(nickName);
    }

    public VisitorInfo name(String name) {
        return add(name);
    }

    public VisitorInfo phone(String phone) {
        return add(phone);
    }

    public VisitorInfo companyName(String companyName) {
        return add(companyName);
    }

    public VisitorInfo description(String description) {
        return add(description);
    }

    @Override
    public String toString() {
        return text.toString();
    }
}
