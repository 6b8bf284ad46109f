/*
 * Shows second-level categories as list rows, each with a name and a grid of its third-level
 * categories. The two lists are parallel: thirdCategory.get(i) holds the children of
 * secondCategory.get(i), so thirdCategory must have at least as many entries as secondCategory.
 * Tapping a grid cell builds transfer parameters from the tapped category and from the form
 * definition loaded from SQLite. It then asks TargetManager to handle the form's target; with no
 * form or an empty target, the tap does nothing.
 */
package com.pellaDex.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rennonia.base.bean.CategoryBean;
import com.rennonia.base.bean.DefineForm;
import com.rennonia.base.bean.SaveDatafieldsValue;
import com.rennonia.base.service.SQLite;
import com.rennonia.view.NoScrollGridView;
import com.pellaDex.biz.TargetManager;
import com.pellaDex.utils.AnalyzeTransferParamsUtils;
import com.cymevo.yd.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OtherCategoryAdapter extends BaseAdapter {
    private Context context;
    private List<List<CategoryBean>> thirdCategory;
    private List<CategoryBean> secondCategory;
    private SQLite sqLite;
    private DefineForm mDefineForm;
    private TargetManager targetManager;
    public List<List<CategoryBean>> getThirdCategory() {
        return thirdCategory;
    }

    /**
     * 根据位置获取二级分类Bean
     * @param position
     * @return
     */
    public CategoryBean getSecondCategory(int position){
        return secondCategory.get(position);
    }

    /**
     * 根据位置获取三级级分类集合
     * @param position
     * @return
     */
    public List<CategoryBean> getThirdCategory(int position){
        return thirdCategory.get(position);
    }

    /**
     * Swaps both parallel lists together but does not refresh; the caller must call
     * notifyDataSetChanged for the list to redraw.
     */
    public void setOtherCategory(List<CategoryBean> secondCategory,List<List<CategoryBean>> thirdCategory){
        this.secondCategory = secondCategory;
        this.thirdCategory = thirdCategory;
    }

    public OtherCategoryAdapter(Context context, List<List<CategoryBean>> thirdCategory, List<CategoryBean> secondCategory, String formName) {
        this.context = context;
        this.thirdCategory = thirdCategory;
        this.secondCategory = secondCategory;
        sqLite = new SQLite(context);
        // The form definition is read once here by name and may be null; later changes in storage
        // are not seen by this adapter.
        mDefineForm = sqLite.getDefineFormData(formName);
        targetManager = new TargetManager();
    }

    @Override
    public int getCount() {
        return secondCategory.size();
    }

    @Override
    public Object getItem(int position) {
        return secondCategory.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null){
            holder = new ViewHolder();
            // Inflating with a null root means the layout's own root layout params are not
            // applied.
            convertView = View.inflate(context, R.layout.adapter_other_category,null);
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
            holder.gvThirdCategory = (NoScrollGridView) convertView.findViewById(R.id.gv_third_category);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        //给二级分类标签赋值
        CategoryBean secondCategoryBean = getSecondCategory(position);
        holder.tvName.setText(secondCategoryBean.getName());

        //根据二级分类找到对应的三级分类集合，并设置数据
        final List<CategoryBean> thirdCategory = getThirdCategory(position);
        // A new grid adapter and click listener are made on every bind, so a recycled row always
        // points at the current position's children.
        ThirdCategoryAdapter thirdCategoryAdapter = new ThirdCategoryAdapter(context, thirdCategory);
        holder.gvThirdCategory.setAdapter(thirdCategoryAdapter);
        // This position parameter shadows the row's position: it indexes the tapped cell within
        // thirdCategory.
        holder.gvThirdCategory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //解析跳转参数
                String sendtransferParams = "";
                String target = "";
                // target stays empty when no form was found, which makes the later judge call
                // skip.
                if (mDefineForm != null){
                    target = mDefineForm.getTarget();
                    // 如果仅为单纯的表单才没有目标，竟选项设置了也不应跳转
                    if (!TextUtils.isEmpty(target)) {
                        String allTP = mDefineForm.getTransferParams();
                        // Five fields of the tapped category (id, icon, parent id, name and level)
                        // are collected as values for AnalyzeTransferParamsUtils.formatter to
                        // combine with the form's transfer params.
                        SaveDatafieldsValue saveDatafieldsValue = new SaveDatafieldsValue();
                        saveDatafieldsValue.SetFieldValue(CategoryBean.ID, thirdCategory.get(position).getId());
                        saveDatafieldsValue.SetFieldValue(CategoryBean.ICON, thirdCategory.get(position).getIcon());
                        saveDatafieldsValue.SetFieldValue(CategoryBean.PARENT_ID, thirdCategory.get(position).getParentID());
                        saveDatafieldsValue.SetFieldValue(CategoryBean.NAME, thirdCategory.get(position).getName());
                        saveDatafieldsValue.SetFieldValue(CategoryBean.LEVEL, thirdCategory.get(position).getLevel());
                        sendtransferParams = AnalyzeTransferParamsUtils.formatter(context, allTP, saveDatafieldsValue);
                    }
                }
                if (!TextUtils.isEmpty(target)) {
                    // The formatted parameters go to TargetManager.judge under the
                    // "transferParams" key, with null as its last argument.
                    Map<String,Object> conditionMap = new HashMap<>();
                    conditionMap.put("transferParams", sendtransferParams);
                    targetManager.judge(context, target, conditionMap, null);
                }
            }
        });
        return convertView;
    }
    class ViewHolder{
        private NoScrollGridView gvThirdCategory;
        private TextView tvName;

    }
}
