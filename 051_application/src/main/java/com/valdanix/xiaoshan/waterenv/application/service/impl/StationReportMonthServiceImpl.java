/*
 * Monthly station report service with the same shape as the daily and weekly ones. Paged and
 * export queries run through StationReportMonthMapper, and their results pass through
 * MonitorReportConvert.convert2Name. updateReport copies a MonitorReportDTO onto a new entity and
 * updates it by id.
 */
package com.valdanix.xiaoshan.waterenv.application.service.impl;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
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

/**
 * <p>
 * 测站月报表数据
 * </p>
 *
 */
@Service
public class StationReportMonthServiceImpl extends ServiceImpl<StationReportMonthMapper, StationReportMonth> implements StationReportMonthService {
    @Resource
    private StationReportMonthMapper stationReportMonthMapper;

    @Override
    public Page<MonitorReportDTO> getPage(MonitorReportRequest request) {
        // Paging comes from the request's current and size; selectMonthPage also receives the full
        // request.
        Page<StationReportMonth> page = new Page<>();
        page.setCurrent(request.getCurrent());
        page.setSize(request.getSize());

        return MonitorReportConvert.convert2Name(stationReportMonthMapper.selectMonthPage(page, request));
    }

    @Override
    public boolean updateReport(MonitorReportDTO monitorReportDTO) {
        StationReportMonth stationReportMonth = new StationReportMonth();
        // Copies only properties whose names and types match; the copied id decides which row
        // updateById touches.
        BeanUtils.copyProperties(monitorReportDTO, stationReportMonth);
        // Returns false if no row matched the id.
        return this.updateById(stationReportMonth);
    }

    /**
     * 导出月报表
     * @param req
     * @return
     */
    @Override
    public List<MonitorReportDTO> exportReportList(MonitorStationReportExportRequest req)
    {
        // Unpaged list from the mapper's export query, converted the same way as the page results.
        List<MonitorReportDTO> result = stationReportMonthMapper.selectExportReportList(req);
        return MonitorReportConvert.convert2Name(result);
    }
}
