package com.ixrolix.minan.model.res;

/**
 * Holds only the nested RecordsBean; the outer class has no fields or methods of its own.
 */
public class ResExchange {

    /**
     * Record of 14 private fields with no getters in this class.
     */
    public static class RecordsBean {
        private int id;
        private String name;
        private String description;
        private int score;
        private int counts;
        private String img;
        private int status;
        private String createdTime;
        private String publishTime;
        private String sysUserName;
        private int sysUserId;
        private int exchangeCounts;
        private int orderId;
        /**
         * The only field with a setter, and the only one the constructor does not fill.
         */
        private int useScore;

        /**
         * Takes 13 of the 14 fields: useScore is left out and stays 0 until setUseScore is called.
         */
        public RecordsBean(int id, String name, String description, int score, int counts, String img, int status, String createdTime, String publishTime, String sysUserName, int sysUserId, int exchangeCounts, int orderId) {
            this.id = id;
            this.name = name;
            this.description = description;
            this.score = score;
            this.counts = counts;
            this.img = img;
            this.status = status;
            this.createdTime = createdTime;
            this.publishTime = publishTime;
            this.sysUserName = sysUserName;
            this.sysUserId = sysUserId;
            this.exchangeCounts = exchangeCounts;
            this.orderId = orderId;
        }

        public void setUseScore(int useScore) {
            this.useScore = useScore;
        }
    }
}
