/*
 * Declares an OpenFeign client to the ewc service for managing data warning configurations.
 * Creation comes in two forms, add for one DataWarningConfigDTO and batchSave for a batch request,
 * both posted as validated JSON and answered with a Boolean Result. page and list post their
 * filter objects and return a Page or List of DTOs, batchDelete posts a BatchDeleteRequest, and
 * activate posts a DataWarningConfigActivateRequest. Only detail is a GET, sending the id as a
 * query parameter.
 */
package com.valdanix.xiaoshan.ewc.api.rpc;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.ewc.api.dto.BatchDeleteRequest;
import com.valdanix.xiaoshan.ewc.api.dto.DataWarningConfigActivateRequest;
import com.valdanix.xiaoshan.ewc.api.dto.DataWarningConfigBatchSaveRequest;
import com.valdanix.xiaoshan.ewc.api.dto.DataWarningConfigDTO;
import com.valdanix.xiaoshan.ewc.api.dto.DataWarningConfigListRequest;
import com.valdanix.xiaoshan.ewc.api.dto.DataWarningConfigPageRequest;
import com.valdanix.xiaoshan.ewc.api.rpc.callback.DataWarningConfigCallback;

import java.util.List;

import javax.validation.Valid;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * DataWarningConfigCallback provides the results when a remote call fails and fallbacks are
 * enabled, so a returned Result may not come from the server at all.
 */
@FeignClient(name = "ewc" , fallback = DataWarningConfigCallback.class)

public interface DataWarningConfigApi {

    /**
     * 一次性添加多条数据.
     * @param request
     * @return
     */
    @PostMapping(value = "feign/dataWarningConfig/batchSave")
    Result<Boolean> batchSave(@RequestBody @Valid DataWarningConfigBatchSaveRequest request);

    /**
     * 添加.
     * @param dataWarningConfig
     * @return
     */
    @PostMapping(value = "feign/dataWarningConfig/add")
    Result<Boolean> add(@RequestBody @Valid DataWarningConfigDTO dataWarningConfig);

    /**
     * 条件分页.
     * @param request
     * @return
     */
    @PostMapping(value = "feign/dataWarningConfig/page")
    Result<Page<DataWarningConfigDTO>> page(@RequestBody DataWarningConfigPageRequest request);

    /**
     * 条件查询.
     * @param request
     * @return
     */
    @PostMapping(value = "feign/dataWarningConfig/list")
    Result<List<DataWarningConfigDTO>> list(@RequestBody DataWarningConfigListRequest request);

    /**
     * 删除.
     * @param request
     * @return
     */
    @PostMapping(value = "feign/dataWarningConfig/batchDelete")
    Result<Boolean> batchDelete(@RequestBody @Valid BatchDeleteRequest request);

    /**
     * 详情
     * @param id
     * @return
     */
    @GetMapping(value = "feign/dataWarningConfig/detail")
    Result<DataWarningConfigDTO> detail(@RequestParam(value = "id") Long id);

    /**
     * 启用禁用数据预警.
     * @param activateRequest
     * @return
     */
    @PostMapping(value = "feign/dataWarningConfig/activate")
    Result<Boolean> activate(@RequestBody @Valid DataWarningConfigActivateRequest activateRequest);
}
