/*
 * Shows one journey in a single-fragment pager and lets the user save, share or collect it,
 * depending on how the screen was entered. onCreate reads the entry type, ids and push message
 * from the intent, builds the views, then picks a source for the journey: the user journey
 * database by id or uuid, a cached DBJourney, the static mJourney, or a push message resolved
 * first through MessageContentLoader. If no local copy exists, TripManager loads the journey, and
 * its callbacks feed it back into setTripJourney. The journey held in mTripManager is what the
 * back, share and collect actions later read. Leaving with edits writes it to the user journey
 * database and, when logged in, queues an add or an update in JourneyQueue.
 */
package com.elverex.freetrip.activity.journey;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elverex.freetrip.R;
import com.elverex.freetrip.activity.LoginActivity;
import com.elverex.freetrip.activity.MainActivity;
import com.elverex.freetrip.activity.NTActivity;
import com.elverex.freetrip.activity.share.ShareBaseAct;
import com.elverex.freetrip.activity.share.ShareJourneyActivity;
import com.elverex.freetrip.adapter.JourneyAllPagerAdaper;
import com.elverex.freetrip.db.ActiveAndroid;
import com.elverex.freetrip.db.Model;
import com.elverex.freetrip.db.model.DBJourney;
import com.elverex.freetrip.fragment.JourneyDetailFragment;
import com.elverex.freetrip.object.JourneyWrapper;
import com.elverex.freetrip.util.JsonUtils;
import com.elverex.freetrip.util.LogUtils;
import com.elverex.freetrip.util.MakeJourneyUtils;
import com.elverex.freetrip.util.SpotExistsUtils;
import com.elverex.freetrip.util.ToastUtils;
import com.elverex.freetrip.util.db.DBUserJourneyUtils;
import com.elverex.freetrip.util.journey.JourneyUtils;
import com.elverex.freetrip.util.push.MessageContentLoader;
import com.elverex.freetrip.util.route.TripLoader;
import com.elverex.freetrip.util.route.TripManager;
import com.elverex.freetrip.util.sp.SPUtilsLoginStatus;
import com.elverex.freetrip.util.sp.SPUtilsStudy;
import com.elverex.freetrip.util.synchronize.JourneyQueue;
import com.elverex.freetrip.view.ViewPagerNoScroll;
import com.elverex.freetrip.view.dialog.LoginDialog;
import com.elverex.freetrip.view.dialog.NTDialog;
import com.elverex.freetrip.view.gif.GifView;
import com.elverex.freetrip.view.loadingview.AnimationLoadingView;
import com.up.freetrip.domain.journey.Journey;
import com.up.freetrip.domain.push.MainItem;
import com.up.freetrip.domain.push.MessageContent;
import com.up.freetrip.domain.push.PushMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Acts as the listener for the journey-detail load, view clicks, the login dialog's login button
 * and the push message content request.
 */
public class JourneyAllActivity extends NTActivity implements
		TripLoader.OnJourneyLoadListener, View.OnClickListener,
		LoginDialog.OnLiginClickListener,
		MessageContentLoader.OnFinishRequestMessageContent {

	/**
	 * 标记日志
	 */
	protected static final String TAG = "JourneyAllActivity";

	/**
	 * Intent中选中group的键值
	 */
	public static final String KEY_SELECT_GROUP = "journey_select_group";
	/**
	 * 标记进入所属类型(personal,make,recommend)
	 */
	public static final String KEY_IN_TYPE = "in_type";

	/**
	 * Holds the Serializable PushMessage; it is read only when the entry type is
	 * TYPE_PUSH_MESSAGE.
	 */
	public static final String KEY_PUSH_MESSAGE = "push_message";

	/**
	 * 标记进入所属类型(个人行程，引导制作，行程推荐)
	 */
	public static final int TYPE_PERSONAL = 0, TYPE_RECOMMEND = 1, TYPE_MAKE = 2,
			TYPE_LINE_HELP = 3, TYPE_PUSH_MESSAGE = 4;
    /**
     * 标记保存触发来源
     */
    protected static final int TYPE_SAVE_BACK_BTN = 1,TYPE_SAVE_COLLECTION_BTN = 2, TYPE_SAVE_BACK_PRESS = 3;
	/**
	 * 标记进入所属行程Intent中键值
	 */
	public static final String KEY_JOURNEY_ID = "journey_id",
			KEY_JOURNEY_UUID = "journey_Uuid";
	/**
	 * 行程id
	 */
	public long mJourneyId = -1;
	/**
	 * Used only for TYPE_PERSONAL, and only when mJourneyId is not positive.
	 */
	public String mJourneyUuid = "";
	/**
	 * Handed unchanged to the detail fragment under KEY_SELECT_GROUP; stays -1 when the intent
	 * lacks it.
	 */
	protected int mSelectGroupPosition = -1;

	/**
	 * 标记是否启动编辑功能
	 */
	public boolean mIsEdit = false;

	/**
	 * 标记进入所属类型
	 */
	public int mInType = TYPE_RECOMMEND;
	/**
	 * fragment全部列表
	 */
	protected List<Fragment> mListFragment = null;
	/**
	 * 行程列表viewpager
	 */
	public ViewPagerNoScroll mViewPager;
	/**
	 * viewpager适配器
	 */
	protected JourneyAllPagerAdaper mAdapter = null;

	/**
	 * 行程groups管理类
	 */
	public TripManager mTripManager;

	protected DBUserJourneyUtils mDbUserJourneyUtils = null;
	/**
	 * Returned by getStatPageName.
	 */
	protected static final String STAT_NAME = "行程详情";
	protected View btnShareLinear;
	protected View btnCollectionLinear;
	protected TextView mBtnCollectionText;
	protected ImageView mBtnCollectionImage;
	/**
	 * loadingView
	 */
	protected AnimationLoadingView mLoadingView;
	/**
	 * Created on a collect click that needs a login; onActivityResult dismisses it when the login
	 * screen returns.
	 */
	protected LoginDialog mLoginDialog;
	/**
	 * Shared by every alert this screen builds; each builder overwrites it, and the listeners
	 * dismiss whichever dialog is current.
	 */
	protected NTDialog mNTAlertDialog;
	protected PushMessage mPushMessage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The order matters: findViews reads mInType and mSelectGroupPosition set by initViewData,
		// and setJourneyToTripManager needs the adapter, fragment list and loading view that
		// findViews creates.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_journey_all);
		initViewData();

		findViews();

		setJourneyToTripManager();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// mJourney is static and is read for TYPE_MAKE and TYPE_LINE_HELP, so it is cleared when
		// the screen is left, so a later instance cannot pick up this journey. A recreated screen
		// reads it again.
		if (isFinishing()) {
			mJourney = null;
		}
		mTripManager = null;
		mDbUserJourneyUtils = null;

        // Clears the map that SpotExistsUtils.poiExistsInRoute works with in setTripJourney.
        SpotExistsUtils.clearSpotExistMap();
	}

	/**
	 * Missing keys keep the defaults: type TYPE_RECOMMEND, id -1, empty uuid, group -1, no push
	 * message.
	 */
	protected void initViewData() {
		mDbUserJourneyUtils = DBUserJourneyUtils.getInstance();

		Intent intent = getIntent();
		if (intent != null) {
			Bundle bdl = intent.getExtras();
			mInType = bdl.getInt(KEY_IN_TYPE, TYPE_RECOMMEND);
			if (bdl.containsKey(KEY_JOURNEY_ID)) {
				mJourneyId = bdl.getLong(KEY_JOURNEY_ID, -1);
			}
			if (bdl.containsKey(KEY_JOURNEY_UUID)) {
				mJourneyUuid = bdl.getString(KEY_JOURNEY_UUID);
			}
			if (bdl.containsKey(KEY_SELECT_GROUP)) {
				mSelectGroupPosition = bdl.getInt(KEY_SELECT_GROUP, -1);
			}
            if (bdl.containsKey(KEY_PUSH_MESSAGE)) {
	            mPushMessage = (PushMessage) bdl
			            .getSerializable(KEY_PUSH_MESSAGE);
            }
		}
	}

	/**
	 * 设置行程
	 */
	private void setJourneyToTripManager() {
			LogUtils.Debug(TAG, "mJourneyId=" + mJourneyId + "  mJourneyUuid = "
					+ mJourneyUuid);

		// A fresh TripManager on every call, so onNewIntent starts again from an empty manager.
		mTripManager = new TripManager();
		Journey journey;
		switch (mInType) {
			case TYPE_PERSONAL:// 进入：个人行程

				if (mJourneyId > 0) { // 传入journeyId，在通过行程id在本地数据库查询journey
					journey = mDbUserJourneyUtils.getJourneyByID(String
							.valueOf(mJourneyId));
					if (journey == null) {// 数据库找不到就从网络获取
						// The result arrives asynchronously in onJourneyDetailSuccess or
						// onJourneyDetailFailed.
						mTripManager.loadJourneyDetail(this, this, mJourneyId,
								"/journey/journey/account");
					} else {
						setTripJourney(journey);
					}
				} else if (!TextUtils.isEmpty(mJourneyUuid)) { // 传入journeyUuid，通过行程UUID在本地找
					journey = mDbUserJourneyUtils
							.getJourneyByUUID(mJourneyUuid);
					if (journey != null) {
						setTripJourney(journey);
					}
				}

				break;
			case TYPE_RECOMMEND:// 进入：行程推荐(缩减)
				// The cached DBJourney for this id is tried before any network request.
				journey = getLocalJourney();
				if (journey == null) {
					mTripManager.loadJourneyDetail(this, this, mJourneyId,
							"/journey/journey/minor");
				} else {
					setTripJourney(journey);
				}

				break;
			case TYPE_MAKE:// 进入：行程制作(引导)
				// TYPE_MAKE and TYPE_LINE_HELP read the static mJourney, which has to be assigned
				// before this screen starts.
				setTripJourney(mJourney);
				break;

			case TYPE_LINE_HELP:// 进入：路线指南
				setTripJourney(mJourney);
				break;
            case TYPE_PUSH_MESSAGE:
                // The journey id is not known yet; onSuccessMessageContent resolves it and
                // continues as a recommendation.
                loadPushMessageInfo();
                break;
            default:
                break;
		}
	}

	/**
	 * 根据行程解析详情设置行程
	 *
	 * @param journey
	 */
	private void setTripJourney(Journey journey) {
		// Null journeys and journeys without routes are ignored, so the loading view stays up.
		if (journey != null && JourneyUtils.isHaveRoutes(journey)) {
			if (mInType == TYPE_RECOMMEND) {
				// 游记[详情]或者推荐[预览]->收藏：行程要修改journeyId,生成一个新的uuid
				journey.setJourneyId(-1);
				// A collected or saved recommendation then counts as a new journey:
				// saveUserJourneyBackPress marks a non-positive id MODIFY_ADD, and the fresh uuid
				// finds no existing user journey.
				journey.setUuId(UUID.randomUUID().toString());
			}
			// 没有生成时间时设置为当前时间
			if (journey.getCreateTime() <= 0) {
				journey.setCreateTime(System.currentTimeMillis());
			}
			mTripManager.setJourney(journey);
			// The fragment list reaches the adapter only once a journey is set, so the pager stays
			// empty until data exists.
			mAdapter.setDatas(mListFragment);
			//判断poi是否失效
			SpotExistsUtils.poiExistsInRoute(journey);
			mLoadingView.dismiss();
		}
	}

	/**
	 * 获取所有页面控件
	 *
	 */
	private void findViews() {

		// Both guide overlays start hidden; handleNavigation decides later whether the navigation
		// one appears.
		mStudyDetailEditableLayout = findViewById(R.id.journeyDetailStudyEdit);
		mGifViewEditable = (GifView) mStudyDetailEditableLayout
				.findViewById(R.id.studyDetailEditable);
		mBtnEditableOk = mStudyDetailEditableLayout
				.findViewById(R.id.studyDetailEditableOk);

		mStudyDetailNavigationLayout = findViewById(R.id.journeyDetailStudyNavigation);
		mGifViewNavigation = (GifView) mStudyDetailNavigationLayout
				.findViewById(R.id.studyDetailNavigation);
		mBtnNavigationOk = mStudyDetailNavigationLayout
				.findViewById(R.id.studyDetailNavigationOk);

		mStudyDetailEditableLayout.setVisibility(View.GONE);
		mGifViewEditable.setVisibility(View.GONE);
		mStudyDetailNavigationLayout.setVisibility(View.GONE);
		mGifViewNavigation.setVisibility(View.GONE);

		// loadingView
		mLoadingView = (AnimationLoadingView) findViewById(R.id.journeyAllLoadingView);
		// Stays visible until a journey is set or a load ends.
		mLoadingView.show();

		// 分享详情
		// LinearLayout
		btnShareLinear = findViewById(R.id.btnShareJourneyLinear);
		findViewById(R.id.journeyAllBtnShareFriend).setOnClickListener(this);
		findViewById(R.id.journeyAllBtnShareWeixin).setOnClickListener(this);
		findViewById(R.id.journeyAllActivityBack).setOnClickListener(this);
		// 收藏
		// LinearLayout
		btnCollectionLinear = findViewById(R.id.btnCollectionJourneyLinear);
		btnCollectionLinear.setOnClickListener(this);
		mBtnCollectionText = (TextView) findViewById(R.id.btnCollectionJourneyText);
		mBtnCollectionImage = (ImageView) findViewById(R.id.btnCollectionJourneyImage);

		// 创建行程fragment,创建一个就可以了，根据每天一个fragment来操作
		mListFragment = new ArrayList<>(1);
		// creat fragment
		JourneyDetailFragment journeyDetailFragment = new JourneyDetailFragment();

		// bundle
		Bundle bundle = new Bundle();
		bundle.putInt(KEY_SELECT_GROUP, mSelectGroupPosition);
		journeyDetailFragment.setArguments(bundle);
		mListFragment.add(journeyDetailFragment);

		// findViews
		mViewPager = (ViewPagerNoScroll) findViewById(R.id.journeyAllViewPager);
		// setAdapter
		mAdapter = new JourneyAllPagerAdaper(getSupportFragmentManager());
		mViewPager.setAdapter(mAdapter);

		// Recommendations offer collecting but not sharing; every other entry type offers sharing
		// but not collecting.
		if (mInType == TYPE_RECOMMEND) {
			btnShareLinear.setVisibility(View.GONE);
			btnCollectionLinear.setVisibility(View.VISIBLE);
		} else {
			btnShareLinear.setVisibility(View.VISIBLE);
			btnCollectionLinear.setVisibility(View.GONE);
		}
	}

	// ——————————————TripManager.getJourney详情异步回调的方法——————————————

	/**
	 * 行程详情请求成功回调
	 */
	@Override
	public void onJourneyDetailSuccess(final Journey journey,
			int requestActivityCode) {

		mLoadingView.dismiss();

		// 如果是服务器返回这个标志，表示journey实体要被删除
		if (requestActivityCode == 60000) {
			// The dialog only asks; the returned journey is still shown and saved below.
			journeyRemoveDialog();
		}

		// 根据journey设置行程详情
		setTripJourney(journey);
		// Runs after setTripJourney, so for recommendations the journey has already been given id
		// -1 and a new uuid.
		saveJourneyLocal(journey);

	}

	/**
	 * 保存行程
	 *
	 * @param journey
	 */
	private void saveJourneyLocal(final Journey journey) {

		if (null != journey) {
			// Database work runs off the UI thread; mInType is read when the thread runs, not when
			// it is created.
			Thread thread = new Thread() {
				@Override
				public void run() {
					// Push entries reach here as TYPE_RECOMMEND because onSuccessMessageContent
					// switched the type, so those journeys are cached too.
					if (mInType == TYPE_RECOMMEND) {
						saveJourney2Local(journey);
					} else if (mInType == TYPE_PERSONAL) {
						// 保存同步次数
						mDbUserJourneyUtils.updateJourneySyncInfo(journey);
					}
				}
			};

			thread.start();
		}

	}

	/**
	 * 行程详情请求失败回调
	 */
	@Override
	public void onJourneyDetailFailed(int requestActivityCode) {

		mLoadingView.dismiss();

		// 调试提示
		ToastUtils.toastDebug(mContext, getString(R.string.get_journey_failed));

		// 如果是服务器返回这个标志，表示journey实体要被删除
		if (requestActivityCode == 60000) {
			journeyRemoveDialog();
		}
	}

	/**
	 * OK deletes the local user journey stored under mJourneyId and opens the Me tab; Cancel only
	 * closes the dialog.
	 */
	private void journeyRemoveDialog() {
		mNTAlertDialog = new NTDialog(mContext, getResources().getString(
				R.string.make_soure));
		mNTAlertDialog.setCanceledOnTouchOutside(false);
		mNTAlertDialog
				.setAlertDialogListener(new NTDialog.AlertDialogListener() {

					@Override
					public void onOK() {
						mNTAlertDialog.dismiss();

						mDbUserJourneyUtils
								.deleteByJourneyId(String.valueOf(mJourneyId));

						intentToModuleMe();

					}

					@Override
					public void onCancel() {
						mNTAlertDialog.dismiss();
					}
				});

		mNTAlertDialog.show(getResources().getString(
				R.string.dialog_journey_loading_remove));
	}

	// ———————————————与详情无关的方法————————————————

	/**
	 * 获取本地行程详情Journey
	 *
	 * @return
	 */
	private Journey getLocalJourney() {
		Journey journey = null;
		// Non-positive ids skip the lookup and return null, which makes the caller fall back to
		// the network.
		if (mJourneyId > 0) {
			journey = DBJourney.getJourneyByIdAndTime(mJourneyId,
					System.currentTimeMillis());
		}
		return journey;
	}

	/**
	 * 本地保存journey
	 *
	 * @param journey
	 */
	private void saveJourney2Local(Journey journey) {

		if (null != journey) {
			try {

				// The delete of the old cached row and the save of the new one share one
				// transaction. If either throws, endTransaction runs without
				// setTransactionSuccessful, so neither change is committed.
				ActiveAndroid.beginTransaction();
				// setTripJourney has set the shown journey's id to -1, so the copy is kept under
				// mJourneyId, the id getLocalJourney looks it up by.
				journey = JsonUtils.json2bean(JsonUtils.bean2json(journey), Journey.class);
				journey.setJourneyId(mJourneyId);
				DBJourney dbJourney = Model.load(DBJourney.class,
						journey.getJourneyId());
				if (null != dbJourney) {
					dbJourney.delete();
				}

				DBJourney dbJourneySave = new DBJourney(journey);
				dbJourneySave.save();

				ActiveAndroid.setTransactionSuccessful();
			} catch (Exception e) {
				LogUtils.Debug(e.getMessage());
			} finally {
				ActiveAndroid.endTransaction();
			}
		}

	}

	/**
	 * 信息保存在本地,及行程修改
	 *
	 * @param journey
	 */
	protected void saveUserJourneyBackPress(Journey journey, int type) {
		try {

			// Nothing to save, so the screen simply closes.
			if (null == journey || !JourneyUtils.isHaveRoutes(journey)) {
				finish();
				return;
			}
			String journeyUUID = journey.getUuId();

			// The uuid is the lookup key for user journeys, so one has to exist before the lookup
			// below.
			if (TextUtils.isEmpty(journeyUUID)) {
				journey.setUuId(UUID.randomUUID().toString());
			}

			boolean hasJourney = mDbUserJourneyUtils.getUserJourneyByUUID(journey.getUuId());

			// Only a logged-in user's journey with a server id becomes MODIFY_UPDATE. For example,
			// a logged-out edit of journey 42 is still marked MODIFY_ADD.
			int status = SPUtilsLoginStatus.getUserLoginStatus();
			if (status == SPUtilsLoginStatus.USER_LOGIN) {
				// 如果登录了,没有行程id,证明是本地行程,没上传成功modify = 1
				if (journey.getJourneyId() <= 0) {
					journey.setModify(Journey.MODIFY_ADD);
				} else {
					// 有行程id,是上传成功的行程,修改时不改uuid
					journey.setModify(Journey.MODIFY_UPDATE);
				}
				journey.setModifyTime(System.currentTimeMillis());
			} else {
				// 如果没有登录，modify = 1
				journey.setModify(Journey.MODIFY_ADD);
				journey.setModifyTime(System.currentTimeMillis());
			}

			// 如果有journey更新,没有journey保存
			if (!hasJourney) {
				mDbUserJourneyUtils.saveUserJourney(journey);
			} else {
				// The stored JSON and the list summary are both rewritten, keyed by uuid.
				mDbUserJourneyUtils.updateJourneyJson(journey);

				mDbUserJourneyUtils.updateUserJourneySummaryByUuid(journey,
						journey.getUuId());
			}
			// Cleared before navigation so the same back press does not save a second time.
			mIsEdit = false;

			afterSaveJourneyHandUser(journey, type);

		} catch (Exception e) {
			// Any failure while saving discards the changes and closes the screen.
			LogUtils.Error(TAG, "Save user journey failed!");
			finish();
		}

	}

	/**
	 * 保存成功后进行的事件的处理,其中关系到用户的登录状态；
	 */
	void afterSaveJourneyHandUser(Journey journey, int type) {
		// 判断是否已经登录
		int loginState = SPUtilsLoginStatus.getUserLoginStatus();
		// 登录了
		if (loginState == SPUtilsLoginStatus.USER_LOGIN) {
			// 判断modifyState
			if (journey.getJourneyId() <= 0) {
				// Logged in: a non-positive id means the server has never seen this journey, so it
				// is queued as an add; otherwise the change is queued as an update.
				uploadJourneyNoidQueue(journey, type);
			} else {
				uploadJourneyHasIdQueue(journey);
			}
		}// 没有登录
		else {
			// Logged out, nothing is queued; the journey stays only in the local database.
			if (type == TYPE_SAVE_COLLECTION_BTN) {// 收藏按钮
				showJourneySaveDialog();
			}else {
				onBackPressed();
			}

		}
	}

	/**
	 * 有行程id：作为修改加入同步队列
	 */
	private void uploadJourneyHasIdQueue(Journey journey) {
		JourneyWrapper jw = new JourneyWrapper(JourneyWrapper.OPERAT_TYPE_UPDATE_DELTA, journey);
		jw.setJourney(journey);
		jw.setOperatType(JourneyWrapper.OPERAT_TYPE_UPDATE_DELTA);

		// 扔进队列
		JourneyQueue.getInstance().add(jw);

		mLoadingView.dismiss();
		onBackPressed();
	}

	/**
	 * 无行程id：作为新增加入同步队列
	 */
	private void uploadJourneyNoidQueue(Journey journey, int type) {
		JourneyWrapper jw = new JourneyWrapper(JourneyWrapper.OPERAT_TYPE_ADD, journey);
		// 扔进队列
		JourneyQueue.getInstance().add(jw);

		if (type == TYPE_SAVE_COLLECTION_BTN) {
            showJourneySaveDialog();
        }else {
            onBackPressed();
        }
	}

    /**
     * OK leaves the user here; Cancel goes to the Me tab.
     */
    private void showJourneySaveDialog() {
        mNTAlertDialog = new NTDialog(mContext, getResources().getString(
                R.string.dialog_journey_save_known), getResources()
                .getString(R.string.dialog_journey_save_look));

        mNTAlertDialog
                .setAlertDialogListener(new NTDialog.AlertDialogListener() {

                    @Override
                    public void onOK() {
                        mNTAlertDialog.dismiss();
                    }

                    @Override
                    public void onCancel() {
                        mNTAlertDialog.dismiss();
                        intentToModuleMe();
                    }

                });

        mNTAlertDialog.show(getResources().getString(
                R.string.dialog_journey_load_success));
    }

	// ————————————回调方法————————————
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;

		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// The back key is consumed and routed through onBackBtnClick, so the system back
			// cannot skip the save logic.
			onBackBtnClick();
			result = true;
			break;

		default:
			result = super.onKeyDown(keyCode, event);
			break;
		}

		return result;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.journeyAllActivityBack:
			onBackBtnClick();
			break;
		case R.id.journeyAllBtnShareFriend:

			share(ShareBaseAct.AUTO_SHARE_TYPE_COMMENT);
			break;
		case R.id.journeyAllBtnShareWeixin:

			share(ShareBaseAct.AUTO_SHARE_TYPE_FRIEND);

			break;

		case R.id.btnCollectionJourneyLinear:

			collectionJourneyClick();

			break;

		default:
			break;
		}
	}

	/**
	 * Personal and route-guide journeys are saved only after edits; made journeys are always saved
	 * and then lead to the Me tab; recommendations just go back.
	 */
	private void onBackBtnClick() {
		switch (mInType) {
		case TYPE_PERSONAL:
			if (mIsEdit) {
				saveUserJourneyBackPress(mTripManager.getJourney(), TYPE_SAVE_BACK_BTN);
			} else {
				onBackPressed();
			}
			break;
		case TYPE_RECOMMEND:
			onBackPressed();
			break;
		case TYPE_MAKE:
			mIsEdit = true;
			saveUserJourneyBackPress(mTripManager.getJourney(), TYPE_SAVE_BACK_BTN);

			intentToModuleMe();
			break;
		case TYPE_LINE_HELP:
			if (mIsEdit) {
				saveUserJourneyBackPress(mTripManager.getJourney(), TYPE_SAVE_BACK_BTN);
			} else {
				onBackPressed();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 跳转到我
	 */
	protected void intentToModuleMe() {
		Intent intent = new Intent();
		// MainActivity reads "mPreIndex" to choose its tab.
		intent.putExtra("mPreIndex", MainActivity.TAB_IDX_ME);
		intent.setClass(this, MainActivity.class);
		startActivity(intent);

		finish();
	}

	/**
	 * 分享到第三方
	 *
	 * @param shareItem
	 */
	private void share(int shareItem) {
		Journey journey = mTripManager.getJourney();
		if (null == journey) {
			// No journey is loaded yet, so the user only gets a loading notice.
			dataLoading();
		} else {
			// 不是行程推荐才能分享
			if (mInType != TYPE_RECOMMEND) {
				Intent intentShare = new Intent();

				// 设置分享出发日期
				int dayCount = journey.getRoutes().size() - 1;
				journey.setDepartureDateTime(journey.getDepartureDateTime());
				journey.setReturnDateTime(journey.getDepartureDateTime()
						+ dayCount * 24 * 3600000L);

				// The journey reaches the share screen as JSON in a static field rather than as an
				// intent extra.
				ShareJourneyActivity.mJourneyJsonStr = JsonUtils
						.bean2json(journey);

				intentShare.putExtra("autoShareType",
						shareItem);
				intentShare.setClass(mContext, ShareJourneyActivity.class);
				mContext.startActivity(intentShare);
			}

		}

	}

	/**
	 * 收藏按钮点击事件
	 */
	private void collectionJourneyClick() {
		// 判断是否登录
		if (MakeJourneyUtils.handleMakeEvent(mContext)) {
			// A true result from handleMakeEvent means a login comes first; the collect action is
			// not resumed afterwards.
			mLoginDialog = new LoginDialog(mContext);
			mLoginDialog.setOnLoginClickListener(this);
			mLoginDialog.show();
		} else {
			Journey journey = mTripManager.getJourney();
			if (null == journey) {
				dataLoading();
			} else if (mInType == TYPE_RECOMMEND) {
				// The settings screen receives a journey with no server id and a new uuid, through
				// its static field.
				journey.setJourneyId(-1);
				journey.setUuId(UUID.randomUUID().toString());
				Intent intent = new Intent(mContext,
						JourneyAllSettingActivity.class);
				JourneyAllSettingActivity.mStaticJourney = journey;
				startActivity(intent);
			}
		}

	}

	/**
	 * Both buttons only close the notice.
	 */
	private void dataLoading() {
		mNTAlertDialog = new NTDialog(mContext, getResources().getString(
				R.string.dialog_journey_save_known));

		mNTAlertDialog
				.setAlertDialogListener(new NTDialog.AlertDialogListener() {

					@Override
					public void onOK() {
						mNTAlertDialog.dismiss();
					}

					@Override
					public void onCancel() {
						mNTAlertDialog.dismiss();
					}

				});

		mNTAlertDialog.show(getResources().getString(
				R.string.dialog_journey_loading));
	}

	@Override
	public String getStatPageName() {
		return STAT_NAME;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// The new intent replaces the old one, and setup runs again with new views, a new fragment
		// list and a new TripManager.
		setIntent(intent);
		initViewData();
		findViews();
		setJourneyToTripManager();

	}

	@Override
	public void onLoginClick() {
		Intent intent = new Intent(mContext, LoginActivity.class);
		startActivityForResult(intent, MakeJourneyUtils.req_code_login);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == MakeJourneyUtils.req_code_login) {
			// The dialog is dismissed whatever the login result was.
			mLoginDialog.dismiss();
		}
	}

	/**
	 * 行程详情的引导蒙版
	 **/
	protected View mStudyDetailEditableLayout;
	protected View mBtnEditableOk;
	protected GifView mGifViewEditable;

	/**
	 * Does nothing before findViews has set the overlay fields.
	 */
	public void handleNavigation() {
		if (mStudyDetailNavigationLayout != null) {

			boolean isStudyDetail = SPUtilsStudy.getInstance().get(
					"_study_detail_navigation");

			// The overlay appears until the user taps its OK button, which stores the flag and
			// hides it on later visits.
			if (!isStudyDetail) { // 提示以前没有学习过
				mStudyDetailNavigationLayout.setVisibility(View.VISIBLE);
				mGifViewNavigation.setVisibility(View.VISIBLE);

				// The empty click listener makes the overlay swallow taps, so the views underneath
				// cannot be used while it shows.
				mStudyDetailNavigationLayout
						.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								// do nothing
							}
						});

				mGifViewNavigation
						.setMovieResource(R.drawable.study_detail_navigation);
				mGifViewNavigation.setPaused(false);

				mBtnNavigationOk.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						SPUtilsStudy.getInstance().set(
								"_study_detail_navigation", true);

						mStudyDetailNavigationLayout.setVisibility(View.GONE);
						mGifViewNavigation.setVisibility(View.GONE);
					}
				});
			} else {
				mStudyDetailNavigationLayout.setVisibility(View.GONE);
				mGifViewNavigation.setVisibility(View.GONE);
			}

		}
	}

	protected View mStudyDetailNavigationLayout;
	protected View mBtnNavigationOk;
	protected GifView mGifViewNavigation;

    private void loadPushMessageInfo() {
        new MessageContentLoader(this).sendRequestMessageContent(mContext, mPushMessage);
    }

    @Override
    public void onSuccessMessageContent(MessageContent mc) {
        // From here on the screen behaves as a recommendation: collecting instead of sharing,
        // local caching, and a new id and uuid when the journey is set.
        mInType = JourneyAllActivity.TYPE_RECOMMEND;
        btnShareLinear.setVisibility(View.GONE);
        btnCollectionLinear.setVisibility(View.VISIBLE);

        List<MainItem> mainItems = mc.getMainItems();
        if (mainItems != null && mainItems.size() > 0) {
            // Only the first main item is used; a negative id means there is nothing to load, and
            // only the loading view is closed.
            long itemId = mainItems.get(0).getItemId();
            if (itemId < 0) {
                mLoadingView.dismiss();
            } else {
                mJourneyId = itemId;
                Journey journey = getLocalJourney(); // 先从本地找如果找到了就不从服务器拿了
                if (journey == null) {
                    mTripManager.loadJourneyDetail(this, this, mJourneyId, "/journey/journey/minor");
                } else {
                    setTripJourney(journey);
                }
            }
        } else {
            mLoadingView.dismiss();
        }
    }

    @Override
    public void onFailedMessageContent() {
        // With no content there is no journey to show; the type still switches so the back key
        // behaves as for a recommendation.
        mInType = JourneyAllActivity.TYPE_RECOMMEND;
        mLoadingView.dismiss();
    }

    /**
     * The input for TYPE_MAKE and TYPE_LINE_HELP, assigned by the launching screen; it is cleared
     * in onDestroy only when the screen is finishing.
     */
    public static Journey mJourney;
}
