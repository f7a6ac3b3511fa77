/*
 * Shows a QR code image downloaded from a URL given through setImage, in the custom_dialog theme.
 * It works the same way as ImageDialog but uses the dialog_qr_code layout and sets no window
 * animation. The URL must be set before the first show, because onCreate reads it once to start
 * the load.
 */
package com.quaronia.sports.Views.Dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.widget.ImageView;

import com.quaronia.sports.R;
import com.quaronia.sports.Tools.ImageLoaderUtil;

/**
 * 二维码
 */
public class QRcodeDialog extends AlertDialog{

    ImageView iv_dialog_qr_code;

    private String image;

    public QRcodeDialog(Context context) {
        super(context, R.style.custom_dialog);
    }

    protected QRcodeDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected QRcodeDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_qr_code);

        initView();
        initData();
    }

    private void initView() {
        iv_dialog_qr_code = (ImageView)findViewById(R.id.iv_dialog_qr_code);
    }

    private void initData() {
        // Loads the URL stored by setImage into the view found just before, so initView must run
        // first.
        ImageLoaderUtil.getImageWithHttp(getContext(), image, iv_dialog_qr_code);
    }

    /**
     * Stores the URL only; a call after the dialog has been created does not refresh the image.
     */
    public void setImage(String iamge) {
        this.image = iamge;
    }
}
