/*
 * Ranking data: one account's score, level, stage, rank and score gap, alongside a list of
 * RankingListBean entries. All values are set in constructors, and neither class has getters or
 * setters.
 */
package com.ixrolix.minan.model.res;

import java.util.List;

public class ResIntegralRank {
    private int score;
    private String stage;
    private String accountName;
    private String level;
    /**
     * accountRank is a String, while scoreGap is an int.
     */
    private String accountRank;
    private int scoreGap;
    private String accountIcon;
    /**
     * The list is stored as passed, without a copy.
     */
    private List<RankingListBean> rankingList;

    public ResIntegralRank(int score, String stage, String accountName, String level, String accountRank, int scoreGap, String accountIcon, List<RankingListBean> rankingList) {
        this.score = score;
        this.stage = stage;
        this.accountName = accountName;
        this.level = level;
        this.accountRank = accountRank;
        this.scoreGap = scoreGap;
        this.accountIcon = accountIcon;
        this.rankingList = rankingList;
    }

    /**
     * One ranking entry of ten fields. sort is an int stored as given; nothing here orders the
     * list.
     */
    public static class RankingListBean {
        private int accountId;
        private int score;
        private int useScore;
        private String createdTime;
        private String updateTime;
        private int sort;
        private String accountName;
        private String accountIcon;
        private String level;
        private String stage;

        public RankingListBean(int accountId, int score, int useScore, String createdTime, String updateTime, int sort, String accountName, String accountIcon, String level, String stage) {
            this.accountId = accountId;
            this.score = score;
            this.useScore = useScore;
            this.createdTime = createdTime;
            this.updateTime = updateTime;
            this.sort = sort;
            this.accountName = accountName;
            this.accountIcon = accountIcon;
            this.level = level;
            this.stage = stage;
        }
    }
}
