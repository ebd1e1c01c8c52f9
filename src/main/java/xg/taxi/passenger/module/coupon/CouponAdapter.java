/*
 * Shows a passenger's coupons in one list. setCoupons puts the usable coupons first and the
 * expired ones after them, and records how many usable ones there are. bindItem uses that count to
 * decide which rows carry a section heading. Each row's text comes from the coupon itself, and the
 * status image and button are set per row.
 */
package xg.taxi.passenger.module.coupon;

import android.content.Context;
import android.view.View;

import com.qianxx.base.widget.Recycler.BaseRecyclerAdapter;
import com.qztaxi.taxicommon.data.entity.CouponData;

import java.util.List;

import xg.taxi.passenger.R;

public class CouponAdapter extends BaseRecyclerAdapter<CouponData, CouponViewHolder> {

    /**
     * Index of the first expired row, which is also the number of usable rows; it is zero when no
     * usable list was given.
     */
    private int usingCount;

    public CouponAdapter(Context context) {
        super(context);
    }

    public void setCoupons(List<CouponData> usingList, List<CouponData> overList) {
        setData(null);
        if (usingList != null && usingList.size() != 0) {
            addData(usingList);
            usingCount = usingList.size();
        } else {
            usingCount = 0;
        }

        addData(overList);

    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_coupon;
    }

    @Override
    protected CouponViewHolder createViewHolder(View rootView, boolean isItem) {
        return new CouponViewHolder(rootView, isItem);
    }

    @Override
    protected void bindItem(int position, CouponData data, CouponViewHolder viewHolder) {

        // usingCount is tested before zero so that, with no usable coupons, row 0 gets the expired
        // heading. For example, 3 usable and 2 expired coupons put the usable heading on row 0 and
        // the expired heading on row 3.
        if (position == usingCount) {
            viewHolder.couponHeadText.setVisibility(View.VISIBLE);
            viewHolder.couponHeadText.setText("失效优惠券");
        } else if (position == 0) {
            viewHolder.couponHeadText.setVisibility(View.VISIBLE);
            viewHolder.couponHeadText.setText("可用优惠券");
        } else {
            viewHolder.couponHeadText.setVisibility(View.GONE);
        }

        data.setInfoInto(viewHolder.couponInfoText);
        data.setDiscountInto(viewHolder.discountText);

        viewHolder.statusImage.setVisibility(View.VISIBLE); // a recycled holder may have hidden it
        // Status "2" shows the image selected, "4" shows it unselected, and any other value hides
        // it.
        if ("2".equals(data.getStatus())) {
            viewHolder.statusImage.setSelected(true);
        } else if ("4".equals(data.getStatus())) {
            viewHolder.statusImage.setSelected(false);
        } else {
            viewHolder.statusImage.setVisibility(View.GONE);
        }

        // The button is disabled on every row this adapter binds.
        viewHolder.couponButton.setEnabled(false);

    }

    @Override
    public void onItemClick(int position, CouponData data, CouponViewHolder viewHolder, View view) {
    }

}
