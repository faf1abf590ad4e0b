/*
 * Carries one player's batting and bowling figures on top of User, read from JSON by Gson and
 * passed as a Parcelable. Striker and non-striker state is kept as ids: isStriker and isNonStriker
 * each hold a player id, and the player counts as on strike only while that id equals its own
 * getId(). addScore and rollback change runs, balls faced and the out flag together, so undoing a
 * delivery means calling rollback with the same run and type that addScore got. Parceling writes
 * User's fields first through super, then this class's fields in a fixed order that the Parcel
 * constructor repeats.
 */
package com.talsadex.app.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Player extends User implements Parcelable {

    public static final int PLAYER_STRIKER = 1;
    public static final int PLAYER_NON_STRIKER = 2;
    public static final int PLAYER_BOWLER = 3;

    @SerializedName(value = "total_ball")
    private int ball = 0;

    @SerializedName(value = "total_run")
    private int score = 0;

    private int wicket = 0;

    @SerializedName(value = "total_four")
    private int fours;

    @SerializedName(value = "total_six")
    private int sixes;

    /**
     * Holds a player id, not a flag; the JSON striker_id lands here and isStriker() compares it
     * with getId().
     */
    @SerializedName(value = "striker_id")
    private int isStriker;

    @SerializedName(value = "non_striker_id")
    private int isNonStriker;


    private boolean isBaller = false;

    /**
     * 1 means out; any other value reads as not out in isOut().
     */
    @SerializedName(value = "is_out")
    private int isOut;

    @SerializedName(value = "out_reason")
    private String out_reason;

    private int wicket_taker_1;

    private int wicket_taker_2;

    private float over;
    private int total_wicket;
    private int total_maiden;
    private float economy_rate;

    /**
     * super(in) must consume User's part of the parcel first, matching super.writeToParcel, before
     * these reads follow the order of writeToParcel below.
     */
    protected Player(Parcel in) {
        super(in);
        ball = in.readInt();
        score = in.readInt();
        wicket = in.readInt();
        fours = in.readInt();
        sixes = in.readInt();
        isStriker = in.readInt();
        isNonStriker = in.readInt();
        // The boolean travels as one byte, 1 for true and 0 for false.
        isBaller = in.readByte() != 0;
        isOut = in.readInt();
        out_reason = in.readString();
        wicket_taker_1 = in.readInt();
        wicket_taker_2 = in.readInt();
        over = in.readFloat();
        total_wicket = in.readInt();
        total_maiden = in.readInt();
        economy_rate = in.readFloat();
    }

    public int getBall() {
        return ball;
    }

    public void setBall(int ball) {
        this.ball = ball;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getWicket() {
        return wicket;
    }

    public void setWicket(int wicket) {
        this.wicket = wicket;
    }

    public int getFours() {
        return fours;
    }

    public void setFours(int fours) {
        this.fours = fours;
    }

    public int getSixes() {
        return sixes;
    }

    public void setSixes(int sixes) {
        this.sixes = sixes;
    }

    public boolean isBaller() {
        return isBaller;
    }

    public void setBaller(boolean baller) {
        isBaller = baller;
    }

    public boolean isOut() {
        return isOut == 1;
    }

    public void setOut(int out) {
        isOut = out;
    }

    public void setOut(boolean out) {
        isOut = out ? 1 : 0;
    }

    public String getOut_reason() {
        return out_reason;
    }

    public void setOut_reason(String out_reason) {
        this.out_reason = out_reason;
    }

    public int getWicket_taker_1() {
        return wicket_taker_1;
    }

    public void setWicket_taker_1(int wicket_taker_1) {
        this.wicket_taker_1 = wicket_taker_1;
    }

    public int getWicket_taker_2() {
        return wicket_taker_2;
    }

    public void setWicket_taker_2(int wicket_taker_2) {
        this.wicket_taker_2 = wicket_taker_2;
    }

    public boolean isStriker() {
        return isStriker == getId();
    }

    /**
     * True stores this player's own id and false stores 0, so isStriker() then holds only while
     * the stored id matches getId().
     */
    public void setStriker(boolean striker) {
        isStriker = striker ? getId() : 0;
    }

    public void setStriker(int id){
        isStriker = id;
    }

    public boolean IsNonStriker() {
        return isNonStriker == getId();
    }

    public void setNonStriker(int id){
        isNonStriker = id;

    }

    /**
     * Sets or clears the non-striker id and also clears the striker field, so this call never
     * leaves both set on the same player.
     */
    public void setNonStriker(boolean nonStriker) {
        isNonStriker = nonStriker ? getId() : 0;
        setStriker(false);
    }

    public int getIsOut() {
        return isOut;
    }

    public void setIsOut(int isOut) {
        this.isOut = isOut;
    }

    public float getOver() {
        return over;
    }

    public void setOver(float over) {
        this.over = over;
    }

    public int getTotal_wicket() {
        return total_wicket;
    }

    public void setTotal_wicket(int total_wicket) {
        this.total_wicket = total_wicket;
    }

    public int getTotal_maiden() {
        return total_maiden;
    }

    public void setTotal_maiden(int total_maiden) {
        this.total_maiden = total_maiden;
    }

    public float getEconomy_rate() {
        return economy_rate;
    }

    public void setEconomy_rate(float economy_rate) {
        this.economy_rate = economy_rate;
    }


    /**
     * Adds run to score, counts a ball unless type is WIDE or NO_BALL, sets the out flag for OUT
     * and returns the new score. Example: with score 10 and ball 3, addScore(4, Score.WIDE) gives
     * score 14 and ball 3, while addScore(4, t) for a type t not matched by WIDE or NO_BALL gives
     * score 14 and ball 4.
     */
    public int addScore(int run, int type) {
        score += run;

        // wides and no balls don't count as a ball faced
        switch (type) {
            case Score.WIDE:
            case Score.NO_BALL:

                break;

            // Any type not matched above counts as one ball faced, and OUT then also sets the out
            // flag below.
            default:
                ball += 1;
                break;

        }

        if (type == Score.OUT)
            setOut(true);

        return score;
    }

    /**
     * Reverses addScore's ball count for the same type, and an OUT clears the out flag.
     */
    public int rollback(int run, int type) {
        // Mirrors addScore step by step: after addScore(4, Score.WIDE), rollback(4, Score.WIDE)
        // takes score back by 4 and leaves ball unchanged.
        score -= run;

        switch (type) {
            case Score.WIDE:
            case Score.NO_BALL:

                break;

            default:
                ball -= 1;
                break;

        }

        if (type == Score.OUT)
            setOut(false);

        return score;
    }

    /**
     * True when this player's id is stored as either striker or non-striker.
     */
    public boolean isOnCrease(){
        return isStriker() || IsNonStriker();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // User's fields go first, so the Parcel constructor's super(in) reads them back before
        // this class's fields.
        super.writeToParcel(dest, flags);
        dest.writeInt(ball);
        dest.writeInt(score);
        dest.writeInt(wicket);
        dest.writeInt(fours);
        dest.writeInt(sixes);
        dest.writeInt(isStriker);
        dest.writeInt(isNonStriker);
        dest.writeByte((byte) (isBaller ? 1 : 0));
        dest.writeInt(isOut);
        dest.writeString(out_reason);
        dest.writeInt(wicket_taker_1);
        dest.writeInt(wicket_taker_2);
        dest.writeFloat(over);
        dest.writeInt(total_wicket);
        dest.writeInt(total_maiden);
        dest.writeFloat(economy_rate);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<Player> CREATOR = new Parcelable.Creator<Player>() {
        @Override
        public Player createFromParcel(Parcel in) {
            return new Player(in);
        }

        @Override
        public Player[] newArray(int size) {
            return new Player[size];
        }
    };

}
