package com.quaronia.sports.interfaces;

import android.view.View;

/**
 * Callback that lets item views hand a view, data and click codes back to their host.
 */
public interface ViewOnClickListener {
	
	/**
	 * 
	 * 方法说明：传入相关数据
	 * 
	 * @param v
	 * @param o
	 * 
	 */
	public void transmitView(View v, Object o);
	
	/**
	 * 
	 * 方法说明：视图响应
	 * 
	 * @param code
	 * @param o
	 * @param vs
	 * 
	 */
	public void onViewClicked(int code, Object o, int... vs);
}
