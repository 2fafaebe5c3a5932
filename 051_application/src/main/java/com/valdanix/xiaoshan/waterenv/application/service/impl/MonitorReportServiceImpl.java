/*
 * Serves paged and exported cross-section reports. Each method queries FractureSurfaceDataMapper
 * for FraSurRivDivDTO rows, passing 2 as the final argument in the month variants and 3 in the
 * year variants, then maps the rows through FraSurRivDivDTOConverter. Paged results are rebuilt
 * into a new Page of MonitorReportMonthlyDTO. Yearly export rows are made by copying the monthly
 * Excel rows into the yearly Excel type, and the memo update writes straight through the mapper.
 */
package com.valdanix.xiaoshan.waterenv.application.service.impl;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valdanix.xiaoshan.waterenv.api.dto.FraSurRivDivDTO;
import com.valdanix.xiaoshan.waterenv.api.dto.request.FractureSurfaceReportExportRequest;
import com.valdanix.xiaoshan.waterenv.api.dto.response.MonitorReportMonthlyDTO;
import com.valdanix.xiaoshan.waterenv.api.dto.response.MonitorReportMonthlyExcel;
import com.valdanix.xiaoshan.waterenv.api.dto.response.MonitorReportYearlyExcel;
import com.valdanix.xiaoshan.waterenv.application.convert.FraSurRivDivDTOConverter;
import com.valdanix.xiaoshan.waterenv.application.dao.entity.FractureSurfaceData;
import com.valdanix.xiaoshan.waterenv.application.dao.mapper.FractureSurfaceDataMapper;
import com.valdanix.xiaoshan.waterenv.application.service.MonitorReportService;

import java.util.List;

import javax.annotation.Resource;

import org.apache.commons.compress.utils.Lists;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;

/**
 * 断面
 */
@Service
public class MonitorReportServiceImpl implements MonitorReportService {

    private static final Logger log = LoggerFactory.getLogger(MonitorReportServiceImpl.class);
    
    /**
     * The only data source here; the class implements the service interface directly, so it
     * inherits no ServiceImpl helpers.
     */
    @Resource
    private FractureSurfaceDataMapper fractureSurfaceDataMapper;

    /**
     * 月报
     * @param page
     * @return
     */
    @Override
    public Page<MonitorReportMonthlyDTO> pageMonth(Page page,Long time) {
        Page<MonitorReportMonthlyDTO> resp = new Page<>();
        // Only time and the final 2 are supplied; every other filter argument is null.
        IPage<FraSurRivDivDTO> data = fractureSurfaceDataMapper.pageFraSurRivDivDTO(page, null, null, time, null, null, null, null, 2);
        resp.setRecords(FraSurRivDivDTOConverter.convertToMonitorDataMonthReportDTO(data.getRecords()));
        resp.setSize(page.getSize());
        // Size, total and current are read from the page passed in rather than from data, so the
        // total is whatever the mapper call set on that object.
        resp.setTotal(page.getTotal());
        resp.setCurrent(page.getCurrent());
        return resp;
    }

    /**
     * 年报
     * @param page
     * @return
     */
    @Override
    public Page<MonitorReportMonthlyDTO> pageYear(Page page,Long time) {
        Page<MonitorReportMonthlyDTO> resp = new Page<>();
        // Same flow as pageMonth; only the final argument changes, 3 instead of 2.
        IPage<FraSurRivDivDTO> data = fractureSurfaceDataMapper.pageFraSurRivDivDTO(page, null, null, time, null, null, null, null, 3);
        resp.setRecords(FraSurRivDivDTOConverter.convertToMonitorDataMonthReportDTO(data.getRecords()));
        resp.setSize(page.getSize());
        resp.setTotal(page.getTotal());
        resp.setCurrent(page.getCurrent());
        return resp;
    }

    /**
     * 月报导出
     * @param req
     * @return
     */
    @Override
    public List<MonitorReportMonthlyExcel> listMonthForExcel(FractureSurfaceReportExportRequest req) {
        // Filters by the request's start time and export ids; the other filter arguments are null.
        List<FraSurRivDivDTO> data = fractureSurfaceDataMapper.listFraSurRivDivDTO(req.getStartTime(), null, null, null, null, req.getExportIds(), 2);
        return FraSurRivDivDTOConverter.convertToMonitorDataMonthReportExcel(data);
    }

    /**
     * 年报导出
     * @param req
     * @return
     */
    @Override
    public List<MonitorReportYearlyExcel> listYearForExcel(FractureSurfaceReportExportRequest req) {
        List<FraSurRivDivDTO> data = fractureSurfaceDataMapper.listFraSurRivDivDTO(req.getStartTime(), null, null, null, null, req.getExportIds(), 3);
        // Rows go through the monthly Excel converter first, and the yearly rows are filled from
        // that output.
        List<MonitorReportMonthlyExcel> monthlyExcels = FraSurRivDivDTOConverter.convertToMonitorDataMonthReportExcel(data);
        List<MonitorReportYearlyExcel> result = Lists.newArrayList();
        monthlyExcels.forEach(m->{
            MonitorReportYearlyExcel monitorReportYearlyExcel = new MonitorReportYearlyExcel();
            // copyProperties copies only properties whose names and types match on both sides; any
            // other property of the yearly type keeps its default.
            BeanUtils.copyProperties(m, monitorReportYearlyExcel);
            result.add(monitorReportYearlyExcel);
        });

        return result;
    }

    /**
     * 修改备注
     * @param id
     * @param memo
     * @param monitorTimeType
     * @return
     */
    @Override
    public Boolean updateMonthlyMmeo(Long id, String memo, Integer monitorTimeType) {
        FractureSurfaceData data = new FractureSurfaceData();
        data.setMemo(memo);
        // The mapper takes memo first, then id and monitorTimeType; the method returns true only
        // if at least one row changed, so an unmatched id gives false.
        int f = fractureSurfaceDataMapper.updateMemoById(memo, id, monitorTimeType);
        return f>0;
    }
}
