/*
 * Stateless helpers used across screens: phone-number validation, parsing and reformatting of
 * "yyyy-MM-dd HH:mm:ss" strings, Calendar arithmetic on Date values, hiding and showing the soft
 * keyboard, video thumbnails, random colors and drawables, a five-star rating display and number
 * formatting. There are no static fields, and each date helper builds its own SimpleDateFormat or
 * Calendar per call. The string parsers print the stack trace and return null on failure, so
 * callers must check their result.
 */
package com.example.shopmrt.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import com.example.shopmrt.R;
import com.example.shopmrt.base.BaseActivity;

import java.io.IOException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Pattern;

public class Tools {
    /**
     * 正则表达式验证手机号
     * @param str
     * @return
     */
    public static boolean isPhone(String str) {
        // Accepts an optional leading 0, then a prefix of 13x, 15x except 154, 17x, 18x, 145, 147
        // or 149, then exactly 8 digits. An 11-digit number starting 138 matches; one starting 154
        // does not.
        return Pattern.compile("^0?(13[0-9]|15[012356789]|17[0-9]|18[0-9]|14[579])[0-9]{8}$").matcher(str).matches();
    }

    /**
     * 把时间转换为年,月,日
     * @param time
     * @return
     */
    public static int[] getDay(String time){
        // The input must match this first pattern. The parsed time is then formatted with separate
        // year, month and day patterns, so the month comes out 1-based rather than as Calendar's
        // 0-based value.
        SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        SimpleDateFormat s1 = new SimpleDateFormat("yyyy", Locale.CHINA);
        SimpleDateFormat s2 = new SimpleDateFormat("MM", Locale.CHINA);
        SimpleDateFormat s3 = new SimpleDateFormat("dd", Locale.CHINA);
        try {
            // A string without the time part fails to parse here, and the method returns null.
            Date parse = s.parse(time);
            long date = parse.getTime();
            int[] ints = new int[3];
            int year = Integer.parseInt(s1.format(date));
            int mouth = Integer.parseInt(s2.format(date));
            int day = Integer.parseInt(s3.format(date));
            ints[0] = year;
            ints[1] = mouth;
            ints[2] = day;
            return ints;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
    /**
     * 时间2017-07-07 21:00:00
     * @param time2017-07-07 21:00:00
     * @return 2017-07-07
     *
     */
    public static String getTime(String time){
        SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        SimpleDateFormat s1 = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        try {
            Date parse = s.parse(time);
            long date = parse.getTime();
            // Drops the time part. Returns null if the input lacks "HH:mm:ss" or cannot be parsed.
            return s1.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
    /**
     * Returns null instead of throwing when parsing fails.
     */
    public static Date getDate(String time){
        SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        try {
            return s.parse(time);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
    public static String getDateMonth(Date date){
        // Formats in the default locale rather than Locale.CHINA. The month is zero-padded to two
        // digits.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
        return sdf.format(date);
    }
    public static String getDateDay(Date date){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(date);
    }
    /**
     * 获取当前月第一天：
     * @return
     */
    public static String getNowMonth() {
        // 获取当前月第一天：
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Calendar c = Calendar.getInstance();
        Calendar c_first = Calendar.getInstance();
        c.add(Calendar.MONTH, 0);
        c_first.add(Calendar.MONTH, 0);
        // Only the day field is set to 1. The current hours and minutes remain on the Calendar but
        // are not printed by the date-only format.
        c.set(Calendar.DAY_OF_MONTH, 1);
        return format.format(c.getTime());
    }

    /**
     * 获取传进来的月第一天：
     * @return
     */
    public static String getMonthFirst(Date date) {
        // 获取传进来的月第一天：
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Calendar c = Calendar.getInstance();
        // Same as getNowMonth, but starts from the given date; the result shows day 01 of that
        // date's month.
        c.setTime(date);
        c.add(Calendar.MONTH, 0);
        c.set(Calendar.DAY_OF_MONTH, 1);
        return format.format(c.getTime());
    }

    /**
     * 把时间 月增加月份，天增加天数
     * @param d
     * @param month
     * @param day
     * @return
     */
    public static Date addMonthDayOfDate(Date d, int month,int day){
        Calendar cl=Calendar.getInstance();
        cl.setTime(d);
        // Days are added before months. Calendar.add on MONTH clamps the day to the length of the
        // target month, so near a month's end swapping the two adds can change the result.
        // Negative values subtract.
        cl.add(Calendar.DATE, day);
        cl.add(Calendar.MONTH, month);
        return cl.getTime();
    }

    /**
     * 把时间增加天数
     * @param d
     * @param day
     * @return
     */
    public static Date addDayOfDate(Date d, int day){
        Calendar cl=Calendar.getInstance();
        cl.setTime(d);
        // Negative values move backwards, and Calendar carries any overflow into the month and
        // year: adding 1 to the last day of a month gives the 1st of the next month.
        cl.add(Calendar.DATE, day);
        return cl.getTime();

    }

    /**
     * 把时间增加月份
     * @param d
     * @param day
     * @return
     */
    public static Date addDayOfMonth(Date d, int day){
        Calendar cl=Calendar.getInstance();
        cl.setTime(d);
        // The parameter named day is a count of months. The day is clamped when the target month
        // is shorter, so moving from the 31st into a 30-day month gives the 30th.
        cl.add(Calendar.MONTH, day);
        return cl.getTime();
    }

    /**
     * 关闭软键盘
     * @param activity
     */
    public static void closeJp(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Uses the window token of the activity's decor view, so no particular view has to be
            // passed in.
            imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    /**
     * 打开软键盘
     * @param activity
     * @param view
     */
    public static void openJp(Activity activity, View view) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, 0);
        }
    }
    /**
     * 创建视频缩略图
     * 在android中提供了创建缩略图的方法ThumbnailUtils来创建一个视频的缩略图
     * MINI_KIND: 512 x 384
     * @param path 视频的路径
     * @return 视频缩略图
     */
    public static Bitmap  getVideoThumb(String path){
        return ThumbnailUtils.createVideoThumbnail(path,MediaStore.Images.Thumbnails.MINI_KIND);
    }

    /**
     * 根据视频地址创建缩略图
     * @param url
     * @return
     */
    public static Bitmap getVideoThumbnail(String url) {
        Bitmap bitmap = null;
        //MediaMetadataRetriever 是android中定义好的一个类，提供了统一
        //的接口，用于从输入的媒体文件中取得帧和元数据；
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            HashMap headers=new HashMap();
            // An empty headers map is passed. This overload takes a URL string, so remote sources
            // can be given.
            retriever.setDataSource(url, headers);
            //取得视频的一帧
            bitmap = retriever.getFrameAtTime();

        } catch(IllegalArgumentException e) {
            // A bad URL or source is caught here, and bitmap stays null.
            e.printStackTrace();
        }finally {
            try {
                // release runs in finally, so the retriever is freed even when setDataSource
                // fails.
                retriever.release();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }

    /**
     * 得到现在时间
     * @return
     */
    public static int[] getCalendar(){
        Calendar instance = Calendar.getInstance();
        // The time zone is fixed to GMT+8, so the date follows that zone whatever the device
        // setting is.
        instance.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        int year = instance.get(Calendar.YEAR);
        // Calendar months are 0-based, so adding 1 gives 1..12.
        int month = instance.get(Calendar.MONTH) + 1;
        int day = instance.get(Calendar.DAY_OF_MONTH);
        return new int[]{year,month,day};
    }

    /**
     * 随机背景颜色
     * @return
     */
    public static int getColor() {
        // Math.random() is in [0,1), so the cast gives 0..7, one index for each of the eight
        // colors.
        int anInt = (int) (Math.random() * 8);
        String[] colors = new String[]{"#68d489", "#c7f47f", "#f9aa41", "#ff5f53", "#7ddffa", "#977dfa", "#ffde51", "#f46ea0"};
        return Color.parseColor(colors[anInt]);
    }
    /**
     * 判断由year-month指定的月的天数
     * @ param year
     * @ param month
     * @ return 某一自然月的第一天到最后一天共有多少天
     */
    public static int MaxDayFromDay_OF_MONTH(int year, int month) {
        Calendar cal = Calendar.getInstance();
        // clear() resets every field, so the day starts at 1 and no leftover day can roll the
        // month over before getActualMaximum is read. Month 2 gives 29 in a leap year and 28
        // otherwise.
        cal.clear();
        cal.set(Calendar.YEAR, year);
        // 注意，Calendar对象默认一月为0
        cal.set(Calendar.MONTH, month - 1);
        // 本月份的天数
        return cal.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     * 设置星星颜色
     * @param context
     * @param star
     */
    public static void setStar(Activity context, double star) {
        // The activity's current layout must contain views with the ids iv1 to iv5.
        ImageView mIv1 = context.findViewById(R.id.iv1);
        ImageView mIv2 = context.findViewById(R.id.iv2);
        ImageView mIv3 = context.findViewById(R.id.iv3);
        ImageView mIv4 = context.findViewById(R.id.iv4);
        ImageView mIv5 = context.findViewById(R.id.iv5);

        Boolean[] booleans = new Boolean[5];
        for (int i = 0; i < 5; i++) {
            // Star i (0-based) is lit when i < star, so fractions round up: 2.5 and 3 both light
            // three stars, and 0 or less lights none.
            booleans[i] = i < star;
        }
        mIv1.setImageResource(booleans[0] ? R.mipmap.xingxinghong:R.mipmap.xingxinghui);
        mIv2.setImageResource(booleans[1] ? R.mipmap.xingxinghong:R.mipmap.xingxinghui);
        mIv3.setImageResource(booleans[2] ? R.mipmap.xingxinghong:R.mipmap.xingxinghui);
        mIv4.setImageResource(booleans[3] ? R.mipmap.xingxinghong:R.mipmap.xingxinghui);
        mIv5.setImageResource(booleans[4] ? R.mipmap.xingxinghong:R.mipmap.xingxinghui);
    }

    /**
     * 保留两位小数
     * @param value
     * @return
     */
    public static String format(double value) {
        // Always prints two decimals and at least one integer digit: 3 gives "3.00" and 0.5 gives
        // "0.50". The symbols follow the default locale.
        DecimalFormat df = new DecimalFormat("#0.00");
        return df.format(value);
    }


    /**设置背景透明度*/
    public static void backgroundAlpha(BaseActivity activity, float bgAlpha) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        // The attributes are fetched, changed and set back; the new alpha only takes effect
        // through setAttributes.
        activity.getWindow().setAttributes(lp);
    }

    /**
     * 设置圆形背景
     * @return
     */
    public static int getYuanStyle() {
        // anInt is 0, 1 or 2, and each value maps to one of three drawables.
        int anInt = (int) (Math.random() * 3);
        if(anInt == 0){
            return R.drawable.yuan_style1;
        }else if(anInt == 1){
            return R.drawable.yuan_style2;
        }else if(anInt == 2){
            return R.drawable.yuan_style3;
        }else {
            return R.drawable.yuan_style1;
        }
    }
    /**
     * 不完整圆形背景
     * @return
     */
    public static int getYuanBanStyle() {
        // anInt is 0..4, one value per drawable.
        int anInt = (int) (Math.random() * 5);
        if(anInt == 0){
            return R.drawable.yuanban_style1;
        }else if(anInt == 1){
            return R.drawable.yuanban_style2;
        }else if(anInt == 2){
            return R.drawable.yuanban_style3;
        }else if(anInt == 3){
            return R.drawable.yuanban_style4;
        }else if(anInt == 4){
            return R.drawable.yuanban_style5;
        }else {
            return R.drawable.yuanban_style1;
        }
    }
    public static String getMonth(int i) {
        // 1 to 12 map to English month names, and any other value, such as 0 or 13, returns
        // "Month". This fits the 1-based months that getCalendar and getDay return.
        switch (i){
            default:
                return "Month";
            case 1:
                return "January";
            case 2:
                return "February";
            case 3:
                return "March";
            case 4:
                return "April";
            case 5:
                return "May";
            case 6:
                return "June";
            case 7:
                return "July";
            case 8:
                return "August";
            case 9:
                return "September";
            case 10:
                return "October";
            case 11:
                return "November";
            case 12:
                return "December";
        }
    }
}
