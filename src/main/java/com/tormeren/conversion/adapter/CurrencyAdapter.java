/*
 * RecyclerView adapter that shows one inflated currency_item row per currency bean, with the name,
 * the key, a truncated money100 figure and an icon looked up in ImageHelper's key list. setData
 * only swaps the list reference, so callers refresh the view themselves, and getItemCount reads
 * the list directly, so it must be set before the view lays out.
 */
package com.tormeren.conversion.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tormeren.conversion.CurrencyBean;
import com.tormeren.conversion.ImageHelper;
import com.tormeren.conversion.R;

import java.util.Arrays;
import java.util.List;

public class CurrencyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context mContext;
    List<CurrencyBean> list;

    public void setData(List<CurrencyBean> list) {

        this.list = list;
    }

    public CurrencyAdapter(Context context) {
        mContext = context;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.currency_item, parent, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // onCreateViewHolder only ever returns MyHolder, so this cast holds for every row.
        MyHolder myHolder = (MyHolder) holder;
        myHolder.tv_country.setText(list.get(position).getMoneyName());
        myHolder.tv_name.setText(list.get(position).getKeyMoney());
        try {
            String money100 = list.get(position).getMoney100();
            // Keeps two digits after the first dot, e.g. "123.4567" gives "123.45"; a value with
            // no dot is shown whole, one with fewer than two decimals throws and falls to the catch.
            String substring = money100.indexOf(".") < 0 ? money100 : money100.substring(0, money100.indexOf(".") + 3);
            myHolder.tv_number.setText(substring);
        } catch (Exception e) {
            // A null money100 also ends here, because indexOf on null throws, so the number stays
            // blank instead of the bind failing.
            myHolder.tv_number.setText("");
        }


        // Icons are matched by the lower-cased key; for example, "USD" looks up "usd", and a key
        // not in the list gets the default mipmap image. A null keyMoney throws at toLowerCase.
        List<String> key = Arrays.asList(ImageHelper.INSTANCE.getKey());
        String keyMoney = list.get(position).getKeyMoney();
        if (key.contains(keyMoney.toLowerCase())) {
            myHolder.iv_cny.setBackground(mContext.getResources().getDrawable(ImageHelper.INSTANCE.getImageMap().get(keyMoney.toLowerCase())));
        }else {
            myHolder.iv_cny.setBackground(mContext.getResources().getDrawable(R.mipmap.normal));

        }


    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Finds the four child views once per inflated row, so each later bind reuses them.
     */
    class MyHolder extends RecyclerView.ViewHolder {

        ImageView iv_cny;
        TextView tv_name;
        TextView tv_number;
        TextView tv_country;

        public MyHolder(View itemView) {
            super(itemView);
            iv_cny = itemView.findViewById(R.id.iv_cny);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_number = itemView.findViewById(R.id.tv_number);
            tv_country = itemView.findViewById(R.id.tv_country);

        }
    }
}
