/*
 * Extends a RecyclerView to keep its own vertical scroll offset and to scroll its list in step
 * with a shared header's translation. Each scroll callback caches the heights of the visible
 * children and updates a running sum of the heights above the first visible child, which gives
 * getCurrentScrollY. It forwards the nonzero dy to a ScrollController together with this view's
 * page position. The controller can call scroll(), which shifts a saved anchor item by the
 * header's change in translation. setPosition must run before setScrollController, and
 * setLastHeaderY must run before scroll() so the anchor and the baseline translation are current.
 */
package com.dratetia.libraries.clui.ParallaxHeaderViewPager.widget;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.libraries.clui.ParallaxHeaderViewPager.ScrollController;
import com.dratetia.libraries.clui.ParallaxHeaderViewPager.Scrollable;
import com.dratetia.libraries.clui.ParallaxHeaderViewPager.Scroller;

public class ObservableRecyclerView extends RecyclerView implements Scrollable {

    /**
     * Parcelable state that carries the scroll bookkeeping and the anchor across a save and
     * restore, wrapped around the RecyclerView's own saved state.
     */
    static class RecyclerSavedState implements Parcelable {

        /**
         * A marker object that stands in for an absent super state after unparceling; the
         * Parcelable constructor turns it back into null.
         */
        public static final RecyclerSavedState EMPTY_STATE = new RecyclerSavedState() {
        };

        Parcelable superState;
        int pos = 0;
        int top = 0;
        int prevFirstVisiblePosition;
        int prevFirstVisibleChildHeight = -1;
        int prevScrolledChildrenHeight;
        int prevScrollY;
        int scrollY;
        float lastHeaderTransY;
        SparseIntArray childrenHeights;

        private RecyclerSavedState() {
            superState = null;
        }

        private RecyclerSavedState(Parcelable superState) {
            this.superState = superState != EMPTY_STATE ? superState : null;
        }

        private RecyclerSavedState(Parcel source) {
            Parcelable superState = source.readParcelable(RecyclerView.class.getClassLoader());
            // A null super state read from the parcel becomes EMPTY_STATE, so the field is never
            // null after this constructor runs.
            this.superState = superState != null ? superState : EMPTY_STATE;

            // These reads must keep exactly the order and types of the writes in writeToParcel, or
            // every later value shifts.
            prevFirstVisiblePosition = source.readInt();
            prevFirstVisibleChildHeight = source.readInt();
            prevScrolledChildrenHeight = source.readInt();
            prevScrollY = source.readInt();
            scrollY = source.readInt();
            pos = source.readInt();
            top = source.readInt();
            lastHeaderTransY = source.readFloat();

            //读取map
            childrenHeights = new SparseIntArray();
            // The height map is stored as a count followed by that many key and value pairs, so a
            // stored count of 0 rebuilds an empty map, not null.
            int size = source.readInt();
            if (size > 0) {
                for (int i = 0; i < size; i++) {
                    int key = source.readInt();
                    int value = source.readInt();	//取数据
                    childrenHeights.put(key, value);	//添加进去
                }
            }

        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The order written here is the contract that the Parcel constructor reads back.
            dest.writeParcelable(superState, flags);

            dest.writeInt(prevFirstVisiblePosition);
            dest.writeInt(prevFirstVisibleChildHeight);
            dest.writeInt(prevScrolledChildrenHeight);
            dest.writeInt(prevScrollY);
            dest.writeInt(scrollY);
            dest.writeInt(pos);
            dest.writeInt(top);
            dest.writeFloat(lastHeaderTransY);

            //写入map
            int size = childrenHeights == null ? 0 : childrenHeights.size();
            // A null map is written as count 0, so on reading it comes back as an empty
            // SparseIntArray.
            dest.writeInt(size);
            if (size > 0) {
                for (int i = 0; i < size; i++) {
                    dest.writeInt(childrenHeights.keyAt(i));    //写入key
                    dest.writeInt(childrenHeights.valueAt(i)); //写入值

                }
            }
        }

        public Parcelable getSuperState() {
            return superState;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Required by Parcelable and used by the framework to rebuild this state from a parcel.
         */
        public static final Creator<RecyclerSavedState> CREATOR
                = new Creator<RecyclerSavedState>() {

            @Override
            public RecyclerSavedState createFromParcel(Parcel source) {
                return new RecyclerSavedState(source);
            }

            @Override
            public RecyclerSavedState[] newArray(int size) {
                return new RecyclerSavedState[size];
            }
        };
    }

    /**
     * Layout position of the first visible child as of the last tracked scroll, used to tell
     * whether the list moved down, up or stayed on the same item.
     */
    private int mPrevFirstVisiblePosition;
    /**
     * Starts at -1 before any child has been measured; onScrollChanged raises any negative value
     * to 0.
     */
    private int mPrevFirstVisibleChildHeight = -1;
    /**
     * Running sum of the heights of every item above the first visible child, partly cached and
     * partly estimated.
     */
    private int mPrevScrolledChildrenHeight;
    private int mPrevScrollY;
    private int mScrollY;
    /**
     * Cache from adapter layout position to the last measured height of that item, filled as items
     * come into view.
     */
    private SparseIntArray mChildrenHeights;

    private RecyclerView.OnScrollListener mOriginalScrollListener;
    /**
     * This wrapper stays installed for the view's lifetime. It calls the client listener first,
     * then updates the offset, then notifies the controller.
     */
    private RecyclerView.OnScrollListener mScrollListener = new RecyclerView.OnScrollListener() {

        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (mOriginalScrollListener != null) {
                mOriginalScrollListener.onScrolled(recyclerView, dx, dy);
            }

            // The scroll offset is updated before the controller is notified, so getCurrentScrollY
            // already reflects this scroll. Calls with dy == 0, such as horizontal-only scrolls,
            // do not reach the controller, nor do scrolls before setScrollController.
            onScrollChanged();
            if (dy != 0 && scrollController != null) {
                scrollController.onScroll(dy, position);
            }
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            if (mOriginalScrollListener != null) {
                mOriginalScrollListener.onScrollStateChanged(recyclerView, newState);
            }
        }
    };
    /**
     * Anchor item and its top offset in pixels, fed to scrollToPositionWithOffset; create() sets
     * them and scrollVerticallyTo moves top.
     */
    private int pos = 0;
    private int top = 0;
    /**
     * Header translation seen on the previous sync; scrollVerticallyTo moves the list only by the
     * change from this value.
     */
    private float lastHeaderTransY;
    /**
     * Header height in pixels used by needTrans; while it is 0, setScrollController fills it from
     * the controller.
     */
    private float headerHeight = 0;
    private ScrollController scrollController;
    /**
     * Page index under which this view registers with the controller and which it passes with each
     * scroll.
     */
    private int position;

    public ObservableRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ObservableRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Keeps the client listener instead of replacing the internal one, so offset tracking
     * continues while the client still gets its callbacks.
     */
    @Override
    public void setOnScrollListener(RecyclerView.OnScrollListener listener) {
        mOriginalScrollListener = listener;
    }

    public void setHeaderHeight(float headerHeight) {
        this.headerHeight = headerHeight;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // Expects the object produced by onSaveInstanceState; any other Parcelable type fails this
        // cast.
        RecyclerSavedState ss = (RecyclerSavedState) state;

        mPrevFirstVisiblePosition = ss.prevFirstVisiblePosition;
        mPrevFirstVisibleChildHeight = ss.prevFirstVisibleChildHeight;
        mPrevScrolledChildrenHeight = ss.prevScrolledChildrenHeight;
        mPrevScrollY = ss.prevScrollY;
        mScrollY = ss.scrollY;
        top = ss.top;
        pos = ss.pos;
        lastHeaderTransY = ss.lastHeaderTransY;
        mChildrenHeights = ss.childrenHeights;

        // Restores the RecyclerView's own state only after the fields are set.
        super.onRestoreInstanceState(ss.getSuperState());

    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        RecyclerSavedState ss = new RecyclerSavedState(superState);

        ss.prevFirstVisiblePosition = mPrevFirstVisiblePosition;
        ss.prevFirstVisibleChildHeight = mPrevFirstVisibleChildHeight;
        ss.prevScrolledChildrenHeight = mPrevScrolledChildrenHeight;
        ss.prevScrollY = mPrevScrollY;
        ss.scrollY = mScrollY;
        ss.top = top;
        ss.pos = pos;
        ss.lastHeaderTransY = lastHeaderTransY;
        // Assigns the live cache by reference, so later scrolls change what this object holds
        // until it is parceled.
        ss.childrenHeights = mChildrenHeights;
        return ss;
    }

    @Override
    public int getCurrentScrollY() {
        return mScrollY;
    }

    private void init() {
        mChildrenHeights = new SparseIntArray();
        // Goes to the superclass because the overridden setter would only store the wrapper as the
        // client listener.
        super.setOnScrollListener(mScrollListener);
    }

    /**
     * Does nothing until a controller is set or while there are no children, so scrolls before
     * that do not change the offset. Any throwable is printed and the rest of that update is
     * skipped.
     */
    private void onScrollChanged() {
        try {
            if (scrollController != null && getChildCount() > 0) {
                int firstVisiblePosition = getChildLayoutPosition(getChildAt(0));
                int lastVisiblePosition = getChildLayoutPosition(getChildAt(getChildCount() - 1));
                int i = firstVisiblePosition;
                int j = 0;
                // The loop walks layout positions and child indices together, assuming the
                // attached children are in position order without gaps.
                while (i <= lastVisiblePosition) {
                    if (mChildrenHeights.indexOfKey(i) < 0 || getChildAt(j).getHeight() != mChildrenHeights.get(i)) {
                        mChildrenHeights.put(i, getChildAt(j).getHeight());
                    }
                    j++;
                    i++;
                }

                View firstVisibleChild = getChildAt(0);
                if (firstVisibleChild != null) {
                    // The first visible item moved forward. For example, a move from 2 (height
                    // 100) to 5 adds 100 plus the heights of positions 4 and 3, cached or
                    // estimated.
                    if (mPrevFirstVisiblePosition < firstVisiblePosition) {
                        // scroll down
                        // Approximates the passed children's height between old and current first visible position.
                        int skippedChildrenHeight = 0;
                        // With a step of exactly 1 no item lies strictly between the two
                        // positions, so there is nothing to add.
                        if (firstVisiblePosition - mPrevFirstVisiblePosition != 1) {
                            for (int position = firstVisiblePosition - 1; position > mPrevFirstVisiblePosition; position--) {
                                if (mChildrenHeights.indexOfKey(position) >= 0) {
                                    skippedChildrenHeight += mChildrenHeights.get(position);
                                } else {
                                    // Approximate each item's height to the first visible child.
                                    // It may be incorrect, but it will absorb a separated scroll jump
                                    // when each child's height is different and all items were not cached yet.
                                    skippedChildrenHeight += firstVisibleChild.getHeight();
                                }
                            }
                        }
                        // The previous first child's height is added because that item has now
                        // scrolled fully past the top.
                        mPrevScrolledChildrenHeight += mPrevFirstVisibleChildHeight + skippedChildrenHeight;
                        mPrevFirstVisibleChildHeight = firstVisibleChild.getHeight();
                    } else if (firstVisiblePosition < mPrevFirstVisiblePosition) {
                        // scroll up
                        // Approximates the passed children's height between old and current first visible position.
                        int skippedChildrenHeight = 0;
                        if (mPrevFirstVisiblePosition - firstVisiblePosition != 1) {
                            for (int position = mPrevFirstVisiblePosition - 1; position > firstVisiblePosition; position--) {
                                if (mChildrenHeights.indexOfKey(position) >= 0) {
                                    skippedChildrenHeight += mChildrenHeights.get(position);
                                } else {
                                    // Approximate each item's height to the first visible child.
                                    // It may be incorrect, but it will absorb a separated scroll jump
                                    // when each child's height is different and all items were not cached yet.
                                    skippedChildrenHeight += firstVisibleChild.getHeight();
                                }
                            }
                        }
                        // On a move back, the new first child's height and those of the skipped
                        // items are subtracted, because they are again below the top edge.
                        mPrevScrolledChildrenHeight -= firstVisibleChild.getHeight() + skippedChildrenHeight;
                        mPrevFirstVisibleChildHeight = firstVisibleChild.getHeight();
                    } else if (firstVisiblePosition == 0) {
                        mPrevFirstVisibleChildHeight = firstVisibleChild.getHeight();
                        mPrevScrolledChildrenHeight = 0;
                    }
                    if (mPrevFirstVisibleChildHeight < 0) {
                        mPrevFirstVisibleChildHeight = 0;
                    }
                    // The offset is the sum above minus the first child's top. For example, a sum
                    // of 300 and a top of -40 give 340; negative results are clamped to 0.
                    mScrollY = mPrevScrolledChildrenHeight - firstVisibleChild.getTop();
                    mPrevFirstVisiblePosition = firstVisiblePosition;
                    mScrollY = mScrollY >= 0 ? mScrollY : 0;
                    mPrevScrollY = mScrollY;
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void scrollVerticallyTo(float headerTransY) {
        // For example, a previous translation of -20 and a new one of -50 give dy = -30, so an
        // anchor top of 10 becomes -20.
        float dy = headerTransY - lastHeaderTransY;
        lastHeaderTransY = headerTransY;
        // The compound assignment casts the float sum back to int, so fractional pixels are
        // truncated on each call.
        top += dy;
        scrollVerticallyToPosition(pos, top);
    }

    public void scrollVerticallyToPosition(int pos, int top) {
        LayoutManager layoutManager = getLayoutManager();
        // GridLayoutManager extends LinearLayoutManager and passes this check; any other layout
        // manager, or none, raises a RuntimeException.
        if (layoutManager != null && layoutManager instanceof LinearLayoutManager) {
            ((LinearLayoutManager) layoutManager).scrollToPositionWithOffset(pos, top);
        } else {
            throw new RuntimeException("使用LinearLayoutManager");
        }
    }

    /**
     * Sets the anchor to the current first child's layout position and top, so later
     * scrollVerticallyTo calls move relative to this layout. With no child, top keeps its old
     * value.
     */
    public void create() {
        View firstVisibleChild = getChildAt(0);
        pos = getChildLayoutPosition(firstVisibleChild);
        if (firstVisibleChild != null) {
            top = firstVisibleChild.getTop();
        }
    }

    @Override
    public void setLastHeaderY(float lastHeaderTransY) {
        // Sets the translation baseline and then the anchor, so the next scrollVerticallyTo
        // measures dy from this point.
        this.lastHeaderTransY = lastHeaderTransY;
        create();
    }

    @Override
    public Scroller needTrans(float dy, float headerTransY) {
        // Returns null while the view is not shown. Otherwise transY defaults to the tracked
        // offset, and each branch below replaces it or returns null.
        if (!isShown()) {
            return null;
        }
        float transY = getCurrentScrollY();
        int posit = getChildLayoutPosition(getChildAt(0));
        // Past the second item the header is treated as covered by the list, so only a positive dy
        // yields a value: dy minus the header translation.
        if (posit > 1) {
            if (dy > 0) {
                transY = dy - headerTransY;
            } else {
                return null;
            }
        }
        if (posit == 1 && (getChildAt(0).getTop() < headerHeight + headerTransY)) {
            if (dy > 0) {
                transY = dy - headerTransY;
            } else {
                return null;
            }

        }
        // With headerHeight 300 and translation -100 the threshold is 200. A second child top of
        // 150 with dy 20 gives transY 20 - (-100) = 120; dy 0 or less returns null.
        if (posit == 0 && getChildAt(1) != null && (getChildAt(1).getTop() < headerHeight + headerTransY)) {
            if (dy > 0) {
                transY = dy - headerTransY;
            } else {
                return null;
            }
        }
        // Reached only when no branch returned null; transY is either the tracked offset or the
        // value from a branch.
        Scroller scroller = new Scroller();
        scroller.transY = transY;
        return scroller;
    }


    @Override
    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    public void setScrollController(ScrollController scrollController) {
        this.scrollController = scrollController;
        // Registration uses the current position, so setPosition must come first.
        scrollController.registerScrollView(position, this);
        // A header height set earlier through setHeaderHeight is kept; only 0 is replaced by the
        // controller's value.
        if (headerHeight == 0) {
            headerHeight = scrollController.getHeaderHeight();
        }

    }

    @Override
    public void scroll() {
        // Views that are invisible or gone keep their position and are not resynced here.
        if (getVisibility() != View.VISIBLE) {
            return;
        }
        // Requires setScrollController to have been called, since the controller supplies the
        // header translation.
        scrollVerticallyTo(scrollController.getHeaderTransY());
    }
}
