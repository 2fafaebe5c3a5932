/*
 * Exposes two GET endpoints under /test that return the latest real data for a device code. One
 * goes through OverViewServiceImpl.getRealData; the other reads the newest matching document
 * straight from the pump_gate_date MongoDB collection.
 */
package com.valdanix.xiaoshan.spsms.application.controller;

import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.spsms.api.dto.response.pumpGate.PumpGateDetail;
import com.valdanix.xiaoshan.spsms.application.service.impl.OverViewServiceImpl;

import javax.annotation.Resource;

import org.springframework.data.domain.Sort;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("test")
public class TestController {
    @Resource
    private OverViewServiceImpl overViewService;

    @Resource
    MongoTemplate mongoTemplate ;

    @GetMapping("realData1")
    public Result realData(String deviceCode){
        return Result.newSuccess(overViewService.getRealData(deviceCode));
    }

    @GetMapping("realData2")
    public Result realData2(String deviceCode){
        // Sorting by collectTime descending and limiting to one picks the most recent record for
        // the device.
        Query query = new Query().with(Sort.by(Sort.Direction.DESC, "collectTime"))
                .addCriteria(Criteria.where("deviceCode").is(deviceCode))
                .limit(1);

        // findOne returns null when nothing matches, and the success wrapper then carries a null
        // payload.
        PumpGateDetail pumpGateDetail = mongoTemplate.findOne(query, PumpGateDetail.class, "pump_gate_date");

        return Result.newSuccess(pumpGateDetail);
    }
}
