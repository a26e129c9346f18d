/*
 * Renders a customer's products as ListView rows. Each row shows a masked product type, the
 * previous balance, the account balance and a deposit figure chosen from the model's deposit,
 * confirmed deposit and payment status. The list is set by the constructor or replaced by the
 * setter. Because getView reuses recycled rows, every field, text colour included, is rewritten on
 * each call. Payment-failure and upload-failure statuses turn the whole row red, and every other
 * status uses dark grey.
 */
package com.melrero.fintrace.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melrero.fintrace.R;
import com.melrero.fintrace.configuration.ConstantKeys;
import com.melrero.fintrace.model.ResultModel;
import com.melrero.util.Utils_Android;

import java.util.List;

public class UserProductsAdapter extends BaseAdapter {

    private final Context context;
    private List<ResultModel> resultModelList;

    /**
     * Swaps the reference only; the caller must refresh the adapter afterwards.
     */
    public void setResultModelUpdatedList(List<ResultModel> resultModelUpdatedList) {
        this.resultModelList = resultModelUpdatedList;
    }

    public UserProductsAdapter(Context context, List<ResultModel> resultModels) {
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
        // Row ids are plain positions.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        if (row == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row = inflater.inflate(R.layout.user_productlist_item, parent, false);
        }

        TextView txtProductType = (TextView) row.findViewById(R.id.txtProductType);
        TextView txtOb = (TextView) row.findViewById(R.id.txtOb);
        TextView txtType = (TextView) row.findViewById(R.id.txtType);
        TextView txtAcbal = (TextView) row.findViewById(R.id.txtAcBal);
        TextView txtDepo = (TextView) row.findViewById(R.id.txtDeposit);
        String pdtType = resultModelList.get(position).getProducttype();
        // Same masking rule as the history list: more than 8 characters keeps the last 4 behind
        // "XXXX", so "123456789012" shows "XXXX9012".
        if (pdtType.length() > 8) {
            pdtType = "XXXX" + pdtType.substring(pdtType.length() - 4);
        }
        txtProductType.setText(pdtType);
        txtOb.setText(resultModelList.get(position).getPrevbalamt());
        // An empty or literal "null" net amount leaves the balance blank. Otherwise it is parsed
        // and shown with two decimals, so "1234.5" shows "1234.50", using the decimal separator of
        // the default locale.
        if (resultModelList.get(position).getNetamt().equals("null") || resultModelList.get(position).getNetamt().equals("")) {
            txtAcbal.setText("");
        } else {
            txtAcbal.setText(String.format("%.2f", Double.parseDouble(resultModelList.get(position).getNetamt())));
        }
        // The deposit column stays blank unless amtdeposited holds something other than "null" or
        // an empty string.
        if (!resultModelList.get(position).getAmtdeposited().equals("null") && !resultModelList.get(position).getAmtdeposited().equals("")) {
            // Pending confirmation, the column shows amtdeposited plus confirmedDepo, each read
            // through getDoubleValue. For example, "200" and "300" show "500.00".
            if (resultModelList.get(position).getStatus() == ConstantKeys.paymentPendingConf) {
                txtDepo.setText(String.format("%.2f", Utils_Android.getDoubleValue(resultModelList.get(position).getAmtdeposited()) + Utils_Android.getDoubleValue(resultModelList.get(position).getConfirmedDepo())));
            } else {
                // Outside pending confirmation, a confirmedDepo of "0" falls back to amtdeposited,
                // which is shown only when the net amount is present. Any other confirmedDepo is
                // shown itself, so "150" shows "150.00".
                if (resultModelList.get(position).getConfirmedDepo().equals("0")) {
                    if (resultModelList.get(position).getNetamt() != null && !resultModelList.get(position).getNetamt().equals("")) {
                        txtDepo.setText(String.format("%.2f", Double.parseDouble(resultModelList.get(position).getAmtdeposited())));
                    } else {
                        txtDepo.setText("");
                    }
                } else {
                    txtDepo.setText(String.format("%.2f", Double.parseDouble(resultModelList.get(position).getConfirmedDepo())));
                }
            }
        } else {
            txtDepo.setText("");
        }
        // Both branches set all four colours because a recycled row may still carry red text from
        // an earlier failed item.
        if (resultModelList.get(position).getStatus() == ConstantKeys.paymentFailure || resultModelList.get(position).getStatus() == ConstantKeys.paymentUploadFailed) {
            txtProductType.setTextColor(context.getResources().getColor(android.R.color.holo_red_light));
            txtOb.setTextColor(context.getResources().getColor(android.R.color.holo_red_light));
            txtAcbal.setTextColor(context.getResources().getColor(android.R.color.holo_red_light));
            txtDepo.setTextColor(context.getResources().getColor(android.R.color.holo_red_light));
        } else {
            txtProductType.setTextColor(context.getResources().getColor(R.color.greydark));
            txtOb.setTextColor(context.getResources().getColor(R.color.greydark));
            txtAcbal.setTextColor(context.getResources().getColor(R.color.greydark));
            txtDepo.setTextColor(context.getResources().getColor(R.color.greydark));
        }

        return row;
    }

}
