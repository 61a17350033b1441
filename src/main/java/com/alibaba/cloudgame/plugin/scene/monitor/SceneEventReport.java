/*
 * Sends a monitoring event that names a scene through the event-report service obtained from
 * CloudGameService. When no such service is available, the event is dropped without error.
 */
package com.alibaba.cloudgame.plugin.scene.monitor;

import com.alibaba.cloudgame.plugin.scene.utils.LogUtil;
import com.alibaba.cloudgame.service.CloudGameService;
import com.alibaba.cloudgame.service.protocol.CGGameEventReportProtocol;

import java.util.HashMap;
import java.util.Map;

public class SceneEventReport {
    public static void reportSceneMonitorEvent(String scene) {
        Map<String, Object> fields = new HashMap<>();
        fields.put("scenename", scene);
        // Uses fixed event ID, state, module and page values, with no result or times; the scene
        // name is the only field.
        reportMonitorEvent("10", "running", "scene", "config", null, null, null, fields);
    }

    private static void reportMonitorEvent(String eventID, String eventState, String module, String page,
                                           Object result, String startTime, String endTime,
                                           Map<String, Object> fields) {
        CGGameEventReportProtocol reportProtocol = (CGGameEventReportProtocol) CloudGameService.getService(CGGameEventReportProtocol.class);
        LogUtil.e("CGScene", "reportMonitorEvent1");
        // The service lookup can yield null, in which case nothing is reported.
        if (reportProtocol == null) {
            return;
        }
        LogUtil.e("CGScene", "reportMonitorEvent2");
        reportProtocol.reportMonitorEvent(eventID, eventState, module, page, result, startTime, endTime, fields);
    }
}
