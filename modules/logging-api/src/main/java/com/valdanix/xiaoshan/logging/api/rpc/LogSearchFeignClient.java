/*
 * Declarative HTTP client for read-only queries against the "logging" service. Logs are looked up
 * by id, time range, operator account or type, and each argument goes as a named query parameter
 * on a GET. Replies come wrapped in Result. On failure LogSearchCallBack stands in and returns the
 * shared failure Result, so a caller must inspect the Result before reading data.
 */
package com.valdanix.xiaoshan.logging.api.rpc;

import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.logging.api.dto.response.OperateLogResponseDTO;
import com.valdanix.xiaoshan.logging.api.rpc.callback.LogSearchCallBack;

import java.time.LocalDateTime;
import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * contextId keeps this client's bean apart from LogPushFeignClient, which uses the same service
 * name. No configuration class is named, so FeignConfig's no-retry and 6-second timeout settings
 * are not set per client here.
 */
@FeignClient(name = "logging", contextId = "logSearchFeignClient", fallback = LogSearchCallBack.class)
public interface LogSearchFeignClient {

    /**
     * 根据ID查询日志
     *
     * @param id
     * @return
     */
    @GetMapping("feign/log/selectById")
    Result<OperateLogResponseDTO> selectById(@RequestParam(name = "id") Long id);

    /**
     * 根据时间段查询条件查询
     *
     * @param sTime
     * @param eTime
     * @return
     */
    @GetMapping("feign/log/selectListByTime")
    Result<List<OperateLogResponseDTO>> selectListByTime(@RequestParam(name = "sTime") LocalDateTime sTime, @RequestParam(name = "eTime") LocalDateTime eTime);

    /**
     * 根据操作人查询
     *
     * @param account
     * @return
     */
    @GetMapping("feign/log/selectListByAccount")
    Result<List<OperateLogResponseDTO>> selectListByAccount(@RequestParam(name = "account") String account);

    /**
     * 根据日志类型查询
     *
     * @param type
     * @return
     */
    @GetMapping("feign/log/selectListByType")
    Result<List<OperateLogResponseDTO>> selectListByType(@RequestParam(name = "type") Integer type);

}
