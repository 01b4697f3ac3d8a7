/*
 * Binds a list of offline-map city downloads to rows that show the city name, progress and one
 * action button. The owning OffLineMapAct passes the list and registers an OnCityMapDelListener.
 * Each row's label and visibility depend on the row's Flag. A click sends the city ID and an
 * action code to the listener, and the listener decides what to do.
 */
package com.tordemex.passager.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tordemex.passager.R;
import com.tordemex.passager.map.OffLineMapAct;
import com.tordemex.passager.moudel.DownloadCityBean;

import java.util.List;

public class DownLoadedMapAdapter extends BaseAdapter {
    private OffLineMapAct context;
    private List<DownloadCityBean> updateElements;
    public OnCityMapDelListener onCityMapDelListener;

    /**
     * The flag codes are: 1 for a city already downloaded, 2 for one that is downloading or
     * waiting, and 3 for one that is paused.
     */
    public interface OnCityMapDelListener {
        void onDel(int cityID, int flag);
    }

    /**
     * The adapter keeps the caller's list and reads it on every call, so the count and rows follow
     * that list as it is at each read.
     */
    public DownLoadedMapAdapter(OffLineMapAct context, List<DownloadCityBean> updateElements) {
        this.context = context;
        this.updateElements = updateElements;
    }

    @Override
    public int getCount() {
        return updateElements.size();
    }

    @Override
    public Object getItem(int position) {
        return updateElements.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row ID is only the position, so it does not identify a city after the list is
        // reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final DownloadCityBean cityBean = (DownloadCityBean) getItem(position);
        ViewHolder holder;
        // Rows are inflated only when there is no recycled view. Later rows reuse the view and its
        // ViewHolder from the tag. Because of this reuse, every visible field must be set again
        // below.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_downloaded_map, parent, false);
            holder.tvCityName = (TextView) convertView.findViewById(R.id.tvCityName);
            holder.btnDel = (Button) convertView.findViewById(R.id.btnDel);
            holder.pbDownload = (ProgressBar) convertView.findViewById(R.id.pbDownload);
            holder.tvProgress = (TextView) convertView.findViewById(R.id.tvProgress);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tvCityName.setText(cityBean.getElement().cityName);
        if (cityBean.flag == DownloadCityBean.Flag.DOWNLADED) {
            holder.pbDownload.setVisibility(View.GONE);
            // INVISIBLE keeps the text's space in the layout, so the downloaded row keeps its
            // shape. GONE on the bar drops it entirely.
            holder.tvProgress.setVisibility(View.INVISIBLE);
            holder.btnDel.setText("删除");
        } else {
            holder.pbDownload.setVisibility(View.VISIBLE);
            holder.tvProgress.setVisibility(View.VISIBLE);
            // The same ratio drives both widgets; for example, a ratio of 45 sets the bar to 45
            // and shows "45%".
            holder.pbDownload.setProgress(cityBean.getElement().ratio);
            holder.tvProgress.setText(cityBean.getElement().ratio + "%");

            // WAITING also keeps the progress bar visible, because any flag other than DOWNLADED
            // takes this branch.
            if (cityBean.flag == DownloadCityBean.Flag.DOWNLADING) {
                holder.btnDel.setText("暂停");
            } else if (cityBean.flag == DownloadCityBean.Flag.PAUSE) {
                holder.btnDel.setText("下载");
            } else if (cityBean.flag == DownloadCityBean.Flag.WAITING) {
                holder.btnDel.setText("等待");
            }
        }

        // A new listener is attached on every bind so that a recycled row acts on its current
        // city. The flag is read when the button is clicked, not when the row is bound, so a flag
        // change after binding changes the code that is sent.
        holder.btnDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cityBean.flag == DownloadCityBean.Flag.DOWNLADED) {
                    onCityMapDelListener.onDel(cityBean.getElement().cityID, 1);
                } else if (cityBean.flag == DownloadCityBean.Flag.DOWNLADING || cityBean.flag == DownloadCityBean.Flag.WAITING) {
                    onCityMapDelListener.onDel(cityBean.getElement().cityID, 2);
                } else if (cityBean.flag == DownloadCityBean.Flag.PAUSE) {
                    onCityMapDelListener.onDel(cityBean.getElement().cityID, 3);
                }
            }
        });
        return convertView;
    }

    /**
     * Must be set before any row is clicked, because the click handler calls this listener
     * directly.
     */
    public void setOnCityMapDelListener(OnCityMapDelListener onCityMapDelListener) {
        this.onCityMapDelListener = onCityMapDelListener;
    }

    class ViewHolder {
        Button btnDel;
        TextView tvCityName;
        ProgressBar pbDownload;
        TextView tvProgress;
    }
}
