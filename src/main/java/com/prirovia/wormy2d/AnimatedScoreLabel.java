/*
 * Label whose shown number counts toward a target instead of jumping; callers change the target
 * and call update() once per frame.
 */
package com.prirovia.wormy2d;

import com.badlogic.gdx.scenes.scene2d.ui.Label;

public class AnimatedScoreLabel {
	public final Label label;

	private int currentNumber;
	private int targetNumber;
	private int increment = 1;
	private int count = 0;
	private int speed = 1;

	public AnimatedScoreLabel(String initialText,
			Label.LabelStyle labelStyle, int initialNum) {
		label = new Label(initialText, labelStyle);
		currentNumber = initialNum;
		targetNumber = initialNum;
		label.setText(String.valueOf(currentNumber));
	}

	public void addmount(int amount) {
		targetNumber += amount;
	}

	public void setTargetNumber(int amount) {
		targetNumber = amount;
	}

	public void update() {
		count += 1;
		// Steps only on every (speed+1)th call, by at most increment per step: with speed 1 and
		// increment 1, going from 10 to 13 takes six update() calls.
		if (count > speed) {
			if (currentNumber > targetNumber) {
				currentNumber -= Math.min(increment,
						Math.abs(targetNumber - currentNumber));
				label.setText(String.valueOf(currentNumber));
			} else if (currentNumber < targetNumber) {
				currentNumber += Math.min(increment,
						Math.abs(targetNumber - currentNumber));
				label.setText(String.valueOf(currentNumber));
			}
			count = 0;
		}
	}
}
