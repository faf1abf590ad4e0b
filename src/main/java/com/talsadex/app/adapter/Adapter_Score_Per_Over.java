/*
 * Fills a list with one cell per ScoreBean entry. Each cell shows the entry's score on a
 * background chosen by ScoreBean.getScoreDrawable from the entry's type and score. A label from
 * getTypeValue names the type, and it is hidden when the type is Score.SCORE. Cells are recycled
 * through a ViewHolder kept in each view's tag.
 */
package com.talsadex.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talsadex.app.R;
import com.talsadex.app.model.Score;
import com.talsadex.app.model.ScoreBean;

import java.util.ArrayList;

/**
 * Adapter for list of score per over.
 */
public class Adapter_Score_Per_Over extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private ArrayList<ScoreBean> scores;

    public Adapter_Score_Per_Over(Context mContext, ArrayList<ScoreBean> arrayList) {
        // A null list becomes an empty one, so getCount returns 0 instead of failing.
        this.scores = arrayList == null ? new ArrayList<ScoreBean>() : arrayList;
        this.context = mContext;
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return scores.size();
    }

    @Override
    public Object getItem(int position) {
        return scores.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the entry's score id, not its position in the list.
        return scores.get(position).getScore_id();
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        ViewHolder holder;
        if (view == null) {
            view = inflater.inflate(R.layout.custom_item_for_score_per_over, parent, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        ScoreBean item = scores.get(position);

        // Formatting with "%s" passes text to setText, so the score is not read as a resource id.
        holder.txt_score.setText(String.format("%s", item.getScore()));
        holder.txt_score.setBackgroundResource(ScoreBean.getScoreDrawable(item.getType(), item.getScore()));

        holder.txt_extra_type.setText(ScoreBean.getTypeValue(item.getType()));
        // type SCORE has no extra to show
        holder.txt_extra_type.setVisibility(item.getType() == Score.SCORE ? View.INVISIBLE : View.VISIBLE);

        return view;
    }

    // to hold temporary data of item here.
    private static class ViewHolder {
        TextView txt_score, txt_extra_type;

        /**
         * The lookups run once per inflated cell, and recycled cells reuse the stored references.
         */
        private ViewHolder(View view) {
            txt_score = view.findViewById(R.id.txt_score);
            txt_extra_type = view.findViewById(R.id.txt_extra_type);
        }
    }
}
