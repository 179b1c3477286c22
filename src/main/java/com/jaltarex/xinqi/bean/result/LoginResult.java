package com.jaltarex.xinqi.bean.result;

/**
 * GetToken reply: the login token and the user's role.
 */
public class LoginResult {

    private DataBean Data;

    public DataBean getData() {
        return Data;
    }

    public static class DataBean {
        /**
         * Token : 9f2c...
         * Role : 1
         */

        private String Token;
        private String Role;

        public String getToken() {
            return Token;
        }

        public String getRole() {
            return Role;
        }
    }
}
