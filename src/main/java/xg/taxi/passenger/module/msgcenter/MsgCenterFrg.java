/*
 * Shows a paged message list. On view creation it inflates the list, attaches a MsgCenterAdapter
 * and requests page one; load-more requests the page after currentPage. onSuccess tells the two
 * replies apart by request tag, replaces or appends the adapter's data, advances currentPage, and
 * turns load-more off once a page returns fewer than 10 items. Tapping a message opens its URL in
 * a web screen, or its text in a content screen.
 */
package xg.taxi.passenger.module.msgcenter;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.qianxx.base.BaseListFrg;
import com.qianxx.base.ItemClickListener;
import com.qianxx.base.request.RequestBean;
import com.qianxx.base.request.RequestConfig;
import com.qianxx.base.request.RequestMethod;
import com.qianxx.base.request.RequestParams;
import com.qianxx.base.utils.ConfigUtil;
import com.qianxx.base.utils.LogUtil;
import com.qianxx.base.utils.ToastUtil;
import com.qztaxi.taxicommon.AppConfig;
import com.qztaxi.taxicommon.data.bean.MessageBean;
import com.qztaxi.taxicommon.data.entity.MessageInfo;
import com.qztaxi.taxicommon.module.common.WebAty;
import com.qztaxi.taxicommon.module.content.MsgContentFrg;
import com.qztaxi.taxicommon.view.CommonAty;
import com.qztaxi.taxicommon.view.HeaderView;

import java.util.List;

import xg.taxi.passenger.R;
import xg.taxi.passenger.manager.PassengerManager;

public class MsgCenterFrg extends BaseListFrg implements ItemClickListener<MessageInfo> {
    @Bind(R.id.headerView)
    HeaderView mHeaderView;
    @Bind(R.id.tvEmpty)
    View mMsgCenterNoMsg;
    MsgCenterAdapter adapter;
    /**
     * The last page loaded successfully: 0 until the first reply arrives, then 1, then one higher
     * for each appended page.
     */
    private int currentPage = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.lay_msg_center, container, false);
        ButterKnife.bind(this, rootView);
        initListView();
        mHeaderView.setTitle(R.string.str_message_center);
        mHeaderView.bindFragment(this);
        // The adapter must exist before onRefresh, because onSuccess writes each reply into it.
        adapter=new MsgCenterAdapter(getContext(),this);
        recyclerView.setAdapter(adapter);
        adapter.setEmptyView(mMsgCenterNoMsg);
        onRefresh();
        return rootView;
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        loadNextPage();
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        loadFirstPage();
    }

    private void loadFirstPage() {
        request(_TAG_GET_FIRST_PAGE, "https://203.0.113.10/api/common/message", RequestMethod.POST, MessageBean.class, new RequestParams.Builder()
                .put("isDriver", AppConfig.getIsDriver())
                .put("msgType", "0")
                .put("nowPage", 1L).build(), false);
    }

    private void loadNextPage() {
        // Asks for currentPage + 1; a failed request leaves currentPage unchanged, so the next
        // load-more asks for the same page again.
        requestMore(_TAG_GET_NEXT_PAGE, "https://203.0.113.10/api/common/message", RequestMethod.POST, MessageBean.class, new RequestParams.Builder()
                .put("isDriver", AppConfig.getIsDriver())
                .put("msgType", "0")
                .put("nowPage", currentPage + 1)
                .build());
    }

    private static final String _TAG_GET_NEXT_PAGE = "GET_NEXT_PAGE";
    private static final String _TAG_GET_FIRST_PAGE = "GET_FIRST_PAGE";


    @Override
    public void onSuccess(RequestBean response, RequestConfig config) {
        super.onSuccess(response, config);
        MessageBean.MessageWrap wrap = ((MessageBean) response).getData();
        List<MessageInfo> infos = wrap.getList();
        int countPage = wrap.getCount();
        // A first-page reply replaces all rows and resets the counter; for example, a refresh
        // after two appended pages sets currentPage from 3 back to 1.
        if (_TAG_GET_FIRST_PAGE.equals(response.getRequestTag())) {
            adapter.setData(infos);
            currentPage = 1;
            stopRefresh();
        } else if (_TAG_GET_NEXT_PAGE.equals(response.getRequestTag())) {
            adapter.addData(infos);
            currentPage += 1;
            stopLoadMore();
            // A short next page is also announced to the user as the end of the list.
            if (infos == null || infos.size() < 10) {
                ToastUtil.getInstance().show(R.string.base_has_nomore_data);
            }
        }
        // Fewer than 10 items, or none, counts as the last page; for example, a reply of 7 turns
        // load-more off, while exactly 10 keeps it on and the next request may return an empty
        // page.
        if (infos == null || infos.size() < 10) {
            setNoMoreData(true);
        } else {
            setNoMoreData(false);
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void onItemClicked(MessageInfo data) {
        if (data != null) {
            LogUtil.d("alex-->","MsgCenterFrg#onItemClicked(): "+data.getUrl());
            // A URL takes precedence over content; a message with neither does nothing when
            // tapped.
            if (!TextUtils.isEmpty(data.getUrl())) {
                String url = data.getUrl();
                // Shareable messages get the driver flag and the signed-in passenger's mobile
                // appended as query parameters, and only when a passenger is present.
                if (data.getIsShare() == 1 && PassengerManager.getInstance().getPassenger() != null) {
                    // Chooses the separator: "page?a=1" becomes "page?a=1&isDriver=...", while
                    // "page" becomes "page?isDriver=...".
                    if (url.indexOf("?") >= 0) {
                        url += "&";
                    } else {
                        url += "?";
                    }
                    url += "isDriver=" + AppConfig.getIsDriver() + "&mobile=" + PassengerManager.getInstance().getPassenger().getMobile();
                }
                WebAty.start(getContext(), url, data.getTitle());
            } else if (!TextUtils.isEmpty(data.getContent())) {
                Bundle bundle = new Bundle();
                // The content screen receives the text under PARAMS and a config derived from the
                // title under CONFIG.
                bundle.putString("PARAMS", data.getContent());
                bundle.putString("CONFIG", ConfigUtil.fromTitle(data.getTitle()));
                CommonAty.start(activity, MsgContentFrg.class, bundle);
            }
        }
    }
}
