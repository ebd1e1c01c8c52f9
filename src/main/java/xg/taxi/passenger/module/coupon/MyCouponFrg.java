/*
 * Lists all of the passenger's coupons, with pull-to-refresh and paging. onCreateView wires the
 * header and the adapter, then requests page 1. Refresh and load-more go through loadFirstPage and
 * loadNextPage, which do nothing while a request is in flight, and onSuccess tells the two replies
 * apart by request tag. The first page replaces the list and its empty-state footers, while later
 * pages only append expired coupons. currentPage tracks the last page loaded, so the next request
 * asks for currentPage + 1.
 */
package xg.taxi.passenger.module.coupon;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.qianxx.base.BaseListFrg;
import com.qianxx.base.request.RequestBean;
import com.qianxx.base.request.RequestConfig;
import com.qianxx.base.request.RequestMethod;
import com.qianxx.base.request.RequestParams;
import com.qianxx.base.utils.ToastUtil;
import com.qztaxi.taxicommon.data.bean.CouponBean;
import com.qztaxi.taxicommon.data.entity.CouponData;
import com.qztaxi.taxicommon.view.HeaderView;

import java.util.List;

import xg.taxi.passenger.R;

public class MyCouponFrg extends BaseListFrg {
    private static String logTag = "bin-->";

    /**
     * Last page loaded successfully; it is 0 until the first page arrives and is reset to 1 on
     * every refresh.
     */
    private int currentPage = 0;

    private CouponAdapter couponAdapter;

    @Bind(R.id.headerView)
    HeaderView mHeaderView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.lay_my_coupon, container, false);
        // Binding must happen before mHeaderView is used below.
        ButterKnife.bind(this, rootView);
        initListView();

        mHeaderView.setTitle(R.string.str_my_coupon);
        mHeaderView.bindFragment(this);

        couponAdapter = new CouponAdapter(getContext());
        recyclerView.setAdapter(couponAdapter);

        loadFirstPage();

        return rootView;
    }

    private void loadFirstPage() {
        if (isRequesting()) {
            return;
        }
        request("get_first_page", "https://203.0.113.10/api/passenger/getCouponList", RequestMethod.POST, CouponBean.class, new RequestParams.Builder()
                .put("nowPage", 1L).build(), false);
    }

    private void loadNextPage() {
        if (isRequesting()) {
            return;
        }
        requestMore("get_next_page", "https://203.0.113.10/api/passenger/getCouponList", RequestMethod.POST, CouponBean.class, new RequestParams.Builder().put("nowPage", currentPage + 1).build());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void onLoadMore() {//加载更多
        loadNextPage();
    }

    @Override
    public void onRefresh() {//刷新
        loadFirstPage();
    }

    @Override
    public void onSuccess(RequestBean response, RequestConfig options) {
        super.onSuccess(response, options);
        CouponBean data = (CouponBean) response;
        List<CouponData> usingList = data.getData().getUsingList();
        List<CouponData> overList = data.getData().getUsedList();

        // On the first page both lists replace the adapter's content. Footers are cleared first so
        // that repeated refreshes do not stack empty-state views.
        if ("get_first_page".equals(response.getRequestTag())) {
            couponAdapter.setCoupons(usingList, overList);
            couponAdapter.removeAllFooters();
            if (usingList == null || usingList.size() == 0) {
                // The usable-coupon placeholder keeps the layout's own texts; only the expired
                // placeholder below overrides them.
                View viewFoot = LayoutInflater.from(activity).inflate(R.layout.item_coupon_none, recyclerView, false);
                couponAdapter.addFooterView(viewFoot);
            }
            if (overList == null || overList.size() == 0) {
                View viewFoot = LayoutInflater.from(activity).inflate(R.layout.item_coupon_none, recyclerView, false);
                TextView tx_title = (TextView) viewFoot.findViewById(R.id.tx_coupon_none_title);
                TextView tx_info = (TextView) viewFoot.findViewById(R.id.tx_coupon_none_info);
                tx_title.setText("失效优惠券");
                tx_info.setText("目前没有失效优惠券");
                couponAdapter.addFooterView(viewFoot);
            }
            currentPage = 1;
            stopRefresh();
        } else if ("get_next_page".equals(response.getRequestTag())) {
            // Later pages append only the expired list, after the rows already shown, so these
            // rows get no section heading.
            couponAdapter.addData(overList);
            currentPage++;
            // A page with fewer than 10 items is treated as the last one; for example, 7 expired
            // coupons show the no-more-data toast.
            if (overList == null || overList.size() < 10) {
                ToastUtil.getInstance().show(R.string.base_has_nomore_data);
            }
            stopLoadMore();
        }
        // Paging stays open only while the expired list fills a whole page of 10; a null list
        // closes it.
        if (overList != null && overList.size() >= 10) {
            setNoMoreData(false);
        } else {
            setNoMoreData(true);
        }
    }


    @Override
    public void onError(RequestBean response, RequestConfig options) {
        super.onError(response, options);
        // The failed request's tag is not checked, so both spinners are stopped and whichever one
        // was running ends.
        stopLoadMore();
        stopRefresh();
    }
}
