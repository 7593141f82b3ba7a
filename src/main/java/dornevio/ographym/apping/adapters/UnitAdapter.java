/*
 * Shows referred team members in a list. Each row is item_unit, inflated once and then recycled,
 * and it gets the member's group name and mobile number.
 */
package dornevio.ographym.apping.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import dornevio.ographym.apping.R;
import dornevio.ographym.apping.modelview.ModelClass;

public class UnitAdapter extends ArrayAdapter<ModelClass> {

    public UnitAdapter(Context context, ArrayList<ModelClass> members) {
        super(context, R.layout.item_unit, members);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused, so both fields are rewritten on every call to avoid stale
        // names or numbers.
        View view = convertView != null ? convertView : LayoutInflater.from(getContext()).inflate(R.layout.item_unit, parent, false);
        ((TextView) view.findViewById(R.id.txt_unit_name)).setText(getItem(position).getGroupName());
        ((TextView) view.findViewById(R.id.txt_unit_contact)).setText(getItem(position).getGroupMobile());
        return view;
    }
}
