/*
 * Provides the ParkPic service entirely through MyBatis-Plus's inherited generic CRUD methods over
 * ParkPicMapper, adding no behaviour of its own.
 */
package com.valdanix.xiaoshan.basicinfo.application.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.ParkPic;
import com.valdanix.xiaoshan.basicinfo.application.dao.mapper.ParkPicMapper;
import com.valdanix.xiaoshan.basicinfo.application.service.ParkPicService;

import org.springframework.stereotype.Service;

@Service
public class ParkPicServiceImpl extends ServiceImpl<ParkPicMapper, ParkPic> implements ParkPicService {
}
