/*
 * Holds the payment screen's views and keeps them in step with an OrderPrice. Fields are located
 * by id through @ViewInject, and those marked @Clickable report to the listener PayFragment sets.
 * The payment choices form a single-select group kept in selectables. bindPrice shows the price,
 * surcharge, coupon and remaining amount, and writes isAllPayByCoupon back into the OrderPrice for
 * PayFragment's submit step.
 */
package xg.taxi.passenger.module.pay;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.qianxx.base.BaseHolder;
import com.qianxx.base.Clickable;
import com.qianxx.base.ViewInject;
import com.qianxx.base.utils.DecimalUtils;
import com.qianxx.base.utils.NumberUtils;
import com.qztaxi.taxicommon.data.entity.OrderPrice;
import com.qztaxi.taxicommon.view.HeaderView;
import com.qztaxi.taxicommon.view.TagValueView;

import java.util.ArrayList;
import java.util.List;

import xg.taxi.passenger.R;

public class PayView extends BaseHolder {

    @ViewInject(id = R.id.layHeader)
    HeaderView headerView;

    @ViewInject(id = R.id.tvTag1)
    TagValueView priceTag;

    @ViewInject(id = R.id.tvTag2)
    TagValueView surchargeTag;

    @ViewInject(id = R.id.laySelectCoupon)
    @Clickable
    View couponLayout;
    @ViewInject(id = R.id.tvTag3)
    TagValueView couponTag;

    @ViewInject(id = R.id.tvRemain)
    TextView remainText;


    @ViewInject(id = R.id.layYizhifu)
    @Clickable
    View yizhifuLayout;
    @ViewInject(id = R.id.tvYizhifu)
    TextView yizhifuText;
    @ViewInject(id = R.id.tvBack)
    TextView cashBackText;
    @ViewInject(id = R.id.imgYizhifu)
    ImageView yizhifuIcon;

    @ViewInject(id = R.id.tvWechat)
    @Clickable
    TextView wechatText;
    @ViewInject(id = R.id.tvAlipay)
    @Clickable
    TextView alipayText;
    @ViewInject(id = R.id.tvCash)
    @Clickable
    TextView cashText;

    @ViewInject(id = R.id.tvPay)
    @Clickable
    View payButton;

    /**
     * Views in the single-select group; the Yizhifu choice takes part through its icon, not its
     * layout.
     */
    private List<View> selectables = new ArrayList<>();

    public PayView(View rootView) {
        super(rootView);
        initHeader();
        collectSelectables();
    }


    private void initHeader() {
        headerView.setLeftImage(R.drawable.sel_topleft);
        headerView.setTitle(R.string.str_order_pay);
        headerView.setRightText(R.string.qx_complain, R.color.clr_black);
    }


    private void collectSelectables() {
        // Clearing first means a repeated call does not add duplicate entries.
        selectables.clear();
        selectables.add(yizhifuIcon);
        selectables.add(wechatText);
        selectables.add(alipayText);
        selectables.add(cashText);
    }


    /**
     * When selView is in the list, exactly one view ends up selected; any other view clears them
     * all.
     */
    public void selectView(View selView) {
        for (int i = 0; i < selectables.size(); i++) {
            View v = selectables.get(i);
            if (v == selView) {
                v.setSelected(true);
            } else {
                v.setSelected(false);
            }
        }
    }

    public void selectYizhifu() {
        selectView(yizhifuIcon);
    }

    /**
     * An unknown payType leaves the current selection unchanged.
     */
    public void selectPayType(String payType) {
        switch (payType) {
            case "2":
                selectView(wechatText);
                break;
            case "1":
                selectView(alipayText);
                break;
            case "0":
                selectView(cashText);
                break;
            case "3":
                selectView(yizhifuIcon);
                break;
        }
    }


    public void bindPrice(OrderPrice price) {

        //实付 = 价格 + 附加费 - 优惠金额
        double actualPay;
        double priceValue = NumberUtils.toDouble(price.getPrice());
        priceTag.setText(DecimalUtils.format(priceValue, 1) + "元");

        double surchargeValue = NumberUtils.toDouble(price.getSurcharge());
        surchargeTag.setText(DecimalUtils.format(surchargeValue, 1) + "元");

        double couponValue = NumberUtils.toDouble(price.getMoney());

        // A zero or negative coupon value counts as no coupon and is reset to 0. The coupon row
        // then stays visible only if the passenger explicitly chose not to use one.
        if (couponValue > 0) {
            couponLayout.setVisibility(View.VISIBLE);
            couponTag.setText(DecimalUtils.format(couponValue, 1) + "元");
        } else {
            couponValue = 0;
            if (price.notUseCoupon) {
                couponLayout.setVisibility(View.VISIBLE);
                couponTag.setText("不使用");
            } else {
                couponLayout.setVisibility(View.GONE);
            }
        }

        //计算实付额
        actualPay = priceValue + surchargeValue - couponValue;

        // Example: price 30, surcharge 2 and coupon 40 give −8, which is clamped to 0, so the
        // coupon pays everything and all payment choices are hidden. A coupon of 5 instead leaves
        // 27.0 and shows them. The Yizhifu layout is hidden in both cases.
        if (actualPay <= 0) {
            actualPay = 0;
            price.isAllPayByCoupon = true;
            hide(yizhifuLayout, wechatText, alipayText, cashText);
        } else {
            price.isAllPayByCoupon = false;
            show(wechatText, alipayText, cashText);
            hide(yizhifuLayout);
        }

        remainText.setText(DecimalUtils.format(actualPay, 1));

        // The cash-back line is hidden when the message is null or empty.
        showCashBack(price.getNewCashBack());

    }

    private void showCashBack(String message) {
        if (TextUtils.isEmpty(message)) {
            cashBackText.setText("");
            cashBackText.setVisibility(View.GONE);
        } else {
            cashBackText.setText(message);
            cashBackText.setVisibility(View.VISIBLE);
        }
    }


}
