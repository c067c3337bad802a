/**
 * Stand-in for the FlipView library (not available here): a plain page flipper that shows one
 * adapter page at a time, flips by a vertical swipe or by smoothFlipTo (without animation),
 * follows the adapter's data changes and shows the empty view when there is no page.
 */
package se.emilsjolander.flipview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListAdapter;

public class FlipView extends FrameLayout {

	public interface OnFlipListener {
		void onFlippedToPage(FlipView v, int position, long id);
	}

	public interface OnOverFlipListener {
		void onOverFlip(FlipView v, OverFlipMode mode, boolean overFlippingPrevious, float overFlipDistance,
				float flipDistancePerPage);
	}

	private ListAdapter mAdapter;
	private int mCurrentPage;
	private View mEmptyView;
	private OnFlipListener mOnFlipListener;
	private OnOverFlipListener mOnOverFlipListener;
	private OverFlipMode mOverFlipMode = OverFlipMode.RUBBER_BAND;
	private final int mTouchSlop;
	private float mDownX, mDownY;

	private final DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			showPage();
		}

		@Override
		public void onInvalidated() {
			showPage();
		}
	};

	public FlipView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setAdapter(ListAdapter adapter) {
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mObserver);
		}
		mAdapter = adapter;
		mCurrentPage = 0;
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(mObserver);
		}
		showPage();
	}

	public void setOnFlipListener(OnFlipListener listener) {
		mOnFlipListener = listener;
	}

	public void setOnOverFlipListener(OnOverFlipListener listener) {
		mOnOverFlipListener = listener;
	}

	public void setOverFlipMode(OverFlipMode overFlipMode) {
		mOverFlipMode = overFlipMode;
	}

	public void setEmptyView(View emptyView) {
		mEmptyView = emptyView;
		showPage();
	}

	/** Flips to the page (no animation here) and tells the flip listener when the page changed. */
	public void smoothFlipTo(int page) {
		int count = getPageCount();
		// Pages out of range are silently ignored here, while the FlipView library throws
		// IllegalArgumentException for them.
		if (page < 0 || page >= count || page == mCurrentPage) {
			return;
		}
		mCurrentPage = page;
		showPage();
		if (mOnFlipListener != null) {
			mOnFlipListener.onFlippedToPage(this, page, mAdapter.getItemId(page));
		}
	}

	private int getPageCount() {
		return mAdapter == null ? 0 : mAdapter.getCount();
	}

	/** Shows the current page built anew by the adapter, or the empty view with no pages. */
	private void showPage() {
		int count = getPageCount();
		removeAllViews();
		if (count > 0) {
			if (mCurrentPage >= count) {
				mCurrentPage = count - 1;
			}
			addView(mAdapter.getView(mCurrentPage, null, this));
		}
		if (mEmptyView != null) {
			mEmptyView.setVisibility(count == 0 ? View.VISIBLE : View.GONE);
			setVisibility(count == 0 ? View.GONE : View.VISIBLE);
		}
	}

	/** Takes the touch from the page once the finger moves vertically. */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			mDownX = ev.getX();
			mDownY = ev.getY();
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
			float dy = Math.abs(ev.getY() - mDownY);
			return dy > mTouchSlop && dy > Math.abs(ev.getX() - mDownX);
		}
		return false;
	}

	/** An upward swipe flips to the next page, a downward one to the previous page. */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			mDownX = ev.getX();
			mDownY = ev.getY();
		} else if (ev.getAction() == MotionEvent.ACTION_UP) {
			float dy = ev.getY() - mDownY;
			if (Math.abs(dy) > mTouchSlop && Math.abs(dy) > Math.abs(ev.getX() - mDownX)) {
				boolean previous = dy > 0;
				int page = previous ? mCurrentPage - 1 : mCurrentPage + 1;
				if (page >= 0 && page < getPageCount()) {
					smoothFlipTo(page);
				} else if (getPageCount() > 0 && mOnOverFlipListener != null) {
					// Reported once, on release, with the whole drag distance; the FlipView
					// library reports over-flip while the drag goes on.
					mOnOverFlipListener.onOverFlip(this, mOverFlipMode, previous, Math.abs(dy), getHeight());
				}
			}
		}
		return true;
	}
}
