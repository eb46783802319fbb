// Stand-in for the XListView library (outside code): a ListView with pull-to-refresh and
// load-more. Pulling the list down past its header and letting go calls onRefresh; the footer,
// shown while load-more is enabled, calls onLoadMore when tapped or scrolled to. The listener is
// given with an int id that both calls pass back.
package me.maxwin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * Unlike the library's XListView, which grows its header with the pull and shows an arrow and a
 * progress bar, this stub only shows or hides a line of text. A later setOnScrollListener call
 * also replaces this view as the scroll listener, where the library keeps that listener and
 * forwards to it, so scrolling to the end then no longer loads more here.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

	public interface IXListViewListener {
		void onRefresh(int id);

		void onLoadMore(int id);
	}

	private final TextView header;
	private final TextView footer;
	private IXListViewListener listener;
	private int listenerId;
	private boolean pullRefresh = true;
	private boolean pullLoad;
	private boolean refreshing;
	private boolean loading;
	private float downY = -1;
	private String refreshTime = "";

	public XListView(Context context) {
		this(context, null);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
		header = new TextView(context);
		header.setGravity(Gravity.CENTER);
		header.setPadding(0, pad, 0, pad);
		header.setVisibility(View.GONE);
		addHeaderView(header, null, false);
		footer = new TextView(context);
		footer.setGravity(Gravity.CENTER);
		footer.setPadding(0, pad, 0, pad);
		footer.setText("加载更多");
		footer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		super.setOnScrollListener(this);
	}

	public void setXListViewListener(IXListViewListener listener, int id) {
		this.listener = listener;
		this.listenerId = id;
	}

	public void setPullRefreshEnable(boolean enable) {
		pullRefresh = enable;
	}

	public void setPullLoadEnable(boolean enable) {
		if (enable == pullLoad) {
			return;
		}
		pullLoad = enable;
		if (enable) {
			addFooterView(footer, null, false);
		} else {
			removeFooterView(footer);
		}
	}

	public void setRefreshTime(String time) {
		refreshTime = time == null ? "" : time;
	}

	public void stopRefresh() {
		refreshing = false;
		header.setVisibility(View.GONE);
	}

	public void stopLoadMore() {
		loading = false;
		footer.setText("加载更多");
	}

	private void startRefresh() {
		if (!pullRefresh || refreshing || listener == null) {
			return;
		}
		refreshing = true;
		header.setText("正在刷新...");
		header.setVisibility(View.VISIBLE);
		listener.onRefresh(listenerId);
	}

	private void startLoadMore() {
		if (!pullLoad || loading || listener == null) {
			return;
		}
		loading = true;
		footer.setText("正在加载...");
		listener.onLoadMore(listenerId);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			if (pullRefresh && !refreshing && getFirstVisiblePosition() == 0 && downY >= 0 && ev.getRawY() - downY > 0) {
				header.setText(ev.getRawY() - downY > pullDistance() ? "松开刷新" : "下拉刷新" + (refreshTime.length() > 0 ? "  上次更新 " + refreshTime : ""));
				header.setVisibility(View.VISIBLE);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			boolean pulled = downY >= 0 && ev.getRawY() - downY > pullDistance() && getFirstVisiblePosition() == 0;
			downY = -1;
			if (pulled && ev.getAction() == MotionEvent.ACTION_UP) {
				startRefresh();
			} else if (!refreshing) {
				header.setVisibility(View.GONE);
			}
			break;
		default:
			break;
		}
		return super.onTouchEvent(ev);
	}

	private float pullDistance() {
		return 60 * getResources().getDisplayMetrics().density;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1) {
			startLoadMore();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
