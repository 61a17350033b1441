/*
 * Stand-in for the cloud game service SDK's event report protocol (not part of this project).
 */
package com.alibaba.cloudgame.service.protocol;

import java.util.Map;

public interface CGGameEventReportProtocol {
    void reportMonitorEvent(String eventID, String eventState, String module, String page,
                            Object result, String startTime, String endTime,
                            Map<String, Object> fields);
}
