/*
 * Serves operate-log lookups by reading OperateLog rows through the injected mapper or the
 * inherited paging method, then copying each row into a response object with Spring's BeanUtils.
 * The three list queries each build a lambda wrapper, sort newest first by create time, and return
 * an empty list rather than null when nothing matches. The paged query filters by time range and
 * optional type, converts each row, and derives a success flag from the stored failure flag.
 */
package com.valdanix.xiaoshan.logging.application.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.xiaoshan.logging.api.dto.response.OperateLogPage;
import com.valdanix.xiaoshan.logging.api.dto.response.OperateLogResponseDTO;
import com.valdanix.xiaoshan.logging.api.enums.CommonJudgeEnum;
import com.valdanix.xiaoshan.logging.application.dao.entity.OperateLog;
import com.valdanix.xiaoshan.logging.application.dao.mapper.OperateLogMapper;
import com.valdanix.xiaoshan.logging.application.service.OperateLogService;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

import javax.annotation.Resource;

import org.apache.commons.collections.CollectionUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;
import org.springframework.util.StringUtils;

/**
 * <p>
 * 系统操作日志表 服务实现类
 * </p>
 *
 */
@Service
public class OperateLogServiceImpl extends ServiceImpl<OperateLogMapper, OperateLog> implements OperateLogService {

    @Resource
    private OperateLogMapper operateLogMapper;

    @Override
    public OperateLogResponseDTO selectById(Long id) {
        // Properties are copied by matching name and type, so DTO fields with no counterpart on
        // the entity stay at their defaults.
        OperateLog operateLog = operateLogMapper.selectById(id);
        OperateLogResponseDTO operateLogResponseDTO = new OperateLogResponseDTO();
        BeanUtils.copyProperties(operateLog, operateLogResponseDTO);
        return operateLogResponseDTO;
    }

    @Override
    public List<OperateLogResponseDTO> selectListByTime(LocalDateTime sTime, LocalDateTime eTime) {
        LambdaQueryWrapper<OperateLog> queryWrapper = new LambdaQueryWrapper<>();
        // Both bounds are inclusive: a log created exactly at eTime is returned.
        queryWrapper.ge(OperateLog::getCreateTime, sTime)
                .le(OperateLog::getCreateTime, eTime)
                .orderByDesc(OperateLog::getCreateTime);
        List<OperateLog> operateLogs = operateLogMapper.selectList(queryWrapper);
        List<OperateLogResponseDTO> operateLogResponseDTOS = new ArrayList<>();
        // The result list is created before the check so callers get an empty list, not null, when
        // no row falls in the range.
        if(CollectionUtils.isNotEmpty(operateLogs)){
            operateLogs.forEach(t -> {
                OperateLogResponseDTO operateLogResponseDTO = new OperateLogResponseDTO();
                BeanUtils.copyProperties(t, operateLogResponseDTO);
                operateLogResponseDTOS.add(operateLogResponseDTO);
            });
        }
        return operateLogResponseDTOS;
    }

    @Override
    public List<OperateLogResponseDTO> selectListByAccount(String account) {
        LambdaQueryWrapper<OperateLog> queryWrapper = new LambdaQueryWrapper<>();
        // The filter applies only when the account has non-whitespace text; null or blank returns
        // every log. like matches a substring, so "adm" finds "admin".
        queryWrapper.like(StringUtils.hasText(account), OperateLog::getAccount, account)
                .orderByDesc(OperateLog::getCreateTime);
        List<OperateLog> operateLogs = operateLogMapper.selectList(queryWrapper);
        List<OperateLogResponseDTO> operateLogResponseDTOS = new ArrayList<>();
        if(CollectionUtils.isNotEmpty(operateLogs)){
            operateLogs.forEach(t -> {
                OperateLogResponseDTO operateLogResponseDTO = new OperateLogResponseDTO();
                BeanUtils.copyProperties(t, operateLogResponseDTO);
                operateLogResponseDTOS.add(operateLogResponseDTO);
            });
        }
        return operateLogResponseDTOS;
    }

    @Override
    public List<OperateLogResponseDTO> selectListByType(Integer type) {
        LambdaQueryWrapper<OperateLog> queryWrapper = new LambdaQueryWrapper<>();
        // A null type skips the condition, so every log is returned, newest first.
        queryWrapper.eq(type !=null, OperateLog::getType, type)
                .orderByDesc(OperateLog::getCreateTime);
        List<OperateLog> operateLogs = operateLogMapper.selectList(queryWrapper);
        List<OperateLogResponseDTO> operateLogResponseDTOS = new ArrayList<>();
        if(CollectionUtils.isNotEmpty(operateLogs)){
            operateLogs.forEach(t -> {
                OperateLogResponseDTO operateLogResponseDTO = new OperateLogResponseDTO();
                BeanUtils.copyProperties(t, operateLogResponseDTO);
                operateLogResponseDTOS.add(operateLogResponseDTO);
            });
        }
        return operateLogResponseDTOS;

    }

    @Override
    public Page<OperateLogPage> page(LocalDateTime startTime, LocalDateTime endTime, Integer type, Long size, Long current) {
        // Both pages use the same current and size: operateLogPage receives the entity rows and
        // the total, while resultPage carries the converted rows back to the caller.
        Page<OperateLog> operateLogPage = new Page<>(current,size);
        Page<OperateLogPage> resultPage = new Page<>(current,size);
        List<OperateLogPage> dataList = new ArrayList<OperateLogPage>();
        QueryWrapper<OperateLog> queryWrapper = new QueryWrapper<>();
        // Each lambda() call writes into the same conditions of queryWrapper, so these four
        // statements combine with AND into one query.
        queryWrapper.lambda().ge(OperateLog::getCreateTime,startTime);
        queryWrapper.lambda().le(OperateLog::getCreateTime,endTime);
        queryWrapper.lambda().eq(type != null, OperateLog::getType,type);
        queryWrapper.lambda().orderByDesc(OperateLog::getCreateTime);
        // With two arguments this resolves to the inherited IService page method, not the
        // five-argument override, and fills operateLogPage in place.
        this.page(operateLogPage,queryWrapper);
        if (CollectionUtils.isNotEmpty(operateLogPage.getRecords())) {
            operateLogPage.getRecords().forEach(i -> {
                OperateLogPage dto = new OperateLogPage();
                BeanUtils.copyProperties(i, dto);
                // Example: if isFail equals YES's type, isSuccess becomes NO's type; any other
                // value gives YES's type.
                dto.setIsSuccess(i.getIsFail().equals(CommonJudgeEnum.YES.getType())?CommonJudgeEnum.NO.getType():CommonJudgeEnum.YES.getType());// 是否成功跟是否失败相反
                dataList.add(dto);
            });
            // When no rows match, resultPage keeps its default empty record list.
            resultPage.setRecords(dataList);
        }
        // Total is copied even when no rows were found, so the caller can still compute page
        // counts.
        resultPage.setTotal(operateLogPage.getTotal());
        return resultPage;
    }

}
