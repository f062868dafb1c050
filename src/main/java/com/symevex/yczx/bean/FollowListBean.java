/*
 * Holds one page of followed experts. data wraps rows, and each row adds an icon, a reputation, an
 * introduction and two counts to the shared expert fields of User.
 */
package com.symevex.yczx.bean;

import java.util.List;

/**
 * One page of the experts a user follows.
 */
public class FollowListBean extends BaseResult {
    private DataBean data;

    public DataBean getData() { return data; }

    public static class DataBean {
        private List<RowsBean> rows;

        public List<RowsBean> getRows() { return rows; }

        public static class RowsBean extends HomePageBean.User {
            /**
             * The point and course counts arrive as strings, not numbers, so they must be parsed
             * before any arithmetic.
             */
            private String icon, reputation, introduction, point_num, course_num;

            public String getIcon() { return icon; }
            public String getReputation() { return reputation; }
            public String getIntroduction() { return introduction; }
            public String getPoint_num() { return point_num; }
            public String getCourse_num() { return course_num; }
        }
    }
}
