/*
 * Binds message entries into item_my_sub through BaseQuickAdapter, with load-more support enabled
 * by LoadMoreModule. The message type string chooses the icon, the action text and which parts are
 * hidden, and then every row gets its category, message and formatted time. setGone(id, true)
 * hides a view, so the red dot shows only for unread messages.
 */
package com.vallavia.swearth.adpter;

import android.content.Context;

import com.vallavia.swearth.R;
import com.vallavia.swearth.bean.MessageBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.text.SimpleDateFormat;
import java.util.List;

public class MySubAdapter extends BaseQuickAdapter<MessageBean.DataBean, BaseViewHolder>
        implements LoadMoreModule {
    private Context mContext;

    public MySubAdapter(List<MessageBean.DataBean> data, Context context) {
        super(R.layout.item_my_sub, data);
        this.mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, MessageBean.DataBean item) {
        helper.setGone(R.id.tv_red, item.isRead());
        // "data" and "activity" always show the detail area and the arrow, each with a fixed
        // action label. "system" and "workOrder" hide the detail area once read; while unread they
        // show the 标记已读 text and hide the arrow. Unknown types hide the red dot even when unread,
        // overriding the line above.
        switch (item.getType()) {
            case "data":
                helper.setGone(R.id.ll_detail, false);
                helper.setImageResource(R.id.iv, R.mipmap.ic_message_subscribe);
                helper.setGone(R.id.iv_more, false);
                helper.setText(R.id.tv, "立即前往");
                break;
            case "system":
                helper.setGone(R.id.ll_detail, item.isRead());
                if (!item.isRead()) {
                    helper.setText(R.id.tv, "标记已读");
                    helper.setGone(R.id.iv_more, true);
                }
                helper.setImageResource(R.id.iv, R.mipmap.ic_message_notification);
                break;
            case "activity":
                helper.setGone(R.id.ll_detail, false);
                helper.setImageResource(R.id.iv, R.mipmap.ic_message_active);
                helper.setText(R.id.tv, "查看详情");
                helper.setGone(R.id.iv_more, false);
                break;
            case "workOrder":
                helper.setGone(R.id.ll_detail, item.isRead());
                if (!item.isRead()) {
                    helper.setText(R.id.tv, "标记已读");
                    helper.setGone(R.id.iv_more, true);
                }
                helper.setImageResource(R.id.iv, R.mipmap.ic_message_order);
                break;
            default:
                helper.setGone(R.id.tv_red, true);
                break;
        }
        helper.setText(R.id.tv_title, item.getCategory())
                .setText(R.id.tv_content, item.getMessage())
                .setText(R.id.tv_date, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Long.parseLong(item.getCreateTime())));
    }
}
