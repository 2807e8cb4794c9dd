/*
 * Lets the user pick an address in a bottom popup by stepping down three levels of districts
 * fetched from OrderManager. Each fetch regroups the returned children by pinyin initial into
 * mDistrictSelectList, and this list backs the RecyclerView adapter. Tapping an entry records its
 * code, shows its name on that level's tab and fetches its children. Selection ends on a
 * third-level tap or when a fetch returns no children; the listener then gets the data and the
 * joined tab texts, and the popup closes. mLevel tracks which level the list shows, and the first
 * two tabs step back by refetching.
 */
package com.vallavia.swearth.business.order.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vallavia.swearth.basic.runtime.service.ServiceManager;
import com.vallavia.swearth.business.order.OrderManager;
import com.vallavia.swearth.business.order.R;
import com.vallavia.swearth.business.order.adapter.DistrictAdapter;
import com.vallavia.swearth.business.order.data.DistrictSelectData;
import com.vallavia.swearth.business.order.listener.IDistrictBaseListener;
import com.lxj.xpopup.core.BottomPopupView;

import java.util.ArrayList;

public class DistrictSelectPopup extends BottomPopupView implements View.OnClickListener {
    private RecyclerView mSelectView;
    private DistrictAdapter mAdapter;
    private Context mContext;
    private IDistrictSelectListener mSelectListener;
    /**
     * One inner list per initial letter that has entries. It is cleared and refilled in place,
     * never reassigned, because this same object is passed to the DistrictAdapter constructor.
     */
    public ArrayList<ArrayList<DistrictSelectData>> mDistrictSelectList = new ArrayList<>();
    /**
     * Level currently shown: 1 for the top level, 2 after a first-level tap, 3 after a
     * second-level tap. The sub-listener branches on this value.
     */
    private int mLevel = 1;
    private int mAreaType = 1;
    /**
     * Holds the children from the most recent fetch, at whatever level.
     */
    private ArrayList<DistrictSelectData> mProvinceList = new ArrayList<>();
    private LinearLayout mProvinceSelectLayout,mCitySelectLayout,mDistrictSelectLayout;
    private TextView mProvinceLineTv,mCityLineTv,mDistrictLineTv;
    private TextView mProvinceContentTv,mCityContentTv,mDistrictContentTv;
    /**
     * Codes of the entries picked at levels 1 and 2. mProvinceId is also the code marked checked
     * whenever any fetched list is regrouped.
     */
    private String mProvinceId,mCityId;
    private OrderManager mOrderManager;
    public interface IDistrictSelectListener {
        /**
         * address is the text of the three tabs concatenated in order, with no separator.
         */
        public void onSelected(DistrictSelectData data,String address);
    }

    public DistrictSelectPopup(Context context,IDistrictSelectListener selectListener) {
        super(context);
        this.mContext = context;
        this.mSelectListener = selectListener;
        // Loads the top level ("100000") before the view exists. mOrderManager is assigned first,
        // so this call can reach it.
        mOrderManager = ServiceManager.getService(OrderManager.class);
        getDistrictData("100000");
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // initView and initAdapter must run before initClickListener, which dereferences the tab
        // layouts and mAdapter.
        initView();
        initAdapter();
        initClickListener();
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.layout_district_selector;
    }

    @Override
    public void onClick(View v) {

    }

    private void initView() {
        mProvinceSelectLayout = this.findViewById(R.id.ll_province_select);
        mCitySelectLayout = this.findViewById(R.id.ll_city_select);
        mDistrictSelectLayout = this.findViewById(R.id.ll_district_select);
        mProvinceLineTv = this.findViewById(R.id.tv_province_line);
        mCityLineTv = this.findViewById(R.id.tv_city_line);
        mDistrictLineTv = this.findViewById(R.id.tv_district_line);
        mProvinceContentTv = this.findViewById(R.id.tv_province_content);
        mCityContentTv = this.findViewById(R.id.tv_city_content);
        mDistrictContentTv = this.findViewById(R.id.tv_district_content);

    }

    private void initAdapter() {
        mSelectView = (RecyclerView) findViewById(R.id.rv_select);
        LinearLayoutManager ma = new LinearLayoutManager(mContext);
        mSelectView.setLayoutManager(ma);
        mAdapter = new DistrictAdapter(mDistrictSelectList,mContext);
        mSelectView.setAdapter(mAdapter);


    }

    /**
     * Each tab handler resets the level, puts the placeholder text on the tabs below it and
     * refetches that level's list. Exactly one of the three line views is left visible, marking
     * the active level.
     */
    private void initClickListener() {
        mProvinceSelectLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mLevel = 1;
                mProvinceLineTv.setVisibility(View.VISIBLE);
                mCityLineTv.setVisibility(View.INVISIBLE);
                mCityContentTv.setText("请选择");
                mDistrictLineTv.setVisibility(View.INVISIBLE);
                mDistrictContentTv.setText("请选择");
                getDistrictData("100000");
            }
        });

        // Returning to level 2 refetches the children of mProvinceId, so it relies on an earlier
        // first-level tap having set that code.
        mCitySelectLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mLevel = 2;
                mProvinceLineTv.setVisibility(View.INVISIBLE);
                mCityLineTv.setVisibility(View.VISIBLE);
                mDistrictLineTv.setVisibility(View.INVISIBLE);
                mDistrictContentTv.setText("请选择");
                getDistrictData(mProvinceId);
            }
        });


        // groupPos indexes the letter group and childPos the entry within it, matching the nested
        // shape of mDistrictSelectList.
        mAdapter.setSubListener(new DistrictAdapter.IClickSubListener() {
            @Override
            public void onClick(int groupPos, int childPos) {
                if(mLevel == 1) {
                    // The code is stored before getDistrictData so that the regrouping in its
                    // callback treats it as the checked code.
                    mProvinceId = mDistrictSelectList.get(groupPos).get(childPos).getCode();
                    mProvinceContentTv.setText(mDistrictSelectList.get(groupPos).get(childPos).getName());
                    getDistrictData(mProvinceId);
                    mLevel = 2;
                    mProvinceLineTv.setVisibility(View.INVISIBLE);
                    mCityLineTv.setVisibility(View.VISIBLE);
                }else if(mLevel == 2) {
                    mCityId = mDistrictSelectList.get(groupPos).get(childPos).getCode();
                    mCityContentTv.setText(mDistrictSelectList.get(groupPos).get(childPos).getName());
                    getDistrictData(mCityId);
                    mLevel = 3;
                    mCityLineTv.setVisibility(View.INVISIBLE);
                    mDistrictLineTv.setVisibility(View.VISIBLE);
                }else {
                    // At the last level a tap only moves the check and reports the result instead
                    // of fetching further.
                    DistrictSelectData districtSelectData = mDistrictSelectList.get(groupPos).get(childPos);
                    mDistrictContentTv.setText(mDistrictSelectList.get(groupPos).get(childPos).getName());

                    // Clears every check across all groups, so that after the next line only the
                    // tapped entry is checked. For example, if group 0 entry 0 was checked and the
                    // user taps group 2 entry 1, only group 2 entry 1 stays checked.
                    for(int i =0;i<mDistrictSelectList.size();i++) {
                        for(int j=0;j<mDistrictSelectList.get(i).size();j++) {
                            if(mDistrictSelectList.get(i).get(j).isChecked()) {
                                mDistrictSelectList.get(i).get(j).setChecked(false);
                            }
                        }
                    }

                    mDistrictSelectList.get(groupPos).get(childPos).setChecked(true);
                    mAdapter.notifyDataSetChanged();
                    // Both the callback and dismiss depend on a listener. With null, the popup
                    // stays open showing the new check.
                    if(mSelectListener != null) {
                        String address = mProvinceContentTv.getText().toString()+mCityContentTv.getText().toString()+mDistrictContentTv.getText().toString();
                        mSelectListener.onSelected(districtSelectData,address);
                        dismiss();
                    }
                }

            }
        });

    }

    /**
     * Asks OrderManager for the children of districtCode. A non-empty child list replaces the
     * grouped list and refreshes the adapter through post. A null or empty child list counts as
     * reaching the bottom: the fetched data itself is reported with the current tab texts, and the
     * popup closes.
     */
    private void getDistrictData(String districtCode) {
        if(mOrderManager != null) {
            mOrderManager.getDistrictBaseInfo(districtCode, new IDistrictBaseListener() {
                @Override
                public void onGetDistrictBaseInfo(DistrictSelectData districtSelectData) {
                    mProvinceList = districtSelectData.getSubDistrictData();
                    if(mProvinceList != null && mProvinceList.size()>0) {
                        mDistrictSelectList.clear();
                        ArrayList<ArrayList<DistrictSelectData>> provinceList = updateProvinceList(mProvinceList,mProvinceId);
                        mDistrictSelectList.addAll(provinceList);
                        // The refresh is posted to this view's message queue rather than called
                        // directly inside the callback.
                        post(new Runnable() {
                            @Override
                            public void run() {
                                mAdapter.notifyDataSetChanged();
                            }
                        });

                    }else {
                        // This path runs for any code without children at any level, such as a
                        // second-level entry with no districts. The address then carries whatever
                        // text the unfilled tabs hold.
                        if(mSelectListener != null) {
                            String address = mProvinceContentTv.getText().toString()+mCityContentTv.getText().toString()+mDistrictContentTv.getText().toString();
                            mSelectListener.onSelected(districtSelectData,address);
                            dismiss();
                        }
                    }
                }
            });
        }
    }

    // Groups the districts by the first letter of their pinyin, A to Z
    public ArrayList<ArrayList<DistrictSelectData>> updateProvinceList(ArrayList<DistrictSelectData> mProvinceList,String provinceCode) {
        ArrayList<ArrayList<DistrictSelectData>> provinceFirstLetterList = new ArrayList<>();
        // Makes 26 passes over the whole list, one per letter. 97 is 'a', so i = 0 gives "A" and i
        // = 25 gives "Z".
        for (int i = 0; i < 26; i++) {
            String firstLetter = String.valueOf((char) (97 + i)).toUpperCase();
            ArrayList<DistrictSelectData> provinceArrayList = new ArrayList<>();
            for (DistrictSelectData data : mProvinceList) {
                // Entries with null or empty pinyin are skipped and never appear in any group.
                // Entries whose initial is not a letter from A to Z are also left out.
                if (data.getPinyin() == null || data.getPinyin().length() <= 0) {
                    continue;
                }
                String firstStr = data.getPinyin().substring(0, 1).toUpperCase();
                // The first letter and checked flag are rewritten on every pass. Each pass
                // computes the same values, so the last write stands.
                data.setFirstLetter(firstStr);
                if (data.getCode().equals(provinceCode)) {
                    data.setChecked(true);
                }else {
                    data.setChecked(false);
                }
                if (firstLetter.equals(firstStr)) {
                    provinceArrayList.add(data);
                }
            }
            // Letters with no entries add no group, so group positions do not match letter
            // positions: with no "A" entries, group 0 holds the "B" entries.
            if (provinceArrayList.size() != 0) {
                provinceFirstLetterList.add(provinceArrayList);
            }
        }
        return provinceFirstLetterList;
    }

}
