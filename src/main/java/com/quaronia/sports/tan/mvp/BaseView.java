/*
 * Minimal view contract: presenters require only an Android Context from it.
 */
package com.quaronia.sports.tan.mvp;

import android.content.Context;

public interface BaseView {

    Context getContext();
}
