/*
 * Draws a snakes-and-ladders board of 100 cells with a status strip and a die below it, and plays
 * a two-player game on it. A touch on the die starts a turn. The turn then runs as a numbered
 * state machine in advanceTurn, one step per call, with StepHandler bringing each next step in
 * after a delay. States 0 to 3 are player 1's setup, die roll, token steps and snake or ladder
 * jump, and states 4 to 7 are the same for player 2. A second handler invalidates the view every
 * redrawDelay milliseconds, so onDraw shows each changed field (positions, die face, state,
 * gameOver) on the next frame.
 */
package ludo.untastudio.mainludo;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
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

public class TwoPlayerView extends View {
	/**
	 * Holds 100 cells, filled in init, where index i is the cell numbered i + 1; token positions,
	 * routes and target highlights are all indices into this list.
	 */
	public ArrayList<BoardCell> cells;

	/**
	 * Both handlers keep at most one message queued; one queue holds the turn steps and the other
	 * holds the redraw loop.
	 */
	private StepHandler stepHandler = new StepHandler();
	private RedrawHandler redrawHandler = new RedrawHandler();
	private Context context;

	/**
	 * Token positions are cell indices from 0 to 99, and reaching 99 (cell number 100) wins.
	 */
	Integer player1Pos = 0;
	Integer player2Pos = 0;

	// redraw delay
	long redrawDelay = 100;
	// delay between single token steps
	long moveDelay = 400;
	// delay between die faces while rolling
	long rollDelay = 200;
	// delay between turn phases
	long turnDelay = 300;
	long longDelay = 1200;

	/**
	 * Counts the steps already taken in the current move before the last one; a roll of 3 ends the
	 * move when it reaches 2.
	 */
	Integer stepsMoved = 0;

	// die face drawables
	HashMap<Integer, Drawable> diceFaces = new HashMap<Integer, Drawable>();

	float cellWidth = 0;
	float cellHeight = 0;

	/**
	 * True while a touch on the die is accepted; it is false while a roll or move is animating,
	 * and onDraw blinks the die only while it is true.
	 */
	Boolean canRoll = true;
	Boolean gameOver = false;
	Boolean player1Won = false;

	/**
	 * rollTotal is how many face changes the current roll shows (5 to 9), and the face left after
	 * the last change is the roll.
	 */
	Integer rollCount = 0;
	Integer rollTotal = 0;
	Integer diceValue = 1;
	/**
	 * Index where the rolling player's token stood before the move; it is used for the overshoot
	 * check and the target highlight.
	 */
	Integer moveStart = 0;
	Integer routeIndex = 0;
	/**
	 * 0 to 3 run player 1's turn and 4 to 7 run player 2's; onDraw uses state >= 5 to pick player
	 * 2's highlight colour.
	 */
	public Integer state = 0;

	/**
	 * Cell indices returned for the snake or ladder under the token; the token lands on the last
	 * entry.
	 */
	ArrayList<Integer> route;

	/**
	 * Chooses which status-strip token gets the black outline.
	 */
	boolean player2Turn = false;

	// Drawing
	Paint p1TargetPaint;
	Paint p2TargetPaint;
	Paint darkCellPaint;
	Paint p1Paint;
	Paint p2Paint;
	Paint textPaint;
	Paint labelPaint;
	Paint headLinePaint;
	Paint ladderPaint;
	Paint lightCellPaint;
	Paint borderPaint;
	Paint snakeOutlinePaint;
	Paint ladderShadowPaint;
	Paint snakeTintPaint;
	Paint snakeBorderPaint;
	Paint snakeBodyPaint;
	Paint bannerFillPaint;
	Paint outlinePaint;
	Paint diceBlinkPaint;

	Paint hudPaint;

	Path snakePath;
	Path snakeTintPath;

	/**
	 * Each call does one step and usually queues the next one. The chain stops in state 4 to wait
	 * for player 2's touch, stops at the end of player 2's turn with state 0, and stops at the
	 * final-cell check after a win.
	 */
	void advanceTurn() { // advances the turn
		if (TwoPlayerGameActivity.gameActive) {
			switch (state) {
			case 0:
				// nextInt(5) gives 0 to 4, so the die shows 5 to 9 face changes before it settles.
				rollTotal = new Random().nextInt(5) + 5;
				moveStart = player1Pos;
				state = 1;
				rollCount = 0;
				player2Turn = false;
				stepHandler.scheduleNext(turnDelay);
				break;
			case 1:
				// Each call shows one new face. After rollTotal calls, the face showing is used as
				// the roll and the token starts moving.
				if (rollCount < rollTotal) {
					rollCount++;
					Random rand = new Random();
					Integer roll = rand.nextInt(6) + 1;
					// Redraws until the face differs from the previous one, so every change is
					// visible on screen.
					while (roll == diceValue){
						roll = rand.nextInt(6) + 1;
					}
					diceValue = roll;
					SoundEffects.instance.play(1, 1);
					stepHandler.scheduleNext(rollDelay);
				} else {
					SoundEffects.instance.play(2, 1);
					stepsMoved = 0;
					state = 2;
					stepHandler.scheduleNext(turnDelay);
				}
				break;
			case 2:
				// A roll past the last cell leaves the token in place; for example, start 96 plus
				// 5 gives 101, so the turn passes to player 2's setup.
				if (moveStart + diceValue > 99) {
					state = 4;
					stepHandler.scheduleNext(moveDelay);
					return;
				}
				// Moves one cell per call. A roll of 3 takes three calls, and the third call
				// switches to state 3.
				player1Pos++;
				if (stepsMoved < diceValue - 1) {
					stepsMoved++;
					SoundEffects.instance.play(3, 1);// player 1 move
					stepHandler.scheduleNext(moveDelay);
				} else {// last step
					SoundEffects.instance.play(3, 1);// player 1 move
					state = 3;
					stepHandler.scheduleNext(moveDelay);
				}

				// Index 99 can only be reached on the last step, since overshooting rolls return
				// earlier. State 3 is still queued and ends the chain at the final-cell check, and
				// canRoll lets the next touch restart the game.
				if (player1Pos >= 99) {
					gameOver = true;
					player1Won = true;
					canRoll = true;
				}
				break;
			case 3:
				BoardCell cur1 = cells.get(player1Pos);
				route = null;
				// Breaking here queues no further step, so the turn chain ends after a win.
				if (cur1.getNumber() == 100) { // final cell
					break;
				}
				if (cur1.isSnake()) // snake head
					route = cur1.getSnakePath();
				else if (cur1.isLadder()) // ladder foot
					route = cur1.getLadderPath();

				// The token jumps straight to the route's last index. Because scheduleNext drops
				// any pending step, only the turnDelay call below decides when state 4 runs.
				if (route != null) {
					routeIndex = route.size() - 1;
					player1Pos = route.get(routeIndex);
					if (routeIndex <= route.size() - 1) {
						routeIndex++;
						stepHandler.scheduleNext(moveDelay);
					}
					SoundEffects.instance.play(4, 1);
					state = 4;
					stepHandler.scheduleNext(turnDelay);
				} else {
					state = 4;
					stepHandler.scheduleNext(turnDelay);
				}
				break;
			// No step is queued here, so player 2's roll waits for a touch on the die;
			// onTouchEvent then calls advanceTurn in state 5.
			case 4:
				rollTotal = new Random().nextInt(5) + 5;
				moveStart = player2Pos;
				state = 5;
				rollCount = 0;
				player2Turn = true;
				synchronized (canRoll) {
					canRoll = true;
				}
				break;
			case 5:
				if (rollCount < rollTotal) {
					rollCount++;
					Random rand = new Random();
					Integer roll = rand.nextInt(6) + 1;
					while (roll == diceValue){
						roll = rand.nextInt(6) + 1;
					}
					diceValue = roll;
					SoundEffects.instance.play(1, 1);
					stepHandler.scheduleNext(rollDelay);
				} else {
					SoundEffects.instance.play(2, 1);
					stepsMoved = 0;
					state = 6;
					stepHandler.scheduleNext(turnDelay);
				}
				break;
			case 6:
				// Player 2 overshooting ends the turn at once; state 0 means the next touch starts
				// player 1's roll.
				if (moveStart + diceValue > 99) {
					synchronized (canRoll) {
						canRoll = true;
					}
					player2Turn = false;
					state = 0;
					return;
				}
				player2Pos++;

				if (stepsMoved < diceValue - 1) {
					stepsMoved++;
					SoundEffects.instance.play(3, 1);// player 2 move
					stepHandler.scheduleNext(moveDelay);
				} else {// last step
					SoundEffects.instance.play(3, 1);// player 2 move
					state = 7;
					stepHandler.scheduleNext(moveDelay);
				}

				// As for player 1, reaching index 99 only happens on the last step; state 7 then
				// stops at the final-cell check.
				if (player2Pos >= 99) {
					gameOver = true;
					player1Won = false;
					canRoll = true;
				}
				break;
			case 7:
				BoardCell cur2 = cells.get(player2Pos);
				route = null;
				if (cur2.getNumber() == 100) { // final cell
					break;
				}
				if (cur2.isSnake()) // snake head
					route = cur2.getSnakePath();
				else if (cur2.isLadder()) // ladder foot
					route = cur2.getLadderPath();

				// The branch condition always holds here, so state stays 7 and this step runs
				// again after moveDelay on the landing cell. The turn ends once the token stands
				// on a cell that has neither a snake nor a ladder.
				if (route != null) {
					routeIndex = route.size() - 1;
					player2Pos = route.get(routeIndex);
					if (routeIndex <= route.size() - 1) {
						routeIndex++;
						stepHandler.scheduleNext(moveDelay);
					} else {
						synchronized (canRoll) {
							canRoll = true;
						}
						player2Turn = false;
						state = 0;
					}
					SoundEffects.instance.play(4, 1);
				} else {
					synchronized (canRoll) {
						canRoll = true;
					}
					player2Turn = false;
					state = 0;
				}
				break;
			}
		} else {
			// While paused the step is asked for again, so the turn goes on once the game resumes.
			stepHandler.scheduleNext(turnDelay);
		}
	}

	/**
	 * All three constructors store the context and run init, which must finish before the first
	 * onDraw because onDraw reads cells, paints and die faces.
	 */
	public TwoPlayerView(Context context) {
		super(context);
		this.context = context;
		init();
	}

	public TwoPlayerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	public TwoPlayerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		init();
	}

	/**
	 * Lays out the board geometry, builds the cells and their snakes and ladders, makes the paints
	 * and die faces, and starts the redraw loop.
	 */
	public void init() {
		Resources resources = context.getResources();
		DisplayMetrics displayMetrics = resources.getDisplayMetrics();

		// set screen dimensions
		cellWidth = displayMetrics.widthPixels;
		// Cells are one eleventh of the screen width and one eighteenth of its height. On a
		// 1080×1920 screen that gives about 98.2 × 106.7 px, which leaves rows 12 to 14 for the
		// status strip and die.
		cellHeight = displayMetrics.heightPixels / 18.0F;
		cellWidth = cellWidth / 11;
		float snakeLadderStrokeWidth = getResources().getDimension(
				R.dimen.snk_lad_stroke_width);
		int snakeLadderTextSize = getResources().getDimensionPixelSize(
				R.dimen.snk_lad_number_size);
		snakePath = new Path();
		snakeTintPath = new Path();
		cells = new ArrayList<BoardCell>();
		/** Cell Creation */
		/* One loop creates one row. */
		// populate 1st row
		int i = 0;
		Integer num = 1;
		for (i = 0; i < 10; i++) {
			this.cells.add(new BoardCell(i, 11, num));
			num++;
		}
		// populate 2nd row
		for (i = 9; i >= 0; i--) {
			this.cells.add(new BoardCell(i, 10, num));
			num++;
		}
		// populate 3rd row
		for (i = 0; i < 10; i++) {
			this.cells.add(new BoardCell(i, 9, num));
			num++;
		}
		// populate 4th row
		for (i = 9; i >= 0; i--) {
			this.cells.add(new BoardCell(i, 8, num));
			num++;
		}
		// populate 5th row
		for (i = 0; i < 10; i++) {
			this.cells.add(new BoardCell(i, 7, num));
			num++;
		}
		// populate 6th row
		for (i = 9; i >= 0; i--) {
			this.cells.add(new BoardCell(i, 6, num));
			num++;
		}
		// populate 7th row
		for (i = 0; i < 10; i++) {
			this.cells.add(new BoardCell(i, 5, num));
			num++;
		}
		// populate 8th row
		for (i = 9; i >= 0; i--) {
			this.cells.add(new BoardCell(i, 4, num));
			num++;
		}
		// populate 9th row
		for (i = 0; i < 10; i++) {
			this.cells.add(new BoardCell(i, 3, num));
			num++;
		}
		// populate 10th row
		for (i = 9; i >= 0; i--) {
			this.cells.add(new BoardCell(i, 2, num));
			num++;
		}

		/** Snake Creation */
		BoardCell cur = cells.get(98);
		cur.setSnake(true);
		cur.setDestination(11);
		cur.setSnakePath(LadderKind.PATH_FROM_98);

		cur = cells.get(41);
		cur.setSnake(true);
		cur.setDestination(20);
		cur.setSnakePath(LadderKind.PATH_FROM_41);

		cur = cells.get(91);
		cur.setSnake(true);
		cur.setDestination(52);
		cur.setSnakePath(LadderKind.PATH_FROM_91);

		cur = cells.get(23);
		cur.setSnake(true);
		cur.setDestination(1);
		cur.setSnakePath(LadderKind.PATH_FROM_23);

		cur = cells.get(70);
		cur.setSnake(true);
		cur.setDestination(48);
		cur.setSnakePath(LadderKind.PATH_FROM_70);

		cur = cells.get(79);
		cur.setSnake(true);
		cur.setDestination(44);
		cur.setSnakePath(LadderKind.PATH_FROM_79);

		cur = cells.get(36);
		cur.setSnake(true);
		cur.setDestination(14);
		cur.setSnakePath(LadderKind.PATH_FROM_36);

		/** Ladder Creation */
		cur = cells.get(22);
		cur.setLadder(true);
		cur.setDestination(76);
		cur.setLadderPath(LadderKind.PATH_FROM_22);

		cur = cells.get(66);
		cur.setLadder(true);
		cur.setDestination(94);
		cur.setLadderPath(LadderKind.PATH_FROM_66);

		cur = cells.get(32);
		cur.setLadder(true);
		cur.setDestination(53);
		cur.setLadderPath(LadderKind.PATH_FROM_32);

		cur = cells.get(6);
		cur.setLadder(true);
		cur.setDestination(27);
		cur.setLadderPath(LadderKind.PATH_FROM_6);

		cur = cells.get(51);
		cur.setLadder(true);
		cur.setDestination(87);
		cur.setLadderPath(LadderKind.PATH_FROM_51);

		borderPaint = new Paint();
		borderPaint.setStrokeWidth(1);
		borderPaint.setStyle(Style.STROKE);
		borderPaint.setColor(Color.BLACK);
		borderPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
		p1TargetPaint = new Paint();
		p1TargetPaint.setStrokeWidth(6);
		p1TargetPaint.setStyle(Style.STROKE);
		p1TargetPaint.setColor(Color.YELLOW);
		p1TargetPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
		p2TargetPaint = new Paint();
		p2TargetPaint.setStrokeWidth(6);
		p2TargetPaint.setStyle(Style.STROKE);
		p2TargetPaint.setColor(Color.RED);
		p2TargetPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
		lightCellPaint = new Paint();
		lightCellPaint.setStyle(Style.FILL);
		lightCellPaint.setColor(Color.parseColor("#FCE4EC"));
		lightCellPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
		darkCellPaint = new Paint();
		darkCellPaint.setStyle(Style.FILL);
		darkCellPaint.setColor(Color.parseColor("#E91E63"));
		darkCellPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
		p1Paint = new Paint();
		p1Paint.setStrokeWidth(4);
		p1Paint.setColor(Color.YELLOW);
		p1Paint.setStyle(Style.FILL_AND_STROKE);
		p1Paint.setTextSize(24);
		p1Paint.setFlags(Paint.ANTI_ALIAS_FLAG);
		p2Paint = new Paint();
		p2Paint.setStrokeWidth(4);
		p2Paint.setColor(Color.RED);
		p2Paint.setStyle(Style.FILL_AND_STROKE);
		p2Paint.setTextSize(24);
		p2Paint.setFlags(Paint.ANTI_ALIAS_FLAG);
		textPaint = new Paint();
		textPaint.setStrokeWidth(snakeLadderStrokeWidth);
		textPaint.setColor(Color.parseColor("#424242"));
		textPaint.setStyle(Style.STROKE);
		textPaint.setTextSize(snakeLadderTextSize);
		textPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
		labelPaint = new Paint();
		labelPaint.setStrokeWidth(3);
		labelPaint.setColor(Color.BLACK);
		labelPaint.setStyle(Style.STROKE);
		labelPaint.setTextSize(20);
		labelPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
		snakeBodyPaint = new Paint();
		snakeBodyPaint.setStrokeWidth(12);
		snakeBodyPaint.setColor(Color.parseColor("#8bc34a"));// light green
		snakeBodyPaint.setStyle(Style.STROKE);
		snakeBodyPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
		headLinePaint = new Paint();
		headLinePaint.setStrokeWidth(6);
		headLinePaint.setColor(Color.RED);
		headLinePaint.setStyle(Style.STROKE);
		headLinePaint.setFlags(Paint.ANTI_ALIAS_FLAG);
		snakeOutlinePaint = new Paint();
		snakeOutlinePaint.setStrokeWidth(2);
		snakeOutlinePaint.setColor(Color.BLACK);
		snakeOutlinePaint.setStyle(Style.STROKE);
		snakeOutlinePaint.setFlags(Paint.ANTI_ALIAS_FLAG);
		snakeTintPaint = new Paint();
		snakeTintPaint.setStrokeWidth(2);
		snakeTintPaint.setColor(Color.parseColor("#fec611"));
		snakeTintPaint.setStyle(Style.STROKE);
		snakeTintPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
		snakeBorderPaint = new Paint();
		snakeBorderPaint.setStrokeWidth(8);
		snakeBorderPaint.setColor(Color.parseColor("#ff582d"));
		snakeBorderPaint.setStyle(Style.STROKE);
		snakeBorderPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
		ladderPaint = new Paint();
		ladderPaint.setStrokeWidth(6);
		ladderPaint.setColor(Color.parseColor("#feca00"));
		ladderPaint.setStyle(Style.FILL);
		ladderPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
		// The shadow is stroked wider (8) than the ladder (6) and drawn first, so it shows as a
		// dark edge around the yellow lines.
		ladderShadowPaint = new Paint();
		ladderShadowPaint.setStrokeWidth(8);
		ladderShadowPaint.setColor(Color.BLACK);
		ladderShadowPaint.setStyle(Style.FILL);
		ladderShadowPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
		bannerFillPaint = new Paint();
		bannerFillPaint.setStrokeWidth(6);
		bannerFillPaint.setColor(Color.YELLOW);
		bannerFillPaint.setStyle(Style.FILL);
		bannerFillPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
		outlinePaint = new Paint();
		outlinePaint.setStrokeWidth(6);
		outlinePaint.setColor(Color.BLACK);
		outlinePaint.setStyle(Style.STROKE);
		outlinePaint.setFlags(Paint.ANTI_ALIAS_FLAG);
		diceBlinkPaint = new Paint();
		diceBlinkPaint.setStrokeWidth(4);
		diceBlinkPaint.setColor(Color.parseColor("#feca00"));
		diceBlinkPaint.setStyle(Style.FILL_AND_STROKE);
		diceBlinkPaint.setTextSize(24);
		diceBlinkPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
		hudPaint = new Paint();
		hudPaint.setStrokeWidth(4);
		hudPaint.setColor(Color.parseColor("#b6fcd5"));// light cyan
		hudPaint.setStyle(Style.FILL_AND_STROKE);
		hudPaint.setTextSize(24);
		hudPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
		// The die face spans 0.7 cell on each side of (5, 13) in cell units. This is the same
		// center as the blinking circle and the touch target; on a 1080 px width it runs from x =
		// 422 to 559.
		int diceLeft = (int) ((cellWidth * 5) - (cellWidth * 7 / 10));
		int diceTop = (int) ((cellHeight * 13) - (cellHeight * 7 / 10));
		int diceRight = (int) ((cellWidth * 5) + (cellWidth * 7 / 10));
		int diceBottom = (int) ((cellHeight * 13) + (cellHeight * 7 / 10));
		Drawable d1 = context.getResources().getDrawable(R.drawable.dice1);
		Drawable d2 = context.getResources().getDrawable(R.drawable.dice2);
		Drawable d3 = context.getResources().getDrawable(R.drawable.dice3);
		Drawable d4 = context.getResources().getDrawable(R.drawable.dice4);
		Drawable d5 = context.getResources().getDrawable(R.drawable.dice5);
		Drawable d6 = context.getResources().getDrawable(R.drawable.dice6);
		d1.setBounds(diceLeft, diceTop, diceRight, diceBottom);
		d2.setBounds(diceLeft, diceTop, diceRight, diceBottom);
		d3.setBounds(diceLeft, diceTop, diceRight, diceBottom);
		d4.setBounds(diceLeft, diceTop, diceRight, diceBottom);
		d5.setBounds(diceLeft, diceTop, diceRight, diceBottom);
		d6.setBounds(diceLeft, diceTop, diceRight, diceBottom);
		diceFaces.put(1, d1);
		diceFaces.put(2, d2);
		diceFaces.put(3, d3);
		diceFaces.put(4, d4);
		diceFaces.put(5, d5);
		diceFaces.put(6, d6);
		// Starts the redraw loop, which keeps requeueing itself until the view is detached.
		scheduleRedraw();
	}

	/**
	 * Flips on every onDraw while canRoll is true, so the die backdrop alternates colour about
	 * every redrawDelay.
	 */
	int blink = 0;

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// draw hud
		canvas.drawRect(0, 12 * cellHeight, 10 * cellWidth, 14 * cellHeight, hudPaint);
		canvas.drawRect(0, 12 * cellHeight, 10 * cellWidth, 14 * cellHeight, borderPaint);
		canvas.drawCircle(2 * cellWidth, 13 * cellHeight, cellWidth / 2, p1Paint);
		canvas.drawCircle(8 * cellWidth, 13 * cellHeight, cellWidth / 2, p2Paint);
		if (player2Turn)
			canvas.drawCircle(8 * cellWidth, 13 * cellHeight, cellWidth / 2, outlinePaint);
		else
			canvas.drawCircle(2 * cellWidth, 13 * cellHeight, cellWidth / 2, outlinePaint);
		canvas.drawText("P1", 3 * cellWidth, 13 * cellHeight, labelPaint);
		canvas.drawText("P2", 6 * cellWidth + cellWidth * 1 / 4, 13 * cellHeight, labelPaint);
		// draw board
		for (Integer i1 = 0; i1 < cells.size(); i1++) {
			BoardCell cell = cells.get(i1);
			Paint paint = darkCellPaint;
			// Colour alternates by cell index; cells with an even index are light.
			if (i1 % 2 == 0)
				paint = lightCellPaint;
			canvas.drawRect(cell.getX() * cellWidth, cell.getY() * cellHeight,
					cell.getX() * cellWidth + cellWidth, cell.getY() * cellHeight + cellHeight,
					paint);
			canvas.drawRect(cell.getX() * cellWidth, cell.getY() * cellHeight,
					cell.getX() * cellWidth + cellWidth, cell.getY() * cellHeight + cellHeight,
					borderPaint);
			canvas.drawText(cell.getNumber().toString(), cell.getX() * cellWidth + cellWidth / 4,
					cell.getY() * cellHeight + cellHeight / 2, textPaint);
		}
		// draw snakes
		for (BoardCell cell : cells) {
			ArrayList<Integer> snakeRoute = cell.getSnakePath();
			if (snakeRoute == null)
				continue;
			// draw snake here
			snakePath.reset();
			snakeTintPath.reset();
			// Consumes route points in groups of three, one cubic curve per group. Size 6 uses i1
			// = 0 and 3; size 7 also stops after 3, leaving the last point undrawn. The end dot
			// appears only when the size is a multiple of 3.
			for (int i1 = 0; i1 < snakeRoute.size() - 2; i1 += 3) {
				BoardCell first = cells.get(snakeRoute.get(i1));
				BoardCell second = cells.get(snakeRoute.get(i1 + 1));
				BoardCell third = cells.get(snakeRoute.get(i1 + 2));

				float cur1x = first.getX() * cellWidth + cellWidth * 3 / 4;
				float cur1y = first.getY() * cellHeight + cellHeight * 3 / 4;

				float cur2x = second.getX() * cellWidth + cellWidth * 3 / 4;
				float cur2y = second.getY() * cellHeight + cellHeight * 3 / 4;

				float cur3x = third.getX() * cellWidth + cellWidth * 3 / 4;
				float cur3y = third.getY() * cellHeight + cellHeight * 3 / 4;

				// The first route point is the head: it gets a dot and a short red line toward the
				// upper left.
				if (i1 == 0) {
					// start path at given position
					snakePath.moveTo(cur1x, cur1y);
					snakeTintPath.moveTo(cur1x, cur1y);
					snakePath.addCircle(cur1x, cur1y, 8, Path.Direction.CW);// path
																	// start dot
					canvas.drawLine(cur1x - cellWidth * 1 / 4,
							cur1y - cellHeight * 1 / 4,
							cur1x, cur1y, headLinePaint);
				}

				snakePath.cubicTo(cur1x, cur1y, cur2x, cur2y, cur3x, cur3y);
				snakeTintPath.cubicTo(cur1x, cur1y, cur2x, cur2y, cur3x, cur3y);

				if (i1 == snakeRoute.size() - 3) {
					snakePath.addCircle(cur3x, cur3y, 1, Path.Direction.CW);// path
																	// end dot
				}
			}

			// draw path color and border
			snakeOutlinePaint.setStrokeWidth(15);// path outline
			canvas.drawPath(snakePath, snakeOutlinePaint);
			canvas.drawPath(snakePath, snakeBodyPaint);// green color
			canvas.drawPath(snakePath, snakeBorderPaint);// orange border
			canvas.drawPath(snakeTintPath, snakeTintPaint);// yellow tint
		}
		// draw ladders
		for (BoardCell cell : cells) {
			ArrayList<Integer> ladderRoute = cell.getLadderPath();
			if (ladderRoute == null)
				continue;
			// draw ladder from this cell
			for (int i = 0; i < 2; i++) {
				Paint paint = null;
				if (i == 0)
					paint = ladderShadowPaint;
				else if (i == 1)
					paint = ladderPaint;

				BoardCell start = cells.get(ladderRoute.get(0)); // foot
				BoardCell end = cells.get(ladderRoute.get(ladderRoute.size() - 1)); // top
				// right rail
				canvas.drawLine(start.getX() * cellWidth + 3 * cellWidth / 4, start.getY() * cellHeight + cellHeight / 2,
						end.getX() * cellWidth + 3 * cellWidth / 4, end.getY() * cellHeight + cellHeight / 2, paint);

				// left rail
				canvas.drawLine(start.getX() * cellWidth + cellWidth / 4, start.getY() * cellHeight + cellHeight / 2,
						end.getX() * cellWidth + cellWidth / 4, end.getY() * cellHeight + cellHeight / 2, paint);

				// rungs
				float spanY = (end.getY() * cellHeight + cellHeight / 2) - (start.getY() * cellHeight + cellHeight / 2);
				float spanX = (end.getX() * cellWidth + 3 * cellWidth / 4)
						- (start.getX() * cellWidth + 3 * cellWidth / 4);

				// Rungs sit at i1/size of the way from foot to top. A route of 4 entries gives 3
				// rungs, at 1/4, 1/2 and 3/4; each rung joins the left-rail point to the
				// right-rail point at that height.
				Integer iterations = ladderRoute.size();
				float rungStepY = spanY / iterations;
				float rungStepX = spanX / iterations;
				for (int i1 = 1; i1 < iterations; i1++) {
					canvas.drawLine(
							i1 * rungStepX + (start.getX() * cellWidth + cellWidth / 4), i1
									* rungStepY + (start.getY() * cellHeight + cellHeight / 2),
							i1 * rungStepX + (start.getX() * cellWidth + 3 * cellWidth / 4), i1
									* rungStepY + (start.getY() * cellHeight + cellHeight / 2), paint);
				}
			}
		}
		// draw tokens and dice face
		BoardCell cell = cells.get(player1Pos);
		canvas.drawCircle(cell.getX() * cellWidth + cellWidth / 2 + 5, cell.getY() * cellHeight + cellHeight / 2, cellWidth / 4, p1Paint);
		canvas.drawCircle(cell.getX() * cellWidth + cellWidth / 2 + 5, cell.getY() * cellHeight + cellHeight / 2, cellWidth / 4, borderPaint);
		cell = cells.get(player2Pos);
		canvas.drawCircle(cell.getX() * cellWidth + cellWidth / 2 - 5, cell.getY() * cellHeight + cellHeight / 2, cellWidth / 4, p2Paint);
		canvas.drawCircle(cell.getX() * cellWidth + cellWidth / 2 - 5, cell.getY() * cellHeight + cellHeight / 2, cellWidth / 4, borderPaint);

		float centerX = cellWidth * 5;
		float centerY = cellHeight * 13;
		if (canRoll) {
			if (blink == 0) {
				blink = 1;
				canvas.drawCircle(centerX, centerY, cellWidth, diceBlinkPaint);
			} else {
				blink = 0;
				canvas.drawCircle(centerX, centerY, cellWidth, p1Paint);
			}
			canvas.drawCircle(centerX, centerY, cellWidth, borderPaint);
			diceFaces.get(diceValue).draw(canvas);
		} else {
			canvas.drawCircle(centerX, centerY, cellWidth, diceBlinkPaint);
			canvas.drawCircle(centerX, centerY, cellWidth, borderPaint);
			diceFaces.get(diceValue).draw(canvas);

			// Outlines the cell the roll leads to. Because diceValue changes during the roll, the
			// outline moves with each face. For example, moveStart 20 with a face of 4 outlines
			// index 24 (number 25), and an overshooting face outlines nothing.
			if (moveStart + diceValue <= 99) {
				Paint targetPaint = p1TargetPaint;
				if (state >= 5)
					targetPaint = p2TargetPaint;
				BoardCell cur = cells.get(moveStart + diceValue);
				canvas.drawRect(cur.getX() * cellWidth, cur.getY() * cellHeight,
						cur.getX() * cellWidth + cellWidth, cur.getY() * cellHeight + cellHeight,
						targetPaint);
			}
		}
		// winner banner
		if (gameOver) {
			canvas.drawRect(cellWidth * 3, cellHeight * 4, cellWidth * 7, cellHeight * 6, bannerFillPaint);
			canvas.drawRect(cellWidth * 3, cellHeight * 4, cellWidth * 7, cellHeight * 6, outlinePaint);
			if (player1Won) {
				canvas.drawText("Player 1 wins!!", cellWidth * 4 - cellWidth / 4, cellHeight * 5, textPaint);
			} else {
				canvas.drawText("Player 2 wins!!", cellWidth * 4 - cellWidth / 4, cellHeight * 5, textPaint);
			}
			canvas.drawText("Click to restart.", cellWidth * 4, cellHeight * 5 + cellHeight / 2, textPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returns true only while canRoll is true, which keeps the gesture so its ACTION_UP
		// reaches this view; during animation touches go unconsumed and are ignored.
		boolean result = false;
		float x = event.getX();
		float y = event.getY();
		float diceX = cellWidth * 5;
		float diceY = cellHeight * 13;
		if (canRoll) {
			// Any touch after a win resets positions, even one outside the die, and gives the
			// die back to player 1; the step still queued after the win is dropped.
			if (gameOver) { // user wants to restart
				gameOver = false;
				player1Pos = 0;
				player2Pos = 0;
				moveStart = 0;
				canRoll = true;
				player1Won = false;
				state = 0;
				player2Turn = false;
				stepHandler.removeMessages(0);
			}
			// touch within the drawn die, one cell from its center
			if ((((x - diceX) * (x - diceX)) + ((y - diceY) * (y - diceY))) < cellWidth * cellWidth) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					break;
				case MotionEvent.ACTION_MOVE:
					break;
				// Only a release inside the die starts a step. canRoll is cleared first so touches
				// during the animation are ignored, and advanceTurn then runs state 0 for player 1
				// or state 5 for player 2.
				case MotionEvent.ACTION_UP:
					synchronized (canRoll) {
						canRoll = false;
					}
					advanceTurn();
					break;
				default:
					break;
				}
			}
			result = true;
		}
		return result;
	}

	class RedrawHandler extends Handler {
		// redraws at set fps
		public void scheduleNext(long delay) {
			// Dropping the pending message keeps a single redraw queued no matter how often this
			// is called.
			this.removeMessages(0);
			this.sendMessageDelayed(this.obtainMessage(0), delay);
		}

		@Override
		public void handleMessage(Message msg) {
			// Invalidating and requeueing makes a continuous loop, which onDetachedFromWindow
			// ends.
			TwoPlayerView.this.invalidate();
			TwoPlayerView.this.scheduleRedraw();
		}
	}

	// redraws at set fps
	private void scheduleRedraw() {
		this.redrawHandler.scheduleNext(this.redrawDelay);
	}

	// Once the view leaves its closed screen, no redraw or turn step is queued for it any more.
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		redrawHandler.removeMessages(0);
		stepHandler.removeMessages(0);
	}

	class StepHandler extends Handler {
		// runs the next turn step after the given delay
		public void scheduleNext(long delay) {
			// Any pending step is dropped, so only the most recently scheduled delay takes effect
			// when one step schedules twice.
			this.removeMessages(0);
			this.sendMessageDelayed(this.obtainMessage(0), delay);
		}

		@Override
		public void handleMessage(Message msg) {
			// Runs on the looper of the thread that built the view, the same thread that handles
			// touches, so steps and touches never run at the same time.
			advanceTurn();
		}
	}
}
