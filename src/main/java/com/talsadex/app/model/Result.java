/*
 * Holds the outcome of one delivery parsed from JSON: the players involved, the delivery's runs,
 * ball and type, flags around the over, and running totals for the innings. Gson maps
 * striker_details, non_striker_details and bowler_details onto Player objects, and the object
 * moves between Android components as a Parcelable whose nested players are written through
 * Player's own writeToParcel. The Parcel constructor and writeToParcel must list the fields in the
 * same order, since a Parcel carries values without names.
 */
package com.talsadex.app.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Result implements Parcelable {

    private String created_at;
    private int score_id;

    @SerializedName(value = "striker_details")
    private Player striker;
    /**
     * out_player has no SerializedName, so Gson fills it only from a JSON key named out_player.
     */
    private Player out_player;
    @SerializedName(value = "non_striker_details")
    private Player non_striker;
    @SerializedName(value = "bowler_details")
    private Player bowler;
    private int wicket_taker;
    private int score;
    private int ball;
    private int type;
    private String bowling_side;
    /**
     * is_new_over and is_last_ball_of_the_over are stored as plain ints; their getters return them
     * unchanged and never turn them into booleans.
     */
    private int is_new_over;
    private int is_last_ball_of_the_over;
    private int match_id;
    private int inning;
    private int batting_team_id;
    private int bowling_team_id;
    /**
     * over and ball together give a ball count in getTotalBalls().
     */
    private float over;
    private int total_score;
    private int total_ball;
    private int total_wicket;
    private int total_extra_ball;
    private int total_extra_run;

    /**
     * Reads in the same order as writeToParcel; each nested Player is rebuilt with Player's class
     * loader and comes back null wherever a null was written.
     */
    protected Result(Parcel in) {
        created_at = in.readString();
        score_id = in.readInt();
        striker = in.readParcelable(Player.class.getClassLoader());
        out_player = in.readParcelable(Player.class.getClassLoader());
        non_striker = in.readParcelable(Player.class.getClassLoader());
        bowler = in.readParcelable(Player.class.getClassLoader());
        wicket_taker = in.readInt();
        score = in.readInt();
        ball = in.readInt();
        type = in.readInt();
        bowling_side = in.readString();
        is_new_over = in.readInt();
        is_last_ball_of_the_over = in.readInt();
        match_id = in.readInt();
        inning = in.readInt();
        batting_team_id = in.readInt();
        bowling_team_id = in.readInt();
        over = in.readFloat();
        total_score = in.readInt();
        total_ball = in.readInt();
        total_wicket = in.readInt();
        total_extra_ball = in.readInt();
        total_extra_run = in.readInt();
    }

    public int getScore_id() {
        return score_id;
    }

    public void setScore_id(int score_id) {
        this.score_id = score_id;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getBall() {
        return ball;
    }

    public void setBall(int ball) {
        this.ball = ball;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getIs_new_over() {
        return is_new_over;
    }

    public void setIs_new_over(int is_new_over) {
        this.is_new_over = is_new_over;
    }

    public int getIs_last_ball_of_the_over() {
        return is_last_ball_of_the_over;
    }

    public void setIs_last_ball_of_the_over(int is_last_ball_of_the_over) {
        this.is_last_ball_of_the_over = is_last_ball_of_the_over;
    }

    public int getMatch_id() {
        return match_id;
    }

    public void setMatch_id(int match_id) {
        this.match_id = match_id;
    }

    public int getInning() {
        return inning;
    }

    public void setInning(int inning) {
        this.inning = inning;
    }

    public int getBatting_team_id() {
        return batting_team_id;
    }

    public void setBatting_team_id(int batting_team_id) {
        this.batting_team_id = batting_team_id;
    }

    public int getBowling_team_id() {
        return bowling_team_id;
    }

    public void setBowling_team_id(int bowling_team_id) {
        this.bowling_team_id = bowling_team_id;
    }

    public float getOver() {
        return over;
    }

    /**
     * The cast binds to over before the multiply, so the fractional part is dropped first: over
     * 3.0 with ball 2 gives 3 * 6 + 2 = 20, and over 3.4 with ball 2 also gives 20, because only
     * ball adds balls within the current over.
     */
    public int getTotalBalls() {
        return (int)over * 6 + ball;
    }

    public void setOver(float over) {
        this.over = over;
    }

    public int getTotal_score() {
        return total_score;
    }

    public void setTotal_score(int total_score) {
        this.total_score = total_score;
    }

    public int getTotal_ball() {
        return total_ball;
    }

    public void setTotal_ball(int total_ball) {
        this.total_ball = total_ball;
    }

    public String getBowling_side() {
        return bowling_side;
    }

    public void setBowling_side(String bowling_side) {
        this.bowling_side = bowling_side;
    }

    public int getTotal_wicket() {
        return total_wicket;
    }

    public void setTotal_wicket(int total_wicket) {
        this.total_wicket = total_wicket;
    }

    public int getTotal_extra_ball() {
        return total_extra_ball;
    }

    public void setTotal_extra_ball(int total_extra_ball) {
        this.total_extra_ball = total_extra_ball;
    }

    public int getTotal_extra_run() {
        return total_extra_run;
    }

    public void setTotal_extra_run(int total_extra_run) {
        this.total_extra_run = total_extra_run;
    }

    public Player getStriker() {
        return striker;
    }

    public void setStriker(Player striker) {
        this.striker = striker;
    }

    public Player getNon_striker() {
        return non_striker;
    }

    public void setNon_striker(Player non_striker) {
        this.non_striker = non_striker;
    }

    public Player getBowler() {
        return bowler;
    }

    public void setBowler(Player bowler) {
        this.bowler = bowler;
    }

    public Player getOut_player() {
        return out_player;
    }

    public void setOut_player(Player out_player) {
        this.out_player = out_player;
    }

    public int getWicket_taker() {
        return wicket_taker;
    }

    public void setWicket_taker(int wicket_taker) {
        this.wicket_taker = wicket_taker;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(created_at);
        dest.writeInt(score_id);
        // Each writeParcelable stores the Player's class name and then its fields, or a null
        // marker when that player is absent, and the constructor's readParcelable undoes this.
        dest.writeParcelable(striker, flags);
        dest.writeParcelable(out_player, flags);
        dest.writeParcelable(non_striker, flags);
        dest.writeParcelable(bowler, flags);
        dest.writeInt(wicket_taker);
        dest.writeInt(score);
        dest.writeInt(ball);
        dest.writeInt(type);
        dest.writeString(bowling_side);
        dest.writeInt(is_new_over);
        dest.writeInt(is_last_ball_of_the_over);
        dest.writeInt(match_id);
        dest.writeInt(inning);
        dest.writeInt(batting_team_id);
        dest.writeInt(bowling_team_id);
        // over is the only float here; this writeFloat pairs with the readFloat at the same
        // position in the constructor.
        dest.writeFloat(over);
        dest.writeInt(total_score);
        dest.writeInt(total_ball);
        dest.writeInt(total_wicket);
        dest.writeInt(total_extra_ball);
        dest.writeInt(total_extra_run);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * CREATOR is the static field Android looks up to rebuild Result objects from a Parcel, and
     * newArray sizes arrays of them.
     */
    public static final Parcelable.Creator<Result> CREATOR = new Parcelable.Creator<Result>() {
        @Override
        public Result createFromParcel(Parcel in) {
            return new Result(in);
        }

        @Override
        public Result[] newArray(int size) {
            return new Result[size];
        }
    };
}
