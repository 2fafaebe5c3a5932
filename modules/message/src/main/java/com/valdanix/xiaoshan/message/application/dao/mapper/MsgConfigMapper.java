/*
 * MyBatis-Plus mapper giving MsgConfig the inherited BaseMapper CRUD, plus an update of the
 * advance-day value for one business type.
 */
package com.valdanix.xiaoshan.message.application.dao.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.xiaoshan.message.application.dao.entity.MsgConfig;

import org.apache.ibatis.annotations.Param;

public interface MsgConfigMapper extends BaseMapper<MsgConfig> {

    Boolean updateSysMsgAdvanceDay(@Param("businessType") Integer businessType,
                                   @Param("sysMsgAdvanceDay") Integer sysMsgAdvanceDay);
}
