/*
 * Venue search screen: the title-bar search button and the text_search view both pass the search
 * box text to loadVenueData. loadVenueData requests venues by name and sets a new adapter built
 * from the result on list_recent. A row tap opens VenueDetailActivity with that venue's id, taken
 * from beanList. search() instead queries spaces with the text from the title bar's search box,
 * using rows that can call the venue or toggle it as a favourite. getRecentSearchAdapter builds
 * rows for stored recent search terms.
 */
package com.quaronia.sports.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.TypeReference;
import com.quaronia.sports.Adapter.AbstractSpinerAdapter;
import com.quaronia.sports.Beans.SpaceList;
import com.quaronia.sports.Beans.VenueBean;
import com.quaronia.sports.Constants.HttpConstants;
import com.quaronia.sports.Constants.UserConstant;
import com.quaronia.sports.R;
import com.quaronia.sports.Tools.AppTool;
import com.quaronia.sports.Tools.Http.HttpResultImp;
import com.quaronia.sports.Tools.Http.HttpUtil;
import com.quaronia.sports.Tools.Http.RequestBean;
import com.quaronia.sports.Tools.StringUtil;
import com.quaronia.sports.base.LNHActivity;
import com.quaronia.sports.base.QuickAdapter;
import com.quaronia.sports.base.ViewHolder;
import com.quaronia.sports.tan.common.utils.DialogUtils;
import com.quaronia.sports.tan.modules.venue.activity.VenueDetailActivity;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends LNHActivity implements
		AdapterView.OnItemClickListener, AbstractSpinerAdapter.IOnItemSelectListener {


	private QuickAdapter<SpaceList.Space> adapter;
	ListView list_recent;

	private ArrayList<SpaceList.Space> data = new ArrayList<>();
	private EditText edit_searchbox;
	/**
	 * Latest venue response; row clicks index into it, so it must hold the same list the current
	 * adapter shows.
	 */
	private List<VenueBean> beanList;

    @Override
    protected int getLayoutRes() {
        return R.layout.space_search_layout;
    }

    @Override
    protected void initViews() {
        initMenu();
		initOldTitle(4);
        list_recent = (ListView)findViewById(R.id.list_recent);
		style_searchbox_text_search.setText("搜索");
		style_searchbox_text_search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadVenueData(edit_searchbox.getText().toString());
			}
		});
		list_recent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Uses position as a direct index into beanList, which assumes the list has no
				// header rows before the venues.
				VenueDetailActivity.startActivity(getContext(), "" + beanList.get(position).getId());
			}
		});
    }

	private QuickAdapter<VenueBean> venueBean;
	/**
	 * Each response gets a new adapter and replaces whatever adapter list_recent had, including
	 * the space adapter set by search().
	 */
	private void loadVenueData(String name) {
		HttpUtil.getInstance().loadData(new RequestBean().url(HttpConstants.ACTION_VENUE_LIST).param("name", name), new TypeReference<List<VenueBean>>() {
		}, new HttpResultImp<List<VenueBean>>() {
			@Override
			public void result(List<VenueBean> venueBeanList) {
				beanList = venueBeanList;
				venueBean = getAdapter(venueBeanList);
				list_recent.setAdapter(venueBean);
			}
		});
	}

	private QuickAdapter<VenueBean> getAdapter(List<VenueBean> venueBeanList) {
		return new QuickAdapter<VenueBean>(getContext(), venueBeanList, R.layout.main_area_item) {
			@Override
			public void convert(ViewHolder viewHolder, VenueBean item, int position, int selector) {
				viewHolder.setImageViewWtihHttp(R.id.iv_main_area_item_img, item.getPic(), R.drawable.def_bg);
				viewHolder.setText(R.id.tv_main_area_item_name, item.getName());
				viewHolder.setText(R.id.tv_main_area_item_price, String.format("￥%s起", item.getPrice()));
				viewHolder.setText(R.id.tv_main_area_item_num, String.format("已有%s人消费", item.getOrderNum()));
				viewHolder.setRating(R.id.ratingbar_main_area_item, item.getStar());
				viewHolder.setText(R.id.tv_main_area_item_apart, StringUtil.getLocationWithLatLng("" + item.getLat(), "" + item.getLng()));
			}
		};
	}

    @Override
    protected void initDatas(@Nullable Bundle savedInstanceState) {
        // Registered with this, so taps go to onClick below, which runs the same venue search as
        // the title-bar button.
        findViewById(R.id.text_search).setOnClickListener(this);
        edit_searchbox = (EditText) findViewById(R.id.edit_searchbox);
    }


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (!AppTool.isFastClick()) {
			// This handler takes one away from position before indexing beanList, unlike the
			// listener set in initViews, and ignores taps that AppTool reports as too fast.
			VenueDetailActivity.startActivity(getContext(), "" + beanList.get(position - 1).getId());
		}
	}

	@Override
	public void onClick(View v) {
		// The base class handles its own views first; the switch only adds the search action.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.text_search:
			loadVenueData(edit_searchbox.getText().toString());
			break;
		}
	}

	public void cancel() {
		onBackPressed();
	}

	public void search() {
		// Searches only when isNull on the title bar's search box returns false.
		if (!StringUtil.isNull(style_searchbox_edit_searchbox)) {
			String s = style_searchbox_edit_searchbox.getText().toString();

			HttpUtil.getInstance().loadData(HttpConstants.searchSpace(myUserInfo.getUid(), s), new TypeReference<SpaceList>() {
			}, new HttpResultImp<SpaceList>() {
				@Override
				public void result(SpaceList spaceList) {
					// data is refilled in place; the space adapter is created once and reused
					// through setData, then set on list_recent again because loadVenueData may
					// have put another adapter there.
					data.clear();
					data.addAll(spaceList.getList());
					if (adapter == null) {
						adapter = getSpaceAdapter(data);
					}
					adapter.setData(data);
					list_recent.setAdapter(adapter);
				}
			});
		}
	}

	@Override
	public void onItemClick(int pos, boolean flag) {

	}



	public QuickAdapter<String> getRecentSearchAdapter(final ArrayList<String> s) {
		return new QuickAdapter<String>(getContext(), s, R.layout.searchrecoder_item) {
			@Override
			public void convert(ViewHolder viewHolder, final String item, int position, int selector) {
				// The clear row appears only on the last item, and the heading text and divider
				// only on the first. Example: with 3 terms, position 0 shows the heading and
				// position 2 shows clear; with 1 term, that row shows both.
				viewHolder.setVisibility(R.id.llayout_clear, position == s.size() - 1 ? View.VISIBLE : View.GONE);
				viewHolder.setVisibility(R.id.text_1, position == 0 ? View.VISIBLE : View.GONE);
				viewHolder.setVisibility(R.id.text_line1, position == 0 ? View.VISIBLE : View.GONE);
				viewHolder.setText(R.id.text_reco, item);
				viewHolder.setOnClickListener(R.id.llayout_clear, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Clearing deletes the stored terms, then reloads s from storage so the
						// rows match what is saved before the redraw.
						UserConstant.removeRecentSearch(getActivity());
						s.clear();
						s.addAll(UserConstant.getRecentSearch(context));
						notifyDataSetChanged();
					}
				});

				viewHolder.setOnClickListener(R.id.text_reco, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Tapping a term only copies it into the search box; it does not start a
						// search.
						style_searchbox_edit_searchbox.setText(item);
					}
				});
			}


		};
	}

	public QuickAdapter<SpaceList.Space> getSpaceAdapter(ArrayList<SpaceList.Space> data) {
		return new QuickAdapter<SpaceList.Space>(getContext(), data, R.layout.space_item) {
			@Override
			public void convert(ViewHolder viewHolder, final SpaceList.Space item, int position, int selector) {
				viewHolder.setImageViewWtihHttp(R.id.img, item.getPic(), R.drawable.def_bg);
				viewHolder.setText(R.id.text_spacename, item.getName());
				viewHolder.setText(R.id.text_spacelocation, item.getAddress());
				viewHolder.setText(R.id.text_price, "￥" + item.getPrice());
				// Only is_collect "1" shows the filled favourite icon; any other value, including
				// null, shows the empty one.
				viewHolder.setBackgroundResource(R.id.img_fav, "1".equals(item.getIs_collect()) ? R.drawable.list_space_fav_on : R.drawable.list_space_fav_off);
				viewHolder.setOnClickListener(R.id.rlayout_call, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						DialogUtils.callPhone(SearchActivity.this, item.getTel());
					}
				});

				viewHolder.setOnClickListener(R.id.text_spacelocation, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
					}
				});
				viewHolder.setOnClickListener(R.id.img_fav, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The loading window is shown before either request and dismissed in both
						// result and error.
						loadingWindow.show();
						if ("1".equals(item.getIs_collect())) {
							// Removing a favourite passes uid and vid in that order, while collect
							// below takes vid first and uid second.
							HttpUtil.getInstance().loadData(HttpConstants.deleteCollection(myUserInfo.getUid(), item.getVid(), "1"), new HttpResultImp<String>() {
								@Override
								public void error(int errorCode) {
									loadingWindow.dismiss();
									super.error(errorCode);
								}

								@Override
								public void result(String s) {
									loadingWindow.dismiss();
									// The local flag flips only after the server succeeds, then
									// the adapter redraws the icon; on error the flag and icon
									// stay as they were.
									item.setIs_collect("0");
									notifyDataSetChanged();
									showToast("取消收藏");
								}
							});
						} else {
							HttpUtil.getInstance().loadData(HttpConstants.collect(item.getVid(), myUserInfo.getUid(), "1"), new HttpResultImp<String>() {
								@Override
								public void result(String s) {
									loadingWindow.dismiss();
									item.setIs_collect("1");
									notifyDataSetChanged();
									showToast("收藏成功");
								}

								@Override
								public void error(int errorCode) {
									loadingWindow.dismiss();
									super.error(errorCode);
								}
							});
						}
					}
				});
			}
		};
	}

}
