/*
 * Draws a member's authorization certificate and lets the user save it as a PNG and share it. init
 * builds the certificate text with underlined spans around the name and the account id, works out
 * the validity period from today's date, and prepares the share bottom sheet. The title's right
 * button calls showLoading and then outShareToPhoto. That method draws the layout into a bitmap,
 * and a worker thread writes the file, adds it to fileImg, then closes the dialog and opens the
 * sheet on the UI thread. The share handlers read fileImg, so they depend on a finished save.
 */
package com.example.shopmrt.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.content.FileProvider;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.example.shopmrt.R;
import com.example.shopmrt.base.BaseActivity;
import com.example.shopmrt.root.MineRoot;
import com.example.shopmrt.utils.Power;
import com.example.shopmrt.utils.ToastUtils;
import com.xiasuhuei321.loadingdialog.view.LoadingDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 我的授权
 */
public class MineCertificateActivity extends BaseActivity {

    private TextView tvRight;
    private TextView tvCertContent;
    private TextView tvTime;
    private MineRoot.DataBean bean;
    /**
     * The span offsets in init are worked out from the lengths of this prefix and the separator
     * text. If this text changes, those offsets must change with it.
     */
    private String certLeft = "　　兹授权 ";
    private String certRight = " 为示例商城旗下推广商，所在网络推广的产品均由本公司授权推广，保证产品全部为优质产品，未获得授权书所推广产品本司均不负责，同时获得授权书的推广商必须遵守我司各项规章制度。";
    private BottomSheetDialog bsdWx;
    private FrameLayout frameRoot;

    private LoadingDialog dialog;

    private Bitmap bmp;
    private String imgPath;

    /**
     * Holds the files written by the latest save. It is cleared before each save and read by both
     * share handlers.
     */
    private List<File> fileImg;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_certificate);
        init();
    }

    private void init() {

        setBtnBackEnable();
        setTitleTxt("授权书");
        setTitleRightTxt("保存并分享");

        fileImg = new ArrayList<>();

        bean = (MineRoot.DataBean) getIntent().getSerializableExtra("bean");
        int year = Integer.valueOf(bean.getCreateAt().substring(0, 4));

        tvRight = findViewById(R.id.tv_right_text);
        tvCertContent = findViewById(R.id.tv_cert_content);
        tvTime = findViewById(R.id.tv_time);
        frameRoot = findViewById(R.id.frame_root);

        tvRight.setOnClickListener(this);
        SpannableString spannableString = new SpannableString(certLeft + bean.getName() + " 微信号 " + bean.getWechat() + certRight);
        //可点击 有下划线
        ClickableSpan clickableSpan1 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {

            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);

                ds.setColor(Color.BLACK);
                ds.setUnderlineText(true);
            }
        };
        // certLeft is 6 chars long and ends in a space, so the span runs from index 5 to 6 plus
        // the name length plus 1. For the name "Ann" that gives [5,10), underlining the name along
        // with one space on each side.
        spannableString.setSpan ( clickableSpan1 , certLeft.length()-1, certLeft.length() + bean.getName().length() + 1 , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE );


        ClickableSpan clickableSpan2= new ClickableSpan() {
            @Override
            public void onClick(View widget) {

            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.BLACK);
                ds.setUnderlineText(true);
            }
        };
        // The separator " 微信号 " is 5 chars, so the id starts at 11+n for a name of length n. This
        // span runs from 10+n to 12+n+w, again taking in one space on each side. With n=3 and w=4,
        // that is [13,19).
        spannableString.setSpan (clickableSpan2, certLeft.length() + bean.getName().length() + 4 , certLeft.length() + bean.getName().length() + 6 + bean.getWechat().length() , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE );
        tvCertContent.setText(spannableString);


        // Calendar.MONTH counts from zero, so month >= 5 means June or later. In July of year Y
        // the period is Y-06-01 to Y+1-05-31, while in March of Y it is Y-1-06-01 to Y-05-31.
        Calendar calendar = Calendar.getInstance();
        int month = calendar.get(Calendar.MONTH);
        int jiu = calendar.get(Calendar.YEAR);
        int qi = (jiu - 1);
        if (month >= 5) {
            tvTime.setText("授权期限:" + jiu + "年6月1日至" + (jiu + 1) + "年5月31日");
        } else {
            tvTime.setText("授权期限:" + qi + "年6月1日至" + jiu + "年5月31日");
        }

        // The sheet is built once here, and its three items send their taps to this activity's
        // onClick.
        bsdWx = new BottomSheetDialog(this);
        bsdWx.setCanceledOnTouchOutside(true);
        LinearLayout view = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.dialog_share_wx, null);
        LinearLayout llWxFriend = view.findViewById(R.id.ll_wx_friend);
        LinearLayout llWxCircle = view.findViewById(R.id.ll_wx_circle);
        TextView tvCancel = view.findViewById(R.id.tv_cancle);
        llWxFriend.setOnClickListener(this);
        llWxCircle.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
        bsdWx.setContentView(view);
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.tv_right_text:
                // The save only goes ahead when Power.getWritePower returns true. Clearing the
                // list first means the share handlers see only the new snapshot.
                if (Power.getWritePower(this)) {
                    fileImg.clear();
                    showLoading();
                    outShareToPhoto();
                }


                break;

            case R.id.ll_wx_circle:
                bsdWx.cancel();
                shareWxCircle(fileImg);
                break;
            case R.id.ll_wx_friend:
                bsdWx.cancel();
                shareWxFriend(fileImg);
                break;
            case R.id.tv_cancle:
                bsdWx.cancel();
                break;
        }
    }


    /**
     * 将截图转化为图片，存放到SD卡
     */
    public void outShareToPhoto() {
        //将该视图缓存为一个Bitmap

        bmp = Bitmap.createBitmap(frameRoot.getWidth(), frameRoot.getHeight(), Bitmap.Config.ARGB_8888);
        // 利用Bitmap生成画布
        Canvas canvas = new Canvas(bmp);
        // 把Layout内容画到画布上
        frameRoot.draw(canvas);

        // The folder is created on demand before any file path inside it is used.
        File file = new File(Environment.getExternalStorageDirectory() + "/shopmrt/");
        if (file.exists() == false) {
            file.mkdirs();
        }

        // A millisecond timestamp in the name keeps repeated saves from overwriting each other.
        imgPath = Environment.getExternalStorageDirectory() + "/shopmrt/" + System.currentTimeMillis() + ".png";
        // Compressing and writing the file run off the UI thread. The thread reads bmp and imgPath
        // from fields that were set just before it started.
        new Thread() {
            @Override
            public void run() {
                try {
                    File pic = new File(imgPath);
                    FileOutputStream fos = new FileOutputStream(pic);
                    bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
                    fos.close();

                    //保存图片后发送广播通知更新数据库
                    Uri uri = Uri.fromFile(pic);
                    // The media scanner broadcast makes the new image show up in the device
                    // gallery.
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));

                    // The file is added only after a successful write, and that happens before the
                    // UI step that opens the share sheet.
                    fileImg.add(pic);

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dialog.close();
                            ToastUtils.showToast(mContext, "图片已保存至：/shopmrt/文件夹下");
                            bsdWx.show();
                        }
                    });


                } catch (Exception e) {
                    // If the write fails, the UI runnable is never posted, so the loading dialog
                    // stays open and the share sheet does not appear.
                    e.printStackTrace();
                }

            }
        }.start();


    }

    /**
     * Makes a fresh dialog and stores it in the field that the save thread later closes, so it
     * must run before outShareToPhoto.
     */
    public void showLoading() {
        dialog = new LoadingDialog(this);
        dialog.setLoadingText("正在生成图片，请稍等")
                .setSuccessText("")//显示加载成功时的文字
                .setFailedText("加载失败")
                .setShowTime(500);
        dialog.show();

    }


    /**
     * Sends every existing file in one multi-item intent to a fixed external component. On API 24
     * and up, each file is inserted into MediaStore and its content URI is used; older versions
     * use a file URI. Any exception, including a missing target, ends in a failure toast.
     */
    private void shareWxFriend(List<File> attachList) {
        Intent shareIntent = new Intent();
        shareIntent.setComponent(new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI"));
        shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
        shareIntent.setType("image/*");
        ArrayList<Uri> imageUris = new ArrayList<Uri>();//要回传的list
        try {
            for (File f : attachList) {
                if (f.isFile() && f.exists()) {
                    Log.e("file", "file-----------" + f.getAbsolutePath());
                    Uri u;
                    if (Build.VERSION.SDK_INT >= 24) {
                        u = Uri.parse(MediaStore.Images.Media.insertImage(mContext.getContentResolver(), f.getAbsolutePath(), f.getName(), null));
                    } else {
                        u = Uri.fromFile(f);
                    }

                    imageUris.add(u);
                }

            }
            shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);
            startActivity(shareIntent);
        } catch (Exception e) {
            ToastUtils.showToast(mContext.getApplicationContext(), "分享失败");
        }
    }

    /**
     * Sends only the first file, as a single EXTRA_STREAM. On API 24 and up it goes through
     * FileProvider with the authority named here. The first element is read without a check, so
     * the list must not be empty.
     */
    private void shareWxCircle(List<File> attachList) {
        //朋友圈
        Intent shareIntent = new Intent();
        shareIntent.setComponent(new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI"));
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.setType("image/*");
        ArrayList<Uri> imageUris = new ArrayList<Uri>();
        Uri u;
        for (File f : attachList) {
            u = Uri.fromFile(f);
            imageUris.add(u);
        }

        // If the first file is missing, the intent is still started, but without a stream extra.
        if (attachList.get(0).isFile() && attachList.get(0).exists()) {
            Uri u1;
            if (Build.VERSION.SDK_INT >= 24) {
                u1 = FileProvider.getUriForFile(mContext, "com.mrt.shop.fileprovider", attachList.get(0));
            } else {
                u1 = Uri.fromFile(attachList.get(0));
            }
            imageUris.add(u1);
            shareIntent.putExtra(Intent.EXTRA_STREAM, u1);
        }
        startActivity(shareIntent);
    }


    @Override
    public void flush(String data, String tag) {
        super.flush(data, tag);
        switch (tag) {
            case "GetMineMsg":
                MineRoot mineRoot = JSON.parseObject(data, MineRoot.class);
                break;
        }
    }

}
