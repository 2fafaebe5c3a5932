/*
 * Its three operations return the untyped common Result wrapper, so the payload shape is fixed by
 * the implementation, not by this contract.
 */
package com.valdanix.xiaoshan.basicinfo.application.service;

import com.valdanix.xiaoshan.common.api.Result;

public interface CockpitSynthesizeService {
    /**
     * @Description: 全景一屏通页面信息展示
     */
    Result general();

    /**
     * @Description: 当前告警信息
     */
    Result alarm();

    /**
     * @Description: 根据河道id获取人员信息
     */
    Result getAllInfoByRiverId(Long riverId);
}
