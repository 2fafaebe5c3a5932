package com.valdanix.xiaoshan.basicinfo.application.dao.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.RiverPort;

/**
 * <p>
 * 河道码头信息 Mapper 接口
 * </p>
 *
 */
public interface RiverPortMapper extends BaseMapper<RiverPort> {

}
