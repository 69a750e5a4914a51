// Stand-in for the (unavailable) bank-select library of the payment plug-in: the list adapter of the member's saved cards.
package pay.bank.select;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mirolio.pay.activity.ResourceUtil;
import com.mirolio.pay.common.SelectBankEntity;

import java.util.List;

/** One row per card (holder and card number); the row at selectedPosition (-1: none) is marked. */
public class SelectBankAdapter extends BaseAdapter {
    public int selectedPosition = -1;
    private final Context context;
    private final List<SelectBankEntity> banks;

    public SelectBankAdapter(Context context, List<SelectBankEntity> banks) {
        this.context = context;
        this.banks = banks;
    }

    @Override
    public int getCount() {
        return banks.size();
    }

    @Override
    public Object getItem(int position) {
        return banks.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView : LayoutInflater.from(context).inflate(
                ResourceUtil.getResId(context, "layout", "pay_select_bank_list_item"), parent, false);
        SelectBankEntity bank = banks.get(position);
        ((TextView) row.findViewById(ResourceUtil.getResId(context, "id", "select_bank_item_tv")))
                .setText(bank.getName() + " " + bank.getBankCode());
        row.findViewById(ResourceUtil.getResId(context, "id", "pay_select_bank_img")).setBackgroundResource(
                ResourceUtil.getResId(context, "drawable",
                        position == selectedPosition ? "hx_pay_selected_img" : "hx_pay_unselected_img"));
        return row;
    }
}
