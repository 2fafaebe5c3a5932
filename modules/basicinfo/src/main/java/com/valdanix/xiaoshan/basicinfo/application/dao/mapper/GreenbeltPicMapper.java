package com.valdanix.xiaoshan.basicinfo.application.dao.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.GreenbeltPic;

/**
 *
 * 绿道图片 mapper
 *
 */
public interface GreenbeltPicMapper extends BaseMapper<GreenbeltPic> {
}
