// Stand-in for the hs-basic platform's message Feign API (com.valdanix.hs.basic.api.dto.rpc); hs.url points it at the platform.
package com.valdanix.hs.basic.api.dto.rpc;

import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

import com.valdanix.hs.basic.api.dto.response.message.MessageDTO;
import com.valdanix.hs.common.api.Result;

@FeignClient(name = "${hs.name:hs-basic}", contextId = "hsMessageFeignApi", url = "${hs.url:http://127.0.0.1:8190/hs}", path = "/message")
public interface MessageFeignApi {

    /** messages of a receiver, filtered by time (yyyy-MM-dd HH:mm:ss), type, keywords and entity type when given */
    @GetMapping("/list")
    Result<List<MessageDTO>> getAll(@RequestParam(value = "startTime", required = false) String startTime,
                                    @RequestParam(value = "endTime", required = false) String endTime,
                                    @RequestParam(value = "type", required = false) Integer type,
                                    @RequestParam(value = "keywords", required = false) String keywords,
                                    @RequestParam(value = "userId", required = false) Long userId,
                                    @RequestParam(value = "entityType", required = false) Integer entityType);

    @GetMapping("/count")
    Result<Integer> getMsgNum(@RequestParam(value = "entityType", required = false) List<Integer> entityType,
                              @RequestParam(value = "startTime", required = false) String startTime,
                              @RequestParam(value = "endTime", required = false) String endTime);

    /** drops every receiver */
    @PostMapping("/user/removeAll")
    Result<Void> removeAll();

    /** adds receivers */
    @PostMapping("/user/insert")
    Result<Void> insertUser(@RequestBody List<Long> staffIds, @RequestParam(value = "status", required = false) Integer status);

    /** marks one message read or unread for one receiver */
    @PostMapping("/status")
    Result<Void> updateMessageStatue(@RequestParam("state") Integer state, @RequestParam("id") Long id,
                                     @RequestParam(value = "staffId", required = false) Integer staffId);

    /** switches message sending on or off */
    @PostMapping("/config/status")
    Result<Void> updateStatus(@RequestParam("status") Integer status);
}
