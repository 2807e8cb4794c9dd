/*
 * Runs a measuring panel that switches the map between distance and area measurement and saves a
 * screenshot of the result to the user's server space. Mode changes, clearing and exit are not
 * drawn here: they are posted as EventBus messages for another component to act on. Saving asks
 * for a file name in a popup. It then takes a screenshot of the map held by the line or area
 * utility that matches the current mode, Base64-encodes it, and uploads it with the user's ak.
 * Lifecycle order matters: onAttach stores the context that onCreate uses to read the user, and
 * onCreateView builds the binding that onViewCreated styles.
 */
package com.vallavia.swearth.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSONObject;
import com.vallavia.http.ErrorInfo;
import com.vallavia.http.OnError;
import com.vallavia.swearth.R;
import com.vallavia.swearth.activity.BaseActivty;
import com.vallavia.swearth.activity.MainActivity;
import com.vallavia.swearth.databinding.FragmentMeasureBinding;
import com.vallavia.swearth.db.UserInfoDao;
import com.vallavia.swearth.db.model.UserInfo;
import com.vallavia.swearth.net.HttpManager;
import com.vallavia.swearth.toolbox.stat.ToolboxStatHelper;
import com.vallavia.swearth.utils.BitmapUtils;
import com.vallavia.swearth.utils.MeasureAreaUtils;
import com.vallavia.swearth.utils.MeasureLineUtils;
import com.vallavia.swearth.utils.eventBus.EventBusUtils;
import com.vallavia.swearth.utils.eventBus.EventCode;
import com.vallavia.swearth.utils.eventBus.EventMessage;
import com.vallavia.swearth.widget.SetFileNamePopup;
import com.lxj.xpopup.XPopup;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import java.util.HashMap;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link MeasureFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class MeasureFragment extends Fragment implements View.OnClickListener {

    private static final String ARG_PARAM1 = "param1";

    private String mParam1;
    private String mParam2;

    private FragmentMeasureBinding mBinding;
    private String fileName;
    private Context mContext;
    private SetFileNamePopup producePopup;
    private UserInfoDao userInfoDao;
    private UserInfo userInfo;


    /**
     * Starts in distance mode, which matches the distance statistic logged in onViewCreated;
     * saveScrawl uses this flag to pick which utility's map to capture.
     */
    private boolean isMeasureLine = true;

    public static MeasureFragment newInstance() {
        MeasureFragment fragment = new MeasureFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        // The context is stored here because onCreate needs it to build the DAO, and onCreate runs
        // after onAttach.
        mContext = context;
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
        }
        userInfoDao = new UserInfoDao(mContext);
        // The user is read once, when the fragment is created, so a login made later is not seen
        // by saveScrawl.
        userInfo = userInfoDao.queryFirstInfo();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //标题栏颜色与位置设定
        mBinding.header.llStatus.setMinimumHeight(35);
        mBinding.header.rlTopBar.setBackgroundColor(
                Color.parseColor("#00000000"));
        mBinding.header.title.setTextColor(Color.parseColor("#FFFFFF"));
        mBinding.header.title.setText("测量工具");
        mBinding.header.ivBack.setImageResource(R.drawable.ic_back_white);

        mBinding.header.rlBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Back clears the overlays of both modes, whichever one is active, and then
                // announces the exit.
                MeasureAreaUtils.getInstance().clearMapView();
                MeasureLineUtils.getInstance().clearMapView();
                EventBusUtils.post(new EventMessage<>(EventCode.MEASURE_EXIT));

            }
        });

        mBinding.btnClear.setOnClickListener(this);
        mBinding.btnSqr.setOnClickListener(this);
        mBinding.btnLine.setOnClickListener(this);
        mBinding.btnSave.setOnClickListener(this);

        // Records a distance-measure use on each view creation, because the panel opens in line
        // mode.
        ToolboxStatHelper.onMeasureDistance();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        mBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_measure, container, false);
        return mBinding.getRoot();
    }

    @Override
    public void onClick(View view) {
        // Both mode buttons set the flag, swap the selected and normal icons, log a statistic and
        // post the mode event, so the UI and the save source stay in step.
        switch (view.getId()) {
            case R.id.btn_clear:
                EventBusUtils.post(new EventMessage<>(EventCode.MEASURE_CLEAR));
                break;
            case R.id.btn_line:
                isMeasureLine = true;
                mBinding.ivLine.setImageResource(R.mipmap.ic_measure_line_selected);
                mBinding.ivSqr.setImageResource(R.mipmap.ic_measure_sqr_normal);
                ToolboxStatHelper.onMeasureDistance();
                EventBusUtils.post(new EventMessage<>(EventCode.MEASURE_DISTANCE));
                break;
            case R.id.btn_save:
                showSetFileName();

                break;
            case R.id.btn_sqr:
                isMeasureLine = false;
                mBinding.ivLine.setImageResource(R.mipmap.ic_measure_line_normal);
                mBinding.ivSqr.setImageResource(R.mipmap.ic_measure_sqr_selected);
                ToolboxStatHelper.onMeasureArea();
                EventBusUtils.post(new EventMessage<>(EventCode.MEASURE_AREA));
                break;
        }
    }


    private void showSetFileName() {
        HashMap<String, Object> map = new HashMap<>();
        producePopup = new SetFileNamePopup(mContext, map, new SetFileNamePopup.OnDataClickedListener() {
            @Override
            public void onItemClick(String name) {
                // An empty or null name only shows a toast and leaves the popup open, since it is
                // dismissed only on a valid name and touching outside does not close it.
                if (null == name || name.length() == 0) {
                    BaseActivty.showMiddleToast("文件名不能为空");
                    return;
                }
                producePopup.dismiss();
                fileName = name;
                saveScrawl();
            }
        });
        new XPopup.Builder(mContext)
                .dismissOnTouchOutside(false)
                .asCustom(producePopup)
                .show();
    }

    private void saveScrawl() {


        // Saving needs a logged-in user: a null user or a login flag of 0 stops here with a
        // prompt.
        if (userInfo == null || userInfo.getLoginFlg() == 0) {
            BaseActivty.showMiddleToast("请先登录");
            return;
        }
        Bitmap bmp;

        if (isMeasureLine) {
            bmp = MeasureLineUtils.getInstance().mMapView.screenShot();
            ToolboxStatHelper.onMeasureDistanceSave();

        } else {
            bmp = MeasureAreaUtils.getInstance().mMapView.screenShot();
            ToolboxStatHelper.onMeasureAreaSave();

        }
        // If the screenshot is null, the upload is skipped and the user sees a toast.
        if (bmp == null) {
            BaseActivty.showMiddleToast("获取分享内容失败");
            return;
        }

        JSONObject json = new JSONObject();
        json.put("ak", userInfo.getAk());
        json.put("type", "3");
        String base64 = BitmapUtils.bitmapToBase64(bmp);
        json.put("img", base64);
        json.put("name", fileName);
        // The progress dialog opened here is closed in both the success and the error callbacks.
        MainActivity.showDialog(mContext);


        HttpManager.saveScrawl(json)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> {
                    MainActivity.closeDialog();
                    BaseActivty.showMiddleToast("已保存至用户空间");

                }, (OnError) (final ErrorInfo info) -> {
                    MainActivity.closeDialog();
                    // A null error message skips the toast, but the dialog has already been closed
                    // above.
                    if (info.getErrorMsg() != null) {
                        BaseActivty.showMiddleToast(info.getErrorMsg());
                    }

                });
    }
}
