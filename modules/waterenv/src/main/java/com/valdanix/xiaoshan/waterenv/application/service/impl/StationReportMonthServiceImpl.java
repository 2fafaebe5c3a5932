/*
 * Serves monthly station reports in the same shape as the daily service: a paged query scoped to
 * the logged-in staff member's area, an update by id, an export list and a list for one code
 * between two times. Every read goes through the injected month mapper. The paged and export
 * results are passed through MonitorReportConvert.convert2Name, while getMonthList returns mapper
 * rows unchanged.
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
import com.valdanix.xiaoshan.waterenv.application.dao.mapper.StationReportMonthMapper;
import com.valdanix.xiaoshan.waterenv.application.service.StationReportMonthService;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;

@Service
public class StationReportMonthServiceImpl extends ServiceImpl<StationReportMonthMapper, StationReportMonth> implements StationReportMonthService {
    @Resource
    private StationReportMonthMapper stationReportMonthMapper;

    @Override
    public Page<MonitorReportDTO> getPage(MonitorReportRequest request) {
        StaffInfoDTO staffInfoDTO = SecurityUtils.getUserDetails();
        Integer areaId = null;
        if (null != staffInfoDTO && null != staffInfoDTO.getAreaId()) {
            areaId = staffInfoDTO.getAreaId();
        }
        // Current page and size come straight from the request, and selectMonthPage fills this
        // Page with the rows and total.
        Page<StationReportMonth> page = new Page<>();
        page.setCurrent(request.getCurrent());
        page.setSize(request.getSize());
        return MonitorReportConvert.convert2Name(stationReportMonthMapper.selectMonthPage(page, request,areaId));
    }

    @Override
    public boolean updateReport(MonitorReportDTO monitorReportDTO) {
        StationReportMonth stationReportMonth=new StationReportMonth();
        BeanUtils.copyProperties(monitorReportDTO,stationReportMonth);
        // False means no row was affected.
        return updateById(stationReportMonth);
    }

    @Override
    public List<MonitorReportDTO> exportReportList(MonitorStationReportExportRequest req) {
        List<MonitorReportDTO> result = stationReportMonthMapper.selectExportReportList(req);
        return MonitorReportConvert.convert2Name(result);
    }

    @Override
    public List<MonitorReportDTO> getMonthList(String code, String startTime, String endTime) {
        // Unlike the paged and export queries, these rows are not passed through convert2Name.
        List<MonitorReportDTO> result = stationReportMonthMapper.getMonthList(code,startTime,endTime);
        return result;
    }


}
