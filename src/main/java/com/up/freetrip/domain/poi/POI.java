/*
 * Holds one point of interest as a mutable bean on top of FreeTrip: identity (poiId, sourceId,
 * uuId), place (position, radius, latitude and longitude deltas, geohash, address, city), text and
 * media, ownership ids, timing hints and classification. Most optional numbers are kept boxed so
 * that "never set" can be told apart from a real value. Their getters turn null into a sentinel:
 * -1 for ids and times, 0 for sizes and scores, or a named constant. Their setters take
 * primitives, so such a field, once set, cannot be cleared through its setter. Identity for equals
 * and hashCode rests on poiId alone.
 */
package com.up.freetrip.domain.poi;

import com.up.freetrip.domain.FreeTrip;
import com.up.freetrip.domain.metadata.Address;
import com.up.freetrip.domain.metadata.BusinessHours;
import com.up.freetrip.domain.metadata.Category;
import com.up.freetrip.domain.metadata.City;
import com.up.freetrip.domain.metadata.Direction;
import com.up.freetrip.domain.metadata.Position;
import com.up.freetrip.domain.metadata.Theme;
import com.up.freetrip.domain.res.Resource;
import com.up.freetrip.domain.sns.Comment;

import java.util.List;

/**
 * POI的定义
 * */
public class POI extends FreeTrip {

    /**************************************
     * poi的类型
     **************************************/
    public static final int TYPE_EGC = 1000;

    /**
     * getType falls back to TYPE_UGC when type is null, while the field starts at TYPE_EGC;
     * because setType takes a primitive, that fallback is reached only if the field becomes null
     * without going through the setter.
     */
    public static final int TYPE_UGC = 1001;

    public static final int TYPE_PM = 1002;

    /**************************************
     * POI所属对象的app的id
     **************************************/
    public static final int SOURCE_ID_BOOKING = 1000;

    /**
     * POI状态
     */

    /**
     * 有效状态
     */
    public static final int STATUS_NORMAL = 2000;

    /**
     * 审核等待
     */
    public static final int STATUS_AUDIT_WAIT = 2001;

    /**
     * 删除状态
     */
    public static final int STATUS_DELETED = 2002;

    /**
     * Priority codes occupy the 3000 range, apart from the type codes (1000 to 1002) and status
     * codes (2000 to 2002), so these three groups never share a value.
     */
    public static final int PRIORITY_REQUIRED = 3000;
    public static final int PRIORITY_OPTIONAL = 3001;
    public static final int PRIORITY_DISPENSABLE = 3002;
    public static final int PRIORITY_NONE = 3003;

    /**
     * POI的来源id
     */
    private Long sourceId;

    /**
     * POI的类型
     * {@link #TYPE_EGC}
     * {@link #TYPE_UGC}
     * {@link #TYPE_PM}
     */
    private Integer type = TYPE_EGC;

    /**
     * 所属POI的id
     */
    private long poiId;

    /**
     * POI的评论
     */
    private List<Comment> comments;

    /**
     * POI的地理位置信息
     */
    private Position position;

    /**
     * POI的适应范围
     */
    private Float radius;

    /**
     * POI状态
     */
    private Integer status = STATUS_NORMAL;

    /**
     * POI的得分
     */
    public static final float POINT_DEF = 3.0f;
    /**
     * A new POI starts with point at POINT_DEF (3.0), but getPoint reports 0.0 rather than that
     * default if the field is ever null.
     */
    private Float point = POI.POINT_DEF;

    /**
     * Unlike point, star has no initial value, so a fresh POI reads 0.0 from getStar.
     */
    private Float star;

    /**
     * 误差纬度
     */
    private Double deltaLatitude;

    /**
     * 误差经度
     */
    private Double deltaLongitude;

    /**
     *title
     */
    private String title;

    /**
     * description
     */
    private String description;

    /**
     * POI封面资料
     */
    private String coverUrl;

    /**
     * POI的持有的资料
     */
    private List<Resource> resources;

    /**虚拟id对象*/
    private String uuId;

    /**
     * 地理位置HASH
     */
    private String geohash;

    /**
     * 电话
     */
    private String phone;

    /**
     * 网址
     */
    private String webSite;

    /**
     * 产品链接
     */
    private String productUrl;

    /**
     * 路线
     */
    private Direction direction;

    /**
     * agent id
     */
    private Long agentId;

    /**
     * 账号id
     */
    private Long accountId;

    /**
     * 创建时间
     */
    private Long createTime;

    /**
     * 最后修改时间
     */
    private Long lastModifyTime;

    /**
     * poi所属app
     */
    private Long appId;

    /**
     * category
     */
    private Category category;

    /**
     * 权重
     */
    private Integer rank;

    /**
     * 行程设计的[建议]停留时间
     */
    private Long proposalTime;

    /**
     * 最短停留时间
     */
    private Long minTime;

    /**
     * 建议开始时间
     */
    private Long proposalStartTime;

    /**
     * 建议结束时间
     */
    private Long proposalEndTime;

    /**
     * 适合的人群
     */
    private Long suitableCrowd;

    /**
     * poi属于哪些主题
     */
    private List<Theme> themes;

    /**
     * poi的营业时间
     */
    private BusinessHours businessHours;

    /**
     * poi的地址
     */
    private Address address;

    /*
    *本土化名称
    * */
    private String localTitle;
    /*
   *英文名称
   * */
    private String englishTitle;
    /*
    *tips
    * */
    private String tips;

    /**
     * poi所属的城市
     */
    private City city;

    /**
     * 获取{@link #poiId}
     *
     * @return The {@link #poiId}
     */
    public long getPoiId() {
        // poiId is a primitive, so a POI whose id was never set reads 0; since equals and hashCode
        // use only this value, any two such POIs compare equal.
        return poiId;
    }

    public void setPoiId(long poiId) {
        this.poiId = poiId;
    }

    /**
     * 账号id，未设置时为-1
     */
    public long getAccountId() {
        return accountId == null ? -1 : accountId;
    }

    public void setAccountId(long accountId) {
        this.accountId = accountId;
    }

    /**
     * 获取{@link #comments}
     *
     * @return The {@link #comments}
     */
    public List<Comment> getComments() {
        return comments;
    }

    /**
     * 设置{@link #comments}
     *
     * @param comments The {@link #comments}
     */
    public void setComments(List<Comment> comments) {
        this.comments = comments;
    }

    public int getStatus() {
        // status starts at STATUS_NORMAL and the getter falls back to the same constant, so a POI
        // reads as normal unless setStatus chose another code.
        return status == null ? STATUS_NORMAL : status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public float getPoint() {
        return point == null ? 0.0f : point;
    }

    public void setPoint(float point) {
        this.point = point;
    }

    public float getStar() {
        return star == null ? 0.0f : this.star;
    }

    public void setStar(float star) {
        this.star = star;
    }

    public long getCreateTime() {
        // -1 stands for a creation time never set; for example, a POI with no createTime sorts
        // ahead of one created at 0 or later when ordered by this getter.
        return createTime == null ? -1 : createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getLastModifyTime() {
        return lastModifyTime == null ? -1 : lastModifyTime;
    }

    public void setLastModifyTime(long lastModifyTime) {
        this.lastModifyTime = lastModifyTime;
    }

    public long getSourceId() {
        return sourceId == null ? -1 : sourceId;
    }

    public void setSourceId(long sourceId) {
        this.sourceId = sourceId;
    }

    public int getType() {
        return type == null ? TYPE_UGC : type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Position getPosition() {
        return position;
    }

    public void setPosition(Position position) {
        this.position = position;
    }

    public float getRadius() {
        // An unset radius reads as 0, the same as an explicit radius of zero, so the two cases
        // cannot be told apart through the getter.
        return radius == null ? 0f : radius;
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }

    public double getDeltaLongitude() {
        // Unset deltas read as 0, indistinguishable from an explicit zero; the same holds for
        // getDeltaLatitude.
        return deltaLongitude == null ? 0 : deltaLongitude;
    }

    public void setDeltaLongitude(double deltaLongitude) {
        this.deltaLongitude = deltaLongitude;
    }

    public double getDeltaLatitude() {
        return deltaLatitude == null ? 0 : deltaLatitude;
    }

    public void setDeltaLatitude(double deltaLatitude) {
        this.deltaLatitude = deltaLatitude;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public List<Resource> getResources() {
        return resources;
    }

    public void setResources(List<Resource> resources) {
        this.resources = resources;
    }

    public String getGeohash() {
        return geohash;
    }

    public void setGeohash(String geohash) {
        this.geohash = geohash;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getWebSite() {
        return webSite;
    }

    public void setWebSite(String webSite) {
        this.webSite = webSite;
    }

    public String getProductUrl() {
        return productUrl;
    }

    public void setProductUrl(String productUrl) {
        this.productUrl = productUrl;
    }

    public Direction getDirection() {
        return direction;
    }

    public void setDirection(Direction direction) {
        this.direction = direction;
    }

    public long getAgentId() {
        return agentId == null ? -1 : agentId;
    }

    public void setAgentId(long agentId) {
        this.agentId = agentId;
    }

    public String getUuId() {
        return uuId;
    }

    public void setUuId(String uuId) {
        this.uuId = uuId;
    }

    public long getAppId() {
        // An unset appId reads as SOURCE_ID_BOOKING (1000), so a POI with no app recorded looks,
        // through this getter, the same as one assigned to that app.
        return appId == null ? SOURCE_ID_BOOKING : appId;
    }

    public void setAppId(long appId) {
        this.appId = appId;
    }

    public Category getCategory() {
        return category;
    }

    public void setCategory(Category category) {
        this.category = category;
    }

    public int getRank() {
        // rank reads 0 when unset; any value set explicitly, negative ones included, is returned
        // as is.
        return rank == null ? 0 : rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public long getProposalTime() {
        return proposalTime == null ? -1 : proposalTime;
    }

    public void setProposalTime(long proposalTime) {
        this.proposalTime = proposalTime;
    }

    public long getMinTime() {
        return minTime == null ? -1 : minTime;
    }

    public void setMinTime(long minTime) {
        this.minTime = minTime;
    }

    public long getProposalStartTime() {
        return proposalStartTime == null ? -1 : proposalStartTime;
    }

    public void setProposalStartTime(long proposalStartTime) {
        this.proposalStartTime = proposalStartTime;
    }

    /**
     * Unlike the other time getters, this one returns a boxed Long. The ternary widens -1 and the
     * unboxed field to long before boxing, so the result is never null. setProposalEndTime takes a
     * Long, so passing null returns the field to unset, and the getter then yields -1.
     */
    public Long getProposalEndTime() {
        return proposalEndTime == null ? -1 : proposalEndTime;
    }

    public void setProposalEndTime(Long proposalEndTime) {
        this.proposalEndTime = proposalEndTime;
    }

    public long getSuitableCrowd() {
        return suitableCrowd == null ? -1 : suitableCrowd;
    }

    public void setSuitableCrowd(long suitableCrowd) {
        this.suitableCrowd = suitableCrowd;
    }

    public List<Theme> getThemes() {
        return themes;
    }

    /**
     * The list is stored as passed, so later changes the caller makes to it show through this POI;
     * comments and resources behave the same way.
     */
    public void setThemes(List<Theme> themes) {
        this.themes = themes;
    }

    public BusinessHours getBusinessHours() {
        return businessHours;
    }

    public void setBusinessHours(BusinessHours businessHours) {
        this.businessHours = businessHours;
    }

    public Address getAddress() {
        return address;
    }

    public void setAddress(Address address) {
        this.address = address;
    }

    public String getLocalTitle() {
        return localTitle;
    }

    public void setLocalTitle(String localTitle) {
        this.localTitle = localTitle;
    }

    public String getEnglishTitle() {
        return englishTitle;
    }

    public void setEnglishTitle(String englishTitle) {
        this.englishTitle = englishTitle;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public City getCity() {
        return city;
    }

    public void setCity(City city) {
        this.city = city;
    }

    @Override
    public boolean equals(Object o) {
        // After the null and identity checks, equality accepts any POI, including a Spot, and
        // compares only poiId. Titles, positions and all other fields are ignored, so two objects
        // with the same id but different content are equal.
        if (o == null) {
            return false;
        }

        if (this == o) {
            return true;
        }

        if (o instanceof POI) {
            POI other = (POI) o;
            if (other.poiId == this.poiId) {
                return true;
            }
            return false;
        }

        return false;
    }

    @Override
    public int hashCode() {
        // Casting to int keeps the low 32 bits of poiId. For example, ids 1 and 4294967297 both
        // hash to 1 without being equal, which hashing permits, while equal ids always hash alike.
        return (int) poiId;
    }
}
