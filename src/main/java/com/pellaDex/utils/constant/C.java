/*
 * Groups fixed string and flag constants into nested static classes by use. These cover literal
 * values and symbols, key names, global-variable prefixes, network form-action names, controller
 * names, and a developer flag. The txt, num and time classes are empty. Every member except
 * key.condition is a compile-time constant.
 */
package com.pellaDex.utils.constant;

public class C {

    //数值
    public static final class value {

        //文本值
        public final static String submitSuccess = "success";
        public final static String tmParentForm = "TabMenuForm";

        /**
         * Each of these holds a single symbol character, so it can be concatenated into displayed
         * text.
         */
        public final static String dollar = "$";
        public final static String pound = "£";
        public final static String rmb = "¥";
        public final static String copyright = "©";
        public final static String registeredTrademark = "®";
        public final static String trademark = "™";
        /**
         * Each holds a single box-drawing character for line and corner pieces.
         */
        public final static String alt_43092 = "═";
        public final static String alt_43093 = "║";
        public final static String alt_43102 = "╚";
        public final static String alt_43105 = "╝";
        public final static String plus_minus = "±";
        public final static String multiply = "×";
        public final static String divide = "÷";

        /**
         * The name is wrapped in box-drawing corner characters rather than plain text.
         */
        public final static String dialogOperable = "╔dialogOperableView╗";

        public final static String databases_dir = "/data/data/?/databases";
    }

    //文本
    public static final class txt {

    }

    //数字
    public static final class num {

    }

    //时间
    public static final class time {

    }

    //键
    public static final class key {
        /**
         * These are plain key strings. Each equals its own field name, so code that uses the
         * literal and code that uses the constant match.
         */
        public static final String userId = "userId";
        public static final String userName = "userName";
        public static final String address = "address";
        public static final String imageResource = "imageResource";
        public static final String imageName = "imageName";
        public static final String isSelect = "isSelect";
        public static final String formName = "formName";
        public static final String quantity = "quantity";
        public static final String unit = "unit";
        public static final String content = "content";
        public static final String other = "other";
        public static final String timer = "timer";
        public static final String transferParams = "transferParams";
        public static final String titleName = "titleName";
        public static final String iconImg = "iconImg";
        /**
         * Unlike its siblings, this field is not final, so any code can reassign it at runtime and
         * every later reader sees the new value.
         */
        public static String condition = "condition";
        public static final String showType = "showType";

        public static final String leftText = "leftText";
    }

    //全局变量
    public static final class tp {
        /**
         * Prefix marking a form name as a global variable, for example "globalVariable:" followed
         * by the variable name.
         */
        public static final String  globalFormNameStart = "globalVariable:";
        /**
         * Prefix for cached values taken from globals, for example "fromglobal_" followed by a
         * name.
         */
        public static final String cachePrefix = "fromglobal_";
    }

    //网络
    public static final class net_2 {
        /**
         * The form-action names used for modifying a list entry, creating a form, and selecting
         * everything.
         */
        public static final String modify = "listModifyForm";
        public static final String create = "newForm";
        public static final String all = "all";
    }

    //活动
    public static final class act {
        public static final String dfr_f1_link = "DFRF1LinkController";
        public static final String deve_opera = "DevelopOperationController";
    }

    //程序员使用
    public static final class or {
        /**
         * Because this is a static final boolean constant, classes compiled against it inline the
         * value, so changing it requires recompiling them.
         */
        public static final boolean isDeveloping = true;
    }

}
