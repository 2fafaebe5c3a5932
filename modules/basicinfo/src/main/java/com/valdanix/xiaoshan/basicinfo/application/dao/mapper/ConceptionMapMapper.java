package com.valdanix.xiaoshan.basicinfo.application.dao.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.ConceptionMap;

/**
 * <p>
 * 效果图 Mapper 接口
 * </p>
 *
 */
public interface ConceptionMapMapper extends BaseMapper<ConceptionMap> {

}
