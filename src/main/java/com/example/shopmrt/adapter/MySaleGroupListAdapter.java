/*
 * Binds each group-sale product row: name, sale price, struck-through market price, a progress bar
 * for the share already sold, and a live countdown to the item's spike_end time. convert runs for
 * each row as it is bound. It first computes the percentage from the sold and stock counts, then
 * parses the end time to start a CountDownView. When a row's countdown finishes, it posts an
 * EventMsg tagged "groupEnd" with that row's adapter position on the default EventBus, where a
 * subscriber can react to the expired item. Any exception inside convert is printed and stops the
 * rest of that row's binding.
 */
package com.example.shopmrt.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.util.Log;
import android.widget.TextView;

import cc.ibooker.zcountdownviewlib.CountDownView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.shopmrt.R;
import com.example.shopmrt.root.SaleGroupListRoot;
import com.example.shopmrt.utils.EventMsg;
import com.example.shopmrt.utils.ImgUtils;
import com.moos.library.HorizontalProgressView;
import com.zhy.autolayout.utils.AutoUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MySaleGroupListAdapter extends BaseQuickAdapter<SaleGroupListRoot.DataBean.ListBean, BaseViewHolder> {
    private Context mContext;
    /**
     * Progress bar of the row bound most recently; each convert call overwrites it.
     */
    private HorizontalProgressView hpv;
    /**
     * Half the screen width in pixels minus 30, set in the constructor; a 1080 px wide screen
     * gives 510.
     */
    int itemWidth;
    private Date startTime;

    public MySaleGroupListAdapter(Context mContext, List<SaleGroupListRoot.DataBean.ListBean> data, Date startTime) {
        //第一个参数是数据布局，第二个是集合
        super(R.layout.item_sale_group_list, data);
        this.mContext = mContext;
        itemWidth = (mContext.getResources().getDisplayMetrics().widthPixels) / 2 - 30;;
        this.startTime = startTime;
    }

    @Override
    protected void convert(final BaseViewHolder helper, SaleGroupListRoot.DataBean.ListBean item) {
        try {
            AutoUtils.autoSize(helper.itemView);
            hpv = helper.itemView.findViewById(R.id.hpv);//进度条数据
            hpv.setStartProgress(0);
            BigDecimal b1 = new BigDecimal(item.getNumSale()); // 已销售
            BigDecimal b2 = new BigDecimal(item.getStock()); // 未销售
            BigDecimal b3 = b1.add(b2);
            // 已售除以总数，相对精准
            BigDecimal b4 = new BigDecimal(item.getNumSale());
            // Sold is divided by sold plus stock, rounded half-up to two decimals, then scaled to
            // a whole percent: 1 sold and 2 in stock gives 1/3 = 0.33, so 33. A zero total skips
            // the division, which would otherwise throw ArithmeticException, and shows 0.
            int percent = b3.signum() == 0 ? 0 : (int) (b4.divide(b3, 2, RoundingMode.HALF_UP).floatValue() * 100);
            hpv.setEndProgress(percent);
            hpv.startProgressAnimation();

            helper.setText(R.id.tv_good_name, item.getName())
                    .setText(R.id.tv_good_price, "¥" + item.getPrice())
                    .setText(R.id.tv_price_original, "¥" + item.getPrice_market())
                    .setText(R.id.tv_hpv, "已售" + percent + "%");


            // Parsed in the device's default time zone. A malformed spike_end throws here, so the
            // countdown, the strike-through and the image below are not set for that row.
            Date endTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(item.getSpike_end());
            Log.e("endTime", "endTime---------" + (endTime.getTime() - System.currentTimeMillis()));
            CountDownView countDownView = helper.itemView.findViewById(R.id.countdownView);
            // Remaining whole seconds from now to the end time; an end 90500 ms away gives 90.
            countDownView.setCountTime((endTime.getTime() - System.currentTimeMillis()) / 1000)
                    .setHourTvBackgroundRes(R.drawable.bg_countdown_time)
                    .setHourTvTextColorHex("#FFFFFF")
                    .setHourTvGravity(CountDownView.CountDownViewGravity.GRAVITY_CENTER)
                    .setHourTvTextSize(12f)
                    .setHourTvPadding(10, 5, 10, 5)
                    .setHourColonTvBackgroundColorHex("#00FFFFFF")
                    .setHourColonTvSize(18, 0)
                    .setHourColonTvTextColorHex("#FF7198")
                    .setHourColonTvGravity(CountDownView.CountDownViewGravity.GRAVITY_CENTER)
                    .setHourColonTvTextSize(12f)
                    .setMinuteTvBackgroundRes(R.drawable.bg_countdown_time)
                    .setMinuteTvTextColorHex("#FFFFFF")
                    .setMinuteTvTextSize(12f)
                    .setMinuteColonTvSize(18, 0)
                    .setMinuteColonTvTextColorHex("#FF7198")
                    .setMinuteColonTvTextSize(12f)
                    .setMinuteTvPadding(10, 5, 10, 5)
                    .setSecondTvBackgroundRes(R.drawable.bg_countdown_time)
                    .setSecondTvTextColorHex("#FFFFFF")
                    .setSecondTvTextSize(12f)
                    .setSecondTvPadding(10, 5, 10, 5)
                    .startCountDown();
            // The listener reads the adapter position when the timer ends, not when the row was
            // bound, so the event carries the row's current place in the list.
            countDownView.setCountDownEndListener(new CountDownView.CountDownEndListener() {
                @Override
                public void onCountDownEnd() {
                    Log.e("spike", "倒计时结束------------------------------position--" + helper.getAdapterPosition());
                    EventBus.getDefault().post(new EventMsg("groupEnd", helper.getAdapterPosition()));
                }
            });
            TextView t = helper.itemView.findViewById(R.id.tv_price_original);
            // Draws the market price with a line through it.
            t.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            ImgUtils.loaderSquare(mContext, item.getImgurl(), helper.getView(R.id.iv_good_img));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
