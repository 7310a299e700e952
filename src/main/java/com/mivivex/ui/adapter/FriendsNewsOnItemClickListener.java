/*
 * Callback through which the friends news and policy adapters report the tapped item.
 */
package com.mivivex.ui.adapter;

import com.mivivex.ui.holder.NewsInfoHolder;

public interface FriendsNewsOnItemClickListener {
    public void onItemClick(NewsInfoHolder holder);
}
