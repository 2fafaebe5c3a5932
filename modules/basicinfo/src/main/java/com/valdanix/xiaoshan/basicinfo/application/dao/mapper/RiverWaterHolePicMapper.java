package com.valdanix.xiaoshan.basicinfo.application.dao.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.RiverWaterHolePic;

/**
 * <p>
 * 河边涵洞图片 Mapper 接口
 * </p>
 *
 */
public interface RiverWaterHolePicMapper extends BaseMapper<RiverWaterHolePic> {

}
