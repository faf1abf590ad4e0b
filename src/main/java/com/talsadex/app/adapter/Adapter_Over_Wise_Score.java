/*
 * Backs a list of single deliveries, showing each score as text on a background chosen by its type
 * and value, plus a label naming the type. getView reuses views through a ViewHolder kept in the
 * view's tag. ScoreBean supplies both the background drawable and the label text.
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

public class Adapter_Over_Wise_Score extends BaseAdapter {
    private ArrayList<Score> scores;
    private LayoutInflater inflater;
    private Context context;

    public Adapter_Over_Wise_Score(Context context, ArrayList<Score> scores) {
        this.scores = scores;
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return scores.size();
    }

    @Override
    public Score getItem(int position) {
        return scores.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the score's own id.
        return scores.get(position).getScore_id();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.custom_item_for_ball_score, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        Score score = scores.get(position);
        // Formatting with %s gives plain text whatever the score's type; an int passed straight to
        // setText would be taken as a string resource id.
        viewHolder.txt_score.setText(String.format("%s", score.getScore()));

        // The drawable depends on both the type and the score, so the same run value can look
        // different under different types.
        viewHolder.txt_score.setBackgroundResource(ScoreBean.getScoreDrawable(score.getType(), score.getScore()));
        viewHolder.txt_extra_type.setText(ScoreBean.getTypeValue(score.getType()));
        // Type SCORE hides the label with INVISIBLE, not GONE, so the cell keeps its space and cells
        // stay aligned.
        viewHolder.txt_extra_type.setVisibility(score.getType() == Score.SCORE ? View.INVISIBLE : View.VISIBLE);
        return convertView;
    }

    private static class ViewHolder {
        TextView txt_score, txt_extra_type;

        private ViewHolder(View v) {
            txt_score = v.findViewById(R.id.txt_score);
            txt_extra_type = v.findViewById(R.id.txt_extra_type);
        }
    }
}
