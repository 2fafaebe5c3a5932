package com.valdanix.xiaoshan.basicinfo.api.rpc;

import com.valdanix.xiaoshan.basicinfo.api.dto.response.area.AreaDTO;
import com.valdanix.xiaoshan.basicinfo.api.rpc.callback.AreaCallBack;
import com.valdanix.xiaoshan.common.api.Result;

import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * 行政区域 feign接口类
 */
@FeignClient(name = "basicinfo", fallback = AreaCallBack.class)
public interface AreaFeignApi {

    /**
     * 根据区域id查询区域
     */
    @GetMapping("/feign/area/getAreaById")
    Result<AreaDTO> getAreaById(@RequestParam("areaId") Integer areaId);

    /**
     * 根据区域id查询区域列表，不传则查询全部
     */
    @GetMapping("/feign/area/getAllArea")
    Result<List<AreaDTO>> getAllArea(@RequestParam(value = "areaId", required = false) List<Integer> areaId);
}
