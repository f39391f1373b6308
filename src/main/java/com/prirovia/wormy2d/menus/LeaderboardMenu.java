/*
 * Shows saved high scores as a three-page leaderboard, one page per GameType, inside menuTable.
 * create() lays out the panel, adds a gesture listener on the background and builds the starting
 * page. buildPage clears menuTable and fills it with a title, a scrollable list sorted by points,
 * and Prev/Next buttons. Swipes or buttons start a slide animation, and only when it ends do
 * nextPage or previousPage change currentPage, wrapping around, and rebuild. The isMoving flag is
 * shared by the move methods, their final steps and update(), and blocks a second slide while one
 * runs.
 */
package com.prirovia.wormy2d.menus;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.prirovia.wormy2d.ActorSimpleDirectionGD;
import com.prirovia.wormy2d.LibGDXGame;
import com.prirovia.wormy2d.basketball.GameType;
import com.prirovia.wormy2d.basketball.HighScore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class LeaderboardMenu extends BZMenuTable {

    private final LibGDXGame libGDXGame;

    /**
     * Set while a page slide runs; cleared by the slide's final step or by update().
     */
    private boolean isMoving = false;

    /**
     * Scores keyed by game type; a type with no key gets a page with an empty list.
     */
    private Map<GameType, Set<HighScore>> contents = new HashMap<GameType, Set<HighScore>>();
    private int currentPage;
    /**
     * Caps rows per page: with 40 eligible scores all 40 show, with 200 only the top 150.
     */
    private final int MAX_SCORES_TO_SHOW = 150;
    /**
     * Seconds for each half of a page slide, so a full slide takes 0.26 s.
     */
    private final float MENU_SPEED = 0.13f;
    /**
     * Orders by numScored, highest first, so scores of 12 and 30 list as 30, 12. Collections.sort
     * is stable, so ties keep the set's iteration order.
     */
    private Comparator<HighScore> scoreComparator = new Comparator<HighScore>(){
        public int compare(HighScore o1, HighScore o2) {
            return Integer.compare(o2.numScored, o1.numScored);
        }
    };
    private final int MAX_NAME_LENGTH = 15;

    public LeaderboardMenu(LibGDXGame libGDXGame, Map<GameType, Set<HighScore>> contents, GameType currentType) {

        super(libGDXGame);
        this.libGDXGame = libGDXGame;
        currentPage = getPageNumberForType(currentType);
        // contents must be assigned before create(), because create() builds the first page at
        // once and reads it.
        this.contents = contents;
        create();
    }

    /**
     * Only swaps the map and does not rebuild the visible page. New scores show when buildPage
     * next runs, such as after a page change.
     */
    public void setScores(Map<GameType, Set<HighScore>> scores){
        contents = scores;
    }

    @Override
    public void create() {

        menuTable.setBackground(new NinePatchDrawable(libGDXGame.patchTextureOrangeBoxSmall));
        // Centred: x = W/8 with width 0.75W leaves W/8 on each side, and y = H/20 with height 0.9H
        // leaves H/20 above and below.
        menuTable.setPosition(LibGDXGame.HUD_WIDTH / 8f, LibGDXGame.HUD_HEIGHT / 20f);
        menuTable.setWidth(LibGDXGame.HUD_WIDTH * 0.75f);
        menuTable.setHeight(LibGDXGame.HUD_HEIGHT * 0.9f);
        menuTable.defaults().padLeft(5).padRight(5);

        // On the background, a single tap closes the menu, onLeft moves to the previous page and
        // onRight to the next; onUp and onDown do nothing.
        backgroundTable.addListener(new ActorSimpleDirectionGD(new ActorSimpleDirectionGD.DirectionListener() {
            @Override
            public void singleTap(float x, float y) {
                closeMenu();
            }
            public void onLeft() {
                moveToPreviousPage();
            }
            public void onRight() {
                moveToNextPage();
            }
            public void onUp() {
            }
            public void onDown() {
            }
        }));

        buildPage(currentPage);
    }

    /**
     * Maps pages 0, 1 and 2 to CONTINUOUS, TIME_TRIAL and ONE_LEVEL. Any other number gives null,
     * so callers keep pages within 0..2.
     */
    private GameType getTypeForPageNumber(int pageNumber){

        GameType type = null;

        switch (pageNumber){

            case 0:
                type = GameType.CONTINUOUS;
                break;

            case 1:
                type = GameType.TIME_TRIAL;
                break;

            case 2:
                type = GameType.ONE_LEVEL;
                break;
        }

        return type;
    }

    /**
     * Inverse of getTypeForPageNumber: CONTINUOUS and any type not listed give page 0.
     */
    private int getPageNumberForType(GameType type){

        int pageNumber = 0;

        switch (type){

            case CONTINUOUS:
                break;

            case TIME_TRIAL:
                pageNumber = 1;
                break;

            case ONE_LEVEL:
                pageNumber = 2;
                break;
        }

        return pageNumber;
    }

    private void buildPage(int pageNumber){

        // Each call rebuilds the whole table, so the previous page's widgets are removed first.
        menuTable.clear();

        final Label leaderboardLabel = new Label(getTypeForPageNumber(pageNumber).displayName, libGDXGame.smallButtonFontStyle);
        // The title takes no touches, so hits on it go to the actors beneath.
        leaderboardLabel.setTouchable(Touchable.disabled);
        menuTable.add(leaderboardLabel);
        menuTable.row();

        Table scoreTable = new Table(libGDXGame.skin);
        NinePatch backPatch = new NinePatch(libGDXGame.greyBox01);
        backPatch.setColor(Color.BROWN);
        scoreTable.setBackground(new NinePatchDrawable(backPatch));
        final ScrollPane scoreScrollPane = new ScrollPane(scoreTable);
        // Horizontal scrolling is off and vertical scrolling stays on; the pane is sized to 90% of
        // the panel's width and 80% of its height.
        scoreScrollPane.setScrollingDisabled(true, false);
        menuTable.add(scoreScrollPane).width(menuTable.getWidth() * .9f).height(menuTable.getHeight() * .8f).top();

        // When contents has no entry for this page's type, the page keeps only the title and the
        // empty list and adds no Prev/Next buttons, so only the background gestures change pages.
        if (contents.containsKey(getTypeForPageNumber(pageNumber))){

            final Set<HighScore> scores = contents.get(getTypeForPageNumber(pageNumber));

            //Skip scores whose user names are too long.
            List<HighScore> scoresForSort = new ArrayList<HighScore>();
            for (HighScore score : scores){
                // Names of up to 15 characters, as the name menu accepts, are kept; longer ones are
                // skipped.
                if (score.userName.length() <= MAX_NAME_LENGTH){
                    scoresForSort.add(score);
                }
            }

            Collections.sort(scoresForSort, scoreComparator);

            int maxNum = Math.min(MAX_SCORES_TO_SHOW, scoresForSort.size());
            for (int i = 0; i < maxNum; i++){

                HighScore score = scoresForSort.get(i);

                // Each row has six cells: the rank such as "1.", the name, a divider, the points,
                // a divider and the accuracy percent.
                final Label numberLabel = new Label(String.valueOf(i + 1) + ".", libGDXGame.leaderboardFontStyle);
                scoreTable.add(numberLabel);

                final Label nameLabel = new Label(score.userName, libGDXGame.leaderboardFontStyle);
                scoreTable.add(nameLabel);

                final Label dividerOne = new Label(" - ", libGDXGame.leaderboardFontStyle);
                scoreTable.add(dividerOne);

                int numShots = score.numShots;
                int numScore = score.numScored;
                // Accuracy uses naturalScores, not numScored, and the cast truncates: 7 of 9 gives
                // 0.777… and shows 77%. With numShots at 0, float division yields NaN for 0/0,
                // which casts to 0, or Infinity, which casts to Integer.MAX_VALUE.
                float percRaw = (float)score.naturalScores / (float)numShots;
                int percent = (int) (percRaw * 100f);

                final Label scoreLabel = new Label(String.valueOf(numScore), libGDXGame.leaderboardFontStyle);
                scoreTable.add(scoreLabel);

                final Label dividerTwo = new Label(" - ", libGDXGame.leaderboardFontStyle);
                scoreTable.add(dividerTwo);

                final Label percentLabel = new Label(String.valueOf(percent) + "%", libGDXGame.leaderboardFontStyle);
                scoreTable.add(percentLabel);

                scoreTable.row();
            }

            menuTable.row();

            Table buttonTable = new Table(skin);
            Label prevButtonLabel = new Label("Prev", libGDXGame.smallButtonFontStyle);
            Button prevButton = new Button(prevButtonLabel, libGDXGame.orangeButtonStyle);
            prevButton.addListener(new ClickListener(){
                public void clicked(InputEvent event, float x, float y) {

                    moveToPreviousPage();
                }
            });
            Label nextButtonLabel = new Label("Next", libGDXGame.smallButtonFontStyle);
            Button nextButton = new Button(nextButtonLabel, libGDXGame.orangeButtonStyle);
            nextButton.addListener(new ClickListener(){
                public void clicked(InputEvent event, float x, float y) {
                    moveToNextPage();
                }
            });
            buttonTable.add(prevButton).width(LibGDXGame.HUD_WIDTH / 3f).height(LibGDXGame.HUD_HEIGHT / 12f);
            buttonTable.add(nextButton).width(LibGDXGame.HUD_WIDTH / 3f).height(LibGDXGame.HUD_HEIGHT / 12f);

            menuTable.add(buttonTable);
        }
    }

    /**
     * Slides the panel right by 2W over MENU_SPEED, jumps it 4W left to just off the opposite
     * side, then slides it 2W back, for a net move of zero. The page number changes and the page
     * is rebuilt only in the final run step, and requests made while isMoving is set are dropped,
     * not queued.
     */
    private void moveToNextPage(){

        if (!isMoving){
            isMoving = true;
            SequenceAction sequence = new SequenceAction();
            sequence.addAction(Actions.moveBy(LibGDXGame.HUD_WIDTH * 2f, 0f, MENU_SPEED, Interpolation.sineOut));
            sequence.addAction(Actions.moveBy(-LibGDXGame.HUD_WIDTH * 4f, 0f, 0f));
            sequence.addAction(Actions.moveBy(LibGDXGame.HUD_WIDTH * 2f, 0f, MENU_SPEED, Interpolation.sineIn));
            sequence.addAction(Actions.run(new Runnable() {
                public void run() {
                    nextPage();
                    isMoving = false;
                }
            }));
            menuTable.addAction(sequence);
        }
    }

    /**
     * Mirror of moveToNextPage: slides out to the left, jumps right, slides back in, then steps to
     * the previous page.
     */
    private void moveToPreviousPage(){

        if (!isMoving){
            isMoving = true;
            SequenceAction sequence = new SequenceAction();
            sequence.addAction(Actions.moveBy(-LibGDXGame.HUD_WIDTH * 2f, 0f, MENU_SPEED, Interpolation.sineOut));
            sequence.addAction(Actions.moveBy(LibGDXGame.HUD_WIDTH * 4f, 0f, 0f));
            sequence.addAction(Actions.moveBy(-LibGDXGame.HUD_WIDTH * 2f, 0f, MENU_SPEED, Interpolation.sineIn));
            sequence.addAction(Actions.run(new Runnable() {
                public void run() {
                    previousPage();
                    isMoving = false;
                }
            }));
            menuTable.addAction(sequence);
        }
    }

    /**
     * Left empty; taps on the background are handled by the gesture listener added in create().
     */
    @Override
    public void backgroundTouched() {

    }

    private void nextPage(){
        // There are three pages, one per type that getTypeForPageNumber knows, so page 2 wraps to
        // 0.
        currentPage += 1;
        if (currentPage > 2){
            currentPage = 0;
        }
        buildPage(currentPage);
    }

    private void previousPage(){
        currentPage -= 1;
        if (currentPage < 0){
            // Going back from page 0 wraps to the last page.
            currentPage = 2;
        }
        buildPage(currentPage);
    }

    /**
     * Clears isMoving after refresh(), so navigation accepts input again even if a slide's final
     * step has not run.
     */
    @Override
    public void update() {

        refresh();
        isMoving = false;
    }
}
