// Stand-in for Android-PickerView 3.x (com.bigkoo.pickerview): a dialog with up to three linked wheels of options;
// "确定" calls back with the three picked positions.
package com.bigkoo.pickerview;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.List;

public class OptionsPickerView<T> {
    private final Builder builder;
    private final NumberPicker[] wheels = new NumberPicker[3];
    private List<T> options1;
    private List<? extends List<T>> options2;
    private List<? extends List<? extends List<T>>> options3;
    private AlertDialog dialog;

    private OptionsPickerView(Builder builder) {
        this.builder = builder;
    }

    public void setPicker(List<T> options1Items, List<? extends List<T>> options2Items,
                          List<? extends List<? extends List<T>>> options3Items) {
        this.options1 = options1Items;
        this.options2 = options2Items;
        this.options3 = options3Items;
        dialog = null;
    }

    public void show() {
        if (dialog == null) {
            LinearLayout row = Pickers.row(builder.context);
            for (int i = 0; i < 3; i++) {
                wheels[i] = Pickers.wheel(row, 0, 0, 0);
                if (builder.textColorCenter != 0) {
                    // NumberPicker.setTextColor colors every row, unlike Android-PickerView, where
                    // textColorCenter colors only the selected middle row and the other rows keep
                    // a separate color.
                    wheels[i].setTextColor(builder.textColorCenter);
                }
                if (builder.contentTextSize > 0) {
                    wheels[i].setTextSize(builder.contentTextSize
                            * builder.context.getResources().getDisplayMetrics().scaledDensity);
                }
                final int level = i;
                wheels[i].setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                    @Override
                    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                        fill(level + 1);
                    }
                });
            }
            fill(0);
            dialog = Pickers.dialog(builder.context, builder.title, row, new Runnable() {
                @Override
                public void run() {
                    builder.listener.onOptionsSelect(wheels[0].getValue(), wheels[1].getValue(),
                            wheels[2].getValue(), null);
                }
            });
        }
        dialog.show();
    }

    /** Puts the options of this level (and the levels below it) that belong to the picks above. */
    private void fill(int level) {
        if (level > 2) {
            return;
        }
        List<?> items = null;
        if (level == 0) {
            items = options1;
        } else if (level == 1 && options2 != null && wheels[0].getValue() < options2.size()) {
            items = options2.get(wheels[0].getValue());
        } else if (level == 2 && options3 != null && wheels[0].getValue() < options3.size()
                && wheels[1].getValue() < options3.get(wheels[0].getValue()).size()) {
            items = options3.get(wheels[0].getValue()).get(wheels[1].getValue());
        }
        NumberPicker wheel = wheels[level];
        wheel.setDisplayedValues(null);
        wheel.setValue(0);
        if (items == null || items.isEmpty()) {
            wheel.setMaxValue(0);
            wheel.setVisibility(View.GONE);
        } else {
            String[] names = new String[items.size()];
            for (int i = 0; i < names.length; i++) {
                names[i] = String.valueOf(items.get(i));
            }
            wheel.setMaxValue(names.length - 1);
            wheel.setDisplayedValues(names);
            wheel.setVisibility(View.VISIBLE);
        }
        fill(level + 1);
    }

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }

    public static class Builder {
        private final Context context;
        private final OnOptionsSelectListener listener;
        private String title = "";
        private int textColorCenter;
        private int contentTextSize;

        public Builder(Context context, OnOptionsSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setTitleText(String text) {
            this.title = text;
            return this;
        }

        /** The wheels draw their own dividers: kept as they are. */
        public Builder setDividerColor(int dividerColor) {
            // The color is dropped in this stub, unlike Android-PickerView, whose builder applies
            // it to the lines around the selected row.
            return this;
        }

        public Builder setTextColorCenter(int textColorCenter) {
            this.textColorCenter = textColorCenter;
            return this;
        }

        public Builder setContentTextSize(int textSizeSp) {
            this.contentTextSize = textSizeSp;
            return this;
        }

        public <T> OptionsPickerView<T> build() {
            return new OptionsPickerView<>(this);
        }
    }
}
