package com.talsadex.app.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.talsadex.app.helper.DateTimeUtil;

import java.util.Locale;

/**
 * One match, parsed by Gson and passed between screens as a Parcelable. The team1_ figures belong
 * to the first innings and the team2_ figures to the second, whichever team batted in each.
 */
public class Match implements Parcelable {

    private int id;
    private Team team1, team2;
    private int team1_score, team1_wickets, team1_extra_scores;
    private float team1_overs;
    private int team2_score, team2_wickets, team2_extra_scores;
    private float team2_overs;
    private int total_overs;
    /**
     * "pending", "live" or "completed".
     */
    private String status;
    /**
     * Seconds, like Banner.created_at. getFormattedStartTime converts to milliseconds.
     */
    private long start_time;
    private int toss_win_team_id;
    /**
     * 1 when the toss winner chose to bat, 0 when it chose to bowl.
     */
    private int toss_selection_batting;
    /**
     * The team that bats in the first innings. The second innings swaps the sides.
     */
    private int in_batting_team_id;
    private int inning;
    /**
     * The last ball recorded for the match, or null before the first ball.
     */
    private Result result;

    /**
     * Reads in exactly the order writeToParcel writes.
     */
    protected Match(Parcel in) {
        id = in.readInt();
        team1 = in.readParcelable(Team.class.getClassLoader());
        team2 = in.readParcelable(Team.class.getClassLoader());
        team1_score = in.readInt();
        team1_wickets = in.readInt();
        team1_extra_scores = in.readInt();
        team1_overs = in.readFloat();
        team2_score = in.readInt();
        team2_wickets = in.readInt();
        team2_extra_scores = in.readInt();
        team2_overs = in.readFloat();
        total_overs = in.readInt();
        status = in.readString();
        start_time = in.readLong();
        toss_win_team_id = in.readInt();
        toss_selection_batting = in.readInt();
        in_batting_team_id = in.readInt();
        inning = in.readInt();
        result = in.readParcelable(Result.class.getClassLoader());
    }

    public static final Creator<Match> CREATOR = new Creator<Match>() {
        @Override
        public Match createFromParcel(Parcel in) {
            return new Match(in);
        }

        @Override
        public Match[] newArray(int size) {
            return new Match[size];
        }
    };

    public int getId() {
        return id;
    }

    public Team getTeam1() {
        return team1;
    }

    public Team getTeam2() {
        return team2;
    }

    public int getTeam1_score() {
        return team1_score;
    }

    public int getTeam1_wickets() {
        return team1_wickets;
    }

    public int getTeam1_extra_scores() {
        return team1_extra_scores;
    }

    public float getTeam1_overs() {
        return team1_overs;
    }

    public int getTeam2_score() {
        return team2_score;
    }

    public int getTeam2_wickets() {
        return team2_wickets;
    }

    public int getTeam2_extra_scores() {
        return team2_extra_scores;
    }

    public float getTeam2_overs() {
        return team2_overs;
    }

    public int getTotalOvers() {
        return total_overs;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public boolean isLive() {
        return "live".equalsIgnoreCase(status);
    }

    public boolean isCompleted() {
        return "completed".equalsIgnoreCase(status);
    }

    public int getToss_win_team_id() {
        return toss_win_team_id;
    }

    public void setToss_win_team_id(int toss_win_team_id) {
        this.toss_win_team_id = toss_win_team_id;
    }

    public int getToss_selection_batting() {
        return toss_selection_batting;
    }

    public void setToss_selection_batting(int toss_selection_batting) {
        this.toss_selection_batting = toss_selection_batting;
    }

    public int getIn_batting_team_id() {
        return in_batting_team_id;
    }

    public void setIn_batting_team_id(int in_batting_team_id) {
        this.in_batting_team_id = in_batting_team_id;
    }

    public int getInning() {
        return inning;
    }

    public void setInning(int inning) {
        this.inning = inning;
    }

    public Result getResult() {
        return result;
    }

    /**
     * Null until the toss is recorded, or when the id matches neither team.
     */
    public Team getTossWinTeam() {
        if (toss_win_team_id <= 0) return null;
        if (team1 != null && team1.getId() == toss_win_team_id) return team1;
        if (team2 != null && team2.getId() == toss_win_team_id) return team2;
        return null;
    }

    /**
     * The side named by in_batting_team_id; team1 when no batting side is recorded yet.
     */
    private Team getFirstBattingTeam() {
        return team2 != null && in_batting_team_id == team2.getId() ? team2 : team1;
    }

    private Team getOtherTeam(Team team) {
        return team == team1 ? team2 : team1;
    }

    /**
     * The first innings' batting side in innings 1 (or before it starts), the other side in
     * innings 2.
     */
    public Team getBattingTeam() {
        Team first = getFirstBattingTeam();
        return inning == 2 ? getOtherTeam(first) : first;
    }

    public Team getBowlingTeam() {
        return getOtherTeam(getBattingTeam());
    }

    /**
     * The second innings' balls still to bowl. team2_overs is in over.ball form, so 0.4 of 5 overs
     * leaves 26 balls.
     */
    public int getTeam2BallsLeft() {
        return total_overs * 6 - ((int) team2_overs * 6 + Math.round(team2_overs * 10) % 10);
    }

    /**
     * over counts the overs finished before the current one and ball the legal balls of the
     * current over, as AddScore counts them. Over 19 with ball 6 uses up a 20 over innings.
     */
    public boolean isOverCompleted(float over, int ball) {
        return total_overs > 0 && (int) over * 6 + ball >= total_overs * 6;
    }

    /**
     * Stores the first innings' totals from AddScore's counters. over counts the finished overs
     * only, so an innings that ended with wickets in hand (its overs ran out) is stored as the
     * full total_overs. Wides and no balls (extraBalls) don't count toward the overs.
     */
    public void setUpdatInining(int score, int wickets, int extraRuns, int extraBalls, float over) {
        team1_score = score;
        team1_wickets = wickets;
        team1_extra_scores = extraRuns;
        team1_overs = wickets < 10 ? total_overs : over;
    }

    /**
     * Compares the two innings: the chasing side wins by its wickets in hand, the side batting
     * first by the run margin, and equal scores tie.
     */
    public String getWinningTeamNameScore() {
        Team first = getFirstBattingTeam();
        Team second = getOtherTeam(first);
        if (team2_score > team1_score) {
            int wickets = 10 - team2_wickets;
            return String.format(Locale.ENGLISH, "%s won by %d wicket%s", second.getName(), wickets, wickets == 1 ? "" : "s");
        } else if (team1_score > team2_score) {
            int runs = team1_score - team2_score;
            return String.format(Locale.ENGLISH, "%s won by %d run%s", first.getName(), runs, runs == 1 ? "" : "s");
        }
        return "Match tied";
    }

    public String getFormattedStartTime() {
        return DateTimeUtil.getFullDateFormat(start_time * 1000L);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeParcelable(team1, flags);
        dest.writeParcelable(team2, flags);
        dest.writeInt(team1_score);
        dest.writeInt(team1_wickets);
        dest.writeInt(team1_extra_scores);
        dest.writeFloat(team1_overs);
        dest.writeInt(team2_score);
        dest.writeInt(team2_wickets);
        dest.writeInt(team2_extra_scores);
        dest.writeFloat(team2_overs);
        dest.writeInt(total_overs);
        dest.writeString(status);
        dest.writeLong(start_time);
        dest.writeInt(toss_win_team_id);
        dest.writeInt(toss_selection_batting);
        dest.writeInt(in_batting_team_id);
        dest.writeInt(inning);
        dest.writeParcelable(result, flags);
    }
}
