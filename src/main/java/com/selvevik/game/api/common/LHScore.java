/*
 * Mutable holder that pairs a score with a topnid, both stored as strings, with plain getters and
 * setters.
 */
package com.selvevik.game.api.common;

/**
 *  Score Bean
 */
public class LHScore {

    private String score;
    private String topnid;
    
    public String getScore() {
        return score;
    }
    public void setScore(String score) {
        this.score = score;
    }
    public String getTopnid() {
        return topnid;
    }
    public void setTopnid(String topnid) {
        this.topnid = topnid;
    }

}
