package com.quaronia.sports.Imp;

import in.srain.cube.views.ptr.PtrDefaultHandler;

/**
 * Pull-to-refresh handler: the pull starts when the content is scrolled to its top; users
 * implement onRefreshBegin(PtrFrameLayout) only.
 */
public abstract class onRefresh extends PtrDefaultHandler {
}
