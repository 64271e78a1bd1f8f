/*
 * Takes one parsed page of communities: the first response becomes the fragment's list, and later
 * ones are appended to it. An empty later page calls lastPage and returns without touching the
 * adapter. Otherwise the adapter is given the whole accumulated list and redrawn, and finishLoad
 * ends the loading state.
 */
package com.ralvora.fragment;

import com.android.volley.Response;
import com.ralvora.model.CommunityListEntity;

final class CommunityResponseListener implements Response.Listener<CommunityListEntity> {

    private final CommunityListFragment fragment;
    
    CommunityResponseListener(CommunityListFragment communityListFragment) {
            this.fragment = communityListFragment;
    }

    @Override
    public final void onResponse(CommunityListEntity entity) {

            /**
             * 处理数据（用于刷新） 
             */
            if (fragment.communities == null) {
                    fragment.communities = entity.getEntities();
            } else {
                    /**
                     * 当刷新到最后一页的时候触发 
                     */
                    if(entity.getEntities().size() == 0){
                            fragment.lastPage();
                            return;
                    }
                    fragment.communities.addAll(entity.getEntities());
            }
            // 设置新数据刷新列表
            fragment.adapter.setItems(fragment.communities);
            fragment.adapter.notifyDataSetChanged();
            // 加载完后设置加载文字 
            fragment.finishLoad();
    }
}
