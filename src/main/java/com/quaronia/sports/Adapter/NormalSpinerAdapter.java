/*
 * Spinner adapter for String items, built from a context only.
 */
package com.quaronia.sports.Adapter;

import android.content.Context;

public class NormalSpinerAdapter extends AbstractSpinerAdapter<String>{



	public NormalSpinerAdapter(Context context) {
		super(context);
	}

}
