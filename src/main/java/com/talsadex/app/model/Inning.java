/*
 * Parcelable pair of player lists for one innings, filled by Gson from the batting_team and
 * bowling_team keys. It also checks whether any batting data is present.
 */
package com.talsadex.app.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Inning implements Parcelable {
    /**
     * The JSON key batting_team fills this field, which the getter exposes as getBattingPlayers.
     */
    @SerializedName("batting_team")
    private ArrayList<Player> batting_team_players;
    @SerializedName("bowling_team")
    private ArrayList<Player> bowling_team_players;

    public ArrayList<Player> getBattingPlayers() {
        return batting_team_players;
    }

    public void setBatting_team_players(ArrayList<Player> batting_team_players) {
        this.batting_team_players = batting_team_players;
    }

    public ArrayList<Player> getBowlingPlayers() {
        return bowling_team_players;
    }

    public void setBowling_team_players(ArrayList<Player> bowling_team_players) {
        this.bowling_team_players = bowling_team_players;
    }

    /**
     * Reads the batting list before the bowling list, matching writeToParcel. Swapping the order
     * on either side swaps the teams.
     */
    protected Inning(Parcel in) {
        batting_team_players = in.createTypedArrayList(Player.CREATOR);
        bowling_team_players = in.createTypedArrayList(Player.CREATOR);
    }

    public static final Creator<Inning> CREATOR = new Creator<Inning>() {
        @Override
        public Inning createFromParcel(Parcel in) {
            return new Inning(in);
        }

        @Override
        public Inning[] newArray(int size) {
            return new Inning[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(batting_team_players);
        dest.writeTypedList(bowling_team_players);
    }

    /**
     * True only when the batting list is non-null and holds at least one player. The bowling list
     * is ignored, so an inning with only bowlers reports no scores.
     */
    public boolean hasScores() {
        return batting_team_players != null && batting_team_players.size() > 0;
    }
}
