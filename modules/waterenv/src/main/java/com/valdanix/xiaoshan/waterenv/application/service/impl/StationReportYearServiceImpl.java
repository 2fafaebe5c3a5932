/*
 * Serves yearly station reports with the same three operations as the weekly service: a paged
 * query restricted to the logged-in staff member's area, an update by id, and an export list.
 * Reads go through the injected year mapper, and both read results are renamed by
 * MonitorReportConvert.convert2Name. Updates go through the inherited updateById.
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
import com.valdanix.xiaoshan.waterenv.application.dao.entity.StationReportMonth;
import com.valdanix.xiaoshan.waterenv.application.dao.entity.StationReportYear;
import com.valdanix.xiaoshan.waterenv.application.dao.mapper.StationReportYearMapper;
import com.valdanix.xiaoshan.waterenv.application.service.StationReportYearService;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;

@Service
public class StationReportYearServiceImpl extends ServiceImpl<StationReportYearMapper, StationReportYear> implements StationReportYearService {
    @Resource
    private StationReportYearMapper stationReportYearMapper;

    @Override
    public Page<MonitorReportDTO> getPage(MonitorReportRequest request) {
        StaffInfoDTO staffInfoDTO = SecurityUtils.getUserDetails();
        Integer areaId = null;
        if (null != staffInfoDTO && null != staffInfoDTO.getAreaId()) {
            areaId = staffInfoDTO.getAreaId();
        }
        Page<StationReportMonth> page = new Page<>();
        // The request's current page and size are set on a fresh Page that selectYearPage fills
        // with rows and the total.
        page.setCurrent(request.getCurrent());
        page.setSize(request.getSize());
        return MonitorReportConvert.convert2Name(stationReportYearMapper.selectYearPage(page, request,areaId));
    }

    @Override
    public boolean updateReport(MonitorReportDTO monitorReportDTO) {
        StationReportYear stationReportYear =new StationReportYear();
        BeanUtils.copyProperties(monitorReportDTO,stationReportYear);
        // Returns true only if at least one row was updated.
        return updateById(stationReportYear);
    }

    @Override
    public List<MonitorReportDTO> exportReportList(MonitorStationReportExportRequest req) {
        List<MonitorReportDTO> result = stationReportYearMapper.selectExportReportList(req);
        return MonitorReportConvert.convert2Name(result);
    }


}
