/*
 * Application entry point that sets up process-wide services when the app's main process starts.
 * onCreate works out whether it is running in the main process, returns early in any other
 * process, and otherwise runs a fixed order of steps: login-state cleanup, user info, location,
 * disk caches, the database, data pruning, journey sync, the image loader, the SDK debug flag and
 * fonts. The image loader step builds one set of display options per image style and keeps it in
 * fields, which screens reach through getInstance() and the getters. The app also observes the
 * location helper, but only until the first position arrives.
 */
package com.elverex.freetrip;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Process;

import com.crashlytics.android.Crashlytics;
import com.elverex.freetrip.db.ActiveAndroid;
import com.elverex.freetrip.db.model.DBJourney;
import com.elverex.freetrip.db.model.DBSpot;
import com.elverex.freetrip.util.BitmapUtils;
import com.elverex.freetrip.util.FontUtils;
import com.elverex.freetrip.util.ResourceDomainUtils;
import com.elverex.freetrip.util.ToastUtils;
import com.elverex.freetrip.util.UPLocationUtils;
import com.elverex.freetrip.util.UserInfoUtils;
import com.elverex.freetrip.util.Version25Utils;
import com.elverex.freetrip.util.badger.BadgerUtils;
import com.elverex.freetrip.util.cache.DiskCache;
import com.elverex.freetrip.util.cache.cacheaware.DefaultDiskCache;
import com.elverex.freetrip.util.cache.cacheaware.DiskCacheAware;
import com.elverex.freetrip.util.cache.cacheaware.LruDiskCache;
import com.elverex.freetrip.util.country.CountryManager;
import com.elverex.freetrip.util.display.CircleBitmapDisplayer;
import com.elverex.freetrip.util.display.GrayBitmapDisplayer;
import com.elverex.freetrip.util.display.SaveBitmapDisplayer;
import com.elverex.freetrip.util.display.SquareBitmapDisplayer;
import com.elverex.freetrip.util.display.UPBitmapDisplayer;
import com.elverex.freetrip.util.journey.JourneyUtils;
import com.elverex.freetrip.util.journey.UserJourneyCentreUtils;
import com.elverex.freetrip.util.sp.SPUtilsLoginStatus;
import com.elverex.nt3d.Config;
import com.nostra13.universalimageloader.cache.disc.impl.TotalSizeLimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.up.freetrip.domain.metadata.Position;

import io.fabric.sdk.android.Fabric;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

public class FreeTripApp extends Application implements Observer{
	public static final String strKey = "YOUR_SERVICE_KEY";
	/**
	 * Set only by onCreate, and only in the main process, so getInstance() returns null in other
	 * processes and before onCreate runs.
	 */
	private static FreeTripApp mInstance = null;
	private DisplayImageOptions mUserIconDisplayer;
	private DisplayImageOptions mNoStubImageDisplayer;
	private DisplayImageOptions mGrayDisplayer;

	private DisplayImageOptions mCircleDisplayer;

	private DisplayImageOptions mDefaultSmallDisplayer;
	private DisplayImageOptions mCircleTopImageDisplayer;
	private DisplayImageOptions mBeforeGoodsDisplayer;
	private DisplayImageOptions mNoCacheImageDisplayer;
	private DisplayImageOptions mBannerImageDisplayer;
	private DisplayImageOptions mNoLoadingImageDisplayer;
	private DisplayImageOptions mLocalImageDisplayer;
	private DisplayImageOptions mCircleCornerDisplayer;
	private DisplayImageOptions mSaveImageDisplayer;


	private DisplayImageOptions mWeatherOptions;
	private DisplayImageOptions mSquareDisplayer;
	/**
	 * Starts as false and changes only through setNotNetWork; nothing in this class reads the
	 * network itself.
	 */
	private boolean noNetWork ;
	private boolean isFirstLogin = false;
	public static FreeTripApp getInstance() {
		return mInstance;
	}

	/**
	 * Builds the shared display option sets and starts the global ImageLoader. It runs near the
	 * end of onCreate, so every getter below returns null until then, and in non-main processes it
	 * never runs.
	 */
	private void initImageLoader() {
		// Kept local rather than in a field: it becomes the loader's default options, which apply
		// when a caller passes no options.
		DisplayImageOptions imageDisplayer = new DisplayImageOptions.Builder()
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.showImageOnLoading(R.drawable.ic_loading)
		.displayer(new UPBitmapDisplayer())
		.imageScaleType(ImageScaleType.EXACTLY)
		.build();

		mGrayDisplayer = new DisplayImageOptions.Builder()
		.cacheInMemory(true)
		.showImageOnLoading(R.drawable.ic_loading_small)
		.cacheOnDisc(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.imageScaleType(ImageScaleType.EXACTLY)
		.displayer(new GrayBitmapDisplayer())
		.build();

		mDefaultSmallDisplayer = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.showImageOnLoading(R.drawable.ic_loading_small)
				.displayer(new UPBitmapDisplayer())
				.imageScaleType(ImageScaleType.EXACTLY)
				.build();
		mUserIconDisplayer = new DisplayImageOptions.Builder()
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		
		.showImageOnLoading(R.drawable.btn_land_pic_normal)
		.displayer(new CircleBitmapDisplayer())
		.imageScaleType(ImageScaleType.EXACTLY)
		.build();

		mCircleDisplayer = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.showImageOnLoading(R.drawable.ic_loading)
				.cacheOnDisc(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.EXACTLY)
				.displayer(new CircleBitmapDisplayer())
				.build();

		mBannerImageDisplayer = new DisplayImageOptions.Builder()
		.cacheInMemory(true)
		.showImageOnLoading(R.drawable.banner)
		.showImageOnFail(R.drawable.banner)
		.showImageForEmptyUri(R.drawable.banner)
		.cacheOnDisc(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.imageScaleType(ImageScaleType.EXACTLY)
		.displayer(new UPBitmapDisplayer())
		.build();

		mNoStubImageDisplayer = new DisplayImageOptions.Builder()
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.displayer(new UPBitmapDisplayer())
		.imageScaleType(ImageScaleType.EXACTLY)
		.build();

		// Skips the memory cache but still caches on disk, so a repeat display reads from disk
		// instead of memory.
		mNoCacheImageDisplayer = new DisplayImageOptions.Builder()
		.cacheInMemory(false)
		.cacheOnDisc(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.showImageOnLoading(R.drawable.ic_loading)
		.imageScaleType(ImageScaleType.EXACTLY)
		.build();

		mNoLoadingImageDisplayer = new DisplayImageOptions.Builder()
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.displayer(new UPBitmapDisplayer())
		.imageScaleType(ImageScaleType.EXACTLY)
		.build();

		mSquareDisplayer = new  DisplayImageOptions.Builder()
		.cacheInMemory(true)
		.showImageOnLoading(R.drawable.ic_loading)
		.cacheOnDisc(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.imageScaleType(ImageScaleType.EXACTLY)
		.displayer(new SquareBitmapDisplayer())
		.build();

		// Neither cache is used and EXIF orientation is honoured, which suits images that are
		// already local files.
		mLocalImageDisplayer = new DisplayImageOptions.Builder()
		.cacheInMemory(false)
		.cacheOnDisc(false)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.showImageOnLoading(R.drawable.ic_loading)
		.displayer(new UPBitmapDisplayer())
		.imageScaleType(ImageScaleType.EXACTLY)
		.considerExifParams(true)
		.build();
		
		mCircleCornerDisplayer = new DisplayImageOptions.Builder() 
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.showImageOnLoading(R.drawable.loading_circle_corner)
		.showImageOnFail(R.drawable.loading_circle_corner)
		.showImageForEmptyUri(R.drawable.loading_circle_corner)
		.displayer(new UPBitmapDisplayer())
		.imageScaleType(ImageScaleType.EXACTLY)
		.considerExifParams(true)
		.build();

		// The displayer is given the application context and the fixed file name shareJourney.png,
		// and one displayer instance is shared by every use of these options.
		mSaveImageDisplayer = new DisplayImageOptions.Builder()
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.showImageOnLoading(R.drawable.ic_loading)
		.displayer(new SaveBitmapDisplayer(getApplicationContext(),"shareJourney.png"))
		.imageScaleType(ImageScaleType.EXACTLY)
		.considerExifParams(true)
		.build();

		mCircleTopImageDisplayer = new DisplayImageOptions.Builder()
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.showImageOnLoading(R.drawable.ic_loading_circle)
		.showImageOnFail(R.drawable.ic_loading_circle)
		.showImageForEmptyUri(R.drawable.ic_loading_circle)
		.displayer(new UPBitmapDisplayer())
		.imageScaleType(ImageScaleType.EXACTLY)
		.considerExifParams(true)
		.build();
		
		// Sets no bitmap config, scale type or displayer, so weather icons use the library
		// defaults for all three.
		mWeatherOptions = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.ic_whatweather)
		.cacheOnDisc(true)
		.cacheInMemory(true)
		.build();
		
		mBeforeGoodsDisplayer = new DisplayImageOptions.Builder()
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.imageScaleType(ImageScaleType.EXACTLY)
		.displayer(new GrayBitmapDisplayer())
		.build();
		
		// The disk image cache is set up only when an "http" cache folder is available. Its size
		// cap is 40*1024*1024 = 41,943,040 bytes and file names are MD5 hashes of the image keys.
		// In both branches the memory cache is an LRU capped at one eighth of the maximum heap, so
		// a 256 MB heap gives 32 MB.
		File cacheDir = DiskCache.getInstance().getDiskCacheDir(this, "http");
		if (cacheDir != null) {
			ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
			.discCache(new TotalSizeLimitedDiscCache(cacheDir, new Md5FileNameGenerator(), 40*1024*1024))
			.tasksProcessingOrder(QueueProcessingType.FIFO)
			.memoryCache(new LruMemoryCache((int) (Runtime.getRuntime().maxMemory()/8)))
			.defaultDisplayImageOptions(imageDisplayer)
			.denyCacheImageMultipleSizesInMemory()
			.build();

			// Initialize ImageLoader with configuration.
			ImageLoader.getInstance().init(config);
		}
		else {
			// Fallback when no "http" folder exists: the same setup without a disk cache limit,
			// after which the user is told that no disk cache path was found.
			ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
			.tasksProcessingOrder(QueueProcessingType.FIFO)
			.memoryCache(new LruMemoryCache((int) (Runtime.getRuntime().maxMemory()/8))) 
			.defaultDisplayImageOptions(imageDisplayer)
			.denyCacheImageMultipleSizesInMemory()
			.build();

			// Initialize ImageLoader with configuration.
			ImageLoader.getInstance().init(config);

			ToastUtils.toastDetails(this, getString(R.string.has_no_disk_cache_path));
		}
	}
	
	public boolean isNoNetWork() {
		return noNetWork;
	}
	
	
	public DisplayImageOptions getCircleDisplayer() {
		return mCircleDisplayer;
	}
	
	
	public DisplayImageOptions getSaveDisplayer (){
		return mSaveImageDisplayer;
	}

	public void setNotNetWork(boolean noNetWork) {
		this.noNetWork = noNetWork;
	}
	
	public DisplayImageOptions getCircleCornerDisplayer (){
		return mCircleCornerDisplayer;
	}
	
	public DisplayImageOptions getCircleTopDisplayer() {
		return mCircleTopImageDisplayer;
	}
	
	public DisplayImageOptions getBannerImageDisplayer() {
		return mBannerImageDisplayer;
	}

	public DisplayImageOptions getNoStubImageDisplayer() {
		return mNoStubImageDisplayer;
	}

	public DisplayImageOptions getUserIconDisplayer() {
		return mUserIconDisplayer;
	}
	
	
	public DisplayImageOptions getNoCacheImageDisplayer(){
		return mNoCacheImageDisplayer;
	}

	public DisplayImageOptions getNoLoadingImageDisplayer() {
		return mNoLoadingImageDisplayer;
	}

	public DisplayImageOptions getBeforeGoodsDisplayer() {
		return mBeforeGoodsDisplayer;
	}

	public DisplayImageOptions getSquareDisplayer() {
		return mSquareDisplayer;
	}
	
	public DisplayImageOptions getWeatherDisplayer() {
		return mWeatherOptions;
	}
	
	public DisplayImageOptions getLocalImageDisplayer() {
		return mLocalImageDisplayer;
	}
	
	public DisplayImageOptions getDefaultSmallDisplayer(){
		return mDefaultSmallDisplayer;
	}
	public DisplayImageOptions getmGrayDisplayer() {
		return mGrayDisplayer;
	}
	
	/**
	 * Builds a new options object on every call instead of keeping one in a field. The loading
	 * image comes from BitmapUtils.getBitmapRes(type), so each type can show its own placeholder.
	 */
	public DisplayImageOptions getPoiLoadingDisplayer(int type) {
		
		return new DisplayImageOptions.Builder()
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.showImageOnLoading(BitmapUtils.getBitmapRes(type))
		.displayer(new UPBitmapDisplayer())
		.imageScaleType(ImageScaleType.EXACTLY).build();
	}
	
	public boolean isFirstLogin() {
		return isFirstLogin;
	}

	public void setFirstLogin(boolean isFirstLogin) {
		this.isFirstLogin = isFirstLogin;
	}

	/**
	 * The order of the steps matters: mInstance is set before the helpers that may read it, the
	 * database is set up before clearData prunes its tables, and the "http" cache is cleared
	 * before the image loader is built over that folder.
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		BadgerUtils.getInstance().removeBadgerCount(this);
		Fabric.with(this, new Crashlytics());

		// 查找主进程的pid
		ActivityManager activityManager =
				(ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);

		// The platform may return null here, and that case is checked below.
		List<ActivityManager.RunningAppProcessInfo> runningProcesses =
				activityManager.getRunningAppProcesses();

		// pid stays -1 when no running process is named after the application ID. The main-process
		// check then fails, so initialization still goes ahead.
		int pid = -1;
		if (runningProcesses != null) {
			for (ActivityManager.RunningAppProcessInfo amProcess : runningProcesses) {
				if (amProcess.processName.equals(BuildConfig.APPLICATION_ID)) {
					pid = amProcess.pid;
					break;
				}
			}
		}

		// 找到主进程且当前不是主进程时，不做初始化
		if (pid > 0 && pid != Process.myPid()) {
			// Returning here leaves mInstance null and skips every later step in this process.
			return;
		}

		mInstance = this;

		// Logs the user out only on the first launch the helper reports, then clears the flag so
		// later launches keep the login.
		if(Version25Utils.getInstance().isFirstLaunch()) {
			SPUtilsLoginStatus.loginOut();
			Version25Utils.getInstance().setFirstLaunch(false);
		}
		
		// 初始化用户信息
		UserInfoUtils.init(getApplicationContext());
		
		// 位置工具
		UPLocationUtils.getInstance().addObserver(this);
		// Location updates start here and are stopped in update() once a non-null position
		// arrives.
		UPLocationUtils.getInstance().resume();
		// 初始化磁盘缓存路径
		initDiskCache();
		// 解压内置的国家封面图片
		CountryManager.getInstance().inflateDefaultCountry();
		
		// 初始化数据库
		ActiveAndroid.initialize(this, false);

		// 清理数据
		clearData();
		
		// 更新用户旅程
		UserJourneyCentreUtils.getInstance().startGetJourneySummary();
		JourneyUtils.scanningUserJourney();
		ResourceDomainUtils.getInstance().fetchNewDomain();
		// 图片缓存相关
		initImageLoader();

		// 设置SDK调试
		Config.setDebug(BuildConfig.DEBUG);
		
		FontUtils.init(getApplicationContext());
		
		// 兼容旧版本的登录状态
		if(SPUtilsLoginStatus.isLogin() && SPUtilsLoginStatus.isFirstLogin()) {
			// Applies only while the first-login flag is set. The flag is cleared unconditionally
			// on the next line, so this logout can happen at most once.
			SPUtilsLoginStatus.loginOut();
		}
		SPUtilsLoginStatus.setIsFirstLogin(false);
	}
	
	

	/**
	 * 初始化磁盘缓存路径
	 */
	private void initDiskCache(){
		// Each of the four named caches is registered only when its path is non-null. If a path is
		// missing, that cache is not registered.
		DiskCache instance = DiskCache.getInstance();
		String themePath = instance.getDiskCachePath(this, "theme");
		if (themePath != null) {
			// The theme, city and http caches are LRU caches capped at 10*1024*1024L = 10,485,760
			// bytes each.
			DiskCacheAware themeCache = new LruDiskCache(themePath, 10*1024*1024L);
			instance.setDiskCache(themeCache, "theme");
		}

		String cityPath = instance.getDiskCachePath(this, "city");
		if (cityPath != null) {
			DiskCacheAware cityCache = new LruDiskCache(cityPath, 10*1024*1024L);
			instance.setDiskCache(cityCache, "city");
		}

		String httpPath = instance.getDiskCachePath(this, "http");
		if (httpPath != null) {
			DiskCacheAware httpCache = new LruDiskCache(httpPath, 10*1024*1024L);
			instance.setDiskCache(httpCache, "http");
		}
		
		String countryPath = instance.getDiskCachePath(this, "country");
		if (countryPath != null) {
			// The country cache uses DefaultDiskCache, which is built from the path alone with no
			// size argument.
			DiskCacheAware countryCache = new DefaultDiskCache(countryPath);
			instance.setDiskCache(countryCache, "country");
		}
		
	
	}
	/**
	 * 清除无用的数据
	 */
	private void clearData() {
		// Shrinks the spot and journey tables, then empties the "http" disk cache, so this must
		// run after the database has been initialized.
		DBSpot.shrinkTable();
		DBJourney.shrinkTable();
		DiskCache.getInstance().clearCache(this, "http");
	}
	
	/**
	 * Disposes the database before handing off to the framework.
	 */
	@Override
	public void onTerminate() {
		// 关闭数据库连接
		ActiveAndroid.dispose();

		super.onTerminate();
	}

	/**
	 * Only notifications from the location helper with non-null data are handled. A missing or
	 * null "position" entry leaves location updates running.
	 */
	@Override
	public void update(Observable observable, Object data) {
		if(observable instanceof UPLocationUtils && data != null) {
			Position position = (Position) ((Map)data).get("position");
			if(position != null) {
				// On the first real position the app unsubscribes and pauses the helper, so the
				// location is fetched once per start of the main process.
				UPLocationUtils.getInstance().deleteObserver(this);
				UPLocationUtils.getInstance().pause();
			}
		}
	}
}
