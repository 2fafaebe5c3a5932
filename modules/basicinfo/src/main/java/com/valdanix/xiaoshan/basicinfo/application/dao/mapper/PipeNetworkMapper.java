package com.valdanix.xiaoshan.basicinfo.application.dao.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.PipeNetwork;

/**
 * <p>
 * 管网 Mapper 接口
 * </p>
 */
public interface PipeNetworkMapper extends BaseMapper<PipeNetwork> {

}
