/*
 * ListView with a pull-down refresh header and a pull-up load-more footer. onTouchEvent stretches
 * the header or footer with the finger and, on release, may start a refresh or load through
 * RefreshLoadListener, then animates the stretch back with a Scroller that computeScroll applies
 * each frame. It is its own scroll listener, tracking totalItemCount and forwarding both callbacks
 * to the listener given to setOnScrollListener.
 */
package com.ralvora.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.ralvora.R;

public class XListView extends ListView implements AbsListView.OnScrollListener {

    private Scroller scroller;
    private OnScrollListener scrollListener;
    private RefreshLoadListener refreshListener;
    private XListViewHeader headerView;
    RelativeLayout headerContent;
    private TextView headerTime;
    /**
     * Height a pull must pass to arm a refresh, and the height the header is held at while
     * refreshing.
     */
    int headerHeight;
    private XListViewFooter footerView;
    private boolean loading;
    /**
     * Raw Y of the previous event, or -1 when no gesture is tracked; any action other than DOWN
     * and MOVE resets it to -1.
     */
    private float lastY;
    /**
     * 0 while the scroller animates the header height, 1 while it animates the footer bottom
     * margin.
     */
    private int scrollMode;
    private boolean pullRefreshEnabled;
    /**
     * False until stopLoadMore sets it, so no pull or auto-load starts a load before then.
     */
    private boolean loadEnabled;
    /**
     * Latest total from onScroll, header and footer rows included, used to tell when the last row
     * is visible.
     */
    private int totalItemCount;
    private boolean refreshing;
    private boolean footerAdded;
    private boolean autoLoad;

    public XListView(Context context) {
        super(context);
        lastY = -1F;
        pullRefreshEnabled = true;
        refreshing = false;
        footerAdded = false;
        initView(context);
    }

    public XListView(Context context, AttributeSet attributeset) {
        super(context, attributeset);
        lastY = -1F;
        pullRefreshEnabled = true;
        refreshing = false;
        footerAdded = false;
        initView(context);
    }

    public XListView(Context context, AttributeSet attributeset, int defStyle) {
        super(context, attributeset, defStyle);
        lastY = -1F;
        pullRefreshEnabled = true;
        refreshing = false;
        footerAdded = false;
        initView(context);
    }

    private void initView(Context context) {
        scroller = new Scroller(context, new DecelerateInterpolator());
        // Calls super so this view is the list's real listener; the override below only stores the
        // caller's listener.
        super.setOnScrollListener(this);
        headerView = new XListViewHeader(context);
        headerContent = (RelativeLayout) headerView.findViewById(R.id.xlistview_header_content);
        headerTime = (TextView) headerView.findViewById(R.id.xlistview_header_time);
        addHeaderView(headerView);
        footerView = new XListViewFooter(context);
        headerView.getViewTreeObserver().addOnGlobalLayoutListener(new HeaderLayoutListener(this));
    }

    @Override
    public void setAdapter(ListAdapter listadapter) {
        if (!footerAdded) {
            footerAdded = true;
            addFooterView(footerView);
        }
        super.setAdapter(listadapter);
    }

    public final void disablePullRefresh() {
        pullRefreshEnabled = false;
        if (pullRefreshEnabled)
            headerContent.setVisibility(View.VISIBLE);
        else 
            headerContent.setVisibility(View.INVISIBLE);
    }

    public final void enablePullRefresh() {
        pullRefreshEnabled = true;
        headerContent.setVisibility(View.VISIBLE);
    }

    /**
     * Loads more by itself when scrolling stops on the last row.
     */
    public final void enableAutoLoad() {
        autoLoad = true;
    }

    public final void stopLoadMore() {
        // Re-enables loading and returns the footer to state 0 with a fresh FooterClickListener.
        loadEnabled = true;
        if (loadEnabled) {
            loading = false;
            footerView.showContent();
            footerView.setState(0);
            footerView.setOnClickListener(new FooterClickListener(this));
        } else {
            footerView.hideContent();
            footerView.setOnClickListener(null);
        }
    }

    public final void stopRefresh() {
        if (refreshing) {
            // Clearing refreshing first makes resetHeaderHeight shrink the header to 0 instead of
            // holding it at headerHeight.
            refreshing = false;
            resetHeaderHeight();
        }
    }

    public final void resetFooterState() {
        if (loading) {
            loading = false;
            footerView.setState(0);
        }
    }

    public final void setFooterNoMore() {
        if (loading) {
            loading = false;
            footerView.setState(3);
        }
    }

    public final void setHeaderTime(String s) {
        headerTime.setText(s);
    }

    private void notifyScrollChanged() {
        if (scrollListener instanceof XListViewScrollListener) {
        }
    }

    /**
     * Animates the header over 400 ms to 0, or to headerHeight while refreshing; it returns early
     * if the header is hidden or a refreshing header is no taller than headerHeight. Example:
     * refreshing with headerHeight 60 and visible 100 scrolls by -40 to 60; not refreshing, 100
     * scrolls by -100 to 0.
     */
    private void resetHeaderHeight() {
        int visibleHeight = headerView.getVisibleHeight();
        if (visibleHeight == 0)
            return;
        if (refreshing && visibleHeight <= headerHeight)
            return;
        int finalHeight = 0;
        if (refreshing && visibleHeight > headerHeight)
            finalHeight = headerHeight;
        scrollMode = 0;
        scroller.startScroll(0, visibleHeight, 0, finalHeight - visibleHeight, 400);
        invalidate();
    }

    /**
     * loading stays true until resetFooterState, setFooterNoMore or stopLoadMore clears it, which
     * blocks further loads.
     */
    final void startLoadMore() {
        loading = true;
        footerView.setState(2);
        if (refreshListener != null)
            refreshListener.onLoadMore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionevent) {
        // Seeds lastY when no DOWN was seen, so the first MOVE measures from the finger rather
        // than from -1.
        if (lastY == -1F)
            lastY = motionevent.getRawY();
        
        switch(motionevent.getAction())
        {
          case MotionEvent.ACTION_DOWN: 
              lastY = motionevent.getRawY();
              break;
          case MotionEvent.ACTION_MOVE :
              float deltaY = motionevent.getRawY() - lastY;
              lastY = motionevent.getRawY();
              // The header grows while row 0 is first and the header is already open or the finger
              // moves down, so pushing up shrinks an open header before the list scrolls.
              if(getFirstVisiblePosition()==0&&(headerView.getVisibleHeight()>0||deltaY>0.0F))
              {
                  // Dividing by 1.8 damps the pull: a 90 px drag adds 50 px of header.
                  float headerGrowth = deltaY/1.8F;
                  headerView.setVisibleHeight((int)headerGrowth + headerView.getVisibleHeight());
                  if(pullRefreshEnabled&&!refreshing)
                  {
                      // During a refresh the header state is left alone.
                      if(headerView.getVisibleHeight()>headerHeight)
                          headerView.setState(1);
                      else
                          headerView.setState(0);
                  }
                  setSelection(0);
                  notifyScrollChanged();
                  break;
              }else
                  if(getLastVisiblePosition()==totalItemCount-1&&(footerView.getBottomMargin()>0||deltaY<0.0F))
                  {
                      float footerGrowth = -deltaY/1.8F;
                      int bottomMargin = (int)footerGrowth + footerView.getBottomMargin();
                      if(loadEnabled&&!loading)
                      {
                          if(bottomMargin>50)
                              footerView.setState(1);
                          else
                              footerView.setState(0);
                      }
                      footerView.setBottomMargin(bottomMargin);
                  }
              break;
        default:
            lastY = -1F;
            if(getFirstVisiblePosition()==0 ){
                // A release past headerHeight starts a refresh; resetHeaderHeight then shrinks the
                // header to headerHeight, or to 0 when no refresh started.
                if(pullRefreshEnabled&& headerView.getVisibleHeight()>headerHeight)
                {//下拉刷新
                    refreshing = true;
                    headerView.setState(2);
                    if(refreshListener!=null)
                        refreshListener.onRefresh();
                }
                resetHeaderHeight();
            }
            if(getLastVisiblePosition() == totalItemCount - 1){
                // The load starts first, unless one is under way, then the footer margin animates
                // back to 0 over 400 ms.
                if(loadEnabled && !loading && footerView.getBottomMargin()> 50)
                   startLoadMore();
                int bottomMargin = footerView.getBottomMargin();
                if(bottomMargin > 0){
                    // scrollMode 1 routes computeScroll's values to the footer margin instead of
                    // the header.
                    scrollMode = 1;
                    scroller.startScroll(0, bottomMargin, 0, -bottomMargin, 400);
                    invalidate();
                }
            }
            break;
        }
        return super.onTouchEvent(motionevent);
    }

    @Override
    public void computeScroll() {
        // Returns false once the animation has finished, so the last value set stays.
        if (scroller.computeScrollOffset()) {
            if (scrollMode == 0) {
                headerView.setVisibleHeight(scroller.getCurrY());
            } else {
                footerView.setBottomMargin(scroller.getCurrY());
            }
            postInvalidate();
            notifyScrollChanged();
        }
        super.computeScroll();
    }

    @Override
    public void setOnScrollListener(android.widget.AbsListView.OnScrollListener onscrolllistener) {
        // Stores the listener instead of registering it, so this view stays the list's only scroll
        // listener and forwards to it.
        scrollListener = onscrolllistener;
    }

    @Override
    public void onScrollStateChanged(AbsListView abslistview, int scrollState) {
        // Auto-load needs enableAutoLoad, loadEnabled, no running load, an idle list and the last
        // row visible.
        if (autoLoad && loadEnabled && !loading && scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == totalItemCount - 1)
            startLoadMore();
        if (scrollListener != null)
            scrollListener.onScrollStateChanged(abslistview, scrollState);
    }

    @Override
    public void onScroll(AbsListView abslistview, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        this.totalItemCount = totalItemCount;
        if (scrollListener != null)
            scrollListener.onScroll(abslistview, firstVisibleItem, visibleItemCount, totalItemCount);
    }

    public final void setListViewListener(RefreshLoadListener refreshloadlistener) {
        this.refreshListener = refreshloadlistener;
    }
}
