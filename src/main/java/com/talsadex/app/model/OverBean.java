/*
 * Holds one over's figures, filled from JSON by Gson and passed between Android components as a
 * Parcelable. The JSON keys "player" and "over_wise_runs" fill players and score, and the other
 * fields map by their own names. The Parcel constructor must read fields in exactly the order
 * writeToParcel writes them: over, bowler, four totals, players, bowler again, then score.
 */
package com.talsadex.app.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class OverBean implements Parcelable {
    private float over;

    @SerializedName(value = "player")
    private ArrayList<Player> players;
    private Player bowler;
    private int total_run;
    private int total_ball;
    private int total_extra_run;
    private int total_wicket;
    @SerializedName(value = "over_wise_runs")
    private ArrayList<ScoreBean> score;

    public float getOver() {
        return over;
    }

    public void setOver(int over) {
        this.over = over;
    }

    public int getTotal_run() {
        return total_run;
    }

    public void setTotal_run(int total_run) {
        this.total_run = total_run;
    }

    public int getTotal_ball() {
        return total_ball;
    }

    public void setTotal_ball(int total_ball) {
        this.total_ball = total_ball;
    }

    public int getTotal_extra_run() {
        return total_extra_run;
    }

    public void setTotal_extra_run(int total_extra_run) {
        this.total_extra_run = total_extra_run;
    }

    public int getTotal_wicket() {
        return total_wicket;
    }

    public void setTotal_wicket(int total_wicket) {
        this.total_wicket = total_wicket;
    }

    public ArrayList<Player> getPlayers() {
        return players;
    }

    public void setPlayers(ArrayList<Player> players) {
        this.players = players;
    }

    public Player getBowler() {
        return bowler;
    }

    public void setBowler(Player bowler) {
        this.bowler = bowler;
    }

    private int bowler_id;

    public ArrayList<ScoreBean> getScore() {
        return score;
    }

    public void setScore(ArrayList<ScoreBean> score) {
        this.score = score;
    }

    /**
     * Each read takes the next value in the stream, so adding or reordering a field here needs the
     * same change in writeToParcel, or every later value comes from the wrong place.
     */
    protected OverBean(Parcel in) {
        over = in.readFloat();
        bowler = in.readParcelable(Player.class.getClassLoader());
        total_run = in.readInt();
        total_ball = in.readInt();
        total_extra_run = in.readInt();
        total_wicket = in.readInt();
        players = in.createTypedArrayList(Player.CREATOR);
        bowler = in.readParcelable(Player.class.getClassLoader());
        score = in.createTypedArrayList(ScoreBean.CREATOR);
    }

    public static final Parcelable.Creator<OverBean> CREATOR = new Parcelable.Creator<OverBean>() {
        @Override
        public OverBean createFromParcel(Parcel in) {
            return new OverBean(in);
        }

        @Override
        public OverBean[] newArray(int size) {
            return new OverBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int i) {
        dest.writeFloat(over);
        dest.writeParcelable(bowler, i);
        dest.writeInt(total_run);
        dest.writeInt(total_ball);
        dest.writeInt(total_extra_run);
        dest.writeInt(total_wicket);
        // writeTypedList pairs with createTypedArrayList in the constructor, which rebuilds each
        // element through Player.CREATOR or ScoreBean.CREATOR.
        dest.writeTypedList(players);
        dest.writeParcelable(bowler, i);
        dest.writeTypedList(score);
    }

    /**
     * Returns the bowler's name, or an empty string when no bowler is set, so a caller can show it
     * without its own null check.
     */
    public String getBowlerName() {

        StringBuilder b = new StringBuilder();

        if (bowler != null)
            b.append(bowler.getName());
        return b.toString();


    }
}
