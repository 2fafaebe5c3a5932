package com.valdanix.xiaoshan.basicinfo.application.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.monitor.MonitorItemListRequest;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.monitor.MonitorItemPageRequest;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.MonitorItem;

import java.util.List;

/**
 * <p>
 * 监测项表 服务类
 * </p>
 *
 */
public interface MonitorItemService extends IService<MonitorItem> {

    /**
     * 查询监测项
     *
     * @param monitorItemListRequest
     * @return
     */
    List<MonitorItem> list(MonitorItemListRequest monitorItemListRequest);

    /**
     * 分页查询
     *
     * @param monitorItemPageRequest
     * @return
     */
    IPage<MonitorItem> pageQuery(MonitorItemPageRequest monitorItemPageRequest);

    /**
     * 查询所有水监测项
     * @return
     */
    List<MonitorItem> waterMonitorList();
}
