/*
 * Daily station report service. Paged and export queries go through StationReportDayMapper and
 * pass through MonitorReportConvert.convert2Name before returning. updateReport writes a
 * MonitorReportDTO back by id through the inherited updateById.
 */
package com.valdanix.xiaoshan.waterenv.application.service.impl;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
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

/**
 * <p>
 * 测站日报告统计数据表 服务实现类
 * </p>
 *

 */
@Service
public class StationReportDayServiceImpl extends ServiceImpl<StationReportDayMapper, StationReportDay> implements StationReportDayService {
    @Resource
    private StationReportDayMapper stationReportDayMapper;
    @Override
    public Page<MonitorReportDTO> getPage(MonitorReportRequest request) {
        // The page takes only current and size from the request; the whole request is also handed
        // to selectDayPage.
        Page<StationReportDay> page = new Page<>();
        page.setCurrent(request.getCurrent());
        page.setSize(request.getSize());

        return MonitorReportConvert.convert2Name(stationReportDayMapper.selectDayPage(page, request));
    }


    @Override
    public boolean updateReport(MonitorReportDTO monitorReportDTO) {
        StationReportDay stationReportDay = new StationReportDay();
        // Only properties with matching names and types are copied; the DTO must carry the row id,
        // since updateById finds the row by the entity's primary key.
        BeanUtils.copyProperties(monitorReportDTO, stationReportDay);
        // False when no row was updated, for example when the id does not exist.
        boolean flag = this.updateById(stationReportDay);
        return flag;
    }

    @Override
    public List<MonitorReportDTO> exportReportList(MonitorStationReportExportRequest req) {
        // Export uses the mapper's own list query with no paging, and the results get the same
        // name conversion as the paged query.
        List<MonitorReportDTO> result = stationReportDayMapper.selectExportReportList(req);
        return MonitorReportConvert.convert2Name(result);
    }
}
