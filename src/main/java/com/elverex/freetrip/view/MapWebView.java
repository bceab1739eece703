/*
 * Displays spots, routes, cities and the user's location on a map page bundled in the app's
 * assets, by driving that page with JavaScript calls from a WebView subclass. Each public initMap
 * or drawX method first clears earlier state, then fills the annotation lists, the position
 * marker, the polyline script and the zoom field, and then pushes them to the page. The initMap
 * methods reload the page and rely on the page-finished callback to replay that stored state
 * through loadJs and loadPosition. The drawX methods call loadJs or loadPosition directly on the
 * already loaded page. Marker clicks, info-box clicks and map moves come back from the page
 * through a MapAnnotation registered as a JavaScript interface, and are forwarded to the listener
 * set by the host.
 */
package com.elverex.freetrip.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.elverex.freetrip.activity.map.MapAnnotation;
import com.elverex.freetrip.core.util.MapUtil;
import com.elverex.freetrip.object.CityToMapLine;
import com.elverex.freetrip.util.FileUtils;
import com.elverex.freetrip.util.JsonUtils;
import com.elverex.freetrip.util.SpotUtils;
import com.elverex.freetrip.util.route.RouteUtils;
import com.up.freetrip.domain.journey.Route;
import com.up.freetrip.domain.journey.ScheduledSpot;
import com.up.freetrip.domain.map.Coordinate;
import com.up.freetrip.domain.map.Leg;
import com.up.freetrip.domain.metadata.Category;
import com.up.freetrip.domain.metadata.City;
import com.up.freetrip.domain.metadata.Position;
import com.up.freetrip.domain.poi.Spot;
import com.up.freetrip.domain.traffic.Traffic;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("SetJavaScriptEnabled")
public class MapWebView extends WebView implements MapAnnotation.MapAnnotationListener {
	/**
	 * Asset URLs the page loads as marker images; the AROUND_* icons are picked per spot category
	 * by getAroundIConUrl, and the _SELEC ones are their highlighted counterparts.
	 */
	public static final String BEGIN_ICON = "file:///android_asset/point_start.png";
	public static final String END_ICON = "file:///android_asset/point_end.png";
	public static final String CURRENT_ICON = "file:///android_asset/current_location.png";
	public static final String DEFAULT_ICON = "file:///android_asset/ic_map_label.png";// 标记默认图标
	public static final String POI_DETAILS_MAP_ICON = "file:///android_asset/btn_poi_map_label.png";//景点详情标记图标
	public static final String AROUND_RESTAURANT_ICON = "file:///android_asset/ic_map_nearby_eat.png";//附近餐厅Icon
	public static final String AROUND_HOTEL_ICON = "file:///android_asset/ic_map_nearby_hotel.png";//附近酒店Icon
	public static final String AROUND_ENTERTAINMENT_ICON = "file:///android_asset/ic_map_nearby_entertainment.png";//附近娱乐Icon
	public static final String AROUND_SHOPPING_ICON = "file:///android_asset/ic_map_nearby_shopping.png";//附近商店Icon
	public static final String AROUND_SENIC_ICON = "file:///android_asset/ic_map_nearby_scenicspot.png";//附近风景点Icon
	public static final String AROUND_TRAFFIC_ICON = "file:///android_asset/ic_map_nearby_traffic.png";//附近交通Icon
	public static final String AROUND_RESTAURANT_ICON_SELEC = "file:///android_asset/ic_map_nearby_eat_choice1.png";//附近餐厅Icon
	public static final String AROUND_HOTEL_ICON_SELEC = "file:///android_asset/ic_map_nearby_hotel_choice1.png";//附近酒店Icon
	public static final String AROUND_ENTERTAINMENT_ICON_SELEC = "file:///android_asset/ic_map_nearby_entertainment_choice1.png";//附近娱乐Icon
	public static final String AROUND_SHOPPING_ICON_SELEC = "file:///android_asset/ic_map_nearby_shopping_choice1.png";//附近商店Icon
	public static final String AROUND_SENIC_ICON_SELEC = "file:///android_asset/ic_map_nearby_scenicspot_choice1.png";//附近风景点Icon
	public static final String AROUND_TRAFFIC_ICON_SELEC = "file:///android_asset/ic_map_nearby_traffic_choice1.png";//附近交通Icon
	public static final String HOTEL_ICON = "file:///android_asset/ic_map_hotel.png";//酒店标记图标
	public static final String RECOMMEND_HOTEL_ICON = "file:///android_asset/ic_map_guide_hotel.png";//推荐酒店标记图标(带说明文字)
	public static final String RECOMMEND_RESTAURANT_ICON = "file:///android_asset/ic_map_guide_eat.png";//推荐餐厅标记图标(带说明文字)
	public static final String ALL_DAY_ICON = "file:///android_asset/ic_map_label_big.png";// 全日程标记默认图标
	public static final String CIRCLE_ICON = "file:///android_asset/ic_mapcircle.png";// 城市标记图标
	public static final String POINT_BLACK_ICON = "file:///android_asset/map_point_black.png";
	private static final String FILE_HEADER = "file:///android_asset/";

	// 地图页面基地址
	public static final String BASE_MAP = "file:///android_asset/google-map-cn-interg.html";

	/**
	 * Name under which the MapAnnotation bridge is exposed to page JavaScript; the page reaches
	 * the click and move callbacks through it.
	 */
	private static final String GET_SPOTID = "spt";

	/**
	 * Name of the JavaScript array that the polyline script declares and then passes to
	 * addPolyline.
	 */
	public static final String mVarName = "arrayLines";
	
	/**
	 * Sent as the second argument of addPolyline in loadJs; only the traffic variants set it, and
	 * clearGeometry resets it to false.
	 */
	private boolean mFlag;
	/**
	 * 控制按钮点击与否
	 */
	private boolean mIsControlUsed = false;
	/**
	 * 默认缩放级别
	 */
	private int mZoom = -1;
	/**
	 * Makes loadJs send mAnnotations through addMarkersExt instead of addMarkersExt2.
	 */
	private boolean isBoxHaveDistance;// 地图景点信息弹层是否显示移动信息
	private List<MapAnnotation> mAnnotationsRecommend;// 推荐地点列表
	
	/**
	 * Filled by the list-with-selection and single-spot paths; each entry carries a normal icon, a
	 * selected icon and its index, and is sent through addMarkersExtWay.
	 */
	private List<MapAnnotation> mAnnotationsLineHelp;// 路线标注点辅助
	
	private List<MapAnnotation> mAnnotationsCity;// 城市列表
	private List<MapAnnotation> mAnnotations;// 标注点列表
	/**
	 * Own-location marker sent by loadPosition; clearGeometry keeps it and only clearPosition
	 * drops it, so it can survive redraws of the route.
	 */
	private MapAnnotation mAnnotationsPosition;
	/**
	 * Holds JavaScript statements that declare arrayLines and push one LatLng per point, e.g. "var
	 * arrayLines = []; arrayLines.push(new google.maps.LatLng(1.0,2.0));"; null means no line is
	 * drawn.
	 */
	private StringBuilder mJsStrBuilder;// 划线点信息

	public int getmZoom() {
		return mZoom;
	}

	/**
	 * A value set before a clearGeometry or clearPosition call is lost, since both reset the zoom
	 * to -1.
	 */
	public void setmZoom(int mZoom) {
		this.mZoom = mZoom;
	}
	// 接口引用
	private MapAnnotation.MapAnnotationListener mMapAnnotationCallBack;

	/**
	 * Must be set before the page reports any click or move, because the three callbacks below use
	 * it without a null check.
	 */
	public void setMapAnnotationListener(MapAnnotation.MapAnnotationListener mapCallBack) {
		mMapAnnotationCallBack = mapCallBack;
	}

	public MapWebView(Context context) {
		this(context, null);
	}

	/**
	 * webSetup already requests the base page, so the client that replays state on page finish is
	 * attached right after that request.
	 */
	public MapWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		webSetup();
		setWebViewClient(new MapWebViewClient());
		setWebChromeClient(new WebChromeClient());
	}

	// 清空地图信息 = 清除标注
	public void clearGeometry() {
		// Resets all drawn state except the own-location marker, so a following loadJs sends only
		// what was prepared after this call; the two JavaScript calls also remove what the page
		// already shows.
		mAnnotationsCity = null;
		mAnnotations = null;
		mAnnotationsRecommend = null;
		mAnnotationsLineHelp = null;
		mJsStrBuilder = null;
		mFlag = false;
		isBoxHaveDistance = false;
		// -1 is the value loadZoom treats as leaving the page's zoom unchanged.
		mZoom = -1;
		loadUrl("javascript:deleteMarkers();");
		loadUrl("javascript:deletePolylines();");
	}

	// 清空原点信息 = 清除自己的定位
	public void clearPosition() {
		// Only the location marker and zoom are reset here; markers and lines stay until
		// clearGeometry.
		mAnnotationsPosition = null;
		loadUrl("javascript:deletePosition();");
		mZoom = -1;
	}

	/**
	 * Software rendering, enabled JavaScript and the bridge registration are all in place before
	 * initMap requests the page.
	 */
	private void webSetup() {
		setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		WebSettings webSettings = getSettings();
		webSettings.setJavaScriptEnabled(true);
		MapAnnotation mapAnnotation = new MapAnnotation();
		mapAnnotation.setMapAnnotationListener(this);
		addJavascriptInterface(mapAnnotation, GET_SPOTID);
		initMap();
	}

	/**
	 * State is cleared before loading, so the page-finished replay sends only the control setting,
	 * zoom, and the own-location marker if one remains.
	 */
	public void initMap() {
		clearGeometry();
		loadUrl(BASE_MAP);
	}

	// 距离
	public void initMap(Spot start, Spot end) {
		// Start and end get BEGIN_ICON and END_ICON markers; no line is prepared, so only the two
		// points appear once the page loads.
		clearGeometry();
		clearPosition();
		initAnnotation(start, end);
		loadUrl(BASE_MAP);
	}

	// 距离
	public void initMap(Position start, Spot end) {
		// Shows the distance from a raw position to a spot, drawn after the page finishes loading.
		clearGeometry();
		clearPosition();
		initAnnotation(start, end);
		loadUrl(BASE_MAP);
	}

	// 显示当前位置
	public void initMap(Position location) {
		// Uses zoom level 10 by default.
		initMap(location, 10);
	}

	// 带缩放级别的显示当前位置
	public void initMap(Position location, int zoom) {
		// The zoom is assigned after clearing so the reset to -1 does not discard it; loadZoom
		// applies it once the page finishes.
		clearGeometry();
		clearPosition();
		initAnnotation(location, CURRENT_ICON);
		mZoom = zoom;
		loadUrl(BASE_MAP);
	}

	// balloon
	public void initMap(Spot spot, boolean isBoxHaveDistance) {
		clearGeometry();
		clearPosition();
		// Set after clearGeometry, which resets it to false.
		this.isBoxHaveDistance = isBoxHaveDistance;
		initAnnotation(spot);
		// A single spot uses the black point icon with its auto flag on and a fixed zoom of 10.
		mZoom = 10;
		loadUrl(BASE_MAP);
	}

	// 距离
	public void initMap(Spot start, Spot end, Traffic traffic, boolean flag) {
		clearGeometry();
		clearPosition();
		// 非直线
		initAnnotation(start, end);
		// The polyline comes from the traffic's direction data; flag is then forwarded to
		// addPolyline.
		initLine(traffic);
		mFlag = flag;
		loadUrl(BASE_MAP);
	}
	
	public void initMap(Route route, int selectIndex) {
		clearGeometry();
		clearPosition();
		// Markers are numbered by schedule position, and the line joins the spots in schedule
		// order.
		initAnnotation(route, selectIndex);
		initLine(route);
		loadUrl(BASE_MAP);
	}


	// 附近
	public void initMap(List<Spot> spots, Position position) {
		clearGeometry();
		clearPosition();
		initAnnotation(spots, position);
		loadUrl(BASE_MAP);
	}

	// 多城市
	public void initMap(List<CityToMapLine> citys) {
		clearGeometry();
		clearPosition();
		initAnnotation(citys);
		initLine(citys);
		// With one city, initLine builds no line because it needs at least two, so a fixed zoom of
		// 5 is used; an empty list also gets zoom 5.
		if (citys.size() < 2) {
			mZoom = 5;
		}
		loadUrl(BASE_MAP);
	}

	// 地图显示多个点
	public void drawMap(List<Spot> spots, int selectIndex) {
		// A null list leaves the current map untouched; otherwise the list replaces everything
		// drawn except the own-location marker.
		if (spots != null) {
			clearGeometry();
			initAnnotation(spots, selectIndex);
			loadJs();
		}
	}
	
	/**
	 * 地图显示单个点
	 * @param spot
	 */
	public void drawMap(Spot spot) {
		if (spot != null) {
			clearGeometry();
			initAnnotation2(spot);
			loadJs();
		}
	}
	
	/**
	 * 改变label的状态 通过前进和后退按钮
	 * @param checkIndex当前选中的项
	 * @param oldCheckIndex未选中的项
	 */
	public void changeMarkerStatusWay(int checkIndex, int oldCheckIndex){
		// Both indices are the positions used when mAnnotationsLineHelp was built, so they match
		// the index field of each way marker.
		loadUrl("javascript: changeMarkerStatusWay(" + checkIndex + "," + oldCheckIndex + ");");
	}
	
	/**
	 * 地图显示多个点
	 * @param spots点列表
	 * @param selectIndex选中的点的索引
	 */
	private void initAnnotation(List<Spot> spots, int selectIndex) {
		
		// Indices follow the input list, so a spot without a position is skipped but later spots
		// keep their original index; e.g. with spots 0 to 2 and spot 1 unpositioned, the markers
		// carry indices 0 and 2. Coordinates are used as stored, without MapUtil.autoConvert.
		mAnnotationsLineHelp = new ArrayList<MapAnnotation>();
		MapAnnotation annotation;
		Spot spot;
		Position position;
		for (int i = 0; i < spots.size(); i++) {
			spot = spots.get(i);
			position = spot.getPosition();
			if (position != null) {
				annotation = new MapAnnotation(position.getLatitude(), position.getLongitude(),
						getAroundIConUrl(spot), 
						spot.getPoiId(), getSelectAroundIConUrl(spot), i ==selectIndex, i);
				mAnnotationsLineHelp.add(annotation);
			}
		}
	}
	
	/**
	 * 地图显示单个点
	 * @param spot
	 */
	private void initAnnotation2(Spot spot) {
		// Uses the details icon, an empty selected icon, no selection and index 0; without a
		// position the list stays empty but non-null, so loadJs still sends an empty array.
		mAnnotationsLineHelp = new ArrayList<MapAnnotation>();
		MapAnnotation annotation;
		Position position = spot.getPosition();
		if (position != null) {
			annotation = new MapAnnotation(position.getLatitude(), position.getLongitude(),
					POI_DETAILS_MAP_ICON, 
					spot.getPoiId(), "", false, 0);
			mAnnotationsLineHelp.add(annotation);
		}
	}

	// 交通 单线
	public void drawTraffic(Spot start, Spot end) {
		// Same markers as initMap(Spot, Spot), but sent at once to the loaded page through loadJs.
		clearGeometry();
		initAnnotation(start, end);
		loadJs();
	}

	// 交通复线
	public void drawTraffic(Spot start, Spot end, Traffic traffic, boolean flag) {
		clearGeometry();
		// 非直线
		initAnnotation(start, end);
		initLine(traffic);
		mFlag = flag;
		loadJs();
	}

	// 绘制点路线
	public void drawRoute(Route route, int selectIndex, boolean isBoxHaveDistance) {
		// Clears nothing, so markers prepared earlier, such as the recommendations from
		// drawMapRoute, go out in the same pass; mAnnotations is replaced only for a non-null
		// route, and the line only when the route has at least two spots.
		this.isBoxHaveDistance = isBoxHaveDistance;
		initAnnotation(route, selectIndex);
		initLine(route);
		loadJs();
	}
	
	// 绘制点路线
	public void drawRoute(Route route, int selectIndex, boolean isBoxHaveDistance, boolean isclearPosition) {
		//判断是否清除自己的定位信息
		if (isclearPosition) {
			// The position is cleared only on request; clearGeometry always runs, so the
			// three-argument drawRoute starts from empty lists.
			clearPosition();
		}
		//清除经纬线，绘制自己的定位
		clearGeometry();
		drawRoute(route, selectIndex, isBoxHaveDistance);
	}

	// 附近
	public void drawRoute(List<Spot> spots, Position position) {
		clearGeometry();
		clearPosition();
		initAnnotation(spots, position);
		// Zoom 15 is set after clearing, since both clears reset it.
		mZoom = 15;
		loadJs();
	}

	// 定位
	public void drawPosition(Position position) {
		// Also removes markers and lines, unlike the zoom variant below, which keeps them and
		// replaces only the location marker.
		clearGeometry();
		clearPosition();
		initAnnotation(position, CURRENT_ICON);
		mZoom = 15;
		// Centers the map on the location.
		loadPosition(true);
	}

	// 带缩放级别的定位
	public void drawPosition(Position position, int zoom, boolean isCenter) {
		clearPosition();
		initAnnotation(position, CURRENT_ICON);
		mZoom = zoom;
		loadPosition(isCenter);
	}
	
	/**
	 * 显示guide中的Marker
	 * @param index
	 */
	public void showMarker(int index){
		// The index is passed unchanged to the page's showMarker.
		loadUrl("javascript: showMarker(" + index + ");");
	}
	
	/**
	 * 绘制指定天的路线
	 * 
	 * @param route
	 * @param position选定的景点
	 * @param zoom
	 * @param recommendSpotList
	 */
	public void drawMapRoute(Route route, int position, int zoom,
			List<Spot> recommendSpotList) {
		// A null route leaves the map as it is.
		if (route != null) {
			// 清除先前的路线和标注
			clearGeometry();
			// A zero or negative zoom leaves mZoom at -1 after the clear, so no zoom call is sent.
			if (zoom > 0) {
				setmZoom(zoom);
			}
			// 绘制推荐地点
			if (recommendSpotList != null && recommendSpotList.size() > 0) {
				// Recommendations are prepared before drawRoute, which sends them in the same
				// loadJs pass; the three-argument drawRoute is used because the four-argument one
				// would clear them.
				drawRecommendSpot(recommendSpotList);
			}
			drawRoute(route, position, true);
			// 中心至某景点
			if (position >= 0) {
				Spot spot = route.getScheduledSpots().get(position).getSpot();
				Position pos = spot != null ? spot.getPosition() : null;
				loadCenterMap(pos);
			}
		}
	}

	/**
	 * 绘制推荐景点
	 * 
	 * @param spots
	 */
	public void drawRecommendSpot(List<Spot> spots) {
		// Only fills mAnnotationsRecommend; nothing reaches the page until loadJs runs.
		initAnnotationSpots(spots);
	}

	/**
	 * Sends the prepared state in a fixed order: recommendations, spot markers, way markers, city
	 * markers, the line, the control setting, then zoom. Each list is serialized to JSON and
	 * embedded as a JavaScript literal; null lists are skipped, but empty lists are still sent.
	 */
	private void loadJs() {
		// 推荐地点
		if (mAnnotationsRecommend != null) {
			String strCustom = JsonUtils.bean2json(mAnnotationsRecommend);
			loadUrl("javascript:var arrayPoints = " + strCustom
					+ "; addMarkersExt(arrayPoints);");
		}
		// 地点
		if (mAnnotations != null) {
			String strCustom = JsonUtils.bean2json(mAnnotations);
			if (isBoxHaveDistance) {
				loadUrl("javascript:var arrayPoints = "
						+ strCustom + "; addMarkersExt(arrayPoints);");
			} else {
				loadUrl("javascript:var arrayPoints = "
						+ strCustom + "; addMarkersExt2(arrayPoints);");
			}
		}
		
		/*地点辅助线*/
		if (mAnnotationsLineHelp != null) {
			String strCustom = JsonUtils.bean2json(mAnnotationsLineHelp);
			loadUrl("javascript:var arrayPoints = "
					+ strCustom + "; addMarkersExtWay(arrayPoints);");
		}
		
		// 城市
		if (mAnnotationsCity != null) {
			String strCustom = JsonUtils.bean2json(mAnnotationsCity);
			loadUrl("javascript:var arrayPoints = "
					+ strCustom + "; addMarkersByCityPointExt(arrayPoints);");
		}
		// 画路
		if (mJsStrBuilder != null) {
			String paramsb;
			// The script first runs the statements that build arrayLines, then hands that array to
			// addPolyline with mFlag as the boolean.
			if (mFlag) {
				paramsb = "javascript: " + mJsStrBuilder + "; addPolyline("
						+ mVarName + ", " + "true);";
			} else {
				paramsb = "javascript: " + mJsStrBuilder + "; addPolyline("
						+ mVarName + ", " + "false);";
			}
			loadUrl(paramsb);
		}
		// controls
		if (mIsControlUsed) {
			loadUrl("javascript:setControlsUsed(true);");
		} else {
			loadUrl("javascript:setControlsUsed(false);");
		}
		// zoom
		loadZoom();
	}
	/**
	 * isCenter becomes addPosition's second argument; the control setting and zoom are resent as
	 * in loadJs.
	 */
	private void loadPosition(boolean isCenter) {
		// 地点
		if (mAnnotationsPosition != null) {
			String strCustom = JsonUtils.bean2json(mAnnotationsPosition);
			if (isCenter) {
				loadUrl("javascript:var posPoint = " + strCustom
						+ "; addPosition(posPoint, true);");
			} else {
				loadUrl("javascript:var posPoint = " + strCustom
						+ "; addPosition(posPoint, false);");
			}
		}
		// controls
		if (mIsControlUsed) {
			loadUrl("javascript:setControlsUsed(true);");
		} else {
			loadUrl("javascript:setControlsUsed(false);");
		}
		// zoom
		loadZoom();
	}
	private void loadZoom() {
		if (mZoom != -1) {
			loadUrl("javascript:setZoom4DefaultMap(" + mZoom + ")");
		}
	}

	/**
	 * 由现有纬度中心定位至目标纬度
	 * 
	 * @param position
	 */
	public void loadCenterMap(Position position) {
		// A null position is ignored.
		if (position != null) {
			loadUrl("javascript:setCenter4DefaultMap(" + position.getLatitude()
					+ ", " + position.getLongitude() + ")");
		}
	}

	/**
	 * Removes the page's location marker without clearing mAnnotationsPosition, so a later
	 * loadPosition would draw it again.
	 */
	private void deletePosition() {
		loadUrl("javascript:deletePosition();");
		loadZoom();
	}

	// 自己的位置标记
	private void initAnnotation(Position location, String icon) {
		// Coordinates pass through MapUtil.autoConvert before display; the fixed title and id -1
		// mark this as the user's own marker.
		Position posMap = MapUtil.autoConvert(location);
		mAnnotationsPosition = new MapAnnotation(posMap.getLatitude(), posMap.getLongitude(), icon, "我的位置", "", -1L, "", "",
				false);
	}

	// 单个地点的位置标记
	private void initAnnotation(Spot spot) {
		// The list is set even when the spot yields no annotation, in which case loadJs sends an
		// empty array.
		mAnnotations = new ArrayList<MapAnnotation>();
		MapAnnotation anno = getAnnotation(spot, POINT_BLACK_ICON, true);
		if (anno != null) {
			mAnnotations.add(anno);
		}
	}

	// 距离的位置标记
	private void initAnnotation(Position start, Spot end) {
		// The start becomes the own-location marker with BEGIN_ICON rather than a list entry, so
		// loadPosition draws it, not loadJs.
		Position posMap = MapUtil.autoConvert(start);
		MapAnnotation anno = new MapAnnotation(posMap.getLatitude(), posMap.getLongitude(), BEGIN_ICON, "我的位置", "", -1L, "", "",
				false);
		mAnnotationsPosition = anno;
		mAnnotations = new ArrayList<MapAnnotation>(1);
		anno = getAnnotation(end, END_ICON, false);
		if (anno != null) {
			mAnnotations.add(anno);
		}
	}

	private void initAnnotation(Spot start, Spot end) {
		// Either end is dropped if it has no usable position, so the list may hold zero, one or
		// two markers.
		mAnnotations = new ArrayList<MapAnnotation>(2);
		MapAnnotation anno = getAnnotation(start, BEGIN_ICON, false);
		if (anno != null) {
			mAnnotations.add(anno);
		}
		anno = getAnnotation(end, END_ICON, false);
		if (anno != null) {
			mAnnotations.add(anno);
		}
	}

	// 路线的位置标记
	private void initAnnotation(Route route, int selectIndex) {
		if (route != null) {
			List<ScheduledSpot> scheduleSpotList = route.getScheduledSpots();
			int count = scheduleSpotList.size();
			mAnnotations = new ArrayList<MapAnnotation>(count);
			Spot spot;
			int type;
			MapAnnotation anno;
			for (int i = 0; i < count; i++) {
				spot = scheduleSpotList.get(i).getSpot();
				if (spot != null) {
					// A missing category counts as type 0.
					type = spot.getCategory() != null ? spot.getCategory().getType() : 0;
					//上下车站点和酒店不显示编号
					if (RouteUtils.isCategoryTypeSpencal(type) || type == Category.TYPE_HOTEL) {
						// Categories accepted by RouteUtils.isCategoryTypeSpencal, and hotels, get
						// an empty label. The others get their 1-based position counted over all
						// scheduled spots, so scene, hotel, scene is labelled "1", "", "3".
						anno = getAnnotation(spot, getIConUrl(spot), "",  i == selectIndex);
					} else {
						anno = getAnnotation(spot, getIConUrl(spot), String.valueOf(i + 1), i == selectIndex);
					}
					if (anno != null) {
						mAnnotations.add(anno);
					}
				}
			}
		}
	}

	private void initAnnotationSpots(List<Spot> spots) {
		// Replaced on every call; a null list leaves an empty list, which loadJs still sends.
		mAnnotationsRecommend = new ArrayList<MapAnnotation>();
		MapAnnotation anno;
		Spot spot;
		if (spots != null) {
			for (int i = 0; i < spots.size(); i++) {
				spot = spots.get(i);
				anno = getAnnotation(spot, getRecommendIcon(spot), false);
				if (anno != null) {
					mAnnotationsRecommend.add(anno);
				}
			}
		}
	}

	private void initAnnotation(List<Spot> spots, Position position) {
		// Without a position nothing is prepared, and mAnnotations keeps its earlier value; the
		// location marker here has an empty icon.
		if (position != null) {
			Position posMap = MapUtil.autoConvert(position);
			mAnnotationsPosition = new MapAnnotation(posMap.getLatitude(), posMap.getLongitude(), "", "我的位置", "", -1L, "",
					"", false);
			mAnnotations = new ArrayList<MapAnnotation>();
			if (spots != null) {
				MapAnnotation spotAnno;
				Spot spot;
				for (int i = 0; i < spots.size(); i++) {
					spot = spots.get(i);
					spotAnno = getAnnotation(spot, getAroundIConUrl(spot), false);
					if (spotAnno != null) {
						mAnnotations.add(spotAnno);
					}
				}
			}
		}
	}

	private void initAnnotation(List<CityToMapLine> citys) {
		mAnnotationsCity = new ArrayList<MapAnnotation>();
		MapAnnotation annotation;
		for (CityToMapLine cd : citys) {
			City city = cd.getCity();
			if (city != null) {
				String value = cd.getDayToDay();
				Position position = city.getPosition();
				if (position != null) {
					// City coordinates are used as stored, without autoConvert; the string
					// concatenation turns a null name or day range into the text "null".
					annotation = new MapAnnotation(position.getLatitude(), position.getLongitude(), CIRCLE_ICON,
							city.getCityName() + "", value + "", ALL_DAY_ICON, "#ff5a5f");
					mAnnotationsCity.add(annotation);
				}
			}
		}
	}

	/**
	 * Returns null for a null spot, a missing position, or a position whose two coordinates both
	 * equal Double.MAX_VALUE; callers skip null results.
	 */
	private MapAnnotation getAnnotation(Spot spot, String icon, boolean isAuto) {
		MapAnnotation anno = null;
		if (spot != null) {
			Position pos = spot.getPosition();
			if (pos != null) {
				if (pos.getLatitude() == Double.MAX_VALUE && pos.getLongitude() == Double.MAX_VALUE) {
					return anno;
				}
				// 自动转换经纬度
				Position posMap = MapUtil.autoConvert(pos);
				// The cover URL is expanded by FileUtils.getFullUrl before it goes into the
				// marker.
				String url = FileUtils.getFullUrl(spot.getCoverUrl());
				anno = new MapAnnotation(posMap.getLatitude(), posMap.getLongitude(), icon, SpotUtils.getSpotTitle(spot), url,
						spot.getPoiId(), spot.getEnglishTitle(), "", isAuto);
			}
		}

		return anno;
	}

	/**
	 * Like the three-argument version, but it shortens the English title and adds a sequence
	 * label.
	 */
	private MapAnnotation getAnnotation(Spot spot, String icon,  String seqence ,
			boolean isAuto) {
		MapAnnotation anno = null;
		if (spot != null) {
			Position pos = spot.getPosition();
			if (pos != null) {
				if (pos.getLatitude() == Double.MAX_VALUE && pos.getLongitude() == Double.MAX_VALUE) {
					return anno;
				}
				// 自动转换经纬度
				Position posMap = MapUtil.autoConvert(pos);
				String url = FileUtils.getFullUrl(spot.getCoverUrl());
				String description = spot.getEnglishTitle();
				// Titles longer than 18 characters become the first 16 plus "...", e.g. a
				// 25-character title yields 19 characters; a title of exactly 18 is kept, and a
				// null or empty one becomes "".
				if (!TextUtils.isEmpty(description) && description.length() > 18) {
					description = description.substring(0, 16) + "...";
				} else if (TextUtils.isEmpty(description)) {
					description = "";
				}
				anno = new MapAnnotation(posMap.getLatitude(), posMap.getLongitude(), icon,
						SpotUtils.getSpotTitle(spot), url, spot.getPoiId(), description, 
						String.valueOf(seqence), isAuto);
			}
		}
		
		return anno;
	}

	private void initLine(Traffic traffic) {
		// Nothing is built when the traffic has no direction data or it fails to parse, leaving
		// mJsStrBuilder null after a clear.
		if (traffic != null && traffic.getDirectionRoute() != null && !traffic.getDirectionRoute().isEmpty()) {
			Leg leg = JsonUtils.json2bean(traffic.getDirectionRoute(), Leg.class);
			if (leg != null) {
				List<Coordinate> polyline = leg.getPolyline();
				mJsStrBuilder = new StringBuilder("var " + mVarName + " = [];");
				Position position;
				String left = " " + mVarName + ".push(";
				String right = ");";
				// One Position is reused for every coordinate and given the leg's coordinate
				// system, so autoConvert receives that system with each point.
				position = new Position();
				for (Coordinate coord : polyline) {
					position.setLatitude(coord.getLatitude());
					position.setLongitude(coord.getLongitude());
					position.setCoordinateSystem(leg.getCoordinateSystem());
					// 自动转换经纬度
					Position posMap = MapUtil.autoConvert(position);
					String paramPolyline = "new google.maps.LatLng(" + posMap.getLatitude() + "," + posMap.getLongitude() + ")";
					mJsStrBuilder.append(left + paramPolyline + right);
				}
			}
		}
	}

	public void initLine(Route route) {
		if (route != null) {
			List<ScheduledSpot> scheduleSpotList = route.getScheduledSpots();
			// Fewer than two scheduled spots yields no line; skipped spots can still leave fewer
			// than two pushed points.
			if (scheduleSpotList.size() >= 2) {
				mJsStrBuilder = new StringBuilder("var " + mVarName + " = [];");
				String left = " " + mVarName + ".push(";
				String right = ");";
				Spot spot;
				for (int i = 0; i < scheduleSpotList.size(); i++) {
					spot = scheduleSpotList.get(i).getSpot();
					if (spot != null) {
						Position position = scheduleSpotList.get(i).getSpot().getPosition();
						if (position != null) {
							if (position.getLatitude() == Double.MAX_VALUE && position.getLongitude() == Double.MAX_VALUE) {
								continue;
							}
							// 自动转换经纬度
							Position posMap = MapUtil.autoConvert(position);
							String param = "new google.maps.LatLng(" + posMap.getLatitude() + "," + posMap.getLongitude() + ")";
							mJsStrBuilder.append(left + param + right);
						}
					}
				}
			}
		}
	}

	public void initLine(List<CityToMapLine> citys) {
		// Needs at least two cities; a city without a position, or with both coordinates at
		// Double.MAX_VALUE, is left out of the line.
		if (citys != null && citys.size() >= 2) {
			mJsStrBuilder = new StringBuilder("var " + mVarName + " = [];");
			String left = " " + mVarName + ".push(";
			String right = ");";
			for (CityToMapLine cd : citys) {
				City city = cd.getCity();
				if (city != null) {
					Position position = city.getPosition();
					if (position != null) {
						if (position.getLatitude() == Double.MAX_VALUE && position.getLongitude() == Double.MAX_VALUE) {
							continue;
						}
						// 自动转换经纬度
						Position posMap = MapUtil.autoConvert(position);
						String param = "new google.maps.LatLng(" + posMap.getLatitude() + "," + posMap.getLongitude() + ")";
						mJsStrBuilder.append(left + param + right);
					}
				}

			}
		}
	}

	/**
	 * 根据分类取得对应的图片地址
	 * 
	 * @param spot
	 * @return
	 */
	private String getIConUrl(Spot spot) {
		// Hotels get HOTEL_ICON; every other category, or a missing one, falls back to
		// DEFAULT_ICON.
		String iconUrl = DEFAULT_ICON;
		if (spot == null || spot.getCategory() == null)
			return iconUrl;
		int cateType = spot.getCategory().getType();
		if (cateType == Category.TYPE_HOTEL) {
			iconUrl = HOTEL_ICON;
		}
		return iconUrl;
	}

	/**
	 * 附近页面需要的Icon 景点 餐厅 交通 娱乐 购物
	 * 
	 * @return
	 */
	private String getAroundIConUrl(Spot spot) {
		// Missing spots and unknown categories fall back to the scenic icon; airports, bus, train
		// and subway stations share the traffic icon.
		String iconUrl = AROUND_SENIC_ICON;
		if (spot == null || spot.getCategory() == null)
			return iconUrl;
		int cateType = spot.getCategory().getType();
		if (cateType == Category.TYPE_SCENE) {
			iconUrl = AROUND_SENIC_ICON;
		} else if (cateType == Category.TYPE_RESTAURANT) {
			iconUrl = AROUND_RESTAURANT_ICON;
		} else if (cateType == Category.TYPE_HOTEL) {
			iconUrl = AROUND_HOTEL_ICON;
		} else if (cateType == Category.TYPE_AIRPORT
				|| cateType == Category.TYPE_BUS_STATION
				|| cateType == Category.TYPE_TRAIN_STATION
				|| cateType == Category.TYPE_SUBWAY_STATION) {
			iconUrl = AROUND_TRAFFIC_ICON;
		} else if (cateType == Category.TYPE_SHOPPING) {
			iconUrl = AROUND_SHOPPING_ICON;
		} else if (cateType == Category.TYPE_ENTERTAINMENT) {
			iconUrl = AROUND_ENTERTAINMENT_ICON;
		}
		return iconUrl;
	}

	/**
	 * 附近页面需要的Icon 景点 餐厅 交通 娱乐 购物(点击高亮状态)
	 * 
	 * @return
	 */
	private String getSelectAroundIConUrl(Spot spot) {
		// Uses the same category branches as getAroundIConUrl with the highlighted icons, so a
		// spot's normal and selected icons match in category.
		String iconUrl = AROUND_SENIC_ICON_SELEC;
		if (spot == null || spot.getCategory() == null)
			return iconUrl;
		int cateType = spot.getCategory().getType();
		if (cateType == Category.TYPE_SCENE) {
			iconUrl = AROUND_SENIC_ICON_SELEC;
		} else if (cateType == Category.TYPE_RESTAURANT) {
			iconUrl = AROUND_RESTAURANT_ICON_SELEC;
		} else if (cateType == Category.TYPE_HOTEL) {
			iconUrl = AROUND_HOTEL_ICON_SELEC;
		} else if (cateType == Category.TYPE_AIRPORT
				|| cateType == Category.TYPE_BUS_STATION
				|| cateType == Category.TYPE_TRAIN_STATION
				|| cateType == Category.TYPE_SUBWAY_STATION) {
			iconUrl = AROUND_TRAFFIC_ICON_SELEC;
		} else if (cateType == Category.TYPE_SHOPPING) {
			iconUrl = AROUND_SHOPPING_ICON_SELEC;
		} else if (cateType == Category.TYPE_ENTERTAINMENT) {
			iconUrl = AROUND_ENTERTAINMENT_ICON_SELEC;
		}
		return iconUrl;
	}

	private String getRecommendIcon(Spot spot) {
		// Anything but a restaurant, including a missing category, gets the hotel recommendation
		// icon.
		String iconUrl = RECOMMEND_HOTEL_ICON;
		if (spot == null || spot.getCategory() == null)
			return iconUrl;
		int cateType = spot.getCategory().getType();
		if (cateType == Category.TYPE_HOTEL) {
			iconUrl = RECOMMEND_HOTEL_ICON;
		} else if (cateType == Category.TYPE_RESTAURANT) {
			iconUrl = RECOMMEND_RESTAURANT_ICON;
		}
		return iconUrl;
	}

	@Override
	public void onInfoBoxClick(long id) {
		// Called from the page through the spt bridge and passed straight to the host listener.
		mMapAnnotationCallBack.onInfoBoxClick(id);
	}

	@Override
	public void onMarkerClick(long spotid, int index) {
		mMapAnnotationCallBack.onMarkerClick(spotid, index);
	}

	@Override
	public void onMapMove(double lat, double lng, double radius) {
		mMapAnnotationCallBack.onMapMove(lat, lng, radius);
	}

	/**
	 * Replays the stored state after each page load, which is how every initMap variant gets its
	 * markers drawn; the position is always centered here.
	 */
	private class MapWebViewClient extends WebViewClient {
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			loadJs();
			loadPosition(true);
		}
	}
}
