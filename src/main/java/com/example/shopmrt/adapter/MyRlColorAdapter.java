/*
 * Builds a spec picker in which each row is a spec group and its values show as labels in a
 * LabelsView. Each group is preselected from a per-row index list, and label taps go back to the
 * caller through ItemClick.
 */
package com.example.shopmrt.adapter;

import android.content.Context;
import android.util.Log;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.donkingliang.labels.LabelsView;
import com.example.shopmrt.R;
import com.example.shopmrt.root.SpecRoot;
import com.example.shopmrt.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class MyRlColorAdapter extends BaseQuickAdapter<SpecRoot, BaseViewHolder> {
    private Context mContext;
    private ItemClick click;
    /**
     * Holds one selected label index per group, read by row position. It needs an entry for every
     * row, or list.get throws and the catch shows a toast.
     */
    private ArrayList<Integer> list;

    public MyRlColorAdapter(Context mContext, List<SpecRoot> data, ItemClick click, ArrayList<Integer> list) {
        super(R.layout.item_rl_color, data);
        this.mContext = mContext;
        this.click = click;
        this.list = list;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final SpecRoot item) {
        try {
            helper.setText(R.id.tv_name, item.getSpec_name());

            LabelsView lv = helper.getView(R.id.lab);

            Log.e("spec", "getSpec_values------list-----" + list.size() + "-----------" + list);
            Log.e("spec", "getSpec_values------size-----" + item.getSpec_values().size());

            lv.setLabels(item.getSpec_values(), new LabelsView.LabelTextProvider<SpecRoot.SpecValuesBean>() {
                @Override
                public CharSequence getLabelText(TextView label, int position, SpecRoot.SpecValuesBean data) {
                    Log.e("spec", "getSpec_value_name-----" + data.getSpec_value_name());
                    return data.getSpec_value_name();
                }
            });


            // For example, if list is [0, 2], the row at position 1 marks its third label as
            // selected.
            lv.setSelects(list.get(helper.getAdapterPosition()));

            lv.setOnLabelClickListener(new LabelsView.OnLabelClickListener() {
                @Override
                public void onLabelClick(TextView label, Object data, int position) {
                    // The row position is read when the tap happens, not captured at bind time, so
                    // it follows the holder's current position.
                    click.onItemClickListener(helper.getAdapterPosition(), (SpecRoot.SpecValuesBean) data, position);
                }
            });


        } catch (Exception e) {
            ToastUtils.showToast(mContext, e.getMessage());
            e.printStackTrace();
        }
    }

    public interface ItemClick {
        /**
         * idx is the group's adapter position, itemSpec is the tapped value and position is that
         * value's index among the labels.
         */
        void onItemClickListener(int idx, SpecRoot.SpecValuesBean itemSpec, int position);
    }

}
