/*
 * Shows one list that switches between activities and clubs according to the two title-bar radio
 * buttons. Pull-to-refresh fetches page 1 of each kind through HttpUtil. Each result replaces the
 * stored bean list and builds a new QuickAdapter, which is attached only if its tab is currently
 * checked; when the tab changes, onCheckedChanged attaches whichever adapter already exists. The
 * bool field records the checked tab for the refresh callback. Row taps open detail screens, and
 * the header row, create button and sort button open management, creation and sort views, with
 * creation and management requiring a stored user id.
 */
package com.quaronia.sports.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.quaronia.sports.Adapter.AbstractSpinerAdapter;
import com.quaronia.sports.Beans.ActivityBean;
import com.quaronia.sports.Beans.ClubBean;
import com.quaronia.sports.Constants.HttpConstants;
import com.quaronia.sports.Constants.UserConstant;
import com.quaronia.sports.Imp.onRefresh;
import com.quaronia.sports.R;
import com.quaronia.sports.Tools.AppTool;
import com.quaronia.sports.Tools.Http.HttpResultImp;
import com.quaronia.sports.Tools.Http.HttpUtil;
import com.quaronia.sports.Tools.Http.RequestBean;
import com.quaronia.sports.Tools.LogUtil;
import com.quaronia.sports.Tools.RelativeDateFormat;
import com.quaronia.sports.Tools.StringUtil;
import com.quaronia.sports.Tools.UiUtil;
import com.quaronia.sports.Tools.ViewUtil;
import com.quaronia.sports.Views.AddMoreListView;
import com.quaronia.sports.Views.widget.WindowActiveList;
import com.quaronia.sports.activity.account.LoginActivity;
import com.quaronia.sports.activity.active.ActiveCreateActivity;
import com.quaronia.sports.activity.active.ActiveDetailActivity;
import com.quaronia.sports.activity.active.ActiveEntryActivity;
import com.quaronia.sports.activity.active.ClubCreateActivity;
import com.quaronia.sports.activity.active.ClubDetailActivity;
import com.quaronia.sports.activity.manager.ManActiveActivity;
import com.quaronia.sports.activity.manager.ManClubActivity;
import com.quaronia.sports.base.BaseBean;
import com.quaronia.sports.base.LNHFragment;
import com.quaronia.sports.base.QuickAdapter;
import com.quaronia.sports.base.ViewHolder;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own listener for the title tabs, the sort popup and list-row clicks.
 */
public class MainActiveFragment extends LNHFragment implements RadioGroup.OnCheckedChangeListener, AbstractSpinerAdapter.IOnItemSelectListener, AdapterView.OnItemClickListener {
	private AddMoreListView list;
	private View headView;
	private RadioGroup rg;
	private TextView tv_main_active_title;
	/**
	 * True while the activity tab is checked and false on the club tab; onCheckedChanged writes it
	 * and the refresh callback reads it.
	 */
	private Boolean bool;
	private QuickAdapter<ActivityBean> adapterActive;
	private QuickAdapter<ClubBean> adapterClub;
	private WindowActiveList windowList;
	/**
	 * Page numbers for the two lists; each loader resets its own to 1 and requests only that page.
	 */
	private int page_active;
	private int page_club;
	/**
	 * The last loaded lists; row clicks index into these, so they must stay in step with the
	 * adapter on screen.
	 */
	List<ActivityBean> beanActivityList;
	List<ClubBean> beanClubList;

	@Override
	protected int getLayoutRes() {
		return R.layout.main_active_layout;
	}

	@Override
	protected void initViews(View view) {
		initTitleWithTwoRadioButton("活动", "俱乐部", this);
		leftview.setText("排序");
		rightview.setText("创建");
		leftview.setOnClickListener(this);
		rightview.setOnClickListener(this);
		// The header takes list position 0, which is why row clicks subtract one to reach the data
		// index.
		headView = LayoutInflater.from(getContext()).inflate(R.layout.main_active_headview, null);
		tv_main_active_title = (TextView) headView.findViewById(R.id.tv_main_active_title);
		//引用主界面的tab
		rg = (RadioGroup) getActivity().findViewById(R.id.rg_main);
		tv_main_active_title.setOnClickListener(this);
		list = (AddMoreListView) view.findViewById(R.id.lv);
		list.addHeaderView(headView);
		list.setDividerHeight(0);
		list.addMoreListViewListener(rg,titlebar_rootview);
	}

	@Override
	protected void initDatas(Bundle savedInstanceState) {
		ViewUtil.refreshMaterialHeader(getActivity(), getView(), new onRefresh() {
			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				// On the activity tab both lists reload, so switching to clubs afterwards finds
				// fresh data; on the club tab only the clubs reload. Both loads share the same
				// refresh frame.
				if(bool==true){
					loadActiveData(frame);
					loadClubData(frame);
				}else{
					loadClubData(frame);
				}
			}
		});
		// Selects the activity tab at the start; the activity loader's callback attaches its
		// adapter only while this tab is checked.
		rb_titlebar_0.setChecked(true);
		list.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.leftview:
			showSortPopWindow(v);
			break;
		case R.id.rightview:
			// The create button acts on whichever tab is checked. A non-empty stored user id
			// counts as logged in; otherwise a toast is shown and LoginActivity opens.
			switch (rg_titlebar.getCheckedRadioButtonId()) {
			case R.id.rb_titlebar_0://去创建活动界面
				if(!StringUtil.isNull(UserConstant.getUserid(getActivity()))){
					UiUtil.startUi(getActivity(), ActiveCreateActivity.class);
				}else{
					showToast("请先登录!");
					startActivity(new Intent(getActivity(),LoginActivity.class));
				}
				break;
			case R.id.rb_titlebar_1://去创建俱乐部界面
				if(!StringUtil.isNull(UserConstant.getUserid(getActivity()))){
					UiUtil.startUi(getActivity(), ClubCreateActivity.class);
				}else{
					showToast("请先登录!");
					startActivity(new Intent(getActivity(),LoginActivity.class));
				}
				break;
			}
			break;
		// The header title opens the management screen for the checked tab, under the same login
		// check as creating.
		case R.id.tv_main_active_title:
			switch (rg_titlebar.getCheckedRadioButtonId()) {
			case R.id.rb_titlebar_0://我的活动界面
				if(!StringUtil.isNull(UserConstant.getUserid(getActivity()))){
					UiUtil.startUi(getActivity(), ManActiveActivity.class);
				}else{
					showToast("请先登录!");
					startActivity(new Intent(getActivity(),LoginActivity.class));
				}
				break;
			case R.id.rb_titlebar_1://我的俱乐部界面
				if(!StringUtil.isNull(UserConstant.getUserid(getActivity()))){
					UiUtil.startUi(getActivity(), ManClubActivity.class);
				}else{
					showToast("请先登录!");
					startActivity(new Intent(getActivity(),LoginActivity.class));
				}
				break;
			}
			break;
		default:
			break;
		}
	}

	private void showSortPopWindow(View v) {
		// Built on first use with three sort options, in the order publish time, nearest and most
		// popular, then reused for later taps.
		if (windowList == null) {
			List<BaseBean> beanList = new ArrayList<BaseBean>();
			beanList.add(new BaseBean("发布时间", R.drawable.ic_clock_org));
			beanList.add(new BaseBean("距离最近", R.drawable.ic_location_org));
			beanList.add(new BaseBean("人气最高", R.drawable.ic_fire_org));
			windowList = new WindowActiveList(getContext(), beanList, 120);
			windowList.setItemListener(this);
		}
		windowList.showAsDropDown(v, 10);
	}

	@Override
	public void onItemClick(int pos, boolean flag) {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// 第0项是列表头
		if(!AppTool.isFastClick())
			if(position!=0)
			switch (rg_titlebar.getCheckedRadioButtonId()) {
			case R.id.rb_titlebar_0:
				// Tapping list position 3 opens the detail for beanActivityList index 2; the id is
				// passed under the key "id".
				UiUtil.startUi(getActivity(), ActiveDetailActivity.class,new Intent().putExtra("id", beanActivityList.get(position-1).getId()));
				break;
			case R.id.rb_titlebar_1:
				UiUtil.startUi(getActivity(), ClubDetailActivity.class,new Intent().putExtra("id", beanClubList.get(position-1).getId()));
				break;
			}
	}

	//初始化查询俱乐部
	private void loadClubData(PtrFrameLayout frame){
		// Each load restarts from page 1 and replaces the whole club list instead of appending to
		// it.
		page_club=1;
		HttpUtil.getInstance().loadData(new RequestBean().url(HttpConstants.ACTION_CLUB_LIST).page(page_club), new TypeReference<List<ClubBean>>() {
		}, frame, new HttpResultImp<List<ClubBean>>() {
			@Override
			public void result(List<ClubBean> bean) {
				beanClubList = bean;
				LogUtil.e("clubBeanList", bean.size());
				// A new adapter is built for every result, but it is attached only if the club tab
				// is checked; otherwise onCheckedChanged attaches it later through resetClubData.
				adapterClub=getClubAdapter();
				if(rg_titlebar.getCheckedRadioButtonId()==R.id.rb_titlebar_1)
					resetClubData();
			}
		});
	}
	//初始化查询活动
	private void loadActiveData(PtrFrameLayout frame){
		page_active=1;
		HttpUtil.getInstance().loadData(new RequestBean().url(HttpConstants.ACTION_ACTIVITY_LIST).page(page_active), new TypeReference<List<ActivityBean>>() {
		}, frame, new HttpResultImp<List<ActivityBean>>() {
			@Override
			public void result(List<ActivityBean> bean) {
				LogUtil.e("activityBeanList", bean.size());
				beanActivityList = bean;
				// Unlike the club loader, this goes through onCheckedChanged, so besides attaching
				// the adapter it also resets bool and the header title.
				adapterActive=getActiveAdapter();
				//默认走的是活动的代码
				if(rg_titlebar.getCheckedRadioButtonId()==R.id.rb_titlebar_0)
					onCheckedChanged(rg_titlebar,R.id.rb_titlebar_0);
			}
		});
	}
	
	private void processSortData(int pos){
		showToast("排序 "+pos);
	}
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Switching tabs swaps adapters on the same list; if a tab's first load has not returned
		// yet, its adapter is null and the list keeps its current adapter.
		switch (checkedId) {
		case R.id.rb_titlebar_0:
			bool=true;
			tv_main_active_title.setText("我的活动");
			resetActiveData();
			break;
		case R.id.rb_titlebar_1:
			bool=false;
			tv_main_active_title.setText("我的俱乐部");
			resetClubData();
			break;
		}
	}
	private void resetClubData(){
		//已经初始化了俱乐部
			if(adapterClub!=null){
				// The adapter exists only after the first successful club load, which is why the
				// null check is needed.
				list.setAdapter(adapterClub);
			}
	}
	private void resetActiveData(){
		//已经初始化了活动
		if(adapterActive!=null){
			list.setAdapter(adapterActive);
		}
	}
	//活动
	private QuickAdapter<ActivityBean> getActiveAdapter() {
		// Binds one activity row: image, title, date text, address, tags, relative add time and a
		// location string built from latitude and longitude.
		return new QuickAdapter<ActivityBean>(getContext(), beanActivityList, R.layout.active_item) {
			@Override
			public void convert(ViewHolder viewHolder, ActivityBean item, int posi, int selector) {
				viewHolder.setCircleImageViewWtihHttp(R.id.iv_active_item_img, item.getPic());
				viewHolder.setText(R.id.tv_active_item_title, item.getTitle());
				viewHolder.setText(R.id.tv_active_item_info, item.getDateString());
				viewHolder.setText(R.id.tv_active_item_location, item.getAddress());
				// 加入标签
				TagFlowLayout flow_active_item_jump = (TagFlowLayout) viewHolder.getView(R.id.flow_active_item_jump);
				List<String> tags = item.getTagList();
				// When there are tags, they are copied to an array, passed through
				// StringUtil.sortList and shown as one TextView each, and the join button opens
				// ActiveEntryActivity with this item's id.
				if (tags.size() > 0) {
					String[] laber = tags.toArray(new String[tags.size()]);
					StringUtil.sortList(laber, true);
					flow_active_item_jump.setAdapter(new TagAdapter<String>(laber) {
						@Override
						public View getView(FlowLayout parent, int pos, String s) {
							TextView tv = (TextView) LayoutInflater.from(MainActiveFragment.this.getContext()).inflate(R.layout.view_label_item_tv,
									null);
							tv.setText(s);
							return tv;
						}
					});
					flow_active_item_jump.setVisibility(View.VISIBLE);
					flow_active_item_jump.setClickable(false);
					viewHolder.setOnClickListener(R.id.tv_active_item_jump, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							UiUtil.startAdd(getActivity(), ActiveEntryActivity.class, "2", item.getId());
						}
					});
				} else {
					// When there are no tags, a one-item placeholder adapter replaces the old
					// tags, and INVISIBLE rather than GONE keeps the tag row's space so rows stay
					// the same height.
					String[] laber = new String[] { "1" };
					flow_active_item_jump.setAdapter(new TagAdapter<String>(laber) {
						@Override
						public View getView(FlowLayout parent, int pos, String s) {
							TextView tv = (TextView) LayoutInflater.from(MainActiveFragment.this.getContext()).inflate(R.layout.view_label_item_tv,
									null);
							tv.setText(s);
							return tv;
						}
					});
					flow_active_item_jump.setVisibility(View.INVISIBLE);
				}
				viewHolder.setText(R.id.tv_active_item_lasttime,
						RelativeDateFormat.format(MainActiveFragment.this.getContext(), item.getAddTime()));
				viewHolder.setText(R.id.tv_active_item_apart,
						StringUtil.getLocationWithLatLng(item.getLat(), item.getLng()));
			}
		};
	}
	//俱乐部
	private QuickAdapter<ClubBean> getClubAdapter() {
		// Binds one club row: logo, name, content, tags handled the same way as in activity rows,
		// and the view and member counts.
		return new QuickAdapter<ClubBean>(getContext(), beanClubList, R.layout.club_item) {
			@Override
			public void convert(ViewHolder viewHolder, ClubBean item, int posi, int selector) {
				viewHolder.setCircleImageViewWtihHttp(R.id.iv_club_item_img, item.getLogo());
				viewHolder.setText(R.id.tv_club_item_title, item.getName());
				viewHolder.setText(R.id.tv_club_item_info, item.getContent());
				// 加入标签
				TagFlowLayout flow_club_item_jump = (TagFlowLayout) viewHolder.getView(R.id.flow_club_item_jump);
				List<String> tags = item.getTagList();
				if (tags.size() > 0) {
					flow_club_item_jump.setVisibility(View.VISIBLE);
					String[] labers = tags.toArray(new String[tags.size()]);
					StringUtil.sortList(labers, true);
					flow_club_item_jump.setAdapter(new TagAdapter<String>(labers) {
						@Override
						public View getView(FlowLayout parent, int pos, String s) {
							TextView tv = (TextView) LayoutInflater.from(MainActiveFragment.this.getContext()).inflate(R.layout.view_label_item_tv,
									null);
							tv.setText(s);
							return tv;
						}
					});
					flow_club_item_jump.setClickable(false);
					viewHolder.setOnClickListener(R.id.tv_club_item_jump, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
						}
					});
				} else {
					String[] labers = new String[] { "1" };
					flow_club_item_jump.setAdapter(new TagAdapter<String>(labers) {
						@Override
						public View getView(FlowLayout parent, int pos, String s) {
							TextView tv = (TextView) LayoutInflater.from(MainActiveFragment.this.getContext()).inflate(R.layout.view_label_item_tv,
									null);
							tv.setText(s);
							return tv;
						}
					});
					flow_club_item_jump.setVisibility(View.INVISIBLE);
				}
				// 浏览数和成员数
				viewHolder.setText(R.id.tv_club_item_nums, item.getViewNum());
				viewHolder.setText(R.id.tv_club_item_person_num, item.getMemberNum());
			}
		};
	}
}
