/*
 * Declares a Spring Cloud OpenFeign client that fetches the relation records of one entity from
 * the ewc service.
 */
package com.valdanix.xiaoshan.ewc.api.rpc;

import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.ewc.api.dto.CommonRelationResDTO;
import com.valdanix.xiaoshan.ewc.api.rpc.callback.CommonRealationCallBack;

import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * Calls GET /feign/commonRelation/listByEntity with entityId and entityType as query parameters;
 * CommonRealationCallBack supplies the result when the remote call fails and fallbacks are
 * enabled.
 */
@FeignClient(name = "ewc" , fallback = CommonRealationCallBack.class)
public interface CommonRealationApi {

    /**
     * 根据实体id和实体类型查询关联信息.
     * @param entityId
     * @param entityType
     * @return
     */
    @GetMapping(value = "/feign/commonRelation/listByEntity")
    Result<List<CommonRelationResDTO>> listByEntity(@RequestParam(value = "entityId") Long entityId,
                                                    @RequestParam(value = "entityType") String entityType);
}
