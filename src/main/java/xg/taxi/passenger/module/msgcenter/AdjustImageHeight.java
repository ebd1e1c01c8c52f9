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
        int height = 30;
        int width = 71;
        int pixWith = holder.picture.getWidth();
        params.height = pixWith * height / width;
        holder.picture.setLayoutParams(params);
    }
}
