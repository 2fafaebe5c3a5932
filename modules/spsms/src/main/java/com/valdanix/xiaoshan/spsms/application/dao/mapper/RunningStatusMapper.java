package com.valdanix.xiaoshan.spsms.application.dao.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.xiaoshan.spsms.application.dao.entity.RunningStatus;

/**
 * <p>
 * 泵站、泵运行状态 Mapper 接口
 * </p>
 *
 */
public interface RunningStatusMapper extends BaseMapper<RunningStatus> {

}
