package com.valdanix.xiaoshan.mwms.application.dao.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.xiaoshan.mwms.application.dao.entity.Scrap;

/**
 * <p>
 * 报废申请表 Mapper 接口
 * </p>
 *
 */
public interface ScrapMapper extends BaseMapper<Scrap> {

}
