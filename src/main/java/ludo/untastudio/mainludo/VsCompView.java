/*
 * Draws a snakes-and-ladders board for a game between the player and a computer opponent, and runs
 * each round as a timed state machine. A tap on the dice or on the player's token (onTouchEvent)
 * blocks input and enters step() at state 0. From there step() requeues itself through
 * StepHandler, rolling, moving and resolving a snake or ladder for the player, then doing the same
 * for the computer, until the round or the game ends and input opens again. RedrawHandler
 * separately invalidates the view every redrawDelay milliseconds, and onDraw reads the shared
 * positions, dice value, state and flags to paint the board, pawns, dice and result. Positions are
 * indices 0 to 99 into cells; index 99 is the square numbered 100 and ends the game.
 */
package ludo.untastudio.mainludo;

import android.content.Context;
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

public class VsCompView extends View {

    Paint outlinePaint;
    Paint highlightYellowPaint;
    Paint highlightRedPaint;
    Paint lightSquarePaint;
    Paint darkSquarePaint;
    Paint youPaint; Paint comPaint;
    Paint labelPaint; Paint hudTextPaint;
    Paint routeGreenPaint; Paint routeBorderPaint;
    Paint routeYellowPaint; Paint routeOrangePaint;
    Paint ladderDarkPaint; Paint ladderLightPaint; Paint startLinePaint;
    Paint overlayFillPaint; Paint overlayBorderPaint;
    Paint turnHighlightPaint; Paint panelPaint; 
    /**
     * Board squares in play order: index i holds the square numbered i+1, laid out in a zigzag
     * over grid rows 11 (bottom) up to 2, columns 0 to 9. Both pawn positions are indices into
     * this list.
     */
    public ArrayList<BoardCell> cells;   
    /**
     * The two paths are scratch objects reset and rebuilt for each snake in onDraw. routeIndices
     * holds the snake or ladder path found while resolving a landing in step().
     */
    Path routePath; Path routeCentrePath; ArrayList<Integer> routeIndices;
    /**
     * blinkPhase flips on each onDraw while input is open, which makes the dice circle blink.
     * moveFrom is the moving pawn's index when its roll began; the overshoot test and the target
     * highlight both use moveFrom + diceValue.
     */
    int blinkPhase = 0; Integer moveFrom = 0;
    Integer comPos = 0; Integer youPos = 0;
    /**
     * Drives step(). At most one step is ever pending, because its schedule() clears the queued
     * message before sending a new one.
     */
    private StepHandler stepHandler=new StepHandler();
    /**
     * Dice faces 1 to 6, keyed by dice value. init gives them all the same bounds, so whichever
     * face is drawn sits in the centre of the panel.
     */
    HashMap<Integer, Drawable> diceFaces = new HashMap<Integer, Drawable>();
    Integer diceValue = 1;
    Boolean gameOver = false;
    /**
     * Period of the redraw loop in milliseconds. It also paces the dice blink, since each redraw
     * flips blinkPhase while input is open.
     */
    long redrawDelay=100L;
    private RedrawHandler redrawHandler=new RedrawHandler();
    public Integer state = 0;
    // state:
    // 0: start your turn & show dice
    // 1: rolling the dice
    // 2: move your pawn
    // 3: process your pawn's position in snakes & ladders
    // 4: start com turn & show dice
    // 5: rolling the dice
    // 6: move com's pawn
    // 7: process com's pawn's position in snakes & ladders
    float cellHeight=0f; float cellWidth=0f;
    /**
     * Set from the start of the computer's turn until that turn ends. While it is set, onDraw
     * rings the computer's panel token instead of the player's.
     */
    boolean comTurn = false;
    /**
     * canInput is false while a round runs and true while a tap is awaited, including after a game
     * ends. moveStep counts the hops already made in the current move, starting from 0.
     */
    Boolean canInput = true; Integer moveStep = 0;
    /**
     * rollCount is the number of animation frames shown so far. stepDelay is the pause between
     * phases and rollDelay the pause between dice frames, both in milliseconds.
     */
    Integer pathIndex = 0; Integer rollCount = 0; long stepDelay = 300; long rollDelay = 200;
    /**
     * moveDelay is the pause between single-square hops. rollTarget is the number of animation
     * frames chosen for the current roll.
     */
    long moveDelay = 400L; Integer rollTarget = 0;
    /**
     * Pause before the computer's dice animation starts, applied once per computer turn in state
     * 4.
     */
    long comStartDelay = 1200;
    /**
     * Set together with gameOver; it picks which result text onDraw shows.
     */
    Boolean youWin=false;
    
    private Context context;
    
    /**
     * All three constructors keep the context and call init(), so the view is built the same way
     * whether it is inflated from a layout or made in code.
     */
    public VsCompView(Context cntx , AttributeSet attrs,int defaultstyle){
		super(cntx, attrs,defaultstyle);
        this.context = cntx;
        init();
    }    
    
    public VsCompView(Context cntx , AttributeSet attrs){
    	super(cntx, attrs);
        this.context = cntx;
        init();
    }
    
    public VsCompView(Context cntx){
    	super(cntx);
        this.context = cntx;
        init();
    }
        
    /**
     * Called once from init to start the redraw loop, and after each redraw message to keep the
     * loop going.
     */
    private void scheduleRedraw(){
        redrawHandler.schedule(redrawDelay);
    }
    
    /**
     * Runs the phase for the current state and usually queues the next call. A phase that queues
     * nothing leaves the round waiting for a tap.
     */
    private void step(){
    	// While the game activity is not running no step is taken; the same step is asked for
    	// again, so a round in progress goes on once the game resumes.
    	if (VsCompGameActivity.isRunning == false){
    		stepHandler.schedule(stepDelay);
    		return;
    	}
    	Random rn;
    	BoardCell pos;
        switch (state){
        case 0: // start your turn
        	// nextInt(5) yields 0 to 4, so each roll shows 5 to 9 animation frames.
        	rollTarget = new Random().nextInt(5)+5; // animate dice roll
        	// Fixes the starting index, so the overshoot test in state 2 is unaffected by the hops
        	// that follow.
        	moveFrom = youPos;
        	state=1; rollCount=0; comTurn = false;
            stepHandler.schedule(stepDelay);                
        	break;
        case 1: // dice roll animation
            if (rollCount<rollTarget) {
                rollCount += 1;
                // Each frame redraws until the value differs from the last one, so the face
                // visibly changes every frame. The value from the final frame becomes the roll.
                rn=new Random(); int nextDice = rn.nextInt(6)+1;
                while (nextDice==diceValue){
                    nextDice = rn.nextInt(6)+1;
                }
                diceValue = nextDice;
                SoundEffects.instance.play(1, 1);
                stepHandler.schedule(rollDelay);
                break;
            }
            // Animation finished: the current diceValue stands as the roll, and moving starts from
            // hop zero.
            SoundEffects.instance.play(2, 1);
            moveStep = 0; state = 2;
            stepHandler.schedule(stepDelay);
        	break;
        case 2: // move your pawn
            // A roll that would pass index 99 (the square numbered 100) is forfeited: the pawn
            // stays put and play passes to the computer. From index 96, a 4 gives 100 > 99 and is
            // lost, while a 3 reaches 99 and wins.
            if (moveFrom + diceValue > 99){
                state = 4;
                stepHandler.schedule(moveDelay);
                break;
            }
            // The pawn advances one square per call, so a roll of n plays out as n hops with
            // moveDelay between them.
            youPos = youPos + 1;
            // With a roll of 3 this test passes at moveStep 0 and 1 and fails at 2, so the third
            // hop ends the move and hands over to state 3.
            if (moveStep < diceValue-1){
                moveStep += 1;
                SoundEffects.instance.play(3, 1);
                stepHandler.schedule(moveDelay);
            } else {
                SoundEffects.instance.play(3, 1);
                state = 3;
                stepHandler.schedule(moveDelay);
            }
            // Reaching index 99 ends the game. State 3 is still queued, but it does nothing on the
            // square numbered 100, so no further step follows and the next tap restarts.
            if (youPos >= 99){
                gameOver = true; youWin=true; canInput=true;
            }
            break;
        case 3: // process your pawn's position in snakes & ladders
        	// Only the square where the move ended is checked, and the snake test comes before the
        	// ladder test.
        	pos = cells.get(youPos);
        	routeIndices = null;
        	if (pos.getNumber() != 100){ // don't process n:100 cell!
	            if (pos.isSnake() == true){ // process snake
	            	routeIndices = pos.getSnakePath();
	            } else if (pos.isLadder() == true) { // process ladder
	            	routeIndices = pos.getLadderPath();
	            }
	            
	            if (routeIndices != null) { // jump to the end of the snake/ladder
	                // The pawn jumps straight to the last index of the path; it is not animated
	                // along the path.
	                pathIndex = routeIndices.size()-1;
	                youPos = routeIndices.get(pathIndex);
	                // Because schedule() drops any queued step, the stepDelay call below replaces
	                // this one. Play therefore moves to the computer's turn after stepDelay.
	                if ( pathIndex <= routeIndices.size()-1){
	                	pathIndex += 1;
	                	stepHandler.schedule(moveDelay);
	                }
	               	SoundEffects.instance.play(4, 1);
	            	state=4;
	            	stepHandler.schedule(stepDelay);
	                break;
	            }
	            
	            // No snake or ladder on this square, so play goes straight to the computer's turn.
	            state=4; // no snake/ladder now; next step com turn
	            stepHandler.schedule(stepDelay);
        	}
            break;
        case 4: // com turn
        	rollTarget = new Random().nextInt(5)+5; // animate dice roll
        	// The computer's starting index, used for its overshoot test and for the target
        	// highlight.
        	moveFrom = comPos;
        	state=5; rollCount=0; comTurn = true;
            stepHandler.schedule(comStartDelay);
            break;
        case 5: // dice roll
            if (rollCount<rollTarget) {
                rollCount += 1;
                rn=new Random(); int nextDice = rn.nextInt(6)+1;
                while (nextDice==diceValue){
                    nextDice = rn.nextInt(6)+1;
                }
                diceValue = nextDice;
                SoundEffects.instance.play(1, 1);
                stepHandler.schedule(rollDelay);
                break;
            }
            SoundEffects.instance.play(2, 1);
        	moveStep = 0; state = 6;
            stepHandler.schedule(stepDelay);
        	break;	
        case 6: // move com pawn
            // An overshooting computer roll ends the round without queuing a step. Input opens and
            // the ring returns to the player, and state stays 6 until the next tap sets it to 0.
            if (moveFrom + diceValue > 99){
            	synchronized(canInput){ canInput = true;}
            	comTurn = false;
                break;
            }
            // One hop per call, counted by moveStep exactly as in state 2.
            comPos = comPos + 1;
            if (moveStep < diceValue-1){
                moveStep += 1;
                SoundEffects.instance.play(3, 1);
                stepHandler.schedule(moveDelay);
            } else {
                SoundEffects.instance.play(3, 1);
            	state = 7;
            	stepHandler.schedule(moveDelay);
            }
            // The computer reaching index 99 is a loss for the player. As in state 2, the queued
            // state 7 does nothing on the last square.
            if (comPos >= 99){
                gameOver = true; youWin=false;  canInput=true;
            }
            break;
        case 7:
        	// Resolves the computer's landing square the same way state 3 does for the player.
        	pos = cells.get(comPos);
        	routeIndices = null;
        	if (pos.getNumber() != 100){ // don't process n:100 cell!
	            if (pos.isSnake() == true){ // process snake
	            	routeIndices = pos.getSnakePath();
	            } else if (pos.isLadder() == true) { // process ladder
	            	routeIndices = pos.getLadderPath();
	            }
	            
	            // After a jump, the step is queued again with state still 7, so the next call
	            // checks the square the computer landed on. Input opens only once a square without
	            // a snake or ladder is handled.
	            if (routeIndices != null) { // jump to the end of the snake/ladder
	                pathIndex = routeIndices.size()-1;
	                comPos = routeIndices.get(pathIndex);
	                if ( pathIndex <= routeIndices.size()-1){
	                	pathIndex += 1;
	                	stepHandler.schedule(moveDelay);
	                } else {
	                	synchronized(canInput){ canInput = true;}
	                	invalidate();
	                }
	               	SoundEffects.instance.play(4, 1);
	            } else {
	            	synchronized(canInput){ canInput = true;}
	            }
	            comTurn = false;
	            // Requests a redraw right away instead of waiting up to redrawDelay for the loop.
	            invalidate();
        	}
        	break;
        default: 
        }

    }

    /**
     * Sizes the grid, builds the 100 squares, marks snakes and ladders, creates the paints and
     * dice faces, and finally starts the redraw loop.
     */
    public void init() {
    	DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Cells are sized from the whole display, not from the view: 18 rows and 11 columns. The
        // board uses columns 0 to 9 and rows 2 to 11, and the panel runs from y = 12 to y = 14
        // cells.
        cellHeight = (float) metrics.heightPixels/18;
    	cellWidth = (float) metrics.widthPixels/11;
    	float snakeLadderStrokeWidth = getResources().getDimension(R.dimen.snk_lad_stroke_width);
        int snakeLadderTextSize = getResources().getDimensionPixelSize(R.dimen.snk_lad_number_size);
        routePath = new Path();
        routeCentrePath = new Path();
        
        cells = new ArrayList<BoardCell>();
        // Squares are numbered in the order they are added, so index i is numbered i+1. Rows
        // alternate direction: left to right on row 11, right to left on row 10, and so on up to
        // row 2.
        Integer cellNumber = 1;
        for(int j=0; j<10; j++) {
        	cells.add(new BoardCell(j, 11, cellNumber)); cellNumber += 1;
        }
        for(int j=9; j>=0; j--) {
        	cells.add(new BoardCell(j, 10, cellNumber)); cellNumber += 1;
        }
        for(int j=0; j<10; j++) {
        	cells.add(new BoardCell(j, 9, cellNumber)); cellNumber += 1;
        }
        for(int j=9; j>=0; j--) {
        	cells.add(new BoardCell(j, 8, cellNumber)); cellNumber += 1;
        }
        for(int j=0; j<10; j++) {
        	cells.add(new BoardCell(j, 7, cellNumber)); cellNumber += 1;
        }
        for(int j=9; j>=0; j--) {
        	cells.add(new BoardCell(j, 6, cellNumber)); cellNumber += 1;
        }
        for(int j=0; j<10; j++) {
        	cells.add(new BoardCell(j, 5, cellNumber)); cellNumber += 1;
        }
        for(int j=9; j>=0; j--) {
        	cells.add(new BoardCell(j, 4, cellNumber)); cellNumber += 1;
        }
        for(int j=0; j<10; j++) {
        	cells.add(new BoardCell(j, 3, cellNumber)); cellNumber += 1;
        }
        for(int j=9; j>=0; j--) {
        	cells.add(new BoardCell(j, 2, cellNumber)); cellNumber += 1;
        }
                
        // Snakes and ladders are placed by list index, so index 98 is the square numbered 99. Each
        // takes its path from LadderKind, and step() and onDraw work from these paths.
        BoardCell snake1 = cells.get(98);
        snake1.setSnake(true); snake1.setDestination(11);
        snake1.setSnakePath(LadderKind.PATH_FROM_98);
        
        BoardCell snake2 = cells.get(41);
        snake2.setSnake(true); snake2.setDestination(20);
        snake2.setSnakePath(LadderKind.PATH_FROM_41);
        
        BoardCell snake3 = cells.get(91);
        snake3.setSnake(true); snake3.setDestination(52);
        snake3.setSnakePath(LadderKind.PATH_FROM_91);
        
        BoardCell snake4 = cells.get(23);
        snake4.setSnake(true); snake4.setDestination(1);
        snake4.setSnakePath(LadderKind.PATH_FROM_23);
        
        BoardCell snake5 = cells.get(70);
        snake5.setSnake(true); snake5.setDestination(48);
        snake5.setSnakePath(LadderKind.PATH_FROM_70);

        BoardCell snake6 = cells.get(79);
        snake6.setSnake(true); snake6.setDestination(44);
        snake6.setSnakePath(LadderKind.PATH_FROM_79);

        BoardCell snake7 = cells.get(36);
        snake7.setSnake(true); snake7.setDestination(14);
        snake7.setSnakePath(LadderKind.PATH_FROM_36);

        BoardCell ladder1 = cells.get(22); 
        ladder1.setLadder(true); ladder1.setDestination(76);
        ladder1.setLadderPath(LadderKind.PATH_FROM_22); 
        
        BoardCell ladder2 = cells.get(66); 
        ladder2.setLadder(true); ladder2.setDestination(94);
        ladder2.setLadderPath(LadderKind.PATH_FROM_66);

        BoardCell ladder3 = cells.get(32); 
        ladder3.setLadder(true); ladder3.setDestination(53);
        ladder3.setLadderPath(LadderKind.PATH_FROM_32);
        
        BoardCell ladder4 = cells.get(6); 
        ladder4.setLadder(true); ladder4.setDestination(27);
        ladder4.setLadderPath(LadderKind.PATH_FROM_6);

        BoardCell ladder5 = cells.get(51);
        ladder5.setLadder(true); ladder5.setDestination(87);
        ladder5.setLadderPath(LadderKind.PATH_FROM_51);

        outlinePaint = new Paint();
        outlinePaint.setStrokeWidth(1f);
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setColor(Color.BLACK);
        outlinePaint.setFlags(Paint.ANTI_ALIAS_FLAG);

        highlightYellowPaint = new Paint();
        highlightYellowPaint.setStrokeWidth(6f);
        highlightYellowPaint.setStyle(Paint.Style.STROKE);
        highlightYellowPaint.setColor(Color.YELLOW);
        highlightYellowPaint.setFlags(Paint.ANTI_ALIAS_FLAG);

        highlightRedPaint = new Paint();
        highlightRedPaint.setStrokeWidth(6f);
        highlightRedPaint.setStyle(Paint.Style.STROKE);
        highlightRedPaint.setColor(Color.RED);
        highlightRedPaint.setFlags(Paint.ANTI_ALIAS_FLAG);

        lightSquarePaint = new Paint();
        lightSquarePaint.setStyle(Paint.Style.FILL);
        lightSquarePaint.setColor(Color.parseColor("#FCE4EC"));
        lightSquarePaint.setFlags(Paint.ANTI_ALIAS_FLAG);

        darkSquarePaint = new Paint();
        darkSquarePaint.setStyle(Paint.Style.FILL);
        darkSquarePaint.setColor(Color.parseColor("#E91E63"));
        darkSquarePaint.setFlags(Paint.ANTI_ALIAS_FLAG);

        youPaint = new Paint();
        youPaint.setStrokeWidth(4f);
        youPaint.setColor(Color.YELLOW);
        youPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        youPaint.setTextSize(24f);
        youPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        
        comPaint = new Paint();
        comPaint.setStrokeWidth(4f);
        comPaint.setColor(Color.RED);
        comPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        comPaint.setTextSize(24f);
        comPaint.setFlags(Paint.ANTI_ALIAS_FLAG);

        labelPaint = new Paint();
        labelPaint.setStrokeWidth(snakeLadderStrokeWidth);
        labelPaint.setColor(Color.parseColor("#424242"));
        labelPaint.setStyle(Paint.Style.STROKE);
        labelPaint.setTextSize(snakeLadderTextSize);        
        labelPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        
        hudTextPaint = new Paint();
        hudTextPaint.setStrokeWidth(3f);
        hudTextPaint.setColor(Color.BLACK);
        hudTextPaint.setStyle(Paint.Style.STROKE);
        hudTextPaint.setTextSize(20f);        
        hudTextPaint.setFlags(Paint.ANTI_ALIAS_FLAG);

        // The route paints narrow in drawing order: border (15 in onDraw), green 12, orange 8,
        // yellow 2. Drawn one over another, they give a snake nested coloured stripes.
        routeGreenPaint = new Paint();
        routeGreenPaint.setStrokeWidth(12f);
        routeGreenPaint.setColor(Color.parseColor("#8BC34A"));
        routeGreenPaint.setStyle(Paint.Style.STROKE);
        routeGreenPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        
        startLinePaint = new Paint();
        startLinePaint.setStrokeWidth(6f);
        startLinePaint.setColor(Color.RED);
        startLinePaint.setStyle(Paint.Style.STROKE);
        startLinePaint.setFlags(Paint.ANTI_ALIAS_FLAG);

        routeBorderPaint = new Paint();
        routeBorderPaint.setStrokeWidth(2f);
        routeBorderPaint.setColor(Color.BLACK);
        routeBorderPaint.setStyle(Paint.Style.STROKE);
        routeBorderPaint.setFlags(Paint.ANTI_ALIAS_FLAG);

        routeYellowPaint = new Paint();
        routeYellowPaint.setStrokeWidth(2f);
        routeYellowPaint.setColor(Color.parseColor("#fec611"));
        routeYellowPaint.setStyle(Paint.Style.STROKE);
        routeYellowPaint.setFlags(Paint.ANTI_ALIAS_FLAG);

        routeOrangePaint = new Paint();
        routeOrangePaint.setStrokeWidth(8f);
        routeOrangePaint.setColor(Color.parseColor("#ff582d"));
        routeOrangePaint.setStyle(Paint.Style.STROKE);
        routeOrangePaint.setFlags(Paint.ANTI_ALIAS_FLAG);

        ladderLightPaint = new Paint();
        ladderLightPaint.setStrokeWidth(6f);
        ladderLightPaint.setColor(Color.parseColor("#feca00"));
        ladderLightPaint.setStyle(Paint.Style.FILL);
        ladderLightPaint.setFlags(Paint.ANTI_ALIAS_FLAG);

        // The dark ladder paint is wider than the light one (8 against 6), so light rails drawn
        // over dark ones keep a dark edge.
        ladderDarkPaint = new Paint();
        ladderDarkPaint.setStrokeWidth(8f);
        ladderDarkPaint.setColor(Color.BLACK);
        ladderDarkPaint.setStyle(Paint.Style.FILL);
        ladderDarkPaint.setFlags(Paint.ANTI_ALIAS_FLAG);

        overlayFillPaint = new Paint();
        overlayFillPaint.setStrokeWidth(6f);
        overlayFillPaint.setColor(Color.YELLOW);
        overlayFillPaint.setStyle(Paint.Style.FILL);
        overlayFillPaint.setFlags(Paint.ANTI_ALIAS_FLAG);

        overlayBorderPaint = new Paint();
        overlayBorderPaint.setStrokeWidth(6f);
        overlayBorderPaint.setColor(Color.BLACK);
        overlayBorderPaint.setStyle(Paint.Style.STROKE);
        overlayBorderPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        
        turnHighlightPaint = new Paint();
        turnHighlightPaint.setStrokeWidth(4f);
        turnHighlightPaint.setColor(Color.parseColor("#feca00"));
        turnHighlightPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        turnHighlightPaint.setTextSize(24f);
        turnHighlightPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        
        panelPaint = new Paint();
        panelPaint.setStrokeWidth(4f);
        panelPaint.setColor(Color.parseColor("#b6fcd5"));
        panelPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        panelPaint.setTextSize(24f);
        panelPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        
        // Dice face bounds form a box 1.4 cells across, centred on grid point (5, 13), the same
        // centre as the dice circle in onDraw. With cellWidth 100, the box spans x 430 to 570.
        int diceLeft = (int) (cellWidth * 5 - cellWidth*7/10);
        int diceTop = (int) (cellHeight * 13 - cellHeight*7/10);
        int diceRight = (int) (cellWidth * 5 + cellWidth*7/10);
        int diceBottom = (int) (cellHeight * 13 + cellHeight*7/10);
        
        Drawable d1 =  context.getResources().getDrawable(R.drawable.dice1);
        Drawable d2 =  context.getResources().getDrawable(R.drawable.dice2);
        Drawable d3 =  context.getResources().getDrawable(R.drawable.dice3);
        Drawable d4 =  context.getResources().getDrawable(R.drawable.dice4);
        Drawable d5 =  context.getResources().getDrawable(R.drawable.dice5);
        Drawable d6 =  context.getResources().getDrawable(R.drawable.dice6);

        d1.setBounds(diceLeft, diceTop, diceRight, diceBottom);
        d2.setBounds(diceLeft, diceTop, diceRight, diceBottom);
        d3.setBounds(diceLeft, diceTop, diceRight, diceBottom);
        d4.setBounds(diceLeft, diceTop, diceRight, diceBottom);
        d5.setBounds(diceLeft, diceTop, diceRight, diceBottom);
        d6.setBounds(diceLeft, diceTop, diceRight, diceBottom);

        diceFaces.put(1, d1); diceFaces.put(2, d2); diceFaces.put(3, d3);
        diceFaces.put(4, d4); diceFaces.put(5, d5); diceFaces.put(6, d6);
        scheduleRedraw();
    }

    

    /**
     * Paints from back to front: panel, board squares, snakes, ladders, pawns, then the dice with
     * its turn state, and the game-over box last so it covers the board.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.drawRect(0, 12*cellHeight, 10*cellWidth, 14*cellHeight, panelPaint);
        canvas.drawRect(0, 12*cellHeight, 10*cellWidth, 14*cellHeight, outlinePaint);

        canvas.drawCircle(2*cellWidth, 13*cellHeight, cellWidth/2, youPaint); 
        canvas.drawCircle(8*cellWidth, 13*cellHeight, cellWidth/2, comPaint);

        // The black ring marks whose turn it is.
        if (comTurn == true)
        	canvas.drawCircle((8*cellWidth), 13*cellHeight, cellWidth/2, overlayBorderPaint); 
        else
        	canvas.drawCircle((2*cellWidth), 13*cellHeight, cellWidth/2, overlayBorderPaint); 
        
        canvas.drawText("you", 3*cellWidth, 13*cellHeight, hudTextPaint);
        canvas.drawText("com", 6*cellWidth + cellWidth*1/4, 13*cellHeight, hudTextPaint);
        
        for(Integer j=0; j< cells.size(); j++) {
        	BoardCell cell = cells.get(j);
        	// Colour alternates by index, and each row holds 10 squares, so vertical neighbours
        	// differ too: index 9 is dark and index 10, directly above it, is light.
        	Paint squareColor = ((j%2 == 0)? lightSquarePaint : darkSquarePaint);
            canvas.drawRect(cellWidth*cell.getX() , cellHeight*cell.getY(), cellWidth*cell.getX() + cellWidth, cellHeight*cell.getY() + cellHeight, squareColor);
        	canvas.drawRect(cellWidth*cell.getX() , cellHeight*cell.getY(), cellWidth*cell.getX() + cellWidth, cellHeight*cell.getY() + cellHeight, outlinePaint);
        	canvas.drawText(cell.getNumber().toString(), cellWidth*cell.getX() + cellWidth/4, cellHeight*cell.getY() + cellHeight/2, labelPaint);
        }

        for(BoardCell cell : cells) {

        	ArrayList<Integer> route = cell.getSnakePath();
        	if (route != null) {
        		routePath.reset(); routeCentrePath.reset();
        		// Entries are taken in triples of cell indices: source, control point, end.
        		// cubicTo always starts from the path's current point, so in later triples the
        		// source acts only as a control point. A 7-entry path draws curves at j = 0 and j
        		// = 3 and skips entry 6.
        		for (int j=0; j < route.size()-2; j += 3) {
	        		BoardCell source = cells.get(route.get(j));
	            	BoardCell cp1 = cells.get(route.get(j+1)); 
	            	BoardCell dest = cells.get(route.get(j+2));
	
	            	// Points sit at three quarters of a square's width and height, away from the
	            	// number drawn near its left side.
	            	float sourceX = cellWidth*source.getX() + cellWidth*3/4;
	    			float sourceY = cellHeight*source.getY() + cellHeight*3/4;
	    			
	    	    	float cp1X = cellWidth*cp1.getX() + cellWidth*3/4; 
	    	    	float cp1Y = cellHeight*cp1.getY() + cellHeight*3/4;
	            	
	    	    	float destX = cellWidth*dest.getX() + cellWidth*3/4;
	    			float destY = cellHeight*dest.getY() + cellHeight*3/4;
	    			
	    			// The first triple opens both paths at the head, with a small circle and a
	    			// short red line drawn in from the upper left.
	    			if (j == 0) {
	    				//set position, add head circle + start line
	    				routePath.moveTo(sourceX, sourceY);
	    				routeCentrePath.moveTo(sourceX, sourceY);
	    				routePath.addCircle(sourceX, sourceY, 8f, Path.Direction.CW);
	    		        canvas.drawLine(sourceX - (cellWidth*1/4), sourceY - (cellHeight*1/4), sourceX, sourceY, startLinePaint);
	    			}
	        
	    			//curve to next way-point
	    			routePath.cubicTo(sourceX, sourceY, cp1X, cp1Y, destX, destY);
	    			routeCentrePath.cubicTo(sourceX, sourceY, cp1X, cp1Y, destX, destY);

	    			//add small end circle after the last segment
					if (j == route.size()-3) {
						routePath.addCircle(destX, destY, 1f, Path.Direction.CW);
					}
        		}
        		// The border width is set to 15 on every frame, over the 2 given in init. Drawing
        		// border, green, orange and the centre line in that order builds the striped body.
        		routeBorderPaint.setStrokeWidth(15f);
        		canvas.drawPath(routePath, routeBorderPaint);
        		canvas.drawPath(routePath, routeGreenPaint);
        		canvas.drawPath(routePath, routeOrangePaint);
        		canvas.drawPath(routeCentrePath, routeYellowPaint);
        	}
        }
        
        for(BoardCell cell : cells) {        	       	
        	ArrayList<Integer> positions = cell.getLadderPath();
        	if (positions != null) {
        		// Each ladder is drawn twice, first with the wider dark paint and then with the
        		// light one, leaving a dark edge around the light rails and rungs.
        		for (int p=0; p<2; p++) {
        			Paint ladderPaint = null;
        			if (p==0) ladderPaint=ladderDarkPaint; 
        			else if (p==1) ladderPaint=ladderLightPaint;
        			// Only the first and last path entries matter here. The rails run straight
        			// between them, at a quarter and at three quarters of the square width.
        			BoardCell source = cells.get(positions.get(0));
                	BoardCell dest = cells.get(positions.get(positions.size()-1));
                	canvas.drawLine(cellWidth*source.getX() + cellWidth*3/4, cellHeight*source.getY() + cellHeight/2, cellWidth*dest.getX() + cellWidth*3/4, cellHeight*dest.getY() + cellHeight/2, ladderPaint);
                	canvas.drawLine(cellWidth*source.getX() + cellWidth/4, cellHeight*source.getY() + cellHeight/2, cellWidth*dest.getX() + cellWidth/4, cellHeight*dest.getY() + cellHeight/2, ladderPaint);
                	float deltaY = (cellHeight*dest.getY() + cellHeight/2) - (cellHeight*source.getY() + cellHeight/2);
                	float deltaX = (cellWidth*dest.getX() + cellWidth*3/4) - (cellWidth*source.getX() + cellWidth*3/4);
	        		// Rungs divide the span into positions.size() equal parts and sit on the inner
	        		// dividers. A 4-entry path gets 3 rungs, at 1/4, 2/4 and 3/4 of the way.
	        		Integer rungs = positions.size();
	        		float deltaY_i = deltaY/rungs;
	        		float deltaX_i = deltaX/rungs;
	        		for (Integer i=1; i<rungs; i++) {
	        			canvas.drawLine(cellWidth*source.getX() + cellWidth/4 + deltaX_i*i, cellHeight*source.getY() + cellHeight/2 + deltaY_i*i, cellWidth*source.getX() + cellWidth*3/4 + deltaX_i*i, cellHeight*source.getY() + cellHeight/2 + deltaY_i*i, ladderPaint);
	        		}
        		}
			}
        }  
        
        // The player's pawn is shifted 5 pixels right and the computer's 5 pixels left, so both
        // stay visible on a shared square.
        BoardCell you = cells.get(youPos);
        canvas.drawCircle(cellWidth*you.getX() + cellWidth/2 + 5, cellHeight*you.getY() + cellHeight/2, cellWidth/4, youPaint); 
        canvas.drawCircle(cellWidth*you.getX() + cellWidth/2 + 5, cellHeight*you.getY() + cellHeight/2, cellWidth/4, outlinePaint); 

        BoardCell com = cells.get(comPos);
        canvas.drawCircle(cellWidth*com.getX() + cellWidth/2 - 5, cellHeight*com.getY() + cellHeight/2, cellWidth/4, comPaint); 
        canvas.drawCircle(cellWidth*com.getX() + cellWidth/2 - 5, cellHeight*com.getY() + cellHeight/2, cellWidth/4, outlinePaint); 
        
    	float x = cellWidth*5;
    	float y = cellHeight*13;
		// While a tap is awaited, the dice circle alternates its fill on each draw. During a round
		// it stays steady and the target square is outlined instead.
		if (canInput == true) {
            if (blinkPhase == 0){
                blinkPhase = 1;
                canvas.drawCircle(x, y, cellWidth, turnHighlightPaint);
            } else {
                blinkPhase = 0;
                canvas.drawCircle(x, y, cellWidth, youPaint);
            }
            
        	canvas.drawCircle(x, y, cellWidth, outlinePaint); 
            
            diceFaces.get(diceValue).draw(canvas);
        } else {
        	canvas.drawCircle(x, y, cellWidth, turnHighlightPaint);
        	canvas.drawCircle(x, y, cellWidth, outlinePaint); 
	        diceFaces.get(diceValue).draw(canvas);
	        // The bound keeps cells.get in range, so an overshooting roll shows no target. The
	        // outline is red from state 5 on and yellow before that. It follows diceValue, so it
	        // jumps around while the dice animates.
	        if (moveFrom + diceValue <= 99){
	        	Paint highlightColor = (state >= 5 ? highlightRedPaint : highlightYellowPaint);
                BoardCell dest = cells.get(moveFrom + diceValue);
                canvas.drawRect(cellWidth*dest.getX() , cellHeight*dest.getY(), cellWidth*dest.getX() + cellWidth, cellHeight*dest.getY() + cellHeight, highlightColor);
            }
		}
		
        // Game-over box, drawn last so it sits over the board.
        if (gameOver) {
            canvas.drawRect(3*cellWidth, 4*cellHeight, 7*cellWidth, 6*cellHeight, overlayFillPaint);
            canvas.drawRect(3*cellWidth, 4*cellHeight, 7*cellWidth, 6*cellHeight, overlayBorderPaint);
            if (youWin)
            	canvas.drawText("You Win!!", 4*cellWidth+cellWidth/4, 5*cellHeight, labelPaint);
            else 
            	canvas.drawText("You Lose!!", 4*cellWidth+cellWidth/4, 5*cellHeight, labelPaint);
            canvas.drawText("Click to restart.", 4*cellWidth, 5*cellHeight+cellHeight/2, labelPaint);
        }
    }
    
    /**
     * Returns true for every event while canInput is set, which keeps the later events of a
     * gesture, including ACTION_UP, coming to this view. While a round runs it returns false, so
     * taps are ignored.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean eventConsumed=false;
    	float x = event.getX();
    	float y = event.getY();
    	float diceX = cellWidth*5; float diceY = cellHeight*13;
    	float youX = cellWidth*2; float youY = cellHeight*13;
    	// A tap counts if it is on the drawn dice, within one cell of its centre (5, 13), or within
    	// half a cell of the "you" token at (2, 13).
    	float r = cellWidth; // touch radius around the dice, in pixels
        if (canInput == true) {
        	// A tap anywhere after a game ends resets both pawns and drops the step still queued
        	// after the win. If the same tap is on the dice, it also starts the first round.
        	if (gameOver) {
                gameOver = false; youPos = 0; comPos = 0; moveFrom = 0;
                canInput = true; youWin=false;
                stepHandler.removeMessages(0);
        	}
        	// Compares squared distances, so no square root is needed. With cellWidth 100, a tap
        	// 60 pixels right of the dice centre gives 3600 < 10000 and counts as a hit.
        	if (((x-diceX)*(x-diceX)+(y-diceY)*(y-diceY)<r*r) || (x-youX)*(x-youX)+(y-youY)*(y-youY)<(cellWidth/2)*(cellWidth/2)) {
	            switch (event.getAction()) {
	            //start a new round when the touch is released
	            case MotionEvent.ACTION_UP:
	                {
	                	// Input closes before step() runs, so further taps are ignored until the
	                	// round ends.
	                	synchronized(canInput){ canInput = false;}
	                    state = 0;
	                    // Called directly, so state 0 runs at once; only later phases wait on
	                    // StepHandler.
	                    step();
	                    break;
	                }
	            default:

	            }
        	}
        	eventConsumed=true;
        }
        return eventConsumed;
    }
    
    // Once the view leaves its closed screen, no redraw or step is queued for it any more.
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        redrawHandler.removeMessages(0);
        stepHandler.removeMessages(0);
    }

    /**
     * This handler redraws and reschedules itself on every message, forming a redraw loop on the
     * thread that created the view until the view is detached.
     */
    class RedrawHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            VsCompView.this.invalidate();
            scheduleRedraw();
        }

        /**
         * Clearing message 0 first keeps at most one redraw pending, so the call in init and the
         * call after each redraw never stack parallel loops.
         */
        public void schedule(long inMillis) {
            removeMessages(0);
            sendMessageDelayed(obtainMessage(0), inMillis);
        }

    }
    
    /**
     * Runs step() for each delivered message, on the message loop of the thread that created the
     * view, which is the same one the redraw loop uses.
     */
    class StepHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            step();
        }

        /**
         * Replacing any queued step means the most recent call decides the delay. State 3 depends
         * on this when it schedules twice in one call.
         */
        public void schedule(long inMillis) {
            removeMessages(0);
            sendMessageDelayed(obtainMessage(0), inMillis);
        }
    }
    
}
