/*
 * Checks how Rect reports which corners of another rect lie inside it, how Actor cuts that report
 * down, how FrameSprite steps through its frames and how an Actor's delay holds back its moves.
 * The sprites are built with a null image.
 */
package com.bravelor.mobile.sprite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class SpriteTest {

    @Test
    public void overlapMaskAddsTheCornersOfTheOtherRectThatLieInside() {
        Rect rect = new Rect(0, 0, 10, 10);
        assertEquals(Rect.CORNER_TOP_LEFT, rect.overlapMask(new Rect(5, 5, 10, 10)));
        assertEquals(Rect.CORNER_TOP_RIGHT, rect.overlapMask(new Rect(-5, 5, 10, 10)));
        assertEquals(Rect.CORNER_BOTTOM_LEFT, rect.overlapMask(new Rect(5, -5, 10, 10)));
        assertEquals(Rect.CORNER_BOTTOM_RIGHT, rect.overlapMask(new Rect(-5, -5, 10, 10)));
        assertEquals(Rect.SIDE_BOTTOM, rect.overlapMask(new Rect(2, 5, 4, 10)));
        assertEquals(Rect.SIDE_TOP, rect.overlapMask(new Rect(2, -5, 4, 10)));
        assertEquals(Rect.SIDE_LEFT, rect.overlapMask(new Rect(5, 2, 10, 4)));
        assertEquals(Rect.SIDE_RIGHT, rect.overlapMask(new Rect(-5, 2, 10, 4)));
        assertEquals(Rect.ALL_CORNERS, rect.overlapMask(new Rect(2, 2, 4, 4)));
        // A corner lying on this rect's edge counts as inside, so the bounds are inclusive.
        assertEquals("touching edges count", Rect.CORNER_TOP_LEFT, rect.overlapMask(new Rect(10, 10, 5, 5)));
        // A rect that covers this one has none of its corners inside, so it reports no overlap.
        assertEquals("an enclosing rect", Rect.NO_OVERLAP, rect.overlapMask(new Rect(-5, -5, 20, 20)));
        // After the offset, a rect at 102, 102 lies fully inside, so the offset moves the area
        // that is tested.
        rect.setOffset(100, 100);
        assertEquals(Rect.ALL_CORNERS, rect.overlapMask(new Rect(102, 102, 4, 4)));
    }

    @Test
    public void actorReducesTheMaskToATopHitOrNothing() {
        Actor actor = new Actor(null, 0, 0, 10, 10, 1);
        assertEquals(Rect.SIDE_TOP, actor.overlapMask(new Rect(2, -5, 4, 10)));
        // All four corners inside also give SIDE_TOP, while SIDE_BOTTOM and a single bottom-right
        // corner give 0.
        assertEquals(Rect.SIDE_TOP, actor.overlapMask(new Rect(2, 2, 4, 4)));
        assertEquals(0, actor.overlapMask(new Rect(2, 5, 4, 10)));
        assertEquals(0, actor.overlapMask(new Rect(-5, -5, 10, 10)));
    }

    @Test
    public void framesWrapAroundBothWays() {
        FrameSprite sprite = new FrameSprite(null, 10, 10, 3);
        sprite.nextFrame();
        sprite.nextFrame();
        assertEquals(2, sprite.getFrame());
        sprite.nextFrame();
        // With 3 frames, a step past frame 2 wraps to 0 and a step back from 0 wraps to 2.
        assertEquals(0, sprite.getFrame());
        sprite.previousFrame();
        assertEquals(2, sprite.getFrame());
    }

    @Test
    public void aDelayOfOneMovesOnEverySecondStep() {
        Actor actor = new Actor(null, 0, 0, 10, 10, 1);
        actor.setSteps(5, 5, 5, 5);
        actor.setDelay(1);
        // With a delay of 1 the first call only waits and returns false; the second moves by the
        // step of 5 and returns true.
        assertFalse(actor.moveRight());
        assertEquals(0, actor.getX());
        assertTrue(actor.moveRight());
        assertEquals(5, actor.getX());
        // The wait starts over for moveDown after the move to the right.
        assertFalse(actor.moveDown());
        assertTrue(actor.moveDown());
        assertEquals(5, actor.getY());
    }
}
