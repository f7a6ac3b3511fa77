package com.quaronia.sports.Tools;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.ContextThemeWrapper;

import com.quaronia.sports.R;

/**
 * description: Dialog工具类
 */
public class DialogTool {
	/**
	 * Stateless eager singleton, so every caller shares one instance.
	 */
	private static DialogTool ourInstance = new DialogTool();

	public static DialogTool getInstance() {
		return ourInstance;
	}

	private DialogTool() {
	}

	/**
	 * @param context   上下文
	 * @param Title     标题
	 * @param Msg       提示
	 * @param leftText  左按钮文字
	 * @param rightText 右按钮文字
	 */
	public void DefTwo(Context context, String Title, String Msg, String leftText, String rightText, DialogInterface.OnClickListener rightlistener) {
		// Passes a null left listener, so the left button just cancels the dialog.
		DefTwo(context, Title, Msg, leftText, rightText, null, rightlistener);
	}
	/**
	 * @param context   上下文
	 * @param Title     标题
	 * @param Msg       提示
	 * @param leftText  左按钮文字
	 * @param rightText 右按钮文字
	 */
	public void DefTwo(Context context, String Title, String Msg , String leftText, String rightText, DialogInterface.OnClickListener leftListener, DialogInterface.OnClickListener rightListener) {
		// Wraps the context in R.style.dialog so every dialog from this class gets the same theme.
		AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.dialog));
		builder.setTitle(Title);
		builder.setMessage(Msg);
		// A null listener on either button falls back to simply cancelling the dialog.
		DialogInterface.OnClickListener l = leftListener == null ? new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		} : leftListener;
		// Right text goes on the positive button and left text on the negative, so the platform
		// decides where each appears.
		builder.setPositiveButton(rightText, rightListener == null ? new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		} : rightListener);
		builder.setNegativeButton(leftText, l);
		builder.show();
	}

	/**
	 * @param context  上下文
	 * @param Title    标题
	 * @param Msg      提示
	 * @param btn      按钮文字
	 */
	public void DefOne(Context context, String Title, String Msg, String btn, DialogInterface.OnClickListener listener, boolean isCancle) {
		AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.dialog));
		builder.setTitle(Title);
		builder.setMessage(Msg);
		builder.setPositiveButton(btn, listener == null ? new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		} : listener);
		// false blocks dismissal by back press and outside touch, leaving the button as the only
		// way out.
		builder.setCancelable(isCancle);
		builder.show();
	}
	/**
	 * @param context  上下文
	 * @param Title 	 标题
	 * @param Msgs     提示列表
	 */
	public void DefList(Context context , String Title , String[] Msgs ,boolean isCancle, DialogInterface.OnClickListener onClickListener){
		AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.dialog));
		builder.setTitle(Title);
		// Tapping an item dismisses the dialog and reports the item's index as which.
		builder.setItems(Msgs,onClickListener);
		builder.setCancelable(isCancle);
		builder.show();
	}

}
