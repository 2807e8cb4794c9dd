/*
 * Holds a nested account response: the class adds a result field on top of BaseBean, ResultDTO
 * pairs a user record with an enterprise record, and each of those is a flat set of getters and
 * setters over private fields. No method computes anything, so every value is exactly what the
 * last setter stored. Unset int fields read as 0 and unset strings and objects as null.
 */
package com.vallavia.swearth.bean;

public class EntAccountInfoBean extends BaseBean {

    /**
     * Stays null until setResult is called, so callers walking result, then user or ent_info, must
     * check each level for null.
     */
    private ResultDTO result;

    public ResultDTO getResult() {
        return result;
    }

    public void setResult(ResultDTO result) {
        this.result = result;
    }

    /**
     * Static nested, so it can be created without an outer EntAccountInfoBean instance.
     */
    public static class ResultDTO {

        private UserDTO user;
        /**
         * Nothing links ent_info to user; the user's ent_id and this record's data_id are set
         * independently and never compared.
         */
        private EntInfoDTO ent_info;

        public UserDTO getUser() {
            return user;
        }

        public void setUser(UserDTO user) {
            this.user = user;
        }

        public EntInfoDTO getEnt_info() {
            return ent_info;
        }

        public void setEnt_info(EntInfoDTO ent_info) {
            this.ent_info = ent_info;
        }

        /**
         * User record with twenty fields; numeric identifiers and counters are ints while every
         * time value, including create_time and data_update_time, stays an unparsed string.
         */
        public static class UserDTO {

            private String location;
            private int data_id;
            /**
             * cellphone and email are free strings; no format check happens on set.
             */
            private String cellphone;
            private String email;
            /**
             * data_version is a plain int; nothing here increments or compares it.
             */
            private int data_version;
            private int data_update_user;
            private String name;
            private String account;
            /**
             * user_type and data_status are raw ints with no named constants or range checks, so
             * any int, including a negative one, is stored as given.
             */
            private int user_type;
            private int ent_id;
            private String business;
            private String address;
            private String language;
            private String create_time;
            /**
             * timezone and language stay free strings; nothing here turns them into a time zone or
             * locale object.
             */
            private String timezone;
            /**
             * AccessControlDTO declares no fields, so an instance carries no data; only whether
             * this reference is null can be told apart.
             */
            private AccessControlDTO access_control;
            private int data_status;
            private String data_update_time;
            /**
             * Typed as UserDTO.ExtInfoDTO, which is a different class from EntInfoDTO.ExtInfoDTO
             * even though both are empty and share a simple name.
             */
            private ExtInfoDTO ext_info;
            /**
             * photo is only a string; nothing here loads or checks what it points to.
             */
            private String photo;

            public String getLocation() {
                return location;
            }

            public void setLocation(String location) {
                this.location = location;
            }

            public int getData_id() {
                return data_id;
            }

            public void setData_id(int data_id) {
                this.data_id = data_id;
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

            public int getData_version() {
                return data_version;
            }

            public void setData_version(int data_version) {
                this.data_version = data_version;
            }

            public int getData_update_user() {
                return data_update_user;
            }

            public void setData_update_user(int data_update_user) {
                this.data_update_user = data_update_user;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getAccount() {
                return account;
            }

            public void setAccount(String account) {
                this.account = account;
            }

            public int getUser_type() {
                return user_type;
            }

            public void setUser_type(int user_type) {
                this.user_type = user_type;
            }

            public int getEnt_id() {
                return ent_id;
            }

            public void setEnt_id(int ent_id) {
                this.ent_id = ent_id;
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

            public String getLanguage() {
                return language;
            }

            public void setLanguage(String language) {
                this.language = language;
            }

            public String getCreate_time() {
                return create_time;
            }

            public void setCreate_time(String create_time) {
                this.create_time = create_time;
            }

            public String getTimezone() {
                return timezone;
            }

            public void setTimezone(String timezone) {
                this.timezone = timezone;
            }

            public AccessControlDTO getAccess_control() {
                return access_control;
            }

            public void setAccess_control(AccessControlDTO access_control) {
                this.access_control = access_control;
            }

            public int getData_status() {
                return data_status;
            }

            public void setData_status(int data_status) {
                this.data_status = data_status;
            }

            public String getData_update_time() {
                return data_update_time;
            }

            public void setData_update_time(String data_update_time) {
                this.data_update_time = data_update_time;
            }

            public ExtInfoDTO getExt_info() {
                return ext_info;
            }

            public void setExt_info(ExtInfoDTO ext_info) {
                this.ext_info = ext_info;
            }

            public String getPhoto() {
                return photo;
            }

            public void setPhoto(String photo) {
                this.photo = photo;
            }

            /**
             * Empty class with no fields or methods, so nothing is read into or out of it.
             */
            public static class AccessControlDTO {
            }

            /**
             * Empty and unrelated by type to EntInfoDTO.ExtInfoDTO; an instance of one cannot be
             * assigned to a field of the other.
             */
            public static class ExtInfoDTO {
            }
        }

        /**
         * Enterprise record with fourteen fields; like UserDTO it mixes int identifiers and
         * counters with string times, codes and contact details, and carries its own empty
         * ExtInfoDTO.
         */
        public static class EntInfoDTO {

            /**
             * data_id here and ent_id on UserDTO are separate ints; no code here keeps them equal.
             */
            private int data_id;
            private String ent_address;
            private String create_time;
            private String ent_code;
            private int data_update_user;
            private int data_version;
            private String ent_license;
            /**
             * data_status and data_version are raw ints that nothing here reads or changes except
             * their own accessors.
             */
            private int data_status;
            private String data_update_time;
            private String ent_name;
            private ExtInfoDTO ext_info;
            private String ent_cellphone;
            private String ent_website;
            /**
             * Only the number is stored; no user object is held or looked up from it.
             */
            private int mgt_user_id;

            public int getData_id() {
                return data_id;
            }

            public void setData_id(int data_id) {
                this.data_id = data_id;
            }

            public String getEnt_address() {
                return ent_address;
            }

            public void setEnt_address(String ent_address) {
                this.ent_address = ent_address;
            }

            public String getCreate_time() {
                return create_time;
            }

            public void setCreate_time(String create_time) {
                this.create_time = create_time;
            }

            public String getEnt_code() {
                return ent_code;
            }

            public void setEnt_code(String ent_code) {
                this.ent_code = ent_code;
            }

            public int getData_update_user() {
                return data_update_user;
            }

            public void setData_update_user(int data_update_user) {
                this.data_update_user = data_update_user;
            }

            public int getData_version() {
                return data_version;
            }

            public void setData_version(int data_version) {
                this.data_version = data_version;
            }

            public String getEnt_license() {
                return ent_license;
            }

            public void setEnt_license(String ent_license) {
                this.ent_license = ent_license;
            }

            public int getData_status() {
                return data_status;
            }

            public void setData_status(int data_status) {
                this.data_status = data_status;
            }

            public String getData_update_time() {
                return data_update_time;
            }

            public void setData_update_time(String data_update_time) {
                this.data_update_time = data_update_time;
            }

            public String getEnt_name() {
                return ent_name;
            }

            public void setEnt_name(String ent_name) {
                this.ent_name = ent_name;
            }

            public ExtInfoDTO getExt_info() {
                return ext_info;
            }

            public void setExt_info(ExtInfoDTO ext_info) {
                this.ext_info = ext_info;
            }

            public String getEnt_cellphone() {
                return ent_cellphone;
            }

            public void setEnt_cellphone(String ent_cellphone) {
                this.ent_cellphone = ent_cellphone;
            }

            public String getEnt_website() {
                return ent_website;
            }

            public void setEnt_website(String ent_website) {
                this.ent_website = ent_website;
            }

            public int getMgt_user_id() {
                return mgt_user_id;
            }

            public void setMgt_user_id(int mgt_user_id) {
                this.mgt_user_id = mgt_user_id;
            }

            /**
             * Same simple name as UserDTO.ExtInfoDTO but a different type, so references must be
             * qualified wherever both are in scope.
             */
            public static class ExtInfoDTO {
            }
        }
    }
}
