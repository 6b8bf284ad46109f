package com.pellaDex.control;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pellaDex.commandcenter.CommandCenter;
import com.pellaDex.utils.ControlDataUtils;
import com.pellaDex.utils.IntentUtils;

import java.util.Map;

/**
 * 承载模板的Fragment: 按参数(formName, showType, transferParams...)解析并加载模板,
 * 模板中的控件以所在Activity为上下文, 以本Fragment为"fragment"参数。
 */
public class CommonFragment extends Fragment {

    protected Map<String, Object> mMap;//本Fragment的参数

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mMap = IntentUtils.getFragmentData(this);
        return CommandCenter.compositeTemplate(getActivity(),
                new ControlDataUtils().getCopModelMap(mMap, getActivity(), this));
    }
}
