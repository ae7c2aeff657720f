// Stand-in for Android-PickerView 3.x (com.bigkoo.pickerview): a dialog with wheels for the shown date/time fields;
// "确定" calls back with the picked date, kept inside the range.
package com.bigkoo.pickerview;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;
import java.util.Date;

public class TimePickerView {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private final Builder builder;
    private final NumberPicker[] wheels = new NumberPicker[6];
    private AlertDialog dialog;

    private TimePickerView(Builder builder) {
        this.builder = builder;
    }

    public void show() {
        if (dialog == null) {
            dialog = Pickers.dialog(builder.context, "", createWheels(), new Runnable() {
                @Override
                public void run() {
                    builder.listener.onTimeSelect(pickedDate(), null);
                }
            });
        }
        dialog.show();
    }

    private View createWheels() {
        LinearLayout row = Pickers.row(builder.context);
        Calendar now = Calendar.getInstance();
        if (builder.end != null && now.after(builder.end)) {
            now = builder.end;
        } else if (builder.start != null && now.before(builder.start)) {
            now = builder.start;
        }
        int minYear = builder.start != null ? builder.start.get(Calendar.YEAR) : 1900;
        int maxYear = builder.end != null ? builder.end.get(Calendar.YEAR) : 2100;
        int[] min = {minYear, 1, 1, 0, 0, 0};
        int[] max = {maxYear, 12, 31, 23, 59, 59};
        for (int i = 0; i < 6; i++) {
            int value = now.get(FIELDS[i]) + (i == 1 ? 1 : 0);
            // Each wheel's range is fixed here, with months always 1-12 and days always 1-31, even
            // in the start or end year. The library instead fits the day count to the month and
            // narrows months and days at the ends of the range; this stub corrects the date only
            // when it is picked.
            wheels[i] = Pickers.wheel(row, min[i], max[i], value);
            final String label = builder.labels[i] == null ? "" : builder.labels[i];
            wheels[i].setFormatter(new NumberPicker.Formatter() {
                @Override
                public String format(int v) {
                    return v + label;
                }
            });
            wheels[i].setVisibility(builder.type[i] ? View.VISIBLE : View.GONE);
        }
        return row;
    }

    private Date pickedDate() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(wheels[0].getValue(), builder.type[1] ? wheels[1].getValue() - 1 : 0, 1);
        // The day wheel always runs to 31, so a day past the month's end is cut to the month's
        // last day: 31 picked for February 2023 gives the 28th, and a date outside the range then
        // becomes the start or end itself.
        c.set(Calendar.DAY_OF_MONTH, builder.type[2]
                ? Math.min(wheels[2].getValue(), c.getActualMaximum(Calendar.DAY_OF_MONTH)) : 1);
        for (int i = 3; i < 6; i++) {
            c.set(FIELDS[i], builder.type[i] ? wheels[i].getValue() : 0);
        }
        if (builder.start != null && c.before(builder.start)) {
            return builder.start.getTime();
        }
        if (builder.end != null && c.after(builder.end)) {
            return builder.end.getTime();
        }
        return c.getTime();
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    public static class Builder {
        private final Context context;
        private final OnTimeSelectListener listener;
        private boolean[] type = {true, true, true, false, false, false};
        private String[] labels = new String[6];
        private Calendar start;
        private Calendar end;

        public Builder(Context context, OnTimeSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setType(boolean[] type) {
            this.type = type;
            return this;
        }

        public Builder setLabel(String year, String month, String day, String hours, String mins, String seconds) {
            this.labels = new String[]{year, month, day, hours, mins, seconds};
            return this;
        }

        public Builder setRangDate(Calendar startDate, Calendar endDate) {
            this.start = startDate;
            this.end = endDate;
            return this;
        }

        public TimePickerView build() {
            return new TimePickerView(this);
        }
    }
}
