/*
 * Raw MyBatis-Plus mapper; without a type argument it binds no entity class.
 */
package com.valdanix.xiaoshan.spsms.application.dao.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;

public interface DrainageMapper extends BaseMapper {

}
