/*
 * Feeds a ListView with transaction history rows, one per TransactionHistoryModel in the held
 * list. The list comes from the constructor and can be swapped later through the setter. getView
 * reuses the row view when the ListView passes one, then fills four text fields from the model at
 * that position. It masks long product types and blanks a deposit given as the text "null".
 */
package com.melrero.fintrace.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melrero.fintrace.R;
import com.melrero.fintrace.model.TransactionHistoryModel;

import java.util.List;

public class TransactionHistoryAdapter extends BaseAdapter {
    private final Context context;
    private List<TransactionHistoryModel> resultModelList;

    /**
     * Only swaps the reference, so the list redraws once the caller calls notifyDataSetChanged or
     * refreshes it some other way.
     */
    public void setResultModelUpdatedList(List<TransactionHistoryModel> resultModelUpdatedList) {
        this.resultModelList = resultModelUpdatedList;
    }

    public TransactionHistoryAdapter(Context context, List<TransactionHistoryModel> resultModels) {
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
        // The position doubles as the id, so ids do not stay stable when the list is replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        if (row == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // attachToRoot is false because the ListView adds the returned row itself.
            row = inflater.inflate(R.layout.transactionhistory_listitem, parent, false);
        }

        TextView txtBalance = (TextView) row.findViewById(R.id.txtBalance);
        TextView txtType = (TextView) row.findViewById(R.id.txtType);
        TextView txtOb = (TextView) row.findViewById(R.id.txtOb);
        TextView txtDepo = (TextView) row.findViewById(R.id.txtRemit);

        txtBalance.setText((resultModelList.get(position).getNetamt()));
        String pdtType = resultModelList.get(position).getProducttype();
        // Product types longer than 8 characters keep only their last 4 behind "XXXX":
        // "123456789012" shows "XXXX9012", while an 8-character value shows unchanged.
        if (pdtType.length() > 8) {
            pdtType = "XXXX" + pdtType.substring(pdtType.length() - 4);
        }
        txtType.setText(pdtType);
        txtOb.setText(resultModelList.get(position).getPrevbalamt());
        // A deposit equal to the literal text "null" shows as empty; any other value is shown as
        // given.
        if (resultModelList.get(position).getAmtdeposited().equals("null")) {
            txtDepo.setText("");
        } else {
            txtDepo.setText(resultModelList.get(position).getAmtdeposited());
        }

        return row;
    }

}
