/*
 * Declares the Feign client for the extra detail rows attached to warning records in the ewc
 * service. It saves one or many rows and lists those matching a sample DTO, which is sent as the
 * request body of a GET.
 */
package com.valdanix.xiaoshan.ewc.api.rpc;

import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.ewc.api.dto.WarningRecordExtendDTO;
import com.valdanix.xiaoshan.ewc.api.rpc.callback.WarningRecordExtendCallback;

import java.util.List;

import javax.validation.Valid;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;

/**
 * Shares the ewc service name with the other clients here, and failed calls go to
 * WarningRecordExtendCallback.
 */
@FeignClient(name = "ewc", fallback = WarningRecordExtendCallback.class)
public interface WarningRecordExtendApi {

    /**
     * 新增
     */
    @PostMapping(value = "feign/warningRecordExtend/save")
    Result<Long> save(@RequestBody @Valid WarningRecordExtendDTO req);

    /**
     * 批量保存
     */
    @PostMapping(value = "feign/warningRecordExtend/batchSave")
    Result<Boolean> batchSave(@RequestBody @Valid List<WarningRecordExtendDTO> req);

    /**
     * 根据预警记录ID获取预警附加
     */
    @GetMapping(value = "feign/warningRecordExtend/list")
    Result<List<WarningRecordExtendDTO>> list(@RequestBody WarningRecordExtendDTO req);
}
