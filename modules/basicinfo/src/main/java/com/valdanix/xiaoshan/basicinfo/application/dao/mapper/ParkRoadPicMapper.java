package com.valdanix.xiaoshan.basicinfo.application.dao.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.ParkRoadPic;

/**
 * <p>
 * 公园道路图片信息 Mapper 接口
 * </p>
 *
 */
public interface ParkRoadPicMapper extends BaseMapper<ParkRoadPic> {

}
