package com.valdanix.xiaoshan.basicinfo.application.dao.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.ParkRoad;

/**
 * <p>
 * 公园道路信息 Mapper 接口
 * </p>
 *
 */
public interface ParkRoadMapper extends BaseMapper<ParkRoad> {

}
