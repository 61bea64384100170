/*
 * Lets the user pick a province and then a city from two side-by-side lists built from a bundled
 * JSON resource, and returns the choice to the caller. onCreate splits an optional AreaName extra
 * of the form province-city and starts location updates. Location callbacks run request until both
 * locatedProvince and adCode are set; request parses the resource, builds both adapters in
 * initData and highlights the located or passed province and city. Taps on the left list swap the
 * cities shown on the right, and taps on the right list set the pending area code and names. The
 * title's confirm button stores them in UserHelper, returns province-city in the result intent and
 * finishes.
 */
package com.ixnelin.ixinghui.activity.activitymine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.hyphenate.easeui.controller.UserHelper;
import com.ixnelin.ixinghui.BaseActivity;
import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.adapter.CustomBaseAdapter;
import com.ixnelin.ixinghui.bean.City;
import com.ixnelin.ixinghui.bean.Province;
import com.ixnelin.ixinghui.view.MyTitle;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectAddressActivity extends BaseActivity {

    @InjectView(R.id.my_title)
    MyTitle myTitle;
    @InjectView(R.id.list_left)
    ListView list_left;
    /**
     * Province name from the location fix, or the fallback on failure; initData matches it against
     * province names.
     */
    private String locatedProvince;
    /**
     * Area code from the location fix; initData compares it with the city codes of the matched
     * province.
     */
    private String adCode;

    /**
     * Pending city code and name; confirm acts only when both are non-null.
     */
    private String areadid;
    private String area;

    @InjectView(R.id.list_right)
    ListView list_right;

    private MyLeftAdapter adapter;
    private MyRightAdapter rightAdapter;

    /**
     * cityName and provinceName are joined with a dash into the returned result.
     */
    private String cityName;

    private String areaName;

    /**
     * Parts of AreaName; stays null when the extra is missing or empty.
     */
    private String[] split;

    /**
     * Provinces parsed from the resource; getProvince appends to this same list and returns it.
     */
    List<Province> lists = new ArrayList<>();

    /**
     * Index of the province whose cities fill the right list; right-list taps look cities up
     * through it.
     */
    private int left = 0;

    List<City> rightLists = new ArrayList<>();
    /**
     * Indices matched from AreaName; they stay 0 when nothing matches.
     */
    private int leftPosition;
    private int rightPosition;
    private String provinceName;
    private AMapLocationClient mlocationClient;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_address);

        areaName = getIntent().getStringExtra("AreaName");

        if (!TextUtils.isEmpty(areaName)) {
            // For example, ProvinceX-CityY gives the parts ProvinceX and CityY; request needs at
            // least two parts and uses only the first two.
            split = areaName.split("-");
        }

        // initView needs the injected title, and initLocation comes last because its callback
        // builds the lists through request.
        ButterKnife.inject(this);
        initView();
        initLocation();

    }

    private void initView() {

        myTitle.setBack(this);
        myTitle.setTitleName(getResources().getString(R.string.address));
        myTitle.setRightButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Confirm is ignored until a city has been chosen, either by tapping the right
                // list, by matching the located area code or by a passed AreaName.
                if (areadid != null && area != null) {
                    UserHelper.getHelper().setAreaId(areadid);
                    UserHelper.getHelper().setArea(area);

                    // The launching intent is reused as the result, so whatever extras it already
                    // carried, such as AreaName, go back along with the new area extra.
                    Intent intent = getIntent();
                    intent.putExtra("area", provinceName + "-" + cityName);
                    setResult(Activity.RESULT_OK, intent);
                    finish();

                }
            }
        });

    }

    /**
     * Loads the provinces, finds the indices of AreaName's province and city, builds both lists
     * and, when AreaName was given, moves the highlight and the pending selection to them.
     */
    private void request() {
        lists = getProvince(SelectAddressActivity.this);
        // The inner loops do not break, so the last matching province and city pair wins.
        if (split != null && split.length > 1 && !TextUtils.isEmpty(split[0])) {
            for (int i = 0; i < lists.size(); i++) {
                if (lists.get(i).getName().equals(split[0])) {
                    for (int j = 0; j < lists.get(i).getCityList().size(); j++) {
                        if (lists.get(i).getCityList().get(j).getName().equals(split[1])) {
                            leftPosition = i;
                            rightPosition = j;
                        }
                    }
                }
            }
        }
        initData(lists);
        // When AreaName was passed, this highlight overrides the located one, using index 0 if
        // unmatched. The highlighted city also becomes the pending selection that confirm saves.
        if (areaName != null) {
            adapter.setSeleterItem(leftPosition);
            rightLists.clear();
            rightLists.addAll(lists.get(leftPosition).getCityList());
            rightAdapter.notifyDataSetChanged();
            rightAdapter.setSeleterItem(rightPosition);
            left = leftPosition;
            // rightPosition stays 0 when AreaName matched nothing, and a province with no cities
            // leaves rightLists empty, so index 0 would be out of range; in that case no selection
            // is set.
            if (rightPosition < rightLists.size()) {
                City city = rightLists.get(rightPosition);
                areadid = city.getCode();
                area = city.getName();
                provinceName = lists.get(leftPosition).getName();
                cityName = city.getName();
            }
        }
    }

    /**
     * Builds the left adapter, highlights the located province, fills the right list with that
     * province's cities and preselects the city whose code equals adCode.
     */
    private void initData(List<Province> lists) {

        adapter = new MyLeftAdapter(this, lists);
        list_left.setAdapter(adapter);
        list_left.setOnItemClickListener(leftSelectListener);



        // locatedProvince holds the located province name, so provinces are matched by name here.
        // With no match, left keeps its current value (0 at first).
        for (int i=0;i<lists.size();i++){
            if (lists.get(i).getName().equals(locatedProvince)){
                adapter.setSeleterItem(i);
                left=i;
                provinceName =lists.get(i).getName();
                break;
            }
        }

        // The same rightLists object given to the right adapter is later cleared and refilled by
        // request and the left-list listener rather than replaced.
        rightLists.clear();
        // Assumes at least one province was parsed.
        rightLists.addAll(lists.get(left).getCityList());
        rightAdapter = new MyRightAdapter(this, rightLists);
        list_right.setAdapter(rightAdapter);
        list_right.setOnItemClickListener(rightSelectListener);

            // Only cities of province left are searched, so when the located province matched
            // nothing, adCode is compared against the cities of province 0. When no city code
            // equals adCode, no city is preselected and confirm stays inert until a tap.
            for (int i=0;i<lists.get(left).getCityList().size();i++){
                if (lists.get(left).getCityList().get(i).getCode().equals(adCode)){
                    areadid=lists.get(left).getCityList().get(i).getCode();
                    area = lists.get(left).getCityList().get(i).getName();
                    cityName=lists.get(left).getCityList().get(i).getName();
                    if (rightAdapter!=null){
                        rightAdapter.setSeleterItem(i);
                        rightAdapter.notifyDataSetChanged();
                    }
                    break;
                }
            }

    }


    /**
     * Highlights the tapped province, refills the right list with its cities, records the index in
     * left and clears the right checkmark. The previously chosen area, provinceName and cityName
     * stay pending until another city is tapped.
     */
    private AdapterView.OnItemClickListener leftSelectListener=new AdapterView.OnItemClickListener(){

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            adapter.setSeleterItem(position);
            adapter.notifyDataSetChanged();


            rightLists.clear();
            rightLists.addAll(lists.get(position).getCityList());
            rightAdapter.notifyDataSetChanged();
            left=position;
            if (rightAdapter!=null){
                rightAdapter.setSeleterItem(-1);
                rightAdapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * position indexes rightLists, which holds the cities of province left, so the city is read
     * back through left.
     */
    private AdapterView.OnItemClickListener rightSelectListener=new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (rightAdapter!=null){
                rightAdapter.setSeleterItem(position);
                rightAdapter.notifyDataSetChanged();
            }

            areadid=lists.get(left).getCityList().get(position).getCode();
            area=lists.get(left).getCityList().get(position).getName();
            provinceName=lists.get(left).getName();
            cityName=lists.get(left).getCityList().get(position).getName();
        }
    };

    /**
     * Asks for address data in high-accuracy mode every 2000 ms. Updates keep arriving until
     * onDestroy stops the client, but the guard in the listener ignores them once both values are
     * set.
     */
    private void initLocation() {

        mlocationClient = new AMapLocationClient(this);
        AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
        mLocationOption.setNeedAddress(true);
        mlocationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation amapLocation) {
                // Once locatedProvince and adCode are both set, later fixes are ignored, so the
                // lists are not rebuilt on every update.
                if (locatedProvince == null || adCode == null) {
                    if (amapLocation.getErrorCode() == 0) {
                        //定位成功回调信息，设置相关消息
                        locatedProvince =""+ amapLocation.getProvince();
                        adCode = amapLocation.getAdCode();//城市区域代码
                        request();

                    } else {
                        //定位失败时使用默认的省份和区域代码

                        locatedProvince = "北京市";
                        // Fallback area code used together with the fallback province.
                        adCode = "110101";
                        request();
                    }
                }
            }
        });

        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        mLocationOption.setInterval(2000);
        mlocationClient.setLocationOption(mLocationOption);
        mlocationClient.startLocation();
    }

    @Override
    protected void onDestroy() {
        // Stops updates and releases the client before the activity goes away, so no callback
        // reaches a destroyed screen.
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        super.onDestroy();
    }




    /**
     * Reads the raw resource into one buffer sized by available(), using a single read call, and
     * decodes it as UTF-8. On any exception the initial result is returned, and the stream is
     * closed in every case.
     */
    private String getLocationJson(Context context) {

        String result = "";
        InputStream in = null;
        try {
            in = context.getResources().openRawResource(R.raw.diqu);
            int lenght = in.available();
            byte[] buffer = new byte[lenght];
            in.read(buffer);

            result = new String(buffer, "utf-8");

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * 返回省份数据
     */
    public List<Province> getProvince(Context context) {
        // Expects an array of objects, each with a name, a code and a cityList array of name and
        // code objects. optString yields an empty value for a missing name or code, while a
        // missing cityList makes getJSONArray throw. Any JSONException is caught, so the provinces
        // parsed before it are still returned.
        String locationJson = getLocationJson(context);
        try {
            JSONArray jsonArray = new JSONArray(locationJson);
            for (int i = 0; i < jsonArray.length(); i++) {
                Province entity = new Province();
                JSONObject object = jsonArray.getJSONObject(i);
                String province = object.optString("name");
                String province_code = object.optString("code");
                entity.setName(province);
                entity.setCode(province_code);

                List<City> right = new ArrayList<>();
                JSONArray jsonArray1 = object.getJSONArray("cityList");

                for (int j = 0; j < jsonArray1.length(); j++) {
                    City city = new City();
                    JSONObject object1 = jsonArray1.getJSONObject(j);
                    String city_name = object1.optString("name");
                    String city_code = object1.optString("code");
                    city.setName(city_name);
                    city.setCode(city_code);
                    right.add(city);
                }

                entity.setCityList(right);

                lists.add(entity);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return lists;
    }


    /**
     * Renders province rows and paints the row at selectItem with color c4 and every other row
     * with c7.
     */
    private class MyLeftAdapter extends CustomBaseAdapter {

        public MyLeftAdapter(Context context, List lists) {
            super(context, lists);
        }

        @Override
        public int getCount() {
            return lists.size();
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            MyLeftHolder holder = null;
            if (view == null) {
                view = inflater.inflate(R.layout.item_business_left, null);
                holder = new MyLeftHolder();
                holder.tv = (TextView) view.findViewById(R.id.tv);
                view.setTag(holder);
            } else {
                holder = (MyLeftHolder) view.getTag();
            }
            Province modle = (Province) lists.get(position);
            holder.tv.setText(modle.getName());
            if (selectItem == position) {
                // Both branches set the color because a recycled row would otherwise keep the
                // previous row's highlight.
                view.setBackgroundColor(getResources().getColor(R.color.c4));
            } else {

                view.setBackgroundColor(getResources().getColor(R.color.c7));
            }
            return view;
        }

        /**
         * -1 means no province is highlighted.
         */
        private int selectItem = -1;

        public void setSeleterItem(int position) {
            this.selectItem = position;
        }
    }

    private class MyLeftHolder {
        TextView tv;
    }


    /**
     * Renders city rows with a checkbox that is checked only for the row at selectItem.
     */
    private class MyRightAdapter extends CustomBaseAdapter {

        public MyRightAdapter(Context context, List lists) {
            super(context, lists);
        }

        @Override
        public int getCount() {
            return lists.size();
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            MyRightHolder holder = null;
            if (view == null) {
                view = inflater.inflate(R.layout.item_business_right, null);
                holder = new MyRightHolder();
                holder.tv = (TextView) view.findViewById(R.id.tv);
                holder.checkBox = (CheckBox) view.findViewById(R.id.checkbox);
                view.setTag(holder);
            } else {
                holder = (MyRightHolder) view.getTag();
            }
            City modle = (City) lists.get(position);
            holder.tv.setText(modle.getName());

            // The checkbox is set both ways because recycled rows keep their old checked state.
            if (position == selectItem) {
                holder.checkBox.setChecked(true);
            } else {
                holder.checkBox.setChecked(false);
            }
            return view;
        }

        /**
         * -1 means no city is checked; the left-list listener resets it to -1 after each province
         * tap.
         */
        private int selectItem = -1;

        public void setSeleterItem(int position) {
            this.selectItem = position;
        }

    }

    private class MyRightHolder {
        TextView tv;
        CheckBox checkBox;
    }


    private static final int AREA =12;
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            return false;
        }
    });
}
