// Stand-in for the support library's android.support.v7.widget.LinearLayoutManager: the vertical
// layout of the RecyclerView stand-in, answering which item positions are in view.
package android.support.v7.widget;

import android.content.Context;

public class LinearLayoutManager extends RecyclerView.LayoutManager {

    public LinearLayoutManager(Context context) {
    }

    public int findLastVisibleItemPosition() {
        return mRecyclerView == null ? RecyclerView.NO_POSITION : mRecyclerView.findLastVisibleItemPosition();
    }
}
