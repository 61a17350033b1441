/*
 * Turns a named notification and its parameter list into a local broadcast. The name becomes the
 * intent action, and each parameter becomes a string extra. getValue resolves each parameter's
 * value: plain strings pass through, "@data{gameData}" gives the whole gameData string, and
 * "@data{gameData.a.b}" reads a nested field from gameData parsed as JSON.
 */
package com.alibaba.cloudgame.plugin.scene.event;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.alibaba.cloudgame.plugin.scene.SceneConfigSdk;
import com.alibaba.cloudgame.plugin.scene.data.po.NotificationParamPO;
import com.alibaba.cloudgame.plugin.scene.utils.LogUtil;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

public class NotificationMananager {

    /**
     * 处理通知
     */
    public void process(@NonNull String name, @NonNull List<NotificationParamPO> dataList, String gameData) {
        if (LogUtil.isLog) {
            LogUtil.d("CGScene", "NotificationMananager name=" + name + " gameData=" + gameData + " dataList=" + JSONObject.toJSONString(dataList));
        }
        Intent intent = new Intent();
        intent.setAction(name);
        // An empty list still sends the broadcast, with no extras. If a key repeats, the later
        // putExtra overwrites the earlier one.
        if (dataList.size() > 0) {
            for (NotificationParamPO paramDo : dataList) {
                String value = getValue(paramDo.value, gameData);
                LogUtil.d("CGScene", "NotificationMananager key=" + paramDo.key + " value=" + value);
                intent.putExtra(paramDo.key, value);
            }
        }
        LogUtil.e("NotificationMananager send");
        LocalBroadcastManager.getInstance(SceneConfigSdk.instance().getContext()).sendBroadcast(intent);
    }

    /**
     * 获取对应的值
     * 如果值是@data{xxx}开头，那么从gameData中提取，否则原样返回即可
     */
    private String getValue(String value, String gameData) {
        // A null or empty value becomes "", so the extra is never left unset by it.
        if (TextUtils.isEmpty(value)) {
            return "";
        }
        if (!value.startsWith("@data{")) {
            return value;
        }
        // The whole-data case ignores case and returns gameData unparsed, while the path case
        // below is case-sensitive.
        if ("@data{gameData}".equalsIgnoreCase(value)) {
            return gameData;
        }
        if (value.startsWith("@data{gameData")) {
            // For "@data{gameData.a.b}", substring(6, length-1) gives "gameData.a.b", which splits
            // into ["gameData","a","b"]. The loop skips index 0, steps into object "a", and
            // returns the string at "b".
            String[] split = value.substring(6, value.length() - 1).split("\\.");
            JSONObject jsonObject = JSONObject.parseObject(gameData);
            for (int i = 1; i < split.length; i++) {
                // Missing gameData or a missing object on the path gives null, as a missing last key does.
                if (jsonObject == null) return null;
                String s = split[i];
                if (i == split.length - 1) {
                    return jsonObject.getString(s);
                } else {
                    jsonObject = jsonObject.getJSONObject(s);
                }
            }
        }
        // Other "@data{" forms, such as "@data{other}", give "".
        return "";
    }
}
