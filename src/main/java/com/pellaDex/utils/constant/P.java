/*
 * Holds constants for starting the layout: the ad-image form name, introduction-page switches and
 * status codes, default guide images, and the preference keys that record whether the introduction
 * was shown.
 */
package com.pellaDex.utils.constant;

import com.cymevo.yd.R;

/**
 * 始化布局相关值
 */
public class P {


    //数值
    public static final class value {

        public final static String adImgForm = "adImg";

        //tabGroup允许的数量
        public final static String introduce = "1";//1,允许，
        public final static boolean haveIntroduce = false;//是否有引导页
        /**
         * These are status codes, and the comments name them: 200 is normal, 201 means too few,
         * and 100 means the introduction page is needed.
         */
        public final static int normal = 200;//正常
        public final static int fewer = 201;//数量不够
        public final static int toIntroduce = 100;//需要跳转引导页
    }

    //图片
    public static final class introduce {
        public final static String introPath = "";
        /**
         * The array reference is final, but its elements can still be reassigned by any code.
         */
        public final static int[] defaultImgs = {R.mipmap.to_left, R.mipmap.to_right, R.mipmap.loading_pic};//引导页图片
    }

    public static final class adImg {
    }

    public static final class key {



        /**
         * The first is a preferences-store name and the second is a key inside that store.
         */
        public final static String introduceRecord = "spIntroduceRecord";
        public final static String introduced = "introduced";
    }

}
