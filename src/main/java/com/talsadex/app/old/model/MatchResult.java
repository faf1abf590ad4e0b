/*
 * Holds a match outcome as a winning team name and a final score string, plus a list of Score
 * entries, and implements Parcelable so that a MatchOld can write it into its own Parcel.
 */
package com.talsadex.app.old.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.talsadex.app.model.Score;

import java.util.ArrayList;

public class MatchResult implements Parcelable {

    String winning_team;
    String final_score;

    /**
     * The constructor does not set this list, so it stays null until setScores is called.
     */
    ArrayList<Score> scores;

    public MatchResult(String winning_team, String final_score) {
        this.winning_team = winning_team;
        this.final_score = final_score;
    }

    /**
     * Reads the two strings in the same order writeToParcel writes them; a null string written
     * there reads back as null.
     */
    protected MatchResult(Parcel in) {
        winning_team = in.readString();
        final_score = in.readString();
    }

    public static final Creator<MatchResult> CREATOR = new Creator<MatchResult>() {
        @Override
        public MatchResult createFromParcel(Parcel in) {
            return new MatchResult(in);
        }

        @Override
        public MatchResult[] newArray(int size) {
            return new MatchResult[size];
        }
    };

    public String getWinning_team() {
        return winning_team;
    }

    public void setWinning_team(String winning_team) {
        this.winning_team = winning_team;
    }

    public ArrayList<Score> getScores() {
        return scores;
    }

    public void setScores(ArrayList<Score> scores) {
        this.scores = scores;
    }

    public String getFinal_score() {
        return final_score;
    }

    public void setFinal_score(String final_score) {
        this.final_score = final_score;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(winning_team);
        dest.writeString(final_score);
    }
}
