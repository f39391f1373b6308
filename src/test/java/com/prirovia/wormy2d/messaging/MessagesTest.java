package com.prirovia.wormy2d.messaging;

import com.prirovia.wormy2d.basketball.GameType;
import com.prirovia.wormy2d.basketball.HighScore;
import com.prirovia.wormy2d.basketballworlds.BasketballWorldType;

import org.junit.Test;

import static org.junit.Assert.*;

public class MessagesTest {

    @Test
    public void messagesAreWrittenAsTheScoreServerReadsThem() {
        assertEquals("2\u266bReadyForScores", new MessageReadyForScores().getMessageString());
        assertEquals("4\u266bWantSendScores", new MessageWantToSendScores().getMessageString());

        HighScore score = new HighScore(GameType.TIME_TRIAL, BasketballWorldType.UP_DOWN, 12, 7, 5, "ann");
        String line = new MessageHighScore(score).getMessageString();
        assertEquals("1\u266bann\u266b" + GameType.TIME_TRIAL.id + "\u266b3\u266b12\u266b7\u266b5", line);
        assertEquals(score, HighScore.loadScore(line));
        // A line with another message id and only four fields should not parse as a score.
        assertNull(HighScore.loadScore("4\u266bann\u266b1\u266b3"));
    }
}
