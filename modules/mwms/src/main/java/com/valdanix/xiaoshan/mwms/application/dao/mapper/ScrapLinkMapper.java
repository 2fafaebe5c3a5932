package com.valdanix.xiaoshan.mwms.application.dao.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.xiaoshan.mwms.application.dao.entity.ScrapLink;

/**
 * <p>
 * 报废申请环节表 Mapper 接口
 * </p>
 *
 */
public interface ScrapLinkMapper extends BaseMapper<ScrapLink> {

}
