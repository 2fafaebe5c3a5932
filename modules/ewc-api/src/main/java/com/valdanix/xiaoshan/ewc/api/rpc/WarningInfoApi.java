/*
 * Declares an OpenFeign client to the ewc service for warning records: creating one or a list,
 * filtered paging and listing, fetching the latest page or the latest single record, reading one
 * by id, relieving a warning, linking a warning to an event, and listing by station type. Writes
 * and filtered queries post JSON bodies, with save returning a Long and batchSave a Boolean. The
 * id-based reads, relieveWarn and addEvent are GETs with query parameters, so relieveWarn and
 * addEvent change state through GET requests.
 */
package com.valdanix.xiaoshan.ewc.api.rpc;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.ewc.api.dto.WarningInfoDTO;
import com.valdanix.xiaoshan.ewc.api.dto.WarningInfoListRequest;
import com.valdanix.xiaoshan.ewc.api.dto.WarningInfoPageRequest;
import com.valdanix.xiaoshan.ewc.api.dto.WarningInfoRequest;
import com.valdanix.xiaoshan.ewc.api.rpc.callback.WarningInfoCallback;

import java.util.List;

import javax.validation.Valid;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * findList marks stationType as not required, so it may be passed as null. latestPage takes the
 * same WarningInfoPageRequest as page, and lastestInfo posts a WarningInfoRequest rather than an
 * id. WarningInfoCallback answers when a call fails and fallbacks are enabled.
 */
@FeignClient(name = "ewc" , fallback = WarningInfoCallback.class)
public interface WarningInfoApi {
    /**
     *新增预警信息.
     * @param warningInfo
     * @return
     */
    @PostMapping(value = "feign/warningInfo/save")
    Result<Long> save(@RequestBody @Valid WarningInfoDTO warningInfo);

    /**
     * 批量新增预警信息.
     * @param warningInfos
     * @return
     */
    @PostMapping("feign/warningInfo/batchSave")
    Result<Boolean> batchSave(@RequestBody @Valid List<WarningInfoDTO> warningInfos);

    /**
     * 分页条件查询.
     * @param request
     * @return
     */
    @PostMapping(value = "feign/warningInfo/page")
    Result<Page<WarningInfoDTO>> page(@RequestBody WarningInfoPageRequest request);

    /**
     *条件查询.
     * @param request
     * @return
     */
    @PostMapping(value = "feign/warningInfo/list")
    Result<List<WarningInfoDTO>> list(@RequestBody WarningInfoListRequest request);

    /**
     * 告警消息分页.
     * @param request
     * @return
     */
    @PostMapping(value = "feign/warningInfo/latestPage")
    Result<Page<WarningInfoDTO>> latestPage(@RequestBody WarningInfoPageRequest request);

    /**
     * 告警消息详细.
     * @param request
     * @return
     */
    @PostMapping(value = "feign/warningInfo/lastestInfo")
    Result<WarningInfoDTO> lastestInfo(@RequestBody WarningInfoRequest request);

    /**
     * 详细.
     * @param id
     * @return
     */
    @GetMapping(value = "feign/warningInfo/detailInfo")
    Result<WarningInfoDTO> detailInfo(@RequestParam(value = "id") Long id);

    /**
     * 解除告警.
     * @param id
     * @return
     */
    @GetMapping(value = "feign/warningInfo/relieveWarn")
    Result<Boolean> relieveWarn(@RequestParam(value = "id") Long id);

    /**
     * 预警信息关联事件.
     * @param warningInfoId
     * @param eventId
     * @return
     */
    @GetMapping(value = "feign/warningInfo/addEvent")
    Result<Boolean> addEvent(@RequestParam(value = "warningInfoId") Long warningInfoId
            ,@RequestParam(value = "eventId") Long eventId);

    /**
     * 按站点类型查询预警信息.
     * @param stationType
     * @return
     */
    @GetMapping(value = "feign/warningInfo/findList")
    Result<List<WarningInfoDTO>> findList(@RequestParam(value = "stationType",required = false) Integer stationType);

}
