/*
 * Holds a nested login response: result wraps three strings named fix_ak, prefix and ak together
 * with a user record and an enterprise record, all plain getters and setters over private fields
 * with no logic. Its nested types are separate from the similarly named ones in
 * EntAccountInfoBean, so values move between the two only by copying field by field.
 */
package com.vallavia.swearth.bean;

public class LoginReturnBean extends BaseBean {

    /**
     * Null until setResult is called, and each nested level below it can be null as well.
     */
    private ResultDTO result;

    public ResultDTO getResult() {
        return result;
    }

    public void setResult(ResultDTO result) {
        this.result = result;
    }

    /**
     * Static nested, so it can be built without an outer LoginReturnBean instance.
     */
    public static class ResultDTO {

        /**
         * fix_ak, prefix and ak are stored exactly as set; nothing here combines, checks or
         * encodes them.
         */
        private String fix_ak;
        private String prefix;
        private String ak;
        /**
         * user_info and ent_info are set independently; nothing ties user_info's ent_id to
         * ent_info's data_id.
         */
        private UserInfoDTO user_info;
        private EntInfoDTO ent_info;

        public String getFix_ak() {
            return fix_ak;
        }

        public void setFix_ak(String fix_ak) {
            this.fix_ak = fix_ak;
        }

        public String getPrefix() {
            return prefix;
        }

        public void setPrefix(String prefix) {
            this.prefix = prefix;
        }

        public String getAk() {
            return ak;
        }

        public void setAk(String ak) {
            this.ak = ak;
        }

        public UserInfoDTO getUser_info() {
            return user_info;
        }

        public void setUser_info(UserInfoDTO user_info) {
            this.user_info = user_info;
        }

        public EntInfoDTO getEnt_info() {
            return ent_info;
        }

        public void setEnt_info(EntInfoDTO ent_info) {
            this.ent_info = ent_info;
        }

        /**
         * Eight fields; it repeats seven of the fields of EntAccountInfoBean's UserDTO and adds
         * role, which that class has no field for.
         */
        public static class UserInfoDTO {

            private int data_id;
            private String account;
            private String name;
            private int ent_id;
            /**
             * role is a raw int with no named constants or range check, so any value is kept as
             * given.
             */
            private int role;
            private String language;
            private int user_type;
            /**
             * timezone and language stay free strings; nothing here parses them.
             */
            private String timezone;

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

            public int getEnt_id() {
                return ent_id;
            }

            public void setEnt_id(int ent_id) {
                this.ent_id = ent_id;
            }

            public int getRole() {
                return role;
            }

            public void setRole(int role) {
                this.role = role;
            }

            public String getLanguage() {
                return language;
            }

            public void setLanguage(String language) {
                this.language = language;
            }

            public int getUser_type() {
                return user_type;
            }

            public void setUser_type(int user_type) {
                this.user_type = user_type;
            }

            public String getTimezone() {
                return timezone;
            }

            public void setTimezone(String timezone) {
                this.timezone = timezone;
            }
        }

        /**
         * Holds the thirteen fields of EntAccountInfoBean's EntInfoDTO other than ext_info, which
         * has no counterpart here; the different declaration order has no effect, as nothing here
         * depends on it.
         */
        public static class EntInfoDTO {

            /**
             * data_status and data_version are ints that nothing here reads or changes apart from
             * their own accessors.
             */
            private int data_status;
            private String data_update_time;
            private String ent_name;
            private String ent_cellphone;
            private int data_id;
            private String ent_website;
            /**
             * Only the number is stored; no user object is held or looked up from it.
             */
            private int mgt_user_id;
            private String ent_address;
            /**
             * create_time and data_update_time are unparsed strings, so no date format is enforced
             * on set.
             */
            private String create_time;
            private String ent_code;
            private int data_version;
            private String ent_license;
            private int data_update_user;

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

            public String getEnt_cellphone() {
                return ent_cellphone;
            }

            public void setEnt_cellphone(String ent_cellphone) {
                this.ent_cellphone = ent_cellphone;
            }

            public int getData_id() {
                return data_id;
            }

            public void setData_id(int data_id) {
                this.data_id = data_id;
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

            public int getData_update_user() {
                return data_update_user;
            }

            public void setData_update_user(int data_update_user) {
                this.data_update_user = data_update_user;
            }
        }
    }
}
