package com.valdanix.xiaoshan.basicinfo.application.dao.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.WatersideDeck;

/**
 * <p>
 * 滨水甲板表 Mapper 接口
 * </p>
 *
 */
public interface WatersideDeckMapper extends BaseMapper<WatersideDeck> {

}
