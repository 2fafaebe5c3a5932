/*
 * Declares a second Feign client for the same "river" service, covering standing-book completion
 * tasks and project start and finish reminders. Each task call POSTs a TaskReq as the request
 * body. The reminder call sends two integers as query parameters and expects a list of MsgSendDTO
 * back. Failed calls fall back to RiverProjectMsgTaskCallback.
 */
package com.valdanix.xiaoshan.river.api.rpc;

import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.river.api.dto.MsgSendDTO;
import com.valdanix.xiaoshan.river.api.dto.request.TaskReq;
import com.valdanix.xiaoshan.river.api.rpc.callback.RiverProjectMsgTaskCallback;

import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

@FeignClient(name = "river", fallback = RiverProjectMsgTaskCallback.class)
public interface RiverProjectMsgTaskFeignApi {
    /**
     * 台账信息完善任务（组织）
     * @return Result
     */
    @PostMapping(value = "/feign/standingBook/task/org")
    Result standingBookOrg(@RequestBody TaskReq taskReq);


    /**
     * 台账信息完善任务（督查）
     * @return Result
     */
    @PostMapping(value = "/feign/standingBook/task/supervision")
    Result standingBookSupervision(@RequestBody TaskReq taskReq);

    /**
     * 涉河项目开工/完工提醒: the reminders due with the old and the new advance days
     * @return Result
     */
    @GetMapping(value = "/feign/riverProject/sendProjectMsg")
    Result<List<MsgSendDTO>> sendProjectMsg(@RequestParam("originalDay") Integer originalDay, @RequestParam("newDay") Integer newDay);

}
