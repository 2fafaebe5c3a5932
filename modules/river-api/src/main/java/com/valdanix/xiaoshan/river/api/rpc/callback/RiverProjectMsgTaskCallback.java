/*
 * Serves as the fallback for RiverProjectMsgTaskFeignApi, where all three methods return the same
 * static failure Result. Callers therefore receive a failed Result rather than an exception when
 * the call to the river service fails.
 */
package com.valdanix.xiaoshan.river.api.rpc.callback;

import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.river.api.dto.MsgSendDTO;
import com.valdanix.xiaoshan.river.api.dto.request.TaskReq;
import com.valdanix.xiaoshan.river.api.rpc.RiverProjectMsgTaskFeignApi;

import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class RiverProjectMsgTaskCallback implements RiverProjectMsgTaskFeignApi {

    /**
     * The raw Result lets this one instance stand in for both the untyped task returns and
     * Result<List<MsgSendDTO>>.
     */
    public static final Result callbackResult = Result.newFaild(String.format("接口调用失败 %s", "触发熔断"));

    @Override
    public Result standingBookOrg(TaskReq taskReq) {
        return callbackResult;
    }

    @Override
    public Result standingBookSupervision(TaskReq taskReq) {
        return callbackResult;
    }

    @Override
    public Result<List<MsgSendDTO>> sendProjectMsg(Integer originalDay, Integer newDay) {
        return callbackResult;
    }
}
