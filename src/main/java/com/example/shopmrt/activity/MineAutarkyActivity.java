/*
 * Shows a member's self-run sales summary in two stages. The profile passed in the "bean" extra
 * fills the header and the achievement-against-threshold line straight away in init. initData then
 * posts the stored user id to the profit summary endpoint, and flush, called back with the
 * "GetAutarkyData" tag, parses the reply into autarkyRoot and fills eight stat cells. onClick
 * sends taps on the header and cells to other screens, but the profit cells wait for autarkyRoot.
 * init must run before initData, because flush writes into views that init looks up.
 */
package com.example.shopmrt.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.example.shopmrt.R;
import com.example.shopmrt.base.BaseActivity;
import com.example.shopmrt.root.MineAutarkyRoot;
import com.example.shopmrt.root.MineRoot;
import com.example.shopmrt.utils.HttpUtil;
import com.example.shopmrt.utils.ImgUtils;
import com.example.shopmrt.utils.SharedPreferencesUtils;
import com.example.shopmrt.utils.SkipUtils;
import com.example.shopmrt.utils.Tools;
import com.moos.library.HorizontalProgressView;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MineAutarkyActivity extends BaseActivity {


    /**
     * Profile passed in by the caller; init reads it at once, so a missing "bean" extra fails on
     * the first getter call.
     */
    private MineRoot.DataBean bean;
    /**
     * Stays null until the summary reply has been parsed in flush; onClick checks it before
     * opening the profit screen.
     */
    private MineAutarkyRoot autarkyRoot;
    private TextView tvUserNick;
    private TextView tvUserLevel;
    private TextView tvUserPhone;
    private TextView tvTotalMoney;
    private TextView tvRightText;
    private TextView tvPerson1;
    private TextView tvPerson2;
    private TextView tvPerson3;
    private TextView tvPerson4;
    private TextView tvProfit1;
    private TextView tvProfit2;
    private TextView tvProfit3;
    private TextView tvProfit4;
    private HorizontalProgressView hpvPerson;
    private TextView tvOutTeam;
    private LinearLayout llPerson1;
    private LinearLayout llPerson2;
    private LinearLayout llPerson3;
    private LinearLayout llPerson4;
    private LinearLayout llProfit1;
    private LinearLayout llProfit2;
    private LinearLayout llProfit3;
    private LinearLayout llProfit4;
    private ImageView ivUserImg;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_autarky);
        init();
        initData();
    }


    private void init() {
        setBtnBackEnable();
        setTitleTxt("自营数据");
        bean = (MineRoot.DataBean) getIntent().getSerializableExtra("bean");
        // Falls back to 0 when the extra is absent; the value is only forwarded to the personal
        // achievement screen.
        person = getIntent().getFloatExtra("person", 0);

        ivUserImg = findViewById(R.id.iv_user_img);
        tvUserNick = findViewById(R.id.tv_user_nick);
        tvUserLevel = findViewById(R.id.tv_user_level);
        tvUserPhone = findViewById(R.id.tv_user_phone);
        tvTotalMoney = findViewById(R.id.tv_total_money);
        tvRightText = findViewById(R.id.tv_right_text);
        tvPerson1 = findViewById(R.id.tv_person1);
        tvPerson2 = findViewById(R.id.tv_person2);
        tvPerson3 = findViewById(R.id.tv_person3);
        tvPerson4 = findViewById(R.id.tv_person4);
        tvProfit1 = findViewById(R.id.tv_profit1);
        tvProfit2 = findViewById(R.id.tv_profit2);
        tvProfit3 = findViewById(R.id.tv_profit3);
        tvProfit4 = findViewById(R.id.tv_profit4);
        hpvPerson = findViewById(R.id.hpv_person2);
        tvOutTeam = findViewById(R.id.tv_out_team);
        llPerson1 = findViewById(R.id.ll_person1);
        llPerson2 = findViewById(R.id.ll_person2);
        llPerson3 = findViewById(R.id.ll_person3);
        llPerson4 = findViewById(R.id.ll_person4);
        llProfit1 = findViewById(R.id.ll_profit1);
        llProfit2 = findViewById(R.id.ll_profit2);
        llProfit3 = findViewById(R.id.ll_profit3);
        llProfit4 = findViewById(R.id.ll_profit4);

        tvRightText.setOnClickListener(this);
        llPerson1.setOnClickListener(this);
        llPerson2.setOnClickListener(this);
        llPerson3.setOnClickListener(this);
        llPerson4.setOnClickListener(this);
        llProfit1.setOnClickListener(this);
        llProfit2.setOnClickListener(this);
        llProfit3.setOnClickListener(this);
        llProfit4.setOnClickListener(this);

        //加载进度条
        hpvPerson.setStartProgress(0f);
        hpvPerson.startProgressAnimation();


        ImgUtils.loaderSquare(mContext,bean.getAvator(),ivUserImg);
        tvUserNick.setText(bean.getName());
        // Levels 0, 1 and 2 get their own labels, and any other value gets the fallback label.
        tvUserLevel.setText(bean.getLevel() == 0 ? "分销商" : (bean.getLevel() == 1 ? "核心" : (bean.getLevel() == 2 ? "联创" : "未知")));
        tvUserPhone.setText(bean.getPhone());

        // Level 0 is measured against upgrade entry 0 and every other level against entry 1, so
        // the list needs two entries for non-zero levels. For example, an achievement of 1234.567
        // against a threshold of 5000 shows "1234.57/5000.00".
        if (bean.getLevel() == 0) {
            tvOutTeam.setText(bean.getMyAchieve().setScale(2, BigDecimal.ROUND_HALF_UP) + "/" + bean.getUpgrade().get(0).getPerMoney().setScale(2, BigDecimal.ROUND_HALF_UP));
        } else {
            tvOutTeam.setText(bean.getMyAchieve().setScale(2, BigDecimal.ROUND_HALF_UP) + "/" + bean.getUpgrade().get(1).getPerMoney().setScale(2, BigDecimal.ROUND_HALF_UP));
        }

        tvTotalMoney.setText(bean.getMyAchieve().setScale(2, BigDecimal.ROUND_HALF_UP).toString());

    }

    /**
     * Set once in init from the intent and passed unchanged to the personal achievement screen.
     */
    private float person;

    @Override
    public void onClick(View v) {
        Tools.closeJp(this);
        switch (v.getId()) {
            case R.id.tv_right_text:
                SkipUtils.toMineAchievePersonHistoryActivity(this);
                break;
            case R.id.ll_person1:
            case R.id.ll_person2:
            case R.id.ll_person3:
            case R.id.ll_person4:
                // All four personal cells lead to the same screen, so their ids share one branch.
                SkipUtils.toMineAchievePersonActivity(this, bean, person);
                break;
            case R.id.ll_profit1:
            case R.id.ll_profit2:
            case R.id.ll_profit3:
            case R.id.ll_profit4:
                // A tap that comes before the summary reply has arrived does nothing, because the
                // screen needs the all-time profit from it.
                if (autarkyRoot == null) break;
                SkipUtils.toMineProfitActivity(this, bean,String.valueOf(autarkyRoot.getData().getAllProfit()));
                break;
        }

    }


    private void initData() {
        Map<String, Object> map = new HashMap<>();
        map.put("userId", SharedPreferencesUtils.getUserId(mContext));

        // The tag string is what flush switches on, so it must match the case label there exactly.
        HttpUtil.loadOk(this, "http://www.mall.example/api/orderProfit/summary", new JSONObject(map).toString(), this, "GetAutarkyData", true);


    }

    @Override
    public void flush(String data, String tag) {

        // The base class handles the reply first, then this screen fills its own views for the
        // tags it knows.
        super.flush(data, tag);

        switch (tag) {
            case "GetAutarkyData":
                // Each cell below reads from getData(), so a reply without a data object would
                // fail here.
                autarkyRoot = JSON.parseObject(data,MineAutarkyRoot.class);
                tvPerson1.setText(Tools.format(autarkyRoot.getData().getTodayAchieve()));
                tvPerson2.setText(Tools.format(autarkyRoot.getData().getMonthAchieve()));
                tvPerson3.setText(Tools.format(autarkyRoot.getData().getAllAchieve()));
                tvPerson4.setText(autarkyRoot.getData().getAllNumber()+"");

                tvProfit1.setText(Tools.format(autarkyRoot.getData().getTodayProfit()));
                tvProfit2.setText(Tools.format(autarkyRoot.getData().getMonthProfit()));
                tvProfit3.setText(Tools.format(autarkyRoot.getData().getAllProfit()));
                tvProfit4.setText(autarkyRoot.getData().getMonthNumber()+"");

                break;
        }

    }


}
