/*
 * Binds shared items into item_mine_share through BaseQuickAdapter, with the library's load-more
 * support enabled by LoadMoreModule. The type field picks both the label and the background icon:
 * 1 and 2 each map to their own pair, and every other value, including 0, falls to the third.
 */
package com.vallavia.swearth.adpter;

import android.content.Context;

import com.vallavia.swearth.R;
import com.vallavia.swearth.bean.ShareListBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class MineShareAdapter extends BaseQuickAdapter<ShareListBean.DataBean.RecordsBean, BaseViewHolder>
        implements LoadMoreModule {
    private Context mContext;

    public MineShareAdapter(List<ShareListBean.DataBean.RecordsBean> data, Context context) {
        super(R.layout.item_mine_share, data);
        this.mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, ShareListBean.DataBean.RecordsBean item) {
        if (item.getType() == 1) {
            helper.setText(R.id.tv_data_type, "涂鸦");
        } else if (item.getType() == 2) {
            helper.setText(R.id.tv_data_type, "轨迹");
        } else {
            helper.setText(R.id.tv_data_type, "测量");
        }
        helper.setText(R.id.tv_name, item.getName())
                .setText(R.id.tv_date, getDateString(item.getCreateTime()))
                .setBackgroundResource(R.id.iv, item.getType() == 1 ? R.mipmap.ic_mine_share_scrawl : item.getType() == 2 ? R.mipmap.ic_mine_share_track : R.mipmap.ic_mine_share_measure);
    }

    /**
     * Splits at "T" and keeps the date plus the first eight time characters, joined by a tab:
     * "2020-08-07T15:44:23.000+0800" gives "2020-08-07\t15:44:23". Input with no "T" is returned
     * whole, a time part under eight characters yields the date alone, and "T" by itself splits to
     * nothing and returns "".
     */
    private String getDateString(String dateStr) {
        String[] dateStrs = dateStr.split("T");
        if (dateStrs.length == 0) {
            return "";
        } else if (dateStrs.length == 1) {
            return dateStrs[0];
        } else if (dateStrs[1].length() >= 8) {
            return dateStrs[0] + "\t" + dateStrs[1].substring(0, 8);
        } else {
            return dateStrs[0];
        }
    }
}
