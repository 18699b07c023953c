/*
 * Tests the moves that several engine types choose in short openings, built by playing SAN moves
 * from the start. Each position is set up so that only one kind of answer passes: taking a queen
 * left hanging, mating in one, or moving a queen out of attack.
 */
package com.torsanex.asean.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.torsanex.asean.model.Position;

import org.junit.Test;

import java.util.Random;

public class EngineTypeTest {
    /**
     * The Random is unseeded, so the asserted moves must hold whatever the engines draw from it.
     */
    private final Random random = new Random();

    private static Position play(String moves) {
        Position p = Position.start();
        for (String san : moves.split(" ")) p = p.play(p.parseSan(san));
        return p;
    }

    @Test
    public void greedyTakesTheHangingQueen() {
        Position p = play("e4 Nf6 Qh5");
        assertEquals("Nxh5", p.san(EngineType.GREEDY.chooseMove(p, random)));
    }

    @Test
    public void everySearchingEngineMatesInOne() {
        Position p = play("e4 e5 Bc4 Nc6 Qh5 Nf6");
        for (EngineType type : new EngineType[] {EngineType.MAHARLIKA, EngineType.BAG_IW_WARRIOR,
                EngineType.IGOROT_PARK_GAMBIT, EngineType.GILIW_DOT_COM, EngineType.ALEX_VALDEZ}) {
            assertEquals(type.name(), "Qxf7#", p.san(type.chooseMove(p, random)));
        }
    }

    @Test
    public void searchKeepsTheAttackedQueen() {
        Position p = play("e4 e5 Qh5 Nf6");
        Position after = p.play(EngineType.MAHARLIKA.chooseMove(p, random));
        for (Position.Move reply : after.legalMoves()) {
            // No reply may win 9 or more points, so the queen was moved away or guarded.
            assertTrue(after.captureValue(reply) < 9);
        }
    }
}
