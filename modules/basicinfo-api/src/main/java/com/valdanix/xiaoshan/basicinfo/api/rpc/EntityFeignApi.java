/*
 * Declares a Feign client for general entity lookups on the basicinfo service: by a list of types,
 * by id, by name with optional type and area filters, and for site locations. EntityCallback is
 * the fallback.
 */
package com.valdanix.xiaoshan.basicinfo.api.rpc;

import com.valdanix.xiaoshan.basicinfo.api.dto.response.SiteLocationDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.entity.EntityDTO;
import com.valdanix.xiaoshan.basicinfo.api.rpc.callback.EntityCallback;
import com.valdanix.xiaoshan.common.api.Result;

import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * @Description: 实体
 */
@FeignClient(name = "basicinfo", fallback = EntityCallback.class)
public interface EntityFeignApi {


    @GetMapping("/feign/entity/getByType")
    Result<List<EntityDTO>> getByType(@RequestParam(name = "types", required = false) List<Integer> types);


    @GetMapping("/feign/entity/getById")
    Result<EntityDTO> getById(@RequestParam("id") Long id);

    /**
     * All three filters are optional. Null ones are dropped from the query, so the server sees
     * only the filters that were given.
     */
    @GetMapping("/feign/entity/getByName")
    Result<List<EntityDTO>> getByName(@RequestParam(name = "name",required = false) String name, @RequestParam(name = "types",required = false) List<Integer> types,
                                      @RequestParam(name = "areaId", required = false) Integer areaId);

    /**
     * Same as the three-argument form, for every area.
     */
    default Result<List<EntityDTO>> getByName(String name, List<Integer> types) {
        // Passing null for areaId makes Feign omit that key, so this overload needs no request
        // mapping of its own.
        return getByName(name, types, null);
    }

    @GetMapping("/feign/entity/getSiteLocation")
    Result<List<SiteLocationDTO>> getSiteLocation(@RequestParam(name = "type",required = false) Integer type);

    @GetMapping("/feign/entity/getAllByType")
    Result<List<EntityDTO>> getAllByType(@RequestParam(name = "types", required = false) List<Integer> types);
}
