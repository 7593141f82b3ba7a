package dornevio.ographym.apping.generalview;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

// Hands the name of a newly installed package on to WorldActivity as "Package_added" / "pack_N".
public class PackageAddedReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction()) && intent.getData() != null) {
            Intent added = new Intent("Package_added");
            added.putExtra("pack_N", intent.getData().getSchemeSpecificPart());
            context.sendBroadcast(added);
        }
    }
}
