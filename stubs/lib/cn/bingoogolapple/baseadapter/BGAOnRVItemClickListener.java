// Stand-in for BGABaseAdapter 1.2.x (cn.bingoogolapple.baseadapter.BGAOnRVItemClickListener); not the real library.
package cn.bingoogolapple.baseadapter;

import android.view.View;
import android.view.ViewGroup;

/**
 * RecyclerView 行点击监听，position 不含头部
 */
public interface BGAOnRVItemClickListener {
    void onRVItemClick(ViewGroup parent, View itemView, int position);
}
