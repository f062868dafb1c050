/*
 * Holds a ranked list of experts directly as data. Each row adds an ability and a value to the
 * shared expert fields of User.
 */
package com.symevex.yczx.bean;

import java.util.List;

/**
 * Experts ranked by one measure, given in value.
 */
public class NrRankBean extends BaseResult {
    private List<DataBean> data;

    public List<DataBean> getData() { return data; }

    public static class DataBean extends HomePageBean.User {
        private String ability, value;

        public String getAbility() { return ability; }
        public String getValue() { return value; }
    }
}
