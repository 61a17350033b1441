package com.alibaba.cloudgame.plugin.scene;

public final class R {
    /**
     * Definition of raws.
     */
    public static final class raw {
        /** 同意 **/
        public static final int mock_agree = (int) 0x7f010000L;
        /** 浏览 **/
        public static final int mock_browser = (int) 0x7f010001L;
        /** 公告 **/
        public static final int mock_bulletin = (int) 0x7f010002L;
        /** pk 匹配 **/
        public static final int mock_challenge = (int) 0x7f010003L;
        /** pk 匹配开始 **/
        public static final int mock_challenge_start = (int) 0x7f010004L;
        /** 默认 **/
        public static final int mock_defalut = (int) 0x7f010005L;
        /** 进入游戏 **/
        public static final int mock_enter_game = (int) 0x7f010006L;
        /** 进入游戏切换模式 **/
        public static final int mock_enter_game_switch_model = (int) 0x7f010007L;
        /** 游戏开始 **/
        public static final int mock_game = (int) 0x7f010008L;
        /** 登录 **/
        public static final int mock_login = (int) 0x7f010009L;
        /** 支付 **/
        public static final int mock_pay = (int) 0x7f01000aL;
        /** 支付取消 **/
        public static final int mock_pay_cancel = (int) 0x7f01000bL;
        /** 实名认证 **/
        public static final int mock_real_name_authentication = (int) 0x7f01000cL;
        /** 注册 **/
        public static final int mock_register = (int) 0x7f01000dL;
        /** 角色选择 **/
        public static final int mock_role_choose = (int) 0x7f01000eL;
        /** 角色命名 **/
        public static final int mock_role_name_input = (int) 0x7f01000fL;
    }
}
