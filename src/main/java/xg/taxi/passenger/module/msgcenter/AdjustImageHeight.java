/*
 * Resizes a message row's picture height from its laid-out width; the adapter posts it to the
 * picture view after binding.
 */
package xg.taxi.passenger.module.msgcenter;

import android.view.ViewGroup;

class AdjustImageHeight implements Runnable {
    final MsgCenterAdapter adapter;
    final MsgCenterAdapter.MsgViewHolder holder;

    AdjustImageHeight(MsgCenterAdapter adapter, MsgCenterAdapter.MsgViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void run() {
        // Keep the picture at a 71:30 width-to-height ratio
        ViewGroup.LayoutParams params = holder.picture.getLayoutParams();
        // Example: a width of 710 gives 710*30/71 = 300; integer division truncates, and a width
        // of 0 gives a height of 0.
        params.height = holder.picture.getWidth() * 30 / 71;
        holder.picture.setLayoutParams(params);
    }
}
