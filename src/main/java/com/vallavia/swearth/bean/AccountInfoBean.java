/*
 * Holds the user service's account answer: status and message come from BaseBean, and result
 * carries the account as a nested ResultDTO. Both levels are plain mutable holders with one getter
 * and setter per field and no checks, so whatever the answer or a caller sets is kept as given.
 */
package com.vallavia.swearth.bean;

/**
 * Account details of a personal user.
 */
public class AccountInfoBean extends BaseBean {

    /**
     * Null until it is set or filled from an answer that carries a result.
     */
    private ResultDTO result;

    public ResultDTO getResult() {
        return result;
    }

    public void setResult(ResultDTO result) {
        this.result = result;
    }

    /**
     * The account as the user service keeps it.
     */
    public static class ResultDTO {

        private int data_id;
        private String account;
        private String name;
        private int data_version;
        private String cellphone;
        private String email;
        /**
         * 2 for an enterprise user.
         */
        private int user_type;
        /**
         * Avatar reference; empty when none was uploaded.
         */
        private String photo;
        private String business;
        private String address;

        public int getData_id() {
            return data_id;
        }

        public void setData_id(int data_id) {
            this.data_id = data_id;
        }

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

        public int getData_version() {
            return data_version;
        }

        public void setData_version(int data_version) {
            this.data_version = data_version;
        }

        public String getCellphone() {
            return cellphone;
        }

        public void setCellphone(String cellphone) {
            this.cellphone = cellphone;
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public int getUser_type() {
            return user_type;
        }

        /**
         * Any int is stored without a check; only the value 2 has a meaning given here.
         */
        public void setUser_type(int user_type) {
            this.user_type = user_type;
        }

        public String getPhoto() {
            return photo;
        }

        /**
         * Stored as given: an empty string marks no avatar, and a null is not turned into an empty
         * string.
         */
        public void setPhoto(String photo) {
            this.photo = photo;
        }

        public String getBusiness() {
            return business;
        }

        public void setBusiness(String business) {
            this.business = business;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }
    }
}
