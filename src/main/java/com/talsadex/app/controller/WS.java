/*
 * Holds the server endpoint URLs and the status code that the app's requests share. Every endpoint
 * except PRINTABLE is built by adding a controller/action path to the common base MAIN, so
 * changing MAIN moves all of them together.
 */
package com.talsadex.app.controller;

public class WS {
    private static final String MAIN = "https://app.scoreapp.example/index.php/";

    public static final String REGISTER = MAIN + "UserController/edit_user_detail_api";
    public static final String USER_DETAIL = MAIN + "UserController/user_detail_api";
    public static final String USER = MAIN + "UserController/get_user_directory";
    public static final String USER_V2 = MAIN + "UserController/get_user_directory2";
    public static final String SEARCH = MAIN + "UserController/search_user_directory";
    public static final String UPDATE_TOKEN = MAIN + "UserController/update_token_api";
    public static final String MARUDHAR = MAIN + "UserController/marudhar_list_api";
    public static final String CITY = MAIN + "UserController/city_list_api";
    public static final String BANNERS = MAIN + "BannerController/banner_list_api";
    public static final String GET_EVENTS = MAIN + "EventController/get_events_api";
    public static final String TEAM = MAIN + "TeamController/get_team_api";
    public static final String ADD_SCORE = MAIN + "TeamController/add_score_api";
    public static final String UNDO_SCORE = MAIN + "TeamController/undo_score_api";
    /**
     * SCORE_BOARD, OVER_WISE_SCORE and PLAYERS end in a slash because callers append path segments
     * to them. For example, the commentary screen requests OVER_WISE_SCORE + matchId + "/" +
     * inning, which gives a path ending in 42/2 for match 42, innings 2.
     */
    public static final String SCORE_BOARD = MAIN + "TeamController/get_score_board_api/";
    public static final String OVER_WISE_SCORE = MAIN + "TeamController/get_over_wise_score_api/";
    public static final String PLAYERS = MAIN + "TeamController/get_team_players_api/";
    public static final String MATCH_DETAIL = MAIN + "TeamController/get_single_match_api";
    public static final String MATCHES = MAIN + "TeamController/get_match_api";
    public static final String ADD_TOSS_WINNER = MAIN + "TeamController/add_toss_winner_api";
    public static final String UPDATE_MATCH_STATUS = MAIN + "TeamController/update_match_api";
    public static final String PRINTABLE = "https://app.scoreapp.example/wsuserdata/index.php";

    /**
     * The value of a response body's "status" field that marks the call as successful.
     */
    public static final int RESULT_SUCCESS = 1;
}
