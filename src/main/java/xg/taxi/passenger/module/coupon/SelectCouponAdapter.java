/*
 * Recycler adapter for the coupon picker list. The base class calls the untyped bindItem and
 * onItemClick, which cast to CouponData and CouponViewHolder and forward to the typed versions. A
 * tap on the coupon button is passed to the CouponClickListener given at construction.
 */
package xg.taxi.passenger.module.coupon;

import android.content.Context;
import android.view.View;

import com.qianxx.base.widget.Recycler.BaseRecyclerAdapter;
import com.qianxx.base.widget.Recycler.BaseViewHolder;
import com.qztaxi.taxicommon.data.entity.CouponData;

import xg.taxi.passenger.R;

public class SelectCouponAdapter extends BaseRecyclerAdapter {
    private CouponClickListener listener;

    public SelectCouponAdapter(Context context,
                          CouponClickListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_coupon;
    }

    @Override
    protected CouponViewHolder createViewHolder(View itemView,
                                              boolean autoBind) {
        // Delegates to createHolder so a subclass can supply its own holder type.
        return createHolder(itemView,
                autoBind);
    }

    protected CouponViewHolder createHolder(View itemView,
                                            boolean autoBind) {
        return new CouponViewHolder(itemView,
                autoBind);
    }

    /**
     * Hides the section header on every row, lets the coupon fill its own text views, then sets
     * the status image.
     */
    protected void bindItem(int position,
                            final CouponData data,
                            CouponViewHolder holder) {
        //动态修改头部标题的隐藏属性
        holder.couponHeadText.setVisibility(View.GONE);

        //接收创建类内进行决定
        data.setInfoInto(holder.couponInfoText);
        //接收创建类内进行决定
        data.setDiscountInto(holder.discountText);
        holder.statusImage.setVisibility(View.VISIBLE); // a recycled holder may have hidden it
        // Status "2" shows the image selected and "4" unselected; any other status hides it.
        if ("2".equals(data.getStatus()))
            holder.statusImage.setSelected(true);
        else if ("4".equals(data.getStatus()))
            holder.statusImage.setSelected(false);
        else
            holder.statusImage.setVisibility(View.GONE);
    }

    @Override
    protected void bindItem(int position,
                                Object data,
                                BaseViewHolder viewHolder) {
        // Every list item must be a CouponData and every holder must come from createViewHolder,
        // or these casts throw.
        bindItem(position, (CouponData) data, (CouponViewHolder) viewHolder);
    }

    public void handleClick(int position,
                            CouponData couponData,
                            CouponViewHolder holder,
                            View view) {
        // Taps are ignored while the base adapter reports the click lock.
        if(isClickLocked())
            return;
        switch (view.getId()) {
            // Only the button forwards taps. The listener may be null, in which case the tap is
            // dropped.
            case R.id.item_coupon_btn:
                if (listener != null)
                    listener.onCouponClick(couponData);
                break;

        }
    }

    @Override
    public void onItemClick(int position, Object data, BaseViewHolder viewHolder, View view) {
        handleClick(position, (CouponData) data, (CouponViewHolder) viewHolder, view);
    }

    interface CouponClickListener {
        void onCouponClick(CouponData data);
    }
}
