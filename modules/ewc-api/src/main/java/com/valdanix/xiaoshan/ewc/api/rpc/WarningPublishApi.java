/*
 * Declares an OpenFeign client to the ewc service for warning publications. save posts a validated
 * WarningPublishDTO and returns a Long in the Result; list and page are GET mappings that each
 * take a request object as the body; delete and detail send only an id query parameter.
 */
package com.valdanix.xiaoshan.ewc.api.rpc;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.ewc.api.dto.WarningPublishDTO;
import com.valdanix.xiaoshan.ewc.api.dto.WarningPublishListRequest;
import com.valdanix.xiaoshan.ewc.api.dto.WarningPublishPageRequest;
import com.valdanix.xiaoshan.ewc.api.rpc.callback.WarningPublishFallCallback;

import java.util.List;

import javax.validation.Valid;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * WarningPublishFallCallback supplies the results when a remote call fails and fallbacks are
 * enabled, so a returned Result may not come from the server at all.
 */
@FeignClient(name = "ewc" , fallback = WarningPublishFallCallback.class)
public interface WarningPublishApi {

    /**
     * 新增告警发布.
     * @param warningPublish
     * @return
     */
    @PostMapping(value = "feign/warningPublish/save")
    Result<Long> save(@RequestBody @Valid WarningPublishDTO warningPublish);

    /**
     * 条件查询.
     * @param request
     * @return
     */
    @GetMapping(value = "feign/warningPublish/list")
    Result<List<WarningPublishDTO>> list(@RequestBody WarningPublishListRequest request);

    /**
     * 分页条件查询.
     * @param request
     * @return
     */
    @GetMapping(value = "feign/warningPublish/page")
    Result<Page<WarningPublishDTO>> page(@RequestBody WarningPublishPageRequest request);

    /**
     * 删除.
     * @param id
     * @return
     */
    @GetMapping(value = "feign/warningPublish/delete")
    Result<Boolean> delete(@RequestParam(value = "id")Long id);

    /**
     * 详情.
     * @param id
     * @return
     */
    @GetMapping(value = "feign/warningPublish/detail")
    Result<WarningPublishDTO> detail(@RequestParam(value = "id")Long id);

}
