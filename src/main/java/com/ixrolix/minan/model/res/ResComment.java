/*
 * Pairs one experience post with its list of comments, both fixed at construction. The post type
 * reuses every field and getter of ResUserExperience.RecordsBean, so it is also Serializable.
 * Comments use their own bean, which has four read accessors.
 */
package com.ixrolix.minan.model.res;

import java.util.List;

public class ResComment {
    private ExperienceBean experience;
    private List<ExperienceCommentListBean> experienceCommentList;

    public ResComment(ExperienceBean experience, List<ExperienceCommentListBean> experienceCommentList) {
        this.experience = experience;
        this.experienceCommentList = experienceCommentList;
    }

    public ExperienceBean getExperience() {
        return experience;
    }

    /**
     * Returns the stored list itself, or null if the record was constructed with null.
     */
    public List<ExperienceCommentListBean> getExperienceCommentList() {
        return experienceCommentList;
    }

    /**
     * Adds no fields or methods; all 14 constructor arguments pass to RecordsBean unchanged and in
     * the same order.
     */
    public static class ExperienceBean extends ResUserExperience.RecordsBean {

        public ExperienceBean(int id, int accountId, String content, String imgs, int status, String createdTime, String checkUser, String checkTime, int flag, String authorName, String authorIcon, int likeTimes, int commentTimes, boolean likes) {
            super(id, accountId, content, imgs, status, createdTime, checkUser, checkTime, flag, authorName, authorIcon, likeTimes, commentTimes, likes);
        }
    }

    /**
     * Comment record of ten fields. Only account icon, account name, comment text and created time
     * have getters; the rest are kept only through the constructor. Unlike the post type, it does
     * not implement Serializable.
     */
    public static class ExperienceCommentListBean {
        private int id;
        private int experienceId;
        private String comment;
        private String createdTime;
        private int accountId;
        private String accountName;
        private String accountIcon;
        private int status;
        private String checkUser;
        private String checkTime;

        public ExperienceCommentListBean(int id, int experienceId, String comment, String createdTime, int accountId, String accountName, String accountIcon, int status, String checkUser, String checkTime) {
            this.id = id;
            this.experienceId = experienceId;
            this.comment = comment;
            this.createdTime = createdTime;
            this.accountId = accountId;
            this.accountName = accountName;
            this.accountIcon = accountIcon;
            this.status = status;
            this.checkUser = checkUser;
            this.checkTime = checkTime;
        }

        public String getAccountIcon() {
            return accountIcon;
        }

        public String getAccountName() {
            return accountName;
        }

        public String getComment() {
            return comment;
        }

        public String getCreatedTime() {
            return createdTime;
        }
    }
}
