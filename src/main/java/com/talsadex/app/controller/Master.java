/*
 * Wraps each scoring-server call in a static method that builds a RequestJson for a WS endpoint,
 * queues it on the AppController request queue and returns at once. Results arrive later through a
 * ListCallback or an IObjectCallback. Every success handler reads an integer "status" and treats
 * only WS.RESULT_SUCCESS as success before decoding "data" with Gson where needed. The endpoint
 * string is passed back as the url argument so that one callback can tell replies apart. City and
 * marudhar lists are kept in static fields, and later calls reuse them instead of going to the
 * network.
 */
package com.talsadex.app.controller;

import android.content.Context;
import android.util.Log;

import com.talsadex.app.model.City;
import com.talsadex.app.model.Match;
import com.talsadex.app.model.Player;
import com.talsadex.app.model.Score;
import com.talsadex.app.model.Team;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Master {

    private static final String API_CITIES = WS.CITY;
    private static final String API_MARUDHAR = WS.MARUDHAR;
    private static final String API_PLAYER = WS.PLAYERS;
    private static final String API_UPDATE_MATCH_STATUS = WS.UPDATE_MATCH_STATUS;
    private static final String API_ADD_TOSS = WS.ADD_TOSS_WINNER;
    private static final String API_MATCHES = WS.MATCHES;
    private static final String API_SINGLE_MATCH = WS.MATCH_DETAIL;
    private static final String API_ADD_SCORE = WS.ADD_SCORE;
    private static final String API_UNDO_SCORE = WS.UNDO_SCORE;

    /**
     * Cache for cities(). It stays null until a successful reply brings at least one city, and an
     * empty or failed reply never clears it.
     */
    private static ArrayList<City> cities;
    /**
     * Cache for marudhars(), with the same fill rules as cities.
     */
    private static ArrayList<City> marudhars;

    /**
     * Serves the cached list without a request only when it is non-empty and a callback was given.
     * With a null callback the request is still sent, so the cache still fills.
     */
    public static void cities(final Context context,final ListCallback callback) {
        if (cities != null && cities.size() > 0 && callback != null) {
            callback.response(API_CITIES, cities);
            return;
        }

        RequestJson req = new RequestJson(API_CITIES,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            ArrayList<City> arrayList = null;
                            int status = response.getInt("status");

                            if (status == WS.RESULT_SUCCESS) {
                                arrayList = new Gson().fromJson(response.getString("data"), new TypeToken<List<City>>() {
                                }.getType());
                            }

                            // An empty or failed reply keeps the previous cache, so the callback
                            // below may still get an earlier list, or null if none was ever
                            // loaded.
                            if (arrayList != null && arrayList.size() > 0) {
                                cities = new ArrayList<>(arrayList);
                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                        } finally {
                            // Runs even after a JSONException, so the caller hears back with
                            // whatever the cache holds at that point.
                            if (callback != null)
                                callback.response(API_CITIES, cities);
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("error", "" + error.toString());
                // A network error sends null rather than the cache, even when an earlier call had
                // filled it.
                if (callback != null)
                    callback.response(API_CITIES, null);
            }
        });
        AppController.getInstance().addToRequestQueue(req);
    }

    /**
     * Same flow as cities(), with its own cache and the marudhar endpoint as the url key.
     */
    public static void marudhars(final Context context,final ListCallback callback) {
        if (marudhars != null && marudhars.size() > 0 && callback != null) {
            callback.response(API_MARUDHAR, marudhars);
            return;
        }
        RequestJson req = new RequestJson(API_MARUDHAR,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            ArrayList<City> arrayList = null;
                            int status = response.getInt("status");

                            if (status == WS.RESULT_SUCCESS) {
                                arrayList = new Gson().fromJson(response.getString("data"), new TypeToken<List<City>>() {
                                }.getType());
                            }

                            if (arrayList != null && arrayList.size() > 0) {
                                marudhars = new ArrayList<>(arrayList);
                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                        } finally {
                            if (callback != null)
                                callback.response(API_MARUDHAR, marudhars);

                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("error", "" + error.toString());
                if (callback != null)
                    callback.response(API_MARUDHAR, null);
            }
        });
        AppController.getInstance().addToRequestQueue(req);
    }

    /**
     * The team id is appended straight to the endpoint string, e.g. the endpoint followed by 12
     * for team 12. That full string, not the bare endpoint, is the url key the callback receives.
     * Nothing is cached, and a non-success status yields a null list.
     */
    public static void getPlayer(final Team team, final ListCallback callback) {
        RequestJson req = new RequestJson(API_PLAYER + team.getId(),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        ArrayList<Player> arrayList = null;
                        try {
                            int status = response.getInt("status");

                            if (status == WS.RESULT_SUCCESS) {
                                arrayList = new Gson().fromJson(response.getString("data"), new TypeToken<List<Player>>() {
                                }.getType());
                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                        } finally {
                            // Also runs after a JSONException, which always happens before the
                            // assignment, so the list is null then.
                            if (callback != null)
                                callback.response(API_PLAYER + team.getId(), arrayList);
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("error", "" + error.toString());
                if (callback != null)
                    callback.response(API_PLAYER + team.getId(), null);
            }
        });
        AppController.getInstance().addToRequestQueue(req);
    }


    /**
     * Posts the match's id and status. The reply's data is a list, and its first element, if any,
     * is handed back as the updated Match; otherwise the callback gets null.
     */
    public static void updateMatchStatus(final Match match, final IObjectCallback callback) {
        RequestJson req = new RequestJson(Request.Method.POST, API_UPDATE_MATCH_STATUS,

                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Match m = null;
                        try {
                            ArrayList<Match> arrayList = null;
                            int status = response.getInt("status");

                            if (status == WS.RESULT_SUCCESS) {
                                arrayList = new Gson().fromJson(response.getString("data"), new TypeToken<List<Match>>() {
                                }.getType());
                                if (arrayList != null && arrayList.size() > 0) {
                                    m = arrayList.get(0);
                                }
                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                        } finally {
                            if (callback != null)
                                callback.response(API_UPDATE_MATCH_STATUS, m);
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("error", "" + error.toString());
                if (callback != null)
                    callback.response(API_UPDATE_MATCH_STATUS, null);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Fields are built fresh on each call from the match's current getters and sent as
                // decimal strings.
                Map<String, String> params = new HashMap<>();
                params.put("match_id", String.valueOf(match.getId()));
                params.put("status", String.valueOf(match.getStatus()));

                return params;
            }
        };
        AppController.getInstance().addToRequestQueue(req);


    }

    /**
     * Posts the toss result. Like updateMatchStatus, it returns the first Match of the reply's
     * data list, or null.
     */
    public static void addMatchToss(final Match match, final IObjectCallback callback) {
        RequestJson req = new RequestJson(Request.Method.POST, API_ADD_TOSS,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Match m = null;
                        try {

                            ArrayList<Match> arrayList = null;
                            int status = response.getInt("status");

                            if (status == WS.RESULT_SUCCESS) {
                                arrayList = new Gson().fromJson(response.getString("data"), new TypeToken<List<Match>>() {
                                }.getType());
                                if (arrayList != null && arrayList.size() > 0) {
                                    m = arrayList.get(0);
                                }
                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                        } finally {
                            if (callback != null)
                                callback.response(API_ADD_TOSS, m);
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("error", "" + error.toString());
                if (callback != null)
                    callback.response(API_ADD_TOSS, null);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("match_id", String.valueOf(match.getId()));
                params.put("team_id", String.valueOf(match.getToss_win_team_id()));
                // Batting is sent as 1 only when the batting team holds the toss winner's team id.
                // Winner 7 and batting team 7 send 1; winner 7 and batting team 9 send 0.
                int tossSelect = match.getIn_batting_team_id() == match.getToss_win_team_id() ? 1 : 0;
                params.put("is_batting", String.valueOf(tossSelect));

                return params;
            }
        };
        AppController.getInstance().addToRequestQueue(req);


    }

    /**
     * The event id goes into the query string, e.g. event 5 adds "?event_id=5". The callback's url
     * key is still the bare endpoint, so replies for different events cannot be told apart by it.
     */
    public static void matches(final int eventId, final ListCallback callback) {

        RequestJson req = new RequestJson(API_MATCHES + "?event_id=" + eventId,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        ArrayList<Match> arrayList = null;
                        try {
                            int status = response.getInt("status");

                            if (status == WS.RESULT_SUCCESS) {
                                arrayList = new Gson().fromJson(response.getString("data"), new TypeToken<List<Match>>() {
                                }.getType());
                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                        } finally {
                            if (callback != null)
                                callback.response(API_MATCHES, arrayList);
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("error", "" + error.toString());
                if (callback != null)
                    callback.response(API_MATCHES, null);
            }
        });
        AppController.getInstance().addToRequestQueue(req);
    }

    public static void getMatch(final int matchId, final IObjectCallback callback) {
        RequestJson req = new RequestJson(API_SINGLE_MATCH + "?match_id=" + matchId,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Non-success status, empty data and a JSONException all end here without
                        // any callback. Only the error listener below reports a failure, and it
                        // does so with null.
                        try {
                            ArrayList<Match> arrayList = null;
                            int status = response.getInt("status");

                            if (status == WS.RESULT_SUCCESS) {
                                arrayList = new Gson().fromJson(response.getString("data"), new TypeToken<List<Match>>() {
                                }.getType());
                            }

                            // the callback is only notified when a match was returned
                            if (callback != null && arrayList != null && arrayList.size() > 0) {
                                callback.response(API_SINGLE_MATCH, arrayList.get(0));
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("error", "" + error.toString());
                if (callback != null)
                    callback.response(API_SINGLE_MATCH, null);
            }
        });
        AppController.getInstance().addToRequestQueue(req);
    }

    /**
     * Posts one delivery and hands the callback the same Score object it was given, not a parsed
     * copy. Its score_id is set from the server's last_score entry, or to 0 when that cannot be
     * had, so 0 marks a score the server did not confirm.
     */
    public static void addScore(final Match match, final Score score, final IObjectCallback callback) {
        RequestJson req = new RequestJson(Request.Method.POST, API_ADD_SCORE,

                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Score s = null;
                        try {
                            int status = response.getInt("status");

                            if (status == WS.RESULT_SUCCESS) {
                                // The data object's last_score member is read as a string and
                                // parsed by Gson into a Score. Only its score_id is used.
                                s = new Gson().fromJson(response.getJSONObject("data").getString("last_score"), Score.class);

                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                        } finally {
                            // score_id is written only when a callback exists, unlike the error
                            // path below, which resets it regardless.
                            if (callback != null) {
                                score.setScore_id(s != null ? s.getScore_id() : 0);
                                callback.response(API_ADD_SCORE, score);
                            }
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("error", "" + error.toString());
                score.setScore_id(0);
                if (callback != null)
                    callback.response(API_ADD_SCORE, score);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("match_id", String.valueOf(match.getId()));
                params.put("batting_team_id", String.valueOf(score.getBattingTeamId()));
                params.put("bowling_team_id", String.valueOf(score.getBallingTeamId()));
                params.put("striker_id", String.valueOf(score.getStrikerId()));
                params.put("non_striker_id", String.valueOf(score.getNonStrikerId()));
                params.put("bowler_id", String.valueOf(score.getBallerId()));
                params.put("wicket_taker_id", String.valueOf(score.getWicketTakerId()));

                params.put("bowling_side", String.valueOf(score.getBowlingSide()));
                params.put("type", String.valueOf(score.getType()));
                params.put("ball", String.valueOf(score.getBall()));
                params.put("score", String.valueOf(score.getScore()));
                // The over is sent as the whole-number part of getOver() joined to the ball
                // number, e.g. 3 and ball 4 give "3.4". Any fraction in getOver() is dropped by
                // the int cast.
                String over = ((int) score.getOver()) + "." + score.getBall();
                params.put("over", over);
                params.put("inning", String.valueOf(score.getInning()));
                params.put("out_player_id", String.valueOf(score.getOutPlayerId()));

                // Ball 1 flags the start of an over and ball 6 its end. A six-ball over therefore
                // sends is_new_over=1 once and is_last_ball_of_the_over=1 once, and any other ball
                // value sends 0 for both flags.
                int isNewOver = score.getBall() == 1 ? 1 : 0;
                params.put("is_new_over", String.valueOf(isNewOver));

                int isLastBallOfTheOver = score.getBall() == 6 ? 1 : 0;
                params.put("is_last_ball_of_the_over", String.valueOf(isLastBallOfTheOver));

                Log.e("map", params.toString());

                return params;
            }
        };
        AppController.getInstance().addToRequestQueue(req);


    }

    /**
     * Only score_id is posted, so the Score must carry the id that addScore set; a 0 left by an
     * unconfirmed addScore is sent as is. On success the same Score object comes back, while any
     * other status, a JSONException or a network error gives null.
     */
    public static void undoScore(final Score score, final IObjectCallback callback) {
        RequestJson req = new RequestJson(Request.Method.POST, API_UNDO_SCORE,

                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Score s = null;
                        try {
                            int status = response.getInt("status");

                            if (status == WS.RESULT_SUCCESS) {
                                s = score;
                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                        } finally {
                            if (callback != null)
                                callback.response(API_UNDO_SCORE, s);
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("error", "" + error.toString());
                if (callback != null)
                    callback.response(API_UNDO_SCORE, null);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("score_id", String.valueOf(score.getScore_id()));

                Log.e("map", params.toString());

                return params;
            }
        };
        AppController.getInstance().addToRequestQueue(req);


    }

    /**
     * The element type is not carried by the signature, so the receiver relies on the url key to
     * know whether the list holds City, Player or Match objects. A null list signals a failed or
     * empty reply.
     */
    public interface ListCallback {
        <T> void response(String url, List<T> objects);
    }

    /**
     * Receives a Match or a Score depending on the url key. Null signals failure, except from
     * addScore, which always sends the Score and marks failure with score_id 0.
     */
    public interface IObjectCallback {
        <T> void response(String url, T object);
    }
}
