package com.valdanix.xiaoshan.basicinfo.application.dao.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.WalkRoad;

/**
 * <p>
 * 水上栈道 - 栈道表 Mapper 接口
 * </p>
 *
 */
public interface WalkRoadMapper extends BaseMapper<WalkRoad> {

}
