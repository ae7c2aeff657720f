// Stand-in for CityPicker 2.x (com.lljjcoder.city_20170724): the app builds this picker and sets its listener but
// never shows it (addresses are picked with OptionsPickerView), so its look options have nothing to act on.
package com.lljjcoder.city_20170724;

import android.content.Context;

import com.lljjcoder.city_20170724.bean.CityBean;
import com.lljjcoder.city_20170724.bean.DistrictBean;
import com.lljjcoder.city_20170724.bean.ProvinceBean;

public class CityPickerView {
    private OnCityItemClickListener listener;

    public void setOnCityItemClickListener(OnCityItemClickListener listener) {
        // The listener is only stored, and nothing here ever calls onSelected or onCancel; the
        // library calls them when the user confirms or cancels its popup.
        this.listener = listener;
    }

    public interface OnCityItemClickListener {
        void onSelected(ProvinceBean province, CityBean city, DistrictBean district);

        void onCancel();
    }

    public static class Builder {
        public Builder(Context context) {
        }

        /**
         * Every option method in this builder ignores its value, unlike the library's, which
         * stores them to style its wheels.
         */
        public Builder textSize(int value) {
            return this;
        }

        public Builder title(String value) {
            return this;
        }

        public Builder backgroundPop(int value) {
            return this;
        }

        public Builder titleBackgroundColor(String value) {
            return this;
        }

        public Builder titleTextColor(String value) {
            return this;
        }

        public Builder confirTextColor(String value) {
            return this;
        }

        public Builder cancelTextColor(String value) {
            return this;
        }

        public Builder province(String value) {
            return this;
        }

        public Builder city(String value) {
            return this;
        }

        public Builder district(String value) {
            return this;
        }

        public Builder textColor(int value) {
            return this;
        }

        public Builder provinceCyclic(boolean value) {
            return this;
        }

        public Builder cityCyclic(boolean value) {
            return this;
        }

        public Builder districtCyclic(boolean value) {
            return this;
        }

        public Builder visibleItemsCount(int value) {
            return this;
        }

        public Builder itemPadding(int value) {
            return this;
        }

        public Builder onlyShowProvinceAndCity(boolean value) {
            return this;
        }

        public CityPickerView build() {
            return new CityPickerView();
        }
    }
}
