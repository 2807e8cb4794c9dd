/*
 * Drives a screen for ordering a flow package. Flow values come from OrderManager into a
 * three-column grid, and the first value is selected by default. Each selection rebuilds
 * mOrderData and queries its fare, using the chosen effective date. The order button's selected
 * state is its enabled flag: it is turned on only when the protocol button is selected, a value is
 * chosen and the fare is above zero. Tapping it creates the order through OrderManager and then
 * starts OrderPayActivity for a result. Manager callbacks reach the views only through
 * runOnUiThread, and mOrderData, mSelectTextView and mOrderValidTime are the state that all of
 * these steps share.
 */
package com.vallavia.swearth.business.order.view;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.vallavia.swearth.basic.runtime.AppConfig;
import com.vallavia.swearth.basic.runtime.service.ServiceManager;
import com.vallavia.swearth.basic.ui.SystemBarHelper;
import com.vallavia.swearth.basic.utils.DecimalUtils;
import com.vallavia.swearth.basic.utils.NetworkUtils;
import com.vallavia.swearth.business.order.OrderManager;
import com.vallavia.swearth.business.order.R;
import com.vallavia.swearth.business.order.adapter.FlowAdapter;
import com.vallavia.swearth.business.order.constant.OrderConstants;
import com.vallavia.swearth.business.order.data.OrderData;
import com.vallavia.swearth.business.order.data.ProductInfoData;
import com.vallavia.swearth.business.order.data.QuotaData;
import com.vallavia.swearth.business.order.data.SpecParamData;
import com.vallavia.swearth.business.order.listener.IFareListener;
import com.vallavia.swearth.business.order.listener.IOrderListener;
import com.vallavia.swearth.business.order.listener.IProductInfoListener;
import com.vallavia.swearth.business.order.stat.OrderStatManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * 订单流量 页
 * <p>
 * 在当前界面选择流量值，系统自动查询金额；默认第一个流量值选中。
 * 用户同意协议并点击下单按钮后创建订单，成功后进入支付页面。
 */
public class OrderFlowActivity extends AppCompatActivity {

    private static final String TAG = "OrderFlowActivity";
    /**
     * Read once when the class loads; it gates debug logging and stack-trace printing.
     */
    private static final boolean DEBUG = AppConfig.isDebug();

    private ImageView mStartTimeIv;
    private LinearLayout mLlBack;
    private LinearLayout mOrderBtn;
    private Button mAgreeProductProtocol;

    private TextView mShowDataAgreeTv;
    private TextView mTvFlowAccessCount;
    private TextView mStartTimeTv;

    private EditText mSaleCodeEt;

    private TextView mOriginFareTv;
    private TextView mFareTv;

    private RecyclerView mSelectorFlowView;
    FlowAdapter mFlowAdapter;
    private ArrayList<String> mFlowSelectList;
    /**
     * The cell view currently highlighted; its label text is the flow value sent by queryFare, so
     * it must be set before any fare query.
     */
    private TextView mSelectTextView;

    private ProductInfoData mProductInfoData;
    private OrderManager mOrderManager;

    /**
     * 当前查询金额及创建订单所用的订单数据
     */
    private OrderData mOrderData;
    /**
     * Taken from the launching intent's "ak" extra, copied into the order at creation and
     * forwarded to the pay screen; it stays null if the extra is absent.
     */
    private String mAk;
    /**
     * 创建订单生效时间，默认为当前时间。
     */
    private long mOrderValidTime;

    /**
     * 点击下单按钮时间：用于防止用户多次快速点击下单按钮
     */
    private long mClickOrderBtnTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_activity_order);
        SystemBarHelper.immersiveStatusBar(this, 1.0f);
        SystemBarHelper.tintStatusBar(this,
                ContextCompat.getColor(this, R.color.order_white), 1.0f);
        // Order matters: initData must obtain mOrderManager before initAdapter checks it, and
        // initAdapter must create mFlowAdapter before initClickListener attaches listeners to it.
        initView();
        initData();
        initAdapter();
        initClickListener();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Records a show event on every start, not only on first creation.
        execStatOrderShow();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The pay screen is started with ORDER_FLOW_REQUEST_CODE, and either its success or
        // failure code closes this screen too; any other result code keeps it open for another
        // order.
        if (requestCode == OrderConstants.ORDER_FLOW_REQUEST_CODE
                && (resultCode == OrderConstants.ORDER_PAY_RESULT_SUCCESS_CODE || resultCode == OrderConstants.ORDER_PAY_RESULT_FAIL_CODE)) {
            finish();
        }
    }

    /**
     * 统计流量订单页展示
     */
    private void execStatOrderShow() {
        OrderStatManager.getInstance().recordOrderEvent("flow", "show");
    }

    private void initView() {
        mLlBack = findViewById(R.id.ll_activity_order_flow_back);
        mOrderBtn = findViewById(R.id.btn_order);
        mAgreeProductProtocol = findViewById(R.id.btn_agree_data_protocol);
        mShowDataAgreeTv = findViewById(R.id.tv_show_data_agree);

        mStartTimeTv = findViewById(R.id.tv_order_start_time);
        mStartTimeIv = findViewById(R.id.iv_order_start_time);
        mSaleCodeEt = findViewById(R.id.et_sale_code);
        // Shows today's date, matching the default mOrderValidTime set in initData; that default
        // keeps the current time of day, while a date chosen in the picker is normalised to
        // midnight.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Date curDate = new Date(System.currentTimeMillis()); // 获取当前时间
        String currentDate = formatter.format(curDate);
        mStartTimeTv.setText(currentDate);

        mTvFlowAccessCount = findViewById(R.id.tv_buy_order_ac_count);

        mOriginFareTv = findViewById(R.id.tv_origin_fare);
        mOriginFareTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //设置中划线
        // Placeholder used until a fare arrives; clearFareOnUI and updateFareOnUI restore the same
        // text.
        mOriginFareTv.setText("-----");
        mFareTv = findViewById(R.id.tv_fare);
        mFareTv.setText("-----");
    }

    private void initAdapter() {
        mSelectorFlowView = findViewById(R.id.rv_flow_select);
        GridLayoutManager manager = new GridLayoutManager(this, 3);
        mSelectorFlowView.setLayoutManager(manager);
        mFlowSelectList = new ArrayList<>();
        mFlowAdapter = new FlowAdapter(mFlowSelectList);
        mSelectorFlowView.setAdapter(mFlowAdapter);

        // When offline, checkNetwork clears the fare and shows a toast, and no product info is
        // requested, so the grid stays empty.
        if (!checkNetwork()) {
            return;
        }
        if (mOrderManager == null) {
            return;
        }

        // initProductOnUI reads the flow values from this object after the manager reports the
        // update, then feeds them to the adapter.
        mProductInfoData = new ProductInfoData(1);
        mOrderManager.getProductInfo(mProductInfoData, new IProductInfoListener() {
            @Override
            public void onProductInfoUpdate() {
                initProductOnUI();
            }
        });
    }

    private void initClickListener() {

        mOrderBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The guards run in order: no fare data yet gives a toast, a deselected button
                // gives the hint dialog, and then a one-second debounce applies.
                if (mOrderData == null) {
                    showMiddleToast("数据加载中!");
                    return;
                }
                // The button is deselected both when the protocol is not agreed and when the fare
                // is not above zero; both cases show the same agreement hint.
                if (!mOrderBtn.isSelected()) {
                    showHintDialog();
                    return;
                }
                long curTime = System.currentTimeMillis();
                // Example: taps at 5000 ms and 5600 ms mean the second is ignored (600 < 1000),
                // while a tap at 6100 ms passes (1100). The first tap always passes because the
                // field starts at 0.
                if (curTime - mClickOrderBtnTime < 1000) {
                    return;
                }
                // The timestamp is stored before createNewOrder, so even a tap that fails the
                // network check starts the one-second window.
                mClickOrderBtnTime = curTime;
                createNewOrder(new IOrderListener() {
                    @Override
                    public void onCreateOrderSuccess() {
                        if (DEBUG) {
                            Log.d(TAG, "start pay fragment");
                        }
                        // enterIntoPayActivity reads the order number, fare and type from
                        // mOrderData, so it needs a non-null value here.
                        if (mOrderData != null) {
                            enterIntoPayActivity();
                        }
                    }

                    @Override
                    public void onCreateOrderFailed(int retCode, String retMsg) {
                        // After a failure the button is deselected and the prices blanked; tapping
                        // any flow item queries again and re-enables the button when the fare is
                        // positive.
                        clearFareOnUI();
                        showMiddleToast(retMsg);
                    }
                });
            }
        });

        mLlBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        mFlowAdapter.setItemClickListener(new FlowAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(TextView view, int position) {
                // A negative position skips selection and the fare query and only re-evaluates the
                // button state.
                if (position < 0) {
                    updateOrderSelected();
                    return;
                }

                // The highlight moves before the network check, so it changes even offline while
                // checkNetwork blanks the fare.
                updateFlowSelectUI(view, position);

                if (!checkNetwork()) {
                    return;
                }
                // If product info was never loaded, the click loads it, redraws the grid and only
                // then queries the fare.
                if (mProductInfoData == null) {
                    mProductInfoData = new ProductInfoData(1);
                    if (mOrderManager == null) {
                        return;
                    }
                    mOrderManager.getProductInfo(mProductInfoData, new IProductInfoListener() {
                        @Override
                        public void onProductInfoUpdate() {
                            initProductOnUI();
                            queryFare();
                        }
                    });
                    return;
                }
                queryFare();
            }
        });

        mFlowAdapter.setItemInitListener(new FlowAdapter.OnItemInitListener() {
            @Override
            public void onItemInit(TextView view, int position) {
                // On the init callback for position 0, the adapter's initially selected view
                // becomes mSelectTextView and its fare is queried, which gives the default
                // selection.
                if (position == 0) {
                    //默认选中第一个流量值
                    mSelectTextView = mFlowAdapter.getInitSelected();
                    if (mSelectTextView != null) {
                        mSelectTextView.setSelected(true);
                        queryFare();
                    }
                }
            }
        });

        mStartTimeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text and the icon open the same picker, and both write the chosen date back
                // to mStartTimeTv.
                setDate(mStartTimeTv);
            }
        });
        mStartTimeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setDate(mStartTimeTv);
            }
        });


        mAgreeProductProtocol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles agreement and then re-checks every condition for enabling the order
                // button.
                boolean isSelected = mAgreeProductProtocol.isSelected();
                mAgreeProductProtocol.setSelected(!isSelected);
                updateOrderSelected();
            }
        });

        mShowDataAgreeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The agreement screen is opened without a result, so reading it does not change
                // the agreement state.
                Intent intent = new Intent(OrderFlowActivity.this, DataAgreementActivity.class);
                startActivity(intent);
            }
        });
     }

    private void initData() {
        // The default effective time is the current moment in milliseconds, not the start of the
        // day.
        mOrderValidTime = System.currentTimeMillis();

        mAk = getIntent().getStringExtra("ak");
        // This may be null; every path that calls the manager checks it first.
        mOrderManager = ServiceManager.getService(OrderManager.class);

        // 刷新流量访问次数
        initFlowData();
    }

    private void initFlowData() {
        if (mOrderManager == null) {
            return;
        }
        // With no quota data the count shows "0".
        QuotaData quotaData = mOrderManager.getQuotaData();
        if (quotaData == null) {
            mTvFlowAccessCount.setText("0");
        } else {
            long flowAccessCount = quotaData.getFlowAccessCount();
            mTvFlowAccessCount.setText("" + flowAccessCount);
        }
    }

    private void queryFare() {
        if (mOrderData != null) {
            mOrderData = null;
        }

        // The flow value sent is exactly the label text of the selected cell.
        SpecParamData specParamData = new SpecParamData(2);
        specParamData.setFlow(mSelectTextView.getText().toString());
        specParamData.setQps(300);

        // A fresh order object replaces the previous one, discarding any earlier fare, ak or sale
        // code.
        mOrderData = new OrderData(false, specParamData);
        mOrderData.setType(2); //设置标签为 流量包
        // The effective time is copied now; later date changes are pushed into mOrderData by
        // setDate.
        mOrderData.setEffectiveTime(mOrderValidTime);

        if (mOrderManager == null) {
            return;
        }
        // The success callback carries no values; updateFareOnUI reads the prices from mOrderData.
        mOrderManager.queryFare(mOrderData, new IFareListener() {
            @Override
            public void onGetFareSuccess() {
                updateFareOnUI();
            }

            @Override
            public void onGetFareFailed(int retCode, String retMsg) {
                // The clear is posted to the UI thread, and showMiddleToast posts itself.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        clearFareOnUI();
                    }
                });
                showMiddleToast(retMsg);
            }
        });
    }

    private void createNewOrder(IOrderListener orderListener) {
        // The ak and sale code are written into the shared mOrderData just before the request. An
        // emptied field leaves any code set by an earlier attempt on the same object.
        mOrderData.setAk(mAk);
        String saleCode = mSaleCodeEt.getText().toString();
        if (!TextUtils.isEmpty(saleCode)) {
            mOrderData.setSaleCode(saleCode);
        }

        // When offline this returns without calling either listener method; checkNetwork has
        // already blanked the fare and shown a toast.
        if (!checkNetwork()) {
            return;
        }
        if (mOrderManager == null) {
            return;
        }
        mOrderManager.createOrder(mOrderData, orderListener);
    }

    private void setDate(final TextView mToTimeTextView) {
        Calendar calendar = Calendar.getInstance();
        // The picker shows only year, month and day. Its range starts at the current date, and
        // passing null for the end leaves no upper bound in the code.
        TimePickerView pvCustomTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                String startTime = formatter.format(date);
                mToTimeTextView.setText(startTime);

                SimpleDateFormat formatter2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                try {
                    // Reparsing the formatted day with 00:00:00 gives local midnight of the chosen
                    // day, in milliseconds, as the effective time.
                    Date date2 = formatter2.parse(startTime + " 00:00:00");
                    if (date2 != null) {
                        mOrderValidTime = date2.getTime();
                    }
                } catch (ParseException e) {
                    if (DEBUG) {
                        e.printStackTrace();
                    }
                }
                //更新创建订单生效时间
                if (mOrderData != null) {
                    // When no order exists yet, the new time still reaches the next queryFare
                    // through mOrderValidTime.
                    mOrderData.setEffectiveTime(mOrderValidTime);
                }
            }
        }).setTimeSelectChangeListener(new OnTimeSelectChangeListener() {
            @Override
            public void onTimeSelectChanged(Date date) {
            }
        })
                .setRangDate(calendar, null)
                .setType(new boolean[]{true, true, true, false, false, false})// 只显示年月日
                .setItemVisibleCount(10)
                .setBgColor(0xFF1D1D1D)
                .setTitleBgColor(0xFF1D1D1D)
                .setCancelColor(0xFF888888)
                .setDividerColor(0x00000000)
                .setSubmitColor(0xFFFFFFFF)
                .setTextColorCenter(0xFFFFFFFF)
                .setTextColorOut(0xFF888888)
                .setLineSpacingMultiplier(2.0f)
                .isAlphaGradient(true)
                .build();

        pvCustomTime.show();
    }

    private void clearFareOnUI() {
        // Touches views directly, so callers should be on the UI thread; the fare-failure path
        // posts it for that reason.
        mOrderBtn.setSelected(false);
        mOriginFareTv.setText("-----");
        mFareTv.setText("-----");
    }

    private void updateFareOnUI() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mOrderData != null) {
                    double originFare = mOrderData.getOriginFare();
                    double fare = mOrderData.getFare();
                    // Runs before the prices are shown, so a fare of 0 leaves the button
                    // deselected even though the price text is updated.
                    updateOrderSelected();
                    mOriginFareTv.setText(DecimalUtils.formatToPrice(originFare));
                    mFareTv.setText(DecimalUtils.formatToPrice(fare));
                } else {
                    mOriginFareTv.setText("-----");
                    mFareTv.setText("-----");
                }
            }
        });
    }

    private void initProductOnUI() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Replaces the list reference with the product's flow values. The adapter's
                // position-0 init callback then makes the default selection and queries the fare.
                mFlowSelectList = mProductInfoData.getFlowValues();
                mFlowAdapter.initData(mFlowSelectList);
            }
        });
    }

    private void updateOrderSelected() {
        // All three must hold: protocol agreed, a flow value selected, and a fare above zero.
        // Example: fare 0.0 means the button is deselected.
        if (mAgreeProductProtocol.isSelected() && mSelectTextView != null) {
            if (mOrderData != null && mOrderData.getFare() > 0) {
                mOrderBtn.setSelected(true);
                return;
            }
        }
        mOrderBtn.setSelected(false);
    }

    private void showMiddleToast(String toastMsg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Builds a centred toast from a custom layout. It is posted with runOnUiThread, so
                // it can be called from manager callbacks.
                Toast toast = new Toast(OrderFlowActivity.this);
                toast.setGravity(Gravity.CENTER, 0, 0);
                LayoutInflater inflater = getLayoutInflater();
                View view = inflater.inflate(R.layout.toast_layout, null);
                TextView msgTv = view.findViewById(R.id.toast_text);
                msgTv.setText(toastMsg);
                toast.setView(view);
                toast.setDuration(Toast.LENGTH_SHORT);
                toast.show();
            }
        });
    }

    private boolean checkNetwork() {
        // When offline, it also blanks the fare and deselects the order button before returning
        // false.
        if (!NetworkUtils.isNetworkConnected()) {
            clearFareOnUI();
            showMiddleToast("网络未连接");
            return false;
        }
        return true;
    }

    private void updateFlowSelectUI(TextView selectTextView, int position) {
        if (selectTextView == null) {
            return;
        }
        if (position < 0) {
            return;
        }
        // Re-tapping the same cell keeps the highlight; the caller still queries the fare again.
        if (selectTextView == mSelectTextView) {
            //如果选择的item前后一致
            return;
        }
        if (mSelectTextView != null) {
            mSelectTextView.setSelected(false);
        }
        selectTextView.setSelected(true);

        //保存当前选择值
        mSelectTextView = selectTextView;
    }

    private void enterIntoPayActivity() {
        // The result comes back to onActivityResult under ORDER_FLOW_REQUEST_CODE.
        Intent intent = new Intent(this, OrderPayActivity.class);
        intent.putExtra("ak", mAk);
        intent.putExtra("orderNo", mOrderData.getOrderNo());
        intent.putExtra("fare", mOrderData.getFare());
        intent.putExtra("type", mOrderData.getType());
        startActivityForResult(intent, OrderConstants.ORDER_FLOW_REQUEST_CODE);
    }

    /**
     * 弹框形式提醒
     */
    private void showHintDialog() {
        // Its only button, labelled 确认, just dismisses the dialog.
        new AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage(getResources().getString(R.string.product_agree_data_hint))
                .setNegativeButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .show();
    }
}
