package com.prirovia.wormy2d;

import java.util.Random;

public class ScreenShake {

    private float current_power;
    private float current_time;
    private float x,y,originalX,originalY,originalXHud,originalYHud;
    private float power;
    public float time;
    private final LibGDXGame libGDXGame;
    private final Random random;

    public ScreenShake(LibGDXGame libGDXGame, Random random){
        this.libGDXGame = libGDXGame;
        this.random = random;
        time = 0;
        current_time = 0;
        power = 0;
        current_power = 0;
    }

    /**
     * Make the screen shake
     */
    public void rumble(float power, float time, float originalX, float originalY, float originalXHud, float originalYHud) {
        this.power = power;
        this.time = time;
        // A new rumble restarts at full power, even mid-shake.
        this.current_time = 0.0f;
        
        // These must be the resting positions, since tick translates relative to the current
        // position.
        this.originalX = originalX;
        this.originalY = originalY;
        this.originalXHud = originalXHud;
        this.originalYHud = originalYHud;
    }

    /**
     * Update when shake is called
     */
    public void tick(float deltaTime) {
        // if theres still time left
        if (this.current_time <= this.time) {
            // the current power of the shake is percent per time * power
            this.current_power = power * ((time - current_time) / time);
            // set x and y using random offset with power
            this.x = (random.nextFloat() - 0.5f) * 2 * current_power;
            // Offsets fall in [-current_power, current_power]. Translations accumulate until the
            // reset below.
            this.y = (random.nextFloat() - 0.5f) * 2 * current_power;
            // Both cameras get the same offset, so the HUD shakes with the world.
            libGDXGame.camera.translate(-x ,-y);
            libGDXGame.hudCamera.translate(-x, -y);
            //increment time
            this.current_time += deltaTime;
        }
        // reset to original position
        else {
        	// This runs on every tick after the shake ends, pinning both cameras to the stored
        	// positions.
        	libGDXGame.camera.position.x = originalX;
            libGDXGame.camera.position.y = originalY;
            libGDXGame.hudCamera.position.x = originalXHud;
            libGDXGame.hudCamera.position.y = originalYHud;
        }
    }

    public void stop() {
        this.current_time = 0.0f;
        this.time = 0.0f;
    }

}
