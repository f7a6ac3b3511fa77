/*
 * Caches the child views of one list or grid row so an adapter can inflate a row layout once and
 * reuse it when the row is recycled. getViewHolder either inflates a new row and stores the holder
 * as that row's tag, or reads the holder back from a recycled row's tag and updates its position.
 * getView finds each child by id once and caches it by id. Every setter goes through getView and
 * returns the holder, so calls can be chained. Two layouts and two image ids get sizes derived
 * from the screen width captured at inflation.
 */
package com.quaronia.sports.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.support.annotation.DrawableRes;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaronia.sports.R;
import com.quaronia.sports.Tools.ImageLoaderUtil;
import com.quaronia.sports.Tools.ViewUtil;
import com.quaronia.sports.Views.CustomImagview;

public class ViewHolder {
	/**
	 * Maps a view id to its found child. getView fills it lazily, and it lives as long as the
	 * holder and its row.
	 */
	private SparseArray<View> views = null;
	/**
	 * The inflated row. Its tag points back to this holder, which is how a recycled row finds its
	 * holder again.
	 */
	private View convertView = null;
	private Context context = null;
	private ListView lv;
	/**
	 * Screen width in pixels. It is set only for the two special layouts in the first constructor
	 * and stays 0 otherwise.
	 */
	private int width = 0;
	/**
	 * Position of the item the row currently shows. It is refreshed on each reuse.
	 */
	private int position = 0;

	/**
	 * 
	 * 方法说明：导入视图
	 * 
	 * @param context
	 * @param itemLayoutResId
	 * @param position
	 * @param parent
	 * 
	 */
	private ViewHolder(Context context, int itemLayoutResId, int position, ViewGroup parent) {
		views = new SparseArray<View>();
		this.position = position;
		// The layout is inflated with no root, so the root's XML layout params are not applied.
		// The two special layouts get explicit params next.
		this.convertView = LayoutInflater.from(context).inflate(itemLayoutResId, null);
		if (itemLayoutResId == R.layout.my_enroll_course_item || itemLayoutResId == R.layout.course_arrange_gv_item) {
			WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
			width = wm.getDefaultDisplay().getWidth();
			// A cell is (width-100)/2 wide and ((width-70)/2, integer-divided)*0.8 high. For
			// example, width 1080 gives 490 by 404.
			convertView.setLayoutParams(new AbsListView.LayoutParams((width - 100) / 2, (int) ((width - 70) / 2 * 0.8f)));
		}
		// The tag must be set so getViewHolder can recover this holder from a recycled row.
		this.convertView.setTag(this);
		this.context = context;
	}
	
	/**
	 * 
	 * 方法说明：导入视图
	 * 
	 * @param context
	 * @param itemLayoutResId
	 * @param position
	 * @param parent
	 * @param lv
	 * 
	 */
	private ViewHolder(Context context, int itemLayoutResId, int position, ViewGroup parent,ListView lv) {
		views = new SparseArray<View>();
		this.position = position;
		// This constructor skips the width-based sizing, so width stays 0.
		this.convertView = LayoutInflater.from(context).inflate(itemLayoutResId, null);
		this.lv = lv;
		this.convertView.setTag(this);
		this.context = context;
	}
	
	/**
	 * 
	 * 方法说明：填充ListView
	 * @param context
	 * @param itemLayoutResId
	 * @param position
	 * @param convertView
	 * @param parent
	 * @return
	 * 
	 */
	public static ViewHolder getViewHolder(Context context, int itemLayoutResId, int position, View convertView,
			ViewGroup parent) {
		ViewHolder viewHolder;
		// A null convertView means the adapter has no row to recycle. On reuse, itemLayoutResId is
		// not consulted, and the recycled row's tag must be a ViewHolder, or the cast fails.
		if (convertView == null) {
			viewHolder = new ViewHolder(context, itemLayoutResId, position, null);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
			// The same holder now shows a different item, so its position must follow.
			viewHolder.position = position;
		}
		return viewHolder;
	}

	public View getConvertView() {
		return convertView;
	}

	/**
	 * Only the first call per id runs findViewById; later calls return the cached view. The cast
	 * to T is unchecked, so a wrong type fails at the caller's assignment. An id that is not found
	 * yields null, and null is not cached.
	 */
	public <T extends View> T getView(int viewResId) {
		View view = views.get(viewResId);
		if (view == null) {
			view = convertView.findViewById(viewResId);
			if(viewResId == R.id.iv_my_enroll_course_item_img || viewResId == R.id.course_arrange_item_img){
				// The image is (width-104)/2 wide and ((width-70)/2)*0.8-75 high. For example,
				// width 1080 gives 488 by 329. This replaces the XML params with RelativeLayout
				// params.
				view.setLayoutParams(new RelativeLayout.LayoutParams((width-104)/2, (int) ((width-70)/2 *0.8f)-75));
			}		
			views.put(viewResId, view);
		}
		return (T) view;
	}

	/**
	 * The text setters catch exceptions thrown inside the try, including a null view. The cast in
	 * the assignment before it is outside the try.
	 */
	public ViewHolder setText(int viewResId, String text) {
		TextView tv = getView(viewResId);
		try {
			tv.setText(text);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return this;
	}
	
	/**
	 * This method and setTextDraw both pass the four drawable ids to ViewUtil.setTextDrawable
	 * unchanged.
	 */
	public ViewHolder setCompoundDrawablesWithIntrinsicBounds(int viewResId, @DrawableRes int left, @DrawableRes int top, @DrawableRes int right, @DrawableRes int bottom) {
		TextView tv = getView(viewResId);
		try {
			ViewUtil.setTextDrawable(context, tv, left, top, right, bottom);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return this;
	}
	
	public ViewHolder setTextDraw(int viewResId, int drawbleLeftRes,  int drawbleTopRes, int drawbleRightRes, int drawbleBottomRes) {
		TextView tv = getView(viewResId);
		try {
			ViewUtil.setTextDrawable(context, tv, drawbleLeftRes, drawbleTopRes, drawbleRightRes, drawbleBottomRes);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return this;
	}
	
	/**
	 * 
	 * 方法说明：字体
	 * @param viewResId
	 * @param typeface
	 * @return
	 * 
	 */
	public ViewHolder setTypeFace(int viewResId, Typeface typeface) {
		TextView tv = getView(viewResId);
		try {
			tv.setTypeface(typeface);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return this;
	}
	
	/**
	 * 
	 * 方法说明：字体颜色
	 * @param viewResId
	 * @param color
	 * @return
	 * 
	 */
	public ViewHolder setTextColor(int viewResId,int color) {
		TextView tv = getView(viewResId);
		try {
			tv.setTextColor(color);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return this;
	}
	
	/**
	 * 
	 * 方法说明：评分
	 * @param viewResId
	 * @param num
	 * @return
	 * 
	 */
	public ViewHolder setRating(int viewResId,int num) {
		RatingBar rb = getView(viewResId);
		try {
			rb.setRating(num);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return this;
	}

	/**
	 * The argument is applied as a color to the whole row, not to a child.
	 */
	public ViewHolder setBackgroundColor(int viewResId) {
		getConvertView().setBackgroundColor(viewResId);
		return this;
	}

	/**
	 * The argument is applied as a background resource to the whole row.
	 */
	public ViewHolder setBackgroundResource(int viewResId) {
		getConvertView().setBackgroundResource(viewResId);;
		return this;
	}
	
	/**
	 * The image setters have no try/catch, so a missing view throws here.
	 */
	public ViewHolder setImageView(int viewResId, Bitmap bitmap) {
		ImageView iv = getView(viewResId);
		iv.setImageBitmap(bitmap);
		return this;
	}

	/**
	 * This method, setImageViewWtihResId and setImageResource have identical bodies.
	 */
	public ViewHolder setImageView(int viewResId, int resId) {
		ImageView iv = getView(viewResId);
		iv.setImageResource(resId);
		return this;
	}

	public ViewHolder setImageViewWtihResId(int viewResId, int resId) {
		ImageView iv = getView(viewResId);
		iv.setImageResource(resId);
		return this;
	}

	/**
	 * 
	 * 方法说明： 设置图片
	 * @param viewResId
	 * @param resId
	 * @return
	 * 
	 */
	public ViewHolder setImageResource(int viewResId, int resId) {
		ImageView iv = getView(viewResId);
		iv.setImageResource(resId);
		return this;
	}

	/**
	 * Unlike the one-argument overload, this one targets a child found by id.
	 */
	public ViewHolder setBackgroundResource(int viewResId, int resId) {
		View rl = getView(viewResId);
		rl.setBackgroundResource(resId);
		return this;
	}

	public ViewHolder setChecked(int viewResId, boolean checked) {
		CheckBox cb = getView(viewResId);
		cb.setChecked(checked);
		return this;
	}

	public ViewHolder setBackgroundColor(int viewResId, int color) {
		getView(viewResId).setBackgroundColor(color);
		return this;
	}

	/**
	 * The context is cast to Activity, so the holder must have been built with an Activity.
	 */
	public ViewHolder setImageViewWtihHttp(int viewResId, String url) {
		ImageLoaderUtil.getImageWithHttp((Activity) context, url, (ImageView) getView(viewResId));
		return this;
	}

	/**
	 * 
	 * 方法说明：异步加载图片
	 * @param viewResId
	 * @param url
	 * @param defLoadingResId
	 * @return
	 * 
	 */
	public ViewHolder setImageViewWtihHttp(int viewResId, String url, int defLoadingResId) {
		ImageLoaderUtil.getImageWithHttp((Activity) context, url, (ImageView) getView(viewResId), defLoadingResId);
		return this;
	}
	
	/**
	 * 
	 * 方法说明：异步加载圆角图片
	 * 
	 * @param viewResId
	 * @param url
	 * @param defLoadingResId
	 * @return
	 * 
	 */
	public ViewHolder setRoundImageViewWithHttp(int viewResId, String url, int defLoadingResId){
		// The child must be a CustomImagview, or the cast throws.
		ImageLoaderUtil.getImageWithHttp((Activity)context, url, (CustomImagview)getView(viewResId),defLoadingResId);
		return this;
	}

	/**
	 * 
	 * 方法说明：异步加载圆形图片
	 * @param viewResId
	 * @param url
	 * @param defLoadingResId
	 * @return
	 * 
	 */
	public ViewHolder setCircleImageViewWtihHttp(int viewResId, Object url, int defLoadingResId) {
		// url is passed through as an Object, unchanged.
		ImageLoaderUtil.getCircleImageWithHttp((Activity) context, url, (ImageView) getView(viewResId), defLoadingResId);
		return this;
	}

	/**
	 * 
	 * 方法说明：异步加载圆形图片
	 * @param viewResId
	 * @param url
	 * @return
	 * 
	 */
	public ViewHolder setCircleImageViewWtihHttp(int viewResId, Object url) {
		// The same as the overload above, with img_def__avtar as the placeholder.
		ImageLoaderUtil.getCircleImageWithHttp((Activity) context, url, (ImageView) getView(viewResId), R.drawable.img_def__avtar);
		return this;
	}

	/**
	 * 
	 * 方法说明:设置Progressbar默认不显示
	 * @param viewResId
	 * @return
	 * 
	 */
	public ViewHolder setProgressBarDefault(int viewResId) {
		// GONE also removes the view from layout space, unlike INVISIBLE.
		getView(viewResId).setVisibility(View.GONE);
		return this;
	}

	/**
	 * 
	 * 方法说明：设置监听器
	 * @param viewResId
	 * @param onClickListener
	 * @return
	 * 
	 */
	public ViewHolder setOnClickListener(int viewResId, View.OnClickListener onClickListener) {
		getView(viewResId).setOnClickListener(onClickListener);
		return this;
	}

	/**
	 * 
	 * 方法说明：设置View的可视化
	 * @param viewResId
	 * @param visibility
	 * @return
	 * 
	 */
	public ViewHolder setVisibility(int viewResId, int visibility) {
		getView(viewResId).setVisibility(visibility);
		return this;
	}
}
