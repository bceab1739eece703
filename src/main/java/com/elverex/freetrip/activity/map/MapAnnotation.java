/*
 * Holds one map marker's data (coordinates, plain and selected icon strings, info-box texts and
 * images, spot id, index and the selection and auto-centre flags) and also serves as a JavaScript
 * bridge. Each constructor fills a different subset of fields, for a summary-style marker, a
 * selectable indexed marker or a POI marker with an info box. Any field not passed keeps its Java
 * default of null, 0 or false. The three @JavascriptInterface methods let page script report
 * info-box clicks, marker clicks and map moves. Each report is forwarded to the single registered
 * MapAnnotationListener when one is set.
 */
package com.elverex.freetrip.activity.map;

import android.webkit.JavascriptInterface;

public class MapAnnotation {
	private double lat;
	private double lng;
	private String icon;
	private String iconSelected;
	private int index;
	private boolean isSelected;
	private String infoBoxContentText;  // 气泡文字内容  
	private String infoBoxImageUrl;
	private String infoBoxCloseBoxUrl;    // 气泡的关闭按钮
	private String infoBoxText; // 小气泡文字内容
	
	private long spotId;
	public long getSpotId() {
		return spotId;
	}

	public void setSpotId(long spotId) {
		this.spotId = spotId;
	}

	private String infoBoxSubcontentText; // 子标题显示内容
	private String sequence; // 序号提示内容
	private boolean isAuto; // 单击标签时地图是否自动移动到中心点位置

	private String infoBoxCityName; // 省略模式title
	
	public String getInfoBoxSubcontentText() {
		return infoBoxSubcontentText;
	}

	public void setInfoBoxSubcontentText(String infoBoxSubcontentText) {
		this.infoBoxSubcontentText = infoBoxSubcontentText;
	}

	private String infoBoxBgImgUrl; // 省略模式下背景图片
	private String infoBoxTextColor; // 省略模式下文字颜色

	public boolean isAuto() {
		return isAuto;
	}

	public void setAuto(boolean isAuto) {
		this.isAuto = isAuto;
	}

	public String getInfoBoxText() {
		return infoBoxText;
	}

	public void setInfoBoxText(String infoBoxText) {
		this.infoBoxText = infoBoxText;
	}

	public String getInfoBoxImageUrl() {
		return infoBoxImageUrl;
	}

	public void setInfoBoxImageUrl(String infoBoxImageUrl) {
		this.infoBoxImageUrl = infoBoxImageUrl;
	}

	public double getLat() {
		return lat;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public double getLng() {
		return lng;
	}

	public void setLng(double lng) {
		this.lng = lng;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getInfoBoxContentText() {
		return infoBoxContentText;
	}

	public void setInfoBoxContentText(String infoBoxContentText) {
		this.infoBoxContentText = infoBoxContentText;
	}

	/**
	 * Alias of getInfoBoxImageUrl: the cover URL and the image URL share the infoBoxImageUrl
	 * field, so setting either one overwrites the other.
	 */
	public String getInfoBoxCoverUrl() {
		return infoBoxImageUrl;
	}

	public void setInfoBoxCoverUrl(String infoBoxCoverUrl) {
		this.infoBoxImageUrl = infoBoxCoverUrl;
	}

	public String getInfoBoxCloseBoxUrl() {
		return infoBoxCloseBoxUrl;
	}

	public void setInfoBoxCloseBoxUrl(String infoBoxCloseBoxUrl) {
		this.infoBoxCloseBoxUrl = infoBoxCloseBoxUrl;
	}

	/**
	 * Reads the same field as getInfoBoxSubcontentText under a differently cased name; both setter
	 * pairs write infoBoxSubcontentText.
	 */
	public String getInfoBoxSubContentText() {
		return infoBoxSubcontentText;
	}

	public void setInfoBoxSubContentText(String infoBoxSubContentText) {
		this.infoBoxSubcontentText = infoBoxSubContentText;
	}

	public String getSequence() {
		return sequence;
	}

	public void setSequence(String sequence) {
		this.sequence = sequence;
	}

	public String getInfoBoxCityName() {
		return infoBoxCityName;
	}

	public void setInfoBoxCityName(String infoBoxCityName) {
		this.infoBoxCityName = infoBoxCityName;
	}

	public String getInfoBoxBgImgUrl() {
		return infoBoxBgImgUrl;
	}

	public void setInfoBoxBgImgUrl(String infoBoxBgImgUrl) {
		this.infoBoxBgImgUrl = infoBoxBgImgUrl;
	}

	public String getInfoBoxTextColor() {
		return infoBoxTextColor;
	}

	public void setInfoBoxTextColor(String infoBoxTextColor) {
		this.infoBoxTextColor = infoBoxTextColor;
	}

	//---------------------占位-----------
	
	public MapAnnotation() {
		super();
	}


	public MapAnnotation(double lat, double lng) {
		// Only the coordinates are set; every string stays null, spotId stays 0 and both flags
		// stay false.
		super();
		this.lat = lat;
		this.lng = lng;
	}
	
	
	/**
	 * 占位flag展开
	 * @param lat
	 * @param lng
	 * @param icon
	 * @param infoBoxCityName
	 * @param infoBoxText
	 * @param infoBoxBgImgUrl
	 * @param infoBoxTextColor
	 */
	public MapAnnotation(double lat, double lng, String icon,
			String infoBoxCityName, String infoBoxText, String infoBoxBgImgUrl,
			String infoBoxTextColor) {
		// The argument order is icon, cityName, text, bgImgUrl, textColor, so infoBoxText is the
		// fifth argument even though it is assigned last.
		super();
		this.lat = lat;
		this.lng = lng;
		this.icon = icon;
		this.infoBoxCityName = infoBoxCityName;
		this.infoBoxBgImgUrl = infoBoxBgImgUrl;
		this.infoBoxTextColor = infoBoxTextColor;
		this.infoBoxText = infoBoxText;
	}

	
	

	public MapAnnotation(double lat, double lng, String icon,
			long spotId, String iconSelected, boolean isSelected,
			int index) {
		// A selectable marker carries both icons, the selection flag and an index, and leaves
		// every info-box text null.
		super();
		this.lat = lat;
		this.lng = lng;
		this.icon = icon;
		this.spotId = spotId;
		this.iconSelected = iconSelected;
		this.isSelected = isSelected;
		this.index = index;
	}

	/**
	 * poi占位flag
	 * @param lat
	 * @param lng
	 * @param icon
	 * @param infoBoxContentText
	 * @param infoBoxImageUrl
	 * @param spotId
	 * @param infoBoxSubContentText
	 * @param sequence
	 * @param isAuto
	 */
	public MapAnnotation(double lat, double lng, String icon,
			String infoBoxContentText, String infoBoxImageUrl, long spotId,
			String infoBoxSubContentText, String sequence, boolean isAuto) {
		// A POI marker with an info box; isSelected stays false and iconSelected stays null, so
		// chain setIsSelected and setIconSelected after construction when those are needed.
		super();
		this.lat = lat;
		this.lng = lng;
		this.icon = icon;
		this.infoBoxContentText = infoBoxContentText;
		this.infoBoxImageUrl = infoBoxImageUrl;
		this.spotId = spotId;
		this.infoBoxSubcontentText = infoBoxSubContentText;
		this.sequence = sequence;
		this.isAuto = isAuto;
	}

	
	// ---------接口--------------
	
	private MapAnnotationListener mMapAnnotationListener;
	
	/**
	 * Receives the events that page script reports through the bridge methods below; the values
	 * arrive exactly as the script passed them, with no conversion.
	 */
	public interface MapAnnotationListener {
		/**
		 * 标签气泡被点击
		 * @param spotId
		 */
		void onInfoBoxClick(long spotId);  // 气泡被点击
		/**
		 * 标签被点击
		 * @param spotId
		 * @param index
		 */
		void onMarkerClick(long spotId, int index); // 标签被点击  返回spotId 和Index
		void onMapMove(double lat, double lng, double radius);
		
	}
	
	/**
	 * Holds one listener only: a later call replaces the earlier one, and passing null turns
	 * forwarding off.
	 */
	public void setMapAnnotationListener(MapAnnotationListener mapAnnotationListener) {
		this.mMapAnnotationListener = mapAnnotationListener;
	}
	
	/**
	 * 是否设定为选中状态
	 * @return
	 */
	public boolean isSelected() {
		return isSelected;
	}

	/**
	 * Returns this so calls can be chained after a constructor, for example new
	 * MapAnnotation(...).setIsSelected(true).setIconSelected(url).
	 */
	public MapAnnotation setIsSelected(boolean isSelected) {
		this.isSelected = isSelected;
		return this;
	}

	public String getIconSelected() {
		return iconSelected;
	}

	public MapAnnotation setIconSelected(String iconSelected) {
		this.iconSelected = iconSelected;
		return this;
	}
	
	/**
	 * Writes the same field as setAuto, but returns this for chaining.
	 */
	public MapAnnotation setIsAuto(boolean isAuto) {
		this.isAuto = isAuto;
		return this;
	}

	/**
	 * Android calls JavaScript-interface methods on a WebView thread, not the UI thread, so
	 * listeners must post any UI work to the main thread. The method echoes spotId back as the
	 * value the script sees, even when no listener is set.
	 */
	@JavascriptInterface
	public long onInfoBoxClick(long spotId) {
		if (mMapAnnotationListener != null) {
			mMapAnnotationListener.onInfoBoxClick(spotId);
		}
		return spotId;
	}
	
	@JavascriptInterface
	public void onMapMove(double lat, double lng, double radius) {
		if (mMapAnnotationListener != null) {
			mMapAnnotationListener.onMapMove(lat, lng, radius);
		}
	}
	
	@JavascriptInterface
	public void onMarkerClick(long spotid, int index) { 
		if (mMapAnnotationListener != null) {
			mMapAnnotationListener.onMarkerClick(spotid, index);
		}
	}
	
}
