/*
 * Holds one social activity record, such as a post, repost, comment, like, follow, mention or
 * view, as a plain data bean extending FreeTrip. Numeric fields are boxed so an unset value stays
 * null. Each getter turns null into a default (0, or TYPE_POST for the type), so callers always
 * receive a primitive. Setters take primitives, so once a field is set through them it can no
 * longer go back to null.
 */
package com.up.freetrip.domain.sns;

import com.up.freetrip.domain.FreeTrip;

public class SNSActivity extends FreeTrip
{
	/**
	 * Type codes are grouped in blocks of ten: 1000s for posts and reposts, 1010s for the four
	 * comment variants, 1020 like, 1030 follow, 1040 mention and 1050s for views.
	 */
	public final static int TYPE_POST = 1000;
	public final static int TYPE_REPOST = 1001;
	public final static int TYPE_COMMENT_TEXT_ON_POST = 1010;
	public final static int TYPE_COMMENT_AUDIO_ON_POST = 1011;
	public final static int TYPE_COMMENT_TEXT_ON_COMMENT = 1012;
	public final static int TYPE_COMMENT_AUDIO_ON_COMMENT = 1013;
	public final static int TYPE_LIKE = 1020;
	public final static int TYPE_FOLLOW = 1030;
	public final static int TYPE_MENTION = 1040;
	public final static int TYPE_VIEW_POST = 1050;
	public final static int TYPE_VIEW_ACCOUNT = 1051;
	
	/**
	 * Only the id is primitive, so an activity never given one reports 0, the same value the other
	 * getters use for an unset field.
	 */
	private long activityId;
	private Long postId;
	private Integer type;
	private String description;
	/**
	 * The sub* and obj* fields each form a triple of account id, alias and avatar. Only the ids
	 * get a null default in their getters; the alias and avatar strings come back as stored,
	 * possibly null.
	 */
	private Long subAccountId;
	private String subAlias;
	private String subAvatar;
	private Long objAccountId;
	private String objAlias;
	private String objAvatar;
	private Long createTime;
	private Long lastModifyTime;
	private Long repeatCount;
	private Long duration;
	private String postBackground;
	private Long stayingTime;
	
	/**
	 * Values come in pairs of opposite actions, with the undoing action listed before its
	 * counterpart.
	 */
	@Deprecated
	public enum StatusType
	{
		COMMENT_DELETE,
		COMMENT_CREATE,
		POST_DELETE,
		POST_CREATE,
		DISLIKE,
		LIKE,
		UNFOLLOW,
		FOLLOW
	}


	public long getActivityId()
	{
		return activityId;
	}
	public void setActivityId(long activityId)
	{
		this.activityId = activityId;
	}
	public long getPostId()
	{
		return postId == null ? 0 : postId;
	}
	public void setPostId(long postId)
	{
		this.postId = postId;
	}
	public int getType()
	{
		// An activity whose type was never set reads as a post, and cannot be told apart from one
		// explicitly set to TYPE_POST.
		return type == null ? TYPE_POST : type;
	}
	public void setType(int type)
	{
		this.type = type;
	}
	public String getDescription()
	{
		return description;
	}
	public void setDescription(String description)
	{
		this.description = description;
	}
	public long getSubAccountId()
	{
		return subAccountId == null ? 0 : subAccountId;
	}
	public void setSubAccountId(long subAccountId)
	{
		this.subAccountId = subAccountId;
	}
	public String getSubAlias()
	{
		return subAlias;
	}
	public void setSubAlias(String subAlias)
	{
		this.subAlias = subAlias;
	}
	public String getSubAvatar()
	{
		return subAvatar;
	}
	public void setSubAvatar(String subAvatar)
	{
		this.subAvatar = subAvatar;
	}
	public long getObjAccountId()
	{
		return objAccountId == null ? 0 : objAccountId;
	}
	public void setObjAccountId(long objAccountId)
	{
		this.objAccountId = objAccountId;
	}
	public String getObjAlias()
	{
		return objAlias;
	}
	public void setObjAlias(String objAlias)
	{
		this.objAlias = objAlias;
	}
	public String getObjAvatar()
	{
		return objAvatar;
	}
	public void setObjAvatar(String objAvatar)
	{
		this.objAvatar = objAvatar;
	}
	public long getCreateTime()
	{
		return createTime == null ? 0 : createTime;
	}
	public void setCreateTime(long createTime)
	{
		this.createTime = createTime;
	}
	public long getLastModifyTime()
	{
		return lastModifyTime == null ? 0 : lastModifyTime;
	}
	public void setLastModifyTime(long lastModifyTime)
	{
		this.lastModifyTime = lastModifyTime;
	}
	public long getRepeatCount()
	{
		return repeatCount == null ? 0 : repeatCount;
	}
	public void setRepeatCount(long repeatCount)
	{
		this.repeatCount = repeatCount;
	}
	public long getDuration()
	{
		return duration == null ? 0 : duration;
	}
	public void setDuration(long duration)
	{
		this.duration = duration;
	}
	public String getPostBackground()
	{
		return postBackground;
	}
	public void setPostBackground(String postBackground)
	{
		this.postBackground = postBackground;
	}
	public long getStayingTime()
	{
		return stayingTime == null ? 0 : stayingTime;
	}
	public void setStayingTime(long stayingTime)
	{
		this.stayingTime = stayingTime;
	}
}
