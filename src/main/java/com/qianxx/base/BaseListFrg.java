/*
 * List fragment base that wires a SwipeRefreshLayout and a vertical RecyclerView found in
 * rootView. A pull calls onRefresh, and scrolling to the end of the list calls onLoadMore.
 * Subclasses call initListView after rootView is set, then call stopRefresh, stopLoadMore and
 * setNoMoreData as pages arrive; onError resets both indicators itself.
 */
package com.qianxx.base;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.qianxx.base.request.RequestBean;
import com.qianxx.base.request.RequestConfig;
import com.qianxx.base.request.RequestMethod;

import java.util.Map;

import xg.taxi.passenger.R;

// Paged list (page size 10): pull to refresh, next page when scrolled to the end
public class BaseListFrg extends BaseFrg implements SwipeRefreshLayout.OnRefreshListener {
    public RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    private boolean noMoreData = true; // no next page before the first one is in
    /**
     * Set when onLoadMore fires and cleared only by stopLoadMore, so reaching the end fires it
     * once per page.
     */
    private boolean loadingMore;

    public void initListView() {
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(this);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                // canScrollVertically(1) is false at the bottom. The item-count check keeps an
                // empty list, which cannot scroll either, from loading more, and isRequesting
                // blocks while any request, such as a refresh, is in flight.
                if (!noMoreData && !loadingMore && !isRequesting() && view.getAdapter().getItemCount() > 0
                        && !view.canScrollVertically(1)) {
                    loadingMore = true;
                    onLoadMore();
                }
            }
        });
    }

    public void requestMore(String tag, String url, RequestMethod method, Class<? extends RequestBean> cls,
                            Map<String, String> params) {
        // Sent without the dialog, while showError keeps its default of true, so a failed next
        // page still shows a toast.
        request(tag, url, method, cls, params, false);
    }

    @Override
    public void onRefresh() {
    }

    public void onLoadMore() {
    }

    public void stopRefresh() {
        refreshLayout.setRefreshing(false);
    }

    public void stopLoadMore() {
        loadingMore = false;
    }

    public void setNoMoreData(boolean noMore) {
        noMoreData = noMore;
    }

    @Override
    public void onError(RequestBean response, RequestConfig config) {
        // super hides the dialog and shows the toast; both indicators are then reset so that a
        // later pull or scroll can retry.
        super.onError(response, config);
        stopRefresh();
        stopLoadMore();
    }
}
