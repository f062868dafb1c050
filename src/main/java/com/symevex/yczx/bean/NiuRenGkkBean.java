package com.symevex.yczx.bean;

/**
 * An expert's open classes (rows only; NiuRenGkkAdapter shows them).
 */
public class NiuRenGkkBean extends BaseResult {
    public static class DataBean {
        public static class RowsBean extends HomePageBean.Hot {
            private String time;

            public String getTime() { return time; }
        }
    }
}
