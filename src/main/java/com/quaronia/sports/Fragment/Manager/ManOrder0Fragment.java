/*
 * Fragment that shows a pull-to-refresh list of BaseBean rows through a QuickAdapter using the
 * man_order_0_item layout. getLayoutRes supplies the layout, initViews binds the list and the
 * refresh header, and initDatas attaches the adapter and registers the fragment as the end-of-list
 * listener.
 */
package com.quaronia.sports.Fragment.Manager;

import android.os.Bundle;
import android.view.View;

import com.quaronia.sports.Imp.onRefresh;
import com.quaronia.sports.R;
import com.quaronia.sports.Tools.ViewUtil;
import com.quaronia.sports.Views.AddMoreListView;
import com.quaronia.sports.base.BaseBean;
import com.quaronia.sports.base.LNHFragment;
import com.quaronia.sports.base.QuickAdapter;
import com.quaronia.sports.base.ViewHolder;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

public class ManOrder0Fragment extends LNHFragment implements AddMoreListView.OnLastItemVisibleListener {
	private AddMoreListView lv;
	private QuickAdapter<BaseBean> adapter;
	private List<BaseBean> beans;

	@Override
	protected int getLayoutRes() {
		return R.layout.view_ptr_lv_new_layout;
	}

	@Override
	protected void initViews(View v) {
		lv = (AddMoreListView) v.findViewById(R.id.lv);
		// The header helper builds the refresh frame around the view, and the result is kept in
		// the inherited ptrFrameLayout field.
		ptrFrameLayout = ViewUtil.refreshMaterialHeader(getActivityWithAttach(), v, new onRefresh() {
			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {

			}
		});
	}

	@Override
	protected void initDatas(Bundle savedInstance) {
		// The fragment itself is the scroll-end listener, so onLastItemVisible is the hook that
		// runs when the last row becomes visible.
		lv.setOnLastItemVisibleListener(this);
		adapter = getAdapter();
		lv.setAdapter(adapter);
	}

	@Override
	public void onLastItemVisible() {

	}

	/**
	 * Each call builds a new adapter over the beans field as it is at that moment; convert is
	 * where each row's ViewHolder is bound to its item.
	 */
	public QuickAdapter<BaseBean> getAdapter() {
		return new QuickAdapter<BaseBean>(getContext(), beans, R.layout.man_order_0_item) {
			@Override
			public void convert(ViewHolder viewHolder, BaseBean item, int position, int selector) {

			}
		};
	}
}
