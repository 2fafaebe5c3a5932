package com.valdanix.xiaoshan.event.application.dao.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.xiaoshan.event.application.dao.entity.SectionChiefConf;

/**
 * <p>
 * 科长确认环节 Mapper 接口
 * </p>
 */
public interface SectionChiefConfMapper extends BaseMapper<SectionChiefConf> {

}
