/*
 * Outer shell whose only content is RecordsBean, a Serializable post record that
 * ResComment.ExperienceBean also extends. Twelve of its fourteen fields are fixed after
 * construction; only the like flag and the like count have setters, so a record's like state can
 * be updated in place.
 */
package com.ixrolix.minan.model.res;

import java.io.Serializable;

public class ResUserExperience {

    public static class RecordsBean implements Serializable {
        private int id;
        private int accountId;
        private String content;
        /**
         * imgs is held as a single String, not a list.
         */
        private String imgs;
        private int status;
        private String createdTime;
        private String checkUser;
        private String checkTime;
        /**
         * flag and status are plain ints stored as given; no values are checked here.
         */
        private int flag;
        private String authorName;
        private String authorIcon;
        private int likeTimes;
        private int commentTimes;
        private boolean likes;

        /**
         * The fourteen arguments are in field order, and ResComment.ExperienceBean's constructor
         * passes them on in the same order.
         */
        public RecordsBean(int id, int accountId, String content, String imgs, int status, String createdTime, String checkUser, String checkTime, int flag, String authorName, String authorIcon, int likeTimes, int commentTimes, boolean likes) {
            this.id = id;
            this.accountId = accountId;
            this.content = content;
            this.imgs = imgs;
            this.status = status;
            this.createdTime = createdTime;
            this.checkUser = checkUser;
            this.checkTime = checkTime;
            this.flag = flag;
            this.authorName = authorName;
            this.authorIcon = authorIcon;
            this.likeTimes = likeTimes;
            this.commentTimes = commentTimes;
            this.likes = likes;
        }

        public int getId() {
            return id;
        }

        public String getContent() {
            return content;
        }

        public String getImgs() {
            return imgs;
        }

        public int getStatus() {
            return status;
        }

        public String getCreatedTime() {
            return createdTime;
        }

        public String getAuthorName() {
            return authorName;
        }

        public String getAuthorIcon() {
            return authorIcon;
        }

        public int getLikeTimes() {
            return likeTimes;
        }

        public int getCommentTimes() {
            return commentTimes;
        }

        public boolean isLikes() {
            return likes;
        }

        /**
         * Neither setter touches the other field, so the like flag and the like count change
         * separately.
         */
        public void setLikes(boolean likes) {
            this.likes = likes;
        }

        public void setLikeTimes(int likeTimes) {
            this.likeTimes = likeTimes;
        }
    }
}
