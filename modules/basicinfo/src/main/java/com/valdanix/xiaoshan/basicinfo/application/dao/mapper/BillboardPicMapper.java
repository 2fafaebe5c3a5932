package com.valdanix.xiaoshan.basicinfo.application.dao.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.BillboardPic;

/**
 *
 * 广告牌图片 mapper
 *
 */
public interface BillboardPicMapper extends BaseMapper<BillboardPic> {
}
