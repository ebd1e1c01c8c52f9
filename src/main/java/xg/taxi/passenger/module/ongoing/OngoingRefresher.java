/*
 * Runnable that re-posts itself every 100 ms on the holder's handler, refreshes the car marker,
 * and shows the popup only while status is 2 or 3.
 */
package xg.taxi.passenger.module.ongoing;

class OngoingRefresher implements Runnable {

    final OngoingHolder holder;

    OngoingRefresher(OngoingHolder holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        holder.handler.postDelayed(this, 100);

        if (holder.markerHelper != null) {
            holder.markerHelper.refresh();
        }
        boolean shouldShowPopup = holder.status == 2 || holder.status == 3;
        holder.showPopup(shouldShowPopup);
    }
}
