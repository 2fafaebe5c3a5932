/*
 * Keeps a timeline of operating-status records (diversion, drainage or other) in one table. Each
 * record has a start time and an end time that stays null while that status is still running.
 * switchStatus closes the newest open record and adds a new one only when the status really
 * changes. page and listAll turn non-deleted records into DTOs with a formatted period, a length
 * in hours, minutes and seconds, and a status label. confirmTime clips the records of one type to
 * a time window, and nowStatus and overViewStatus read the newest record.
 */
package com.valdanix.xiaoshan.spsms.application.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.xiaoshan.common.exception.UnifiedException;
import com.valdanix.xiaoshan.spsms.api.dto.request.SpsmsStatusRequest;
import com.valdanix.xiaoshan.spsms.api.dto.response.SpsmsStatusDTO;
import com.valdanix.xiaoshan.spsms.api.enums.StatusType;
import com.valdanix.xiaoshan.spsms.application.dao.entity.SpsmsStatus;
import com.valdanix.xiaoshan.spsms.application.dao.mapper.SpsmsStatusMapper;
import com.valdanix.xiaoshan.spsms.application.exception.UnifiedExceptionEnum;
import com.valdanix.xiaoshan.spsms.application.service.SpsmsStatusService;

import java.time.Duration;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class SpsmsStatusServiceImpl extends ServiceImpl<SpsmsStatusMapper, SpsmsStatus> implements SpsmsStatusService {

    @Override
    public Page<SpsmsStatusDTO> page(SpsmsStatusRequest request) {
        // Sorts by the START_TIME column, newest first; the page(...) call below fills this same
        // Page object with the total and the records, so it must run before they are copied into
        // res.
        Page<SpsmsStatus> page = new Page<>(request.getCurrent(), request.getSize());
        page.setDesc("START_TIME");
        page(page, new LambdaQueryWrapper<SpsmsStatus>().eq(SpsmsStatus::getIsDeleted, 0));

        Page<SpsmsStatusDTO> res = new Page<>();
        res.setTotal(page.getTotal());
        res.setCurrent(page.getCurrent());
        res.setSize(page.getSize());

        DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
        res.setRecords(page.getRecords().stream().map(v->{
            SpsmsStatusDTO spsmsStatusDTO = new SpsmsStatusDTO();
            BeanUtils.copyProperties(v,spsmsStatusDTO);
            // This runs after copyProperties, so the DTO keeps the null end time, while the period
            // and length of an open record are measured up to now; the entity is changed only in
            // memory.
            if(v.getEndTime() == null){
                v.setEndTime(LocalDateTime.now());
            }
            if(v.getStartTime() != null && v.getEndTime() != null){
                spsmsStatusDTO.setPeriodTime(v.getStartTime().format(formatter) + " ~ " + v.getEndTime().format(formatter));
                // The length is split by subtracting whole units: for 5405 seconds, toHours gives
                // 1, leaving 1805 s; toMinutes gives 30, leaving 5 s; the result is "1小时30分5秒".
                Duration duration = Duration.between(v.getStartTime(), v.getEndTime());
                long hour = duration.toHours();
                Duration dm = duration.minusHours(hour);
                long min = dm.toMinutes();
                Duration ds = dm.minusMinutes(min);
                long sec = ds.getSeconds();
                spsmsStatusDTO.setTime(hour+"小时" + min+"分" + sec+"秒");

                // An unknown status code, or a record with no start time, leaves statusName unset.
                if (v.getStatus() == StatusType.DIVERSION.getType()){
                    spsmsStatusDTO.setStatusName("引配水");
                }else if(v.getStatus() == StatusType.DRAINAGE.getType()){
                    spsmsStatusDTO.setStatusName("排涝");
                }else if(v.getStatus() == StatusType.OTHER.getType()){
                    spsmsStatusDTO.setStatusName("其他");
                }
            }
            return spsmsStatusDTO;
        }).collect(Collectors.toList()));

        return res;
    }

    @Override
    public List<SpsmsStatusDTO> listAll() {
        // The same conversion as page, but for every non-deleted record in one list, newest first.
        List<SpsmsStatus> list = this.list(new LambdaQueryWrapper<SpsmsStatus>().eq(SpsmsStatus::getIsDeleted,0)
                .orderByDesc(SpsmsStatus::getStartTime));
        List<SpsmsStatusDTO> res = new ArrayList<>();
        if(!list.isEmpty()){
            // Only the newest record is treated as running; an older record with a null end time
            // gets no period, length or label.
            if(list.get(0).getEndTime() == null){
                list.get(0).setEndTime(LocalDateTime.now());
            }
            res = list.stream().map(v->{
                SpsmsStatusDTO spsmsStatusDTO = new SpsmsStatusDTO();
                BeanUtils.copyProperties(v,spsmsStatusDTO);
                if(v.getStartTime() != null && v.getEndTime() != null){
                    DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
                    spsmsStatusDTO.setPeriodTime(v.getStartTime().format(formatter) + " ~ " + v.getEndTime().format(formatter));

                    Duration duration = Duration.between(v.getStartTime(), v.getEndTime());
                    long hour = duration.toHours();
                    Duration dm = duration.minusHours(hour);
                    long min = dm.toMinutes();
                    Duration ds = dm.minusMinutes(min);
                    long sec = ds.getSeconds();
                    spsmsStatusDTO.setTime(hour+"小时" + min+"分" + sec+"秒");

                    if (v.getStatus() == StatusType.DIVERSION.getType()){
                        spsmsStatusDTO.setStatusName("引配水");
                    }else if(v.getStatus() == StatusType.DRAINAGE.getType()){
                        spsmsStatusDTO.setStatusName("排涝");
                    }else if(v.getStatus() == StatusType.OTHER.getType()){
                        spsmsStatusDTO.setStatusName("其他");
                    }
                }
                return spsmsStatusDTO;
            }).collect(Collectors.toList());
        }
        return res;
    }

    /**
     * Writes nothing and returns true when the newest record is still open with the same status;
     * both writes share one transaction.
     */
    @Override
    @Transactional
    public boolean switchStatus(int status) {
        // 最后一条数据
        SpsmsStatus spsmsStatus = this.getOne(new LambdaQueryWrapper<SpsmsStatus>()
                .eq(SpsmsStatus::getIsDeleted, 0)
                .orderByDesc(SpsmsStatus::getStartTime)
                .last("limit 1"));

        // 新状态记录
        SpsmsStatus s = new SpsmsStatus();
        // The new record has no end time, so it becomes the open, current status.
        s.setStartTime(LocalDateTime.now());
        s.setStatus(status);

        // 没有未结束的记录
        if(spsmsStatus == null || spsmsStatus.getEndTime() != null) return this.save(s);

        // 存在未结束的记录
        int curr = spsmsStatus.getStatus();
        // 没有切换状态
        if (curr == status) return true;
        // 切换状态了
        spsmsStatus.setEndTime(LocalDateTime.now());
        // The new record is saved only after the previous one is closed; if the update reports
        // failure, nothing is added and false is returned.
        if (this.updateById(spsmsStatus)){
            return this.save(s);
        }else {
            return false;
        }
    }

    @Override
    public List<String> confirmTime(LocalDateTime start, LocalDateTime end, Integer type) {
        // Matches records of the given type that start inside [start, end], end inside it, or
        // cover the whole window; the conditions are joined with OR.
        LocalDateTime now = LocalDateTime.now();
        // 整理数据
        LambdaQueryWrapper<SpsmsStatus> lambdaQueryWrapper = new LambdaQueryWrapper<>();
        // 满足条件1
        lambdaQueryWrapper.eq(SpsmsStatus::getStatus, type)
                .between(SpsmsStatus::getStartTime, start, end);
        // 满足条件2
        lambdaQueryWrapper.or().eq(SpsmsStatus::getStatus, type)
                .between(SpsmsStatus::getEndTime, start, end)
                .isNotNull(SpsmsStatus::getEndTime);
        // 满足条件3
        lambdaQueryWrapper.or().eq(SpsmsStatus::getStatus, type)
                .le(SpsmsStatus::getStartTime, start)
                .ge(SpsmsStatus::getEndTime, end)
                .isNotNull(SpsmsStatus::getEndTime);
        // A still-open record counts as covering the window only when the window begins before
        // now.
        if (start.isBefore(now)) {
            // 状态还没结束
            lambdaQueryWrapper.or().eq(SpsmsStatus::getStatus, type)
                    .le(SpsmsStatus::getStartTime, start)
                    .isNull(SpsmsStatus::getEndTime);
        }

        List<SpsmsStatus> list = this.list(lambdaQueryWrapper);
        if (list.isEmpty()) return new ArrayList<>();

        DateTimeFormatter dateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
        return list.stream().map(v -> {
            LocalDateTime s = v.getStartTime();
            // Each record is clipped to the window: a record from 08:00 to 12:00 queried for 10:00
            // to 11:00 gives "10:00:00~11:00:00" with the date in front.
            if (s.isBefore(start)) {
                s = start;
            }
            LocalDateTime e = v.getEndTime();
            if (e != null) {
                if (e.isAfter(end)) {
                    e = end;
                }
            } else {
                // An open record ends at whichever comes first, the window end or now.
                if (end.isBefore(now)) {
                    e = end;
                } else {
                    e = now;
                }
            }
            return s.format(dateTimeFormatter) + '~' + e.format(dateTimeFormatter);
        }).collect(Collectors.toList());
    }

    @Override
    public Integer nowStatus() {
        // Reads the newest record that is still open and throws SPSMS_STATUS_NULL when there is
        // none.
        SpsmsStatus spsmsStatus = this.getOne(new LambdaQueryWrapper<SpsmsStatus>()
                .eq(SpsmsStatus::getIsDeleted, 0)
                .isNull(SpsmsStatus::getEndTime)
                .orderByDesc(SpsmsStatus::getStartTime)
                .last("limit 1"));
        if (spsmsStatus != null) return spsmsStatus.getStatus();
        throw new UnifiedException(UnifiedExceptionEnum.SPSMS_STATUS_NULL);
    }

    @Override
    public Integer overViewStatus() {
        // Stays 0 when the newest record is OTHER and no record of another status exists.
        Integer status = 0;
        SpsmsStatus spsmsStatus = this.getOne(new LambdaQueryWrapper<SpsmsStatus>()
                .eq(SpsmsStatus::getIsDeleted, 0)
                .orderByDesc(SpsmsStatus::getStartTime)
                .last("limit 1"));

        if (spsmsStatus != null) {
            // 当前为其他状态时取最近一条非其他状态
            if(spsmsStatus.getStatus() == StatusType.OTHER.getType()){
                // When the newest status is OTHER, the status of the newest non-OTHER record is
                // reported instead.
                SpsmsStatus statusData = this.getOne(new LambdaQueryWrapper<SpsmsStatus>()
                        .eq(SpsmsStatus::getIsDeleted, 0)
                        .ne(SpsmsStatus::getStatus, StatusType.OTHER.getType())
                        .orderByDesc(SpsmsStatus::getStartTime).last("limit 1"));
                if (statusData != null) {
                    status = statusData.getStatus();
                }
            }else{
                status = spsmsStatus.getStatus();
            }
            return status;
        }
        // Reached only when there is no non-deleted record at all.
        throw new UnifiedException(UnifiedExceptionEnum.SPSMS_STATUS_NULL);
    }
}
