/*
 * Exposes GET /test/test, which builds one sample WarningRecord with fixed type, entity and item
 * values, saves it through WarningRecordService and returns the time stamped on it.
 */
package com.valdanix.xiaoshan.ewc.application.controller;

import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.ewc.api.enums.WarningFromTypeEnum;
import com.valdanix.xiaoshan.ewc.application.dao.entity.WarningRecord;
import com.valdanix.xiaoshan.ewc.application.service.WarningRecordService;

import io.swagger.annotations.ApiOperation;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

import javax.annotation.Resource;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/test")
public class TestController {

    @Resource
    private WarningRecordService recordService;

    @ApiOperation("测试")
    @GetMapping("/test")
    public Result test() {
        WarningRecord warningRecord = new WarningRecord();
        // One now() reading feeds startTime, content and the response, so all three show the same
        // instant.
        LocalDateTime time = LocalDateTime.now();
        warningRecord.setStartTime(time);
        warningRecord.setFromType(WarningFromTypeEnum.FROM_HMS_STATION.getType());
        warningRecord.setEntityType(5);
        warningRecord.setEntityId(708L);
        warningRecord.setWarningItem(3);
        // Content holds that instant as text, to the second.
        warningRecord.setContent(time.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
        recordService.save(warningRecord);
        // The response carries only the timestamp, not the result of save.
        return Result.newSuccess(time);
    }

}
