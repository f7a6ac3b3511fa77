// Stand-in for SmartRefreshLayout 1.x's RefreshLayout interface (com.scwang.smartrefresh.layout), written for this project.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
}
