/*
 * Shows and edits the signed-in user's profile: avatar, nickname, gender, phone, WeChat fields and
 * inviter, plus links to other account screens. The profile arrives as a serialized bean in the
 * intent, and init copies it into the views. Each edit goes through changeData, which posts one
 * field to the update endpoint under the tag "UpdateMine" plus a key. flush matches that tag,
 * refreshes the view and posts "userMsg" on the EventBus. An avatar change takes a longer path:
 * picker result, Luban compression, file upload, then changeData("Img", ...) with the address
 * returned by the server. The activity is also an EventBus subscriber, registered in onCreate and
 * unregistered in onDestroy, and it reacts to phone binding and logout.
 */
package com.example.shopmrt.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.design.widget.BottomSheetDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.example.shopmrt.R;
import com.example.shopmrt.base.BaseActivity;
import com.example.shopmrt.popup.PopupLogout;
import com.example.shopmrt.root.ImgFileRoot;
import com.example.shopmrt.root.MineRoot;
import com.example.shopmrt.utils.ActivityCollector;
import com.example.shopmrt.utils.HttpUtil;
import com.example.shopmrt.utils.ImgUtils;
import com.example.shopmrt.utils.Power;
import com.example.shopmrt.utils.SharedPreferencesUtils;
import com.example.shopmrt.utils.SkipUtils;
import com.example.shopmrt.utils.ToastUtils;
import com.example.shopmrt.utils.Tools;
import com.hyphenate.chat.ChatClient;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.PicassoEngine;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class MineSettingActivity extends BaseActivity {
    private LinearLayout llUserImg, llUserSex, llUserPhone, llUserAutograph, llUserCode, llUserBank, llUserReal, llUserAddress,
            llUserName, llUserPwd, llUserShare, llCancel;
    private boolean isBind, isReal;
    private BottomSheetDialog bsdSex, bsdName;
    private Button btnLogout;
    /**
     * Display labels for gender. Index 0 pairs with the server code M and index 1 with F, both in
     * init and in the gender dialog.
     */
    private String[] sexStr = {"男", "女"};
    private TextView tvUserSex, tvUserPhone, tvUserAutograph, tvUserReal, tvUserName, tvUserWx, tvSuperiorWx, tvCode;
    private EditText etUserName;
    /**
     * Values kept between sending an update and receiving its reply, so flush can display what was
     * sent once the server confirms it.
     */
    private String userSexNew, userImgNew, userNameNew;
    /**
     * Profile bean taken from the intent extra "bean". The screen must be started with this extra,
     * because init reads fields from it directly.
     */
    private MineRoot.DataBean mineRoot;
    /**
     * Files to upload. It holds one file at a time: first the picked image, then its compressed
     * copy.
     */
    private ArrayList<File> image;
    private ImageView ivUserImg;
    /**
     * Request code matched in onActivityResult. A result carrying it uploads the file at imgPath
     * without compression.
     */
    private int SHOW_PICTURE = 1001;
    private int CUT_PICTURE = 1002;
    /**
     * Fixed file on external storage, used by the SHOW_PICTURE branch of onActivityResult.
     */
    private String   imgPath = Environment.getExternalStorageDirectory() + "/output_image.png";
    private Uri imageUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_setting);
        // Registered here before any event can arrive; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        init();
        // The two dialogs are built once and reused. Their buttons route their clicks through this
        // activity's onClick.
        initDialog();
    }

    private void init() {
        setBtnBackEnable();
        setTitleTxt("个人信息");
        mineRoot = (MineRoot.DataBean) getIntent().getSerializableExtra("bean");
        image = new ArrayList<>();
        llUserImg = findViewById(R.id.ll_user_img);
        llUserSex = findViewById(R.id.ll_user_sex);
        llUserPhone = findViewById(R.id.ll_user_phone);
        llUserAutograph = findViewById(R.id.ll_user_autograph);
        llUserCode = findViewById(R.id.ll_user_code);
        llUserBank = findViewById(R.id.ll_user_bank);
        llUserReal = findViewById(R.id.ll_user_real);
        llUserAddress = findViewById(R.id.ll_user_address);
        llUserName = findViewById(R.id.ll_user_name);
        llUserPwd = findViewById(R.id.ll_user_pwd);
        llUserShare = findViewById(R.id.ll_user_share);
        llCancel = findViewById(R.id.ll_cancel);
        btnLogout = findViewById(R.id.btn_logout);
        tvUserSex = findViewById(R.id.tv_user_sex);
        tvUserPhone = findViewById(R.id.tv_user_phone);
        tvUserAutograph = findViewById(R.id.tv_user_autograph);
        tvUserReal = findViewById(R.id.tv_user_real);
        tvUserName = findViewById(R.id.tv_user_name);
        tvUserWx = findViewById(R.id.tv_user_wx);
        tvSuperiorWx = findViewById(R.id.tv_user_wx_superior);
        tvCode = findViewById(R.id.tv_code);
        ivUserImg = findViewById(R.id.iv_user_img);
        tvCode.setText(getAppVersionName(mContext));
        // Every row and the logout button share this activity's onClick, which switches on the
        // view id.
        llUserImg.setOnClickListener(this);
        llUserSex.setOnClickListener(this);
        llUserPhone.setOnClickListener(this);
        llUserAutograph.setOnClickListener(this);
        llUserCode.setOnClickListener(this);
        llUserBank.setOnClickListener(this);
        llUserReal.setOnClickListener(this);
        llUserAddress.setOnClickListener(this);
        llUserName.setOnClickListener(this);
        llUserPwd.setOnClickListener(this);
        llUserShare.setOnClickListener(this);
        llCancel.setOnClickListener(this);
        btnLogout.setOnClickListener(this);
        findViewById(R.id.ll_user_tip).setOnClickListener(this);
        findViewById(R.id.ll_privacy_tip).setOnClickListener(this);
        tvUserPhone.setText(mineRoot.getPhone());
        ImgUtils.loaderSquare(mContext, mineRoot.getAvator(), ivUserImg);
        tvUserName.setText(TextUtils.isEmpty(mineRoot.getName()) ? "未设置" : mineRoot.getName());
        // Maps the server code to a label: "M" gives the first entry of sexStr, "F" the second,
        // and any other value, null included, gives the not-set label.
        tvUserSex.setText("M".equals(mineRoot.getSex()) ? sexStr[0] : "F".equals(mineRoot.getSex()) ? sexStr[1] : "未设置");
        tvUserWx.setText(mineRoot.getWechat());
        // With no inviter record, the row shows a no-inviter label instead of a name.
        tvSuperiorWx.setText(mineRoot.getIntroInfo() == null ? "无邀请人" : mineRoot.getIntroInfo().getIntroName());
    }

    private void initDialog() {
        bsdSex = new BottomSheetDialog(this);
        bsdSex.setCanceledOnTouchOutside(true);
        LinearLayout llSex = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.dialog_sex, null);
        llSex.findViewById(R.id.tv_sex_man).setOnClickListener(this);
        llSex.findViewById(R.id.tv_sex_women).setOnClickListener(this);
        bsdSex.setContentView(llSex);
        bsdName = new BottomSheetDialog(this);
        bsdName.setCanceledOnTouchOutside(true);
        LinearLayout llName = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.dialog_name, null);
        etUserName = llName.findViewById(R.id.et_dialog_user_name);
        llName.findViewById(R.id.tv_name_submit).setOnClickListener(this);
        bsdName.setContentView(llName);
    }

    @Override
    public void onClick(View v) {
        Tools.closeJp(this);
        switch (v.getId()) {
            case R.id.ll_privacy_tip:
                SkipUtils.toMyWebActivity(this, "https://www.shopapp.example/app/downApk/privacy.html", "隐私政策");
                break;
            case R.id.ll_user_tip:
                SkipUtils.toMyWebActivity(this, "https://www.shopapp.example/app/downApk/protocol.html", "用户协议");
                break;
            case R.id.tv_sex_man:
                // The label is stored for flush to display, while the server receives the code M.
                // The dialog closes before the request goes out.
                userSexNew = "男";
                bsdSex.cancel();
                changeData("Sex", "M");
                break;
            case R.id.tv_sex_women:
                userSexNew = "女";
                bsdSex.cancel();
                changeData("Sex", "F");
                break;
            case R.id.btn_logout:
                // This only opens the confirmation popup. The sign-out steps themselves run in
                // event under "userLogout".
                PopupLogout popupLogout = new PopupLogout(this, R.layout.activity_mine_setting);
                popupLogout.onStart();
                break;
            case R.id.tv_name_submit:
                // The typed nickname is kept in userNameNew so flush can show it after the server
                // confirms. An empty nickname gets a toast, and the dialog stays open.
                if (TextUtils.isEmpty(userNameNew = etUserName.getText().toString())) {
                    ToastUtils.showToast(mContext, "昵称不能为空");
                    return;
                }
                changeData("Name", userNameNew);
                bsdName.cancel();
                break;
            case R.id.ll_user_img:
                // The picker opens only when both Power checks return true. Otherwise the click
                // does nothing here.
                if (Power.getCameraPower(this) && Power.getWritePower(this)) {
                    // Allows one JPEG or PNG, with camera capture and portrait orientation.
                    // Request code 1 is matched in onActivityResult.
                    Matisse.from(MineSettingActivity.this)
                            .choose(MimeType.of(MimeType.JPEG, MimeType.PNG))
                            .capture(true)
                            .captureStrategy(new CaptureStrategy(true, "com.mrt.shop.fileprovider"))
                            .countable(true)
                            .maxSelectable(1)
                            .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                            .thumbnailScale(0.85f)
                            .theme(com.zhihu.matisse.R.style.Matisse_Zhihu)
                            .imageEngine(new PicassoEngine())
                            .forResult(1);
                }
                break;
            case R.id.ll_user_sex:
                bsdSex.show();
                break;
            case R.id.ll_user_autograph:
                SkipUtils.toAutographActivity(this, SharedPreferencesUtils.getUserAutograph(mContext));
                break;
            case R.id.ll_user_code:
                // The checks run in order: real-name verification first, which redirects to that
                // screen, then a purchase record. Each failed check shows a toast and stops.
                if (!SharedPreferencesUtils.getUserIsReal(mContext)) {
                    ToastUtils.showToast(mContext, "请先实名认证");
                    SkipUtils.toRealActivity(this, false);
                    return;
                }
                if (!SharedPreferencesUtils.getIspurchase(mContext)) {
                    ToastUtils.showToast(mContext, "您还未购买过商品，暂时无法操作");
                    return;
                }
                break;
            case R.id.ll_user_real:
                isReal = SharedPreferencesUtils.getUserIsReal(mContext);
                if (tvUserReal.getText().toString().equals("未认证")) {
                    SkipUtils.toRealActivity(this, isReal);
                } else {
                    SkipUtils.toRealActivity(this, isReal);
                }
                break;
            case R.id.ll_user_address:
                SkipUtils.toShopAreaActivity(this, false);
                break;
            case R.id.ll_user_name:
                bsdName.show();
                // The field is prefilled with the current name from mineRoot, which flush updates
                // after a successful rename.
                etUserName.setText(mineRoot.getName());
                break;
            case R.id.ll_user_pwd:
                SkipUtils.toUpdatePwdActivity(this);
                break;
            case R.id.ll_cancel:
                SkipUtils.toMineCancelActivity(this);
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 请求码 1 来自 Matisse 图片选择
        if (requestCode == 1 && resultCode == RESULT_OK) {
            // Only the first selected path is used, matching maxSelectable(1). The list is cleared
            // first so compression sees just this file.
            List<String> mSelected = Matisse.obtainPathResult(data);
            image.clear();
            image.add(new File(mSelected.get(0)));
            lubanImg();
        } else if (requestCode == SHOW_PICTURE && resultCode == RESULT_OK) {
            uploadImg(imgPath);
        }
    }

    private void uploadImg(String path) {
        // Uploads a single file by path under the tag GetImgFile. The image-list overload below
        // uses the same tag, so both replies are handled by the same case in flush.
        HttpUtil.loadOk(this, "https://www.shopapp.example/api/cms/upload", this, "GetImgFile", path, true);
    }

    private void uploadImg() {
        HttpUtil.loadOk(this, "https://www.shopapp.example/api/cms/upload", this, "GetImgFile", image);
    }

    private void initData() {
        Map<String, String> map = new HashMap<>();
        map.put("userId", SharedPreferencesUtils.getUserId(mContext));
        HttpUtil.loadOk(this, "https://www.shopapp.example/api/member/user/userDetail", new JSONObject(map).toString(), this, "GetMineSetting", true);
    }

    public void lubanImg() {
        // Compresses the picked image into a folder on external storage. Luban leaves images of
        // 100 KB or less uncompressed, and the filter keeps GIFs and empty paths out of
        // compression.
        Luban.with(this)
                .load(image)                                   //传人要压缩的图片列表
                .ignoreBy(100)                                 //忽略不压缩图片的大小
                .setTargetDir(Environment.getExternalStorageDirectory() + "/shopmrt/" + "")
                .filter(new CompressionPredicate() {
                    @Override
                    public boolean apply(String path) {
                        return !TextUtils.isEmpty(path) && !path.toLowerCase().endsWith(".gif");
                    }
                })
                .setCompressListener(new OnCompressListener() { //设置回调
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(File file) {
                        // The compressed file replaces the original in image before the upload, so
                        // the list still holds exactly one file.
                        image.clear();
                        image.add(file);
                        Log.e("mCamera", "image-------chenggong------------" + image.size() + "-------" + file.length());
                        uploadImg();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("mCamera", "onError-------e------------" + e);
                        // On failure nothing is uploaded, and the user is asked to take the photo
                        // again.
                        ToastUtils.showToast(mContext, "图片过大，请重新拍照");
                    }
                }).launch();    //启动压缩
    }


    /**
     * Builds a body with the user id plus the one field chosen by key; an unknown key sends only
     * the user id. The reply tag is "UpdateMine" plus key, so key "Sex" gives "UpdateMineSex",
     * which flush matches.
     */
    private void changeData(String key, String value) {
        Map<String, String> map = new HashMap<>();
        map.put("userId", SharedPreferencesUtils.getUserId(mContext));
        if (key.equals("Img")) {
            map.put("avator", value);
        }
        if (key.equals("Name")) {
            map.put("name", value);
        }
        if (key.equals("Sex")) {
            map.put("sex", value);
        }
        if (key.equals("Phone")) {
            map.put("mobile", value);
        }
        if (key.equals("Autograph")) {
            map.put("sign", value);
        }
        HttpUtil.loadOk(this, "https://www.shopapp.example/api/member/user/update", new JSONObject(map).toString(), this, "UpdateMine" + key, true);
    }

    @Override
    public void flush(String json, String tag) {
        super.flush(json, tag);
        switch (tag) {
            case "GetImgFile":
                // The upload reply's data field becomes the new avatar address and is saved to the
                // profile. The picture updates only after that second request replies under
                // UpdateMineImg.
                ImgFileRoot fileRoot = JSON.parseObject(json, ImgFileRoot.class);
                userImgNew = fileRoot.getData();
                changeData("Img", userImgNew);
                break;
            case "UpdateMineImg":
                ImgUtils.loaderSquare(mContext, userImgNew, ivUserImg);
                 EventBus.getDefault().post("userMsg");
                break;
            case "UpdateMineName":
                EventBus.getDefault().post("userMsg");
                tvUserName.setText(userNameNew);
                // The bean is updated too, so reopening the name dialog prefills the new name.
                mineRoot.setName(userNameNew);
                break;
            case "UpdateMineSex":
                EventBus.getDefault().post("userMsg");
                tvUserSex.setText(userSexNew);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Receives String events on the default EventBus. Only "userPhone" and "userLogout" are
     * handled; any other string is ignored.
     */
    @Subscribe
    public void event(String event) {
        switch (event) {
            case "userPhone":
                Log.e("event", "绑定手机号--------------");
                // The phone number is read again from shared preferences, and the password row is
                // made visible.
                tvUserPhone.setText(SharedPreferencesUtils.getUserPhone(mContext));
                llUserPwd.setVisibility(View.VISIBLE);
                break;
            case "userLogout":
                Log.e("event", "退出登录设置--------------");
                // Sign-out order: end the chat client session if one was logged in, remove the
                // push alias, clear the stored id and token, close every tracked activity, then
                // start LoginActivity.
                if (ChatClient.getInstance().isLoggedInBefore()) {
                    ChatClient.getInstance().logout(true, null);
                }
                JPushInterface.deleteAlias(mContext, 2);
                SharedPreferencesUtils.saveUserId(mContext, "");
                SharedPreferencesUtils.saveUserToken(mContext, "");
                if (ActivityCollector.activitys.size() > 0) {
                    ActivityCollector.finishAll();
                }
                Intent intent = new Intent(mContext, LoginActivity.class);
                // FLAG_ACTIVITY_NEW_TASK lets the login screen start after finishAll has closed
                // the tracked activities.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
        }
    }
}
