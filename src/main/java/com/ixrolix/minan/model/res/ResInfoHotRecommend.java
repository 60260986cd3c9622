/*
 * Nested model for article listings. The outer class carries only a total count, RecordsBean pairs
 * an ArticleBean with a list of image strings, and ArticleBean holds fifteen article fields, seven
 * of which have getters. The outer class has no field holding RecordsBean entries, so the total
 * and the records are kept separately.
 */
package com.ixrolix.minan.model.res;

import java.util.List;

public class ResInfoHotRecommend {
    /**
     * Only written through setTotal; the class has no getter for it.
     */
    private int total;

    /**
     * No-arg constructor, so total starts at 0 until setTotal runs.
     */
    public ResInfoHotRecommend() {
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public static class RecordsBean {
        private ArticleBean article;
        private List<String> imgList;

        public RecordsBean(ArticleBean article, List<String> imgList) {
            this.article = article;
            this.imgList = imgList;
        }

        public ArticleBean getArticle() {
            return article;
        }

        /**
         * Returns the stored list itself, so changes made through it alter this record.
         */
        public List<String> getImgList() {
            return imgList;
        }

        public static class ArticleBean {
            private int id;
            private String title;
            private int typeId;
            private String typename;
            private String moduleName;
            private String content;
            private int authorId;
            private String createdTime;
            private String authorName;
            private int viewTimes;
            private String authorIcon;
            private int moduleId;
            private String description;
            private String publishTime;
            /**
             * contentBody is kept alongside content, but only content has a getter.
             */
            private String contentBody;

            /**
             * The fifteen arguments are in field order. typename, moduleName, typeId and moduleId
             * are stored but cannot be read through this class.
             */
            public ArticleBean(int id, String title, int typeId, String typename, String moduleName, String content, int authorId, String createdTime, String authorName, int viewTimes, String authorIcon, int moduleId, String description, String publishTime, String contentBody) {
                this.id = id;
                this.title = title;
                this.typeId = typeId;
                this.typename = typename;
                this.moduleName = moduleName;
                this.content = content;
                this.authorId = authorId;
                this.createdTime = createdTime;
                this.authorName = authorName;
                this.viewTimes = viewTimes;
                this.authorIcon = authorIcon;
                this.moduleId = moduleId;
                this.description = description;
                this.publishTime = publishTime;
                this.contentBody = contentBody;
            }

            public int getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getContent() {
                return content;
            }

            public String getCreatedTime() {
                return createdTime;
            }

            public String getAuthorName() {
                return authorName;
            }

            public int getViewTimes() {
                return viewTimes;
            }

            public String getAuthorIcon() {
                return authorIcon;
            }
        }
    }
}
