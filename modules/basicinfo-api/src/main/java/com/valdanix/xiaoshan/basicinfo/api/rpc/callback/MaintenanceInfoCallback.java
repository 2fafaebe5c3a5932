/*
 * Fallback for MaintenanceInfoFeignApi. Each of its five lookups returns the shared failure Result
 * from AbstractClientCallback. The lookups go by related id, related type, type and date range,
 * organization, and organizations with a date range.
 */
package com.valdanix.xiaoshan.basicinfo.api.rpc.callback;

import com.valdanix.xiaoshan.basicinfo.api.dto.response.river.riverWay.MaintenanceInfoResponse;
import com.valdanix.xiaoshan.basicinfo.api.rpc.MaintenanceInfoFeignApi;
import com.valdanix.xiaoshan.common.api.Result;

import java.util.List;

import org.springframework.stereotype.Component;

/**
 * 服务断开降级方法
 **/
@Component
public class MaintenanceInfoCallback extends AbstractClientCallback implements MaintenanceInfoFeignApi {

    @Override
    public Result<List<MaintenanceInfoResponse>> getByRelateId(Long relateId, Long organization) {
        return callbackResult;
    }

    @Override
    public Result<List<MaintenanceInfoResponse>> getByRelateType(List<Integer> relateTypeList) {
        return callbackResult;
    }

    /**
     * The begin and end strings are neither parsed nor validated here, so a malformed date range
     * still yields the same failed Result.
     */
    @Override
    public Result<List<MaintenanceInfoResponse>> getByTypeDate(List<Integer> code, String begin, String end) {
        return callbackResult;
    }

    @Override
    public Result<List<MaintenanceInfoResponse>> getByOrgId(Long orgId , List<Integer> type) {
        return callbackResult;
    }

	@Override
	public Result<List<MaintenanceInfoResponse>> getByOrgIdAndDate(List<Long> orgIds, String begin, String end) {
		return callbackResult;
	}

}
