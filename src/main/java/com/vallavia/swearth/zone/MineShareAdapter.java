/*
 * Gives the zone package its own adapter type for the share list; it adds no behaviour and passes
 * the rows and context to its parent.
 */
package com.vallavia.swearth.zone;

import android.content.Context;

import com.vallavia.swearth.bean.ShareListBean;

import java.util.List;

/**
 * 分享空间列表Adapter：行的绑定同 adpter.MineShareAdapter（item_mine_share，带操作按钮
 * iv_item_share_operation）
 */
public class MineShareAdapter extends com.vallavia.swearth.adpter.MineShareAdapter {

    public MineShareAdapter(List<ShareListBean.DataBean.RecordsBean> data, Context context) {
        super(data, context);
    }
}
