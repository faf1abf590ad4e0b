package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Teams, players, matches and the balls bowled in them. Every figure the app shows is computed
 * here from the stored balls, in the order they were added. Ball types follow model/Score.java
 * and AddScore: 0 runs off the bat, 1 wide, 2 no ball, 3 bye, 4 leg bye, 5 out, 6 free hit.
 * Wides and no balls are not legal balls; wide, no-ball, bye and leg-bye runs are extras (the app
 * already adds the one-run penalty); byes and leg byes are not charged to the bowler; a batsman
 * faces every ball except wides and no balls (as Player.addScore counts them). The striker changes
 * ends after 1 or 3 (any odd number of) runs off the bat and after the sixth legal ball.
 */
class Cricket {
    final Map<Integer, JsonObject> teams = new TreeMap<>(), players = new TreeMap<>(), matches = new TreeMap<>();
    final List<Ball> balls = new ArrayList<>();
    private int nextBallId = 1;

    static class Ball {
        int id, match, inning, bat, bowl, striker, nonStriker, bowler, type, runs, out, taker;
        String side = "LEFT", reason = "";
        long at = System.currentTimeMillis() / 1000;

        Ball(int... v) { // the order of the seed's ball arrays, then the teams
            match = v[0];
            inning = v[1];
            striker = v[2];
            nonStriker = v[3];
            bowler = v[4];
            type = Math.max(0, Math.min(6, v[5]));
            runs = type == 5 ? 0 : v[6];
            out = v[7];
            taker = v[8];
            bat = v.length > 9 ? v[9] : 0;
            bowl = v.length > 10 ? v[10] : 0;
        }
    }

    void seed(JsonObject seed) {
        for (JsonElement e : seed.getAsJsonArray("teams")) {
            JsonObject t = e.getAsJsonObject().deepCopy();
            int id = t.get("id").getAsInt(), n = 0;
            for (JsonElement name : t.remove("players").getAsJsonArray()) {
                JsonObject p = new JsonObject();
                p.addProperty("id", id * 100 + ++n);
                p.addProperty("name", name.getAsString());
                p.addProperty("team_id", id);
                p.addProperty("avatar_url", "");
                players.put(id * 100 + n, p);
            }
            teams.put(id, t);
        }
        for (JsonElement e : seed.getAsJsonArray("matches")) matches.put(e.getAsJsonObject().get("id").getAsInt(), e.getAsJsonObject());
        // [match, inning, striker, non striker, bowler, type, runs, out player, wicket taker]
        for (JsonElement e : seed.getAsJsonArray("balls")) {
            Ball b = new Ball(new Gson().fromJson(e, int[].class));
            b.at = matches.get(b.match).get("start_time").getAsLong() + 40L * nextBallId;
            add(b);
        }
    }

    private void add(Ball b) {
        b.id = nextBallId++;
        if (b.bat == 0) b.bat = battingTeam(matches.get(b.match), b.inning);
        if (b.bowl == 0) b.bowl = other(matches.get(b.match), b.bat);
        if (b.type == 5 && b.out == 0) b.out = b.striker;
        balls.add(b);
    }

    static int parse(String s) {
        try {
            return (int) Double.parseDouble(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static int num(JsonObject o, String k) {
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsInt() : 0;
    }

    private static int other(JsonObject m, int team) {
        return num(m, "team1") == team ? num(m, "team2") : num(m, "team1");
    }

    /** The first innings' batting team is the one on its balls, else the one the toss set. */
    private int battingTeam(JsonObject m, int inning) {
        int first = 0;
        for (Ball b : balls) if (b.match == num(m, "id") && b.inning == 1 && first == 0) first = b.bat;
        if (first == 0) first = num(m, "in_batting_team_id") > 0 ? num(m, "in_batting_team_id") : num(m, "team1");
        return inning == 2 ? other(m, first) : first;
    }

    // ---- people ----

    private JsonObject player(int id) {
        JsonObject p = players.get(id);
        return p == null ? null : p.deepCopy();
    }

    private JsonObject team(int id, boolean withPlayers) {
        JsonObject t = teams.get(id);
        if (t == null) return null;
        t = t.deepCopy();
        if (withPlayers) t.add("players", players(id));
        return t;
    }

    JsonArray players(int teamId) {
        if (!teams.containsKey(teamId)) return null;
        JsonArray a = new JsonArray();
        for (JsonObject p : players.values()) if (num(p, "team_id") == teamId) a.add(p.deepCopy());
        return a;
    }

    JsonArray teamList() {
        JsonArray a = new JsonArray();
        for (int id : teams.keySet()) a.add(team(id, true));
        return a;
    }

    // ---- one pass over an innings ----

    /** Everything known about one innings after replaying its balls. */
    private class Inn {
        final int inning, bat, bowl;
        int runs, wickets, legal, extras, extraBalls;
        int onStrike, offStrike, overIdx, ballNo, overRuns;
        boolean newOver, lastOfOver;
        Ball last;
        /** runs, balls, fours, sixes, out (0/1), wicket taker */
        final Map<Integer, int[]> batting = new LinkedHashMap<>();
        /** legal balls, runs, wickets, maidens */
        final Map<Integer, int[]> bowling = new LinkedHashMap<>();
        final Map<Integer, String> howOut = new LinkedHashMap<>();
        final JsonArray overs = new JsonArray();

        Inn(JsonObject m, int inning) {
            this.inning = inning;
            int b0 = battingTeam(m, inning);
            for (Ball b : balls) if (b.match == num(m, "id") && b.inning == inning) { b0 = b.bat; break; }
            bat = b0;
            bowl = other(m, bat);
            int conceded = 0;
            for (Ball b : balls) {
                if (b.match != num(m, "id") || b.inning != inning) continue;
                boolean legalBall = b.type != 1 && b.type != 2, wicket = b.type == 5, offBat = b.type == 0 || b.type == 6;
                int extra = b.type >= 1 && b.type <= 4 ? b.runs : 0;
                int oldOver = overs.size() - 1;
                if (legalBall) legal++;
                overIdx = legalBall ? (legal - 1) / 6 : legal / 6;
                ballNo = legalBall ? (legal - 1) % 6 + 1 : legal % 6;
                newOver = overIdx != oldOver;
                lastOfOver = legalBall && ballNo == 6;
                while (overs.size() <= overIdx) {
                    JsonObject o = new JsonObject();
                    o.addProperty("over", overs.size() + 1);
                    o.add("player", new JsonArray());
                    o.add("over_wise_runs", new JsonArray());
                    overs.add(o);
                    overRuns = conceded = 0;
                }
                runs += b.runs;
                extras += extra;
                overRuns += b.runs;
                if (!legalBall) extraBalls++;
                if (wicket) wickets++;
                int[] s = stats(batting, b.striker, 6);
                stats(batting, b.nonStriker, 6);
                if (offBat) {
                    s[0] += b.runs;
                    if (b.runs == 4) s[2]++;
                    if (b.runs == 6) s[3]++;
                }
                if (legalBall) s[1]++;
                if (wicket) {
                    int[] o = stats(batting, b.out, 6);
                    o[4] = 1;
                    o[5] = b.taker;
                    String by = name(b.bowler);
                    howOut.put(b.out, !b.reason.isEmpty() ? b.reason
                            : b.taker > 0 && b.taker != b.bowler ? "c " + name(b.taker) + " b " + by : "b " + by);
                }
                int[] w = stats(bowling, b.bowler, 4);
                if (legalBall) w[0]++;
                int charged = b.type == 3 || b.type == 4 ? 0 : b.runs;
                w[1] += charged;
                conceded += charged;
                if (wicket) w[2]++;
                if (lastOfOver && conceded == 0) w[3]++;
                onStrike = b.striker;
                offStrike = b.nonStriker;
                if (offBat && b.runs % 2 == 1) swap();
                if (lastOfOver) swap();
                last = b;

                JsonObject o = overs.get(overIdx).getAsJsonObject();
                o.add("bowler", player(b.bowler));
                o.addProperty("bowler_id", b.bowler);
                o.addProperty("total_run", overRuns);
                o.addProperty("total_ball", num(o, "total_ball") + (legalBall ? 1 : 0));
                o.addProperty("total_extra_run", num(o, "total_extra_run") + extra);
                o.addProperty("total_wicket", num(o, "total_wicket") + (wicket ? 1 : 0));
                JsonArray ps = o.getAsJsonArray("player");
                for (int id : new int[]{b.striker, b.nonStriker}) {
                    boolean listed = id <= 0;
                    for (JsonElement p : ps) listed |= num(p.getAsJsonObject(), "id") == id;
                    if (!listed) ps.add(player(id));
                }
                o.getAsJsonArray("over_wise_runs").add(scoreBean(b, this));
            }
        }

        private void swap() {
            int t = onStrike;
            onStrike = offStrike;
            offStrike = t;
        }

        double overs() {
            return legal / 6 + legal % 6 / 10.0;
        }

        boolean done(JsonObject m) {
            return legal >= num(m, "total_overs") * 6 || wickets >= 10;
        }

        JsonObject batsman(int id, boolean atCrease) {
            int[] s = batting.get(id);
            JsonObject p = player(id);
            if (p == null) return null;
            p.addProperty("total_run", s[0]);
            p.addProperty("total_ball", s[1]);
            p.addProperty("total_four", s[2]);
            p.addProperty("total_six", s[3]);
            p.addProperty("is_out", s[4]);
            p.addProperty("out_reason", s[4] == 1 ? howOut.get(id) : "not out");
            p.addProperty("wicket_taker_1", s[5]);
            p.addProperty("striker_id", atCrease ? onStrike : 0);
            p.addProperty("non_striker_id", atCrease ? offStrike : 0);
            return p;
        }

        JsonObject bowler(int id) {
            int[] s = bowling.get(id);
            JsonObject p = player(id);
            if (p == null) return null;
            p.addProperty("over", s[0] / 6 + s[0] % 6 / 10.0);
            p.addProperty("total_ball", s[0]);
            p.addProperty("total_run", s[1]);
            p.addProperty("wicket", s[2]);
            p.addProperty("total_wicket", s[2]);
            p.addProperty("total_maiden", s[3]);
            p.addProperty("economy_rate", s[0] == 0 ? 0 : Math.round(s[1] * 60.0 / s[0]) / 10.0);
            return p;
        }

        /** model/Result.java: the last ball with the innings' running totals. */
        JsonObject result() {
            if (last == null) return null;
            JsonObject r = new JsonObject();
            r.addProperty("score_id", last.id);
            r.addProperty("created_at", date(last.at));
            r.add("striker_details", batsman(last.striker, true));
            r.add("non_striker_details", batsman(last.nonStriker, true));
            r.add("bowler_details", bowler(last.bowler));
            if (last.out > 0) r.add("out_player", batsman(last.out, false));
            r.addProperty("wicket_taker", last.taker);
            r.addProperty("score", overRuns); // runs of the current over: AddScore resumes its over counter from it
            r.addProperty("ball", ballNo);
            r.addProperty("type", last.type);
            r.addProperty("bowling_side", last.side);
            r.addProperty("is_new_over", newOver ? 1 : 0);
            r.addProperty("is_last_ball_of_the_over", lastOfOver ? 1 : 0);
            r.addProperty("match_id", last.match);
            r.addProperty("inning", inning);
            r.addProperty("batting_team_id", last.bat);
            r.addProperty("bowling_team_id", last.bowl);
            r.addProperty("over", overIdx); // whole overs before this ball, as AddScore counts them
            r.addProperty("total_score", runs);
            r.addProperty("total_ball", legal);
            r.addProperty("total_wicket", wickets);
            r.addProperty("total_extra_ball", extraBalls);
            r.addProperty("total_extra_run", extras);
            return r;
        }
    }

    private static int[] stats(Map<Integer, int[]> m, int id, int size) {
        return m.computeIfAbsent(id, k -> new int[size]);
    }

    private String name(int id) {
        JsonObject p = players.get(id);
        return p == null ? "" : Backend.str(p, "name");
    }

    private static String date(long seconds) {
        return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date(seconds * 1000));
    }

    /** model/ScoreBean.java: one ball as the commentary lists it. */
    private JsonObject scoreBean(Ball b, Inn inn) {
        JsonObject s = new JsonObject();
        s.addProperty("score_id", b.id);
        s.add("striker", player(b.striker));
        s.add("non_striker", player(b.nonStriker));
        s.add("bowler", player(b.bowler));
        if (b.out > 0) s.add("out_player", player(b.out));
        if (b.taker > 0) s.add("wicket_taker1", player(b.taker));
        s.addProperty("score", b.runs);
        s.addProperty("ball", inn.ballNo);
        s.addProperty("type", b.type);
        s.addProperty("created_at", date(b.at));
        s.addProperty("is_new_over", inn.newOver ? 1 : 0);
        s.addProperty("is_last_ball_of_the_over", inn.lastOfOver ? 1 : 0);
        s.addProperty("bowling_side", b.side);
        s.addProperty("match_id", b.match);
        s.addProperty("inning", b.inning);
        s.addProperty("batting_team_id", b.bat);
        s.addProperty("bowling_team_id", b.bowl);
        s.addProperty("over", inn.overIdx + inn.ballNo / 10.0);
        s.addProperty("is_out", b.type == 5 ? 1 : 0);
        s.addProperty("out_reason", b.type == 5 ? inn.howOut.get(b.out) : "");
        return s;
    }

    // ---- matches ----

    /**
     * model.Match: team1_* is the first innings. Once its batting side is known, that side goes out
     * as team1 and the other as team2, so team1 names the first innings' figures.
     */
    JsonObject match(int id) {
        JsonObject m = matches.get(id);
        if (m == null) return null;
        JsonObject o = m.deepCopy();
        Inn first = new Inn(m, 1), second = new Inn(m, 2);
        boolean known = first.last != null || num(m, "in_batting_team_id") > 0;
        int team1 = known ? first.bat : num(m, "team1");
        o.add("team1", team(team1, true));
        o.add("team2", team(other(m, team1), true));
        o.addProperty("in_batting_team_id", known ? first.bat : 0);
        int k = 1;
        for (Inn inn : new Inn[]{first, second}) {
            o.addProperty("team" + k + "_score", inn.runs);
            o.addProperty("team" + k + "_wickets", inn.wickets);
            o.addProperty("team" + k + "_extra_scores", inn.extras);
            o.addProperty("team" + k++ + "_overs", inn.overs());
        }
        Inn current = second.last != null || first.done(m) && first.last != null ? second : first;
        o.addProperty("inning", current.inning);
        JsonObject result = current.result();
        if (result != null) o.add("result", result);
        return o;
    }

    JsonArray matches(int eventId) {
        JsonArray a = new JsonArray();
        for (JsonObject m : matches.values()) if (eventId <= 0 || num(m, "event_id") == eventId) a.add(match(num(m, "id")));
        return a;
    }

    /** The toss winner bats (is_batting 1) or bowls first; the match goes live. */
    JsonObject toss(int matchId, int teamId, int isBatting) {
        JsonObject m = matches.get(matchId);
        if (m == null || (teamId != num(m, "team1") && teamId != num(m, "team2"))) return null;
        m.addProperty("toss_win_team_id", teamId);
        m.addProperty("toss_selection_batting", isBatting == 1 ? 1 : 0);
        m.addProperty("in_batting_team_id", isBatting == 1 ? teamId : other(m, teamId));
        m.addProperty("status", "live");
        return match(matchId);
    }

    JsonObject status(int matchId, String status) {
        JsonObject m = matches.get(matchId);
        if (m == null || !status.matches("pending|live|completed")) return null;
        m.addProperty("status", status);
        return match(matchId);
    }

    /** Stores one ball from Master.addScore's form; answers data.last_score (model/Score shape). */
    JsonObject addScore(Req r) {
        JsonObject m = matches.get(r.num("match_id"));
        if (m == null) return null;
        int inning = r.num("inning") == 1 || r.num("inning") == 2 ? r.num("inning") : match(num(m, "id")).get("inning").getAsInt();
        Ball b = new Ball(num(m, "id"), inning, r.num("striker_id"), r.num("non_striker_id"), r.num("bowler_id"), r.num("type"),
                r.num("score"), r.num("out_player_id"), r.num("wicket_taker_id"), r.num("batting_team_id"), r.num("bowling_team_id"));
        if (!r.get("bowling_side").isEmpty()) b.side = r.get("bowling_side");
        b.reason = r.get("out_reason");
        add(b);
        Inn inn = new Inn(m, b.inning);
        JsonObject s = scoreBean(b, inn);
        boolean extra = b.type >= 1 && b.type <= 4;
        s.addProperty("is_out", b.type == 5); // Score reads booleans here
        s.addProperty("is_extra", extra);
        s.addProperty("extra_score", extra ? b.runs : 0);
        s.addProperty("bowling", b.side);
        s.add("wicket_taker", s.remove("wicket_taker1"));
        s.add("batting_team", team(b.bat, false));
        s.add("balling_team", team(b.bowl, false));
        JsonObject data = new JsonObject();
        data.add("last_score", s);
        data.add("result", inn.result());
        return data;
    }

    /** Removes the ball with that score_id; answers the match as it now stands. */
    JsonObject undo(int scoreId) {
        for (Ball b : balls)
            if (b.id == scoreId) {
                balls.remove(b);
                return match(b.match);
            }
        return null;
    }

    /** 1st_inning / 2nd_inning as model/Inning.java reads them (batting_team, bowling_team). */
    JsonObject scoreBoard(int matchId) {
        JsonObject m = matches.get(matchId);
        if (m == null) return null;
        JsonObject out = new JsonObject(), match = match(matchId);
        for (int i = 1; i <= 2; i++) {
            Inn inn = new Inn(m, i);
            boolean live = "live".equals(Backend.str(m, "status")) && match.get("inning").getAsInt() == i;
            JsonArray batting = new JsonArray(), bowling = new JsonArray();
            for (int id : inn.batting.keySet()) {
                JsonObject p = inn.batsman(id, live && inn.batting.get(id)[4] == 0);
                if (p != null) batting.add(p);
            }
            for (int id : inn.bowling.keySet()) {
                JsonObject p = inn.bowler(id);
                if (p != null) bowling.add(p);
            }
            JsonObject o = new JsonObject();
            o.addProperty("inning", i);
            o.addProperty("batting_team_id", inn.bat);
            o.addProperty("bowling_team_id", inn.bowl);
            o.addProperty("total_run", inn.runs);
            o.addProperty("total_wicket", inn.wickets);
            o.addProperty("overs", inn.overs());
            o.addProperty("extras", inn.extras);
            o.add("batting_team", batting);
            o.add("bowling_team", bowling);
            out.add(i == 1 ? "1st_inning" : "2nd_inning", o);
        }
        out.add("data", match);
        return out;
    }

    /** The innings' overs, first over first (model/OverBean.java); inning 0 means the current one. */
    JsonArray overWise(int matchId, int inning) {
        JsonObject m = matches.get(matchId);
        if (m == null) return null;
        if (inning != 1 && inning != 2) inning = match(matchId).get("inning").getAsInt();
        return new Inn(m, inning).overs;
    }
}
