/*
 * Pages through a list of image address strings, inflating one layout per page. Each image is
 * loaded into its page through ImageLoaderUtil, and taps are forwarded with the page position to
 * an optional OnItemClickImp. The inflated layout itself is the page key, which is why destroyItem
 * removes it and isViewFromObject compares it by equality. Scale mode and an optional fixed height
 * are applied to every page from constructor arguments, and no page state is saved or restored.
 */
package com.quaronia.sports.Adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.quaronia.sports.R;
import com.quaronia.sports.Tools.ImageLoaderUtil;

import java.util.ArrayList;

/**
 * 轮播
 */
public class ImagePaperAdapter extends PagerAdapter {

    private Context mContext;
    private ArrayList<String> viewlist;
    private LayoutInflater inflater;
    /**
     * A value of 1 selects stretch-to-fill scaling; any other value keeps the aspect ratio and
     * only shrinks.
     */
    private int IMAGE_TYPE = 0;
    /**
     * At 0 or less the layout's own image height is kept.
     */
    private int height = 0;
    private OnItemClickImp onItemClickImp;

    /**
     * With this constructor there is no listener, so taps on images do nothing, and height stays
     * 0.
     */
    public ImagePaperAdapter(Context context, ArrayList<String> imageIdList, int imageType) {
        this.mContext = context;
        this.viewlist = imageIdList;
        this.IMAGE_TYPE = imageType;
        this.inflater = LayoutInflater.from(context);
    }

    public ImagePaperAdapter(Context context, ArrayList<String> imageIdList, int imageType, int height,OnItemClickImp onItemClickImp) {
        this.mContext = context;
        this.viewlist = imageIdList;
        this.IMAGE_TYPE = imageType;
        this.height = height;
        this.inflater = LayoutInflater.from(context);
        this.onItemClickImp=onItemClickImp;
    }
    public ImagePaperAdapter(Context context, ArrayList<String> imageIdList, int imageType,OnItemClickImp onItemClickImp) {
        this.mContext = context;
        this.viewlist = imageIdList;
        this.IMAGE_TYPE = imageType;
        this.inflater = LayoutInflater.from(context);
        this.onItemClickImp=onItemClickImp;
    }

    @Override
    public int getCount() {
        return viewlist.size();
    }

    @Override
    public void destroyItem(ViewGroup view, int position, Object object) {
        view.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup view, int position) {
        // Inflated with attachToRoot false so it can be added at index 0 explicitly below.
        View imageLayout = inflater.inflate(R.layout.layout_paperview_item, view, false);
        assert imageLayout != null;
        final ImageView imageView = (ImageView) imageLayout.findViewById(R.id.item_grida_image);
        if (IMAGE_TYPE == 1) {
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);//FIT_XY拉伸填满 CENTER_INSIDE等比缩小
        } else {
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }
        if (height > 0) {
            // Uses the full parent width and a fixed pixel height; for example, height 300 gives a
            // 300px-tall image.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    height);

            imageView.setLayoutParams(params);
        }
        // Each page gets its own listener holding the position it was built for.
        imageView.setOnClickListener(new OnClickListenerImp(position));
        // The context is cast to Activity, so every constructor must be given an Activity or this
        // throws ClassCastException.
        ImageLoaderUtil.getImageWithHttp((Activity) mContext, viewlist.get(position), imageView);
        view.addView(imageLayout, 0);

        return imageLayout;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // This works because instantiateItem returns the inflated layout as the page key.
        return view.equals(object);
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    @Override
    public Parcelable saveState() {
        // Returning null means the pager keeps no state for this adapter between recreations.
        return null;
    }

    private class OnClickListenerImp implements View.OnClickListener {

        int position;

        public OnClickListenerImp(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {

            // The listener is null with the first constructor, and then the tap is ignored.
            if (onItemClickImp != null) {
                onItemClickImp.onClick(position);
            }
        }
    }

    public interface OnItemClickImp {
        public void onClick(int position);
    }
}
