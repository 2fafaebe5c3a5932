/*
 * Operation-log service over MyBatis-Plus IService: insertLog records an entry built from a
 * request, and page returns stored OperateLog entities.
 */
package com.valdanix.xiaoshan.basicinfo.application.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.OperateLogReq;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.OperateLog;

/**
 * 操作日志 服务类
 *
 */
public interface OperateLogService extends IService<OperateLog> {

    void insertLog(OperateLogReq req);

    /**
     * The caller supplies the Page; module, operation and username are filter values.
     */
    IPage<OperateLog> page(Page page,String module,String operation,String username);
}
