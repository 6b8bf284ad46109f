package com.pellaDex.showtype;

/**
 * 地图导航表单: 以地图表单显示, 显示期间aBoolean为true,
 * BaseActivity据此把onSaveInstanceState/onConfigurationChanged分发给页面中的模板(地图需要)。
 */
public class MapNavigationForm extends MapForm {

    /** 当前是否有地图导航表单在显示 */
    public static boolean aBoolean = false;

    @Override
    protected void setForm() {
        aBoolean = true;
        super.setForm();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        aBoolean = false;
    }
}
