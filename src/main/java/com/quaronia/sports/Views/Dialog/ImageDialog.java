/*
 * Shows a single image downloaded from a URL, in the custom_dialog theme, with the window_b2t
 * window animation. The caller must call setImage before the first show, because onCreate finds
 * the ImageView and loads the stored URL only once. Calling setImage later does not reload the
 * image.
 */
package com.quaronia.sports.Views.Dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.widget.ImageView;

import com.quaronia.sports.R;
import com.quaronia.sports.Tools.ImageLoaderUtil;

public class ImageDialog extends AlertDialog{

    ImageView iv_dialog_qr_code;

    private String image;

    public ImageDialog(Context context) {
        super(context, R.style.custom_dialog);
    }

    protected ImageDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected ImageDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_image);

        initView();
        // The animation is set after setContentView, once the window content exists, and before
        // the image load starts.
        getWindow().setWindowAnimations(R.style.window_b2t);
        initData();
    }

    private void initView() {
        iv_dialog_qr_code = (ImageView)findViewById(R.id.iv_dialog_qr_code);
    }

    private void initData() {
        ImageLoaderUtil.getImageWithHttp(getContext(), image, iv_dialog_qr_code);
    }

    /**
     * This only stores the URL, so it matters only if called before onCreate runs on the first
     * show.
     */
    public void setImage(String iamge) {
        this.image = iamge;
    }
}
