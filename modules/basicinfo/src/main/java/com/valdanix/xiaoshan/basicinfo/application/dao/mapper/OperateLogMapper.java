package com.valdanix.xiaoshan.basicinfo.application.dao.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.OperateLog;

import org.apache.ibatis.annotations.Mapper;

/**
 * <p>
 * 操作记录表 Mapper 接口
 * </p>
 *
 */
@Mapper
public interface OperateLogMapper extends BaseMapper<OperateLog> {

}
