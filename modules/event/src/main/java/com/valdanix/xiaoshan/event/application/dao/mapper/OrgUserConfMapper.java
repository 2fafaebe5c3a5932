package com.valdanix.xiaoshan.event.application.dao.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.xiaoshan.event.application.dao.entity.OrgUserConf;

/**
 * 班组人员配置 Mapper 接口
 */
public interface OrgUserConfMapper extends BaseMapper<OrgUserConf> {

}
