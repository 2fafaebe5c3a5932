/*
 * Serves daily station reports: a page scoped to the caller's area, an update from a DTO, an
 * export list, and a time-ranged list for one code. Queries go through the injected mapper, and
 * the paged and export results pass through MonitorReportConvert.convert2Name before they are
 * returned.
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
import com.valdanix.xiaoshan.waterenv.application.dao.entity.StationReportDay;
import com.valdanix.xiaoshan.waterenv.application.dao.mapper.StationReportDayMapper;
import com.valdanix.xiaoshan.waterenv.application.service.StationReportDayService;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;

@Service
public class StationReportDayServiceImpl extends ServiceImpl<StationReportDayMapper, StationReportDay> implements StationReportDayService {
    @Resource
    private StationReportDayMapper stationReportDayMapper;

    @Override
    public Page<MonitorReportDTO> getPage(MonitorReportRequest request) {
        StaffInfoDTO staffInfoDTO = SecurityUtils.getUserDetails();
        Integer areaId = null;
        if (null != staffInfoDTO && null != staffInfoDTO.getAreaId()) {
            areaId = staffInfoDTO.getAreaId();
        }
        Page<StationReportDay> page = new Page<>();
        // The paging values are copied from the request onto a fresh Page, which the mapper query
        // fills with records and totals.
        page.setCurrent(request.getCurrent());
        page.setSize(request.getSize());
        return MonitorReportConvert.convert2Name(stationReportDayMapper.selectDayPage(page, request,areaId));
    }

    @Override
    public boolean updateReport(MonitorReportDTO monitorReportDTO) {
        StationReportDay stationReportDay =new StationReportDay();
        BeanUtils.copyProperties(monitorReportDTO,stationReportDay);
        // Returns true only when the update by primary key reports at least one affected row.
        return updateById(stationReportDay);
    }

    @Override
    public List<MonitorReportDTO> exportReportList(MonitorStationReportExportRequest req) {
        List<MonitorReportDTO> result = stationReportDayMapper.selectExportReportList(req);
        return MonitorReportConvert.convert2Name(result);
    }

    @Override
    public List<MonitorReportDTO> getDayList(String code, String startTime, String endTime) {
        // Rows go back as the mapper returns them, without the convert2Name pass the other queries
        // use.
        List<MonitorReportDTO> result = stationReportDayMapper.getDayList(code,startTime,endTime);
        return result;
    }


}
