package com.cydanex.aroundme.models;

import java.util.List;

/**
 * The ATM list response ({"docs":[...]}), parsed by Gson.
 */
public class AtmDataModel {
    /**
     * Null when the response has no "docs" key.
     */
    private List<AtmListBean> docs;

    public List<AtmListBean> getDocs() {
        return docs;
    }

    /**
     * One ATM entry. Every field keeps the text as received.
     */
    public static class AtmListBean {
        private String bankName;
        private String vicinity;
        // "lat,lng"
        private String atm_geo_pin;
        // Gson reads a JSON number or boolean here as its text too.
        private String working_status;
        /**
         * Text, like working_status; readers must parse it to get a number.
         */
        private String queue_length;
        private String wait_time;

        public String getBankName() {
            return bankName;
        }

        public String getVicinity() {
            return vicinity;
        }

        public String getAtm_geo_pin() {
            return atm_geo_pin;
        }

        public String getWorking_status() {
            return working_status;
        }

        public String getQueue_length() {
            return queue_length;
        }

        public String getWait_time() {
            return wait_time;
        }
    }
}
