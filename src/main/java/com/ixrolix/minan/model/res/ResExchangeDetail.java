package com.ixrolix.minan.model.res;

/**
 * Outer class with no members of its own beyond the nested RecordsBean.
 */
public class ResExchangeDetail {

    /**
     * Record of nine private fields set only by the constructor, with no getters or setters in
     * this class.
     */
    public static class RecordsBean {
        private int id;
        private String goodsName;
        private int goodsId;
        private int useScore;
        /**
         * useScore and surplusScore are stored as given; nothing in this class is computed from
         * them.
         */
        private int surplusScore;
        private int status;
        private String createdTime;
        private String expressNumber;
        private String goodsIcon;

        public RecordsBean(int id, String goodsName, int goodsId, int useScore, int surplusScore, int status, String createdTime, String expressNumber, String goodsIcon) {
            this.id = id;
            this.goodsName = goodsName;
            this.goodsId = goodsId;
            this.useScore = useScore;
            this.surplusScore = surplusScore;
            this.status = status;
            this.createdTime = createdTime;
            this.expressNumber = expressNumber;
            this.goodsIcon = goodsIcon;
        }
    }
}
