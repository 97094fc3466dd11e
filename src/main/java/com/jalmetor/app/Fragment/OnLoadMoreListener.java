/*
 * Declares a single callback for requests to load more items.
 */
package com.jalmetor.app.Fragment;

public interface OnLoadMoreListener {
    void onLoadMore();
}
