/*
 * Serves GET /dealHis, which rewrites message data in three database steps and then returns a
 * success result. First, live Msg rows with no remind type get type 2. Next, live staff links of
 * type 1 become type 3. Last, every live MessageRecord is copied into a new Msg row.
 */
package com.valdanix.xiaoshan.message.application.controller;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.message.application.dao.entity.MessageRecord;
import com.valdanix.xiaoshan.message.application.dao.entity.MessageStaff;
import com.valdanix.xiaoshan.message.application.dao.entity.Msg;
import com.valdanix.xiaoshan.message.application.dao.mapper.MessageRecordMapper;
import com.valdanix.xiaoshan.message.application.dao.mapper.MessageStaffMapper;
import com.valdanix.xiaoshan.message.application.service.MsgService;

import io.swagger.annotations.Api;

import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@Api(tags = "测试")

public class TestController {

	@Resource
	private MessageRecordMapper messageRecordMapper;

	@Resource
	private MsgService msgService;

	@Resource
	private MessageStaffMapper messageStaffMapper;

	@GetMapping("/dealHis")
	public Result dealHis(){
		Msg remindMsg = new Msg();
		remindMsg.setRemindType(2);
		// Only rows with isDeleted 0 and a null remind type match. Rows that already carry a
		// remind type keep it.
		msgService.update(remindMsg,new LambdaQueryWrapper<Msg>().eq(Msg::getIsDeleted,0).isNull(Msg::getRemindType));
		MessageStaff staff = new MessageStaff();
		staff.setType(3);
		// This uses the same renumbering as the copy below, where type 1 becomes 3.
		messageStaffMapper.update(staff,new LambdaQueryWrapper<MessageStaff>().eq(MessageStaff::getType,1).eq(MessageStaff::getIsDeleted,0));
		List<MessageRecord> messageRecords =  messageRecordMapper.selectList(new LambdaQueryWrapper<MessageRecord>().eq(MessageRecord::getIsDeleted,0));
		// When no live records exist, saveBatch is skipped and nothing is inserted.
		if(!messageRecords.isEmpty()){
			msgService.saveBatch(messageRecords.stream().map(x->{
				Msg msg = new Msg();
				msg.setRemindType(1);
				// For example, a record of type 1 yields a Msg of type 3, while a record of type 2
				// keeps type 2.
				if(x.getType() == 1) {
					msg.setType(3);
				} else {
					msg.setType(x.getType());
				}
				msg.setContent(x.getContent());
				msg.setCreateTime(x.getCreateTime());
				msg.setUpdateTime(x.getUpdateTime());
				// The record's receiver staff id becomes the Msg user id.
				msg.setUserId(x.getReceiverStaffId());
				return msg;
			}).collect(Collectors.toList()));
		}
		return Result.newSuccess();

	}


}
