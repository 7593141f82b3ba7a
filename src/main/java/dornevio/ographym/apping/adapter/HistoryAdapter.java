/*
 * Feeds payout history rows to a RecyclerView. onCreateViewHolder inflates item_history, and
 * Holder looks up its six TextViews once. onBindViewHolder then copies the fields of the
 * ModelClass at that position into them. The caller's list is read directly rather than copied, so
 * changes to it need a notify call to show.
 */
package dornevio.ographym.apping.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import dornevio.ographym.apping.R;
import dornevio.ographym.apping.modelview.ModelClass;

public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.Holder> {

    private final Context context;
    private final ArrayList<ModelClass> items;

    public HistoryAdapter(Context context, ArrayList<ModelClass> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_history, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // RecyclerView only asks for positions below getItemCount(), which is items.size(), so
        // this get stays in range.
        ModelClass item = items.get(position);
        holder.name.setText(item.getUsername());
        holder.method.setText(item.getMethod());
        holder.mobile.setText(item.getUMobile());
        holder.amount.setText(item.getAmount());
        holder.date.setText(item.getHDate());
        holder.status.setText(item.getStatus());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Caching the six lookups here spares each bind a search of the row's view tree.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final TextView name, method, mobile, amount, date, status;

        Holder(View view) {
            super(view);
            name = view.findViewById(R.id.txt_h_name);
            method = view.findViewById(R.id.txt_h_method);
            mobile = view.findViewById(R.id.txt_h_mobile);
            amount = view.findViewById(R.id.txt_h_amount);
            date = view.findViewById(R.id.txt_h_date);
            status = view.findViewById(R.id.txt_h_status);
        }
    }
}
