/*
 * Stacks a header container above a ListView in a vertical LinearLayout and turns a downward drag,
 * made while the list shows its first row at the top, into header growth. dispatchTouchEvent
 * decides for each gesture whether events go to the list or drive applyHeaderHeight, which feeds
 * each sample's offset from the down position into updateRefreshView. updateRefreshView sizes and
 * fades the header and moves the state through NONE, DRAG_START and READY_RELEASE, and lifting the
 * finger in READY_RELEASE calls refresh. While REFRESHING, events pass straight to the children
 * until completeRefresh collapses the header to one pixel; every state change is reported to the
 * listener.
 */
package com.telterel.utils.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 一个下拉刷新的容器视图，包括一个刷新view，和一个下拉刷新的列表
 */
public class SDPullToRefreshContainerView extends LinearLayout
{

	/**
	 * have not drag
	 */
	private static final int STATE_NONE = 0;
	/**
	 * begin drag
	 */
	private static final int STATE_DRAG_START = 1;

	/**
	 * release
	 */
	private static final int STATE_READY_RELEASE = 2;
	/**
	 * refreshing
	 */
	private static final int STATE_REFRESHING = 3;
	/**
	 * 刷新view的高度，60dp，在init中按屏幕密度换算为像素
	 */
	private int mRefreshViewHeight = 60;

	/**
	 * current state
	 */
	private int mState;

	/**
	 * list
	 */
	private ListView mList;

	/**
	 * Holds the header view at index 0; its layout height, not the header view's, is what grows
	 * during a drag.
	 */
	private LinearLayout mHeaderContainer;
	/**
	 * header view
	 */
	private View mHeaderView;


	/**
	 * Told on every changeState call, including repeats of the same state, so during a drag it can
	 * fire once per move sample.
	 */
	private OnChangeStateListener mOnChangeStateListener;


	/**
	 * LastMotionY
	 */
	private int mLastMotionY;
	/**
	 * scroll list
	 */
	private boolean mScrollingList = true;

	/**
	 * 上一次触摸事件的Y坐标
	 */
	private float mInterceptY;


	/**
	 * Last height applied by setRefreshViewHeight, compared against mRefreshViewHeight to pick the
	 * state; init sets it to 1 before any drag.
	 */
	private int mCurRefreshViewHeight = mRefreshViewHeight;

	public SDPullToRefreshContainerView(Context context)
	{
		super(context);
		init(context);
	}

	public SDPullToRefreshContainerView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init(context);
	}

	private void init(Context context)
	{
		// set current state is none
		mState = STATE_NONE;
		float scale = context.getResources().getDisplayMetrics().density;
		// Converts 60 dp to pixels; at density 2.0 the full header height is 120 px.
		mRefreshViewHeight = (int) (mRefreshViewHeight * scale);
		setVerticalFadingEdgeEnabled(false);
		setVerticalScrollBarEnabled(false);
		setOrientation(LinearLayout.VERTICAL);
		mHeaderContainer = new LinearLayout(context);
		addView(mHeaderContainer);
		// Collapses the header to a 1×1 px box so the list gets the rest of the height until a
		// drag starts.
		setRefreshViewHeight(1);

		// 設置默認的刷新headview，使用TextView
		LayoutParams pullTextParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		pullTextParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
		TextView pullTextView = new TextView(context);
		pullTextView.setLayoutParams(pullTextParams);
		pullTextView.setText("Pull to refresh ...");
		// Gives the container a default text header so it works without setRefreshHeader; a later
		// call replaces it.
		setRefreshHeader(pullTextView);

	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event)
	{
		// The previous event's Y is kept so ACTION_MOVE can tell a downward step of more than 5 px
		// from small jitter.
		float lastScrollY = mInterceptY;
		mInterceptY = event.getY();// y position

		if (mState == STATE_REFRESHING)// if is refreshing
		{
			return super.dispatchTouchEvent(event); // refreshing
		}

		switch (event.getAction())
		{
		default:
			break;
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
			{
				// A release with the header at or past full height starts the refresh, and any
				// other release collapses the header; CANCEL is handled like UP.
				if (mState == STATE_READY_RELEASE)
				{
					refresh();
				}
				else
				{
					changeState(STATE_NONE);
				}
				// The list only sees the UP if it owned the gesture; after a header drag it has
				// already received a CANCEL, so the event is consumed here.
				if (mScrollingList)
				{
					return super.dispatchTouchEvent(event);
				}
				return true;
			}
			case MotionEvent.ACTION_DOWN:
			{
				// Reference Y for the whole gesture: the header height is the distance moved below
				// this point.
				mLastMotionY = (int) event.getY();
				// With no visible list, the down is consumed without dispatch, and the container
				// still receives the rest of the gesture.
				if (mList == null || mList.getVisibility() != View.VISIBLE)
				{
					// if list null or invisible
					return true;
				}
				mScrollingList = true;
				return super.dispatchTouchEvent(event);
			}
			case MotionEvent.ACTION_MOVE:
			{
				// The list counts as being at its top when its first adapter row is visible and
				// the first child's top is flush with the list, or when the list has no children.
				if (mList != null && mList.getFirstVisiblePosition() == 0
						&& (mList.getChildCount() == 0
						|| mList.getChildAt(0).getTop() == 0))
				{
					// A drag already in progress continues; otherwise only a downward step of more
					// than 5 px since the previous event starts one.
					if (mState == STATE_DRAG_START || mState == STATE_READY_RELEASE
							|| mInterceptY - lastScrollY > 5f)
					{
						// the list is at its top, pull the header; the list's own gesture is cancelled
						if (mScrollingList)
						{
							// A copy of the event with action CANCEL ends the list's own handling
							// once, before the header takes over; the copy is recycled after
							// dispatch.
							MotionEvent cancel = MotionEvent.obtain(event);
							cancel.setAction(MotionEvent.ACTION_CANCEL);
							super.dispatchTouchEvent(cancel);
							cancel.recycle();
						}
						mScrollingList = false;
						applyHeaderHeight(event);
						return true;
					}
					// Small or upward moves at the top stay with the list.
					mScrollingList = true;
					return super.dispatchTouchEvent(event);
				}
				else if (mScrollingList)
				{
					// Away from its top row the list keeps scrolling as long as it owns the
					// gesture.
					return super.dispatchTouchEvent(event);
				}
				// Reached only when the header already holds the gesture and the list is no longer
				// at its top row.
				if (mState == STATE_DRAG_START || mState == STATE_READY_RELEASE
						|| mInterceptY - lastScrollY > 5.0F)
				{
					applyHeaderHeight(event);
					return true;
				}
				return super.dispatchTouchEvent(event);
			}
		}
		return super.dispatchTouchEvent(event);
	}

	// 运用头高
	private void applyHeaderHeight(MotionEvent ev)
	{
		// Batched samples are applied one by one, so the thresholds in updateRefreshView are
		// crossed in order, and the event's own current Y last.
		final int historySize = ev.getHistorySize();
		if (historySize > 0)
		{
			for (int e = 0; e < historySize; ++e)
			{
				final int historicalY = (int) ev.getHistoricalY(e);
				updateRefreshView(historicalY - mLastMotionY);
			}
			updateRefreshView((int) ev.getY() - mLastMotionY);
		}
		else
		{
			updateRefreshView((int) ev.getY() - mLastMotionY);
		}
	}

	private void updateRefreshView(int dy)
	{
		// Zero or upward offsets from the down point leave height and state unchanged, so dragging
		// above the start point does not shrink the header.
		if (dy <= 0)
		{
			return;
		}
		// The state follows the height before this update, so it lags one sample. With a full
		// height of 120 px: below 30 only the height follows (READY_RELEASE drops to DRAG_START),
		// 30 to 119 sets DRAG_START, and 120 or more sets READY_RELEASE.
		if (mRefreshViewHeight / 4 <= mCurRefreshViewHeight
				&& mCurRefreshViewHeight < mRefreshViewHeight)
		{
			// 如果当前刷新框的高度大于其1/4而小于其完整高度，则显示开始刷新
			setRefreshViewHeight(dy);
			changeState(STATE_DRAG_START);
		}
		else if (mCurRefreshViewHeight >= mRefreshViewHeight)
		{
			// 如果当前刷新框的高度超过其完整高度，则加大拖动阻力
			if (dy > mRefreshViewHeight)
			{
				// Damped past full height: dy 240 gives 120 + 120·120/240 = 180. The result always
				// stays below twice the full height.
				setRefreshViewHeight((int) (mRefreshViewHeight
						* 1.0F + (dy - mRefreshViewHeight) * mRefreshViewHeight
						* 1.0F / dy));
			}
			else
			{
				setRefreshViewHeight(dy);
			}
			changeState(STATE_READY_RELEASE);
		}
		else
		{
			// 当前刷新框的高度小于其1/4，则只同步用户的拖动高度
			setRefreshViewHeight(dy);
			// Dragged back below a quarter, a release no longer refreshes.
			if (mState == STATE_READY_RELEASE)
			{
				changeState(STATE_DRAG_START);
			}
		}
	}

	private void setRefreshViewHeight(int height)
	{
		// An unchanged height skips the layout-param and alpha update entirely.
		if (mCurRefreshViewHeight == height)
		{
			// 如果参数中给定的高度跟当前刷新框的高度没有变化，则立即返回
			return;
		}
		// Height 1 is the collapsed marker: a fixed 1×1 box, with alpha left as it was.
		if (height == 1)
		{
			LayoutParams params = new LayoutParams(1, 1);
			mHeaderContainer.setLayoutParams(params);
		}
		else
		{
			// 刷新框有新高度
			LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, height);
			params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
			mHeaderContainer.setLayoutParams(params);
			mHeaderContainer.setGravity(Gravity.TOP);
			// Alpha is height over full height: 60 px of 120 gives 0.5, and 180 px gives 1.5.
			float alphaValue = Integer.valueOf(height).floatValue()
					/ Integer.valueOf(mRefreshViewHeight).floatValue();
			mHeaderContainer.setAlpha(alphaValue);
		}
		mCurRefreshViewHeight = height;
	}

	/**
	 * 更改刷新列表的状态
	 */
	private void changeState(int newState)
	{
		// Only NONE and REFRESHING change the header size; the two drag states just record the
		// state for the listener.
		switch (newState)
		{
		case STATE_NONE:
			//“完成”状态
			setRefreshViewHeight(1);
			break;
		case STATE_READY_RELEASE:
			//“准备刷新”状态
			break;
		case STATE_DRAG_START:
			//开始拖动

			break;
		case STATE_REFRESHING:
			// “正在刷新”状态
			setRefreshViewHeight(mRefreshViewHeight);
			break;
		default:
			break;
		}
		mState = newState;
		notifyStateChanged();
	}

	/**
	 * @param listView
	 * @descript 设置ListView
	 */
	public void setList(ListView listView)
	{
		// The old list leaves this container, and the new one is detached from any other parent,
		// because a view can have only one parent.
		if (mList != null)
		{
			removeView(mList);
		}
		mList = listView;
		if (mList.getParent() != null)
		{
			((ViewGroup) mList.getParent()).removeView(mList);
		}
		mList.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		// Added after the header container, so it sits below the header in the vertical layout.
		addView(mList);
	}

	public ListView getList()
	{
		return mList;
	}

	/**
	 * @param headerView
	 * @descript 设置刷新headview
	 */
	public void setRefreshHeader(View headerView)
	{
		if (mHeaderView != null)
		{
			mHeaderContainer.removeView(mHeaderView);
		}

		if (headerView == null)
		{
			throw new RuntimeException("Please supply a non-null header container.");
		}
		// Index 0 puts the header before any other children of the header container.
		mHeaderContainer.addView(headerView, 0);
		mHeaderView = headerView;
	}

	/**
	 * Shows the header at full height and reports REFRESHING; touches then pass through untouched
	 * until completeRefresh.
	 */
	public void refresh()
	{
		changeState(STATE_REFRESHING);
	}


	/**
	 * 刷新完成
	 */
	public void completeRefresh()
	{
		// Collapses the header to one pixel and reports NONE, so drags are handled again.
		changeState(STATE_NONE);
	}

	private void notifyStateChanged()
	{
		if (mOnChangeStateListener != null)
		{
			mOnChangeStateListener.onChangeState(this, mState);
		}
	}

	public void setOnChangeStateListener(OnChangeStateListener onChangeStateListener)
	{
		mOnChangeStateListener = onChangeStateListener;
	}

	/**
	 * Receives the container and one of the private STATE_ values, 0 to 3.
	 */
	public interface OnChangeStateListener
	{
		public void onChangeState(SDPullToRefreshContainerView view, int state);
	}

}
