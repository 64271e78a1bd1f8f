package com.draridor.update;

/**
 *  更新回调接口
 */
public interface UpdateCallback {
    /**
     * @param nResult 状态值
     * @param updateInfo  更新信息
     */
    void onUpdateResult(int nResult, UpdateInfo updateInfo);
}
