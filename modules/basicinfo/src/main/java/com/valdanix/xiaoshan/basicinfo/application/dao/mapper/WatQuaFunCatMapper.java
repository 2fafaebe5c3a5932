package com.valdanix.xiaoshan.basicinfo.application.dao.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.WatQuaFunCat;

/**
 * <p>
 * 水质功能分类 Mapper 接口
 * </p>
 *
 */
public interface WatQuaFunCatMapper extends BaseMapper<WatQuaFunCat> {

}
