/*
 * Declares an OpenFeign client to the ewc service for creating, querying and deleting data
 * warnings. Every call returns the service's Result wrapper: save posts a DataWarningDTO body and
 * gets back a Long, page and list post their request objects as JSON, and delete and detail send
 * only an id query parameter.
 */
package com.valdanix.xiaoshan.ewc.api.rpc;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.ewc.api.dto.DataWarningDTO;
import com.valdanix.xiaoshan.ewc.api.dto.DataWarningListRequest;
import com.valdanix.xiaoshan.ewc.api.dto.DataWarningPageRequest;
import com.valdanix.xiaoshan.ewc.api.rpc.callback.DataWarningFallCallback;

import java.util.List;

import javax.validation.Valid;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * DataWarningFallCallback supplies the results when a remote call fails and fallbacks are enabled,
 * so a returned Result may come from that class rather than from the server.
 */
@FeignClient(name = "ewc" , fallback = DataWarningFallCallback.class)

public interface DataWarningApi {

    /**
     *新增数据预警.
     * @param dataWarning
     * @return
     */
    @PostMapping(value = "feign/dataWarning/save")
    Result<Long> save(@RequestBody @Valid DataWarningDTO dataWarning);

    /**
     * 分页条件查询.
     * @param request
     * @return
     */
    @PostMapping(value = "feign/dataWarning/page")
    Result<Page<DataWarningDTO>> page(@RequestBody DataWarningPageRequest request);

    /**
     * 条件查询.
     * @param request
     * @return
     */
    @PostMapping(value = "feign/dataWarning/list")
    Result<List<DataWarningDTO>> list(@RequestBody DataWarningListRequest request);

    /**
     * 根据id删除数据预警.
     * @param id
     * @return
     */
    @GetMapping(value = "feign/dataWarning/delete")
    Result<Boolean> delete(@RequestParam(value = "id")Long id);

    /**
     * 根据id查询.
     * @param id
     * @return
     */
    @GetMapping(value = "feign/dataWarning/detail")
    Result<DataWarningDTO> detail(@RequestParam(value = "id") Long id);
}
