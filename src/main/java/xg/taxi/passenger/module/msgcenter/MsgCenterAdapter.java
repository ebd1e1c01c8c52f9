/*
 * Recycler adapter for message-center rows that binds each MessageInfo into one of three layouts
 * (picture, titled text or plain text) and passes taps to the listener given at construction. The
 * base adapter calls the Object-typed bindItem and onItemClick, which cast and forward to the
 * typed overloads. The casts hold because createViewHolder always builds a MsgViewHolder.
 */
package xg.taxi.passenger.module.msgcenter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.qianxx.base.ItemClickListener;
import com.qianxx.base.ViewInject;
import com.qianxx.base.widget.Recycler.BaseRecyclerAdapter;
import com.qianxx.base.widget.Recycler.BaseViewHolder;
import com.qztaxi.taxicommon.data.entity.MessageInfo;

import xg.taxi.passenger.R;

public class MsgCenterAdapter extends BaseRecyclerAdapter {
    private static String LOG_TAG = "alex-->";

    @Override
    protected void bindItem(int position, Object bean, BaseViewHolder holder) {
        bindItem(position, (MessageInfo) bean, (MsgViewHolder) holder);
    }

    @Override
    public void onItemClick(int position, Object bean, BaseViewHolder holder, final View v) {
        onItemClick(position, (MessageInfo) bean, (MsgViewHolder) holder, v);
    }


    /**
     * Receives the tapped MessageInfo; when it is null, clicks are ignored.
     */
    private final ItemClickListener<MessageInfo> listener;

    public MsgCenterAdapter(Context context, ItemClickListener<MessageInfo> listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_msg_center;
    }

    /**
     * Holds the row's views, injected by id when autoBind is true; bindItem switches their
     * visibility for each message.
     */
    static class MsgViewHolder extends BaseViewHolder {
        @ViewInject(id = R.id.img_item_msg_center)
        ImageView picture;
        @ViewInject(id = R.id.tx_msg_center_item_head)
        TextView title;
        @ViewInject(id = R.id.tx_msg_center_item_body)
        TextView body;
        @ViewInject(id = R.id.content_item_msg_center)
        View container;
        @ViewInject(id = R.id.tvContent)
        TextView plainText;

        public MsgViewHolder(View itemView, boolean autoBind) {
            super(itemView, autoBind);
        }

    }

    protected MsgViewHolder createViewHolder(View itemView, boolean isItem) {
        return new MsgViewHolder(itemView, isItem);
    }

    /**
     * Every branch sets the visibility of all alternative views because holders are reused, so a
     * recycled picture row shown as text must hide its picture, and the reverse.
     */
    protected void bindItem(int position, final MessageInfo bean, MsgViewHolder holder) {
        if (!TextUtils.isEmpty(bean.getPic())) {
            holder.container.setVisibility(View.GONE);
            holder.plainText.setVisibility(View.GONE);
            holder.picture.setVisibility(View.VISIBLE);
            // Posted rather than run now, so the height is computed from the picture's width later
            // on the UI thread and not during binding, when a fresh row may not be measured yet.
            holder.picture.post(new AdjustImageHeight(this, holder));
            Glide.with(context).load(bean.getPic()).placeholder(R.drawable.msg_default_image).centerCrop().into(holder.picture);
        } else {
            // A title selects the title-plus-body layout; without one, the content alone goes into
            // the plain text view.
            if (!TextUtils.isEmpty(bean.getTitle())) {
                holder.title.setText(bean.getTitle());
                holder.body.setText(bean.getContent());
                holder.container.setVisibility(View.VISIBLE);
                holder.plainText.setVisibility(View.GONE);
            } else {
                holder.plainText.setText(bean.getContent());
                holder.container.setVisibility(View.GONE);
                holder.plainText.setVisibility(View.VISIBLE);
            }
            holder.picture.setVisibility(View.GONE);
        }
    }

    public void onItemClick(int position, final MessageInfo bean, MsgViewHolder holder,final View v) {
        if (listener != null) {
            listener.onItemClicked(bean);
        }
    }

}
