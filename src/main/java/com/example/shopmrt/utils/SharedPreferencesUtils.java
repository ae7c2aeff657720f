/*
 * Keeps login, user, order and messaging values in private SharedPreferences files so that screens
 * can read them back later. Each setter opens its file, writes one key and commits. Each getter
 * reads the same file and key with a fixed default, so a value is only seen by the getter that
 * names the same file and key. Whole objects and bitmaps take a second path: they are turned into
 * bytes, hex-encoded by bytesToHexString and stored as a string, then decoded by StringToBytes
 * before they are rebuilt on read. One Umeng helper revokes a platform authorization and only logs
 * the outcome.
 */
package com.example.shopmrt.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;

import com.example.shopmrt.root.LoginRoot;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.util.Map;

/**
 * SharedPreferences工具类
 */
public class SharedPreferencesUtils {

    //保存用户id
    public static void saveUserId(Context context, String str){
        SharedPreferences sp = context.getSharedPreferences("login_info", context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        // commit writes to disk on the calling thread before it returns. Its boolean result is not
        // checked, so callers are not told whether the write succeeded.
        edit.putString("userid",str).commit();
    }
    //返回用户id
    public static String getUserId(Context context){
        SharedPreferences sp = context.getSharedPreferences("login_info", context.MODE_PRIVATE);
        // Returns "" both when no id was ever saved and after clearUserMsg, so a caller cannot
        // tell these two cases apart by the value alone.
        return sp.getString("userid","");
    }

    //保存手机号码
    public static void saveUserPhone(Context context, String phone){
        SharedPreferences sp = context.getSharedPreferences("login_info", context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString("userphone",phone).commit();
    }
    //返回手机号码
    public static String getUserPhone(Context context){
        SharedPreferences sp = context.getSharedPreferences("login_info", context.MODE_PRIVATE);
        return sp.getString("userphone","");
    }

    //不在本机保存用户密码：删掉旧版本保存的密码
    public static void saveUserPwd(Context context, String pwd){
        SharedPreferences sp = context.getSharedPreferences("login_info", context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        // The pwd argument is not used; deleting the "pwd" key is the method's only effect.
        edit.remove("pwd").commit();
    }
    //返回旧版本保存的登录密码（现已不保存，登录或改密码后为空）
    public static String getUserPwd(Context context){
        SharedPreferences sp = context.getSharedPreferences("login_info", context.MODE_PRIVATE);
        return sp.getString("pwd","");
    }

    //保存是否上次点击取消
    public static void saveIsCancel(Context context, boolean isCancel){
        SharedPreferences sp = context.getSharedPreferences("login_info", context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putBoolean("cancel",isCancel).commit();
    }
    //返回是否上次点击取消
    public static boolean getIsCancel(Context context){
        SharedPreferences sp = context.getSharedPreferences("login_info", context.MODE_PRIVATE);
        // Defaults to false when the flag was never saved.
        return sp.getBoolean("cancel",false);
    }

    //保存用户token
    public static void saveUserToken(Context context, String token){
        SharedPreferences sp = context.getSharedPreferences("login_info", context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString("token",token).commit();
    }
    //返回用户token
    public static String getUserToken(Context context){
        SharedPreferences sp = context.getSharedPreferences("login_info", context.MODE_PRIVATE);
        return sp.getString("token","");
    }

    //保存签名
    public static void saveUserAutograph(Context context, String autograph){
        SharedPreferences sp = context.getSharedPreferences("login_info", context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString("autograph",autograph).commit();
    }
    //返回签名
    public static String getUserAutograph(Context context){
        SharedPreferences sp = context.getSharedPreferences("login_info", context.MODE_PRIVATE);
        return sp.getString("autograph","");
    }

    //保存是否真实用户
    public static void saveUserIsReal(Context context, String state){
        SharedPreferences sp = context.getSharedPreferences("login_info", context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString("isReal",state).commit();
    }

    //是否真实用户
    public static boolean getUserIsReal(Context context){
        SharedPreferences sp = context.getSharedPreferences("login_info", context.MODE_PRIVATE);
        String aBoolean = sp.getString("isReal","");
        // Only a missing or empty value, or exactly "0", counts as false. Any other string, such
        // as "1" or "2", returns true.
        if(TextUtils.isEmpty(aBoolean) || aBoolean.equals("0")){
            return false;
        }
        return true;
    }

    //保存是否已购买
    public static void saveIspurchase(Context context, String state){
        SharedPreferences sp = context.getSharedPreferences("login_info", context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString("ispurchase",state).commit();
    }
    //是否已购买
    public static boolean getIspurchase(Context context){
        SharedPreferences sp = context.getSharedPreferences("login_info", context.MODE_PRIVATE);
        String aBoolean = sp.getString("ispurchase","");
        // Same rule as getUserIsReal: "" or "0" gives false, and "1" gives true.
        if(TextUtils.isEmpty(aBoolean) || aBoolean.equals("0")){
            return false;
        }
        return true;
    }


    //保存em用户名
    public static void saveEmName(Context context, String name){
        // Stored in its own "em_info" file, so reads and writes on login_info never touch it.
        SharedPreferences sp = context.getSharedPreferences("em_info",context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString("name",name).commit();
    }

    //返回em用户名
    public static String getEmName(Context context){
        SharedPreferences sp = context.getSharedPreferences("em_info",context.MODE_PRIVATE);
        return sp.getString("name","");
    }

    //保存处方认证资格
    public static void saveUserPerscriptCert(Context context, String cert){
        SharedPreferences sp = context.getSharedPreferences("login_info", context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString("cert",cert).commit();
    }

    //返回处方认证资格
    public static String getUserPerscriptCert(Context context){
        SharedPreferences sp = context.getSharedPreferences("login_info", context.MODE_PRIVATE);
        // Unlike most getters here, the default is "0" rather than "", so an unsaved cert reads as
        // "0".
        return sp.getString("cert","0");
    }

    //保存用户等级
    public static void saveUserLevel(Context context, String level){
        SharedPreferences sp = context.getSharedPreferences("login_info", context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString("level",level).commit();
    }

    //返回用户等级是否为1
    public static boolean getUserLevel(Context context){
        SharedPreferences sp = context.getSharedPreferences("login_info", context.MODE_PRIVATE);
        String level = sp.getString("level","");
        // Only the exact string "1" yields true; "", "0" and "2" all yield false.
        if(TextUtils.isEmpty(level)){
            return false;
        }else if(level.equals("1")){
            return true;
        }
        return false;
    }
    //保存用户名
    public static void saveUserName(Context context, String name){
        SharedPreferences sp = context.getSharedPreferences("login_info", context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString("username",name).commit();
    }

    //保存来源类型
    public static void saveReceiveType(Context context, String type){
        // Kept in "receive_info". Its "type" key is independent of the "type" key in order_info
        // because the two files differ.
        SharedPreferences sp = context.getSharedPreferences("receive_info",context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString("type",type).commit();
    }

    //返回来源类型
    public static String getReceiveType(Context context){
        SharedPreferences sp = context.getSharedPreferences("receive_info",context.MODE_PRIVATE);
        return sp.getString("type","");
    }

    //保存用户信息
    public static void saveUserRoot(Context context, LoginRoot.DataBean user){
        // Serialized through saveObject into file "user" under key "userRoot". If the object
        // cannot be serialized, saveObject catches the exception and nothing is stored.
        saveObject(context,"user","userRoot",user);
    }

    //返回用户信息
    public static LoginRoot.DataBean getUserRoot(Context context){
        // Returns null when nothing was saved or when readObject hits one of its caught
        // exceptions. A stored object of another class would fail this cast with
        // ClassCastException.
        return (LoginRoot.DataBean) readObject(context,"user","userRoot");
    }

    //保存订单id
    public static void saveOrderId(Context context, String orderId){
        SharedPreferences sp = context.getSharedPreferences("order_info",context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString("id",orderId).commit();
    }

    //返回订单id
    public static String getOrderId(Context context){
        SharedPreferences sp = context.getSharedPreferences("order_info",context.MODE_PRIVATE);
        return sp.getString("id","");
    }
    //保存订单总价
    public static void saveOrderAllPrice(Context context, String price){
        SharedPreferences sp = context.getSharedPreferences("order_info",context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString("allPrice",price).commit();
    }
    //返回订单总价格
    public static String getOrderAllPrice(Context context){
        SharedPreferences sp = context.getSharedPreferences("order_info",context.MODE_PRIVATE);
        return sp.getString("allPrice","");
    }
    //保存订单支付类型
    public static void saveOrderPayType(Context context, String type){
        SharedPreferences sp = context.getSharedPreferences("order_info",context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString("type",type).commit();
    }
    //返回订单支付类型
    public static String getOrderPayType(Context context){
        SharedPreferences sp = context.getSharedPreferences("order_info",context.MODE_PRIVATE);
        // Defaults to "mall" when no pay type was saved.
        return sp.getString("type","mall");
    }
    /**清除用户名和id*/
    public static void clearUserMsg(Context context) {
        // Both values are overwritten with "" rather than removed, and only these two keys change.
        // The token, phone and the other login_info keys are kept.
        saveUserId(context,"");
        saveEmName(context,"");
    }

    /**友盟取消授权*/
    public static void umengDeleteOauth(Activity activity, SHARE_MEDIA shareMedia) {
        UMShareAPI mShareAPI = UMShareAPI.get(activity);
        // The listener only logs each stage, so the caller gets no report of success or failure.
        mShareAPI.deleteOauth(activity, shareMedia, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
                Log.e("onStart","onStart: ");
            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                Log.e("onComplete","onComplete: ");
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                Log.e("onError","onError: ");
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {
                Log.e("onCancel","onCancel: ");
            }
        });
    }

    /**
     * 保存对象
     * @param context
     * @param fileName
     * @param key
     * @param obj
     */
    public static void saveObject(Context context, String fileName, String key, Object obj) {
        // The object is Java-serialized into a byte array, hex-encoded at two characters per byte
        // and stored under key. An obj that is not Serializable raises NotSerializableException,
        // which is an IOException and is caught below, so no value is written.
        try {
            SharedPreferences preferences = context.getSharedPreferences(fileName, context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            // 创建字节输出流
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // 创建对象输出流，并封装字节流
            ObjectOutputStream oos = new ObjectOutputStream(baos);
            // 将对象写入字节流
            oos.writeObject(obj);
            // 将字节流编码成16进制字符串
            String objBase= SharedPreferencesUtils.bytesToHexString(baos.toByteArray());
            editor.putString(key, objBase);
            // This commit is synchronous, so readObject can read the value as soon as this method
            // returns.
            editor.commit();
        } catch (IOException e) {
            e.printStackTrace();
            // The failure is only logged, with an empty tag; the caller is not told the save
            // failed.
            Log.e("","保存obj失败");
        }
    }

    /**
     * 读取对象
     * @param context
     * @param fileName
     * @param key
     * @return
     */
    public static Object readObject(Context context, String fileName, String key) {
        try{
            SharedPreferences preferences = context.getSharedPreferences(fileName, context.MODE_PRIVATE);
            // A missing key and a stored empty string both return null before any decoding is
            // tried.
            if (preferences.contains(key)){
                String objBase64 = preferences.getString(key, "");
                if (TextUtils.isEmpty(objBase64)) return null;

                // 将16进制字符串解码成字节数组
                byte[] bytes= SharedPreferencesUtils.StringToBytes(objBase64);
                // 创建字节输入流
                ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
                // 创建对象输入流，并封装字节输入流
                ObjectInputStream ois = new ObjectInputStream(bais);
                // 读取对象
                return ois.readObject();
            }

        } catch (StreamCorruptedException e) {
            // StreamCorruptedException is itself an IOException, so this branch only separates it
            // from other I/O failures. Each caught case falls through to return null.
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        // Reached when the key is absent or one of the caught exceptions occurred.
        return null;
    }

    /**
     * 16进制字符串转字节数组
     * @param hex 16进制字符串
     * @return 字节数组
     */
    public static byte[] StringToBytes(String hex) {
        // Upper-casing lets lowercase hex such as "ff" decode the same as "FF". trim drops
        // surrounding whitespace before the length check.
        hex = hex.toUpperCase().trim();
        // Each byte needs two hex digits, so an odd length returns null instead of an array.
        if (hex.length() % 2 != 0) return null;

        byte[] bytes = new byte[hex.length() / 2];
        // The index advances twice per pass: once in charAt(i++) for the high digit and once by
        // the loop. Each pass therefore consumes one pair of characters.
        for (int i = 0; i < hex.length(); i++) {
            int h = hex.charAt(i++);
            // 'A' - 10 is 55, so 'A'..'F' map to 10..15. Any other character makes the method
            // return null.
            if (h >= '0' && h <= '9') h -= '0';
            else if (h >= 'A' && h <= 'F') h -= 'A' - 10;
            else return null;

            // The high digit is shifted left by 4, which multiplies it by 16.
            h <<= 4;

            int l = hex.charAt(i);
            if (l >= '0' && l <= '9') l -= '0';
            else if (l >= 'A' && l <= 'F') l -= 'A' - 10;
            else
                return null;

            h += l;
            // Example "1F": h = 1 << 4 = 16, l = 15, and the sum is 31. Here i is 1, so the byte
            // goes to index 0. Values above 127 wrap on the cast, so "FF" gives -1.
            bytes[i / 2] = (byte) h;
        }
        return bytes;
    }

    /**
     * 字节数组转16进制字符串
     * @param bytes 字节数组
     * @return 16进制字符串
     */
    public static String bytesToHexString(byte[] bytes) {
        // A null input gives null and an empty array gives "". readObject treats a stored "" as
        // absent.
        if (bytes == null) return null;
        if (bytes.length == 0) return "";

        // The capacity is only a starting size. The output takes two characters per byte, and the
        // buffer grows as needed.
        StringBuffer sb = new StringBuffer(bytes.length);
        for (int i = 0; i < bytes.length; i++) {
            // & 0xFF turns the signed byte into 0..255, so -1 becomes "ff" rather than a negative
            // number.
            String hex = Integer.toHexString(bytes[i] & 0xFF);
            if (hex.length() < 2) {
                // Values below 16 give a single digit, so a leading 0 is added: 10 becomes "0A".
                // This keeps every byte at two characters, which StringToBytes depends on.
                sb.append(0);
            }
            sb.append(hex.toUpperCase());
        }
        return sb.toString();
    }

    /**
     * 保存Bitmap
     * @param context
     * @param fileName
     * @param key
     * @param bitmap
     */
    public static void saveBitmap(Context context, String fileName, String key, Bitmap bitmap) {
        try {
            SharedPreferences preferences = context.getSharedPreferences(fileName, context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            // 创建字节输出流
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // 创建对象输出流，并封装字节流
            ObjectOutputStream oos = new ObjectOutputStream(baos);
            // 将图片压缩为PNG写入字节流
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // PNG is lossless, so the quality value 100 does not change the output. Each PNG byte
            // later takes two characters in the preferences file.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);

            oos.write(stream.toByteArray());
            // 将字节流编码成16进制字符串
            String objBase= SharedPreferencesUtils.bytesToHexString(stream.toByteArray());
            // The stored string is the hex of the PNG bytes in stream, so readBitmap can pass the
            // decoded bytes straight to BitmapFactory.
            editor.putString(key, objBase).commit();
            baos.close();
            oos.close();
        } catch (IOException e) {
            e.printStackTrace();
            Log.e("","保存obj失败");
        }
    }

    /**
     * Reads the hex string that saveBitmap stored under fileName and key, decodes it with
     * StringToBytes and lets BitmapFactory rebuild the image. Returns null when the key is missing
     * or empty, or when any exception is thrown. A malformed hex string makes StringToBytes return
     * null, so the bytes.length call below throws and control lands in the catch.
     */
    public static Bitmap readBitmap(Context context, String fileName, String key) {
        Bitmap  bp = null;
        try{
            SharedPreferences preferences = context.getSharedPreferences(fileName, context.MODE_PRIVATE);
            if (preferences.contains(key)){
                String objBase64 = preferences.getString(key, "");
                if (TextUtils.isEmpty(objBase64)) return null;

                // 将16进制字符串解码成字节数组
                byte[] bytes= SharedPreferencesUtils.StringToBytes(objBase64);
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inSampleSize = 2;
                // decodeByteArray returns null when the bytes are not a decodable image.
                bp  = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        return bp;
    }

}
