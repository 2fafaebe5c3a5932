/*
 * Writes operation log entries and pages through them. insertLog copies a request into an entity
 * and inserts it off the calling thread. page builds a newest-first query with optional
 * partial-match filters.
 */
package com.valdanix.xiaoshan.basicinfo.application.service.impl;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.OperateLogReq;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.OperateLog;
import com.valdanix.xiaoshan.basicinfo.application.dao.mapper.OperateLogMapper;
import com.valdanix.xiaoshan.basicinfo.application.service.OperateLogService;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Service;

@Service
public class OperateLogServiceImpl extends ServiceImpl<OperateLogMapper, OperateLog> implements OperateLogService {

    @Autowired
    private OperateLogMapper logMapper;

    @Async
    @Override
    public void insertLog(OperateLogReq log) {
        OperateLog logDo = new OperateLog();
        BeanUtils.copyProperties(log,logDo);
        logMapper.insert(logDo);
    }

    @Override
    public IPage<OperateLog> page(Page page, String operator, String module, String operatorType) {
        // Ordering by createTime descending puts the latest entries on the first page.
        LambdaQueryWrapper<OperateLog> lambdaQueryWrapper=new LambdaQueryWrapper<OperateLog>()
                .orderByDesc(OperateLog::getCreateTime);
        // Blank filters are skipped, so three blank filters list every log; non-blank ones use
        // like, matching any entry that contains the text, and are combined with AND.
        if (StrUtil.isNotBlank(operator)) {
            lambdaQueryWrapper.like(OperateLog::getOperator, operator);
        }
        if (StrUtil.isNotBlank(module)) {
            lambdaQueryWrapper.like(OperateLog::getModule, module);
        }
        if (StrUtil.isNotBlank(operatorType)) {
            lambdaQueryWrapper.like(OperateLog::getOperatorType, operatorType);
        }
        return page(page, lambdaQueryWrapper);
    }
}
