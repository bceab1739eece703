/*
 * Holds one comment on a post, text or audio, as a data bean extending FreeTrip, and orders
 * comments by creation time. Boxed fields let a value be unset, and the getters substitute a
 * default so callers get primitives. compareTo hands off to the CREATETIME comparator in the
 * nested Comparators class, so sorting comments naturally and sorting with that comparator give
 * the same order.
 */
package com.up.freetrip.domain.sns;

import com.up.freetrip.domain.FreeTrip;

import java.util.Comparator;

public class SNSComment extends FreeTrip implements Comparable<SNSComment>
{
	public static final int TYPE_TEXT = 1000;
	public static final int TYPE_AUDIO = 1001;

	public static final int STATUS_NORMAL = 2000;
	public static final int STATUS_SCREENED = 2001;

	private long commentId;
	private String content;
	/**
	 * type and status start at their defaults, and the setters take a primitive int, so through
	 * this class they are never null. The getters' null fallbacks repeat the same defaults.
	 */
	private Integer type = TYPE_TEXT;
	private Long duration;
	private Long postId;
	private Long accountId;
	private Long commentedAccountId;
	private Long createTime;
	private Integer status = STATUS_NORMAL;

	private String accountAlias;
	private String accountAvatar;
	private String commentedAccountAlias;
	private String commentedAccountAvatar;
	private String remark;
	private String uuid;

	public long getCommentId()
	{
		return commentId;
	}

	public void setCommentId(long commentId)
	{
		this.commentId = commentId;
	}

	public String getContent()
	{
		return content;
	}

	public void setContent(String content)
	{
		this.content = content;
	}

	public long getDuration()
	{
		return duration == null ? 0 : duration;
	}

	public void setDuration(long duration)
	{
		this.duration = duration;
	}

	public long getCreateTime()
	{
		// Unset create time, post id and account id read as -1, while unset duration and commented
		// account id read as 0, so the two groups need different checks for absence.
		return createTime == null ? -1 : createTime;
	}

	public void setCreateTime(long createTime)
	{
		this.createTime = createTime;
	}

	public long getPostId()
	{
		return postId == null ? -1 : postId;
	}

	public void setPostId(long postId)
	{
		this.postId = postId;
	}

	public long getCommentedAccountId()
	{
		return commentedAccountId == null ? 0 : commentedAccountId;
	}

	public void setCommentedAccountId(long commentedAccountId)
	{
		this.commentedAccountId = commentedAccountId;
	}

	public int getType()
	{
		return type == null ? TYPE_TEXT : type;
	}

	public void setType(int type)
	{
		this.type = type;
	}

	public int getStatus()
	{
		return status == null ? STATUS_NORMAL : status;
	}

	public void setStatus(int status)
	{
		this.status = status;
	}

	public long getAccountId()
	{
		return accountId == null ? -1 : accountId;
	}

	public void setAccountId(long accountId)
	{
		this.accountId = accountId;
	}

	public String getAccountAlias()
	{
		return accountAlias;
	}

	public void setAccountAlias(String accountAlias)
	{
		this.accountAlias = accountAlias;
	}

	public String getAccountAvatar()
	{
		return accountAvatar;
	}

	public void setAccountAvatar(String accountAvatar)
	{
		this.accountAvatar = accountAvatar;
	}

	public String getCommentedAccountAlias()
	{
		return commentedAccountAlias;
	}

	public void setCommentedAccountAlias(String commentedAccountAlias)
	{
		this.commentedAccountAlias = commentedAccountAlias;
	}

	public String getCommentedAccountAvatar()
	{
		return commentedAccountAvatar;
	}

	public void setCommentedAccountAvatar(String commentedAccountAvatar)
	{
		this.commentedAccountAvatar = commentedAccountAvatar;
	}

	public String getRemark()
	{
		return remark;
	}

	public void setRemark(String remark)
	{
		this.remark = remark;
	}

	public String getUuid()
	{
		return uuid;
	}

	public void setUuid(String uuid)
	{
		this.uuid = uuid;
	}

	@Override
	public int compareTo(SNSComment o)
	{
		// Ascending by creation time: comments created at 500 and 200 sort as 200 then 500. Ties
		// return 0 whatever the other fields hold, so a sorted set keeps only one of two comments
		// with the same create time.
		return Comparators.CREATETIME.compare(this, o);

	}

	public static class Comparators
	{
		public static Comparator<SNSComment> CREATETIME = new Comparator<SNSComment>()
		{
			@Override
			public int compare(SNSComment o1, SNSComment o2)
			{
				// This reads getCreateTime, so a comment with no create time set sorts as -1.
				return Long.compare(o1.getCreateTime(), o2.getCreateTime());
			}

		};
	}
}
