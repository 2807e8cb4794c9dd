/*
 * Holds the first answer of a WeChat login. result mixes two sets of fields in one object: the
 * account fields (account, name, password) and the WeChat profile fields (vx_unionid, vx_status,
 * vx_nickname, headimgurl). Every field has a getter and a setter, and nothing here checks which
 * of the two sets is filled. Which use the answer gets depends on vx_unionid, as the class comment
 * says.
 */
package com.vallavia.swearth.bean;

/**
 * WeChat login answer read before the login itself: a result with vx_unionid means the WeChat
 * account is not bound yet and carries the profile for binding; otherwise the same answer is a
 * LoginReturnBean.
 */
public class WxLoginBean extends BaseBean {

    /**
     * Null until set, so check it before reading any field.
     */
    private ResultDTO result;

    public ResultDTO getResult() {
        return result;
    }

    public void setResult(ResultDTO result) {
        this.result = result;
    }

    public static class ResultDTO {
        private String account;
        private String name;
        /**
         * Held as plain text and returned unchanged by its getter.
         */
        private String password;
        /**
         * This is the field the class comment uses to tell the binding case apart; this class only
         * stores it.
         */
        private String vx_unionid;
        /**
         * A raw int with no values defined here.
         */
        private int vx_status;
        private String vx_nickname;
        /**
         * The avatar URL as text; nothing here loads it.
         */
        private String headimgurl;

        public String getAccount() {
            return account;
        }

        public void setAccount(String account) {
            this.account = account;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPassword() {
            return password;
        }

        public void setPassword(String password) {
            this.password = password;
        }

        public String getVx_unionid() {
            return vx_unionid;
        }

        public void setVx_unionid(String vx_unionid) {
            this.vx_unionid = vx_unionid;
        }

        public int getVx_status() {
            return vx_status;
        }

        public void setVx_status(int vx_status) {
            this.vx_status = vx_status;
        }

        public String getVx_nickname() {
            return vx_nickname;
        }

        public void setVx_nickname(String vx_nickname) {
            this.vx_nickname = vx_nickname;
        }

        public String getHeadimgurl() {
            return headimgurl;
        }

        public void setHeadimgurl(String headimgurl) {
            this.headimgurl = headimgurl;
        }
    }
}
