/*
 * Read-only holder for a service area: its id, name and range, and a list of PositionBean entries,
 * each with its own id, name, range and from string.
 */
package com.mivivex.ok.ui.home.bean;

import java.util.List;

/**
 * 服务区（v4 serviceArea/openBusinessList、openBusinessNear，v1 openCommentList）。
 */
public class ServiceAreaBean {

    private int id;
    private String name;
    private String range;
    private List<PositionBean> positions;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getRange() {
        return range;
    }

    public List<PositionBean> getPositions() {
        return positions;
    }

    /**
     * One position inside the area; it carries the same id, name and range fields as the area,
     * plus from.
     */
    public static class PositionBean {

        private int id;
        private String name;
        private String range;
        private String from;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getRange() {
            return range;
        }

        public String getFrom() {
            return from;
        }
    }
}
