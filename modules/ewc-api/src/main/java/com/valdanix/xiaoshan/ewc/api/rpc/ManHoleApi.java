/*
 * Declares an OpenFeign client that reads manhole records, warning lists, per-day data and data
 * points from the ewc service. Records are addressed either by numeric id or by an imei string,
 * and time ranges travel as sTime and eTime strings whose format the server defines.
 */
package com.valdanix.xiaoshan.ewc.api.rpc;

import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.ewc.api.dto.manhole.ManHoleDTO;
import com.valdanix.xiaoshan.ewc.api.dto.manhole.ManHoleDataDTO;
import com.valdanix.xiaoshan.ewc.api.dto.manhole.ManHoleDayDTO;
import com.valdanix.xiaoshan.ewc.api.dto.manhole.ManHoleLineDTO;
import com.valdanix.xiaoshan.ewc.api.dto.manhole.ManHoleWarningDTO;
import com.valdanix.xiaoshan.ewc.api.rpc.callback.ManHoleApiCallback;

import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestParam;

@FeignClient(name = "ewc" , fallback = ManHoleApiCallback.class)
public interface ManHoleApi {
    @GetMapping("feign/manHole/selectById")
    Result<ManHoleDTO> selectById(@RequestParam(value = "id") Long id);

    /**
     * sTime and eTime are plain strings sent unchanged as query parameters; the server parses
     * them.
     */
    @GetMapping("feign/manHole/selectListByTime")
    Result<List<ManHoleDTO>> selectListByTime(@RequestParam(value = "sTime") String sTime,@RequestParam(value = "eTime") String eTime);

    @GetMapping("feign/manHole/selectManHoles")
    Result<List<ManHoleDTO>> selectManHoles();

    @GetMapping("feign/manHole/selectManHolesWarn")
    Result<List<ManHoleWarningDTO>> selectManHolesWarn();

    @GetMapping("feign/manHole/selectManHoleDay")
    Result<List<ManHoleDayDTO>> selectManHoleDay(@RequestParam(value = "sTime") String sTime,@RequestParam(value = "eTime") String eTime);

    /**
     * Looks a device up by its imei string rather than the numeric id that selectById uses.
     */
    @GetMapping("feign/manHole/selectManHoleUpToDate")
    Result<ManHoleDataDTO> selectManHoleUpToDate(@RequestParam(value = "imei") String imei);

    @GetMapping("feign/manHole/selectManHoleSecond")
    Result<List<ManHoleDataDTO>> selectManHoleSecond();

    /**
     * Adds a time string to the imei lookup, sent as the time query parameter.
     */
    @GetMapping("feign/manHole/selectManHoleUpToDateByTime")
    Result<ManHoleDataDTO> selectManHoleUpToDateByTime(@RequestParam(value = "imei") String imei,@RequestParam(value = "time") String time);

    /**
     * Changes server state through a GET call keyed only by id.
     */
    @GetMapping("feign/manHole/updateWarnState")
    Result<Boolean> updateWarnState(@RequestParam(value = "id") Long id);

    @GetMapping("feign/manHole/manHoleLine")
    Result<ManHoleLineDTO> manHoleLine(@RequestParam(value = "imei") String imei);
}
