/*
 * Loads the bundled province.json asset into three flat lists of region maps, one each for
 * provinces, cities and districts, linked by parent_id. getProAndCity must run before the getters
 * return anything; it clears the lists first, so a repeat call rebuilds rather than appends. The
 * getters hand out the live lists, which the next load clears and refills.
 */
package com.example.shopmrt.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.shopmrt.base.BaseActivity;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 省市区数据（assets/province.json），每项有 region_id、parent_id、region_name
 */
public class PcUtil {
    private BaseActivity activity;
    private ArrayList<HashMap<String, String>> pros = new ArrayList<>();
    private ArrayList<HashMap<String, String>> cities = new ArrayList<>();
    private ArrayList<HashMap<String, String>> dis = new ArrayList<>();

    public PcUtil(BaseActivity activity) {
        this.activity = activity;
    }

    /**
     * 读取省市区，成功返回true
     */
    public boolean getProAndCity() {
        pros.clear();
        cities.clear();
        dis.clear();
        try {
            StringBuilder sb = new StringBuilder();
            // If reading or parsing fails partway, the catch returns false but the lists keep
            // whatever entries were added before the failure.
            BufferedReader br = new BufferedReader(new InputStreamReader(activity.getAssets().open("province.json"), "UTF-8"));
            String line;
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }
            br.close();
            JSONArray proArray = JSON.parseArray(sb.toString());
            for (int i = 0; i < proArray.size(); i++) {
                JSONObject pro = proArray.getJSONObject(i);
                // Ids come from positions, not from the file: the second city of the first
                // province gets p0c1 and its third district p0c1d2, each child naming its parent
                // in parent_id, and every province uses parent_id "0".
                String proId = "p" + i;
                pros.add(region(proId, "0", pro.getString("name")));
                JSONArray cityArray = pro.getJSONArray("city");
                // A province with no city array, or a city with no area array, simply adds no
                // children instead of failing.
                for (int j = 0; cityArray != null && j < cityArray.size(); j++) {
                    JSONObject city = cityArray.getJSONObject(j);
                    String cityId = proId + "c" + j;
                    cities.add(region(cityId, proId, city.getString("name")));
                    JSONArray areaArray = city.getJSONArray("area");
                    for (int k = 0; areaArray != null && k < areaArray.size(); k++) {
                        dis.add(region(cityId + "d" + k, cityId, areaArray.getString(k)));
                    }
                }
            }
            // An empty top-level array parses without error but still yields false here.
            return pros.size() > 0;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private HashMap<String, String> region(String id, String parentId, String name) {
        HashMap<String, String> map = new HashMap<>();
        map.put("region_id", id);
        map.put("parent_id", parentId);
        map.put("region_name", name);
        return map;
    }

    public ArrayList<HashMap<String, String>> getPros() {
        return pros;
    }

    public ArrayList<HashMap<String, String>> getCities() {
        return cities;
    }

    public ArrayList<HashMap<String, String>> getDis() {
        return dis;
    }
}
