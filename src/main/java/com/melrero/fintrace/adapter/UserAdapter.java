/*
 * Binds a list of ResultModel customers to ListView rows, showing each customer's name, account
 * number and branch code. The constructor and setResultModelList supply the list. getView reuses a
 * recycled row when it is given one, otherwise inflates the user list item layout, and then fills
 * its three text fields.
 */
package com.melrero.fintrace.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melrero.fintrace.R;
import com.melrero.fintrace.model.ResultModel;

import java.util.List;

public class UserAdapter extends BaseAdapter {

    Context context;
    private List<ResultModel> resultModelList;

    /**
     * Replaces only the reference; the caller must refresh the adapter for the change to appear.
     */
    public void setResultModelList(List<ResultModel> resultModelList) {
        this.resultModelList = resultModelList;
    }

    public UserAdapter(Context context, List<ResultModel> resultModels) {
        this.context = context;
        resultModelList = resultModels;
    }

    @Override
    public int getCount() {
        return resultModelList.size();
    }

    @Override
    public Object getItem(int position) {

        return resultModelList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the row id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        if (row == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row = inflater.inflate(R.layout.user_list_item, parent, false);
        }

        TextView txtName = (TextView) row.findViewById(R.id.txtHead);
        TextView textAcNum = (TextView) row.findViewById(R.id.txt_deviceId);
        TextView textBrCode = (TextView) row.findViewById(R.id.txt_BranchCode);

        txtName.setText((resultModelList.get(position).getCustname()));
        // The label is built into the text itself, so account 1001 shows "Ac No : 1001".
        textAcNum.setText("Ac No : " + resultModelList.get(position).getCustacno());
        textBrCode.setText("Br Code : " + resultModelList.get(position).getBranchcode());

        return row;
    }

}
