package com.valdanix.xiaoshan.basicinfo.application.dao.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.ParkSeat;

/**
 * <p>
 * 公园座位信息 Mapper 接口
 * </p>
 *
 */
public interface ParkSeatMapper extends BaseMapper<ParkSeat> {

}
