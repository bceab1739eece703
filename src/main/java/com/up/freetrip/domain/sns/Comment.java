/*
 * Holds one review: a float score, the reviewer's alias and its positive and negative text, all
 * read-only here.
 */
package com.up.freetrip.domain.sns;

import com.up.freetrip.domain.FreeTrip;

/**
 * 评论
 */
public class Comment extends FreeTrip {

	private float score; // 评分
	private String accountAlias; // 评论人
	private String positive; // 好评
	private String negative; // 差评

	public float getScore() {
		return score;
	}

	public String getAccountAlias() {
		return accountAlias;
	}

	public String getPositive() {
		return positive;
	}

	public String getNegative() {
		return negative;
	}
}
