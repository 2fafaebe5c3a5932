/*
 * Serves the SpsmsFeignApi endpoints to other services over REST, and @ApiIgnore keeps the class
 * out of the Swagger docs. now() reports the status of the most recent non-deleted SpsmsStatus
 * record. onLineStatistic passes its type straight to OverViewService. Both return their values
 * wrapped in a success Result.
 */
package com.valdanix.xiaoshan.spsms.application.rpc;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.common.exception.UnifiedException;
import com.valdanix.xiaoshan.spsms.api.dto.response.overView.StationStatusTotal;
import com.valdanix.xiaoshan.spsms.api.rpc.SpsmsFeignApi;
import com.valdanix.xiaoshan.spsms.application.dao.entity.SpsmsStatus;
import com.valdanix.xiaoshan.spsms.application.exception.UnifiedExceptionEnum;
import com.valdanix.xiaoshan.spsms.application.service.OverViewService;
import com.valdanix.xiaoshan.spsms.application.service.SpsmsStatusService;

import javax.annotation.Resource;

import org.springframework.web.bind.annotation.RestController;

import springfox.documentation.annotations.ApiIgnore;

@RestController
@ApiIgnore
public class SpsmsFeignApiImpl implements SpsmsFeignApi {

    @Resource
    private SpsmsStatusService spsmsStatusService;

    @Resource
    private OverViewService overViewService;

    @Override
    public Result<Integer> now() {
        // Picks the latest record: it keeps rows with isDeleted = 0, sorts them by startTime
        // descending and appends the raw SQL "limit 1", so getOne receives at most one row.
        SpsmsStatus spsmsStatus = spsmsStatusService.getOne(new LambdaQueryWrapper<SpsmsStatus>()
                .eq(SpsmsStatus::getIsDeleted, 0).orderByDesc(SpsmsStatus::getStartTime)
                .last("limit 1"));
        if (spsmsStatus != null) {
            return Result.newSuccess(spsmsStatus.getStatus());
        }
        // When no non-deleted status row exists, the caller gets a UnifiedException with
        // SPSMS_STATUS_NULL instead of a success Result holding null.
        throw new UnifiedException(UnifiedExceptionEnum.SPSMS_STATUS_NULL);
    }

    @Override
    public Result<StationStatusTotal> onLineStatistic(Integer type){
        // type is not checked here; how its values and a null are handled is left to
        // OverViewService.
        return Result.newSuccess(overViewService.onLineStatistic(type));
    }

}
