/*
 * Builds the monthly and yearly report pages and Excel rows from the paged and list queries of
 * FractureSurfaceDataMapper. It also updates a report memo. The monthly paths pass 2 and the
 * yearly paths pass 3 as the time-type argument, with every other filter left null. Both page
 * methods convert the mapper's records into MonitorReportMonthlyDTO and copy the paging fields
 * into a new Page. Both Excel methods go through the monthly converter.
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

@Service
public class MonitorReportServiceImpl implements MonitorReportService {
    private static final Logger log = LoggerFactory.getLogger(MonitorReportServiceImpl.class);
    @Resource
    private FractureSurfaceDataMapper fractureSurfaceDataMapper;

    @Override
    public Page<MonitorReportMonthlyDTO> pageMonth(Page page, Long time, Integer areaId) {
        // A new Page is needed because the record type changes from FraSurRivDivDTO to
        // MonitorReportMonthlyDTO. Size and current are copied from the request page.
        Page<MonitorReportMonthlyDTO> resp = new Page<>();
        IPage<FraSurRivDivDTO> data = fractureSurfaceDataMapper.pageFraSurRivDivDTO(page, null, null, time, null, null, null, null, 2, areaId);
        resp.setRecords(FraSurRivDivDTOConverter.convertToMonitorDataMonthReportDTO(data.getRecords()));
        resp.setSize(page.getSize());
        // The total here is the full match count reported by the paged query, not the size of
        // the current page.
        resp.setTotal(data.getTotal());
        resp.setCurrent(page.getCurrent());
        return resp;
    }

    @Override
    public Page<MonitorReportMonthlyDTO> pageYear(Page page, Long time, Integer areaId) {
        Page<MonitorReportMonthlyDTO> resp = new Page<>();
        // This is the same query as pageMonth, except that the time-type argument is 3. The
        // records still go through the monthly converter.
        IPage<FraSurRivDivDTO> data = fractureSurfaceDataMapper.pageFraSurRivDivDTO(page, null, null, time, null, null, null, null, 3, areaId);
        resp.setRecords(FraSurRivDivDTOConverter.convertToMonitorDataMonthReportDTO(data.getRecords()));
        resp.setSize(page.getSize());
        // This total is read from the request page object after the query, whereas pageMonth reads
        // it from the returned page.
        resp.setTotal(page.getTotal());
        resp.setCurrent(page.getCurrent());
        return resp;
    }

    @Override
    public List<MonitorReportMonthlyExcel> listMonthForExcel(FractureSurfaceReportExportRequest req) {
        // The export is narrowed only by the start time and the exported ids in the request. The
        // remaining filters are passed as null.
        List<FraSurRivDivDTO> data = fractureSurfaceDataMapper.listFraSurRivDivDTO(req.getStartTime(), null, null, null, null, req.getExportIds(), 2);
        return FraSurRivDivDTOConverter.convertToMonitorDataMonthReportExcel(data);
    }

    @Override
    public List<MonitorReportYearlyExcel> listYearForExcel(FractureSurfaceReportExportRequest req) {
        List<FraSurRivDivDTO> data = fractureSurfaceDataMapper.listFraSurRivDivDTO(req.getStartTime(), null, null, null, null, req.getExportIds(), 3);
        // Yearly rows reuse the monthly conversion. BeanUtils.copyProperties then copies each
        // property whose name and type match into a new yearly row, and yearly-only properties
        // keep their defaults.
        List<MonitorReportMonthlyExcel> monthlyExcels = FraSurRivDivDTOConverter.convertToMonitorDataMonthReportExcel(data);
        // Lists here comes from commons-compress and gives a mutable ArrayList, which the forEach
        // below appends to.
        List<MonitorReportYearlyExcel> result = Lists.newArrayList();
        monthlyExcels.forEach(m -> {
            MonitorReportYearlyExcel monitorReportYearlyExcel = new MonitorReportYearlyExcel();
            BeanUtils.copyProperties(m, monitorReportYearlyExcel);
            result.add(monitorReportYearlyExcel);
        });
        return result;
    }

    @Override
    public Boolean updateMonthlyMmeo(Long id, String memo, Integer monitorTimeType) {
        FractureSurfaceData data = new FractureSurfaceData();
        data.setMemo(memo);
        // The mapper updates by id together with the time type. A row count of 0, for example an
        // id of the other time type, gives false.
        int f = fractureSurfaceDataMapper.updateMemoById(memo, id, monitorTimeType);
        return f > 0;
    }
}
