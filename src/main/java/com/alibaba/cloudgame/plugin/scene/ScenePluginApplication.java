/*
 * On plugin start, registers a CGSceneAdapter as the CGSceneProtocol service and gives the
 * application object to SceneConfigSdk as its plugin context, which init(Activity) leaves
 * unchanged.
 */
package com.alibaba.cloudgame.plugin.scene;

import android.util.Log;

import com.alibaba.cloudgame.service.CloudGameService;
import com.alibaba.cloudgame.service.plugin_protocol.scene.CGSceneProtocol;
import com.calbetra.agileplugin.component.AgilePluginApplication;

public class ScenePluginApplication extends AgilePluginApplication {
    @Override
    public void onCreate() {
        super.onCreate();
        Log.d("CGScene", "---dev5 ScenePluginApplication init14");
        CloudGameService.registerService(CGSceneProtocol.class, new CGSceneAdapter());
        SceneConfigSdk.instance().setPluginContext(this);
    }
}
