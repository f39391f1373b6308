/*
 * Shows queued announcements one at a time on a hidden ZoomingLabel. update() must run every
 * frame: it advances the zoom and, when idle, starts the oldest queued announcement. Each one
 * fades in and out through label actions whose last step returns the state to IDLE, and endEarly
 * drops both the queue and the running announcement.
 */
package com.prirovia.wormy2d;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import java.util.ArrayList;
import java.util.List;

public class AnnouncingLabel {
	private enum AnnounceState {
		IDLE, ANIMATING
	}

	private ZoomingLabel zoomingLabel;
	private List<Announcement> announcements = new ArrayList<Announcement>();
	private AnnounceState state;

	public AnnouncingLabel(Label.LabelStyle normalStyle) {
		zoomingLabel = new ZoomingLabel("", normalStyle,
				ZoomingLabelSpeed.SLOW);
		zoomingLabel.label.setVisible(false);
		state = AnnounceState.IDLE;
	}

	public void endEarly() {
		announcements.clear();
		// Clearing the label's actions removes the pending fade and the final run step, so
		// finishAnnouncement is then called only here.
		zoomingLabel.label.getActions().clear();
		finishAnnouncement();
	}

	public Label getLabel() {
		return zoomingLabel.label;
	}

	public void addAnnouncement(Announcement announcement) {
		announcements.add(announcement);
	}

	public void update() {
		zoomingLabel.update();
		if (announcements.size() > 0 && state == AnnounceState.IDLE) {
			beginAnnouncement();
		}
	}

	private void beginAnnouncement() {
		Announcement announcement = announcements.remove(0);
		zoomingLabel.setText(announcement.announcement);
		zoomingLabel.setSpeed(announcement.speed);
		zoomingLabel.scale(10);
		zoomingLabel.label.setVisible(true);
		state = AnnounceState.ANIMATING;
		SequenceAction sequenceAction = new SequenceAction();
		// Alpha is forced to 0 first, then faded to 1 over fadeInSpeed and back to 0 over
		// fadeOutSpeed seconds before the run step.
		sequenceAction.addAction(Actions.alpha(0));
		sequenceAction.addAction(Actions.alpha(1, announcement.speed.fadeInSpeed));
		sequenceAction.addAction(Actions
				.alpha(0, announcement.speed.fadeOutSpeed));
		sequenceAction.addAction(Actions.run(new Runnable() {
			@Override
			public void run() {
				finishAnnouncement();
			}
		}));
		zoomingLabel.label.addAction(sequenceAction);
	}

	private void finishAnnouncement() {
		state = AnnounceState.IDLE;
		zoomingLabel.resetScale();
		zoomingLabel.label.setVisible(false);
	}

}
