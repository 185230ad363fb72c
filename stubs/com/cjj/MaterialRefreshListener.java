// Small replacement for MaterialRefreshLayout's listener (com.cjj:materialrefreshlayout): refresh and load-more.
package com.cjj;

public abstract class MaterialRefreshListener {
    public abstract void onRefresh(MaterialRefreshLayout materialRefreshLayout);

    public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
    }
}
