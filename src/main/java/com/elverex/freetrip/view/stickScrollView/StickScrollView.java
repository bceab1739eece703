/*
 * Two stacked horizontal scroll rows whose items come in pairs from one StickScrollViewAdapter,
 * where dragging either row pulls the other along. Item views are rebuilt from the adapter when it
 * is set and, after the adapter reports a change, on the next measure; each measure also forces
 * every item to the configured width. The row a touch starts in becomes the dragged row and the
 * other the stuck row. Scroll deltas move the stuck row by a fraction, and at finger-up both snap
 * to the same item index, which is reported to the StickViewSelectListener.
 */
package com.elverex.freetrip.view.stickScrollView;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.elverex.freetrip.R;

public class StickScrollView extends LinearLayout implements NTHorizontalScrollView.OnHorizontalScrollListener
{
    /**
     * Class name kept as a log tag.
     */
    private static final String TAG = StickScrollView.class.getName();

    /**
     * 是否调用了notifyDataChanged方法
     */
    private boolean mIsDataSetChanged = false;
    /**
     * 顶部Item的缓存
     */
    private SparseArray<View> mTopCachedViews = new SparseArray<View>();
    /** 底部Item的缓存 */
    private SparseArray<View> mBottomCachedViews = new SparseArray<View>();
    /** item的宽度 */
    private int mItemWidth = -1;
    /** 粘性指数 */
    private float mStickCoeff = 0.8f;
    /** 上部滚动窗口的高度占比 */
    private float mTopScrollViewWeight = 1;
    /** 底部滚动窗口的高度占比 */
    private float mBottomScrollViewWeight = 1;

    /**
     * Used to build the child views and to read the styled attributes.
     */
    private Context mContext;
    /** 上部滚动框 */
    private NTHorizontalScrollView mTopScrollView;
    /** 下部滚动框 */
    private NTHorizontalScrollView mBottomScrollView;
    /** 正在被拖动的ScrollView */
    private NTHorizontalScrollView mDragScrollView;
    /** 正在被粘的ScrollView */
    private NTHorizontalScrollView mStickScrollView;
    /** 上部条目容器 */
    private LinearLayout mTopItemsContainer;
    /** 下部条目容器 */
    private LinearLayout mBottomItemsContainer;
    /** 适配器 */
    private StickScrollViewAdapter mAdapter;

    public StickScrollView(Context context)
    {
        this(context, null);
    }

    public StickScrollView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public StickScrollView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        mContext = context;
        TypedArray arr = mContext.obtainStyledAttributes(attrs,R.styleable.StickScrollView);
        // 属性下标: 0 粘性指数, 1 上部占比, 2 底部占比, 3 item宽度
        mItemWidth = arr.getDimensionPixelSize(R.styleable.StickScrollView_itemWidth, -1);
        mTopScrollViewWeight = arr.getFloat(R.styleable.StickScrollView_topWeight, 1.0f);
        mBottomScrollViewWeight = arr.getFloat(R.styleable.StickScrollView_bottomWeight, 1.0f);
        mStickCoeff = arr.getFloat(R.styleable.StickScrollView_stickCoeff, 0.8f);
        // The attribute array is recycled only after all four values are read; initView then uses
        // the weights just loaded.
        arr.recycle();
        initView();
    }

    /**
     * Builds all children in code: the two scroll rows share this view's height by weight, and
     * each row holds one horizontal container that receives the adapter's items.
     */
    private void initView()
    {
        setOrientation(LinearLayout.VERTICAL);
        // 上部
        mTopScrollView = new NTHorizontalScrollView(mContext);
        LinearLayout.LayoutParams linearLP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
        // Height 0 with a weight lets the rows split the height by ratio: weights 1 and 3 give the
        // top row a quarter.
        linearLP.weight = mTopScrollViewWeight;
        mTopScrollView.setLayoutParams(linearLP);
        mTopScrollView.setHorizontalScrollBarEnabled(false);
        mTopScrollView.setOnHorizontalScrollListener(this);
        addView(mTopScrollView);
        // 下部
        mBottomScrollView = new NTHorizontalScrollView(mContext);
        linearLP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
        linearLP.weight = mBottomScrollViewWeight;
        mBottomScrollView.setLayoutParams(linearLP);
        mBottomScrollView.setHorizontalScrollBarEnabled(false);
        mBottomScrollView.setOnHorizontalScrollListener(this);
        addView(mBottomScrollView);

        // 上部滚动框的条目容器
        mTopItemsContainer = new LinearLayout(mContext);
        ViewGroup.LayoutParams groupLP = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mTopItemsContainer.setLayoutParams(groupLP);
        // The top items are centered in their row, while the bottom container uses TOP gravity, so
        // the two rows align their items differently.
        mTopItemsContainer.setGravity(Gravity.CENTER);
        mTopItemsContainer.setOrientation(LinearLayout.HORIZONTAL);
        mTopScrollView.addView(mTopItemsContainer);
        // 下部滚动框的条目容器
        mBottomItemsContainer = new LinearLayout(mContext);
        groupLP = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        mBottomItemsContainer.setLayoutParams(groupLP);
        mBottomItemsContainer.setGravity(Gravity.TOP);
        mBottomItemsContainer.setOrientation(LinearLayout.HORIZONTAL);
        mBottomScrollView.addView(mBottomItemsContainer);
    }

    /**
     * 设置每个Item的宽度
     * 
     * @param width
     */
    public void setItemWidth(int width)
    {
        // Takes effect on the next measure, when layoutItemViews applies it to every item.
        mItemWidth = width;
    }

    public void setTopScrollViewWeight(float weight)
    {
        // Stores the value only; the top row's layout params keep the weight set in initView.
        mTopScrollViewWeight = weight;
    }

    public void setBottomScrollViewWeight(float weight)
    {
        // Stores the value only, as with the top weight.
        mBottomScrollViewWeight = weight;
    }

    public void setStickCoefficient(float coeff)
    {
        // Used from the next scroll callback on, when the stuck row's offset is computed.
        mStickCoeff = coeff;
    }

    /** 数据观察器 */
    private DataSetObserver mDataObserver = new DataSetObserver()
    {
        // The flag makes the next onMeasure rebuild all item views; invalidate and requestLayout
        // make sure that measure happens.
        @Override
        public void onChanged()
        {
            synchronized (this)
            {
                mIsDataSetChanged = true;
            }
            invalidate();
            requestLayout();
        }

        @Override
        public void onInvalidated()
        {
            // Unlike onChanged, this leaves the flag unset, so the views are relaid out but not
            // rebuilt from the adapter.
            invalidate();
            requestLayout();
        }
    };

    /**
     * A null adapter is ignored and the current one stays in place. The old adapter is
     * unregistered first so its later changes no longer trigger rebuilds here.
     */
    public void setAdapter(StickScrollViewAdapter adapter)
    {
        if (adapter != null)
        {
            if (mAdapter != null)
            {
                mAdapter.unregisterDataSetObserver(mDataObserver);
            }
            mAdapter = adapter;
            mAdapter.registerDataSetObserver(mDataObserver);
            // removeAllItemViews must run before addItemViews because it fills the caches that
            // addItemViews passes back to the adapter as convert views.
            removeAllItemViews();
            addItemViews();
            requestLayout();
        }
    }

    public StickScrollViewAdapter getAdapter()
    {
        return mAdapter;
    }

    /**
     * With an adapter set, a pending data change rebuilds the items, then every item gets the
     * configured width before the superclass measures with those params.
     */
    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        if (mAdapter != null)
        {
            // 如果数据发生改变，则删除所有itemView，重新添加
            if (mIsDataSetChanged)
            {
                removeAllItemViews();
                addItemViews();
                mIsDataSetChanged = false;
            }
            layoutItemViews();
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom)
    {
        super.onLayout(changed, left, top, right, bottom);
    }

    /**
     * 移除所有Item View
     */
    private void removeAllItemViews()
    {
        // Clearing first drops views still cached from an earlier rebuild, for example positions
        // beyond a smaller count, so each cache holds only the views just detached.
        mTopCachedViews.clear();
        mBottomCachedViews.clear();
        int count = mTopItemsContainer.getChildCount();
        for (int i = 0; i < count; ++i)
        {
            View topItemView = mTopItemsContainer.getChildAt(i);
            // Views are keyed by their old index, so the new item at the same index receives it as
            // its convert view.
            mTopCachedViews.put(i, topItemView);
        }
        mTopItemsContainer.removeAllViews();

        count = mBottomItemsContainer.getChildCount();
        for (int i = 0; i < count; ++i)
        {
            View bottomItemView = mBottomItemsContainer.getChildAt(i);
            mBottomCachedViews.put(i, bottomItemView);
        }
        mBottomItemsContainer.removeAllViews();
    }

    /**
     * 从Adapter中获取View并添加到条目容器中
     */
    private void addItemViews()
    {
        // Each adapter position adds one top and one bottom view. A cached view is removed once
        // taken, so it is never handed to the adapter twice.
        int count = mAdapter.getCount();
        for (int i = 0; i < count; ++i)
        {
            // 获取并添加上部条目
            View topConvertView = mTopCachedViews.get(i);
            mTopCachedViews.remove(i);
            View topItemView = mAdapter.getTopView(i, topConvertView, mTopItemsContainer);
            mTopItemsContainer.addView(topItemView);
            // 获取并添加底部条目
            View bottomConvertView = mBottomCachedViews.get(i);
            mBottomCachedViews.remove(i);
            View bottomItemView = mAdapter.getBottomView(i, bottomConvertView, mBottomItemsContainer);
            mBottomItemsContainer.addView(bottomItemView);
        }
    }

    /**
     * 重新布局所有条目
     */
    private void layoutItemViews()
    {
        // Relies on each container holding one child per adapter position, as addItemViews leaves
        // them; heights are always set to WRAP_CONTENT.
        int count = mAdapter.getCount();
        for (int i = 0; i < count; ++i)
        {
            // 设置上部条目宽高
            View topItemView = mTopItemsContainer.getChildAt(i);
            ViewGroup.LayoutParams groupLP = topItemView.getLayoutParams();
            groupLP.width = mItemWidth;
            groupLP.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            topItemView.setLayoutParams(groupLP);
            // 设置底部条目宽高
            View bottomItemView = mBottomItemsContainer.getChildAt(i);
            groupLP = bottomItemView.getLayoutParams();
            groupLP.width = mItemWidth;
            groupLP.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            bottomItemView.setLayoutParams(groupLP);
        }
    }

    /** 选择监听器 */
    private StickViewSelectListener mListener;

    /**
     * 设置选择监听器
     * 
     * @param listener
     */
    public void setOnStickViewSelectListener(StickViewSelectListener listener)
    {
        // Only one listener is held; a new call replaces the previous one.
        mListener = listener;
    }

    /**
     * Roles are set at each touch down, so a touch in the other row swaps which row drags and
     * which follows.
     */
    @Override
    public void onHorizontalWillDragging(NTHorizontalScrollView scrollView, MotionEvent e)
    {
        if (scrollView == mTopScrollView)
        {
            mDragScrollView = mTopScrollView;
            mStickScrollView = mBottomScrollView;
        }
        else if (scrollView == mBottomScrollView)
        {
            mDragScrollView = mBottomScrollView;
            mStickScrollView = mTopScrollView;
        }
    }

    /**
     * Only finger-up in the dragged row acts: it snaps to the nearest item, the stuck row scrolls
     * to the same index so both rows show the same pair, and the listener receives that index.
     */
    @Override
    public void onHorizontalEndDragging(NTHorizontalScrollView scrollView, MotionEvent e)
    {
        if (scrollView == mDragScrollView)
        {
            int position = mDragScrollView.scrollToSlot();
            mStickScrollView.scrollToItem(position);
            if (mListener != null)
            {
                mListener.onPageSelect(position);
            }
        }
    }

    /**
     * The stuck row moves by the drag distance times the coefficient, truncated to whole pixels:
     * with coefficient 0.8, a stuck row at 100 and distanceX 3 gives 102.4, so 102.
     */
    @Override
    public void onHorizontalScrolling(NTHorizontalScrollView scrollView, MotionEvent e1,
            MotionEvent e2, float distanceX, float distanceY)
    {
        if (scrollView == mDragScrollView)
        {
            float stickX = mStickScrollView.getScrollX() + mStickCoeff * distanceX;
            mStickScrollView.setScrollX((int) stickX);
        }
    }

    @Override
    public void onHorizontalFlinging(NTHorizontalScrollView scrollView, MotionEvent e1,
            MotionEvent e2, float velocityX, float velocityY)
    {
        if (scrollView == mDragScrollView)
        {
        }
    }
}
