package com.valdanix.xiaoshan.waterenv.application.dao.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.xiaoshan.waterenv.application.dao.entity.River;

/**
 * @Description 河流表操作接口
 */
public interface RiverMapper extends BaseMapper<River> {
}
