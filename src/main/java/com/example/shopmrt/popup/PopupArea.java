/*
 * Bottom popup with three linked wheels for picking a province, a city and a district. The
 * constructor shows blank rows, then loads region data on a background thread through PcUtil and
 * fills the wheels on the UI thread. The first province's cities and the first city's districts
 * are shown initially. Picking a province rebuilds the city and district lists, and picking a city
 * rebuilds the districts. Each district list ends with an extra "其它区" entry. The current picks are
 * stored as tags on the confirm button, and both buttons report clicks to the host activity.
 */
package com.example.shopmrt.popup;

import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.shopmrt.R;
import com.example.shopmrt.base.BaseActivity;
import com.example.shopmrt.utils.PcUtil;
import com.example.shopmrt.utils.Tools;
import com.example.shopmrt.view.WheelView;

import java.util.ArrayList;
import java.util.HashMap;

public class PopupArea {
    private PopupWindow w;
    private BaseActivity context;
    /**
     * Layout resource id, inflated only to give showAtLocation an anchor view.
     */
    private int rootView;
    private WheelView wv_1;
    private WheelView wv_2;
    private WheelView wv_3;
    private TextView tv_no;
    private TextView tv_yes;
    private PcUtil pu;

    /**
     * Raw region rows, each a map with region_id, parent_id and region_name. Cities and districts
     * point to their parent through parent_id.
     */
    private ArrayList<HashMap<String, String>> pros;
    private ArrayList<HashMap<String, String>> cities;
    private ArrayList<HashMap<String, String>> dis;
    /**
     * Display strings for the three wheels, cleared and refilled before each setItems call.
     */
    private ArrayList<String> p;
    private ArrayList<String> c;
    private ArrayList<String> d;
    /**
     * Region ids of the cities in c, in the same order, so a city wheel index can be mapped back
     * to its id.
     */
    private ArrayList<String> cId;

    public PopupArea(BaseActivity context, int rootView,String ProvinceName) {
        this.context = context;
        this.rootView = rootView;
        pros = new ArrayList<>();
        cities = new ArrayList<>();
        dis = new ArrayList<>();
        p = new ArrayList<>();
        c = new ArrayList<>();
        d = new ArrayList<>();
        cId = new ArrayList<>();
        // Each wheel gets three blank rows until the region data arrives.
        p.add("");
        p.add("");
        p.add("");
        c.add("");
        c.add("");
        c.add("");
        d.add("");
        d.add("");
        d.add("");
        View view = View.inflate(context, R.layout.item_pop_area, null);
        wv_1 = view.findViewById(R.id.wv_1);
        wv_2 = view.findViewById(R.id.wv_2);
        wv_3 = view.findViewById(R.id.wv_3);
        tv_no = view.findViewById(R.id.tv_no);
        tv_yes = view.findViewById(R.id.tv_yes);
        wv_1.setOffset(1);
        wv_1.setItems(p);
        wv_1.setSeletion(0);
        wv_2.setOffset(1);
        wv_2.setItems(c);
        wv_2.setSeletion(0);
        wv_3.setOffset(1);
        wv_3.setItems(d);
        wv_3.setSeletion(0);
        // Loading starts here, so onStart may run before the lists are filled. The province
        // listener returns early in that case.
        getProAndCity();
        w = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        w.setFocusable(true); // 设置PopupWindow可获得焦点
        w.setBackgroundDrawable(new ColorDrawable());// 不设置背景无法点击外部消失
        w.setAnimationStyle(R.style.pop_anim_chose_map);
        w.setOutsideTouchable(true);
    }

    public PopupWindow onStart() {
        Tools.closeJp(context);
        View viewRoot = View.inflate(context, rootView, null);
        // Dims the host window to half opacity while the popup is open. The dismiss listener
        // restores it to 1.
        backgroundAlpha(0.5f);
        w.showAtLocation(viewRoot, Gravity.BOTTOM, 0, 0);
        w.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
        wv_1.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                if (pros.isEmpty()) return;   //省市区还没读完
                tv_yes.setTag(R.id.tag_first, item);
                c.clear();
                cId.clear();
                String cityid = "";
                for (HashMap<String, String> region : cities) {
                    // The wheel index is one higher than the matching pros index: index 1 selects
                    // pros.get(0).
                    if (region.get("parent_id").equals(pros.get(selectedIndex - 1).get("region_id"))) {
                        c.add(region.get("region_name") + "市");
                        cId.add(region.get("region_id"));
                        // Only the first matching city's id is kept, so the districts shown belong
                        // to the province's first city.
                        if (TextUtils.isEmpty(cityid)) {
                            cityid = region.get("region_id");
                        }
                    }
                }
                wv_2.setOffset(1);
                wv_2.setItems(c);
                wv_2.setSeletion(0);
                // The confirm tags are reset to the first city and the first district so they
                // match the rebuilt wheels.
                tv_yes.setTag(R.id.tag_second, c.get(0));

                d.clear();
                for (HashMap<String, String> region : dis) {
                    if (region.get("parent_id").equals(cityid)) {
                        d.add(region.get("region_name"));
                    }
                }
                // Because this entry is always appended, the district list is never empty when
                // d.get(0) is read.
                d.add("其它区");
                wv_3.setOffset(1);
                wv_3.setItems(d);
                wv_3.setSeletion(0);
                tv_yes.setTag(R.id.tag_third, d.get(0));
            }
        });
        wv_2.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                tv_yes.setTag(R.id.tag_second, item);
                // Districts are rebuilt only for a positive index once city ids are loaded.
                // cId.get(selectedIndex - 1) maps the wheel index to the city id.
                if (selectedIndex > 0 && cId.size() > 0) {
                    d.clear();
                    for (HashMap<String, String> region : dis) {
                        if (region.get("parent_id").equals(cId.get(selectedIndex - 1))) {
                            d.add(region.get("region_name"));
                        }

                    }
                }
                d.add("其它区");
                wv_3.setOffset(1);
                wv_3.setItems(d);
                wv_3.setSeletion(0);
                tv_yes.setTag(R.id.tag_third, d.get(0));
            }
        });
        wv_3.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                tv_yes.setTag(R.id.tag_third, item);

            }
        });
        // Both buttons go to the host activity's onClick, which reads the three tags from tv_yes.
        tv_yes.setOnClickListener(context);
        tv_no.setOnClickListener(context);
        return w;
    }

    private void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        context.getWindow().setAttributes(lp);
    }

    /**
     * 获取省市
     */
    private void getProAndCity() {
        // PcUtil reading runs off the UI thread. If getProAndCity returns false, nothing is posted
        // and the wheels keep their blank rows.
        new Thread(new Runnable() {
            @Override
            public void run() {
                pu = new PcUtil(context);
                if(pu.getProAndCity()) {
                    //读好后在界面线程填列表，滚轮的监听也在界面线程读写这些列表
                    context.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            p.clear();
                            pros.addAll(pu.getPros());
                            String proid = "";
                            String cityid = "";
                            for (HashMap<String, String> region : pros) {
                                p.add(region.get("region_name") + "省");
                                // The first province's id is kept to choose which cities are shown
                                // initially.
                                if (TextUtils.isEmpty(proid)) {
                                    proid = region.get("region_id");
                                }

                            }
                            c.clear();
                            cities.addAll(pu.getCities());
                            for (HashMap<String, String> region : cities) {
                                if (region.get("parent_id").equals(proid)) {
                                    c.add(region.get("region_name") + "市");
                                    // cId starts empty here, so it is only appended to and never
                                    // cleared.
                                    cId.add(region.get("region_id"));
                                    if (TextUtils.isEmpty(cityid)) {
                                        cityid = region.get("region_id");
                                    }
                                }
                            }
                            d.clear();
                            dis.addAll(pu.getDis());
                            for (HashMap<String, String> region : dis) {
                                if (region.get("parent_id").equals(cityid)) {
                                    d.add(region.get("region_name"));
                                }

                            }
                            d.add("其它区");
                            wv_1.setOffset(1);
                            wv_1.setItems(p);
                            wv_1.setSeletion(0);
                            wv_2.setOffset(1);
                            wv_2.setItems(c);
                            wv_2.setSeletion(0);
                            wv_3.setOffset(1);
                            wv_3.setItems(d);
                            wv_3.setSeletion(0);
                            // The initial confirm tags match the first row of each wheel.
                            tv_yes.setTag(R.id.tag_first, p.get(0));
                            tv_yes.setTag(R.id.tag_second, c.get(0));
                            tv_yes.setTag(R.id.tag_third, d.get(0));
                        }
                    });
                }
            }
        }).start();
    }
}
