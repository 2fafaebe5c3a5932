/*
 * Serves yearly station monitoring reports. Paged queries and export lists are read through custom
 * StationReportYearMapper queries and passed through MonitorReportConvert.convert2Name before they
 * are returned. Edits are copied from the DTO onto a new entity and saved through the MyBatis-Plus
 * base update.
 */
package com.valdanix.xiaoshan.waterenv.application.service.impl;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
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
        Page<StationReportMonth> page = new Page<>();
        // Only current and size are copied from the request into the page; the whole request then
        // goes to the mapper as query parameters alongside that page.
        page.setCurrent(request.getCurrent());
        page.setSize(request.getSize());
        return MonitorReportConvert.convert2Name(this.stationReportYearMapper.selectYearPage(page, request));
    }

    @Override
    public boolean updateReport(MonitorReportDTO monitorReportDTO) {
        StationReportYear stationReportYear = new StationReportYear();
        // BeanUtils.copyProperties copies only properties that match by name and have compatible
        // types, so DTO fields with no counterpart on the entity are dropped.
        BeanUtils.copyProperties(monitorReportDTO, stationReportYear);
        // updateById targets the row whose id was copied from the DTO, and it returns true when at
        // least one row was affected.
        return this.updateById(stationReportYear);
    }

    @Override
    public List<MonitorReportDTO> exportReportList(MonitorStationReportExportRequest req) {
        // Unlike getPage, no paging is applied here, so every row the mapper returns for the
        // request is converted.
        List<MonitorReportDTO> result = this.stationReportYearMapper.selectExportReportList(req);

        return MonitorReportConvert.convert2Name(result);
    }
}
