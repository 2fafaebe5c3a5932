/*
 * MyBatis-Plus service contract for LoginStatus entities with no extra methods.
 */
package com.valdanix.xiaoshan.usercenter.application.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.xiaoshan.usercenter.application.dao.entity.LoginStatus;

public interface LoginStatusService extends IService<LoginStatus> {

}
