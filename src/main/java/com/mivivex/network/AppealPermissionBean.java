/*
 * Parses which vehicle categories the user may appeal for, with passenger, small car, bus and big
 * car each sent as a separate boolean. A flag that is never set keeps the Java default of false.
 */
package com.mivivex.network;

/**
 * 可申诉的车型（v1/user/getHandlers）。
 */
public class AppealPermissionBean {

    private int code;
    private String message;
    private Result result;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public Result getResult() {
        return result;
    }

    public static class Result {

        private boolean passenger;
        private boolean smallCar;
        private boolean bus;
        private boolean bigCar;

        public boolean isPassenger() {
            return passenger;
        }

        public boolean isSmallCar() {
            return smallCar;
        }

        public boolean isBus() {
            return bus;
        }

        public boolean isBigCar() {
            return bigCar;
        }
    }
}
