/*
 * Consumes PumpGate messages from two stream channels in two stages. A message on inputSpsmsData
 * is first stored in the MongoDB collection pump_gate_date and then sent, unchanged, through the
 * output channel of SpsmsBusinessOutputHandler. A message on inputSpsmsBusiness is handed to
 * SpsmsDataBusinessService, first for business processing and then for a real-time data update.
 */
package com.valdanix.xiaoshan.spsms.application.message.service;

import com.valdanix.xiaoshan.spsms.api.message.SpsmsBusinessOutputHandler;
import com.valdanix.xiaoshan.spsms.application.dao.entity.PumpGate;
import com.valdanix.xiaoshan.spsms.application.service.impl.SpsmsDataBusinessService;

import java.time.format.DateTimeFormatter;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.cloud.stream.annotation.StreamListener;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.messaging.handler.annotation.Payload;
import org.springframework.messaging.support.MessageBuilder;
import org.springframework.stereotype.Component;

@Component
public class SpsmsDataInputService {
    private static final Logger log = LoggerFactory.getLogger(SpsmsDataInputService.class);

    @Resource
    private  MongoTemplate mongoTemplate;

    @Resource
    private SpsmsBusinessOutputHandler spsmsBusinessOutputHandler;

    @Resource
    private  SpsmsDataBusinessService spsmsDataBusinessService;

    static final  DateTimeFormatter  df = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");


    @StreamListener("inputSpsmsData")
    public void dealPrimary(@Payload PumpGate pumpGate) {
        // The insert runs before the send, so if the insert throws, the message is never forwarded
        // to the business output channel.
        mongoTemplate.insert(pumpGate, "pump_gate_date");
        // The same PumpGate object that was just stored becomes the payload; it is not copied or
        // transformed first.
        spsmsBusinessOutputHandler.outputSpsmsBusiness().send(MessageBuilder.withPayload(pumpGate).build());
    }

    @StreamListener("inputSpsmsBusiness")
    public void dealBusiness(@Payload PumpGate pumpGate) {
        // dealBusiness must finish before updRealData runs; if dealBusiness throws, the real-data
        // update for this message is skipped.
        spsmsDataBusinessService.dealBusiness(pumpGate);

        spsmsDataBusinessService.updRealData(pumpGate);
    }

}
