package com.symevex.yczx.bean;

import java.util.List;

/**
 * One page of the videos of a category.
 */
public class LivingListBean extends BaseResult {
    private DataBean data;

    public DataBean getData() { return data; }

    public static class DataBean {
        private List<RowsBean> rows;

        public List<RowsBean> getRows() { return rows; }

        public static class RowsBean extends HomeLiveBean.Data {
        }
    }
}
