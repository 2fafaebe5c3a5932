package com.valdanix.xiaoshan.logging.application.dao.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.xiaoshan.logging.application.dao.entity.OperateLog;

/**
 * @ClassName OperateLogMapper
 * @Description 操作日志Mapper
 **/
public interface OperateLogMapper extends BaseMapper<OperateLog> {
}
