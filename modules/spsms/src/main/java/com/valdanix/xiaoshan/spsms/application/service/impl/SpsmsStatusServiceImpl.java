/*
 * Keeps a timeline of status periods and serves it to callers. Each row has a start time, an end
 * time that stays null while the period is open, a status code, a user id and a soft-delete flag.
 * switchStatus closes the open period and inserts the next one in one transaction. page and
 * listAll turn rows into DTOs with a formatted range, an hours-minutes-seconds duration and a
 * display label, and treat an open period as ending now without saving that. confirmTime clips the
 * periods of one status to a window, while nowStatus and overViewStatus report the current status.
 */
package com.valdanix.xiaoshan.spsms.application.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.common.exception.UnifiedException;
import com.valdanix.xiaoshan.spsms.api.dto.request.SpsmsStatusRequest;
import com.valdanix.xiaoshan.spsms.api.dto.response.SpsmsStatusDTO;
import com.valdanix.xiaoshan.spsms.api.enums.StatusType;
import com.valdanix.xiaoshan.spsms.application.dao.entity.SpsmsStatus;
import com.valdanix.xiaoshan.spsms.application.dao.mapper.SpsmsStatusMapper;
import com.valdanix.xiaoshan.spsms.application.exception.UnifiedExceptionEnum;
import com.valdanix.xiaoshan.spsms.application.service.SpsmsStatusService;
import com.valdanix.xiaoshan.spsms.application.util.UserInfoUtil;
import com.valdanix.xiaoshan.usercenter.api.dto.response.OrgStaffDTO;
import com.valdanix.xiaoshan.usercenter.api.dto.response.StaffInfoDTO;
import com.valdanix.xiaoshan.usercenter.api.rpc.StaffFeignApi;

import java.time.Duration;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.commons.collections.CollectionUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class SpsmsStatusServiceImpl extends ServiceImpl<SpsmsStatusMapper, SpsmsStatus> implements SpsmsStatusService {

    /**
     * Remote staff lookup, used only by page to turn stored user ids into names.
     */
    @Resource
    private StaffFeignApi staffFeignApi;


    @Override
    public Page<SpsmsStatusDTO> page(SpsmsStatusRequest request) {
        Page<SpsmsStatus> page = new Page<>(request.getCurrent(),request.getSize());
        Map<Long,String> userMap = new HashMap<>();
        // Orders by raw column name, so the newest period comes first. Only rows with IS_DELETED 0
        // are counted and returned.
        page.setDesc("START_TIME");
        page(page, new LambdaQueryWrapper<SpsmsStatus>().eq(SpsmsStatus::getIsDeleted,0));
        Page<SpsmsStatusDTO> res = new Page<>();
        res.setTotal(page.getTotal());
        res.setCurrent(page.getCurrent());
        res.setSize(page.getSize());
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
        // Staff names are fetched once per call and looked up per row from the map.
        Result<List<OrgStaffDTO>> rc = staffFeignApi.detail(null);
        if (!CollectionUtils.isEmpty(rc.getRet())) {
            // Collectors.toMap throws IllegalStateException on duplicate staff ids and
            // NullPointerException on a null name, which would fail the whole page.
            userMap.putAll(rc.getRet().stream().collect(Collectors.toMap(OrgStaffDTO::getId,OrgStaffDTO::getName)));
        }
        res.setRecords(page.getRecords().stream().map(v->{
            SpsmsStatusDTO spsmsStatusDTO = new SpsmsStatusDTO();
            BeanUtils.copyProperties(v,spsmsStatusDTO);
            // Every open row on the page is shown as lasting until now. The entity is changed only
            // in memory and is never saved.
            if (v.getEndTime() == null) {
                v.setEndTime(LocalDateTime.now());
            }
            if (v.getStartTime() != null && v.getEndTime() != null) {
                spsmsStatusDTO.setPeriodTime(v.getStartTime().format(formatter) + " ~ " + v.getEndTime().format(formatter));
                // Splits the duration into its parts. For example, 3725 s gives 1 hour, then 125 s
                // gives 2 minutes, then 5 s remain, which renders as "1小时2分5秒". Hours are not
                // wrapped at 24.
                Duration duration = Duration.between(v.getStartTime(), v.getEndTime());
                long hour = duration.toHours();
                Duration dm = duration.minusHours(hour);
                long min = dm.toMinutes();
                Duration ds = dm.minusMinutes(min);
                long sec = ds.getSeconds();
                spsmsStatusDTO.setTime(hour + "小时" + min + "分"  + sec + "秒");
                // Status codes that match none of the three types leave statusName unset.
                if (v.getStatus() == StatusType.DIVERSION.getType()) {
                    spsmsStatusDTO.setStatusName("引配水");
                } else if (v.getStatus() == StatusType.DRAINAGE.getType()) {
                    spsmsStatusDTO.setStatusName("排涝");
                } else if (v.getStatus() == StatusType.OTHER.getType()) {
                    spsmsStatusDTO.setStatusName("其他");
                }
                // The stored user is the one who closed the period in switchStatus, so open
                // periods show no user.
                if (v.getUserId() != null) {
                    spsmsStatusDTO.setUserId(v.getUserId());
                    if (userMap != null && userMap.containsKey(v.getUserId())) {
                        spsmsStatusDTO.setUserName(userMap.get(v.getUserId()));
                    }
                }
            }
            return spsmsStatusDTO;
        }).collect(Collectors.toList()));
        return res;
    }

    @Override
    public List<SpsmsStatusDTO> listAll() {
        // Returns every non-deleted row, newest first, with no paging.
        List<SpsmsStatus> list = list(
                new LambdaQueryWrapper<SpsmsStatus>()
                .eq(SpsmsStatus::getIsDeleted, 0)
                .orderByDesc(SpsmsStatus::getStartTime));
        List<SpsmsStatusDTO> res = new ArrayList<>();
        if (!list.isEmpty()){
            // Rows written through switchStatus leave at most the newest one open, so only the
            // first row is given an end of now. Any other open row gets no period or duration.
            if (list.get(0).getEndTime() == null){
                list.get(0).setEndTime(LocalDateTime.now());
            }
            res =  list.stream().map(v->{
                SpsmsStatusDTO spsmsStatusDTO = new SpsmsStatusDTO();
                BeanUtils.copyProperties(v,spsmsStatusDTO);
                if (v.getStartTime() != null && v.getEndTime() != null) {
                    DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
                    spsmsStatusDTO.setPeriodTime(v.getStartTime().format(formatter) + " ~ " + v.getEndTime().format(formatter));
                    Duration duration = Duration.between(v.getStartTime(), v.getEndTime());
                    long hour = duration.toHours();
                    Duration dm = duration.minusHours(hour);
                    long min = dm.toMinutes();
                    Duration ds = dm.minusMinutes(min);
                    long sec = ds.getSeconds();
                    spsmsStatusDTO.setTime(hour + "小时" + min + "分"  + sec + "秒");
                    if (v.getStatus() == StatusType.DIVERSION.getType()){
                        spsmsStatusDTO.setStatusName("引配水");
                    }else if (v.getStatus() == StatusType.DRAINAGE.getType()){
                        spsmsStatusDTO.setStatusName("排涝");
                    }else if (v.getStatus() == StatusType.OTHER.getType()){
                        spsmsStatusDTO.setStatusName("其他");
                    }
                }
                return spsmsStatusDTO;
            }).collect(Collectors.toList());
        }
        return res;
    }


    @Override
    @Transactional
    public boolean switchStatus(int status) {
        // Gets the row with the latest start time. The raw "limit 1" keeps getOne from seeing more
        // than one row.
        SpsmsStatus spsmsStatus = getOne(
                new LambdaQueryWrapper<SpsmsStatus>()
                        .eq(SpsmsStatus::getIsDeleted, 0)
                        .orderByDesc(SpsmsStatus::getStartTime)
                        .last("limit 1")
        );
        boolean res = false;
        SpsmsStatus s = new SpsmsStatus();
        s.setStartTime(LocalDateTime.now());
        s.setStatus(status);
        // An open latest period is closed before the new one is inserted. If no rows exist or the
        // latest is already closed, only the insert happens.
        if (spsmsStatus != null && spsmsStatus.getEndTime() == null) {
            int curr = spsmsStatus.getStatus();
            // Switching to the status already running writes nothing and still reports success.
            if (curr == status) {
                return true;
            }
            spsmsStatus.setEndTime(LocalDateTime.now());
            // A logged-in user is needed only when a period is being closed. Their id goes on the
            // closed row, not on the new one.
            StaffInfoDTO staffInfoDTO = UserInfoUtil.getAndCheckCurrUser();
            if (staffInfoDTO == null) {
                throw new UnifiedException("请先登录！");
            }
            spsmsStatus.setUserId(staffInfoDTO.getId());
            // The insert runs only if the close succeeded, and both writes share the method's
            // transaction.
            if (updateById(spsmsStatus)) {
                res = save(s);
            }
        } else {
            res = save(s);
        }
        return res;
    }

    @Override
    public List<String> confirmTime(LocalDateTime start, LocalDateTime end, Integer type) {
        LocalDateTime now = LocalDateTime.now();
        LambdaQueryWrapper<SpsmsStatus> lambdaQueryWrapper = new LambdaQueryWrapper<>();
        lambdaQueryWrapper.eq(SpsmsStatus::getIsDeleted,0).eq(SpsmsStatus::getStatus,type).between(SpsmsStatus::getStartTime,start,end);
        // Only the first group lacks isNotNull on END_TIME because between never matches a null
        // end time anyway. Every group filters on IS_DELETED, so deleted rows are left out.
        lambdaQueryWrapper.or().eq(SpsmsStatus::getIsDeleted,0).eq(SpsmsStatus::getStatus,type).between(SpsmsStatus::getEndTime,start,end).isNotNull(SpsmsStatus::getEndTime);
        lambdaQueryWrapper.or().eq(SpsmsStatus::getIsDeleted,0).eq(SpsmsStatus::getStatus,type).le(SpsmsStatus::getStartTime,start).ge(SpsmsStatus::getEndTime,end).isNotNull(SpsmsStatus::getEndTime);
        // An open period can cover the window start only if that start is already past.
        if (start.isBefore(now)){
            lambdaQueryWrapper.or().eq(SpsmsStatus::getIsDeleted,0).eq(SpsmsStatus::getStatus,type).le(SpsmsStatus::getStartTime,start).isNull(SpsmsStatus::getEndTime);
        }
        List<SpsmsStatus> list = list(lambdaQueryWrapper);
        if (list.isEmpty()){
            return new ArrayList<>();
        }
        DateTimeFormatter dateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
        // clip each matching period to the requested range; an open period ends now at the latest
        return list.stream().map(v->{
            LocalDateTime s = v.getStartTime();
            // Clips each period to the window. For a window of 10:00–12:00, a period of
            // 09:00–11:00 gives "…10:00:00~…11:00:00".
            if (s.isBefore(start)){
                s = start;
            }
            LocalDateTime e = v.getEndTime();
            if (e != null){
                if (e.isAfter(end)){
                    e = end;
                }
            } else {
                // An open period ends at the window end if that end is past, otherwise at now.
                if (end.isBefore(now)){
                    e = end;
                }else {
                    e = now;
                }
            }
            return s.format(dateTimeFormatter) + "~" + e.format(dateTimeFormatter);
        }).collect(Collectors.toList());
    }

    @Override
    public Integer nowStatus() {
        // Considers only open periods and takes the newest one.
        SpsmsStatus spsmsStatus = getOne(
                new LambdaQueryWrapper<SpsmsStatus>()
                        .eq(SpsmsStatus::getIsDeleted, 0)
                        .isNull(SpsmsStatus::getEndTime)
                        .orderByDesc(SpsmsStatus::getStartTime)
                        .last("limit 1")
        );
        if (spsmsStatus != null) {
            return spsmsStatus.getStatus();
        }
        // Throws when no period is open, for example when no row exists yet.
        throw new UnifiedException(UnifiedExceptionEnum.SPSMS_STATUS_NULL);
    }


    @Override
    public Integer overViewStatus() {
        // Reports the latest period's status even if it is closed. When that status is OTHER, it
        // falls back to the newest non-OTHER period. For example, rows DRAINAGE then OTHER yield
        // DRAINAGE, and rows that are only OTHER yield 0.
        Integer status = 0;
        SpsmsStatus spsmsStatus = getOne(
                new LambdaQueryWrapper<SpsmsStatus>()
                        .eq(SpsmsStatus::getIsDeleted, 0)
                        .orderByDesc(SpsmsStatus::getStartTime)
                        .last("limit 1")
        );
        if (spsmsStatus != null) {
            // when the latest status is OTHER, report the most recent non-OTHER status instead
            if (spsmsStatus.getStatus() == StatusType.OTHER.getType()) {
                SpsmsStatus statusData = getOne(
                        new LambdaQueryWrapper<SpsmsStatus>()
                                .eq(SpsmsStatus::getIsDeleted, 0)
                                .ne(SpsmsStatus::getStatus, StatusType.OTHER.getType())
                                .orderByDesc(SpsmsStatus::getStartTime)
                                .last("limit 1")
                );
                if (statusData != null) {
                    status = statusData.getStatus();
                }
            } else {
                status = spsmsStatus.getStatus();
            }
            return status;
        }
        // Reached only when no non-deleted row exists at all.
        throw new UnifiedException(UnifiedExceptionEnum.SPSMS_STATUS_NULL);
    }

}
