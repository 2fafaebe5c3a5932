/*
 * Service for BillboardPic entities with no members of its own; every operation it offers comes
 * from MyBatis-Plus ServiceImpl working through BillboardPicMapper.
 */
package com.valdanix.xiaoshan.basicinfo.application.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.BillboardPic;
import com.valdanix.xiaoshan.basicinfo.application.dao.mapper.BillboardPicMapper;
import com.valdanix.xiaoshan.basicinfo.application.service.BillboardPicService;

import org.springframework.stereotype.Service;

@Service
public class BillboardPicServiceImpl extends ServiceImpl<BillboardPicMapper, BillboardPic> implements BillboardPicService {

}
