package com.valdanix.xiaoshan.basicinfo.application.dao.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.WatersideDeckPic;

/**
 * 沿河道路相关的图片表 Mapper 接口
 */
public interface WatersideDeckPicMapper extends BaseMapper<WatersideDeckPic> {

}
