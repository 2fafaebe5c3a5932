/*
 * MyBatis-Plus mapper for FarPolTerminal rows, using only the generic CRUD inherited from
 * BaseMapper.
 */
package com.valdanix.xiaoshan.waterenv.application.dao.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.xiaoshan.waterenv.application.dao.entity.FarPolTerminal;

public interface FarPolTerminalMapper extends BaseMapper<FarPolTerminal> {
}
