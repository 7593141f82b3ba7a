/*
 * Shows notices in a list. Each row is item_notice, inflated once and then recycled, and it gets
 * the notice text and its date.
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

public class NoticeAdapter extends ArrayAdapter<ModelClass> {

    public NoticeAdapter(Context context, ArrayList<ModelClass> notices) {
        super(context, R.layout.item_notice, notices);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused, so both TextViews are rewritten on every call to avoid showing
        // the previous notice.
        View view = convertView != null ? convertView : LayoutInflater.from(getContext()).inflate(R.layout.item_notice, parent, false);
        ((TextView) view.findViewById(R.id.txt_notice)).setText(getItem(position).getNotice());
        ((TextView) view.findViewById(R.id.txt_notice_date)).setText(getItem(position).getNoticeDate());
        return view;
    }
}
