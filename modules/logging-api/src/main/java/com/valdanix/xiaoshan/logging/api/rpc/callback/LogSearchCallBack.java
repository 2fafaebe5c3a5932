/*
 * Fallback for LogSearchFeignClient in which every query drops its arguments and returns the
 * shared failure Result, so the caller must check that Result before reading any data.
 */
package com.valdanix.xiaoshan.logging.api.rpc.callback;

import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.logging.api.dto.response.OperateLogResponseDTO;
import com.valdanix.xiaoshan.logging.api.rpc.LogSearchFeignClient;

import java.time.LocalDateTime;
import java.util.List;

import org.springframework.stereotype.Component;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * Same bean registration as LogPushCallBack so that Feign can find it by class.
 */
@Component
public class LogSearchCallBack extends AbstractClientCallback implements LogSearchFeignClient {

    @Override
    public Result<OperateLogResponseDTO> selectById(@RequestParam(name = "id") Long id) {
        // The id is ignored and no OperateLogResponseDTO is carried.
        return callbackResult;
    }

    @Override
    public Result<List<OperateLogResponseDTO>> selectListByTime(@RequestParam(name = "sTime") LocalDateTime sTime, @RequestParam(name = "eTime") LocalDateTime eTime) {
        // Both time bounds are ignored and the raw Result is returned unchecked as a list result.
        return callbackResult;
    }

    @Override
    public Result<List<OperateLogResponseDTO>> selectListByAccount(@RequestParam(name = "account") String account) {
        // Account-based lookup falls back the same way, with no list supplied.
        return callbackResult;
    }

    @Override
    public Result<List<OperateLogResponseDTO>> selectListByType(@RequestParam(name = "type") Integer type) {
        // The type value is ignored and the failure Result is returned as for the other queries.
        return callbackResult;
    }
}
