package com.valdanix.xiaoshan.usercenter.application.dao.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.xiaoshan.usercenter.application.dao.entity.LoginStatus;

/**
 * LoginStatus 表 Mapper; statements beyond BaseMapper are in mapper/usercenter/LoginStatusMapper.xml
 */
public interface LoginStatusMapper extends BaseMapper<LoginStatus> {
}
