/*
 * Lets the passenger pick one usable coupon for an order and returns it to the caller as an
 * activity result. The order amount arrives in the "PARAMS" argument. Pages of usable coupons load
 * the same way as the full coupon list, with a permanent "do not use" footer whose click returns
 * coupon id 0. onCouponClick checks the coupon's threshold against the order amount and works out
 * the deduction. It then finishes the activity with the coupon id under "CONFIG" and the deduction
 * under "PARAMS".
 */
package xg.taxi.passenger.module.coupon;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.qianxx.base.BaseListFrg;
import com.qianxx.base.request.RequestBean;
import com.qianxx.base.request.RequestConfig;
import com.qianxx.base.request.RequestMethod;
import com.qianxx.base.request.RequestParams;
import com.qianxx.base.utils.DecimalUtils;
import com.qianxx.base.utils.NumberUtils;
import com.qianxx.base.utils.ToastUtil;
import com.qztaxi.taxicommon.data.bean.CouponBean;
import com.qztaxi.taxicommon.data.entity.CouponData;
import com.qztaxi.taxicommon.view.HeaderView;

import java.util.List;

import xg.taxi.passenger.R;

public class SelectCouponFrg extends BaseListFrg implements SelectCouponAdapter.CouponClickListener {

    SelectCouponAdapter selectAdapter;
    private int currentPage = 0;

    @Bind(R.id.headerView)
    HeaderView mHeaderView;

    /**
     * Order total passed in by the caller; it is used for both the threshold check and the
     * discount calculation.
     */
    private double orderAmount;

    /**
     * Footer whose tx_not_coupon button returns "no coupon"; the field is kept so the footer can
     * be re-added after all footers are cleared.
     */
    View noCouponView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.lay_select_coupon, container, false);

        // Bundle.getDouble yields 0 if the caller did not supply "PARAMS".
        orderAmount = getArguments().getDouble("PARAMS");

        ButterKnife.bind(this, rootView);
        initListView();

        mHeaderView.setTitle(R.string.str_my_coupon);
        mHeaderView.bindFragment(this);

        selectAdapter = new SelectCouponAdapter(getContext(), this);
        noCouponView = inflater.inflate(R.layout.item_coupon_not_use, container, false);
        noCouponView.findViewById(R.id.tx_not_coupon).setOnClickListener(this);

        selectAdapter.addFooterView(noCouponView);
        recyclerView.setAdapter(selectAdapter);

        loadFirstPage();

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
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


    private void loadFirstPage() {
        if (isRequesting()) {
            return;
        }
        request("get_first_page", "https://203.0.113.10/api/passenger/getCouponUsingList", RequestMethod.POST, CouponBean.class, new RequestParams.Builder()
                .put("nowPage", 1L).build(), false);
    }

    private void loadNextPage() {
        if (isRequesting()) {
            return;
        }
        requestMore("get_next_page", "https://203.0.113.10/api/passenger/getCouponUsingList", RequestMethod.POST, CouponBean.class, new RequestParams.Builder().put("nowPage", currentPage + 1).build());
    }


    @Override
    public void onSuccess(RequestBean response, RequestConfig options) {
        super.onSuccess(response, options);
        CouponBean data = (CouponBean) response;
        List<CouponData> usingList = data.getData().getUsingList();

        if ("get_first_page".equals(response.getRequestTag())) {
            if (usingList == null || usingList.size() == 0) {
                // With no usable coupons, the empty footer is added only while fewer than two
                // footers exist, so a second refresh does not add another copy.
                if (selectAdapter.getFooterCount() < 2) {
                    View viewFoot = LayoutInflater.from(getContext()).inflate(R.layout.item_coupon_none, recyclerView, false);
                    selectAdapter.addFooterView(viewFoot);
                }
            } else {
                // With coupons present, every footer is removed and only the "do not use" footer
                // is put back, which drops any empty-state footer left by an earlier refresh.
                if (selectAdapter.getFooterCount() > 0) {
                    selectAdapter.removeAllFooters();
                }
                selectAdapter.addFooterView(noCouponView);
            }
            selectAdapter.setData(usingList);

            // Paging restarts from page 1 so that load-more asks for page 2 next.
            currentPage = 1;
            stopRefresh();
        } else if ("get_next_page".equals(response.getRequestTag())) {
            selectAdapter.addData(usingList);
            currentPage++;
            stopLoadMore();
            // A page with fewer than 10 usable coupons is treated as the last one and shows the
            // no-more-data toast.
            if (usingList == null || usingList.size() < 10) {
                ToastUtil.getInstance().show(R.string.base_has_nomore_data);
            }
        }
        // Paging stays open only while a full page of 10 arrives; a null list closes it.
        if (usingList != null && usingList.size() >= 10) {
            setNoMoreData(false);
        } else {
            setNoMoreData(true);
        }
    }

    @Override
    public void onError(RequestBean response, RequestConfig options) {
        super.onError(response, options);
        stopLoadMore();
        stopRefresh();
    }

    @Override
    public void onCouponClick(CouponData coupon) {
        // The threshold comes from getAstrict and, for some coupon types, is replaced by the
        // deduction below.
        double useAmount = NumberUtils.toDouble(coupon.getAstrict());

        // Type "0" is rejected with a toast when the order is below the threshold, for example an
        // order of 20 against a threshold of 30. Otherwise the deduction is the coupon's fixed
        // money.
        if (coupon.getType().equals("0")) {
            if (orderAmount < useAmount) {
                toast("总金额不满" + useAmount + "元，不能使用该优惠券");
                return;
            }
            useAmount = Double.valueOf(coupon.getMoney());
        }
        else{
            // For other types, disAmount is money × 0.1 × order amount, and the deduction is the
            // threshold capped at orderAmount − disAmount, rounded to one decimal. For example,
            // with order 50 and money 8, disAmount is 40: a threshold of 5 stays 5, while a
            // threshold of 20 becomes 50 − 40 = 10.
            double disAmount = Double.valueOf(coupon.getMoney())*0.1*orderAmount;
            if(!(orderAmount - disAmount >= useAmount)){
                useAmount = orderAmount - DecimalUtils.round(disAmount,1);
                useAmount = DecimalUtils.round(useAmount,1);
            }
        }


        // The caller reads the coupon id under "CONFIG" and the deduction under "PARAMS".
        Intent data = new Intent();
        data.putExtra("CONFIG", coupon.getId());
        data.putExtra("PARAMS", useAmount);
        activity.setResult(Activity.RESULT_OK, data);
        activity.finish();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tx_not_coupon:
                Intent intent = new Intent();
                // Id 0 is the "no coupon" signal, and PayFragment then marks the order as not
                // using a coupon.
                intent.putExtra("CONFIG", 0);
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
                break;
        }
    }
}
