/*
 * Paged list of orders. onRefresh asks for page 1 under the "first" tag, and onLoadMore asks for
 * the page after the last loaded one under "more". onSuccess tells the two apart by tag, then
 * either replaces or appends the list. page counts the pages already shown, and a reply shorter
 * than ten items turns off load-more. Tapping a row opens that order's detail screen.
 */
package com.qztaxi.taxicommon.module.journey;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qianxx.base.BaseListFrg;
import com.qianxx.base.request.RequestBean;
import com.qianxx.base.request.RequestConfig;
import com.qianxx.base.request.RequestMethod;
import com.qianxx.base.request.RequestParams;
import com.qianxx.base.widget.Recycler.BaseRecyclerAdapter;
import com.qianxx.base.widget.Recycler.BaseViewHolder;
import com.qztaxi.taxicommon.data.entity.OrderInfo;
import com.qztaxi.taxicommon.module.order.OrderDetailAty;
import com.qztaxi.taxicommon.util.TimeUtil;
import com.qztaxi.taxicommon.view.HeaderView;

import java.util.List;

import xg.taxi.passenger.R;

// 我的行程
public class JourneyFrg extends BaseListFrg {

    private static final String URL = "https://203.0.113.10/api/order/list";

    private JourneyAdapter adapter;
    /**
     * Last page number loaded successfully; it changes only in onSuccess, so a load-more that
     * never succeeds asks for the same page again.
     */
    private int page;

    /**
     * Reply type passed to both requests so onSuccess can cast the response and read its order
     * list.
     */
    static class JourneyBean extends RequestBean {
        private List<OrderInfo> data;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frg_journey, container, false);
        HeaderView headerView = (HeaderView) rootView.findViewById(R.id.headerView);
        headerView.setTitle(R.string.cm_journey);
        headerView.bindFragment(this);
        initListView();
        adapter = new JourneyAdapter(getContext());
        recyclerView.setAdapter(adapter);
        // Loads the first page as soon as the view exists.
        onRefresh();
        return rootView;
    }

    @Override
    public void onRefresh() {
        // Always asks for page 1, so a refresh drops whatever load-more had appended.
        request("first", URL, RequestMethod.POST, JourneyBean.class, new RequestParams.Builder().put("nowPage", 1).build(), false);
    }

    @Override
    public void onLoadMore() {
        // Asks for page + 1 without changing page; the counter moves only when that page arrives.
        requestMore("more", URL, RequestMethod.POST, JourneyBean.class, new RequestParams.Builder().put("nowPage", page + 1).build());
    }

    @Override
    public void onSuccess(RequestBean response, RequestConfig config) {
        super.onSuccess(response, config);
        List<OrderInfo> list = ((JourneyBean) response).data;
        if ("first".equals(response.getRequestTag())) {
            // Reset to 1 rather than incremented, because a refresh restarts paging.
            page = 1;
            adapter.setData(list);
            stopRefresh();
        } else {
            page++;
            adapter.addData(list);
            stopLoadMore();
        }
        // Ten is treated as the page size. A page of 7 items, or no list at all, means there is
        // nothing more to load, while exactly 10 still allows another request.
        setNoMoreData(list == null || list.size() < 10);
    }

    static class JourneyAdapter extends BaseRecyclerAdapter<OrderInfo, BaseViewHolder> {

        JourneyAdapter(Context context) {
            super(context);
        }

        @Override
        protected int getItemLayoutId() {
            return android.R.layout.simple_list_item_2;
        }

        @Override
        protected BaseViewHolder createViewHolder(View root, boolean isItem) {
            return new BaseViewHolder(root, isItem);
        }

        @Override
        protected void bindItem(int position, OrderInfo order, BaseViewHolder holder) {
            // The numeric status indexes the status string array directly; for example, status 3
            // shows the array's fourth entry.
            String status = context.getResources().getStringArray(R.array.cm_order_status)[order.getIntStatus()];
            ((TextView) holder.itemView.findViewById(android.R.id.text1)).setText(TimeUtil.formatTime(order.getDepartTime()) + "  " + status);
            ((TextView) holder.itemView.findViewById(android.R.id.text2)).setText(order.getOriginAddr() + " → " + order.getDestAddr());
        }

        @Override
        public void onItemClick(int position, OrderInfo order, BaseViewHolder holder, View view) {
            // Only the id is passed, and the detail screen fetches the order again.
            OrderDetailAty.start(context, order.getOrderId());
        }
    }
}
