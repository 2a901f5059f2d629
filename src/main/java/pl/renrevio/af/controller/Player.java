/*
 * Holds one player's login, seat, ready flag and statistics, built by the Controller from a START
 * message. Login, seat and ready are fixed. Rank, wins, losses, ties and escapes have setters, so
 * the game can update them, and the Controller's escape check sees the new count.
 */
package pl.renrevio.af.controller;

/**
 * A player at the table with the statistics the server sends.
 */
public class Player {
    private String login;
    private int sit;
    private boolean ready;
    private int rank;
    private int wins;
    private int loses;
    private int ties;
    /**
     * Compared by the Controller with its value at game start to list the players who escaped.
     */
    private int escapes;

    public Player(String login, int sit, boolean ready, int rank, int wins, int loses, int ties, int escapes) {
        this.login = login;
        this.sit = sit;
        this.ready = ready;
        this.rank = rank;
        this.wins = wins;
        this.loses = loses;
        this.ties = ties;
        this.escapes = escapes;
    }

    public String getLogin() {
        return login;
    }

    public int getSit() {
        return sit;
    }

    public boolean isReady() {
        return ready;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public int getWins() {
        return wins;
    }

    public void setWins(int wins) {
        this.wins = wins;
    }

    public int getLoses() {
        return loses;
    }

    public void setLoses(int loses) {
        this.loses = loses;
    }

    public int getTies() {
        return ties;
    }

    public void setTies(int ties) {
        this.ties = ties;
    }

    public int getEscapes() {
        return escapes;
    }

    public void setEscapes(int escapes) {
        this.escapes = escapes;
    }
}
