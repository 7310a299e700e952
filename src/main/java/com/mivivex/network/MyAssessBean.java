/*
 * Holds my service-area comments: a status code, a message and a SearchResult wrapping the list.
 * Each AssessList entry gives the area name, the comment, its time, image addresses and a nested
 * list of Content replies; both levels use a field named list.
 */
package com.mivivex.network;

import java.util.List;

/**
 * 我的服务区评价（v1/serviceComplanint/myComments）。
 */
public class MyAssessBean {

    private int code;
    private String message;
    private SearchResult result;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public SearchResult getResult() {
        return result;
    }

    public static class SearchResult {

        private List<AssessList> list;

        public List<AssessList> getList() {
            return list;
        }

        public static class AssessList {

            private String areaName;
            private String comment;
            private String commentTime;
            /**
             * Image addresses as plain strings.
             */
            private List<String> imgs;
            /**
             * Each Content carries only a reply text; the list stays null unless the reply sets
             * it.
             */
            private List<Content> list;

            public String getAreaName() {
                return areaName;
            }

            public String getComment() {
                return comment;
            }

            public String getCommentTime() {
                return commentTime;
            }

            public List<String> getImgs() {
                return imgs;
            }

            public List<Content> getList() {
                return list;
            }

            public static class Content {

                private String replyContent;

                public String getReplyContent() {
                    return replyContent;
                }
            }
        }
    }
}
