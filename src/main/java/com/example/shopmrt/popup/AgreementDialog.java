/*
 * Builds a shared, non-cancelable agreement dialog whose text has two colored, tappable links that
 * open web pages. Callers get the single instance, call init with an Activity context, optionally
 * set confirm and cancel listeners, then call show. Each setter returns the instance so calls can
 * be chained. Tapping either button first dismisses the dialog and then forwards the click to the
 * matching listener, if one is set.
 */
package com.example.shopmrt.popup;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.example.shopmrt.R;
import com.example.shopmrt.utils.SkipUtils;

public class AgreementDialog implements View.OnClickListener {

    /**
     * Marked volatile so that the double-checked lock in getInstance publishes a fully constructed
     * object.
     */
    private static volatile AgreementDialog instance;
    private TextView tvYes;
    private TextView tvNo;
    private TextView tvContent;

    private Context mContext;
    private BoxDialog boxDialog;
    private View.OnClickListener mOnConfirmClickListener;
    private View.OnClickListener mOnCanelClickListener;

    public static AgreementDialog getInstance() {
        if (instance == null) {
            synchronized (AgreementDialog.class) {
                if (instance == null)
                    instance = new AgreementDialog();
            }
        }
        return instance;

    }

    /**
     * Each call rebuilds the content view and a new BoxDialog, replacing the previous ones, while
     * listeners set earlier stay on the instance. The context must be an Activity, because the
     * link handlers and BoxDialog both cast it.
     */
    public AgreementDialog init(Context context) {
        this.mContext = context;
        View content = LayoutInflater.from(mContext).inflate(R.layout.dialog_agreement, null, false);
        tvYes = content.findViewById(R.id.tv_yes);
        tvNo = content.findViewById(R.id.tv_no);
        tvContent = content.findViewById(R.id.tv_content);
        // Without LinkMovementMethod the ClickableSpans in the text would not receive taps.
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());
        tvYes.setOnClickListener(this);
        tvNo.setOnClickListener(this);
        initData();

        boxDialog = new BoxDialog(context, content);
        boxDialog.setCancelable(false);
        boxDialog.setCanceledOnTouchOutside(false);
        return instance;
    }

    private void initData() {
        String agreement = mContext.getString(R.string.text_app_agreement);
        SpannableString spannableString = new SpannableString(agreement);

        // Each marker is 6 characters long (two brackets around four characters), so its start
        // plus 6 is the exclusive end covering the whole marker. The string resource must contain
        // both markers, because indexOf would return -1 and the span range would be invalid.
        int userAgreementEnd = agreement.indexOf("《用户协议》") + 6;
        int privacyPolicyEnd = agreement.indexOf("《隐私政策》") + 6;

        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                SkipUtils.toMyWebActivity((Activity) mContext, "http://www.shopmall.example/app/downApk/protocol.html", "用户协议");
            }
        }, agreement.indexOf("《用户协议》"), userAgreementEnd, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                SkipUtils.toMyWebActivity((Activity) mContext, "http://www.shopmall.example/app/downApk/privacy.html", "隐私协议");
            }
        }, agreement.indexOf("《隐私政策》"), privacyPolicyEnd, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        // The color spans cover the same ranges as the click spans, so the tappable text is
        // highlighted.
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.mainColor)), agreement.indexOf("《用户协议》"), userAgreementEnd, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.mainColor)), agreement.indexOf("《隐私政策》"), privacyPolicyEnd, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        tvContent.setText(spannableString);
    }

    public AgreementDialog setOnConfirmClickListener(View.OnClickListener mOnConfirmClickListener) {
        this.mOnConfirmClickListener = mOnConfirmClickListener;
        return instance;
    }

    public AgreementDialog setOnCanelClickViewListener(View.OnClickListener mOnCanelClickViewListener) {
        this.mOnCanelClickListener = mOnCanelClickViewListener;
        return instance;
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed before either callback runs, so listeners always see it already
        // closed.
        if (boxDialog != null)
            boxDialog.dismiss();
        if (v.getId() == R.id.tv_yes) {
            if (mOnConfirmClickListener != null) {
                mOnConfirmClickListener.onClick(v);
            }
        } else if (v.getId() == R.id.tv_no) {
            if (mOnCanelClickListener != null) {
                mOnCanelClickListener.onClick(v);
            }
        }
    }

    /**
     * Does nothing until init has created the dialog.
     */
    public void show() {
        if (boxDialog != null) {
            boxDialog.show();
        }

    }
}
