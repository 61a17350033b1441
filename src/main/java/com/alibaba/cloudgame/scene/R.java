package com.alibaba.cloudgame.scene;

public final class R {
    private R() {
    }

    public static final class raw {
        public static final int mock_agree = 2130771968;

        public static final int mock_browser = 2130771969;

        public static final int mock_bulletin = 2130771970;

        public static final int mock_challenge = 2130771971;

        public static final int mock_challenge_start = 2130771972;

        public static final int mock_defalut = 2130771973;

        public static final int mock_enter_game = 2130771974;

        public static final int mock_enter_game_switch_model = 2130771975;

        public static final int mock_game = 2130771976;

        public static final int mock_login = 2130771977;

        public static final int mock_pay = 2130771978;

        public static final int mock_pay_cancel = 2130771979;

        public static final int mock_real_name_authentication = 2130771980;

        public static final int mock_register = 2130771981;

        public static final int mock_role_choose = 2130771982;

        public static final int mock_role_name_input = 2130771983;

        private raw() {
        }
    }
}
