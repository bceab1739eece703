package com.up.freetrip.domain.metadata;

import com.up.freetrip.domain.FreeTrip;

/**
 * 显示类型
 * 
 */
public class Category extends FreeTrip {
	/** UGC 类别*/
	public static final int TYPE_UGC = 1001;
	/** EGC 类别*/
	public static final int TYPE_EGC = 1000;
	
	/** 景点 */
	public static final int TYPE_SCENE = 2000;
	/** 机场 */
	public static final int TYPE_AIRPORT = 2002;
	/** 餐厅 */
	public static final int TYPE_RESTAURANT = 2003;
	/** 酒店 */
	public static final int TYPE_HOTEL = 2001;
	/** 购物 */
	public static final int TYPE_SHOPPING = 2006;
	/** 娱乐 */
	public static final int TYPE_ENTERTAINMENT = 2007;
	/** 汽车站 */
	public static final int TYPE_BUS_STATION = 2004;
	/** 火车站 */
	public static final int TYPE_TRAIN_STATION = 2005;
	/** 一日行程 */
	public static final int TYPE_DAY_TOUR = 2008;
	/** 码头 */
	public static final int TYPE_WHARF = 2009;
	/** 地铁 */
	public static final int TYPE_SUBWAY_STATION = 2010;
	

	/** 景点 */
	public static final int ID_SCENE = 10000161;
	/** 机场 */
	public static final int ID_AIRPORT = 10000163;
	/** 餐厅 */
	public static final int ID_RESTAURANT = 10000162;
	/** 酒店 */
	public static final int ID_HOTEL = 10000151;
	/** 购物 */
	public static final int ID_SHOPPING = 10000166;
	/** 娱乐 */
	public static final int ID_ENTERTAINMENT = 10000167;
	/** 汽车站 */
	public static final int ID_BUS_STATION = 10000164;
	/** 火车站 */
	public static final int ID_TRAIN_STATION = 10000165;
	/** 一日行程 */
	public static final int ID_DAY_TOUR = 10000168;
	/** 码头 */
	public static final int ID_WHARF = 10000169;
	/** 地铁 */
	public static final int ID_SUBWAY_STATION = 10000170;
	
	/**
	 * These boxed fields stay null until set; each getter below maps null to a fixed default, so
	 * callers never get a null or an unboxing exception.
	 */
	private Long parentCatId ;
	private String name;
	private String description;
	private Integer level;
	/**
	 * Starts as TYPE_SCENE, and setType takes a primitive int, so through this class the field is
	 * never null and the -1 fallback in getType is not reached.
	 */
	private Integer type = TYPE_SCENE;//默认的为景点
	private String url;
	private String urlPress;
	private String urlOver;
	private String treeType;
	private Integer left;
	private Integer right;
	private Long createTime;
	private Long lastModifyTime;
	private String caption;
	/**
	 * Primitive, so a new Category has id 0 until setCategoryId is called, unlike the boxed fields
	 * above.
	 */
	private long categoryId ;
	
	
	/**
	 * @return the categoryId
	 */
	public long getCategoryId() {
		return categoryId;
	}

	/**
	 * @param categoryId the categoryId to set
	 */
	public void setCategoryId(long categoryId) {
		this.categoryId = categoryId;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param name the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @return the description
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * @param description the description to set
	 */
	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * @return the parentCatId
	 */
	public long getParentCatId() {
		// An unset parent reads as 0, so callers cannot tell a missing parent from a stored parent
		// id of 0.
		return null == parentCatId ? 0 : parentCatId;
	}

	/**
	 * @param parentCatId the parentCatId to set
	 */
	public void setParentCatId(long parentCatId) {
		this.parentCatId = parentCatId;
	}

	/**
	 * @return the level
	 */
	public int getLevel() {
		// An unset level reads as 0.
		return null == level ? 0 : level;
	}

	/**
	 * @param level the level to set
	 */
	public void setLevel(int level) {
		this.level = level;
	}

	/**
	 * @return the type
	 */
	public int getType() {
		// -1 lies outside every TYPE_ constant, so it cannot be mistaken for a real category type.
		return null == type ? -1 : type;
	}

	/**
	 * @param type the type to set
	 */
	public void setType(int type) {
		this.type = type;
	}

	/**
	 * @return the url
	 */
	public String getUrl() {
		return url;
	}

	/**
	 * @param url the url to set
	 */
	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * @return the urlPress
	 */
	public String getUrlPress() {
		return urlPress;
	}

	/**
	 * @param urlPress the urlPress to set
	 */
	public void setUrlPress(String urlPress) {
		this.urlPress = urlPress;
	}

	/**
	 * @return the urlOver
	 */
	public String getUrlOver() {
		return urlOver;
	}

	/**
	 * @param urlOver the urlOver to set
	 */
	public void setUrlOver(String urlOver) {
		this.urlOver = urlOver;
	}

	/**
	 * @return the treeType
	 */
	public String getTreeType() {
		return treeType;
	}

	/**
	 * @param treeType the treeType to set
	 */
	public void setTreeType(String treeType) {
		this.treeType = treeType;
	}

	/**
	 * @return the left
	 */
	public int getLeft() {
		// An unset left bound reads as 0, the same as a stored 0.
		return null == left ? 0 : left;
	}

	/**
	 * @param left the left to set
	 */
	public void setLeft(int left) {
		this.left = left;
	}

	/**
	 * @return the right
	 */
	public int getRight() {
		// An unset right bound reads as 0, the same as a stored 0.
		return null == right ? 0 : right;
	}

	/**
	 * @param right the right to set
	 */
	public void setRight(int right) {
		this.right = right;
	}

	/**
	 * @return the createTime
	 */
	public long getCreateTime() {
		// Unset times read as -1 rather than 0, keeping them apart from a stored timestamp of 0.
		return null == createTime ? -1 : createTime;
	}

	/**
	 * @param createTime the createTime to set
	 */
	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	/**
	 * @return the lastModifyTime
	 */
	public long getLastModifyTime() {
		return null == lastModifyTime ? -1 : lastModifyTime;
	}

	/**
	 * @param lastModifyTime the lastModifyTime to set
	 */
	public void setLastModifyTime(long lastModifyTime) {
		this.lastModifyTime = lastModifyTime;
	}

	/**
	 * @return the caption
	 */
	public String getCaption() {
		return caption;
	}

	/**
	 * @param caption the caption to set
	 */
	public void setCaption(String caption) {
		this.caption = caption;
	}

	

}
