package com.valdanix.xiaoshan.basicinfo.application.dao.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.RiverPortPic;

/**
 * <p>
 * 河道码头图片信息 Mapper 接口
 * </p>
 *
 */
public interface RiverPortPicMapper extends BaseMapper<RiverPortPic> {

}
