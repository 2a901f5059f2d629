/*
 * Process-wide key/value store for UI state, holding values of any type in a ConcurrentHashMap
 * under the KEY_ integer constants. getInstance creates one instance lazily, and release drops it,
 * so the next getInstance starts with an empty map. Typed getters cast whatever was stored, so a
 * value must be read back with the getter that matches the type it was stored as.
 */
package pl.renrevio.pan.GUI;

import java.util.concurrent.ConcurrentHashMap;

import pl.renrevio.pan.utils.GPlayer;

public class ParamsProvider {

    /**
     * All keys share one map, so each constant must stay distinct; keys without typed accessors go
     * through get and set.
     */
    public static final int KEY_PLAYERS = 1;
    public static final int KEY_THIS_PLAYER = 2;
    public static final int KEY_CURR_PLAYER = 3;
    public static final int KEY_MENU_MODE = 4;
    public static final int KEY_TRICKS = 5;
    public static final int KEY_EXPIRED = 6;
    public static final int KEY_ESCAPERS = 7;
    public static final int KEY_HISTORY = 8;
    public static final int KEY_SCORE = 9;
    public static final int KEY_ONE_ROUND = 10;
    public static final int KEY_SELECTOR = 11;
    public static final int KEY_DRAW_ENABLED = 12;

    /**
     * ConcurrentHashMap rejects null keys and values, so passing null to any setter throws
     * NullPointerException instead of clearing the key.
     */
    private final ConcurrentHashMap<Integer, Object> paramsMap = new ConcurrentHashMap<>();

    private static ParamsProvider ref;

    public static ParamsProvider getInstance() {
        if (ref == null) {
            ref = new ParamsProvider();
        }
        return ref;
    }

    /**
     * Clears only the static reference; code still holding the old instance keeps using its map.
     */
    public static void release() {
        ref = null;
    }

    public boolean contains(int key) {
        return paramsMap.containsKey(key);
    }

    public Object get(int key) {
        return paramsMap.get(key);
    }

    public void set(int key, Object value) {
        paramsMap.put(key, value);
    }

    /**
     * A missing key gives null, which throws NullPointerException when unboxed; a value of another
     * type throws ClassCastException. getInt and getCurrentPlayer behave the same way.
     */
    public boolean getBool(int key) {
        return (Boolean) paramsMap.get(key);
    }

    public void setBool(int key, boolean value) {
        paramsMap.put(key, value);
    }

    public int getInt(int key) {
        return (Integer) paramsMap.get(key);
    }

    public void setInt(int key, int value) {
        paramsMap.put(key, value);
    }

    public String getString(int key) {
        return (String) paramsMap.get(key);
    }

    public void setString(int key, String value) {
        paramsMap.put(key, value);
    }

    public UITricks getTricks() {
        return (UITricks) paramsMap.get(KEY_TRICKS);
    }

    /**
     * Stores under KEY_TRICKS, which is the key getTricks reads.
     */
    public void setLewa(UITricks lewa) {
        paramsMap.put(KEY_TRICKS, lewa);
    }

    /**
     * Stores the array reference itself, so later changes to the array are visible to readers.
     */
    public void setPlayers(GPlayer[] result) {
        paramsMap.put(KEY_PLAYERS, result);
    }

    public GPlayer[] getPlayers() {
        return (GPlayer[]) paramsMap.get(KEY_PLAYERS);
    }

    public void setThisPlayer(GPlayer result) {
        paramsMap.put(KEY_THIS_PLAYER, result);
    }

    public GPlayer getThisPlayer() {
        return (GPlayer) paramsMap.get(KEY_THIS_PLAYER);
    }

    public void setCurrentPlayer(int result) {
        paramsMap.put(KEY_CURR_PLAYER, result);
    }

    public int getCurrentPlayer() {
        return (Integer) paramsMap.get(KEY_CURR_PLAYER);
    }

    public void setEscapers(int[] sits) {
        paramsMap.put(KEY_ESCAPERS, sits);
    }

    public int[] getEscapers() {
        return (int[]) paramsMap.get(KEY_ESCAPERS);
    }

    public void setScore(int[] score) {
        paramsMap.put(KEY_SCORE, score);
    }

    public int[] getScore() {
        return (int[]) paramsMap.get(KEY_SCORE);
    }
}
