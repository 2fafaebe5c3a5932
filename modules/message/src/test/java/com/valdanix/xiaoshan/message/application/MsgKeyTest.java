/*
 * Exercises the message enums: a numeric key resolves to a template only within its business type,
 * unknown pairs resolve to null, and templates are filled from their arguments in order, both as
 * content text and as SMS JSON.
 */
package com.valdanix.xiaoshan.message.application;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valdanix.xiaoshan.common.exception.UnifiedException;
import com.valdanix.xiaoshan.message.api.dto.enums.MsgBusinessType;
import com.valdanix.xiaoshan.message.api.dto.enums.MsgKey;
import com.valdanix.xiaoshan.message.api.dto.enums.MsgTemplate;

import org.junit.jupiter.api.Test;

/**
 * How a message's text is found: the template of (business type, key), filled in order.
 */
class MsgKeyTest {

    @Test
    void keyIsReadWithinItsBusinessType() {
        // Key 2 yields different templates under business types 2 and 4, so a key alone does not
        // pick a template.
        assertEquals(MsgTemplate.RIVER_PROJECT_LINK, MsgKey.getTemplateByBusinessTypeAndKey(2, 2));
        assertEquals(MsgTemplate.EVENT_LINK, MsgKey.getTemplateByBusinessTypeAndKey(4, 2));
        assertEquals("科室初审", MsgKey.getDescByBusinessTypeAndKey(MsgBusinessType.RIVER_PROJECT_LINK, 2));
    }

    @Test
    void unknownBusinessTypeOrKeyHasNoTemplate() {
        assertNull(MsgKey.getTemplateByBusinessTypeAndKey(99, 1));
        // A known business type with an unknown key also gives null rather than throwing.
        assertNull(MsgKey.getTemplateByBusinessTypeAndKey(2, 99));
    }

    @Test
    void templateIsFilledInOrderAndSmsNeedsASupportedTemplate() {
        assertEquals("涉河项目：项目A，计划于2027-01-01开工，请及时关注。",
                MsgTemplate.RIVER_PROJECT_COMPLETION.getContent("项目A", "2027-01-01", "开工"));
        // Arguments map to named JSON keys by position: the first goes to project_name, the second
        // to link_name.
        JSONObject sms = JSON.parseObject(MsgTemplate.RIVER_PROJECT_LINK.getSmsJsonParam("项目A", "科室初审"));
        assertEquals("项目A", sms.getString("project_name"));
        assertEquals("科室初审", sms.getString("link_name"));
        // A template without SMS support throws UnifiedException.
        assertThrows(UnifiedException.class, () -> MsgTemplate.RIVER_PROJECT_STANDING.getSmsJsonParam("项目A"));
    }
}
