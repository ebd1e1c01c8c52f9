/*
 * One poll step: asks the presenter to refresh the order and re-posts itself after
 * REFRESH_INTERVAL_MS. A null presenter ends the loop, because nothing is re-posted.
 */
package xg.taxi.passenger.module.ongoing;

import com.qianxx.base.utils.LogUtil;

class PassengerRefresher implements Runnable {

    final PassengerOngoingFragment fragment;

    PassengerRefresher(PassengerOngoingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.orderPresenter != null) {
            LogUtil.e("PassengerWaitingFrg --- 触发定时请求");
            fragment.orderPresenter.refreshOrder();
            fragment.handler.postDelayed(fragment.refreshTask, PassengerOngoingFragment.REFRESH_INTERVAL_MS);
        }
    }
}
