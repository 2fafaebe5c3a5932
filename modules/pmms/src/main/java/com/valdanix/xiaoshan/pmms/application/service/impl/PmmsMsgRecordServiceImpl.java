/*
 * Sends daily messages about the previous day's maintenance statistics and keeps a PmmsMsgRecord
 * row per org id and date, so repeated runs do not message an org twice for the same day.
 * managerCheck messages top-level manager orgs fetched through OrgFeignApi. maintenanceCheck sends
 * one message per document in the MongoDB collection maintenance_statistic_day. Both methods use
 * yesterday's date in the same string form and read the same record table for that date, so an org
 * recorded by either method is skipped by the other.
 */
package com.valdanix.xiaoshan.pmms.application.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.common.exception.UnifiedException;
import com.valdanix.xiaoshan.pmms.application.dao.entity.MaintenanceStatisticDayData;
import com.valdanix.xiaoshan.pmms.application.dao.entity.PmmsMsgRecord;
import com.valdanix.xiaoshan.pmms.application.dao.mapper.PmmsMsgRecordMapper;
import com.valdanix.xiaoshan.pmms.application.service.PmmsMsgRecordService;
import com.valdanix.xiaoshan.pmms.application.util.MsgV2Helper;
import com.valdanix.xiaoshan.usercenter.api.dto.response.OrgDTO;
import com.valdanix.xiaoshan.usercenter.api.enums.OrgTypeEnum;
import com.valdanix.xiaoshan.usercenter.api.rpc.OrgFeignApi;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.stereotype.Service;

/**
 * <p>
 * 信息推送记录表 服务实现类
 * </p>
 *
 */
@Service
public class PmmsMsgRecordServiceImpl extends ServiceImpl<PmmsMsgRecordMapper,PmmsMsgRecord> implements PmmsMsgRecordService{

    @Resource
    private OrgFeignApi orgFeignApi;
    @Resource
    private MsgV2Helper msgV2Helper;
    @Resource
    private MongoTemplate mongoTemplate;
    /**
     * The pattern for the dataTime value. Both the SQL records and the MongoDB query compare
     * against this string, so they must share the format.
     */
    static final DateTimeFormatter df = DateTimeFormatter.ofPattern("yyyy-MM-dd");

    /**
     * Fails with the remote error text when the org call returns RC_FAILED; any other code goes on
     * to use the returned list.
     */
    @Override
    public void managerCheck() {
        Result<List<OrgDTO>> or = orgFeignApi.getFirstOrg(OrgTypeEnum.ORG_MANAGER.getType() + "");
        if (or.getRc() == Result.RC_FAILED){
            throw new UnifiedException(or.getErr());
        }
        List<OrgDTO> orgs = or.getRet();
        List<Long> orgIds = orgs.stream().map(OrgDTO::getId).collect(Collectors.toList());
        // With no manager orgs there is nothing to send and nothing to record.
        if (orgs.isEmpty()){
            return;
        }
        // 前一天时间
        String time = LocalDateTime.now().minusDays(1).format(df);
        List<PmmsMsgRecord> records = this.list(new LambdaQueryWrapper<PmmsMsgRecord>().in(PmmsMsgRecord::getOrgId, orgIds).eq(PmmsMsgRecord::getDataTime, time));
        // Drops org ids that already have a record for the date. For example, orgs 1, 2 and 3 with
        // a record only for 2 leave 1 and 3.
        orgIds = orgIds.stream().filter(x->!records.stream().map(PmmsMsgRecord::getOrgId).collect(Collectors.toSet()).contains(x)).collect(Collectors.toList());
        // 前一天没有运维统计数据时不发信息
        Query query = new Query().addCriteria(Criteria.where("dataTime").is(time));
        // Nothing is sent or recorded unless at least one statistics document exists for the date,
        // so orgs left unsent are tried again on a later run of the same day.
        if (mongoTemplate.count(query,"maintenance_statistic_day") < 1){
            return;
        }
        // Records are saved only after every send returns. An exception from a send skips the
        // batch save for every org in this run.
        orgIds.forEach(oid->msgV2Helper.sendManagerMsg(time,oid));
        this.saveBatch(orgIds.stream().map(x->{
            PmmsMsgRecord record = new PmmsMsgRecord();
            record.setDataTime(time);
            record.setOrgId(x);
            return record;
        }).collect(Collectors.toList()));
    }

    /**
     * Reads yesterday's statistics documents from MongoDB; when there are none, nothing is sent.
     */
    @Override
    public void maintenanceCheck() {
        String time = LocalDateTime.now().minusDays(1).format(df);
        Query query = new Query().addCriteria(Criteria.where("dataTime").is(time));
        List<MaintenanceStatisticDayData> datas = mongoTemplate.find(query,MaintenanceStatisticDayData.class,"maintenance_statistic_day");
        if (datas.isEmpty()){
            return;
        }
        // 已推送的组织
        Set<Long> orgIds = this.list(new LambdaQueryWrapper<PmmsMsgRecord>().eq(PmmsMsgRecord::getDataTime, time)).stream().map(PmmsMsgRecord::getOrgId).collect(Collectors.toSet());
        // Collects one record for each document messaged in this run. The skip set is built before
        // the loop and not updated inside it, so two documents with the same new org id both send
        // and both add a record.
        List<PmmsMsgRecord> records = new ArrayList<>();
        for (MaintenanceStatisticDayData data:datas){
            if (!orgIds.contains(data.getOrgId())){
                // 没有推送则推送
                msgV2Helper.sendMaintenanceMsg(data);
                PmmsMsgRecord record = new PmmsMsgRecord();
                record.setOrgId(data.getOrgId());
                record.setDataTime(time);
                records.add(record);
            }
        }
        // The batch save runs only when at least one message was sent.
        if (!records.isEmpty()){
            this.saveBatch(records);
        }
    }
}
