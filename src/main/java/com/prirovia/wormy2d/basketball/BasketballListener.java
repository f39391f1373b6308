/*
 * Box2D contact handler that turns collisions between a ball (a body whose user data is a
 * SimpleWeaponOrb) and the court into events on the basketball world. Only beginContact acts.
 * Flags kept on the ball carry state from one contact to the next: hasHitHoop is read when a score
 * is reported, and hasScored, set at the bottom sensor, stops a later ground contact from counting
 * as a miss.
 */
package com.prirovia.wormy2d.basketball;

import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.prirovia.wormy2d.basketballworlds.WormyBasketballAbstract;

public class BasketballListener implements ContactListener {

    private WormyBasketballAbstract basketballWorld;

    public BasketballListener(WormyBasketballAbstract basketballWorld) {
        this.basketballWorld = basketballWorld;
    }

    @Override
    public void preSolve(Contact contact, Manifold oldManifold) {

    }

    @Override
    public void postSolve(Contact contact, ContactImpulse impulse) {

    }

    @Override
    public void endContact(Contact contact) {

    }

    @Override
    public void beginContact(Contact contact) {

        Fixture fixtureA = contact.getFixtureA();
        Fixture fixtureB = contact.getFixtureB();

        // Box2D does not fix which fixture is A or B. Each helper treats only its first argument
        // as the non-ball side, so each helper is called twice with the arguments swapped to cover
        // both orders.
        ballAndGroundCollision(fixtureA, fixtureB);
		ballAndGroundCollision(fixtureB, fixtureA);

        ballAndHoopCollision(fixtureA, fixtureB);
        ballAndHoopCollision(fixtureB, fixtureA);

        ballAndTargetCollision(fixtureA, fixtureB);
        ballAndTargetCollision(fixtureB, fixtureA);

        ballAndPowerupCollision(fixtureA,fixtureB);
        ballAndPowerupCollision(fixtureB, fixtureA);

        scoreDetection(fixtureA, fixtureB);
        scoreDetection(fixtureB, fixtureA);

    }

    private void ballAndGroundCollision(Fixture fixtureA, Fixture fixtureB) {
		// Scenery is recognised by the category bits of the body's first fixture, compared by
		// equality. A fixture with extra bits set, or a scenery body whose first fixture has
		// another category, does not match.
		if (fixtureA.getBody().getFixtureList().get(0).getFilterData().categoryBits == CollisionFilter.SCENERY
                && fixtureB.getBody().getUserData() instanceof SimpleWeaponOrb) {

            // A miss is reported only for a ball that has not scored, has not already touched
            // ground and was not auto-launched. These flags are read before collideWithGround runs
            // below.
            if (!((SimpleWeaponOrb) fixtureB.getBody().getUserData()).hasScored
                    && !((SimpleWeaponOrb) fixtureB.getBody().getUserData()).hasHitGround
                    && !((SimpleWeaponOrb) fixtureB.getBody().getUserData()).isAutoLaunchBall) {
                basketballWorld.ballMissed(((SimpleWeaponOrb) fixtureB.getBody().getUserData()).isMissProtectionBall);
            }

            ((SimpleWeaponOrb) fixtureB.getBody().getUserData()).collideWithGround();
            // Every matching ground contact, first or not, passes the ball's velocity on to the
            // world.
            basketballWorld.ballCollidedWithScenery(fixtureB.getBody().getLinearVelocity());
        }
    }

    private void ballAndHoopCollision(Fixture fixtureA, Fixture fixtureB) {

        if (fixtureA.getBody().getFixtureList().get(0).getFilterData().categoryBits == CollisionFilter.HOOP
                && fixtureB.getBody().getUserData() instanceof SimpleWeaponOrb) {

            ((SimpleWeaponOrb) fixtureB.getBody().getUserData()).hasHitHoop = true;
            // hasHitHoop is set before notifying and stays on the ball, so a later score through
            // the bottom sensor reports the hoop contact.
            basketballWorld.ballCollidedWithHoop(fixtureB.getBody().getAngle(), fixtureB.getBody().getLinearVelocity());
        }
    }

    private void ballAndTargetCollision(Fixture fixtureA, Fixture fixtureB) {

        // Targets are matched by user data, not category bits. Any ball contact marks the target
        // destroyed, with no check of the ball's flags.
        if (fixtureA.getBody().getUserData() instanceof TargetPlatform
                && fixtureB.getBody().getUserData() instanceof SimpleWeaponOrb) {

            ((TargetPlatform) fixtureA.getBody().getUserData()).markDestroyed();

        }

    }

    private void ballAndPowerupCollision(Fixture fixtureA, Fixture fixtureB) {

        if (fixtureA.getBody().getUserData() instanceof Powerup
                && fixtureB.getBody().getUserData() instanceof SimpleWeaponOrb) {

            basketballWorld.powerupCollected((SimpleWeaponOrb) fixtureB.getBody().getUserData(),
                    (Powerup) fixtureA.getBody().getUserData());

        }

    }

    private void scoreDetection(Fixture fixtureA, Fixture fixtureB) {
        // Only sensor fixtures whose body carries a HoopSensor count. The top sensor only marks
        // the ball as having passed it.
        if (fixtureA.isSensor() && fixtureA.getBody().getUserData() instanceof HoopSensor
                && fixtureB.getBody().getUserData() instanceof SimpleWeaponOrb) {

            if ((HoopSensor) fixtureA.getBody().getUserData() == HoopSensor.TOP_SENSOR) {
                ((SimpleWeaponOrb) fixtureB.getBody().getUserData()).hasHitFirstTarget = true;

            } else if ((HoopSensor) fixtureA.getBody().getUserData() == HoopSensor.BOTTOM_SENSOR) {
                // hasHitSecondTarget is set either way, but only a ball that passes
                // isValidForScore gets hasScored and a scored call with its hoop, auto-launch and
                // bonus flags.
                if (((SimpleWeaponOrb) fixtureB.getBody().getUserData()).isValidForScore()) {
                    ((SimpleWeaponOrb) fixtureB.getBody().getUserData()).hasScored = true;
                    ((SimpleWeaponOrb) fixtureB.getBody().getUserData()).hasHitSecondTarget = true;
                    basketballWorld.scored(((SimpleWeaponOrb) fixtureB.getBody().getUserData()).hasHitHoop,
                            ((SimpleWeaponOrb) fixtureB.getBody().getUserData()).isAutoLaunchBall,
                            ((SimpleWeaponOrb) fixtureB.getBody().getUserData()).isBonusPointsBall);
                } else {
                    ((SimpleWeaponOrb) fixtureB.getBody().getUserData()).hasHitSecondTarget = true;
                }
            }
        }
    }

}
