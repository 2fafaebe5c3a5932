/*
 * MyBatis-Plus mapper for OrgValidConf rows. It adds queryByDate, which filters by business type
 * and organisation name within a start and end date given as strings, bound by @Param names.
 */
package com.valdanix.xiaoshan.pmms.application.dao.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.xiaoshan.pmms.application.dao.entity.OrgValidConf;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface OrgValidConfMapper extends BaseMapper<OrgValidConf> {
    List<OrgValidConf> queryByDate(@Param("businessType")Integer businessType,@Param("orgName")String orgName,@Param("startDate")String startDate,@Param("endDate")String endDate);
}
