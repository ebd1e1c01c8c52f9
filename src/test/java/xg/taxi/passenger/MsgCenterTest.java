/*
 * Checks the message centre list. After login, the server's messages load: ten on the first page,
 * then one more once layout asks for the next page, until no more data is reported. Cards render
 * and the eleventh opens its content page. The adapter is then fed hand-made messages to check
 * picture, text-only and link cards, link parameters with and without a passenger, a next-page
 * reply without a list, and the empty view.
 */
package xg.taxi.passenger;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.qianxx.base.request.RequestConfig;
import com.qianxx.base.widget.Recycler.BaseRecyclerAdapter;
import com.qztaxi.taxicommon.data.bean.MessageBean;
import com.qztaxi.taxicommon.data.entity.MessageInfo;
import com.qztaxi.taxicommon.data.entity.Passenger;
import com.qztaxi.taxicommon.module.common.WebAty;
import com.qztaxi.taxicommon.view.CommonAty;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import xg.taxi.passenger.manager.PassengerManager;
import xg.taxi.passenger.module.msgcenter.MsgCenterFrg;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class MsgCenterTest extends AppTestBase {
    /**
     * List under test, set by the test and read by item().
     */
    private RecyclerView list;

    private View item(int pos, int id) {
        // Scrolls first because findViewHolderForAdapterPosition returns null for rows not laid
        // out; an id of 0 returns the whole row.
        list.scrollToPosition(pos);
        idle(100);
        View v = list.findViewHolderForAdapterPosition(pos).itemView;
        return id == 0 ? v : v.findViewById(id);
    }

    @Test
    public void messagesArePagedShownAsCardsAndOpenTheirPages() {
        login("13800030040");
        PassengerManager.getInstance().setPassenger(new Gson().fromJson("{mobile:'13800030040'}", Passenger.class), null);
        Activity a = start(CommonAty.class, new Intent().putExtra("CLASS", MsgCenterFrg.class.getName()));
        list = a.findViewById(R.id.recyclerView);
        // ten cards fill less than the screen: once laid out, the list asks for the next page
        waitFor(() -> {
            idle(20);
            return list.getAdapter().getItemCount() == 11;
        });
        assertEquals("没有更多数据了", toast());
        assertTrue(texts(item(0, 0)).contains("欢迎使用出租车\n一键叫车，司机快速接单。"));
        // Position 10, the single message from the second page, opens its own content page.
        item(10, 0).performClick();
        Activity content = next(a);
        assertTrue(texts(content.getWindow().getDecorView()).contains("今晚凌晨系统维护半小时。"));

        @SuppressWarnings("unchecked")
        BaseRecyclerAdapter<MessageInfo, ?> adapter = (BaseRecyclerAdapter<MessageInfo, ?>) list.getAdapter();
        // Replaces the server's data with three messages: a picture card, a text-only card and a
        // shareable link.
        adapter.setData(new Gson().fromJson("[{pic:'file:///none.png',title:'图'},{content:'纯文本'},"
                + "{title:'活动',url:'http://127.0.0.1/a?x=1',isShare:1}]", new TypeToken<List<MessageInfo>>() {}.getType()));
        // A message with a picture shows the image and hides the content text.
        assertEquals(View.VISIBLE, item(0, R.id.img_item_msg_center).getVisibility());
        assertEquals(View.GONE, item(0, R.id.content_item_msg_center).getVisibility());
        assertEquals("纯文本\n", texts(item(1, 0)));
        item(2, 0).performClick();
        Intent web = shadowOf(a).getNextStartedActivity();
        assertEquals(WebAty.class.getName(), web.getComponent().getClassName());
        // With a passenger, isDriver=0 and the mobile are appended with & after the link's
        // existing query.
        assertEquals("http://127.0.0.1/a?x=1&isDriver=0&mobile=13800030040", web.getStringExtra("PARAMS"));
        PassengerManager.getInstance().setPassenger(null, null);
        item(2, 0).performClick();
        // Without a passenger, the link opens unchanged.
        assertEquals("http://127.0.0.1/a?x=1", shadowOf(a).getNextStartedActivity().getStringExtra("PARAMS"));
        // A next-page reply whose data has a count but no list is delivered straight to onSuccess
        // and must still end the list.
        MessageBean noList = new Gson().fromJson("{data:{count:1}}", MessageBean.class);
        noList.setRequestTag("GET_NEXT_PAGE");
        // Clears the earlier identical toast so the check below proves this reply raised a new
        // one.
        ShadowToast.reset();
        ((MsgCenterFrg) fragment(a, R.id.frg_container)).onSuccess(noList, new RequestConfig(false, false));
        assertEquals("没有更多数据了", toast());
        // Null data switches the page to its empty view.
        adapter.setData(null);
        assertEquals(View.VISIBLE, a.findViewById(R.id.tvEmpty).getVisibility());
    }
}
