package com.valdanix.xiaoshan.ewc.api.rpc;

import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.ewc.api.dto.res.WarningRecordDTO;
import com.valdanix.xiaoshan.ewc.api.rpc.callback.WarningRecordCallback;

import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * 预警信息
 *
 */
@FeignClient(name = "ewc", fallback = WarningRecordCallback.class)
public interface WarningRecordFeignApi {


    /**
     * 跟根类型查询报警信息
     * @param fromType
     * @return
     */
    @GetMapping("/feign/warningRecordByFromType/now")
    Result<List<WarningRecordDTO>> getNowWarningRecordByFromType(@RequestParam(name = "fromType", required = false) Integer fromType);


    /**
     * 跟根类型查询报警信息
     * @param entityType
     * @return
     */
    @GetMapping("/feign/warningRecordByEntityType/now")
    Result<List<WarningRecordDTO>> getNowWarningRecordByEntityType(@RequestParam(name = "entityType", required = false) Integer entityType);

}
