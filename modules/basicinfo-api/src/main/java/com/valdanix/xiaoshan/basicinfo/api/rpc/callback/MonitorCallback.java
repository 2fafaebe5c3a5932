/*
 * Fallback for MonitorFeignApi. Its four monitor-item lookups, by entity type, site ids, codes or
 * parameter type ids, all return the shared failure Result from AbstractClientCallback.
 */
package com.valdanix.xiaoshan.basicinfo.api.rpc.callback;

import com.valdanix.xiaoshan.basicinfo.api.dto.response.station.MonitorItemDTO;
import com.valdanix.xiaoshan.basicinfo.api.rpc.MonitorFeignApi;
import com.valdanix.xiaoshan.common.api.Result;

import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class MonitorCallback extends AbstractClientCallback implements MonitorFeignApi {
    @Override
    public Result<List<MonitorItemDTO>> getByType(Integer entityType) {
        return callbackResult;
    }

    /**
     * An empty or null siteIds list gets the same failed Result as a full one, since no argument
     * is read here.
     */
    @Override
    public Result<List<MonitorItemDTO>> getMonitorItemBySiteId(Integer entityType, List<Long> siteIds) {
        return callbackResult;
    }

    @Override
    public Result<List<MonitorItemDTO>> getMonitorItemByCode(List<Integer> monitorTypes, List<String> itemCodes) {
        return callbackResult;
    }

    @Override
    public Result<List<MonitorItemDTO>> getMonitorItemByParamTypeId(List<Long> paramTypeIds) {
        return callbackResult;
    }
}
