package com.valdanix.xiaoshan.basicinfo.application.dao.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.BridgePic;

/**
 * <p>
 * 桥梁照片 Mapper 接口
 * </p>
 *
 */
public interface BridgePicMapper extends BaseMapper<BridgePic> {

}
