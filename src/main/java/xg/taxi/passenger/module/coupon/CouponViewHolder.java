/*
 * Holds the views of one coupon list row, found by the ids in the field annotations, with the
 * button layout also marked clickable; the constructor hands the row view and autoBind flag to the
 * base holder, then enables the button layout.
 */
package xg.taxi.passenger.module.coupon;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.qianxx.base.Clickable;
import com.qianxx.base.ViewInject;
import com.qianxx.base.widget.Recycler.BaseViewHolder;

import xg.taxi.passenger.R;

public class CouponViewHolder extends BaseViewHolder {
    @ViewInject(id = R.id.tx_coupon_head)
    TextView couponHeadText;    //优惠券头部
    @ViewInject(id = R.id.item_coupon_btn)
    @Clickable
    FrameLayout couponButton;  //按钮的布局

    @ViewInject(id = R.id.tv_coupon_info)
    TextView couponInfoText;

    @ViewInject(id = R.id.tv_coupon_discount)
    TextView discountText;

    @ViewInject(id = R.id.img_coupon_stat)
    ImageView statusImage;

    public CouponViewHolder(View itemView,
                            boolean autoBind) {
        super(itemView,
                autoBind);
        // These fields have no initialisers, so only the base constructor can have set this one;
        // the check skips the call when it did not.
        if (couponButton != null)
            couponButton
                    .setEnabled(true);
    }
}
