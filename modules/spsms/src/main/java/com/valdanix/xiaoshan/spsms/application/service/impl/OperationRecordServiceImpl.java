/*
 * Pages operation records for one station's devices of a chosen kind, and inserts single records.
 * page() returns an empty page when no station id is given. Otherwise it asks the
 * pump-gate-station service for the station's pump, gate or hoist ids, chosen by deviceType 0, 1
 * or 2. It then filters non-deleted records by those ids, the device type and an optional
 * whole-day date range, and sorts newest operation time first. Matching entity properties are
 * copied into DTOs.
 */
package com.valdanix.xiaoshan.spsms.application.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.pumpGateStation.HoistDetailInfo;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.pumpGateStation.GateDetail;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.pumpGateStation.PumpDetail;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.spsms.SpsmsStationDetail;
import com.valdanix.xiaoshan.basicinfo.api.rpc.PumpGateStationFeignApi;
import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.common.exception.UnifiedException;
import com.valdanix.xiaoshan.spsms.api.dto.request.OperationRecordRequest;
import com.valdanix.xiaoshan.spsms.api.dto.response.monitor.OperationRecordDTO;
import com.valdanix.xiaoshan.spsms.application.dao.entity.OperationRecord;
import com.valdanix.xiaoshan.spsms.application.dao.mapper.OperationRecordMapper;
import com.valdanix.xiaoshan.spsms.application.service.OperationRecordService;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class OperationRecordServiceImpl extends ServiceImpl<OperationRecordMapper, OperationRecord> implements OperationRecordService {

    @Resource
    private PumpGateStationFeignApi pumpGateStationFeignApi;

    @Override
    public Page<OperationRecordDTO> page(OperationRecordRequest request) {
        // Rows whose isDeleted is anything other than 0 are always excluded.
        LambdaQueryWrapper<OperationRecord> lambdaQueryWrapper = new LambdaQueryWrapper<OperationRecord>()
                .eq(OperationRecord::getIsDeleted, 0);

        // Every early return hands back this page with no records set.
        Page<OperationRecordDTO> res = new Page<>();

        if (request.getStaId() == null) {
            return res;
        }

        // Dates arrive as day strings in yyyy-MM-dd form, otherwise parse throws. The start gets
        // 00:00:00 and the end 23:59:59 appended, so equal start and end days cover that whole day
        // inclusively.
        DateTimeFormatter df = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

        if (!StringUtils.isEmpty(request.getStartTime())) {
            lambdaQueryWrapper.ge(OperationRecord::getOperationTime, LocalDateTime.parse(request.getStartTime() + " 00:00:00", df));
        }
        if (!StringUtils.isEmpty(request.getEndTime())) {
            lambdaQueryWrapper.le(OperationRecord::getOperationTime, LocalDateTime.parse(request.getEndTime() + " 23:59:59", df));
        }

        if (request.getStaId() != null) {
            List<Long> staIds = new ArrayList<>();
            staIds.add(request.getStaId());
            // Station details are fetched for a one-element id list. A failed result throws
            // UnifiedException, and a null or empty result means an empty page.
            Result<List<SpsmsStationDetail>> rs = pumpGateStationFeignApi.siteInfo(staIds);
            if (rs.getRc() == Result.RC_FAILED) {
                throw new UnifiedException(rs.getErr());
            }
            List<SpsmsStationDetail> stationDetails = rs.getRet();
            if (stationDetails == null || stationDetails.isEmpty()) {
                return res;
            }
            // Only the first station detail is read. deviceType 0 picks pumps, 1 gates and 2
            // hoists; any other value, or a missing or empty device list, leaves this list empty
            // and yields an empty page.
            List<Long> list = new ArrayList<>();
            if (request.getDeviceType() == 0 && stationDetails.get(0).getPumpList() != null && !stationDetails.get(0).getPumpList().isEmpty()) {
                list = stationDetails.get(0).getPumpList().stream().map(PumpDetail::getId).collect(Collectors.toList());
            }
            if (request.getDeviceType() == 1 && stationDetails.get(0).getGateList() != null && !stationDetails.get(0).getGateList().isEmpty()) {
                list = stationDetails.get(0).getGateList().stream().map(GateDetail::getId).collect(Collectors.toList());
            }
            if (request.getDeviceType() == 2 && stationDetails.get(0).getHoistList() != null && !stationDetails.get(0).getHoistList().isEmpty()) {
                list = stationDetails.get(0).getHoistList().stream().map(HoistDetailInfo::getId).collect(Collectors.toList());
            }

            if (list.isEmpty()) {
                return res;
            }
            // A record matches only if its device id is in the station's list and its device type
            // equals the requested one.
            lambdaQueryWrapper.in(OperationRecord::getDeviceId, list).eq(OperationRecord::getDeviceType, request.getDeviceType());
        }

        //分页查询
        Page<OperationRecord> page = new Page(request.getCurrent(), request.getSize());
        // Sorts descending by the column name OPERATION_TIME rather than by a lambda.
        page.setDesc("OPERATION_TIME");
        // The call fills the page in place with records and the total, which are then copied into
        // the DTO page.
        this.page(page, lambdaQueryWrapper);
        res.setTotal(page.getTotal());
        res.setCurrent(page.getCurrent());
        res.setSize(page.getSize());

        // When the requested page has no rows, res keeps its default record list.
        if (!page.getRecords().isEmpty()) {
            res.setRecords(page.getRecords().stream().map(record -> {
                OperationRecordDTO dto = new OperationRecordDTO();
                BeanUtils.copyProperties(record, dto);
                return dto;
            }).collect(Collectors.toList()));
        }

        return res;
    }

    @Override
    @Transactional
    public boolean add(OperationRecord record) {
        // Returns the boolean result of save, run inside a transaction.
        return this.save(record);
    }
}
