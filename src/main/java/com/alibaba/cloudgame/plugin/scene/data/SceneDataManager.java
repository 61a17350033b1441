/*
 * Turns scene JSON strings into PO objects with fastjson, and also offers a self-test path that
 * steps through bundled mock resources. The static loaders log any parse failure and return null.
 * loadTestData advances the shared mTestSceneIndex and maps 1 to 10 onto a fixed sequence,
 * wrapping past 10. loadLastTestData steps the same counter backwards but uses its own three-way
 * mapping, so the two methods do not mirror each other.
 */
package com.alibaba.cloudgame.plugin.scene.data;

import com.alibaba.cloudgame.plugin.scene.data.po.SceneDataPO;
import com.alibaba.cloudgame.plugin.scene.data.po.SceneExtPO;
import com.alibaba.cloudgame.plugin.scene.data.po.ScenePO;
import com.alibaba.cloudgame.plugin.scene.utils.LogUtil;
import com.alibaba.cloudgame.plugin.scene.utils.MockUtils;
import com.alibaba.cloudgame.scene.R;
import com.alibaba.fastjson.JSONObject;

/**
 * 数据加载
 *
 */
public class SceneDataManager {

    /**
     * 测试数据标识
     */
    public int mTestSceneIndex;

    /**
     * 加载测试数据用于自测
     *
     * @return 场景数据
     */
    public ScenePO loadTestData() {

        try {
            // Increments before choosing, so from the initial 0 the first call uses index 1
            // (mock_agree). The tenth call reaches 10 (mock_pay_cancel).
            mTestSceneIndex++;

            int resId;

            if (1 == mTestSceneIndex) {//同意
                resId = R.raw.mock_agree;
            } else if (2 == mTestSceneIndex) {//注册
                resId = R.raw.mock_register;
            } else if (3 == mTestSceneIndex) {//登录
                resId = R.raw.mock_login;
            } else if (4 == mTestSceneIndex) {//进入游戏
                resId = R.raw.mock_enter_game;
            } else if (5 == mTestSceneIndex) {//游戏开始
                resId = R.raw.mock_game;
            } else if (6 == mTestSceneIndex) {//实名认证
                resId = R.raw.mock_real_name_authentication;
            } else if (7 == mTestSceneIndex) {//角色选择
                resId = R.raw.mock_role_choose;
            } else if (8 == mTestSceneIndex) {//角色命名
                resId = R.raw.mock_role_name_input;
            }else if (9 == mTestSceneIndex) {//支付
                resId = R.raw.mock_pay;
            }else if (10 == mTestSceneIndex) {//支付取消
                resId = R.raw.mock_pay_cancel;
            } else {
                // Any index outside 1 to 10 wraps here. For example, the eleventh call sees 11 and
                // is reset to 1, returning mock_agree again; a value of 0 or below from
                // loadLastTestData also lands here.
                mTestSceneIndex = 1;
                resId = R.raw.mock_agree;
            }

            LogUtil.d("CGScene", "----------------------loadTestData index=" + mTestSceneIndex + " " + resId);

            // The string MockUtils.load returns for the resource is parsed by loadData, which
            // itself returns null on bad JSON.
            return loadData(MockUtils.load(resId));
        } catch (Exception e) {
            // Any exception is only printed, and the method falls through to return null.
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 加载测试数据用于自测
     *
     * @return 场景数据
     */
    public ScenePO loadLastTestData() {
        try {
            // Nothing clamps the counter. After two loadTestData calls, index 2 becomes 1 and
            // loads mock_register. Further calls go to 0 or below, and each of those takes the
            // mock_game branch.
            mTestSceneIndex--;

            int resId;

            if (1 == mTestSceneIndex) {
                resId = R.raw.mock_register;
            } else if (2 == mTestSceneIndex) {
                resId = R.raw.mock_enter_game;
            } else {
                resId = R.raw.mock_game;
            }

            return loadData(MockUtils.load(resId));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * 加载数据
     *
     * @param data 内容
     * @return 数据
     */
    public static ScenePO loadData(String data) {
        try {
            return JSONObject.parseObject(data, ScenePO.class);
        } catch (Exception e) {
            // Parse errors are swallowed after logging, so callers must treat a null result as
            // invalid input.
            LogUtil.printError(e);
        }
        return null;
    }

    /**
     * 加载数据
     *
     * @param data 内容
     * @return 数据
     */
    public static SceneDataPO loadAccsData(String data) {
        try {
            // Parses the outer message, whose ext field holds the scene payload.
            return JSONObject.parseObject(data, SceneDataPO.class);
        } catch (Exception e) {
            LogUtil.printError(e);
        }
        return null;
    }

    /**
     * 加载数据
     *
     * @param data 内容
     * @return 数据
     */
    public static SceneExtPO loadSceneData(String data) {
        try {
            // Parses the ext payload directly, for input that has no wrapper.
            return JSONObject.parseObject(data, SceneExtPO.class);
        } catch (Exception e) {
            LogUtil.printError(e);
        }
        return null;
    }
}
