/*
 * Declares the operate-log queries on top of MyBatis-Plus IService, so implementations inherit
 * generic CRUD and add lookups by id, time range, account and type that return response DTOs, plus
 * a paged query.
 */
package com.valdanix.xiaoshan.logging.application.service;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.xiaoshan.logging.api.dto.response.OperateLogPage;
import com.valdanix.xiaoshan.logging.api.dto.response.OperateLogResponseDTO;
import com.valdanix.xiaoshan.logging.application.dao.entity.OperateLog;

import java.time.LocalDateTime;
import java.util.List;

/**
 * <p>
 * 系统操作日志表 服务类
 * </p>
 *
 */
public interface OperateLogService extends IService<OperateLog> {

    OperateLogResponseDTO selectById(Long id);

    /**
     * In the implementation both bounds are inclusive and results come newest first.
     */
    List<OperateLogResponseDTO> selectListByTime(LocalDateTime sTime, LocalDateTime eTime);

    List<OperateLogResponseDTO> selectListByAccount(String account);

    List<OperateLogResponseDTO> selectListByType(Integer type);

    /**
     * 操作日志分页查询
     */
    Page<OperateLogPage> page(LocalDateTime startTime, LocalDateTime endTime, Integer type, Long size, Long current);

}
