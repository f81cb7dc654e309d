/*
 * Draws and runs a one-player snakes and ladders board as an Android view, with a tappable die
 * under the grid. initBoard lays out 100 cells, marks snake and ladder cells with their paths,
 * builds the paints and die images, and starts a loop that redraws every frameDelay milliseconds.
 * A tap on the die calls startRound, and the turn then runs as a chain of delayed handler
 * messages: rollDice repeats to animate, advanceStep moves the token one cell per message,
 * beginMove checks the landing cell and walkPath carries the token along a snake or ladder.
 * canTouch is shared across that chain: a tap clears it, the step that ends the turn sets it
 * again, and onDraw and onTouchEvent read it to choose the die look and whether a tap counts.
 * rollDice, advanceStep and walkPath check GameActivity.active and, while it is false, queue
 * themselves again instead of acting.
 */
package ludo.untastudio.mainludo;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

public class SolitaireView extends View {

    /**
     * Flash toggle flipped by onDraw on each drawn frame, but only while canTouch is true; it
     * picks the die circle fill and the snake body colour, so both hold still while a turn is
     * running.
     */
    int phase = 0;
    Integer lastPosition = 0; // previous position
    /**
     * Both are indexes into tiles, 0 to 99, where index i is the cell numbered i + 1 because
     * initBoard adds cells in number order. lastPosition is set on every roll, so lastPosition +
     * diceValue is the index the move aims at.
     */
    Integer position = 0;     // current position

    // Used for making animation delays.
    private AdvanceHandler advanceHandler = new AdvanceHandler();
    /**
     * Starts the token moving after the last roll: rollDice schedules it once with advanceDelay,
     * and its message runs advanceStep, the same step that stepHandler then repeats.
     */
    class AdvanceHandler extends Handler {

        public void scheduleAfter(long elapsedTime) {
            // Dropping any queued message first keeps at most one pending per handler, so a second
            // call moves the time instead of adding a second run; the other handlers below work
            // the same way.
            this.removeMessages(0);
            sendMessageDelayed(obtainMessage(0), elapsedTime); 
        }
        
        @Override
        public void handleMessage(Message m) {
            advanceStep();
        }
   };

   
    // Used for drawing the dice roll.
    HashMap<Integer,Drawable> diceFaces = new HashMap<Integer,Drawable>();
    /**
     * Last rolled face, 1 to 6; it is the key into diceFaces in onDraw and the number of cells
     * advanceStep moves.
     */
    Integer diceValue = 1;

    /**
     * Set by advanceStep when the token reaches index 99; onDraw then shows the win box and the
     * next touch resets the token.
     */
    Boolean won = false;

    /**
     * At 100 ms the loop asks for about ten frames a second, and since phase flips once per drawn
     * frame the die circle changes colour on each of them.
     */
    long frameDelay = 100; // delay between redraws
    private RedrawHandler redrawHandler = new RedrawHandler();
    /**
     * Redraws the view every frameDelay milliseconds for as long as the view is attached, which
     * also drives the flashing in onDraw.
     */
    class RedrawHandler extends Handler {

         public void scheduleAfter(long elapsedTime) {
             this.removeMessages(0);
             sendMessageDelayed(obtainMessage(0), elapsedTime); 
         }
       
        @Override
        public void handleMessage(Message msg) {
            invalidate();
            // Queues the next frame after each redraw, so the loop runs from initBoard until
            // onDetachedFromWindow.
            scheduleRedraw();
        }
    };
    Paint arrowPaint, pathBorderPaint, pathGreenPaint, pathYellowPaint, pathOrangePaint, shadowPaint, fillPaint, winFillPaint, winBorderPaint, outlinePaint, highlightPaint, highlightFillPaint, nextTilePaint, lightTilePaint, darkTilePaint, labelPaint,boardPaint;
    /**
     * Cells in number order, filled by initBoard; snake and ladder paths hold indexes into this
     * same list, and position and lastPosition index it too.
     */
    public ArrayList<BoardCell> tiles;
    Path outerPath, innerPath;
    /**
     * Cell size in pixels, set by initBoard; every drawing coordinate and the die hit test are
     * multiples of these, with cell (x, y) covering x * tileWidth to (x + 1) * tileWidth.
     */
    float tileHeight = 0;
    float tileWidth = 0;

    /* Used to allow for click events.
     * "canTouch" -> true indicates can roll the die
     *                  so sets it to false so you can't
     *                  double-tap.
     */
    Boolean canTouch = true;

    /**
     * stepIndex starts at 0 before a move and advanceStep stops after the step where it equals
     * diceValue - 1, so exactly diceValue steps run; pathIndex is walkPath's place in pendingPath.
     */
    Integer stepIndex = 0, pathIndex = 0;
    /**
     * Path of the snake or ladder the token landed on, or null; beginMove sets it and walkPath
     * reads it, so walkPath must only start from beginMove.
     */
    ArrayList<Integer> pendingPath;

    // Used to limit number of rolls that show.
    Integer rollsTaken = 0,
            rollLimit = 0;
    
    // Delays between roll animation frames and token steps.
    long rollDelay = 300;
    long stepDelay = 400;
    private StepHandler stepHandler = new StepHandler();
    private PathHandler pathHandler = new PathHandler();
    private RollHandler rollHandler = new RollHandler();

    /**
     * Pause between the last roll and the first step, three times stepDelay, which keeps the final
     * face on screen before the token moves.
     */
    long advanceDelay = 1200;

    /**
     * Carries every step after the first: advanceStep queues it again until the dice value is used
     * up, and also while the game is paused.
     */
    class StepHandler extends Handler {
        public void scheduleAfter(long elapsedTime) {
            this.removeMessages(0);
            sendMessageDelayed(obtainMessage(0), elapsedTime);
        }

        @Override
        public void handleMessage(Message msg) {
            advanceStep();
        }
    }

    /**
     * Runs walkPath again after stepDelay, for the second hop along a path and for waiting while
     * paused.
     */
    class PathHandler extends Handler {
        public void scheduleAfter(long elapsedTime) {
            this.removeMessages(0);
            sendMessageDelayed(obtainMessage(0), elapsedTime);
        }

        @Override
        public void handleMessage(Message msg) {
            walkPath();
        }
    }

    /**
     * Runs rollDice again after rollDelay, once for each animation frame and repeatedly while
     * paused.
     */
    class RollHandler extends Handler {
        public void scheduleAfter(long elapsedTime) {
            this.removeMessages(0);
            sendMessageDelayed(obtainMessage(0), elapsedTime);
        }

        @Override
        public void handleMessage(Message msg) {
            rollDice();
        }
    }

    private Context context;
    public SolitaireView(Context context, AttributeSet attrs, int defStyle) {
        super (context, attrs, defStyle);
        this.context = context;

        // initBoard reads the screen size and the die drawables through context, so the field has
        // to be set before this call in each constructor.
        initBoard();
    }
    public SolitaireView(Context context, AttributeSet attrs){
        super(context, attrs);
        this.context = context;

        initBoard();
    }
    public SolitaireView(Context context){
        super(context);
        this.context = context;

        initBoard();
    }
    private void scheduleRedraw()
    {
        // used to draw view.
        redrawHandler.scheduleAfter(frameDelay);
    }
    // Once the view leaves its closed screen, no redraw or step is queued for it any more.
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Every handler only ever queues messages with what 0, so removing what 0 clears each of
        // them.
        redrawHandler.removeMessages(0);
        advanceHandler.removeMessages(0);
        stepHandler.removeMessages(0);
        pathHandler.removeMessages(0);
        rollHandler.removeMessages(0);
    }
    private void startRound() {
        rollsTaken = 0;
        // rollLimit is 5 to 9, and rollDice runs rollLimit + 1 times: with rollLimit 5, calls one
        // to five count rollsTaken up to 5 and queue another roll, and the sixth call keeps its
        // value and hands over to the steps.
        rollLimit = new Random().nextInt(5) + 5;
        rollDice();
    }
    /**
     * Called by advanceStep after the last step of a move; decides whether the landing cell starts
     * a snake or ladder walk or ends the turn.
     */
    private void beginMove() {
        if(GameActivity.active){
            // Check if a snake or ladder starts here
            BoardCell currentPosition = tiles.get(position);
            pendingPath = null;

            // Landing on the cell numbered 100 leaves canTouch alone here; advanceStep sets it
            // together with won right after this returns.
            if(currentPosition.getNumber() != 100){
                // A snake flag is checked first, so a cell marked as both would follow only its
                // snake path.
                if (currentPosition.isSnake()) {
                    pendingPath = currentPosition.getSnakePath();
                }else if (currentPosition.isLadder()) {
                    pendingPath = currentPosition.getLadderPath();
                }

                if (pendingPath != null) {
                    pathIndex = 0;
                    // walkPath runs at once for the first entry, so the token jumps to
                    // pendingPath's first index in this same step and the rest follows after
                    // stepDelay.
                    walkPath();
                } else {
                    synchronized (canTouch) {
                        canTouch = true;
                    }
                }
            }
        }
    }
    public void initBoard() {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();

        // Calculate dimensions
        float screenWidth = metrics.widthPixels;
        float screenHeight = metrics.heightPixels;
        // The screen is split into 11 columns and 18 rows: the board uses columns 0 to 9 and rows
        // 2 to 11, and the die sits around column 5, row 13. A 1080 by 1920 pixel screen gives
        // cells of about 98.2 by 106.7 pixels.
        tileHeight = screenHeight / 18;
        tileWidth = screenWidth / 11;

        float labelStroke = getResources().getDimension(R.dimen.snk_lad_stroke_width);
        int labelSize = getResources().getDimensionPixelSize(R.dimen.snk_lad_number_size);

        // Create paths for drawing snakes
        outerPath = new Path();
        innerPath = new Path();

        // Initiate tiles collection
        tiles = new ArrayList<BoardCell>();
        Integer tileNumber = 1;

        // Bottom row, tiles 1 - 10
        for(int x = 0; x < 10; x++){
            // Cells are added in number order, so list index is number minus 1; rows alternate
            // direction so each number sits beside the one before it, from y 11 at the bottom to y
            // 2 at the top.
            tiles.add(new BoardCell(x, 11f, tileNumber));
            tileNumber++;
        }

        // Second row up from bottom, tiles 11 - 20
        for(int x = 9; x >= 0; x--){
            tiles.add(new BoardCell(x, 10f, tileNumber));
            tileNumber++;
        }

        // Third row up from bottom, tiles 21 - 30
        for(int x = 0; x < 10; x++){
            tiles.add(new BoardCell(x, 9f, tileNumber));
            tileNumber++;
        }

        // Fourth row up from bottom, tiles 31 - 40
        for(int x = 9; x >= 0; x--){
            tiles.add(new BoardCell(x, 8f, tileNumber));
            tileNumber++;
        }

        // Fifth row up from bottom, tiles 41 - 50
        for(int x = 0; x < 10; x++){
            tiles.add(new BoardCell(x, 7f, tileNumber));
            tileNumber++;
        }

        // Sixth row up from bottom, tiles 51 - 60
        for(int x = 9; x >= 0; x--){
            tiles.add(new BoardCell(x, 6f, tileNumber));
            tileNumber++;
        }

        // Seventh row up from bottom, tiles 61 - 70
        for(int x = 0; x < 10; x++){
            tiles.add(new BoardCell(x, 5f, tileNumber));
            tileNumber++;
        }

        // Eighth row up from bottom, tiles 71 - 80
        for(int x = 9; x >= 0; x--){
            tiles.add(new BoardCell(x, 4f, tileNumber));
            tileNumber++;
        }

        // Ninth row up from bottom, tiles 81 - 90
        for(int x = 0; x < 10; x++){
            tiles.add(new BoardCell(x, 3f, tileNumber));
            tileNumber++;
        }

        // Top row, tiles 91 - 100
        for(int x = 9; x >= 0; x--){
            tiles.add(new BoardCell(x, 2f, tileNumber));
            tileNumber++;
        }
        // set snakes and ladders
        BoardCell tempCell;

        // Snakes: move the token down to the target index
        tempCell = tiles.get(98);
        tempCell.setSnake(true);
        tempCell.setDestination(11);
        tempCell.setSnakePath(LadderKind.PATH_FROM_98);

        tempCell = tiles.get(41);
        tempCell.setSnake(true);
        tempCell.setDestination(20);
        tempCell.setSnakePath(LadderKind.PATH_FROM_41);

        tempCell = tiles.get(91);
        tempCell.setSnake(true);
        tempCell.setDestination(52);
        tempCell.setSnakePath(LadderKind.PATH_FROM_91);

        tempCell = tiles.get(23);
        tempCell.setSnake(true);
        tempCell.setDestination(1);
        tempCell.setSnakePath(LadderKind.PATH_FROM_23);

        tempCell = tiles.get(70);
        tempCell.setSnake(true);
        tempCell.setDestination(48);
        tempCell.setSnakePath(LadderKind.PATH_FROM_70);

        tempCell = tiles.get(79);
        tempCell.setSnake(true);
        tempCell.setDestination(44);
        tempCell.setSnakePath(LadderKind.PATH_FROM_79);

        tempCell = tiles.get(36);
        tempCell.setSnake(true);
        tempCell.setDestination(14);
        tempCell.setSnakePath(LadderKind.PATH_FROM_36);

        // Ladders: move the token up to the target index
        tempCell = tiles.get(22);
        tempCell.setLadder(true);
        tempCell.setDestination(76);
        tempCell.setLadderPath(LadderKind.PATH_FROM_22);

        tempCell = tiles.get(66);
        tempCell.setLadder(true);
        tempCell.setDestination(94);
        tempCell.setLadderPath(LadderKind.PATH_FROM_66);

        tempCell = tiles.get(32);
        tempCell.setLadder(true);
        tempCell.setDestination(53);
        tempCell.setLadderPath(LadderKind.PATH_FROM_32);

        tempCell = tiles.get(6);
        tempCell.setLadder(true);
        tempCell.setDestination(27);
        tempCell.setLadderPath(LadderKind.PATH_FROM_6);

        tempCell = tiles.get(51);
        tempCell.setLadder(true);
        tempCell.setDestination(87);
        tempCell.setLadderPath(LadderKind.PATH_FROM_51);

        // set paint colors
        outlinePaint = new Paint();
        outlinePaint.setStrokeWidth(2);
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setColor(Color.BLACK);
        outlinePaint.setFlags( Paint.ANTI_ALIAS_FLAG );

        nextTilePaint = new Paint();
        nextTilePaint.setStrokeWidth(6);
        nextTilePaint.setStyle(Paint.Style.STROKE);
        nextTilePaint.setColor(Color.YELLOW);
        nextTilePaint.setFlags( Paint.ANTI_ALIAS_FLAG );

        lightTilePaint = new Paint();
        lightTilePaint.setStyle(Paint.Style.FILL);
        lightTilePaint.setColor(Color.parseColor("#FCE4EC"));
        lightTilePaint.setFlags( Paint.ANTI_ALIAS_FLAG );

        darkTilePaint = new Paint();
        darkTilePaint.setStyle(Paint.Style.FILL);
        darkTilePaint.setColor(Color.parseColor("#E91E63"));
        darkTilePaint.setFlags( Paint.ANTI_ALIAS_FLAG );

        highlightPaint = new Paint();
        highlightPaint.setStrokeWidth(4);
        highlightPaint.setColor(Color.YELLOW);
        highlightPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        highlightPaint.setTextSize(24);
        highlightPaint.setFlags( Paint.ANTI_ALIAS_FLAG );

        labelPaint = new Paint();
        labelPaint.setStrokeWidth(labelStroke);
        labelPaint.setColor(Color.parseColor("#424242"));
        labelPaint.setStyle(Paint.Style.STROKE);
        labelPaint.setTextSize(labelSize);
        labelPaint.setFlags( Paint.ANTI_ALIAS_FLAG );

        // set layout & path properties
        pathGreenPaint = new Paint();
        pathGreenPaint.setStrokeWidth(12);
        pathGreenPaint.setColor(Color.parseColor("#8BC34A"));
        pathGreenPaint.setStyle(Paint.Style.STROKE);
        pathGreenPaint.setFlags( Paint.ANTI_ALIAS_FLAG );

        arrowPaint = new Paint();
        arrowPaint.setStrokeWidth(6);
        arrowPaint.setColor(Color.RED);
        arrowPaint.setStyle(Paint.Style.STROKE);
        arrowPaint.setFlags( Paint.ANTI_ALIAS_FLAG );

        pathBorderPaint = new Paint();
        pathBorderPaint.setStrokeWidth(2);
        pathBorderPaint.setColor(Color.BLACK);
        pathBorderPaint.setStyle(Paint.Style.STROKE);
        pathBorderPaint.setFlags( Paint.ANTI_ALIAS_FLAG );

        pathYellowPaint = new Paint();
        pathYellowPaint.setStrokeWidth(8);
        pathYellowPaint.setColor(Color.parseColor("#feca00"));
        pathYellowPaint.setStyle(Paint.Style.STROKE);
        pathYellowPaint.setTextSize(24);
        pathYellowPaint.setFlags( Paint.ANTI_ALIAS_FLAG );

        pathOrangePaint = new Paint();
        pathOrangePaint.setStrokeWidth(8);
        pathOrangePaint.setColor(Color.parseColor("#ff582d"));
        pathOrangePaint.setStyle(Paint.Style.STROKE);
        pathOrangePaint.setFlags( Paint.ANTI_ALIAS_FLAG );

        // game play animation properties
        fillPaint = new Paint();
        fillPaint.setStrokeWidth(6);
        fillPaint.setColor(Color.parseColor("#feca00"));
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setFlags( Paint.ANTI_ALIAS_FLAG );

        shadowPaint = new Paint();
        shadowPaint.setStrokeWidth(8);
        shadowPaint.setColor(Color.BLACK);
        shadowPaint.setStyle(Paint.Style.FILL);
        shadowPaint.setFlags( Paint.ANTI_ALIAS_FLAG );

        // Win message box
        winFillPaint = new Paint();
        winFillPaint.setStrokeWidth(6);
        winFillPaint.setColor(Color.YELLOW);
        winFillPaint.setStyle(Paint.Style.FILL);
        winFillPaint.setFlags( Paint.ANTI_ALIAS_FLAG );

        winBorderPaint = new Paint();
        winBorderPaint.setStrokeWidth(6);
        winBorderPaint.setColor(Color.BLACK);
        winBorderPaint.setStyle(Paint.Style.STROKE);
        winBorderPaint.setFlags( Paint.ANTI_ALIAS_FLAG );

        highlightFillPaint = new Paint();
        highlightFillPaint.setStrokeWidth(4);
        highlightFillPaint.setColor(Color.parseColor("#feca00"));
        highlightFillPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        highlightFillPaint.setTextSize(24);
        highlightFillPaint.setFlags( Paint.ANTI_ALIAS_FLAG );

        boardPaint = new Paint();
        boardPaint.setStrokeWidth(4);
        boardPaint.setColor(Color.parseColor("#b6fcd5"));
        boardPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        boardPaint.setTextSize(24);
        boardPaint.setFlags( Paint.ANTI_ALIAS_FLAG );

        // dice rules

        int diceXL = (int)(tileWidth * 5f - tileWidth * 7f / 10f);
        int diceYL = (int)(tileHeight * 13f - tileHeight * 7f / 10f);
        int diceXR = (int)(tileWidth * 5f + tileWidth * 7f / 10f);
        int diceYR = (int)(tileHeight * 13f + tileHeight * 7f / 10f);
        Resources res = context.getResources();
        Drawable dice1, dice2, dice3, dice4, dice5, dice6;

        dice1 = res.getDrawable(R.drawable.dice1);
        dice2 = res.getDrawable(R.drawable.dice2);
        dice3 = res.getDrawable(R.drawable.dice3);
        dice4 = res.getDrawable(R.drawable.dice4);
        dice5 = res.getDrawable(R.drawable.dice5);
        dice6 = res.getDrawable(R.drawable.dice6);
        // Bounds are set once here, so each face draws straight into this box from onDraw with no
        // further placing.
        dice1.setBounds(diceXL, diceYL, diceXR, diceYR);
        dice2.setBounds(diceXL, diceYL, diceXR, diceYR);
        dice3.setBounds(diceXL, diceYL, diceXR, diceYR);
        dice4.setBounds(diceXL, diceYL, diceXR, diceYR);
        dice5.setBounds(diceXL, diceYL, diceXR, diceYR);
        dice6.setBounds(diceXL, diceYL, diceXR, diceYR);

        diceFaces.put(1,dice1);
        diceFaces.put(2,dice2);
        diceFaces.put(3,dice3);
        diceFaces.put(4,dice4);
        diceFaces.put(5,dice5);
        diceFaces.put(6,dice6);

        // Starts the redraw loop from the constructor, before the view is attached.
        scheduleRedraw();
    }
    public void advanceStep() {
        // Moves the token one tile forward; repeats until the dice value is used up.
        // Waits while the game is not active.
        if (GameActivity.active) {
            // A move that would pass index 99 is not made: from index 95 a 4 reaches 99 and is
            // played, but a 5 gives 100, so the turn ends at once with the token where it was.
            if (lastPosition + diceValue > 99) {
                synchronized (canTouch) {
                    canTouch = true;
                }
            } else { // moves position towards lastPosition + dice value
                position++;
                // With a 3 from index 10 the token goes to 11 and 12 while stepIndex rises to 2,
                // then the step to 13 finds stepIndex equal to 2 and calls beginMove.
                if (stepIndex < diceValue - 1) {
                    stepIndex++;
                    SoundEffects.instance.play(3, 1);
                    stepHandler.scheduleAfter(stepDelay);
                } else {
                    // Last step reached, check for a snake or ladder
                    SoundEffects.instance.play(3, 1);
                    beginMove();
                }
                // Checked after beginMove; on index 99 beginMove does nothing, so this is what
                // ends the game and enables the die for the restart tap.
                if (position >= 99) {
                    won = true;
                    canTouch = true;
                }
            }
        } else {
            // While paused the step is asked for again, so the move goes on once the game resumes.
            stepHandler.scheduleAfter(stepDelay);
        }
    }
    public void walkPath() {
        // moves the token along a snake or ladder to its end
        if (GameActivity.active) {
            // If there are more tiles in the path
            position = pendingPath.get(pathIndex);
            // Only two hops are made: the first call places the token on the first path entry and
            // jumps pathIndex to the last, so the next call, after stepDelay, puts it on the last
            // entry whatever the path length in between.
            if (pathIndex < pendingPath.size() - 1) {
                pathIndex = pendingPath.size()-1;
                pathHandler.scheduleAfter(stepDelay);
            } else {
                // At the last entry the turn ends; the token index now comes from the path itself,
                // not from the destination stored on the cell.
                SoundEffects.instance.play(4, 1);
                synchronized (canTouch) {
                    canTouch = true;
                }
            }
        } else {
            pathHandler.scheduleAfter(stepDelay);
        }
    }
    public void rollDice(){
        // rolls the dice several times to animate, then starts moving.
        if (GameActivity.active) {
            Random diceRoll = new Random();

            // roll new value, ensures that any given roll is different from the last
            Integer newValue = diceRoll.nextInt(6) + 1;
            // Rerolling until the face changes means consecutive animation frames never show the
            // same face.
            while (newValue == diceValue) {
                newValue = diceRoll.nextInt(6) + 1;
            }

            // update currentRoll
            diceValue = newValue;

            // Set on every frame while position stays put, so onDraw's target box follows position
            // plus the face now shown.
            lastPosition = position;

            if (rollsTaken < rollLimit) {
                rollsTaken++;
                SoundEffects.instance.play(1, 1);
                rollHandler.scheduleAfter(rollDelay);
            } else {
                SoundEffects.instance.play(2, 1);
                // Reset here, before the first advanceStep, since it counts steps only within one
                // move.
                stepIndex = 0;
                advanceHandler.scheduleAfter(advanceDelay);
            }
        } else {
            rollHandler.scheduleAfter(rollDelay);
        }
    }
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Draw board background
        canvas.drawRect(0 , tileHeight * 12, tileWidth * 10, tileHeight * 14, boardPaint);
        canvas.drawRect(0 , tileHeight * 12, tileWidth * 10, tileHeight * 14, outlinePaint);

        // draw board
        for(Integer x = 0; x < tiles.size(); x++){
            BoardCell tile = tiles.get(x);

            // Because rows alternate direction, index parity gives a checkerboard: index 9 at
            // column 9 in row 11 is dark and index 10 right above it is light.
            Paint tilePaint = x % 2 == 0 ? lightTilePaint : darkTilePaint;

            canvas.drawRect(tile.getX() * tileWidth, tile.getY() * tileHeight, tile.getX() * tileWidth + tileWidth, tile.getY() * tileHeight + tileHeight, tilePaint);
            canvas.drawRect(tile.getX() * tileWidth, tile.getY() * tileHeight, tile.getX() * tileWidth + tileWidth, tile.getY() * tileHeight + tileHeight, outlinePaint);
            canvas.drawText(tile.getNumber().toString(), tile.getX() * tileWidth + tileWidth / 4, tile.getY() * tileHeight + tileHeight / 2, labelPaint);
        }

        // draw snakes on board
        for (BoardCell tile : tiles) {

            // Get snake path.
            ArrayList<Integer> tilePath = tile.getSnakePath();

            // Only draw snake where it already exists
            if (tilePath != null) {
                // core lines of each curve for inside of snake
                outerPath.reset();
                innerPath.reset();

                // Start drawing curve
                for (int x = 0; x < tilePath.size() - 2; x += 3) {
                    BoardCell startTile = tiles.get(tilePath.get(x));
                    BoardCell ctrl1Tile = tiles.get(tilePath.get(x + 1));
                    BoardCell endTile = tiles.get(tilePath.get(x + 2));

                    // Curve anchors
                    float startX = (startTile.getX() * tileWidth) + (tileWidth * 0.75f);
                    float startY = (startTile.getY() * tileHeight) + (tileHeight * 0.75f);
                    float ctrl1X = (ctrl1Tile.getX() * tileWidth) + (tileWidth * 0.75f);
                    float ctrl1Y = (ctrl1Tile.getY() * tileHeight) + (tileHeight * 0.75f);
                    float endX = (endTile.getX() * tileWidth) + (tileWidth * 0.75f);
                    float endY = (endTile.getY() * tileHeight) + (tileHeight * 0.75f);

                    // Only draw circle for first & last curve segment.
                    if (x == 0) {
                        // On the first segment both paths begin at the head, which gets a small
                        // circle of radius 8 and a line from a quarter cell up and left.
                        outerPath.moveTo(startX, startY);
                        innerPath.moveTo(startX, startY);
                        // start point
                        outerPath.addCircle(startX, startY, 8, Path.Direction.CW);

                        // arrow start
                        canvas.drawLine(
                                startX - (tileWidth * 0.25f),
                                startY - (tileHeight * 0.25f),
                                startX,
                                startY,
                                arrowPaint);
                    }

                    // Draw curve segment & add to path
                    outerPath.cubicTo(startX, startY, ctrl1X, ctrl1Y, endX, endY);
                    innerPath.cubicTo(startX, startY, ctrl1X, ctrl1Y, endX, endY);


                    // End point where the token goes to.
                    if (x == tilePath.size() - 3) {
                        outerPath.addCircle(endX, endY, 1, Path.Direction.CW);
                    }
                }

                // Draw a thick dark border, then the colored body
                pathBorderPaint.setStrokeWidth(15);
                canvas.drawPath(outerPath, pathBorderPaint);
                canvas.drawPath(outerPath, pathGreenPaint);
                if (phase == 0) {
                    canvas.drawPath(outerPath, pathYellowPaint);
                } else {
                    canvas.drawPath(outerPath, pathOrangePaint);
                }
                pathBorderPaint.setStrokeWidth(2);
                // draw inner line
                canvas.drawPath(innerPath, pathBorderPaint);
            }
        }

        // draw ladders on board
        for (BoardCell tile : tiles) {
            ArrayList<Integer> tilePath = tile.getLadderPath();

            // ONLY DRAW LADDERS HERE
            if (tilePath != null) {
                // draw shadow first, then the fill on top

                for(int x = 0; x < 2; x++){
                    Paint paintStyle = null;
                    if(x == 0){
                        paintStyle = shadowPaint;
                    }else if(x == 1){
                        paintStyle = fillPaint;
                    }

                    BoardCell firstTile = tiles.get(tilePath.get(0));
                    BoardCell lastTile = tiles.get(tilePath.get(tilePath.size() - 1));

                    // right rail
                    canvas.drawLine(firstTile.getX() * tileWidth + (tileWidth * 0.75f),
                            firstTile.getY() * tileHeight + (tileHeight / 2f),
                            lastTile.getX() * tileWidth + (tileWidth * 0.75f),
                            lastTile.getY() * tileHeight + (tileHeight / 2f), paintStyle);

                    // left rail
                    canvas.drawLine(firstTile.getX() * tileWidth + (tileWidth * 0.25f),
                            firstTile.getY() * tileHeight + (tileHeight / 2f),
                            lastTile.getX() * tileWidth + (tileWidth * 0.25f),
                            lastTile.getY() * tileHeight + (tileHeight / 2f), paintStyle);

                    // found x & y values for the rungs
                    float yoffset = (lastTile.getY() * tileHeight + tileHeight / 2) - (firstTile.getY() * tileHeight + tileHeight / 2);
                    float xoffset = (lastTile.getX() * tileWidth + tileWidth * 3 / 4) - (firstTile.getX() * tileWidth + tileWidth * 3 / 4);

                    // stripes is the path length; the rail span is split into that many parts and
                    // the loop draws stripes - 1 rungs, so four entries place rungs at one, two
                    // and three quarters of the way up.
                    Integer stripes = tilePath.size();
                    // spacing between rungs
                    yoffset = yoffset / stripes;
                    xoffset = xoffset / stripes;

                    // draw the rungs
                    for (int y = 1; y < stripes; y++) {
                        canvas.drawLine(y * xoffset + ((firstTile.getX() * tileWidth) + (tileWidth / 4)),
                                y * yoffset + ((firstTile.getY() * tileHeight) + (tileHeight / 2)),
                                y * xoffset + ((firstTile.getX() * tileWidth) + (tileWidth * 3 / 4)),
                                y * yoffset + ((firstTile.getY() * tileHeight) + (tileHeight / 2)), paintStyle);
                    }
                }
            }
        }
        // draw player token on its current tile
        BoardCell tile = tiles.get(position);
        // Token: yellow disc with a black rim at the centre of its cell, radius a quarter of a
        // cell width.
        canvas.drawCircle(tile.getX() * tileWidth + tileWidth / 2, tile.getY() * tileHeight + tileHeight / 2, tileWidth / 4, highlightPaint);
        canvas.drawCircle(tile.getX() * tileWidth + tileWidth / 2, tile.getY() * tileHeight + tileHeight / 2, tileWidth / 4, outlinePaint);

        // spinning dice icon
        float diceX = (tileWidth * 5f);
        float diceY = (tileHeight * 13f);

        // While a tap is allowed the die circle flashes by phase; during a turn it stays filled
        // and a box marks the target cell.
        if (canTouch) {
            //paint dice roll
            if (phase == 0) {
                phase = 1;
                canvas.drawCircle(diceX, diceY,
                        tileWidth,
                        highlightFillPaint);
            } else {
                phase = 0;
                canvas.drawCircle(diceX, diceY,
                        tileWidth,
                        highlightPaint);
            }
            canvas.drawCircle(diceX, diceY, tileWidth, outlinePaint);
            diceFaces.get(diceValue).draw(canvas);
        }else{
            // fills dice circle roll if cannot touch - always fill when moving
            canvas.drawCircle(diceX, diceY, tileWidth, highlightFillPaint);
            canvas.drawCircle(diceX, diceY, tileWidth, outlinePaint);
            diceFaces.get(diceValue).draw(canvas);

            // Draw box to indicate where player is going
            if(lastPosition + diceValue <= 99) {
                tile = tiles.get(lastPosition + diceValue);
                canvas.drawRect(tile.getX() * tileWidth, tile.getY() * tileHeight, tile.getX() * tileWidth + tileWidth, tile.getY() * tileHeight + tileHeight, nextTilePaint);
            }
        }

        // Drawn until the next touch clears won, over the middle of the board.
        if (won) {
            canvas.drawRect(
                    (tileWidth * 3),
                    (tileHeight * 4),
                    (tileWidth * 7),
                    (tileHeight * 6), winFillPaint);
            canvas.drawRect(
                    (tileWidth * 3),
                    (tileHeight * 4),
                    (tileWidth * 7),
                    (tileHeight * 6), winBorderPaint);
            canvas.drawText("You Win!!", (tileWidth * 4) + (tileWidth / 4), tileHeight * 5, labelPaint);
            canvas.drawText("Click to restart.", (tileWidth * 4), (tileHeight * 5) + tileHeight / 2, labelPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float currentX = event.getX();
        float currentY = event.getY();
        float diceX = (tileWidth * 5f);
        float diceY = (tileHeight * 13f);
        boolean returnValue = false;

        // calls startRound() if canTouch is true
        // used to determine if you've clicked second time or not.
        if (canTouch) {
            // clicking on play
            if (won) {
                // reset attributes
                won = false;
                position = 0;
                lastPosition = 0;

                canTouch = true;
            }
            // touch must be on the drawn dice, within one tile of its center
            if ((((currentX - diceX) * (currentX - diceX))
                    + ((currentY - diceY) * (currentY - diceY))) < tileWidth * tileWidth) {
                switch (event.getAction()) {
                    // Only the release starts a round, and only if it lands inside the circle.
                    case MotionEvent.ACTION_UP:
                        // can no longer double-click and has been clicked once
                        synchronized (canTouch) {
                            canTouch = false;
                        }
                        // starts new round
                        startRound();
                        break;
                }
            }
            returnValue = true;
        }
        return returnValue;
   }


}
