/*
 * Backs a list of overs in which each row shows an over label, its run total, the bowler's name
 * and a horizontal HListView of that over's ball scores. getView reuses convertView with a
 * ViewHolder stored in the view's tag. It gives each row a new Adapter_Score_Per_Over built from
 * that over's scores.
 */
package com.talsadex.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talsadex.app.R;
import com.talsadex.app.model.OverBean;

import it.sephiroth.android.library.widget.HListView;

import java.util.ArrayList;
import java.util.Locale;

public class Adapter_Over extends BaseAdapter {
    private final ArrayList<OverBean> overs;
    private Context context;
    private LayoutInflater inflater;

    public Adapter_Over(Context context, ArrayList<OverBean> overs) {
        this.overs = overs;
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return overs.size();
    }

    @Override
    public Object getItem(int position) {
        return overs.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the over's own number, cast to long.
        return (long) overs.get(position).getOver();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A view is inflated and tagged with its holder only when the list has none to reuse; a
        // reused view gets its holder back from the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.custom_item_for_over, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final OverBean overBean = overs.get(position);
        // The label counts from the row position, not from the over's own number, so row 0 reads
        // "Ov 1".
        viewHolder.txt_over_no.setText(String.format(Locale.ENGLISH, "Ov %d", position + 1));
        // %s accepts a total of any type, so for example 12 reads "12 runs".
        viewHolder.txt_over_run.setText(String.format(Locale.ENGLISH, "%s runs", overBean.getTotal_run()));

        viewHolder.txt_over_players.setText(overBean.getBowlerName());

        // When there are no scores the ball strip is hidden, yet its adapter is still replaced on
        // the next line.
        viewHolder.hlst_over_score.setVisibility(overBean.getScore() == null ? View.GONE : View.VISIBLE);
        viewHolder.hlst_over_score.setAdapter(new Adapter_Score_Per_Over(context, overBean.getScore()));
        return convertView;
    }

    class ViewHolder {
        TextView txt_over_no, txt_over_run, txt_over_players;
        HListView hlst_over_score;

        ViewHolder(View view) {
            this.hlst_over_score = view.findViewById(R.id.hlst_over_score);
            this.txt_over_no = view.findViewById(R.id.txt_over_no);
            this.txt_over_run = view.findViewById(R.id.txt_over_run);
            this.txt_over_players = view.findViewById(R.id.txt_over_players);
        }
    }
}
