/*
 * Binds each message row of item_my_sub, choosing its icon, action label and which views show from
 * the type the activity stamped on the item, and hiding the red dot once the item is read. The
 * creation time arrives as an epoch-millisecond string and is shown in the "yyyy-MM-dd HH:mm:ss"
 * pattern.
 */
package com.vallavia.swearth.message;

import android.content.Context;

import com.vallavia.swearth.R;
import com.vallavia.swearth.bean.MessageBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.text.SimpleDateFormat;
import java.util.List;

public class MySubAdapter extends BaseQuickAdapter<MessageBean.DataBean, BaseViewHolder> implements LoadMoreModule {

  private Context mContext;

  public MySubAdapter(List<MessageBean.DataBean> list, Context context) {
    super(R.layout.item_my_sub, list);
    mContext = context;
  }


  @Override
  protected void convert(BaseViewHolder holder, MessageBean.DataBean dataBean) {
    // setGone with true hides the view, so the red dot shows only while the item is unread.
    holder.setGone(R.id.tv_red, dataBean.isRead());
    // A switch on a String throws on null; the activity sets a type on every item it adds.
    switch (dataBean.getType()) {
      case "system":
        // System and feedback rows show the action only while unread, labelled as mark-as-read
        // with the arrow hidden; once read the whole action is hidden, so a recycled row's old
        // label never shows.
        holder.setGone(R.id.ll_detail, dataBean.isRead());
        // 未读时显示“标记已读”
        if (!dataBean.isRead()) {
          holder.setText(R.id.tv, "标记已读");
          holder.setGone(R.id.iv_more, true);
        }
        holder.setImageResource(R.id.iv_item_share, R.mipmap.ic_message_notification);
        break;
      case "activity":
        // Activity and subscription rows always show the action with its arrow, because tapping
        // them navigates rather than only marking as read.
        holder.setGone(R.id.ll_detail, false);
        holder.setImageResource(R.id.iv_item_share, R.mipmap.ic_message_active);
        holder.setText(R.id.tv, "查看详情");
        holder.setGone(R.id.iv_more, false);
        break;
      case "data":
        holder.setGone(R.id.ll_detail, false);
        holder.setImageResource(R.id.iv_item_share, R.mipmap.ic_message_subscribe);
        holder.setGone(R.id.iv_more, false);
        holder.setText(R.id.tv, "立即前往");
        break;
      case "workOrder":
        holder.setGone(R.id.ll_detail, dataBean.isRead());
        // 未读时显示“标记已读”
        if (!dataBean.isRead()) {
          holder.setText(R.id.tv, "标记已读");
          holder.setGone(R.id.iv_more, true);
        }
        holder.setImageResource(R.id.iv_item_share, R.mipmap.ic_message_order);
        break;
      default:
        // Unknown types never show the red dot, whatever their read state.
        holder.setGone(R.id.tv_red, true);
        break;
    }
    holder.setText(R.id.tv_title, dataBean.getCategory());
    holder.setText(R.id.tv_content, dataBean.getMessage());
    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    // createTime must be a numeric millisecond string; anything else makes Long.parseLong throw
    // NumberFormatException while the row is bound.
    holder.setText(R.id.tv_share_item_date, format.format(Long.parseLong(dataBean.getCreateTime())));

  }
}
