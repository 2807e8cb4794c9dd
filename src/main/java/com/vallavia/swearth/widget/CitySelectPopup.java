/*
 * A bottom popup for drilling down four administrative levels: province, city, area and street.
 * getDataList fetches the children of an adcode, parses them with fastjson, groups them with
 * CusAreaUtils into provinceSelectList, and AreaAdapter shows that list. The type field holds the
 * current level. Tapping an item at levels 1 to 3 stores its adcode, writes its name in that
 * level's tab and fetches the next level. At the last level, or when a fetch returns no children,
 * the joined tab names are sent to ICitySelectedListener and the popup closes. The tabs let the
 * user go back to an earlier level.
 */
package com.vallavia.swearth.widget;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.vallavia.swearth.R;
import com.vallavia.swearth.adpter.AreaAdapter;
import com.vallavia.swearth.bean.AreaBean;
import com.vallavia.swearth.bean.CityBean;
import com.vallavia.swearth.net.HttpManager;
import com.vallavia.swearth.utils.CusAreaUtils;
import com.google.gson.reflect.TypeToken;
import com.lxj.xpopup.core.BottomPopupView;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

public class CitySelectPopup extends BottomPopupView implements View.OnClickListener {

    private Context mContext;
    protected ICitySelectedListener mCitySelectedListener;
    private RecyclerView rv;
    private LinearLayout ll_province;
    private LinearLayout ll_city;
    private LinearLayout ll_area;
    private LinearLayout ll_street;

    private TextView tv_province;
    private TextView tv_province_line;
    private TextView tv_city;
    private TextView tv_city_line;
    private TextView tv_area;
    private TextView tv_area_line;
    private TextView tv_street;
    private TextView tv_street_line;

    /**
     * Levels 1 to 3 move forward on a tap, and any other value is handled as the final street
     * level.
     */
    private int type = 1;
    /**
     * The adcodes chosen at each level; provinceId is also passed to CusAreaUtils when the fetched
     * list is sorted.
     */
    private String provinceId;
    private String cityId;
    private String areaId;
    private String streetId;

    private AreaAdapter mAdapter;

    private List<CityBean> provinceList = new ArrayList<>();
    /**
     * The adapter wraps this same list instance, so the list is cleared and refilled in place
     * rather than replaced; that is what lets notifyDataSetChanged show new data.
     */
    public List<List<CityBean>> provinceSelectList = new ArrayList<>();

    public interface ICitySelectedListener {
        void onSelected(String name, String code,String level);
    }

    public CitySelectPopup(@NonNull Context context,int select,ICitySelectedListener citySelectedListener) {
        super(context);
        this.mContext = context;
        this.type = select;
        this.mCitySelectedListener = citySelectedListener;

        new TypeToken<List<AreaBean>>(){}.getType();
        // Data is requested before onCreate creates mAdapter. If the response arrives first, the
        // adapter built in onCreate shows the list it wraps.
        getDataList("100000");
    }

    /**
     * Requests the children of code and handles the reply on the main thread. The first entry of
     * "districts" is parsed into a CityBean, and its own districts become the next level's items.
     * When that list is null or empty, code is reported as the selection, so a leaf reached early
     * still gives the parent's adcode and name. Failures go to CitySelectErrorListener.
     */
    private void getDataList(String code){
        JSONObject object = new JSONObject();
        object.put("key","YOUR_DISTRICT_API_KEY");
        object.put("keywords",code);
        object.put("subdistrict","1");
        object.put("extensions","base");
        HttpManager.getCityList(object).observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    JSONObject jsonObject = JSONObject.parseObject(response);

                    // In RxJava 3 an exception thrown in this lambda, such as from an empty
                    // "districts" array, is sent to the error consumer given to subscribe.
                    JSONObject districtObject = jsonObject.getJSONArray("districts").getJSONObject(0);
                    CityBean bean = JSONObject.parseObject(districtObject.toJSONString(),CityBean.class);

                    provinceList = bean.getDistricts();
                    if(provinceList != null && provinceList.size()>0){
                        provinceSelectList.clear();
                        provinceSelectList.addAll(CusAreaUtils.getProvinceListSort(provinceList,provinceId));
                        if (mAdapter != null) {
                            mAdapter.notifyDataSetChanged();
                        }
                    }else {
                        if(mCitySelectedListener != null){
                            String name = tv_province.getText().toString() + tv_city.getText() + tv_area.getText()
                                    + tv_street.getText();
                            // This level text tells the listener that the area had no children,
                            // unlike the empty string sent after a normal street pick.
                            mCitySelectedListener.onSelected(name,code,"没有下级数据，直接检索");
                            dismiss();
                        }
                    }
                }, CitySelectErrorListener.INSTANCE);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.pop_industry;
    }


    @Override
    protected void onCreate() {
        super.onCreate();
        rv = findViewById(R.id.rv);

        ll_province = findViewById(R.id.ll_province);
        ll_city = findViewById(R.id.ll_city);
        ll_area = findViewById(R.id.ll_area);
        ll_street = findViewById(R.id.ll_street);

        tv_province = findViewById(R.id.tv_province);
        tv_province_line = findViewById(R.id.tv_province_line);
        tv_city = findViewById(R.id.tv_city);
        tv_city_line = findViewById(R.id.tv_city_line);
        tv_area = findViewById(R.id.tv_area);
        tv_area_line = findViewById(R.id.tv_area_line);
        tv_street = findViewById(R.id.tv_street);
        tv_street_line = findViewById(R.id.tv_street_line);

        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        rv.setLayoutManager(manager);
        mAdapter = new AreaAdapter(provinceSelectList,mContext);
        rv.setAdapter(mAdapter);

        mAdapter.setOnClickChildListener(new AreaAdapter.OnClickChild() {
            @Override
            public void onClick(int groupPosition, int childPosition) {
                // The tapped item is addressed by group and child position in provinceSelectList,
                // the grouped list the adapter shows.
                if(type == 1){
                    provinceId = provinceSelectList.get(groupPosition).get(childPosition).getAdcode();

                    tv_province.setText(provinceSelectList.get(groupPosition).get(childPosition).getName());
                    getDataList(provinceId);
                    // type moves on right away while the request runs, so the list keeps showing
                    // the old level until the reply replaces it.
                    type = 2;
                    tv_province_line.setVisibility(View.INVISIBLE);
                    tv_city_line.setVisibility(View.VISIBLE);
                }else if(type == 2){
                    cityId = provinceSelectList.get(groupPosition).get(childPosition).getAdcode();
                    tv_city.setText(provinceSelectList.get(groupPosition).get(childPosition).getName());
                    getDataList(cityId);
                    type = 3;
                    tv_city_line.setVisibility(View.INVISIBLE);
                    tv_area_line.setVisibility(View.VISIBLE);
                }else if(type == 3){
                    areaId = provinceSelectList.get(groupPosition).get(childPosition).getAdcode();
                    tv_area.setText(provinceSelectList.get(groupPosition).get(childPosition).getName());
                    getDataList(areaId);
                    type = 4;
                    tv_area_line.setVisibility(View.INVISIBLE);
                    tv_street_line.setVisibility(View.VISIBLE);
                }else {
                    streetId = provinceSelectList.get(groupPosition).get(childPosition).getAdcode();
                    tv_street.setText(provinceSelectList.get(groupPosition).get(childPosition).getName());
                    // Every checked mark is cleared before the tapped item is checked, so at most
                    // one item is marked.
                    for (int i = 0; i < provinceSelectList.size(); i++) {
                        for (int j = 0; j < provinceSelectList.get(i).size(); j++) {
                            if(provinceSelectList.get(i).get(j).isChecked()){
                                provinceSelectList.get(i).get(j).setChecked(false);
                            }
                        }
                    }
                    provinceSelectList.get(groupPosition).get(childPosition).setChecked(true);
                    mAdapter.notifyDataSetChanged();
                    if(mCitySelectedListener != null){
                        String name = tv_province.getText().toString() + tv_city.getText() + tv_area.getText()
                                + tv_street.getText();
                        mCitySelectedListener.onSelected(name,streetId,"");
                        dismiss();
                    }
                }
            }
        });


        // Going back to the province tab resets every lower tab and refetches the root list; the
        // stored ids stay as they are.
        ll_province.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                type = 1;
                tv_province_line.setVisibility(View.VISIBLE);
                tv_city_line.setVisibility(View.INVISIBLE);
                tv_city.setText("请选择");
                tv_area_line.setVisibility(View.INVISIBLE);
                tv_area.setText("请选择");
                tv_street_line.setVisibility(View.INVISIBLE);
                tv_street.setText("请选择");

                getDataList("100000");
            }
        });

        ll_city.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The city tab does nothing until a province has been chosen, since its list is
                // fetched from provinceId.
                if (provinceId == null) {
                    return;
                }
                type = 2;
                tv_province_line.setVisibility(View.INVISIBLE);
                tv_city_line.setVisibility(View.VISIBLE);
                tv_area_line.setVisibility(View.INVISIBLE);
                tv_area.setText("请选择");
                tv_street_line.setVisibility(View.INVISIBLE);
                tv_street.setText("请选择");
                getDataList(provinceId);
            }
        });

        // Like the city tab, this resets only the level below and refetches the chosen city's
        // children.
        ll_area.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                type = 3;
                tv_province_line.setVisibility(View.INVISIBLE);
                tv_city_line.setVisibility(View.INVISIBLE);
                tv_area_line.setVisibility(View.VISIBLE);
                tv_street_line.setVisibility(View.INVISIBLE);
                tv_street.setText("请选择");
                getDataList(cityId);
            }
        });
    }


    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Consuming the back key keeps the popup open, so it closes only after a selection or a
        // dismiss from elsewhere.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            //按返回键时，拦截返回键处理
            return true;
        }else {
            return super.onKeyUp(keyCode, event);
        }
    }

    @Override
    protected void onShow() {
        super.onShow();
    }

    @Override
    protected void onDismiss() {
        super.onDismiss();
    }

    public void setCitySelectedListener(ICitySelectedListener listener){
        this.mCitySelectedListener = listener;
    }

    @Override
    public void onClick(View view) {

    }
}
