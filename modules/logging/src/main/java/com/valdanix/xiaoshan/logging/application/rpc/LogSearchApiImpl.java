/*
 * Serves the internal feign/log endpoints that implement LogSearchFeignClient. Each method passes
 * its single argument, or its start and end times, to the matching OperateLogService query. The
 * result is wrapped in a success Result. Nothing is filtered or validated here, so a null or empty
 * result from the service reaches the caller unchanged inside that wrapper.
 */
package com.valdanix.xiaoshan.logging.application.rpc;

import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.logging.api.dto.response.OperateLogResponseDTO;
import com.valdanix.xiaoshan.logging.api.rpc.LogSearchFeignClient;
import com.valdanix.xiaoshan.logging.application.service.OperateLogService;

import io.swagger.annotations.Api;

import java.time.LocalDateTime;
import java.util.List;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * @ClassName LogSearchApiImpl
 * @Description 日志查询反调用
 **/
@RestController
@RequestMapping("feign/log")
@Api(tags = "日志事件-内部接口")
public class LogSearchApiImpl implements LogSearchFeignClient {

    private static final Logger log = LoggerFactory.getLogger(LogSearchApiImpl.class);

    /**
     * This is the only collaborator, and all four endpoints delegate to it.
     */
    @Resource
    private OperateLogService operateLogService;

    @Override
    @GetMapping("selectById")
    public Result<OperateLogResponseDTO> selectById(@RequestParam("id") Long id) {
        // id is a required request parameter. If no log has that id, the caller gets whatever the
        // service returns, wrapped as success.
        return Result.newSuccess(operateLogService.selectById(id));
    }

    @Override
    @GetMapping("selectListByTime")
    public Result<List<OperateLogResponseDTO>> selectListByTime(@RequestParam("sTime") LocalDateTime sTime, @RequestParam("eTime") LocalDateTime eTime) {
        // The query names are sTime and eTime here, not startTime and endTime as on the page
        // endpoint. Callers must use these names.
        return Result.newSuccess(operateLogService.selectListByTime(sTime, eTime));
    }

    @Override
    @GetMapping("selectListByAccount")
    public Result<List<OperateLogResponseDTO>> selectListByAccount(@RequestParam("account") String account) {
        // account is matched by the service. How it matches, exactly or otherwise, is not decided
        // here.
        return Result.newSuccess(operateLogService.selectListByAccount(account));
    }

    @Override
    @GetMapping("selectListByType")
    public Result<List<OperateLogResponseDTO>> selectListByType(@RequestParam("type") Integer type) {
        // type is passed through without a range check. Any integer reaches the service as given.
        return Result.newSuccess(operateLogService.selectListByType(type));
    }
}
