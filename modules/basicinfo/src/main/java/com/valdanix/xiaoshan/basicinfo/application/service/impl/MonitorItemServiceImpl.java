/*
 * Queries monitor items with optional filters combined with AND, returning either a full list or
 * one page. Also provides a water monitor list taken directly from a custom mapper query.
 */
package com.valdanix.xiaoshan.basicinfo.application.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.monitor.MonitorItemListRequest;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.monitor.MonitorItemPageRequest;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.MonitorItem;
import com.valdanix.xiaoshan.basicinfo.application.dao.mapper.MonitorItemMapper;
import com.valdanix.xiaoshan.basicinfo.application.service.MonitorItemService;

import java.util.List;

import org.springframework.stereotype.Service;
import org.springframework.util.StringUtils;

/**
 * <p>
 * 监测项 服务实现类
 * </p>
 *
 */
@Service
public class MonitorItemServiceImpl extends ServiceImpl<MonitorItemMapper, MonitorItem> implements MonitorItemService {

    @Override
    public List<MonitorItem> list(MonitorItemListRequest req) {
        LambdaQueryWrapper<MonitorItem> queryWrapper = new LambdaQueryWrapper<>();
        // Each filter applies only when its field is set; with every field empty, the query
        // returns all monitor items.
        if (req.getCode() != null) {
            queryWrapper.eq(MonitorItem::getCode, req.getCode());
        }
        if (req.getEntityType() != null) {
            queryWrapper.eq(MonitorItem::getEntityType, req.getEntityType());
        }
        // The name filter uses LIKE, matching any item whose name contains the text; null or empty
        // names are ignored.
        if (!StringUtils.isEmpty(req.getName())) {
            queryWrapper.like(MonitorItem::getName, req.getName());
        }
        if (req.getType() != null) {
            queryWrapper.eq(MonitorItem::getType, req.getType());
        }
        // The entityTypes IN condition is added alongside the single entityType equality, so
        // setting both keeps only items that satisfy both.
        if (req.getEntityTypes() != null && req.getEntityTypes().size() > 0) {
            queryWrapper.in(MonitorItem::getEntityType, req.getEntityTypes());
        }
        return this.baseMapper.selectList(queryWrapper);
    }

    @Override
    public IPage<MonitorItem> pageQuery(MonitorItemPageRequest req) {
        Page<MonitorItem> iPage = new Page<MonitorItem>();
        // Paging takes current and size directly from the request, and the filters below repeat
        // those of list.
        iPage.setCurrent(req.getCurrent()).setSize(req.getSize());
        LambdaQueryWrapper<MonitorItem> queryWrapper = new LambdaQueryWrapper<>();
        if (req.getCode() != null) {
            queryWrapper.eq(MonitorItem::getCode, req.getCode());
        }
        if (req.getEntityType() != null) {
            queryWrapper.eq(MonitorItem::getEntityType, req.getEntityType());
        }
        if (!StringUtils.isEmpty(req.getName())) {
            queryWrapper.like(MonitorItem::getName, req.getName());
        }
        if (req.getType() != null) {
            queryWrapper.eq(MonitorItem::getType, req.getType());
        }
        if (req.getEntityTypes() != null && req.getEntityTypes().size() > 0) {
            queryWrapper.in(MonitorItem::getEntityType, req.getEntityTypes());
        }
        return this.page(iPage, queryWrapper);
    }

    /**
     * Delegates to the mapper's waterMonitorList query with no added filtering.
     */
    @Override
    public List<MonitorItem> waterMonitorList() {
        return baseMapper.waterMonitorList();
    }
}
