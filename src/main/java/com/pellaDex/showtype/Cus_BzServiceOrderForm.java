package com.pellaDex.showtype;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.FrameLayout;

import com.cymevo.yd.R;
import com.jalroLia.ServiceOrderFra;

/**
 * 服务订单：本页表单（服务器上的订单表）里 transferParams "type=<订单状态>" 的订单（0 为全部），由 ServiceOrderFra 列出。
 */
public class Cus_BzServiceOrderForm extends ParentForm {

    @Override
    protected void setForm() {
        FrameLayout orderFL = new FrameLayout(context);
        // a resource id: a generated one is small and may be a field's id (ParentForm numbers its views), which the
        // fragment manager would find first
        orderFL.setId(R.id.fl_first);
        matrix.addView(orderFL);

        Bundle bundle = new Bundle();
        bundle.putString("type", tpOther.replace("type=", ""));
        bundle.putString("formName", formName);
        bundle.putString("showType", showType);
        ServiceOrderFra serviceOrderFra = new ServiceOrderFra();
        serviceOrderFra.setArguments(bundle);
        ((FragmentActivity) context).getSupportFragmentManager().beginTransaction().add(orderFL.getId(), serviceOrderFra).commit();
    }
}
