/*
 * Adapts a list of ModelClass apps for an ArrayAdapter-backed list, writing only each app's name
 * into txt_app_name of the layout given to the constructor.
 */
package dornevio.ographym.apping.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import dornevio.ographym.apping.R;
import dornevio.ographym.apping.modelview.ModelClass;

public class AppListAdapter extends ArrayAdapter<ModelClass> {

    private final int layout;

    public AppListAdapter(Context context, int layout, ArrayList<ModelClass> apps) {
        super(context, layout, apps);
        this.layout = layout;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as is and only its text is reset, so the layout passed in must
        // contain txt_app_name.
        View view = convertView != null ? convertView : LayoutInflater.from(getContext()).inflate(layout, parent, false);
        ((TextView) view.findViewById(R.id.txt_app_name)).setText(getItem(position).getAppName());
        return view;
    }
}
