/*
 * Shows a four-tab message centre: system notices, subscription ("data") messages, feedback
 * ("workOrder") messages and activity messages. The selected tab is kept in currentIndex.
 * setTabStatus highlights that tab and calls getMessageList or getActivityList, which refill the
 * shared mMessageList that MySubAdapter renders. getMessageNotice fills the unread badges.
 * getNewDataManagerList preloads dataList, and tapping a subscription message looks up its area
 * there. The activity then hands the area's boundary back as a result and closes. onCreate must
 * load userInfo and build the views before any request runs, because every request returns early
 * without a user.
 */
package com.vallavia.swearth.message;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.vallavia.http.OnError;
import com.vallavia.swearth.R;
import com.vallavia.swearth.activity.BaseActivty;
import com.vallavia.swearth.activity.PosterActivity;
import com.vallavia.swearth.basic.ui.SystemBarHelper;
import com.vallavia.swearth.bean.ActivityMessageBean;
import com.vallavia.swearth.bean.MessageBean;
import com.vallavia.swearth.bean.NewMineDataListBean;
import com.vallavia.swearth.bean.NoticeUnreadBean;
import com.vallavia.swearth.bean.SearchMyAreaBean;
import com.vallavia.swearth.daily.stat.DailyStatManager;
import com.vallavia.swearth.db.UserInfoDao;
import com.vallavia.swearth.db.model.UserInfo;
import com.vallavia.swearth.engine.UserManager;
import com.vallavia.swearth.message.stat.MessageStatHelper;
import com.vallavia.swearth.net.HttpManager;
import com.vallavia.swearth.utils.ILog;
import com.vallavia.swearth.utils.MapUtils;
import com.vallavia.swearth.widget.SpaceItemDecoration;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MySubActivity extends BaseActivty {

  private Context mContext;
  private LinearLayout mLlBack;
  private RelativeLayout mRlNotification;
  private TextView mTvNotificationRed;
  private RelativeLayout mRlSub;
  private RelativeLayout mRlFeedback;
  private RelativeLayout mRlActive;
  private TextView mTvSubRed;
  private TextView mTvFeedbackRed;
  private SmartRefreshLayout mSRLMessage;
  private RecyclerView mRvMessage;
  private MySubAdapter mAdapter;
  private LinearLayout mLlEmpty;
  private TextView mTvSub;
  private TextView mTvSubCircle;
  private TextView mTvNotification;
  private TextView mTvNotificationCircle;
  private TextView mTvFeedback;
  private TextView mTvFeedbackCircle;
  private TextView mTvActive;
  private TextView mTvActiveCircle;

  /**
   * Filled only by getNewDataManagerList and searched by the item-child click handler, which
   * matches a message's identification against each bean id; until the request returns it is
   * empty, so such clicks find nothing.
   */
  List<NewMineDataListBean> dataList = new ArrayList<>();


  /**
   * Uses plain startActivity, so the results set later with RESULT_OK or 20003 reach a caller only
   * when it launches this screen for a result itself.
   */
  public static void start(Context context) {
    Intent intent = new Intent(context, MySubActivity.class);
    context.startActivity(intent);
  }

  private UserInfoDao userInfoDao;
  private UserInfo userInfo;


  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    SystemBarHelper.immersiveStatusBar(this, 1f);
    SystemBarHelper.tintStatusBar(this, ContextCompat.getColor(this, R.color.white),1f);
    userInfoDao = new UserInfoDao(getApplicationContext());
    // userInfo may be null here; every request method below returns early on
    // null, so nothing loads without a stored user.
    userInfo = userInfoDao.queryFirstInfo();
    setContentView(R.layout.activity_my_subscribe);
    mContext = MySubActivity.this;
    // initView has to run before initListener, because initListener registers listeners on
    // mAdapter, which initView creates; initView also sends the first list request through
    // setTabStatus(currentIndex), so userInfo must already be loaded above.
    initView();
    initListener();
    // Badge counts and the subscription list for jump lookups load once here; later refreshes
    // reload only the badges and the current tab.
    getMessageNotice();

    getNewDataManagerList();
    MessageStatHelper.onEnter();

  }

  private void initView() {
    mLlBack = findViewById(R.id.ll_activity_message_list_back);
    mRlNotification = findViewById(R.id.rl_activity_message_notification);
    mTvNotification = findViewById(R.id.tv_activity_message_notification);
    mTvNotificationRed = findViewById(R.id.tv_activity_message_notification_red);
    mTvNotificationCircle = findViewById(R.id.tv_activity_message_notification_circle);
    mRlSub = findViewById(R.id.rl_activity_message_sub);
    mTvSub = findViewById(R.id.tv_activity_message_sub);
    mTvSubRed = findViewById(R.id.tv_activity_message_sub_red);
    mTvSubCircle = findViewById(R.id.tv_activity_message_sub_circle);
    mRlFeedback = findViewById(R.id.rl_activity_message_feedback);
    mTvFeedback = findViewById(R.id.tv_activity_message_feedback);
    mTvFeedbackRed = findViewById(R.id.tv_activity_message_feedback_red);
    mTvFeedbackCircle = findViewById(R.id.tv_activity_message_feedback_circle);
    mRlActive = findViewById(R.id.ll_activity_message_active);
    mTvActive = findViewById(R.id.tv_activity_message_active);
    mTvActiveCircle = findViewById(R.id.tv_activity_message_circle);
    mSRLMessage = findViewById(R.id.srl_activity_message);
    mRvMessage = findViewById(R.id.rv_activity_message);
    mLlEmpty = findViewById(R.id.ll_activity_message_empty);

    ClassicsHeader mClassicsHeader = new ClassicsHeader(mContext);
    mClassicsHeader.setPrimaryColor(Color.parseColor("#031B27"));
    mClassicsHeader.setAccentColor(Color.parseColor("#AFAFAF"));
    mSRLMessage.setRefreshHeader(mClassicsHeader);

    ClassicsFooter mClassicsFooter = new ClassicsFooter(mContext);// 加载刷新样式
    mSRLMessage.setRefreshFooter(mClassicsFooter);
    // 不显示 加载更多
    mSRLMessage.setEnableLoadMore(false);

    // currentIndex is already 1 from its field initializer, so the screen opens on the system tab
    // and requests the "system" category.
    setTabStatus(currentIndex);

    List<String> lists = new ArrayList<>();
    for (int i = 0; i < 3; i++) {
      lists.add("" + type);
    }

    LinearLayoutManager mLayoutManagerTeam = new LinearLayoutManager(mContext);
    mRvMessage.setLayoutManager(mLayoutManagerTeam);
    // The response handlers clear and refill mMessageList in place and then notify this adapter,
    // instead of handing it a new list.
    mAdapter = new MySubAdapter(mMessageList,mContext);
    mRvMessage.addItemDecoration(new SpaceItemDecoration(1, MapUtils
        .dp2px(10f), 0xff0000));
    mRvMessage.setAdapter(mAdapter);
    // Only ll_detail clicks reach the child-click listener below, which is where navigation and
    // marking as read happen.
    mAdapter.addChildClickViewIds(R.id.ll_detail);
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Re-reads the stored user on every resume so that later refreshes, tab clicks and read marks
    // use a user saved after creation; lists are not fetched again here.
    if (userInfoDao == null) {
      userInfoDao = new UserInfoDao(getApplicationContext());
    }
    userInfo = userInfoDao.queryFirstInfo();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
  }

  /**
   * Shared by all four tabs: each successful list response clears it first, so it only ever holds
   * the latest tab's items.
   */
  private List<MessageBean.DataBean> mMessageList = new ArrayList<>();
  private int type = 1;
  /**
   * Tab position 1 to 4, mapped to the request categories "system", "data", "workOrder" and the
   * activity list, in that order.
   */
  private int currentIndex = 1;

  private void initListener() {
    mLlBack.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    });

    mSRLMessage.setOnRefreshListener(new OnRefreshListener() {
      @Override
      public void onRefresh(RefreshLayout refreshLayout) {
        // 消息条数刷新
        getMessageNotice();
        // 消息列表刷新
        if (currentIndex < 4) {
          // Pull-to-refresh uses the same mapping as setTabStatus but records no tab statistics,
          // for example currentIndex 3 reloads only "workOrder".
          getMessageList(currentIndex == 1 ? "system" : currentIndex == 2 ? "data" : "workOrder");

        } else {
          getActivityList();

        }
      }
    });

    mRlNotification.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Tab clicks re-fetch even when the tab is already selected, because setTabStatus always
        // requests.
        currentIndex = 1;
        setTabStatus(currentIndex);

      }
    });
    mRlSub.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        currentIndex = 2;
        setTabStatus(currentIndex);
        MessageStatHelper.onListSubscribe();

      }
    });
    mRlFeedback.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        currentIndex = 3;
        setTabStatus(currentIndex);
        MessageStatHelper.onListFeedback();

      }
    });
    mRlActive.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        currentIndex = 4;
        setTabStatus(currentIndex);

      }
    });

    mAdapter.setOnItemClickListener(new OnItemClickListener() {
      @Override
      public void onItemClick(BaseQuickAdapter<?, ?> baseQuickAdapter, View view, int i) {
      }
    });

    mAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
      @Override
      public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
        // The type was stamped on each item by getMessageList or getActivityList, so it tells
        // which tab produced the row.
        if (mMessageList.get(i).getType().equals("activity")) {
          Intent intent = new Intent(mContext, PosterActivity.class);
          intent.putExtra("id", mMessageList.get(i).getId());
          startActivity(intent);
        } else if (mMessageList.get(i).getType().equals("data")) {
          execStatDailyImageEvent("click");
          MessageStatHelper.onSubscribeDetail();
          ILog.e("ddd");
          //跳地图，展示边界
          String identification = mMessageList.get(i).getIdentification();
          // An empty identification, or no matching bean in dataList, means no result is set and
          // the screen stays open; the message is still marked read below.
          if(!TextUtils.isEmpty(identification)){
            //再本地列表中找到这个identification
            for (NewMineDataListBean bean : dataList) {
              if(TextUtils.equals(identification, bean.getId())){
                showImageSearchResultFragment(bean);
                // showImageSearchResultFragment sets result code 20003 but does not close the
                // screen, so finish is called here after a match.
                finish();
              }
            }

          }
        }
        // Runs for every tapped item whatever its type, even after finish: the server is told it
        // is read, and the local copy is flagged and rebound so the adapter hides its red dot at
        // once.
        setReadFlg(mMessageList.get(i).getId());

        mMessageList.get(i).setRead(true);
        mAdapter.notifyItemChanged(i);

      }
    });

  }

  /**
   * 设置tab 状态
   *
   * @param position 标签位置:1 消息 2 订阅 3 反馈 4 活动
   */
  private void setTabStatus(int position) {
    // Every tab is first reset to the dim colour with its indicator hidden, then only the selected
    // one is lit; a position outside 1 to 4 leaves all tabs dim and fetches nothing.
    mTvNotification.setTextColor(Color.parseColor("#AFAFAF"));
    mTvSub.setTextColor(Color.parseColor("#AFAFAF"));
    mTvFeedback.setTextColor(Color.parseColor("#AFAFAF"));
    mTvActive.setTextColor(Color.parseColor("#AFAFAF"));
    mTvNotificationCircle.setVisibility(View.GONE);
    mTvSubCircle.setVisibility(View.GONE);
    mTvFeedbackCircle.setVisibility(View.GONE);
    mTvActiveCircle.setVisibility(View.GONE);
    switch (position) {
      case 1:
        mTvNotification.setTextColor(Color.parseColor("#FFFFFF"));
        mTvNotificationCircle.setVisibility(View.VISIBLE);
        getMessageList("system");
        break;
      case 2:
        mTvSubCircle.setVisibility(View.VISIBLE);
        mTvSub.setTextColor(Color.parseColor("#FFFFFF"));
        // Records a "show" event for the subscription list each time this tab is selected.
        execStatDailyImageEvent("show");
        getMessageList("data");
        break;
      case 3:
        mTvFeedbackCircle.setVisibility(View.VISIBLE);
        mTvFeedback.setTextColor(Color.parseColor("#FFFFFF"));
        getMessageList("workOrder");
        break;
      case 4:
        mTvActiveCircle.setVisibility(View.VISIBLE);
        getActivityList();
        mTvActive.setTextColor(Color.parseColor("#FFFFFF"));
        break;
    }
  }

  //字符串转时间戳
  public static long dateToStamp(String s) throws ParseException {
    // Parses text in the "yyyy-MM-dd HH:mm:ss" pattern in the device's default time zone and
    // returns epoch milliseconds; text that does not match throws ParseException to the caller.
    String res;
    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    Date date = simpleDateFormat.parse(s);
    long ts1 = date.getTime();
    res = String.valueOf(ts1);
    return ts1;
  }

  /**
   * Converts each ActivityMessageBean entry into a MessageBean.DataBean with a fixed category
   * label and type "activity", copying id, content as message, and createTime. The shared adapter
   * and click handler can then treat activity messages like the other tabs.
   */
  private void getActivityList() {
    if (userInfo == null) {
      return;
    }

    JSONObject object = new JSONObject();
    object.put("ak", userInfo.getAk());
    HttpManager.getActivityAll(object).observeOn(AndroidSchedulers.mainThread()).subscribe(t -> {
      closeDialog();
      mMessageList.clear();
      List<MessageBean.DataBean> list = new ArrayList<>();
      Gson gson = new Gson();
      ActivityMessageBean messageBean = gson.fromJson(t, ActivityMessageBean.class);
      if (messageBean != null && messageBean.getData() != null) {
        for (int i = 0; i < messageBean.getData().size(); i++) {
          MessageBean.DataBean dataBean = new MessageBean.DataBean();
          dataBean.setCategory("活动消息");
          dataBean.setType("activity");
          dataBean.setId(messageBean.getData().get(i).getId());
          dataBean.setMessage(messageBean.getData().get(i).getContent());
          dataBean.setCreateTime(messageBean.getData().get(i).getCreateTime());
          list.add(dataBean);
        }
      }
      // The list has already been cleared above, so an empty or unparsable response shows the
      // empty view over a blank list.
      if (list.size() == 0) {
        mLlEmpty.setVisibility(View.VISIBLE);
      } else {
        mLlEmpty.setVisibility(View.GONE);
        mMessageList.addAll(list);
      }
      mAdapter.notifyDataSetChanged();
      mSRLMessage.finishRefresh();

    }, (OnError) t -> {
      // On failure the refresh indicator is finished and the old list stays.
      closeDialog();
      mSRLMessage.finishRefresh();
      if (t.getErrorMsg() != null) {
        showMiddleToast(t.getErrorMsg());
      }
    });

  }

  /**
   * Looks up a subscription boundary by its identification, using the UserManager user when none
   * was loaded. On success it returns RESULT_OK with boundary, isSub, dataID and dataName extras
   * and closes; an empty boundary shows a toast and keeps the screen open.
   */
  private void getSubscribeBoundary(String identification) {
    //执行查询绑定边界操作
    if (TextUtils.isEmpty(identification)) {
      showMiddleToast("数据ID异常");
      return;
    }
    if (userInfo == null) {
      userInfo = UserManager.getInstance().getUserInfo();
    }
    String ak = userInfo.getAk();
    showDialog(mContext);
    HttpManager.getSubscribeBoundary(ak, identification).observeOn(AndroidSchedulers.mainThread()).subscribe(response -> {
          closeDialog();
          JSONObject jsonObject = JSONObject.parseObject(response);

          SearchMyAreaBean searchMyAreaBean = JSONObject.parseObject(jsonObject.getString("data"), SearchMyAreaBean.class);
          if (TextUtils.isEmpty(searchMyAreaBean.getBoundary())) {
            showMiddleToast("边界数据异常");
          } else {
            Intent intent = new Intent();
            intent.putExtra("boundary", searchMyAreaBean.getBoundary());
            intent.putExtra("isSub", searchMyAreaBean.getIsSub());
            intent.putExtra("dataID", searchMyAreaBean.getId());
            intent.putExtra("dataName", searchMyAreaBean.getName());
            setResult(RESULT_OK, intent);
            finish();
          }

        }, t -> {
          closeDialog();
          showMiddleToast("暂无数据");
        }
    );
  }

  /**
   * Sends ak and the category, then stamps each returned item's type with that category so
   * rendering and clicks can branch on it. For example, tab 3 requests "workOrder", and every item
   * then shows the order icon and a mark-as-read action while unread.
   */
  private void getMessageList(String onAreaType) {
    if (userInfo == null) {
      return;
    }
    JSONObject object = new JSONObject();
    object.put("ak", userInfo.getAk());
    object.put("category", onAreaType);

    HttpManager.getMessageList(object).observeOn(AndroidSchedulers.mainThread()).subscribe(t -> {
      mMessageList.clear();
      Gson gson = new Gson();
      MessageBean messageBean = gson.fromJson(t, MessageBean.class);
      // A null or empty data array shows the empty view; the list stays cleared either way.
      if (messageBean.getData() == null || messageBean.getData().size() == 0) {
        mLlEmpty.setVisibility(View.VISIBLE);
      } else {
        mLlEmpty.setVisibility(View.GONE);
      }
      if (messageBean.getData() != null) {
        for (int i = 0; i < messageBean.getData().size(); i++) {
          messageBean.getData().get(i).setType(onAreaType);
        }
        mMessageList.addAll(messageBean.getData());
      }
      mAdapter.notifyDataSetChanged();
      mSRLMessage.finishRefresh();

    }, (OnError) t -> {
      // Errors leave the previous list in place and call finishRefresh.
      mSRLMessage.finishRefresh();
      if (!TextUtils.isEmpty(t.getErrorMsg())) {
        showMiddleToast(t.getErrorMsg());
      }
    });
  }

  private void getMessageNotice() {
    if (userInfo == null) {
      return;
    }

    // Each of the three badges is hidden on a count of zero and otherwise shows the number, for
    // example a dataCount of 5 shows "5" on the subscription tab; the activity tab has no badge,
    // and errors leave the badges as they were.
    HttpManager.getMessageNotice(userInfo.getAk()).observeOn(AndroidSchedulers.mainThread()).subscribe(t -> {
      //设置消息条数
      Gson gson = new Gson();
      NoticeUnreadBean notice = gson.fromJson(t, NoticeUnreadBean.class);
      //订阅
      if (notice.getData().getDataCount() == 0) {
        mTvSubRed.setVisibility(View.GONE);
      } else {
        mTvSubRed.setVisibility(View.VISIBLE);
        mTvSubRed.setText(String.valueOf(notice.getData().getDataCount()));
      }

      if (notice.getData().getSystemCount() == 0) {
        mTvNotificationRed.setVisibility(View.GONE);
      } else {
        mTvNotificationRed.setVisibility(View.VISIBLE);
        mTvNotificationRed.setText(String.valueOf(notice.getData().getSystemCount()));
      }
      if (notice.getData().getWorkOrderCount() == 0) {
        mTvFeedbackRed.setVisibility(View.GONE);
      } else {
        mTvFeedbackRed.setVisibility(View.VISIBLE);
        mTvFeedbackRed.setText(String.valueOf(notice.getData().getWorkOrderCount()));
      }

    }, t -> {

    });
  }

  /**
   * 设置消息为已读状态
   */
  private void setReadFlg(String id) {
    // Like the other requests this returns early without a user; after success the badge
    // counts are fetched again.
    if (userInfo == null) {
      return;
    }
    HttpManager.setReadFlg(userInfo.getAk(), id).observeOn(AndroidSchedulers.mainThread()).subscribe(t -> {
      Gson gson = new Gson();
      getMessageNotice();
    }, t -> {

    });
  }

  private void getNewDataManagerList() {
    if (userInfo == null) {
      return;
    }
    // Only page 1 with 20 entries is requested, so a subscription beyond the first 20 cannot be
    // matched when its message is tapped.
    HttpManager.getNewDataSubscribeList(userInfo.getAk(), 1, 20)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(
            response -> {
              dataList.clear();
              JSONObject jsonObject = JSONObject.parseObject(response);
              // The list is replaced only for a "$SUCCESS" status; any other status leaves
              // dataList empty, because it was cleared just above.
              if (jsonObject.getString("status").equals("$SUCCESS")) {
                JSONObject jsonObject1 = jsonObject.getJSONObject("result");
                // Replaces every "_id" substring in the raw JSON text so that the key maps onto
                // the bean's id property; other keys or values containing it change too, for
                // example "area_id" becomes "areaid".
                String data = jsonObject1.getString("item_list").replace("_id", "id");
                List<NewMineDataListBean> list = JSONArray.parseArray(data, NewMineDataListBean.class);
                dataList.addAll(list);
              }
            },
            (OnError) throwable -> {
              closeDialog();
              throwable.getErrorMsg();
            });

  }

  /**
   * Reads the bean's GeoJSON text, takes its "coordinates" array as a string for the "boundary"
   * extra, and marks it subscribed with isSub 1 under result code 20003; the caller is responsible
   * for finishing.
   */
  private void showImageSearchResultFragment(NewMineDataListBean bean) {
    //回退到地图显示数据
    JSONObject geoJson = JSON.parseObject(bean.getGeojson());
    JSONArray mcoordinates = geoJson.getJSONArray("coordinates");
    Intent intent = new Intent();
    intent.putExtra("boundary", mcoordinates.toString());
    intent.putExtra("isSub", 1);
    intent.putExtra("dataID", bean.getId());
    intent.putExtra("dataName", bean.getArea_name());
    setResult(20003, intent);

  }

  private void execStatDailyImageEvent(String actionType) {
    // Events are recorded under the "msgSubList" page name; an empty action type records nothing.
    if (TextUtils.isEmpty(actionType)) {
      return;
    }
    DailyStatManager.getInstance().recordDailyImageEvent(
        "msgSubList", actionType);
  }


}
