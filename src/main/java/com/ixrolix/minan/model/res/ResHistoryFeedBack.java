/*
 * Outer shell for the nested RecordsBean only; it has no members of its own.
 */
package com.ixrolix.minan.model.res;

public class ResHistoryFeedBack {

    /**
     * Feedback record of 11 fields set once in the constructor. Only the created time, content and
     * reply content can be read back, and none of the fields can be changed.
     */
    public static class RecordsBean {
        private int id;
        private int accountId;
        private String content;
        private int status;
        private String createdTime;
        private String replyContent;
        private int sysUserId;
        private String sysUserName;
        private String updateTime;
        private String username;
        private String userIcon;

        /**
         * The eleven arguments map one-to-one, in order, onto the eleven fields.
         */
        public RecordsBean(int id, int accountId, String content, int status, String createdTime, String replyContent, int sysUserId, String sysUserName, String updateTime, String username, String userIcon) {
            this.id = id;
            this.accountId = accountId;
            this.content = content;
            this.status = status;
            this.createdTime = createdTime;
            this.replyContent = replyContent;
            this.sysUserId = sysUserId;
            this.sysUserName = sysUserName;
            this.updateTime = updateTime;
            this.username = username;
            this.userIcon = userIcon;
        }

        public String getCreatedTime() {
            return createdTime;
        }

        public String getContent() {
            return content;
        }

        public String getReplyContent() {
            return replyContent;
        }
    }
}
