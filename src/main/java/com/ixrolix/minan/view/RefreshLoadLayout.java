/*
 * A pull-to-refresh and pull-to-load container built on PtrFrameLayout that inflates its own
 * header and footer views and takes over handling of move events. On each move, dispatchTouchEvent
 * records the event and updates the indicator held in the parent's private state, which it reaches
 * through the reflective helpers below. It then decides whether the gesture goes to the children,
 * pulls the header or pulls the footer. Each helper looks up its field or method by name on the
 * direct superclass and, on failure, prints the stack trace and returns a fallback. Any action
 * other than a move goes straight to the super method.
 */
package com.ixrolix.minan.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.ixrolix.minan.R;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.PtrHandler2;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class RefreshLoadLayout extends PtrFrameLayout {
    public static final int REFRESH = 0;
    public static final int LOAD = 1;


    public RefreshLoadLayout(Context context) {
        // Delegates with null attributes so both constructors share the same setup.
        this(context,null);
    }

    public RefreshLoadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Configures the parent: a close duration of 200, the header kept visible while
        // refreshing, a refresh ratio of 1.2 of the header height, a resistance of 1.7, and pulls
        // disabled when the move is horizontal.
        setDurationToClose(200);
        setKeepHeaderWhenRefresh(true);
        setRatioOfHeaderHeightToRefresh(1.2f);
        setResistance(1.7f);
        disableWhenHorizontalMove(true);
        LayoutInflater inflater= LayoutInflater.from(context);
        // Both views are inflated with a null parent and handed to the parent layout to attach.
        setHeaderView(inflater.inflate(R.layout.refresh_load_header_view,null));
        setFooterView(inflater.inflate(R.layout.refresh_load_footer_view,null));
    }


    /**
     * Handles move events itself, reading and driving the private state of
     * PtrFrameLayout through reflection; other events go to the super method.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {

        final int action = e.getAction();

        boolean moveDown = false;
        boolean moveUp = false;
        boolean canMoveUp = false;
        boolean canMoveDown = false;

        switch (action) {

            case MotionEvent.ACTION_MOVE:

                // Stored before the null-indicator check, so the parent's saved last move is
                // current even when this method falls through to super.
                setLastMoveEvent(e);
                PtrIndicator mPtrIndicator = getPtrIndicator();

                // When the field cannot be read, the move is left to super.dispatchTouchEvent
                // after the switch.
                if (mPtrIndicator == null) {
                    break;
                }


                // onMove updates the indicator from the raw coordinates, and offsetX and offsetY
                // are read from it right after.
                mPtrIndicator.onMove(e.getX(), e.getY());
                float offsetX = mPtrIndicator.getOffsetX();
                float offsetY = mPtrIndicator.getOffsetY();
                // The horizontal flag is set only from the start position. With a slop of 16,
                // offsets (20, 5) set it, (20, 18) do not because 18 is not below 16, and (4, 5)
                // do not because x is not larger. Once set, it is never cleared here.
                if (!preventForHorizontal()) {
                    if (Math.abs(offsetY) < getPagingTouchSlop() && Math.abs(offsetX) > Math.abs(offsetY) && mPtrIndicator.isInStartPosition()) {
                        setPreventForHorizontal();
                    }
                }

                // horizontal move: let the children handle it
                if (preventForHorizontal()) {
                     return dispatchTouchEventSupper(e);
                }

                // An offsetY of exactly 0 counts as an upward move, since moveUp is simply the
                // negation.
                moveDown = offsetY > 0;
                moveUp = !moveDown;
                final View footerView = getFooterView();
                final PtrHandler mPtrHandler = getPtrHandler();

                // These say which view is already pulled out. They exclude each other because one
                // needs isHeader() true and the other needs it false.
                final boolean headerOnMove = mPtrIndicator.isHeader() && mPtrIndicator.hasLeftStartPosition();
                final boolean footerOnMove = footerView != null && !mPtrIndicator.isHeader() && mPtrIndicator.hasLeftStartPosition();
                // Bit 0 of the mode ordinal allows header pulls and bit 1 allows footer pulls: an
                // ordinal of 3 allows both, 1 only the header, 2 only the footer, and 0 neither.
                canMoveDown = mPtrHandler != null && mPtrHandler.checkCanDoRefresh(this, mContent, getHeaderView())
                        && (getMode().ordinal() & 0x1) > 0;
                // Loading needs a PtrHandler2 handler and a footer, so a plain PtrHandler never
                // allows an upward pull.
                canMoveUp = mPtrHandler != null && footerView != null && mPtrHandler instanceof PtrHandler2
                    && ((PtrHandler2) mPtrHandler).checkCanDoLoadMore(this, mContent, footerView)
                        && (getMode().ordinal() & 0x2) > 0;
                // neither header nor footer has left its start position: check whether the move is allowed
                if (!headerOnMove && !footerOnMove) {
                    // A move that the handler or the mode does not allow is passed on through
                    // dispatchTouchEventSupper unchanged.
                    if (moveDown) {
                        if (!canMoveDown) {
                            return dispatchTouchEventSupper(e);
                        }
                    } else if (moveUp) {
                        if (!canMoveUp) {
                            return dispatchTouchEventSupper(e);
                        }
                    }
                    // start pulling the header or the footer in the direction of the move
                    if (moveDown) {
                        // offsetY is passed with its sign, so the same value drives either
                        // moveHeaderPos or moveFooterPos.
                        moveHeader(offsetY);
                        return true;
                    } else if (moveUp) {
                        moveFooter(offsetY);
                        return true;
                    }
                }
                // Once a view has left its start position, moves keep driving it in either
                // direction without rechecking canMoveDown or canMoveUp, so an upward move after
                // pulling the header moves the header, not the footer.
                if (headerOnMove) {
                    moveHeader(offsetY);
                    return true;
                } else if (footerOnMove) {

                    // if current state is complete and not stable, dispatch the event to the children
                    if (isForceBackWhenComplete() && getStatus() == PTR_STATUS_COMPLETE) {
                        return dispatchTouchEventSupper(e);
                    }

                    moveFooter(offsetY);
                    return true;
                }
                break;
        }
        // Handles every non-move action and any move whose indicator could not be read.
        return super.dispatchTouchEvent(e);
    }


    /**
     * Writes the event into the parent's private mLastMoveEvent. A failed lookup leaves the field
     * as it was.
     */
    private void setLastMoveEvent(MotionEvent e){
        Field field;
        try {
            field=getClass().getSuperclass().getDeclaredField("mLastMoveEvent");
            field.setAccessible(true);
            field.set(this, e);
        } catch (NoSuchFieldException e1) {
            e1.printStackTrace();
        } catch (IllegalAccessException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Returns the parent's own indicator object, so onMove changes the state the parent reads.
     * Returns null if the field cannot be read.
     */
    private PtrIndicator getPtrIndicator(){
        Field field;
        PtrIndicator mPtrIndicator=null;
        try {
            field=getClass().getSuperclass().getDeclaredField("mPtrIndicator");
            field.setAccessible(true);
            mPtrIndicator= (PtrIndicator) field.get(this);
        } catch (NoSuchFieldException e1) {
            e1.printStackTrace();
        } catch (IllegalAccessException e1) {
            e1.printStackTrace();
        }
        return mPtrIndicator;
    }



    /**
     * Falls back to false, which lets the move be handled as a vertical pull.
     */
    private boolean preventForHorizontal(){
        Field field;
        try {
            field=getClass().getSuperclass().getDeclaredField("mPreventForHorizontal");
            field.setAccessible(true);
            boolean mPreventForHorizontal=field.getBoolean(this);
            return mPreventForHorizontal;
        } catch (NoSuchFieldException e1) {
            e1.printStackTrace();
        } catch (IllegalAccessException e1) {
            e1.printStackTrace();
        }
        return false;
    }


    /**
     * Only ever sets the flag to true, and nothing in this class clears it.
     */
    private void setPreventForHorizontal(){
        Field field;
        try {
            field=getClass().getSuperclass().getDeclaredField("mPreventForHorizontal");
            field.setAccessible(true);
            field.set(this,true);
        } catch (NoSuchFieldException e1) {
            e1.printStackTrace();
        } catch (IllegalAccessException e1) {
            e1.printStackTrace();
        }

    }

    /**
     * If the field cannot be read, twice the platform's scaled touch slop is used instead.
     */
    private int getPagingTouchSlop(){
        Field field;
        try {
            field=getClass().getSuperclass().getDeclaredField("mPagingTouchSlop");
            field.setAccessible(true);
            int mPagingTouchSlop=field.getInt(this);
            return mPagingTouchSlop;
        } catch (NoSuchFieldException e1) {
            e1.printStackTrace();
        } catch (IllegalAccessException e1) {
            e1.printStackTrace();
        }
        return 2*ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }



    /**
     * Returns null when no footer is set or the field cannot be read. A null footer rules out both
     * loading and footer moves in dispatchTouchEvent.
     */
    private View getFooterView(){
        Field field;
        View mFooterView =null;
        try {
            field=getClass().getSuperclass().getDeclaredField("mFooterView");
            field.setAccessible(true);
            mFooterView= (View) field.get(this);
        } catch (NoSuchFieldException e1) {
            e1.printStackTrace();
        } catch (IllegalAccessException e1) {
            e1.printStackTrace();
        }
        return mFooterView;
    }



    /**
     * A null result here blocks any header or footer pull that starts from the start position.
     */
    private PtrHandler getPtrHandler(){
        Field field;
        PtrHandler mPtrHandler =null;
        try {
            field=getClass().getSuperclass().getDeclaredField("mPtrHandler");
            field.setAccessible(true);
            mPtrHandler= (PtrHandler) field.get(this);
        } catch (NoSuchFieldException e1) {
            e1.printStackTrace();
        } catch (IllegalAccessException e1) {
            e1.printStackTrace();
        }
        return mPtrHandler;
    }


    /**
     * Calls the parent's private moveHeaderPos. An exception thrown inside it arrives as
     * InvocationTargetException and is only printed, so dispatchTouchEvent still reports the event
     * as consumed.
     */
    private void moveHeader(float offsetY){
        Method movePos=null;
        try {
            movePos=getClass().getSuperclass().getDeclaredMethod("moveHeaderPos",float.class);
            movePos.setAccessible(true);
            movePos.invoke(this,offsetY);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }



    /**
     * Same pattern as moveHeader, applied to moveFooterPos.
     */
    private void moveFooter(float offsetY){
        Method movePos=null;
        try {
            movePos=getClass().getSuperclass().getDeclaredMethod("moveFooterPos",float.class);
            movePos.setAccessible(true);
            movePos.invoke(this,offsetY);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }


    /**
     * Reads the parent's byte status. On failure it returns 1, which dispatchTouchEvent then
     * compares against PTR_STATUS_COMPLETE.
     */
    private byte getStatus(){
        Field field;
        try {
            field=getClass().getSuperclass().getDeclaredField("mStatus");
            field.setAccessible(true);
            byte status= field.getByte(this);
            return status;
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return 1;
    }

}
