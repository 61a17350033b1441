package com.alibaba.cloudgame.plugin.scene;

public final class R {
    /**
     * Definition of raws.
     */
    public static final class raw {
        /** 同意 **/
        public static final int mock_agree = 0x7f010000;
        /** 浏览 **/
        public static final int mock_browser = 0x7f010001;
        /** 公告 **/
        public static final int mock_bulletin = 0x7f010002;
        /** pk 匹配 **/
        public static final int mock_challenge = 0x7f010003;
        /** pk 匹配开始 **/
        public static final int mock_challenge_start = 0x7f010004;
        /** 默认 **/
        public static final int mock_defalut = 0x7f010005;
        /** 进入游戏 **/
        public static final int mock_enter_game = 0x7f010006;
        /** 进入游戏切换模式 **/
        public static final int mock_enter_game_switch_model = 0x7f010007;
        /** 游戏开始 **/
        public static final int mock_game = 0x7f010008;
        /** 登录 **/
        public static final int mock_login = 0x7f010009;
        /** 支付 **/
        public static final int mock_pay = 0x7f01000a;
        /** 支付取消 **/
        public static final int mock_pay_cancel = 0x7f01000b;
        /** 实名认证 **/
        public static final int mock_real_name_authentication = 0x7f01000c;
        /** 注册 **/
        public static final int mock_register = 0x7f01000d;
        /** 角色选择 **/
        public static final int mock_role_choose = 0x7f01000e;
        /** 角色命名 **/
        public static final int mock_role_name_input = 0x7f01000f;
    }
}
