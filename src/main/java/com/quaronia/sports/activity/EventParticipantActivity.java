/*
 * Shows the signers of one event in a pull-to-refresh list, with the event creator moved to the
 * top. handleIntent reads the event id and the creator's user id from the intent. initDatas sets
 * up the title, list header and footer and the adapter, then calls refresh, which loads the event
 * detail over HTTP. The shared callBack rebuilds the data list, reorders it and notifies the
 * adapter, which reads that same list to label a creator section and a member section. Tapping a
 * row opens that signer's profile, and the search bar opens the search screen.
 */
package com.quaronia.sports.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.fastjson.TypeReference;
import com.quaronia.sports.Beans.EventDetail;
import com.quaronia.sports.Constants.HttpConstants;
import com.quaronia.sports.R;
import com.quaronia.sports.Tools.Http.HttpResultImp;
import com.quaronia.sports.Tools.Http.HttpUtil;
import com.quaronia.sports.Tools.StringUtil;
import com.quaronia.sports.base.LNHActivity;
import com.quaronia.sports.base.QuickAdapter;
import com.quaronia.sports.base.ViewHolder;

import java.util.ArrayList;

import zrc.widget.SimpleFooter;
import zrc.widget.SimpleHeader;
import zrc.widget.ZrcListView;

/**
 * 获取赛事的所有参与人员
 * 
 */
public class EventParticipantActivity extends LNHActivity{

	ZrcListView list;
	LinearLayout llayout_root;

	private QuickAdapter<EventDetail.Signer> adapter;
	/**
	 * The adapter gets this same list through getInnerAdapter, so the callback edits it in place
	 * and then only needs notifyDataSetChanged.
	 */
	private ArrayList<EventDetail.Signer> data = new ArrayList<EventDetail.Signer>();

	private String eId;
	/**
	 * Changed only when the callback finds the creator among the signers; it becomes true when the
	 * viewing user is that creator.
	 */
	private boolean isCreater = false;
	private String createrId = "";
	
	@Override
	protected int getLayoutRes()
	{
		return R.layout.view_ptr_lv_layout_old;
	}

	@Override
	protected void handleIntent(Intent intent)
	{
		// If "uid" is absent, getString yields null, no signer matches createrId, and the list
		// keeps the server's order.
		eId = getIntent().getExtras().getString("eid");
		createrId = getIntent().getExtras().getString("uid");
	}

	@Override
	protected void initViews()
	{
		list = (ZrcListView) findViewById(R.id.list);
		llayout_root = (LinearLayout) findViewById(R.id.llayout_root);
		
		findViewById(R.id.rlayout_search).setOnClickListener(this);
		
	}

	@Override
	protected void initDatas(@Nullable Bundle savedInstanceState)
	{
		initMenu();
		initOldTitle(2);
		style_normal_text_title.setText("报名人员");
		style_normal_text_r1.setVisibility(View.GONE);
		style_normal_text_r2.setVisibility(View.GONE);

		SimpleHeader header = new SimpleHeader(getActivity());
		header.setTextColor(getResources().getColor(R.color.red_0));
		header.setCircleColor(getResources().getColor(R.color.red_0));
		list.setHeadable(header);

		SimpleFooter footer = new SimpleFooter(getActivity());
		footer.setCircleColor(getResources().getColor(R.color.red_0));
		list.setFootable(footer);

		list.setOnRefreshStartListener(new ZrcListView.OnStartListener()
		{
			@Override
			public void onStart()
			{
				refresh();
			}
		});
		list.setOnLoadMoreStartListener(new ZrcListView.OnStartListener()
		{
			@Override
			public void onStart()
			{
				loadMore();
			}
		});
		list.setOnItemClickListener(new ZrcListView.OnItemClickListener()
		{
			@Override
			public void onItemClick(ZrcListView parent,
									View view,
									int position,
									long id)
			{
				startActivity(new Intent(getActivity(), UserInfoActivity.class).putExtra("uid", data.get(position).getUid()));
			}
		});
		llayout_root.setBackgroundColor(Color.parseColor("#F0EFF5"));


		adapter = getInnerAdapter(data);
		list.setAdapter(adapter);

		refresh();
	}

	@Override
	public void onClick(View v)
	{
		super.onClick(v);
		switch(v.getId()){
			case R.id.rlayout_search:
				search();break;
		}
	}
	public void search(){

		startActivity(new Intent(getActivity(), SearchActivity.class));
	}
	private void refresh()
	{
		// The whole signer list comes from this one event-detail response for eId as seen by the
		// current user; there is no paging.
		HttpUtil.getInstance().loadData(HttpConstants.getEventDetail(eId, myUserInfo.getUid()), new TypeReference<EventDetail>(){}, callBack);
	}

	private void loadMore()
	{
		// Load-more ends at once because refresh already returns every signer.
		list.stopLoadMore();
	}
	private HttpResultImp<EventDetail> callBack = new HttpResultImp<EventDetail>(){
		@Override
		public void result(EventDetail areaList)
		{
			// Clearing before addAll makes each refresh replace the rows instead of adding
			// duplicates.
			data.clear();
			list.setRefreshSuccess();
			data.addAll(areaList.getSign_list());
			// Moves the first signer whose uid equals createrId to row 0, so [A, B, C] with
			// creator C becomes [C, A, B]; break stops the loop right after the list is changed.
			for (int i=0;i<data.size();i++){
				if (data.get(i).getUid().equals(createrId)){
					EventDetail.Signer creater = data.get(i);
					isCreater = creater.getUid().equals(myUserInfo.getUid());

					data.remove(i);
					data.add(0, creater);
					break;
				}

			}
			adapter.notifyDataSetChanged();
		}

		@Override
		public void error(int errorCode)
		{
			list.setRefreshFail();
		}
	};
	private QuickAdapter<EventDetail.Signer> getInnerAdapter(final ArrayList<EventDetail.Signer> data)
	{
		return new QuickAdapter<EventDetail.Signer>(getContext(), data, R.layout.item_inner){
			@Override
			public void convert(ViewHolder viewHolder,
								final EventDetail.Signer item,
								final int position,
								int selector)
			{
				//头像
				if (StringUtil.isNull(item.getAvatar()))
				{
					viewHolder.setCircleImageViewWtihHttp(R.id.img, R.drawable.def_bg);
				}
				else
				{
					viewHolder.setCircleImageViewWtihHttp(R.id.img, item.getAvatar(), R.drawable.def_bg);
				}
				//角色in~~~~

				if (item.getUid().equals(createrId))//创建者
				{
					viewHolder.setText(R.id.text_role, "创建者");
					// The creator header needs position 0, which the callback's reordering gives
					// whenever the creator is in the list.
					viewHolder.setVisibility(R.id.rlayout_role, item.getUid().equals(createrId) && position==0?View.VISIBLE:View.GONE);
					viewHolder.setVisibility(R.id.text_space, item.getUid().equals(createrId) && position==0?View.VISIBLE:View.GONE);
					viewHolder.setVisibility(R.id.text_del, View.GONE);

				}else{
					// The member count leaves out the creator when the creator is in row 0: 5
					// signers then shows "(4人)".
					int firstMember = data.get(0).getUid().equals(createrId) ? 1 : 0;
					viewHolder.setText(R.id.text_role, "成员(" + (data.size() - firstMember) + "人)");
					// The member header shows on the first member row: row 1 when the creator is
					// in row 0, otherwise row 0.
					viewHolder.setVisibility(R.id.rlayout_role, !item.getUid().equals(createrId) && position==firstMember?View.VISIBLE:View.GONE);
					viewHolder.setVisibility(R.id.text_space, !item.getUid().equals(createrId) && position==firstMember?View.VISIBLE:View.GONE);
					viewHolder.setVisibility(R.id.text_del, View.GONE);
				}
				//角色out~~~~
				//昵称
				viewHolder.setText(R.id.text_nick, item.getNickname());
				//签名
				viewHolder.setText(R.id.text_tag, item.getSignature());

			}
		};
	}

}
