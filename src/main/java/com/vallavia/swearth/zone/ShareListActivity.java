/*
 * Shows saved pictures as a server-paged list, ten rows per page, using the ak from the launching
 * intent. Pull-to-refresh resets to page 1 and load-more advances the page. Each response appends
 * to mShareList, and a page-1 response clears the list first. Tapping a row previews its image.
 * The row's operation icon opens a menu whose rename and delete actions call the server and, on
 * success, reload from page 1. Preview, rename and share are also recorded per item type through
 * ZoneStatHelper.
 */
package com.vallavia.swearth.zone;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.Gson;
import com.lxj.xpopup.XPopup;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.vallavia.http.OnError;
import com.vallavia.swearth.R;
import com.vallavia.swearth.activity.BaseActivty;
import com.vallavia.swearth.basic.ui.SystemBarHelper;
import com.vallavia.swearth.bean.ResultBackBean;
import com.vallavia.swearth.bean.ShareListBean;
import com.vallavia.swearth.dialog.ShareDialog;
import com.vallavia.swearth.net.HttpManager;
import com.vallavia.swearth.utils.BitmapUtils;
import com.vallavia.swearth.utils.WeChatShareUtils;
import com.vallavia.swearth.widget.DeleteConfirmPopup;
import com.vallavia.swearth.widget.OrderOprationPopup;
import com.vallavia.swearth.widget.SetFileNamePopup;
import com.vallavia.swearth.zone.stat.ZoneStatHelper;

import cc.shinichi.library.ImagePreview;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 分享空间：我保存的涂鸦（type 1）、轨迹（2）、测量（3）图片；点击预览，操作菜单可重命名、分享到微信、删除
 */
public class ShareListActivity extends AppCompatActivity {

    private Context mContext;
    /**
     * Access key from the "ak" intent extra, sent with every list, rename and delete request.
     */
    private String mAk;
    private LinearLayout mLlBack;
    private SmartRefreshLayout mSRLShare;
    private RecyclerView mRvShare;
    private LinearLayout mLlEmpty;
    private MineShareAdapter mShareAdapter;
    /**
     * 1-based page number; page 1 clears the list when its response arrives.
     */
    private int mPageShare = 1;
    /**
     * Only cleared and appended in place, never reassigned, so the list handed to the adapter in
     * initView stays the one holding the rows. Each change is followed by notifyDataSetChanged.
     */
    private List<ShareListBean.DataBean.RecordsBean> mShareList = new ArrayList<>();

    /**
     * The operation popup is referenced from its own listener so it can close itself. The other
     * three are dismissed before a replacement is built.
     */
    private OrderOprationPopup mOperationPopup;
    private SetFileNamePopup mRenamePopup;
    private DeleteConfirmPopup mConfirmPopup;
    private ShareDialog mShareDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.activity_share_list);
        SystemBarHelper.immersiveStatusBar(this, 1);
        SystemBarHelper.tintStatusBar(this, ContextCompat.getColor(this, R.color.order_white), 1);

        mAk = getIntent().getStringExtra("ak");
        // initView must run before initListener, which sets listeners on the adapter that initView
        // creates. The first page is then requested while mPageShare is still 1.
        initView();
        initListener();
        getShareList();
        ZoneStatHelper.onList();
    }

    private void initView() {
        mLlBack = findViewById(R.id.ll_activity_share_list_back);
        mSRLShare = findViewById(R.id.srl_share_list);
        mRvShare = findViewById(R.id.rv_share_list);
        mLlEmpty = findViewById(R.id.ll_share_list_empty);

        mRvShare.setLayoutManager(new LinearLayoutManager(mContext));
        mShareAdapter = new MineShareAdapter(mShareList, mContext);
        mRvShare.setAdapter(mShareAdapter);

        ClassicsHeader header = new ClassicsHeader(mContext);
        header.setPrimaryColor(Color.parseColor("#031B27"));
        header.setAccentColor(Color.parseColor("#AFAFAF"));
        mSRLShare.setRefreshHeader(header);
        mSRLShare.setRefreshFooter(new ClassicsFooter(mContext));
    }

    private void initListener() {
        mLlBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mSRLShare.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Back to page 1 so that the response clears the list before adding rows; the old
                // rows stay on screen until then.
                mPageShare = 1;
                getShareList();
            }
        });
        mSRLShare.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page advances before the request. The error handler steps it back, so the
                // next load-more asks for the same page again.
                mPageShare++;
                getShareList();
            }
        });
        mShareAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                if (mShareList.size() > position) {
                    ShareListBean.DataBean.RecordsBean item = mShareList.get(position);
                    statByType(item.getType(), ZoneStatHelper::onListDoodleDetail, ZoneStatHelper::onListTraceDetail, ZoneStatHelper::onListMeasureDetail);
                    preview(item.getImg());
                }
            }
        });
        // The operation icon must be registered here for onItemChildClick to be called for it.
        mShareAdapter.addChildClickViewIds(R.id.iv_item_share_operation);
        mShareAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                if (view.getId() == R.id.iv_item_share_operation && mShareList.size() > position) {
                    showOperationPopup(mShareList.get(position));
                }
            }
        });
    }

    /**
     * 空间列表，每页10条
     */
    private void getShareList() {
        JSONObject param = new JSONObject();
        param.put("ak", mAk);
        param.put("pageSize", 10);
        param.put("pageNo", mPageShare);
        HttpManager.getShareList(param)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resultStr -> {
                    // Only page 1 stops the refresh header and empties the list, so load-more
                    // pages are appended after the rows already shown.
                    if (mPageShare == 1) {
                        mSRLShare.finishRefresh();
                        mShareList.clear();
                    }
                    ShareListBean bean = new Gson().fromJson(resultStr, ShareListBean.class);
                    // A response without data or records counts as an empty page: nothing is
                    // added, and the check below ends paging.
                    List<ShareListBean.DataBean.RecordsBean> records = bean.getData() == null ? null : bean.getData().getRecords();
                    if (records != null) {
                        mShareList.addAll(records);
                    }
                    // Both views are toggled on the total row count, not this page's; for example,
                    // an empty page 3 after 20 rows still shows the list.
                    mLlEmpty.setVisibility(mShareList.size() == 0 ? View.VISIBLE : View.GONE);
                    mSRLShare.setVisibility(mShareList.size() == 0 ? View.GONE : View.VISIBLE);
                    mShareAdapter.notifyDataSetChanged();
                    mSRLShare.finishLoadMore();
                    // A page shorter than the page size of 10 marks the end. With 25 rows the
                    // pages hold 10, 10 and 5, and the third page stops further load-more. With
                    // exactly 20 rows, the empty third page does.
                    if (records == null || records.size() < 10) {
                        mSRLShare.finishLoadMoreWithNoMoreData();
                    }
                }, (OnError) error -> {
                    error.getErrorMsg();
                    // Undoes the load-more increment. Page 1 is never lowered, so a failed refresh
                    // retries page 1.
                    if (mPageShare > 1) {
                        mPageShare--;
                    }
                    // Both indicators are stopped because this handler can't tell whether a
                    // refresh or a load-more started the request.
                    mSRLShare.finishRefresh();
                    mSRLShare.finishLoadMore();
                });
    }

    /**
     * Menu type "5": 1 rename, 2 share, 3 delete.
     */
    private void showOperationPopup(ShareListBean.DataBean.RecordsBean item) {
        // A new menu is built for each tap and captures this row's item. Its listener closes it
        // before acting on the chosen position.
        mOperationPopup = new OrderOprationPopup(mContext, "5", new OrderOprationPopup.OnDataClickedListener() {
            @Override
            public void onItemClick(String type, int position) {
                mOperationPopup.dismiss();
                switch (position) {
                    case 1:
                        statByType(item.getType(), ZoneStatHelper::onListDoodleRename, ZoneStatHelper::onListTraceRename, ZoneStatHelper::onListMeasureRename);
                        showRenamePopup(item.getId(), item.getName());
                        break;
                    case 2:
                        statByType(item.getType(), ZoneStatHelper::onListDoodleShare, ZoneStatHelper::onListTraceShare, ZoneStatHelper::onListMeasureShare);
                        showShareDialog(item.getImg());
                        break;
                    case 3:
                        // Delete records no statistic, unlike rename and share.
                        showDeleteConfirmPopup(item.getId());
                        break;
                    default:
                        break;
                }
            }
        });
        new XPopup.Builder(mContext)
                .dismissOnTouchOutside(true)
                .asCustom(mOperationPopup)
                .show();
    }

    /**
     * Same rules as the other rename popups: 1 to 15 characters, the popup stays open until then.
     */
    private void showRenamePopup(String id, String name) {
        // Closes a rename popup still open from an earlier call before the field is replaced.
        if (mRenamePopup != null) {
            mRenamePopup.dismiss();
        }
        Map<String, Object> map = new HashMap<>();
        map.put("title", "重命名");
        map.put("holder", "请输入");
        // The input starts filled with the current name.
        map.put("edit_text", name);
        mRenamePopup = new SetFileNamePopup(mContext, map, new SetFileNamePopup.OnDataClickedListener() {
            @Override
            public void onItemClick(String data) {
                // For example, a 16-character name shows the length toast and leaves the popup
                // open for editing.
                if (data == null || data.length() == 0) {
                    BaseActivty.showMiddleToast("文件名不能为空");
                } else if (data.length() > 15) {
                    BaseActivty.showMiddleToast("文件名不超过15个字");
                } else {
                    mRenamePopup.dismiss();
                    // The popup closes before the request, so a server refusal is reported only by
                    // toast and the user must reopen the menu to try again.
                    updateShareFileName(id, data);
                }
            }
        });
        new XPopup.Builder(mContext)
                .dismissOnTouchOutside(false)
                .asCustom(mRenamePopup)
                .show();
    }

    private void updateShareFileName(String id, String name) {
        JSONObject obj = new JSONObject();
        obj.put("ak", mAk);
        obj.put("id", id);
        obj.put("name", name);
        HttpManager.updateShareFileName(obj)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resultStr -> {
                    ResultBackBean re = new Gson().fromJson(resultStr, ResultBackBean.class);
                    // On success the list reloads from page 1, so the new name appears in its row.
                    if (re.isData()) {
                        BaseActivty.showMiddleToast("数据重命名成功");
                        mPageShare = 1;
                        getShareList();
                    } else {
                        BaseActivty.showMiddleToast("数据重命名失败");
                    }
                }, (OnError) error -> error.getErrorMsg());
    }

    private void showDeleteConfirmPopup(String id) {
        if (mConfirmPopup != null) {
            mConfirmPopup.dismiss();
        }
        Map<String, Object> map = new HashMap<>();
        map.put("title", "删除");
        map.put("text", "是否要删除该数据?");
        mConfirmPopup = new DeleteConfirmPopup(mContext, map, new DeleteConfirmPopup.OnDataClickedListener() {
            @Override
            public void onItemClick(String data) {
                // Confirm closes the popup here and then deletes. The text the popup passes back
                // is not used.
                mConfirmPopup.dismiss();
                deleteShare(id);
            }
        });
        new XPopup.Builder(mContext)
                .dismissOnTouchOutside(false)
                .asCustom(mConfirmPopup)
                .show();
    }

    private void deleteShare(String id) {
        HttpManager.deleteShare(id, mAk)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resultStr -> {
                    ResultBackBean re = new Gson().fromJson(resultStr, ResultBackBean.class);
                    // Success reloads page 1, so the deleted row disappears and paging restarts
                    // from the first page.
                    if (re.isData()) {
                        BaseActivty.showMiddleToast("空间删除成功");
                        mPageShare = 1;
                        getShareList();
                    } else {
                        BaseActivty.showMiddleToast("删除失败");
                    }
                }, (OnError) error -> error.getErrorMsg());
    }

    /**
     * Dialog row 1 shares to a WeChat chat (0), row 2 to the moments (1).
     */
    private void showShareDialog(String url) {
        if (mShareDialog != null) {
            mShareDialog.dismiss();
        }
        mShareDialog = new ShareDialog(mContext, R.style.FullScreenDialogStyle);
        mShareDialog.setCanceledOnTouchOutside(true);
        mShareDialog.setListener(new ShareDialog.IShareDialogListener() {
            @Override
            public void onShare(int which) {
                // Any row other than 1, not only row 2, maps to scene 1.
                share(which == 1 ? 0 : 1, url);
            }
        });
        mShareDialog.show();
    }

    /**
     * The picture is fetched on a worker thread, since a network read can't run on the main one.
     */
    private void share(int scene, String url) {
        new Thread() {
            public void run() {
                // The download and the WeChat check both run on this thread. A null bitmap or an
                // unsupported client ends the share with no message.
                Bitmap bitmap = BitmapUtils.netToLoacalBitmap(url);
                WeChatShareUtils wx = WeChatShareUtils.getInstance(mContext);
                if (bitmap != null && wx.isSupportWX()) {
                    wx.sharePic(bitmap, scene);
                }
            }
        }.start();
    }

    /**
     * A one-element list opened at index 0, so only this image is shown, without a download
     * button.
     */
    private void preview(String url) {
        ImagePreview.getInstance()
                .setContext(mContext)
                .setIndex(0)
                .setImageList(new ArrayList<>(Collections.singletonList(url)))
                .setShowDownButton(false)
                .start();
    }

    /**
     * Records the action of the item's kind; like the adapter, any type other than 1 or 2 counts as
     * a measure.
     */
    private void statByType(int type, Runnable doodle, Runnable trace, Runnable measure) {
        (type == 1 ? doodle : type == 2 ? trace : measure).run();
    }
}
