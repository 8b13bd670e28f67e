/*
 * Request with an action name and a Data of loginphone, token and a list of Phone entries, each a
 * name and a mobile; unlike the other requests it exposes getters, so a caller can reach the list
 * after setting it.
 */
package com.torritix.flyme.entity.request;

import java.util.List;

public class ReqSeachPhone {
    private String action;
    private Data data;

    public void setAction(String action) {
        this.action = action;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {
        private String loginphone;
        private String token;
        private List<Phone> phone;

        public void setLoginphone(String loginphone) {
            this.loginphone = loginphone;
        }

        public void setToken(String token) {
            this.token = token;
        }

        /**
         * Returns the stored list itself, null until setPhone runs, so
         * getData().getPhone().add(...) needs a Data and a mutable list set first.
         */
        public List<Phone> getPhone() {
            return phone;
        }

        public void setPhone(List<Phone> phone) {
            this.phone = phone;
        }

        public static class Phone {
            private String name;
            private String mobile;

            public void setName(String name) {
                this.name = name;
            }

            public void setMobile(String mobile) {
                this.mobile = mobile;
            }
        }
    }
}
