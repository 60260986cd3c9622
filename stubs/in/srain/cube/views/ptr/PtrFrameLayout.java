/*
 * 替代品（stand-in）：ultra-ptr（带上拉加载的分支）的 PtrFrameLayout，本仓库依据调用方自行编写。
 * 下拉把头部拉出，松手超过头部高度即刷新（onRefreshBegin）；上拉把尾部拉出，松手超过尾部高度即加载更多
 * （onLoadMoreBegin）；refreshComplete() 结束两者，autoRefresh() 直接开始刷新。
 * 私有字段与方法的名字是 view/RefreshLoadLayout 通过反射读写的约定，不要改名。
 */
package in.srain.cube.views.ptr;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import in.srain.cube.views.ptr.indicator.PtrIndicator;

/**
 * Each move, release, completion or auto refresh sets the indicator position and requests a
 * layout, so the header, footer and content jump straight to their new places; ultra-ptr instead
 * scrolls them there with an animation and notifies registered UI handlers.
 */
public class PtrFrameLayout extends ViewGroup {
    public static final byte PTR_STATUS_INIT = 1;
    public static final byte PTR_STATUS_PREPARE = 2;
    public static final byte PTR_STATUS_LOADING = 3;
    public static final byte PTR_STATUS_COMPLETE = 4;

    public enum Mode {
        NONE, REFRESH, LOAD_MORE, BOTH
    }

    protected View mContent;
    private View mHeaderView;
    private View mFooterView;
    private PtrHandler mPtrHandler;
    private final PtrIndicator mPtrIndicator = new PtrIndicator();
    private MotionEvent mLastMoveEvent;
    private boolean mPreventForHorizontal;
    private boolean mDisableWhenHorizontalMove;
    private final int mPagingTouchSlop;
    private byte mStatus = PTR_STATUS_INIT;
    private Mode mMode = Mode.BOTH;
    private boolean mKeepHeaderWhenRefresh = true;
    private float mRatioOfHeaderHeightToRefresh = 1.2f;

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // No ptr XML attributes are read here, unlike ultra-ptr, which takes the header, content,
        // resistance and durations from them.
        mPagingTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop() * 2;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != mHeaderView && child != mFooterView) {
                mContent = child;
                break;
            }
        }
    }

    public void setHeaderView(View header) {
        if (mHeaderView != null) {
            removeView(mHeaderView);
        }
        mHeaderView = header;
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setFooterView(View footer) {
        if (mFooterView != null) {
            removeView(mFooterView);
        }
        mFooterView = footer;
        addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public View getHeaderView() {
        return mHeaderView;
    }

    public void setPtrHandler(PtrHandler ptrHandler) {
        mPtrHandler = ptrHandler;
    }

    public void setMode(Mode mode) {
        mMode = mode;
    }

    public Mode getMode() {
        return mMode;
    }

    /**
     * The duration is ignored because positions change without animation; in ultra-ptr it sets how
     * long the header takes to close.
     */
    public void setDurationToClose(int duration) {
    }

    public void setKeepHeaderWhenRefresh(boolean keepOrNot) {
        mKeepHeaderWhenRefresh = keepOrNot;
    }

    public void setRatioOfHeaderHeightToRefresh(float ratio) {
        mRatioOfHeaderHeightToRefresh = ratio;
    }

    public void setResistance(float resistance) {
        mPtrIndicator.setResistance(resistance);
    }

    public void disableWhenHorizontalMove(boolean disable) {
        mDisableWhenHorizontalMove = disable;
    }

    /**
     * Always false, and there is no setter; ultra-ptr returns a flag set through
     * setForceBackWhenComplete.
     */
    public boolean isForceBackWhenComplete() {
        return false;
    }

    public boolean isRefreshing() {
        return mStatus == PTR_STATUS_LOADING;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.makeMeasureSpec(getMeasuredWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
        int height = MeasureSpec.makeMeasureSpec(getMeasuredHeight() - getPaddingTop() - getPaddingBottom(), MeasureSpec.EXACTLY);
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.measure(width, child == mContent ? height : unspecified);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int pos = mPtrIndicator.getCurrentPos();
        int contentTop = top + (mPtrIndicator.isHeader() ? pos : -pos);
        if (mContent != null) {
            mContent.layout(left, contentTop, left + mContent.getMeasuredWidth(), contentTop + mContent.getMeasuredHeight());
        }
        if (mHeaderView != null) {
            int headerTop = mPtrIndicator.isHeader() ? top + pos - mHeaderView.getMeasuredHeight() : top - mHeaderView.getMeasuredHeight();
            mHeaderView.layout(left, headerTop, left + mHeaderView.getMeasuredWidth(), headerTop + mHeaderView.getMeasuredHeight());
        }
        if (mFooterView != null) {
            int footerTop = b - t - getPaddingBottom() - (mPtrIndicator.isHeader() ? 0 : pos);
            mFooterView.layout(left, footerTop, left + mFooterView.getMeasuredWidth(), footerTop + mFooterView.getMeasuredHeight());
        }
    }

    public boolean dispatchTouchEventSupper(MotionEvent e) {
        return super.dispatchTouchEvent(e);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        if (!isEnabled() || mContent == null || mPtrHandler == null || mStatus == PTR_STATUS_LOADING) {
            return dispatchTouchEventSupper(e);
        }
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mPtrIndicator.onPressDown(e.getX(), e.getY());
                mPreventForHorizontal = false;
                dispatchTouchEventSupper(e);
                return true;
            case MotionEvent.ACTION_MOVE:
                mLastMoveEvent = e;
                mPtrIndicator.onMove(e.getX(), e.getY());
                float offsetX = mPtrIndicator.getOffsetX();
                float offsetY = mPtrIndicator.getOffsetY();
                if (mDisableWhenHorizontalMove && !mPreventForHorizontal && Math.abs(offsetX) > mPagingTouchSlop
                        && Math.abs(offsetX) > Math.abs(offsetY) && mPtrIndicator.isInStartPosition()) {
                    mPreventForHorizontal = true;
                }
                if (mPreventForHorizontal) {
                    return dispatchTouchEventSupper(e);
                }
                if (mPtrIndicator.hasLeftStartPosition()) {
                    if (mPtrIndicator.isHeader()) {
                        moveHeaderPos(offsetY);
                    } else {
                        moveFooterPos(offsetY);
                    }
                    return true;
                }
                if (offsetY > 0 && (mMode.ordinal() & 0x1) > 0 && mPtrHandler.checkCanDoRefresh(this, mContent, mHeaderView)) {
                    moveHeaderPos(offsetY);
                    return true;
                }
                if (offsetY < 0 && (mMode.ordinal() & 0x2) > 0 && mFooterView != null && mPtrHandler instanceof PtrHandler2
                        && ((PtrHandler2) mPtrHandler).checkCanDoLoadMore(this, mContent, mFooterView)) {
                    moveFooterPos(offsetY);
                    return true;
                }
                return dispatchTouchEventSupper(e);
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mPtrIndicator.hasLeftStartPosition()) {
                    onRelease();
                    return true;
                }
                return dispatchTouchEventSupper(e);
            default:
                return dispatchTouchEventSupper(e);
        }
    }

    private void moveHeaderPos(float deltaY) {
        mPtrIndicator.setIsHeader(true);
        movePos(mPtrIndicator.getCurrentPos() + deltaY);
    }

    private void moveFooterPos(float deltaY) {
        mPtrIndicator.setIsHeader(false);
        movePos(mPtrIndicator.getCurrentPos() - deltaY);
    }

    private void movePos(float pos) {
        mPtrIndicator.setCurrentPos(Math.max(0, (int) pos));
        if (mStatus == PTR_STATUS_INIT && mPtrIndicator.hasLeftStartPosition()) {
            mStatus = PTR_STATUS_PREPARE;
        } else if (mStatus == PTR_STATUS_PREPARE && mPtrIndicator.isInStartPosition()) {
            mStatus = PTR_STATUS_INIT;
        }
        requestLayout();
    }

    private void onRelease() {
        boolean header = mPtrIndicator.isHeader();
        View view = header ? mHeaderView : mFooterView;
        int height = view == null ? 0 : view.getMeasuredHeight();
        if (mStatus == PTR_STATUS_PREPARE && mPtrIndicator.getCurrentPos() >= height * (header ? mRatioOfHeaderHeightToRefresh : 1f)) {
            mStatus = PTR_STATUS_LOADING;
            mPtrIndicator.setCurrentPos(mKeepHeaderWhenRefresh ? height : 0);
            requestLayout();
            if (header) {
                mPtrHandler.onRefreshBegin(this);
            } else {
                ((PtrHandler2) mPtrHandler).onLoadMoreBegin(this);
            }
        } else {
            mStatus = PTR_STATUS_INIT;
            mPtrIndicator.setCurrentPos(0);
            requestLayout();
        }
    }

    /** 结束刷新或加载更多，头/尾收回 */
    public void refreshComplete() {
        // Snaps back at once; ultra-ptr lets UI handlers show completion first and then scrolls
        // the header back over the close duration.
        mPtrIndicator.setCurrentPos(0);
        mStatus = PTR_STATUS_INIT;
        requestLayout();
    }

    /** 不经手势直接开始刷新 */
    public void autoRefresh() {
        if (mStatus != PTR_STATUS_INIT || mPtrHandler == null) {
            return;
        }
        // Places the header at its measured height in one step, whereas ultra-ptr scrolls it out;
        // a header not yet measured gives position zero here.
        mPtrIndicator.setIsHeader(true);
        mStatus = PTR_STATUS_LOADING;
        mPtrIndicator.setCurrentPos(mHeaderView == null ? 0 : mHeaderView.getMeasuredHeight());
        requestLayout();
        mPtrHandler.onRefreshBegin(this);
    }
}
