/*
 * Holds a list of service areas: a status code, a message and Result entries with an int id, name,
 * distance text, emergency phone and coordinates. One bean type serves the three endpoints named
 * above.
 */
package com.mivivex.network;

import java.util.List;

/**
 * 服务区列表（v1/serviceArea/list、openCommentList、openBusinessList）。
 */
public class ServiceAreaPhoneBean {

    private int code;
    private String message;
    private List<Result> result;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public List<Result> getResult() {
        return result;
    }

    public static class Result {

        /**
         * Reads 0 when the reply omits it.
         */
        private int id;
        private String name;
        /**
         * 距离
         */
        private String range;
        private String emergencyTel;
        /**
         * Longitude and latitude are strings, so map or distance code must parse them first.
         */
        private String lng;
        private String lat;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getRange() {
            return range;
        }

        public String getEmergencyTel() {
            return emergencyTel;
        }

        public String getLng() {
            return lng;
        }

        public String getLat() {
            return lat;
        }
    }
}
