/*
 * Runs the city-selection step of trip customization. It reads the chosen themes and a country id
 * from the launching intent, requests the country's cities matching those themes, then requests
 * the country's other cities with the themed ones excluded. Cities are shown one at a time with
 * background, visit rate and matched theme names. mCities holds the sorted themed cities followed
 * by the other cities, and mCurrentIndex is the position on screen; buttons and swipes move it
 * cyclically. The checkbox and the bottom bar adapter keep each CityHolder's checked flag in step
 * with the selected list, which goes with themes and country id to DayChoiceActivity.
 */
package com.elverex.freetrip.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.elverex.freetrip.Consts;
import com.elverex.freetrip.R;
import com.elverex.freetrip.adapter.CityBottomViewAdapter;
import com.elverex.freetrip.http.HttpConnection;
import com.elverex.freetrip.http.HttpDataTask;
import com.elverex.freetrip.http.OnTaskFinishListener;
import com.elverex.freetrip.object.CityHolder;
import com.elverex.freetrip.util.FileUtils;
import com.elverex.freetrip.util.JsonUtils;
import com.elverex.freetrip.util.LogUtils;
import com.elverex.freetrip.util.ToastUtils;
import com.elverex.freetrip.util.cache.CachedImageLoader;
import com.elverex.freetrip.view.AnimationLoadingView;
import com.elverex.freetrip.view.DoubleBufferImageView;
import com.elverex.freetrip.view.HeadItem;
import com.elverex.freetrip.view.bottomView.BottomView;
import com.elverex.freetrip.view.dialog.NTDialog;
import com.nineoldandroids.animation.ObjectAnimator;
import com.up.freetrip.domain.metadata.City;
import com.up.freetrip.domain.metadata.Theme;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 功能描述：定制行程中城市筛选界面
 */
public class CityChoiceActivity extends NTActivityForMakeJourney implements OnTaskFinishListener,
		BottomView.OnTextViewClickListener, BottomView.OnItemViewClickListener, View.OnClickListener,
		CompoundButton.OnCheckedChangeListener, DoubleBufferImageView.DisplayBufferListener,
		NTDialog.AlertDialogListener {

	private static final String STAT_NAME = "定制行程-城市选择";



	
	/**
	 * Passed as the request flag to HttpDataTask and handed back in onFinish to tell which of the
	 * two requests finished.
	 */
	private static final Integer FLAG_BY_THEME=110;
	private static final Integer FLAG_BY_HOT=111;
	
	/**
	 * Extras key read in onCreate and written again when starting DayChoiceActivity, so the next
	 * step receives the same themes.
	 */
	public static final String KEY_THEMES="themes";
	//选中的主题
	private List<Theme> mThemes;
	private DoubleBufferImageView mIvBackground;
	private CachedImageLoader.DisplayOption mDisplayOption;
	private BottomView mBottomView;
	private CityBottomViewAdapter mCityBottomViewAdapter;
	private TextView mTextBtnPre;
	private TextView mTextBtnNext;
	private TextView mTextCityName;
	private TextView mTextCityDescription;//城市特色描述
	private TextView mTextThemes;
	private TextView mTextVisitRate;
	private View mRootView;
	private AnimationLoadingView mLoadingView;//加载滚动条图标
	private HeadItem mHeadItem;//头部
	private CheckBox mCheckBox;//收藏
	
	
	/**
	 * Always rebuilt as themed cities first, then other cities; mCurrentIndex and the number
	 * indicator index into this list.
	 */
	private List<CityHolder> mCities=new ArrayList<>();//按主题被选择的城市和热门城市
	
	private List<CityHolder> mThemeCities=new ArrayList<>();//按主题被选择的城市
	/**
	 * Kept apart from mThemeCities so mCities can be rebuilt in the themed-then-other order after
	 * each response.
	 */
	private List<CityHolder> mHotCities=new ArrayList<>();//热门城市，不包括按主题被选择的城市
	private TextView mTextNumberIndicator;//记录当前查看的城市位置信息
	private int mCurrentIndex=0;//标记当前选中的
	/**
	 * Set only in the failure branch of onFinish, so a failed themed request triggers at most one
	 * follow-up request for other cities.
	 */
	private boolean hasRequestHot=false;//是否已经请求了热门城市数据
	/**
	 * Stays 0 when the intent has no countryId extra, and is sent with both requests.
	 */
	private long mCountryId=0;
	@Override
	protected void onCreate(Bundle buldle) {
		super.onCreate(buldle);
		setContentView(R.layout.activity_city_choice);
		//获取上一个界面的主题信息
		Bundle datas = getIntent().getExtras();
		if(datas!=null){
			if(datas.containsKey(KEY_THEMES)){
				mThemes=(List<Theme>) datas.getSerializable(KEY_THEMES);
			}
			if(datas.containsKey("countryId")){
				mCountryId=datas.getLong("countryId");
			}
		}
		findViews();
	}



	/**
	 * Binds views and listeners, then starts the themed request. The root view stays hidden and
	 * the loading view shows until a response brings cities.
	 */
	private void findViews() {
		mLoadingView=(AnimationLoadingView) findViewById(R.id.cityChoiceLoading);
		mRootView=findViewById(R.id.root);
		mRootView.setVisibility(View.GONE);
		mDisplayOption=new CachedImageLoader.DisplayOption();
		mDisplayOption.failedLoadResId=R.drawable.bg_hopeloading_back;
		mDisplayOption.onLoadResId=R.drawable.bg_hopeloading_back;
		mHeadItem=(HeadItem) findViewById(R.id.act_city_choice_headItem);
		mHeadItem.setMiddleAndBack("2.选择目的地(可多选)", R.drawable.btn_left);
		mHeadItem.setRightIconRight(R.drawable.btn_right);
		mHeadItem.setBackLeftMargin(20);
		mHeadItem.setOnHeadItemClickListener(new HeadItem.OnHeadItemClickListener() {
			
			@Override
			public void onClickRight(View v) {
				handNextStepClick();
			}
			
			@Override
			public void onClickLeft() {
				onBack();
			}
		});
		mCityBottomViewAdapter = new CityBottomViewAdapter(mContext,this);
		mBottomView=(BottomView) findViewById(R.id.act_city_choice_bottomView);
		mBottomView.setTips(getString(R.string.journey_make_tip_city));
		mBottomView.setLeftTextAndDrawable(getString(R.string.journey_make_text_pre),R.drawable.selector_bottom_view_pre);
		mBottomView.setRightTextAndDrawable(getString(R.string.journey_make_text_next),R.drawable.selector_bottom_view_next);
		mBottomView.setBackground(getResources().getColor(R.color.black_a99));
		mBottomView.setTextLeftDescription(
				"已选\n"+"城市");
		mBottomView.setOnTextViewClickListener(this);
		mBottomView.setAdapter(mCityBottomViewAdapter);
		mLoadingView.show();
		mTextBtnPre=(TextView) findViewById(R.id.act_city_bt_pre);
		mTextBtnNext=(TextView) findViewById(R.id.act_city_bt_next);
		mTextBtnNext.setOnClickListener(this);
		mTextBtnPre.setOnClickListener(this);
		
		mTextCityName=(TextView) findViewById(R.id.act_city_name);
		mTextCityDescription=(TextView) findViewById(R.id.act_city_tv_city_description);
		mTextNumberIndicator=(TextView) findViewById(R.id.act_city_numer_indicator);
		
		mTextThemes=(TextView) findViewById(R.id.act_city_tv_city_themes);
		mTextVisitRate=(TextView) findViewById(R.id.act_city_visitRate);
		
		mCheckBox=(CheckBox) findViewById(R.id.act_city_choice_checkBox);
		mCheckBox.setOnCheckedChangeListener(this);
		
		mIvBackground=(DoubleBufferImageView) findViewById(R.id.act_city_bg);
		mIvBackground.setDisplayBufferListener(this);
		mIvBackground.setOnLoadingRes(R.drawable.bg_hopeloading_back);
		getCityByTheme();
	}
	
	/**
	 * Sends the selected theme ids as a JSON array. The reply comes back to onFinish with
	 * FLAG_BY_THEME.
	 */
	private void getCityByTheme() {
		List<Long> tms=new ArrayList<>();
		for(Theme t:mThemes){
			tms.add(t.getThemeId());
		}
		String themeJsonStr=JsonUtils.bean2json(tms);
		LogUtils.Debug(TAG, "themeJsonStr="+themeJsonStr);
		HttpDataTask task = new HttpDataTask(HttpConnection.HttpMethod.GET, this,
				"/city/cities/country/themes", mContext,
				FLAG_BY_THEME);
		task.addParam("count", -1);
		task.addParam("start", -1);
		task.addParam("countryId", mCountryId);
		task.addParam("visitRate", 0);
		task.addParam("jsonThemeIds", themeJsonStr);
		task.addParam("hot", -1);
		task.execute();
	}
	
	/**
	 * Excludes the ids of the already loaded themed cities, skipping holders without a City. Every
	 * caller passes mHotCities.size() as startIndex, so a later call continues after the cities
	 * already held.
	 */
	private void getCityHot(int startIndex) {
		List<Long> hotTemps=new ArrayList<>();
		for(CityHolder holder:mThemeCities){
			City city=holder.getCity();
			if(city!=null){
				hotTemps.add(city.getCityId());
			}
		}
		String jsonStr=JsonUtils.bean2json(hotTemps);
		LogUtils.Debug(TAG, jsonStr);
		HttpDataTask task = new HttpDataTask(HttpConnection.HttpMethod.GET, this,
				"/city/cities/country/id/exclude",mContext,FLAG_BY_HOT);
		task.addParam("count", -1);
		task.addParam("start", startIndex);
		task.addParam("countryId", mCountryId);
		if(!TextUtils.isEmpty(jsonStr)){
			task.addParam("jsonCityIds", jsonStr);
		}
		task.addParam("hot", -1);
		task.execute();
	}


	/**
	 * A themed reply with cities is sorted, shown from index 0, and then the other cities are
	 * requested. An empty themed reply goes straight to that second request. The second reply
	 * rebuilds mCities and redisplays the current city. Any non-success result dismisses the
	 * loading view.
	 */
	@Override
	public void onFinish(Object what, int code, Object message, Object flag) {
		// 成功和失败相应加以处理
		// 得到从服务器传过来的数据：1成功时 2 失败时
		// 成功：进行json 解析

		if ("success".equals(what.toString())) {
			LogUtils.Debug(TAG,"flag= "+ flag);
			if (FLAG_BY_THEME ==(Integer) flag) {
				String msg =(String)message;
				if (msg != null && msg.length() > 0) {
					City[] cities = (City[]) JsonUtils.json2bean(msg,
							City[].class);
					if (cities != null && cities.length > 0) {
						mRootView.setVisibility(View.VISIBLE);
						for (int i = 0; i < cities.length; i++) {
							CityHolder holder = new CityHolder();
							holder.setCity(cities[i]);
							mThemeCities.add(holder);
						}
					} else {
						// With no themed cities, nothing is shown yet; the root becomes visible
						// only when other cities arrive.
						getCityHot(mHotCities.size());
						return;
					}
				} else {
					getCityHot(mHotCities.size());
					return;
				}
				//成功获取到主题城市数据：更新UI
				for(int i=0;i<mThemeCities.size();i++){
					CityHolder holder=mThemeCities.get(i);
					//遍历城市的所有主题，查看与传递过来的主题ID是否一致
					List<Theme> themes = holder.getCity().getThemes();
					for(Theme theme:themes){
						long themeId=theme.getThemeId();
						if(isContainTheme(themeId)){
							holder.getThemeNames().add(theme.getThemeName());
						}
					}
					
				}
				// Ordering comes from CityHolder's own comparator.
				Collections.sort(mThemeCities, new CityHolder());
				mCities.clear();
				mCities.addAll(mThemeCities);
				mRootView.setVisibility(View.VISIBLE);
				// The list was just rebuilt, so the view restarts at the first themed city.
				mCurrentIndex=0;
				initDatas(mCities.get(0));
				
				getCityHot(mHotCities.size());
			}
			else if ((Integer) flag == FLAG_BY_HOT) {
				// On the themed success path the loading view stays up until this second reply
				// arrives.
				loadfinish();
				String msg = (String)message;
				LogUtils.Debug(TAG, "msg=" + msg);
				if (msg != null && msg.length() > 0) {
					City[] cities = (City[]) JsonUtils.json2bean(msg,
							City[].class);
					if (cities != null && cities.length > 0) {
						for (int i = 0; i < cities.length; i++) {
							CityHolder holder = new CityHolder();
							holder.setCity(cities[i]);
							mHotCities.add(holder);
						}
						// Themed cities keep their positions, so mCurrentIndex still names the
						// same city. Example: 3 themed cities, user at index 2, 5 others arrive;
						// mCities has 8 and the indicator reads 3/8.
						mCities.clear();
						mCities.addAll(mThemeCities);
						mCities.addAll(mHotCities);
						mRootView.setVisibility(View.VISIBLE);
						setNumberIndicator();
						initDatas(mCities.get(mCurrentIndex));
					} else {
						loadFailed();
					}
				} else {
					loadFailed();
				}
			} 
		} else {// 错误处理
			loadfinish();
			// Only a failed themed request falls back to requesting other cities.
			if(flag==FLAG_BY_THEME){
				//如果请求的城市主题失败或则无城市集合，那么就尝试去请求热门城市列表
				if(!hasRequestHot){
					getCityHot(mHotCities.size());
					hasRequestHot=true;
				}
			}
			if(mThemeCities==null||mThemeCities.size()<1){
				loadFailed();
			}
		}
	}
	
	public void loadFailed() {
		
	}
	
	/**
	 * Shows a 1-based position: index 0 of 8 cities reads 1/8.
	 */
	private void setNumberIndicator(){
		mTextNumberIndicator.setText((mCurrentIndex+1)+"/"+mCities.size());
	}


	/**
	 * Scales the rate to a percentage and cuts the text at the decimal point. Example: 0.456 gives
	 * 45.6, shown as 45; 0.004 gives 0.4, cut to 0, and the label is hidden.
	 */
	private void setVisitRate(City city){
		String visitRate = city.getVisitRate()*100+"";
		int index=visitRate.indexOf(".");
		if(index>0){
			mTextVisitRate.setVisibility(View.VISIBLE);
			visitRate =visitRate .substring(0, index);
			if(Integer.parseInt(visitRate)>0){
				mTextVisitRate.setText(visitRate + "%人会去");
			}else{
				mTextVisitRate.setVisibility(View.GONE);
			}
			
		}else{
			mTextVisitRate.setVisibility(View.VISIBLE);
			mTextVisitRate.setText(visitRate + "%人会去");
		}
	}
	/**
	 * Refreshes every per-city view from one holder. Setting the checkbox here fires
	 * onCheckedChanged, which sees equal states and changes nothing. Only themed cities get theme
	 * names, so the theme line is blank for the others.
	 */
	private void initDatas(CityHolder holder){
		City city = holder.getCity();
		String url = city.getBgUrl();
		setNumberIndicator();
		setVisitRate(city);
		mCheckBox.setChecked(holder.isChecked());
		mTextCityName.setText(city.getCityName());
		mTextCityDescription.setText(city.getWord());
		ArrayList<String> themeNames = holder.getThemeNames();
		String str="";
		if(themeNames!=null&&themeNames.size()>0){
			str="满足"+themeNames.size()+"个心愿   ";
			for(String s:themeNames){
				str=str+"-"+s+"- ";
			}
		}
		mTextThemes.setText(str);
		// Loading into the double-buffered view ends in onDisplayBufferChange, which cross-fades
		// old and new backgrounds.
		mIvBackground.updateDisplay("city", FileUtils.getFullUrl(url), mDisplayOption);
	
	}
	
	private void loadfinish() {
		
		mLoadingView.dismiss();
	}

	/**
	 * Linear scan over the themes passed in from the previous screen.
	 */
	private boolean isContainTheme(long themeId) {
	
		for(Theme theme:mThemes){
			if(theme.getThemeId()==themeId){
				return true;
			}
		}
		return false;
	}

	
	@Override
	public void onPreTextViewClick() {
		onBack();
	}

	@Override
	public void onNextTextViewClick() {
		handNextStepClick();
	}

	/**
	 * Requires loaded cities and at least one selection. The selection is read from the bottom bar
	 * adapter, not from the holders' flags.
	 */
	private void handNextStepClick() {
		if(mCities==null||mCities.size()<1){
			Toast.makeText(getApplicationContext(), getString(R.string.data_not_ready), Toast.LENGTH_SHORT).show();
			return;
		}
		
		List<City> checkedCitys=mCityBottomViewAdapter.getCitys();
		if(checkedCitys==null||checkedCitys.size()<1){
			Toast.makeText(getApplicationContext(), "请选择城市，可多选", Toast.LENGTH_SHORT).show();
			return;
		}
		Intent intent = new Intent(this,
				DayChoiceActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("citys", (Serializable) checkedCitys);
		bundle.putSerializable(KEY_THEMES, (Serializable) mThemes);
		bundle.putLong("countryId",mCountryId);
		intent.putExtras(bundle);
		startActivityForResult(intent, CODE_REQ);
	}
	

	/**
	 * Removing a city from the bottom bar clears its holder first. When that city is on screen,
	 * unchecking the box then fires onCheckedChanged with equal states, so the adapter is not
	 * changed twice.
	 */
	@Override
	public void onItemViewClick(Object item,int bottomViewPosition) {
		City city = (City) item;
		
		int position=CityHolder.findPositionById(mCities, city.getCityId());
		 mCityBottomViewAdapter.deleteCity(bottomViewPosition);
		 CityHolder holder=mCities.get(position);
		 holder.setChecked(false);
		 if(position==mCurrentIndex){
			 mCheckBox.setChecked(false);
		 }
	}

	
	@Override
	public String getStatPageName() {
		return STAT_NAME;
	}
	
	/**
	 * The pre button calls handNextClick, which steps back, and the next button calls
	 * handPreClick, which steps forward.
	 */
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.act_city_bt_pre:
			handNextClick();
			break;
		case R.id.act_city_bt_next:
			handPreClick();
			break;
		}
	}

	/**
	 * Steps forward with wrap-around: with 8 cities, index 7 goes to 0.
	 */
	private void handPreClick() {
		if(mCities!=null&&mCities.size()>0){
			mCurrentIndex++;
			if(mCurrentIndex>mCities.size()-1){
				mCurrentIndex=0;
			}
			initDatas(mCities.get(mCurrentIndex));
		}
	}

	/**
	 * Steps back with wrap-around: index 0 goes to size minus 1.
	 */
	private void handNextClick() {
		if(mCities!=null&&mCities.size()>0){
			mCurrentIndex--;
			LogUtils.Debug(TAG, mCurrentIndex+"positions");
			if(mCurrentIndex<0){
				mCurrentIndex=mCities.size()-1;
			}
			initDatas(mCities.get(mCurrentIndex));
		}
	}
	
	
    //手指左右滑动时的最小距离   
    private static final int XDISTANCE_MIN = 80;   
    //滑动时允许的最大纵向距离   
    private static final int YDISTANCE_MIN = 350;   


    /**
     * Positive deltaX means the finger moved left from where it went down.
     */
    private int deltaX;
    private int deltaY;
    private int downX;
    private int downY;
	/**
	 * Detects a horizontal swipe on ACTION_UP from the last MOVE deltas, which DOWN resets, so a
	 * tap without movement does nothing. Example: down at x 300, last move at x 180 gives deltaX
	 * 120, over 80, so the next city is shown if vertical travel stays under 350.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) { 
		case MotionEvent.ACTION_DOWN: {   
			downX = (int) event.getX();
			downY = (int) event.getY();
			deltaX = 0;
			deltaY = 0;
			break;   
		}
		case MotionEvent.ACTION_MOVE: {   
			deltaX = (int) (downX - event.getX());
			deltaY = (int) (downY - event.getY());
			break;   
		}
		case MotionEvent.ACTION_UP: {   
			if( Math.abs(deltaY)<YDISTANCE_MIN&&Math.abs(deltaX)>XDISTANCE_MIN){   
				//向左滑动   
				if(deltaX >0){
					handPreClick();
				}   
				//向右滑动   
				else{  
					handNextClick();
				}
			}
			break;   
		}
		default:
			break;   
		}   
		return super.onTouchEvent(event);   
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if(mCities==null||mCities.size()<1){
			return;
		}
		List<City> checkedCitys=mCityBottomViewAdapter.getCitys();
		// At the limit, a new check of an unchecked city is undone. The nested callback from
		// setChecked(false) then finds the states equal and changes nothing.
		if(checkedCitys!=null && checkedCitys.size()>=Consts.MAX_SELECT_DAY_COUNT_LIMIT&&isChecked&&!mCities.get(mCurrentIndex).isChecked()){//限制可选城市的最大数量
			ToastUtils.toastDetails(this, "最大游玩城市限制："+Consts.MAX_SELECT_DAY_COUNT_LIMIT);
			mCheckBox.setChecked(false);
			return;
		}
		// Acts only on a real change, so echo calls from programmatic setChecked leave the adapter
		// untouched. Otherwise the holder's flag and the adapter gain or lose the city together.
		CityHolder cityHolder=mCities.get(mCurrentIndex);
		if(cityHolder.isChecked()!=isChecked){
			cityHolder.setChecked(isChecked);
			City city=cityHolder.getCity();
			if(isChecked){
				mCityBottomViewAdapter.addCity(city);
			}else{
				mCityBottomViewAdapter.deleteCity(city);
			}
		}
	}

	/**
	 * Cross-fades over 1000 ms: the back image fades in while the front one fades out.
	 */
	@Override
	public void onDisplayBufferChange(ImageView front, ImageView back) {
		animd(back, 0f, 1f);
		animd(front, 1f, 0f);
	}
	
	synchronized void animd(final ImageView v, float start, float end) {
		ObjectAnimator animator = ObjectAnimator.ofFloat(v, "alpha", start,
				end);
		animator.setDuration(1000);
		animator.setInterpolator(new LinearInterpolator());
		animator.start();
	}


	/**
	 * Retries the themed request only when no themed cities have been loaded.
	 */
	@Override
	public void onOK() {
		if(mThemeCities==null||mThemeCities.size()<1){
			getCityByTheme();
		}
	}


	@Override
	public void onCancel() {
		onBack();
	
	}

	

}
