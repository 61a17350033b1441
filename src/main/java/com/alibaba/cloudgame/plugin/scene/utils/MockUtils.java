package com.alibaba.cloudgame.plugin.scene.utils;

import com.alibaba.cloudgame.plugin.scene.SceneConfigSdk;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the mock scenes, which ship as raw resources of the plugin, so they are read through the
 * plugin context rather than the host activity.
 */
public class MockUtils {

    public static String load(int resId) throws IOException {
        try (InputStream in = SceneConfigSdk.instance().getPluginContext().getResources().openRawResource(resId)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            // read blocks until it has at least one byte, or returns -1 at the end, so the loop
            // stops only at end of stream.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return StringUtils.newStringFromBytes(out.toByteArray());
        }
    }
}
