/*
 * Serves weekly station reports: a paged query restricted to the logged-in staff member's area, an
 * update by id from a DTO, and an export list. Each read goes through the injected week mapper,
 * and both read results pass through MonitorReportConvert.convert2Name. updateReport writes
 * through the inherited updateById.
 */
package com.valdanix.xiaoshan.waterenv.application.service.impl;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.xiaoshan.auth.api.authentication.SecurityUtils;
import com.valdanix.xiaoshan.usercenter.api.dto.response.StaffInfoDTO;
import com.valdanix.xiaoshan.waterenv.api.dto.request.MonitorReportRequest;
import com.valdanix.xiaoshan.waterenv.api.dto.request.MonitorStationReportExportRequest;
import com.valdanix.xiaoshan.waterenv.api.dto.response.MonitorReportDTO;
import com.valdanix.xiaoshan.waterenv.application.convert.MonitorReportConvert;
import com.valdanix.xiaoshan.waterenv.application.dao.entity.StationReportWeek;
import com.valdanix.xiaoshan.waterenv.application.dao.mapper.StationReportWeekMapper;
import com.valdanix.xiaoshan.waterenv.application.service.StationReportWeekService;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;

@Service
public class StationReportWeekServiceImpl extends ServiceImpl<StationReportWeekMapper, StationReportWeek> implements StationReportWeekService {
    private static final String DATE_SPLICE_STR = "~";

    @Resource
    private StationReportWeekMapper stationReportWeekMapper;

    @Override
    public Page<MonitorReportDTO> getPage(MonitorReportRequest request) {
        StaffInfoDTO staffInfoDTO = SecurityUtils.getUserDetails();
        Integer areaId = null;
        if (null != staffInfoDTO && null != staffInfoDTO.getAreaId()) {
            areaId = staffInfoDTO.getAreaId();
        }
        // A fresh Page carries the request's current page and size into selectWeekPage, which
        // fills it with the rows and total count.
        Page<StationReportWeek> page = new Page<>();
        page.setCurrent(request.getCurrent());
        page.setSize(request.getSize());

        return MonitorReportConvert.convert2Name(stationReportWeekMapper.selectWeekPage(page, request,areaId));
    }

    @Override
    public boolean updateReport(MonitorReportDTO monitorReportDTO) {
        StationReportWeek stationReportWeek =new StationReportWeek();
        BeanUtils.copyProperties(monitorReportDTO,stationReportWeek);
        // Returns true when at least one row was updated.
        return updateById(stationReportWeek);
    }

    @Override
    public List<MonitorReportDTO> exportReportList(MonitorStationReportExportRequest req) {
        List<MonitorReportDTO> result = stationReportWeekMapper.selectExportReportList(req);
        return MonitorReportConvert.convert2Name(result);
    }


}
