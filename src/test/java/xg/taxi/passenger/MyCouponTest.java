/*
 * Checks the My Coupons list and the next-page handling it shares with the coupon picker. open()
 * logs in, starts MyCouponFrg through CommonAty and waits for the server's first answer of nine
 * rows. answer() skips the network by handing a tagged CouponBean straight to the page's
 * onSuccess, which lets tests inject empty, missing or full lists. The last test also checks the
 * empty-section footers, a refresh back to server data, and loading more after a full page of
 * expired coupons.
 */
package xg.taxi.passenger;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.Gson;
import com.qianxx.base.BaseAty;
import com.qianxx.base.BaseFrg;
import com.qianxx.base.request.RequestConfig;
import com.qztaxi.taxicommon.data.bean.CouponBean;
import com.qztaxi.taxicommon.view.CommonAty;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import xg.taxi.passenger.module.coupon.MyCouponFrg;
import xg.taxi.passenger.module.coupon.SelectCouponFrg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class MyCouponTest extends AppTestBase {
    private Activity a;
    private RecyclerView list;

    private void open(String mobile) {
        login(mobile);
        Activity host = Robolectric.buildActivity(BaseAty.class).setup().get();
        CommonAty.start(host, MyCouponFrg.class);
        a = next(host);
        list = (RecyclerView) a.findViewById(R.id.recyclerView);
        // The server's first answer produces nine rows; the idle lets them lay out before texts
        // are read.
        waitFor(() -> list.getAdapter().getItemCount() == 9);
        idle(100);
    }

    @Test
    public void listsUsableThenExpiredCoupons() {
        open("13800040110");
        assertTrue(texts(list).startsWith("可用优惠券\n5元\n新人立减券\n"));
        // A discount coupon shows its expiry, and the expired section follows the usable one.
        assertTrue(texts(list).contains("\n9折券\n有效期至2030-12-31\n失效优惠券\n5元\n新人立减券\n"));
    }

    // a first page answered with expired coupons and no usable ones
    private void answer(int expired) {
        // One expired coupon; expired copies of it are joined into usedList, and 0 gives an empty
        // list.
        String c = "{type:'1',money:'9',astrict:'5',status:'4',name:'旧券',endTime:'2020-01-31'}";
        answer(a, "get_first_page", "{usingList:[],usedList:[" + String.join(",", Collections.nCopies(expired, c)) + "]}");
    }

    private static void answer(Activity page, String tag, String data) {
        // The tag decides whether the page treats the data as a first page or an appended next
        // page.
        CouponBean b = new Gson().fromJson("{data:" + data + "}", CouponBean.class);
        b.setRequestTag(tag);
        ((BaseFrg) fragment(page, R.id.frg_container)).onSuccess(b, new RequestConfig(false, false));
        idle(100);
    }

    @Test
    public void nextPageWithoutItsListEndsTheList() {
        open("13800040112");
        // A next-page reply lacking usingList ends the list on My Coupons.
        answer(a, "get_next_page", "{usingList:[]}");
        assertEquals("没有更多数据了", toast());
        Bundle fare = new Bundle();
        fare.putDouble("PARAMS", 15.0);
        // The picker needs a fare in PARAMS, here 15.0; the same check then runs with usedList
        // missing.
        Activity select = start(CommonAty.class, new Intent().putExtra("CLASS", SelectCouponFrg.class.getName()).putExtra("PARAMS", fare));
        // Clears the first page's identical toast so the picker's own toast is what is read.
        ShadowToast.reset();
        answer(select, "get_next_page", "{usedList:[]}");
        assertEquals("没有更多数据了", toast());
    }

    @Test
    public void emptyListsShowFootersAndFullPagesLoadMore() {
        open("13800040111");
        answer(0);
        // With both lists empty, each section shows its empty footer under its header.
        assertEquals("可用优惠券\n目前没有可用优惠券\n失效优惠券\n目前没有失效优惠券\n", texts(list));
        ((MyCouponFrg) fragment(a, R.id.frg_container)).onRefresh();
        waitFor(() -> texts(list).startsWith("可用优惠券\n5元"));
        assertEquals(9, list.getAdapter().getItemCount());
        // Ten expired coupons and no usable ones give eleven rows.
        answer(10);
        assertEquals(11, list.getAdapter().getItemCount());
        for (int i = 0; i < list.getChildCount(); i++) {
            View stamp = list.getChildAt(i).findViewById(R.id.img_coupon_stat);
            // Every laid-out expired row shows its stamp; rows without one are skipped.
            assertTrue(stamp == null || stamp.isShown());
        }
        // Scrolling to the end after a full page requests the next one; the list then reports no
        // more data and still ends with the expired coupons and the usable section's empty footer.
        list.scrollBy(0, 100000);
        waitFor(() -> "没有更多数据了".equals(toast()));
        assertTrue(texts(list).endsWith("旧券\n有效期至2020-01-31\n可用优惠券\n目前没有可用优惠券\n"));
    }
}
