/*
 * Spring service bean giving LoginStatus the stock MyBatis-Plus CRUD methods through
 * LoginStatusMapper, adding no methods of its own.
 */
package com.valdanix.xiaoshan.usercenter.application.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.xiaoshan.usercenter.application.dao.entity.LoginStatus;
import com.valdanix.xiaoshan.usercenter.application.dao.mapper.LoginStatusMapper;
import com.valdanix.xiaoshan.usercenter.application.service.LoginStatusService;

import org.springframework.stereotype.Service;

@Service
public class LoginStatusServiceImpl extends ServiceImpl<LoginStatusMapper, LoginStatus> implements LoginStatusService {

}
