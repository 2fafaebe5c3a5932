package com.valdanix.xiaoshan.basicinfo.application.dao.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.WalkRoadPic;

/**
 * <p>
 * 水上栈道 - 栈道图片表 Mapper 接口
 * </p>
 *
 */
public interface WalkRoadPicMapper extends BaseMapper<WalkRoadPic> {

}
