/*
 * Bottom-sheet popup for choosing a product's specification and quantity. The product's current
 * spec string is split into one "name:value" entry per spec group. onStart turns those entries
 * into selected value indexes for the list adapter. Picking a different value rebuilds the spec
 * string and requests the matching product from the server. The response arrives in flush, which
 * updates price, icon and stock limits in both the views and the shared bean. The activity reads
 * the chosen count and bean through getNum and getGoodsProductBean.
 */
package com.example.shopmrt.popup;

import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.example.shopmrt.R;
import com.example.shopmrt.adapter.MyRlColorAdapter;
import com.example.shopmrt.base.BaseActivity;
import com.example.shopmrt.root.GoodDetailRoot;
import com.example.shopmrt.root.ProductRoot;
import com.example.shopmrt.root.SpecRoot;
import com.example.shopmrt.utils.HttpUtil;
import com.example.shopmrt.utils.ImgUtils;
import com.example.shopmrt.utils.SharedPreferencesUtils;
import com.example.shopmrt.utils.ToastUtils;
import com.example.shopmrt.utils.Tools;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class PopupColor implements View.OnClickListener, MyRlColorAdapter.ItemClick, HttpUtil.CallBack {

    private int rootView;
    private BaseActivity mContext;
    private PopupWindow popupWindow;
    private RecyclerView rl;
    private FrameLayout fl_loading;
    private ImageView iv_close, iv_add, iv_jian, iv_tx;
    private TextView tv_price, tv_num, tv_pop_color_ok, tv_spec_txt;
    /**
     * One entry per spec group, each holding its selectable values, in the order the adapter lists
     * them.
     */
    private List<SpecRoot> spec;
    /**
     * Current choice per group as "name:value", kept in the same order as spec so index i in both
     * refers to the same group.
     */
    private List<String> cSpec;
    /**
     * The caller's bean; setters in the constructor and in flush change that same object, which
     * getGoodsProductBean hands back.
     */
    private GoodDetailRoot.DataBean.ProductListBean bean;
    /**
     * Chosen quantity, starting at 1; setNum reloads it from tv_num before changing it.
     */
    private int num = 1;
    private MyRlColorAdapter colorAdapter;
    private String goodsId, spikeId;
    /**
     * Index of the selected value within each group, filled by onStart and passed to the adapter.
     */
    private ArrayList<Integer> list;

    public PopupColor(BaseActivity mContext, int rootView, String specText, List<SpecRoot> spec, GoodDetailRoot.DataBean.ProductListBean bean, String goodsId, String spikeId) {
        Log.e("getGoodsProductBean", "PopupColor-----------bean.getStock()---------------" + bean.getStock()+"----spec-----"+bean.getSpec());
        // The maximum purchasable count starts as the stock, so the plus button stops at the stock
        // until a server response replaces it.
        bean.setBuyMax(bean.getStock());
        bean.setBuyMin(1);
        this.mContext = mContext;
        this.rootView = rootView;
        this.spec = spec;
        this.bean = bean;
        this.goodsId = goodsId;
        this.spikeId = spikeId;
        cSpec = new ArrayList<>();
        list = new ArrayList<>();
        // Splitting "Color:Red*Size:L" on "*" gives ["Color:Red", "Size:L"]; an empty spec leaves
        // cSpec empty.
        if (!TextUtils.isEmpty(bean.getSpec())) {
            cSpec.addAll(Arrays.asList(bean.getSpec().split("\\*")));
        }
        Log.e("spec", "specName----------getSpec---------" + bean.getSpec());
        Log.e("spec", "specName----------cSpec-----" + cSpec.size() + "----" + cSpec);
        View contentView = View.inflate(mContext, R.layout.item_pop_color, null);
        rl = contentView.findViewById(R.id.rl);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(layoutManager.VERTICAL);
        rl.setLayoutManager(layoutManager);
        fl_loading = contentView.findViewById(R.id.fl_loading);
        iv_close = contentView.findViewById(R.id.iv_close);
        iv_add = contentView.findViewById(R.id.iv_add);
        iv_jian = contentView.findViewById(R.id.iv_jian);
        iv_tx = contentView.findViewById(R.id.iv_tx);
        tv_price = contentView.findViewById(R.id.tv_price);
        tv_pop_color_ok = contentView.findViewById(R.id.tv_pop_color_ok);
        tv_num = contentView.findViewById(R.id.tv_num);
        tv_spec_txt = contentView.findViewById(R.id.tv_spec_txt);
        tv_spec_txt.setText(TextUtils.isEmpty(specText) ? "" : "已选：" + specText);
        // Full width and five sevenths of the display height in integer arithmetic, e.g. 1920 px
        // gives 1371 px.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, mContext.getWindowManager().getDefaultDisplay().getHeight() * 5 / 7);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setAnimationStyle(R.style.pop_anim_chose_map);
        popupWindow.setOutsideTouchable(true);
    }

    public PopupWindow onStart() {
        try {
            // Cleared first so reopening the same popup does not append a second set of indexes.
            list.clear();
            for (int i = 0; i < spec.size(); i++) {
                List<SpecRoot.SpecValuesBean> spec_values = spec.get(i).getSpec_values();
                for (int j = 0; j < spec_values.size(); j++) {
                    Log.e("spec", "specName----------str-----" + cSpec.get(i));
                    Log.e("spec", "specName-----" + spec_values.get(j).getSpec_value_name() + "-----str-----" + cSpec.get(i).split(":")[1]);
                    // Matches value names against the text after ":", e.g. "Size:L" selects the
                    // value named "L"; a group with no match adds no index.
                    if (spec_values.get(j).getSpec_value_name().equals(cSpec.get(i).split(":")[1]))
                        list.add(j);
                }
            }
        } catch (Exception e) {
            ToastUtils.showToast(mContext, e.getMessage());
            e.printStackTrace();
        }
        Tools.closeJp(mContext);
        View rootView = View.inflate(mContext, this.rootView, null);
        backgroundAlpha(0.5f);
        // Anchored to the bottom with no offset, so the sheet rises from the screen edge.
        popupWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
        iv_close.setOnClickListener(this);
        iv_add.setOnClickListener(this);
        iv_jian.setOnClickListener(this);
        // At quantity 1 the minus button is disabled and shows its inactive image.
        iv_jian.setClickable(num != 1);
        iv_jian.setImageResource(num == 1 ? R.mipmap.jian2 : R.mipmap.jian1);
        // The activity itself handles the confirm button, so confirmation never passes through
        // onClick here.
        tv_pop_color_ok.setOnClickListener(mContext);
        try {
            rl.setAdapter(new MyRlColorAdapter(mContext, spec, this, list));
            tv_price.setText("￥" + Tools.format(bean.getPrice()));
            ImgUtils.loaderSquare(mContext, bean.getIcon(), iv_tx);
        } catch (Exception e) {
            ToastUtils.showToast(mContext, e.getMessage());
            e.printStackTrace();
        }
        return popupWindow;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                popupWindow.dismiss();
                break;
            case R.id.iv_add:
                setNum(true);
                break;
            case R.id.iv_jian:
                setNum(false);
                break;
            default:
                break;
        }
    }

    private void setNum(boolean add) {
        // The displayed text is the source of truth; it must parse as an integer.
        num = Integer.parseInt(tv_num.getText().toString());
        Log.e("getGoodsProductBean", "setNum-----------bean.getBuyMax()---------------" + bean.getBuyMax());
        if (add) {
            // The plus button only increments while below the limit; e.g. with buyMax 3 and num 3,
            // num stays 3 and the plus button greys out.
            if (num < bean.getBuyMax()) {
                iv_add.setClickable(true);
                iv_add.setImageResource(R.mipmap.jia1);
                num++;
            } else {
                iv_add.setClickable(false);
                iv_add.setImageResource(R.mipmap.jia2);
            }
        } else {
            // Minus has no lower check here; it relies on the button being unclickable at 1, which
            // the lines below reapply.
            num--;
            iv_add.setClickable(true);
            iv_add.setImageResource(R.mipmap.jia1);
        }
        tv_num.setText(String.valueOf(num));
        iv_jian.setClickable(num != 1);
        iv_jian.setImageResource(num == 1 ? R.mipmap.jian2 : R.mipmap.jian1);
    }

    private void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = mContext.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        mContext.getWindow().setAttributes(lp);
    }

    @Override
    public void onItemClickListener(int position, SpecRoot.SpecValuesBean specValuesBean, int postion2) {
        try {
            String before = getSpec();
            // Replaces this group's entry in place, keeping cSpec aligned with spec; a position
            // past the end throws and is reported by toast.
            cSpec.remove(position);
            cSpec.add(position, spec.get(position).getSpec_name() + ":" + spec.get(position).getSpec_values().get(postion2).getSpec_value_name());
            // Requests the product only when the joined spec actually changed, so tapping the
            // already-selected value sends nothing.
            if (!TextUtils.equals(before, getSpec()))
                productPost();
        } catch (Exception e) {
            ToastUtils.showToast(mContext, e.getMessage());
            e.printStackTrace();
        }
    }

    private void productPost() {
        Map<String, Object> params = new HashMap<>();
        params.put("goodsId", goodsId);
        params.put("spec", getSpec());
        params.put("spikeId", spikeId);
        params.put("userId", SharedPreferencesUtils.getUserId(mContext));
        JSONObject jsonObject = new JSONObject(params);
        // The request is tagged "GetProduct", and the result comes back through flush or timeOut.
        HttpUtil.loadOk(mContext, "https://www.shop.example/api/goods/getProduct", jsonObject.toString(), this, "GetProduct", false);
    }

    private String getSpec() {
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < cSpec.size(); i++) {
            result.append("*").append(cSpec.get(i));
        }
        // Builds "*A*B" and strips the first "*", so ["Color:Red", "Size:L"] becomes
        // "Color:Red*Size:L" and an empty list gives "".
        return result.toString().replaceFirst("\\*", "");
    }

    public int getNum() {
        return num;
    }

    public GoodDetailRoot.DataBean.ProductListBean getGoodsProductBean() {
        return bean;
    }

    @Override
    public void flush(String json, String tag) throws Exception {
        // Re-enables confirm on every response, undoing a previous out-of-stock or failure state.
        tv_pop_color_ok.setClickable(true);
        tv_pop_color_ok.setText("确定");
        ProductRoot root = JSON.parseObject(json, ProductRoot.class);
        if (root.getData().getStock() > 0) {
            tv_spec_txt.setText(TextUtils.isEmpty(root.getData().getSpec()) ? "" : "已选：" + root.getData().getSpec());
            // Clamps the quantity to the new stock, e.g. num 5 with stock 3 becomes 3 and disables
            // plus.
            if (num > root.getData().getStock()) {
                num = root.getData().getStock();
                tv_num.setText(String.valueOf(num));
                iv_add.setClickable(false);
                iv_add.setImageResource(R.mipmap.jia2);
            } else {
                iv_add.setClickable(true);
                iv_add.setImageResource(R.mipmap.jia1);
            }
            Log.e("getGoodsProductBean", "num--------------------------" + num);
            ImgUtils.loaderSquare(mContext, root.getData().getIcon(), iv_tx);
            tv_price.setText("￥" + Tools.format(root.getData().getPrice()));
            // The new stock becomes the purchase limit that setNum checks.
            bean.setBuyMax(root.getData().getStock());
            bean.setBuyMin(1);
            bean.setIcon(root.getData().getIcon());
            bean.setId(root.getData().getId());
            bean.setName(root.getData().getName());
            bean.setPrice(root.getData().getPrice());
            bean.setPrice_market(root.getData().getPriceMarket());
            bean.setSpec(root.getData().getSpec());
            bean.setStock(root.getData().getStock());
            bean.setUnit(root.getData().getUnit());
            bean.setNumNale(root.getData().getNumsale());
            bean.setPrice_market(root.getData().getPriceMarket());
            bean.setPrice_group(root.getData().getPriceGroup());
        } else {
            tv_pop_color_ok.setText("库存不足");
            tv_pop_color_ok.setClickable(false);
            ToastUtils.showToast(mContext, "商品库存不足，敬请期待");
        }
    }

    @Override
    public void flush(byte[] response, String tag) throws Exception {

    }

    @Override
    public void timeOut(String result, String message) {
        // On failure confirming stays blocked until a later response calls flush.
        ToastUtils.showToast(mContext, message);
        tv_pop_color_ok.setText("加载失败");
        tv_pop_color_ok.setClickable(false);
    }
}
