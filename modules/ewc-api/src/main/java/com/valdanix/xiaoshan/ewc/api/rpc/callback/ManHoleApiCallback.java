/*
 * Supplies the fallback for ManHoleApi, whose methods read manhole records, warnings, daily,
 * latest and line data, and update warning state. Every method returns the callbackResult
 * inherited from AbstractClientCallback and ignores its arguments. A failed call therefore gives
 * callers that result in place of data from the ewc service.
 */
package com.valdanix.xiaoshan.ewc.api.rpc.callback;

import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.ewc.api.dto.manhole.ManHoleDTO;
import com.valdanix.xiaoshan.ewc.api.dto.manhole.ManHoleDataDTO;
import com.valdanix.xiaoshan.ewc.api.dto.manhole.ManHoleDayDTO;
import com.valdanix.xiaoshan.ewc.api.dto.manhole.ManHoleLineDTO;
import com.valdanix.xiaoshan.ewc.api.dto.manhole.ManHoleWarningDTO;
import com.valdanix.xiaoshan.ewc.api.rpc.ManHoleApi;

import java.util.List;

import org.springframework.stereotype.Component;
import org.springframework.web.bind.annotation.RequestParam;

@Component
public class ManHoleApiCallback extends AbstractClientCallback implements ManHoleApi {


    @Override
    public Result<ManHoleDTO> selectById(@RequestParam("id") Long id) {
        return callbackResult;
    }

    @Override
    public Result<List<ManHoleDTO>> selectListByTime(@RequestParam("sTime") String sTime, @RequestParam("eTime") String eTime) {
        // The time bounds are neither parsed nor checked, so any strings, even reversed or
        // malformed ones, lead to the same result.
        return callbackResult;
    }

    @Override
    public Result<List<ManHoleDTO>> selectManHoles() {
        return callbackResult;
    }

    @Override
    public Result<List<ManHoleWarningDTO>> selectManHolesWarn() {
        return callbackResult;
    }

    @Override
    public Result<List<ManHoleDayDTO>> selectManHoleDay(@RequestParam("sTime") String sTime, @RequestParam("eTime") String eTime) {
        return callbackResult;
    }

    @Override
    public Result<ManHoleDataDTO> selectManHoleUpToDate(@RequestParam("imei") String imei) {
        return callbackResult;
    }

    @Override
    public Result<List<ManHoleDataDTO>> selectManHoleSecond() {
        return callbackResult;
    }

    @Override
    public Result<ManHoleDataDTO> selectManHoleUpToDateByTime(@RequestParam("imei") String imei, @RequestParam("time") String time) {
        // imei and time are both ignored, so the same result comes back for any device and moment.
        return callbackResult;
    }

    @Override
    public Result<Boolean> updateWarnState(@RequestParam("id") Long id) {
        // The warning flag for this id is not updated when this runs.
        return callbackResult;
    }

    @Override
    public Result<ManHoleLineDTO> manHoleLine(@RequestParam("imei") String imei) {
        return callbackResult;
    }
}
