package com.symevex.yczx.bean;

/**
 * Answer of a follow or unfollow.
 */
public class NiuRenCommonBean extends BaseResult {
}
