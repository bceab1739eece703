/*
 * Describes one social activity between a subject account (sub fields) and an object account (obj
 * fields). It can also carry a post id, a post background, a type code, a description, timestamps,
 * a repeat count, a staying time and a duration. Type codes are the int constants declared at the
 * top. Most numeric fields are boxed and their getters map null to 0, so callers always get a
 * primitive back.
 */
package com.up.freetrip.domain.sns;

import com.up.freetrip.domain.FreeTrip;

public class Activity extends FreeTrip {


    // ================================ Activity Type ============================
    public static final int TYPE_POST = 1000;
    /**
     * Codes sit in blocks of ten by family: 1000–1001 post, 1010–1013 comment, 1020 like, 1030
     * follow, 1040 mention, 1050–1051 view. Within each block the last digit picks the variant,
     * for example text versus audio, or a comment on a post versus one on a comment.
     */
    public static final int TYPE_REPOST = 1001;
    public static final int TYPE_COMMENT_TEXT_ON_POST = 1010;
    public static final int TYPE_COMMENT_AUDIO_ON_POST = 1011;
    public static final int TYPE_COMMENT_TEXT_ON_COMMENT = 1012;
    public static final int TYPE_COMMENT_AUDIO_ON_COMMENT = 1013;
    public static final int TYPE_LIKE = 1020;
    public static final int TYPE_FOLLOW = 1030;
    public static final int TYPE_MENTION = 1040;
    public static final int TYPE_VIEW_POST = 1050;
    public static final int TYPE_VIEW_ACCOUNT = 1051;

    /**
     * A primitive, unlike the boxed fields below, so it starts at 0 without any null mapping.
     */
    private long activityId;
    private Long postId;
    /**
     * The sub fields and the obj fields each hold an id, an alias and an avatar, one set for each
     * account. Only the ids are mapped to 0 when unset; the alias and avatar strings come back as
     * null.
     */
    private Long subAccountId;
    private String subAlias;
    private String subAvatar;
    private Long objAccountId;
    private String objAlias;
    private String objAvatar;
    private String postBackground;
    /**
     * Boxed, so an activity whose type was never set still reports TYPE_POST (1000) through
     * getType, not 0.
     */
    private Integer type;
    private String description;
    private Long createTime;
    private Long lastModifyTime;
    private Long repeatCount;
    private Long stayingTime;
    private Long duration;

    public long getActivityId() {
        return activityId;
    }

    public void setActivityId(long activityId) {
        this.activityId = activityId;
    }

    public long getPostId() {
        return postId == null ? 0 : postId;
    }

    public void setPostId(long postId) {
        this.postId = postId;
    }


    /**
     * If type is null, this returns TYPE_POST, so an unset activity is indistinguishable from a
     * real post.
     */
    public int getType() {
        return type == null ? TYPE_POST : type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public long getSubAccountId() {
        return subAccountId == null ? 0 : subAccountId;
    }

    public void setSubAccountId(long subAccountId) {
        this.subAccountId = subAccountId;
    }

    public String getSubAlias() {
        return subAlias;
    }

    public void setSubAlias(String subAlias) {
        this.subAlias = subAlias;
    }

    public String getSubAvatar() {
        return subAvatar;
    }

    public void setSubAvatar(String subAvatar) {
        this.subAvatar = subAvatar;
    }

    public long getObjAccountId() {
        return objAccountId == null ? 0 : objAccountId;
    }

    public void setObjAccountId(long objAccountId) {
        this.objAccountId = objAccountId;
    }

    public String getObjAlias() {
        return objAlias;
    }

    public void setObjAlias(String objAlias) {
        this.objAlias = objAlias;
    }

    public String getObjAvatar() {
        return objAvatar;
    }

    public void setObjAvatar(String objAvatar) {
        this.objAvatar = objAvatar;
    }

    /**
     * Both timestamps read as 0 until set; no code here fills them in or compares them.
     */
    public long getCreateTime() {
        return createTime == null ? 0 : createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getLastModifyTime() {
        return lastModifyTime == null ? 0 : lastModifyTime;
    }

    public void setLastModifyTime(long lastModifyTime) {
        this.lastModifyTime = lastModifyTime;
    }

    /**
     * Reads 0 when unset; this class never increments the count, so callers must set it
     * themselves.
     */
    public long getRepeatCount() {
        return repeatCount == null ? 0 : repeatCount;
    }

    public void setRepeatCount(long repeatCount) {
        this.repeatCount = repeatCount;
    }

    public long getDuration() {
        return duration == null ? 0 : duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public String getPostBackground() {
        return postBackground;
    }

    public void setPostBackground(String postBackground) {
        this.postBackground = postBackground;
    }

    public long getStayingTime() {
        return stayingTime == null ? 0 : stayingTime;
    }

    public void setStayingTime(long stayingTime) {
        this.stayingTime = stayingTime;
    }

    /**
     * Not connected to the int type codes above; no member of this class reads or stores it.
     */
    @Deprecated
    public enum StatusType {
        COMMENT_DELETE, COMMENT_CREATE, POST_DELETE, POST_CREATE, DISLIKE, LIKE, UNFOLLOW, FOLLOW
    }
}
