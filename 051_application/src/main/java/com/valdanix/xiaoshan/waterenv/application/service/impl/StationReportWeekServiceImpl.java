/*
 * Weekly station report service with the same shape as the daily and monthly ones. Paged and
 * export queries run through StationReportWeekMapper, and their results pass through
 * MonitorReportConvert.convert2Name before returning. updateReport copies a MonitorReportDTO onto
 * a fresh entity and updates it by primary key.
 */
package com.valdanix.xiaoshan.waterenv.application.service.impl;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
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

/**
 * <p>
 * 测站周报告统计数据表 服务实现类
 * </p>
 *

 */
@Service
public class StationReportWeekServiceImpl extends ServiceImpl<StationReportWeekMapper, StationReportWeek> implements StationReportWeekService {

    private static final String DATE_SPLICE_STR = "~";
    @Resource
    private StationReportWeekMapper stationReportWeekMapper;

    @Override
    public Page<MonitorReportDTO> getPage(MonitorReportRequest request) {
        // Only current and size are taken from the request for paging; selectWeekPage gets the
        // whole request as well.
        Page<StationReportWeek> page = new Page<>();
        page.setCurrent(request.getCurrent());
        page.setSize(request.getSize());

        return MonitorReportConvert.convert2Name(stationReportWeekMapper.selectWeekPage(page, request));
    }

    @Override
    public boolean updateReport(MonitorReportDTO monitorReportDTO) {
        StationReportWeek stationReportWeek = new StationReportWeek();
        // Properties are copied by matching name and type; the DTO's id must be set for the update
        // to find its row.
        BeanUtils.copyProperties(monitorReportDTO, stationReportWeek);
        // The inherited updateById returns false when no row was changed.
        return this.updateById(stationReportWeek);

    }

    /**
     * 导出周报表
     * @param req
     * @return
     */
    @Override
    public List<MonitorReportDTO> exportReportList(MonitorStationReportExportRequest req)
    {
        // Export skips paging and reads the mapper's list query directly, then applies the same
        // name conversion as getPage.
        List<MonitorReportDTO> result = stationReportWeekMapper.selectExportReportList(req);
        return MonitorReportConvert.convert2Name(result);
    }
}
