/*
 * Creates or edits a receiving address. When the intent carries an address bean, the form is
 * filled from it (edit mode); otherwise a paste box is shown whose text discernAddress splits into
 * name, phone and address. initJsonData builds a three-level province/city/district wheel picker
 * from the province.json asset as three index-aligned lists. Picker choices, the confirm dialog's
 * view tags, discernAddress and initCity's picker all write the shared fields pro, city and area.
 * Saving validates the form, posts it as JSON via HttpUtil, and flush handles the reply tagged
 * AddAddress by storing the address in sp, posting EventBus events and closing the screen.
 */
package com.example.shopmrt.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.bigkoo.pickerview.OptionsPickerView;
import com.example.shopmrt.R;
import com.example.shopmrt.base.BaseActivity;
import com.example.shopmrt.root.AddressRoot;
import com.example.shopmrt.root.JsonBean;
import com.example.shopmrt.root.Root;
import com.example.shopmrt.utils.EventMsg;
import com.example.shopmrt.utils.HttpUtil;
import com.example.shopmrt.utils.SharedPreferencesUtils;
import com.example.shopmrt.utils.ToastUtils;
import com.google.gson.Gson;
import com.lljjcoder.city_20170724.CityPickerView;
import com.lljjcoder.city_20170724.bean.CityBean;
import com.lljjcoder.city_20170724.bean.DistrictBean;
import com.lljjcoder.city_20170724.bean.ProvinceBean;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * @Description: 地址编辑
 * @PackageName com.example.shopmrt.activity
 */
public class AddAreaActivity extends BaseActivity {



    private TextView tv_pro;
    private EditText et_name, et_tel, et_xxdz, et_discern;
    private Button btn_save;
    private LinearLayout ll_pro, ll_discern;
    /**
     * Current form values; pro/city/area come from whichever picker or parser ran last, and
     * name/tel/xxdz are refreshed from the inputs on save or set by discernAddress.
     */
    private String pro, city, area, name, tel, xxdz;
    /**
     * Address being edited, read from the intent extra "dataBean"; null means create mode, and
     * several methods branch on that.
     */
    private AddressRoot.DataBean dataBean;
    /**
     * Kept in step with dataBean (false only when dataBean is non-null); decides whether
     * overToPost sends addressId.
     */
    private boolean isCreate = true;
    private FrameLayout fl_mrdz;
    private ImageView iv_mrdz;
    /**
     * True when the address is the default one, which the server encodes as 0 and any other value
     * as non-default.
     */
    private boolean isMr;
    /**
     * Segments of the pasted text split on the full-width stop; discernAddress needs exactly
     * three.
     */
    private List<String> areaList;
    /**
     * Text to parse: filled from the clipboard in onResume or from et_discern when tv_discern is
     * tapped.
     */
    private String content = "";

    private TextView tv_discern;
    private OptionsPickerView pvOptions;
    private ArrayList<JsonBean> jsonBean;
    /**
     * options1Items[i] is a province name, options2Items[i][c] is a city of that province and
     * options3Items[i][c][d] is a district of that city, so picker indexes address all three
     * lists.
     */
    private ArrayList<String> options1Items;
    private ArrayList<ArrayList<String>> options2Items;
    private ArrayList<ArrayList<ArrayList<String>>> options3Items;
    /**
     * Built lazily by initCity, at most once per activity instance.
     */
    private CityPickerView cityPicker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_add_area);
        // Must be read before init(), which switches between create and edit mode on it.
        dataBean = (AddressRoot.DataBean) getIntent().getSerializableExtra("dataBean");
        // init() creates the options lists, so it has to run before initJsonData() fills them.
        init();

        // Fills the option lists before the picker below receives them in setPicker.
        initJsonData();


        pvOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                pro = options1Items.get(options1);
                // Expands short region names to their full official form, e.g. "广西" becomes
                // "广西壮族自治区".
                if (pro.equals("内蒙古")|| pro.equals("西藏")) {
                    pro = pro + "自治区";
                } else if (pro.equals("广西")) {
                    pro = pro + "壮族自治区";
                } else if (pro.equals("宁夏")) {
                    pro = pro + "回族自治区";
                } else if (pro.equals("新疆")) {
                    pro = pro + "维吾尔自治区";
                } else if (pro.equals("香港") || pro.equals("澳门")) {
                    pro = pro + "特别行政区";
                }
                // Any name still not ending in 省, 区 or 市 gets 省 appended, e.g. "四川" becomes "四川省";
                // names already ending in one of these stay unchanged.
                pro = pro.endsWith("省") || pro.endsWith("区") || pro.endsWith("市") ? pro : pro + "省";

                // option1 and option2 index the same nested lists built by initJsonData, so they
                // line up with the chosen province and city.
                city = options2Items.get(options1).get(option2);
                // A city with no districts holds a single "" entry, so this lookup still succeeds
                // and area becomes empty.
                area = options3Items.get(options1).get(option2).get(options3);

                tv_pro.setText(pro + city + area);
            }
        })
                .setTitleText("城市选择")
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK) //设置选中项文字颜色
                .setContentTextSize(16)
                .build();
        // Hands over the lists themselves; the wheels show what initJsonData put in them.
        pvOptions.setPicker(options1Items, options2Items, options3Items);

    }

    private void init() {
        setBtnBackEnable();
        setTitleTxt("添加新地址");
        ll_pro = findViewById(R.id.ll_pro);
        ll_discern = findViewById(R.id.ll_discern);
        btn_save = findViewById(R.id.btn_save);
        tv_pro = findViewById(R.id.tv_pro);
        tv_discern = findViewById(R.id.tv_discern);
        et_discern = findViewById(R.id.et_discern);
        et_name = findViewById(R.id.et_name);
        et_tel = findViewById(R.id.et_tel);
        et_xxdz = findViewById(R.id.et_xxdz);
        fl_mrdz = findViewById(R.id.fl_mrdz);
        iv_mrdz = findViewById(R.id.iv_mrdz);
        ll_pro.setOnClickListener(this);
        btn_save.setOnClickListener(this);
        fl_mrdz.setOnClickListener(this);
        tv_discern.setOnClickListener(this);
        areaList = new ArrayList<>();

        options1Items = new ArrayList<>();
        options2Items = new ArrayList<>();
        options3Items = new ArrayList<>();

        // The paste-and-parse panel appears only in create mode.
        ll_discern.setVisibility(dataBean == null ? View.VISIBLE : View.GONE);

        // Create mode leaves pro, city and area null until a picker or discernAddress sets them.
        if (dataBean == null) {
            return;
        }
        try {

            setTitleTxt("编辑地址");
            isCreate = false;
            et_name.setText(dataBean.getFullName());
            et_tel.setText(dataBean.getPhone());
            et_xxdz.setText(dataBean.getAddress());
            // Stored value 0 means default; overToPost writes the same encoding back.
            isMr = dataBean.getDefaultValue() == 0;
            iv_mrdz.setImageResource(isMr ? R.mipmap.morenhong : R.mipmap.moren);

            pro = dataBean.getProvince();
            city = dataBean.getCity();
            area = dataBean.getCounty();

            // Edit mode shows the parts separated by spaces, while the pickers and discernAddress
            // may show them joined.
            tv_pro.setText(pro + " " + city + " " + area);
        } catch (Exception e) {
            ToastUtils.showToast(mContext, e.getMessage());
            e.printStackTrace();
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_no:
                w.dismiss();
                break;
            case R.id.tv_yes:
                w.dismiss();
                // The confirm view carries province, city and district in its tags under
                // tag_first, tag_second and tag_third; they must be Strings or the casts throw
                // ClassCastException.
                pro = (String) v.getTag(R.id.tag_first);
                city = (String) v.getTag(R.id.tag_second);
                area = (String) v.getTag(R.id.tag_third);
                tv_pro.setText(pro + " " + city + " " + area);

                break;
            case R.id.ll_pro:
                pvOptions.show();
                break;
            case R.id.fl_mrdz:
                // Toggles the default flag locally; it is only sent when the form is saved.
                isMr = !isMr;
                iv_mrdz.setImageResource(isMr ? R.mipmap.morenhong : R.mipmap.moren);
                break;
            case R.id.btn_save:
                name = et_name.getText().toString();
                tel = et_tel.getText().toString();
                xxdz = et_xxdz.getText().toString();
                // Checks run in order and only the first failure is toasted; nothing is sent until
                // all pass.
                if (TextUtils.isEmpty(name)) {
                    ToastUtils.showToast(mContext, "请输入收货人姓名");
                } else if (TextUtils.isEmpty(tel)) {
                    ToastUtils.showToast(mContext, "请输入收货人电话");
                } else if (tel.length() != 11) {
                    ToastUtils.showToast(mContext, "收货人电话格式不正确");
                } else if (TextUtils.isEmpty(pro)) {
                    ToastUtils.showToast(mContext, "请选择收货地址");
                } else if (TextUtils.isEmpty(xxdz)) {
                    ToastUtils.showToast(mContext, "请输入详细收货地址");
                } else {
                    overToPost();
                }
                break;
            case R.id.tv_discern:
                content = et_discern.getText().toString().trim();
                discernAddress();
                break;
        }
    }

    private void overToPost() {
        HashMap map = new HashMap();
        if (!isCreate) {
            // Only the change request identifies the record; the add request omits this key.
            map.put("addressId", dataBean.getId());
        }
        map.put("province", pro);
        map.put("city", city);
        // The district is sent under the key "country".
        map.put("country", area);
        map.put("address", xxdz);
        map.put("fullName", name);
        map.put("phone", tel);
        // Same encoding as the one read in init: "0" for default, "1" otherwise.
        map.put("default", isMr ? "0" : "1");
        map.put("userId", SharedPreferencesUtils.getUserId(mContext));
        JSONObject jb = new JSONObject(map);
        String json = jb.toString();
        // Edit mode posts to the change endpoint, create mode to the add endpoint.
        String url = dataBean == null ? "http://www.shop.example/api/member/address/add" : "http://www.shop.example/api/member/address/change";
        // The tag "AddAddress" is what flush matches to handle this reply.
        HttpUtil.loadOk(this, url, json, this, "AddAddress", true);
    }

    @Override
    public void flush(String json, String tag) {
        super.flush(json, tag);
        switch (tag) {
            case "AddAddress":
                // Root's data is cast to String below, so the reply's data must be a String or a
                // ClassCastException is thrown.
                Root root = JSON.parseObject(json, Root.class);
                // Saves the address under fixed keys in sp, one edit and apply per value.
                sp.edit().putString("areaId", (String) root.getData()).apply();
                sp.edit().putString("areaName", name).apply();
                sp.edit().putString("areaCity", city).apply();
                sp.edit().putString("areaCounty", area).apply();
                sp.edit().putString("areaPro", pro).apply();
                sp.edit().putString("areaAddress", xxdz).apply();
                sp.edit().putString("areaPhone", tel).apply();
                // "upDate" is posted for both add and change, before the mode-specific events.
                EventBus.getDefault().post("upDate");

                // Edit mode copies the saved values into the bean so subscribers get the updated
                // address, with default encoded as in init.
                if (dataBean != null) {
                    //更新
                    dataBean.setProvince(pro);
                    dataBean.setCity(city);
                    dataBean.setCounty(area);
                    dataBean.setAddress(xxdz);
                    dataBean.setFullName(name);
                    dataBean.setPhone(tel);
                    dataBean.setDefaultValue(isMr ? 0 : 1);

                    // Posts the updated bean wrapped in an EventMsg and then the plain string
                    // "areaUpdate" as a separate event.
                    EventBus.getDefault().post(new EventMsg("areaUpdate",dataBean));

                    EventBus.getDefault().post("areaUpdate");
                } else {
                    //增加
                    EventBus.getDefault().post(new EventMsg("areaCreate",dataBean));
                }
                // Runs after the events in both modes, closing the screen once the save succeeded.
                finish();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clipboard prefill is for create mode only; edit mode keeps the form as init filled it.
        if (dataBean != null) {
            return;
        }
        areaList.clear();
        // Runs on every resume, so text copied elsewhere shows up when the user returns; if the
        // clipboard has no text, content keeps its previous value.
        ClipboardManager clip = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = clip.getPrimaryClip();
        if (clipData != null && clipData.getItemCount() > 0) {
            if (clipData.getItemAt(0) != null) {
                if (!TextUtils.isEmpty(clipData.getItemAt(0).getText()))
                    content = clipData.getItemAt(0).getText().toString();
            }
        }
        et_discern.setText(content);

    }

    public void discernAddress() {
        // Clears earlier segments so a second parse does not append to the first.
        areaList.clear();
        // 姓名。电话。地址
        if (!TextUtils.isEmpty(content))
            areaList.addAll(Arrays.asList(content.split("。")));
        // Expected input is name, phone and address separated by "。"; any other segment count
        // leaves the form unchanged.
        if (areaList.size() == 3) {
            //提取姓名和手机号
            Pattern p = Pattern.compile("[^0-9]");
            //获取姓名
            name = areaList.get(0);
            //获取手机号
            tel = p.matcher(areaList.get(1)).replaceAll("").trim();


            // The phone keeps digits only, since the regex above strips every non-digit, e.g.
            // "138-0000 0000" becomes "13800000000".
            et_name.setText(name);
            et_tel.setText(tel);

            //获取地址
            String address = areaList.get(2);
            // Inserts a comma after each 省, 市, 区, 县 and 自治州 and splits on commas; e.g.
            // "广东省深圳市南山区科技路1号" gives [广东省, 深圳市, 南山区, 科技路1号].
            List<String> parts = new ArrayList<>();
            parts.addAll(Arrays.asList(address.replace("省", "省,").replace("市", "市,").replace("区", "区,").replace("县","县,").replace("自治州","自治州,").split(",")));

            Log.e("address","address----------"+ address);
            Log.e("address","address----------"+ address.replace("省", "省,").replace("市", "市,").replace("区", "区,").replace("区", "区,").replace("自治州", "自治州,")+"----------"+parts.size());

            // At least four parts means three region parts plus detail text; otherwise the whole
            // address goes into the detail field and the region is cleared.
            if (parts.size() > 3) {

                    pro = parts.get(0);
                    city = parts.get(1);
                    area = parts.get(2);
                    // Cuts the first three parts off the original address by their total length,
                    // so the detail keeps its text unchanged; in the example, 3+3+3 = 9 characters
                    // are cut, leaving "科技路1号".
                    xxdz = address.substring(parts.get(0).length() + parts.get(1).length() + parts.get(2).length(), address.length());
                    et_xxdz.setText(xxdz);
                Log.e("address","pro--------------"+ pro+"--------city----------"+city+"----area------"+area+"----xxdz------"+xxdz);

            }else {
                // Empty strings make the save check on pro fail until the user picks a region.
                pro = "";
                city = "";
                area = "";
                xxdz = address;
                et_xxdz.setText(xxdz);
            }
            // Region parts are shown joined without spaces.
            tv_pro.setText(pro+city+area);

        }
    }


    public void initCity(){

        // Builds the picker and its listener only on the first call; later calls reuse them.
        if (cityPicker == null) {
            cityPicker = new CityPickerView.Builder(this)
                    .textSize(16)
                    .title("")
                    .backgroundPop(0xa0000000)
                    .titleBackgroundColor("#ffffff")
                    .titleTextColor("#000000")
                    .backgroundPop(0xa0000000)
                    .confirTextColor("#000000")
                    .cancelTextColor("#000000")
                    .province("北京省")
                    .city("北京市")
                    .district("朝阳区")
                    .textColor(Color.parseColor("#000000"))
                    .provinceCyclic(true)
                    .cityCyclic(false)
                    .districtCyclic(false)
                    .visibleItemsCount(7)
                    .itemPadding(10)
                    .onlyShowProvinceAndCity(false)
                    .build();
            // Selection normalizes names and writes pro, city and area like the options picker
            // does.
            cityPicker.setOnCityItemClickListener(new CityPickerView.OnCityItemClickListener() {
                @Override
                public void onSelected(ProvinceBean province, CityBean city, DistrictBean district) {

                    pro = province.getName();
                    if (pro.equals("内蒙古")|| pro.equals("西藏")) {
                        pro = pro + "自治区";
                    } else if (pro.equals("广西")) {
                        pro = pro + "壮族自治区";
                    } else if (pro.equals("宁夏")) {
                        pro = pro + "回族自治区";
                    } else if (pro.equals("新疆")) {
                        pro = pro + "维吾尔自治区";
                    } else if (pro.equals("香港") || pro.equals("澳门")) {
                        pro = pro + "特别行政区";
                    }
                    // Unlike the options picker, 市 is not in this suffix check, so a name ending
                    // in 市 still gets 省 appended.
                    pro = pro.endsWith("省") || pro.endsWith("区") ? pro : pro + "省";

                    // A city entry named just "县" is renamed to the province name plus 市 before
                    // the suffix rule below.
                    if (city.getName().equals("县")) {
                        city.setName(province.getName() + "市");
                    }

                    // The parameter named city shadows the field, so the field is reached through
                    // AddAreaActivity.this.
                    AddAreaActivity.this.city = city.getName().endsWith("区") || city.getName().endsWith("自治州") ? city.getName() : city.getName() + "市";
                    // Districts ending in 县, 区 or 州 keep their name; any other name gets 市
                    // appended.
                    area = district.getName().endsWith("县") || district.getName().endsWith("区")||district.getName().endsWith("州")||district.getName().endsWith("州") ? district.getName() : district.getName() + "市";

                    tv_pro.setText(pro + " " + AddAreaActivity.this.city + " " + area);

                }

                @Override
                public void onCancel() {
                }
            });
        }


    }


    private void initJsonData() {//解析数据

        // Returns "" if the asset cannot be read, which leaves all three option lists empty.
        String JsonData = getJson(this, "province.json");//获取assets目录下的json文件数据

        // One JsonBean per province, each holding its cities and their district names.
        jsonBean = parseData(JsonData);//转成实体

        /**
         * 添加省份数据
         */
        for (int i = 0; i < jsonBean.size(); i++) {//遍历省份
            options1Items.add(jsonBean.get(i).getName());

        }

        /**
         * 添加城市数据
         */
        for (int i = 0; i < jsonBean.size(); i++) {//遍历省份
            // City names of province i; becomes options2Items[i].
            ArrayList<String> city = new ArrayList<>();

            ArrayList<ArrayList<String>> province_AreaList = new ArrayList<>();//该省的所有地区列表（第三级）

            for (int c = 0; c < jsonBean.get(i).getCity().size(); c++) {//遍历该省份的所有城市
                String cityName = jsonBean.get(i).getCity().get(c).getName();
                city.add(cityName);//添加城市

                ArrayList<String> city_AreaList = new ArrayList<>();//该城市的所有地区列表

                //无地区数据时添加空字符串
                if (jsonBean.get(i).getCity().get(c).getArea() == null
                        || jsonBean.get(i).getCity().get(c).getArea().size() == 0) {
                    // Adds a single empty entry so the third wheel is never empty and option
                    // lookups by index stay valid.
                    city_AreaList.add("");
                } else {

                    for (int d = 0; d < jsonBean.get(i).getCity().get(c).getArea().size(); d++) {//该城市对应地区所有数据
                        String AreaName = jsonBean.get(i).getCity().get(c).getArea().get(d);

                        city_AreaList.add(AreaName);//添加该城市所有地区数据
                    }
                }
                // Keeps city index c the same in options2Items and options3Items.
                province_AreaList.add(city_AreaList);//添加该省所有地区数据
            }

            /**
             * 添加城市数据
             */
            options2Items.add(city);

            /**
             * 添加地区数据
             */
            options3Items.add(province_AreaList);
        }


    }

    public String getJson(Context context, String fileName) {

        // Lines are joined without separators; JSON ignores line breaks between tokens, so parsing
        // is unaffected.
        StringBuilder stringBuilder = new StringBuilder();
        try {
            AssetManager assetManager = context.getAssets();
            BufferedReader bf = new BufferedReader(new InputStreamReader(
                    assetManager.open(fileName)));
            String line;
            while ((line = bf.readLine()) != null) {
                stringBuilder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // On an IOException, returns whatever was read before the error, possibly "".
        return stringBuilder.toString();
    }


    /**
     * Parses a JSON array text into JsonBean objects, one per element, via fastjson.
     */
    public ArrayList<JsonBean> parseData(String result) {//解析省市区数据
        ArrayList<JsonBean> detail = new ArrayList<>();
        try {
            // Any exception here is caught below, so the method returns the entries parsed so far,
            // possibly none.
            JSONArray data = JSON.parseArray(result);
            Gson gson = new Gson();
            for (int i = 0; i < data.size(); i++) {
                JsonBean entity = JSON.parseObject(data.get(i).toString(), JsonBean.class);
                detail.add(entity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return detail;
    }

    /**
     * Reads the same asset as getJson(Context, String) but returns null instead of partial text on
     * any exception.
     */
    private String getJson() {
        try {
            InputStream is = getAssets().open("province.json");
            InputStreamReader isr = new InputStreamReader(is);
            BufferedReader reader = new BufferedReader(isr);
            StringBuffer sb = new StringBuffer();
            String line = "";
            while ((line = reader.readLine()) != null){
                sb.append(line);
            }
            return  sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

}
