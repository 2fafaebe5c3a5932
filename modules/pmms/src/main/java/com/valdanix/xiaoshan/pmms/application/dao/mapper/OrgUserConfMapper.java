/*
 * MyBatis-Plus mapper for OrgUserConf rows, relying only on inherited BaseMapper operations.
 */
package com.valdanix.xiaoshan.pmms.application.dao.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.xiaoshan.pmms.application.dao.entity.OrgUserConf;

public interface OrgUserConfMapper extends BaseMapper<OrgUserConf> {
}
