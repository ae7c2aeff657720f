/*
 * Holds one profile record. The root wraps a single DataBean of account fields, an IntroInfoBean
 * and a list of UpgradeBean amounts. DataBean and its two nested beans implement Serializable, but
 * MineRoot does not. So the DataBean, not the root, is the object to pass wherever a Serializable
 * is required. No field is derived from another.
 */
package com.example.shopmrt.root;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

public class MineRoot {
    private DataBean data;

    public DataBean getData() { return data; }
    public void setData(DataBean data) { this.data = data; }

    /**
     * No serialVersionUID is declared, so the JVM computes one from the class shape. Adding or
     * removing a field changes it.
     */
    public static class DataBean implements Serializable {
        private String avator;
        private String createAt;
        private IntroInfoBean introInfo;
        private int level;
        /**
         * money is text, while myAchieve and teamAchieve are BigDecimal, so combining them needs
         * money parsed first.
         */
        private String money;
        /**
         * Compare BigDecimal amounts with compareTo rather than equals, because equals also checks
         * scale: 1.0 and 1.00 are not equal.
         */
        private BigDecimal myAchieve;
        private String name;
        private String phone;
        private String sex;
        private BigDecimal teamAchieve;
        /**
         * Null until set. Each entry carries two BigDecimal amounts.
         */
        private List<UpgradeBean> upgrade;
        private String wechat;

        public String getAvator() { return avator; }
        public void setAvator(String avator) { this.avator = avator; }
        public String getCreateAt() { return createAt; }
        public void setCreateAt(String createAt) { this.createAt = createAt; }
        public IntroInfoBean getIntroInfo() { return introInfo; }
        public void setIntroInfo(IntroInfoBean introInfo) { this.introInfo = introInfo; }
        public int getLevel() { return level; }
        public void setLevel(int level) { this.level = level; }
        public String getMoney() { return money; }
        public void setMoney(String money) { this.money = money; }
        public BigDecimal getMyAchieve() { return myAchieve; }
        public void setMyAchieve(BigDecimal myAchieve) { this.myAchieve = myAchieve; }
        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
        public String getPhone() { return phone; }
        public void setPhone(String phone) { this.phone = phone; }
        public String getSex() { return sex; }
        public void setSex(String sex) { this.sex = sex; }
        public BigDecimal getTeamAchieve() { return teamAchieve; }
        public void setTeamAchieve(BigDecimal teamAchieve) { this.teamAchieve = teamAchieve; }
        public List<UpgradeBean> getUpgrade() { return upgrade; }
        public void setUpgrade(List<UpgradeBean> upgrade) { this.upgrade = upgrade; }
        public String getWechat() { return wechat; }
        public void setWechat(String wechat) { this.wechat = wechat; }

        /**
         * Holds only introName. introInfo itself may be null, so check it before reading the name.
         */
        public static class IntroInfoBean implements Serializable {
            private String introName;

            public String getIntroName() { return introName; }
            public void setIntroName(String introName) { this.introName = introName; }
        }

        /**
         * Both amounts stay null until set, and neither is computed from the other.
         */
        public static class UpgradeBean implements Serializable {
            private BigDecimal perMoney;
            private BigDecimal timMoney;

            public BigDecimal getPerMoney() { return perMoney; }
            public void setPerMoney(BigDecimal perMoney) { this.perMoney = perMoney; }
            public BigDecimal getTimMoney() { return timMoney; }
            public void setTimMoney(BigDecimal timMoney) { this.timMoney = timMoney; }
        }
    }
}
