/*
 * Fills a list widget with rows showing each app's icon, name and package name. The list lives in
 * the adapter's own field rather than in ArrayAdapter's storage, so getCount and getView are
 * overridden to read it. updateAppList swaps the list and triggers a redraw. Rows are inflated
 * once and reused, with a ViewHolder kept in the view's tag.
 */
package com.midevio.apkextractor.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.midevio.apkextractor.R;
import com.midevio.apkextractor.model.AppInfo;

import java.util.List;

public class AppListAdapter extends ArrayAdapter {

    private final int itemLayout;
    private final LayoutInflater inflater;
    /**
     * Replaced wholesale by updateAppList; may be null, which getCount treats as zero rows.
     */
    private List<AppInfo> apps;

    public AppListAdapter(Context context, int itemLayout, List<AppInfo> appList) {
        // The superclass gets no items, so its own count stays empty and apps drives everything.
        super(context, itemLayout);
        Log.d("AppListAdapter", "AppListAdapter: started");
        this.itemLayout = itemLayout;
        this.inflater = LayoutInflater.from(context);
        this.apps = appList;
        Log.d("AppListAdapter", "AppListAdapter: ended");
    }

    public void updateAppList(List<AppInfo> appInfoList) {
        Log.d("AppListAdapter", "updateAppList: started");
        this.apps = appInfoList;
        // Without this call the attached list would keep showing the old rows.
        notifyDataSetChanged();
        Log.d("AppListAdapter", "updateAppList: ended");
    }

    @Override
    public int getCount() {
        Log.d("AppListAdapter", "getCount: exected");
        return apps == null || apps.size() == 0 ? 0 : apps.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Log.d("AppListAdapter", "getView: started");
        ViewHolder mainViewHolder;
        // New rows are inflated with attachToRoot false because the list attaches them itself,
        // while recycled rows reuse the holder cached in their tag.
        if (convertView == null) {
            convertView = inflater.inflate(itemLayout, parent, false);
            mainViewHolder = new ViewHolder(convertView);
            convertView.setTag(mainViewHolder);
        } else {
            mainViewHolder = (ViewHolder) convertView.getTag();
        }
        if (apps == null || apps.size() == 0) {
            mainViewHolder.icon.setVisibility(View.INVISIBLE);
            mainViewHolder.name.setVisibility(View.INVISIBLE);
            mainViewHolder.packageName.setVisibility(View.INVISIBLE);
        } else {
            // Visibility is reset because a recycled row may have been hidden earlier.
            mainViewHolder.icon.setVisibility(View.VISIBLE);
            mainViewHolder.name.setVisibility(View.VISIBLE);
            mainViewHolder.packageName.setVisibility(View.VISIBLE);
            AppInfo appInfo = apps.get(position);
            // A null entry skips binding, so the row keeps whatever it showed before.
            if (appInfo != null) {
                mainViewHolder.icon.setImageDrawable(appInfo.getIcon());
                mainViewHolder.name.setText(appInfo.getName());
                mainViewHolder.packageName.setText(appInfo.getPackageName());
            }
        }
        Log.d("AppListAdapter", "getView: ended");
        return convertView;
    }

    /**
     * Finds the three child views once per inflated row, so later binds skip findViewById.
     */
    public class ViewHolder {
        ImageView icon;
        TextView name;
        TextView packageName;

        ViewHolder(View v) {
            icon = v.findViewById(R.id.appIcon_imageView);
            name = v.findViewById(R.id.appName_textView);
            packageName = v.findViewById(R.id.appPackage_textView);
        }
    }
}
