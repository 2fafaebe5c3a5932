/*
 * Gives park picture rows generic CRUD through BaseMapper, with no custom statements.
 */
package com.valdanix.xiaoshan.basicinfo.application.dao.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.ParkPic;

public interface ParkPicMapper extends BaseMapper<ParkPic> {

}
