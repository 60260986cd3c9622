/*
 * 替代品（stand-in）：ultra-ptr 的 PtrIndicator（记录手指移动与头/尾的偏移），本仓库依据调用方自行编写。
 */
package in.srain.cube.views.ptr.indicator;

public class PtrIndicator {
    private float mLastX;
    private float mLastY;
    private float mOffsetX;
    private float mOffsetY;
    private int mCurrentPos;
    private boolean mIsHeader = true;
    private float mResistance = 1.7f;

    public void setResistance(float resistance) {
        mResistance = resistance;
    }

    public void onPressDown(float x, float y) {
        mLastX = x;
        mLastY = y;
    }

    public void onMove(float x, float y) {
        mOffsetX = x - mLastX;
        mOffsetY = (y - mLastY) / mResistance;
        mLastX = x;
        mLastY = y;
    }

    public float getOffsetX() {
        return mOffsetX;
    }

    public float getOffsetY() {
        return mOffsetY;
    }

    public int getCurrentPos() {
        return mCurrentPos;
    }

    public void setCurrentPos(int pos) {
        // Unlike ultra-ptr, keeps no last position and calls no update hook.
        mCurrentPos = pos;
    }

    public boolean isHeader() {
        return mIsHeader;
    }

    public void setIsHeader(boolean isHeader) {
        mIsHeader = isHeader;
    }

    public boolean isInStartPosition() {
        return mCurrentPos == 0;
    }

    public boolean hasLeftStartPosition() {
        return mCurrentPos > 0;
    }
}
