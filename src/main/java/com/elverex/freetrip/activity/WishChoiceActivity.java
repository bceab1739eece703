/*
 * Lets the user pick one or more travel themes for a country from a swipeable carousel and passes
 * the picked ones to the city choice screen. findViews wires the header, checkbox, carousel,
 * bottom list and background, then requests all themes for mCountryId. onFinish either fills
 * mThemeHolders and the carousel or shows a retry dialog whose OK repeats the request. Each
 * ThemeHolder's checked flag is kept in step with the checkbox and the bottom adapter's list,
 * whether the user ticks the checkbox, clicks the carousel item or removes a theme from the bottom
 * bar. mCurrentPosition, updated on carousel selection and by the arrow buttons, says which holder
 * these actions touch.
 */
package com.elverex.freetrip.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.elverex.freetrip.R;
import com.elverex.freetrip.adapter.ThemeAdapter;
import com.elverex.freetrip.adapter.ThemeBottomViewAdapter;
import com.elverex.freetrip.http.HttpConnection;
import com.elverex.freetrip.http.HttpDataTask;
import com.elverex.freetrip.http.OnTaskFinishListener;
import com.elverex.freetrip.object.ThemeHolder;
import com.elverex.freetrip.util.ArrayUtils;
import com.elverex.freetrip.util.FileUtils;
import com.elverex.freetrip.util.JsonUtils;
import com.elverex.freetrip.util.LogUtils;
import com.elverex.freetrip.util.cache.CachedImageLoader;
import com.elverex.freetrip.util.theme.ThemeManager;
import com.elverex.freetrip.view.AnimationLoadingView;
import com.elverex.freetrip.view.DoubleBufferImageView;
import com.elverex.freetrip.view.headeritem.HeadItem;
import com.elverex.freetrip.view.bottomView.BottomView;
import com.elverex.freetrip.view.carousel.Carousel;
import com.elverex.freetrip.view.carousel.CarouselAdapter;
import com.elverex.freetrip.view.dialog.NTDialog;
import com.nineoldandroids.animation.ObjectAnimator;
import com.up.freetrip.domain.metadata.Theme;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 心愿选择界面
 */
public class WishChoiceActivity extends NTActivityForMakeJourney implements CompoundButton.OnCheckedChangeListener,
		CarouselAdapter.OnItemSelectedListener, BottomView.OnItemViewClickListener, BottomView.OnTextViewClickListener,
		View.OnClickListener, DoubleBufferImageView.DisplayBufferListener, CarouselAdapter.OnItemClickListener,
		OnTaskFinishListener, NTDialog.AlertDialogListener {
	/** 任务id,加载主题 */
	private static final int FLAG_GET_THEME = 0x000323;// 803
	/**
	 * Used as the intent key, as the request parameter name, and again as the bundle key passed on
	 * to CityChoiceActivity.
	 */
	public static final String KEY_COUNTRY_ID = "countryId";
	/** 跳转到城市选择的CODE */
	public static final int CODE_REQ = 1000;
	/** 从城市选择返回的CODE */
	public static final int CODE_RESP = 1001;
	/** 选中按钮 */
	private CheckBox mCheckBox;
	/** 已选择的心愿列表 */
	private BottomView mBottomView;
	/** 当前选中的心愿 */
	private int mCurrentPosition = 0;
	/** 心愿列表，左右滚动 */
	private Carousel mCarousel;
	/** 心愿列表的主题adapter */
	private ThemeAdapter mThemeAdapter;
	/** 心愿名称 */
	private TextView tvThemeName;
	/** 当前第几项:1/3 */
	private TextView mTvNumberIndicator;
	/** 心愿的描述 */
	private TextView mTvWishDericption;
	private View mRootView;
	/** 主题们 */
	private List<ThemeHolder> mThemeHolders = new ArrayList<ThemeHolder>();
	/** 底部的心愿列表的adpater */
	private ThemeBottomViewAdapter mThemeBottomAdapter;
	/** 底部的大图片 */
	private DoubleBufferImageView mIvBackground;
	/**
	 * Shows the same placeholder while a background image loads and when it fails to load.
	 */
	private CachedImageLoader.DisplayOption mDisplayOption;
	/** 进度条动画View */
	private AnimationLoadingView mLoadingView;
	/**
	 * Retry dialog shown by loadThemeDataFailed; it cannot be dismissed without choosing OK
	 * (retry) or cancel (leave).
	 */
	private NTDialog dialog;
	private static final String STAT_NAME = "定制行程-心愿选择";
	/**
	 * Time of the last theme load result, success or failure; handNextStepClick ignores taps
	 * within 1000 ms of it.
	 */
	private long begainTimes = -1;
	private long mCountryId = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wish_choice);
		// Defaults to 0 when absent and is sent to the server unchanged.
		mCountryId = this.getIntent().getLongExtra(KEY_COUNTRY_ID, 0);
		mDisplayOption = new CachedImageLoader.DisplayOption();
		mDisplayOption.failedLoadResId = R.drawable.bg_hopeloading_back;
		mDisplayOption.onLoadResId = R.drawable.bg_hopeloading_back;
		findViews();
	}

	private void findViews() {
		mLoadingView = (AnimationLoadingView) findViewById(R.id.wishChoiceLoading);
		mThemeAdapter = new ThemeAdapter(mContext);
		mThemeBottomAdapter = new ThemeBottomViewAdapter(mContext, this);

		// 标题
		mHeadItem = (HeadItem) findViewById(R.id.act_wish_choice_headItem);
		mHeadItem.setMiddleAndBack("1.选择心愿(可多选)", R.drawable.btn_left);
		mHeadItem.setBackLeftMargin(20);
		mHeadItem.setRightIconRight(R.drawable.btn_right);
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

		// 复选框
		mCheckBox = (CheckBox) findViewById(R.id.act_wish_choice_checkBox);
		mCheckBox.setOnCheckedChangeListener(this);
		// 主题的root
		mRootView = findViewById(R.id.root);
		// 背景
		mIvBackground = (DoubleBufferImageView) findViewById(R.id.act_wish_bg);
		mIvBackground.setDisplayBufferListener(this);
		mIvBackground.setOnLoadingRes(R.drawable.bg_hopeloading_back);
		// 主题数据加载完成前隐藏主题视图，显示加载动画
		mRootView.setVisibility(View.GONE);
		mLoadingView.show();

		// 底部已选择的心愿列表
		mBottomView = (BottomView) findViewById(R.id.act_wish_bottomView);
		mBottomView.setTextLeftDescription("已选\n心愿");
		mBottomView.setLeftTextAndDrawable("", -1);
		mBottomView.setRightTextAndDrawable(getString(R.string.journey_make_text_next), R.drawable.selector_bottom_view_next);
		mBottomView.setTips(getString(R.string.journey_make_tip_wish));

		mBottomView.setOnTextViewClickListener(this);
		mBottomView.setAdapter(mThemeBottomAdapter);

		// 心愿名
		tvThemeName = (TextView) findViewById(R.id.act_wish_choice_tv);
		// 心愿轮播视图
		mCarousel = (Carousel) findViewById(R.id.act_wish_choice_carousel);
		mCarousel.setEnableScrollOnItemClick(false);
		mCarousel.setOnItemSelectedListener(this);
		mCarousel.setOnItemClickListener(this);
		// 序号
		mTvNumberIndicator = (TextView) findViewById(R.id.act_wish_numer_indicator);
		// 心愿描述
		mTvWishDericption = (TextView) findViewById(R.id.act_wish_tv_wish_description);
		// 前后切换按钮
		findViewById(R.id.act_wish_bt_pre).setOnClickListener(this);
		findViewById(R.id.act_wish_bt_next).setOnClickListener(this);

		// 当前国家Id
		fetchThemes(mCountryId, -1);
	}

	/**
	 * 网络请求主题成功的回调
	 * 
	 * @param list
	 */
	public void loadThemeDataSuccess(List<Theme> list) {
		// Cleared on every successful reply so a retry never duplicates holders. If every theme
		// has type 1002, the list stays empty and the guards in the click and next-step handlers
		// return early.
		mThemeHolders.clear();
		if (list != null && list.size() > 0) {
			for (Theme theme : list) {
				// 屏蔽类型为1002的主题
				if (theme.getType() != 1002) {
					ThemeHolder holder = new ThemeHolder();
					holder.setTheme(theme);
					mThemeHolders.add(holder);
				}
			}
			changeView();
			setCarouselAdapter();
		}
		begainTimes = System.currentTimeMillis();
	}

	/**
	 * 主题加载失败的回调
	 */
	public void loadThemeDataFailed() {
		begainTimes = System.currentTimeMillis();
		// Not cancelable, so the user must pick retry (onOK) or cancel (onCancel, which leaves the
		// screen).
		dialog = new NTDialog(this, getString(R.string.load_wish_retry), getString(R.string.load_wish_cancle));
		dialog.setCancelable(false);
		dialog.setAlertDialogListener(this);
		dialog.show(getString(R.string.load_wish_faild));

	}

	/** 切换到主题视图 */
	protected void changeView() {
		mRootView.setVisibility(View.VISIBLE);
		mLoadingView.dismiss();
	}

	/** 设置心愿列表的adapter */
	private void setCarouselAdapter() {
		mThemeAdapter.SetThemes(mThemeHolders);
		mCarousel.setAdapter(mThemeAdapter);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (mThemeHolders == null || mThemeHolders.size() < 1) {
			return;
		}
		ThemeHolder holder = mThemeHolders.get(mCurrentPosition);
		// setChecked on the checkbox fires this listener again. Returning when the holder already
		// matches stops a second add or delete. For example, handClickEvent flips a holder to true
		// and adds the theme; its mCheckBox.setChecked(true) then arrives here with equal states
		// and returns.
		if (holder.isChecked() == isChecked) {
			return;
		} else {
			holder.setChecked(isChecked);
		}
		Theme theme = holder.getTheme();
		if (isChecked) {
			mThemeBottomAdapter.addTheme(theme);
		} else {
			mThemeBottomAdapter.deleteTheme(theme);
		}
	}

	/**
	 * 主题列表item点击事件，切换当前主题的选中状态
	 */
	@Override
	public void onItemClick(CarouselAdapter<?> parent, View view, int position, long id) {
		handClickEvent();

	}

	private void handClickEvent() {
		if (mThemeHolders == null || mThemeHolders.size() < 1) {
			return;
		}
		ThemeHolder holder = mThemeHolders.get(mCurrentPosition);
		boolean isChecked = holder.isChecked();
		// Inverts the flag, while the branch below tests the old value: a theme that was unchecked
		// is added, one that was checked is removed.
		holder.setChecked(isChecked ? false : true);
		mCheckBox.setChecked(holder.isChecked());
		Theme theme = holder.getTheme();
		if (!isChecked) {
			mThemeBottomAdapter.addTheme(theme);
		} else {
			mThemeBottomAdapter.deleteTheme(theme);
		}
	}

	/**
	 * 如果滚动到新的位置，替换各个控件显示
	 */
	@Override
	public void onItemSelected(CarouselAdapter<?> parent, View view, int position, long id) {
		// position indexes mThemeHolders, the same list handed to the carousel adapter.
		ThemeHolder holder = mThemeHolders.get(position);
		// 文案：从多少个里选，第几个
		mTvNumberIndicator.setText((position + 1) + "/" + mThemeHolders.size());
		// 心愿描述
		mTvWishDericption.setText(holder.getTheme().getDescription());
		// 更新当前位置
		mCurrentPosition = position;

		String nameStr = "";
		Theme theme = holder.getTheme();
		String eName = theme.getEnglishName();
		String name = theme.getThemeName();
		if (TextUtils.isEmpty(name)) {
			name = "";
		}
		// A missing theme name shows as empty, and the English name goes on a second line only
		// when present.
		nameStr = nameStr + name;
		if (!TextUtils.isEmpty(eName)) {
			nameStr = nameStr + "\n" + eName;
		}

		tvThemeName.setText(nameStr);
		// Since the holder already has this state, onCheckedChanged returns early and the bottom
		// list is not touched.
		mCheckBox.setChecked(holder.isChecked());
		showAnim(holder.getTheme());
	}

	/**
	 * 切换为主题的背景图片
	 */
	private void showAnim(Theme theme) {
		String url = ThemeManager.getInstance().getBGUrl(theme);
		mIvBackground.updateDisplay("theme", FileUtils.getFullUrl(url), mDisplayOption);
	}

	/** 取得主题列表 */
	private void fetchThemes(long countryId, int type) {
		HttpDataTask task = new HttpDataTask(HttpConnection.HttpMethod.GET, "/theme/themes/country/id", this, FLAG_GET_THEME);
		task.setOnTaskFinishListener(this);
		task.addParam(KEY_COUNTRY_ID, countryId);
		task.addParam("type", type);
		// 不分页，取全部数据
		task.addParam("start", -1);
		task.addParam("count", -1);
		task.execute();
	}

	/** 背景图片切换时做渐变动画 */
	@Override
	public void onDisplayBufferChange(ImageView front, ImageView back) {
		// The incoming image fades in while the outgoing one fades out, both over the same second,
		// so the swap cross-fades.
		animd(back, 0f, 1f);
		animd(front, 1f, 0.0f);
	}

	synchronized void animd(ImageView v, float start, float end) {
		ObjectAnimator animator = ObjectAnimator.ofFloat(v, "alpha", start, end);
		animator.setDuration(1000);
		animator.setInterpolator(new LinearInterpolator());
		animator.start();
	}

	@Override
	public void onNothingSelected(CarouselAdapter<?> parent) {

	}

	/**
	 * 底部心愿栏的item有按扭被点击时回调，反选该主题
	 * 
	 * @param object
	 *            当前view相关联的值
	 * @param position
	 *            在底部列表中的位置
	 */
	@Override
	public void onItemViewClick(Object object, int position) {
		// whichOne indexes mThemeHolders, while position indexes the bottom list; the two orders
		// differ, so each index is used only with its own list.
		Theme theme = (Theme) object;
		// 找到被删除的对象
		int whichOne = ThemeHolder.findPositionById(mThemeHolders, theme.getThemeId());
		ThemeHolder holder = mThemeHolders.get(whichOne);
		// 取消选中状态
		holder.setChecked(false);
		// 如果当前处于选中状态的主题是属于被删除的，也要取消
		if (mCurrentPosition == whichOne) {
			// The holder is already false here, so the checkbox listener returns early, and the
			// deletion is done once, by index, below.
			mCheckBox.setChecked(false);
		}

		// 更新底部view
		mThemeBottomAdapter.deleteTheme(position);
	}

	/**
	 * 上一步
	 */
	@Override
	public void onPreTextViewClick() {
		onBack();
	}

	/**
	 * 下一步
	 */
	@Override
	public void onNextTextViewClick() {
		handNextStepClick();
	}

	private void handNextStepClick() {
		if (mThemeHolders == null || mThemeHolders.size() < 1) {
			Toast.makeText(getApplicationContext(), this.getString(R.string.data_not_ready), Toast.LENGTH_SHORT).show();
			return;
		}
		long lastTimes = System.currentTimeMillis();
		// For example, with themes loaded at 5000 ms, a tap at 5600 ms is ignored silently and a
		// tap at 6000 ms proceeds.
		if (lastTimes - begainTimes >= 1000) {
			List<Theme> checkedThemes = mThemeBottomAdapter.getThemes();
			Intent intent = new Intent(this, CityChoiceActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("themes", (Serializable) checkedThemes);
			bundle.putLong(KEY_COUNTRY_ID, mCountryId);
			intent.putExtras(bundle);
			startActivityForResult(intent, CODE_REQ);
		}
	}

	/**
	 * 上一个按钮或者下一个按钮
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.act_wish_bt_pre:
			// Wraps around: with four themes, pre from 0 goes to 3 and next from 3 goes to 0.
			// onItemSelected then sets mCurrentPosition again once the carousel settles.
			mCurrentPosition = mCurrentPosition - 1;
			LogUtils.Debug(TAG, mCurrentPosition + "positions");
			if (mCurrentPosition < 0) {
				mCurrentPosition = mThemeHolders.size() - 1;
			}
			mCarousel.scrollToChildByPosition(mCurrentPosition);
			break;
		case R.id.act_wish_bt_next:
			mCurrentPosition = mCurrentPosition + 1;
			if (mCurrentPosition > mThemeHolders.size() - 1) {
				mCurrentPosition = 0;
			}
			mCarousel.scrollToChildByPosition(mCurrentPosition);
			break;
		default:
			break;
		}
	}

	@Override
	public String getStatPageName() {
		return STAT_NAME;
	}

	@Override
	public void onFinish(Object what, int code, Object message, Object flag) {

		if ("success".equals(what.toString())) {
			LogUtils.Debug(TAG, "flag= " + flag);
			// A successful reply with another flag is ignored, while any failed reply shows the
			// retry dialog.
			if (FLAG_GET_THEME == (Integer) flag) {
				String msg = (String) message;
				if (!TextUtils.isEmpty(msg)) {
					// An empty body, a null parse and a zero-length array are all treated as a
					// failed load.
					Theme[] themes = (Theme[]) JsonUtils.json2bean((String) message, Theme[].class);
					if (themes != null && themes.length > 0) {
						List<Theme> list = ArrayUtils.getArrayList(themes);
						loadThemeDataSuccess(list);
					} else {
						loadThemeDataFailed();
					}
				} else {
					loadThemeDataFailed();
				}

			}
		} else {
			loadThemeDataFailed();
		}

	}

	@Override
	public void onOK() {
		// Repeats the original request with the same country and type -1; a success then clears
		// and refills mThemeHolders.
		fetchThemes(mCountryId, -1);
	}

	@Override
	public void onCancel() {
		onBack();
	}
}
