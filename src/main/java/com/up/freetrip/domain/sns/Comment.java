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

	public void setScore(float score) {
		this.score = score;
	}

	public String getAccountAlias() {
		return accountAlias;
	}

	public void setAccountAlias(String accountAlias) {
		this.accountAlias = accountAlias;
	}

	public String getPositive() {
		return positive;
	}

	public void setPositive(String positive) {
		this.positive = positive;
	}

	public String getNegative() {
		return negative;
	}

	public void setNegative(String negative) {
		this.negative = negative;
	}
}
