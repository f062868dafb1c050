package com.symevex.yczx.bean;

/**
 * Answer of an up or down vote.
 */
public class CommonUpBean extends BaseResult {
}
