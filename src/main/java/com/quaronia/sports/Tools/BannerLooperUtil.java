/*
 * Sets up an image-carousel banner. It sizes the banner container from the ad's declared
 * height-to-width ratio, trims the ad list by banner type, and attaches a ViewPager adapter, a
 * page-change listener and dot indicators. initBannerView0 finds and sizes the pager, and
 * initBannerData then fills it through inittViewPaper and adInitIndicator. The indicator array is
 * created in initBannerData, captured by the page listener, and filled afterwards by
 * adInitIndicator.
 */
package com.quaronia.sports.Tools;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.quaronia.sports.Adapter.ImagePaperAdapter;
import com.quaronia.sports.Beans.AdBean;
import com.quaronia.sports.R;
import com.quaronia.sports.base.LNHApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * Description    : banner 轮播图封装
 */
public class BannerLooperUtil {
	/**
	 * An eagerly created singleton with no fields, so every caller shares one stateless instance.
	 */
	private final static BannerLooperUtil bannerLooperUtil = new BannerLooperUtil();

	private BannerLooperUtil() {
	}

	public static BannerLooperUtil getInstance() {
		return bannerLooperUtil;
	}

	/**
	 * 初始化 banner0 区域
	 */
	public ViewPager initBannerView0(List<AdBean> bannerBeanList, View rootView, Activity activity) {
		ViewPager vpBanner;
		// A null or empty list returns null, and no view is looked up or resized.
		if (bannerBeanList != null && bannerBeanList.size() > 0) {
			AdBean bannerBean = bannerBeanList.get(0);
			if (rootView != null) {
				vpBanner = (ViewPager) rootView.findViewById(R.id.vp_banner_0);
				FrameLayout fralay = (FrameLayout) rootView.findViewById(R.id.fralay_banner_0);
				int height = ScreenUtil.dip2px(120);
				try {
					// The height keeps the first ad's aspect ratio across the full screen width,
					// multiplying before dividing to keep integer precision. For example, sizeH
					// 300, sizeW 750 on a 1080 px screen gives 300*1080/750 = 432 px. Non-numeric
					// sizes or a zero width throw here, the exception is caught, and the 120 dp
					// default stays.
					height = Integer.parseInt(bannerBean.getSizeH()) * ScreenUtil.getScreenWidth(LNHApplication.getInstance()) / Integer.parseInt(bannerBean.getSizeW());
				} catch (Exception e) {
					e.printStackTrace();
				}
				LinearLayout.LayoutParams linearLaypar = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT, height);
				fralay.setLayoutParams(linearLaypar);

			} else {
				// With no root view, the same two ids are looked up in the activity's layout, and
				// the container is sized by the same rule.
				vpBanner = (ViewPager) activity.findViewById(R.id.vp_banner_0);
				FrameLayout fralay = (FrameLayout) activity.findViewById(R.id.fralay_banner_0);
				int height = ScreenUtil.dip2px(120);
				try {
					height = Integer.parseInt(bannerBean.getSizeH()) * ScreenUtil.getScreenWidth(LNHApplication.getInstance()) / Integer.parseInt(bannerBean.getSizeW());
				} catch (Exception e) {
					e.printStackTrace();
				}
				LinearLayout.LayoutParams linearLaypar = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT, height);
				fralay.setLayoutParams(linearLaypar);
			}
		} else {
			vpBanner = null;
		}
		return vpBanner;
	}

	/**
	 * 初始化 banner0 区域
	 */
	public ViewPager initBannerView0(List<AdBean> bannerBeanList, Activity activity) {
		// Passes a null root so the lookup goes through the activity.
		return initBannerView0(bannerBeanList, null, activity);
	}

	/**
	 * 初始化 banner0 区域
	 */
	public ViewPager initBannerView0(List<AdBean> bannerBeanList, View rootView) {
		// Passes a null activity, so rootView must be non-null here.
		return initBannerView0(bannerBeanList, rootView, null);
	}


	/**
	 * banner规则设置
	 * 类型 0 和 5 只显示第一张
	 */
	public ImageView[] initBannerData(final Activity activity, ViewPager vpBanner, LinearLayout indicatorView, final ImageView[] indicatorImages,
									  final AdBean bannerLooperBean) {
		List<AdBean.AdListBean> listAd = bannerLooperBean.getAdList();
		ImageView[] indicatorImage;
		if (listAd != null && listAd.size() > 0) {
			int type = 0;
			try {
				// An unparsable type stays 0, so the list is trimmed to its first ad.
				type = Integer.parseInt(bannerLooperBean.getType());
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Types other than 0 and 5 keep the full list. Both trimming cases replace the list on
			// the bean itself, so later readers such as inittViewPaper see only one ad.
			switch (type) {
				case 0:
					//只显示第一张
					AdBean.AdListBean adListBean = listAd.get(0);
					listAd = new ArrayList<>();
					listAd.add(adListBean);
					bannerLooperBean.setAdList(listAd);
					break;
				case 5:
					//只显示第一张，跳转类型设为5
					AdBean.AdListBean adListBean5 = listAd.get(0);
					// AppTool.bannerConnect acts only on type 0, so once the type is set to "5" a
					// click on this banner launches nothing.
					adListBean5.setAdvType("5");
					listAd = new ArrayList<>();
					listAd.add(adListBean5);
					bannerLooperBean.setAdList(listAd);
					break;
			}
			int length = listAd.size();
			// One slot per shown ad. The slots stay null until adInitIndicator fills them, and
			// they stay null when there is a single ad.
			indicatorImage = new ImageView[length];
			inittViewPaper(activity, vpBanner, indicatorImage, bannerLooperBean);
			if (listAd.size() == 1) {
				// A single ad gets no dots, and the indicator row is hidden.
				indicatorView.setVisibility(View.GONE);
			} else {
				adInitIndicator(indicatorView, indicatorImage);
			}

		} else {
			indicatorImage = null;
		}
		return indicatorImage;
	}

	private void inittViewPaper(final Activity activity, final ViewPager viewPager, final ImageView[] indicatorImages,
								final AdBean bannerLooperBean) {
		// Read after initBannerData has trimmed the list, so the URLs and the click positions
		// match the pages actually shown.
		final List<AdBean.AdListBean> adList = bannerLooperBean.getAdList();
		ArrayList<String> listUrl = new ArrayList<>();
		for (AdBean.AdListBean drBean : adList) {
			listUrl.add(drBean.getSrc());
		}
		int height = 0;
		try {
			// Uses the same ratio rule as initBannerView0, but falls back to 0 rather than 120 dp
			// when the sizes cannot be parsed.
			height = Integer.parseInt(bannerLooperBean.getSizeH()) * ScreenUtil.getScreenWidth(LNHApplication.getInstance()) / Integer.parseInt(bannerLooperBean.getSizeW());
		} catch (Exception e) {
			e.printStackTrace();
		}
		viewPager.setAdapter(new ImagePaperAdapter(activity, listUrl, 1, height, new ImagePaperAdapter.OnItemClickImp() {
			@Override
			public void onClick(int position) {
				// The pager position indexes the ad list directly, since the adapter was built
				// from the same list in the same order.
				AdBean.AdListBean dreaderMain = adList.get(position);
				AppTool.bannerConnect(activity, dreaderMain);
			}
		}));
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int state) {

			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				// While a page scrolls, the parent is asked not to intercept touches, so an
				// enclosing scrolling container does not take over a horizontal swipe.
				viewPager.getParent().requestDisallowInterceptTouchEvent(true);
			}

			@Override
			public void onPageSelected(int position) {
				// Every dot is reset to unfocused and then the selected one is focused, so exactly
				// one dot is highlighted.
				for (int i = 0; i < indicatorImages.length; i++) {
					indicatorImages[i]
							.setBackgroundResource(R.drawable.store_page_indicator_unfocused);
				}
				indicatorImages[position]
						.setBackgroundResource(R.drawable.store_page_indicator_focused);
			}
		});
		viewPager.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				v.getParent().requestDisallowInterceptTouchEvent(true);
				// Returning false leaves the event to the ViewPager, so swiping still works after
				// the parent has been told not to intercept.
				return false;
			}
		});

	}

	private ImageView[] adInitIndicator(LinearLayout indicatorView, ImageView[] indicatorImage) {
		try {
			// Old dots are cleared so that calling this again does not stack a second row.
			indicatorView.removeAllViews();
		} catch (Exception e) {
			e.printStackTrace();
		}
		for (int i = 0; i < indicatorImage.length; i++) {
			ImageView imgView = new ImageView(LNHApplication.getInstance());
			// Each dot is 4 dp square, with 3 dp horizontal and 2 dp vertical margins, and the
			// first dot starts focused to match page 0.
			LinearLayout.LayoutParams imgViewParams = new LinearLayout.LayoutParams(ScreenUtil.dip2px(4), ScreenUtil.dip2px(4));
			imgViewParams.setMargins(ScreenUtil.dip2px(3), ScreenUtil.dip2px(2), ScreenUtil.dip2px(3), ScreenUtil.dip2px(2));
			imgView.setLayoutParams(imgViewParams);
			indicatorImage[i] = imgView;
			if (i == 0) {
				indicatorImage[i].setBackgroundResource(R.drawable.store_page_indicator_focused);
			} else {
				indicatorImage[i].setBackgroundResource(R.drawable.store_page_indicator_unfocused);
			}
			indicatorView.addView(indicatorImage[i]);
		}
		return indicatorImage;
	}
}
