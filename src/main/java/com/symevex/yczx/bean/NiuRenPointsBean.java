package com.symevex.yczx.bean;

/**
 * An expert's posts (rows only; NiuRenPointsAdapter shows them).
 */
public class NiuRenPointsBean extends BaseResult {
    public static class Rows extends TopicTypeBean.Rows {
    }
}
