package com.valdanix.xiaoshan.basicinfo.application.dao.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.Billboard;

/**
 *
 * 广告牌 mapper
 *
 */
public interface BillboardMapper extends BaseMapper<Billboard> {
}
